/*
 * Lists the five main tabs in display order, each pairing an index, a title string resource, an
 * icon resource and the fragment class shown for it; the indices 0 to 4 follow declaration order.
 */
package com.braravex.footballbaby.ui.suarez;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.fragment.BabyHomeFragment;
import com.braravex.footballbaby.ui.fragment.HeartHomeFragment;
import com.braravex.footballbaby.ui.fragment.MsgHomeFragment;
import com.braravex.footballbaby.ui.fragment.PlayHomeFragment;

public enum MainTab {

	BABY(0, R.string.home_baby,R.drawable.main_baby_bg,
			BabyHomeFragment.class), HEARTS(1,R.string.home_heart,R.drawable.main_heart_bg ,
			HeartHomeFragment.class), QUICK(2, R.string.main_tab_name_quick,R.mipmap.main_add, null), PLAY(3,R.string.home_play, R.drawable.main_play_bg,
					PlayHomeFragment.class), MSG(4, R.string.home_msg,R.drawable.main_msg_bg,
					MsgHomeFragment.class);

	private MainTab(int idx, int titleRes, int iconRes, Class<?> cls) {
		this.index = idx;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.fragmentClass = cls;
	}



	private int index;
	private int titleRes;
	private int iconRes;
	private Class<?> fragmentClass;
	public int getIndex() {
		return index;
	}

	/**
	 * Enum constants are single shared instances, so each setter changes the value for every user
	 * of that constant for the rest of the process.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getNameResId() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public int getIconResId() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(Class<?> fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

}
