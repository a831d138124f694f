package com.braravex.footballbaby.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.api.BaseFragmentInterface;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The fragments' base. lazyLoad runs when the fragment becomes visible in a pager after its view
 * was made.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentInterface, View.OnClickListener {

	protected Activity mActivity;
	/** The page's empty state (error_layout), where its layout has one. */
	protected EmptyLayout emptyLayout;
	/** Image options for heads and for photos. */
	protected DisplayImageOptions options = BaseActivity.imageOptions(R.mipmap.head_default);
	protected DisplayImageOptions options2 = BaseActivity.imageOptions(R.mipmap.heart_default);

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
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}
}
