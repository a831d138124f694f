/*
 * Account security menu: tapping the bind-phone row opens BindPhoneActivity, and tapping the
 * password row opens UpdatePwdActivity. The password row is shown only when PersonCache holds a
 * non-blank phone number. Both rows send their clicks to this activity's onClick, which runs the
 * base handler first and then switches on the view id.
 */
package com.braravex.footballbaby.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;

public class AccountSecurityActivity extends BaseActivity {
    private TextView tv_setting_bind_phone;
    private TextView tv_setting_find_pwd;
    private TextView app_title;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_account_security;
    }

    @Override
    public void initView() {
        super.initView();
        tv_setting_bind_phone = (TextView) findViewById(R.id.tv_setting_bind_phone);
        tv_setting_bind_phone.setOnClickListener(this);
        tv_setting_find_pwd = (TextView) findViewById(R.id.tv_setting_find_pwd);
        tv_setting_find_pwd.setOnClickListener(this);
        //如果已经绑定了手机号就显示修改密码按钮
        if (StringUtils.isNotBlank(PersonCache.getUserPhone())) {
            tv_setting_find_pwd.setVisibility(View.VISIBLE);
        } else {
            tv_setting_find_pwd.setVisibility(View.GONE);
        }
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("账户安全");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than the two rows fall through with no action here.
        switch (v.getId()) {
            case R.id.tv_setting_bind_phone:
                ActivityLauncher.launchActivity(AccountSecurityActivity.this, BindPhoneActivity.class);
                break;
            case R.id.tv_setting_find_pwd:
                //跳到修改密码界面
                ActivityLauncher.launchActivity(AccountSecurityActivity.this, UpdatePwdActivity.class);
                break;
        }
    }
}
