/*
 * Shows a paged grid of UserConsult entries for the user id passed in the arguments. Pulling down
 * reloads the grid, and pulling up or scrolling to the end loads more. Every load goes through
 * getConsult, which sends destID and pageNo, then appends the parsed page and advances pageNo on
 * success. isLoading lets only one request run at a time; callers that arrive meanwhile just end
 * the refresh animation. Tapping an entry opens its detail screen with the same uid.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.ConsultListAdapter;
import com.braravex.footballbaby.ui.bean.UserConsult;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝咨询
 */
public class BabyInfoConsultFragment extends BaseFragment {

	private int pageNo = 1;
	/**
	 * Set when a request is sent and cleared in both callbacks. getConsult and the pull-down
	 * handler return early while it is true.
	 */
	private boolean isLoading;
	/**
	 * uid and type are read in initView and initData, so their bundle values take effect only if
	 * onInitParams has run before onCreateView.
	 */
	private int uid = 0;
	private List<UserConsult> consults;
	private ConsultListAdapter consultAdapter;
	private PullToRefreshGridView gv_baby_info_consult;
	private TextView tv_baby_info_height;
	private boolean firstFlag = true;
	private int type = 0;

	@Override
	protected void onInitParams(Bundle parms) {
		super.onInitParams(parms);
		uid = parms.getInt("uid");
		type = parms.getInt("type");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.baby_info_consult_fragment, container, false);
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		gv_baby_info_consult = (PullToRefreshGridView) view.findViewById(R.id.gv_baby_info_consult);
		// BOTH enables pull-down and pull-up, which go to the two refresh callbacks below.
		gv_baby_info_consult.setMode(PullToRefreshBase.Mode.BOTH);
		consults = new ArrayList<UserConsult>();
		consultAdapter = new ConsultListAdapter(consults, getActivity(), uid);
		gv_baby_info_consult.setAdapter(consultAdapter);
		tv_baby_info_height = (TextView) view.findViewById(R.id.tv_baby_info_height);
		// A type of 1 hides the height line; any other value, including the default 0, shows it.
		if (type == 1) {
			tv_baby_info_height.setVisibility(View.GONE);
		} else {
			tv_baby_info_height.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		super.initData();
		gv_baby_info_consult.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				getConsult(uid);
			}
		});

		// 设置点击事件
		gv_baby_info_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserConsult heart = consults.get(position);
			}
		});

		gv_baby_info_consult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A page still loading would land in the cleared list, so the pull waits for it.
				if (isLoading) {
					gv_baby_info_consult.onRefreshComplete();
					return;
				}
				// Unlike the scroll and pull-up paths, a pull-down empties the grid before the
				// request, so page 1 starts from an empty list.
				pageNo = 1;
				consults.clear();
				consultAdapter.notifyDataSetChanged();
				getConsult(uid);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getConsult(uid);
			}
		});

		gv_baby_info_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				Logger.info("-------i--->" + i);
				// Position i indexes consults directly, with no offset.
				UserConsult consult = consults.get(i);
				ActivityLauncher.openHeartDetail(getActivity(), consult.id, uid);
			}
		});
		// Initial load of page 1, after all listeners are in place.
		pageNo = 1;
		getConsult(uid);
	}

	private void getConsult(int destId) {
		// Ending the refresh here stops the pull indicator when the request is skipped.
		if (isLoading) {
			gv_baby_info_consult.onRefreshComplete();
			return;
		}
		isLoading = true;
		HttpTask task = new HttpTask(getActivity(), AppConfig.INFORMATION_URL);
		RequestParams params = new RequestParams();
		params.put("destID", destId);
		params.put("page", pageNo);
		if (firstFlag) {
			emptyLayout.setVisibility(View.VISIBLE);
			firstFlag = false;
		}

		task.request(params, false, new HttpCallback() {

			@Override
			public void success(String data) {
				// Cleared first, so a later call is accepted even if the parsing below throws.
				isLoading = false;
				emptyLayout.setVisibility(View.GONE);
				try {
					if (data != null) {
						List<UserConsult> heartTemp = JsonParser.parseList(data, UserConsult.class);
						if (heartTemp != null) {
							consults.addAll(heartTemp);
							consultAdapter.setConsults(consults);
						}
					} else {
						UiHelper.showToast(getActivity(), "暂无数据");
					}
					// NODATA is set only when nothing has been loaded at all. A later empty
					// page keeps the existing rows.
					if (consults == null || consults.size() <= 0) {
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					}
					// Advances even when data is null or the page was empty, so the next load asks
					// for the following page. A parse exception skips it.
					pageNo++;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					gv_baby_info_consult.onRefreshComplete();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				// A failed page leaves pageNo unchanged, so the next pull-up asks for the same
				// page again.
				isLoading = false;
				emptyLayout.setVisibility(View.GONE);
				if (consults == null || consults.size() <= 0) {
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				gv_baby_info_consult.onRefreshComplete();
				UiHelper.showToast(getActivity(), error.getErrorMessage());
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.baby_info_consult_fragment;
	}

	@Override
	protected void lazyLoad() {

	}
}
