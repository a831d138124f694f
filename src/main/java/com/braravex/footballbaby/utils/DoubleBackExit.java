/*
 * Keeps the time of the last warning back press and finishes the activity when the next press
 * comes within two seconds.
 */
package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Back once warns; back again within two seconds closes the screen.
 */
public class DoubleBackExit {
	private static final long INTERVAL = 2000;
	private final Activity activity;
	private long firstBackTime;

	public DoubleBackExit(Activity activity) {
		this.activity = activity;
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = System.currentTimeMillis();
		// firstBackTime starts at 0, so the first press warns; every back press is consumed.
		if (now - firstBackTime < INTERVAL) {
			activity.finish();
		} else {
			firstBackTime = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
