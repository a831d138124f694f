/*
 * Shows one paged list of Heart items in a pull-to-refresh list and keeps that list in step with
 * events posted elsewhere in the app. The bundle arguments choose the source: a collection list, a
 * list for one user id, or a list filtered by a tag. The invite header can appear only when no
 * collection mark is given. Pull-down reloads page one, and pull-up fetches the next page into the
 * same heartList, dropping ids that are already shown. Tapping a row remembers it as heartOne, so
 * later EventBus strings can change its counts or remove it.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.base.TabReselectListener;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.activity.InviteFriendActivity;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.adapter.HeartAdapter;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HeartChildFragment extends BaseFragment implements TabReselectListener {
    private ListView listView;
    private String lable;
    private HeartAdapter heartAdapter;
    /**
     * Sent as destID, and only for the consult list.
     */
    private int uid;
    private List<Heart> heartList;
    /**
     * Page number for the next request. It is reset to 1 for a reload and raised after each
     * response that parses without error, so a failed request retries the same page.
     */
    private int pageNo = 1;
    private PullToRefreshListView pull_refresh_listview;
    /**
     * "collection" or "consult" picks those lists; null, empty or any other value falls through to
     * the tag list.
     */
    private String collectionMark;
    /**
     * Non-null only while the invite header is part of the list; item taps use it to work out how
     * many rows come before the data.
     */
    private View invite_head;
    private ImageView iv_i_f_head, iv_i_f_head_close;
    private TextView tv_heart_info_height;
    /**
     * A value of 1 hides the height info text; any other value, including the default 0, shows it.
     */
    private int type = 0;
    /**
     * The row opened last; the onEvent strings are applied to this object.
     */
    private Heart heartOne;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("----bundle--  heartFragment->");
        // Registered here and unregistered in onDestroy, so the onEvent methods get posts for the
        // whole life of the fragment, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_heart_child, container, false);
        // initView must run first, because it creates heartList, which initData clears.
        initView(view);
        initData();
        return view;
    }


    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // initView reads collectionMark and type, so these values have to be set before the view
        // is built.
        lable = bundle.getString("current_index");
        collectionMark = bundle.getString("collection");
        uid = bundle.getInt("uid");
        type = bundle.getInt("type");
        Logger.info("-----heart_index------->" + lable);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_heart_info_height = (TextView) view.findViewById(R.id.tv_heart_info_height);
        if (type == 1) {
            tv_heart_info_height.setVisibility(View.GONE);
        } else {
            tv_heart_info_height.setVisibility(View.VISIBLE);
        }
        heartList = new ArrayList<>();
        pull_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.gv_baby_info_consult);
        pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down goes back to page 1; the success handler then clears the old rows
                // before it adds the new ones.
                pageNo = 1;
                getHeartList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up requests pageNo as it stands, which the previous successful response
                // already advanced.
                getHeartList();
            }
        });
        listView = pull_refresh_listview.getRefreshableView();
        if (collectionMark == null || collectionMark.equals("")) {
            // The header is built only if the user has not dismissed it before; the close button
            // stores that choice.
            if (!PersonCache.isInviteFriendHead(getActivity())) {
                invite_head = LayoutInflater.from(getActivity()).inflate(R.layout.baby_invite_friend_header, null);
                iv_i_f_head = (ImageView) invite_head.findViewById(R.id.iv_i_f_head);
                iv_i_f_head.setOnClickListener(this);
                iv_i_f_head_close = (ImageView) invite_head.findViewById(R.id.iv_i_f_head_close);
                iv_i_f_head_close.setOnClickListener(this);
            }
            if (invite_head != null && iv_i_f_head != null) {
                // The invite row takes taps on its two pictures only, not as a list item.
                listView.addHeaderView(invite_head, null, false);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Logger.info("-----heart----->" + position);
                UiHelper.trackEvent(getActivity(), AppConfig.INFORMATION_VISIT_EVENT, null);
                // Positions count the rows that lead the data: the code always subtracts one row,
                // and one more while the invite header is attached. With the header, position 3
                // maps to heartList index 1; without it, position 3 maps to index 2.
                if (invite_head != null) {
                    heartOne = heartList.get(position - 2);
                } else {
                    heartOne = heartList.get(position - 1);
                }

                ActivityLauncher.openHeartDetail(getActivity(), heartOne.id, heartOne.uid);
            }
        });
        heartAdapter = new HeartAdapter(heartList, mActivity, listView);
        listView.setAdapter(heartAdapter);
    }

    private void getHeartList() {
        String URl = null;
        RequestParams params = new RequestParams();
        // The collection list sends no filter. The consult list sends destID and switches to
        // pull-from-end only, so it cannot be reloaded by pulling down. Every other mark sends the
        // tab's tag.
        if (collectionMark != null && collectionMark.equals("collection")) {
            URl = AppConfig.COLLECT_LIST_URL;
        } else if (collectionMark != null && collectionMark.equals("consult")) {
            URl = AppConfig.INFORMATION_URL;
            params.put("destID", uid);
            pull_refresh_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            URl = AppConfig.INFORMATION_SHOW_URL;
            params.put("tag", lable);
        }
        HttpTask httpTask = new HttpTask(getActivity(), URl);

        params.put("page", pageNo);
        Logger.info("---------firstFlag----->" + AppConfig.ENABLED);
        // ENABLED is a static flag shared by every fragment that reads it, so only the first
        // request to see it true shows the loading layout, and the flag is then off for all later
        // requests.
        if (AppConfig.ENABLED) {
            emptyLayout.setVisibility(View.VISIBLE);
            AppConfig.ENABLED = false;
        }
        httpTask.execute(params, false, new HttpCallback() {
            @Override
            public void success(String content) {
                emptyLayout.setVisibility(View.GONE);
                try {
                    // A page-one response replaces the list rather than adding to it.
                    if (pageNo == 1) {
                        heartList.clear();
                        heartAdapter.notifyDataSetChanged();
                    }
                    if (content != null) {
                        List<Heart> list = JsonParser.parseList(content, Heart.class);
                        if (null != list) {
                            if (heartList.size() > 0) {
                                // drop entries of the new page that are already shown
                                for (int i = 0; i < list.size(); i++) {
                                    Heart l = list.get(i);
                                    Logger.info("-----list heart---->" + l + "---id--->" + l.id);
                                    for (int j = 0; j < heartList.size(); j++) {
                                        Heart heart = heartList.get(j);
                                        Logger.info("-----list heart-111--->" + heart + "---id--->" + heart.id);
                                        if (l.id == heart.id) {
                                            list.remove(l);
                                            // Stepping i back makes up for the removal: the next
                                            // item has moved into slot i, and the loop's increment
                                            // lands on it again. For new ids [5,6,7] with 6
                                            // already shown, 6 is removed at i=1, and the loop
                                            // then checks 7 at i=1.
                                            i--;
                                            break;
                                        }
                                    }
                                }
                            }
                            heartList.addAll(list);
                            heartAdapter.setHearts(heartList);
                        }
                        // Shows the no-data state only when nothing at all is loaded, not when a
                        // later page adds nothing.
                        if (heartList == null || heartList.size() <= 0) {
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        UiHelper.showToast(getActivity(), "暂无数据");
                    }
                    // The page advances after any response that throws nothing, even a null body
                    // or a page with only duplicates; only a failure or a parse exception leaves
                    // pageNo unchanged for a retry.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing succeeded, so the pull indicator stops after
                    // every response.
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError verror) {
                emptyLayout.setVisibility(View.GONE);
                // Rows that are already shown stay visible on failure; the no-data state appears
                // only when nothing has loaded.
                if (heartList == null || heartList.size() <= 0) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(getActivity(), verror.getMessage());
            }
        });
    }

    @Override
    public void initData() {
        Logger.info("-----initData--childFragment----->");
        heartList.clear();
        // Drops the old rows and starts again at page 1.
        pageNo = 1;
        getHeartList();
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_i_f_head:
                // When the user is not logged in, the invite screen opens only after login
                // succeeds; a failed login does nothing.
                if (PersonCache.isLoggedIn(getActivity())) {
                    ActivityLauncher.launchActivity(getActivity(), InviteFriendActivity.class);
                } else {
                    ActivityLauncher.openLogin(getActivity(), new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            ActivityLauncher.launchActivity(getActivity(), InviteFriendActivity.class);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.iv_i_f_head_close:
                if (invite_head != null) {
                    invite_head.setVisibility(View.GONE);
                    // Stores the dismissal so that later builds of this or other list fragments
                    // skip the header. Setting invite_head to null makes item taps subtract one
                    // row instead of two.
                    PersonCache.setInviteFriendHead(true);
                    listView.removeHeaderView(invite_head);
                    invite_head = null;
                }
                break;
        }
    }

    @Override
    public void onTabReselect() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another fragment may have stored the dismissal while this one was paused. The header is
        // then dropped here, and invite_head is set to null so tap positions shift back by one
        // row.
        if (PersonCache.isInviteFriendHead(getActivity())) {
            if (invite_head != null && iv_i_f_head != null) {
                listView.removeHeaderView(invite_head);
                invite_head = null;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * EventBus calls this for posted Strings. Each known message applies to heartOne, the row
     * opened last, and the adapter redraws; before any row is tapped, messages are only logged.
     */
    public void onEvent(String msg) {

        if (msg != null) {
            if (heartOne != null) {
                if (msg.equals("heartPraise")) {
                    heartOne.praise += 1;
                    heartAdapter.notifyDataSetChanged();
                } else if (msg.equals("heartComment")) {
                    heartOne.reply_num += 1;
                    heartAdapter.notifyDataSetChanged();
                } else if (msg.equals("deleteHeart")) {
                    // Removes the opened item from the list on screen.
                    heartList.remove(heartOne);
                    heartAdapter.notifyDataSetChanged();
                } else if (msg.equals("deleteReply")) {
                    heartOne.reply_num -= 1;
                    heartAdapter.notifyDataSetChanged();
                } else if (msg.equals("heartCommentDelete")) {

                }
            }
        }
        Logger.info("----heartChildFragment------>" + msg);
    }

    /**
     * EventBus also delivers posted Heart objects here, and they are ignored.
     */
    public void onEvent(Heart msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
