/*
 * Loads the paged list of received likes into a pull-to-refresh list. initData starts the first
 * request, and pulling down goes back to page 1. Pulling up or reaching the last row asks for the
 * next page. Every load goes through msgPraiseList, which uses isLoading to keep one request in
 * flight and pageNo to decide whether a reply replaces or extends msgList.
 */
package com.braravex.footballbaby.ui.activity;

import android.view.View;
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
import com.braravex.footballbaby.ui.adapter.MsgCommentAdapter;
import com.braravex.footballbaby.ui.bean.Msg;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：    获赞的消息
 */
public class PraiseActivity extends BaseActivity {

    private PullToRefreshListView pull_refresh_listview;
    private MsgCommentAdapter msgChildAdapter;
    /**
     * The adapter is built on this same list instance, so whatever is added to it or cleared from
     * it here is what the list view renders.
     */
    private List<Msg.Item> msgList = new ArrayList<Msg.Item>();
    private TextView app_title;
    /**
     * Page to request next; starts at 1, is reset to 1 by pull-down and advances only after a
     * reply that contained items.
     */
    private int pageNo = 1;
    /**
     * True while a request is in flight; both callbacks clear it so the next load can start.
     */
    private boolean isLoading;
    /**
     * Lets the loading layout appear only for the first request, not for later refreshes or pages.
     */
    private boolean firstFlag = true;

    @Override
    public void initView() {
        super.initView();
        pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        msgChildAdapter = new MsgCommentAdapter(msgList, this, 2);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("赞");
        pull_refresh_listview.setAdapter(msgChildAdapter);
        // Reaching the bottom row loads the next page without a pull gesture; the isLoading check
        // keeps it from overlapping a pull-up load.
        pull_refresh_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                msgPraiseList();
            }
        });
        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1 ;
                msgPraiseList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                msgPraiseList();
            }
        });
    }

    /**
     * 填充数据
     */
    @Override
    public void initData() {
        super.initData();
        msgPraiseList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_praise;
    }

    /**
     * 赞的列表
     */
    private void msgPraiseList() {
        // A trigger that arrives while a request is pending is dropped, but the refresh indicator
        // is still stopped so the pull gesture does not hang.
        if (isLoading) {
            pull_refresh_listview.onRefreshComplete();
            return;
        }
        isLoading = true;
        HttpTask httpTask = new HttpTask(this, AppConfig.PRAISE_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        if (firstFlag){
            emptyLayout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                isLoading = false;
                emptyLayout.setVisibility(View.GONE);
                if (result != null) {
                    try {
                        List<Msg.Item> ms = JsonParser.parseList(result, Msg.Item.class);
                        // Page 1 means a first load or a pull-down, so the old items are discarded
                        // before the new ones are added.
                        if (pageNo == 1) {
                            msgList.clear();
                            msgChildAdapter.notifyDataSetChanged();
                        }
                        if (ms != null && ms.size() > 0) {
                            msgList.addAll(ms);
                            msgChildAdapter.setItems(msgList);
                            // Example: a first reply with 10 items leaves pageNo at 2, so the next
                            // pull-up asks for page 2; an empty reply keeps pageNo, so the same
                            // page is asked for again.
                            pageNo++;
                        }
                        // When nothing is shown after a reply, the layout shows NODATA.
                        if (msgList==null || msgList.size()<=0){
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        pull_refresh_listview.onRefreshComplete();
                    }
                }
            }

            @Override
            public void fail(VolleyTaskError errorMsg) {
                isLoading = false;
                emptyLayout.setVisibility(View.GONE);
                // A failed request keeps the items already shown and falls back to NODATA only
                // when nothing has loaded; the server's message is shown as a toast.
                if (msgList==null || msgList.size()<=0){
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }

                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(PraiseActivity.this, errorMsg.getErrorMsg());
            }
        });
    }


}
