/*
 * Lists the admirers of the user given by uid, fetched page by page from the fans endpoint into a
 * pull-to-refresh list. Loading can start from the initial data load, from a pull-down (which
 * restarts at page 1), from a pull-up, or from the last row becoming visible. All of these go
 * through getHotFansList, whose isLoading flag lets only one request run at a time. emptyLayout is
 * inherited from BaseActivity and shows loading and no-data states. Tapping a row opens that
 * admirer's profile.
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
import com.braravex.footballbaby.ui.adapter.HotListAdapter;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class BabyHotActivity extends BaseActivity {
    private PullToRefreshListView pull_refresh_listview;

    private ListView listView;
    private List<UserShow> heartList = new ArrayList<UserShow>();
    private HotListAdapter heartAdapter;
    private TextView app_title;
    private int pageNo = 1;
    /**
     * Set while a request is in flight and cleared in both callbacks. Triggers that arrive in the
     * meantime are dropped.
     */
    private boolean isLoading;
    private boolean firstFlag = true;
    /**
     * Id of the user whose admirers are listed, sent as destID.
     */
    private int uid = 0;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // Bundle.getInt returns 0 when the key is absent, so uid stays 0 if the caller passed
        // none.
        uid = bundle.getInt("uid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baby_hot;
    }

    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("仰慕者");
        pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        // Set a listener to be invoked when the list should be refreshed.
        pull_refresh_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getHotFansList();
            }
        });

        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.

                pageNo = 1;
                getHotFansList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                getHotFansList();
            }

        });
        listView = pull_refresh_listview.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are one ahead of heartList indices, so position 1 maps to
                // heartList.get(0).
                UserShow heart = heartList.get(position - 1);

                Logger.info("-----heart----->" + position);

                ActivityLauncher
                        .openBabyInfoDetail(BabyHotActivity.this, heart.uid,heart.nickname);

            }
        });

        heartAdapter = new HotListAdapter(this, heartList);
        listView.setAdapter(heartAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        pageNo = 1;
        getHotFansList();
    }

    private void getHotFansList() {
        // A duplicate trigger still ends the refresh animation. Otherwise the pull indicator would
        // keep spinning with no request behind it.
        if (isLoading) {
            pull_refresh_listview.onRefreshComplete();
            return;
        }
        isLoading = true;

        HttpTask task = new HttpTask(this,
                AppConfig.FANS_URL);
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        params.put("destID", uid);
        if (firstFlag) {
            // The loading state is shown only for the first request made by this screen.
            emptyLayout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }

        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String content) {
                isLoading = false;

                emptyLayout.setVisibility(View.GONE);
                try {
                    if (null != content) {
                        List<UserShow> heartListTemp = JsonParser.parseList(content,
                                UserShow.class);

                        // Clearing happens only when page 1 comes back, which gives a pull-down a
                        // full reload. Later pages are appended.
                        if (pageNo == 1) {
                            heartList.clear();
                        }
                        if (null != heartListTemp) {
                            heartList.addAll(heartListTemp);

                            heartAdapter.setItems(heartList);

                        }

                    } else {
                        UiHelper.showToast(BabyHotActivity.this, "暂无数据");
                    }
                    // If the list is still empty after the response, the empty layout is switched
                    // to its no-data type.
                    if (null == heartList || heartList.size() <= 0) {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    // The page advances after every successful response, even an empty one.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                // Releasing the flag lets the next trigger retry. pageNo is unchanged, so the same
                // page is requested again.
                isLoading = false;

                emptyLayout.setVisibility(View.GONE);
                // Shows the no-data state on failure only when nothing has been loaded yet. Rows
                // already on screen are kept.
                if (null == heartList || heartList.size() <= 0) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(BabyHotActivity.this, error.getErrorMessage());
            }
        });
    }
}
