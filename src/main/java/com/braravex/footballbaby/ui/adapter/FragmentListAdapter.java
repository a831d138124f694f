/*
 * Pages a ViewPager through a caller-supplied list of fragments, one page per entry, with optional
 * titles matched by index. Both lists are kept by reference as passed in. updateData swaps the two
 * lists and calls notifyDataSetChanged so the pager reads getCount and the titles again.
 */
package com.braravex.footballbaby.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentListAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position without a title, as with the two-argument constructor's empty list, falls
        // back to the superclass title.
        return titles != null && position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        // A null list returns null here, but getCount then reports 0, so no position is valid to
        // ask for.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    public void updateData(List<Fragment> fragments,List<String> titles){
        this.fragments = fragments;
        // Titles may be null; getPageTitle then falls back to the superclass for every page.
        this.titles = titles;
        notifyDataSetChanged();
    }
}
