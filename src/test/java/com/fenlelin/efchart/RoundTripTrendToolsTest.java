/*
 * Checks the trend-tool round trip from a chart's point of view: a tool is picked from the trend
 * tools grid, drawn by dragging on the chart, then long-pressed to open its properties screen. A
 * width step, a palette colour and then a custom colour are applied from that screen. After each
 * step the test reads the engine's list of drawn tools through EngineState and checks what it
 * holds. Each tool record is an int array whose slot 1 is the type, slot 2 the colour and slot 3
 * the width, as the assertions show. Each touch runs the main looper so that the next step sees
 * its effect.
 */
package com.fenlelin.efchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fenlelin.efchart.settings.LinkDialogActivity;
import com.fenlelin.efchart.settings.TrendToolsDialog;
import com.fenlelin.smtchartlib.EngineState;
import com.fenlelin.smtchartlib.SMTChartCore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** trendtools: a tool picked in the dialog is drawn on the chart; a long press on it opens its properties. */
@RunWith(RobolectricTestRunner.class)
public class RoundTripTrendToolsTest {

    @Test
    public void pickedToolIsDrawnAndItsColourSet() throws InterruptedException {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        SMTChartView view = chart.view();
        SMTChartCore core = view.ChartCore;
        LinkDialogActivity tools = chart.open("trendtools", LinkDialogActivity.class).get();
        GridView grid = RoundTripSettingsTest.dialogView(tools).findViewById(R.id.gridview);
        // The grid follows the order of _toolIds, so the position of tool id 10 is looked up
        // instead of being fixed.
        int line = java.util.Arrays.asList(TrendToolsDialog._toolIds).indexOf(10);
        grid.performItemClick(grid.getChildAt(line), line, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(10, core.GetTrendToolType());

        // A press, two moves and a release from (100,100) to (200,140) draw exactly one tool of
        // the picked type.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 120);
        touch(view, MotionEvent.ACTION_MOVE, 200, 140);
        touch(view, MotionEvent.ACTION_UP, 200, 140);
        List<int[]> drawn = EngineState.trendTools(core);
        assertEquals(1, drawn.size());
        assertEquals(10, drawn.get(0)[1]);

        // a long press on the line opens its properties
        android.graphics.Point on = EngineState.trendToolHit(core, view.getWidth(), view.getHeight());
        touch(view, MotionEvent.ACTION_DOWN, on.x, on.y);
        // the engine times the hold with the wall clock
        Thread.sleep(1100);
        // This advances the looper clock by the same 1100 ms, so delayed callbacks posted by the
        // press also run before the release.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, on.x, on.y);
        // The long press starts the properties screen from the chart's host activity.
        LinkDialogActivity props = ChartOnScreen.start(chart.host, LinkDialogActivity.class).get();
        View dlg = RoundTripSettingsTest.dialogView(props);
        // The width label starts from the drawn tool's stored width, which the last assertion uses
        // as its baseline.
        assertEquals(String.valueOf(drawn.get(0)[3]), ((android.widget.TextView) dlg.findViewById(R.id.width)).getText().toString());
        // Redraw watching starts here, so that redrawn() reports a redraw caused by the edits that
        // follow.
        chart.watchRedraw();
        dlg.findViewById(R.id.incBtn).performClick();
        dlg.findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        ((GridView) RoundTripSettingsTest.dialogView(props).findViewById(R.id.color_grid)).getChildAt(0)
                .findViewById(R.id.color_image).performClick(); // "ff0000"
        ShadowLooper.idleMainLooper();
        // Grid cell 0 stores 0xff0000, with no alpha byte.
        assertEquals(0xff0000, EngineState.trendTools(core).get(0)[2]);
        assertTrue(chart.redrawn());
        // then from the custom picker
        dlg.findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        RoundTripSettingsTest.dialogView(props).findViewById(R.id.select_customcolor).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is fetched again because the custom picker has now replaced the palette.
        View custom = RoundTripSettingsTest.dialogView(props);
        ((android.widget.SeekBar) custom.findViewById(R.id.r_color_seeker)).setProgress(0xff);
        ((android.widget.SeekBar) custom.findViewById(R.id.g_color_seeker)).setProgress(0x00);
        ((android.widget.SeekBar) custom.findViewById(R.id.b_color_seeker)).setProgress(0x40);
        // Red 0xff, green 0x00 and blue 0x40 combine as 0xff0040.
        custom.findViewById(R.id.select_color).performClick();
        ShadowLooper.idleMainLooper();

        int[] tool = EngineState.trendTools(core).get(0);
        assertEquals(0xff0040, tool[2]);
        // The earlier width step of +1 must survive both colour edits.
        assertEquals(drawn.get(0)[3] + 1, tool[3]);
    }

    /**
     * Sends one single-pointer event stamped with the current uptime, then idles the looper so the
     * view's posted work is done before the caller goes on.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
        ShadowLooper.idleMainLooper();
    }
}
