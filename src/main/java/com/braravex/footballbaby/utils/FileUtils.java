package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.braravex.footballbaby.base.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading the app's assets and saving pictures.
 */
public class FileUtils {
	/** The folder under the app's storage folder that holds the page scripts. */
	public static String jsFileDir = "/js";

	/** An asset's text (UTF-8). */
	public static String readAssetText(String assetPath) {
		try {
			InputStream in = AppContext.getContext().getAssets().open(assetPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Saves the bitmap as a JPEG in the pictures folder; returns the file, or null. */
	public static File saveBitmap(Activity activity, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "footballbaby_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	/** Saves the bitmap and asks the media scanner to list it. */
	public static File saveBitmapAndScan(Activity activity, Bitmap bitmap) {
		File file = saveBitmap(activity, bitmap);
		if (file != null) {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
		return file;
	}

	/** The file's size in bytes, 0 when there is none. */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** A size as "12.3KB", "4.5MB" and so on. */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1fKB", size / 1024f);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format("%.1fMB", size / 1024f / 1024f);
		}
		return String.format("%.1fGB", size / 1024f / 1024f / 1024f);
	}

	/** The part of the name after its last dot, or "" when there is none. */
	public static String getFileExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
