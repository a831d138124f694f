/*
 * Shows the app's version name on an about screen and sets its title; a long press on the version
 * label reveals the UMENG_CHANNEL meta-data value in a toast and in the log.
 */
package com.braravex.footballbaby.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.DeviceUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;

public class AboutUsActivity extends BaseActivity {

    private TextView version_text;
    private TextView about_us;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        version_text= (TextView) findViewById(R.id.version_text);
        // The version name gets a "v " prefix, so a name such as 1.2 reads "v 1.2".
        version_text.setText("v "+DeviceUtils.getVersionName());
        about_us= (TextView) findViewById(R.id.app_title);
        about_us.setText("关于我们");
        // A long press reads the UMENG_CHANNEL meta-data entry and shows it; returning false
        // leaves the long press unconsumed.
        version_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String channel = DeviceUtils.getMetaData(AboutUsActivity.this, "UMENG_CHANNEL");
                UiHelper.showToast(AboutUsActivity.this, channel);
                Logger.info("我这里获取到的channel=" + channel);



                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }
}
