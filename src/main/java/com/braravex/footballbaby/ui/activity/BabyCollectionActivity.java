/*
 * Shows the current user's collected items in a pull-to-refresh list, loaded page by page from the
 * collection endpoint. heartList is shared by the list, the adapter and the request callback.
 * pageNo holds the next page to fetch. Pulling down resets to page 1 and empties the list before
 * reloading. Pulling up fetches the current pageNo and appends the result. Tapping a row opens
 * that item's detail screen.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.View;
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
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.HeartAdapter;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class BabyCollectionActivity extends BaseActivity {
    private PullToRefreshListView pull_refresh_listview;
    private ListView listView;
    private List<Heart> heartList;
    private HeartAdapter heartAdapter;
    private TextView app_title;
    /**
     * Next page to request. It returns to 1 on pull-down or initial load and increases by one
     * after each successful response.
     */
    private int pageNo = 1;
    /**
     * Ensures the loading layout is shown only for the very first request, not for later pages or
     * refreshes.
     */
    private boolean firstFlag = true;
    private EmptyLayout error_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_collection;
    }

    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("我的收藏");
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        heartList = new ArrayList<Heart>();
        pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        // Set a listener to be invoked when the list should be refreshed.
        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                pageNo = 1;
                // The list is emptied and the adapter notified before the request, so stale rows
                // vanish while page 1 loads.
                heartList.clear();
                heartAdapter.notifyDataSetChanged();
                getHeartList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                getHeartList();
            }

        });

        listView = pull_refresh_listview.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are one ahead of heartList indices. For example, the row at
                // position 1 maps to heartList.get(0).
                Heart heart = heartList.get(position - 1);
                Logger.info("-----heart----->" + position);
                ActivityLauncher
                        .openHeartDetail(BabyCollectionActivity.this, heart.id, heart.uid);

            }
        });

        heartAdapter = new HeartAdapter(heartList, this);
        listView.setAdapter(heartAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts from the first page whenever the screen's data is initialised.
        pageNo = 1;
        getHeartList();
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
    }

    private void getHeartList() {
        HttpTask task = new HttpTask(this, AppConfig.COLLECT_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        if(firstFlag){
            error_layout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }

        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String content) {
                // The loading layout is hidden on any response, including one with no content.
                error_layout.setVisibility(View.GONE);
                try {
                    if (null != content) {

                        List<Heart> heartListTemp = JsonParser.parseList(content, Heart.class);
                        if (null != heartListTemp) {
                            // Results are appended rather than replaced. A full reload relies on
                            // pull-down having cleared heartList already.
                            heartList.addAll(heartListTemp);
                            heartAdapter.setHearts(heartList);
                        }
                    } else {
                        UiHelper.showToast(BabyCollectionActivity.this, "暂无数据");
                    }
                    // The page advances even when the body was null. For example, after page 1
                    // loads, the next pull-up asks for page 2.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even if parsing throws, so the refresh indicator always stops after a
                    // successful response.
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                // On failure pageNo is not advanced, so the next pull-up requests the same page
                // again.
                error_layout.setVisibility(View.GONE);
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(BabyCollectionActivity.this, error.getErrorMessage());
            }
        });
    }
}
