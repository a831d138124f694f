/*
 * Drives MainActivity through the helpers of AppTest, starting the screen, logging in a fresh
 * user, calling the server API, taking the next started intent and awaiting conditions. The tests
 * cover tab switching and titles, the device address line, the unread badge and push routing, and
 * the daily sign-in gift dialog. They also cover the drawer and its rows, the charm withdrawal
 * entry, the publish menu, and the back key. Several tests log in partway through to check that
 * the same control leads to the login screen before login and to its own screen after.
 */
package com.braravex.footballbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.DeviceGeocoder;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.receiver.PushReceiver;
import com.braravex.footballbaby.ui.activity.CharmDrawActivity;
import com.braravex.footballbaby.ui.activity.HeartDetailActivity;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.activity.PlayPushActivity;
import com.braravex.footballbaby.ui.activity.PublishActivity;
import com.braravex.footballbaby.ui.activity.RechargeActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.ui.widget.view.GooeyMenu;
import com.braravex.footballbaby.utils.DragLayout;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import de.greenrobot.event.EventBus;

/** The main shell: tabs, badge, sign-in gift, drawer, publish entries, push. */
public class MainShellTest extends AppTest {

    /**
     * The title text is expected to follow the selected tab.
     */
    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.app_title)).getText().toString();
    }

    private static TextView badge(MainActivity main) {
        // The badge sits in the fifth tab indicator, index 4, which is the messages tab in these
        // tests.
        return (TextView) main.mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.tv_tab_point);
    }

    @Test
    public void tabsSwitchAndQuickTabOpensNothing() {
        MainActivity main = start(MainActivity.class);
        assertEquals(1, main.mTabHost.getCurrentTab());
        assertEquals("心跳", title(main));
        main.mTabHost.setCurrentTab(3);
        assertEquals("合成", title(main));
        // Tab 2 is the quick tab. Selecting it from tab 3 leaves tab 3 current.
        main.mTabHost.setCurrentTab(2);
        assertEquals(3, main.mTabHost.getCurrentTab());
    }

    @Test
    public void locationLineShowsTheDevicesAddressOrNothing() {
        // Before any place is set the line is empty. After DeviceGeocoder.setPlace, a fresh start
        // shows the address and also stores it in PersonCache.
        assertEquals("", ((TextView) start(MainActivity.class).findViewById(R.id.tv_start_location)).getText().toString());
        DeviceGeocoder.setPlace(app(), 31.23, 121.47, "上海市黄浦区");
        MainActivity main = start(MainActivity.class);
        assertEquals("上海市黄浦区", ((TextView) main.findViewById(R.id.tv_start_location)).getText().toString());
        assertEquals("上海市黄浦区", PersonCache.getUserLocation());
    }

    @Test
    public void publishedPlayOpensShellOnPlayTab() {
        // The extra type 1 is expected to open the shell on tab 3.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", 1));
        assertEquals(3, main.mTabHost.getCurrentTab());
    }

    @Test
    public void pushRaisesBadgeAndMessagesTabClearsIt() {
        logInNewUser();
        PersonCache.setUnReadPoint(1);
        MainActivity main = start(MainActivity.class);
        // The badge starts from the stored unread count.
        assertEquals("1", badge(main).getText().toString());
        new PushReceiver().onReceive(app(), new Intent().putExtra("content", "新消息"));
        // The push raises the count asynchronously, so the test waits for "2" instead of asserting
        // at once.
        await(() -> "2".equals(badge(main).getText().toString()));
        main.mTabHost.setCurrentTab(4);
        // Opening the messages tab hides the badge and resets the stored count to zero.
        assertEquals(View.GONE, badge(main).getVisibility());
        assertEquals(0, PersonCache.getUnReadPoint());
    }

    @Test
    public void pushPayloadOpensItsScreen() {
        // A stored push of type 2 is expected to open HeartDetailActivity, with heart_id passed as
        // the extra "id".
        PersonCache.setPushContent("{\"type\":2,\"heart_id\":7,\"uid\":3}");
        start(MainActivity.class);
        Intent detail = nextIntent();
        assertEquals(HeartDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("id", 0));
        // The stored push is cleared once handled, so a later start does not open it again.
        assertNull(PersonCache.getPushContent());
    }

    @Test
    public void dailySignInGiftShowsOncePerDay() {
        Map<String, Object> user = logInNewUser();
        start(MainActivity.class);
        // The gift dialog comes after a server round trip, so the test waits until it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签 到领取\"玫瑰\" *1", ((TextView) dialog.findViewById(R.id.tv_sign_in_gift)).getText().toString());
        dialog.findViewById(R.id.tv_invite_friend_confirm).performClick();
        assertFalse(dialog.isShowing());
        // After confirming, the server's item init no longer reports a signGift, so the gift shows
        // only once that day.
        assertEquals(null, data(api("item", "init", "uid", user.get("secret"))).get("signGift"));
    }

    @Test
    public void drawerOpensAfterLoginAndItsRowsOpenScreens() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.iv_slidingMenu).performClick();
        // Before login the drawer button leads to the login screen instead of opening the drawer.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        Map<String, Object> user = logInNewUser();
        main.findViewById(R.id.iv_slidingMenu).performClick();
        assertTrue(((DragLayout) main.findViewById(R.id.dl)).isOpen());
        assertEquals(user.get("nickname"), ((TextView) main.findViewById(R.id.tv_sliding_name)).getText().toString());
        PersonCache.setLoginName("换了名字");
        // Posting the "nickname" event makes the drawer reread the stored login name.
        EventBus.getDefault().post("nickname");
        assertEquals("换了名字", ((TextView) main.findViewById(R.id.tv_sliding_name)).getText().toString());
        main.findViewById(R.id.tv_sliding_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void charmWithdrawalEntryFollowsTheBindingState() {
        Map<String, Object> user = logInNewUser();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_sliding_security).performClick();
        Intent form = nextIntent();
        assertEquals(CharmDrawActivity.class.getName(), form.getComponent().getClassName());
        // With no withdrawal details bound, the entry opens the form with type 0.
        assertEquals(0, form.getIntExtra("type", -1));

        // Binding the withdrawal details through the API switches the same entry to type 1, which
        // carries the bound payId.
        api("user", "cashDrawing", "uid", user.get("secret"), "payID", "pay@example", "name", "张三",
                "card", "AAAA", "fontcard", "AAAA", "backcard", "AAAA");
        main.findViewById(R.id.tv_sliding_security).performClick();
        Intent pending = nextIntent();
        assertEquals(1, pending.getIntExtra("type", -1));
        assertEquals("pay@example", pending.getStringExtra("payId"));
    }

    @Test
    public void gooeyMenuOpensPublishScreensAfterLogin() {
        MainActivity main = start(MainActivity.class);
        main.menuItemClicked(1);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        logInNewUser();
        // Menu items 1 and 2 open PublishActivity and PlayPushActivity, and the menu stays visible
        // afterwards.
        main.menuItemClicked(1);
        assertEquals(PublishActivity.class.getName(), nextIntent().getComponent().getClassName());
        main.menuItemClicked(2);
        assertEquals(PlayPushActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(((GooeyMenu) main.findViewById(R.id.gooey_men)).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backClosesDrawerThenExitsOnSecondPress() {
        logInNewUser();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.iv_slidingMenu).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only closes the open drawer.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(((DragLayout) main.findViewById(R.id.dl)).isOpen());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With the drawer closed, one press does not finish the screen. Only a second press in a
        // row does.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
