/*
 * Pager adapter that serves fragments and titles from two parallel lists given through setData.
 * The constructor installs the adapter on the ViewPager at once, so the pager shows zero pages
 * until setData is called.
 */
package com.braravex.footballbaby.ui.suarez;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.braravex.footballbaby.ui.widget.view.PagerSlidingTabStrip1;
import com.braravex.footballbaby.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class TabsAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	protected PagerSlidingTabStrip1 tabStrip;
	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	private final ViewPager viewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();

	public TabsAdapter(FragmentManager fm,
			PagerSlidingTabStrip1 tabStrip, ViewPager viewPager) {
		super(fm);
		Logger.info("-----pager----------->"+viewPager);
		context = viewPager.getContext();
		this.tabStrip = tabStrip;
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
		// so new lists from setData replace the fragments on screen.
		return POSITION_NONE;
	}


	@Override
	public CharSequence getPageTitle(int position) {
		if (titles != null) {
			// titles must hold at least as many entries as fragments, because getCount is taken
			// from fragments alone.
			return titles.get(position);
		}
		return super.getPageTitle(position);
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments != null) {
			return fragments.get(position);
		}

		return null;
	}

	@Override
	public int getCount() {
		if (fragments != null) {
			return fragments.size();
		}
		return 0;
	}

	public void setData(List<Fragment> fragments, List<String> titles) {
		// Both lists are kept by reference, not copied; changing them later needs another
		// notifyDataSetChanged.
		this.fragments = fragments;
		this.titles = titles;
		notifyDataSetChanged();
	}

}
