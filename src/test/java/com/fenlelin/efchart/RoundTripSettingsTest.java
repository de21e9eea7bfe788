/*
 * Round trips through the chartsettings screen. Each test makes a fed efchart_main:N chart, opens
 * EFSettingsABActivity and finds a tab's fragment view with page(). It clicks rows found by their
 * titles with row(), and sub-screens it opens are started with ChartOnScreen.start from the
 * settings screen's launch. Picker dialogs are reached with dialogView(). Closing with absClose
 * must make the chart redraw, and the test then reads the new values from the chart core through
 * EngineState or its getters.
 */
package com.fenlelin.efchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import android.widget.TextView;

import com.fenlelin.efchart.settings.ChartSettingsDetail1Activity;
import com.fenlelin.efchart.settings.ChartSettingsIndiActivity;
import com.fenlelin.efchart.settings.ChartSettingsVolProfileActivitiy;
import com.fenlelin.efchart.settings.SettingsSignalFragment;
import com.fenlelin.efchart.settings.EFSettingsABActivity;
import com.fenlelin.efchart.settings.SettingsIndiFragment;
import com.fenlelin.smtchartlib.EngineState;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.efchart.settings.SettingsCommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** chartsettings: a change made in the settings screen reaches the chart. */
@RunWith(RobolectricTestRunner.class)
public class RoundTripSettingsTest {

    @Test
    public void commonTabSwitchReachesChart() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        // Option 19 starts off; the y-axis reverse switch turns it on.
        assertFalse(chart.view().ChartCore.GetUserOptionBOOL(19));
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class).get();
        View common = page(settings, SettingsCommonFragment.class);
        common.findViewById(R.id.yaxis_reverse_off_cb).performClick();
        chart.watchRedraw();
        // Redraw requests are watched only from just before this close.
        settings.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());
        assertTrue(settings.isFinishing());
        assertTrue(chart.view().ChartCore.GetUserOptionBOOL(19));
    }

    @Test
    public void indicatorPeriodAndColourReachChart() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        SMTChartCore core = chart.view().ChartCore;
        // Variable index 2 of the first MA is its period, 5.0 by default.
        assertEquals("5.0", EngineState.indicatorVars(core, "MA", 0).get(2));
        ActivityController<EFSettingsABActivity> sc = chart.open("chartsettings", EFSettingsABActivity.class);
        EFSettingsABActivity settings = sc.get();
        View indi = page(settings, SettingsIndiFragment.class);
        // row() finds the title text and returns its parent row; the arrow launches the indicator
        // screen that start() then builds.
        row(indi, "Moving Average").findViewById(R.id.indi_arrow).performClick();
        ChartSettingsIndiActivity ma = ChartOnScreen.start(settings, ChartSettingsIndiActivity.class).get();

        // Period1 (third variable row) up by one step; MA1's colour from the picker
        LinearLayout vars = ma.findViewById(R.id.var_body);
        // The screen shows the period as 5, and one increment step makes it 6.0 in the core.
        assertEquals("5", ((TextView) vars.getChildAt(2).findViewById(R.id.value)).getText().toString());
        // One step up turns the shown 5 into the core's 6.0.
        vars.getChildAt(2).findViewById(R.id.incBtn).performClick();
        LinearLayout lines = ma.findViewById(R.id.line_body);
        // Opens the colour grid dialog for the first line, MA1.
        lines.getChildAt(0).findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        View picker = dialogView(ma);
        GridView grid = picker.findViewById(R.id.color_grid);
        grid.getChildAt(5).findViewById(R.id.color_image).performClick(); // "00ff00"
        ShadowLooper.idleMainLooper();
        // MA2's colour from the custom picker: red seek bar to 0x12
        lines = ma.findViewById(R.id.line_body);
        // The line rows are looked up again after the picker closed; MA2's picker opens the custom
        // picker next.
        lines.getChildAt(1).findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        dialogView(ma).findViewById(R.id.select_customcolor).performClick();
        ShadowLooper.idleMainLooper();
        // Only the red bar is moved, so the expected 0x1288e5 gets its red byte 0x12 from here.
        View custom = dialogView(ma);
        ((SeekBar) custom.findViewById(R.id.r_color_seeker)).setProgress(0x12);
        custom.findViewById(R.id.select_color).performClick();
        ShadowLooper.idleMainLooper();
        // Returning from the indicator screen is what hands its changes back to the settings
        // screen.
        ma.findViewById(R.id.absBack).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric does not resume the settings screen by itself when the screen it started
        // finishes, so the controller resumes it before close.
        sc.resume();
        chart.watchRedraw();
        settings.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());

        assertEquals("6.0", EngineState.indicatorVars(core, "MA", 0).get(2));
        // Index 0 of the MA line colours is MA1 and index 1 is MA2.
        assertEquals(0x00ff00, EngineState.lineColor(core, "MA", 0, 0));
        assertEquals(0x1288e5, EngineState.lineColor(core, "MA", 0, 1));
    }

    @Test
    public void indicatorSignalAndStrengthSwitchesReachChart() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        SMTChartCore core = chart.view().ChartCore;
        // Neither indicator is present before the screen opens.
        assertFalse(EngineState.hasIndicator(core, "MACD", 0));
        assertFalse(EngineState.hasIndicator(core, "GoldenDeadCross", 1));
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class).get();
        // Ticks MACD on the indicators tab.
        row(page(settings, SettingsIndiFragment.class), "MACD").findViewById(R.id.indi_cb).performClick();
        // Tab 2 holds the signal fragment; the looper is idled so its view exists before page()
        // looks for it.
        settings.getSupportActionBar().getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        View signal = page(settings, SettingsSignalFragment.class);
        // Ticks the SMA and EMA golden/dead cross signals.
        row(signal, "Golden/Dead Cross (SMA)").findViewById(R.id.indi_cb).performClick();
        row(signal, "Golden/Dead Cross (EMA)").findViewById(R.id.indi_cb).performClick();
        chart.watchRedraw();
        settings.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());

        // Each switched item lands at its own index: MACD at 0, the SMA cross at 1 and the EMA
        // cross at 2.
        assertTrue(EngineState.hasIndicator(core, "MACD", 0));
        assertTrue(EngineState.hasIndicator(core, "GoldenDeadCross", 1));
        assertTrue(EngineState.hasIndicator(core, "GoldenDeadCrossEMA", 2));
    }

    @Test
    public void chartTypeAndItsColourReachChart() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        SMTChartCore core = chart.view().ChartCore;
        chart.command("charttype", "baf");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class).get();
        View common = page(settings, SettingsCommonFragment.class);
        // After the "baf" command, the common tab's type name reads the chart_bar string.
        assertEquals(settings.getString(R.string.chart_bar), ((TextView) common.findViewById(R.id.charttype_name)).getText().toString());
        // Opens the chart type list screen.
        common.findViewById(R.id.charttype_row).performClick();
        ChartSettingsDetail1Activity types = ChartOnScreen.start(settings, ChartSettingsDetail1Activity.class).get();
        LinearLayout body = types.findViewById(R.id.detail1_body);
        // rows and their detail panels alternate: line is the third type
        body.getChildAt(4).findViewById(R.id.checkbox).performClick();
        // Child 5 is the detail panel under the line row checked above.
        body.getChildAt(5).findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        ((GridView) dialogView(types).findViewById(R.id.color_grid)).getChildAt(11).findViewById(R.id.color_image).performClick(); // "0000ff"
        ShadowLooper.idleMainLooper();
        types.findViewById(R.id.absBack).performClick();
        ShadowLooper.idleMainLooper();
        chart.watchRedraw();
        settings.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());

        // Draw type 2 is line; the picked colour is stored as type 2's up colour.
        assertEquals(2, EngineState.ohlcDrawType(core));
        assertEquals(0x0000ff, EngineState.ohlcUpColor(core, 2));
    }

    @Test
    public void volumeProfileSwitchCountAndColourReachChart() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        SMTChartCore core = chart.view().ChartCore;
        // The accumVolume entries are: 0 the on/off switch, 1 the bar count, 2 the colour.
        int[] before = EngineState.accumVolume(core);
        // Volume profile starts off.
        assertEquals(0, before[0]);
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class).get();
        View indi = page(settings, SettingsIndiFragment.class);
        View profile = row(indi, "Volume Profile");
        profile.findViewById(R.id.indi_cb).performClick();
        profile.findViewById(R.id.indi_arrow).performClick();
        ChartSettingsVolProfileActivitiy vp = ChartOnScreen.start(settings, ChartSettingsVolProfileActivitiy.class).get();
        // The screen opens showing the chart's current bar count.
        assertEquals(String.valueOf(before[1]), ((TextView) vp.findViewById(R.id.bar_count)).getText().toString());
        // One step up, so the count ends at before[1] + 1.
        vp.findViewById(R.id.incBtn).performClick();
        vp.findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        ((GridView) dialogView(vp).findViewById(R.id.color_grid)).getChildAt(2).findViewById(R.id.color_image).performClick(); // "ff8000"
        ShadowLooper.idleMainLooper();
        vp.findViewById(R.id.absBack).performClick();
        ShadowLooper.idleMainLooper();
        chart.watchRedraw();
        settings.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());

        int[] after = EngineState.accumVolume(core);
        // The profile is now on, with the raised count and the ff8000 colour picked from grid cell
        // 2.
        assertEquals(1, after[0]);
        assertEquals(before[1] + 1, after[1]);
        assertEquals(0xff8000, after[2]);
    }

    /** The view of the dialog fragment shown last in {@code activity}. */
    static View dialogView(androidx.fragment.app.FragmentActivity activity) {
        // Scanning from the end returns the dialog fragment added last.
        java.util.List<Fragment> fs = activity.getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--)
            if (fs.get(i) instanceof androidx.fragment.app.DialogFragment)
                return fs.get(i).getView();
        // Fails the test when no dialog fragment is attached.
        throw new AssertionError("no dialog");
    }

    /** The indicator row whose title reads {@code title}. */
    static View row(View page, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches the title text, so a title that also appears elsewhere on the
        // page can match first.
        page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no row " + title, found.isEmpty());
        // The row is the parent of the first matching text view.
        return (View) found.get(0).getParent();
    }

    static View page(EFSettingsABActivity settings, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the wanted type; a tab not shown yet
        // may have no fragment, which fails below.
        for (Fragment f : settings.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
