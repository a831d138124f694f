/*
 * Launch screen that shows the start layout, loads app-wide configuration from the init endpoint
 * into PersonCache, and then opens the next screen. Navigation depends only on the configuration
 * request. Its success path, its parse-exception path and its failure path each post one empty
 * message to the handler, and the handler's only job is to call navigateNext. For a logged-in
 * user, a profile request runs alongside it. That request only refreshes cached user fields and
 * never holds up navigation.
 */
package com.braravex.footballbaby.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.activity.GuideActivity;
import com.braravex.footballbaby.ui.bean.PublicSources;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.DeviceUtils;
import com.braravex.footballbaby.utils.GiftPager;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class StartActivity extends Activity {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Messages posted from the network callbacks therefore run navigateNext on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            navigateNext();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.start, null));
        // Started before the optional profile request. Whichever way it ends, it posts the message
        // that leaves this screen.
        requestPublicSources();
        // The profile request is fire-and-forget. Its callback may arrive after this activity has
        // finished, and it only writes to PersonCache.
        if (PersonCache.isLoggedIn(this)) {
            this.requestUserInfo();
        }
        MobclickAgent.setDebugMode(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest launch intent
        // rather than the one that created the activity.
        setIntent(intent);
    }

    private void requestPublicSources() {
        // The UMENG_CHANNEL value from the manifest meta-data is appended to the init URL as the
        // channel query parameter.
        String channel = DeviceUtils.getMetaData(this, "UMENG_CHANNEL");
        String url = "http://api.service.example/?c=index&a=init&channel="
                + channel;
        HttpTask task = new HttpTask(this, url);
        task.execute(new RequestParams(), false, new HttpCallback() {
            @Override
            public void success(String content) {
                try {
                    PublicSources publicSources = JsonParser.parseObject(content, PublicSources.class);
                    // Plain values are stored directly. The list and object fields below are
                    // serialized back to JSON strings so PersonCache can hold them as text.
                    PersonCache.setPublicUrl(publicSources.getStatic_domain());
                    PersonCache.setUserTag(JsonParser.toJson(publicSources.getUserSearchTag()));
                    PersonCache.setPublishTag(JsonParser.toJson(publicSources.getInformationTag()));
                    PersonCache.setHeartTag(JsonParser.toJson(publicSources.getInformationType()));
                    PersonCache.setUserGifts(JsonParser.toJson(publicSources.getItem()));
                    PersonCache.setUserMerge(JsonParser.toJson(publicSources.getMergetype()));
                    PersonCache.setPriceList(JsonParser.toJson(publicSources.getPayItemList()));
                    PersonCache.setUserBabyLabel(JsonParser.toJson(publicSources.getUserChannel()));
                    PersonCache.setUserHeartLabel(JsonParser.toJson(publicSources.getInformationTypeView()));
                    PersonCache.setVideoSign(publicSources.qcloud_video_secret);
                    PersonCache.setVideoBucket(publicSources.qcloud_video_bucket);
                    PersonCache.setVideoAppId(publicSources.qcloud_video_app_id);
                    PersonCache.setVideoTime(publicSources.video_time);
                    PublicSources.Android androidInfo = publicSources.getAndroid();
                    Logger.info("------t android---->" + DeviceUtils.getAppVersion() + "--ver-->" + androidInfo.version);
                    // Clears the base URL first, so it is reset even if reading the version below
                    // throws and the catch path navigates on.
                    PersonCache.setBaseUrl(null);
                    // The server-reported version is compared with the installed app version. For
                    // example, if both are "1.2", the session is cleared and the server's
                    // web_domain becomes the base URL. If the app is "1.1" or the server sends no
                    // version, the fixed default host is used.
                    if (androidInfo.version != null && androidInfo.version.equals(DeviceUtils.getAppVersion())) {
                        UiHelper.clearUserSession();
                        PersonCache.setBaseUrl(androidInfo.web_domain);
                    } else {
                        PersonCache.setBaseUrl("http://api.service.example/");
                    }
                    Logger.info("------size----->"+publicSources.getItem().size());

                    // Hands the freshly parsed gift items to the shared GiftPager singleton, with
                    // this activity as context.
                    GiftPager.getInstance().setGifts(publicSources.getItem(), StartActivity.this);
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                // A network failure shows the error text but still navigates, so the app never
                // stalls on this screen.
                UiHelper.showToast(StartActivity.this, error.getErrorMessage());
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void requestUserInfo() {
        HttpTask task = new HttpTask(this, AppConfig.USER_INFO_URL);
        task.execute(new RequestParams(), false, new HttpCallback() {
            @Override
            public void success(String content) {
                // An empty response body is ignored, and the previously cached user fields stay as
                // they were.
                if (null != content) {
                    try {
                        User user = JsonParser.parseObject(content, User.class);
                        if (null != user) {
                            PersonCache.setUserCharm(user.charm);
                            PersonCache.setUserRiches(user.riches);
                            PersonCache.setUserPrice(user.getPrice());
                            PersonCache.setLogInId(user.uid);
                            PersonCache.setLoginName(user.nickname);
                            PersonCache.setUserImg(user.head);
                            PersonCache.setUserPower(user.power);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(VolleyTaskError error) {

            }
        });
    }

    private void navigateNext() {
        // When the guide flag is set, the user goes straight to MainActivity; otherwise
        // GuideActivity opens first. finish removes the start page from the back stack.
        if (PersonCache.isGuideNews(this)) {
            ActivityLauncher.launchActivity(this, MainActivity.class);
        } else {
            ActivityLauncher.launchActivity(this, GuideActivity.class);
        }
        finish();
    }
}
