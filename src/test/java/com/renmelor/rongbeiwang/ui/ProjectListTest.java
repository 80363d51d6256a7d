/*
 * Exercises the products tab against the local server. One load fills four list sections. A row
 * click starts FlingpageActivity with that row's pid. Resuming reloads the tab, and a pull to
 * refresh after the server's projects are cleared empties every section.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The products tab: four sections from one list, a row opens its project, pull to refresh reloads. */
public class ProjectListTest extends ServerTest {

    private static int count(ProjectListAct a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void showsSectionsOpensARowAndRefreshes() throws Exception {
        ActivityController<ProjectListAct> tab = Robolectric.buildActivity(ProjectListAct.class).setup();
        final ProjectListAct a = tab.get();
        // Section four becoming visible, together with the header no longer refreshing, marks the
        // first load as done; counting before that could see lists only partly filled.
        await(() -> a.findViewById(R.id.linProject4).getVisibility() == View.VISIBLE && !a.refreshView.isRefreshing());
        assertEquals(2, count(a, R.id.listProjectList1));
        assertEquals(3, count(a, R.id.listProjectList2));
        assertEquals(1, count(a, R.id.listProjectList3));
        assertEquals(1, count(a, R.id.listProjectList4));
        ListView regular = (ListView) a.findViewById(R.id.listProjectList2);
        assertEquals("稳盈宝102期", text(regular.getChildAt(1), R.id.texItemProName));
        // Position 1 is the second row of the regular section, the same child whose name was just
        // checked, so the started intent must carry pid 102.
        regular.performItemClick(regular.getChildAt(1), 1, 1);
        Intent project = shadowOf(a).getNextStartedActivity();
        assertEquals(FlingpageActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("102", project.getStringExtra("pid"));
        // back on the tab the list reloads and its header does not stay in "refreshing"
        tab.pause().resume();
        await(() -> !a.refreshView.isRefreshing());

        // an empty list after a pull to refresh
        server.clearProjects();
        // Dragging the refresh view starts a pull to refresh, which now reloads an empty project
        // list.
        drag(a.refreshView, 100, 500);
        // Section one reaching 0 with the header idle shows the reload is finished, so the other
        // three sections can be summed once and must also be 0.
        await(() -> count(a, R.id.listProjectList1) == 0 && !a.refreshView.isRefreshing());
        assertEquals(0, count(a, R.id.listProjectList2) + count(a, R.id.listProjectList3) + count(a, R.id.listProjectList4));
    }
}
