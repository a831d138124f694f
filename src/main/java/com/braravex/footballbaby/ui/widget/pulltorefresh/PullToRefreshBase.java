package com.braravex.footballbaby.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down at its top and loads more when pulled up at its bottom.
 * The pulled view is a list or grid (the refreshable view); a label above and below it shows the
 * pull. The listener hears of a finished pull; onRefreshComplete puts the view back.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

	/** Told of a pull down (refresh) and a pull up (more). */
	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The same listener under its other name. */
	public interface OnRefreshListener<V extends AbsListView> extends OnRefreshListener2<V> {
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** How far, in pixels, a pull must go (after halving the finger's travel) to refresh. */
	private static final int PULL_DISTANCE = 60;

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	/** Both ways unless a screen narrows it: the lists that page load their next page on a pull up. */
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2 refreshListener;
	private OnLastItemVisibleListener lastItemVisibleListener;
	private boolean lastItemShown;
	private float downY;
	private boolean pullingDown;
	private boolean pullingUp;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = label(context);
		footer = label(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Told when a scroll by the user comes to rest on the last row, not on every layout.
				if (lastItemVisibleListener != null && scrollState == SCROLL_STATE_IDLE && lastItemShown) {
					lastItemVisibleListener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
				lastItemShown = totalCount > 0 && firstVisible + visibleCount >= totalCount;
			}
		});
	}

	private static TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	/** The list or grid that is pulled. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Ends a refresh or a load: the labels close. */
	public void onRefreshComplete() {
		refreshing = false;
		setLabelHeight(header, 0);
		setLabelHeight(footer, 0);
	}

	private boolean canPullDown() {
		return mode != Mode.PULL_FROM_END && (refreshableView.getChildCount() == 0
				|| refreshableView.getFirstVisiblePosition() == 0 && refreshableView.getChildAt(0).getTop() >= 0);
	}

	private boolean canPullUp() {
		int count = refreshableView.getChildCount();
		return mode != Mode.PULL_FROM_START && (count == 0
				|| refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& refreshableView.getChildAt(count - 1).getBottom() <= refreshableView.getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				pullingDown = pullingUp = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - downY;
				pullingDown = dy > touchSlop && canPullDown();
				pullingUp = dy < -touchSlop && canPullUp();
				return pullingDown || pullingUp;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullingDown && !pullingUp) {
			return false;
		}
		int pulled = (int) Math.abs(event.getY() - downY) / 2;
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				TextView label = pullingDown ? header : footer;
				label.setText(pulled >= PULL_DISTANCE ? "松开刷新" : pullingDown ? "下拉刷新" : "上拉加载更多");
				setLabelHeight(label, pulled);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean down = pullingDown;
				pullingDown = pullingUp = false;
				if (pulled < PULL_DISTANCE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					onRefreshComplete();
					return true;
				}
				refreshing = true;
				TextView shown = down ? header : footer;
				shown.setText("正在加载...");
				setLabelHeight(shown, PULL_DISTANCE);
				if (refreshListener != null) {
					if (down) {
						refreshListener.onPullDownToRefresh(this);
					} else {
						refreshListener.onPullUpToRefresh(this);
					}
				}
				return true;
			default:
				return true;
		}
	}

	private static void setLabelHeight(TextView label, int height) {
		LayoutParams params = (LayoutParams) label.getLayoutParams();
		params.height = height;
		label.setLayoutParams(params);
	}
}
