package com.braravex.footballbaby.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.braravex.footballbaby.http.api.BaseViewInterface;

/**
 * The screens' base: reads the intent's extras, shows the screen's layout, then looks up its views
 * and loads its data.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, BaseViewInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		onInitParams(extras != null ? extras : new Bundle());
		setContentView(getLayoutId());
		initView();
		initData();
	}

	protected abstract int getLayoutId();

	/** The intent's extras, never null. */
	protected void onInitParams(Bundle bundle) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
}
