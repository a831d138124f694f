/*
 * Shows and posts comments on one baby's page: a pull-to-refresh list loads comments from the
 * server one page at a time, and on the logged-in user's own page an input bar sends a new
 * comment. initView builds the list, adapter and input bar; initData then wires the refresh
 * callbacks and loads page 1. getInteract fetches one page per call, with isLoading blocking
 * overlapping requests and pageNo advancing after each parsed page. sendComment posts the text and
 * inserts a local copy of the new comment without reloading. Reply and comment objects posted on
 * the default EventBus between onCreate and onDestroy either patch replies in place or reload from
 * page 1.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.braravex.footballbaby.ui.adapter.CommentAdapter;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.SearchTextWatcher;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfoInteractFragment extends BaseFragment {
    /**
     * Inner ListView of the pull-to-refresh widget; the item click listener is set on it rather
     * than on the wrapper.
     */
    private ListView listView;
    private PullToRefreshListView baby_info_interact_listview;
    private Button bt_baby_interact_send;
    private RelativeLayout rl_interact_fragment;

    /**
     * Next page to request; it is reset to 1 for a full reload and incremented only after a page
     * has been parsed, so a failed request retries the same page.
     */
    private int pageNo = 1;
    /**
     * True while a list request is in flight; getInteract and pull-down return early while it is
     * set, so two pages never load at once.
     */
    private boolean isLoading;
    // 宝贝id
    private int uid = 0;

    // 页面类型，为 1 时隐藏 tv_baby_info_height
    private int type = 0;

    private int reply_id = 0;

    private String reply_name;

    private TextView tv_baby_info_height;

    private EditText et_baby_interact_comment;

    private ImageView tv_heart_detail_com_count;

    /**
     * Backing list shared with interactAdapter; it is changed directly and then handed back
     * through setComments or notifyDataSetChanged.
     */
    public List<UserComment> interacts;
    public CommentAdapter interactAdapter;
    /**
     * Lets only the first getInteract make emptyLayout visible; later loads leave it hidden.
     */
    private boolean firstFlag = true;


    @Override
    protected void onInitParams(Bundle params) {
        super.onInitParams(params);
        // Bundle.getInt yields 0 when a key is absent, so a missing type behaves like any value
        // other than 1 and keeps tv_baby_info_height visible.
        uid = params.getInt("uid");
        type = params.getInt("type");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; during that span EventBus hands posted
        // UserComment.Reply and UserComment objects to the matching onEvent overloads.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.baby_info_interact_fragment, container, false);
        // initView must run before initData, because initData attaches listeners to the views
        // initView finds and loads into the list it creates.
        initView(view);
        initData();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baby_info_interact_fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        baby_info_interact_listview = (PullToRefreshListView) view.findViewById(R.id.baby_info_interact_listview);
        tv_baby_info_height = (TextView) view.findViewById(R.id.tv_baby_info_height);
        listView = baby_info_interact_listview.getRefreshableView();
        baby_info_interact_listview.setMode(PullToRefreshBase.Mode.BOTH);

        interacts = new ArrayList<UserComment>();
        // The adapter holds this same list instance, so later clear and add calls on interacts
        // change what it shows.
        interactAdapter = new CommentAdapter(interacts, getActivity(), 1, uid);
        baby_info_interact_listview.setAdapter(interactAdapter);

        bt_baby_interact_send = (Button) view.findViewById(R.id.bt_baby_interact_send);
        bt_baby_interact_send.setOnClickListener(this);

        rl_interact_fragment = (RelativeLayout) view.findViewById(R.id.rl_interact_fragment);
        // The input bar is made visible only when the page's uid is the logged-in user's id;
        // otherwise it keeps the layout's visibility.
        if (uid == PersonCache.getLogInId()) {
            rl_interact_fragment.setVisibility(View.VISIBLE);
        }

        if (type == 1) {
            tv_baby_info_height.setVisibility(View.GONE);
        } else {
            tv_baby_info_height.setVisibility(View.VISIBLE);
        }
        et_baby_interact_comment = (EditText) view.findViewById(R.id.et_baby_interact_comment);

        //添加图片
        tv_heart_detail_com_count = (ImageView) view.findViewById(R.id.tv_heart_detail_com_count);
        tv_heart_detail_com_count.setOnClickListener(this);

        // The watcher gets the input, the send button and the image icon; after a successful post,
        // sendComment clears the text and restores the send-hidden, icon-shown state itself.
        et_baby_interact_comment.addTextChangedListener(new SearchTextWatcher(et_baby_interact_comment, bt_baby_interact_send, tv_heart_detail_com_count));


    }

    @Override
    public void initData() {
        super.initData();
        // Reaching the bottom requests the next page; while a load is running, the call only
        // completes the refresh.
        baby_info_interact_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getInteract();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });

        baby_info_interact_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing here empties the screen at once; the success handler clears for page 1
                // anyway. A page still loading would land in the cleared list, so the pull waits.
                if (isLoading) {
                    baby_info_interact_listview.onRefreshComplete();
                    return;
                }
                pageNo = 1;
                interacts.clear();
                interactAdapter.notifyDataSetChanged();
                getInteract();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps pageNo as it is, so it fetches the next page, the same as reaching
                // the last item.
                getInteract();
            }
        });

        // The first load always starts at page 1.
        pageNo = 1;
        getInteract();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_heart_detail_com_count:                                         //评论子功能
                //评论图片
                ActivityLauncher.openImageSelector(getActivity(), new ArrayList<String>(), 1, uid);

                break;
            case R.id.bt_baby_interact_send:
                //发表评论
                String content = et_baby_interact_comment.getText().toString();
                // Length is counted in chars: 200 passes, and 201 is rejected with a toast and no
                // request is made.
                if (StringUtils.isEmpty(content)) {
                    UiHelper.showToast(getActivity(), "发送内容不能为空");
                    break;
                } else if (content.length() > 200) {
                    UiHelper.showToast(getActivity(), "发送内容不能超过200个字");
                    break;
                } else {
                    sendComment();
                }

                break;

        }
    }

    //回复事件
    public void onEvent(UserComment.Reply reply) {
        // Two cases by reply.delete: 1 removes the reply with the same id from whichever comment
        // holds it; any other value adds the reply to the comment whose id equals reply.comm_id.
        if (reply != null && interacts != null) {
            Logger.info("---reply---->" + reply.id + "---" + reply.comm_id);
            if (reply.delete == 1) {
                // Every comment is scanned; the inner break ends only the search within one
                // comment's replies.
                for (UserComment userComment : interacts) {
                    List<UserComment.Reply> replies = userComment.getReply();
                    if (replies != null && replies.size() > 0) {

                        for (int i = 0; i < replies.size(); i++) {
                            UserComment.Reply reply1 = replies.get(i);
                            if (reply.id == reply1.id) {
                                replies.remove(reply1);
                                interactAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                return;
            } else {

                for (int i = 0; i < interacts.size(); i++) {
                    UserComment userComment = interacts.get(i);
                    if (userComment.id == reply.comm_id) {
                        List<UserComment.Reply> replies = userComment.getReply();

                        // reply_num counts all replies, while the inline list grows only while it
                        // holds fewer than 2: with 1 held the new reply is appended, and with 2
                        // held only the count rises.
                        userComment.reply_num += 1;
                        if (replies != null && replies.size() < 2) {
                            replies.add(reply);
                            interactAdapter.setComments(interacts);
                        }
                        if (replies != null && replies.size() >= 2) {
                            interactAdapter.setComments(interacts);
                        }
                        // A comment with no reply list gets a new one holding just this reply.
                        if (replies == null) {
                            List<UserComment.Reply> list = new ArrayList<UserComment.Reply>();
                            list.add(reply);
                            userComment.setReply(list);
                            interactAdapter.setComments(interacts);
                        }
                        break;
                    }
                }
            }
        }
        Logger.info("----reply-1111--->" + reply);
    }

    //用户评论事件
    public void onEvent(UserComment userComment) {
        Logger.info("----userComment--->" + userComment.content);
        if (interacts != null) {
            if (userComment != null) {
                // Any new comment event triggers a full reload from page 1; the success handler
                // clears the list before adding that page.
                pageNo = 1;
                getInteract();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the inherited empty-state view when it exists.
     */
    public void emptyHide() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    private void sendComment() {
        HttpTask httpTask = new HttpTask(getActivity(), AppConfig.USER_COMMENT_URL);

        RequestParams params = new RequestParams();
        params.put("destID", uid);
        params.put("content", et_baby_interact_comment.getText().toString());
        UiHelper.showBlockingProgress(getActivity());
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String json) {
                UiHelper.hideProgressFor(getActivity());
                UiHelper.showToast(getActivity(), "评论成功");
                UiHelper.trackEvent(getActivity(), AppConfig.USER_COMMENT_EVENT, null);
                emptyLayout.setVisibility(View.GONE);
                // Stays 0 when the response has no readable integer id.
                int userCommentId = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    userCommentId = jsonObject.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no comments held, the new comment is simply appended.
                if (interacts == null || interacts.size() <= 0) {
                    Logger.info("-------进入--1----->");
                    //刚添加进去
                    UserComment userComment = new UserComment();
                    userComment.id = userCommentId;//评论id
                    userComment.head = PersonCache.getUserImg();
                    userComment.nickname = PersonCache.getLoginName();
                    userComment.uid = PersonCache.getLogInId();
                    userComment.create_time = StringUtils.getCurrentTime();
                    userComment.content = et_baby_interact_comment.getText().toString();
                    interacts.add(userComment);
                    Logger.info("-------进入--1----->" + interacts.size());
                    interactAdapter.setComments(interacts);

                } else {
                    for (int i = 0; i < interacts.size(); i++) {
                        // Otherwise it goes in front of the first comment whose hot is 0 or less,
                        // so hot comments stay on top: for hot values 3, 1, 0 the new comment
                        // lands at index 2.
                        if (interacts.get(i).hot <= 0) {
                            //刚添加进去
                            UserComment userComment = new UserComment();
                            userComment.id = userCommentId;//评论id
                            userComment.head = PersonCache.getUserImg();
                            userComment.nickname = PersonCache.getLoginName();
                            userComment.uid = PersonCache.getLogInId();
                            userComment.create_time = StringUtils.getCurrentTime();
                            userComment.content = et_baby_interact_comment.getText().toString();

                            Logger.info("-------进入------->" + interacts.size());
                            interacts.add(i, userComment);
                            Logger.info("-------进入------->" + interacts.size());
                            interactAdapter.setComments(interacts);
                            break;
                        }
                    }
                }


                // Clearing the input and swapping the send button back for the image icon resets
                // the bar after a post; on failure the text stays for another try.
                et_baby_interact_comment.setText("");
                bt_baby_interact_send.setVisibility(View.GONE);
                tv_heart_detail_com_count.setVisibility(View.VISIBLE);
                UiHelper.hideKeyboard(getActivity());


            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(getActivity());
                UiHelper.showToast(getActivity(), error.getErrorMessage());

            }
        });
    }


    /**
     * Fetches page pageNo for this uid and appends it; only a page-1 response clears the list
     * first, so a caller that wants a full reload must reset pageNo.
     */
    private void getInteract() {
        if (isLoading) {
            // A call made while busy still completes the refresh gesture that triggered it.
            baby_info_interact_listview.onRefreshComplete();
            return;
        }
        isLoading = true;
        HttpTask httpTask = new HttpTask(getActivity(), AppConfig.COMMENT_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("destID", uid);
        params.put("page", pageNo);
        if (firstFlag) {
            emptyLayout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String json) {
                isLoading = false;

                emptyLayout.setVisibility(View.GONE);
                // Clearing on success rather than before the request keeps old items on screen
                // until the new page arrives.
                if (pageNo == 1) {
                    interacts.clear();
                }
                try {
                    if (json != null) {
                        //jsonArray
                        List<UserComment> interactList = JsonParser.parseList(json, UserComment.class);
                        if (interactList != null) {
                            interacts.addAll(interactList);
                            interactAdapter.setComments(interacts);
                        }
                    } else {
                        // A null body still advances pageNo below.
                        UiHelper.showToast(getActivity(), "暂无数据");
                    }

                    if (interacts == null || interacts.size() <= 0) {
                        // NODATA is set only when nothing is held after this page, for example
                        // when page 1 returns an empty array.
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }

                    // This is not reached if parsing throws, so the same page is requested next
                    // time.
                    pageNo++;


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, parse failure included, so the refresh gesture always
                    // ends.
                    baby_info_interact_listview.onRefreshComplete();

                }


            }

            @Override
            public void fail(VolleyTaskError error) {
                // Clearing the flag lets the next scroll or pull retry the same page, since pageNo
                // is unchanged.
                isLoading = false;
                emptyLayout.setVisibility(View.GONE);

                // On failure, comments already loaded stay on screen; NODATA is set only
                // when none are held.
                if (interacts == null || interacts.size() <= 0) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }

                baby_info_interact_listview.onRefreshComplete();
                UiHelper.showToast(getActivity(), error.getErrorMessage());

            }
        });
    }


}
