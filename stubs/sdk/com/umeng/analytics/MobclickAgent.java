/* Stand-in for the Umeng analytics agent (not served by any registry): it records nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/** Turns the agent's own debug log on or off. */
	public static void setDebugMode(boolean enabled) {
	}

	/** Fetches the online settings. */
	public static void updateOnlineConfig(Context context) {
	}

	/** One online setting; none are set here. */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	/** A screen comes to the front. */
	public static void onResume(Context context) {
	}

	/** A screen leaves the front. */
	public static void onPause(Context context) {
	}
}
