/*
 * Shows the user's collected posts in a pull-to-refresh list, page by page, and opens a post's
 * detail when it is tapped. getHeartList sends the current pageNo; on success it appends the
 * parsed items to heartList and advances pageNo. initData, pull-down and the "deleteHeart" event
 * start again from page 1, and the last two also clear the list first. Reaching the last item or
 * pulling up fetches the next page. The fragment is registered with EventBus from onCreate to
 * onDestroy, so onEvent can only arrive in that span.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.HeartAdapter;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BabyCollectionFragment extends BaseFragment {


	private TextView app_title;



	/**
	 * Next page to request. It starts at 1, goes up by one after each successful response and goes
	 * back to 1 whenever the list is reloaded.
	 */
	private int pageNo = 1;

	private PullToRefreshListView pull_refresh_listview;
	private ListView listView;
	private HeartAdapter heartAdapter;
	private List<Heart> heartList;
	private View baby_collection_header;
	/**
	 * True until the first getHeartList call, so the inherited emptyLayout is shown as a loading
	 * view only for the very first request.
	 */
	private boolean firstFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_baby_collection,
				null);
		// initView has to run before initData, because the request started by initData calls into
		// heartAdapter and pull_refresh_listview, which initView creates.
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		app_title = (TextView) view.findViewById(R.id.app_title);
		app_title.setText("我的收藏");

		baby_collection_header = view.findViewById(R.id.baby_collection_header);
		baby_collection_header.setVisibility(View.GONE);
		heartList = new ArrayList<>();
		pull_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_listview);
		pull_refresh_listview
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Scrolling to the bottom loads the page after the last one received,
						// because pageNo was already advanced by the previous success.
						getHeartList();
					}
				});

		pull_refresh_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is reset and the rows are cleared before fetching, so page 1
						// replaces the old items instead of being appended after them.
						pageNo = 1;
						heartList.clear();
						heartAdapter.notifyDataSetChanged();
						getHeartList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getHeartList();
					}
				});
		listView = pull_refresh_listview.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions here are one higher than heartList indexes, so tapping position 1
                // opens heartList.get(0).
                Heart heart = heartList.get(position-1);
                Logger.info("-----heart----->"+position);
                ActivityLauncher.openHeartDetail(getActivity(),heart.id,heart.uid);
			}
		});
		// The refresh listener above refers to heartAdapter, but it only runs on a later user
		// gesture, by which time this adapter exists.
		heartAdapter = new HeartAdapter(heartList,getActivity());
		listView.setAdapter(heartAdapter);

	}

	@Override
	public void initData() {
		super.initData();

		pageNo= 1;
		getHeartList();
	}

	@Override
	protected void lazyLoad() {
		
	}

	/** A post deleted on its detail screen leaves the collection: the list reloads from page 1. */
	public void onEvent(String event) {
		if ("deleteHeart".equals(event)) {
			pageNo = 1;
			heartList.clear();
			heartAdapter.notifyDataSetChanged();
			getHeartList();
		}
	}

	@Override
	protected void onInitParams(Bundle parms) {
		super.onInitParams(parms);
	}


	private void getHeartList() {
		HttpTask ht = new HttpTask(getActivity(), AppConfig.COLLECT_LIST_URL);
		RequestParams params = new RequestParams();
		params.put("page", pageNo);

		// Only the first call shows the loading view, and clearing the flag here keeps later page
		// loads from covering the list.
		if (firstFlag) {
			emptyLayout.setVisibility(View.VISIBLE);
			firstFlag = false;
		}
		ht.execute(params, false, new HttpCallback() {

			@Override
			public void fail(VolleyTaskError error) {
				emptyLayout.setVisibility(View.GONE);
				// NODATA is set only while nothing is loaded. A failed next-page load keeps
				// the items already shown.
				if(null == heartList || heartList.size()<=0){
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				pull_refresh_listview.onRefreshComplete();
				UiHelper.showToast(getActivity(), error.getMessage());
			}

			@Override
			public void success(String json) {
				emptyLayout.setVisibility(View.GONE);
				try {
					// A null body adds nothing and shows a toast, yet pageNo still advances below.
					// For example, an empty reply for page 3 makes the next request ask for page
					// 4.
					if (null != json) {
						List<Heart> hearts = JsonParser.parseList(json,
								Heart.class);
						if (null != hearts) {
							heartList.addAll(hearts);
							heartAdapter.setHearts(heartList);
						}
					}else{
						UiHelper.showToast(getActivity(), "暂无数据");
					}
					
					// The empty state is set only when no items are held at all, so an empty later
					// page keeps the earlier rows on screen.
					if(null == heartList || heartList.size()<=0){
						emptyLayout.setErrorType(EmptyLayout.NODATA);
					}

					// When parsing throws, control jumps to the catch block and this increment is
					// skipped, so the same page is requested again next time.
					pageNo++;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs on both the normal path and the exception path, so the pull
					// indicator is always dismissed after a success callback.
					pull_refresh_listview.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


}
