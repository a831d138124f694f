package com.braravex.footballbaby.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.api.BaseViewInterface;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The screens' base: reads the intent's extras, shows the screen's layout, then looks up its views
 * and loads its data. The title bar's back button (tv_base_back) closes the screen.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, BaseViewInterface {

	/** The screen's empty state (error_layout), where its layout has one. */
	protected EmptyLayout emptyLayout;
	/** Image options for heads and for photos. */
	protected DisplayImageOptions options = imageOptions(R.mipmap.head_default);
	protected DisplayImageOptions options2 = imageOptions(R.mipmap.heart_default);

	static DisplayImageOptions imageOptions(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		onInitParams(extras != null ? extras : new Bundle());
		setContentView(getLayoutId());
		emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		View back = findViewById(R.id.tv_base_back);
		if (back != null) {
			back.setOnClickListener(this);
		}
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
		if (v.getId() == R.id.tv_base_back) {
			finish();
		}
	}

	/** Hides the keyboard. */
	protected void closeInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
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
