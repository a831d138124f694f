/*
 * Exercises the tab pages of MainActivity against data created through the test api. Each test
 * seeds users, posts, plays or comments, opens the shell, waits for the tab's list to show them,
 * taps an entry and checks the next intent. It then seeds more than one page and checks that
 * refresh and next-page loading add rows. firstPage finds a tab's pager fragment by its tab tag
 * and returns the view of the pager's first page. It returns null while the fragment, its view or
 * its pages are not there yet, which is why tests only call it inside await. The counts waited for
 * assume a first page of ten rows.
 */
package com.braravex.footballbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.activity.PlayDetailActivity;
import com.braravex.footballbaby.ui.activity.PraiseActivity;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.ui.suarez.BaseViewPagerFragment;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The shell's tabs: baby, heart, play and messages. */
public class TabsTest extends AppTest {

    /** The view of the first page of a tab's pager. */
    private static View firstPage(MainActivity main, String tab) {
        // Tab fragments are found by tag, and the tag is the tab's label text, as the callers pass
        // it.
        BaseViewPagerFragment home = (BaseViewPagerFragment) main.getSupportFragmentManager().findFragmentByTag(tab);
        // Returning null instead of failing lets await keep polling until the fragment has a view.
        if (home == null || home.getView() == null) {
            return null;
        }
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.getView().findViewById(R.id.pager);
        android.support.v4.app.FragmentStatePagerAdapter pages = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        // An adapter with no pages means the tab's labels are not loaded yet, so null is returned
        // again.
        return pages.getCount() == 0 ? null : pages.getItem(0).getView();
    }

    @Test
    public void heartTabListsThePostsOfEachLabel() {
        Map<String, Object> author = newUser();
        // nanoTime makes the title unique on a server shared across runs, so shows cannot match an
        // older post.
        String title = "球赛帖" + System.nanoTime();
        // Two posts go in under labels 1 and 2. The first page of the heart tab must show the
        // label-1 post and not the label-2 one.
        ok(api("information", "send", "uid", author.get("secret"), "title", title, "content", "正文", "tag", "1", "type", 1));
        ok(api("information", "send", "uid", author.get("secret"), "title", "别的" + title, "content", "正文", "tag", "2", "type", 1));
        // Runs the splash first, which StartTest shows fills the label cache.
        splash();
        MainActivity main = start(MainActivity.class);
        await(() -> firstPage(main, "心跳") != null && shows(firstPage(main, "心跳"), title));
        assertFalse(shows(firstPage(main, "心跳"), "别的" + title));

        // A tap on the invite row beside its pictures opens no post.
        android.widget.ListView rows = ((PullToRefreshListView) firstPage(main, "心跳").findViewById(R.id.gv_baby_info_consult)).getRefreshableView();
        // The loop looks for the first laid-out row that holds iv_i_f_head, the invite row. It has
        // no bound, so if no row has that view, getChildAt runs past the end and the test stops
        // with an exception.
        View invite = null;
        for (int i = 0; invite == null; i++) {
            invite = rows.getChildAt(i).findViewById(R.id.iv_i_f_head) != null ? rows.getChildAt(i) : null;
        }
        // Down and up are sent at x=2, two pixels below the row's top, so the touch lands on the
        // row beside its pictures. They are 50 ms apart, so the pair reads as a tap.
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 2, invite.getTop() + 2, 0));
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 2, invite.getTop() + 2, 0));
        // Idling the main looper for 500 ms lets any click handling the list posted run before the
        // test checks that no activity was started.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity() == null);
    }

    @Test
    public void babyTabListsTheUsersOfEachChannelAndOpensOne() {
        Map<String, Object> baby = newUser();
        // Tag 1 puts the new user in the channel shown on the baby tab's first page.
        ok(api("user", "updateUserInfo", "uid", baby.get("secret"), "tag", "1"));
        splash();
        MainActivity main = start(MainActivity.class);
        // Index 0 is the baby tab.
        main.mTabHost.setCurrentTab(0);
        await(() -> firstPage(main, "宝贝") != null && shows(firstPage(main, "宝贝"), (String) baby.get("nickname")));
        GridView cards = ((PullToRefreshGridView) firstPage(main, "宝贝").findViewById(R.id.gv_baby_info)).getRefreshableView();
        // Clicking position 0 must open the user seeded above, so that user has to head the grid.
        cards.performItemClick(null, 0, 0);
        assertEquals(baby.get("uid"), nextIntent().getIntExtra("uid", 0));

        // Ten more tag-1 users make more than one page. After a refresh the grid must hold exactly
        // ten.
        for (int i = 0; i < 10; i++) {
            ok(api("user", "updateUserInfo", "uid", newUser().get("secret"), "tag", "1"));
        }
        PullToRefreshGridView pull = (PullToRefreshGridView) firstPage(main, "宝贝").findViewById(R.id.gv_baby_info);
        refreshIsHeard(pull);
        await(() -> cards.getAdapter().getCount() == 10);
        // The expected total is ten plus the size of page 2 as the server itself returns it, so
        // the check holds however many tag-1 users earlier runs left.
        nextPageComesOnce(pull, 10 + ((List<?>) ok(api("user", "userList", "page", 2, "tag", "1"))).size());
    }

    @Test
    public void playTabShowsPlaysOpensOneAndDropsItWhenDeleted() {
        Map<String, Object> author = newUser();
        // The server's id for the new play is kept so the wait below can tell when that play heads
        // the grid.
        int id = (Integer) data(api("merge", "send", "uid", author.get("secret"), "photo", "AAAA")).get("id");
        MainActivity main = start(MainActivity.class);
        // Index 3 is the play tab.
        main.mTabHost.setCurrentTab(3);
        await(() -> main.findViewById(R.id.gv_baby_play) != null);
        PullToRefreshGridView wall = (PullToRefreshGridView) main.findViewById(R.id.gv_baby_play);
        GridView grid = wall.getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && ((Play) grid.getAdapter().getItem(0)).id == id);
        int shown = grid.getAdapter().getCount();
        grid.performItemClick(null, 0, 0);
        Intent detail = nextIntent();
        assertEquals(PlayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("id", 0));
        // A Play with id -1 is posted on the EventBus. The count is checked right away, and the
        // grid must have shrunk by one entry.
        Play deleted = new Play();
        deleted.id = -1;
        EventBus.getDefault().post(deleted);
        assertEquals(shown - 1, grid.getAdapter().getCount());

        // Eleven newer plays fill the first page with ten plays whose ids are above id and leave
        // more for page 2.
        for (int i = 0; i < 11; i++) {
            ok(api("merge", "send", "uid", author.get("secret"), "photo", "AAAA"));
        }
        pull(wall, false);
        await(() -> grid.getAdapter().getCount() == 10 && ((Play) grid.getAdapter().getItem(0)).id > id);
        nextPageComesOnce(wall, 10 + ((List<?>) ok(api("merge", "index", "page", 2))).size());
    }

    @Test
    public void messagesTabAsksForLoginThenListsMessagesAndPraises() {
        MainActivity loggedOut = start(MainActivity.class);
        // Index 4 is the messages tab. With no session, selecting it opens the login screen.
        loggedOut.mTabHost.setCurrentTab(4);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        Map<String, Object> me = logInNewUser();
        Map<String, Object> other = newUser();
        ok(api("user", "comment", "uid", other.get("secret"), "destID", me.get("uid"), "content", "你好呀"));
        int mine = (Integer) data(api("user", "comment", "uid", me.get("secret"), "destID", other.get("uid"), "content", "加油")).get("id");
        ok(api("Information", "addCommentPraise", "uid", other.get("secret"), "id", mine));
        MainActivity main = start(MainActivity.class);
        main.mTabHost.setCurrentTab(4);
        await(() -> shows(main, "你好呀"));
        TextView praises = (TextView) main.findViewById(R.id.tv_msg_praise_point);
        assertEquals(View.VISIBLE, praises.getVisibility());
        main.findViewById(R.id.rl_msg_item_praise).performClick();
        assertEquals(PraiseActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Opening the praise list zeroes the unread praise count in PersonCache and hides the
        // praise point.
        assertEquals(0, PersonCache.getUnReadPraisePoint());
        assertTrue(praises.getVisibility() != View.VISIBLE);

        // Ten more messages push the list past one page. The newest, 留言9, must show after a
        // refresh.
        for (int i = 0; i < 10; i++) {
            ok(api("user", "comment", "uid", other.get("secret"), "destID", me.get("uid"), "content", "留言" + i));
        }
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_listview);
        pull(pull, false);
        await(() -> shows(main, "留言9"));
        nextPageComesOnce(pull, 12);
    }
}
