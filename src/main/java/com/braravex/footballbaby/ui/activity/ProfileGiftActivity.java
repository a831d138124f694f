/*
 * Shows one user's received gifts in a pull-to-refresh list, or, when type is 1, the people in a
 * crowdfunding. onInitParams reads uid and type from the launch extras. initView picks the title
 * and the adapter mode from type. getHeartList uses type again to choose the endpoint, the name of
 * the id parameter and how the reply is parsed. Both modes fill heartList, the list given to the
 * adapter, and pageNo decides whether a reply replaces it or is appended to it.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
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
import com.braravex.footballbaby.ui.adapter.GiftDetailAdapter;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的礼物列表
 */
public class ProfileGiftActivity extends BaseActivity {

    private ListView listView;
    /**
     * Sent as "id" to the crowdfunding endpoint and as "destID" to the gift endpoint.
     */
    private int uid;//用户uid
    /**
     * A value of 1 selects crowdfunding members; any other value, including the default 0, selects
     * received gifts.
     */
    private int type = 0;
    private int pageNo = 1;
    private PullToRefreshListView pull_refresh_listview;
    private GiftDetailAdapter heartAdapter;
    private List<Gift> heartList;
    private TextView app_title;
    private boolean firstFlag = true;
    /**
     * 初始化view
     */
    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        heartList = new ArrayList<Gift>();
        pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);

        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageNo = 1;
                getHeartList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getHeartList();
            }
        });
        // The adapter is set on the inner ListView taken from the pull-to-refresh wrapper.
        listView = pull_refresh_listview.getRefreshableView();

        // type is read here, so the launch extras take effect only if onInitParams has run before
        // initView.
        if (type == 1){
            heartAdapter = new GiftDetailAdapter(this, heartList, 3);
            app_title.setText("众筹的人员");
        }else {
            heartAdapter = new GiftDetailAdapter(this, heartList, 2);
            app_title.setText("收到的礼物");
        }
        listView.setAdapter(heartAdapter);
    }

    /**
     * 填充view
     */
    @Override
    public void initData() {
        super.initData();
        // Starting from page 1 makes the first reply clear heartList instead of adding to it.
        pageNo = 1 ;
        getHeartList();
    }

    @Override
    protected void onInitParams(Bundle params) {
        super.onInitParams(params);
        uid  = params.getInt("uid");
        type = params.getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_gift;
    }

    /**
     * 获取心形列表
     */
    private void getHeartList() {
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        String url = null;
        // The two endpoints expect the user id under different parameter names.
        if (type==1){
            url = AppConfig.CROWDFUNDING_LIST_URL;
            params.put("id", uid);
        }else {
            url = AppConfig.GIFT_LIST_URL;
            params.put("destID", uid);
        }

        HttpTask task = new HttpTask(this, url);
        if (firstFlag) {
            emptyLayout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }
        task.request(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                emptyLayout.setVisibility(View.GONE);
                try {
                    if (result != null) {
                        // A page 1 reply replaces the shown items; later pages are appended.
                        if (pageNo == 1) {
                            heartList.clear();
                        }
                        if (type == 1){
                            // Crowdfunding replies parse directly into Gift objects.
                            List<Gift> gifts = JsonParser.parseList(result, Gift.class);
                            if (gifts != null) {
                                heartList.addAll(gifts);
                                heartAdapter.setGifts(heartList);
                            }
                        }else {
                            // Gift replies arrive as UserGift records. Each is copied field by
                            // field into a Gift so both modes can share heartList and the adapter,
                            // and the UserGift item value becomes the Gift id.
                            List<Gift.UserGift> gifts = JsonParser.parseList(result, Gift.UserGift.class);
                            List<Gift> gifts1 = new ArrayList<>();
                            for (int i = 0; i < gifts.size(); i++) {
                                Gift.UserGift userGift = gifts.get(i);
                                Gift gift = new Gift();
                                gift.setId(userGift.item);
                                gift.nickname = userGift.nickname;
                                gift.uid = userGift.uid;
                                gift.srcId = userGift.srcId;
                                gift.head = userGift.head;
                                gift.create_time = userGift.create_time;
                                gifts1.add(gift);
                            }
                            if (gifts != null) {
                                heartList.addAll(gifts1);
                                heartAdapter.setGifts(heartList);
                            }
                            // If the list is still empty after a gift reply, the layout switches
                            // to NODATA.
                            if (heartList==null || heartList.size()<=0){
                                emptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }


                    } else {
                        // A null result keeps the current list and only shows a "no data" toast.
                        UiHelper.showToast(ProfileGiftActivity.this, "暂无数据");
                    }
                    // pageNo advances after every reply that gets this far, including a null
                    // result or an empty page. Example: after pages 1 and 2 have loaded, the next
                    // pull-up asks for page 3.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a success, a null result or a parse exception alike, so the
                    // refresh indicator is stopped in each case.
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError errorMsg) {
                emptyLayout.setVisibility(View.GONE);
                // On failure the items already shown stay; NODATA appears only when nothing has
                // loaded, and the server's message is shown as a toast.
                if (heartList==null || heartList.size()<=0){
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(ProfileGiftActivity.this, errorMsg.getErrorMsg());
            }
        });
    }

    /**
     *  获取心形列表
     */
    private void getCrowdfundingList() {
        // Requests the crowdfunding endpoint with the user id under "destID". It appends the
        // parsed UserGift records as Gift objects that carry only id, nickname and uid. Unlike
        // getHeartList, it never clears heartList and does not touch the empty layout.
        HttpTask task = new HttpTask(this, AppConfig.CROWDFUNDING_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        params.put("destID", uid);
        task.request(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                try {
                    if (result != null) {
                        List<Gift.UserGift> gifts = JsonParser.parseList(result, Gift.UserGift.class);
                        List<Gift> gifts1 = new ArrayList<>();


                        for (int i = 0; i < gifts.size(); i++) {
                            Gift.UserGift userGift = gifts.get(i);
                            Gift gift = new Gift();
                            gift.setId(userGift.item);
                            gift.nickname = userGift.nickname;
                            gift.uid = userGift.uid;
                            gifts1.add(gift);
                        }

                        if (gifts != null) {
                            heartList.addAll(gifts1);
                            heartAdapter.setGifts(heartList);
                        }

                    } else {
                        UiHelper.showToast(ProfileGiftActivity.this, "暂无数据");
                    }
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError errorMsg) {
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(ProfileGiftActivity.this, errorMsg.getErrorMsg());
            }
        });
    }

}
