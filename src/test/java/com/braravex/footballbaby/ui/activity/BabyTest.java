/*
 * Tests the profile screens: BabyInfoDetailActivity with its header and four pager tabs, the
 * avatar screen, the fans list and the comment detail screen. profile opens a user's profile from
 * the uid and nickname in a user map. tab turns the pager and waits until the chosen page has a
 * view. list unwraps the list or grid inside a pull-to-refresh view. Most tests chain these three,
 * act on rows or popups, then confirm through api that the server changed. Who is logged in
 * decides what the screens offer, so tests switch users with logInNewUser, logIn and
 * PersonCache.setUserPower before opening a profile.
 */
package com.braravex.footballbaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.ui.bean.UserPhoto;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/** A user's profile, its tabs, comments and replies, the avatar and the fans list. */
public class BabyTest extends AppTest {

    /**
     * Reads a view's text as a plain String so it can be compared with equals. The id must belong
     * to a TextView, or the cast fails.
     */
    private static String text(View root, int view) {
        return ((TextView) root.findViewById(view)).getText().toString();
    }

    private BabyInfoDetailActivity profile(Map<String, Object> user) {
        // The screen receives both uid and username, taken from the same user map that api calls
        // use.
        return start(BabyInfoDetailActivity.class,
                new Intent().putExtra("uid", (Integer) user.get("uid")).putExtra("username", (String) user.get("nickname")));
    }

    /** Turns the profile to a tab and gives that tab's view once it is made. */
    private View tab(BabyInfoDetailActivity profile, int index) {
        // setCurrentItem only selects the page; the page's fragment creates its view later, which
        // is why the view is awaited before being returned.
        ViewPager pager = (ViewPager) profile.findViewById(R.id.id_stickynavlayout_viewpager);
        pager.setCurrentItem(index);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        await(() -> pages.getItem(index).getView() != null);
        return pages.getItem(index).getView();
    }

    /** The list or grid of a pull-to-refresh view. */
    private static AbsListView list(View root, int id) {
        // Each id passed here names a PullToRefreshBase whose refreshable view is an AbsListView,
        // so lists and grids go through the same helper.
        return (AbsListView) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        Map<String, Object> me = logInNewUser();
        BabyInfoActivity avatar = start(BabyInfoActivity.class, new Intent().putExtra("uid", (Integer) me.get("uid")));
        // The avatar tap opens a chooser dialog. Item 0 plus returnPicture supplies a picture, and
        // the screen then asks for a crop.
        avatar.findViewById(R.id.iv_baby_info_circle).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        returnPicture(avatar);
        // The next for-result start must be the crop action. Answering it with a 120 by 120 bitmap
        // under "data" triggers the upload, which toasts and closes the screen.
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        awaitToast("修改头像成功");
        assertTrue(avatar.isFinishing());
        // PersonCache must end up with exactly the head value the server now reports.
        assertEquals(data(api("user", "info", "uid", me.get("secret"))).get("head"), PersonCache.getUserImg());
    }

    @Test
    public void profileHeaderShowsTheUserAndFollowsOrUnfollows() throws InterruptedException {
        Map<String, Object> me = logInNewUser();
        Map<String, Object> baby = newUser();
        BabyInfoDetailActivity other = profile(baby);
        // The header name is awaited. On another user's profile the edit button tv_base_right must
        // be hidden.
        await(() -> baby.get("nickname").equals(text(other, R.id.et_baby_info_name)));
        assertEquals(View.GONE, other.findViewById(R.id.tv_base_right).getVisibility());
        other.findViewById(R.id.iv_baby_info_attention).performClick();
        awaitToast("关注成功");
        assertEquals(1, ((List<?>) ok(api("user", "friendIndex", "uid", me.get("secret"), "type", 1))).size());
        Thread.sleep(800);
        other.findViewById(R.id.iv_baby_info_attention).performClick();
        awaitToast("取消关注成功");
        assertEquals(0, ((List<?>) ok(api("user", "friendIndex", "uid", me.get("secret"), "type", 1))).size());

        // On one's own profile the follow and gift buttons are gone and the edit button is shown.
        BabyInfoDetailActivity own = profile(me);
        assertEquals(View.GONE, own.findViewById(R.id.iv_baby_info_attention).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.iv_baby_info_gift).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_base_right).getVisibility());
    }

    @Test
    public void ownProfileFieldsAndNameAreEditedAndSaved() {
        splash();
        Map<String, Object> me = logInNewUser();
        BabyInfoDetailActivity own = profile(me);
        View fields = tab(own, 0);
        // Before any height is saved, the field shows 不详.
        await(() -> "不详".equals(text(fields, R.id.tv_baby_i_pro_height)));
        // The first tap on tv_base_right enters editing, and the second tap below saves all
        // changes together.
        own.findViewById(R.id.tv_base_right).performClick();
        fields.findViewById(R.id.rl_baby_i_pro_height).performClick();
        // Item 30 of the height dialog is expected to read 170cm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(30);
        assertEquals("170cm", text(fields, R.id.tv_baby_i_pro_height));
        fields.findViewById(R.id.rl_baby_i_pro_gender).performClick();
        // Gender item 1 is saved as 2 and the label at child 1 is saved as tag "2", so both lists
        // map position to value with an offset of one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AbsListView labels = (AbsListView) fields.findViewById(R.id.gv_baby_i_pro_label);
        labels.getChildAt(1).findViewById(R.id.cb_circle_create_lable).performClick();
        own.findViewById(R.id.tv_base_right).performClick();
        awaitToast("修改成功");
        Map<String, Object> saved = data(api("user", "baseInfo", "uid", me.get("secret"), "destID", me.get("uid")));
        // height and gender come back as numbers and tag as a string, and the asserts compare
        // those exact types.
        assertEquals(170, saved.get("height"));
        assertEquals("2", saved.get("tag"));
        assertEquals(2, saved.get("gender"));

        // The pen icon opens the name for editing, and tapping the header's top view is what
        // submits it.
        own.findViewById(R.id.iv_baby_info_uName).performClick();
        ((EditText) own.findViewById(R.id.et_baby_info_name)).setText("新名字");
        own.findViewById(R.id.id_stickynavlayout_topview).performClick();
        awaitToast("昵称修改成功");
        // The new name is read with PersonCache.getNickname here.
        assertEquals("新名字", PersonCache.getNickname());
    }

    @Test
    public void profileTabShowsFieldsGiftsAndTheTopFanWhoseListRanksFans() {
        splash();
        Map<String, Object> baby = newUser();
        Map<String, Object> bigFan = newUser();
        Map<String, Object> fan = newUser();
        // Height 165 and gender 2 must display as 165cm and 女.
        ok(api("user", "updateUserInfo", "uid", baby.get("secret"), "height", 165, "gender", 2));
        // Each giver initialises items and sends item 1. bigFan is then credited and also sends
        // item 2, which brings the total to three gifts and puts bigFan at the top of the fans.
        for (Map<String, Object> giver : List.of(bigFan, fan)) {
            ok(api("item", "init", "uid", giver.get("secret")));
            ok(api("item", "send", "uid", giver.get("secret"), "destID", baby.get("uid"), "itemID", 1));
        }
        credit(bigFan);
        ok(api("item", "send", "uid", bigFan.get("secret"), "destID", baby.get("uid"), "itemID", 2));
        BabyInfoDetailActivity profile = profile(baby);
        View fields = tab(profile, 0);
        await(() -> "礼物(3)".equals(text(fields, R.id.tv_baby_i_pro_gifts)));
        assertEquals("165cm", text(fields, R.id.tv_baby_i_pro_height));
        assertEquals("女", text(fields, R.id.tv_baby_i_profile_gender));
        assertEquals(bigFan.get("nickname"), text(fields, R.id.tv_baby_i_profile_hot_name));
        assertEquals("亲密度:11", text(fields, R.id.tv_baby_i_profile_hot_close));
        fields.findViewById(R.id.tv_baby_i_pro_all).performClick();
        assertEquals(ProfileGiftActivity.class.getName(), nextIntent().getComponent().getClassName());

        fields.findViewById(R.id.rl_baby_i_profile_hot).performClick();
        BabyHotActivity fans = (BabyHotActivity) next();
        AbsListView rows = list(fans.getWindow().getDecorView(), R.id.pull_refresh_listview);
        await(() -> shows(fans, (String) fan.get("nickname")));
        assertTrue(shows(fans, "亲密度 1"));
        // Clicking position 2 of the fans list must open fan's profile.
        rows.performItemClick(null, 2, 2);
        assertEquals(fan.get("uid"), nextIntent().getIntExtra("uid", 0));

        // Nine more givers raise the fan count to eleven. After a refresh all eleven must be
        // listed.
        for (int i = 0; i < 9; i++) {
            Map<String, Object> more = newUser();
            ok(api("item", "init", "uid", more.get("secret")));
            ok(api("item", "send", "uid", more.get("secret"), "destID", baby.get("uid"), "itemID", 1));
        }
        PullToRefreshListView pull = (PullToRefreshListView) fans.findViewById(R.id.pull_refresh_listview);
        pull(pull, false);
        await(() -> rows.getAdapter().getCount() == 11);
        nextPageComesOnce(pull, 12);
    }

    @Test
    public void consultsTabListsPostsAndTheOwnerDeletesOne() {
        Map<String, Object> me = logInNewUser();
        // The post's id is kept to check the id extra of the intent that the first row opens.
        int post = (Integer) data(api("information", "send", "uid", me.get("secret"), "title", "我的资讯", "content", "正文",
                "tag", "1", "type", 1)).get("id");
        BabyInfoDetailActivity own = profile(me);
        View consults = tab(own, 1);
        await(() -> shows(consults, "我的资讯"));
        AbsListView grid = list(consults, R.id.gv_baby_info_consult);
        grid.performItemClick(null, 0, 0);
        Intent detail = nextIntent();
        assertEquals(HeartDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("id", 0));
        // The owner's rows carry a delete button. After confirming, the post must vanish from the
        // tab.
        grid.getChildAt(0).findViewById(R.id.iv_baby_i_consult_delete).performClick();
        confirm();
        awaitToast("删除成功");
        assertFalse(shows(consults, "我的资讯"));

        for (int i = 0; i < 11; i++) {
            ok(api("information", "send", "uid", me.get("secret"), "title", "资讯" + i, "content", "正文", "tag", "1", "type", 1));
        }
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) consults.findViewById(R.id.gv_baby_info_consult);
        pull(pull, false);
        // 资讯10 is the last of the eleven posts. It must still show after the refresh, before the
        // next page is expected to add exactly one row.
        await(() -> shows(consults, "资讯10"));
        refreshIsHeard(pull);
        await(() -> shows(consults, "资讯10"));
        nextPageComesOnce(pull, grid.getAdapter().getCount() + 1);
    }

    @Test
    public void albumTakesANewPhotoShowsItLargeAndDeletesIt() throws Exception {
        Map<String, Object> me = logInNewUser();
        BabyInfoDetailActivity own = profile(me);
        View album = tab(own, 2);
        AbsListView grid = list(album, R.id.gv_baby_photo);
        // An empty album shows a single cell. A new photo then appears at position 1, so that
        // first cell is not a photo.
        await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        returnPicture(own);
        await(() -> grid.getAdapter().getCount() == 2);
        UserPhoto added = (UserPhoto) grid.getAdapter().getItem(1);
        // The server lists one photo while the grid shows two cells, which confirms the extra cell
        // is not stored.
        assertEquals(1, ((List<?>) ok(api("photo", "list", "destID", me.get("uid"), "page", 1))).size());
        refreshIsHeard((PullToRefreshBase<?>) album.findViewById(R.id.gv_baby_photo));
        await(() -> grid.getAdapter().getCount() == 2);

        grid.performItemClick(null, 1, 1);
        Intent viewer = nextIntent();
        // Grid position 1 opens the viewer at index 0, because the first cell is not in the image
        // array.
        assertEquals(0, viewer.getIntExtra("currentIndex", -1));
        assertEquals(added.photo, viewer.getStringArrayExtra("images")[0]);
        ViewPagerActivity large = start(ViewPagerActivity.class, viewer);
        assertEquals("1/1", text(large, R.id.tv_view_pager));
        View page = ((ViewPager) large.findViewById(R.id.pager)).getChildAt(0);
        await(() -> ((ImageView) page).getDrawable() != null);
        // Down and up are sent 50 ms apart on the image. Idling for a second lets any delayed
        // click handling run, and then a popup offering to save the picture must be showing.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(shadowOf(app()).getLatestPopupWindow().getContentView(), "保存图片"));

        // Both cells must be laid out before child 1's delete button can be reached.
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.iv_baby_info_photos_delete).performClick();
        confirm();
        awaitToast("删除成功");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(0, ((List<?>) ok(api("photo", "list", "destID", me.get("uid"), "page", 1))).size());
    }

    @Test
    public void wallCommentsAreCheckedPostedReportedAndDeletedByTheAdmin() {
        Map<String, Object> baby = newUser();
        Map<String, Object> me = logInNewUser();
        BabyInfoDetailActivity wall = profile(baby);
        View comments = tab(wall, 3);
        View bar = wall.findViewById(R.id.rl_baby_info_detail_send);
        // On another user's profile the comment bar is shown. It refuses empty text first.
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.bt_baby_interact_send).performClick();
        assertEquals("发送内容不能为空", toast());
        ((EditText) bar.findViewById(R.id.et_baby_interact_comment)).setText("留言" + "长".repeat(200));
        bar.findViewById(R.id.bt_baby_interact_send).performClick();
        assertEquals("发送内容不能超过200个字", toast());
        ((EditText) bar.findViewById(R.id.et_baby_interact_comment)).setText("宝贝加油");
        bar.findViewById(R.id.bt_baby_interact_send).performClick();
        awaitToast("评论成功");
        await(() -> shows(comments, "宝贝加油"));
        assertEquals(1, ((List<?>) ok(api("user", "commentList", "destID", baby.get("uid"), "page", 1))).size());

        // A second, unrelated user logs in and reports the comment from the row's more popup.
        // Child 1 is the row expected to hold it.
        logInNewUser();
        BabyInfoDetailActivity seen = profile(baby);
        View strangerView = tab(seen, 3);
        await(() -> shows(strangerView, "宝贝加油"));
        AbsListView rows = list(strangerView, R.id.baby_info_interact_listview);
        rows.getChildAt(1).findViewById(R.id.tv_interact_item_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_report).performClick();
        awaitToast("举报成功");

        // The admin logs in with a fixed phone and password. The power level is also set to 1 in
        // PersonCache before the profile is opened, and the same popup then offers delete.
        Map<String, Object> admin = data(api("index", "login", "phone", "13900000000", "pwd", "admin123"));
        logIn(admin);
        PersonCache.setUserPower(1);
        BabyInfoDetailActivity moderated = profile(baby);
        View adminView = tab(moderated, 3);
        await(() -> shows(adminView, "宝贝加油"));
        list(adminView, R.id.baby_info_interact_listview).getChildAt(1).findViewById(R.id.tv_interact_item_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_delete).performClick();
        confirm();
        awaitToast("删除成功");
        await(() -> !shows(adminView, "宝贝加油"));
        assertEquals(0, ((List<?>) ok(api("user", "commentList", "destID", baby.get("uid"), "page", 1))).size());

        // Eleven comments from me follow. 留言10 is the newest and must show after both the pull and
        // the refresh.
        for (int i = 0; i < 11; i++) {
            ok(api("user", "comment", "uid", me.get("secret"), "destID", baby.get("uid"), "content", "留言" + i));
        }
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) adminView.findViewById(R.id.baby_info_interact_listview);
        pull(pull, false);
        await(() -> shows(adminView, "留言10"));
        refreshIsHeard(pull);
        await(() -> shows(adminView, "留言10"));
        nextPageComesOnce(pull, list(adminView, R.id.baby_info_interact_listview).getAdapter().getCount() + 1);
    }

    @Test
    public void commentDetailListsRepliesTakesOneAndOpensTheCommenter() {
        Map<String, Object> baby = newUser();
        Map<String, Object> commenter = newUser();
        int comment = (Integer) data(api("user", "comment", "uid", commenter.get("secret"), "destID", baby.get("uid"),
                "content", "你真棒")).get("id");
        ok(api("user", "reply", "uid", baby.get("secret"), "commID", comment, "content", "谢谢"));
        logInNewUser();
        BabyInfoCommentActivity detail = start(BabyInfoCommentActivity.class,
                new Intent().putExtra("comment_id", comment).putExtra("floor", 1).putExtra("type", 1));
        AbsListView replies = list(detail.getWindow().getDecorView(), R.id.baby_info_comment_listview);
        // The wait covers both the comment text and two rows in the adapter.
        await(() -> shows(detail, "你真棒") && replies.getAdapter().getCount() == 2);
        detail.findViewById(R.id.bt_baby_info_comment_send).performClick();
        assertEquals("回复消息不能为空", toast());
        ((EditText) detail.findViewById(R.id.et_baby_info_comment)).setText("我也觉得");
        detail.findViewById(R.id.bt_baby_info_comment_send).performClick();
        awaitToast("评论成功");
        // replyList now holds two replies: the owner's and the one just sent.
        assertEquals(2, ((List<?>) data(api("user", "replyList", "id", comment, "page", 1)).get("reply")).size());
        detail.findViewById(R.id.iv_baby_info_comment_header).performClick();
        assertEquals(commenter.get("uid"), nextIntent().getIntExtra("uid", 0));
        // The comment is deleted on the server while the screen is open. The next reply must be
        // refused with 评论不存在 and leave no dialog showing.
        ok(api("user", "delComment", "uid", commenter.get("secret"), "id", comment));
        ((EditText) detail.findViewById(R.id.et_baby_info_comment)).setText("还在吗");
        detail.findViewById(R.id.bt_baby_info_comment_send).performClick();
        awaitToast("评论不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A play and a comment on it reuse the same screen with type 3. The header still opens the
        // commenter.
        int play = (Integer) data(api("merge", "send", "uid", baby.get("secret"), "photo", "AAAA")).get("id");
        int playComment = (Integer) data(api("merge", "comment", "uid", commenter.get("secret"), "id", play,
                "content", "好看")).get("id");
        BabyInfoCommentActivity onPlay = start(BabyInfoCommentActivity.class,
                new Intent().putExtra("comment_id", playComment).putExtra("floor", 1).putExtra("type", 3));
        await(() -> shows(onPlay, "好看"));
        onPlay.findViewById(R.id.iv_baby_info_comment_header).performClick();
        assertEquals(commenter.get("uid"), nextIntent().getIntExtra("uid", 0));
    }
}
