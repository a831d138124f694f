/*
 * Static wrappers over android.util.Log at the info, debug and error levels. Every message goes
 * through String.valueOf, so a null message is logged as the text "null". i and error pass on to
 * info and e, and debug passes on to d.
 */
package com.braravex.footballbaby.utils;

import android.util.Log;

/**
 * The app's log, under the tag "footballbaby" unless one is given.
 */
public class Logger {
	private static final String TAG = "footballbaby";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		info(msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		e(TAG, msg);
	}
}
