/*
 * Builds the template tabs from the merge types that PersonCache holds as a JSON string, one tab
 * per type. Each tab is titled with the type's name and backed by a PlayChildFragment whose
 * "current_index" argument holds the type id, which the child sends as the tag of its template
 * list request. Reselecting a tab forwards the event to the shown child when that child implements
 * TabReselectListener.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braravex.footballbaby.http.base.TabReselectListener;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.bean.PublicSources;
import com.braravex.footballbaby.ui.suarez.BaseViewPagerFragment;
import com.braravex.footballbaby.ui.suarez.TabsAdapter;
import com.braravex.footballbaby.utils.PersonCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板
 */
public class PlayMouldFragment extends BaseViewPagerFragment implements TabReselectListener
{

    @Override
    public void initView(View view)
    {
        super.initView(view);

    }

    @Override
    public void initData()
    {
        super.initData();
    }

    @Override
    protected void onSetupTabAdapter(TabsAdapter adapter)
    {
        String merge = PersonCache.getUserMerge();
        try
        {
            // A parse failure or a null list throws inside this try, so the catch only logs it,
            // setData is never called and no tabs are set.
            List<PublicSources.MergeType> list = JsonParser.parseList(merge, PublicSources.MergeType.class);
            List<Fragment> fragment = new ArrayList<Fragment>();
            List<String> tabsString = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++)
            {
                PublicSources.MergeType mergeType = list.get(i);
                tabsString.add(mergeType.name);
                PlayChildFragment playChildFragment = new PlayChildFragment();
                // Example: a type with id 7 gives its child the argument string "7".
                playChildFragment.setArguments(getBundle("" + mergeType.id));
                fragment.add(playChildFragment);
            }
            // Titles and fragments are added in the same loop, so index i in both lists refers to
            // the same type.
            adapter.setData(fragment, tabsString);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private Bundle getBundle(String current)
    {
        Bundle bundle = new Bundle();
        bundle.putString("current_index", current);
        return bundle;
    }

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    public void onTabReselect()
    {
        // A NullPointerException, for example from a pager or adapter not yet set, is swallowed
        // and the reselect is ignored.
        try
        {
            // The adapter's page at the pager's position is the shown child; the manager's own
            // list drops pages the state adapter let go, so its order is not the pager's.
            int pagerPosition = mViewPager.getCurrentItem();
            // Clamps a stale position: with 3 pages, position 5 becomes 2; with no pages it
            // becomes -1 and the next check returns.
            if (pagerPosition >= mTabsAdapter.getCount())
                pagerPosition = mTabsAdapter.getCount() - 1;
            if (pagerPosition < 0)
                return;
            Fragment fragment = mTabsAdapter.getItem(pagerPosition);
            if (fragment != null && fragment instanceof TabReselectListener)
                ((TabReselectListener) fragment).onTabReselect();
        } catch (NullPointerException e)
        {
        }
    }


}
