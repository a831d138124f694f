/*
 * Mutable blur parameters: width, height, radius (default 25), sampling (default 1) and a color
 * (default transparent).
 */
package com.braravex.footballbaby.ui.widget.blur;

import android.graphics.Color;

public class BlurFactor {

	public static final int DEFAULT_RADIUS = 25;
	
	public static final int DEFAULT_SAMPLING = 1;

	public int width;
	
	public int height;
	
	public int radius = DEFAULT_RADIUS;

	public int sampling = DEFAULT_SAMPLING;
	
	public int color = Color.TRANSPARENT;
}
