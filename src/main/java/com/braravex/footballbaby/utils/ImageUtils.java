package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.sdk.android.AlibabaSDK;
import com.duanqu.qupai.sdk.android.QupaiService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Picture work for uploads: reading, compressing, turning upright, cropping and Base64 text. Some
 * operations go by two or three names, as different screens call them.
 */
public class ImageUtils {
	/** Request codes of the picker's results. */
	public static final int REQUEST_GALLERY = 1;
	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_VIDEO_FILE = 4;
	public static final int REQUEST_RECORD = 10001;
	public static final int REQUEST_CROP = 100;
	/** The longest side a compressed upload keeps. */
	private static final int MAX_SIDE = 1280;

	/** The bitmap as JPEG (quality 100) in Base64 text. */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String toBase64(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	public static String encodeBitmap(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	public static String encodeBitmapToBase64(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	public static String bitmapToString(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	/** A file's bytes. */
	public static byte[] readBytes(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** The picture file scaled to at most MAX_SIDE and saved as JPEG of the given quality; null if it is no picture. */
	public static byte[] compressImage(String path, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	public static byte[] compressBytes(String path, int quality) {
		return compressImage(path, quality);
	}

	public static byte[] getCompressedBytes(String path, int quality) {
		return compressImage(path, quality);
	}

	/** How many degrees the camera's EXIF says the picture is turned. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static int getDegree(String path) {
		return readPictureDegree(path);
	}

	public static int getRotation(String path) {
		return readPictureDegree(path);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The largest centred square of the bitmap, cut to a circle on transparency. */
	public static Bitmap cropToCircle(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, paint);
		return out;
	}

	/** A cover: the largest centred square of the picture. */
	public static Bitmap processBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	public static Bitmap transformBitmap(Bitmap bitmap) {
		return processBitmap(bitmap);
	}

	/** The file path behind a picked content or file Uri. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return getPath(context, uri);
	}

	public static String getRealPath(Context context, Uri uri) {
		return getPath(context, uri);
	}

	/**
	 * A chooser of where a picture comes from: the items are the gallery, the camera (to
	 * headimg.jpg at the storage root), a video file and the recorder, in that order; without
	 * photos, only the two video items.
	 */
	public void showPickDialog(final Activity activity, String[] items, String title, final boolean photos) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (photos ? which : which + 2) {
					case 0:
						activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_GALLERY);
						break;
					case 1:
						activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
								MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
										"headimg.jpg"))), REQUEST_CAMERA);
						break;
					case 2:
						activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"),
								REQUEST_VIDEO_FILE);
						break;
					default:
						AlibabaSDK.getService(QupaiService.class).showRecordPage(activity, REQUEST_RECORD);
						break;
				}
			}
		}).show();
	}

	public void showPickDialog(Activity activity, String[] items, String title) {
		showPickDialog(activity, items, title, true);
	}

	public void showPhotoPicker(Activity activity, String[] items, String title) {
		showPickDialog(activity, items, title, true);
	}

	public void pickImage(Activity activity, String[] items, String title) {
		showPickDialog(activity, items, title, true);
	}

	public void showPhotoDialog(Activity activity, String[] items, String title) {
		showPickDialog(activity, items, title, true);
	}

	/** Asks the system to crop the picture to width x height; the bitmap comes back as extra "data". */
	public void cropImage(Activity activity, Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public void cropPhoto(Activity activity, Uri uri, int width, int height) {
		cropImage(activity, uri, width, height);
	}
}
