/*
 * Drives the income calculator from the project detail screen: openCalculator opens project 102,
 * taps its calculator icon and starts the activity that tap asked for. Each test then checks the
 * shown rate and term, a computed result, or the refusal of bad amounts.
 */
package com.renmelor.rongbeiwang.ui;


import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The income calculator, opened from a project's detail. */
public class CalculatorTest extends ServerTest {

    private CalculatorAct openCalculator() throws Exception {
        FlingpageActivity project = FlingpageTest.openProject("102", "");
        project.findViewById(R.id.imgFlingCalculator).performClick();
        return open(CalculatorAct.class, shadowOf(project).getNextStartedActivity());
    }

    @Test
    public void computesIncomeOfAnAmount() throws Exception {
        final CalculatorAct c = openCalculator();
        assertEquals("10", text(c, R.id.texCalculatorR));
        assertEquals("3个月", text(c, R.id.texCalculatorD));
        c.moneyInput.setText("10000");
        c.calculateButton.performClick();
        await(() -> c.totalIncomeText.getText().length() > 0);
        // Three months at 10% on 10000 give 83.33 a month (10000 × 0.10 / 12, cut to two places),
        // and 3 × 83.33 = 249.99, so the total is the sum of rounded months, not 250.
        assertEquals("249.99", c.totalIncomeText.getText().toString());
        assertEquals(4, c.incomeList.getAdapter().getCount());
        assertEquals("83.33", text(c.incomeList.getAdapter().getView(0, null, c.incomeList), R.id.textPInvestMan));
    }

    @Test
    public void refusesAnEmptyOrZeroAmount() throws Exception {
        CalculatorAct c = openCalculator();
        c.calculateButton.performClick();
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        // A lone zero, a bare dot and two dots each get the same wrong-amount message, unlike the
        // empty input above.
        for (String wrong : new String[] { "0", ".", "1.2.3" }) {
            c.moneyInput.setText(wrong);
            c.calculateButton.performClick();
            assertEquals("投资金额有误，请重新输入", ShadowToast.getTextOfLatestToast());
        }
        assertNull(c.incomeList.getAdapter());
    }
}
