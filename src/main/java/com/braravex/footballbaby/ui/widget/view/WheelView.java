package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: offset empty rows above and below, the middle row is the pick. A scroll
 * settles on the nearest row and tells the listener which item is picked.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout rows;
	private final int rowHeight;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex;
	private OnWheelViewListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	/** How many empty rows lie above the first item and below the last. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> items) {
		this.items = new ArrayList<String>(items);
		rows.removeAllViews();
		for (int i = 0; i < offset; i++) {
			rows.addView(row(""));
		}
		for (String item : items) {
			rows.addView(row(item));
		}
		for (int i = 0; i < offset; i++) {
			rows.addView(row(""));
		}
		setLayoutParams(getLayoutParams() == null ? new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * (offset * 2 + 1))
				: resized(getLayoutParams().width));
		highlight();
	}

	private android.view.ViewGroup.LayoutParams resized(int width) {
		android.view.ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = rowHeight * (offset * 2 + 1);
		return params;
	}

	private TextView row(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(18);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		return row;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	/** Turns the wheel to the item at index; the listener is not told. */
	public void setSeletion(final int index) {
		selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
		highlight();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, selectedIndex * rowHeight);
			}
		});
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	private void highlight() {
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i - offset == selectedIndex ? Color.BLACK : Color.LTGRAY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			settle();
		}
		return handled;
	}

	/** Snaps to the row nearest the middle and reports it. */
	private void settle() {
		if (items.isEmpty()) {
			return;
		}
		selectedIndex = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) rowHeight)));
		smoothScrollTo(0, selectedIndex * rowHeight);
		highlight();
		if (listener != null) {
			listener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}
}
