package com.braravex.footballbaby;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.braravex.footballbaby.utils.PersonCache;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Base of the tests: the app under Robolectric against the API server's stand-in the build started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final Random random = new Random();

    @BeforeClass
    public static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        fail("the API server did not start");
    }

    /** Each test starts as a fresh run of the app would: no tap was made a moment ago. */
    @Before
    public void forgetTheLastTap() throws ReflectiveOperationException {
        java.lang.reflect.Field lastTap = com.braravex.footballbaby.utils.UiHelper.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the app until the condition holds, for ten seconds at most. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.yield();
        }
        fail("timed out");
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Waits for the screen the app opens next and starts it. */
    protected Activity next() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        try {
            return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class), started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent of the screen the app opens next, without starting it. */
    protected Intent nextIntent() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Drags the list by a finger's long pull: up from its bottom (the next page) or down from its
     * top (a refresh). The screen hears of it at once; its answer waits for the next idle.
     */
    protected static void pull(com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase<?> pull, boolean up) {
        int x = pull.getWidth() / 2, y = up ? pull.getHeight() - 10 : 10, way = up ? -1 : 1;
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, y + way * 100, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x, y + way * 300, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, x, y + way * 300, 0));
    }

    /** Pulls the list down: the refresh empties it at once, and the list hears of that before its answer comes. */
    protected static void refreshIsHeard(com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase<?> pull) {
        pull(pull, false);
        android.widget.AbsListView list = pull.getRefreshableView();
        org.junit.Assert.assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /** A slow finger drag up the list to its end: the scroll comes to rest on the last row. */
    protected static void scrollToEnd(com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase<?> pull) {
        android.widget.AbsListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            int moved = Math.min(step, 10) * 20;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, step * 100, android.view.MotionEvent.ACTION_MOVE, x, y - moved, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2100, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /**
     * Scrolls the list to its end and pulls it up before the next page came: the next page is
     * asked for once, so the list grows to the count and no further.
     */
    protected void nextPageComesOnce(com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase<?> pull, int count) {
        scrollToEnd(pull);
        pull(pull, true);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        await(() -> pull.getRefreshableView().getAdapter().getCount() >= count);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        org.junit.Assert.assertEquals(count, pull.getRefreshableView().getAdapter().getCount());
    }

    /**
     * Taps a send-code button twice at once: one countdown runs, so two and a half seconds on it
     * shows two seconds gone from its start.
     */
    protected static void countsDownOnce(Activity screen, int button, int label, int from) {
        tap(screen, button);
        tap(screen, button);
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        org.junit.Assert.assertEquals("倒计时" + (from - 2) + "秒", text(screen, label));
    }

    /** Runs the splash, which stores the server's public settings, as every start does. */
    protected void splash() {
        start(com.braravex.footballbaby.ui.StartActivity.class);
        nextIntent();
    }

    /** Whether a shown text view under the root reads the text. */
    protected static boolean shows(android.view.View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static String text(Activity screen, int view) {
        return ((android.widget.TextView) screen.findViewById(view)).getText().toString();
    }

    protected static void type(Activity screen, int field, String text) {
        ((android.widget.EditText) screen.findViewById(field)).setText(text);
    }

    protected static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
    }

    /**
     * Runs a form's input checks in their order: each step is the toast the button then gives,
     * after typing a text into a field named by its id, if the step names one.
     */
    protected static void checksInOrder(Activity screen, int button, String[][] steps) {
        for (String[] step : steps) {
            if (step.length > 1) {
                type(screen, screen.getResources().getIdentifier(step[1], "id", screen.getPackageName()), step[2]);
            }
            tap(screen, button);
            org.junit.Assert.assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Confirms the latest dialog with its positive button. */
    protected static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first page of gifts in the gift dialog the screen just opened, laid out. */
    protected static android.widget.GridView giftPage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        return (android.widget.GridView) ((android.support.v4.view.ViewPager) dialog.findViewById(R.id.vp_gift)).getChildAt(0);
    }

    /** Answers the picture request the screen made last (gallery or picker) with a new picture. */
    protected static void returnPicture(Activity screen) throws IOException {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture())));
    }

    /** A small JPEG picture in a new file, as the gallery or the camera gives one. */
    protected static java.io.File picture() throws IOException {
        java.io.File picture = java.io.File.createTempFile("picture", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        return picture;
    }

    /** Gives the account coins through a paid order, as a test may; keeps the balance on the device. */
    protected static void credit(Map<String, Object> user) {
        String tradeNo = (String) data(api("pay", "order", "uid", user.get("secret"), "product_id", 1)).get("trade_no");
        paid(tradeNo);
        PersonCache.setUserPrice((Integer) data(api("pay", "check", "uid", user.get("secret"), "trade_no", tradeNo)).get("price"));
    }

    /** Tells the server the order is paid, as the billing service does (its stand-in never pays). */
    protected static void paid(String tradeNo) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://api.service.example/pay/notify").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("trade_no=" + tradeNo).getBytes(StandardCharsets.UTF_8));
            }
            org.junit.Assert.assertEquals("SUCCESS", new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** Calls the API server directly (for a test's own setup); answers the envelope. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> api(String controller, String action, Object... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL("http://api.service.example/?c=" + controller + "&a=" + action)
                    .openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new ObjectMapper().readValue(in, Map.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer's data, failing on a failed call. */
    protected static Object ok(Map<String, Object> answer) {
        if (!Integer.valueOf(1).equals(answer.get("status"))) {
            throw new IllegalStateException(String.valueOf(answer.get("msg")));
        }
        return answer.get("data");
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> data(Map<String, Object> answer) {
        return (Map<String, Object>) ok(answer);
    }

    /** The code the server's stand-in "sent" to the phone, or "" before one is made. */
    protected static String sms(String phone) {
        try (InputStream in = new URL("http://api.service.example/sms?phone=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String newPhone() {
        return "13" + String.format("%09d", random.nextInt(1000000000));
    }

    /** A new account on the server: phone, password "secret1", its token (secret) and uid. */
    protected static Map<String, Object> newUser() {
        String phone = newPhone();
        api("index", "sendRegisterMsg", "phone", phone);
        Map<String, Object> user = data(api("index", "register", "phone", phone, "code", sms(phone), "pwd", "secret1"));
        user.put("pwd", "secret1");
        return user;
    }

    /** Keeps the account's session on the device, as the login screen does. */
    protected static Map<String, Object> logIn(Map<String, Object> user) {
        PersonCache.setLoginSecurity((String) user.get("secret"));
        PersonCache.setLogInId((Integer) user.get("uid"));
        PersonCache.setLoginName((String) user.get("nickname"));
        PersonCache.setLoggedIn(true);
        return user;
    }

    protected static Map<String, Object> logInNewUser() {
        return logIn(newUser());
    }
}
