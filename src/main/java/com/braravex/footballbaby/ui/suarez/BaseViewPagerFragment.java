/*
 * Builds a tabbed pager screen. onCreateView inflates a layout that holds a tab strip, a ViewPager
 * and an EmptyLayout. It wraps the pager in a TabsAdapter that installs itself on the pager, then
 * lets subclasses tune the pager and fill the adapter before the strip is bound.
 */
package com.braravex.footballbaby.ui.suarez;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.PagerSlidingTabStrip1;
import com.braravex.footballbaby.utils.Logger;

public abstract class BaseViewPagerFragment extends BaseFragment {

	protected PagerSlidingTabStrip1 mTabStrip;

	protected ViewPager mViewPager;

	protected TabsAdapter mTabsAdapter;

	protected EmptyLayout mErrorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.base_viewpage_fragment, null);

		mTabStrip = (PagerSlidingTabStrip1) root.findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) root.findViewById(R.id.pager);
		Logger.info("-----mViewPager----------->"+mViewPager);
		mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);

		// The adapter is created before setScreenPageLimit and onSetupTabAdapter run, so overrides
		// of both can rely on mTabsAdapter and mViewPager already being set.
		mTabsAdapter = new TabsAdapter(getChildFragmentManager(), mTabStrip,
				mViewPager);

		setScreenPageLimit();

		onSetupTabAdapter(mTabsAdapter);

		// This is bound last, after the subclass has had its chance to fill the adapter.
		mTabStrip.setViewPager(mViewPager);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	protected abstract void onSetupTabAdapter(TabsAdapter adapter);

	/**
	 * 缓存fragment view 如果超过缓存数量，则回调Fragment的onDestroyView.
	 */
	protected void setScreenPageLimit() {
	}
}
