/*
 * Edits the signed-in user's nickname. initView focuses the text box and opens the keyboard. The
 * title-bar button checks that the name is non-empty and at most 7 characters before updateName
 * sends it. On success the new name is stored in PersonCache and the string "nickname" is posted
 * on EventBus for other screens. The caller then receives result code 1 with a "nickname" extra
 * before the screen closes.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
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
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

/**
 * 修改昵称
 *
 */
public class UpdateNameActivity extends BaseActivity {
    private EditText et_baby_nickname;
    private TextView app_title, right;

    private int uid = 0;


    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        uid = bundle.getInt("uid");

    }

    @Override
    public void initView() {
        super.initView();
        et_baby_nickname = (EditText) findViewById(R.id.et_baby_nickname);
        app_title = (TextView) this.findViewById(R.id.app_title);
        app_title.setText("修改昵称");
        right = (TextView) this.findViewById(R.id.tv_base_right);
        right.setText("完成");

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String s = et_baby_nickname.getText().toString();
                if (StringUtils.isEmpty(s)) {
                    UiHelper.showToast(UpdateNameActivity.this, "昵称不能为空");
                } else if (s.length() > 7) {
                    UiHelper.showToast(UpdateNameActivity.this, "昵称不能超过7个字");
                } else {
                    updateName(uid);
                }

            }
        });
        // Focus is set first so that the keyboard opened next types into this box.
        et_baby_nickname.requestFocus();
        UiHelper.toggleKeyboard(et_baby_nickname);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_name;
    }


    /**
     * 修改昵称
     */
    private void updateName(int userId) {
        HttpTask task = new HttpTask(this, AppConfig.UPDATE_NICKNAME_URL);
        RequestParams params = new RequestParams();
        // Only the nickname text is sent. The success handler reads the box again instead of using
        // this value.
        params.put("nickname", et_baby_nickname.getText().toString());
        task.execute(params, false, new HttpCallback() {

            @Override
            public void success(String result) {
                try {
                    UiHelper.showToast(UpdateNameActivity.this, "昵称修改成功");
                    // These read the box when the response arrives, so the stored and returned
                    // name is whatever the box holds at that moment.
                    PersonCache.setLoginName(et_baby_nickname.getText().toString());
                    EventBus.getDefault().post("nickname");
                    Intent intent = new Intent();
                    intent.putExtra("nickname", et_baby_nickname.getText().toString());
                    // The launching screen receives result code 1 together with the nickname
                    // extra.
                    setResult(1, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(UpdateNameActivity.this, error.getMessage());
            }
        });
    }

}
