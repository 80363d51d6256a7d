/*
 * Drives the older project detail screen against the local server. openDetail starts
 * ProjectDetailAct with a pid and an online time. openSection clicks the first section and opens
 * the DetailsItemActivity that the click asked for. The test checks that the item's footer button
 * follows the project, that clicking it closes the item and writes the text back to the detail
 * screen, and that a project going online later shows its online time.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older detail screen: its sections open DetailsItemActivity, whose button reports back to it. */
public class ProjectDetailTest extends ServerTest {

    private static ProjectDetailAct openDetail(String pid, String onlineTime) throws Exception {
        final ProjectDetailAct a = open(ProjectDetailAct.class, new Intent(RuntimeEnvironment.getApplication(),
                ProjectDetailAct.class).putExtra("pid", pid).putExtra("online_time", onlineTime));
        // Waits until the section list can be found, so openSection has a list to click.
        await(() -> a.findViewById(R.id.lisDetails) != null);
        return a;
    }

    private static DetailsItemActivity openSection(ProjectDetailAct a) {
        ListView sections = (ListView) a.findViewById(R.id.lisDetails);
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        // The click only requests an activity; the intent is read back from the shadow and open
        // builds the item screen from it.
        return open(DetailsItemActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void sectionOpensAndItsButtonFollowsTheProject() throws Exception {
        logOn();
        ProjectDetailAct full = openDetail("103", "");
        assertEquals("个人消费贷103期", text(full, R.id.textDetName));
        DetailsItemActivity item = openSection(full);
        assertEquals("借款人信息", text(item, R.id.texMenuTitle));
        Button foot = (Button) item.findViewById(R.id.butDetItemFoot);
        assertEquals("投资已满额", foot.getText().toString());
        ((Button) full.findViewById(R.id.butDetailsFoot)).setText("");
        foot.performClick();
        assertTrue(item.isFinishing());
        await(() -> "投资已满额".equals(((Button) full.findViewById(R.id.butDetailsFoot)).getText().toString()));
        full.findViewById(R.id.butDetailsFoot).performClick();
        assertTrue(full.isFinishing());

        // LocalDate prints as year-month-day, so the online time is tomorrow at 10:00. It is
        // always in the future, and the footer shows it with the online suffix.
        String tomorrow = LocalDate.now().plusDays(1) + " 10:00";
        DetailsItemActivity soon = openSection(openDetail("104", tomorrow));
        assertEquals(tomorrow + "上线", ((Button) soon.findViewById(R.id.butDetItemFoot)).getText().toString());
    }
}
