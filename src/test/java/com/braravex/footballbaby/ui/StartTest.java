/*
 * Drives the launch flow under Robolectric: each test starts the splash or the guide screen
 * through the shared test base, then reads the next started intent and the process-wide
 * PersonCache and GiftPager state to see where the app went and what it loaded. The splash's
 * choice between the guide and the main shell follows the guide flag kept in PersonCache. The last
 * test shows the guide's start button setting that flag.
 */
package com.braravex.footballbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.activity.GuideActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.GiftPager;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;

import java.util.Map;

/** The splash and the guide. */
public class StartTest extends AppTest {

    @Test
    public void splashLoadsSettingsAndOpensGuideOnFirstStart() {
        // No guide flag is set here, so the splash routes to the guide. The label and gift asserts
        // run right after start with no await, so the loading they check has to be finished by the
        // time start returns.
        start(StartActivity.class);
        Intent next = nextIntent();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PersonCache.getUserBabyLabel().contains("颜值"));
        assertEquals(5, GiftPager.getInstance().getGifts().size());
    }

    @Test
    public void splashOpensMainOnceGuideWasPassedEvenWhenInitFails() {
        // The flag is set first and the active network is removed, so the splash's own
        // initialisation cannot complete, yet the route must still be the main shell.
        PersonCache.setGuideNews(true);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        start(StartActivity.class);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void splashRefreshesTheLoggedInUser() {
        // The name is changed on the server without the app knowing, so only a refresh made by the
        // splash can bring it into PersonCache.
        Map<String, Object> user = logInNewUser();
        api("user", "updateNickname", "uid", user.get("secret"), "nickname", "新名字");
        start(StartActivity.class);
        // This is polled with await because the refreshed name arrives after start returns rather
        // than during it.
        await(() -> "新名字".equals(PersonCache.getLoginName()));
    }

    @Test
    public void guideStartButtonOnlyOnLastPageOpensMain() {
        GuideActivity guide = start(GuideActivity.class);
        View button = guide.findViewById(R.id.tv_start);
        // The button starts hidden. Index 3 is the page this test expects to be the last one,
        // where the button turns visible.
        assertEquals(View.GONE, button.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The click records that the guide was passed, which is the flag the second test sets by
        // hand to reach the main shell.
        assertTrue(PersonCache.isGuideNews(app()));
    }
}
