/*
 * Feeds a ViewPager from a list of fragments and a parallel list of titles, and attaches itself to
 * the pager on construction. setFragmentList swaps both lists at once and notifies the pager.
 * Because every item reports POSITION_NONE, each change rebuilds all pages rather than reusing old
 * fragments.
 */
package com.braravex.footballbaby.ui.oschina;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.braravex.footballbaby.ui.suarez.TabInfo;
import com.braravex.footballbaby.ui.widget.view.PagerSlidingTabStrip1;
import com.braravex.footballbaby.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理指示器和viewpage滑动的帮助类
 */
@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

	protected PagerSlidingTabStrip1 mPagerStrip;// 指示器
	private final Context mContext;
	private final ViewPager mViewPager;// viewpage,根据页面加载不同的Fragment

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();// 页面
	private List<Fragment> fragmentList = new ArrayList<Fragment>();// 创建fragment集合的列表
	private List<String> list = new ArrayList<String>();

	public ViewPageFragmentAdapter(FragmentManager fm,
			PagerSlidingTabStrip1 pageStrip, ViewPager mViewPage) {
		super(fm);
		Logger.i("-----pager----------->"+mViewPage);
		mContext = mViewPage.getContext();
		mPagerStrip = pageStrip;
		mViewPager = mViewPage;
		// Runs after the fields are set, while the fragment list is still empty, so the pager
		// starts with zero pages.
		mViewPager.setAdapter(this);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (list != null) {
			// Indexes the title list by page position, so it needs at least as many titles as
			// there are fragments.
			return list.get(position);
		}
		return (super.getPageTitle(position));
	}

	@Override
	public Fragment getItem(int position) {
		if (fragmentList != null) {
			return fragmentList.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return fragmentList != null ? fragmentList.size() : 0;
	}

	/**
	 * Keeps the caller's lists themselves rather than copies, so later edits to them show up in
	 * the pager.
	 */
	public void setFragmentList(List<Fragment> fragmentList, List<String> list) {
		this.fragmentList = fragmentList;
		this.list = list;
		notifyDataSetChanged();
	}

}
