/*
 * Shows one comment with its header (author, avatar, text, time, floor, praise count, up to three
 * photos) above a paged list of replies, and lets the signed-in user praise the comment or post a
 * reply. The launch extras set the comment id, the floor and a type of 1, 2 or 3; the type picks
 * the fetch endpoint, the send endpoint, the adapter mode and whether the praise area is shown.
 * Every fetch fills the header and appends one page of replies to replyList, which the adapter
 * displays. The reply target (reply_id, reply_uid, reply_name) is shared state: launch extras,
 * tapping a reply row, tapping the bottom bar and a finished send all change it, and sendComment
 * reads it.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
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
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.CommentListAdapter;
import com.braravex.footballbaby.ui.adapter.CommentPhotoAdapter;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.SearchTextWatcher;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the comment detail screen; initView must run before initData because initData uses
 * listView and the adapter that initView creates.
 */
public class BabyInfoCommentActivity extends BaseActivity {

    private EmptyLayout error_layout;
    private RelativeLayout rl_baby_info_comment;
    private PullToRefreshListView baby_info_comment_listview;
    private ListView listView;
    private Button bt_baby_info_comment_send;
    private Button bt_baby_info_comment_send1;
    private EditText et_baby_info_comment;
    /**
     * Built in initView only for type 1, 2 or 3, with the type passed as its mode; it is always
     * handed replyList.
     */
    private CommentListAdapter commentAdapter;
    private CommentPhotoAdapter commentReplyAdapter;
    private MyGridView gv_comment_photos;
    //头部
    private View baby_info_comment_header;
    private LinearLayout ll_baby_info_comment_praise;
    //用户信息
    private CircleImageView iv_baby_info_comment_header;
    private TextView tv_baby_info_comment_name;
    private TextView tv_baby_info_comment_praise;
    //楼层
    private TextView tv_baby_info_comment_floor;
    private TextView tv_baby_info_comment_time;
    private TextView tv_baby_info_comment_content;
    private ImageView iv_baby_info_praise;
    /**
     * Replies shown in the list; each fetch appends one page to it, and a pull-down clears it
     * before page 1 is fetched again.
     */
    private List<UserComment.Reply> replyList;
    private List<UserComment> commentList;
    /**
     * Next page to request; it starts at 1 and rises by one after every successful response, even
     * one with a null body.
     */
    private int pageNo = 1;
    /**
     * Id of the comment being shown, from the "comment_id" extra; it goes to every fetch, the
     * praise call and the send call.
     */
    private int commentId = 0;
    /**
     * Floor number from the extras; types 2 and 3 show it as "第N楼", so floor 3 gives "第3楼".
     */
    private int floor = 0;
    /**
     * Screen mode from the "type" extra; any value other than 1, 2 or 3 leaves commentAdapter
     * unset and makes no fetch.
     */
    private int type = 0;
    /**
     * Id of the reply being answered; 0 means a top-level reply to the comment, and sendComment
     * adds a "reply_id" parameter only when it is above 0.
     */
    private int reply_id = 0;
    private int reply_uid = 0;
    /**
     * Author id and nickname of the shown comment, set by each fetch and passed on when the avatar
     * is tapped; before the first fetch they are 0 and "".
     */
    private int uid = 0;
    private String name = "";
    /**
     * Praise count from the last fetch; getPraise shows this value plus one after a successful
     * praise.
     */
    private int praise = 0;
    // 评论图片
    private ImageView iv_baby_info_photos_pic, iv_baby_info_photos_pic2, iv_baby_info_photos_pic3;
    /**
     * Starts as an empty array so a photo tap before any fetch passes an empty array rather than
     * null; each fetch replaces it with the comment's photo array.
     */
    private String[] photos = new String[]{};
    //底部
    private LinearLayout ll_baby_comment;
    private String reply_name;
    /**
     * Counts taps on the input field; only the first tap runs the keyboard toggle, so later taps
     * cannot toggle the keyboard closed again.
     */
    private int count=0;
    /**
     * True until the first fetch starts; only that fetch makes error_layout visible, and every
     * response then hides it.
     */
    private boolean firstFlag=true;
    private ArrayList<String> strList = new ArrayList<>();

    @Override
    protected void onInitParams(Bundle params) {
        super.onInitParams(params);
        // Missing int extras read as 0, so a launch without "reply_id" opens in top-level reply
        // mode.
        commentId = params.getInt("comment_id");
        floor = params.getInt("floor");
        type = params.getInt("type");
        reply_id = params.getInt("reply_id");
        reply_uid = params.getInt("reply_uid");
        // May be null when the extra is absent; initData checks it with isNotEmpty before using it
        // in the hint.
        reply_name = params.getString("reply_name");
        Logger.info("-------type---111111->" + type);

    }

    @Override
    public void initView() {
        super.initView();
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        iv_baby_info_comment_header = (CircleImageView) findViewById(R.id.iv_baby_info_comment_header);
        tv_baby_info_comment_name = (TextView) findViewById(R.id.tv_baby_info_comment_name);
        tv_baby_info_comment_praise = (TextView) findViewById(R.id.tv_baby_info_comment_praise);
        tv_baby_info_comment_floor = (TextView) findViewById(R.id.tv_baby_info_comment_floor);
        tv_baby_info_comment_time = (TextView) findViewById(R.id.tv_baby_info_comment_time);
        tv_baby_info_comment_content = (TextView) findViewById(R.id.tv_baby_info_comment_content);
        baby_info_comment_listview = (PullToRefreshListView) findViewById(R.id.baby_info_comment_listview);
        bt_baby_info_comment_send = (Button) findViewById(R.id.bt_baby_info_comment_send);
        bt_baby_info_comment_send.setOnClickListener(this);
        bt_baby_info_comment_send1 = (Button) findViewById(R.id.bt_baby_info_comment_send1);
        et_baby_info_comment = (EditText) findViewById(R.id.et_baby_info_comment);
        et_baby_info_comment.setOnClickListener(this);
        // The watcher is given the field and both send buttons; sendComment's callbacks set these
        // same two buttons' visibility after a send.
        et_baby_info_comment.addTextChangedListener(new SearchTextWatcher(
                et_baby_info_comment,bt_baby_info_comment_send,bt_baby_info_comment_send1));
        baby_info_comment_header = findViewById(R.id.baby_info_comment_header);
        rl_baby_info_comment = (RelativeLayout) findViewById(R.id.rl_baby_info_comment);
        ll_baby_info_comment_praise = (LinearLayout) findViewById(R.id.ll_baby_info_comment_praise);
        //点赞
        iv_baby_info_praise = (ImageView) findViewById(R.id.iv_baby_info_praise);
        iv_baby_info_praise.setOnClickListener(this);
        // 评论图片
        iv_baby_info_photos_pic = (ImageView) findViewById(R.id.iv_baby_info_photos_pic);
        iv_baby_info_photos_pic.setOnClickListener(this);
        iv_baby_info_photos_pic2 = (ImageView) findViewById(R.id.iv_baby_info_photos_pic2);
        iv_baby_info_photos_pic2.setOnClickListener(this);
        iv_baby_info_photos_pic3 = (ImageView) findViewById(R.id.iv_baby_info_photos_pic3);
        iv_baby_info_photos_pic3.setOnClickListener(this);

        ll_comment_pics = (LinearLayout) findViewById(R.id.ll_comment_pics);
        //底部
        ll_baby_comment = (LinearLayout) findViewById(R.id.ll_baby_comment);
        ll_baby_comment.setOnClickListener(this);

        // Any touch on the root layout closes the input; returning false lets the touch go on to
        // the child views.
        rl_baby_info_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInput();
                return false;
            }
        });
        replyList = new ArrayList<>();
        commentList = new ArrayList<>();
        // Type 2 is the only mode that shows the praise area, so only there can the praise icon be
        // tapped.
        if (type == 1) {
            commentAdapter = new CommentListAdapter(replyList, BabyInfoCommentActivity.this, 1);
            ll_baby_info_comment_praise.setVisibility(View.GONE);
        } else if (type == 2) {
            commentAdapter = new CommentListAdapter(replyList, BabyInfoCommentActivity.this, 2);
            ll_baby_info_comment_praise.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            commentAdapter = new CommentListAdapter(replyList, BabyInfoCommentActivity.this, 3);
            ll_baby_info_comment_praise.setVisibility(View.GONE);
        }

        baby_info_comment_listview.setAdapter(commentAdapter);
        listView = baby_info_comment_listview.getRefreshableView();

        // The avatar opens the author's detail page with uid and name from the last fetch.
        iv_baby_info_comment_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openBabyInfoDetail(
                        BabyInfoCommentActivity.this,uid,name
                );
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A launch that names a reply target opens with the hint "回复 name:"; setSelection puts the
        // cursor at the end of the current text.
        if (reply_id > 0 && StringUtils.isNotEmpty(reply_name)) {
            et_baby_info_comment.setHint("回复 " + reply_name + ":");
            et_baby_info_comment.setSelection(et_baby_info_comment.getText().length());
        } else {
            Logger.info("----进入-----》");
            // Without a reply target, touch focus is turned off so the keyboard does not open on
            // entry; the field's own click handler turns focus back on.
            et_baby_info_comment.setFocusableInTouchMode(false);
            et_baby_info_comment.clearFocus();
            closeInput();
        }

        baby_info_comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page 1 and an empty replyList, so the fetched page
                // replaces the old rows instead of being added to them.
                pageNo = 1;
                replyList.clear();
                if (type == 1) {
                    getUserComment();
                } else if (type == 2) {
                    getHeartComment();
                } else if (type == 3) {
                    getPlayComment();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (type == 1) {
                    getUserComment();
                } else if (type == 2) {
                    getHeartComment();
                } else if (type == 3) {
                    getPlayComment();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here are taken as one higher than replyList indices, so the row at
                // position 1 maps to replyList.get(0).
                UserComment.Reply reply = replyList.get(position - 1);
                Logger.info("------id---->"+position+"--->"+replyList.size());
                // Tapping a reply makes it the new reply target; sendComment then sends its id as
                // "reply_id", and the success path stores its uid and nickname on the new local
                // reply.
                reply_id = reply.id;
                reply_uid = reply.uid;
                reply_name = reply.nickname;

                et_baby_info_comment.setHint("回复 " + reply.nickname + ":");
                et_baby_info_comment.setSelection(et_baby_info_comment.getText().length());
                // Focus is re-enabled here because initData may have turned touch focus off.
                et_baby_info_comment.setFocusable(true);
                et_baby_info_comment.setFocusableInTouchMode(true);
                et_baby_info_comment.requestFocus();
                UiHelper.toggleKeyboard(et_baby_info_comment);

            }
        });

        // First load when the screen opens, using pageNo 1 and the endpoint that matches the type.
        if (type == 1) {
            getUserComment();
        } else if (type == 2) {
            getHeartComment();
        } else if (type == 3) {
            getPlayComment();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //底部点击事件
            case R.id.ll_baby_comment:
                // Tapping the bottom bar drops any reply target, so the next send is a top-level
                // reply to the comment.
                reply_id = 0;
                reply_name = "";
                et_baby_info_comment.setHint("评论");
                closeInput();
                break;
            case R.id.iv_baby_info_praise:
                // A signed-out user is sent to login first, and the praise request runs from the
                // login success callback.
                if (PersonCache.isLoggedIn(BabyInfoCommentActivity.this)) {
                    getPraise(iv_baby_info_praise, commentId, tv_baby_info_comment_praise, praise);
                } else {
                    ActivityLauncher.openLogin(BabyInfoCommentActivity.this, new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            // The praise value passed here is the one read when the icon was
                            // tapped, not one refreshed after login.
                            getPraise(iv_baby_info_praise, commentId, tv_baby_info_comment_praise, praise);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.iv_baby_info_photos_pic:
                Logger.info("---photos--->" + photos.length);
                // Each of the three images opens the photo pager at its own index (0, 1 or 2) over
                // the whole photos array.
                ActivityLauncher.openViewPager(BabyInfoCommentActivity.this,
                        photos, 0);
                break;
            case R.id.iv_baby_info_photos_pic2:
                ActivityLauncher.openViewPager(BabyInfoCommentActivity.this,
                        photos, 1);
                break;
            case R.id.iv_baby_info_photos_pic3:
                ActivityLauncher.openViewPager(BabyInfoCommentActivity.this,
                        photos, 2);
                break;
            case R.id.bt_baby_info_comment_send:
                // The text is read once, before any login, so the login success path checks the
                // text as it was at the tap.
                final String comment = et_baby_info_comment.getText().toString();
                if (PersonCache.isLoggedIn(BabyInfoCommentActivity.this)) {
                    if (StringUtils.isEmpty(comment)) {
                        UiHelper.showToast(BabyInfoCommentActivity.this, "回复消息不能为空");
                    } else {
                        // The method parameters are the fields; sendComment reads the current text
                        // and resets the reply_id field itself.
                        sendComment(commentId, reply_id);
                    }
                } else {
                    ActivityLauncher.openLogin(BabyInfoCommentActivity.this, new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            if (StringUtils.isEmpty(comment)) {
                                UiHelper.showToast(BabyInfoCommentActivity.this, "回复消息不能为空");
                            } else {
                                sendComment(commentId, reply_id);
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.et_baby_info_comment:
                et_baby_info_comment.setFocusable(true);
                et_baby_info_comment.setFocusableInTouchMode(true);
                et_baby_info_comment.requestFocus();
                // The toggle runs only on the first tap; count is never reset.
                if (count==0){
                    UiHelper.toggleKeyboard(et_baby_info_comment);
                    count++;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baby_info_comment;
    }

    private LinearLayout ll_comment_pics;

    /** Shows the comment's row of pictures, up to three, when it has photos. */
    private void showPhotos() {
        // The row is hidden when photos is null or empty; the three images are loaded either way.
        ll_comment_pics.setVisibility(photos != null && photos.length > 0 ? View.VISIBLE : View.GONE);
        UiHelper.loadPhotos(iv_baby_info_photos_pic, iv_baby_info_photos_pic2, iv_baby_info_photos_pic3, photos, options);
    }

    /**
     * Sends the praise request for commentId, and on success fills the heart icon, posts a
     * UserComment.Reply built from this screen's commentId on the EventBus and shows praise + 1,
     * so a count of 4 becomes 5. The count comes from the argument, not the server reply.
     */
    private void getPraise(final ImageView imageView, int commentId, final TextView textView, final int praise) {
        HttpTask httpTask = new HttpTask(this, AppConfig.COMMENT_PRAISE_URL);
        RequestParams params = new RequestParams();
        params.put("id", commentId);
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String bean) {
                UiHelper.showToast(BabyInfoCommentActivity.this, "点赞成功");
                // Only type 2 tracks a praise event; the other types have no case.
                switch (type) {
                    case 2:
                        UiHelper.trackEvent(BabyInfoCommentActivity.this, AppConfig.INFORMATION_PRAISE_EVENT, (Map) null);
                        break;
                }
                imageView.setImageResource(R.mipmap.heart_info_praise);
                EventBus.getDefault().post(new UserComment.Reply(BabyInfoCommentActivity.this.commentId));
                textView.setText((praise + 1) + "");
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(BabyInfoCommentActivity.this, error.getErrorMessage());
            }
        });
    }

    //获取普通的评论
    private void getUserComment() {
        HttpTask httpTask = new HttpTask(this, AppConfig.REPLY_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("id", commentId);
        params.put("page", pageNo);
        // Only the first call of any fetch method shows error_layout, since every fetch shares
        // firstFlag.
        if (firstFlag){
            error_layout.setVisibility(View.VISIBLE);
            firstFlag=false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String bean) {
                // Hidden before parsing, so it is gone even when parsing throws.
                error_layout.setVisibility(View.GONE);
                try {
                    if (bean != null) {
                        UserComment comment = JsonParser.parseObject(bean, UserComment.class);
                        if (comment != null) {
                            praise = comment.praise;
                            photos = comment.photo;
                            photos = comment.photo;
                            showPhotos();
                            uid = comment.uid;
                            name = comment.nickname;
                            // With no avatar URL, type 1 shows the default head image; the type 2
                            // and 3 fetches leave the current image as it is.
                            if (StringUtils.isNotEmpty(comment.head)) {
                                ImageLoader.getInstance().displayImage(comment.head,
                                        iv_baby_info_comment_header, options);
                            } else {
                                iv_baby_info_comment_header.setImageResource(R.mipmap.head_default);
                            }
                            tv_baby_info_comment_name.setText(comment.nickname);
                            // Type 1 shows an empty floor text with the view left visible; types 2
                            // and 3 hide or show the view instead.
                            if (type == 1) {
                                tv_baby_info_comment_floor.setText("");
                            } else {
                                tv_baby_info_comment_floor.setText("第" + floor + "楼");
                            }
                            tv_baby_info_comment_content.setText(comment.content);
                            tv_baby_info_comment_praise.setText(comment.praise + "");
                            tv_baby_info_comment_time.setText(StringUtils.formatTime(comment.create_time));
                            //获取评论的评论列表
                            if (comment.getReply() != null) {
                                // Replies are appended and the adapter is handed the same list
                                // again, so earlier pages stay in place above the new ones.
                                replyList.addAll(comment.getReply());
                                commentAdapter.setReplies(replyList);
                            }
                        }
                    } else {
                        UiHelper.showToast(BabyInfoCommentActivity.this, "暂无数据");
                    }
                    // Reached for a null body too, so a page with no data still moves pageNo on;
                    // an exception thrown while parsing skips it.
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block ends the pull spinner whether parsing worked or threw.
                    baby_info_comment_listview.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                error_layout.setVisibility(View.GONE);
                baby_info_comment_listview.onRefreshComplete();
                UiHelper.showToast(BabyInfoCommentActivity.this, error.getErrorMessage());
                // Any failed fetch, including one from a pull-up, shows the error and closes the
                // screen.
                finish();
            }
        });
    }

    /**
     * Fetches page pageNo for type 2. It differs from the type 1 fetch in setting the praise icon
     * from praiseStatus and in showing an empty praise text when the count is 0.
     */
    private void getHeartComment() {
        HttpTask httpTask = new HttpTask(this, AppConfig.INFORMATION_SHOW_REPLY_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("id", commentId);
        params.put("page", pageNo);
        if (firstFlag){
            error_layout.setVisibility(View.VISIBLE);
            firstFlag=false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String bean) {
                error_layout.setVisibility(View.GONE);
                try {
                    if (bean != null) {
                        UserComment comment = JsonParser.parseObject(bean, UserComment.class);
                        if (comment != null) {
                            praise = comment.praise;
                            photos = comment.photo;
                            photos = comment.photo;
                            showPhotos();
                            uid = comment.uid;
                            name = comment.nickname;
                            //用户是否点赞
                            if (comment.praiseStatus > 0) {
                                iv_baby_info_praise.setImageResource(R.mipmap.heart_info_praise);
                            } else {
                                iv_baby_info_praise.setImageResource(R.mipmap.heart_info_praise_unfocus);
                            }

                            if (StringUtils.isNotEmpty(comment.head)) {
                                ImageLoader.getInstance().displayImage(comment.head,
                                        iv_baby_info_comment_header, options);
                            }
                            tv_baby_info_comment_name.setText(comment.nickname);
                            if (type == 1) {
                                tv_baby_info_comment_floor.setVisibility(View.GONE);
                            } else {
                                tv_baby_info_comment_floor.setVisibility(View.VISIBLE);
                                tv_baby_info_comment_floor.setText("第" + floor + "楼");
                            }
                            tv_baby_info_comment_content.setText(comment.content);
                            // A count of 0 shows an empty praise text rather than "0".
                            if (comment.praise > 0) {
                                tv_baby_info_comment_praise.setText(comment.praise + "");
                            } else {
                                tv_baby_info_comment_praise.setText("");
                            }
                            tv_baby_info_comment_time.setText(StringUtils.formatTime(comment.create_time));
                            //获取评论的评论列表
                            if (comment.getReply() != null) {
                                replyList.addAll(comment.getReply());
                                commentAdapter.setReplies(replyList);
                            }
                        }
                    } else {
                        UiHelper.showToast(BabyInfoCommentActivity.this, "暂无数据");
                    }
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    baby_info_comment_listview.onRefreshComplete();
                }

            }

            @Override
            public void fail(VolleyTaskError error) {
                error_layout.setVisibility(View.GONE);
                baby_info_comment_listview.onRefreshComplete();
                UiHelper.showToast(BabyInfoCommentActivity.this, error.getErrorMessage());
                finish();
            }
        });
    }

    /**
     * Fetches page pageNo for type 3; like the type 2 fetch it sets the praise icon from
     * praiseStatus, but it always shows the praise count, "0" included.
     */
    private void getPlayComment() {
        HttpTask httpTask = new HttpTask(this, AppConfig.MERGE_REPLY_LIST_URL);
        RequestParams params = new RequestParams();
        params.put("id", commentId);
        params.put("page", pageNo);
        if (firstFlag){
            error_layout.setVisibility(View.VISIBLE);
            firstFlag=false;
        }
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String bean) {
                error_layout.setVisibility(View.GONE);
                try {
                    if (bean != null) {
                        UserComment comment = JsonParser.parseObject(bean, UserComment.class);
                        if (comment != null) {
                            praise = comment.praise;
                            photos = comment.photo;
                            photos = comment.photo;
                            showPhotos();
                            uid = comment.uid;
                            name = comment.nickname;
                            //用户是否点赞
                            if (comment.praiseStatus > 0) {
                                iv_baby_info_praise.setImageResource(R.mipmap.heart_info_praise);
                            } else {
                                iv_baby_info_praise.setImageResource(R.mipmap.heart_info_praise_unfocus);
                            }

                            if (StringUtils.isNotEmpty(comment.head)) {
                                ImageLoader.getInstance().displayImage(comment.head,
                                        iv_baby_info_comment_header, options);
                            }
                            tv_baby_info_comment_name.setText(comment.nickname);
                            if (type == 1) {
                                tv_baby_info_comment_floor.setVisibility(View.GONE);
                            } else {
                                tv_baby_info_comment_floor.setVisibility(View.VISIBLE);
                                tv_baby_info_comment_floor.setText("第" + floor + "楼");
                            }
                            tv_baby_info_comment_content.setText(comment.content);
                            tv_baby_info_comment_praise.setText(comment.praise + "");
                            tv_baby_info_comment_time.setText(StringUtils.formatTime(comment.create_time));
                            //获取评论的评论列表
                            if (comment.getReply() != null) {
                                replyList.addAll(comment.getReply());
                                commentAdapter.setReplies(replyList);
                            }
                        }
                    } else {
                        UiHelper.showToast(BabyInfoCommentActivity.this, "暂无数据");
                    }
                    pageNo++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    baby_info_comment_listview.onRefreshComplete();
                }

            }

            @Override
            public void fail(VolleyTaskError error) {
                error_layout.setVisibility(View.GONE);
                baby_info_comment_listview.onRefreshComplete();
                UiHelper.showToast(BabyInfoCommentActivity.this, error.getErrorMessage());
                finish();
            }
        });
    }

    /**
     * Posts the field's text as a reply. Type 1 sends the comment id as "commID"; types 2 and 3
     * send it as "id", each to its own URL. On success the reply is added to the list at once,
     * built from the cached user, rather than by fetching again.
     */
    private void sendComment(int commentId, int reply_id) {
        HttpTask httpTask = null;
        String url = null;
        RequestParams params = new RequestParams();

        if (type == 1) {
            url = AppConfig.USER_REPLY_URL;
            // These lines read the field this.commentId, not the parameter.
            params.put("commID", this.commentId);
        } else if (type == 2) {
            url = AppConfig.INFORMATION_REPLY_URL;
            params.put("id", this.commentId);
        } else if (type == 3) {
            url = AppConfig.MERGE_REPLY_URL;
            params.put("id", this.commentId);
        }

        httpTask = new HttpTask(BabyInfoCommentActivity.this, url);
        String comment = et_baby_info_comment.getText().toString();
        if (reply_id > 0) {
            params.put("content", comment);
        } else {
            Logger.info("---json---->" + params.toString() + "----edit---->" + et_baby_info_comment);
            params.put("content", et_baby_info_comment.getText().toString());
        }
        // A top-level reply sends no "reply_id" at all rather than 0.
        if (reply_id > 0) {
            params.put("reply_id", reply_id);
        }
        // The reply target is cleared before the request, so even a failed send returns to
        // top-level mode; the parameter reply_id keeps its value for this call.
        this.reply_id = 0;
        // A blocking progress is shown until either callback hides it.
        UiHelper.showBlockingProgress(BabyInfoCommentActivity.this);
        httpTask.request(params, false, new HttpCallback() {
            @Override
            public void success(String bean) {
                UiHelper.hideProgressFor(BabyInfoCommentActivity.this);
                UiHelper.showToast(BabyInfoCommentActivity.this, "评论成功");

                //统计事件
                switch (type) {
                    case 1:
                        UiHelper.trackEvent(BabyInfoCommentActivity.this, AppConfig.USER_COMMENT_EVENT, (Map) null);
                        break;
                    case 2:
                        UiHelper.trackEvent(BabyInfoCommentActivity.this, AppConfig.INFORMATION_COMMENT_EVENT, (Map) null);
                        break;
                    case 3:
                        UiHelper.trackEvent(BabyInfoCommentActivity.this, AppConfig.MERGE_PHOTO_COMMENT_EVENT, (Map) null);
                        break;
                }

                // After a send, the first send button is hidden and the second is shown, with the
                // hint back to "评论".
                bt_baby_info_comment_send.setVisibility(View.GONE);
                bt_baby_info_comment_send1.setVisibility(View.VISIBLE);
                et_baby_info_comment.setHint("评论");
                int resoureId = 0;

                // The new reply's id comes from the response's "id" field; if the body is not JSON
                // or lacks it, the id stays 0.
                try {
                    JSONObject object = new JSONObject(bean);
                    resoureId = object.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.info("--2222222-->" + reply_id + "--->" + reply_uid + "---R NAME--->" + reply_name);
                if (replyList != null) {
                    UserComment.Reply reply = new UserComment.Reply();
                    reply.id = resoureId;
                    reply.head = PersonCache.getUserImg();
                    reply.nickname = PersonCache.getLoginName();
                    reply.uid = PersonCache.getLogInId();
                    reply.create_time = StringUtils.getCurrentTime();
                    // The hint text for the current reply_name is stripped from the content, so
                    // text that starts with "回复 Tom:" keeps only what follows.
                    String hint = "回复 " + reply_name + ":";

                    reply.content = et_baby_info_comment.getText().toString().replace(hint, "");
                    reply.reply_nickname = reply_name;
                    // The local reply stores the target's user id (reply_uid) under reply_id; the
                    // reply's own id is resoureId.
                    reply.reply_id = reply_uid;
                    reply.comm_id = commentId;
                    Logger.info("-------进入------->" + replyList.size());
                    // The new reply is posted on the EventBus so other screens can add it; type 2
                    // also posts the string "heartComment".
                    EventBus.getDefault().post(reply);
                    if (type == 2) {
                        EventBus.getDefault().post("heartComment");
                    }
                    // Added locally so it shows at once, after any replies already loaded.
                    replyList.add(reply);
                    Logger.info("-------进入------->" + commentList.size());
                    commentAdapter.setReplies(replyList);
                }

                // Cleared only after the reply is built, since the content strip and
                // reply_nickname above need the old name.
                reply_name = "";
                et_baby_info_comment.setText("");
                UiHelper.hideKeyboard(BabyInfoCommentActivity.this);
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(BabyInfoCommentActivity.this);
                // A failed send keeps the typed text but drops the target name and shows the
                // second send button again.
                reply_name = "";
                bt_baby_info_comment_send.setVisibility(View.GONE);
                bt_baby_info_comment_send1.setVisibility(View.VISIBLE);
                UiHelper.showToast(BabyInfoCommentActivity.this, error.getErrorMessage());
            }
        });
    }

}
