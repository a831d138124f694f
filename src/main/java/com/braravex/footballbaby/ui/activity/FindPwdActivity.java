/*
 * Screen for requesting a verification code and then resetting or changing a password. Tapping the
 * code link starts a 120 second countdown and posts the phone number. Tapping confirm posts the
 * phone, both password fields and the code. Any failure shows the server's message and resets the
 * countdown, so the link can be tapped again. The countdown runs on a java.util.Timer whose ticks
 * are moved onto the UI thread.
 */
package com.braravex.footballbaby.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.DataTaskListener;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTask;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码,二级页面
 *
 */
public class FindPwdActivity extends BaseActivity {
    private EditText et_phone,et_home_findpwd_pwd,et_home_findpwd_new_pwd,et_home_info_validate;
    private Button bt_home_findpwd_confirm;
    private TextView code,tv_findpwd_count_down;

    private Timer timer;
    /**
     * Seconds left; cancelTimer sets it back to 120.
     */
    private int countDownTime = 120;//倒计时

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpwd;
    }

    @Override
    public void initView() {
        super.initView();
        code = (TextView) findViewById(R.id.tv_home_findpwd_get_code);
        code.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_home_findpwd_phone);
        tv_findpwd_count_down = (TextView) findViewById(R.id.tv_findpwd_count_down);
        et_home_findpwd_pwd = (EditText) findViewById(R.id.et_home_findpwd_pwd);
        et_home_findpwd_new_pwd = (EditText) findViewById(R.id.et_home_findpwd_new_pwd);
        bt_home_findpwd_confirm = (Button) findViewById(R.id.bt_home_findpwd_confirm);
        bt_home_findpwd_confirm.setOnClickListener(this);
        et_home_info_validate = (EditText) findViewById(R.id.et_home_info_validate);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_findpwd_get_code:
                // The countdown starts before the request is sent; if the request fails, fail()
                // cancels it again.
                timeFun();
                getCode();
                break;
            case R.id.bt_home_findpwd_confirm:
                updatePwd();
                break;
        }
    }

    /**
     * 发送验证码
     * sendFindPwdMsg 【找回密码】提交手机获取验证码
     */
    public void getCode() {
        String url = "https://app.example/?c=index&a=sendFindPwdMsg";
        VolleyTask task = new VolleyTask(this, url);
        RequestParams json = new RequestParams();
        // Only the phone field is sent; an empty field is posted as an empty string.
        json.put("phone",et_phone.getText().toString());
        task.initPOST(json, new DataTaskListener() {
            @Override
            public void success(String content) {
                // Success echoes the returned data string in a toast.
                UiHelper.showToast(FindPwdActivity.this, "---->"+content);
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(FindPwdActivity.this, error.getMessage());
                cancelTimer();
            }
        });

    }

    /**
     * 修改密码
     * 填写了手机号时走 findPwd 【找回密码】重置密码,msgCode为验证码
     * 否则走 c=user&a=editPwd【修改密码】
     */
    public void updatePwd() {
        String url = "";
        // A non-empty phone selects the findPwd action, which resets with the code; an empty one
        // selects editPwd, which changes the password.
        if (StringUtils.isNotEmpty(et_phone.getText().toString())){
            url = "https://app.example/?c=index&a=findPwd";
        }else {
            url = "https://app.example/?c=user&a=editPwd";
        }
        VolleyTask task = new VolleyTask(this, url);
        RequestParams json = new RequestParams();
        // All four fields are posted, whichever action was chosen.
        json.put("phone",et_phone.getText().toString());//修改密码时,可不传
        json.put("pwd",et_home_findpwd_pwd.getText().toString());
        json.put("pwd2",et_home_findpwd_new_pwd.getText().toString());
        json.put("msgCode",et_home_info_validate.getText().toString());
        task.initPOST(json, new DataTaskListener() {
            @Override
            public void success(String content) {
                UiHelper.showToast(FindPwdActivity.this, content);
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(FindPwdActivity.this, error.getMessage());
                cancelTimer();
            }
        });

    }

    //倒计时
    private void timeFun() {
        // Cancelling the old timer first keeps repeated taps from running two countdowns at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms. Starting from 120, the label shows 119
        // after one second, and on the 120th tick the count reaches 0 and cancelTimer runs.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the counter and views are
                // changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTime--;
                        tv_findpwd_count_down.setText("倒计时" +countDownTime + "秒");
                        // The link is made unclickable on each tick rather than when the countdown
                        // starts, so it stays clickable for the first second.
                        code.setClickable(false);
                        if (countDownTime <= 0) {
                            cancelTimer();
                        }
                    }
                });
            }
        }, 1000, 1000);//延迟1秒后,每隔1秒执行
    }

    //倒计时完重置120秒
    private void cancelTimer() {
        // Restores the link and label and drops the timer so a later timeFun starts fresh; it
        // works with no timer running, since timer is null-checked.
        code.setClickable(true);
        countDownTime = 120;
        tv_findpwd_count_down.setText("倒计时" +countDownTime + "秒");
        code.setText("发送验证码");
        code.setEnabled(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
