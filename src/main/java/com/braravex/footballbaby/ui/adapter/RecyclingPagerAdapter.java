package com.braravex.footballbaby.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The name older pagers use for {@link BasePagerAdapter}, whose page factory they call getView.
 */
public abstract class RecyclingPagerAdapter extends BasePagerAdapter {

	public abstract View getView(int position, View view, ViewGroup container);

	@Override
	public View createView(int position, View view, ViewGroup container) {
		return getView(position, view, container);
	}
}
