/* Stand-in for the Umeng analytics agent, under the name the code calls it by (not served by any registry): it records nothing. */
package com.umeng.analytics;

import android.content.Context;

public class b_2 {
	/** Turns the agent's own crash and debug tracking on or off. */
	public static void d(boolean enabled) {
	}

	/** Fetches the online settings. */
	public static void d(Context context) {
	}

	/** One online setting; none are set here. */
	public static String e(Context context, String key) {
		return "";
	}

	/** A screen comes to the front. */
	public static void b(Context context) {
	}

	/** A screen leaves the front. */
	public static void a(Context context) {
	}
}
