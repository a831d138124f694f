package com.braravex.footballbaby.ui.activity;

import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;

/**
 * 详情: the detail page of the old community home's rows, whose rows carry no data yet.
 */
public class HomeDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.home_detail;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title)).setText("详情");
    }
}
