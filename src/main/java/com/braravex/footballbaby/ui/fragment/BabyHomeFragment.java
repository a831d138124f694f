/*
 * A top-level pager that makes one BabyFragment tab for each label in the cached baby-label JSON.
 * Each tab gets the label's id as "current_index" and the label's name as its title. onTabReselect
 * passes a reselect on to the current tab's fragment when that fragment implements
 * TabReselectListener. initView, initData and lazyLoad do nothing here, because the tabs load
 * their own data.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.base.TabReselectListener;
import com.braravex.footballbaby.ui.bean.PublicSources;
import com.braravex.footballbaby.ui.suarez.BaseViewPagerFragment;
import com.braravex.footballbaby.ui.suarez.TabsAdapter;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BabyHomeFragment extends BaseViewPagerFragment implements
		TabReselectListener {

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {

	}

	@Override
	protected void lazyLoad() {

	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		Map<String,String> labels = JsonParser.toMap(PersonCache.getUserTag());
		return UiHelper.extractMapItems(labels,false);
	}

	@Override
	public void onTabReselect() {
		// A NullPointerException anywhere in this block is caught and ignored, so a reselect that
		// comes before the pager and adapter exist does nothing.
		try {
			int index = mViewPager.getCurrentItem();
			Logger.info("---viewpager--->"+index);
			int count = getChildFragmentManager().getFragments().size();
			// The index is brought back into range when it equals the child fragment count; for
			// example, index 3 with 3 fragments becomes 2.
			if (index == count)
				index -= 1;
			Fragment mFragment = mTabsAdapter.getItem(index);
			if (mFragment != null && mFragment instanceof TabReselectListener) {
				Logger.info("---currentFragment--->"+index);
				((TabReselectListener) mFragment).onTabReselect();
			}
		} catch (NullPointerException e) {
		}
	}



	@Override
	protected void onSetupTabAdapter(TabsAdapter adapter) {
		Map<String,String> labels = JsonParser.toMap(PersonCache.getUserTag());
		List names = UiHelper.extractMapItems(labels,false);
		List age = UiHelper.extractMapItems(labels,true);
		List<String> titles = new ArrayList<>();
		List<PublicSources.MergeType> mergeTypes =null;
		try {
		 // If the cached labels cannot be parsed, mergeTypes stays null and the adapter gets empty
		 // lists, so no tabs are shown.
		 mergeTypes = JsonParser.parseList(PersonCache.getUserBabyLabel(), PublicSources.MergeType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Fragment> fragments = new ArrayList<Fragment>();
		if(null != mergeTypes && mergeTypes.size()>0){
			for(int i=0;i<mergeTypes.size();i++){
				PublicSources.MergeType mergeType =mergeTypes.get(i);
				titles.add(mergeType.name);
				Logger.info("---lable--->"+mergeType.name);
				BabyFragment babyFragment = new BabyFragment();
				// The numeric id is turned into a String because BabyFragment reads
				// "current_index" with getString and sends it as the "tag" parameter.
				babyFragment.setArguments(getBundle(mergeType.id+""));
				fragments.add(babyFragment);
			}
		}
		// titles and fragments are built in the same loop, so the title at index i belongs to the
		// fragment at index i.
		adapter.setData(fragments, titles);
	}

	/**
	 * The key has to match the one BabyFragment.onInitParams reads.
	 */
	private Bundle getBundle(String index) {
		Bundle bundle = new Bundle();
		bundle.putString("current_index", index);
		return bundle;
	}
}
