/*
 * Checks the money and social screens under Robolectric: recharge and order payment, the charm
 * withdrawal form, gifts and crowdfunding lists, praises, friends, interactions and collections.
 * Each test prepares users and server data through the api helper and opens a screen with start or
 * an ActivityLauncher method. It then acts on the screen's views and checks its texts, toasts and
 * next intents, and in most tests the server's state as well. pickPhoto is the one helper declared
 * here, used only by the withdrawal test.
 */
package com.braravex.footballbaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.fragment.BabyCollectionFragment;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;


/** Recharge and orders, charm withdrawal, gifts, friends, praises, interactions and collections. */
public class MoneyTest extends AppTest {

    /**
     * A gift priced at 500 needs a package that covers it. Position 1 is refused and the screen
     * stays open, while position 2 finishes it and leads to an order whose payment fails, so the
     * balance stays 0.
     */
    @Test
    public void rechargeForAGiftRefusesTooSmallPackagesAndTheOrderStaysUnpaid() {
        splash();
        Map<String, Object> user = logInNewUser();
        // order_price 500 is the same price the crowdfunding flow passes when the backer's balance
        // falls short.
        RechargeActivity shop = start(RechargeActivity.class, new Intent().putExtra("type", 1).putExtra("order_price", 500));
        ListView packages = (ListView) shop.findViewById(R.id.lv_recharge_pay);
        assertEquals(3, packages.getAdapter().getCount());
        packages.performItemClick(null, 1, 1);
        assertEquals("你所选套餐不足以购买该礼物", toast());
        assertFalse(shop.isFinishing());

        packages.performItemClick(null, 2, 2);
        assertTrue(shop.isFinishing());
        Intent order = nextIntent();
        // The chosen package's order carries 98 as money and 980 as coins, and the order screen
        // shows the money part.
        assertEquals(98, order.getIntExtra("money_pay", 0));
        assertEquals(980, order.getIntExtra("coin_pay", 0));
        OrderPayActivity pay = (OrderPayActivity) start(OrderPayActivity.class, order);
        assertEquals("￥98元", text(pay, R.id.tv_order_money));
        tap(pay, R.id.btn_order_pay);
        // Paying starts the payment result screen, which reports failure and closes itself.
        WXPayEntryActivity result = (WXPayEntryActivity) next();
        assertEquals("回调支付失败", toast());
        assertTrue(result.isFinishing());
        // The user's price on the server stays 0, since no payment succeeded.
        assertEquals(0, data(api("user", "info", "uid", user.get("secret"))).get("price"));
    }

    /** Picks a picture from the gallery for the slot that the button fills. */
    private static void pickPhoto(CharmDrawActivity form, int button) throws java.io.IOException {
        // The first entry of the dialog the button opens is chosen, and returnPicture then hands
        // the form a picture.
        tap(form, button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        returnPicture(form);
    }

    /**
     * The withdrawal form is refused field by field until every text, the SMS code and three
     * photos are set. It then turns pending, and a form reopened with the server's data shows the
     * same state.
     */
    @Test
    public void charmWithdrawalChecksTheFormSendsItAndTurnsPending() throws Exception {
        Map<String, Object> user = logInNewUser();
        CharmDrawActivity form = start(CharmDrawActivity.class, new Intent().putExtra("type", 0));
        assertEquals("魅力提现", text(form, R.id.app_title));
        // With type 0 the form shows the phone code row that the SMS check needs.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_charm_phone_code).getVisibility());
        // Each row names the toast expected on the next tap. Every row but the first also gives
        // the field, by id name, that is filled before that tap, and its text; so the account is
        // filled before the name is asked for.
        String[][] steps = {{"支付宝账号不能为空"}, {"真实姓名不能为空", "et_charm_account", "pay@example"},
                {"手机号不能为空", "et_charm_name", "张三"}, {"验证码不能为空", "et_charm_phone", newPhone()}};
        checksInOrder(form, R.id.btn_charm_draw, steps);
        // The send-code button starts the SMS that is awaited next.
        countsDownOnce(form, R.id.tv_charm_send_code, R.id.tv_charm_send_code, 100);
        String phone = text(form, R.id.et_charm_phone);
        // The code is read from the SMS sent to the phone number the form holds, once one has
        // arrived.
        await(() -> !sms(phone).isEmpty());
        type(form, R.id.et_charm_code, sms(phone));
        tap(form, R.id.btn_charm_draw);
        // With every text valid, photos are checked next. The front is set together with the
        // hand-held card, so the following refusal is for the back.
        assertEquals("手持身份证不能为空", toast());
        pickPhoto(form, R.id.btn_charm_hand);
        pickPhoto(form, R.id.btn_charm_zheng);
        tap(form, R.id.btn_charm_draw);
        assertEquals("身份证反面不能为空", toast());
        pickPhoto(form, R.id.btn_charm_fan);
        tap(form, R.id.btn_charm_draw);
        await(() -> "审核中...".equals(text(form, R.id.app_title)));
        // Once the form is pending, the account field is disabled.
        assertFalse(form.findViewById(R.id.et_charm_account).isEnabled());
        Map<String, Object> info = data(api("user", "drawingInfo", "uid", user.get("secret")));
        assertEquals("1", info.get("identityBind"));
        // The three pictures are stored as one string joined by '|', so splitting yields 3 parts.
        assertEquals(3, ((String) info.get("photo")).split("\\|").length);

        // type 1 with the server's payId, payName and photo opens the form as pending: the same
        // title, the name filled in, and the draw button gone.
        CharmDrawActivity pending = start(CharmDrawActivity.class, new Intent().putExtra("type", 1)
                .putExtra("payId", (String) info.get("payId")).putExtra("payName", (String) info.get("payName"))
                .putExtra("photo", (String) info.get("photo")));
        assertEquals("审核中...", text(pending, R.id.app_title));
        assertEquals("张三", text(pending, R.id.et_charm_name));
        assertEquals(View.GONE, pending.findViewById(R.id.btn_charm_draw).getVisibility());
    }

    /**
     * A gift bought from a profile raises the baby's charm from 0 to 10, both on screen and on the
     * server, and leaves the giver's cached price at 50. The gift is then listed with the giver's
     * nickname among the baby's received gifts.
     */
    @Test
    public void giftFromAProfileCostsCoinsRaisesCharmAndIsListedWithTheGiver() {
        splash();
        Map<String, Object> giver = logInNewUser();
        Map<String, Object> baby = newUser();
        credit(giver);
        BabyInfoDetailActivity profile = start(BabyInfoDetailActivity.class,
                new Intent().putExtra("uid", (Integer) baby.get("uid")).putExtra("username", (String) baby.get("nickname")));
        // Waiting for charm 0 makes sure the profile has loaded before the gift is sent.
        await(() -> "0".equals(text(profile, R.id.tv_baby_info_charm)));
        tap(profile, R.id.iv_baby_info_gift);
        giftPage().performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login1).performClick();
        awaitToast("赠送礼物成功");
        assertEquals("10", text(profile, R.id.tv_baby_info_charm));
        assertEquals(50, PersonCache.getPrice());
        assertEquals(10, data(api("user", "info", "uid", baby.get("secret"))).get("charm"));

        // openProfileGift with type 0 opens the received-gift list for the baby's uid.
        ActivityLauncher.openProfileGift(profile, (Integer) baby.get("uid"), 0);
        ProfileGiftActivity received = (ProfileGiftActivity) next();
        assertEquals("收到的礼物", text(received, R.id.app_title));
        await(() -> shows(received, (String) giver.get("nickname")));
        assertTrue(shows(received, "足球"));
    }

    /**
     * A backer who donated item 1 to a crowdfunding post appears in its contributor list with
     * 魅力值+1.
     */
    @Test
    public void crowdfundingContributorsAreListedWithTheirCharm() {
        splash();
        Map<String, Object> author = newUser();
        Map<String, Object> backer = newUser();
        int post = (Integer) data(api("information", "send", "uid", author.get("secret"), "title", "众筹", "content", "正文",
                "tag", "1", "type", 3, "num", 100)).get("id");
        ok(api("item", "init", "uid", backer.get("secret")));
        ok(api("information", "donation", "uid", backer.get("secret"), "id", post, "itemId", 1));
        // The post id goes in the uid extra, and with type 1 the list shows the post's
        // contributors.
        ProfileGiftActivity list = start(ProfileGiftActivity.class, new Intent().putExtra("uid", post).putExtra("type", 1));
        assertEquals("众筹的人员", text(list, R.id.app_title));
        await(() -> shows(list, (String) backer.get("nickname")));
        assertTrue(shows(list, "魅力值+1"));
    }

    /**
     * Any started activity can serve as the host to launch from. The gift screen shows catalogue
     * entry 3's name and charm next to the name passed in.
     */
    @Test
    public void oneGiftShowsItsCatalogueEntry() {
        splash();
        Activity host = start(WXPayEntryActivity.class);
        ActivityLauncher.openGiftOne(host, "小红", 3);
        GiftOneActivity gift = (GiftOneActivity) next();
        assertEquals("球鞋", text(gift, R.id.tv_baby_i_pro_gift_name));
        assertEquals("魅力值+50", text(gift, R.id.tv_baby_i_pro_gift_charm));
        assertEquals("小红", text(gift, R.id.tv_baby_i_pro_item_name));
    }

    /**
     * Eleven posts each get one praise from the same fan, and the praise list's next page is then
     * checked through nextPageComesOnce.
     */
    @Test
    public void praisesOfMyPostsAreListed() {
        Map<String, Object> me = logInNewUser();
        Map<String, Object> fan = newUser();
        for (int i = 0; i < 11; i++) {
            int post = (Integer) data(api("information", "send", "uid", me.get("secret"), "title", "帖子", "content", "正文",
                    "tag", "1", "type", 1)).get("id");
            ok(api("information", "praise", "uid", fan.get("secret"), "id", post));
        }
        PraiseActivity praises = start(PraiseActivity.class);
        await(() -> shows(praises, (String) fan.get("nickname")));
        nextPageComesOnce((PullToRefreshListView) praises.findViewById(R.id.pull_refresh_listview), 12);
    }

    /**
     * Friends are sorted by first letter with the digit name last. They are cached, so a later
     * unfollow does not show, and they are searched through a floating input.
     */
    @Test
    public void friendsAreSortedByFirstLetterCachedAndSearchable() {
        Map<String, Object> me = logInNewUser();
        // Clearing the cached friend list makes the first screen load from the server.
        PersonCache.setFriendList(null);
        Map<String, Object> zhang = newUser();
        Map<String, Object> digits = newUser();
        Map<String, Object> li = newUser();
        ok(api("user", "updateNickname", "uid", zhang.get("secret"), "nickname", "张三"));
        ok(api("user", "updateNickname", "uid", digits.get("secret"), "nickname", "123"));
        ok(api("user", "updateNickname", "uid", li.get("secret"), "nickname", "李四"));
        for (Map<String, Object> friend : List.of(zhang, digits, li)) {
            ok(api("user", "follow", "uid", me.get("secret"), "destID", friend.get("uid")));
        }
        FriendActivity friends = start(FriendActivity.class);
        assertEquals("我的好友", text(friends, R.id.app_title));
        ListView following = (ListView) friends.findViewById(R.id.lv_baby_friend);
        await(() -> following.getAdapter().getCount() == 3);
        // 李四 sorts first under L, and 123 comes last, after 张三.
        assertEquals("李四", ((User) following.getAdapter().getItem(0)).nickname);
        assertEquals("L", ((User) following.getAdapter().getItem(0)).alpha);
        assertEquals("123", ((User) following.getAdapter().getItem(2)).nickname);
        // Two friends under "#" sort as equals, and a friend with no letter starts no section.
        User hash = new User(), otherHash = new User(), none = new User();
        // Two users share "#", and a third has no letter.
        hash.alpha = otherHash.alpha = "#";
        assertEquals(0, new com.braravex.footballbaby.utils.UserAlphaComparator().compare(hash, otherHash));
        java.util.HashMap<String, Integer> sections = new java.util.HashMap<>();
        // The adapter is built only to fill the sections map. The user without a letter adds
        // nothing, so "#" maps to index 1, where the second user sits.
        new com.braravex.footballbaby.ui.adapter.FriendListAdapter(List.of(none, hash), friends, sections);
        assertEquals(Integer.valueOf(1), sections.get("#"));
        // Position 1 holds 张三, whose uid goes into the profile intent.
        following.performItemClick(null, 1, 1);
        assertEquals(zhang.get("uid"), nextIntent().getIntExtra("uid", 0));

        // The unfollow happens only on the server, yet the reopened screen counts 3 friends at
        // once without waiting, so the list comes from the cache.
        ok(api("user", "followCancel", "uid", me.get("secret"), "destID", li.get("uid")));
        FriendActivity again = start(FriendActivity.class);
        AdapterView<?> cached = (AdapterView<?>) again.findViewById(R.id.lv_baby_friend);
        assertEquals(3, cached.getAdapter().getCount());

        // A touch down on the search field gives it focus, which the screen toasts. Idling a
        // second then lets the floating search view show.
        again.findViewById(R.id.et_baby_friend).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("获取焦点", toast());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, again.findViewById(R.id.floatview).getVisibility());
        type(again, R.id.et_input, "李");
        ((TextView) again.findViewById(R.id.et_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Finishing the input with the done action toasts the typed text.
        assertEquals("李", toast());
        // Cancel hides the floating view and brings back the list's container.
        tap(again, R.id.btn_cancel);
        assertEquals(View.VISIBLE, again.findViewById(R.id.pt_baby_friend).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.floatview).getVisibility());
    }

    /**
     * The interaction screen has four tabs and opens on the gifts the user received, counted as
     * 礼物(1) and naming the giver.
     */
    @Test
    public void interactionsShowFourTabsOfMyOwnPagesFirstTheGiftsIGot() {
        Map<String, Object> me = logInNewUser();
        Map<String, Object> fan = newUser();
        ok(api("item", "init", "uid", fan.get("secret")));
        ok(api("item", "send", "uid", fan.get("secret"), "destID", me.get("uid"), "itemID", 1));
        InteractActivity interact = start(InteractActivity.class);
        assertEquals("我的互动", text(interact, R.id.app_title));
        ViewPager pages = (ViewPager) interact.findViewById(R.id.vp_baby_friend_viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        for (String tab : new String[] {"礼物", "资讯", "福利", "互动"}) {
            assertTrue(shows(interact, tab));
        }
        await(() -> shows(interact, "礼物(1)"));
        assertTrue(shows(interact, (String) fan.get("nickname")));
    }

    /**
     * A collected post is listed, stays listed after a refresh, and opens its detail. The same
     * fragment hosted in a bare activity shows the list without the 我的收藏 text.
     */
    @Test
    public void collectedPostsAreListedAndOpenTheirDetail() {
        Map<String, Object> me = logInNewUser();
        Map<String, Object> author = newUser();
        String title = "收藏的帖子" + System.nanoTime();
        int post = (Integer) data(api("information", "send", "uid", author.get("secret"), "title", title, "content", "正文",
                "tag", "1", "type", 1)).get("id");
        ok(api("collect", "add", "uid", me.get("secret"), "id", post));
        BabyCollectionActivity collection = start(BabyCollectionActivity.class);
        ListView list = ((PullToRefreshListView) collection.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        await(() -> shows(collection, title));
        // refreshIsHeard drives a refresh, and the title is awaited again so the reload must bring
        // it back.
        refreshIsHeard((PullToRefreshListView) collection.findViewById(R.id.pull_refresh_listview));
        await(() -> shows(collection, title));
        // Clicking position 1 starts HeartDetailActivity with the post id.
        list.performItemClick(null, 1, 1);
        Intent detail = nextIntent();
        assertEquals(HeartDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("id", 0));

        // A plain FragmentActivity, built and set up by Robolectric, hosts the fragment in its
        // content view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BabyCollectionFragment()).commit();
        await(() -> shows(host, title));
        assertFalse(shows(host, "我的收藏"));
        refreshIsHeard((PullToRefreshListView) host.findViewById(R.id.pull_refresh_listview));
    }
}
