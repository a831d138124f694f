/* Stand-in for the Umeng update agent, under the name the code calls it by (not served by any registry): there is no newer version, so the check reports no update (status 1). */
package com.umeng.update;

import android.content.Context;

public class c {
	private static d listener;

	public static void c(boolean updateOnlyWifi) {
	}

	public static void a(d updateListener) {
		listener = updateListener;
	}

	public static void a(a_2 dialogListener) {
	}

	public static void b(Context context) {
		if (listener != null) {
			listener.a(1, null);
		}
	}
}
