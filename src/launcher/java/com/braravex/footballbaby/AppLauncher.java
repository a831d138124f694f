package com.braravex.footballbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braravex.footballbaby.ui.StartActivity;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.duanqu.qupai.sdk.android.QupaiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * The host of the app, the device's part and no more: starts the launcher screen under
 * Robolectric, opens the screens the app starts (and delivers their results on the way back),
 * as their launch modes ask, applies the user's input (-Dinput=, a comma list of page:ID:N,
 * tap:ID[:X:Y], tap:TEXT, drag:ID:X1:Y1:X2:Y2, type:ID:TEXT, item:ID:N, back, pick:FILE,
 * place:LAT:LNG:ADDRESS), prints the toasts and dialogs shown on the way, then the screen's
 * visible texts with their ids, and saves its picture (with an open dialog or popup and the last
 * step's toast) to target/screen.png. The app's stored settings are kept in target/device between runs,
 * as a device keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final String PREFS = "person_cache";
    private final File device = new File("target/device/" + PREFS + ".properties");
    private final Deque<Screen> screens = new ArrayDeque<>();
    private Application app;
    /** The last request the app made to another app of the device (gallery, camera, recorder...). */
    private ShadowActivity.IntentForResult asked;
    private Screen askedBy;
    private int toastsSeen, dialogsSeen, toastsBeforeLastStep;

    /** A screen the host opened, and the request code it was opened for (-1 for none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        waitForServer();
        restorePrefs();
        String input = System.getProperty("input", "");
        List<String> actions = new ArrayList<>();
        for (String action : input.isEmpty() ? new String[0] : input.split(",")) {
            if (action.startsWith("place:")) {
                String[] a = action.split(":", 4);
                DeviceGeocoder.setPlace(app, Double.parseDouble(a[1]), Double.parseDouble(a[2]), a[3]);
            } else {
                actions.add(action);
            }
        }
        screens.push(new Screen(Robolectric.buildActivity(StartActivity.class).setup(), -1));
        follow("start");
        for (String action : actions) {
            String[] a = action.split(":", 3);
            switch (a[0]) {
                case "page":
                    ((ViewPager) find(a[1])).setCurrentItem(Integer.parseInt(a[2]), false);
                    break;
                case "tap":
                    if (a.length > 2) {
                        float[] point = dp(a[2]);
                        touch(find(a[1]), point[0], point[1]);
                    } else if (id(a[1]) == 0) {
                        withText(a[1]).performClick();
                    } else {
                        find(a[1]).performClick();
                    }
                    break;
                case "drag":
                    float[] points = dp(a[2]);
                    finger(find(a[1]), points[0], points[1], points[2], points[3], 10);
                    break;
                case "type":
                    ((TextView) find(a[1])).setText(a.length > 2 ? a[2] : "");
                    break;
                case "item":
                    item(find(a[1]), Integer.parseInt(a[2]));
                    break;
                case "back":
                    back();
                    break;
                case "pick":
                    pick(new File(action.substring(5)));
                    break;
                default:
                    throw new IllegalArgumentException("unknown input: " + action);
            }
            follow(action);
        }
        Activity screen = screens.peek().activity();
        System.out.println("Screen: " + screen.getClass().getName());
        for (View root : roots()) {
            printTexts(root);
        }
        savePicture(screen.getWindow().getDecorView());
        savePrefs();
    }

    /** The build starts the API server's stand-in beside this JVM; its port opens shortly. */
    private static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the API server did not start");
    }

    /**
     * Idles the app until it stops opening and closing screens: opens the screens it starts, notes
     * what it asks of other apps, closes the screens that finish and hands their results back.
     */
    private void follow(String step) {
        System.out.println("> " + step);
        toastsBeforeLastStep = toastsSeen;
        // It idles without pause: the HTTP client's answers reach the main thread through a weakly
        // held handler, which a garbage collection can drop while they wait.
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000; ) {
            ShadowLooper.idleMainLooper();
            printNews();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                quietSince = System.currentTimeMillis();
                ShadowActivity.IntentForResult request = shadowOf(screens.peek().activity()).getNextStartedActivityForResult();
                open(next, request);
            } else if (closeFinished()) {
                quietSince = System.currentTimeMillis();
            } else {
                Thread.yield();
            }
        }
    }

    private void open(Intent next, ShadowActivity.IntentForResult request) {
        Class<? extends Activity> type = null;
        if (next.getComponent() != null) {
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        if (type == null) {
            asked = request;
            askedBy = screens.peek();
            System.out.println("  asks the device: " + next);
            return;
        }
        if (reuse(type, next)) {
            return;
        }
        Screen previous = screens.peek();
        previous.controller.pause();
        screens.push(new Screen(Robolectric.buildActivity(type, next).setup(), request == null ? -1 : request.requestCode));
        previous.controller.stop();
    }

    /**
     * As Android starts a screen of launch mode singleTask that runs (the screens above it close)
     * or of launch mode singleTop that is in front: that screen comes to the front and gets the
     * intent through onNewIntent. False when a new screen is to be built.
     */
    private boolean reuse(Class<? extends Activity> type, Intent next) {
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Screen running = null;
        for (Screen screen : screens) {
            if (screen.activity().getClass() == type && !screen.activity().isFinishing()) {
                running = screen;
                break;
            }
        }
        Screen front = screens.peek();
        if (running == null || !(mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_TOP && running == front)) {
            return false;
        }
        front.controller.pause();
        while (screens.peek() != running) {
            Screen above = screens.pop();
            if (above == front) {
                above.controller.stop();
            }
            above.controller.destroy();
        }
        if (running != front) {
            running.controller.restart();
        }
        running.controller.newIntent(next).resume();
        return true;
    }

    /** Closes the screens that finished; the one that comes to the front gets the result and resumes. */
    private boolean closeFinished() {
        boolean closed = false;
        for (Screen screen : new ArrayList<>(screens)) {
            if (!screen.activity().isFinishing() || screens.size() == 1) {
                continue;
            }
            boolean front = screen == screens.peek();
            screens.remove(screen);
            if (front) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
            if (front) {
                Screen back = screens.peek();
                back.controller.restart();
                if (screen.requestCode >= 0) {
                    shadowOf(back.activity()).callOnActivityResult(screen.requestCode,
                            shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
                }
                back.controller.resume();
            }
            closed = true;
        }
        return closed;
    }

    /** The toasts and dialogs that showed since the last look. */
    private void printNews() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("  toast: " + text(toasts.get(toastsSeen)));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            if (dialogs.get(dialogsSeen).isShowing()) {
                System.out.println("  dialog:");
                printTexts(dialogs.get(dialogsSeen).getWindow().getDecorView());
            }
        }
    }

    /** A text toast's words, which the host keeps instead of its view. */
    private static String text(Toast toast) {
        return ReflectionHelpers.getField(Shadow.extract(toast), "text");
    }

    /** The windows in front, the topmost first: a dialog, a popup, the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
                break;
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView().getRootView());
        }
        roots.add(screens.peek().activity().getWindow().getDecorView());
        return roots;
    }

    /** The id of this name: the app's, else Android's, else 0. */
    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** The view with this id in the window in front that has one. */
    private View find(String name) {
        int id = id(name);
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen in front");
    }

    /** The shown view that carries this text in the window in front that has one, or the view it lies in that takes taps. */
    private View withText(String text) {
        for (View root : roots()) {
            View view = withText(root, text);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + text + " on the screen in front");
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pixels from a colon list of dp. */
    private float[] dp(String list) {
        String[] values = list.split(":");
        float[] pixels = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            pixels[i] = Float.parseFloat(values[i]) * app.getResources().getDisplayMetrics().density;
        }
        return pixels;
    }

    /** A finger's tap at x, y (pixels) in the view; the time a tap takes then passes. */
    private static void touch(View view, float x, float y) {
        finger(view, x, y, x, y, 0);
    }

    /**
     * A finger in the view (pixels): down at x1, y1, the given moves 30 ms apart on the way to
     * x2, y2, up there; the time a tap takes then passes.
     */
    private static void finger(View view, float x1, float y1, float x2, float y2, int moves) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= moves; step++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / moves, y1 + (y2 - y1) * step / moves, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** A finger's tap on row n of a list (its header rows counted, as the list counts them). */
    private void item(View view, int n) {
        AdapterView<?> list = listIn(view);
        list.setSelection(n);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) {
            throw new IllegalArgumentException("the list shows no row " + n);
        }
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** The list that the view is, or that it holds (on the shown page of a pager). */
    private static AdapterView<?> listIn(View view) {
        if (view instanceof PullToRefreshBase) {
            return listIn(((PullToRefreshBase<?>) view).getRefreshableView());
        }
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            AdapterView<?> list = !(view instanceof ViewPager) || child.getLeft() == view.getScrollX() ? listIn(child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The back key, to the window in front. */
    private void back() {
        View front = roots().get(0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && front == popup.getContentView().getRootView()) {
            popup.dismiss();
            return;
        }
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            front.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Answers the app's last request to another app with this file, as that app would. */
    private void pick(File file) throws IOException {
        if (asked == null) {
            throw new IllegalStateException("the app asked for nothing");
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        Intent request = asked.intent;
        Intent result = new Intent();
        String action = String.valueOf(request.getAction());
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            // The camera writes its picture where it is told.
            File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            out.getParentFile().mkdirs();
            Files.copy(file.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result = null;
        } else if (action.equals("com.android.camera.action.CROP")) {
            // The crop answers the picture scaled to the size asked for.
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            int width = request.getIntExtra("outputX", picture.getWidth());
            int height = request.getIntExtra("outputY", picture.getHeight());
            result.putExtra("data", Bitmap.createScaledBitmap(picture, width, height, true));
        } else if (action.equals(QupaiService.ACTION_RECORD)) {
            // The recorder answers its draft: the video and a cover picture of it.
            File drafts = new File(app.getFilesDir(), "qupai");
            drafts.mkdirs();
            File video = new File(drafts, System.currentTimeMillis() + ".mp4");
            Files.copy(file.toPath(), video.toPath());
            File cover = new File(drafts, video.getName() + ".jpg");
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            try (FileOutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra("path", video.getPath()).putExtra("thumbnail", new String[] {cover.getPath()});
        } else {
            // The gallery and the file picker answer the file's address.
            result.setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        shadowOf(askedBy.activity()).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, result);
        asked = null;
    }

    /** The shown texts (hints of empty fields in ‹›) and the controls, each with its id. */
    private void printTexts(View view) {
        if (!view.isShown() || view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " [" + app.getResources().getResourceEntryName(view.getId()) + "]" : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + id);
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            System.out.println("  ‹" + ((EditText) view).getHint() + "›" + id);
        } else if (!id.isEmpty() && (view.isClickable() || view instanceof AdapterView || view instanceof ViewPager)) {
            System.out.println("  (" + view.getClass().getSimpleName() + ")" + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The screen, with an open dialog (centred, over a dimmed screen) or popup where it shows, and
     * the toast that the last step showed.
     */
    private void savePicture(View screen) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View root : roots()) {
            if (root == screen || root.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect place = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()),
                    params.x, params.y, place);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(place.left, place.top);
            root.draw(canvas);
            canvas.restore();
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        if (toasts.size() > toastsBeforeLastStep) {
            // The host keeps a text toast's words, not its view: it is drawn as the device draws one.
            Toast shown = toasts.get(toasts.size() - 1);
            TextView toast = new TextView(app);
            toast.setText(text(shown));
            toast.setTextColor(Color.WHITE);
            toast.setBackgroundColor(Color.DKGRAY);
            int padding = (int) (12 * app.getResources().getDisplayMetrics().density);
            toast.setPadding(padding, padding / 2, padding, padding / 2);
            toast.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            toast.layout(0, 0, toast.getMeasuredWidth(), toast.getMeasuredHeight());
            int gravity = shown.getGravity();
            int y = shown.getYOffset();
            if (gravity == 0) {
                // The app set no place: the device's own, which the host does not keep.
                android.content.res.Resources system = android.content.res.Resources.getSystem();
                gravity = system.getInteger(system.getIdentifier("config_toastDefaultGravity", "integer", "android"));
                y = system.getDimensionPixelSize(system.getIdentifier("toast_y_offset", "dimen", "android"));
            }
            Rect place = new Rect();
            Gravity.apply(gravity, toast.getWidth(), toast.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()),
                    shown.getXOffset(), y, place);
            canvas.translate(place.left, place.top);
            toast.draw(canvas);
        }
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getPath());
    }

    private void restorePrefs() throws Exception {
        if (!device.isFile()) {
            return;
        }
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(device)) {
            saved.load(in);
        }
        SharedPreferences.Editor editor = app.getSharedPreferences(PREFS, 0).edit();
        for (String key : saved.stringPropertyNames()) {
            String[] value = saved.getProperty(key).split(":", 2);
            switch (value[0]) {
                case "Boolean":
                    editor.putBoolean(key, Boolean.parseBoolean(value[1]));
                    break;
                case "Integer":
                    editor.putInt(key, Integer.parseInt(value[1]));
                    break;
                default:
                    editor.putString(key, value[1]);
                    break;
            }
        }
        editor.commit();
    }

    private void savePrefs() throws Exception {
        Properties saved = new Properties();
        for (Map.Entry<String, ?> e : app.getSharedPreferences(PREFS, 0).getAll().entrySet()) {
            if (e.getValue() != null) {
                saved.setProperty(e.getKey(), e.getValue().getClass().getSimpleName() + ":" + e.getValue());
            }
        }
        device.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(device)) {
            saved.store(out, "the app's stored settings");
        }
    }
}
