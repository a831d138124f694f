package com.braravex.footballbaby.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braravex.footballbaby.http.api.BaseFragmentInterface;

/**
 * The fragments' base. lazyLoad runs when the fragment becomes visible in a pager after its view
 * was made.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentInterface, View.OnClickListener {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		onInitParams(args != null ? args : new Bundle());
	}

	/** The fragment's arguments, never null. */
	protected void onInitParams(Bundle bundle) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			lazyLoad();
		}
	}

	protected int getLayoutId() {
		return 0;
	}

	protected abstract void lazyLoad();

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}
}
