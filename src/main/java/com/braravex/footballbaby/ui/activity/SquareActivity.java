/*
 * Shows a square screen with a drag-out side menu, a horizontally scrolling row of tab titles and
 * a pager holding one SquareChildFragment per title. initView fills the shared title list through
 * titlesHeart, and initData then builds one page for each entry, so initData must run after
 * initView or the pager gets no pages. Tab clicks and radio changes move the pager and scroll the
 * title row toward the chosen tab. The activity is its own page-change listener, and page changes
 * move the tab highlight back to match the pager.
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
import com.braravex.footballbaby.ui.fragment.SquareChildFragment;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.ui.widget.view.TabsView;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.DragLayout;
import com.braravex.footballbaby.utils.Logger;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SquareActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_h;
	private DragLayout dl;
	private ImageView iv_icon;
	private View v_slidingmenu;
	private HorizontalScrollView sc_home_titles;
	private TabsView tabsView;
	private NoScrollViewPager viewPager;
	/**
	 * Holds the current tab titles; titlesHeart replaces it, and its size sets how many pages
	 * initData creates.
	 */
	private List<String> list = new ArrayList<String>();
	private int ii = 0;
	private int rWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home;
	}

	/**
	 * The listener below reads iv_icon, which is assigned after this call, but it only fires on a
	 * drag once initView has finished.
	 */
	private void initDragLayout() {
		dl = (DragLayout) findViewById(R.id.dl);
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onDrag(float percent) {
				// Fades the menu icon as the menu opens, e.g. percent 0.25 gives alpha 0.75 and a
				// fully open menu gives 0.
				ViewHelper.setAlpha(iv_icon, 1 - percent);
			}
		});
		// Starts with the side menu closed.
		dl.close();
	}

	@Override
	public void initView() {
		initDragLayout();
		iv_icon = (ImageView) findViewById(R.id.iv_home_drag);
		iv_icon.setOnClickListener(this);
		v_slidingmenu = findViewById(R.id.v_slidingmenu);
		sc_home_titles = (HorizontalScrollView) findViewById(R.id.sc_home_titles);
		tabsView=(TabsView) findViewById(R.id.tabsView);
		
		// titlesHeart also replaces this.list, so the same seven titles feed both the tab row and
		// the pages built in initData.
		tabsView.setTitles(this.titlesHeart(), true, R.color.white, R.color.black, R.color.grey_line_color);
		tabsView.setActionTab(0);
    	
		tabsView.setTabsOnClickListener(new TabsView.TabsViewOnClickListener() {  
        	@Override 
        	public void onClick(int index, TextView c) {
        		UiHelper.showToast(SquareActivity.this, "---->"+index+"-->"+c.getText().toString());
        		 // viewPager is assigned further down, and this runs only on a later click, so by
        		 // then it is set.
        		 viewPager.setCurrentItem(index);
        		 int left=c.getLeft();
        		 int scrollX= sc_home_titles.getScrollX();
        		 // This is the tab's offset from the visible left edge. For example, a tab at left
        		 // 300 with the row scrolled by 120 gives 180, and the row moves by that much.
        		 int leftScreen=left-scrollX;
        		 Logger.i("---left---->"+left+"---scrollX--->"+scrollX+"--leftScreen--->"+leftScreen+"--->"+ii);
        		 sc_home_titles.smoothScrollBy(leftScreen, 0);
        	} 
        });
        	
		for(int i =0;i<list.size();i++){
		     }
		viewPager = (NoScrollViewPager) findViewById(R.id.vp_home);
		// Routes page changes to this activity's onPageSelected and related overrides.
		viewPager.setOnPageChangeListener(this);
		tv_h = (TextView) findViewById(R.id.tv_h);
		tv_h.setText("广场");
	}

	@Override
	public void initData() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Each page gets its own index under "current_index" so the fragment knows which title it
		// belongs to.
		for (int i = 0; i < list.size(); i++) {
			SquareChildFragment f = new SquareChildFragment();
			Bundle b = new Bundle();
			b.putInt("current_index", i);
			f.setArguments(b);
			fragmentList.add(f);
		}
		Logger.i("---fragmentList--->" + fragmentList.size());
		HomePagerAdapter adapter = new HomePagerAdapter(
				getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		// setCurrentItem is only called when at least one page exists.
		if (list.size() > 0) {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private List<String> titlesHeart(){
		List<String> list = new ArrayList<String>();
		list.add("高颜值");
		list.add("坏姐姐日记");
		list.add("最爱吃货");
		list.add("小清新");
		list.add("开堂讲课");
		list.add("即时动态");
		list.add("足球魔方");
		
		// Empties the old list object, then points the field at the new one, so later reads of
		// this.list see exactly these titles.
		this.list.clear();
		this.list=list;
		
		return list;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_home_drag:
			dl.open();
			break;

		default:
			break;
		}
	}
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Keeps the highlighted tab in line with a page change made by swiping.
		tabsView.setActionTab(position);
		UiHelper.showToast(this, "--position-->"+tabsView.getChildCount());
		if(tabsView!=null&&tabsView.getChildCount()>position){
			UiHelper.showToast(this, "--position-->"+position);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		super.onCheckedChanged(group, checkedId);
		RadioButton radio = (RadioButton) findViewById(checkedId);
		// The button's index in the group is used as the page index, so buttons and pages must be
		// in the same order.
		int position = group.indexOfChild(radio);
		UiHelper.showToast(this, "--->"+radio.getText().toString()+"---->"+position);
		viewPager.setCurrentItem(position);
		int left=radio.getLeft();
		int scrollX= sc_home_titles.getScrollX();
		int leftScreen=left-scrollX;
		Logger.i("---left---->"+left+"---scrollX--->"+scrollX+"--leftScreen--->"+leftScreen+"---width---->"+rWidth);
		// Leaves the chosen button rWidth pixels from the left edge, e.g. left 400, scrollX 100
		// and rWidth 80 scroll the row by 220.
		sc_home_titles.smoothScrollBy(leftScreen-rWidth, 0);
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
