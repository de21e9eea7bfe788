package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chart engine driven as the chart view drives it, drawn with real pixels. */
@RunWith(RobolectricTestRunner.class)
public class SMTChartCoreTest {
    private static final double[][] BARS = {
        { 100, 106, 99, 105 }, { 105, 107, 98, 100 }, { 100, 108, 99, 107 }, { 107, 109, 101, 102 },
        { 102, 110, 101, 109 }, { 109, 111, 103, 104 }, { 104, 112, 103, 111 }, { 111, 113, 105, 106 },
    };

    private Context ctx;
    private SMTChartBaseView view;
    private SMTChartCore core;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        ChartTestSupport.openDatabases(ctx);
        view = new SMTChartBaseView(ctx);
        core = view.ChartCore;
    }

    @Test
    public void candlesStandAtTheirPointsInUpAndDownColours() {
        ChartTestSupport.layoutAndDraw(view, 480, 320);
        ChartTestSupport.loadDailyBars(core, BARS);
        Bitmap bitmap = ChartTestSupport.layoutAndDraw(view, 480, 320);

        SMTChartFrm frame = core._chartControl;
        FrmIndicator pricePanel = (FrmIndicator) frame._arrPanelChild.get(0);
        TechIndicator ohlc = frame.GetIndicatorByName("OHLC");
        EFPriceData priceData = frame.GetPriceData(ohlc.m_nPriceId);
        PriceChartInfo info = priceData._maPriceChartInfo.get(ohlc._nChartDrawType);
        for (int i = 0; i < BARS.length; i++) {
            int x = frame._xManager.XPoint(priceData.GetData2XIndexNoCheck(i)) - view.getScrollX();
            int y = (pricePanel.GetYPoint(ohlc.m_nIndiKey, BARS[i][0]) + pricePanel.GetYPoint(ohlc.m_nIndiKey, BARS[i][3])) / 2;
            int expected = BARS[i][3] > BARS[i][0] ? info._ucUpColor : info._ucDownColor;
            assertEquals("bar " + i, Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(x, y)));
        }
    }
}
