/*
 * Gathers the app's screen navigation and a few page helpers as static methods: each open method
 * builds an Intent for one target Activity, packs its arguments as extras under fixed keys, and
 * starts it from the calling Activity. The key names are the contract with each target screen,
 * which reads them back from its extras, so a key renamed here must be renamed in the receiver
 * too. processImageTags prepares news HTML for a page whose head includes HIGHLIGHT_HEAD_HTML,
 * because the onClick it adds calls that header's showImagePreview function. The two dialog
 * methods build a CustomDialog whose buttons end the app. No state is kept between calls.
 */
package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.ActivityStack;
import com.braravex.footballbaby.base.AppContext;
import com.braravex.footballbaby.ui.BaseWebActivity;
import com.braravex.footballbaby.ui.activity.BabyHotActivity;
import com.braravex.footballbaby.ui.activity.BabyInfoActivity;
import com.braravex.footballbaby.ui.activity.BabyInfoCommentActivity;
import com.braravex.footballbaby.ui.activity.BabyInfoDetailActivity;
import com.braravex.footballbaby.ui.activity.CharmDrawActivity;
import com.braravex.footballbaby.ui.activity.GiftOneActivity;
import com.braravex.footballbaby.ui.activity.HeartDetailActivity;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.activity.OrderPayActivity;
import com.braravex.footballbaby.ui.activity.PlayDetailActivity;
import com.braravex.footballbaby.ui.activity.PlayMakeActivity;
import com.braravex.footballbaby.ui.activity.ProfileGiftActivity;
import com.braravex.footballbaby.ui.activity.RechargeActivity;
import com.braravex.footballbaby.ui.activity.RegisterActivity;
import com.braravex.footballbaby.ui.activity.ReplyActivity;
import com.braravex.footballbaby.ui.activity.ShowBigMapActivity;
import com.braravex.footballbaby.ui.activity.UpdateNameActivity;
import com.braravex.footballbaby.ui.activity.VideoViewActivity;
import com.braravex.footballbaby.ui.activity.ViewPagerActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.ui.widget.dialog.CustomDialog;
import com.braravex.footballbaby.ui.widget.multiimage.MultiImageSelectorActivity;

import java.util.ArrayList;

public class ActivityLauncher {

    public static final String HIGHLIGHT_HEAD_HTML = "<script type=\"text/javascript\" src=\"file:///android_asset/shCore.js\"></script>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/brush.js\"></script>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/detail_page.js\"></script>"
            + "<script type=\"text/javascript\">SyntaxHighlighter.all();</script>"
            + "<script type=\"text/javascript\">function showImagePreview(url){"
            + "window.location.href= url;" + "}</script>"
            + "<link rel=\"stylesheet\" type=\"text/css\" "
            + "href=\"file:///android_asset/shThemeDefault.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" "
            + "href=\"file:///android_asset/shCore.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" "
            + "href=\"file:///android_asset/css/common.css\">";
    
    public static final String HIGHLIGHT_HEAD_HTML_ALT = "<script type=\"text/javascript\" src=\"file:///android_asset/shCore.js\"></script>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/brush.js\"></script>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/detail_page.js\"></script>"
            + "<script type=\"text/javascript\">SyntaxHighlighter.all();</script>"
            + "<script type=\"text/javascript\">function showImagePreview(url){"
            + "window.location.href= url;" + "}</script>"
            + "<link rel=\"stylesheet\" type=\"text/css\" "
            + "href=\"file:///android_asset/shThemeDefault.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" "
            + "href=\"file:///android_asset/shCore.css\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" "
            + "href=\"file:///android_asset/css/common.css\">";
    
    /**
     * Calls getAllImgSrc on the body's HTML and stores the result in the page-global allImgUrls,
     * so getAllImgSrc must already be defined by an earlier script when this snippet runs.
     */
    public static final String IMG_SRC_SCRIPT = "<script type=\"text/javascript\"> "
            + "var allImgUrls = getAllImgSrc(document.body.innerHTML);"
            + "</script>";
    
    private static final String IMAGE_PREVIEW_PREFIX = "ima-api:action=showImage&data=";
    
    /**
     * Rewrites img tags according to the image-loading preference: when KEY_LOAD_IMAGE is false
     * (it defaults to true) and Wi-Fi is not connected, every img tag is dropped; otherwise images
     * stay, lose their width and height attributes and gain a tap handler.
     */
    public static String processImageTags(String news) {
        if (!AppContext.getBoolean("KEY_LOAD_IMAGE", true)
                && !DeviceUtils.isWifiConnected()) {
            // Removes the whole tag with all its attributes, so no image placeholder is left in
            // the page.
            return news.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
        } else {
            // Example: <img src="a.png" width="100"> loses ' width="100"' in the first pass, the
            // height pass finds nothing, and the src pass yields <img src="a.png"
            // onClick="showImagePreview('a.png')">. A src value containing spaces gets no handler,
            // because \\S+ cannot cross a space to reach the closing quote.
            return news
                    .replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*[^\\s>]+", "$1")
                    .replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1")
                    .replaceAll(
                            "(<img[^>]+src=\")(\\S+)\"",
                            "$1$2\" onClick=\"showImagePreview('$2')\"");
        }
    }
    
    /**
     * Offers to send a crash report built from content. Both buttons dismiss the dialog and then
     * exit through ActivityStack.exitApp, so the user cannot stay in the app past this dialog;
     * only the submit button sends the report first, via DeviceUtils.sendErrorReport.
     */
    public static void showErrorReportDialog(final Context context, final String content) {
        CustomDialog mDialog = new CustomDialog(context);
        mDialog.setTitle(R.string.app_error);
        mDialog.setMessage(R.string.app_error_message);
        mDialog.setPositiveButton(R.string.submit_report,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DeviceUtils.sendErrorReport(context,
                                "OSCAndroid客户端耍脾气 - 症状诊断报告",
                                content, "crash-report@mail.example");
                        // 退出应用
                        ActivityStack.getInstance().exitApp(context);
                    }
                });
        // Cancel skips the report but still exits, so either choice ends the session.
        mDialog.addButton(R.string.cancle, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 退出应用
                ActivityStack.getInstance().exitApp(context);
            }
        });
        mDialog.show();
    }
    
    /**
     * Plain error notice with no report option; its only button ends the process with
     * System.exit(-1), which skips the remaining activity lifecycle callbacks.
     */
    public static void showErrorDialog(Context context) {
        CustomDialog mDialog = new CustomDialog(context);
        mDialog.setTitle(R.string.app_error);
        mDialog.setMessage(R.string.app_error_message);
        mDialog.addButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                System.exit(-1);
            }
        });
        mDialog.show();
    }
    
    /**
     * Generic opener for screens that need no extras; c is the target Activity class.
     */
    public static void launchActivity(Context context, Class c) {
        Intent intent = new Intent();
        intent.setClass(context, c);
        context.startActivity(intent);
    }
    
    /**
     * No intent flags are set, so unless MainActivity's declared launch mode says otherwise a new
     * instance is stacked above the caller rather than reusing an existing one.
     */
    public static void openMainActivity(Activity activity, int type) {
        Intent in = new Intent(activity, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        in.putExtras(bundle);
        activity.startActivity(in);
    }
    
    public static void openVideoView(Activity activity, String url) {
        Intent i = new Intent(activity, VideoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    public static void openGiftOne(Activity activity, String name, int item_id) {
        Intent intent = new Intent(activity, GiftOneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", item_id);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * A null title is stored as a null value under "title" rather than being left out.
     */
    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BaseWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Extras go straight onto the Intent instead of through a separate Bundle; the receiver sees
     * the same "uid" and "username" keys either way, because putExtra fills the Intent's own
     * extras Bundle.
     */
    public static void openBabyInfoDetail(Activity activity, int entryId, String name) {
        Intent intent = new Intent(activity, BabyInfoDetailActivity.class);
        intent.putExtra("uid", entryId);
        intent.putExtra("username", name);
        activity.startActivity(intent);
    }

    public static void openBabyInfo(Activity activity, int uid, String username) {
        Intent intent = new Intent(activity, BabyInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("username", username);
        activity.startActivity(intent);
    }

    /**
     * is_send travels under the "type" key, so ProfileGiftActivity has to read it from there.
     */
    public static void openProfileGift(Activity activity, int uid, int is_send) {
        Intent intent = new Intent(activity, ProfileGiftActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("type", is_send);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openCharmDraw(Activity activity, int order_id, String doType, String payId, String payName, String content) {
        Intent intent = new Intent(activity, CharmDrawActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", order_id);
        bundle.putString("payId", doType);
        bundle.putString("payName", payId);
        bundle.putString("content", payName);
        bundle.putString("photo", content);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Unlike the other openers this expects a result: the caller's onActivityResult receives it
     * with requestCode 0, so a caller that starts other screens for a result must use different
     * codes to tell the replies apart.
     */
    public static void openUpdateName(Activity activity, int uid) {
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }

    public static void openBabyHot(Activity activity, int entryId) {
        Intent intent = new Intent(activity, BabyHotActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", entryId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openPlayDetail(Activity activity, int id, int type) {
        Intent intent = new Intent(activity, PlayDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("uid", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Shares BabyInfoCommentActivity with openBabyInfoCommentReply; this variant sets no reply_id,
     * reply_uid or reply_name, so a receiver reading them gets the default it supplies.
     */
    public static void openBabyInfoComment(Activity activity, int commentId, int floor, int entryId) {
        Intent intent = new Intent(activity, BabyInfoCommentActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("floor", floor);
        intent.putExtra("type", entryId);
        activity.startActivity(intent);
    }

    public static void openRecharge(Activity activity, int userId, int money_pay) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", userId);
        bundle.putInt("order_price", money_pay);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openReply(Activity activity, int commentId, int cid, int entryId) {
        Intent intent = new Intent(activity, ReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("comment_id", commentId);
        bundle.putInt("reply_id", cid);
        bundle.putInt("type", entryId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same target as openBabyInfoComment plus the reply fields: cid becomes "reply_id", cuid
     * "reply_uid" and cname "reply_name", while uid goes under "type".
     */
    public static void openBabyInfoCommentReply(Activity activity, int commentId, int floor, int uid, int cid, int cuid, String cname) {
        Intent intent = new Intent(activity, BabyInfoCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("floor", floor);
        bundle.putInt("comment_id", commentId);
        bundle.putInt("type", uid);
        bundle.putInt("reply_id", cid);
        bundle.putInt("reply_uid", cuid);
        bundle.putString("reply_name", cname);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The handler object cannot go into a Bundle, so SessionStore.save turns it into a string that
     * travels as the "callback" extra and lets the register screen get back to the handler.
     * requestCode is passed only as the "type" extra; startActivity returns no result to the
     * caller.
     */
    public static void openRegisterWithCallback(Activity activity, int requestCode, LoginActivity.LoginCallback handler) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("callback", SessionStore.save(handler));
        bundle.putInt("type", requestCode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openOrderPay(Activity activity, int money_pay, int order_id, int user_id) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("money_pay", money_pay);
        bundle.putInt("coin_pay", order_id);
        bundle.putInt("product_id", user_id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same as openRegisterWithCallback but with no "callback" extra in the Bundle.
     */
    public static void openRegister(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", requestCode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Passes the handler the same way as openRegisterWithCallback, through the string from
     * SessionStore.save.
     */
    public static void openLogin(Activity activity, LoginActivity.LoginCallback handler) {
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("callback", SessionStore.save(handler));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * showIndex is the position in imgurls to show first, stored under "currentIndex";
     * openViewPager uses the same two keys for a different viewer.
     */
    public static void openBigMap(Activity activity, String[] imgurls, int showIndex) {
        Intent intent = new Intent(activity, ShowBigMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("images", imgurls);
        bundle.putInt("currentIndex", showIndex);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openViewPager(Activity activity, String[] imgurls, int showIndex) {
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("images", imgurls);
        bundle.putInt("currentIndex", showIndex);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openHeartDetail(Activity activity, int id, int type) {
        Intent intent = new Intent(activity, HeartDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("uid", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Configures the multi-image picker: camera entry shown, at most 3 images, selection mode 0;
     * type and id are passed through unchanged for the picker.
     */
    public static void openImageSelector(Activity activity, ArrayList<String> path, int type, int id) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 3);
        intent.putExtra("select_count_mode", 0);
        // default_list preselects earlier picks; a null or empty path leaves the extra out
        // entirely.
        if (path != null && path.size() > 0) {
            intent.putExtra("default_list", path);
        }
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * The byte array rides inside the Intent, so a large one counts against Android's Binder
     * transaction size limit when the activity starts.
     */
    public static void openPlayMake(Activity activity, String vk, byte[] keybytes, String lm) {
        Intent intent = new Intent(activity, PlayMakeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", vk);
        bundle.putByteArray("bytes", keybytes);
        bundle.putString("path", lm);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
