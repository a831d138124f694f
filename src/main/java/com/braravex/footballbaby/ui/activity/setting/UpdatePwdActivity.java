/*
 * Lets the user set a new password. Clicking the confirm button checks that both fields are
 * non-blank, then updatePwd posts them to the edit-password endpoint behind a blocking progress
 * indicator. A response with a pwd key counts as success: the value is cached through PersonCache
 * and the screen closes. A body that fails to parse or lacks pwd shows a failure toast, and a
 * network error shows the server's message.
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
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity {
    private EditText et_new_pwd;
    private EditText et_repwd;
    private Button btn_update_pwd;
    private TextView app_title;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_update_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
        btn_update_pwd = (Button) findViewById(R.id.btn_update_pwd);
        btn_update_pwd.setOnClickListener(this);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("修改密码");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs before the confirm button is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_update_pwd:
                //点击重新设置密码界面的确定按钮时，判断输入是否为空、操作网络请求
                String newPwd = et_new_pwd.getText().toString();
                String repwd = et_repwd.getText().toString();
                // Only blankness is checked here; the two entries are not compared in this class,
                // and both are sent as typed.
                if (StringUtils.isBlank(newPwd)) {
                    UiHelper.showToast(UpdatePwdActivity.this, "新密码不能为空");
                    return;
                }
                if (StringUtils.isBlank(repwd)) {
                    UiHelper.showToast(UpdatePwdActivity.this, "确认密码不能为空");
                    return;
                }
                //修改密码
                updatePwd(newPwd, repwd);
                break;
        }

    }

    //修改密码
    private void updatePwd(String newPwd, String repwd) {
        // The new password is sent as pwd and its repeat as pwd2; both callbacks hide the progress
        // indicator first.
        HttpTask task = new HttpTask(UpdatePwdActivity.this, AppConfig.EDIT_PWD_URL);
        RequestParams params = new RequestParams();
        params.put("pwd", newPwd);
        params.put("pwd2", repwd);
        UiHelper.showBlockingProgress(this);
        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                UiHelper.hideProgressFor(UpdatePwdActivity.this);
                // A null body only hides the progress indicator, with no toast, and the screen
                // stays open.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "pwd" is missing; the catch below
                        // then tells of the failure.
                        String pwd = jsonObject.getString("pwd");
                        if (pwd != null) {
                            UiHelper.showToast(UpdatePwdActivity.this, "修改密码成功");
                            // The password value returned by the server, not the typed one, is
                            // what gets cached (as its SHA-256).
                            PersonCache.setLogInPwd(pwd);
                            // The screen closes only on this branch; every failure path leaves it
                            // open for another try.
                            finish();
                        } else {
                            UiHelper.showToast(UpdatePwdActivity.this, "修改密码失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UiHelper.showToast(UpdatePwdActivity.this, "修改密码失败");
                    }
                }

            }

            @Override
            public void fail(VolleyTaskError error) {
                // Network or server errors show the message from VolleyTaskError and keep the
                // typed passwords in their fields.
                UiHelper.hideProgressFor(UpdatePwdActivity.this);
                UiHelper.showToast(UpdatePwdActivity.this, error.getErrorMessage());

            }
        });
    }
}
