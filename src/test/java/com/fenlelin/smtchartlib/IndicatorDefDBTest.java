/*
 * Checks that the shipped default indicator database, once copied and opened by ChartTestSupport,
 * feeds the engine's own indicator code. Ten daily bars with known closes are loaded through a
 * chart view's core, MA is added from the default definitions, and its first line is checked
 * against a five-bar simple average worked out by hand.
 */
package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped default indicator DB, read by the engine's own code. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorDefDBTest {

    /**
     * Only the closes matter to the MA; the bars built from them open 1 below and reach 2 above
     * and 2 below.
     */
    private static final double[] CLOSES = { 100, 102, 101, 105, 107, 106, 110, 108, 111, 115 };

    @Test
    public void maFromDefaultDbIsFiveBarSma() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();

        SQLiteDatabase def = ChartTestSupport.openDatabases(ctx)[0];
        // Confirms the databases are set up before any chart exists: the engine reports company id
        // 5 and the Volume row of VIEW_SETTING is readable with its expected COMPANY_ID.
        assertEquals(5, EFDataManager.getCompanyId());
        try (Cursor c = def.rawQuery("SELECT COMPANY_ID from VIEW_SETTING where ID = 'Volume'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("eTrading", c.getString(0));
        }

        // the view makes its core, as the app's chart views do
        SMTChartCore core = new SMTChartBaseView(ctx).ChartCore;
        core.SetSymbolInfo("TEST", "Test");
        core.SetSymbolPeriod(4, 1);
        core.SetSymbolDataSize(CLOSES.length);
        for (int i = 0; i < CLOSES.length; i++) {
            double c = CLOSES[i];
            // Dates run 20260101 to 20260110 by plain addition, which stays a valid date only
            // because there are ten bars.
            core.SetSymbolData(i, 20260101 + i, 0, c - 1, c + 2, c - 2, c, 1000 + 10 * i, 0);
        }
        core.ReCalcuAfterDataLoad(true);

        assertTrue(core.AddIndicator("MA"));
        TechIndicator ma = core._chartControl.GetIndicatorByName("MA", 0);
        assertNotNull(ma);
        assertEquals(5, ma._arrLineInfos.size());

        // line 0 = period 5: first value at bar 4, last = (106 + 110 + 108 + 111 + 115) / 5
        Vector<Double> ma5 = ma.GetLineData(0);
        assertEquals(CLOSES.length, ma5.size());
        // Double.MIN_VALUE marks bars without a value: bars 0 to 3 come before the five-bar window
        // fills.
        assertEquals(Double.MIN_VALUE, ma5.get(3), 0.0);
        // First value: (100 + 102 + 101 + 105 + 107) / 5 = 515 / 5 = 103.
        assertEquals(103.0, ma5.get(4), 1e-9);
        assertEquals(110.0, ma5.get(9), 1e-9);
    }
}
