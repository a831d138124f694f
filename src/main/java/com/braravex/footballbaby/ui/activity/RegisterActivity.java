/*
 * Drives one screen that either registers a new account (type 1) or resets a forgotten password
 * (type 2), chosen by the "type" extra read in onInitParams. initView relabels the screen and
 * shows either the agreement checkbox or the confirm-password row for that mode. onClick validates
 * the phone, code and password before register posts them. Tapping the send-code label starts a
 * 100-second countdown with timeFun and requests an SMS code through getCode; cancelTimer ends the
 * countdown at zero or on failure. A successful registration writes the returned user into
 * PersonCache and notifies the LoginCallback, if one was stored.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.base.AppContext;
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
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity {
    private EditText et_register_phone, et_register_code, et_register_pwd, et_register_repwd;
    private Button btn_register;
    private View register_header;
    private TextView tv_login_send_code;
    private LinearLayout ll_register_re_pwd;
    private TextView app_title;
    private CheckBox cb_register;
    private LinearLayout ll_register_check;
    private TextView tv_register_protec;
    private TextView tv_base_right;
    /**
     * Looked up in SessionStore by the string key passed in the "callback" extra. It stays null
     * when nothing is stored under that key, and each use checks for null.
     */
    private LoginActivity.LoginCallback callback;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // initView, register and getCode all branch on this value. Any value other than 1 or 2
        // leaves the layout labels as they are and adds no mode-specific fields.
        type = bundle.getInt("type");
        callback = (LoginActivity.LoginCallback) SessionStore.get(bundle.getString("callback"));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.register;
    }

    @Override
    public void initView() {
        super.initView();
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        register_header = findViewById(R.id.register_header);
        tv_login_send_code = (TextView) findViewById(R.id.tv_login_send_code);
        tv_login_send_code.setOnClickListener(this);
        ll_register_re_pwd = (LinearLayout) findViewById(R.id.ll_register_re_pwd);
        et_register_repwd = (EditText) findViewById(R.id.et_register_repwd);
        app_title = (TextView) findViewById(R.id.app_title);
        cb_register = (CheckBox) findViewById(R.id.cb_register);
        ll_register_check = (LinearLayout) findViewById(R.id.ll_register_check);
        tv_register_protec = (TextView) findViewById(R.id.tv_register_protec);
        tv_register_protec.setOnClickListener(this);

        // Mode 1 needs the agreement checkbox but no repeated password, and mode 2 is the reverse.
        // This matches the extra checks in register and onClick.
        if (type == 1) {
            app_title.setText("注册");
            ll_register_re_pwd.setVisibility(View.GONE);
            btn_register.setText("注册");
            ll_register_check.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            app_title.setText("忘记密码");
            ll_register_re_pwd.setVisibility(View.VISIBLE);
            btn_register.setText("修改密码");
            ll_register_check.setVisibility(View.GONE);
        }
        tv_base_right = (TextView) findViewById(R.id.tv_base_right);
    }


    @Override
    public void initData() {
        super.initData();


    }


    /**
     * 注册 or 忘记密码
     */
    private void register() {
        String url = "";
        RequestParams params = new RequestParams();
        params.put("phone", et_register_phone.getText().toString());
        params.put("code", et_register_code.getText().toString());
        params.put("pwd", et_register_pwd.getText().toString());
        if (type == 1) {
            url = AppConfig.REGISTER_URL;
            // The agreement is checked after the params are built but before any request. An
            // unchecked box only shows a toast and sends nothing.
            if (!cb_register.isChecked()) {
                UiHelper.showToast(this, "请同意服务协议");
                return;
            }
        } else if (type == 2) {
            url = AppConfig.FIND_PWD_URL;
            // Only the password-reset request carries the repeated password. onClick has already
            // confirmed that it equals pwd.
            params.put("pwd2", et_register_repwd.getText().toString());
        }
        HttpTask task = new HttpTask(this, url);
        // Both callbacks hide this progress, so each response dismisses it.
        UiHelper.showBlockingProgress(this);
        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                UiHelper.hideProgressFor(RegisterActivity.this);
                // A null result skips all handling and leaves the screen open, with the progress
                // already hidden.
                if (result != null) {
                    try {
                        if (type == 1) {
                            User user = JsonParser.parse(result, User.class);
                            // Each field of the parsed user is copied into PersonCache and the
                            // logged-in flag is set. Later screens read the new account from
                            // there.
                            PersonCache.setLoginSecurity(user.getSecret());
                            PersonCache.setLogInId(user.uid);
                            PersonCache.setLoginName(user.nickname);
                            PersonCache.setLoggedIn(true);
                            PersonCache.setUserImg(user.head);
                            PersonCache.setUserCharm(user.charm);
                            PersonCache.setUserRiches(user.riches);
                            PersonCache.setUserPrice(user.getPrice());
                            PersonCache.setUserPhone(user.getPhone());
                            // When a callback is present, the keyboard is closed and the screen
                            // finished before the caller is notified.
                            if (callback != null) {
                                closeInput();
                                finish();
                                callback.success();

                            }
                            XGPushManager.registerPush(getApplicationContext(), user.getSecret());
                            UiHelper.showToast(RegisterActivity.this, "注册成功");
                            AppContext.getInstance().logout();
                            finish();

                        } else if (type == 2) {
                            UiHelper.showToast(RegisterActivity.this, "修改密码成功");
                            finish();
                        }

                    } catch (Exception e) {
                        // Any exception thrown while parsing or caching the user, such as from
                        // malformed JSON, reports failure to the callback and clears the stored
                        // user session.
                        if (callback != null) {
                            callback.onFail();
                        }
                        UiHelper.clearUserSession();
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(RegisterActivity.this);
                UiHelper.showToast(RegisterActivity.this, error.getMessage());
            }
        });
    }


    /**
     * 发送验证码
     */
    public void getCode() {
        String url = "";

        // The SMS endpoint follows the same mode as register: registration or password reset.
        if (type == 1) {
            url = AppConfig.SEND_REGISTER_MSG_URL;
        } else if (type == 2) {
            url = AppConfig.SEND_FIND_PWD_MSG_URL;
        }
        HttpTask task = new HttpTask(this, url);
        RequestParams params = new RequestParams();
        params.put("phone", et_register_phone.getText().toString());
        // Success needs no handling because onClick already started the countdown. A failure shows
        // the error and calls cancelTimer, so the label can be tapped again at once.
        task.execute(params, new HttpCallback() {
            @Override
            public void success(String result) {
            }

            @Override
            public void fail(VolleyTaskError error) {

                UiHelper.showToast(RegisterActivity.this, error.getMessage());
                cancelTimer();

            }
        });
    }

    // 验证码倒计时
    private int countDownTime = 100;
    /**
     * Holds the one running countdown, or null when none is active.
     */
    private Timer timer;

    /**
     * Counts countDownTime down once a second, starting one second after the call. From 100, the
     * first tick shows 99 and the hundredth shows 0, which triggers cancelTimer. The ticks run on
     * the Timer's background thread, so each one posts to the UI thread before touching the label.
     */
    private void timeFun() {
        // A second call stops the earlier timer before starting its own.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        countDownTime--;
                        tv_login_send_code.setText("倒计时" + countDownTime + "秒");
                        tv_login_send_code.setClickable(false);
                        // Removing the listener on each tick stops a second tap from starting
                        // another countdown and code request while one is running.
                        tv_login_send_code.setOnClickListener(null);

                        if (countDownTime <= 0) {
                            cancelTimer();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Undoes what each tick changed: it restores the label text and clickability, reattaches this
     * activity as listener and resets the count to 100 for the next run.
     */
    private void cancelTimer() {
        tv_login_send_code.setClickable(true);
        countDownTime = 100;
        tv_login_send_code.setText("获取验证码");
        tv_login_send_code.setEnabled(true);
        tv_login_send_code.setOnClickListener(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private int type = 0;// 0默认 ，1为注册 ，2为忘记密码

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login_send_code:
                // The phone is checked here as well because the code request is sent to the number
                // typed in.
                if (StringUtils.isEmpty(et_register_phone.getText().toString())) {
                    UiHelper.showToast(this, "手机号不能为空");
                    return;
                } else if (!StringUtils.isValidPhone(et_register_phone.getText().toString())) {
                    UiHelper.showToast(this, "手机号输入不合法");
                    return;
                } else {
                    // The countdown starts before the request is sent, so the label is locked
                    // while the request is pending.
                    timeFun();
                    getCode();

                }
                break;
            case R.id.tv_register_protec:
                ActivityLauncher.openWebPage(this,"http://agreement.example/?c=notice&a=userAgrement","服务协议");
                break;
            case R.id.btn_register:
                // Checks run in a fixed order and stop at the first failure, each showing its own
                // toast.
                if (StringUtils.isEmpty(et_register_phone.getText().toString())) {
                    UiHelper.showToast(this, "手机号不能为空");
                    return;
                } else if (!StringUtils.isValidPhone(et_register_phone.getText().toString())) {
                    UiHelper.showToast(this, "手机号输入不合法");
                    return;
                } else if (StringUtils.isEmpty(et_register_code.getText().toString())) {
                    UiHelper.showToast(this, "验证码不能为空");
                    return;
                } else if (StringUtils.isEmpty(et_register_pwd.getText().toString())) {
                    UiHelper.showToast(this, "密码不能为空");
                    return;
                } else if (!StringUtils.hasNoSpace(et_register_pwd.getText().toString())) {
                    UiHelper.showToast(this, "密码中不能包含空格");
                    return;
                } else if (et_register_pwd.getText().toString().trim().length() < 6 || et_register_pwd.getText().toString().trim().length() > 16) {
                    UiHelper.showToast(this, "密码长度为6-16位");
                    return;
                } else {
                    // Only password reset asks for the password twice. A mismatch clears the
                    // confirm field so that it must be typed again.
                    if (type == 2) {
                        if (StringUtils.isEmpty(et_register_repwd.getText().toString())) {
                            UiHelper.showToast(this, "确认密码不能为空");
                            return;
                        }
                        if (!et_register_pwd.getText().toString().equals(et_register_repwd.getText().toString())) {
                            UiHelper.showToast(this, "两次输入密码不一致");
                            et_register_repwd.setText("");
                            return;
                        }
                    }
                    register();
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks post to the views of the destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
