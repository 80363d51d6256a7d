/*
 * Checks the paged record screens against the local server. Each screen loads a first page into a
 * pull-to-refresh list. Pulling up asks for the next page until a toast says all data is loaded,
 * and pulling down reloads the first page. rows and awaitRows count only data rows, so the
 * expected numbers match the served records. Other tests cover the empty image, the retry view
 * after a network failure, investments by status with their detail and plan, expected income,
 * rewards and prizes.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.tools.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The paged record lists: funds, investments (with detail and plan), expected income, rewards, prizes. */
public class RecordListsTest extends ServerTest {

    /** Rows of the list inside the pull-to-refresh view, header and footer left out. */
    static int rows(Activity a, int id) {
        ListView list = ((PullToRefreshBase<ListView>) a.findViewById(id)).getRefreshableView();
        // The adapter's count includes header and footer views, so those are subtracted. A list
        // with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void awaitRows(final Activity a, final int id, final int n) throws Exception {
        await(() -> rows(a, id) == n);
    }

    @Test
    public void fundRecordsPageToTheEndAndReload() throws Exception {
        logOn();
        AccountListAct act = open(AccountListAct.class);
        // The first page holds 10 rows. One pull up adds the last 2, giving 12. A further pull
        // adds nothing and shows the all-loaded toast.
        awaitRows(act, R.id.lisHomepageList, 10);
        pull(act.findViewById(R.id.lisHomepageList), true);
        awaitRows(act, R.id.lisHomepageList, 12);
        pull(act.findViewById(R.id.lisHomepageList), true);
        awaitToast("数据已全部加载");
        assertEquals(12, rows(act, R.id.lisHomepageList));
        // Pulling down (false) reloads from the first page, so the list drops back to 10 rows
        // instead of growing.
        pull(act.findViewById(R.id.lisHomepageList), false);
        awaitRows(act, R.id.lisHomepageList, 10);
    }

    @Test
    public void emptyListsShowTheEmptyImage() throws Exception {
        logOn();
        // Overwrites a stored preference value after logging on; with it the server returns no
        // records, so each of the five screens shows its empty image.
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_3", "10002");
        final AccountListAct funds = open(AccountListAct.class);
        await(() -> funds.findViewById(R.id.imgWuJiLu).getVisibility() == View.VISIBLE);
        final BKListActivity prizes = open(BKListActivity.class);
        await(() -> prizes.findViewById(R.id.imgWuJiLu).getVisibility() == View.VISIBLE);
        final RewardListAct rewards = open(RewardListAct.class);
        await(() -> rewards.findViewById(R.id.imgRewardWuJiLu).getVisibility() == View.VISIBLE);
        final FutureActivity future = open(FutureActivity.class, new Intent().putExtra("expect_type", 1));
        await(() -> future.findViewById(R.id.imgFutureWuJiLu).getVisibility() == View.VISIBLE);
        final RecordActivity invest = open(RecordActivity.class);
        await(() -> invest.findViewById(R.id.imgWuJiLu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void networkFailureShowsRetryAndRetryLoads() throws Exception {
        logOn();
        int port = server.getPort();
        // The port is kept so that the restarted server answers at the same address the app
        // already uses.
        server.stop();
        final AccountListAct act = open(AccountListAct.class);
        await(() -> act.findViewById(R.id.homePageWifi).getVisibility() == View.VISIBLE);
        server = LocalServer.start(port);
        act.findViewById(R.id.butTryAgain).performClick();
        // Retry loads the first page again, and once its 10 rows arrive the retry view must be
        // gone.
        awaitRows(act, R.id.lisHomepageList, 10);
        assertEquals(View.GONE, act.findViewById(R.id.homePageWifi).getVisibility());
    }

    @Test
    public void investmentRecordsByStatusWithDetailAndPlan() throws Exception {
        logOn();
        RecordActivity act = open(RecordActivity.class);
        awaitRows(act, R.id.lisXiaoXiList, 2);
        ListView list = ((PullToRefreshBase<ListView>) act.findViewById(R.id.lisXiaoXiList)).getRefreshableView();
        assertEquals("个人消费贷103期", text(list.getAdapter().getView(1, null, list), R.id.textRecordName));
        pull(act.findViewById(R.id.lisXiaoXiList), true);
        awaitToast("数据已全部加载");
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(RecordDetailsAct.class.getName(), detail.getComponent().getClassName());
        RecordDetailsAct details = open(RecordDetailsAct.class, detail);
        // The detail screen shows the record's amount and a 4-row list. Clicking the image makes
        // that list's container visible, and clicking the project name starts the project with pid
        // 102.
        assertEquals("10000.00", text(details, R.id.textRecord1));
        assertEquals(4, ((ListView) details.findViewById(R.id.lisRecord7)).getAdapter().getCount());
        details.findViewById(R.id.imgRecord6).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.linRecord7).getVisibility());
        details.findViewById(R.id.textRecord5).performClick();
        assertEquals("102", shadowOf(details).getNextStartedActivity().getStringExtra("pid"));

        // The row's own button, not a row click, starts the repayment plan screen, and the plan
        // shows its total.
        list.getAdapter().getView(2, null, list).findViewById(R.id.butRecord).performClick();
        BackPlanAct plan = open(BackPlanAct.class, shadowOf(act).getNextStartedActivity());
        assertEquals("总计：\t10249.99", text(plan, R.id.textSum));

        // Each status radio button reloads the list filtered to one record and changes the title
        // to that status.
        act.findViewById(R.id.rabRecird2).performClick();
        awaitRows(act, R.id.lisXiaoXiList, 1);
        assertEquals("募集中", text(act, R.id.texMenuTitle));
        act.findViewById(R.id.rabRecird3).performClick();
        awaitRows(act, R.id.lisXiaoXiList, 1);
        assertEquals("已结束", text(act, R.id.texMenuTitle));
    }

    @Test
    public void expectedIncomePagesToTheEnd() throws Exception {
        logOn();
        FutureActivity act = open(FutureActivity.class, new Intent().putExtra("expect_type", 1));
        awaitRows(act, R.id.lisFutureList, 10);
        // The sum and its hint are joined so that one assertion checks both views.
        assertEquals("1891.66 待收收益", text(act, R.id.texFutureSum) + " " + text(act, R.id.texFutureHint));
        pull(act.findViewById(R.id.lisFutureList), true);
        // Expected income ends with a toast worded differently from the other lists, and its list
        // keeps its 10 rows.
        awaitToast("已加载全部");
        assertEquals(10, rows(act, R.id.lisFutureList));
    }

    @Test
    public void rewardsPageToTheEnd() throws Exception {
        logOn();
        // The reward total shown on screen is the one passed in this extra.
        RewardListAct act = open(RewardListAct.class, new Intent().putExtra("rewardSum", "88.00"));
        awaitRows(act, R.id.lisRewardList, 5);
        assertEquals("88.00", text(act, R.id.texRewardSum));
        pull(act.findViewById(R.id.lisRewardList), true);
        awaitToast("数据已全部加载");
    }

    @Test
    public void prizeRecordsPageToTheEnd() throws Exception {
        logOn();
        BKListActivity act = open(BKListActivity.class);
        awaitRows(act, R.id.lisHomepageList, 2);
        pull(act.findViewById(R.id.lisHomepageList), true);
        awaitToast("数据已全部加载");
        // Prizes fit on one page, so the pull only brings the toast and the list stays at 2 rows.
        assertEquals(2, rows(act, R.id.lisHomepageList));
    }
}
