/*
 * Robolectric tests drive the publishing, play-template, play-detail and video screens the way a
 * user would. Each test starts an activity through AppTest helpers, taps or types into its views,
 * then checks the toast, the next started intent and what the app's api calls report back. Most
 * tests run splash() and logInNewUser() before starting a screen, and those that spend coins call
 * credit() first. PersonCache and the default EventBus are process-wide, so the one listener on
 * the bus is registered only around the delete it watches.
 */
package com.braravex.footballbaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;


import de.greenrobot.event.EventBus;

/** Publishing posts, the play templates and merged photos, the play detail and the video player. */
public class PlayTest extends AppTest {

    /** The posts of a user, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> postsOf(Map<String, Object> user) {
        // The unchecked cast holds only while the "index" response body is a list of JSON objects.
        // Callers read index 0 as the post they have just published, so another post by the same
        // user in between would break them.
        return (List<Map<String, Object>>) ok(api("information", "index", "destID", user.get("uid"), "page", 1));
    }

    /** Fills what every post needs: a title, a text and the first label. */
    private static void fillPost(PublishActivity publish) {
        // The label click below finds the checkbox inside the grid's first child, so the label
        // grid must already hold at least one row when this runs.
        type(publish, R.id.et_publish_title, "标题");
        type(publish, R.id.et_publish_content, "内容");
        ((AbsListView) publish.findViewById(R.id.gv_publish_label)).getChildAt(0).findViewById(R.id.cb_circle_create_lable).performClick();
    }

    @Test
    public void publishChecksItsInputThenSendsTextPhotoAndLabel() throws Exception {
        splash();
        Map<String, Object> me = logInNewUser();
        PublishActivity publish = start(PublishActivity.class);
        // Read row by row: when a row names a field, its text is typed there, and then the tap on
        // tv_base_right must show the row's toast. The rows leave the title at 周末球赛 and the
        // content at 来看球, which the later title assertion relies on. Only the label is still
        // missing after the last row.
        String[][] steps = {{"标题不能为空"}, {"标题不能超过40个字", "et_publish_title", "题".repeat(41)},
                {"内容不能为空", "et_publish_title", "周末球赛"}, {"内容不能超过1000个字", "et_publish_content", "字".repeat(1001)},
                {"标签不能为空", "et_publish_content", "来看球"}};
        checksInOrder(publish, R.id.tv_base_right, steps);
        tap(publish, R.id.iv_publish_upload_pic);
        // Item 0 of the upload chooser asks for a picture, which returnPicture then hands back to
        // the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        returnPicture(publish);
        // The wait keeps the publish tap from running before the first photo slot is filled, so
        // the post carries exactly one photo.
        await(() -> ((ImageView) publish.findViewById(R.id.iv_publish_pic1)).getDrawable() != null);
        ((AbsListView) publish.findViewById(R.id.gv_publish_label)).getChildAt(0).findViewById(R.id.cb_circle_create_lable).performClick();
        tap(publish, R.id.tv_base_right);
        awaitToast("发布成功");
        // A successful publish closes the screen.
        assertTrue(publish.isFinishing());
        Map<String, Object> post = postsOf(me).get(0);
        assertEquals("周末球赛", post.get("title"));
        assertEquals(1, ((List<?>) post.get("photo")).size());
        // The tag read back from the post's detail is "1" after the first label was checked.
        assertEquals("1", data(api("information", "info", "id", post.get("id"))).get("tag"));
    }

    @Test
    public void crowdfundingAndRewardPanelsCheckTheirFieldsAndTheRewardCostsItsGift() {
        splash();
        Map<String, Object> me = logInNewUser();
        // Coins are added before the screen opens, because the reward later costs its gift and the
        // balance is checked afterwards.
        credit(me);
        PublishActivity publish = start(PublishActivity.class);
        fillPost(publish);
        tap(publish, R.id.rl_publish_all_chips);
        // The rows are an empty amount, 9 digits (over the 8-digit limit) and 0, each with the
        // toast it must give.
        checksInOrder(publish, R.id.tv_base_right, new String[][] {{"众筹金币不能为空"},
                {"众筹金币不能大于8位", "tv_publish_money", "123456789"}, {"众筹金币不能小于0", "tv_publish_money", "0"}});
        // A second tap on the same row leaves crowdfunding before the reward panel is tried, so
        // the post is later stored as a reward post.
        tap(publish, R.id.rl_publish_all_chips);

        tap(publish, R.id.rl_publish_reward);
        tap(publish, R.id.tv_base_right);
        assertEquals("悬赏礼物不能为空", toast());
        tap(publish, R.id.rl_publish_reward_money);
        GridView gifts = giftPage();
        // The dialog is captured before the clicks because its btn_login1 confirms whatever grid
        // item was clicked last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Position 0 is refused as a system gift; position 2 is accepted and shows its name, 球鞋.
        gifts.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.btn_login1).performClick();
        assertEquals("系统礼物不能用来悬赏", toast());
        gifts.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.btn_login1).performClick();
        assertEquals("球鞋", text(publish, R.id.tv_publish_reward_money));
        // Reopened and closed without a choice, the dialog leaves no gift to offer.
        tap(publish, R.id.rl_publish_reward_money);
        giftPage();
        ShadowDialog.getLatestDialog().dismiss();
        tap(publish, R.id.tv_base_right);
        assertEquals("悬赏礼物不能为空", toast());
        tap(publish, R.id.rl_publish_reward_money);
        giftPage().performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login1).performClick();
        tap(publish, R.id.tv_base_right);
        awaitToast("发布成功");
        // After the reward is paid, the cached balance and the server's user info both read 10.
        assertEquals(10, PersonCache.getUserPrice());
        assertEquals(10, data(api("user", "info", "uid", me.get("secret"))).get("price"));
        // Type 2 marks the newest post as the reward kind.
        assertEquals(2, postsOf(me).get(0).get("type"));
    }

    @Test
    public void recordedVideoGoesToTheCloudAndIntoThePost() throws Exception {
        splash();
        Map<String, Object> me = logInNewUser();
        PublishActivity publish = start(PublishActivity.class);
        tap(publish, R.id.iv_publish_upload_pic);
        // Item 3 of the chooser starts the recorder for a result instead of picking a picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // The test plays the recorder's part and hands back what a recording returns.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(PublishActivity.RECORDE_SHOW, request.requestCode);
        File video = File.createTempFile("record", ".mp4");
        // Any short non-empty file serves here; the screen only needs a path it can take over.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent recording = new Intent().putExtra("path", video.getPath())
                .putExtra("thumbnail", new String[] {picture().getPath()});
        // The result carries the two extras the screen reads: a "path" to the video and a
        // one-element "thumbnail" array.
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, recording);
        await(() -> publish.findViewById(R.id.iv_publish_pic4).getVisibility() == View.VISIBLE);
        // The screen has consumed the temporary recording by the time the fourth slot shows.
        assertFalse(video.exists());
        fillPost(publish);
        tap(publish, R.id.tv_base_right);
        awaitToast("发布成功");
        Map<String, Object> post = postsOf(me).get(0);
        String url = (String) data(api("information", "info", "id", post.get("id"))).get("video");
        // The url is also the failure message, so a wrong scheme prints what was stored. The
        // stored video is a file: URI whose path must exist on this machine.
        assertTrue(url, url.startsWith("file:"));
        assertTrue(new File(Uri.parse(url).getPath()).exists());
    }

    @Test
    public void templateIsBoughtUsedAndTheMergedPhotoPublished() throws Exception {
        splash();
        Map<String, Object> me = logInNewUser();
        PlayPushActivity push = start(PlayPushActivity.class);
        // The screen is ready only when the header text shows and the template list holds its 2
        // templates. The null check keeps the cast from failing before the list is inflated.
        await(() -> shows(push, "头像") && push.findViewById(R.id.hlvCustomList) != null
                && ((AdapterView<?>) push.findViewById(R.id.hlvCustomList)).getAdapter().getCount() == 2);
        AdapterView<?> templates = (AdapterView<?>) push.findViewById(R.id.hlvCustomList);
        tap(push, R.id.tv_play_child_photos);
        assertEquals("请先选择模板", toast());
        // Position 1 picks the second template, which is not yet bought.
        templates.performItemClick(null, 1, 1);
        tap(push, R.id.tv_play_child_photos);
        assertEquals("请先购买此模板", toast());
        tap(push, R.id.tv_play_child_buy);
        // Without coins, confirming the purchase sends the user to RechargeActivity rather than
        // buying.
        confirm();
        assertEquals(RechargeActivity.class.getName(), nextIntent().getComponent().getClassName());
        credit(me);
        tap(push, R.id.tv_play_child_buy);
        confirm();
        awaitToast("购买成功");
        // After the purchase the cached balance reads 40.
        assertEquals(40, PersonCache.getUserPrice());
        assertTrue(shows(push, "已购"));

        tap(push, R.id.tv_play_child_photos);
        returnPicture(push);
        // Returning a picture to the template screen opens the editor, which next() hands back.
        PlayMakeActivity make = (PlayMakeActivity) next();
        // Without a photo the tools and the publish button ask for one.
        PlayMakeActivity empty = start(PlayMakeActivity.class, new Intent(make.getIntent()).putExtra("bytes", new byte[0]));
        // Even an empty "bytes" extra ends with some drawable in the image view, so the wait only
        // marks that the screen has loaded.
        await(() -> ((ImageView) empty.findViewById(R.id.imageView)).getDrawable() != null);
        for (int button : new int[] {R.id.iv_play_make_dbd, R.id.iv_play_make_light, R.id.iv_play_make_saturation, R.id.tv_base_right}) {
            tap(empty, button);
            assertEquals("请选择图片", toast());
        }
        await(() -> ((ImageView) make.findViewById(R.id.imageView)).getDrawable() != null);
        tap(make, R.id.tv_base_right);
        awaitToast("发布成功");
        // After publishing, the app returns to MainActivity with type 1.
        Intent shell = nextIntent();
        assertEquals(MainActivity.class.getName(), shell.getComponent().getClassName());
        assertEquals(1, shell.getIntExtra("type", 0));
        @SuppressWarnings("unchecked")
        Map<String, Object> play = ((List<Map<String, Object>>) ok(api("merge", "index", "page", 1))).get(0);
        // The newest entry in the merge list belongs to the new user.
        assertEquals(me.get("uid"), play.get("uid"));
    }

    @Test
    public void playDetailIsPraisedCommentedAndDeletedByItsOwner() {
        Map<String, Object> me = logInNewUser();
        // The play is created straight through the API, with the user's secret passed as "uid", so
        // the test needs no upload screen.
        int id = (Integer) data(api("merge", "send", "uid", me.get("secret"), "photo", "AAAA")).get("id");
        PlayDetailActivity detail = start(PlayDetailActivity.class, new Intent().putExtra("id", id).putExtra("uid", (Integer) me.get("uid")));
        await(() -> me.get("nickname").equals(text(detail, R.id.tv_heart_detail_header_name)));
        tap(detail, R.id.iv_heart_detail_praise);
        awaitToast("点赞成功");
        // After a praise, tv_heart_header_comment shows the count "1".
        assertEquals("1", text(detail, R.id.tv_heart_header_comment));
        tap(detail, R.id.bt_heart_detail_send);
        assertEquals("回复内容不能为空", toast());
        type(detail, R.id.et_heart_detail_comment, "好看");
        tap(detail, R.id.bt_heart_detail_send);
        awaitToast("评论成功");
        // One comment on the play is listed, which confirms the send.
        assertEquals(1, ((List<?>) ok(api("merge", "commentList", "id", id, "page", 1))).size());

        Plays plays = new Plays();
        // Registering before the delete lets the listener catch the event the screen posts.
        EventBus.getDefault().register(plays);
        tap(detail, R.id.tv_base_right);
        // The delete item lives in the popup that tv_base_right opens, and the deletion still has
        // to be confirmed.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_popu_delete).performClick();
        confirm();
        awaitToast("删除成功");
        // The default bus is shared by the whole process, so the listener is removed before the
        // assertions run.
        EventBus.getDefault().unregister(plays);
        assertTrue(detail.isFinishing());
        // The deleted play arrives on the bus with id -1. If no event arrived, last is still null
        // and this line throws.
        assertEquals(-1, plays.last.id);
    }

    /** Records the plays the app's bus carries. */
    public static class Plays {
        Play last;

        public void onEvent(Play play) {
            last = play;
        }
    }

    @Test
    public void videoOfAPostIsDownloadedAndPlayed() {
        Map<String, Object> author = newUser();
        String video = "http://api.service.example/files/player_default.png";
        // The post is stored as type 1 with the url as its video, which puts the video on the
        // fourth picture slot.
        int id = (Integer) data(api("information", "send", "uid", author.get("secret"), "title", "视频帖", "content", "正文",
                "tag", "1", "type", 1, "video", video)).get("id");
        HeartDetailActivity detail = start(HeartDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("uid", (Integer) author.get("uid")));
        await(() -> "视频帖".equals(text(detail, R.id.tv_heart_detail_header_des)));
        tap(detail, R.id.iv_heart_detail_h_pic4);
        Intent player = nextIntent();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        String local = player.getStringExtra("url");
        // The player gets a local path, not the web url, and the file must already exist when the
        // intent is sent.
        assertTrue(new File(local).exists());
        VideoViewActivity view = start(VideoViewActivity.class, player);
        // The VideoView is given the same local path that the intent carried.
        assertEquals(local, shadowOf((android.widget.VideoView) view.findViewById(R.id.video_view)).getVideoURIString());
    }
}
