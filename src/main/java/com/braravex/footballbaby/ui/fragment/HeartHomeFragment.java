/*
 * Builds the tab pager of heart lists from the user's stored labels, with one HeartChildFragment
 * per label, and passes tab reselection on to the page in view. The labels come from PersonCache
 * as a JSON list of MergeType. Each label's name becomes a tab title, and its id becomes the
 * child's tag.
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

public class HeartHomeFragment extends BaseViewPagerFragment implements TabReselectListener {

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void initData() {
        super.initData();
    }

    private List<String> titles() {
        List<String> mergeType = new ArrayList<>();
        String labels = PersonCache.getHeartTag();
        Map<String, String> maps = JsonParser.parseMap(labels);
        return UiHelper.extractMapItems(maps, false);
    }

    /**
     * If the stored label JSON fails to parse or holds no entries, the adapter gets empty fragment
     * and title lists, so the pager shows no tabs.
     */
    @Override
    protected void onSetupTabAdapter(TabsAdapter adapter) {
        List<Fragment> fragments = new ArrayList<>();
        String labels = PersonCache.getHeartTag();
        Map<String, String> maps = JsonParser.parseMap(labels);
        UiHelper.extractMapItems(maps, false);
        List<String> keyList = UiHelper.extractMapItems(maps, true);
        List<PublicSources.MergeType> mergeType = null;
        List<String> title = new ArrayList<>();
        try {
            mergeType = JsonParser.parseList(PersonCache.getUserHeartLabel(), PublicSources.MergeType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mergeType != null && mergeType.size() > 0) {
            for (int i = 0; i <
                    mergeType.size(); i++) {
                PublicSources.MergeType m = mergeType.get(i);
                title.add(m.name);
                Logger.info("---lable--->" + m.name);
                HeartChildFragment fragment = new HeartChildFragment();
                // Only current_index is set, so a child reads no collection mark and loads the
                // tag-filtered list for this id, with the invite header allowed.
                fragment.setArguments(getBundle(m.id + ""));
                fragments.add(fragment);
            }
        }
        adapter.setData(fragments, title);
    }


    private Bundle getBundle(String index) {
        Bundle bundle = new Bundle();
        bundle.putString("current_index", index);
        return bundle;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onTabReselect() {
        try {
            // Example: with 3 pages and position 5, the index is clamped to 2; with 0 pages it
            // becomes -1 and the method returns.
            int indexp = mViewPager.getCurrentItem();
            int fragmentCount = mTabsAdapter.getCount();
            // Keeps the pager position within the adapter's pages; with no page there is nothing
            // to reselect.
            if (indexp >= fragmentCount) {
                indexp = fragmentCount - 1;
            }
            if (indexp < 0) {
                return;
            }
            Fragment fragment = mTabsAdapter.getItem(indexp);
            if (fragment != null) {
                // Only pages that implement the listener are told. A missing pager or adapter
                // throws a NullPointerException, which is caught and ignored.
                if (fragment instanceof TabReselectListener) {
                    ((TabReselectListener) fragment).onTabReselect();
                }
            }
        } catch (NullPointerException e) {
        }
    }
}
