package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment tab host in which one tab (the no-change tag) does not switch the content: tapping
 * it leaves the current tab as it is.
 */
public class MyFragmentTabHost extends FragmentTabHost {
	private final List<String> tags = new ArrayList<String>();
	private String noTabChangedTag;

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoTabChangedTag(String tag) {
		noTabChangedTag = tag;
	}

	@Override
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tags.add(tabSpec.getTag());
		super.addTab(tabSpec, clss, args);
	}

	@Override
	public void setCurrentTab(int index) {
		if (index >= 0 && index < tags.size() && tags.get(index).equals(noTabChangedTag)) {
			return;
		}
		super.setCurrentTab(index);
	}
}
