package com.braravex.footballbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravex.footballbaby.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;

/**
 * The host of the app: starts the launcher screen under Robolectric, follows the screens the app
 * opens, applies the user's input (-Dinput=page:ID:N,tap:ID), then prints the screen's visible
 * texts and saves its picture to target/screen.png. The app's stored settings are kept in
 * target/device between runs, as a device keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final String PREFS = "person_cache";
    private final File device = new File("target/device/" + PREFS + ".properties");
    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        waitForServer();
        restorePrefs();
        Activity screen = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        String input = System.getProperty("input", "");
        for (String action : input.isEmpty() ? new String[0] : input.split(",")) {
            String[] a = action.split(":");
            View view = screen.findViewById(R.id.class.getField(a[1]).getInt(null));
            if (a[0].equals("page")) {
                ((ViewPager) view).setCurrentItem(Integer.parseInt(a[2]));
            } else {
                view.performClick();
            }
            screen = follow(screen);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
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

    /** Idles the app until it stops opening screens; answers the screen in front. */
    private Activity follow(Activity screen) {
        // It idles without pause: the HTTP client's answers reach the main thread through a weakly
        // held handler, which a garbage collection can drop while they wait.
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000; ) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.yield();
                continue;
            }
            quietSince = System.currentTimeMillis();
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return screen;
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void savePicture(View root) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
