/*
 * Lists, page by page, the gifts received by the user whose uid arrives in the launch bundle.
 * Pulling down resets to page 1 and clears the list, and pulling up loads the next page. Both go
 * through getHeartList, which posts page and destID, maps each returned UserGift to a Gift
 * carrying the item id, nickname and uid, and appends it to heartList. The adapter shares
 * heartList, and pageNo tracks the next page to request across calls.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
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
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class HeartDetailChipActivity extends BaseActivity {
    private TextView app_title;
    private PullToRefreshListView pull_refresh_listview;
    private ListView listView;
    private GiftDetailAdapter heartAdapter;
    private List<Gift> heartList;
    /**
     * The next page to fetch. It rises by one after each success response handled without an
     * exception.
     */
    private int pageNo = 1;
    private int uid;

    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("收到的礼物");

        heartList = new ArrayList<>();
        pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The list is cleared before the request, so the adapter shows an empty list until
                // page 1 arrives.
                pageNo = 1;
                heartList.clear();
                getHeartList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // pageNo already points past the last page loaded, so this fetches the
                    // following page.
                    getHeartList();

            }
        });
        listView = pull_refresh_listview.getRefreshableView();
        // The adapter receives heartList itself; the clear and addAll calls act on the list it
        // shows.
        heartAdapter = new GiftDetailAdapter(this, heartList,2);
        listView.setAdapter(heartAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        pageNo = 1;
        getHeartList();
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        uid = bundle.getInt("uid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_gift;
    }

    private void getHeartList() {
        HttpTask httpTask = new HttpTask(this, AppConfig.GIFT_LIST_URL);
        RequestParams params = new RequestParams();
        // "destID" selects whose received gifts are returned, and "page" selects which slice.
        params.put("page", pageNo);
        params.put("destID", uid);
        httpTask.execute(params, false, new HttpCallback() {

            @Override
            public void success(String data) {
                try {
                    if (data != null) {
                        // Only the item id, nickname and uid are copied into each Gift; the
                        // adapter gets no other UserGift fields.
                        List<Gift.UserGift> item = JsonParser.parseList(
                                data, Gift.UserGift.class);
                        List<Gift> items = new ArrayList<Gift>();
                        for (int i = 0; i < item.size(); i++) {
                            Gift.UserGift gift = item.get(i);
                            Gift data1 = new Gift();
                            data1.setId(gift.item);
                            data1.nickname = gift.nickname;
                            data1.uid=gift.uid;
                            items.add(data1);
                        }
                        if (item != null) {
                            heartList.addAll(items);
                            heartAdapter.setGifts(heartList);
                        }
                    } else {
                        UiHelper.showToast(HeartDetailChipActivity.this,"暂无数据");
                    }
                    // This also runs when data is null, so an empty response still advances the
                    // page. An exception skips it, so the same page is asked for again. For
                    // example, if page 1 loads, pageNo becomes 2; if page 2 then fails to parse,
                    // the next pull-up requests page 2 again.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the refresh indicator stops even when parsing throws.
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError e) {
                // On a network failure pageNo is left unchanged, so the next pull-up retries the
                // same page.
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(HeartDetailChipActivity.this,e.getErrorMessage());
            }
        });
    }
    private void getCrowdfundingList() {
        // Follows the same request and mapping flow as getHeartList against CROWDFUNDING_LIST_URL,
        // sharing pageNo, heartList and the adapter.
        HttpTask httpTask = new HttpTask(this, AppConfig.CROWDFUNDING_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        params.put("destID", uid);
        httpTask.execute(params, false, new HttpCallback() {

            @Override
            public void success(String data) {
                try {
                    if (data != null) {
                        List<Gift.UserGift> item = JsonParser.parseList(
                                data, Gift.UserGift.class);
                        List<Gift> items = new ArrayList<Gift>();
                        for (int i = 0; i < item.size(); i++) {
                            Gift.UserGift gift = item.get(i);
                            Gift data1 = new Gift();
                            data1.setId(gift.item);
                            data1.nickname = gift.nickname;
                            data1.uid=gift.uid;
                            items.add(data1);
                        }
                        if (item != null) {
                            heartList.addAll(items);
                            heartAdapter.setGifts(heartList);
                        }
                    } else {
                        UiHelper.showToast(HeartDetailChipActivity.this,"暂无数据");
                    }
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError e) {
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(HeartDetailChipActivity.this,e.getErrorMessage());
            }
        });
    }
}
