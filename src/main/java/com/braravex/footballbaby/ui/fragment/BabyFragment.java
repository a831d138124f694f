/*
 * Shows the users for one tag in a pull-to-refresh staggered grid, loading one page at a time; the
 * tag comes from the "current_index" argument read in onInitParams. getBabyImage lets only one
 * request run at a time by using isLoading. A successful request appends to userShows and advances
 * pageNo. Tapping a cell stores that UserShow and opens its detail. Later "head" or "nickname"
 * EventBus events copy the cached profile values into the stored item and redraw the grid. The
 * fragment listens on EventBus from onCreate to onDestroy.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.BabyListAdapter;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.gridwater.StaggeredGridView;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.braravex.footballbaby.ui.widget.waterfall.util.ImageFetcher;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BabyFragment extends BaseFragment {

	/**
	 * Next page to request. It is advanced after every successful response, including one with no
	 * items, and reset to 1 before a reload.
	 */
	private int pageNo = 1;
	/**
	 * Set when a request starts and cleared in both callbacks. While it is set, any further load
	 * request only stops the refresh indicator and sends nothing.
	 */
	private boolean isLoading;
	private StaggeredGridView mGridView;
	private PullToRefreshGridView gv_baby_info;
	private View footerView;
	private TextView xlistview_footer_hint_textview;
	private ProgressBar xlistview_footer_progressbar;
	private TabWidget tabWidget;

	private BabyListAdapter babyChildAdapter;
	private List<UserShow> userShows = new ArrayList<>();

	private ImageFetcher mImageFetcher;
	int touchSlop = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.baby_fragment, container,
				false);

		initView(rootView);
		initData();
		return rootView;
	}

	/**
	 * 当前加载的频道
	 */
	private String current_index;

	@Override
	protected void onInitParams(Bundle parms) {
		super.onInitParams(parms);
		current_index = parms.getString("current_index");

	}

	@Override
	public void initView(View view) {
		super.initView(view);

		mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);

		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.xlistview_footer, null);
		footerView.setVisibility(View.VISIBLE);
		xlistview_footer_progressbar = (ProgressBar) footerView
				.findViewById(R.id.xlistview_footer_progressbar);
		xlistview_footer_hint_textview = (TextView) footerView
				.findViewById(R.id.xlistview_footer_hint_textview);
		
		gv_baby_info = (PullToRefreshGridView)view.findViewById(R.id.gv_baby_info);
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page) gestures.
		gv_baby_info.setMode(PullToRefreshBase.Mode.BOTH);
		babyChildAdapter = new BabyListAdapter(getActivity(), userShows);
		gv_baby_info.setAdapter(babyChildAdapter);
		gv_baby_info.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// The argument only chooses a branch inside success, and both branches append the
				// parsed page to userShows the same way.
				getBabyImage(2);
			}
		});

		gv_baby_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A page still loading would land in the cleared list, so the pull waits for it.
				if (isLoading) {
					gv_baby_info.onRefreshComplete();
					return;
				}
				// The list is cleared and pageNo reset before the request, so the first page
				// becomes the whole list.
				userShows.clear();
				babyChildAdapter.notifyDataSetChanged();
				pageNo = 1;
				getBabyImage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getBabyImage(2);
			}
		});

		gv_baby_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.info("----------------postion--->"+position);
				UiHelper.trackEvent(getActivity(), AppConfig.BABY_DETAIL_EVENT, null);
                // The position is used directly as the userShows index. The tapped item is kept in
                // userShow so that later profile events can update it.
                userShow = (UserShow)userShows.get(position);
                ActivityLauncher.openBabyInfoDetail(getActivity(), userShow.getUid(), userShow.getNickname());
 			}
		});


		// The first page is requested here, so initData has nothing left to load.
		userShows.clear();
		pageNo = 1;
		getBabyImage(2);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.baby_fragment;
	}

	@Override
	protected void lazyLoad() {

	}

	private void getBabyImage(int type) {
		if (isLoading) {
			gv_baby_info.onRefreshComplete();
			return;
		}
		isLoading = true;
		HttpTask ht = new HttpTask(getActivity(), AppConfig.USER_LIST_URL);
		RequestParams rp = new RequestParams();
		rp.put("page", pageNo);
		rp.put("tag", current_index);
		// ENABLED is read through the class name, so it is one flag shared by every instance. Once
		// any BabyFragment has cleared it, tabs created later never show the loading view.
		if (AppConfig.ENABLED) {
			emptyLayout.setVisibility(View.VISIBLE);
			AppConfig.ENABLED = false;
		}
		ht.execute(rp, false, new HttpCallback() {

			@Override
			public void success(String json) {
				isLoading = false;
				emptyLayout.setVisibility(View.GONE);
				try {
					// An empty JSON object counts as no data: a toast is shown and nothing is
					// added, but pageNo still goes up.
					if (json != null && (!json.equals("{}"))) {
						List<UserShow> tempUs = JsonParser.parseList(json,
								UserShow.class);
						if (type == 1) {
							// If parseList returns null, addAll throws. The catch block then skips
							// the pageNo increment, so the same page is asked for again.
							userShows.addAll(tempUs);
							babyChildAdapter.setItems(userShows);
						} else {
							userShows.addAll(tempUs);
							babyChildAdapter.setItems(userShows);
						}
						if(null == userShows || userShows.size()<=0){
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
						
					} else {
						UiHelper.showToast(getActivity(), "暂无数据");
					}
					pageNo++;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Because this is in finally, the refresh indicator stops even when parsing
					// fails.
					gv_baby_info.onRefreshComplete();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				// Clearing the flag first lets the next scroll or pull send a new request after a
				// failure.
				isLoading = false;
				emptyLayout.setVisibility(View.GONE);
				if (null == userShows || userShows.size() <= 0) {
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				gv_baby_info.onRefreshComplete();
				UiHelper.showToast(getActivity(), error.getMessage());
			}
		});
	}
    /**
     * The last tapped item, or null before any tap, in which case onEvent does nothing.
     */
    private UserShow userShow=null;
	public void onEvent(String action) {
		if (action !=null && userShow!= null) {
			if(action.equals("head")){
				userShow.head =PersonCache.getUserImg();
			}else if(action.equals("nickname")){
				userShow.nickname=PersonCache.getLoginName();
			}
			// The adapter is redrawn so the edited item shows its new avatar or name.
			babyChildAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setLoading() {
		xlistview_footer_progressbar.setVisibility(View.VISIBLE);
		xlistview_footer_hint_textview.setText("");
	}

	private void setLoadingEnd() {
		xlistview_footer_progressbar.setVisibility(View.INVISIBLE);
		xlistview_footer_hint_textview.setText("已加载全部");
	}

}
