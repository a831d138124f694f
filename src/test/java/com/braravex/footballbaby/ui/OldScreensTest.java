/*
 * Covers the older screens still in the build. The old start screen's buttons toast or open
 * MainActivity and the community home. The community home builds a row of eleven title tabs and
 * fills a pull-to-refresh list whose rows open a detail screen. In the square screen, tapping a
 * tab turns its pager to the matching page and shows a toast.
 */
package com.braravex.footballbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.StartActivity;
import com.braravex.footballbaby.ui.activity.HomeActivity;
import com.braravex.footballbaby.ui.activity.HomeDetailActivity;
import com.braravex.footballbaby.ui.activity.SquareActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.ui.widget.view.TabsView;

import org.junit.Test;

/** The older screens that stay in the build: the old start, community home and square. */
public class OldScreensTest extends AppTest {

    @Test
    public void oldStartOpensMainOrCommunityHome() {
        StartActivity start = start(StartActivity.class);
        start.findViewById(R.id.bt_login).performClick();
        // The login button is only expected to show a toast, not to start any screen.
        assertEquals("登陆", toast());
        start.findViewById(R.id.tv_login_start_trip).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        start.findViewById(R.id.tv_login_man).performClick();
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void communityHomeShowsItsTabsAndRowsOpenDetail() {
        HomeActivity home = start(HomeActivity.class);
        // The tab views are the children of the first child of the scrolling title container.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sc_home_titles)).getChildAt(0);
        assertEquals(11, tabs.getChildCount());
        // The list appears only after loading, so the test waits for it.
        await(() -> home.findViewById(R.id.pull_refresh_listview) != null);
        ListView rows = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // The test expects five rows once one extra adapter entry is set aside, and it clicks
        // position 1.
        assertEquals(5, rows.getAdapter().getCount() - 1);
        rows.performItemClick(null, 1, 1);
        assertEquals(HomeDetailActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void squareTabTurnsItsPager() {
        SquareActivity square = start(SquareActivity.class);
        TabsView tabs = (TabsView) square.findViewById(R.id.tabsView);
        // Each tab's underline is as wide as its title.
        assertTrue(tabs.getLayout().getChildAt(0).findViewById(R.id.line).getLayoutParams().width > 0);
        // Tapping the fourth tab is expected to move the pager to page 3 and show a toast built
        // from the index and the tab's title.
        tabs.getLayout().getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) square.findViewById(R.id.vp_home)).getCurrentItem());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("---->3-->小清新"));
    }
}
