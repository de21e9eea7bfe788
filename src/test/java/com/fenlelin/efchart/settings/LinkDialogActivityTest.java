/*
 * Starts LinkDialogActivity in each way the chart does: by the trendtools and multistyle commands
 * and by holding a drawn trend line. Picks made in its dialogs go out as broadcasts that the chart
 * applies to its ChartCore, so the tests check both the last broadcast and the core. Two tests
 * rebuild the activity through an ActivityController to check which dialog fragments are left
 * after a rotation.
 */
package com.fenlelin.efchart.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTChartBaseView;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The dialog host started by the trendtools and multistyle commands and by holding a trend line. */
@RunWith(RobolectricTestRunner.class)
public class LinkDialogActivityTest {

    @Test
    public void trendToolPickedInTheGridIsSetOnTheChart() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        LinkDialogActivity link = chart.open("trendtools", LinkDialogActivity.class);
        GridView tools = ChartScreens.dialog(link, TrendToolsDialog.class).findViewById(R.id.gridview);
        // Position 2 of the tool grid is expected to be the diagonal tool, which the chart knows
        // as tool type 10.
        View diagonal = tools.getChildAt(2);
        assertEquals("diagonal", ((TextView) diagonal.findViewById(R.id.title)).getText().toString());

        tools.performItemClick(diagonal, 2, 0);
        ShadowLooper.idleMainLooper();
        Intent sent = ChartScreens.lastBroadcast(link, 2);
        // The pick must reach the chart twice: as the selectTrendToolId extra of the broadcast and
        // as the core's current trend tool type. The dialog host then finishes.
        assertEquals(10, sent.getIntExtra("selectTrendToolId", 0));
        assertEquals(10, chart.chartViews().get(0).ChartCore.GetTrendToolType());
        assertTrue(link.isFinishing());
    }

    @Test
    public void rotationKeepsASingleTrendToolsDialog() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        chart.command("trendtools", "");
        ActivityController<LinkDialogActivity> screen = ChartScreens.launch(chart.host, LinkDialogActivity.class);

        // Recreation restores the fragments, and exactly one TrendToolsDialog must be left; a
        // second dialog shown on recreation would fail this count.
        LinkDialogActivity link = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        int dialogs = 0;
        for (Fragment f : link.getSupportFragmentManager().getFragments())
            if (f instanceof TrendToolsDialog)
                dialogs++;
        assertEquals(1, dialogs);
    }

    @Test
    public void multiStyleShowsSavedOptionsSavesAToggleAndSplitsTheChart() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        LinkDialogActivity link = chart.open("multistyle", LinkDialogActivity.class);
        Dialog dialog = ChartScreens.dialog(link, MultiStyleDialog.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.show_yaxis_on_cb).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sync_period_off_cb).getVisibility());

        dialog.findViewById(R.id.sync_period_off_cb).performClick();
        // The click stores SYNC_BY_PERIOD as true in preferences and also sends it as a key/value
        // option broadcast whose style id is -1.
        assertTrue(ChartUtil.getPreferenceBoolean(link, "SYNC_BY_PERIOD", false));
        Intent option = ChartScreens.lastBroadcast(link, 3);
        assertEquals(-1, option.getIntExtra("selectMultiStylelId", 0));
        assertEquals("SYNC_BY_PERIOD", option.getStringExtra("multiOptionKey"));
        assertTrue(option.getBooleanExtra("multiOptionValue", false));

        GridView twoPanes = dialog.findViewById(R.id.multigrid2);
        // Clicking the first cell of the two-pane grid must send style id 1 and leave the host
        // with two chart views.
        twoPanes.performItemClick(twoPanes.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        Intent layout = ChartScreens.lastBroadcast(link, 3);
        assertEquals(1, layout.getIntExtra("selectMultiStylelId", 0));
        assertEquals(2, chart.chartViews().size());
    }

    /**
     * Price records fed as the OUTPUT_2 block of a data reply, so the chart has bars to draw a
     * trend line over.
     */
    static final String RECORDS =
        "20240102000000000100000001050000009800000102000001234567012592183400"
      + "20240103000000000102000001040000009900000100000000987654009876540000"
      + "20240104000000000100000001080000009950000107000001500000015600000000";

    @Test
    public void heldTrendLineOpensItsPropertiesAndTheirEditsReachTheChart() throws Exception {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        ScreenManager.setVarValue("chart_records", 0, RECORDS.getBytes());
        // The reply is given as the engine gives it: the data is put in the chart_records
        // variable, then named with its TR code, request id, block and code.
        chart.control.setDataRecvWithDataCode("J20OI001_A", 7, "OUTPUT_2", "chart_records", false, "005930");
        ShadowLooper.idleMainLooper();
        SMTChartBaseView view = chart.chartViews().get(0);
        // a horizontal line drawn, then held for more than a second
        view.ChartCore.SetTrendToolType(20);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 200, 100);
        Thread.sleep(1100);
        touch(view, MotionEvent.ACTION_UP, 200, 100);
        ActivityController<LinkDialogActivity> screen = ChartScreens.launch(chart.host, LinkDialogActivity.class);
        LinkDialogActivity link = screen.get();
        // The trendprops extra starts with the tool's id, before a colon; that id is used to read
        // the line's width and colour back from the core.
        int toolId = Integer.parseInt(link.getIntent().getStringExtra("trendprops").split(":")[0]);
        Dialog props = ChartScreens.dialog(link, TrendToolPropDialog.class);
        assertEquals("1", ((TextView) props.findViewById(R.id.width)).getText().toString());
        // A new line is expected at width 1 with colour 0xFF1E88E5, so one increment must give
        // width 2.
        assertEquals(0xFF1E88E5, ((ColorDrawable) props.findViewById(R.id.color_box).getBackground()).getColor());

        props.findViewById(R.id.incBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, view.ChartCore.GetTrendToolLineWidth(toolId));
        // a user colour: red channel raised to full in the custom picker
        props.findViewById(R.id.color_box).performClick();
        ChartScreens.dialog(link, ColorPickerDialog.class).findViewById(R.id.select_customcolor).performClick();
        Dialog custom = ChartScreens.dialog(link, CustomColorDialog.class);
        ((SeekBar) custom.findViewById(R.id.r_color_seeker)).setProgress(255);
        custom.findViewById(R.id.select_color).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xff88e5, ChartScreens.lastBroadcast(link, 7).getIntExtra("color", 0));
        assertEquals(0xff88e5, view.ChartCore.GetTrendToolLineColor(toolId));

        // rebuilt by a rotation, the picker has lost the properties dialog it reported to, so it closes
        props.findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        // The picker is open when the activity is recreated, and no ColorPickerDialog may remain
        // among the fragments afterwards.
        link = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : link.getSupportFragmentManager().getFragments())
            assertFalse(f instanceof ColorPickerDialog);
    }

    /**
     * Sends one event whose down time and event time are the same, recycles it after dispatch,
     * then idles the main looper so any work the view posted runs.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
        ShadowLooper.idleMainLooper();
    }
}
