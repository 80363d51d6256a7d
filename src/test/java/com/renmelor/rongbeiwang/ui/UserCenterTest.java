/*
 * Checks the user centre tab against the local server. When logged out it shows the log-on entry.
 * When logged on it waits for the account, checks the amounts, and checks that each of the nine
 * grid cells and the other rows start their screen. It also checks that the total-assets screen
 * shows its figures and opens its own screens. Further tests cover a user without an escrow
 * account, a network failure, the invite page request and a failed account check.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renmelor.AppConfig;
import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre tab and the total-assets screen it opens. */
public class UserCenterTest extends ServerTest {

    @Test
    public void loggedOutShowsTheLogOnEntry() throws Exception {
        UserCenterAct act = open(UserCenterAct.class);
        assertEquals(View.VISIBLE, act.findViewById(R.id.linUserCenterLogon).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.linUserCenterSum).getVisibility());
        act.findViewById(R.id.texUserCenterLogon).performClick();
        assertEquals(LogonAndSignAct.class.getName(), awaitStarted(act).getComponent().getClassName());
    }

    @Test
    public void loggedOnShowsTheAccountAndEachCellOpensItsScreen() throws Exception {
        logOn();
        final UserCenterAct act = open(UserCenterAct.class);
        // account is set once the server's reply has been handled, so the texts are read only
        // after that.
        await(() -> act.account != null);
        assertEquals("71891.66 48000.00 1891.66 待收收益", text(act, R.id.textUserAssets) + " " + text(act, R.id.textUserIncome)
                + " " + text(act, R.id.texUserFutureNum) + " " + text(act, R.id.texUserFutureHint));
        assertEquals(View.VISIBLE, act.findViewById(R.id.textUserXX).getVisibility());
        // screens is indexed like the grid: cell i must start screens[i].
        Class<?>[] screens = { ChargeActivity.class, WithdrawAct.class, AccountListAct.class, RewardListAct.class,
                BKActivity.class, InviteFriendsActivity.class, RecordActivity.class, CalendarAct.class, BanksActivity.class };
        GridView grid = act.findViewById(R.id.gridUser9);
        for (int i = 0; i < 9; i++) {
            // Each cell's view comes from the adapter, so the click does not depend on the grid
            // having laid out its children.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            assertEquals(screens[i].getName(), awaitStarted(act).getComponent().getClassName());
        }
        act.findViewById(R.id.linUserFuture).performClick();
        Intent future = awaitStarted(act);
        // Joining the class name and the expect_type extra checks both; the income row passes 1.
        assertEquals(FutureActivity.class.getName() + " 1", future.getComponent().getClassName() + " " + future.getIntExtra("expect_type", 0));
        act.findViewById(R.id.linUserToSum).performClick();
        Intent total = awaitStarted(act);
        TotalAssectActivity assets = open(TotalAssectActivity.class, total);
        assertEquals("13800000001 71891.66 25000.00 88.00 5000.00 154.58", text(assets, R.id.texTotalUserName) + " "
                + text(assets, R.id.texTotalUserM) + " " + text(assets, R.id.texTotalC) + " " + text(assets, R.id.texTotalR)
                + " " + text(assets, R.id.texTotalP) + " " + text(assets, R.id.texTotalI));
        int[] rows = { R.id.linTotalC, R.id.linTotalR, R.id.linTotalP, R.id.linTotalI };
        Class<?>[] opened = { AccountListAct.class, RewardListAct.class, RecordActivity.class, CalendarAct.class };
        for (int i = 0; i < rows.length; i++) {
            assets.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(assets).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutAnEscrowAccountChargeLeadsToTheAccountPage() throws Exception {
        logOn();
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_1", "13800000002");
        // Replaces two stored values. The account then loaded has no escrow account, so the charge
        // cell shows the open-account dialog, and its positive button starts WebViewWinAct.
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_3", "10002");
        final UserCenterAct act = open(UserCenterAct.class);
        await(() -> act.account != null);
        GridView grid = act.findViewById(R.id.gridUser9);
        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你尚未开户，请先开户", ((TextView) dialog.findViewById(R.id.texSelectMsg)).getText().toString());
        dialog.findViewById(R.id.butSelectPositive).performClick();
        Intent page = awaitStarted(act);
        assertEquals(WebViewWinAct.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void networkFailureShowsTheRetryView() throws Exception {
        logOn();
        // With the server stopped, the account never arrives and the retry view shows.
        server.stop();
        final UserCenterAct act = open(UserCenterAct.class);
        await(() -> act.findViewById(R.id.userWifi).getVisibility() == View.VISIBLE);
        // without the account, the cells that need it wait for it, the reward list opens without its sum
        act.findViewById(R.id.linUserFuture).performClick();
        GridView grid = act.findViewById(R.id.gridUser9);
        // The future, charge and withdraw clicks start nothing without the account. Only the
        // reward list opens, so after it the started queue is empty.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        assertEquals(RewardListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(act).getNextStartedActivity());
        // A reply with code 1 but no data, handed to the activity, leaves the retry view visible.
        MoreTest.reply(act, 10, "{\"code\":1,\"msg\":\"\"}");
        assertEquals(View.VISIBLE, act.findViewById(R.id.userWifi).getVisibility());
    }

    @Test
    public void invitePageGetsTheAccountInTheBodyNotTheAddress() throws Exception {
        logOn();
        UserCenterAct act = open(UserCenterAct.class);
        // Requesting a timestamp with REQUEST_INVITE makes the activity build the invite page once
        // the reply reaches its handler.
        RequestHelper.requestTimestamp(act.handler, UserCenterAct.REQUEST_INVITE);
        Intent page = awaitStarted(act);
        assertEquals(AppConfig.getServer() + "/AppApi3/userNoLoginForHd", page.getStringExtra("url"));
        // The URL equals the bare endpoint, and posting the intent's postData back to the pay
        // service returns a page that contains RB10001.
        assertTrue(PayService.post("userNoLoginForHd", page.getStringExtra("postData")).contains("RB10001"));
        open(WebViewActivity.class, page);
    }

    @Test
    public void aFailedAccountCheckShowsTheServersMessage() throws Exception {
        logOn();
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_2", "654321"); // changed on the website
        UserCenterAct act = open(UserCenterAct.class);
        // Result code 1 for REQUEST_CREATE_HF_USER makes the activity check the account with the
        // stored value, which the server rejects with its own message.
        act.onActivityResult(UserCenterAct.REQUEST_CREATE_HF_USER, 1, null);
        awaitToast("用户名或密码错误");
    }
}
