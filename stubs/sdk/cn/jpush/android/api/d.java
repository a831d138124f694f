/* Stand-in for the JPush interface, under the name the code calls it by (a push service, not served by any registry). */
package cn.jpush.android.api;

import android.content.Context;

public class d {
	/** A screen comes to the front. */
	public static void i(Context context) {
	}

	/** A screen leaves the front. */
	public static void j(Context context) {
	}
}
