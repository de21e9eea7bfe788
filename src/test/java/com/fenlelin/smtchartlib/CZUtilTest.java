package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's time and series helpers. */
@RunWith(RobolectricTestRunner.class)
public class CZUtilTest {

    @Test
    public void yearlyBarsCompareByTheirYear() {
        // 1 when the first is earlier, -1 when later, 0 in the same year
        assertEquals(0, CZUtil.compareTime(1, 20250101, 0, 20251231, 0));
        assertEquals(1, CZUtil.compareTime(1, 20241231, 0, 20250101, 0));
        assertEquals(-1, CZUtil.compareTime(1, 20260101, 0, 20251231, 0));
    }

    @Test
    public void regressionOfAStraightLineIsExact() {
        Vector<Double> data = new Vector<>(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0));
        Vector<Double> slope = new Vector<>();
        Vector<Double> offset = new Vector<>();
        CZUtil.CalcAllLinearRegressionLine(data, slope, offset, 5);

        assertEquals(Double.MIN_VALUE, slope.get(3), 0);
        // y = offset + slope * x over window positions 1..5
        assertEquals(1.0, slope.get(4), 1e-9);
        assertEquals(0.0, offset.get(4), 1e-9);
        assertEquals(5.0, offset.get(4) + slope.get(4) * 5, 1e-9);
    }
}
