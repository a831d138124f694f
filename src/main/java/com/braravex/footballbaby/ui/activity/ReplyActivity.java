/*
 * Lets the user write a reply and post it to one of three endpoints chosen by the "type" extra.
 * onInitParams reads the comment id, an optional reply id and the type from the launching bundle.
 * The title-bar button rejects empty text and otherwise calls sendComment, which shows a blocking
 * progress and sends the request. On success it records an analytics event matching the type and
 * closes the screen.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

/**
 * 回复页面
 *
 */
public class ReplyActivity extends BaseActivity {
    private EditText et_msg_reply;
    private TextView app_title, right;
    private int commentId = 0;
    /**
     * When this is zero, which getInt also returns for a missing extra, sendComment leaves
     * reply_id out of the request.
     */
    private int reply_id = 0;
    /**
     * Selects both the endpoint and the analytics event, using 1, 2 or 3.
     */
    private int type = 0;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        commentId = bundle.getInt("comment_id");
        reply_id = bundle.getInt("reply_id");
        type = bundle.getInt("type");
    }

    @Override
    public void initView() {
        super.initView();
        et_msg_reply = (EditText) findViewById(R.id.et_msg_reply);
        app_title = (TextView) this.findViewById(R.id.app_title);
        app_title.setText("回复");
        right = (TextView) this.findViewById(R.id.tv_base_right);
        right.setText("完成");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (StringUtils.isEmpty(et_msg_reply.getText().toString())) {
                    UiHelper.showToast(ReplyActivity.this, "回复内容不能为空");
                    return;
                } else {
                    sendComment(commentId, reply_id);
                }


            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_reply;
    }


    /**
     * The commentId parameter shadows the field of the same name, and the caller passes that
     * field, so both hold the same value. Type 1 sends the id under commID, while types 2 and 3
     * send it as id.
     */
    private void sendComment(final int commentId, int id) {
        String url = null;
        RequestParams params = new RequestParams();

        if (type == 1) {
            url = AppConfig.USER_REPLY_URL;
            params.put("commID", commentId);
        } else if (type == 2) {
            url = AppConfig.INFORMATION_REPLY_URL;
            params.put("id", commentId);
        } else if (type == 3) {
            url = AppConfig.MERGE_REPLY_URL;
            params.put("id", commentId);
        }

        HttpTask task = new HttpTask(this, url);
        if (id > 0) {
            params.put("reply_id", id);
        }
        params.put("content", et_msg_reply.getText().toString());


        UiHelper.showBlockingProgress(this);
        // Both callbacks hide the progress, but only success closes the screen. After a failure
        // the typed text stays for another try.
        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                UiHelper.hideProgressFor(ReplyActivity.this);
                UiHelper.showToast(ReplyActivity.this,"回复成功");
                switch (type){
                    case 1:
                        UiHelper.trackEvent(ReplyActivity.this, AppConfig.USER_COMMENT_EVENT,null);
                        break;
                    case 2:
                        UiHelper.trackEvent(ReplyActivity.this, AppConfig.INFORMATION_COMMENT_EVENT,null);
                        break;
                    case 3:
                        UiHelper.trackEvent(ReplyActivity.this, AppConfig.MERGE_PHOTO_COMMENT_EVENT,null);
                        break;
                }
                finish();

            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(ReplyActivity.this);
                UiHelper.showToast(ReplyActivity.this, error.getMessage());
            }
        });
    }


}
