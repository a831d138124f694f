/*
 * Collects a payout account, real name, optional phone verification and three photos, and posts
 * them to CASH_DRAWING_URL. The bundle's type chooses the mode: 0 leaves the form editable, and 1
 * fills it from the bundle, loads three stored images and locks it through visible(). Each photo
 * button sets pic and opens the picker, and onActivityResult then decodes the returned image into
 * the slot pic names and keeps its encoded form for confirm. The send-code link starts a
 * one-second countdown with timeFun and requests an SMS code, and cancelTimer resets it when the
 * countdown ends or either request fails.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class CharmDrawActivity extends BaseActivity {

    private EditText et_charm_name, et_charm_phone, et_charm_code, et_charm_account;
    private TextView tv_charm_send_code, app_title;
    private LinearLayout ll_charm_phone_code;
    private ImageView iv_charm_hand, iv_charm_zheng, iv_charm_fan;
    private Button btn_charm_draw, btn_charm_hand, btn_charm_zheng, btn_charm_fan;

    /**
     * Slot the next picked image goes to: 1 hand, 2 zheng, 3 fan. It lives only in memory, so when
     * it is 0 onActivityResult decodes the image but stores it nowhere.
     */
    private int pic = 0;
    /**
     * photo1 to photo3 hold the URL-encoded Base64 of the hand, zheng and fan images. They stay
     * null until onActivityResult fills them, and the draw button refuses to submit while any is
     * empty.
     */
    private String photo1, photo2, photo3, payId;
    private String payName, content;
    private int type;
    /**
     * In type 1, the three stored image URLs joined by '|', in hand, zheng, fan order.
     */
    private String photo;
    private TextView tv_charm_content;
    private RelativeLayout rl_charm_infomation;
    /**
     * Tracks whether tv_charm_content is shown. It starts false, so the first tap on the info row
     * shows the text.
     */
    private boolean reward = false;
    private ImageView iv_publish_open;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // Bundle.getInt returns 0 when the key is absent, so a missing type falls into the
        // editable mode.
        type = bundle.getInt("type");
        payId = bundle.getString("payId");
        payName = bundle.getString("payName");
        photo = bundle.getString("photo");
        content = bundle.getString("content");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path saved in onSaveInstanceState, so a camera result delivered
        // after the activity was recreated still finds its file.
        if (savedInstanceState != null) {
            urlBitmap = savedInstanceState.getString("fileUrl");
        }
    }

    /**
     * Path of the camera output file. When it is empty, the camera branch falls back to
     * headimg.jpg in the external storage root.
     */
    private String urlBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.charm_draw;
    }

    @Override
    public void initView() {
        super.initView();
        app_title = (TextView) findViewById(R.id.app_title);
        tv_charm_content = (TextView) findViewById(R.id.tv_charm_content);
        et_charm_account = (EditText) findViewById(R.id.et_charm_account);
        et_charm_name = (EditText) findViewById(R.id.et_charm_name);
        et_charm_phone = (EditText) findViewById(R.id.et_charm_phone);
        et_charm_code = (EditText) findViewById(R.id.et_charm_code);
        tv_charm_send_code = (TextView) findViewById(R.id.tv_charm_send_code);
        tv_charm_send_code.setOnClickListener(this);
        ll_charm_phone_code = (LinearLayout) findViewById(R.id.ll_charm_phone_code);
        iv_charm_hand = (ImageView) findViewById(R.id.iv_charm_hand);
        iv_charm_hand.setOnClickListener(this);
        iv_charm_zheng = (ImageView) findViewById(R.id.iv_charm_zheng);
        iv_charm_zheng.setOnClickListener(this);
        iv_charm_fan = (ImageView) findViewById(R.id.iv_charm_fan);
        iv_charm_fan.setOnClickListener(this);

        rl_charm_infomation = (RelativeLayout) findViewById(R.id.rl_charm_infomation);
        rl_charm_infomation.setOnClickListener(this);
        iv_publish_open = (ImageView) findViewById(R.id.iv_publish_open);

        btn_charm_draw = (Button) findViewById(R.id.btn_charm_draw);
        btn_charm_draw.setOnClickListener(this);
        btn_charm_hand = (Button) findViewById(R.id.btn_charm_hand);
        btn_charm_hand.setOnClickListener(this);
        btn_charm_zheng = (Button) findViewById(R.id.btn_charm_zheng);
        btn_charm_zheng.setOnClickListener(this);
        btn_charm_fan = (Button) findViewById(R.id.btn_charm_fan);
        btn_charm_fan.setOnClickListener(this);
        // The phone and code row shows only when PersonCache holds no phone. That visibility later
        // decides whether phone and code are checked in onClick and sent in confirm.
        if (type == 0) {
            tv_charm_content.setText(content);
            if (StringUtils.hasValue(PersonCache.getUserPhone())) {
                ll_charm_phone_code.setVisibility(View.GONE);
            } else {
                ll_charm_phone_code.setVisibility(View.VISIBLE);
            }
            app_title.setText("魅力提现");
        }
        // Read-only mode: visible() disables the inputs and hides the buttons and phone row before
        // the stored values are filled in.
        if (type == 1) {
            visible();
            et_charm_account.setText(payId);
            et_charm_name.setText(payName);
            tv_charm_content.setText(content);
            // split takes a regex, so the pipe is escaped. Images load only when exactly three
            // parts result, so 'a|b' gives two parts and no image is shown.
            if (photo != null && photo.split("\\|") != null) {
                String[] photo_urls = photo.split("\\|");
                if (photo_urls != null && photo_urls.length == 3) {
                    ImageLoader.getInstance().displayImage(photo_urls[0], iv_charm_hand, options2);
                    ImageLoader.getInstance().displayImage(photo_urls[1], iv_charm_zheng, options2);
                    ImageLoader.getInstance().displayImage(photo_urls[2], iv_charm_fan, options2);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Seconds left on the send-code countdown. timeFun decrements it once a second, so the link
     * reads 99 first, and cancelTimer restores 100 after 100 ticks.
     */
    private int countDownTime = 100;
    /**
     * Active countdown timer, or null when none runs. timeFun and cancelTimer both check it before
     * cancelling.
     */
    private Timer timer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns a picked image as a content Uri, which is resolved to a file path
        // first.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A successful result with no Intent carries no image, so nothing changes and
                // super.onActivityResult is skipped as well.
                if (data == null)
                    return;
                String path = ImageUtils.getPathFromUri(CharmDrawActivity.this, data.getData());
                Logger.info("-------path--------------->" + path + "----->" + data.getData());
                // The file goes through compressBytes with 40 before decoding. The bitmap is then
                // turned by the angle getDegree reports for the file when that angle is above 0.
                byte[] bytes = ImageUtils.compressBytes(path, 40);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                int degree = ImageUtils.getDegree(path);
                Logger.info("----degree----->" + degree);
                if (degree > 0) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                }
                // The preview and the stored value change together in each branch, so the image
                // shown in a slot is the one confirm sends.
                if (pic == 1) {
                    iv_charm_hand.setImageBitmap(bitmap);
                    photo1 = URLEncoder.encode(ImageUtils.toBase64(bitmap));
                } else if (pic == 2) {
                    iv_charm_zheng.setImageBitmap(bitmap);
                    photo2 = URLEncoder.encode(ImageUtils.toBase64(bitmap));
                } else if (pic == 3) {
                    iv_charm_fan.setImageBitmap(bitmap);
                    photo3 = URLEncoder.encode(ImageUtils.toBase64(bitmap));
                }
            }
        }
        if (requestCode == 2) {// 调用相机拍照
            if (resultCode == RESULT_OK) {
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + "headimg.jpg");
                Logger.info("-----urlBitmap---->" + urlBitmap + "---->" + temp.getAbsolutePath());
                // In this class urlBitmap is only filled from saved state, so without it the fixed
                // headimg.jpg path is used.
                if (StringUtils.isEmpty(urlBitmap)) {
                    urlBitmap = temp.getAbsolutePath();
                }
                byte[] bytes = ImageUtils.compressBytes(urlBitmap, 40);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                int degree = ImageUtils.getDegree(urlBitmap);
                Logger.info("----degree----->" + degree);
                if (degree > 0) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                }
                if (pic == 1) {
                    iv_charm_hand.setImageBitmap(bitmap);
                    photo1 = URLEncoder.encode(ImageUtils.toBase64(bitmap));
                } else if (pic == 2) {
                    iv_charm_zheng.setImageBitmap(bitmap);
                    photo2 = URLEncoder.encode(ImageUtils.toBase64(bitmap));
                } else if (pic == 3) {
                    iv_charm_fan.setImageBitmap(bitmap);
                    photo3 = URLEncoder.encode(ImageUtils.toBase64(bitmap));
                }
            }
        }
        // Reached for every request and result code except a request-1 success with null data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the entered phone to SEND_REGISTER_MSG_URL. Success does nothing and leaves the
     * countdown started by timeFun to run out, while failure shows the error and resets the link
     * at once through cancelTimer.
     */
    public void getCode() {
        String url = AppConfig.SEND_REGISTER_MSG_URL;
        HttpTask task = new HttpTask(this, url);

        RequestParams params = new RequestParams();
        params.put("phone", et_charm_phone.getText().toString());

        task.execute(params, new HttpCallback() {
            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(CharmDrawActivity.this, error.getErrorMessage());
                cancelTimer();
            }

            @Override
            public void success(String json) {
            }
        });
    }

    /**
     * Sends the form to CASH_DRAWING_URL. The hand photo goes as card, zheng as fontcard and fan
     * as backcard.
     */
    public void confirm(String payId, String name, String photo1, String photo2, String photo3, String phone, String code) {
        String url = AppConfig.CASH_DRAWING_URL;
        HttpTask task = new HttpTask(this, url);

        RequestParams params = new RequestParams();
        params.put("payID", payId);
        if (ll_charm_phone_code.getVisibility() == View.VISIBLE) {
            params.put("phone", phone);
            params.put("code", code);
        }
        params.put("name", name);
        params.put("fontcard", photo2);
        params.put("backcard", photo3);
        params.put("card", photo1);
        // Removing the listener blocks repeat submits while the request runs. fail restores it,
        // and success hides the button through visible() instead.
        btn_charm_draw.setOnClickListener(null);
        UiHelper.showBlockingProgress(CharmDrawActivity.this);
        task.execute(params, new HttpCallback() {
            @Override
            public void fail(VolleyTaskError error) {
                btn_charm_draw.setOnClickListener(CharmDrawActivity.this);
                UiHelper.hideProgressFor(CharmDrawActivity.this);
                UiHelper.showToast(CharmDrawActivity.this, error.getErrorMessage());
                cancelTimer();
            }

            @Override
            public void success(String json) {
                UiHelper.hideProgressFor(CharmDrawActivity.this);
                visible();
            }
        });
    }

    /**
     * Puts the screen into its read-only state. The four inputs are disabled and the phone row and
     * all four buttons are hidden, so nothing can be re-picked or resubmitted. Used for type 1 and
     * after a successful submit.
     */
    private void visible() {
        app_title.setText("审核中...");
        et_charm_account.setEnabled(false);
        et_charm_name.setEnabled(false);
        et_charm_phone.setEnabled(false);
        et_charm_code.setEnabled(false);

        ll_charm_phone_code.setVisibility(View.GONE);
        btn_charm_draw.setVisibility(View.GONE);
        btn_charm_fan.setVisibility(View.GONE);
        btn_charm_hand.setVisibility(View.GONE);
        btn_charm_zheng.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera path across recreation, and onCreate reads it back under the same key.
        outState.putString("fileUrl", urlBitmap);
    }

    /**
     * Any running timer is cancelled first, so repeated taps never leave two countdowns
     * decrementing the same counter. The first tick fires after one second and then repeats every
     * second.
     */
    private void timeFun() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, and Android views may only be changed
                // on the UI thread, so each tick is posted there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        countDownTime--;
                        tv_charm_send_code.setText("倒计时" + countDownTime + "秒");
                        // Clickable and the listener are cleared on every tick, so the link
                        // ignores taps until cancelTimer restores both.
                        tv_charm_send_code.setClickable(false);
                        tv_charm_send_code.setOnClickListener(null);
                        if (countDownTime <= 0) {
                            cancelTimer();
                        }
                    }
                });

            }
        }, 1000, 1000);
    }

    /**
     * Returns the send-code link to its idle state and stops the timer. It is called when the
     * countdown reaches 0, when the code request fails and when the submit fails.
     */
    private void cancelTimer() {
        tv_charm_send_code.setClickable(true);
        countDownTime = 100;//在这里恢复初始化值
        tv_charm_send_code.setText("获取验证码");
        tv_charm_send_code.setEnabled(true);
        tv_charm_send_code.setOnClickListener(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_charm_send_code:
                // The phone is checked first for emptiness and then for format. Only a valid
                // number starts the countdown, and timeFun runs before getCode so a quick failure
                // still finds a timer to cancel.
                String phone = et_charm_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    UiHelper.showToast(this, "手机号不能为空");
                } else if (!StringUtils.isPhoneNumber(phone)) {
                    UiHelper.showToast(this, "手机号输入不合法");
                } else {
                    timeFun();
                    getCode();
                }
                break;
            case R.id.btn_charm_hand:
                // pic must be set before the picker opens, because onActivityResult reads it to
                // choose the slot.
                pic = 1;
                ImageUtils img = new ImageUtils();
                img.showPhotoPicker(CharmDrawActivity.this, AppConfig.getStringArray(this, R.array.take_photo), "上传");
                break;
            case R.id.btn_charm_zheng:
                pic = 2;
                ImageUtils img2 = new ImageUtils();
                img2.showPhotoPicker(CharmDrawActivity.this, AppConfig.getStringArray(this, R.array.take_photo), "上传");
                break;
            case R.id.btn_charm_fan:
                pic = 3;
                ImageUtils img3 = new ImageUtils();
                img3.showPhotoPicker(CharmDrawActivity.this, AppConfig.getStringArray(this, R.array.take_photo), "上传");
                break;
            case R.id.rl_charm_infomation:
                // Toggles the content text and swaps the arrow icon to match.
                if (reward) {
                    tv_charm_content.setVisibility(View.GONE);
                    reward = false;
                    iv_publish_open.setImageResource(R.mipmap.publis_open);
                } else {
                    tv_charm_content.setVisibility(View.VISIBLE);
                    reward = true;
                    iv_publish_open.setImageResource(R.mipmap.publish_close);
                }
                break;

            case R.id.btn_charm_draw:
                String name = et_charm_name.getText().toString();
                String payId = et_charm_account.getText().toString();
                String phone_num = et_charm_phone.getText().toString();
                String phoneCode = et_charm_code.getText().toString();
                // Checks run in order and the first failure shows its toast. Phone and code are
                // required only while their row is visible, and all three photos must have been
                // set by onActivityResult.
                if (StringUtils.isEmpty(payId)) {
                    UiHelper.showToast(this, "支付宝账号不能为空");
                } else if (StringUtils.isEmpty(name)) {
                    UiHelper.showToast(this, "真实姓名不能为空");
                } else if (ll_charm_phone_code.getVisibility() == View.VISIBLE && StringUtils.isEmpty(phone_num)) {
                    UiHelper.showToast(this, "手机号不能为空");
                } else if (ll_charm_phone_code.getVisibility() == View.VISIBLE && StringUtils.isEmpty(phoneCode)) {
                    UiHelper.showToast(this, "验证码不能为空");
                } else if (StringUtils.isEmpty(photo1)) {
                    UiHelper.showToast(this, "手持身份证不能为空");
                } else if (StringUtils.isEmpty(photo2)) {
                    UiHelper.showToast(this, "身份证正面不能为空");
                } else if (StringUtils.isEmpty(photo3)) {
                    UiHelper.showToast(this, "身份证反面不能为空");
                } else {
                    confirm(payId, name, photo1, photo2, photo3, phone_num, phoneCode);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further tick is posted to a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
