package com.braravex.footballbaby.ui.widget.blur;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small helpers of the blur package.
 */
class ArrayChecks {

	/** True when any of the values is 0, such as a side of an empty view. */
	static boolean matchesAny(int... values) {
		for (int value : values) {
			if (value == 0) {
				return true;
			}
		}
		return false;
	}

	static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	/** Fades the view in, from transparent to opaque. */
	static void animateFade(View view, int durationMs) {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(durationMs);
		view.startAnimation(fade);
	}
}
