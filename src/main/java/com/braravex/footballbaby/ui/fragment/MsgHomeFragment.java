/*
 * Shows the logged-in user's messages in a paged pull-to-refresh list, with a badge that counts
 * unread praises. Pull-down, pull-up and reaching the last row all call msgList, which uses
 * isLoading to allow one request at a time and pageNo to pick the page. Page one resets the stored
 * unread praise count, and each page adds its praiseNum to it. Tapping the praise row clears the
 * count and opens the praise screen. Without login, loading waits until the login screen reports
 * success.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.activity.PraiseActivity;
import com.braravex.footballbaby.ui.adapter.MsgCommentAdapter;
import com.braravex.footballbaby.ui.bean.Msg;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgHomeFragment extends BaseFragment{

    private EmptyLayout emptyLayout;
    private PullToRefreshListView pull_refresh_listview;
    private MsgCommentAdapter msgChildAdapter;
    private List<Msg.Item> msgs=new ArrayList<>();
    private int pageNo=1;
    /**
     * True from the start of a request until its success or fail callback runs; while it is true,
     * further calls to msgList are dropped.
     */
    private boolean isLoading;
    private RelativeLayout rl_msg_item_praise;
    private TextView tv_msg_praise_point;
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.msg_home_fragment, container, false);
        initView(view);
        // initView must run first: initData and msgList use emptyLayout and the list that initView
        // sets up.
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        tv_msg_praise_point= (TextView) view.findViewById(R.id.tv_msg_praise_point);
        rl_msg_item_praise= (RelativeLayout) view.findViewById(R.id.rl_msg_item_praise);
        rl_msg_item_praise.setOnClickListener(this);
        pull_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1; msgs is cleared only when that response arrives.
                pageNo=1;
                msgList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                msgList();
            }
        });
        // Reaching the last row also loads the next page, in addition to pull-up. Both use the
        // same pageNo; while one page loads, msgList drops the other.
        pull_refresh_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                msgList();
            }
        });
        msgChildAdapter=new MsgCommentAdapter(msgs,getActivity(),1);
        pull_refresh_listview.setAdapter(msgChildAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        if (PersonCache.isLoggedIn(getActivity())){
            pageNo=1;
            msgs.clear();
            msgList();
        }else {
            // When the user is not logged in, the list loads only after the login screen reports
            // success. Until then, with nothing loaded, the layout shows the not-logged-in state.
            ActivityLauncher.openLogin(getActivity(), new LoginActivity.LoginCallback() {
                @Override
                public void success() {
                    pageNo=1;
                    msgs.clear();
                    msgList();
                }

                @Override
                public void onFail() {

                }
            });
            if (msgs == null || msgs.size() <= 0) {
                emptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private Bundle getBundle(String index) {
        Bundle bundle = new Bundle();
        bundle.putString("current_index", index);
        return bundle;
    }

    private void msgList(){
        if (isLoading) {
            // A second trigger while a page is loading would ask for the same pageNo twice; ending
            // the refresh here stops the pull indicator from spinning with no request behind it.
            pull_refresh_listview.onRefreshComplete();
            return;
        }
        isLoading = true;
        HttpTask msgHttpTask=new HttpTask(getActivity(), AppConfig.MESSAGE_INDEX_URL);
        RequestParams params=new RequestParams();
        params.put("page",pageNo);
        // Same static flag as in the heart lists: only the first request anywhere that sees it
        // true shows the loading layout.
        if (AppConfig.ENABLED){
            emptyLayout.setVisibility(View.VISIBLE);
            AppConfig.ENABLED = false;

        }
        msgHttpTask.execute(params, false, new HttpCallback() {
            @Override
            public void success(String content) {
                // Cleared before parsing, so a parse error cannot block later loads.
                isLoading = false;
                emptyLayout.setVisibility(View.GONE);
                if (content!=null){
                    try {
                        Msg msg= JsonParser.parseObject(content,Msg.class);
                        // Page one replaces the list and resets the unread praise count to zero
                        // before this response's praiseNum is added.
                        if (pageNo==1){
                            msgs.clear();
                            PersonCache.setUnReadPraisePoint(0);
                        }
                        // Each page's praiseNum is added to the stored count. Example: page 1 with
                        // praiseNum 3 stores 3, and then page 2 with praiseNum 2 stores 5. The
                        // badge is only shown here; it is hidden by tapping the praise row.
                        if (msg.praiseNum>0){
                            int praisePoint=PersonCache.getUnReadPraisePoint();
                            if (praisePoint>0){
                                PersonCache.setUnReadPraisePoint(praisePoint+msg.praiseNum);
                            }else {
                                PersonCache.setUnReadPraisePoint(msg.praiseNum);
                            }
                            if (PersonCache.getUnReadPraisePoint()>0){
                                tv_msg_praise_point.setText(PersonCache.getUnReadPraisePoint()+"");
                                tv_msg_praise_point.setVisibility(View.VISIBLE);
                            }
                        }
                        if (msg.getList() != null && msg.getList().size() > 0){
                            msgs.addAll(msg.getList());
                            // The list may have been hidden by an empty first load.
                            pull_refresh_listview.setVisibility(View.VISIBLE);
                            Logger.info("----------msg.siz--------->"+msgs.size());
                            msgChildAdapter.setItems(msgs);
                            // pageNo advances only when the page had items, so an empty page is
                            // requested again on the next load.
                            pageNo++;
                        }
                        // With nothing loaded at all, the list is hidden and the no-data state is
                        // shown.
                        if (msgs == null || msgs.size() <= 0) {
                            pull_refresh_listview.setVisibility(View.GONE);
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
            public void fail(VolleyTaskError verror) {
                isLoading = false;
                emptyLayout.setVisibility(View.GONE);
                // On failure, rows already loaded stay on screen; pageNo is unchanged, so the next
                // load retries the same page.
                if (msgs == null || msgs.size() <= 0) {
                    pull_refresh_listview.setVisibility(View.GONE);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(getActivity(), verror.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_msg_item_praise:
                // Opening the praise screen clears the unread count and hides the badge; without
                // login, this happens only after login succeeds.
                if (PersonCache.isLoggedIn(getActivity())) {
                    PersonCache.setUnReadPraisePoint(0);
                    tv_msg_praise_point.setVisibility(View.GONE);
                    ActivityLauncher.launchActivity(getActivity(), PraiseActivity.class);
                } else {
                    ActivityLauncher.openLogin(getActivity(), new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            PersonCache.setUnReadPraisePoint(0);
                            tv_msg_praise_point.setVisibility(View.GONE);
                            ActivityLauncher.launchActivity(getActivity(), PraiseActivity.class);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
        }

    }

}
