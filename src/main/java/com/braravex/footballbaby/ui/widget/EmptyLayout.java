/*
 * Shows a centred spinner with a loading text until setErrorType picks a state. No data and not
 * logged in hide the spinner and show a message, hide removes the whole layout, and any other code
 * leaves it as it is.
 */
package com.braravex.footballbaby.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state of an empty screen: loading at first, then "no data" (3), hidden (4) or "log in
 * first" (6).
 */
public class EmptyLayout extends LinearLayout {
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NO_LOGIN = 6;

	private final ProgressBar progress;
	private final TextView message;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		message.setText("加载中...");
		addView(progress);
		addView(message);
	}

	/**
	 * A later NODATA or NO_LOGIN shows the layout again after HIDE_LAYOUT, since show makes it
	 * visible. The spinner, once hidden, stays hidden.
	 */
	public void setErrorType(int type) {
		switch (type) {
			case NODATA:
				show("暂无数据");
				break;
			case NO_LOGIN:
				show("请先登录");
				break;
			case HIDE_LAYOUT:
				setVisibility(GONE);
				break;
			default:
				break;
		}
	}

	private void show(String text) {
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		message.setText(text);
	}
}
