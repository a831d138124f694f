/*
 * Collects free-text feedback and posts it to the report endpoint. Clicking send checks that the
 * text is not blank and is at most 255 characters long. feedback then shows a blocking progress
 * indicator and sends the content. On success it toasts and closes the screen; on failure it
 * toasts the server's error and stays open.
 */
package com.braravex.footballbaby.ui.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

public class FeedbackActivity extends BaseActivity {
    private EditText editText;
    private Button btn_my_set_feedback_send;
    private TextView app_title;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_feedback;
    }

    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("意见反馈");
        editText = (EditText) findViewById(R.id.edit_feedback);
        btn_my_set_feedback_send = (Button) findViewById(R.id.btn_my_set_feedback_send);
        btn_my_set_feedback_send.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The success callback ignores the response body, so any successful reply counts as accepted
     * feedback.
     */
    private void feedback(String content) {
        HttpTask task = new HttpTask(FeedbackActivity.this, AppConfig.REPORT_URL);
        RequestParams params = new RequestParams();
        params.put("content", content);
        UiHelper.showBlockingProgress(this);
        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                UiHelper.hideProgressFor(FeedbackActivity.this);
                UiHelper.showToast(FeedbackActivity.this, "意见反馈成功");
                // Finishing returns the user to the previous screen; a failed send instead keeps
                // the typed text for another try.
                finish();

            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(FeedbackActivity.this);
                UiHelper.showToast(FeedbackActivity.this, error.getErrorMessage());
            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the send button is handled, after the base click handling has run.
        switch (v.getId()) {
            case R.id.btn_my_set_feedback_send:
                String content = editText.getText().toString();
                if (StringUtils.isBlank(content)) {
                    UiHelper.showToast(FeedbackActivity.this, "反馈内容不能为空");
                    return;
                }
                // Length counts the UTF-16 chars of the text as typed: 255 characters pass and 256
                // are rejected, while blank text was already refused above.
                if (content.length() > 255) {
                    UiHelper.showToast(FeedbackActivity.this, "反馈内容长度不能超过255个字");
                    return;
                }
                feedback(content);
                break;
        }

    }

}
