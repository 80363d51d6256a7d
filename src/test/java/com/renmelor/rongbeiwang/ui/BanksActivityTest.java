/*
 * Tests of BanksActivity against the local server's data. The user starts with two cards: the
 * quick card (id 1) in row 0 and a deletable card (id 2). PayService.call changes the server's
 * data directly, without going through the screen, to set up each case. Up to five cards the add
 * row is shown; with only the quick card, or none, other views appear instead.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bank cards (BanksActivity): getBanks, delete (delBanks), add (createBanks page), the 5-card limit and empty state. */
public class BanksActivityTest extends ServerTest {

    private static BanksActivity opened() throws Exception {
        logOn();
        BanksActivity act = open(BanksActivity.class);
        // banksLayout turns visible once the card list has loaded, so callers see the loaded list.
        await(() -> act.banksLayout.getVisibility() == View.VISIBLE);
        return act;
    }

    /** Taps the row's delete button and confirms. */
    private static void delete(BanksActivity act, int row) {
        // Builds the row through the adapter and taps its delete button; the row need not be on
        // screen for its click handler to run.
        act.bankList.getAdapter().getView(row, null, act.bankList).findViewById(R.id.butBankDel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.butSelectPositive).performClick();
        assertFalse(confirm.isShowing());
    }

    /**
     * recycled is passed as the convertView, to check how the adapter reuses a row.
     */
    private static int deleteVisibility(ListAdapter cards, int row, View recycled) {
        return cards.getView(row, recycled, null).findViewById(R.id.butBankDel).getVisibility();
    }

    @Test
    public void listAndDeleteCard() throws Exception {
        BanksActivity act = opened();
        ListAdapter cards = act.bankList.getAdapter();
        assertEquals(2, cards.getCount());
        assertEquals(View.GONE, deleteVisibility(cards, 0, null)); // the quick card cannot be deleted
        // Reuses row 0's view, which has delete GONE, so this checks that the adapter makes the
        // button visible again.
        assertEquals(View.VISIBLE, deleteVisibility(cards, 1, cards.getView(0, null, null)));
        assertEquals(View.VISIBLE, act.addBankLayout.getVisibility());
        ImageView logo = cards.getView(1, null, null).findViewById(R.id.imgBankName);
        // The bank logo loads asynchronously.
        await(() -> logo.getDrawable() != null);
        delete(act, 1);
        await(() -> cards.getCount() == 1);
        assertEquals("工商银行\t6222****1234", ((TextView) cards.getView(0, null, null).findViewById(R.id.texBankName)).getText().toString());
        // The server no longer lists the deleted card.
        assertFalse(PayService.call("getBanks", "userid", USER_ID).contains("6225****5678"));
    }

    @Test
    public void failedDeleteKeepsTheCard() throws Exception {
        BanksActivity act = opened();
        // The server deletes card 2 first, so the screen's later delete fails with "银行卡不存在" and
        // the list keeps both rows.
        PayService.call("delBanks", "userid", USER_ID, "bankid", "2");
        delete(act, 1);
        awaitToast("银行卡不存在");
        assertEquals(2, act.bankList.getAdapter().getCount());
        // Both the confirm dialog and any progress dialog are closed after the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }

    @Test
    public void addCardsUpToFive() throws Exception {
        BanksActivity act = opened();
        act.addBankLayout.performClick();
        Intent page = awaitStarted(act);
        assertEquals("在线绑卡", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // The page's address carries the user id, phone number and a sign.
        assertTrue(url, url.contains("/AppApi3/createBanks?userid=10001&uname=13800000001&sign="));
        for (int i = 0; i < 3; i++) {
            // Three more cards on top of the two give five.
            assertTrue(PayService.confirm(url, "&bank=建设银行&cardno=622700000000000" + i).contains("绑卡成功"));
        }
        // Opening the screen again reloads the list from the server.
        BanksActivity again = opened();
        assertEquals(5, again.bankList.getAdapter().getCount());
        // At five cards the add row is hidden.
        assertEquals(View.GONE, again.addBankLayout.getVisibility());
    }

    @Test
    public void onlyQuickCardAndNoCard() throws Exception {
        logOn();
        PayService.call("delBanks", "userid", USER_ID, "bankid", "2");
        BanksActivity act = opened();
        // With only the quick card left, the add row is hidden and the title text is shown.
        assertEquals(View.GONE, act.addBankLayout.getVisibility());
        assertEquals(View.VISIBLE, act.banksTitleText.getVisibility());
        PayService.call("delBanks", "userid", USER_ID, "bankid", "1");
        BanksActivity none = opened();
        assertEquals(View.VISIBLE, none.addBankText.getVisibility());
        // With no cards, the list gets no adapter and the add text is shown.
        assertNull(none.bankList.getAdapter());
    }
}
