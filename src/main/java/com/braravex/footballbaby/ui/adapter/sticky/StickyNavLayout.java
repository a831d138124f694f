/*
 * Stacks a header, a tab row and pages in a column, and scrolls the whole layout by at most the
 * header's height. A move is taken from the children only once it passes the touch slop and can
 * still move the header: up while some of the header shows, down while it is partly hidden.
 * onTouchEvent then scrolls by each move, clamped, so the tab row stops at the top.
 */
package com.braravex.footballbaby.ui.adapter.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.braravex.footballbaby.R;

/**
 * A header (id_stickynavlayout_topview) over a tab row (id_stickynavlayout_indicator) and pages
 * (id_stickynavlayout_viewpager): a drag up scrolls the header away until the tab row sticks at
 * the top and the pages fill the rest; a drag down brings the header back.
 */
public class StickyNavLayout extends LinearLayout {
	private final int touchSlop;
	private View top;
	private View indicator;
	private View pages;
	private float lastY;
	/**
	 * Set when onInterceptTouchEvent takes a gesture; onTouchEvent scrolls only while it is set,
	 * and up or cancel clears it.
	 */
	private boolean dragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		top = findViewById(R.id.id_stickynavlayout_topview);
		indicator = findViewById(R.id.id_stickynavlayout_indicator);
		pages = findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pages != null && indicator != null) {
			LayoutParams params = (LayoutParams) pages.getLayoutParams();
			// The pages get the full height minus the tab row, so with the header scrolled away
			// the tab row and pages fill the layout exactly; the second measure applies this
			// height.
			params.height = getMeasuredHeight() - indicator.getMeasuredHeight();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int topHeight() {
		// With no header this is 0, and then no drag is ever taken.
		return top == null ? 0 : top.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - lastY;
				// Example: with slop 8, header 300 and scrollY 0, a move of -12 px is taken, while
				// +12 px is not, since nothing is hidden.
				if (Math.abs(dy) > touchSlop && (dy < 0 && getScrollY() < topHeight() || dy > 0 && getScrollY() > 0)) {
					dragging = true;
					// Restarting from here keeps the slop distance out of the first scroll step.
					lastY = event.getY();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			// An upward move makes the difference negative and raises scrollY: scrollY 50 with a
			// move of -20 becomes 70, clamped to 0..header height.
			scrollTo(0, (int) Math.max(0, Math.min(topHeight(), getScrollY() - (event.getY() - lastY))));
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		// Returning true keeps the rest of the gesture coming here, even after a down that no
		// child took.
		return true;
	}
}
