/*
 * ScrollView that checks its own scroll offset every 50 ms, from a background thread, by posting
 * messages to a Handler. The goal is to detect when a scroll that began with a touch has come to
 * rest after the finger lifts. stickyY holds the last sampled offset. ACTION_DOWN sets it to
 * NO_STICKY_Y, each tick refreshes it, and after ACTION_UP two equal consecutive samples call
 * onScrollIdle and return it to UNSET_Y. The thread starts in the constructor, and
 * onDetachedFromWindow stops its loop.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class StickyScrollView extends ScrollView {

	// While stickyY holds this value, ticks change nothing; tracking resumes on the next
	// ACTION_DOWN.
	private static final int UNSET_Y = -2;

	private static final int NO_STICKY_Y = -1;

	// The masked action of the latest touch event. handleMessage reads it to tell whether the
	// finger has lifted.
	private int action;

	private boolean running = false;

	private int stickyY = -2;

	private ScrollPollThread pollThread;

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(ScrollView.OVER_SCROLL_ALWAYS);

		// running must be true before start(), or the loop in run would exit at once.
		running = true;
		pollThread = new ScrollPollThread();
		pollThread.start();
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyScrollView(Context context) {
		this(context, null);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			stickyY = NO_STICKY_Y;
			onScrollIdle();
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onScrollIdle() {
	}

	/**
	 * 轮询线程，每50毫秒发送一次消息，用来判断scrollview是否停止滚动
	 */
	class ScrollPollThread extends Thread {
		private Message pendingMessage;

		public void run() {
			while (running) {
				try {
					sleep(50L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				pendingMessage = scrollHandler.obtainMessage();
				pendingMessage.sendToTarget();
			}
		}
	}

	// Built without an explicit Looper, so it binds to the thread that constructs the view.
	// handleMessage runs there and reads getScrollY on that thread.
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();

			// Example after ACTION_UP: a tick reads 300 while stickyY is 280, so stickyY becomes
			// 300. The next tick reads 300 again, the values match, and onScrollIdle fires.
			if (stickyY != UNSET_Y && action == MotionEvent.ACTION_UP
					&& stickyY == scrollY) {
				onScrollIdle();
				stickyY = UNSET_Y;
			} else if (stickyY != UNSET_Y) {
				stickyY = scrollY;
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The loop ends only after its current sleep, so one more message can still be posted
		// after detach.
		running = false;
		pollThread = null;
	}

	// Stops tracking until the next ACTION_DOWN.
	public void resetStickyY() {
		stickyY = UNSET_Y;
	}
}
