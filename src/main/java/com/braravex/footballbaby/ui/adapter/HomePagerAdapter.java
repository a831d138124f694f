/*
 * Adds nothing to FragmentListAdapter: both constructors pass the fragments, with or without page
 * titles, straight on.
 */
package com.braravex.footballbaby.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The name older screens use for {@link FragmentListAdapter}.
 */
public class HomePagerAdapter extends FragmentListAdapter {

	public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

	public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm, fragments, titles);
	}
}
