/*
 * Composes a comment from text and the local image paths passed in the bundle, then posts it to
 * one of three comment endpoints chosen by PersonCache's comment type. The image grid shows a
 * '###' placeholder cell that reopens the image selector and closes this screen. Send checks login
 * and non-empty text, disables itself and posts a message whose handler calls sendComment.
 * sendComment compresses and encodes each image, and on success publishes a UserComment built from
 * the reply and the cached user through EventBus before finishing.
 */
package com.braravex.footballbaby.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.CommentPhotoAdapter;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class CommentReplyActivity extends BaseActivity {
    private TextView tv_right, app_title;
    private EditText et_msg_reply;
    private MyGridView gv_comment_reply_photos;
    private CommentPhotoAdapter commentReplyAdapter;
    /**
     * Local image paths from the selector, plus a trailing '###' placeholder when room remains. It
     * is null when the bundle has none.
     */
    private ArrayList<String> list;

    /**
     * Ignores the message and sends whatever the text box holds. Because sendComment runs from a
     * message, it starts on a later pass of the main loop, after the click handler has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendComment(et_msg_reply.getText().toString(), list);
        }
    };

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        list = bundle.getStringArrayList("select_result");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_reply;
    }

    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        tv_right = (TextView) findViewById(R.id.tv_base_right);

        tv_right.setText("发送");
        tv_right.setTextColor(AppConfig.getColor(this, R.color.back_send));
        tv_right.setOnClickListener(this);

        et_msg_reply = (EditText) findViewById(R.id.et_msg_reply);
        gv_comment_reply_photos = (MyGridView) findViewById(R.id.gv_comment_reply_photos);
        // A placeholder is appended only for one or two images. Two paths give [a, b, ###] and
        // three cells, while three paths get none. A null list gives the adapter an empty list but
        // leaves the field null.
        if (list != null && list.size() > 0 && list.size() < 3) {
            list.add("###");
        }
        commentReplyAdapter = new CommentPhotoAdapter(this, list == null ? new ArrayList<String>() : list, 0);
        gv_comment_reply_photos.setAdapter(commentReplyAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        gv_comment_reply_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list because the adapter was given that same list whenever it
                // is not null. Taps on real images do nothing.
                String photo = list.get(position);
                if (photo.equals("###")) {// 修改多图
                    // The placeholder is removed before the list goes back to the selector, which
                    // gets only real paths plus the cached comment type and id.
                    list.remove(photo);
                    ActivityLauncher.openImageSelector(CommentReplyActivity.this, list, PersonCache.getCommentType(), PersonCache.getCommentTypeId());
                    finish();
                }
            }
        });
    }

    /**
     * Set only by setPicToView's success callback, from the response's file field.
     */
    private String imageUrl = null;

    /**
     * Uploads one bitmap as URL-encoded Base64 to UPLOAD_FILE_URL behind a blocking progress. A
     * parse error leaves imageUrl unchanged.
     */
    private void setPicToView(Bitmap mBitmap) {
        String file = ImageUtils.toBase64(mBitmap);
        String postUrl = AppConfig.UPLOAD_FILE_URL;
        HttpTask task = new HttpTask(this, postUrl);

        RequestParams params = new RequestParams();
        params.put("file", URLEncoder.encode(file));
        UiHelper.showBlockingProgress(this);
        task.execute(params, new HttpCallback() {
            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(CommentReplyActivity.this);
                UiHelper.showToast(CommentReplyActivity.this, error.getErrorMessage());
            }

            @Override
            public void success(String json) {
                UiHelper.hideProgressFor(CommentReplyActivity.this);
                try {
                    JSONObject jObject = new JSONObject(json);
                    if (!jObject.isNull("file"))
                        imageUrl = jObject.getString("file");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_base_right:
                // Logged-out users go through login first. Login success repeats the same check
                // and send as the logged-in branch, and a failed login does nothing.
                if (!PersonCache.isLoggedIn(this)) {
                    ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void success() {
                            String msg = et_msg_reply.getText().toString();
                            if (msg != null && !StringUtils.isEmpty(msg)) {
                                UiHelper.showBlockingProgress(CommentReplyActivity.this);
                                tv_right.setTextColor(AppConfig.getColor(CommentReplyActivity.this, R.color.common_gray));
                                tv_right.setOnClickListener(null);
                                handler.sendEmptyMessage(0);
                            } else {
                                UiHelper.showToast(CommentReplyActivity.this, "评论内容不能为空");
                            }
                        }
                    });
                } else {
                    String msg = et_msg_reply.getText().toString();
                    if (msg != null && !StringUtils.isEmpty(msg)) {
                        UiHelper.showBlockingProgress(CommentReplyActivity.this);
                        tv_right.setTextColor(AppConfig.getColor(CommentReplyActivity.this, R.color.common_gray));
                        // Greying the button and removing its listener stops double sends, and
                        // sendComment's fail callback restores both.
                        tv_right.setOnClickListener(null);
                        handler.sendEmptyMessage(0);
                    } else {
                        UiHelper.showToast(CommentReplyActivity.this, "评论内容不能为空");
                    }
                }
                break;
        }
    }

    private void sendComment(String content, ArrayList<String> list) {
        RequestParams params = new RequestParams();
        int type = PersonCache.getCommentType();
        int id = PersonCache.getCommentTypeId();

        String url = null;
        ArrayList<String> strList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Placeholders are skipped. An image that throws while compressing or encoding is
                // printed and dropped, and the rest are still sent.
                if (!list.get(i).equals("###"))
                    try {
                        byte[] tmp = ImageUtils.compressBytes(list.get(i),40);
                        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);

                        String file = URLEncoder.encode(ImageUtils.toBase64(bmp));
                        Logger.info("---file--->" + file);

                        strList.add(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }

        Logger.info("----strList--->" + strList.size());

        // Params are numbered by position in strList, so dropped images leave no gap: paths [a,
        // ###] give only photo0. Type 1 sends the target as destID and types 2 and 3 send it as
        // id. Any other type adds no target and leaves url null.
        if (type == 1) {
            url = AppConfig.USER_COMMENT_URL;
            params.put("destID", id);
            for (int i = 0; i < strList.size(); i++)
                params.put("photo" + i, strList.get(i));
        } else if (type == 2) {
            url = AppConfig.INFORMATION_COMMENT_URL;
            params.put("id", id);
            for (int i = 0; i < strList.size(); i++)
                params.put("photo" + i, strList.get(i));
        } else if (type == 3) {
            url = AppConfig.MERGE_COMMENT_URL;
            params.put("id", id);
            for (int i = 0; i < strList.size(); i++)
                params.put("photo" + i, strList.get(i));
        }
        HttpTask task = new HttpTask(this, url);
        params.put("content", content);
        task.execute(params, false, new HttpCallback() {
            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(CommentReplyActivity.this);
                tv_right.setTextColor(AppConfig.getColor(CommentReplyActivity.this, R.color.back_send));
                tv_right.setOnClickListener(CommentReplyActivity.this);
                UiHelper.showToast(CommentReplyActivity.this, error.getErrorMessage());
            }

            @Override
            public void success(String json) {
                UiHelper.hideProgressFor(CommentReplyActivity.this);
                UiHelper.showToast(CommentReplyActivity.this, "评论成功");
                int id = 0;
                String photoUrl = null;
                // id is read first. Any JSONException stops parsing at that point, leaving id at 0
                // or photoUrl null if it had not yet been read. If "photo" is an array, its
                // elements joined by commas replace the string read before it.
                try {
                    JSONObject jObject = new JSONObject(json);
                    id = jObject.getInt("id");
                    photoUrl = jObject.getString("photo");
                    JSONArray photoJson = jObject.getJSONArray("photo");
                    if (photoJson != null && photoJson.length() > 0) {
                        photoUrl = photoJson.getString(0);
                        for (int i = 1; i < photoJson.length(); i++)
                            photoUrl += "," + photoJson.getString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The comment sent to listeners combines the server's id and photo URLs with the
                // cached user's head, name and id, the local current time and the text still in
                // the box.
                UserComment comment = new UserComment();
                comment.id = id;
                comment.head = PersonCache.getUserImg();
                comment.nickname = PersonCache.getLoginName();
                comment.uid = PersonCache.getLogInId();
                comment.create_time = StringUtils.getCurrentTime();
                comment.content = et_msg_reply.getText().toString();
                comment.iseEmpty = false;
                // A joined value 'u1,u2' becomes big_photo {u1, u2}. When photoUrl is null,
                // big_photo is left as UserComment created it.
                if (photoUrl != null && photoUrl.split(",") != null && photoUrl.split(",").length > 0) {
                    comment.big_photo = photoUrl.split(",");
                }

                EventBus.getDefault().post(comment);
                // Type 2 also posts the plain string heartComment for subscribers listening for
                // that event.
                if (type == 2)
                    EventBus.getDefault().post("heartComment");
                UiHelper.hideKeyboard(CommentReplyActivity.this);
                CommentReplyActivity.this.finish();
            }
        });
    }
}
