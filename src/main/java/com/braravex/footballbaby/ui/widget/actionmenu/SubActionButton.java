/*
 * Builds a white circle that is clickable and centres one given view. The builder holds only the
 * activity and the content until build. The button is added to no parent here, so whoever adds it
 * decides its size and place.
 */
package com.braravex.footballbaby.ui.widget.actionmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A small round button of an action menu, holding a view (an icon).
 */
public class SubActionButton extends FrameLayout {

	private SubActionButton(Activity activity, View content) {
		super(activity);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(Color.WHITE);
		setBackgroundDrawable(circle);
		setClickable(true);
		// The content keeps its own size, centred; setContentView must come before build.
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public static class SubActionButtonBuilder {
		private final Activity activity;
		private View content;

		public SubActionButtonBuilder(Activity activity) {
			this.activity = activity;
		}

		public SubActionButtonBuilder setContentView(View content) {
			this.content = content;
			return this;
		}

		public SubActionButton build() {
			return new SubActionButton(activity, content);
		}
	}
}
