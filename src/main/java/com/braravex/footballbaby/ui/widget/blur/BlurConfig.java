package com.braravex.footballbaby.ui.widget.blur;

import android.graphics.Color;

/**
 * 带有android-support-v8的那组
 *
 Creating our BitMap. If you need to blur a view, the view can be drawn to a bitmap
 Create a new BitMap that is a scaled down version of the original bitmap. This will create the appearance of a blurry bitmap.
 Using the RenderScript and ScriptIntrinsicBlur classes, perform a blur on the scaled down bitmap.
 Create a new BitMap that has the dimensions of the original image (the input).
 Draw the blurred bitmap to the newly created larger bitmap.
 Return the newly created bitmap.
 */
public class BlurConfig {
	public static final int DEFAULT_RADIUS = 25;
	public static final int DEFAULT_SAMPLING = 1;

	public int radius = DEFAULT_RADIUS;
	public int sampling = DEFAULT_SAMPLING;
	public int color = Color.TRANSPARENT;

	public int width;
	public int height;
}
