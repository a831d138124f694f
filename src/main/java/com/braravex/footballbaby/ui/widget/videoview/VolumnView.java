/*
 * Draws a level bar: a dark background across the full width, with a white part from the left edge
 * sized by a progress from 0 to 1.
 */
package com.braravex.footballbaby.ui.widget.videoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume bar of the video player: filled in proportion to the volume, from 0 to 1.
 */
public class VolumnView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;

	public VolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		// Pins out-of-range values, so 1.4 draws full.
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		// With a width of 200 and a progress of 0.25, the white part covers 50 pixels.
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
	}
}
