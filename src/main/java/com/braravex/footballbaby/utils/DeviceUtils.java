/*
 * Static helpers read the screen size from the display metrics, the version name from the app
 * context, manifest meta-data from the package manager, and the external storage path. One more
 * opens a mail chooser for error reports.
 */
package com.braravex.footballbaby.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.braravex.footballbaby.base.AppContext;
import com.braravex.footballbaby.utils.net.NetworkUtils;

/**
 * Facts of the device and the installed app: screen size, version, manifest meta-data, storage.
 */
public class DeviceUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(float dp) {
		// Uses the system's density rather than a context's, and adds 0.5 to round: 3 dp at
		// density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static String getAppVersion() {
		return AppContext.getAppVersionName();
	}

	public static String getVersionName() {
		return getAppVersion();
	}

	/** A value of the manifest's application meta-data, or null. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Meta-data of any type comes back as its string; a missing bundle or key gives null.
			return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isWifiConnected() {
		return new NetworkUtils().isWifiConnected();
	}

	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** Opens the mail app with the report addressed to the given mailbox. */
	public static void sendErrorReport(Context context, String subject, String content, String email) {
		// The mailto address fills in the recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// The new-task flag, on both the mail intent and the chooser, lets a context that is not
		// an activity start them.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
