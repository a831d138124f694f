/*
 * The builder collects the activity, the button, the sub views and the arc, and build wires the
 * button's click to toggle the menu. open adds each sub view to the activity's content frame at a
 * point on the arc around the button's centre, and close removes them again. Each of the two tells
 * the listener afterwards. The open flag decides which one a click runs.
 */
package com.braravex.footballbaby.ui.widget.actionmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that a tap on its button opens: the sub buttons fan out on an arc around the button,
 * from the start angle to the end angle (degrees, 0 to the right, -90 up), at the radius. A
 * second tap, or close(), takes them away.
 */
public class ActionMenu {

	public interface ActionMenuStateListener {
		void onMenuOpened(ActionMenu menu);

		void onMenuClosed(ActionMenu menu);
	}

	private final Activity activity;
	private final View button;
	private final List<View> subViews;
	private final int startAngle;
	private final int endAngle;
	private final int radius;
	private ActionMenuStateListener listener;
	private boolean open;

	private ActionMenu(ActionMenuBuilder builder) {
		activity = builder.activity;
		button = builder.button;
		// The builder's own list is kept, so views added to the builder after build also appear on
		// open.
		subViews = builder.subViews;
		startAngle = builder.startAngle;
		endAngle = builder.endAngle;
		radius = builder.radius;
		// This replaces any click listener the button had.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					close(true);
				} else {
					open();
				}
			}
		});
	}

	public boolean isOpen() {
		return open;
	}

	public void setStateChangeListener(ActionMenuStateListener listener) {
		this.listener = listener;
	}

	private void open() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int[] origin = new int[2];
		int[] base = new int[2];
		button.getLocationInWindow(origin);
		content.getLocationInWindow(base);
		// Subtracting the content frame's window location gives the button's centre in the frame's
		// coordinates, which the margins below use.
		float cx = origin[0] - base[0] + button.getWidth() / 2f;
		float cy = origin[1] - base[1] + button.getHeight() / 2f;
		// Each sub view is a 40 dp square: 80 px at density 2.
		int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
		int count = subViews.size();
		for (int i = 0; i < count; i++) {
			// The views spread evenly from start to end: three views over 180..270 get 180, 225
			// and 270 degrees. A single view sits at the start angle, which also avoids dividing
			// by zero.
			double angle = Math.toRadians(count == 1 ? startAngle
					: startAngle + (endAngle - startAngle) * i / (double) (count - 1));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
			// Half the size is subtracted so that the view's centre lies on the arc: cx 500,
			// radius 100 and angle 180 give 400, minus 40, which is 360.
			params.leftMargin = (int) (cx + radius * Math.cos(angle) - size / 2f);
			params.topMargin = (int) (cy + radius * Math.sin(angle) - size / 2f);
			// Each sub view must have no parent here, or addView fails; close removes them for the
			// next open.
			content.addView(subViews.get(i), params);
		}
		open = true;
		if (listener != null) {
			listener.onMenuOpened(this);
		}
	}

	/** Takes the sub buttons away; they go at once whether or not animate is asked. */
	public void close(boolean animate) {
		for (View view : subViews) {
			// Views without a parent are skipped, so close also works on a closed menu.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		open = false;
		if (listener != null) {
			listener.onMenuClosed(this);
		}
	}

	public static class ActionMenuBuilder {
		private final Activity activity;
		private final List<View> subViews = new ArrayList<View>();
		private View button;
		/**
		 * The defaults run from left (180) to up (270) at 100 px; the radius is not scaled by
		 * density.
		 */
		private int startAngle = 180;
		private int endAngle = 270;
		private int radius = 100;

		public ActionMenuBuilder(Activity activity) {
			this.activity = activity;
		}

		public ActionMenuBuilder setStartAngle(int startAngle) {
			this.startAngle = startAngle;
			return this;
		}

		public ActionMenuBuilder setEndAngle(int endAngle) {
			this.endAngle = endAngle;
			return this;
		}

		public ActionMenuBuilder setRadius(int radius) {
			this.radius = radius;
			return this;
		}

		public ActionMenuBuilder addSubActionView(View view) {
			subViews.add(view);
			return this;
		}

		/**
		 * This must be set before build, since the constructor sets the button's click listener.
		 */
		public ActionMenuBuilder attachTo(View button) {
			this.button = button;
			return this;
		}

		public ActionMenu build() {
			return new ActionMenu(this);
		}
	}
}
