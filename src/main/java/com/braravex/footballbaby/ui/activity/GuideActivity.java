/*
 * Shows a first-run guide of four full-screen images in a ViewPager. A start button appears only
 * on the last page. Tapping it records in PersonCache that the guide was seen, opens MainActivity
 * and closes the guide. SamplePagerAdapter builds each page as a bare ImageView from a fixed
 * drawable array.
 */
package com.braravex.footballbaby.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.PersonCache;

public class GuideActivity extends BaseActivity {

    private ViewPager guide_viewpager;
    private TextView tv_start;

    @Override
    protected int getLayoutId() {
        return R.layout.news_guide;
    }

    @Override
    public void initView() {
        super.initView();
        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        guide_viewpager.setAdapter(new SamplePagerAdapter());
        tv_start = (TextView) findViewById(R.id.tv_start);

        guide_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last entry of sDrawables, so the button shows only on the final
                // page and hides again if the user swipes back. If pages are added or removed,
                // this index has to stay at sDrawables.length - 1.
                if (position == 3) {
                    tv_start.setVisibility(View.VISIBLE);
                    tv_start.setOnClickListener(GuideActivity.this);
                } else {
                    tv_start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                // The flag is stored before MainActivity opens. finish then removes the guide from
                // the back stack, so Back does not return to it.
                PersonCache.setGuideNews(true);
                ActivityLauncher.launchActivity(this, MainActivity.class);
                finish();
                break;
        }
    }

    static class SamplePagerAdapter extends PagerAdapter {

        /**
         * The order here is the page order; the count drives getCount and the start-button index.
         */
        private static final int[] sDrawables = {R.mipmap.page1, R.mipmap.page2,
                R.mipmap.page3, R.mipmap.page4};

        @Override
        public int getCount() {
            return sDrawables.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh ImageView filling the container; destroyItem removes it again.
            ImageView view = new ImageView(container.getContext());
            view.setImageResource(sDrawables[position]);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

    }
}
