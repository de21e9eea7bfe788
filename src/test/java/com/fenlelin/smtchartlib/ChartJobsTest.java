package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenlelin.efchart.ChartControls;
import com.fenlelin.efchart.SMTChartView;
import com.fenlelin.efchart.settings.LinkDialogActivity;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The chart engine's jobs on the chart control, driven by script commands, data replies and touch. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {
    private MiraeActivity activity;
    private EnfChartCtrl control;
    private SMTChartView view;
    private SMTChartCore core;
    private long downTime;

    /** The control made, initialised and asked for daily data, answered with a header and n records from first. */
    private void showChart(LocalDate first, int n) {
        activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        control = ChartControls.make(activity);
        ChartControls.call(control, "init", "efchart_main:N");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control, "OUTPUT_1", ChartControls.header("20231201", "000000", 100));
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(first, n));
        view = ChartControls.findChartView(activity.findViewById(android.R.id.content));
        core = view.ChartCore;
    }

    /** A touch event at view points (x0, y0[, x1, y1]) through the view, as the window delivers it. */
    private void touch(int action, int... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent ev = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(ev);
        ev.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** One finger from (x, y) dx to the side in steps. */
    private void drag(int x, int y, int dx) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y);
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The view point of the first frame button of the type (10 zoom in, 11 zoom out, 1 scroll back). */
    private Point button(int type) {
        Rect frame = core._chartControl._rectPanel;
        for (int y = frame.top; y < frame.bottom; y += 2)
            for (int x = frame.left; x < frame.right; x += 2) {
                ActionBase action = core._chartControl.GetActionByPoint(new Point(x, y));
                if (action != null && action._typeAction == type)
                    return new Point(x - view.getScrollX(), y);
            }
        throw new AssertionError("no button " + type);
    }

    /** After a frame, the first and last bar of the page stand in the plot the view shows. */
    private void assertPageInPlot() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EFPriceData prices = core.GetSymbolPriceData(0);
        int pos = core.GetCrntScrollPos();
        int y = plot().centerY();
        for (int i : new int[] { pos, pos + core.GetScrollPageSize() - 1 }) {
            int x = core._chartControl._xManager.XPoint(prices.GetData2XIndexNoCheck(i));
            assertTrue("bar " + i + " at " + x + " in " + plot(), plot().contains(x, y));
        }
        assertEquals(view.getScrollX(), core._chartControl._rectPanel.left);
    }

    private Rect plot() {
        return ((FrmIndicator) core._chartControl._arrPanelChild.get(0))._plotRect;
    }

    @Test
    public void zoomAndScroll() {
        showChart(LocalDate.of(2024, 1, 1), 60);
        assertEquals(60, core.GetCrntScrollPos() + core.GetScrollPageSize());

        ChartControls.call(control, "barcount", "20");
        assertEquals(Arrays.asList(40, 20), Arrays.asList(core.GetCrntScrollPos(), core.GetScrollPageSize()));
        assertPageInPlot();

        // a drag to the right shows older bars
        int y = plot().centerY();
        drag(100, y, 80);
        int pos = core.GetCrntScrollPos();
        assertTrue("dragged back from 40: " + pos, pos < 40);
        assertPageInPlot();

        ChartControls.call(control, "enable_scroll", "F");
        drag(100, y, 80);
        assertEquals(pos, core.GetCrntScrollPos());
        ChartControls.call(control, "enable_scroll", "T");

        // two fingers spread apart show fewer, wider bars
        touch(MotionEvent.ACTION_DOWN, 120, y);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, y, 180, y);
        touch(MotionEvent.ACTION_MOVE, 90, y, 210, y);
        touch(MotionEvent.ACTION_MOVE, 60, y, 240, y);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 240, y);
        touch(MotionEvent.ACTION_UP, 60, y);
        int page = core.GetScrollPageSize();
        assertTrue("pinched page: " + page, page < 20);
        assertPageInPlot();

        // zoom buttons: a tap shows them, a tap on each zooms in or out
        ChartControls.call(control, "zoominoutbtn", "T");
        tap(plot().centerX() - view.getScrollX(), y);
        Point in = button(10);
        tap(in.x, in.y);
        assertTrue(core.GetScrollPageSize() < page);
        assertPageInPlot();
        page = core.GetScrollPageSize();
        Point out = button(11);
        tap(out.x, out.y);
        assertTrue(core.GetScrollPageSize() > page);
        assertPageInPlot();

        // the scroll button scrolls back one bar a second while held
        ChartControls.call(control, "zoominoutbtn", "F");
        ChartControls.call(control, "scrollbtn", "T");
        tap(plot().centerX() - view.getScrollX(), y);
        pos = core.GetCrntScrollPos();
        Point left = button(1);
        touch(MotionEvent.ACTION_DOWN, left.x, left.y);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, left.x, left.y);
        assertTrue(core.GetCrntScrollPos() < pos);
        pos = core.GetCrntScrollPos();
        // the view follows: the page's first and last bars stand in the plot
        assertPageInPlot();

        // a new load of fewer bars than a page puts them at its right end
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);
        assertTrue(core.GetScrollPageSize() > 3);
        EFPriceData prices = core.GetSymbolPriceData(0);
        int lastX = core._chartControl._xManager.XPoint(prices.GetData2XIndexNoCheck(2));
        assertEquals(plot().right - core.GetOneBarSize() / 2, lastX, 1.5);

        // zoom_to_full: fewer bars than a page fill the plot
        ChartControls.call(control, "zoom_to_full", "T");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);
        assertEquals(3, core.GetScrollPageSize());
        assertEquals(plot().width() / 3.0, core.GetOneBarSize(), 0.5);
    }

    @Test
    public void pagingBack() {
        showChart(LocalDate.of(2024, 1, 1), 60);
        ChartControls.call(control, "barcount", "20");
        int y = plot().centerY();
        // drags to the right until the left edge is passed
        for (int i = 0; i < 6 && ChartControls.s_request[2].isEmpty(); i++)
            drag(40, y, 250);
        assertEquals(Arrays.asList("efchart_main", "005930", "20231201", "000000"), Arrays.asList(ChartControls.s_request));

        ChartControls.feed(control, "OUTPUT_1", ChartControls.header("20231101", "000000", 100));
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(LocalDate.of(2023, 12, 2), 30));
        assertEquals("the same bars stay in view", 30, core.GetCrntScrollPos());
        assertPageInPlot();
        EFPriceData prices = core.GetSymbolPriceData(0);
        assertEquals(90, core.GetSymbolDataSize());
        assertEquals(Arrays.asList(20231202, 20231231, 20240101, 20240229),
            Arrays.asList(prices.anYMDList.get(0), prices.anYMDList.get(29), prices.anYMDList.get(30), prices.anYMDList.get(89)));
        assertEquals(Arrays.asList(100.0, 129.0, 100.0, 159.0),
            Arrays.asList(prices.afClose.get(0), prices.afClose.get(29), prices.afClose.get(30), prices.afClose.get(89)));

        // the next page is asked with the new key; once the screen flags the last page (1), no more
        ChartControls.s_request = null;
        for (int i = 0; i < 6 && ChartControls.s_request == null; i++)
            drag(40, y, 250);
        assertEquals(Arrays.asList("efchart_main", "005930", "20231101", "000000"), Arrays.asList(ChartControls.s_request));
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(LocalDate.of(2023, 11, 2), 30));
        assertEquals(120, core.GetSymbolDataSize());
        ScreenManager.setVarValueString("efchart_next_flag", 0, "1");
        ChartControls.s_request = null;
        for (int i = 0; i < 6; i++)
            drag(40, y, 250);
        assertNull(ChartControls.s_request);
    }

    @Test
    public void realTickUpdatesTheLastBar() {
        LocalDate today = LocalDate.now();
        showChart(today.minusDays(9), 10);
        EFPriceData prices = core.GetSymbolPriceData(0);

        // REALTYPE_A: job time HHMMSS @12, current price @40 and unit volume @72 as little-endian int32
        ByteBuffer tick = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
        tick.put(12, "153000".getBytes());
        tick.putInt(40, 250);
        tick.putInt(72, 500);
        ScreenManager.setVarValue("chart_real", 0, tick.array());
        control.setDataRecvWithDataCode("REALTYPE_A", 0, "", "chart_real", true, "005930");
        ShadowLooper.idleMainLooper();

        assertEquals(10, core.GetSymbolDataSize());
        assertEquals(Arrays.asList(110.0, 250.0, 107.0, 250.0),
            Arrays.asList(prices.afOpen.get(9), prices.afHigh.get(9), prices.afLow.get(9), prices.afClose.get(9)));
        // the chart shows it: last value 250, up 131.48% on the day before's close 108
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.contains("250") && texts.contains("131.48%"));
    }

    /** The texts drawn on a canvas over a bitmap of the view's size. */
    private static class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        TextCanvas(int w, int h) {
            super(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.substring(start, end));
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.add(new String(text, index, count));
            super.drawText(text, index, count, x, y, paint);
        }
    }

    private List<String> drawnTexts() {
        TextCanvas canvas = new TextCanvas(view.getWidth(), view.getHeight());
        canvas.translate(-view.getScrollX(), 0);
        view.draw(canvas);
        return canvas.texts;
    }

    @Test
    public void longPressShowsDataCursorAndBox() {
        showChart(LocalDate.of(2024, 1, 1), 10);
        SMTChartFrm frame = core._chartControl;
        EFPriceData prices = core.GetSymbolPriceData(0);
        int x = frame._xManager.XPoint(prices.GetData2XIndexNoCheck(5)) - view.getScrollX();
        int y = plot().centerY();
        assertFalse(drawnTexts().contains("24/01/06"));

        // held for 600 ms in place: the cursor and the box with bar 5 (2024-01-06, O/H/L/C 106/107/103/105)
        touch(MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(core.IsDataBoxShown());
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.contains("24/01/06"));
        for (String value : new String[] { "106 (", "107 (", "103 (", "105 (", "1,005 (" })
            assertTrue(value + " in " + texts, texts.stream().anyMatch(t -> t.startsWith(value)));
        touch(MotionEvent.ACTION_UP, x, y);
        assertFalse(core.IsDataBoxShown());

        // in data box mode a touch shows it at once
        ChartControls.call(control, "databox", "T");
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue(core.IsDataBoxShown());
        touch(MotionEvent.ACTION_UP, x, y);
        assertFalse(core.IsDataBoxShown());
    }

    /** The link dialog as the chart opens it with its last started intent. */
    private LinkDialogActivity openedDialog() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LinkDialogActivity.class, intent).setup().get();
    }

    /** View point of the price panel at bar i and value v. */
    private Point at(int i, double v) {
        SMTChartFrm frame = core._chartControl;
        TechIndicator ohlc = frame.GetIndicatorByName("OHLC");
        EFPriceData prices = frame.GetPriceData(ohlc.m_nPriceId);
        FrmIndicator panel = (FrmIndicator) frame._arrPanelChild.get(0);
        return new Point(frame._xManager.XPoint(prices.GetData2XIndexNoCheck(i)) - view.getScrollX(), panel.GetYPoint(ohlc.m_nIndiKey, v));
    }

    private void drag(Point from, Point to) {
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        for (int i = 1; i <= 4; i++)
            touch(MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4);
        touch(MotionEvent.ACTION_UP, to.x, to.y);
    }

    /** Holds the touch a second: the menu checks the wall clock. */
    private static void hold() throws InterruptedException {
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    private List<ToolTrend> tools() {
        return core._chartControl._arrTrendToolList;
    }

    /** The tool's two points: dates and values (within a pixel's worth). */
    private static void assertPosts(ToolTrend tool, int ymd0, double v0, int ymd1, double v1) {
        PostInfo p0 = tool._arrPostInfoList.get(0), p1 = tool._arrPostInfoList.get(1);
        assertEquals(Arrays.asList(ymd0, ymd1), Arrays.asList(p0._nYMD, p1._nYMD));
        assertEquals(v0, p0._yValue, 0.5);
        assertEquals(v1, p1._yValue, 0.5);
    }

    @Test
    public void trendLineDrawnSelectedMovedCopiedDeletedAndKeptPerSymbolAndPeriod() throws Exception {
        showChart(LocalDate.of(2024, 1, 1), 30);
        ChartControls.call(control, "barcount", "30");

        // the trend tool menu picks the plain line (10); a drag draws it from bar 5 at 105 to bar 25 at 125
        ChartControls.call(control, "trendtools", "");
        openedDialog().onSelectedTool(10, null);
        ShadowLooper.idleMainLooper();
        drag(at(5, 105), at(25, 125));
        assertEquals(1, tools().size());
        ToolTrend line = tools().get(0);
        assertPosts(line, 20240106, 105, 20240126, 125);

        // a touch on its middle selects it, a drag from there moves it up by 5
        Point mid = at(15, 115);
        touch(MotionEvent.ACTION_DOWN, mid.x, mid.y);
        assertTrue(line._isSelected);
        touch(MotionEvent.ACTION_UP, mid.x, mid.y);
        drag(mid, at(15, 120));
        assertPosts(line, 20240106, 110, 20240126, 130);

        // held on the line, its menu opens: copy; held on the copy: delete it
        Point moved = at(15, 120);
        touch(MotionEvent.ACTION_DOWN, moved.x, moved.y);
        hold();
        touch(MotionEvent.ACTION_UP, moved.x, moved.y);
        openedDialog().dupTrendTool();
        ShadowLooper.idleMainLooper();
        assertEquals(2, tools().size());
        ToolTrend copy = tools().get(1);
        assertEquals(line._arrPostInfoList.get(0)._yValue, copy._arrPostInfoList.get(0)._yValue, 0.001);
        Point onCopy = at(15, copy._arrPostInfoList.get(0)._yValue + 10);
        touch(MotionEvent.ACTION_DOWN, onCopy.x, onCopy.y);
        hold();
        touch(MotionEvent.ACTION_UP, onCopy.x, onCopy.y);
        openedDialog().delTrendTool();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(line), tools());

        // kept per symbol and period: not on weekly data nor on another symbol, back on this one
        ChartControls.call(control, "change_period", "W:1");
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(LocalDate.of(2024, 1, 1), 30));
        assertEquals(0, tools().size());
        ChartControls.call(control, "change_period", "D:1");
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(LocalDate.of(2024, 1, 1), 30));
        assertEquals(1, tools().size());
        assertPosts(tools().get(0), 20240106, 110, 20240126, 130);
        ChartControls.call(control, "change_symbol", "000660:OTHER:S");
        assertEquals("000660", ChartControls.s_request[1]);
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(LocalDate.of(2024, 1, 1), 30));
        assertEquals(0, tools().size());
        ChartControls.call(control, "change_symbol", "005930:DEMO STOCK:S");
        ChartControls.feed(control, "OUTPUT_2", ChartControls.records(LocalDate.of(2024, 1, 1), 30));
        assertEquals(1, tools().size());
        assertPosts(tools().get(0), 20240106, 110, 20240126, 130);
    }
}
