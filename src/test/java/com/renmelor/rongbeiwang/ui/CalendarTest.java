/*
 * Checks the repayment calendar against the seeded server data. cell searches a view tree depth
 * first for the shown month's cell of a day, and rowsOn counts the list rows whose date text
 * matches. The first test uses both to compare the month's list with a picked day's list, then
 * steps back a month and returns to today. The second test stops the server to reach the retry
 * view.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The repayment calendar: months, highlighted days, totals, and a picked day's list. */
public class CalendarTest extends ServerTest {

    /** The calendar's cell of this day of the shown month. */
    private static CalendarCellView cell(View v, int day) {
        // Cells of the neighbouring months carry the same day numbers, so only current-month cells
        // match.
        if (v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth()
                && ((CalendarCellView) v).getText().toString().equals(String.valueOf(day))) {
            return (CalendarCellView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CalendarCellView found = cell(((ViewGroup) v).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rowsOn(ListView list, String date) {
        int n = 0;
        // A list with no adapter yet counts as zero rows, so the awaits below can poll before data
        // arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textCalDate)).getText().toString().equals(date) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void movesBetweenMonthsAndPicksADay() throws Exception {
        logOn();
        final CalendarAct act = open(CalendarAct.class);
        LocalDate now = LocalDate.now();
        await(() -> act.calendarModel != null);
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", text(act, R.id.texCalYear) + text(act, R.id.texCalMonth));
        // the seeded investment of 15 days ago pays interest a month after it
        LocalDate due = now.minusDays(15).plusMonths(1);
        // For example, on the 20th the investment is on the 5th, and its due date falls in the
        // next month, so the calendar moves right; on the 10th the due date is the 25th of this
        // month and it stays.
        if (due.getMonthValue() != now.getMonthValue()) {
            act.findViewById(R.id.imgCalendRight).performClick();
        }
        final ListView list = act.findViewById(R.id.listCalendar);
        await(() -> rowsOn(list, due.toString()) > 0);
        int monthRows = list.getAdapter().getCount(), dayRows = rowsOn(list, due.toString());
        // Before a day is picked the list shows the whole month, so it holds more rows than the
        // due day alone.
        assertTrue(monthRows > dayRows);
        assertTrue(Float.parseFloat(text(act, R.id.texCalMonAll)) > 0);
        cell(act.findViewById(R.id.calendar_view), due.getDayOfMonth()).performClick();
        // Picking the day narrows the list to that day's rows only.
        assertEquals(dayRows, list.getAdapter().getCount());
        assertEquals(dayRows, rowsOn(list, due.toString()));
        act.findViewById(R.id.imgCalendLift).performClick();
        LocalDate before = due.minusMonths(1);
        await(() -> text(act, R.id.texCalMonth).equals(before.getMonthValue() + "月") && text(act, R.id.texCalYear).equals(before.getYear() + "年"));
        act.findViewById(R.id.butCalNow).performClick();
        await(() -> text(act, R.id.texCalMonth).equals(now.getMonthValue() + "月"));
    }

    @Test
    public void networkFailureShowsTheRetryView() throws Exception {
        logOn();
        server.stop();
        final CalendarAct act = open(CalendarAct.class);
        await(() -> act.findViewById(R.id.viewCalWifi).getVisibility() == View.VISIBLE);
    }
}
