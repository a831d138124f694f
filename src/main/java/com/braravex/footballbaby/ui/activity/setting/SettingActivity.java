/*
 * Personal settings menu that sends each row to its screen. The feedback, about, account security
 * and invite-friend rows open their activities, the rating row opens the app's store listing, and
 * the logout row asks for confirmation. Confirming logout clears the stored user session, calls
 * the push registration with "*", opens MainActivity and closes this screen. Every row uses this
 * activity as its click listener, and onClick dispatches on the view id.
 */
package com.braravex.footballbaby.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.activity.InviteFriendActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.UiHelper;
import com.tencent.android.tpush.XGPushManager;

public class SettingActivity extends BaseActivity {
    private TextView tv_setting_feedback;
    private TextView tv_setting_us;
    private TextView tv_setting_comment;
    private TextView tv_setting_logout;
    private TextView tv_setting_security;
    private TextView app_title;
    private TextView tv_setting_invite;

    @Override
    protected int getLayoutId() {
        return R.layout.setting;
    }

    @Override
    public void initView() {
        super.initView();
        // Each row registers this activity as its listener, so all taps arrive in onClick.
        tv_setting_logout = (TextView) findViewById(R.id.tv_setting_logout);
        tv_setting_logout.setOnClickListener(this);
        tv_setting_us = (TextView) findViewById(R.id.tv_setting_us);
        tv_setting_us.setOnClickListener(this);
        tv_setting_comment = (TextView) findViewById(R.id.tv_setting_comment);
        tv_setting_comment.setOnClickListener(this);
        tv_setting_feedback = (TextView) findViewById(R.id.tv_setting_feedback);
        tv_setting_feedback.setOnClickListener(this);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("个人设置");
        tv_setting_security = (TextView) findViewById(R.id.tv_setting_security);
        tv_setting_security.setOnClickListener(this);
        tv_setting_invite = (TextView) findViewById(R.id.tv_setting_invite);
        tv_setting_invite.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every row wired in initView is handled here; a click from any other view reaches only
        // the base handler.
        switch (v.getId()) {
            case R.id.tv_setting_feedback:
                ActivityLauncher.launchActivity(SettingActivity.this, FeedbackActivity.class);
                break;
            case R.id.tv_setting_comment:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.braravex.footballbaby"));
                    startActivity(intent);
                } catch (Exception e) {
                    UiHelper.showToast(SettingActivity.this, "找不到应用市场,无法对足球宝贝评分");
                }

                break;
            case R.id.tv_setting_us:
                ActivityLauncher.launchActivity(SettingActivity.this, AboutUsActivity.class);
                break;
            case R.id.tv_setting_security:
                ActivityLauncher.launchActivity(SettingActivity.this, AccountSecurityActivity.class);
                break;
            case R.id.tv_setting_invite:
                ActivityLauncher.launchActivity(SettingActivity.this,InviteFriendActivity.class);
                break;
            case R.id.tv_setting_logout:
                // The session is cleared only inside the confirm listener, after the dialog is
                // dismissed.
                UiHelper.showConfirmWithCancel("温馨提示", "确定退出登录吗?", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //清除存储的用户信息
                        UiHelper.clearUserSession();
                        //取消信鸽推送
                        XGPushManager.registerPush(getApplicationContext(), "*");
                        //登出跳到主页
                        ActivityLauncher.launchActivity(SettingActivity.this, MainActivity.class);
                        // Finishes the settings screen after starting MainActivity, so it is not
                        // left on the back stack.
                        finish();
                    }
                });

                break;
        }
    }
}
