/*
 * Shows a pager of full-size images taken from the "images" string array in the launching bundle,
 * opening on the page at "currentIndex". initView builds the pager adapter from that array.
 * initData then registers this activity as page listener, moves to the start page and calls
 * onPageSelected directly.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.BigMapPagerAdapter;
import com.braravex.footballbaby.ui.adapter.PhotoPagerAdapter;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class ShowBigMapActivity extends BaseActivity {
    private NoScrollViewPager view_pager;
    private String[] images = new String[0];
    private int currentIndex = 0;
    private PhotoPagerAdapter browserAdapter;
    private BigMapPagerAdapter showBigMapAdapter;
    private List<String> lists = new ArrayList<>();

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);

        images = bundle.getStringArray("images");
        currentIndex = bundle.getInt("currentIndex");
        // The bundle must contain images, because its length is read right away.
        Logger.info("----arrray---->" + images.length + "--->" + currentIndex);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_big_map;
    }


    @Override
    public void initView() {
        super.initView();
        view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        showBigMapAdapter = new BigMapPagerAdapter(images,this);
        view_pager.setAdapter(showBigMapAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        view_pager.setOnPageChangeListener(this);
        view_pager.setCurrentItem(currentIndex);
        // Called directly because moving to the page already shown, such as index 0 on a new
        // pager, raises no page-change event.
        onPageSelected(currentIndex);

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

    }


}
