/*
 * Drives the chart engine through a real SMTChartBaseView the way the app does, and checks the
 * resulting pixels in a 480x320 bitmap. Each test gets freshly opened shipped and user databases
 * and a new view. Bars are loaded through ChartTestSupport, then the view is laid out and drawn.
 * Expected positions come from the engine's own x manager and panel y mapping, which work in the
 * scroll view's content coordinates, so every pixel lookup and touch subtracts view.getScrollX().
 * Some tests replace view and core partway through to check what a new view reads back from the
 * user database.
 */
package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chart engine driven as the chart view drives it, drawn with real pixels. */
@RunWith(RobolectricTestRunner.class)
public class SMTChartCoreTest {
    /**
     * Eight bars that alternate up and down, each opening at the previous close: bar 0 goes
     * 100→105 (up), bar 1 goes 105→100 (down), and so on.
     */
    private static final double[][] BARS = {
        { 100, 106, 99, 105 }, { 105, 107, 98, 100 }, { 100, 108, 99, 107 }, { 107, 109, 101, 102 },
        { 102, 110, 101, 109 }, { 109, 111, 103, 104 }, { 104, 112, 103, 111 }, { 111, 113, 105, 106 },
    };

    private Context ctx;
    private SMTChartBaseView view;
    /**
     * Some tests replace this field and view partway through, so helpers always read the current
     * pair.
     */
    private SMTChartCore core;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Databases are opened and handed to the engine before the view exists, so the view's core
        // starts with them.
        ChartTestSupport.openDatabases(ctx);
        view = new SMTChartBaseView(ctx);
        core = view.ChartCore;
    }

    /** Forty daily bars that rise and fall twice, alternately up and down. */
    private static double[][] waveBars() {
        double[][] bars = new double[40][];
        for (int i = 0; i < bars.length; i++) {
            // sin(i / 3) over 40 bars spans about 13.3 radians, roughly two full waves, with a
            // slow upward drift of 0.2 per bar; for example, bar 0 has c = 100.
            double c = 100 + 10 * Math.sin(i / 3.0) + i * 0.2;
            double move = i % 2 == 0 ? 1 : -1;
            // Even bars open 1 below c and close 1 above it (up), odd bars do the opposite (down);
            // high and low at c ± 2 always enclose both.
            bars[i] = new double[] { c - move, c + 2, c - 2, c + move };
        }
        return bars;
    }

    private Bitmap showBars(double[][] bars) {
        // The empty view is laid out first, so the data is loaded into a view that already has its
        // size; the second draw then gives the pixels.
        ChartTestSupport.layoutAndDraw(view, 480, 320);
        ChartTestSupport.loadDailyBars(core, bars);
        return ChartTestSupport.layoutAndDraw(view, 480, 320);
    }

    /**
     * True when the pixel is the colour laid over the white background with at least 40% cover,
     * as an anti-aliased line leaves it.
     */
    private static boolean near(int pixel, int color) {
        int[] p = { Color.red(pixel), Color.green(pixel), Color.blue(pixel) };
        int[] c = { Color.red(color), Color.green(color), Color.blue(color) };
        int k = 0;
        for (int i = 1; i < 3; i++)
            if (c[i] < c[k]) k = i;
        // Channel k is the one where the colour is darkest, so it shows the most change from
        // white. For pure red (255, 0, 0), k is green; a pixel (255, 128, 128) gives a cover of
        // 127 / 255 ≈ 0.5.
        double cover = (255.0 - p[k]) / (255.0 - c[k]);
        if (cover < 0.4 || cover > 1.1) return false;
        for (int i = 0; i < 3; i++)
            if (Math.abs(p[i] - (255 - cover * (255 - c[i]))) > 0x18) return false;
        return true;
    }

    /** True when a pixel within one pixel of (x, y) has about the colour (anti-aliased lines). */
    private static boolean colourAround(Bitmap bitmap, int x, int y, int color) {
        // Checks the 3x3 block around (x, y), so callers keep the point at least one pixel inside
        // the bitmap.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (near(bitmap.getPixel(x + dx, y + dy), color))
                    return true;
        return false;
    }

    private PriceChartInfo candleColours() {
        TechIndicator ohlc = core._chartControl.GetIndicatorByName("OHLC");
        // Looks up the up and down colours for the draw type the OHLC indicator currently uses,
        // from the price data that indicator is attached to.
        return core._chartControl.GetPriceData(ohlc.m_nPriceId)._maPriceChartInfo.get(ohlc._nChartDrawType);
    }

    private Rect pricePlot() {
        // Child 0 of the frame is the price panel; its plot rect is in content coordinates.
        return ((FrmIndicator) core._chartControl._arrPanelChild.get(0))._plotRect;
    }

    private void touch(int action, Point p) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time, with coordinates in view
        // space.
        MotionEvent ev = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        view.onTouchEvent(ev);
        ev.recycle();
    }

    /** Bars whose candle body shows at the bar's X point, each checked to lie in the plot. */
    private int candlesShown(Bitmap bitmap, double[][] bars) {
        SMTChartFrm frame = core._chartControl;
        FrmIndicator pricePanel = (FrmIndicator) frame._arrPanelChild.get(0);
        TechIndicator ohlc = frame.GetIndicatorByName("OHLC");
        EFPriceData priceData = frame.GetPriceData(ohlc.m_nPriceId);
        PriceChartInfo info = candleColours();
        Rect plot = pricePanel._plotRect;
        int shown = 0;
        for (int i = 0; i < bars.length; i++) {
            // The panels lie in the scroll view's content, the bitmap shows it from the scroll offset.
            int x = frame._xManager.XPoint(priceData.GetData2XIndexNoCheck(i));
            // A y halfway between open and close lands inside the candle body whatever its height.
            int y = (pricePanel.GetYPoint(ohlc.m_nIndiKey, bars[i][0]) + pricePanel.GetYPoint(ohlc.m_nIndiKey, bars[i][3])) / 2;
            // Bars whose x falls outside the plot (scrolled or zoomed away) are not counted.
            if (x < plot.left || x >= plot.right) continue;
            // A bar with close equal to open expects the down colour.
            int expected = bars[i][3] > bars[i][0] ? info._ucUpColor : info._ucDownColor;
            // Comparing hex strings gives readable colours in the failure message.
            assertEquals("bar " + i, Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(x - view.getScrollX(), y)));
            shown++;
        }
        return shown;
    }

    @Test
    public void candlesStandAtTheirPointsInUpAndDownColours() {
        // All eight bars fit in the default zoom.
        assertEquals(BARS.length, candlesShown(showBars(BARS), BARS));
    }

    @Test
    public void addedIndicatorIsCalculatedAndDrawnInItsOwnPanel() {
        double[][] bars = waveBars();
        showBars(bars);

        assertTrue(core.AddIndicator("RSI"));
        // Drawing again lays out the new RSI panel before its rects and points are read.
        Bitmap bitmap = ChartTestSupport.layoutAndDraw(view, 480, 320);

        SMTChartFrm frame = core._chartControl;
        FrmIndicator pricePanel = (FrmIndicator) frame._arrPanelChild.get(0);
        TechIndicator rsi = frame.GetIndicatorByName("RSI");
        FrmIndicator rsiPanel = rsi._panelIndicator;
        assertNotSame(pricePanel, rsiPanel);
        assertTrue("RSI panel below the price panel", rsiPanel._rectPanel.top >= pricePanel._rectPanel.bottom);
        assertTrue("RSI plot fills its panel below the info band", rsiPanel._plotRect.height() > rsiPanel._rectPanel.height() / 2);

        EFPriceData priceData = frame.GetPriceData(rsi.m_nPriceId);
        int color = rsi.GetLineInfo(0)._ucLineColor;
        int drawn = 0;
        // RSI has values from bar 14 on, so 26 of the 40 bars are checked.
        for (int i = 0; i < bars.length; i++) {
            double value = rsi.GetLineData(0).get(i);
            if (value == Double.MIN_VALUE) continue;
            int x = frame._xManager.XPoint(priceData.GetData2XIndexNoCheck(i));
            int y = rsiPanel.GetYPoint(rsi.m_nIndiKey, value);
            // This check uses content coordinates, before the scroll offset is taken off for the
            // bitmap.
            assertTrue("RSI point " + i + " in its panel", rsiPanel._plotRect.contains(x, y));
            x -= view.getScrollX();
            // Where the signal line passes the same point it may cover the RSI line.
            double signal = rsi.GetLineData(1).get(i);
            if (signal != Double.MIN_VALUE && Math.abs(rsiPanel.GetYPoint(rsi.m_nIndiKey, signal) - y) <= 3) continue;
            assertTrue("RSI line at bar " + i, colourAround(bitmap, x, y, color));
            drawn++;
        }
        // RSI(14) has values from the 15th bar on; a few may sit under the signal line.
        assertTrue("RSI points checked: " + drawn, drawn >= 20);
    }

    @Test
    public void zoomByCountShowsThatManyBars() {
        double[][] bars = waveBars();
        assertEquals(bars.length, candlesShown(showBars(bars), bars));

        // Zooms so that exactly 20 bars share the plot width.
        core.ResetZoomInfoByCount(20);
        Bitmap bitmap = ChartTestSupport.layoutAndDraw(view, 480, 320);

        // The newest 20 bars share the plot width, the last one in the rightmost slot.
        assertEquals(20, candlesShown(bitmap, bars));
        Rect plot = pricePlot();
        TechIndicator ohlc = core._chartControl.GetIndicatorByName("OHLC");
        EFPriceData priceData = core._chartControl.GetPriceData(ohlc.m_nPriceId);
        int lastX = core._chartControl._xManager.XPoint(priceData.GetData2XIndexNoCheck(bars.length - 1));
        // Each of the 20 slots is width / 20 wide, and the last bar stands in the middle of the
        // rightmost slot, width / 40 from the right edge. A 400 px plot would put it at right −
        // 10; 1.5 px allows for rounding.
        assertEquals(plot.right - plot.width() / 40.0, lastX, 1.5);
    }

    @Test
    public void oneBarChartIsDrawnWithItsLastValueBox() {
        double[][] bars = { { 100, 106, 99, 105 } };
        Bitmap bitmap = showBars(bars);
        assertEquals(1, candlesShown(bitmap, bars));

        // The box on the right axis at the close, in the close line's colour for a rising bar.
        FrmIndicator pricePanel = (FrmIndicator) core._chartControl._arrPanelChild.get(0);
        TechIndicator ohlc = core._chartControl.GetIndicatorByName("OHLC");
        int color = ohlc.GetLineInfo(3)._ucLineColor;
        Rect axis = pricePanel._axisRightY._rectAxis;
        int y = pricePanel.GetYPoint(ohlc.m_nIndiKey, bars[0][3]);
        int boxPixels = 0;
        // Counts pixels in the right axis, within 3 px of the close's y, that exactly match the
        // close line colour.
        for (int x = axis.left; x < axis.right; x++)
            for (int dy = -3; dy <= 3; dy++)
                if (bitmap.getPixel(x - view.getScrollX(), y + dy) == color) boxPixels++;
        // More matches than one full row of the axis means a filled box, not a single line.
        assertTrue("last value box pixels: " + boxPixels, boxPixels > axis.width());
    }

    @Test
    public void realTicksJoinTheBarOfTheirPeriod() {
        // 10 second bars, stamped at the period end as the app's chart counts them
        core.SetSymbolPeriod(6, 10);
        // Calculation type 1 stamps each bar at the end of its period.
        core.SetOHLCTimeCalcuType(1);
        core.AddSymbolRealData(20260105, 90001, 100, 1, 0);
        core.AddSymbolRealData(20260105, 90005, 101, 1, 0);
        EFPriceData data = core.GetSymbolPriceData(0);
        assertEquals(1, data.GetDataSize());
        // Ticks at 09:00:01 and 09:00:05 share the bar ending 09:00:10; its close is the later
        // tick, 101.
        assertEquals(90010, (int) data.anHMSList.get(0));
        assertEquals(101, data.afClose.get(0), 0);

        // 5 minute bars stamped at the period start: a tick past midnight after a 15:00 bar
        view = new SMTChartBaseView(ctx);
        core = view.ChartCore;
        core.SetSymbolPeriod(5, 5);
        // Calculation type 2 stamps each bar at the start of its period.
        core.SetOHLCTimeCalcuType(2);
        core.AddSymbolRealData(20260105, 150000, 100, 1, 0);
        core.AddSymbolRealData(20260106, 3200, 101, 1, 0);
        data = core.GetSymbolPriceData(0);
        assertEquals(2, data.GetDataSize());
        // The 00:32:00 tick on the next day opens a second bar, stamped at the start of its
        // five-minute period, 00:30:00.
        assertEquals(3000, (int) data.anHMSList.get(1));
    }

    @Test
    public void savedTrendLineComesBackInANewView() {
        double[][] bars = waveBars();
        showBars(bars);

        SMTChartFrm frame = core._chartControl;
        FrmIndicator pricePanel = (FrmIndicator) frame._arrPanelChild.get(0);
        TechIndicator ohlc = frame.GetIndicatorByName("OHLC");
        EFPriceData priceData = frame.GetPriceData(ohlc.m_nPriceId);
        // The line runs from bar 10 at price 95 to bar 30 at price 115, in view coordinates.
        Point start = new Point(frame._xManager.XPoint(priceData.GetData2XIndexNoCheck(10)) - view.getScrollX(),
            pricePanel.GetYPoint(ohlc.m_nIndiKey, 95));
        Point end = new Point(frame._xManager.XPoint(priceData.GetData2XIndexNoCheck(30)) - view.getScrollX(),
            pricePanel.GetYPoint(ohlc.m_nIndiKey, 115));

        // Drawn by touch as the app does after the trend tool menu picks the plain line.
        core.SetTrendToolType(10);
        touch(MotionEvent.ACTION_DOWN, start);
        touch(MotionEvent.ACTION_MOVE, new Point((start.x + end.x) / 2, (start.y + end.y) / 2));
        touch(MotionEvent.ACTION_MOVE, end);
        touch(MotionEvent.ACTION_UP, end);
        // The colour is read from the engine's tool so the check does not depend on the default
        // colour.
        int color = frame._arrTrendToolList.get(0)._ucLineColor;

        // The new view's showBars loads the same view name's user settings with the option that
        // saves trend tools, so any line it draws must come from what the first view stored.
        view = new SMTChartBaseView(ctx);
        core = view.ChartCore;
        Bitmap bitmap = showBars(bars);

        // The first view's points are reused; this holds only while the new view lays out the same
        // bars at the same size and scroll.
        Point middle = new Point((start.x + end.x) / 2, (start.y + end.y) / 2);
        assertTrue("trend line at its middle", colourAround(bitmap, middle.x, middle.y, color));
    }

    /** View x of the bar's X point at the value's y in the panel of the indicator. */
    private Point barPoint(TechIndicator indi, int bar, double value) {
        SMTChartFrm frame = core._chartControl;
        EFPriceData priceData = frame.GetPriceData(indi.m_nPriceId);
        return new Point(frame._xManager.XPoint(priceData.GetData2XIndexNoCheck(bar)) - view.getScrollX(),
            indi._panelIndicator.GetYPoint(indi.m_nIndiKey, value));
    }

    private void drag(Point from, Point to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    @Test
    public void copiedStopLineKeepsItsOwnText() {
        showBars(waveBars());
        assertTrue(core.SetStopLine("STOP", "Stop A", 0xFF0000, 1, 100));
        ToolTrend source = core._chartControl.GetTrendToolByStopLineKey("STOP");
        // Marking the stop line as selected makes CopySelectedTrendTool copy it.
        source._isSelected = true;

        core.CopySelectedTrendTool();
        ToolTrend copy = core._chartControl.GetSelectedToolTrend();
        assertNotSame(source, copy);
        // Only the text changes here: colour and width are passed as −1 and the price as
        // Double.MIN_VALUE.
        core.SetStopLine("STOP", "Stop B", -1, -1, Double.MIN_VALUE);

        assertEquals("Stop B", source.m_strText.toString());
        // The copy keeps "Stop A", so the copy does not share its text buffer with the source.
        assertEquals("Stop A", copy.m_strText.toString());
    }

    @Test
    public void barCountToolOnVolumeDrawnRightToLeftHasAMeasuringLine() {
        showBars(waveBars());
        assertTrue(core.AddIndicator("Volume"));
        // Lays out the new Volume panel before barPoint reads its y mapping.
        ChartTestSupport.layoutAndDraw(view, 480, 320);
        TechIndicator volume = core._chartControl.GetIndicatorByName("Volume");

        // The first post is placed at bar 30, the second dragged to bar 10.
        core.SetTrendToolType(44);
        // A right-to-left drag: post 0 at bar 30, post 1 at bar 10.
        drag(barPoint(volume, 30, 1200), barPoint(volume, 10, 1200));
        ToolTrend tool = core._chartControl._arrTrendToolList.lastElement();
        assertEquals(44, tool._trendToolType);
        // Recalculates the drawn lines from the posts just placed.
        tool.DoCalcu();

        TrendLineInfo line = tool._arrDrawedLineList.get(0);
        assertEquals(line.startPoint.y, line.endPoint.y);
        assertEquals(tool.PostInfo2Point(tool._arrPostInfoList.get(1)).x, line.startPoint.x);
        // The horizontal measuring line runs from the left post (post 1) to the right post (post
        // 0), whatever the drag direction.
        assertEquals(tool.PostInfo2Point(tool._arrPostInfoList.get(0)).x, line.endPoint.x);
    }

    @Test
    public void horizontalLineReleasedLeftOfTheViewKeepsItsPost() {
        showBars(waveBars());
        TechIndicator ohlc = core._chartControl.GetIndicatorByName("OHLC");
        Point post = barPoint(ohlc, 0, 100);
        // The x index of bar 0, found from content x by adding the scroll offset back.
        int xIndex = core._chartControl.GetXIndex(post.x + view.getScrollX());
        // The finger slides off the view's left edge, left of every x index.
        Point outside = new Point(-10, post.y);

        // A new line placed at bar 0 and released outside.
        core.SetTrendToolType(20);
        touch(MotionEvent.ACTION_DOWN, post);
        // Down and up with no move between them, so the release point alone lies outside.
        touch(MotionEvent.ACTION_UP, outside);
        ToolTrend tool = core._chartControl._arrTrendToolList.lastElement();
        assertEquals(xIndex, tool._arrPostInfoList.get(0)._xIndex);

        // The placed line's post dragged outside.
        drag(post, outside);
        // Dragging the placed post off the left edge also leaves its x index unchanged.
        assertEquals(xIndex, tool._arrPostInfoList.get(0)._xIndex);
    }

    @Test
    public void tapOnTextGlyphsSelectsTheTextTool() {
        showBars(waveBars());
        // Option 1 is the font size; it is raised to 40 so the glyphs are large enough to hit, and
        // the old value is kept for the finally block.
        int fontSize = (int) core._chartControl._etcFontSpec._fFontSize;
        core.SetUserOptionINT(1, 40);
        try {
            TechIndicator ohlc = core._chartControl.GetIndicatorByName("OHLC");
            ToolTrend text = core._chartControl.CreateToolTrend(ohlc._panelIndicator, 91, ohlc.m_nIndiKey, -1);
            // The text tool is anchored at bar 10 and price 100 by setting its post directly.
            text._arrPostInfoList.get(0)._xIndex = core._chartControl.GetXIndex(barPoint(ohlc, 10, 100).x + view.getScrollX());
            text._arrPostInfoList.get(0)._yValue = 100;
            text.m_strText.append("TEXT");
            text._statusType = 3;
            ChartTestSupport.layoutAndDraw(view, 480, 320);

            // The glyphs stand above the anchor, which is their baseline.
            Point anchor = text.PostInfo2Point(text._arrPostInfoList.get(0));
            // 30 px right of the anchor and 22 px above it falls inside the 40-size glyphs.
            Point glyph = new Point(anchor.x + 30 - view.getScrollX(), anchor.y - 22);
            touch(MotionEvent.ACTION_DOWN, glyph);
            touch(MotionEvent.ACTION_UP, glyph);
            assertSame(text, core._chartControl.GetSelectedToolTrend());
        } finally {
            // The font size is kept in the shared defaults too.
            core.SetUserOptionINT(1, fontSize);
        }
    }

    @Test
    public void dashedPaintToolIsDrawnDashed() {
        showBars(waveBars());
        Rect plot = pricePlot();
        // A 160 px horizontal drag, 8 px below the top of the price plot.
        Point from = new Point(plot.left + 40 - view.getScrollX(), plot.top + 8);
        Point to = new Point(plot.left + 200 - view.getScrollX(), plot.top + 8);

        core.SetTrendToolType(90);
        drag(from, to);
        ToolTrend tool = core._chartControl._arrTrendToolList.lastElement();
        // Line style 1 is applied to the new tool by its id, and the view is then redrawn.
        core.SetTrendToolLineStyle(tool._nTrendId, 1);
        Bitmap bitmap = ChartTestSupport.layoutAndDraw(view, 480, 320);

        int inked = 0, gaps = 0;
        // Two pixels are skipped at each end, leaving 156 columns to sample along the line.
        for (int x = from.x + 2; x < to.x - 2; x++) {
            if (colourAround(bitmap, x, from.y, tool._ucLineColor)) inked++;
            else gaps++;
        }
        // More than 40 inked and more than 10 empty columns show a broken line rather than a solid
        // one.
        assertTrue("inked " + inked + ", gaps " + gaps, inked > 40 && gaps > 10);
    }
}
