/*
 * Checks the home tab against the local server's projects and banners: the card of project 101
 * with its rate, term, label and progress, the banner carousel, and the links from the card and
 * the notice icon. Other tests show the first-phone dialog when a stored flag asks for it, an
 * empty project list, and recovery from a stopped server through the retry button.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.view.FirstPhoneDialog;
import com.renmelor.rongbeiwang.view.ProgressCircle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the current project's card, the banner carousel, the notice icon and the first-phone dialog. */
public class HomePageTest extends ServerTest {

    @Test
    public void homeShowsCurrentProjectAndBanners() throws Exception {
        final HomePageAct home = open(HomePageAct.class);
        await(() -> text(home, R.id.textHomeName).length() > 0);
        assertEquals("新手专享101期", text(home, R.id.textHomeName));
        assertEquals("12", text(home, R.id.texHomeR));
        // The extra rate appears beside the base rate with its own plus sign.
        assertEquals("+1%", text(home, R.id.texHomeAddR));
        assertEquals("1个月", text(home, R.id.textHomeData));
        assertEquals("新手", text(home, R.id.textHomeHint));
        final ProgressCircle circle = (ProgressCircle) home.findViewById(R.id.proHomePager);
        // The circle may reach 25 only after the card's text is set, so it gets its own wait.
        await(() -> circle.getProgress() == 25);

        await(() -> home.findViewById(R.id.viewPager) != null
                && ((ViewPager) home.findViewById(R.id.viewPager)).getChildCount() > 0);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first of the three banner pages opens the web view with banner 1's page.
        pager.getChildAt(0).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").endsWith("/page/banner?id=1"));

        home.findViewById(R.id.butHomepage).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(FlingpageActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("pid"));
        home.findViewById(R.id.imgMenuMessage).performClick();
        assertEquals("公告", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void firstPhoneDialogShowsWhenFlaggedAndCloses() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "Isphonefirst", "1");
        open(HomePageAct.class);
        Dialog first = null;
        // Of all dialogs shown, the last FirstPhoneDialog is kept; if none was shown, first stays
        // null and first.isShowing() throws a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            first = d instanceof FirstPhoneDialog ? d : first;
        }
        assertTrue(first.isShowing());
        first.findViewById(R.id.butIsFirstPhone).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void emptyProjectListLeavesTheCardEmpty() throws Exception {
        // With no projects the screen shows the end-of-list toast and leaves the name blank.
        server.clearProjects();
        HomePageAct home = open(HomePageAct.class);
        awaitToast("到底啦！项目已经全部加载~~");
        assertEquals("", text(home, R.id.textHomeName));
    }

    @Test
    public void networkFailureShowsRetryViewAndRetryReloads() throws Exception {
        // The port is kept so the new server below listens at the same address the app calls.
        int port = server.getPort();
        server.stop();
        final HomePageAct home = open(HomePageAct.class);
        awaitToast(home.getString(R.string.network_error));
        assertEquals(View.VISIBLE, home.findViewById(R.id.homePageWifi).getVisibility());
        // With no project loaded, the card button starts nothing.
        home.findViewById(R.id.butHomepage).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        server = LocalServer.start(port);
        home.findViewById(R.id.butTryAgain).performClick();
        // The retry button reloads, hiding the retry view and filling the card again.
        await(() -> home.findViewById(R.id.homePageWifi).getVisibility() == View.GONE);
        assertEquals("新手专享101期", text(home, R.id.textHomeName));
    }
}
