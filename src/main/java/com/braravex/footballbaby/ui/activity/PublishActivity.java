/*
 * Collects a post's title, content, selected labels, up to three images and one video, then
 * submits them as type 1, 2 (gift reward) or 3 (coin crowdfunding). The type depends on which
 * optional panel is open when the right-hand title button is pressed; type 1 is sent when neither
 * is. Picker, camera and recorder results arrive in onActivityResult. Images are compressed,
 * rotated and posted by setPicToView, which files the returned URL into one of three slots, while
 * videos go through createFileAndUpload and, for recorded clips, getVideoCover fetches a cover.
 * The reward gift stays in the GiftPager singleton from the gift dialog until publish, and is
 * cleared when the dialog opens, after publish and in onDestroy.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.google.common.io.Files;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.LabelAdapter;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.RecordResult;
import com.braravex.footballbaby.ui.widget.dialog.GiftDialog;
import com.braravex.footballbaby.ui.widget.upload.CloudFileTasks;
import com.braravex.footballbaby.ui.widget.upload.UploadDispatcher;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.FileUtils;
import com.braravex.footballbaby.utils.GiftPager;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.VideoAttr;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity {
    private TextView app_title;
    private TextView tv_back;
    private TextView tv_base_right;
    private EditText et_publish_title;
    private EditText et_publish_content;
    private ImageView iv_publish_upload_pic;
    private MyGridView gv_publish_label;
    private RelativeLayout rl_publish_all_chips;
    private ImageView iv_publish_open;
    private RelativeLayout rl_publish_time;
    private LinearLayout ll_publish_all_chips;
    private LinearLayout ll_publish_reward;
    private TextView tv_publish_time;
    private RelativeLayout rl_publish_money;
    private EditText tv_publish_money;
    private TextView tv_publish_all_chips;
    private RelativeLayout rl_publish_reward;
    private ImageView iv_publish_open1;
    private RelativeLayout rl_publish_reward_time;
    private RelativeLayout rl_publish_reward_money;
    private TextView tv_publish_reward;
    private TextView tv_publish_reward_time;
    private TextView tv_publish_reward_money;
    private LinearLayout ll_publish_pics;
    private ImageView iv_publish_pic1, iv_publish_pic2, iv_publish_pic3, iv_publish_pic4;
    private CheckBox cb_publish_photo;
    private ScrollView publish_scroll;
    /**
     * Bound to the main looper explicitly; upload and cover callbacks post their thumbnail changes
     * through it so views are touched on the main thread whatever thread the callback runs on.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in initData for the video file type and used by createFileAndUpload for both picked
     * and recorded videos, so no upload can start before initData has run.
     */
    private CloudFileTasks qclouldDeal;
    /**
     * Holds the access URL of the uploaded video; the upload button tests it for emptiness to
     * decide whether the video slot is still free, and publish sends it as the video parameter.
     */
    private String videoUrl = "";
    /**
     * True while the reward panel is open. Opening either panel detaches the other panel's click
     * listeners, so reward and all_chips are never true at the same time.
     */
    private boolean reward = false;
    private boolean all_chips = false;
    /**
     * True while the picture row is collapsed; it starts false, so the first tap on rl_publish_pic
     * hides the row.
     */
    private boolean pics = false;
    private RelativeLayout rl_publish_pic;
    private ImageView iv_publish_open_pic;
    /**
     * Slot the next uploaded image goes to: 1 to 3 overwrite that thumbnail, 0 fills the first
     * empty slot. The upload button resets it to 0 and each thumbnail tap sets its own number.
     */
    private int pic = 0;
    /**
     * Kept as a field so the listener passed to its constructor can dismiss it once a valid gift
     * is confirmed.
     */
    private GiftDialog dialogs = null;
    private LinearLayout ll_public_pics;

    private LabelAdapter lableAdapter;
    /**
     * Request code for the video recorder; onActivityResult treats an OK result with this code as
     * a recorded clip.
     */
    public static int RECORDE_SHOW = 10001;
    private View view_top;
    /**
     * Resource id of the option list the upload button's pick dialog shows; it becomes take_photo
     * once a video is uploaded and take_camera while three images are set and no video, and
     * nothing sets it back to take_photo_camera.
     */
    int array = R.array.take_photo_camera;

    /**
     * Set to 4 when a video upload or its cover fetch succeeds; the upload button then switches
     * its option list to take_photo.
     */
    int picc=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // urlBitmap is written out in onSaveInstanceState, so restoring it here lets a camera
        // result (request code 2) find the photo file even if the activity was recreated while the
        // camera app was in front.
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            urlBitmap=savedInstanceState.getString("fileUrl");
        }
        // Must run before any upload starts; the file, photo and video dispatchers are closed
        // again in onDestroy.
        UploadDispatcher.getInstance().init(this);
    }
    @Override
    public void initView() {
        super.initView();
        view_top=(View)findViewById(R.id.view_top);
        app_title = (TextView) findViewById(R.id.app_title);
        tv_back = (TextView) findViewById(R.id.tv_base_back);
        tv_back.setCompoundDrawables(null, null, null, null);
        tv_back.setText("取消");
        // The right-hand title button is the submit action; submit removes this listener while a
        // publish request is in flight and the failure callback puts it back.
        tv_base_right = (TextView) findViewById(R.id.tv_base_right);
        tv_base_right.setOnClickListener(this);
        et_publish_title = (EditText) findViewById(R.id.et_publish_title);
        et_publish_content = (EditText) findViewById(R.id.et_publish_content);
        iv_publish_upload_pic = (ImageView) findViewById(R.id.iv_publish_upload_pic);
        iv_publish_upload_pic.setOnClickListener(this);
        gv_publish_label = (MyGridView) findViewById(R.id.gv_publish_label);
        rl_publish_all_chips = (RelativeLayout) findViewById(R.id.rl_publish_all_chips);
        rl_publish_all_chips.setOnClickListener(this);
        iv_publish_open = (ImageView) findViewById(R.id.iv_publish_open);
        iv_publish_open.setOnClickListener(this);
        rl_publish_time = (RelativeLayout) findViewById(R.id.rl_publish_time);
        rl_publish_time.setOnClickListener(this);
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
        rl_publish_money = (RelativeLayout) findViewById(R.id.rl_publish_money);
        tv_publish_money = (EditText) findViewById(R.id.tv_publish_money);
        tv_publish_all_chips = (TextView) findViewById(R.id.tv_publish_all_chips);
        rl_publish_reward = (RelativeLayout) findViewById(R.id.rl_publish_reward);
        rl_publish_reward.setOnClickListener(this);
        iv_publish_open1 = (ImageView) findViewById(R.id.iv_publish_open1);
        iv_publish_open1.setOnClickListener(this);
        rl_publish_reward_time = (RelativeLayout) findViewById(R.id.rl_publish_reward_time);
        rl_publish_reward_time.setOnClickListener(this);
        tv_publish_reward_time = (TextView) findViewById(R.id.tv_publish_reward_time);
        rl_publish_reward_money = (RelativeLayout) findViewById(R.id.rl_publish_reward_money);
        rl_publish_reward_money.setOnClickListener(this);
        tv_publish_reward_money = (TextView) findViewById(R.id.tv_publish_reward_money);
        tv_publish_reward = (TextView) findViewById(R.id.tv_publish_reward);
        ll_publish_all_chips = (LinearLayout) findViewById(R.id.ll_publish_all_chips);
        ll_publish_reward = (LinearLayout) findViewById(R.id.ll_publish_reward);
        ll_publish_pics = (LinearLayout) findViewById(R.id.ll_publish_pics);
        iv_publish_pic1 = (ImageView) findViewById(R.id.iv_publish_pic1);
        iv_publish_pic1.setOnClickListener(this);
        iv_publish_pic2 = (ImageView) findViewById(R.id.iv_publish_pic2);
        iv_publish_pic2.setOnClickListener(this);
        iv_publish_pic3 = (ImageView) findViewById(R.id.iv_publish_pic3);
        iv_publish_pic3.setOnClickListener(this);
        cb_publish_photo = (CheckBox) findViewById(R.id.cb_publish_photo);
        publish_scroll = (ScrollView) findViewById(R.id.publish_scroll);
        iv_publish_pic4 = (ImageView) findViewById(R.id.iv_publish_pic4);
        iv_publish_pic4.setOnClickListener(this);
        rl_publish_pic = (RelativeLayout) findViewById(R.id.rl_publish_pic);
        rl_publish_pic.setOnClickListener(this);
        iv_publish_open_pic = (ImageView) findViewById(R.id.iv_publish_open_pic);
        ll_public_pics = (LinearLayout) findViewById(R.id.ll_public_pics);
    }

    @Override
    public void initData() {
        super.initData();
        // Video is the only file type this task object uploads; images go through the HTTP upload
        // in setPicToView instead.
        qclouldDeal = new CloudFileTasks(Const.FileType.Video);
        app_title.setText("发布");
        tv_base_right.setText("完成");
        // The selectable labels come from the cached publish tag JSON; the adapter tracks which
        // ones are selected, and submit turns those into the id string sent as tag.
        List<String> list = UiHelper.extractMapItems(JsonParser.parse(
                PersonCache.getPublishTag()),false);
        Logger.info("---------list---->"+list.size());
        lableAdapter = new LabelAdapter(this, list, null);
        gv_publish_label.setAdapter(lableAdapter);
    }
    /**
     * Scrolls the form to the bottom after a panel opens. Click handlers queue an empty message
     * instead of scrolling directly, so the scroll runs after the handler that just made the panel
     * visible has returned. With no looper given, it binds to the thread creating the activity,
     * the main thread.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            publish_scroll.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };
    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()) {
            // This case and rl_publish_reward run the same toggle, and each toggle resets the
            // reward deadline to one day ahead. Opening greys the crowdfunding label, hides its
            // panel, clears its coin amount and detaches its listeners so crowdfunding cannot open
            // until reward closes; closing restores those listeners.
            case R.id.iv_publish_open1:
                tv_publish_reward_time.setText(StringUtils.getDateAfterDays(1));
                if (reward) {
                    iv_publish_open1.setImageResource(R.mipmap.publis_open);
                    ll_publish_reward.setVisibility(View.GONE);
                    tv_publish_all_chips.setTextColor(AppConfig.getColor(this, R.color.login_word));
                    iv_publish_open.setOnClickListener(this);
                    rl_publish_all_chips.setOnClickListener(this);
                    reward = false;
                } else {
                    iv_publish_open1.setImageResource(R.mipmap.publish_close);
                    ll_publish_reward.setVisibility(View.VISIBLE);
                    ll_publish_all_chips.setVisibility(View.GONE);
                    tv_publish_all_chips.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                    iv_publish_open.setOnClickListener(null);
                    tv_publish_money.setText("");
                    rl_publish_all_chips.setOnClickListener(null);
                    reward = true;
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.rl_publish_reward:
                tv_publish_reward_time.setText(StringUtils.getDateAfterDays(1));
                if (reward) {
                    iv_publish_open1.setImageResource(R.mipmap.publis_open);
                    ll_publish_reward.setVisibility(View.GONE);
                    tv_publish_all_chips.setTextColor(AppConfig.getColor(this, R.color.login_word));
                    iv_publish_open.setOnClickListener(this);
                    rl_publish_all_chips.setOnClickListener(this);
                    reward = false;
                } else {
                    iv_publish_open1.setImageResource(R.mipmap.publish_close);
                    ll_publish_reward.setVisibility(View.VISIBLE);
                    ll_publish_all_chips.setVisibility(View.GONE);
                    tv_publish_all_chips.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                    iv_publish_open.setOnClickListener(null);
                    tv_publish_money.setText("");
                    rl_publish_all_chips.setOnClickListener(null);
                    reward = true;
                    handler.sendEmptyMessage(0);
                }
                break;
            // Mirror of the reward toggle, shared with rl_publish_all_chips: the crowdfunding
            // deadline is reset to seven days ahead, and opening greys the reward row, hides its
            // panel, clears the shown gift name and detaches the reward listeners. Unlike the
            // reward toggle, closing also scrolls to the bottom.
            case R.id.iv_publish_open:
                tv_publish_time.setText(StringUtils.getDateAfterDays(7));
                if (all_chips) {
                    iv_publish_open.setImageResource(R.mipmap.publis_open);
                    ll_publish_all_chips.setVisibility(View.GONE);
                    tv_publish_reward.setTextColor(AppConfig.getColor(this, R.color.login_word));
                    iv_publish_open1.setOnClickListener(this);
                    rl_publish_reward.setOnClickListener(this);
                    all_chips = false;
                    handler.sendEmptyMessage(0);
                } else {
                    iv_publish_open.setImageResource(R.mipmap.publish_close);
                    ll_publish_all_chips.setVisibility(View.VISIBLE);
                    ll_publish_reward.setVisibility(View.GONE);
                    tv_publish_reward.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                    iv_publish_open1.setOnClickListener(null);
                    all_chips = true;
                    tv_publish_reward_money.setText("");
                    rl_publish_reward.setOnClickListener(null);
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.rl_publish_all_chips:
                tv_publish_time.setText(StringUtils.getDateAfterDays(7));
                if (all_chips) {
                    iv_publish_open.setImageResource(R.mipmap.publis_open);
                    ll_publish_all_chips.setVisibility(View.GONE);
                    tv_publish_reward.setTextColor(AppConfig.getColor(this, R.color.login_word));
                    iv_publish_open1.setOnClickListener(this);
                    rl_publish_reward.setOnClickListener(this);
                    all_chips = false;
                    handler.sendEmptyMessage(0);
                } else {
                    iv_publish_open.setImageResource(R.mipmap.publish_close);
                    ll_publish_all_chips.setVisibility(View.VISIBLE);
                    ll_publish_reward.setVisibility(View.GONE);
                    tv_publish_reward.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                    iv_publish_open1.setOnClickListener(null);
                    all_chips = true;
                    tv_publish_reward_money.setText("");
                    rl_publish_reward.setOnClickListener(null);
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.iv_publish_upload_pic:
                // Once a video has been uploaded the dialog offers only the take_photo options.
                if(picc==4){
                    array = R.array.take_photo;
                }
                // Resetting pic to 0 makes the next uploaded image fill the first empty slot
                // rather than overwrite one.
                pic=0;
                // Three images and no video show the take_camera options with an extra false
                // argument; three images plus a video leave nothing to add, so only a toast
                // appears; any other state shows the current array.
                if (StringUtils.isNotEmpty(imageUrl) && StringUtils.isNotEmpty(imageUrl1) && StringUtils.isNotEmpty(imageUrl2) && StringUtils.isEmpty(videoUrl)) {
                    array = R.array.take_camera;
                    new ImageUtils().showPickDialog(this,
                            AppConfig.getStringArray(this, array), "上传", false);
                } else if (StringUtils.isNotEmpty(imageUrl) && StringUtils.isNotEmpty(imageUrl1) && StringUtils.isNotEmpty(imageUrl2) && StringUtils.isNotEmpty(videoUrl)) {
                    UiHelper.showToast(PublishActivity.this,  "最多只能上传3张图片和一个视频");
                } else {
                    new ImageUtils().showPickDialog(this,
                            AppConfig.getStringArray(this, array), "上传");
                }
                break;
            case R.id.rl_publish_pic:
                // pics false means the row is shown, so this tap hides it; only expanding
                // schedules the scroll to the bottom.
                if (!pics) {
                    ll_public_pics.setVisibility(View.GONE);
                    iv_publish_open_pic.setImageResource(R.mipmap.publis_open);
                    pics = true;
                } else {
                    ll_public_pics.setVisibility(View.VISIBLE);
                    iv_publish_open_pic.setImageResource(R.mipmap.publish_close);
                    pics = false;
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.iv_publish_pic1:
                // Tapping a thumbnail points pic at that slot, so setPicToView overwrites it with
                // the next uploaded image; every thumbnail offers the take_photo options.
                if(pic!=4){
                    pic=1;
                    new ImageUtils().showPickDialog(this,
                            AppConfig.getStringArray(this, R.array.take_photo), "上传");
                }
                break;
            case R.id.iv_publish_pic2:
                pic=2;
                new ImageUtils().showPickDialog(this,
                        AppConfig.getStringArray(this, R.array.take_photo), "上传");
                break;
            case R.id.iv_publish_pic3:
                pic=3;
                new ImageUtils().showPickDialog(this,
                        AppConfig.getStringArray(this, R.array.take_photo), "上传");
                break;
            // The previous gift selection and its shown name are cleared so the dialog starts
            // fresh. Confirming requires a gift with a non-zero id and buy > 0, which excludes
            // system gifts. If the price exceeds the cached balance, recharge opens with that
            // price. Otherwise the gift name fills the field that submit validates, and the
            // selection stays in GiftPager for publish().
            case R.id.rl_publish_reward_money:
                GiftPager.getInstance().clearSelectedGift();
                tv_publish_reward_money.setText("");
                dialogs = new GiftDialog(this, new GiftDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_login1) {
                            Logger.info("-----button-->");
                            Gift gift = GiftPager.getInstance().getSelectedGift();
                            if (gift == null) {
                                UiHelper.showToast(PublishActivity.this, "暂未选择礼物");
                            } else {
                                if (gift != null && GiftPager.getInstance().getSelectedGift().getId() != 0) {
                                    if (gift.buy > 0) {
                                        // Compared with the balance cached in PersonCache, which
                                        // publish lowers by this same price after a successful
                                        // reward post.
                                        if (gift.getPrice() > PersonCache.getUserPrice()) {
                                            ActivityLauncher.openRecharge(PublishActivity.this, 1, gift.getPrice());
                                        } else {
                                            tv_publish_reward_money.setText(gift.name);
                                            dialogs.dismiss();
                                        }
                                    } else {
                                        UiHelper.showToast(PublishActivity.this, "系统礼物不能用来悬赏");
                                    }
                                } else {
                                    UiHelper.showToast(PublishActivity.this, "暂未选择礼物");
                                }
                            }
                        }
                    }
                });
                // Window features can only be requested before content is added, so this call has
                // to come before showDialog, which is given the gift pager layout.
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.showDialog(R.layout.baby_gift_viewpager, 0, 0, tv_publish_reward_money);
                break;
            case R.id.tv_base_right:
                // Checks stop at the first failure with a toast: title non-empty and at most 40
                // chars, content non-empty and at most 1000 chars, at least one selected label,
                // then the open panel's own fields. Lengths are String.length() values, so 40
                // Chinese characters pass exactly.
                String tag = UiHelper.labelsToIdString(lableAdapter.getSelectedLabels());
                String titles = et_publish_title.getText().toString();
                if (StringUtils.isEmpty(titles)) {
                    UiHelper.showToast(PublishActivity.this, "标题不能为空");
                } else if (titles.length() > 40) {
                    UiHelper.showToast(PublishActivity.this, "标题不能超过40个字");
                } else {
                    String content = et_publish_content.getText().toString();
                    if (StringUtils.isEmpty(content)) {
                        UiHelper.showToast(PublishActivity.this, "内容不能为空");
                    } else if (content.length() > 1000) {
                        UiHelper.showToast(PublishActivity.this, "内容不能超过1000个字");
                    } else if (StringUtils.isEmpty(tag)) {
                        UiHelper.showToast(PublishActivity.this, "标签不能为空");
                    } else if (ll_publish_all_chips.getVisibility() == View.VISIBLE) {
                        if (StringUtils.isEmpty(tv_publish_time.getText().toString())) {
                            UiHelper.showToast(PublishActivity.this, "众筹截止时间不能为空");
                        } else {
                            String coin = tv_publish_money.getText().toString();
                            if (StringUtils.isEmpty(coin)) {
                                UiHelper.showToast(PublishActivity.this, "众筹金币不能为空");
                            } else {
                                if (StringUtils.isNotEmpty(coin)) {
                                    // Eight characters keep a digits-only entry at most 99999999,
                                    // well under Integer.MAX_VALUE 2147483647, so parseInt below
                                    // cannot overflow; 123456789 is refused here. Zero or a
                                    // negative value such as -5 passes this length check and is
                                    // refused by the next one.
                                    if (coin.length() > 8) {
                                        UiHelper.showToast(PublishActivity.this, "众筹金币不能大于8位");
                                        return;
                                    }
                                    if (Integer.parseInt(coin) <= 0) {
                                        UiHelper.showToast(PublishActivity.this, "众筹金币不能小于0");
                                        return;
                                    }
                                }
                                // Greying the button and dropping its listener blocks a second
                                // submit while the request runs; only the failure callback
                                // restores both.
                                tv_base_right.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                                tv_base_right.setOnClickListener(null);
                                publish(3, tag);
                            }
                        }
                    } else if (ll_publish_reward.getVisibility() == View.VISIBLE) {
                        if (StringUtils.isEmpty(tv_publish_reward_time.getText().toString())) {
                            UiHelper.showToast(PublishActivity.this, "悬赏截止时间不能为空");
                        } else {
                            // The gift name field is only filled after the dialog accepts a gift,
                            // and every place that clears the selection also clears this field, so
                            // a non-empty field means GiftPager still holds the gift publish reads
                            // for itemId.
                            if (StringUtils.isEmpty(tv_publish_reward_money.getText().toString())) {
                                UiHelper.showToast(PublishActivity.this, "悬赏礼物不能为空");
                            } else {
                                tv_base_right.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                                tv_base_right.setOnClickListener(null);
                                publish(2, tag);
                            }
                        }
                    } else {
                        tv_base_right.setTextColor(AppConfig.getColor(this, R.color.common_gray));
                        tv_base_right.setOnClickListener(null);
                        publish(1, tag);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared gift selection so a gift chosen here does not carry over to the next
        // screen that reads GiftPager, then closes the file, photo and video dispatchers.
        GiftPager.getInstance().clearSelectedGift();
        UploadDispatcher.getInstance().close(Const.FileType.File);
        UploadDispatcher.getInstance().close(Const.FileType.Photo);
        UploadDispatcher.getInstance().close(Const.FileType.Video);
    }

    /**
     * 相机 图片路径
     */
    private static String urlBitmap = "";

    /**
     * Request codes: 1 gallery, 2 camera, 3 logged only, 4 video file, RECORDE_SHOW recorder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Read once per result; the video branches use it to build the remote folder path.
        Calendar calendar = Calendar.getInstance();
        // Gallery pick: the path is resolved from the returned URI, then the image is compressed,
        // decoded and rotated when the file reports a positive degree, before setPicToView uploads
        // it. A null intent returns early and skips the super call at the end.
        if (requestCode == 1 && resultCode == RESULT_OK) {//相册
            if (data == null) {
                return;
            } else {
                String path = ImageUtils.getPathFromUri(this, data.getData());
                byte[] bytes = ImageUtils.compressImage(path, 70);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                int degree=ImageUtils.readPictureDegree(path);
                Logger.info("-----path------>"+bitmap);
                Logger.info("-------byte--->"+bytes.length);
                Logger.info("----degree----->"+degree);
                Bitmap bitmaps=null;
                if(degree>0){
                    bitmaps=ImageUtils.rotateBitmap(bitmap, degree);
                }else{
                    bitmaps=bitmap;
                }
                setPicToView(data,bitmaps);

            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//相机
            // Camera result: the photo is read from urlBitmap, falling back to headimg.jpg in
            // external storage when it is empty. Because urlBitmap is static, the fallback path
            // then stays in it for later camera results.
            File f = new File(Environment.getExternalStorageDirectory() + "/headimg.jpg");
            Logger.info("-----urlBitmap---->"+urlBitmap+"---->"+f.getAbsolutePath());
            if (StringUtils.isEmpty(urlBitmap)) {
                urlBitmap = f.getAbsolutePath();
            }
            byte[] bytes = ImageUtils.compressImage( urlBitmap, 70);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
            int degree=ImageUtils.readPictureDegree(urlBitmap);
            Logger.info("----degree----->"+degree);
            Bitmap bitmaps=null;
            if(degree>0){
                bitmaps=ImageUtils.rotateBitmap(bitmap, degree);
            }else{
                bitmaps=bitmap;
            }
            setPicToView(data,bitmaps);

        }else if (requestCode == 3 && resultCode == RESULT_OK) {
            Logger.info("------requestcode---3-->");
        }else if (requestCode == 4 && resultCode == RESULT_OK) {//上传视频
            String path= ImageUtils.getPathFromUri(this,data.getData());
            long videoSizes = FileUtils.getFileSize(path);
            // The limit is 4 * 1024 * 1024 = 4194304 bytes; a 5000000-byte file is refused with
            // its formatted size, and the method returns before the super call.
            if (videoSizes > 4 * 1024 * 1024) {
                UiHelper.showToast(this,"文件不能超过4M(当前文件"+ FileUtils.formatFileSize(videoSizes) + ")");
                return;
            }
            File file = new File(path);
            final long timestamp = System.currentTimeMillis();
            String mously="/"+calendar.get(Calendar.YEAR) + ""
                    + (calendar.get(Calendar.MONTH) + 1)
                    + calendar.get(Calendar.DAY_OF_MONTH)
                    + calendar.get(Calendar.HOUR)
                    + calendar.get(Calendar.MINUTE)
                    + calendar.get(Calendar.SECOND)
                    + "/";
            // Folder path of year and month run together, then day, neither zero-padded; month 3
            // and day 5 give a path ending in "3/5/".
            String value ="/"+calendar.get(Calendar.YEAR) + ""
                    + (calendar.get(Calendar.MONTH) + 1)+ "/"
                    + calendar.get(Calendar.DAY_OF_MONTH)+ "/";
            Logger.info("-------path-new--->" + value);
            Dentry ds = new Dentry(0).setPath(value).setAttribute("");
                // false skips the cover request, so a video picked from storage keeps the default
                // player thumbnail.
                createFileAndUpload(file,value,false);

            }else if(resultCode == RESULT_OK && requestCode == RECORDE_SHOW){
            // Recorder result: the clip and its first thumbnail are copied to the AppConfig file
            // paths before the recorder draft is deleted, and the copy is what gets uploaded. A
            // failed copy only shows a toast; whether the upload happens then depends on the
            // copied video file existing.
            RecordResult result = new RecordResult(data);
            String timelinePath = result.getPath();
            String[] pitures = result.getThumbnail();
            Logger.info("----->视频路径:"+timelinePath+"图片路径:"+pitures[0]);
            try {
                Files.copy(new File(timelinePath), new File(AppConfig.timestampName));
                Files.copy(new File(pitures[0]), new File(AppConfig.photoFileName));
            } catch (IOException e) {
                Toast.makeText(this, "拷贝失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
            qupaiService.deleteDraft(getApplicationContext(), data);

            // Same year-month/day folder format as the picked-video branch.
            String mously="/"+calendar.get(Calendar.YEAR) + ""
                    + (calendar.get(Calendar.MONTH) + 1)+ "/"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "/" ;
            File file =new File(AppConfig.timestampName);
            if(file.exists()){
                Logger.info("----------video exists----->");
                // true makes the success callback ask the server for a cover image of the uploaded
                // clip.
                createFileAndUpload(file,mously,true);
            }
        }
        // Reached only when no branch returned early, so the gallery null-data case and oversized
        // videos never pass results to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Uploads the file into the folder path under a name made of the current millisecond time and
     * the original extension. For example, path "/x/" with "clip.mp4" at time 123456 becomes
     * "/x/123456.mp4", so two uploads to the same folder collide only within one millisecond.
     * flags says whether to fetch a cover afterwards.
     */
    private void createFileAndUpload(File file,String path, final boolean flags) {
        final long timestamp = System.currentTimeMillis();
        VideoAttr attr = new VideoAttr();
        final String srcFilePath = file.getAbsolutePath();
        final String fileName = file.getName();
        final String tempFileName = path + timestamp+"."+FileUtils.getFileExtension(fileName);
        attr.isCheck = false;
        attr.title = fileName;
        attr.desc = "cos-video-desc-" + fileName;
        qclouldDeal.uploadFile(
                srcFilePath,
                new Dentry(3).setPath(tempFileName),
                attr,
                new CloudFileTasks.FileUploadCallback() {
                    @Override
                    public void onUploadSucceed(final Dentry dentry) {
                        Logger.info("------result---->"+dentry.accessUrl+"---path---->"+dentry.path+"---->");
                        // Storing the access URL marks the video slot as used for the upload
                        // button and supplies publish's video parameter.
                        videoUrl=dentry.accessUrl;
                        String showPath = dentry.path;
                        String framePath = "" + timestamp;
                        if(flags){
                            getVideoCover(videoUrl);
                        }
                        // picc 4 switches the upload dialog to take_photo; the thumbnail change is
                        // posted to the main handler because nothing here fixes which thread this
                        // callback runs on.
                        picc=4;
                        UiHelper.hideProgressFor(PublishActivity.this);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                iv_publish_pic4.setVisibility(View.VISIBLE);
                                iv_publish_pic4.setImageResource(R.mipmap.player_default);
                            }
                        });

                    }

                    @Override
                    public void onUploadFailed(int code, String msg) {
                        // The toast shows the local path plus the upload task's error code and
                        // message; videoUrl and picc stay unchanged, so another video can be
                        // tried.
                        String opRetMsg = "上传失败:"+srcFilePath;
                        opRetMsg += "  errcode:" + code + " errmsg:" + msg;
                        UiHelper.hideProgressFor(PublishActivity.this);
                        Logger.info("-----msg---->"+opRetMsg);
                        UiHelper.showToast(PublishActivity.this,  opRetMsg);
                    }

                    @Override
                    public void onUploadProgress(long current, long total) {
                        // Called on each progress report, so the blocking progress is shown
                        // repeatedly during one upload; success or failure hides it.
                        UiHelper.showBlockingProgress(PublishActivity.this);
                    }

                    @Override
                    public void onUploadStateChange(ITask.TaskState state) {

                    }
                }
        );
    }

    /**
     * Posts the uploaded video's URL to the cover endpoint and expects a JSON object with
     * video_photo. That value goes into videoImageUrl, which publish sends as video_photo, and is
     * loaded into the fourth thumbnail. A parse error is only printed, leaving the thumbnail set
     * by the upload callback.
     */
    private void getVideoCover(String path){
        HttpTask httpTask=new HttpTask(this, AppConfig.VIDEO_COVER_URL);
        RequestParams params=new RequestParams();
        params.put("video",path);
        httpTask.execute(params, new HttpCallback() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String video_photo=jsonObject.getString("video_photo");
                    videoImageUrl=video_photo;
                    picc=4;
                    UiHelper.hideProgressFor(PublishActivity.this);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_publish_pic4.setVisibility(View.VISIBLE);
                            // An empty cover URL leaves the fourth thumbnail visible without
                            // loading anything into it.
                            if(StringUtils.isNotEmpty(videoImageUrl)){
                                ImageLoader.getInstance().displayImage(videoImageUrl, iv_publish_pic4,options2);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(VolleyTaskError err) {
                UiHelper.showToast(PublishActivity.this, err.getErrorMsg());
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, keeping the camera photo path across activity
        // recreation.
        outState.putString("fileUrl",urlBitmap);
    }

    /**
     * Server URLs of the three image slots, where null means empty; setPicToView fills them and
     * publish joins the non-null ones.
     */
    private String imageUrl = null;
    private String imageUrl1 = null;
    private String imageUrl2 = null;
    /**
     * Cover URL from getVideoCover; stays null for videos picked from storage.
     */
    private String videoImageUrl =null;
    /**
     * The bitmap is turned into a string, URL-encoded and posted as "file", and the server's
     * "file" value becomes the slot URL. With pic 1 to 3 that slot is overwritten; with pic 0 the
     * first null slot in order 1, 2, 3 is filled and its thumbnail shown, e.g. with only slot 1
     * filled the image lands in slot 2. If all three are filled and pic is 0, the URL is dropped.
     */
    private void setPicToView(Intent picData,final Bitmap bitmaps) {
        final String image = ImageUtils.bitmapToString(bitmaps);
        HttpTask httpTask = new HttpTask(this, AppConfig.UPLOAD_FILE_URL);
        RequestParams params = new RequestParams();
        params.put("file", URLEncoder.encode(image));
        httpTask.execute(params,
                new HttpCallback() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A response whose "file" is missing or null changes no slot.
                            if (!jsonObject.isNull("file")) {
                                if (pic == 1) {
                                    imageUrl =jsonObject.getString("file");
                                    iv_publish_pic1.setImageBitmap(bitmaps);
                                }else if(pic==2){
                                    imageUrl1 =jsonObject.getString("file");
                                    iv_publish_pic2.setImageBitmap(bitmaps);
                                }else if(pic==3){
                                    imageUrl2 =jsonObject.getString("file");
                                    iv_publish_pic3.setImageBitmap(bitmaps);
                                } else if (imageUrl == null) {
                                    imageUrl =jsonObject.getString("file");
                                    iv_publish_pic1.setVisibility(View.VISIBLE);
                                    iv_publish_pic1.setImageBitmap(bitmaps);
                                } else if (imageUrl1 == null) {
                                    imageUrl1 = jsonObject.getString("file");
                                    iv_publish_pic2.setVisibility(View.VISIBLE);
                                    iv_publish_pic2.setImageBitmap(bitmaps);
                                } else if (imageUrl2 == null) {
                                    imageUrl2 = jsonObject.getString("file");
                                    iv_publish_pic3.setVisibility(View.VISIBLE);
                                    iv_publish_pic3.setImageBitmap(bitmaps);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(VolleyTaskError err) {
                        UiHelper.showToast(PublishActivity.this, err.getErrorMsg());
                    }
                });
    }

    /**
     * Type 1 is sent with only the common fields; type 2 adds the selected gift's id and the
     * reward deadline; type 3 adds the coin amount and the crowdfunding deadline.
     */
    private void publish(final int type, String tag) {
        HttpTask httpTask = new HttpTask(this, AppConfig.INFORMATION_SEND_URL);
        RequestParams params = new RequestParams();
        params.put("title", et_publish_title.getText().toString());
        params.put("content", et_publish_content.getText().toString());
        // Each non-null image URL is followed by "|", so slots 1 and 3 filled give "u1|u3|" with a
        // trailing separator, and no images give an empty string.
        StringBuffer photos = new StringBuffer();
        if (imageUrl != null) {
            photos.append(imageUrl + "|");
        }
        if (imageUrl1 != null) {
            photos.append(imageUrl1 + "|");
        }
        if (imageUrl2 != null) {
            photos.append(imageUrl2 + "|");
        }
        if(videoUrl!=null){
            params.put("video",videoUrl);
            params.put("video_photo", videoImageUrl);
        }
        params.put("photo", photos.toString());
        params.put("type", type);
        params.put("tag", tag);
        if (type == 3) {
            params.put("num", tv_publish_money.getText().toString());
            params.put("endTime", tv_publish_time.getText().toString());
        } else if (type == 2) {
            params.put("itemId", GiftPager.getInstance().getSelectedGift()
                    .getId());
            params.put("endTime", tv_publish_reward_time.getText().toString());
        }
        // savePhoto is 1 when the checkbox is ticked and 0 otherwise.
        int savePhoto = 0;
        if (cb_publish_photo.isChecked()) {
            savePhoto = 1;
        }
        // Blocking progress is shown before the request and hidden in both callbacks.
        UiHelper.showBlockingProgress(this);
        params.put("savePhoto", savePhoto);
        httpTask.execute(params, false,
                new HttpCallback() {

                    @Override
                    public void success(String result) {
                        tv_base_right.setOnClickListener(null);
                        UiHelper.hideProgressFor(PublishActivity.this);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing id throws JSONException here, which skips the balance
                            // change, toast, tracking and finish; the finally block still clears
                            // the gift.
                            final String id = jsonObject.getString("id");
                            if (type == 2) {

                                // The gift price comes off the cached balance, e.g. a price of 120
                                // against 500 leaves 380. This and the event fields read the
                                // selected gift, so they must run before clearSelectedGift.
                                PersonCache.setUserPrice(PersonCache.getUserPrice() - GiftPager.getInstance().getSelectedGift().getPrice());
                            }
                            UiHelper.showToast(PublishActivity.this, "发布成功");
                            HashMap<String, String> maps = new HashMap<>();
                            String statistics = "";
                            // The tracked event carries a label for the post type, plus the gift
                            // name and charm for rewards or the coin amount for crowdfunding.
                            switch (type) {
                                case 1:
                                    statistics = "心跳";
                                    break;
                                case 2:
                                    statistics = "悬赏";
                                    maps.put("giftName", GiftPager.getInstance().getSelectedGift().name);
                                    maps.put("giftCharm", GiftPager.getInstance().getSelectedGift().charm + "");
                                    break;
                                case 3:
                                    statistics = "众筹";
                                    maps.put("coin", tv_publish_money.getText().toString());
                                    break;
                            }
                            maps.put("type", statistics);
                            UiHelper.trackEvent(PublishActivity.this, AppConfig.INFORMATION_SEND_EVENT, maps);

                            GiftPager.getInstance().clearSelectedGift();


                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether or not parsing succeeded, so the gift selection never
                            // outlives a successful response.
                            GiftPager.getInstance().clearSelectedGift();
                        }
                    }

                    @Override
                    public void fail(VolleyTaskError err) {
                        // On failure the gift selection and its shown name are cleared, so a
                        // reward post needs a new gift choice, and the submit button gets its
                        // listener and white text back.
                        GiftPager.getInstance().clearSelectedGift();
                        tv_publish_reward_money.setText("");
                        tv_base_right.setOnClickListener(PublishActivity.this);
                        tv_base_right.setTextColor(AppConfig.getColor(PublishActivity.this, R.color.white));
                        UiHelper.hideProgressFor(PublishActivity.this);
                        UiHelper.showToast(PublishActivity.this,
                                err.getErrorMsg());
                    }
                });
    }

}
