/*
 * Shows one play post with its author header and a paged comment list, and lets the user like it,
 * comment on it, and, if they are the owner or have power level 1, delete it. initData starts the
 * detail request and the first comment page together. The detail response fills the header views
 * and keeps uid, name, pra, the photo URL and the parsed Play for later actions. Comment pages are
 * appended to commentList, which CommentAdapter renders under the header. Comments and replies
 * posted here or received through the EventBus onEvent handlers are appended locally with the add
 * flag set, and the next page load removes them again.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.CommentAdapter;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.SearchTextWatcher;
import com.braravex.footballbaby.ui.widget.dialog.GiftDialog;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.ui.widget.view.AddMenuPopupWindow;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.ui.widget.view.CommentPopupWindow;
import com.braravex.footballbaby.utils.GiftPager;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩法详情界面
 */
public class PlayDetailActivity extends BaseActivity implements View.OnClickListener,CommentPopupWindow.OnLayoutClickListener {
    /**
     * Pull-to-refresh wrapper; its refreshable ListView carries the header view plus the comment
     * rows, and onRefreshComplete is called after every comment response, success or failure.
     */
    private PullToRefreshListView pull_refresh_listview;
    private ListView listView;
    /**
     * Backing list for the adapter; it is filled by comment pages and by locally appended
     * comments, and cleared on pull-down and when the first page comes back empty.
     */
    private List<UserComment> commentList;
    private CommentAdapter detailAdapter;

    private View view_top;
    private TextView app_title;
    private TextView base_right;
    /**
     * Set each time the right title button opens the menu, and dismissed on delete, on a delete
     * failure and in onDestroy.
     */
    private AddMenuPopupWindow popupWindow;


    private LinearLayout ll_heart_detail_all_chips;
    private LinearLayout ll_heart_detail_reward;
    private LinearLayout ll_heart_detail_common;
    private RelativeLayout rl_heart_detail_chiphead;

    private CircleImageView iv_heart_head1;
    private CircleImageView iv_heart_head2;
    private CircleImageView iv_heart_head3;
    private CircleImageView iv_heart_head4;
    private CircleImageView iv_heart_head5;
    private CircleImageView iv_heart_item_header;
    private TextView tv_heart_detail_header_name;
    private TextView tv_heart_detail_header_label;
    private TextView tv_heart_detail_header_label2;
    private TextView tv_heart_detail_header_label3;
    private TextView tv_heart_header_place;
    private TextView tv_heart_header_time;
    private TextView tv_heart_header_comment;
    private TextView tv_heart_header_charm;
    private ImageView iv_heart_header_gift;
    private TextView tv_heart_detail_left_time;
    private TextView tv_heart_detail_header_reward;
    private TextView tv_heart_detail_header_des;
    private TextView tv_heart_detail_h_content;
    private ImageView iv_heart_detail_h_pic1;
    private ImageView iv_heart_detail_h_pic2;
    private ImageView iv_heart_detail_d_pic3;
    private TextView tv_heart_detail_praise;
    private RelativeLayout rl_heart_detail_praise;
    private TextView tv_heart_detail_h_proportion;
    private TextView tv_heart_detail_chip_count;

    private Button bt_heart_detail_send;
    private EditText et_heart_detail_comment;
    private ImageView iv_heart_detail_praise;
    private ImageView tv_heart_detail_com_count;
    private TextView tv_heart_detail_supprot;

    /**
     * Next comment page to request; it starts at 1, is reset to 1 on pull-down, and is incremented
     * only after a comment response is handled without an exception.
     */
    private int pageNo = 1;
    /**
     * Play id read from the launch extras; it is sent with the detail, comment list, like, comment
     * and delete requests.
     */
    private int id = 0;
    /**
     * Owner id from the launch extras; it decides whether the title menu button is wired and is
     * passed to the adapter. The delete row uses uid from the detail response instead.
     */
    private int userId = 0;
    /**
     * Last Play parsed from the detail response; reply events raise its reply_num, and a
     * successful delete sets its id to -1 and posts it on EventBus.
     */
    private Play tempHeart = null;

    /**
     * Owner id taken from the detail response; it stays 0 until that response arrives, so the
     * avatar click and deleteHeart see 0 before then.
     */
    private int uid = 0;
    private String name = "";
    private int status = 0;
    /**
     * One-element array handed to the image viewer; slot 0 is replaced with the post photo URL
     * when the detail loads.
     */
    private String[] imageUrl = {""};
    /**
     * Makes the empty-state layout show only on the first detail request.
     */
    private boolean firstFlag = true;
    /**
     * Praise count from the detail response; a successful like displays pra + 1.
     */
    private int pra = 0;
    private String names = null;

    private int price = 0;
    private int donation = 0;
    private GiftDialog dialogs = null;


    /**
     * Reads the play id and the owner id from the launch bundle; every request made later depends
     * on id.
     */
    @Override
    protected void onInitParams(Bundle parms) {
        super.onInitParams(parms);
        id = parms.getInt("id");
        userId = parms.getInt("uid");//获取贴的主人的ID
    }

    @Override
    protected int getLayoutId() {
        return R.layout.play_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity's onEvent methods with EventBus; the matching unregister is in
        // onDestroy, so the registration lasts until the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Wires the comment bar, the title bar, the list and its header, then builds the adapter and
     * finally binds the header's child views.
     */
    @Override
    public void initView() {
        super.initView();
        iv_heart_detail_praise = (ImageView) findViewById(R.id.iv_heart_detail_praise);
        iv_heart_detail_praise.setOnClickListener(this);
        bt_heart_detail_send = (Button) findViewById(R.id.bt_heart_detail_send);
        bt_heart_detail_send.setOnClickListener(this);
        et_heart_detail_comment = (EditText) findViewById(R.id.et_heart_detail_comment);
        et_heart_detail_comment.setOnClickListener(this);
        tv_heart_detail_com_count = (ImageView) findViewById(R.id.tv_heart_detail_com_count);
        tv_heart_detail_com_count.setOnClickListener(this);
        // The watcher gets the input, the send button and the image button. getComment later hides
        // send and shows the image button by hand after it clears the text.
        et_heart_detail_comment.addTextChangedListener(new SearchTextWatcher(
                et_heart_detail_comment, bt_heart_detail_send, tv_heart_detail_com_count));
        et_heart_detail_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        view_top = findViewById(R.id.view_top);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("详情");
        base_right = (TextView) findViewById(R.id.tv_base_right);
        base_right = (TextView) findViewById(R.id.tv_base_right);
        Logger.info("----------------uid--->" + uid);
        // The more icon and its click listener are attached only for the owner from the extras or
        // for a user whose power is 1, so for other users the title's right view never reaches
        // onClick.
        if (PersonCache.getLogInId() == userId || PersonCache.getUserPower() == 1) {
            Drawable img_off = getResources().getDrawable(R.mipmap.heart_detail_head_more);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon would have zero size.
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            base_right.setCompoundDrawables(img_off, null, null, null);
            base_right.setOnClickListener(this);
        }


        // Inflated with no parent because ListView adds it itself as a header row.
        View header = LayoutInflater.from(this).inflate(R.layout.play_detail_header, null);
        pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        pull_refresh_listview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        // Resetting the page and clearing the list before the fetch makes the
                        // response rebuild the list from page 1 instead of appending to old rows.
                        pageNo = 1;
                        commentList.clear();
                        getHeartList();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        // Loads whatever pageNo the last successful response advanced it to.
                        getHeartList();
                    }
                });
        listView = pull_refresh_listview.getRefreshableView();
        // Added before setAdapter below, an order older Android ListView versions require for
        // header views.
        listView.addHeaderView(header);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        commentList = new ArrayList<UserComment>();
        // Built on the same commentList instance that the response and event handlers change and
        // then hand back through setComments.
        detailAdapter = new CommentAdapter(commentList, this,3,userId);
        pull_refresh_listview.setAdapter(detailAdapter);

        // Runs after the adapter is set; the header views are bound only here, and the network
        // callbacks that write to them start later, from initData.
        initHeaderView(header);//头部的初始化

    }

    //头部的初始化
    private void initHeaderView(View header) {
        tv_heart_detail_header_name = (TextView) header.findViewById(R.id.tv_heart_detail_header_name);
        iv_heart_item_header = (CircleImageView) header.findViewById(R.id.iv_heart_item_header);
        tv_heart_detail_header_label = (TextView) header.findViewById(R.id.tv_heart_detail_header_label);
        tv_heart_detail_header_label2 = (TextView) header.findViewById(R.id.tv_heart_detail_header_label2);
        tv_heart_detail_header_label3 = (TextView) header.findViewById(R.id.tv_heart_detail_header_label3);
        tv_heart_header_place = (TextView) header.findViewById(R.id.tv_heart_header_place);
        tv_heart_header_time = (TextView) header.findViewById(R.id.tv_heart_header_time);
        tv_heart_header_comment = (TextView) header.findViewById(R.id.tv_heart_header_comment);
        iv_heart_header_gift = (ImageView) header.findViewById(R.id.iv_heart_header_gift);
        tv_heart_header_charm = (TextView) header.findViewById(R.id.tv_heart_header_charm);
        tv_heart_detail_left_time = (TextView) header.findViewById(R.id.tv_heart_detail_left_time);
        tv_heart_detail_header_reward = (TextView) header.findViewById(R.id.tv_heart_detail_header_reward);
        tv_heart_detail_header_des = (TextView) header.findViewById(R.id.tv_heart_detail_header_des);
        tv_heart_detail_h_content = (TextView) header.findViewById(R.id.tv_heart_detail_h_content);

        iv_heart_detail_h_pic1 = (ImageView) header.findViewById(R.id.iv_heart_detail_h_pic1);
        // The picture views route to onClick; only pic1 has a case there, which opens the viewer
        // on imageUrl.
        iv_heart_detail_h_pic1.setOnClickListener(this);
        iv_heart_detail_h_pic2 = (ImageView) header.findViewById(R.id.iv_heart_detail_h_pic2);
        iv_heart_detail_h_pic2.setOnClickListener(this);

        iv_heart_detail_d_pic3 = (ImageView) header.findViewById(R.id.iv_heart_detail_d_pic3);
        iv_heart_detail_d_pic3.setOnClickListener(this);

        tv_heart_detail_praise = (TextView) header.findViewById(R.id.tv_heart_detail_praise);
        rl_heart_detail_praise = (RelativeLayout) header.findViewById(R.id.rl_heart_detail_praise);
        rl_heart_detail_praise.setOnClickListener(this);

        tv_heart_detail_h_proportion = (TextView) header.findViewById(R.id.tv_heart_detail_h_proportion);
        tv_heart_detail_supprot = (TextView) header.findViewById(R.id.tv_heart_detail_supprot);
        tv_heart_detail_supprot.setOnClickListener(this);


        iv_heart_item_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses uid and name filled by the detail response; a tap before that response
                // passes 0 and an empty name.
                ActivityLauncher.openBabyInfoDetail(PlayDetailActivity.this,uid,name);
            }
        });


        ll_heart_detail_common = (LinearLayout) header.findViewById(R.id.ll_heart_detail_common);
        ll_heart_detail_reward = (LinearLayout) header.findViewById(R.id.ll_heart_detail_reward);
        ll_heart_detail_all_chips = (LinearLayout) header.findViewById(R.id.ll_heart_detail_all_chips);
        rl_heart_detail_chiphead = (RelativeLayout) header.findViewById(R.id.rl_heart_detail_chiphead);
        // Tapping the contributor head row opens the gift list for this play.
        rl_heart_detail_chiphead.setOnClickListener(this);

        iv_heart_head1 = (CircleImageView) header.findViewById(R.id.iv_heart_head1);
        iv_heart_head2 = (CircleImageView) header.findViewById(R.id.iv_heart_head2);
        iv_heart_head3 = (CircleImageView) header.findViewById(R.id.iv_heart_head3);
        iv_heart_head4 = (CircleImageView) header.findViewById(R.id.iv_heart_head4);
        iv_heart_head5 = (CircleImageView) header.findViewById(R.id.iv_heart_head5);
        tv_heart_detail_chip_count = (TextView) header.findViewById(R.id.tv_heart_detail_chip_count);

    }

    @Override
    public void initData() {
        // Both requests run at the same time, so either the header or the first comment page may
        // arrive first.
        getHeartDetailList();
        getHeartList();
    }


    //得到贴的详细信息
    private void getHeartDetailList() {
        HttpTask httpTask = new HttpTask(this, AppConfig.MERGE_INFO_URL);
        RequestParams params = new RequestParams();
        params.put("id", id);
        // emptyLayout comes from the base activity; it is shown only for the first load and hidden
        // again in both callbacks.
        if (firstFlag) {
            emptyLayout.setVisibility(View.VISIBLE);
            firstFlag = false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String data) {
                emptyLayout.setVisibility(View.GONE);
                try {
                    if (data != null) {
                        // Any parse or view error in this block is caught and only printed, which
                        // leaves the header partly filled.
                        Play p_temp = JsonParser.parseObject(data, Play.class);
                        if (p_temp != null) {
                            // uid and tempHeart are kept for later actions: the avatar click, the
                            // delete row check, reply counting and the delete event.
                            uid = p_temp.uid;
                            tempHeart = p_temp;
                            UserShow us = p_temp.getUserInfo();
                            if (us != null) {
                                name = us.nickname;
                                ImageLoader.getInstance().displayImage(us.head, iv_heart_item_header, options);
                                tv_heart_detail_header_name.setText(us.nickname);
                                if (StringUtils.isNotEmpty(us.position)) {
                                    tv_heart_header_place.setText(us.position);
                                } else {
                                    // A missing or empty position is shown as a fixed placeholder
                                    // text.
                                    tv_heart_header_place.setText("未知");
                                }
                            }
                            tv_heart_header_time.setText(StringUtils.formatTime(p_temp.create_time));
                            tv_heart_header_comment.setText(p_temp.praise_num + "");
                            // Only the praised state is set here; a value of 0 or less keeps
                            // whatever icon the layout defines.
                            if (p_temp.praiseStatus > 0) {
                                iv_heart_detail_praise.setImageResource(R.mipmap.heart_tie_praise);
                            }
                            pra = p_temp.praise;
                            // Kept even when empty, so the viewer can still be opened with a
                            // one-slot array.
                            imageUrl[0] = p_temp.photo;
                            if (StringUtils.isNotEmpty(p_temp.photo)) {
                                // Loaded through loadImage rather than displayImage so the bitmap
                                // can pass through ImageUtils.processBitmap before it goes into
                                // pic1; a failed or cancelled load leaves the view unchanged.
                                ImageLoader.getInstance().loadImage(p_temp.photo, options2, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        iv_heart_detail_h_pic1.setImageBitmap(ImageUtils.processBitmap(loadedImage));
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                emptyLayout.setVisibility(View.GONE);
                UiHelper.showToast(PlayDetailActivity.this, error.getErrorMessage());
                // A failed detail load closes the screen, whereas a failed comment page only shows
                // a toast.
                finish();
            }
        });


    }

    //根据玩法ID得到评论的列表
    private void getHeartList() {
        HttpTask httpTask = new HttpTask(this,AppConfig.MERGE_COMMENT_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("page",pageNo);
        params.put("id", id);
        httpTask.request(params, false,  new HttpCallback() {
            @Override
            public void success(String data) {
                try {
                    if (data != null) {
                        List<UserComment> lists = JsonParser.parseList(data, UserComment.class);
                        // An empty first page replaces the list with the single entry from
                        // UserComment(true, 1), so the adapter still has one row to render.
                        if (pageNo == 1 && lists != null && lists.size() <= 0) {
                            commentList.clear();
                            commentList.add(new UserComment(true, 1));
                        }
                        if (lists != null) {
                            UserComment comment = null;
                            Logger.info("-----list-1---->" + lists);

                            // Before a later page is appended, entries added locally (add == true)
                            // are removed so the server copies are not shown twice. Example: [a,
                            // b(add), c(add)] — at i = 1 b is removed and i drops back to 0, then
                            // at i = 1 c, now shifted into that slot, is removed too.
                            if (pageNo > 1) {
                                for (int i = 0; i < commentList.size(); i++) {
                                    comment = commentList.get(i);
                                    if (comment.add) {
                                        commentList.remove(comment);
                                        i--;
                                    }
                                }
                            }
                            commentList.addAll(lists);
                            detailAdapter.setComments(commentList);
                        }
                    } else {
                        // A null body only shows a toast; pageNo is still incremented below.
                        UiHelper.showToast(PlayDetailActivity.this, "暂无数据");
                    }
                    // Skipped when an exception is thrown above, so the same page is requested
                    // again on the next pull-up.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the refresh indicator stops even when parsing fails.
                    pull_refresh_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                pull_refresh_listview.onRefreshComplete();
                UiHelper.showToast(PlayDetailActivity.this, error.getErrorMessage());
            }
        });
    }
    
    //点赞
    private void getPraise() {
        HttpTask httpTask  = new HttpTask(this,AppConfig.MERGE_ADD_PRAISE_URL);
        RequestParams params = new RequestParams();
        params.put("id",id);
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String data) {
                UiHelper.showToast(PlayDetailActivity.this,"点赞成功");
                iv_heart_detail_praise.setImageResource(R.mipmap.heart_tie_praise);
                UiHelper.trackEvent(PlayDetailActivity.this, AppConfig.MERGE_PHOTO_PRAISE_EVENT, null);
                // Example: a detail response with praise 4 makes the counter and the praise line
                // show 5.
                tv_heart_header_comment.setText((pra+1)+"");
                // names picks the wording: when it is null only the login name is shown, when pra
                // is above 1 only names is shown, and otherwise both names are joined before the
                // count.
                if (names == null) {
                    tv_heart_detail_praise.setText(PersonCache.getLoginName() + "等" + (pra + 1) + "人赞过");
                } else if (pra > 1) {
                    tv_heart_detail_praise.setText(names + "等" + (pra + 1) + "人赞过");
                } else {
                    tv_heart_detail_praise.setText(names + "、" + PersonCache.getLoginName() + "等" + (pra + 1) + "人赞过");
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(PlayDetailActivity.this, error.getErrorMessage());
            }
        });
    }


    //点击评论
    private void getComment() {
        HttpTask task = new HttpTask(this,AppConfig.MERGE_COMMENT_URL);
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("content",et_heart_detail_comment.getText().toString());
        // A blocking progress is shown until either callback hides it.
        UiHelper.showBlockingProgress(PlayDetailActivity.this);
        task.request(params, false, new HttpCallback() {
            @Override
            public void success(String data) {
                UiHelper.hideProgressFor(PlayDetailActivity.this);
                UiHelper.showToast(PlayDetailActivity.this,"评论成功");
                UiHelper.trackEvent(PlayDetailActivity.this, AppConfig.MERGE_PHOTO_COMMENT_EVENT, null);
                // Stays 0 when the response has no readable integer id, and the local comment is
                // then added with id 0.
                int commID = 0;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    commID = jsonObject.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (commentList != null && commentList.size() > 0) {
                    Logger.info("-------进入------->");
                    UserComment userComment = commentList.get(commentList.size() - 1);
                    // A local comment is appended only when the last entry's end is 1; for any
                    // other value the list is left unchanged and the comment appears only after a
                    // reload.
                    if (userComment.end == 1) {
                        UserComment comment = new UserComment();
                        comment.id = commID;
                        comment.head = PersonCache.getUserImg();
                        comment.nickname = PersonCache.getLoginName();
                        comment.uid = PersonCache.getLogInId();
                        comment.create_time = StringUtils.getCurrentTime();
                        comment.content = et_heart_detail_comment.getText().toString();
                        comment.type = 2;
                        comment.status = 2;
                        comment.end = 1;
                        // floor is one past the current size; with 3 entries the new comment gets
                        // floor 4 and becomes the fourth entry.
                        comment.floor = commentList.size() + 1;
                        // add marks the entry as local so the next later page load in getHeartList
                        // removes it.
                        comment.add = true;
                        commentList.add(comment);
                        Logger.info("-------进入------->" + commentList.size());
                        detailAdapter.setComments(commentList);
                    }
                } else {
                    Logger.info("-------进入--1----->");

                    // With an empty list the comment is added with end set to 1, and type, status,
                    // floor and add keep their defaults.
                    UserComment comment = new UserComment();
                    comment.id = commID;
                    comment.head = PersonCache.getUserImg();
                    comment.nickname = PersonCache.getLoginName();
                    comment.uid = PersonCache.getLogInId();
                    comment.create_time = StringUtils.getCurrentTime();
                    comment.content = et_heart_detail_comment.getText().toString();
                    comment.end = 1;

                    commentList.add(comment);
                    Logger.info("-------进入--1----->" + commentList.size());
                    detailAdapter.setComments(commentList);
                }
                // The input is cleared only after both branches have read its text into the
                // comment.
                et_heart_detail_comment.setText("");
                // Sets back the bar state the text watcher would show for an empty input: send
                // hidden, image button shown.
                bt_heart_detail_send.setVisibility(View.GONE);
                tv_heart_detail_com_count.setVisibility(View.VISIBLE);
                UiHelper.hideKeyboard(PlayDetailActivity.this);
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(PlayDetailActivity.this);
                UiHelper.showToast(PlayDetailActivity.this, error.getErrorMessage());
            }
        });
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_base_right:
                // Checks the same condition as initView again before building the menu.
                if (PersonCache.getLogInId() == userId || PersonCache.getUserPower() == 1) {
                    if (PersonCache.isLoggedIn(this)) {
                        // The same menu is built either at once or after a successful login; the
                        // two paths differ only in the vertical drop offset, 0 here and 15 after
                        // login.
                        popupWindow = new AddMenuPopupWindow(PlayDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // Aligns the popup's right edge 7 pixels inside view_top's right edge.
                        // Example: popup 300 wide, view_top 1080 wide gives offset -773, so the
                        // popup starts at x 773 and ends at 1073.
                        int offset = popupWindow.getWidth() - view_top.getWidth() + 7;
                        popupWindow.showAsDropDown(view_top, -offset, 0);
                        // Share, collection and capture rows are hidden, so the menu can show only
                        // the delete row, and only when deleteHeart allows it.
                        View view = popupWindow.getMenuView();
                        LinearLayout ll_share = (LinearLayout) view.findViewById(R.id.ll_popu_share);
                        ll_share.setVisibility(View.GONE);
                        LinearLayout ll_collection = (LinearLayout) view.findViewById(R.id.ll_pop_collection);
                        ll_collection.setVisibility(View.GONE);
                        LinearLayout ll_footer = (LinearLayout) view.findViewById(R.id.ll_capture);
                        ll_footer.setVisibility(View.GONE);
                        deleteHeart(view);
                    } else {
                        ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
                            @Override
                            public void success() {
                                popupWindow = new AddMenuPopupWindow(PlayDetailActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                int offset = popupWindow.getWidth() - view_top.getWidth() + 7;
                                popupWindow.showAsDropDown(view_top, -offset, 15);
                                View view = popupWindow.getMenuView();
                                LinearLayout ll_share = (LinearLayout) view.findViewById(R.id.ll_popu_share);
                                ll_share.setVisibility(View.GONE);
                                LinearLayout ll_collection = (LinearLayout) view.findViewById(R.id.ll_pop_collection);
                                ll_collection.setVisibility(View.GONE);
                                LinearLayout ll_footer = (LinearLayout) view.findViewById(R.id.ll_capture);
                                ll_footer.setVisibility(View.GONE);
                                deleteHeart(view);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
                break;
            case R.id.iv_heart_detail_praise:
                // Liking needs a login; after a successful login the like runs right away, and it
                // is still gated by UiHelper.isClickAllowed.
                if (PersonCache.isLoggedIn(this)) {
                    if (UiHelper.isClickAllowed()) {
                        getPraise();
                    }
                } else {
                    ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            if (UiHelper.isClickAllowed()) {
                                getPraise();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.bt_heart_detail_send:
                if (PersonCache.isLoggedIn(this)) {
                    // Blank input is rejected both before and after the login prompt, so
                    // getComment never sends empty text.
                    if (!StringUtils.isEmpty(et_heart_detail_comment.getText().toString())) {
                        getComment();
                    } else {
                        UiHelper.showToast(this, "回复内容不能为空");
                    }
                } else {
                    ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            if (!StringUtils.isEmpty(et_heart_detail_comment.getText().toString())) {
                                getComment();
                            } else {
                                UiHelper.showToast(PlayDetailActivity.this, "回复内容不能为空");
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.tv_heart_detail_com_count:
                // The selector is opened with an empty list, 3 and this play's id.
                ArrayList<String> list = new ArrayList<String>();
                ActivityLauncher.openImageSelector(this, list, 3, id);
                break;
            case R.id.rl_heart_detail_chiphead:
                // 一类是贴栏的。使用：entrance=1
                ActivityLauncher.openProfileGift(this, id, 1);
                break;
            case R.id.iv_heart_detail_h_pic1:
                // Opens the viewer at index 0 of the one-element imageUrl array.
                ActivityLauncher.openViewPager(this, imageUrl, 0);
                break;

            // Reached only when deleteHeart has made the delete row visible and given it this
            // listener.
            case R.id.ll_popu_delete:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The delete request is sent only when the confirm button of the dialog is
                // pressed.
                UiHelper.showConfirmWithCancel("温馨提示", "确定删除此条凹图吗?",this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete(id);
                            }
                        });

                break;
        }
    }

    //删除功能
    private void deleteHeart(View view) {
        // Uses uid from the detail response, not userId from the extras, so the row stays hidden
        // until the detail has loaded unless the user's power is 1.
        if (PersonCache.getLogInId() == uid || PersonCache.getUserPower() == 1) {
            LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_popu_delete);
            ll_delete.setVisibility(View.VISIBLE);
            ll_delete.setOnClickListener(this);
        }
    }

    //删除玩法
    private void delete(int id) {
        HttpTask httpTask = new HttpTask(this,AppConfig.ADMIN_DEL_MERGE_URL);
        RequestParams params = new RequestParams();
        params.put("id",id);
        httpTask.request(params, false,  new HttpCallback() {
            @Override
            public void success(String data) {
                UiHelper.showToast(PlayDetailActivity.this, "删除成功");
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Setting the id to -1 marks the posted Play as deleted for EventBus subscribers
                // of Play; tempHeart was set by the detail response.
                tempHeart.id = -1;
                EventBus.getDefault().post(tempHeart);
                finish();
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(PlayDetailActivity.this, error.getErrorMessage());
                // On failure the menu is closed and the screen stays open.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * EventBus delivers Reply objects here. A reply with delete == 1 is removed from whichever
     * comment holds a reply with the same id; any other reply is attached to the comment whose id
     * equals comm_id.
     */
    public void onEvent(UserComment.Reply reply) {
        if (reply != null && commentList != null) {
            // The inner loop stops after the first match in each comment, while the outer loop
            // still scans every comment.
            if (reply.delete == 1) {
                for (UserComment userComment : commentList) {
                    List<UserComment.Reply> replyList = userComment.getReply();
                    if (replyList != null && replyList.size() > 0) {
                        for (int i = 0; i < replyList.size(); i++) {
                            UserComment.Reply reply1 = replyList.get(i);
                            if (reply.id == reply1.id) {
                                Logger.info("----delete----->" + reply1.id);
                                replyList.remove(reply1);
                                detailAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                // Returns so a deleted reply is never counted or added by the code below.
                return;
            }
            for (int i = 0; i < commentList.size(); i++) {
                UserComment comment = commentList.get(i);
                if (comment.id == reply.comm_id) {
                    List<UserComment.Reply> replys = comment.getReply();
                    // Both the comment's and the post's reply counts go up even when the reply
                    // itself is not added to the shown list.
                    comment.reply_num = comment.reply_num + 1;
                    tempHeart.reply_num = tempHeart.reply_num + 1;
                    // A comment keeps at most two replies here: with 1 reply it grows to 2, and
                    // with 2 or more only the count changes and the adapter is refreshed.
                    if (replys != null && replys.size() < 2) {
                        replys.add(reply);
                        detailAdapter.setComments(commentList);
                    }
                    if (replys != null && replys.size() >= 2) {
                        detailAdapter.setComments(commentList);
                    }
                    // A comment with no reply list gets a new list holding just this reply.
                    if (replys == null) {
                        List<UserComment.Reply> replyList = new ArrayList<UserComment.Reply>();
                        replyList.add(reply);
                        comment.setReply(replyList);
                        detailAdapter.setComments(commentList);
                    }
                    break;
                }
            }
        }
        Logger.info("----reply-play--->" + reply);
    }

    /**
     * EventBus delivers UserComment objects here and appends them like getComment does: only after
     * a last entry whose end is 1, or as the only entry when the list is empty.
     */
    public void onEvent(UserComment userComment) {
        Logger.info("----userComment--->" + userComment);
        if (commentList != null && userComment != null) {
            if (commentList != null && commentList.size() > 0) {
                UserComment comment = commentList.get(commentList.size() - 1);
                if (comment.end == 1) {
                    userComment.end = 1;
                    // Same floor rule as getComment: size plus one, with add set so the next page
                    // load removes it.
                    userComment.floor = commentList.size() + 1;
                    userComment.add = true;
                    commentList.add(userComment);
                    detailAdapter.setComments(commentList);
                }
            } else {
                // With an empty list the comment is added as the only entry, with just end set.
                userComment.end = 1;
                commentList.add(userComment);
                detailAdapter.setComments(commentList);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the gift dialog and the popup, then clears the selected gift and unregisters from
        // EventBus so no events reach this destroyed activity.
        super.onDestroy();
        if (dialogs != null) {
            dialogs.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        GiftPager.getInstance().clearSelectedGift();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onlayoutClick(int type, UserComment userComment) {
        switch (type){
            case R.id.rl_reply://回复
                UiHelper.showToast(this,"--->");
                break;
        }
    }
}
