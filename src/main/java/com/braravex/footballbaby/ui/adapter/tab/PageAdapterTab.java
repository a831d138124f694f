/*
 * Fixed set of four tabs, each tying a position to the Fragment class that fills it and a string
 * resource for its title; fragmentId simply repeats the position.
 */
package com.braravex.footballbaby.ui.adapter.tab;

import android.support.v4.app.Fragment;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.fragment.BabyInfoConsultFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoInteractFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoPhotosFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoProfileFragment;

public enum PageAdapterTab {
	
	
	 PAGE_TAB1(0, BabyInfoProfileFragment.class,
				R.string.baby_info_profile),
	 
	 PAGE_TAB2(1, BabyInfoConsultFragment.class,
				R.string.baby_info_consult), 
	
	PAGE_TAB3(2, BabyInfoPhotosFragment.class,
			R.string.baby_info_photos),
				
	PAGE_TAB4(3, BabyInfoInteractFragment.class,
				R.string.baby_info_interact);
				
	
	
	public final int tabIndex;// 页面的ID
	public final Class<? extends Fragment> clazz;// 页面对应的Fragment
	public final int resId;// 页面的标题
	public final int fragmentId;// 即界面的id

	private PageAdapterTab(int tabIndex,
			Class<? extends Fragment> clazz, int resId) {
		this.tabIndex = tabIndex;
		this.clazz = clazz;
		this.resId = resId;
		// fragmentId always equals tabIndex, so PAGE_TAB3 gives 2 for both.
		this.fragmentId = tabIndex;
	}

	/**
	 * Linear scan over the constants; an index with no tab, such as 4 or -1, returns null, so
	 * callers must check.
	 */
	public static final PageAdapterTab fromTabIndex(int tabIndex) {
		for (PageAdapterTab tab : PageAdapterTab.values()) {
			if (tab.tabIndex == tabIndex)
				return tab;
		}
		return null;
	}
	
}
