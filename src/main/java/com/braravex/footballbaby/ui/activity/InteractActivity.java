/*
 * Shows the signed-in user's interactions as four tabbed pages, each a different fragment.
 * initView binds the views and creates the shared fragment list. initData then sets the four tab
 * labels, wires tab clicks to the pager and fills the adapter from getFragments. Every fragment
 * receives the logged-in uid from PersonCache, and the order of labels, fragments and pages must
 * match.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.FragmentListAdapter;
import com.braravex.footballbaby.ui.fragment.BabyInfoHouseFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoInteractFragment;
import com.braravex.footballbaby.ui.fragment.BabyPhotosFragment;
import com.braravex.footballbaby.ui.fragment.HeartChildFragment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.ui.widget.view.TabsViews;
import com.braravex.footballbaby.utils.PersonCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的互动
 */
public class InteractActivity extends BaseActivity {

    private TabsViews pt_baby_friend;
    private NoScrollViewPager viewPager;
    private ArrayList<String> lables = new ArrayList<String>();
    private EmptyLayout emptyLayout;
    private TextView app_title;
    private TextView base_right;
    private FragmentListAdapter homeAdapter;
    /**
     * Static and shared across instances. initView replaces it and getFragments appends to it, so
     * initView has to run before initData.
     */
    private static List<Fragment> fragmentList;

    @Override
    public void initView() {
        super.initView();
        pt_baby_friend = (TabsViews) findViewById(R.id.pt_baby_friend);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_baby_friend_viewpager);
        viewPager.setOnPageChangeListener(this);
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("我的互动");
        base_right = (TextView) findViewById(R.id.tv_base_right);
        fragmentList = new ArrayList<Fragment>();
    }

    @Override
    public void initData() {
        super.initData();
        // Label order is page order: label n must describe the fragment at index n of
        // getFragments.
        lables.add("礼物");
        lables.add("资讯");
        lables.add("福利");
        lables.add("互动");
        pt_baby_friend.setTitles(lables,false);
        pt_baby_friend.setActionTab(0);
        pt_baby_friend.setTabsOnClickLinstener(new TabsViews.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        homeAdapter = new FragmentListAdapter(getSupportFragmentManager(), getFragments());
        viewPager.setAdapter(homeAdapter);
    }

    /**
     * Builds the four pages, each given the logged-in uid. The second page also gets collection
     * "consult" and type 1. The third gets type 1 and a title, and the fourth gets type 1.
     */
    private List<Fragment> getFragments(){
        BabyInfoHouseFragment homeFragment00 = new BabyInfoHouseFragment ();
        Bundle bundle0 =new Bundle();
        bundle0.putInt("uid", PersonCache.getLogInId());
        homeFragment00.setArguments(bundle0);
        HeartChildFragment homeFragment11 = new HeartChildFragment ();
        Bundle bundle11 =new Bundle();
        bundle11.putInt("uid", PersonCache.getLogInId());
        bundle11.putString("collection","consult");
        bundle11.putInt("type", 1);
        homeFragment11.setArguments(bundle11);

        BabyPhotosFragment homeFragment22 = new BabyPhotosFragment ();
        Bundle bundle22 =new Bundle();
        bundle22.putInt("uid", PersonCache.getLogInId());
        bundle22.putString("title","tt");
        bundle22.putInt("type",1);
        homeFragment22.setArguments(bundle22);
        BabyInfoInteractFragment  homeFragment44 = new BabyInfoInteractFragment ();
        Bundle bundle44 = new Bundle();
        bundle44.putInt("uid", PersonCache.getLogInId());
        bundle44.putInt("type",1);
        homeFragment44.setArguments(bundle44);

        // The add order sets the page index: house 0, heart 1, photos 2, interact 3.
        fragmentList.add(homeFragment00);
        fragmentList.add(homeFragment11);
        fragmentList.add(homeFragment22);
        fragmentList.add(homeFragment44);
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baby_interact_person;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * ViewPager切换监听方法
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Moves the tab highlight to match the page that became current. Positions 0 to 3 map to
        // the same tab index, one for each fragment.
        if(position==0){
            pt_baby_friend.setActionTab(0);
        }else if(position==1){
            pt_baby_friend.setActionTab(1);
        }else if(position==2){
            pt_baby_friend.setActionTab(2);
        }else if(position==3){
            pt_baby_friend.setActionTab(3);
        }
    }
}
