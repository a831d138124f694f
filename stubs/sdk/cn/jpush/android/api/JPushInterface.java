/* Stand-in for the JPush interface (a push service; the registry serves only JPush's server SDK). */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** A screen comes to the front. */
	public static void onResume(Context context) {
	}

	/** A screen leaves the front. */
	public static void onPause(Context context) {
	}
}
