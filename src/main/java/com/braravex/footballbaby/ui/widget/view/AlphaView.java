/*
 * Draws 27 letter rows, A to Z then #, evenly over its height, and maps the finger's height to a
 * row. The listener hears of a row only when the finger enters a new one. Lifting the finger
 * clears the current row, so touching the same letter again reports it again.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The letter bar beside a sorted list: A to Z, then #. Touching or dragging over it reports the
 * letter under the finger and its place in the bar.
 */
public class AlphaView extends LinearLayout {

	public interface OnAlphaChangedListener {
		void OnAlphaChanged(String letter, int sectionPosition);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnAlphaChangedListener listener;
	private int current = -1;

	public AlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default; without this call the letters would not be
		// drawn.
		setWillNotDraw(false);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each letter's baseline sits a quarter of a row above the bottom of its row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getHeight() == 0) {
			return false;
		}
		// The row is the height fraction times 27, pinned to 0..26. At a height of 540, y 45 gives
		// row 2 (C), and a drag past either end stays on A or #.
		int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			current = -1;
		} else if (index != current) {
			current = index;
			if (listener != null) {
				listener.OnAlphaChanged(LETTERS[index], index);
			}
		}
		return true;
	}
}
