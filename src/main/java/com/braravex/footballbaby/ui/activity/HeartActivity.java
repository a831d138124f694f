/*
 * Community screen with a draggable side menu, a horizontally scrolling tab bar and a pager of
 * HeartChildFragment pages, one per title. initView wires the drag layout, fills the TabsView from
 * titlesHeart() and hooks up the pager; titlesHeart() also replaces the list field. initData then
 * builds one fragment per entry of that list, so it needs initView to have run first. Tab clicks,
 * radio checks and page changes keep the tab bar and pager on the same position and scroll the
 * title strip toward the chosen tab.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.HomePagerAdapter;
import com.braravex.footballbaby.ui.fragment.HeartChildFragment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.ui.widget.view.TabsView;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.DragLayout;
import com.braravex.footballbaby.utils.Logger;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页,心跳
 */
public class HeartActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private HorizontalScrollView sc_home_titles;
    private TabsView tabsView;
    private EmptyLayout loadingView;
    private DragLayout dl;
    private ImageView iv_icon;
    private View v_slidingmenu;
    private TextView tv_h;
    /**
     * Tab titles; replaced by titlesHeart() and read by initData to size the pager.
     */
    private List<String>  list = new ArrayList<>();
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
                // The icon fades as the menu opens: percent 0.25 gives alpha 0.75, and fully open
                // gives 0.
                ViewHelper.setAlpha(iv_icon, 1 - percent);
            }
        });
        // The menu starts closed; onClick opens it from the icon.
        dl.close();
    }
    @Override
    public void initView() {
        initDragLayout();
        iv_icon = ((ImageView) findViewById(R.id.iv_home_drag));//左侧菜单
        iv_icon.setOnClickListener(this);
        v_slidingmenu = findViewById(R.id.v_slidingmenu);
        loadingView = (EmptyLayout) findViewById(R.id.error_layout);
        sc_home_titles = (HorizontalScrollView) findViewById(R.id.sc_home_titles);
        tabsView = (TabsView) findViewById(R.id.tabsView);
        // titlesHeart() runs here, so list holds seven titles before initData reads it.
        tabsView.setTitles(titlesHeart(), true,R.color.white, R.color.black,R.color.grey_line_color);
        tabsView.setActionTab(0);
        tabsView.setTabsOnClickListener(new TabsView.TabsViewOnClickListener() {
            @Override
            public void onClick(int position, TextView v) {
                UiHelper.showToast(HeartActivity.this, "---->" + position + "-->" + v.getText().toString());
                // Both the pager and the title strip follow the tapped tab.
                viewPager.setCurrentItem(position);
                int left = v.getLeft();
                int scrollX = sc_home_titles.getScrollX();
                // The tab's left edge relative to the visible part of the strip: left 300 with
                // scrollX 100 gives 200, which is then used as the new absolute scroll position.
                int leftScreen = left-scrollX;
                Logger.i("---left---->" + left + "---scrollX--->" + scrollX + "--leftScreen--->" + leftScreen + "--->"+ii);
                sc_home_titles.smoothScrollTo(leftScreen, 0);
            }
        });
        for (int i = 0; i < list.size(); i++) {
        }

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_home);
        // The activity itself is the page listener, so swipes come back through onPageSelected.
        viewPager.setOnPageChangeListener(this);
        tv_h = (TextView) findViewById(R.id.tv_h);
        tv_h.setText("心跳");
    }

    @Override
    public void initData() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // One page per title, seven after initView, each given its index as a string, e.g. "3" for
        // the fourth tab.
        for (int i = 0; i < list.size(); i++) {
            HeartChildFragment childFragment = new HeartChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("current_index", String.valueOf(i));
            childFragment.setArguments(bundle);
            fragmentList.add(childFragment);
        }

        Logger.i("---fragmentList--->" + fragmentList.size());
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        //默认选中第一项
        if(list.size()>0)viewPager.setCurrentItem(0);
        // Hides the loading overlay once the pager has its adapter.
        loadingView.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private List<String>  titlesHeart() {
        List<String> list = new ArrayList<>();
        list.add("高颜值");
        list.add("坏姐姐日记");
        list.add("最爱吃货");
        list.add("小清新");
        list.add("开堂讲课");
        list.add("即时动态");
        list.add("足球魔方");
        // Clears the old list object, then points the field at the new one; anything still holding
        // the old list sees it empty.
        this.list.clear();
        this.list = list;
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_home_drag://起始开关
                dl.open();
                break;
        }

    }
    /**
     * Written into the log line of each tab click.
     */
    private int ii = 0;
    private int rWidth;
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps the highlighted tab in step with the page swiped to.
        tabsView.setActionTab(position);

        UiHelper.showToast(HeartActivity.this, "--position-->" + tabsView.getChildCount());
        // The second toast appears only when the tab bar has a child at that position.
        if (tabsView != null && tabsView.getChildCount() > position) {
            UiHelper.showToast(HeartActivity.this, "--position-->" + position);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        int position = group.getCheckedRadioButtonId();
        UiHelper.showToast(this,"--->"+radioButton.getText().toString() + "---->" + position);
        viewPager.setCurrentItem(position);
        int left = radioButton.getLeft();
        int scrollX = sc_home_titles.getScrollX();
        int leftScreen = left-scrollX;
        Logger.i("---left---->" + left + "---scrollX--->" + scrollX + "--leftScreen--->" + leftScreen + "---width---->"+ rWidth);
        // Scrolls as a tab click does but shifted left by rWidth: left 300, scrollX 100 and rWidth
        // 50 give 150.
        sc_home_titles.smoothScrollTo(leftScreen-rWidth, 0);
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
