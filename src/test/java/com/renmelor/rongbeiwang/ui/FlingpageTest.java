/*
 * Tests the project detail screen on data from the local server, reached through openProject with
 * a project id and an online time; CalculatorTest uses openProject too. Pages are turned by drags
 * on the two-page pager, section tabs swap the fragment's text, and the history tab loads ten rows
 * a page with a footer for more. Other tests check how the status button's label and target follow
 * the project's state, the user's log-on and account opening, and how the screen copes with a
 * reply that carries no detail.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project detail: its two pages, section and history tabs, the calculator and the status button. */
public class FlingpageTest extends ServerTest {

    static FlingpageActivity openProject(String pid, String onlineTime) throws Exception {
        final FlingpageActivity a = open(FlingpageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FlingpageActivity.class).putExtra("pid", pid).putExtra("online_time", onlineTime));
        // The test treats the visible status button as the sign that the detail has loaded.
        await(() -> a.detailsButton.getVisibility() == View.VISIBLE);
        return a;
    }

    static String button(FlingpageActivity a) {
        return a.detailsButton.getText().toString();
    }

    @Test
    public void pagesThroughSectionsAndInvestmentHistory() throws Exception {
        final FlingpageActivity a = openProject("101", "");
        assertEquals("新手专享101期", text(a, R.id.texMenuTitle));
        assertEquals("12%", text(a.pageUpView, R.id.textDetailRate));
        await(() -> a.findViewById(R.id.textDetFrag) != null);
        assertEquals("项目介绍", text(a, R.id.textDetFrag));
        assertEquals(2, ((ListView) a.findViewById(R.id.lisDetItemFrag)).getCount());

        // A drag from 600 to 100 turns to the lower page; the reverse drag further down turns back
        // to page 0.
        drag(a.pager, 600, 100);
        await(() -> a.pager.getCurrentPage() == 1);
        RadioGroup tabs = (RadioGroup) a.pageDownView.findViewById(R.id.rgDetaile);
        assertEquals(3, tabs.getChildCount());
        ((RadioButton) tabs.getChildAt(1)).performClick();
        await(() -> "风控措施".equals(text(a, R.id.textDetFrag)));

        ((RadioButton) tabs.getChildAt(2)).performClick();
        // The first history page holds 10 rows; the footer button fetches the next, bringing 12,
        // and with all 12 shown the footer is gone.
        await(() -> a.findViewById(R.id.lisPInvest) != null && rows(a) == 10);
        assertEquals("138****0001", text(a, R.id.texDetailXian));
        assertEquals("...", text(a, R.id.texDetailGuan));
        assertEquals("150****6666", text(a, R.id.texDetailGao));
        a.findViewById(R.id.butItemFoot).performClick();
        await(() -> rows(a) == 12);
        assertEquals(null, a.findViewById(R.id.butItemFoot));
        // the history's view made again on the same fragment starts over from page 1
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment history = fm.findFragmentById(R.id.fraDetails);
        // Detaching and attaching the fragment destroys and recreates its view, each step executed
        // at once so the next await sees it.
        fm.beginTransaction().detach(history).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(history).commit();
        fm.executePendingTransactions();
        await(() -> rows(a) == 10);
        drag(a.pager, 100, 600);
        await(() -> a.pager.getCurrentPage() == 0);

        a.findViewById(R.id.imgFlingCalculator).performClick();
        Intent calculator = shadowOf(a).getNextStartedActivity();
        assertEquals("101", ((com.renmelor.rongbeiwang.model.ProjectDetail) calculator.getSerializableExtra("project")).getPid());
    }

    private static int rows(FlingpageActivity a) {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so counting the
        // wrapped one leaves out header and footer rows; -1 tells a list without an adapter apart
        // from an empty one.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.lisPInvest)).getRefreshableView();
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void statusButtonFollowsProjectAndUser() throws Exception {
        FlingpageActivity a = openProject("101", "");
        // Logged out, the button offers log-on and starts the log-on screen.
        assertEquals("立即登录", button(a));
        a.detailsButton.performClick();
        assertEquals(LogonAndSignAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        logOn();
        a = openProject("101", "");
        assertEquals("立即投资", button(a));
        a.detailsButton.performClick();
        Intent invest = shadowOf(a).getNextStartedActivity();
        assertEquals(InvestmentAct.class.getName(), invest.getComponent().getClassName());
        assertEquals("101", invest.getStringExtra("pid"));

        String tomorrow = LocalDate.now().plusDays(1).toString();
        // An online time of tomorrow at 10:00 puts tomorrow's date into the label.
        a = openProject("104", tomorrow + " 10:00");
        assertEquals(tomorrow + "上线", button(a));
        // For the full project 103 and the repaid project 105, tapping the button finishes the
        // detail screen.
        for (String[] finished : new String[][] { { "103", "投资已满额" }, { "105", "还款已完成" } }) {
            a = openProject(finished[0], "");
            assertEquals(finished[1], button(a));
            a.detailsButton.performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void detailWithoutDataOffersRetryAndClosingUnregisters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlingpageActivity.class);
        // pid 999 is not on the server, so no real detail follows the reply handed in here
        ActivityController<FlingpageActivity> c = Robolectric.buildActivity(FlingpageActivity.class,
                intent.putExtra("pid", "999")).setup();
        final FlingpageActivity a = c.get();
        // The reply has a success code but no data, which is enough to reach the retry view and
        // close the loading dialog.
        a.showProjectDetail("{\"code\":1,\"msg\":\"success\"}");
        await(() -> a.wifiView.getVisibility() == View.VISIBLE && !a.loadingDialog.isShowing());
        // Destroying the activity must unregister its receiver for DETAILS_ACTION, leaving no
        // receiver for that intent.
        c.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(FlingpageActivity.DETAILS_ACTION)).isEmpty());
    }

    @Test
    public void opensEscrowAccountAndRefreshesItsStatus() throws Exception {
        logOn();
        // These stored values switch to a second user whose fourth value is 0, which makes the
        // button offer account opening.
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_1", "13800000002");
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_3", "10002");
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_4", 0);
        final FlingpageActivity a = openProject("101", "");
        assertEquals("立即开户", button(a));
        a.detailsButton.performClick();
        Intent page = awaitStarted(a);
        assertEquals(WebViewWinAct.class.getName(), page.getComponent().getClassName());
        // the payment service's page, confirmed as the user would
        assertTrue(PayService.confirm(page.getStringExtra("url"), "").contains("开户成功"));
        WebViewWinAct web = open(WebViewWinAct.class, page);
        web.findViewById(R.id.closeWebView).performClick();
        // Closing the web page returns its result to the detail screen, which turns the button to
        // investing and the stored fourth value to 1.
        shadowOf(a).receiveResult(page, shadowOf(web).getResultCode(), null);
        await(() -> "立即投资".equals(button(a)));
        assertEquals(1, SPUtils.get(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_4", 0));
    }
}
