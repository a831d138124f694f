/*
 * Binds a phone number to the account in two steps: send a code, then bind. Tapping the code label
 * checks the number, starts a 100-second countdown that disables the label, and requests an SMS
 * code; if that request fails, the countdown is reset. Tapping bind checks the number and the code
 * and posts both. A response that carries a phone swaps the form for a panel showing the bound
 * number and stores it in PersonCache. The countdown ticks, cancelTimer and onDestroy all share
 * timer and countDownTime.
 */
package com.braravex.footballbaby.ui.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    private EditText et_bind_phone;
    private EditText et_bind_code;
    private Button btn_bind;
    private RelativeLayout rl_setting_bind;
    private LinearLayout ll_binded;
    /**
     * Background Timer that drives the countdown; it is null when no countdown runs, is set by
     * timeFun, and is cleared by cancelTimer and onDestroy.
     */
    private Timer timer;
    private TextView tv_login_send_code;
    /**
     * Seconds left in the countdown; cancelTimer resets it to 100, and each tick decrements it on
     * the UI thread.
     */
    private int countDownTime = 100;
    private TextView app_title;
    private TextView tv_setting_bind_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_bind_phone;
    }

    @Override
    public void initView() {
        super.initView();
        et_bind_phone = (EditText) findViewById(R.id.et_bind_phone);
        et_bind_code = (EditText) findViewById(R.id.et_bind_code);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(this);
        tv_login_send_code = (TextView) findViewById(R.id.tv_login_send_code);
        tv_login_send_code.setOnClickListener(this);
        rl_setting_bind = (RelativeLayout) findViewById(R.id.rl_setting_bind);
        ll_binded = (LinearLayout) findViewById(R.id.ll_binded);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("绑定手机");
        tv_setting_bind_phone = (TextView) findViewById(R.id.tv_setting_bind_phone);
        //如果已经绑定了手机号就显示绑定手机号码
        if (StringUtils.isNotBlank(PersonCache.getUserPhone())) {
            rl_setting_bind.setVisibility(View.GONE);
            ll_binded.setVisibility(View.VISIBLE);
            tv_setting_bind_phone.setText(PersonCache.getUserPhone());
        } else {
            rl_setting_bind.setVisibility(View.VISIBLE);
            ll_binded.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Posts the phone and code to the bind endpoint behind a blocking progress indicator, which
     * both callbacks hide before anything else.
     */
    private void bind(String phone, String code) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        HttpTask task = new HttpTask(this, AppConfig.PHONE_BIND_URL);
        UiHelper.showBlockingProgress(this);
        task.execute(params, false, new HttpCallback() {
            @Override
            public void success(String result) {
                UiHelper.hideProgressFor(BindPhoneActivity.this);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // isNull is true both when the key is absent and when it holds JSON null;
                        // in either case, and also when result is null, the form stays up and no
                        // message is shown.
                        if (!jsonObject.isNull("phone")) {
                            String data = jsonObject.getString("phone");
                            //绑定成功显示已绑定的手机号
                            rl_setting_bind.setVisibility(View.GONE);
                            ll_binded.setVisibility(View.VISIBLE);
                            tv_setting_bind_phone.setText(data);
                            PersonCache.setUserPhone(data);
                            UiHelper.showToast(BindPhoneActivity.this,"绑定手机成功");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(BindPhoneActivity.this);
                UiHelper.showToast(BindPhoneActivity.this, error.getErrorMessage());
            }
        });

    }




    /**
     * 发送验证码
     */
    public void getCode() {
        // Requests a code for whatever number is in the phone field when this runs; when called
        // from onClick, the countdown is already running.
        HttpTask task = new HttpTask(this, AppConfig.SEND_MSG_URL);
        RequestParams params = new RequestParams();
        params.put("phone", et_bind_phone.getText().toString());
        task.execute(params, new HttpCallback() {
            // A successful response needs no handling here; the running countdown keeps the label
            // disabled.
            @Override
            public void success(String result) {

            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(BindPhoneActivity.this, error.getErrorMessage());
                cancelTimer();
            }
        });

    }




    /**
     * 倒计时
     */
    private void timeFun() {
        // Cancels any running countdown first, so two timers never decrement the shared counter
        // together.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms after that. With the counter
        // at 100, the label reads 99 seconds after one second, and the hundredth tick reaches 0
        // and resets everything.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Timer runs its tasks on a background thread, so the view updates and the counter
                // change are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTime--;
                        tv_login_send_code.setText("倒计时" + countDownTime + "秒");
                        // Each tick removes clickability and the listener; only cancelTimer
                        // restores them.
                        tv_login_send_code.setClickable(false);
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
     * Restores the label text, click handling and the 100-second counter, then stops and clears
     * the timer; when no timer is running, only the label and the counter are reset.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login_send_code:
                //判断手机号是否为空
                if (StringUtils.isBlank(et_bind_phone.getText().toString())) {
                    UiHelper.showToast(BindPhoneActivity.this, "手机号不能为空");
                    return;
                }
                //判断格式是否正确
                if (!StringUtils.isPhoneValid(et_bind_phone.getText().toString())) {
                    UiHelper.showToast(BindPhoneActivity.this, "手机号输入不合法");
                    return;

                }
                // The countdown starts before the request goes out, so the fail callback in
                // getCode can stop it.
                timeFun();
                getCode();
                break;

            case R.id.btn_bind:
                String phone=et_bind_phone.getText().toString();
                String code=et_bind_code.getText().toString();
                //判断手机号是否为空
                if (StringUtils.isBlank(phone)) {
                    UiHelper.showToast(BindPhoneActivity.this, "手机号不能为空");
                    return;
                }
                //判断格式是否正确
                if (!StringUtils.isPhoneValid(et_bind_phone.getText().toString())) {
                    UiHelper.showToast(BindPhoneActivity.this, "手机号输入不合法");
                    return;

                }
                //判断验证码是否为空
                if(StringUtils.isBlank(code)){
                    UiHelper.showToast(BindPhoneActivity.this, "验证码不能为空");
                    return;
                }
                //跳到绑定的方法里
                bind(phone,code);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no further ticks post UI updates after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
