/*
 * Exercises the post screens end to end under Robolectric. Each test creates users, posts and
 * comments through the api helper, opens an activity and drives its views. It then checks both
 * what the screen shows (texts, toasts, next intents) and what the server reports afterwards. post
 * and detail set up a post and wait for its detail screen to load. comments, pullUp, shownInRows
 * and openMenuItem read and act on that screen's list and popup menu. Several tests switch the
 * logged-in user with logIn and open a new detail screen instead of reusing the first one.
 */
package com.braravex.footballbaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.widget.multiimage.MultiImageSelectorActivity;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import de.greenrobot.event.EventBus;

/** Posts: the lists, the detail with its comments, praise, menu and crowdfunding, photo comments and replies. */
public class HeartTest extends AppTest {

    private static int post(Map<String, Object> author, Object... more) {
        // Builds the send arguments as alternating keys and values. The title takes
        // System.nanoTime(), so each post's title differs from earlier ones and can be searched
        // for on screen.
        List<Object> params = new ArrayList<>(List.of("uid", author.get("secret"), "title", "帖子" + System.nanoTime(),
                "content", "正文", "tag", "1", "type", 1));
        // Extras are appended after the defaults, so a key passed here, such as type, appears
        // twice in the argument list.
        params.addAll(List.of(more));
        // The new post's id is read from the response data and unboxed, and the cast fails if the
        // id comes back as anything but an Integer.
        return (Integer) data(api("information", "send", params.toArray())).get("id");
    }

    private HeartDetailActivity detail(int post, Map<String, Object> author) {
        // The post id and the author's uid travel to the screen as intent extras.
        HeartDetailActivity detail = start(HeartDetailActivity.class,
                new Intent().putExtra("id", post).putExtra("uid", (Integer) author.get("uid")));
        // The header name only matches the author's nickname once the post has loaded, so callers
        // get a populated screen.
        await(() -> text(detail, R.id.tv_heart_detail_header_name).equals(author.get("nickname")));
        return detail;
    }

    /** The comments the detail's list holds, the placeholder of an empty list left out. */
    private static List<UserComment> comments(HeartDetailActivity detail) {
        // getRefreshableView gives the inner ListView whose adapter holds the rows.
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        List<UserComment> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not UserComment, and comments flagged iseEmpty, are skipped, so an
            // empty list yields an empty result rather than one placeholder.
            if (item instanceof UserComment && !((UserComment) item).iseEmpty) {
                shown.add((UserComment) item);
            }
        }
        return shown;
    }

    /** Drags the list up from its end, as a finger loading the next page does. */
    private static void pullUp(PullToRefreshBase<?> pull) {
        // Selecting the last row first puts the list at its end, and idling the main looper lets
        // layout settle before the scroll.
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The large scroll makes sure the list sits past its last row when pull is called.
        pull.getRefreshableView().scrollListBy(10000);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        pull(pull, true);
    }

    /** A shown view of the detail's comment rows, the list scrolled down to them. */
    private View shownInRows(HeartDetailActivity detail, int id) {
        ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // A one-slot array lets the await lambda hand the found view back, since a lambda cannot
        // assign an outer local.
        View[] found = new View[1];
        await(() -> {
            // Each retry scrolls to the end again and idles briefly, because a ListView only has
            // children for the rows it has laid out.
            rows.setSelection(rows.getCount() - 1);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The scan stops at the first child holding a shown view with the id. Hidden or absent
            // views leave the slot null, and the await retries.
            for (int i = 0; i < rows.getChildCount() && found[0] == null; i++) {
                View view = rows.getChildAt(i).findViewById(id);
                found[0] = view != null && view.isShown() ? view : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void openMenuItem(HeartDetailActivity detail, int item) {
        // The right-hand title button opens the post's popup menu, and the item is then clicked on
        // the most recent popup window Robolectric recorded.
        tap(detail, R.id.tv_base_right);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * A post tagged "1" has to appear on the pager's page at index 1 but not in the view of the
     * fragment at index 0.
     */
    @Test
    public void oldHeartScreenSendsEachTabsLabel() {
        Map<String, Object> author = newUser();
        String title = "标签帖" + System.nanoTime();
        ok(api("information", "send", "uid", author.get("secret"), "title", title, "content", "正文", "tag", "1", "type", 1));
        HeartActivity heart = start(HeartActivity.class);
        ViewPager pages = (ViewPager) heart.findViewById(R.id.vp_home);
        pages.setCurrentItem(1);
        await(() -> shows(heart, title));
        pages.setCurrentItem(0);
        // The fragment's own view is checked rather than the whole activity, because the activity
        // may still hold the neighbouring page that shows the title.
        assertFalse(shows(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView(), title));
    }

    @Test
    public void myPostsAreListedInMyInteractions() {
        Map<String, Object> me = logInNewUser();
        int mine = post(me);
        InteractActivity interact = start(InteractActivity.class);
        ((ViewPager) interact.findViewById(R.id.vp_baby_friend_viewpager)).setCurrentItem(1);
        // The title is read back from the server, since post returns only the id.
        String title = (String) data(api("information", "info", "id", mine)).get("title");
        await(() -> shows(interact, title));
    }

    /**
     * One user praises, collects and reports another's post through the screen, and the delete
     * item stays hidden from them. The author then reopens the post and deletes it.
     */
    @Test
    public void detailShowsThePostIsPraisedCollectedReportedAndItsAuthorDeletesIt() {
        Map<String, Object> me = logInNewUser();
        Map<String, Object> author = newUser();
        int id = post(author);
        HeartDetailActivity detail = detail(id, author);
        // A link out of the post's page opens in the browser, away from the page's bridge.
        android.webkit.WebView page = (android.webkit.WebView) detail.findViewById(R.id.heart_detail_webview);
        // Returning true means the WebView does not load the link itself. The app instead fires an
        // ACTION_VIEW intent for it, which is checked next.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://outside.example/"));
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://outside.example/", browser.getDataString());
        tap(detail, R.id.iv_heart_detail_praise);
        awaitToast("点赞成功");
        // The praise count is read from the server, so the tap must have reached it, not only
        // changed the screen.
        assertEquals(1, data(api("information", "info", "id", id)).get("praise"));
        openMenuItem(detail, R.id.ll_pop_collection);
        awaitToast("收藏成功");
        // The viewer's collect list holds exactly this one post.
        assertEquals(1, ((List<?>) ok(api("collect", "list", "uid", me.get("secret"), "page", 1))).size());
        openMenuItem(detail, R.id.ll_capture);
        awaitToast("举报成功");
        tap(detail, R.id.tv_base_right);
        // For a viewer who is not the author, the menu's delete item is GONE.
        assertEquals(View.GONE, shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_popu_delete).getVisibility());

        logIn(author);
        HeartDetailActivity own = detail(id, author);
        // The subscriber is registered before the delete so it sees the event the screen posts. It
        // is unregistered afterwards so the default bus does not keep it for later tests.
        AccountTest.Events events = new AccountTest.Events();
        EventBus.getDefault().register(events);
        openMenuItem(own, R.id.ll_popu_delete);
        // confirm answers the dialog that follows the delete item.
        confirm();
        awaitToast("删除成功");
        EventBus.getDefault().unregister(events);
        assertTrue(own.isFinishing());
        assertTrue(events.seen.contains("deleteHeart"));
        // The server now answers the info call for the deleted id with 帖子不存在.
        assertEquals("帖子不存在", api("information", "info", "id", id).get("msg"));
    }

    /**
     * Ten comments come from a second user through the api, and a third, logged-in user sends two
     * more. The worked numbers are 10 + 2 = 12 rows, with the last one at floor 12 and the header
     * count reading "12".
     */
    @Test
    public void commentsAreCheckedSentAndTheNextPageShowsEachOnce() {
        Map<String, Object> author = newUser();
        Map<String, Object> other = newUser();
        int id = post(author);
        for (int i = 0; i < 10; i++) {
            ok(api("information", "comment", "uid", other.get("secret"), "id", id, "content", "第" + i + "条"));
        }
        // The viewer is a fresh logged-in user, distinct from both the author and the commenter.
        logInNewUser();
        HeartDetailActivity detail = detail(id, author);
        await(() -> comments(detail).size() == 10);
        tap(detail, R.id.bt_heart_detail_send);
        // An empty box is refused with a toast before anything is sent.
        assertEquals("回复内容不能为空", toast());
        // 201 characters is one past the 200 limit the toast names.
        type(detail, R.id.et_heart_detail_comment, "长".repeat(201));
        tap(detail, R.id.bt_heart_detail_send);
        assertEquals("回复内容不能超过200个字", toast());
        for (String comment : new String[] {"沙发", "板凳"}) {
            type(detail, R.id.et_heart_detail_comment, comment);
            tap(detail, R.id.bt_heart_detail_send);
            awaitToast("评论成功");
            // Robolectric's recorded toasts are cleared between sends, so the second wait starts
            // with no recorded toast.
            ShadowToast.reset();
        }
        List<UserComment> shown = comments(detail);
        assertEquals(12, shown.size());
        assertEquals(12, shown.get(11).floor);
        assertEquals("12", text(detail, R.id.tv_heart_header_comment));

        pullUp((PullToRefreshBase<?>) detail.findViewById(R.id.pull_refresh_listview));
        // The wait ends only when the list still has 12 comments after the next page loads and the
        // last one's add flag is false. This shows the load neither doubles nor drops rows.
        await(() -> comments(detail).size() == 12 && !comments(detail).get(11).add);
        List<String> texts = new ArrayList<>();
        for (UserComment comment : comments(detail)) {
            texts.add(comment.content);
        }
        // The last three, in order, are the tenth server comment and the two sent ones, so the
        // reload keeps their order.
        assertEquals(List.of("第9条", "沙发", "板凳"), texts.subList(9, 12));
    }

    /**
     * A type 2 post is answered by another user. Its author praises the answer from its row and
     * adopts it through the row's more menu, and the server then shows the answer selected and
     * praised.
     */
    @Test
    public void rewardAuthorPraisesAnAnswerAndAdoptsIt() {
        splash();
        Map<String, Object> author = newUser();
        Map<String, Object> answerer = newUser();
        credit(author);
        int id = (Integer) data(api("information", "send", "uid", author.get("secret"), "title", "悬赏帖", "content", "正文",
                "tag", "1", "type", 2, "itemId", 3, "endTime", "2099-01-01 00:00:00")).get("id");
        int answer = (Integer) data(api("information", "comment", "uid", answerer.get("secret"), "id", id, "content", "答案")).get("id");
        logIn(author);
        HeartDetailActivity detail = detail(id, author);
        // Praise and more are looked up among the shown comment rows, since those views exist only
        // inside list children.
        shownInRows(detail, R.id.ll_heart_detail_item_praise).performClick();
        awaitToast("点赞成功");
        shownInRows(detail, R.id.tv_interact_item_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_agree).performClick();
        awaitToast("采纳成功");
        assertEquals(50, data(api("user", "info", "uid", answerer.get("secret"))).get("charm"));
        @SuppressWarnings("unchecked")
        Map<String, Object> adopted = ((List<Map<String, Object>>) ok(api("information", "commentList", "id", id, "page", 1))).get(0);
        assertEquals(answer, adopted.get("id"));
        assertEquals(1, adopted.get("select"));
        assertEquals(1, adopted.get("praise"));
    }

    /**
     * The crowdfunding goal here is 10. A system gift is refused, one gift leads to recharge with
     * a price, and another fills the goal. The author then withdraws and gains charm.
     */
    @Test
    public void crowdfundingTakesPaidGiftsSendsShortBalanceToRechargeAndPaysOutTheOwner() {
        splash();
        Map<String, Object> author = newUser();
        Map<String, Object> backer = logInNewUser();
        // The end time is the current time with its first four digits, the year, replaced by 2099,
        // so it keeps getCurrentTime's format.
        int id = post(author, "type", 3, "num", 10, "endTime", com.braravex.footballbaby.utils.StringUtils.getCurrentTime().replaceFirst("^\\d{4}", "2099"));
        credit(backer);
        HeartDetailActivity detail = detail(id, author);
        // Before any gift the proportion reads collected over goal, 0 of 10.
        assertEquals("0/10", text(detail, R.id.tv_heart_detail_h_proportion));

        tap(detail, R.id.tv_heart_detail_supprot);
        GridView gifts = giftPage();
        gifts.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login1).performClick();
        assertEquals("系统礼物不能用来众筹", toast());
        gifts.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login1).performClick();
        // Picking position 4 makes no donation. Instead, the next started activity is recharge,
        // with order_price 500.
        Intent recharge = nextIntent();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(500, recharge.getIntExtra("order_price", 0));
        gifts.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login1).performClick();
        awaitToast("众筹成功");
        // One gift at position 1 brings the total to the goal of 10. The button then reads 结束, and
        // the backer's cached price reads 50.
        assertEquals("10/10", text(detail, R.id.tv_heart_detail_h_proportion));
        assertEquals("结束", text(detail, R.id.tv_heart_detail_supprot));
        assertEquals(50, PersonCache.getUserPrice());

        logIn(author);
        HeartDetailActivity own = detail(id, author);
        // Reopened as the author, the same button offers 提款. After the withdrawal it shows 成功, and
        // the author's charm is 10 on the server.
        assertEquals("提款", text(own, R.id.tv_heart_detail_supprot));
        tap(own, R.id.tv_heart_detail_supprot);
        awaitToast("提款成功");
        assertEquals("成功", text(own, R.id.tv_heart_detail_supprot));
        assertEquals(10, data(api("user", "info", "uid", author.get("secret"))).get("charm"));
    }

    /** The device's picture store, holding two pictures. */
    public static class Gallery extends ContentProvider {
        /**
         * Holds the paths the query returns, one row each. A test must assign it before the
         * provider is queried.
         */
        static String[] pictures;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the DATA column and ignores projection, selection and order, so
            // every query gets all pictures.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String picture : pictures) {
                cursor.addRow(new Object[] {picture});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A comment with two gallery pictures goes from the picker through the reply screen to the
     * server. Its pictures then open from the comment thread and from the detail's row.
     */
    @Test
    public void photoCommentGoesFromThePickerToThePost() throws Exception {
        Map<String, Object> author = newUser();
        int id = post(author);
        logInNewUser();
        HeartDetailActivity detail = detail(id, author);
        Gallery.pictures = new String[] {picture().getPath(), picture().getPath()};
        // Registering Gallery under MediaStore.AUTHORITY makes the picker's media store queries
        // return the two paths just set.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        tap(detail, R.id.tv_heart_detail_com_count);
        MultiImageSelectorActivity picker = (MultiImageSelectorActivity) next();
        tap(picker, R.id.tv_base_right);
        // Confirming the picker with nothing picked is refused.
        assertEquals("请选择图片", toast());
        ((GridView) picker.findViewById(R.id.gv_image_selector)).performItemClick(null, 1, 1);
        ((GridView) picker.findViewById(R.id.gv_image_selector)).performItemClick(null, 2, 2);
        // After positions 1 and 2 are picked, confirming starts the reply screen.
        tap(picker, R.id.tv_base_right);
        CommentReplyActivity reply = (CommentReplyActivity) next();
        assertEquals(3, ((GridView) reply.findViewById(R.id.gv_comment_reply_photos)).getAdapter().getCount());
        tap(reply, R.id.tv_base_right);
        assertEquals("评论内容不能为空", toast());
        type(reply, R.id.et_msg_reply, "看图");
        tap(reply, R.id.tv_base_right);
        awaitToast("评论成功");
        assertTrue(reply.isFinishing());
        List<?> list = (List<?>) ok(api("information", "commentList", "id", id, "page", 1));
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) list.get(0);
        assertEquals("看图", sent.get("content"));
        assertEquals(2, ((List<?>) sent.get("big_photo")).size());
        // The server's big_photo list matches the big_photo array of the first comment on the
        // still-open detail screen, compared as lists.
        assertEquals(sent.get("big_photo"), List.of(comments(detail).get(0).big_photo));
        BabyInfoCommentActivity thread = start(BabyInfoCommentActivity.class,
                new Intent().putExtra("comment_id", (Integer) sent.get("id")).putExtra("floor", 1).putExtra("type", 2));
        await(() -> thread.findViewById(R.id.iv_baby_info_photos_pic).isShown());
        // With two photos, the third photo slot stays hidden.
        assertFalse(thread.findViewById(R.id.iv_baby_info_photos_pic3).isShown());
        tap(thread, R.id.iv_baby_info_photos_pic);
        // Tapping the first photo starts a viewer whose images extra equals the server's photo
        // list, not big_photo.
        assertEquals(sent.get("photo"), List.of(nextIntent().getStringArrayExtra("images")));

        HeartDetailActivity again = detail(id, author);
        // A fresh detail screen loads the comment. The row's all-pictures view opens the large
        // viewer, with one page per big photo.
        shownInRows(again, R.id.iv_all_pic).performClick();
        ShowBigMapActivity large = (ShowBigMapActivity) next();
        assertEquals(2, ((ViewPager) large.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    /**
     * A comment on the user's own post shows on the main screen's tab at index 4. Its reply button
     * opens a reply screen that refuses an empty reply and sends a real one, and clicking the row
     * opens the post.
     */
    @Test
    public void replyFromAMessageRowIsCheckedAndSent() {
        Map<String, Object> me = logInNewUser();
        Map<String, Object> other = newUser();
        int id = post(me);
        int comment = (Integer) data(api("information", "comment", "uid", other.get("secret"), "id", id, "content", "写得好")).get("id");
        com.braravex.footballbaby.ui.suarez.MainActivity main = start(com.braravex.footballbaby.ui.suarez.MainActivity.class);
        main.mTabHost.setCurrentTab(4);
        await(() -> shows(main, "写得好"));
        main.findViewById(R.id.tv_msg_item_replybtn).performClick();
        ReplyActivity reply = (ReplyActivity) next();
        tap(reply, R.id.tv_base_right);
        assertEquals("回复内容不能为空", toast());
        type(reply, R.id.et_msg_reply, "谢谢");
        tap(reply, R.id.tv_base_right);
        awaitToast("回复成功");
        assertTrue(reply.isFinishing());
        // The comment's reply list on the server now holds one reply.
        assertEquals(1, ((List<?>) data(api("information", "replyList", "id", comment, "page", 1)).get("reply")).size());

        // Clicking the row itself starts the post's detail screen with the post id.
        main.findViewById(R.id.rl_msg_item).performClick();
        Intent source = nextIntent();
        assertEquals(HeartDetailActivity.class.getName(), source.getComponent().getClassName());
        assertEquals(id, source.getIntExtra("id", 0));
    }
}
