/*
 * Drives the invest screens against the test server: each test logs on, opens InvestmentAct for a
 * project id, types into its inputs and reads its text fields. openProject and invest are the
 * shared steps, and invest clears earlier toasts before each tap. The main test follows a paid
 * investment from the signed createInvest address, through PayService.confirm, to the reloaded
 * balances. Two tests feed replies straight into the screens' callbacks, onInvestInfoLoaded and
 * onActivityResult, instead of waiting for server replies.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.tools.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invest (InvestmentAct): investConfirm, the amount rules, the reward share, "all in", the createInvest page; PInvestActivity's user check. */
public class InvestmentActTest extends ServerTest {

    /**
     * The screen gets only a pid extra, so the user must be logged on first. The tests treat a
     * visible invest button as the sign that the project's data has loaded, so field reads after
     * this see server values.
     */
    private InvestmentAct openProject(String pid) throws Exception {
        logOn();
        final InvestmentAct act = open(InvestmentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestmentAct.class).putExtra("pid", pid));
        await(() -> act.investButton.getVisibility() == View.VISIBLE);
        return act;
    }

    private static void invest(InvestmentAct act, String amount, String toast) throws Exception {
        // Resetting the toast shadow before each tap keeps a message left by an earlier tap apart
        // from this one.
        ShadowToast.reset();
        act.amountInput.setText(amount);
        act.investButton.performClick();
        awaitToast(toast);
    }

    @Test
    public void investOpensSignedPayPageForTheSum() throws Exception {
        InvestmentAct act = openProject("101");
        assertEquals("25000.00", act.usableText.getText().toString());
        assertEquals("88.00", act.remainingText.getText().toString());
        act.amountInput.setText("3000");
        act.useRewardText.performClick();
        act.rewardInput.setText("30");
        // The amount actually paid is the sum minus the reward: 3000 - 30 = 2970.0.
        assertEquals("2970.0", act.actualText.getText().toString());
        act.investButton.performClick();
        Intent page = awaitStarted(act);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("在线支付", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // The address carries the full sum (account=3000) and the reward apart from it. The
        // asserted prefix stops at sign=, so the signature value itself is not checked.
        assertTrue(url, url.contains("/AppApi3/createInvest?userid=10001&uname=13800000001&pid=101&account=3000&reward=30&sign="));
        assertTrue(act.isFinishing());
        assertTrue(PayService.confirm(url, "").contains("投资成功：3000.00元"));
        // The reward pays its part: the balance gives the 2970 paid.
        act = openProject("101");
        assertEquals("22030.00", act.usableText.getText().toString());
        // remainingText drops by 30, from 88.00 to 58.00.
        assertEquals("58.00", act.remainingText.getText().toString());
    }

    @Test
    public void refusedAmountsShowTheAppsMessage() throws Exception {
        InvestmentAct act = openProject("101");
        // Each refusal is tried in turn: empty, zero, more than the usable 25000, and a sum that
        // is not a whole multiple of 100.
        invest(act, "", "请输入投资金额");
        invest(act, "0", "投资金额需大于0元");
        invest(act, "30000", "账户可用余额不足");
        invest(act, "150", "投资金额必须为100的整数倍");
        act.amountInput.setText("100.555");
        // The amount input keeps two decimals: typing 100.555 leaves 100.55.
        assertEquals("100.55", act.amountInput.getText().toString());
        invest(act, "100.555", "投资金额必须为100的整数倍");
        // Project 105 refuses even 100, the smallest valid multiple, as more than the project can
        // still take.
        invest(openProject("105"), "100", "超过项目可投金额");
        // act is the project 101 screen, and none of the refused taps on it started a page.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void replyWithoutDataShowsNetworkError() throws Exception {
        InvestmentAct act = openProject("101");
        // The reply has code 1 but no data field, and that alone is enough to give the
        // network-error toast.
        act.onInvestInfoLoaded("{\"code\":1,\"msg\":\"success\"}");
        awaitToast(act.getString(R.string.network_error));
    }

    @Test
    public void refusedUserCheckShowsTheServersMessage() throws Exception {
        logOn();
        PInvestActivity act = open(PInvestActivity.class, new Intent(RuntimeEnvironment.getApplication(), PInvestActivity.class)
                .putExtra("pid", "101").putExtra("ProjectDetail", new ProjectDetail()));
        SPUtils.put(act, "RONGBEIWANG_APP_CONTENT_2", "654321"); // the password was changed elsewhere
        // Returning from the open-account request with result code 1 runs the user check with the
        // stored credentials. The server then refuses them because of the changed password.
        act.onActivityResult(PInvestActivity.REQUEST_OPEN_ACCOUNT, 1, null);
        awaitToast("用户名或密码错误");
    }

    @Test
    public void allInAndRewardShare() throws Exception {
        InvestmentAct act = openProject("101");
        act.allInButton.performClick();
        // "All in" fills the usable balance as a whole number, with no decimals.
        assertEquals("25000", act.amountInput.getText().toString());
        act.amountInput.setText("5000");
        act.useRewardText.performClick();
        assertEquals(View.VISIBLE, act.rewardLayout.getVisibility());
        // A 5000 sum offers 50.0 of reward.
        assertEquals("可用奖励金50.0", act.rewardInput.getHint().toString());
        act.rewardInput.setText("80");
        // Typing 80 is held down to the 50.0 on offer.
        assertEquals("50.0", act.rewardInput.getText().toString());
        // 5000 - 50 = 4950.0 actually paid.
        assertEquals("4950.0", act.actualText.getText().toString());
    }
}
