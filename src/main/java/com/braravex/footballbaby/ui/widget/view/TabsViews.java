/*
 * Horizontal tab strip whose tabs live in the container inflated from tabs_view. Each setTitles
 * overload inflates one tabs_view_item per title and gives it an equal share of the screen width.
 * It tags the item with its index, styles the item's line view, and wires a click that highlights
 * the tab and reports the index. setActionTab highlights by colouring the selected title and
 * showing its line, and by greying the others and hiding their lines, using fixed colour resources
 * or resources passed in. setTitles appends without clearing, so a second call adds another set of
 * tabs whose tags restart at 0.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.DeviceUtils;
import com.braravex.footballbaby.utils.Logger;

import java.util.ArrayList;

public class TabsViews extends LinearLayout {
	/**
	 * Children are the tab items in title order; setActionTab addresses them by child position.
	 */
	private LinearLayout container;
	/**
	 * Overwritten on each loop pass, so after setTitles this and v_line refer only to the last
	 * tab's views.
	 */
	private TextView tv_title;
	private View v_line;
	private OnTabClickListener tabClickListener;

	public TabsViews(Context context) {
		super(context);
		init();
	}

	public TabsViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// attachToRoot true places tabs_view under this layout; the lookup then returns its inner
		// layout, which holds the tabs.
		container = (LinearLayout) inflater.inflate(R.layout.tabs_view, this,
				true).findViewById(R.id.layout);
	}

	public void setTabsOnClickLinstener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	/**
	 * focusColor and unfocusColor are colour resource ids, and asset is a drawable resource id
	 * applied to each line only when it is greater than 0. This overload ends by selecting tab 0.
	 */
	public void setTitles(ArrayList<String> titles, boolean isfullLine,
			int asset, int focusColor, int unfocusColor) {
		for (int i = 0; i < titles.size(); i++) {
			final View itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.tabs_view_item, null);
			tv_title = (TextView) itemView.findViewById(R.id.title);
			tv_title.setText(titles.get(i));
			// Integer division of the screen width, not this view's width. For example, 1080 / 7 =
			// 154 per tab, which fills 1078 px. An empty list never enters the loop, so this never
			// divides by zero.
			int p_width = DeviceUtils.getScreenWidth(getContext()) / titles.size();

			LinearLayout.LayoutParams p = new LayoutParams(p_width,
					LayoutParams.MATCH_PARENT);
			p.gravity = Gravity.CENTER;
			itemView.setLayoutParams(p);

			itemView.setTag(i);
			v_line = (View) itemView.findViewById(R.id.line);
			// A full line fills the whole item; otherwise the line keeps the size and position
			// given in tabs_view_item.
			if (isfullLine) {
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				v_line.setLayoutParams(lineParams);
			}
			if (asset > 0) {
				v_line.setBackgroundResource(asset);
			}
			// Without a listener, a click does nothing, not even change the highlight.
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tabClickListener != null) {
						// Reads back the Integer tag set for this item by converting it to text
						// and parsing it.
						int index = Integer
								.parseInt(itemView.getTag().toString());
						setActionTab(index, focusColor, unfocusColor);
						tabClickListener.onClick(index);
					}
				}
			});
			container.addView(itemView);
		}
		// With no titles there are no children, so setActionTab clamps to -1 and changes nothing.
		setActionTab(0, focusColor, unfocusColor);
	}
	
	/**
	 * Unlike the first overload, this one selects no tab at the end, so callers must call
	 * setActionTab themselves. When the line is not full it is given lineHeight px and pinned to
	 * the item's bottom.
	 */
	public void setTitles(ArrayList<String> titles, boolean isfullLine,
			int asset, int focusColor, int unfocusColor, int lineHeight) {
		for (int i = 0; i < titles.size(); i++) {
			final View itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.tabs_view_item, null);
			tv_title = (TextView) itemView.findViewById(R.id.title);
			tv_title.setText(titles.get(i));
			int p_width = DeviceUtils.getScreenWidth(getContext()) / titles.size();

			LinearLayout.LayoutParams p = new LayoutParams(p_width,
					LayoutParams.MATCH_PARENT);
			p.gravity = Gravity.CENTER;
			itemView.setLayoutParams(p);

			itemView.setTag(i);
			v_line = (View) itemView.findViewById(R.id.line);
			if (isfullLine) {
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				v_line.setLayoutParams(lineParams);
			} else {
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						lineHeight);
				// ALIGN_PARENT_BOTTOM is a boolean rule, and RelativeLayout treats any non-zero
				// subject as true. The line's id is non-zero, since it was found through
				// R.id.line.
				lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, v_line.getId());
				v_line.setLayoutParams(lineParams);
			}
			if (asset > 0) {
				v_line.setBackgroundResource(asset);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tabClickListener != null) {
						int index = Integer
								.parseInt(itemView.getTag().toString());
						setActionTab(index, focusColor, unfocusColor);
						tabClickListener.onClick(index);
					}
				}
			});
			container.addView(itemView);
		}
	}

	/**
	 * Uses the default colours through setActionTab(int), applies no line drawable, and selects no
	 * tab initially.
	 */
	public void setTitles(ArrayList<String> titles, boolean isfullLine) {
		for (int i = 0; i < titles.size(); i++) {
			final View itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.tabs_view_item, null);
			tv_title = (TextView) itemView.findViewById(R.id.title);
			tv_title.setText(titles.get(i));
			int p_width = DeviceUtils.getScreenWidth(getContext()) / titles.size();

			LinearLayout.LayoutParams p = new LayoutParams(p_width,
					LayoutParams.MATCH_PARENT);
			p.gravity = Gravity.CENTER;
			itemView.setLayoutParams(p);

			itemView.setTag(i);
			v_line = (View) itemView.findViewById(R.id.line);
			if (isfullLine) {
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				v_line.setLayoutParams(lineParams);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tabClickListener != null) {
						int index = Integer
								.parseInt(itemView.getTag().toString());
						setActionTab(index);
						tabClickListener.onClick(index);
					}
				}
			});
			container.addView(itemView);
		}
	}

	/**
	 * 设置选中项
	 */
	public void setActionTab(int index) {
		// An index past the end is clamped to the last tab; for example, 5 with 3 tabs selects 2.
		// A negative index matches no child, so every tab is shown unselected.
		if (index >= container.getChildCount())
			index = container.getChildCount() - 1;
		for (int i = 0; i < container.getChildCount(); i++) {
			View itemView = container.getChildAt(i);
			if (i == index) {
				setSelectedTab(itemView, true);
			} else {
				setSelectedTab(itemView, false);
			}
		}
	}

	public void setActionTab(int index, int focusColor, int unfocusColor) {
		if (index >= container.getChildCount())
			index = container.getChildCount() - 1;
		for (int i = 0; i < container.getChildCount(); i++) {
			View itemView = container.getChildAt(i);
			if (i == index) {
				setSelectedTab(itemView, true, focusColor, unfocusColor);
			} else {
				setSelectedTab(itemView, false, focusColor, unfocusColor);
			}
		}
	}

	/**
	 * 设置Tab样式
	 */
	private void setSelectedTab(View itemView, boolean isSelected) {
		// Unselected lines are INVISIBLE rather than GONE, so they keep their space and the tab
		// heights do not shift when the selection changes.
		TextView titleTab = ((TextView) itemView.findViewById(R.id.title));
		View lineTab = itemView.findViewById(R.id.line);
		if (isSelected) {
			titleTab.setTextColor(getContext().getResources().getColor(
					R.color.main_tabs_color));
			lineTab.setVisibility(View.VISIBLE);
		} else {
			titleTab.setTextColor(getContext().getResources().getColor(
					R.color.common_gray));
			lineTab.setVisibility(View.INVISIBLE);
		}
	}

	private void setSelectedTab(View itemView, boolean isSelected,
			int focusColor, int unfocusColor) {
		Logger.i("focus=" + isSelected + ";focus_color=" + focusColor
				+ ";unfocus_color=" + unfocusColor);
		TextView titleTab = ((TextView) itemView.findViewById(R.id.title));
		View lineTab = itemView.findViewById(R.id.line);
		if (isSelected) {
			// getColor resolves a resource id here, so callers must pass R.color ids, not ARGB
			// values.
			titleTab.setTextColor(getContext().getResources().getColor(
					focusColor));
			lineTab.setVisibility(View.VISIBLE);
		} else {
			titleTab.setTextColor(getContext().getResources().getColor(
					unfocusColor));
			lineTab.setVisibility(View.INVISIBLE);
		}
	}

	public LinearLayout getLayout() {
		return container;
	}

	/**
	 * Later setTitles and setActionTab calls use this layout instead. It is not added to this view
	 * here.
	 */
	public void setLayout(LinearLayout container) {
		this.container = container;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}

	public View getV_line() {
		return v_line;
	}

	public void setV_line(View v_line) {
		this.v_line = v_line;
	}

	/**
	 * Receives the zero-based tab index after the tab has already been highlighted.
	 */
	public interface OnTabClickListener {
		public void onClick(int index);
	}
}
