/*
 * Tests of BKActivity's daily draw against the local server. The server remembers the day's draw,
 * so a second screen opened the same day is refused. The other tests cover the rules dialog and a
 * stopped server.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily shell draw: once a day, its result, the rules and the prize records. */
public class BKTest extends ServerTest {

    /**
     * True when the view with this id is VISIBLE.
     */
    private static boolean shown(BKActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void drawsOnceADay() throws Exception {
        // The draw is made for the logged-on user.
        logOn();
        final BKActivity first = open(BKActivity.class);
        first.findViewById(R.id.iv_button).performClick();
        // linView1 hides once the server's answer arrives, whatever the result.
        await(() -> !shown(first, R.id.linView1));
        // a win shows the prize view (cash or doll), a miss the "nothing" view
        String miss = ((TextView) first.findViewById(R.id.tv_rl3)).getText().toString();
        // The result is random, so either branch passes: a win shows relView2 with a cash or doll
        // message, a miss shows relView3 with its image and a "没关系" text.
        assertTrue(shown(first, R.id.relView2) ? ((TextView) first.findViewById(R.id.textBKCong)).getText().toString().startsWith("恭喜您")
                || ((TextView) first.findViewById(R.id.textBKCong)).getText().toString().contains("公仔")
                : shown(first, R.id.relView3) && shown(first, R.id.bkactivity_iv_meijiandao) && miss.startsWith("没关系"));

        // A second screen opened the same day is told the user has already drawn.
        final BKActivity second = open(BKActivity.class);
        second.findViewById(R.id.iv_button).performClick();
        await(() -> shown(second, R.id.relView3));
        assertEquals("您今天已抽奖，明天再来吧！\n加油↖(^ω^)↗", ((TextView) second.findViewById(R.id.tv_rl3)).getText().toString());
        assertTrue(shown(second, R.id.bkactivity_iv_jianguole));
        second.findViewById(R.id.butBKRecord1).performClick();
        assertEquals(BKListActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rulesDialogOpensAndCloses() {
        BKActivity act = open(BKActivity.class);
        act.findViewById(R.id.butRule).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.texSelectMsg)).getText().toString().startsWith("活动规则"));
        dialog.findViewById(R.id.butSelectPositive).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void networkFailureSaysSo() throws Exception {
        logOn();
        // The server is stopped before the screen opens, so the draw request cannot connect, and
        // linView1 stays shown.
        server.stop();
        BKActivity act = open(BKActivity.class);
        act.findViewById(R.id.iv_button).performClick();
        awaitToast("网络连接失败，请检查网络");
        assertTrue(shown(act, R.id.linView1));
    }
}
