package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round menu button at the bottom centre. A tap opens its items on an arc above it (or closes
 * them); a tap on an item reports its number, from 1. The screen that holds it is its listener.
 */
public class GooeyMenu extends View {

	public interface GooeyMenuListener {
		void menuOpen();

		void menuClose();

		void menuItemClicked(int menuNumber);
	}

	private static final String[] ITEMS = { "心跳", "凹图" };

	/** Set by the screen while the menu is in use. */
	public boolean active;
	/** True while the items are open. */
	public boolean expanded;

	private final GooeyMenuListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private boolean itemsShown;

	public GooeyMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = context instanceof GooeyMenuListener ? (GooeyMenuListener) context : null;
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * density);
	}

	private float buttonRadius() {
		return 24 * density;
	}

	private float centreX() {
		return getWidth() / 2f;
	}

	private float centreY() {
		return getHeight() - buttonRadius() - 4 * density;
	}

	/** The centre of item i on the arc above the button. */
	private float[] itemCentre(int i) {
		double angle = Math.PI * (i + 1) / (ITEMS.length + 1);
		float distance = 80 * density;
		return new float[] { centreX() - (float) Math.cos(angle) * distance, centreY() - (float) Math.sin(angle) * distance };
	}

	public void closeMenu() {
		itemsShown = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (itemsShown) {
			for (int i = 0; i < ITEMS.length; i++) {
				float[] c = itemCentre(i);
				paint.setColor(Color.rgb(0xE8, 0x45, 0x5A));
				canvas.drawCircle(c[0], c[1], buttonRadius() * 0.8f, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(ITEMS[i], c[0], c[1] + paint.getTextSize() / 3, paint);
			}
		}
		paint.setColor(Color.rgb(0xE8, 0x45, 0x5A));
		canvas.drawCircle(centreX(), centreY(), buttonRadius(), paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24 * density);
		canvas.drawText(itemsShown ? "×" : "+", centreX(), centreY() + 8 * density, paint);
		paint.setTextSize(12 * density);
	}

	private static boolean hit(float x, float y, float cx, float cy, float r) {
		return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return hit(x, y, centreX(), centreY(), buttonRadius()) || itemsShown;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (hit(x, y, centreX(), centreY(), buttonRadius())) {
			expanded = !expanded;
			itemsShown = expanded;
			invalidate();
			if (listener != null) {
				if (expanded) {
					listener.menuOpen();
				} else {
					listener.menuClose();
				}
			}
			return true;
		}
		for (int i = 0; itemsShown && i < ITEMS.length; i++) {
			float[] c = itemCentre(i);
			if (hit(x, y, c[0], c[1], buttonRadius())) {
				if (listener != null) {
					listener.menuItemClicked(i + 1);
				}
				return true;
			}
		}
		return false;
	}
}
