/*
 * Screen for changing a user's avatar. It first loads that user's profile by uid and shows the
 * current head image. Tapping the image lets a logged-in user choose between album and camera
 * through ImageUtils. onActivityResult handles three request codes: album results (1) and camera
 * results (2) go to a 300×300 crop, and the crop result (100) is uploaded. A successful upload
 * that returns a file URL updates the cached avatar, posts a "head" event on EventBus and closes
 * the screen.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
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
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置，上传头像
 */
public class BabyInfoActivity extends BaseActivity {
    private ImageView iv_baby_info_circle;
    private int uid = 0;
    private String username;
    private TextView app_title;
    /**
     * URL of the uploaded avatar, taken from the upload response.
     */
    private String imageUrl;

    @Override
    protected void onInitParams(Bundle bundle) {
        // Missing extras leave uid at 0 and username null.
        uid = bundle.getInt("uid");
        username = bundle.getString("username");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_info;
    }

    @Override
    public void initView() {
        super.initView();
        iv_baby_info_circle = (ImageView) findViewById(R.id.iv_baby_info_circle);
        // Passing this as the click listener sends taps to the onClick override below.
        iv_baby_info_circle.setOnClickListener(this);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("更换头像");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_baby_info_circle:
                // Users who are not logged in can tap the image, but no picker opens.
                if (PersonCache.isLoggedIn(this)) {
                    ImageUtils imageUtils = new ImageUtils();
                    imageUtils.pickImage(this, AppConfig.getStringArray(this, R.array.take_photo), "上传");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result carries the chosen image's Uri, which is passed to a 300×300 crop.
        if (requestCode == 1 && resultCode == RESULT_OK) {//相册选择
            if (data != null) {
                ImageUtils imageUtils = new ImageUtils();
                imageUtils.cropPhoto(this, data.getData(), 300, 300);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//拍照
            // The camera branch reads the photo from headimg.jpg in the root of external storage
            // and crops it the same way.
            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/headimg.jpg");
            ImageUtils imageUtils = new ImageUtils();
            imageUtils.cropPhoto(this, Uri.fromFile(temp), 300, 300);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped bitmap arrives in the "data" extra of the crop result.
                    Bitmap photo = extras.getParcelable("data");
                    // Only the height is checked. For example, a 200×200 crop is scaled to
                    // 300×300, while a 300-pixel-tall image is uploaded unchanged.
                    if (photo.getHeight() < 300) {
                        photo = ImageUtils.scaleBitmap(photo, 300, 300);
                    }
                    Logger.info("----height---->" + photo.getHeight() + "----widget--->" + photo.getWidth());
                    if (data != null) {
                        setPicToView(data, photo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the profile of the uid passed in, so the current avatar is visible before any
        // change.
        getProfile(uid);
    }

    private void getProfile(int uid) {
        HttpTask task = new HttpTask(this, AppConfig.USER_SHOW_INDEX_URL);
        RequestParams requestParams = new RequestParams();
        requestParams.put("destID", uid);
        task.execute(requestParams, false, new HttpCallback() {
            @Override
            public void success(String result) {
                try {
                    User baby = JsonParser.parseObject(result, User.class);
                    if (null != baby) {
                        // Uses the image display options inherited from BaseActivity.
                        ImageLoader.getInstance().displayImage(baby.head, iv_baby_info_circle, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(BabyInfoActivity.this, error.getErrorMessage());
            }
        });
    }

    private void setPicToView(Intent picdata, Bitmap photo) {
        // The bitmap is encoded to a string and then URL-encoded into the "file" request
        // parameter.
        String file = ImageUtils.encodeBitmap(photo);
        HttpTask task = new HttpTask(this, AppConfig.UPDATE_HEAD_URL);
        RequestParams params = new RequestParams();
        params.put("file", URLEncoder.encode(file));

        // The blocking progress stays up until one of the two callbacks below hides it.
        UiHelper.showBlockingProgress(this);
        task.execute(params, new HttpCallback() {

            @Override
            public void success(String result) {
                UiHelper.hideProgressFor(BabyInfoActivity.this);
                try {

                    // The new picture is shown locally before the response is parsed.
                    iv_baby_info_circle.setImageBitmap(photo);
                    JSONObject json = new JSONObject(result);
                    // Only a response containing "file" updates the cache and notifies subscribers
                    // through the "head" string event. Without it, the screen stays open with the
                    // local preview.
                    if (!json.isNull("file")) {
                        imageUrl = json.getString("file");
                        PersonCache.setUserImg(imageUrl);
                        EventBus.getDefault().post("head");
                        UiHelper.showToast(BabyInfoActivity.this, "修改头像成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                // On failure the progress is hidden and the server's error text is shown. The
                // cached avatar is unchanged.
                UiHelper.hideProgressFor(BabyInfoActivity.this);
                UiHelper.showToast(BabyInfoActivity.this, error.getErrorMessage());
            }
        });
    }
}
