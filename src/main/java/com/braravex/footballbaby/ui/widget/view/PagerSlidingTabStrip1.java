/*
 * Keeps a row of text tabs inside a sideways scroll in step with a pager, one tab per page, titled
 * with the page's title. setViewPager needs the pager's adapter to be set already; it builds the
 * tabs and listens to the adapter, rebuilding on data changes, and to page changes. Taps and page
 * turns both end in select, which colours the current tab and scrolls it to the middle.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;

/**
 * A scrolling row of tabs, one per page of a pager, titled by the pages' titles. A tap turns the
 * pager; turning the pager marks and scrolls to its tab.
 */
public class PagerSlidingTabStrip1 extends HorizontalScrollView {
	private final LinearLayout tabs;
	private ViewPager pager;

	public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have an adapter.");
		}
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				buildTabs();
			}
		});
		// This replaces any page change listener the pager already had.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		buildTabs();
	}

	private void buildTabs() {
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 14 dp of side padding in pixels; at density 2 that is 28.
		int padding = (int) (14 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
					select(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setTextColor(getResources().getColor(i == position ? R.color.main_tabs_color : R.color.common_gray));
		}
		// A position past the last tab only recolours the tabs, with no scroll.
		if (position < tabs.getChildCount()) {
			View tab = tabs.getChildAt(position);
			// Scrolls so the tab sits centred: a tab at 500 px, 100 px wide, in a 400 px strip
			// gives 500 - 150 = 350, which leaves 150 px on each side.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
