package com.braravex.footballbaby.ui.widget.actionmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button that floats over the screen's content at one of eight places, holding a view
 * (an icon). Places: 1 top centre, then clockwise: 2 top right, 3 right, 4 bottom right,
 * 5 bottom centre, 6 bottom left, 7 left, 8 top left.
 */
public class FloatingActionButton extends FrameLayout {
	private static final int[] GRAVITY = { Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
			Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.BOTTOM | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT,
			Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.TOP | Gravity.LEFT };

	private FloatingActionButton(Activity activity, View content, int position) {
		super(activity);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(Color.rgb(0xE8, 0x45, 0x5A));
		setBackgroundDrawable(circle);
		setClickable(true);
		float density = activity.getResources().getDisplayMetrics().density;
		int size = (int) (56 * density);
		int margin = (int) (16 * density);
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		LayoutParams params = new LayoutParams(size, size, GRAVITY[Math.max(1, Math.min(8, position)) - 1]);
		params.setMargins(margin, margin, margin, margin);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
	}

	public static class FloatingActionButtonBuilder {
		private final Activity activity;
		private View content;
		private int position = 4;

		public FloatingActionButtonBuilder(Activity activity) {
			this.activity = activity;
		}

		public FloatingActionButtonBuilder setContentView(View content) {
			this.content = content;
			return this;
		}

		public FloatingActionButtonBuilder setPosition(int position) {
			this.position = position;
			return this;
		}

		/** Makes the button and puts it over the activity's content. */
		public FloatingActionButton build() {
			return new FloatingActionButton(activity, content, position);
		}
	}
}
