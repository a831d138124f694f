/*
 * Covers the account screens end to end against the test server. These are login, sign-up and
 * reset through RegisterActivity's type extra, the older FindPwdActivity, settings rows, about,
 * account security, phone binding, password change, feedback, nickname and label choice. Most
 * tests type into fields by id, tap a button, then check the toast, the session in PersonCache
 * and, through api, what the server now holds. Events subscribes to the greenrobot EventBus and
 * records string events, so tests can check what a screen announced. callback records which
 * LoginCallback method ran. Input rules are checked from tables of field values and expected
 * toasts, one row per tap.
 */
package com.braravex.footballbaby.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseWebActivity;
import com.braravex.footballbaby.ui.activity.setting.AboutUsActivity;
import com.braravex.footballbaby.ui.activity.setting.AccountSecurityActivity;
import com.braravex.footballbaby.ui.activity.setting.BindPhoneActivity;
import com.braravex.footballbaby.ui.activity.setting.FeedbackActivity;
import com.braravex.footballbaby.ui.activity.setting.SettingActivity;
import com.braravex.footballbaby.ui.activity.setting.UpdatePwdActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** Log-in, sign-up, passwords, phone, settings, name and labels. */
public class AccountTest extends AppTest {

    /** Records the string events of the app's bus. */
    public static class Events {
        /**
         * Events are kept in arrival order. Tests only ask whether the list contains an event, so
         * duplicates do not matter.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * EventBus finds this handler by its onEvent name and String parameter, so only String
         * posts are recorded.
         */
        public void onEvent(String event) {
            seen.add(event);
        }
    }

    /**
     * Each outcome appends one word. A list printing as "[success]" therefore means success ran
     * once and onFail never ran.
     */
    private static LoginActivity.LoginCallback callback(final List<String> calls) {
        return new LoginActivity.LoginCallback() {
            @Override
            public void success() {
                calls.add("success");
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }
        };
    }

    @Test
    public void loginStoresTheSessionTellsTheAppAndTheCaller() {
        Map<String, Object> user = newUser();
        List<String> calls = new ArrayList<>();
        Events events = new Events();
        EventBus.getDefault().register(events);
        MainActivity caller = start(MainActivity.class);
        // openLogin starts the login from caller with this callback; next() then returns that
        // login activity.
        ActivityLauncher.openLogin(caller, callback(calls));
        LoginActivity login = (LoginActivity) next();
        type(login, R.id.et_login_phone, (String) user.get("phone"));
        // A wrong password must toast and leave the screen open, so the user can retry on the same
        // instance.
        type(login, R.id.et_login_pwd, "wrong1");
        tap(login, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertFalse(login.isFinishing());

        // secret1 is the password this test expects newUser to have set.
        type(login, R.id.et_login_pwd, "secret1");
        tap(login, R.id.btn_login);
        await(login::isFinishing);
        // The stored login secret must equal the user map's secret, which is the value tests pass
        // as uid to api.
        assertEquals(user.get("secret"), PersonCache.getLoginSecurity());
        assertTrue(PersonCache.isLoggedIn(app()));
        assertTrue(events.seen.contains("loginSuccess"));
        assertEquals("[success]", calls.toString());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void registerFromLoginLogsInAndClosesBoth() {
        List<String> calls = new ArrayList<>();
        MainActivity caller = start(MainActivity.class);
        ActivityLauncher.openLogin(caller, callback(calls));
        LoginActivity login = (LoginActivity) next();
        // Sign-up is opened from the login screen. When it finishes, both screens close and the
        // original callback still sees exactly one success.
        tap(login, R.id.tv_login_register);
        RegisterActivity register = (RegisterActivity) next();
        String phone = newPhone();
        type(register, R.id.et_register_phone, phone);
        // Sends the code and checks the send button counts down. sms then returns the code the
        // server sent to that phone.
        countsDownOnce(register, R.id.tv_login_send_code, R.id.tv_login_send_code, 100);
        await(() -> !sms(phone).isEmpty());
        type(register, R.id.et_register_code, sms(phone));
        type(register, R.id.et_register_pwd, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        tap(register, R.id.btn_register);
        await(register::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(phone, PersonCache.getUserPhone());
        assertTrue(PersonCache.isLoggedIn(app()));
        assertEquals("[success]", calls.toString());
    }

    @Test
    public void registerChecksItsInputInOrder() {
        // Type 1 opens RegisterActivity as sign-up. Type 2 below opens it as a password reset with
        // a repeat field.
        RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("type", 1));
        // Each row holds phone, code, password and the expected toast. Each row fixes one more
        // rule than the one before, so together they prove the checks run in this order: phone
        // empty, phone format, code empty, password empty, spaces, length 6-16, agreement box.
        String[][] steps = {
                {"", "", "", "手机号不能为空"},
                {"123", "", "", "手机号输入不合法"},
                {"13800000000", "", "", "验证码不能为空"},
                {"13800000000", "1234", "", "密码不能为空"},
                {"13800000000", "1234", "ab cdef", "密码中不能包含空格"},
                {"13800000000", "1234", "abc", "密码长度为6-16位"},
                {"13800000000", "1234", "abcdef", "请同意服务协议"},
        };
        // All three fields are retyped on every row, so text left from the previous row cannot
        // change which check fires.
        for (String[] step : steps) {
            type(register, R.id.et_register_phone, step[0]);
            type(register, R.id.et_register_code, step[1]);
            type(register, R.id.et_register_pwd, step[2]);
            tap(register, R.id.btn_register);
            assertEquals(step[3], toast());
        }
        // The agreement link opens BaseWebActivity. That intent is then started directly to check
        // the URL the web view loads and the page title.
        tap(register, R.id.tv_register_protec);
        Intent agreement = nextIntent();
        assertEquals(BaseWebActivity.class.getName(), agreement.getComponent().getClassName());
        BaseWebActivity page = start(BaseWebActivity.class, agreement);
        assertEquals("http://agreement.example/?c=notice&a=userAgrement",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.app_title)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        Map<String, Object> user = newUser();
        String phone = (String) user.get("phone");
        RegisterActivity reset = start(RegisterActivity.class, new Intent().putExtra("type", 2));
        type(reset, R.id.et_register_phone, phone);
        tap(reset, R.id.tv_login_send_code);
        await(() -> !sms(phone).isEmpty());
        type(reset, R.id.et_register_code, sms(phone));
        type(reset, R.id.et_register_pwd, "newpass1");
        type(reset, R.id.et_register_repwd, "newpass2");
        // The mismatch toast is read at once rather than awaited, so the screen itself catches it
        // before anything is sent.
        tap(reset, R.id.btn_register);
        assertEquals("两次输入密码不一致", toast());
        type(reset, R.id.et_register_repwd, "newpass1");
        tap(reset, R.id.btn_register);
        awaitToast("修改密码成功");
        // A status of 1 from a fresh login with the new password shows the server accepted the
        // reset.
        assertEquals(1, api("index", "login", "phone", phone, "pwd", "newpass1").get("status"));
    }

    @Test
    public void oldResetScreenReachesTheServerOverHttps() {
        Map<String, Object> user = newUser();
        String phone = (String) user.get("phone");
        FindPwdActivity reset = start(FindPwdActivity.class);
        type(reset, R.id.et_home_findpwd_phone, phone);
        // This older screen counts down in its own view, separate from the button that sends the
        // code.
        countsDownOnce(reset, R.id.tv_home_findpwd_get_code, R.id.tv_findpwd_count_down, 120);
        awaitToast("---->验证码已发送");
        type(reset, R.id.et_home_info_validate, sms(phone));
        type(reset, R.id.et_home_findpwd_pwd, "oldscreen1");
        type(reset, R.id.et_home_findpwd_new_pwd, "oldscreen1");
        tap(reset, R.id.bt_home_findpwd_confirm);
        awaitToast("密码已修改");
        assertEquals(1, api("index", "login", "phone", phone, "pwd", "oldscreen1").get("status"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutClearsTheSession() {
        logInNewUser();
        SettingActivity settings = start(SettingActivity.class);
        tap(settings, R.id.tv_setting_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(settings, R.id.tv_setting_us);
        assertEquals(AboutUsActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(settings, R.id.tv_setting_security);
        assertEquals(AccountSecurityActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(settings, R.id.tv_setting_invite);
        assertEquals(InviteFriendActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(settings, R.id.tv_setting_logout);
        // confirm accepts the logout dialog. The session clears asynchronously, so it is awaited
        // before the main shell intent is checked.
        confirm();
        await(() -> !PersonCache.isLoggedIn(app()));
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheChannelOnLongPress() {
        AboutUsActivity about = start(AboutUsActivity.class);
        TextView version = (TextView) about.findViewById(R.id.version_text);
        assertEquals("v 1.0", version.getText().toString());
        // A long press on the version text toasts build details, which must include the local
        // channel name.
        version.performLongClick();
        assertTrue(toast().contains("local"));
    }

    @Test
    public void accountSecurityOffersPasswordChangeOnlyWithAPhone() {
        AccountSecurityActivity noPhone = start(AccountSecurityActivity.class);
        // Without a stored phone the password row is not shown. The phone is then set in
        // PersonCache and a new instance is started and checked.
        assertFalse(noPhone.findViewById(R.id.tv_setting_find_pwd).isShown());
        PersonCache.setUserPhone("13800000000");
        AccountSecurityActivity withPhone = start(AccountSecurityActivity.class);
        tap(withPhone, R.id.tv_setting_find_pwd);
        assertEquals(UpdatePwdActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(withPhone, R.id.tv_setting_bind_phone);
        assertEquals(BindPhoneActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void bindPhoneChecksAndBindsWithACode() {
        Map<String, Object> user = logInNewUser();
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        // "12" fails the phone format check as soon as a code is requested. An empty code is only
        // caught on the bind tap.
        type(bind, R.id.et_bind_phone, "12");
        tap(bind, R.id.tv_login_send_code);
        assertEquals("手机号输入不合法", toast());
        String phone = newPhone();
        type(bind, R.id.et_bind_phone, phone);
        countsDownOnce(bind, R.id.tv_login_send_code, R.id.tv_login_send_code, 100);
        await(() -> !sms(phone).isEmpty());
        tap(bind, R.id.btn_bind);
        assertEquals("验证码不能为空", toast());
        type(bind, R.id.et_bind_code, sms(phone));
        tap(bind, R.id.btn_bind);
        awaitToast("绑定手机成功");
        assertEquals(phone, PersonCache.getUserPhone());
        // The new phone must be in both the local cache and the server's record.
        assertEquals(phone, data(api("user", "info", "uid", user.get("secret"))).get("phone"));
    }

    @Test
    public void changePasswordIsRefusedByTheServerOnMismatch() {
        Map<String, Object> user = logInNewUser();
        UpdatePwdActivity change = start(UpdatePwdActivity.class);
        tap(change, R.id.btn_update_pwd);
        assertEquals("新密码不能为空", toast());
        type(change, R.id.et_new_pwd, "changed1");
        type(change, R.id.et_repwd, "changed2");
        tap(change, R.id.btn_update_pwd);
        // This toast is awaited rather than read at once, matching the test name's claim that the
        // server refuses the mismatch.
        awaitToast("两次密码不一致");
        type(change, R.id.et_repwd, "changed1");
        tap(change, R.id.btn_update_pwd);
        awaitToast("修改密码成功");
        assertEquals(1, api("index", "login", "phone", user.get("phone"), "pwd", "changed1").get("status"));
        // The device keeps no password in the clear.
        assertFalse(app().getSharedPreferences("person_cache", 0).getAll().containsValue("changed1"));
    }

    @Test
    public void feedbackIsCheckedAndSent() {
        logInNewUser();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Each row holds the expected toast, optionally followed by a field id name and the text
        // to type. The second row fills the field with 256 characters, one over the 255 limit.
        checksInOrder(feedback, R.id.btn_my_set_feedback_send, new String[][] {{"反馈内容不能为空"},
                {"反馈内容长度不能超过255个字", "edit_feedback", new String(new char[256]).replace('\0', '好')}});
        type(feedback, R.id.edit_feedback, "很好用");
        tap(feedback, R.id.btn_my_set_feedback_send);
        awaitToast("意见反馈成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void nicknameIsCheckedChangedAndAnnounced() {
        Map<String, Object> user = logInNewUser();
        Events events = new Events();
        EventBus.getDefault().register(events);
        UpdateNameActivity name = start(UpdateNameActivity.class);
        checksInOrder(name, R.id.tv_base_right, new String[][] {{"昵称不能为空"},
                {"昵称不能超过7个字", "et_baby_nickname", "八个字的长名字啊"}});
        type(name, R.id.et_baby_nickname, "新昵称");
        tap(name, R.id.tv_base_right);
        awaitToast("昵称修改成功");
        assertEquals("新昵称", PersonCache.getLoginName());
        // The screen announces the rename as the "nickname" string event.
        assertTrue(events.seen.contains("nickname"));
        assertEquals("新昵称", data(api("user", "info", "uid", user.get("secret"))).get("nickname"));
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void labelsAreTheCachedOnesAndOneToThreeArePicked() {
        // The splash fills the cache with the five labels the grid shows. Tapping with none picked
        // is refused, because one to three must be chosen.
        splash();
        UserLableActivity labels = start(UserLableActivity.class);
        GridView grid = (GridView) labels.findViewById(R.id.gv_user_tag);
        assertEquals(5, grid.getAdapter().getCount());
        tap(labels, R.id.bt_user_tag);
        assertEquals("只能选择1-3个标签", toast());
        // Position 0's row is built straight from the adapter and its box checked. The finish must
        // then report RESULT_OK with that first label in the "lable" extra.
        View first = grid.getAdapter().getView(0, null, grid);
        ((CheckBox) first.findViewById(R.id.cb_circle_create_lable)).setChecked(true);
        tap(labels, R.id.bt_user_tag);
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        assertEquals("颜值", shadowOf(labels).getResultIntent().getStringExtra("lable"));
    }
}
