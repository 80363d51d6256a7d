/*
 * Exercises the recharge screen against the local server. loaded waits until the form's scroll
 * view shows, and recharge enters an amount, taps the button and waits for a given toast. The
 * tests follow a recharge with the quick card through the signed payment page and back, pick a
 * bank when no card is bound, and check refused amounts and the help dialog.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge (ChargeActivity): chargeConfirm, the quick card or a picked bank, amount checks, the createCharge page. */
public class ChargeActivityTest extends ServerTest {

    private static ChargeActivity loaded(ChargeActivity act) throws Exception {
        await(() -> act.scrollView.getVisibility() == View.VISIBLE);
        return act;
    }

    private static void recharge(ChargeActivity act, String amount, String toast) throws Exception {
        // Clearing earlier toasts lets the same message be awaited twice in a row, as the two
        // minimum-amount checks below do.
        ShadowToast.reset();
        act.amountInput.setText(amount);
        act.rechargeButton.performClick();
        awaitToast(toast);
    }

    @Test
    public void rechargeWithQuickCardAfterResumeOpensSignedPageAndReloads() throws Exception {
        logOn();
        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class).setup();
        ChargeActivity act = loaded(controller.get());
        assertEquals("25000.00 元", act.accountView.getText().toString());
        assertEquals("工商银行", act.bankNameView.getText().toString());
        assertEquals("单笔限额5万，单卡累计限额20万", act.errorView.getText().toString());
        // Pausing and resuming before the recharge checks that the loaded card and amount still
        // work after a resume.
        controller.pause().resume();
        act.amountInput.setText("500");
        act.rechargeButton.performClick();
        Intent page = awaitStarted(act);
        assertEquals("充值", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        assertTrue(url, url.contains("/AppApi3/createCharge?userid=10001&uname=13800000001&bankname=ICBC&account=500&charge_way=3&sign="));
        // The confirmed payment reports 500.00 credited; the balance check below depends on it.
        assertTrue(PayService.confirm(url, "").contains("充值成功：500.00元"));
        WebViewActivity web = open(WebViewActivity.class, page);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        web.backButton.performClick();
        assertTrue(web.isFinishing());
        // The web page's result is handed back by hand, which makes the screen reload: 25000 + 500
        // = 25500, and the amount field is cleared.
        shadowOf(act).receiveResult(page, shadowOf(web).getResultCode(), null);
        await(() -> "25500.00 元".equals(act.accountView.getText().toString()));
        assertEquals("", act.amountInput.getText().toString());
    }

    @Test
    public void withoutQuickCardPickBankAndAgree() throws Exception {
        logOn();
        // Removing bank 1 leaves the user without a quick card, so a bank must be picked first.
        PayService.call("delBanks", "userid", USER_ID, "bankid", "1");
        ChargeActivity act = loaded(open(ChargeActivity.class));
        recharge(act, "500", "请选择充值银行");
        act.bankLayout.performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lisPopListContent);
        assertEquals(4, banks.getAdapter().getCount());
        // Item 1 of the four offered banks is the one sent as CCB in the URL.
        shadowOf(banks).performItemClick(1);
        assertEquals("建设银行", act.bankNameView.getText().toString());
        assertEquals("单笔限额5万，单卡累计限额20万", act.errorView.getText().toString());
        // With a picked bank, the recharge shows an agreement dialog, and its positive button
        // starts the page.
        act.rechargeButton.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("同意并继续充值", ((Button) agreement.findViewById(R.id.butSelectPositive)).getText().toString());
        agreement.findViewById(R.id.butSelectPositive).performClick();
        assertFalse(agreement.isShowing());
        String url = awaitStarted(act).getStringExtra("url");
        assertTrue(url, url.contains("&bankname=CCB&account=500&charge_way=3&sign="));
    }

    @Test
    public void refusedAmountsAndHelp() throws Exception {
        logOn();
        ChargeActivity act = loaded(open(ChargeActivity.class));
        recharge(act, "", "请输入充值金额");
        recharge(act, "0", "充值金额至少为1元");
        act.amountInput.setText("0.555");
        // The input keeps two decimals, so 0.555 is cut to 0.55, which is still under the 1
        // minimum.
        assertEquals("0.55", act.amountInput.getText().toString());
        recharge(act, "0.555", "充值金额至少为1元");
        act.hintButton.performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) help.findViewById(R.id.texDialogTitle)).getText().toString());
        help.findViewById(R.id.butDialogClose).performClick();
        assertFalse(help.isShowing());
    }
}
