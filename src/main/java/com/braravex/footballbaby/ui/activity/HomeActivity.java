/*
 * Community home screen with a draggable side menu, a PagerSlidingTabStrip1 bound to a pager of
 * HomeChildFragment pages, and two text links that open other screens. initView binds views and
 * builds an adapter over an empty fragment list. initData replaces that adapter before it is
 * attached: it fills lables from titles(), creates one fragment per label, installs the new
 * adapter and binds the strip to the pager. titles() must run before getFragments, since the
 * fragment count comes from lables.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.HomePagerAdapter;
import com.braravex.footballbaby.ui.fragment.HomeChildFragment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.ui.widget.view.PagerSlidingTabStrip1;
import com.braravex.footballbaby.utils.DragLayout;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private PagerSlidingTabStrip1 sc_home_titles;
    private HomePagerAdapter homeAdapter;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragmentList;
    private EmptyLayout loadingView;
    private DragLayout dl;
    private ImageView iv_icon;
    private View v_slidingmenu;
    private TextView tv_h,tv_info;
    /**
     * Tab labels; replaced by titles() and passed to each HomePagerAdapter along with the
     * fragments.
     */
    private List<String>  lables = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    private void initDragLayout() {
        dl = (DragLayout)findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }
            @Override
            public void onClose() {
            }
            @Override
            public void onDrag(float percent) {
                // Icon alpha is 1 - percent, so a menu 0.6 open leaves the icon at 0.4.
                ViewHelper.setAlpha(iv_icon, 1 - percent);
            }
        });
        // The menu starts closed; the icon click opens it.
        dl.close();
    }
    @Override
    public void initView() {
        initDragLayout();
        iv_icon = ((ImageView) findViewById(R.id.iv_home_drag));//左侧菜单
        iv_icon.setOnClickListener(this);
        v_slidingmenu = findViewById(R.id.v_slidingmenu);
        sc_home_titles = (PagerSlidingTabStrip1) findViewById(R.id.sc_home_titles);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_home);
        fragmentList = new ArrayList<>();
        // Built over an empty fragment list and the initial lables; initData replaces it before
        // any adapter is set on the pager.
        homeAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragmentList, lables);


        tv_h = (TextView) findViewById(R.id.tv_h);
        tv_h.setOnClickListener(this);
        loadingView = (EmptyLayout) findViewById(R.id.error_layout);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must come first: it replaces lables, which getFragments counts and the new adapter
        // receives.
        titles();
        homeAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragments(0), lables);
        viewPager.setAdapter(homeAdapter);
        // The strip is bound only after the pager has its adapter.
        sc_home_titles.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Builds a fresh list with one HomeChildFragment per label, each given its index as an int
     * under current_index (0 to 10 after titles()). It also hides the loading overlay and stores
     * the list in fragmentList.
     */
    private List<Fragment> getFragments(int type){
        fragmentList = new ArrayList<>();
        for (int i = 0; i < lables.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("current_index", i);
            HomeChildFragment homeFragment = new HomeChildFragment();
            homeFragment.setArguments(bundle);
            fragmentList.add(homeFragment);
        }
        Logger.i("---fragmentList--->" + fragmentList.size());
        loadingView.setErrorType(EmptyLayout.HIDE_LAYOUT);
        return fragmentList;
    }
    private List<String>  titles() {
        List<String> list = new ArrayList<>();
        list.add("最热");
        list.add("官方");
        list.add("活动");
        list.add("八卦新闻");
        list.add("开堂讲课");
        list.add("即时动态");
        list.add("足球魔方");
        list.add("八卦新闻1");
        list.add("开堂讲课1");
        list.add("即时动态1");
        list.add("足球魔方1");

        // Clears the list object that the initView adapter holds, then points the field at the new
        // one.
        lables.clear();
        lables = list;
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_home_drag://起始开关
                dl.open();
                break;
            case R.id.tv_h:
                // tv_h opens CommentReplyActivity and tv_info opens FindPwdActivity.
                ActivityLauncher.launchActivity(this,CommentReplyActivity.class);
                break;
            case R.id.tv_info:
                ActivityLauncher.launchActivity(this,FindPwdActivity.class);
                break;
        }

    }
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
        super.onPageScrollStateChanged(arg0);
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        super.onPageScrolled(arg0, arg1, arg2);
    }
}
