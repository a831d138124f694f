/*
 * Keeps an openness from 0 to 1 and shows it by shifting the second child right by that share of
 * 60% of the width. open and close jump to an end through moveTo. A drag sets the openness while
 * the finger moves and settles to the nearer end on release. The listener hears of progress and of
 * arrival at either end.
 */
package com.braravex.footballbaby.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A side drawer: the first child is the menu, the second the main content, which slides right
 * to show the menu, by a drag or by open().
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		/** How far open: 0 closed, 1 open. */
		void onDrag(float percent);
	}

	/** The share of the width that the open drawer shows. */
	private static final float OPEN_WIDTH = 0.6f;

	private final int touchSlop;
	private DragListener listener;
	private float percent;
	private float downX;
	private float downPercent;
	private boolean dragging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener listener) {
		this.listener = listener;
	}

	public boolean isOpen() {
		return percent == 1f;
	}

	public void open() {
		moveTo(1f);
	}

	public void close() {
		moveTo(0f);
	}

	private View content() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int range() {
		return (int) (getWidth() * OPEN_WIDTH);
	}

	/** Moves the content to the given openness; the listener hears of it only when it changes. */
	private void moveTo(float target) {
		float before = percent;
		percent = Math.max(0f, Math.min(1f, target));
		View content = content();
		if (content != null) {
			content.setTranslationX(range() * percent);
		}
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
		}
		if (listener != null && percent != before) {
			listener.onDrag(percent);
			if (percent == 1f) {
				listener.onOpen();
			} else if (percent == 0f) {
				listener.onClose();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View content = content();
		if (content != null) {
			content.setTranslationX(range() * percent);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downPercent = percent;
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				// A move is taken over only past the touch slop and toward a side the content can
				// still go: right while not fully open, left while not closed.
				dragging = dx > touchSlop && percent < 1f || dx < -touchSlop && percent > 0f;
				return dragging;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downPercent = percent;
			// When closed, a down that reaches here is refused and this view gets no more of that
			// gesture; when open, it takes the gesture.
			return percent > 0f;
		}
		// Before layout the range is 0, which the division below can't use.
		if (range() == 0) {
			return false;
		}
		// Openness from the drag: from closed, moving 324 px with a 648 px range gives 0.5.
		float target = downPercent + (event.getX() - downX) / range();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			percent = Math.max(0f, Math.min(1f, target));
			View content = content();
			if (content != null) {
				content.setTranslationX(range() * percent);
			}
			if (listener != null) {
				listener.onDrag(percent);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			float settled = percent;
			// Putting back the openness from the down lets moveTo compare the settled end with the
			// start, so a drag from 0 to 0.7 settles at 1 and fires onOpen.
			percent = downPercent;
			moveTo(settled > 0.5f ? 1f : 0f);
		}
		return true;
	}
}
