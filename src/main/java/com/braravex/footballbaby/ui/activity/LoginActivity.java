/*
 * Logs a user in by phone and password. A valid form sends one POST, and the reply is parsed into
 * a User whose fields go into PersonCache. finishLoggedIn then closes the screen, posts
 * "loginSuccess" on EventBus and calls the asking screen's callback. That callback arrives as a
 * key in the extras and is fetched from SessionStore. The loggedIn flag ties onDestroy to this
 * path: any close without it, by back button or by the system, reports onFail instead.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.SessionStore;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import de.greenrobot.event.EventBus;

/**
 * 登录: logs in by phone and password, keeps the session, tells the app ("loginSuccess") and the
 * screen that asked (its callback), and closes. Leaving without logging in tells the callback it
 * failed.
 */
public class LoginActivity extends BaseActivity {

    /** What the screen that asked for the login does next. */
    public interface LoginCallback {
        void success();

        void onFail();
    }

    private EditText et_login_phone, et_login_pwd;
    private LoginCallback callback;
    /**
     * Set before finish, so that onDestroy, which runs afterwards, does not also report a failure.
     */
    private boolean loggedIn;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // Every later use checks for null, so the screen also works with no caller waiting.
        callback = (LoginCallback) SessionStore.get(bundle.getString("callback"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title)).setText("登录");
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Only the phone is trimmed; the password is sent exactly as typed, spaces
                // included.
                String phone = et_login_phone.getText().toString().trim();
                String pwd = et_login_pwd.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    UiHelper.showToast(this, "手机号不能为空");
                } else if (StringUtils.isEmpty(pwd)) {
                    UiHelper.showToast(this, "密码不能为空");
                } else {
                    login(phone, pwd);
                }
                break;
            case R.id.tv_login_register:
                // A registration logs the user in: this screen then closes as after a login.
                ActivityLauncher.openRegisterWithCallback(this, 1, new LoginCallback() {
                    @Override
                    public void success() {
                        finishLoggedIn();
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;
            case R.id.tv_login_forget:
                // The forgot-password link opens the same register screen, but with no callback.
                ActivityLauncher.openRegister(this, 2);
                break;
            default:
                break;
        }
    }

    private void login(String phone, String pwd) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        // The blocking progress stays until one of the two callbacks hides it, so each path below
        // hides it first.
        UiHelper.showBlockingProgress(this);
        new HttpTask(this, AppConfig.LOGIN_URL).execute(params, false, new HttpCallback() {
            @Override
            public void success(String content) {
                UiHelper.hideProgressFor(LoginActivity.this);
                try {
                    // Bad JSON makes parseObject throw, which lands in the catch: a generic error
                    // toast appears, the screen stays open and loggedIn stays false.
                    User user = JsonParser.parseObject(content, User.class);
                    PersonCache.setLoginSecurity(user.getSecret());
                    PersonCache.setLogInId(user.uid);
                    PersonCache.setLoginName(user.nickname);
                    PersonCache.setUserImg(user.head);
                    PersonCache.setUserCharm(user.charm);
                    PersonCache.setUserRiches(user.riches);
                    PersonCache.setUserPrice(user.getPrice());
                    PersonCache.setUserPower(user.power);
                    PersonCache.setUserPhone(user.getPhone());
                    PersonCache.setLoggedIn(true);
                    finishLoggedIn();
                } catch (Exception e) {
                    UiHelper.showToast(LoginActivity.this, getString(R.string.common_text_error));
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(LoginActivity.this);
                UiHelper.showToast(LoginActivity.this, error.getErrorMessage());
            }
        });
    }

    private void finishLoggedIn() {
        loggedIn = true;
        // Hides the keyboard while the focused field still exists.
        closeInput();
        finish();
        // finish only schedules the close, so the event and the callback still run while this
        // screen is on its way out.
        EventBus.getDefault().post("loginSuccess");
        if (callback != null) {
            callback.success();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers every exit that did not pass through finishLoggedIn, including back presses and
        // the title bar's back button.
        if (!loggedIn && callback != null) {
            callback.onFail();
        }
    }
}
