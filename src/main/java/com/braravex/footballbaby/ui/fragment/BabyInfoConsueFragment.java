/*
 * Shows a paged list of Heart posts in a pull-to-refresh list. The posts come either from the
 * collection URL or from the information URL filtered by a tag taken from the arguments. initView
 * builds the list and its listeners, and initData loads page 1. Every later load goes through
 * getHeartList, which appends each returned page and advances pageNo. A pull-down or a tab
 * reselect sets pageNo back to 1, so the next success replaces the list. The item last tapped is
 * kept in heartOne, and string events from EventBus raise its praise or reply count in place.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.base.TabReselectListener;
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

public class BabyInfoConsueFragment extends BaseFragment implements TabReselectListener {
	
	private PullToRefreshListView pull_refresh_listview;
	/**
	 * Next page to request. It starts at 1 and advances only after a successful response, so a
	 * failed request asks for the same page again.
	 */
	private int pageNo = 1;
	private ListView listView;
	private List<Heart> heartList;
	private HeartAdapter heartAdapter;
	/**
	 * Row last opened from the list. onEvent updates this object so the list shows a praise or
	 * comment made on the detail screen.
	 */
	private Heart heartOne;
	private String lable;
	private String collectionMark;
	/**
	 * True until the first request is sent, so the empty layout is shown as a loading state once
	 * rather than for every page.
	 */
	private boolean firstFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("----bundle--  heartFragment->");
		// Paired with the unregister in onDestroy; while registered, onEvent receives string
		// events.
		EventBus.getDefault().register(this);
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_heart_child, container, false);
		initView(view);
		initData();
		return view;
	}
	
	

	@Override
	protected void onInitParams(Bundle bundle) {
		super.onInitParams(bundle);
		// Tag sent with information requests. A collectionMark equal to "collection" makes
		// getHeartList use the collection list instead and send no tag.
		lable = bundle.getString("current_index");
		collectionMark = bundle.getString("collection");
		Logger.info("-----heart_index------->"+lable);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		heartList = new ArrayList<Heart>();
		pull_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
		pull_refresh_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Reaching the last row loads the page held in pageNo and appends it.
				getHeartList();
			}
		});
		
		pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pageNo=1;
				getHeartList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getHeartList();
			}
		});

		listView = (ListView) pull_refresh_listview.getRefreshableView();
		// ListView点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView <?> parent, View view, int position, long id) {
				// The position is shifted by one, so row 0 of the list view is not taken from
				// heartList; for example, tapping position 1 opens heartList[0].
				heartOne = heartList.get(position-1);
				Logger.info("-----heart----->"+position);
				ActivityLauncher.openHeartDetail(getActivity(), heartOne.id,heartOne.uid);
			}
		});
		heartAdapter = new HeartAdapter(heartList, mActivity, listView);
		listView.setAdapter(heartAdapter);
	}
	
	private void getHeartList(){
		RequestParams params = new RequestParams();
		String urlStr;
		if(collectionMark != null && collectionMark.equals("collection")){
			urlStr = AppConfig.COLLECT_LIST_URL;
		}else{
			urlStr = AppConfig.INFORMATION_SHOW_URL;
			params.put("tag", lable);
		}
		HttpTask task = new HttpTask(getActivity(),urlStr);
		params.put("page", pageNo);
		if(firstFlag ){
			emptyLayout.setVisibility(View.VISIBLE);
			firstFlag = false;
		}
		task.request(params,false, new HttpCallback() {
			
			@Override
			public void success(String data) {
				emptyLayout.setVisibility(View.GONE);
				try {			
					// On page 1 the old rows are dropped before adding, so a refresh replaces the
					// list. For example: pageNo 1 → clear, add 20 rows, pageNo becomes 2, and the
					// next scroll to the end asks for page 2 and appends it.
					if (pageNo==1) {
						heartList.clear();	
					} 
					if(data != null){
						List<Heart> heartTemp = JsonParser.parseList(data, Heart.class);
						if(heartTemp != null){
							heartList.addAll(heartTemp);
							heartAdapter.setHearts(heartList);
						}
						if(heartList == null || heartList.size() <= 0){
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}else{
						UiHelper.showToast(getActivity(), "暂无数据");
					}
					// Also reached when data is null. A parse exception skips it and leaves pageNo
					// unchanged.
					pageNo++;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// In finally, so the pull indicator stops even after an exception.
					pull_refresh_listview.onRefreshComplete();
				}
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				emptyLayout.setVisibility(View.GONE);
				if(heartList == null || heartList.size() <= 0){
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				pull_refresh_listview.onRefreshComplete();
				UiHelper.showToast(getActivity(), error.getErrorMessage());
			}
		});
	}


	@Override
	public void initData() {
		Logger.info("-----initData--childFragment----->");
		heartList.clear();
		pageNo=1;
		getHeartList();
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_heart_child;
	}

	@Override
	public void onTabReselect() {
		Logger.info("---heartFragment--->");
		pageNo=1;
		getHeartList();
	}
	
	/**
	 * EventBus calls this by method name with String events. Only "heartPraise" and "heartComment"
	 * change anything, and only once a row has been tapped.
	 */
	public void onEvent(String event){
		if(event != null){
			if(heartOne != null){
				if(event.equals("heartPraise")){
					heartOne.praise +=1 ;
					heartAdapter.notifyDataSetChanged();
				}else if(event.equals("heartComment")){
					heartOne.reply_num +=1 ;
					heartAdapter.notifyDataSetChanged();
				}
			}
		}
		Logger.info("----heartChildFragment------>"+event);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
