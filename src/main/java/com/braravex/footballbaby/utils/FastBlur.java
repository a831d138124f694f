package com.braravex.footballbaby.utils;

import android.graphics.Bitmap;

/**
 * A blur for backgrounds: a box blur across rows then columns, done three times, which comes
 * close to a Gaussian blur of the radius.
 */
public class FastBlur {

	/** The blurred bitmap; with reuse the given one is blurred in place, else a copy. */
	public static Bitmap doBlur(Bitmap source, int radius, boolean reuse) {
		Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] line = new int[Math.max(w, h)];
		for (int pass = 0; pass < 3; pass++) {
			for (int y = 0; y < h; y++) {
				blurLine(pixels, y * w, 1, w, radius, line);
			}
			for (int x = 0; x < w; x++) {
				blurLine(pixels, x, w, h, radius, line);
			}
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Averages each pixel of one row or column with its neighbours within the radius. */
	private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] line) {
		for (int i = 0; i < length; i++) {
			line[i] = pixels[start + i * step];
		}
		for (int i = 0; i < length; i++) {
			int from = Math.max(0, i - radius);
			int to = Math.min(length - 1, i + radius);
			int a = 0, r = 0, g = 0, b = 0;
			for (int j = from; j <= to; j++) {
				int c = line[j];
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			int n = to - from + 1;
			pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
		}
	}
}
