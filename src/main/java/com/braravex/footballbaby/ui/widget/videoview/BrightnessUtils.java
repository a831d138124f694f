/*
 * Reads and changes the system brightness settings and the current window's brightness for an
 * Activity. Writes to Settings.System need the app to hold permission to modify system settings.
 * Only isAutoBrightness and setBrightness catch failures, and they show a short toast; the other
 * methods let exceptions reach the caller.
 */
package com.braravex.footballbaby.ui.widget.videoview;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class BrightnessUtils {

	/**
	 * 判断是否开启了自动亮度调节
	 */

	public static boolean isAutoBrightness(Activity activity) {
		boolean automicBrightness = false;
		// Settings.System.getInt without a default throws SettingNotFoundException when the mode
		// is absent. That case lands in the catch, and the method then reports false.
		ContentResolver aContentResolver = activity.getContentResolver();
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			Toast.makeText(activity, "无法获取亮度", Toast.LENGTH_SHORT).show();
		}

		return automicBrightness;
	}

	/**
	 * 获取屏幕的亮度
	 */
	public static int getBrightness(Activity activity) {
		// Passing -1 as the default makes a missing setting return -1 instead of throwing.
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/**
	 * 设置亮度
	 */
	public static void setBrightness(Activity activity, int brightness) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
			WindowManager.LayoutParams attributes = activity.getWindow()
					.getAttributes();
			// The system setting above gets the raw value, but the window gets the value clamped
			// to at least 1 and scaled into 0..1. For example, 0 becomes 1/255 ≈ 0.004 and 128
			// becomes ≈ 0.502. This keeps the window value positive; a negative screenBrightness
			// means "follow the system".
			brightness = brightness <= 0 ? 1 : brightness;
			attributes.screenBrightness = brightness / 255.0f;
			activity.getWindow().setAttributes(attributes);
		} catch (Exception e) {
			Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关闭亮度自动调节
	 */
	public static void setManualBrightness(Activity activity) {
		// There is no try here, so a denied or failed write throws to the caller.
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 开启亮度自动调节
	 */
	public static void setAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
}
