/*
 * Exercises the withdraw screen against the local server. opened logs on and waits for the content
 * to show. pickBank opens the card dialog and picks a row. withdraw types an amount, clicks and
 * waits for a toast. A withdrawal starts a page whose signed createDischarge URL the pay service
 * confirms, and result code 1 reloads the balance.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw (WithdrawAct): dischargeConfirm, pick a card, amount checks, the rules dialog, the createDischarge page. */
public class WithdrawActTest extends ServerTest {

    private static WithdrawAct opened() throws Exception {
        logOn();
        WithdrawAct act = open(WithdrawAct.class);
        await(() -> act.contentScroll.getVisibility() == View.VISIBLE);
        return act;
    }

    private static void pickBank(WithdrawAct act, int position) {
        act.bankLayout.performClick();
        // The card list lives in the dialog shown last, which the bank layout click has just
        // opened.
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lisPopListContent);
        shadowOf(banks).performItemClick(position);
    }

    private static void withdraw(WithdrawAct act, String amount, String toast) throws Exception {
        // Resetting ShadowToast leaves only toasts shown from here on to be found.
        ShadowToast.reset();
        act.amountInput.setText(amount);
        act.withdrawButton.performClick();
        awaitToast(toast);
    }

    @Test
    public void withdrawOpensSignedPageAndReloads() throws Exception {
        WithdrawAct act = opened();
        assertEquals("25000.00 元", act.accountText.getText().toString());
        assertEquals("25000.00 元", act.freeText.getText().toString());
        pickBank(act, 1);
        assertEquals("招商银行 尾号5678", act.bankNameText.getText().toString());
        act.amountInput.setText("200");
        act.withdrawButton.performClick();
        Intent page = awaitStarted(act);
        assertEquals("提现", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // Card 1 is the second row. Its bank name is URL-encoded, and the amount goes in as typed,
        // before the sign parameter.
        assertTrue(url, url.contains("/AppApi3/createDischarge?userid=10001&uname=13800000001&bankname="
                + android.net.Uri.encode("招商银行") + "&bankcode=6225****5678&bankid=2&account=200&sign="));
        assertTrue(PayService.confirm(url, "").contains("提现申请成功：200.00元"));
        // Reporting result code 1 for the page reloads the account: 25000.00 less the 200
        // withdrawn gives 24800.00.
        shadowOf(act).receiveResult(page, 1, null);
        await(() -> "24800.00 元".equals(act.accountText.getText().toString()));
        pickBank(act, 0);
        // After the reload, the card dialog still lists 2 cards.
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lisPopListContent)).getCount());
    }

    @Test
    public void largeSumsKeepTheirCents() throws Exception {
        logOn();
        ChargeActivity charge = open(ChargeActivity.class);
        await(() -> charge.scrollView.getVisibility() == View.VISIBLE);
        // Both the charge and the withdraw confirmations must repeat 1234567.89 with its cents.
        charge.amountInput.setText("1234567.89");
        charge.rechargeButton.performClick();
        assertTrue(PayService.confirm(awaitStarted(charge).getStringExtra("url"), "").contains("充值成功：1234567.89元"));
        WithdrawAct act = opened();
        pickBank(act, 0);
        act.amountInput.setText("1234567.89");
        act.withdrawButton.performClick();
        assertTrue(PayService.confirm(awaitStarted(act).getStringExtra("url"), "").contains("提现申请成功：1234567.89元"));
    }

    @Test
    public void replyWithoutDataOffersRetry() throws Exception {
        WithdrawAct act = opened();
        // A reply with code 1 but no data counts as a failed load and shows the retry view; retry
        // loads again and hides it.
        act.onConfirmLoaded("{\"code\":1,\"msg\":\"success\"}");
        assertEquals(View.VISIBLE, act.wifiView.getVisibility());
        act.retryButton.performClick();
        await(() -> act.wifiView.getVisibility() == View.GONE);
    }

    @Test
    public void refusedAmountsAndRules() throws Exception {
        WithdrawAct act = opened();
        withdraw(act, "200", "请选择银行卡");
        pickBank(act, 0);
        withdraw(act, "", "请输入取款金额");
        // 30000 is more than the 25000.00 available, so it is refused and the field is cleared.
        withdraw(act, "30000", "余额不足，请重新输入");
        assertEquals("", act.amountInput.getText().toString());
        // The input keeps at most two decimals, so typing 1.234 leaves 1.23.
        act.amountInput.setText("1.234");
        assertEquals("1.23", act.amountInput.getText().toString());
        act.hintButton.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) rules.findViewById(R.id.texDialogTitle)).getText().toString());
        rules.findViewById(R.id.butDialogClose).performClick();
        assertFalse(rules.isShowing());
    }
}
