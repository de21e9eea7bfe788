/*
 * Round trips through the compare settings screen. compareChart initialises a compare chart and
 * loads two series by index with chartdatam. Each test opens comparesettings, clicks in the dialog
 * and closes it with absClose. It then checks that the chart asked for a redraw and reads the new
 * state from the chart core and the symbol list.
 */
package com.fenlelin.efchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlelin.efchart.settings.ChartSettingsCompareActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** comparesettings: the compare mode, base date and a series colour reach the compare chart. */
@RunWith(RobolectricTestRunner.class)
public class RoundTripCompareTest {

    /**
     * Series 0 is 005930 with colour 16711680 (0xff0000) and width 2, and series 1 is 000660 with
     * colour 255 (0x0000ff) and width 1.
     */
    static ChartOnScreen compareChart() {
        ChartOnScreen chart = new ChartOnScreen();
        chart.command("init", "efchart_cmp:C");
        chart.command("chartdatam", "0:005930:DEMO STOCK:S:D:1:00000000:99999999:100:16711680:2");
        chart.command("chartdatam", "1:000660:OTHER STOCK:S:D:1:00000000:99999999:100:255:1");
        return chart;
    }

    @Test
    public void compareModeAndSeriesColourReachChart() {
        ChartOnScreen chart = compareChart();
        // A fresh compare chart starts in chart mode 2.
        assertEquals(2, chart.view().ChartCore.GetChartMode());
        ChartSettingsCompareActivity cmp = chart.open("comparesettings", ChartSettingsCompareActivity.class).get();
        LinearLayout types = cmp.findViewById(R.id.compare_type_body);
        assertTrue(((RadioButton) types.findViewById(R.id.cmode1)).isChecked()); // dialog mode 0 is chart mode 2
        ((RadioButton) types.findViewById(R.id.cmode2)).performClick();
        // the second series' colour from the custom picker: green to 0x80
        LinearLayout lines = cmp.findViewById(R.id.compare_line_body);
        // The first row shows width 2, the last field of series 0's chartdatam.
        assertEquals("2", ((TextView) lines.getChildAt(0).findViewById(R.id.linewidth)).getText().toString());
        // Opens the picker dialog for the second series; dialogView takes the dialog fragment
        // added last.
        lines.getChildAt(1).findViewById(R.id.color_box).performClick();
        ShadowLooper.idleMainLooper();
        RoundTripSettingsTest.dialogView(cmp).findViewById(R.id.select_customcolor).performClick();
        ShadowLooper.idleMainLooper();
        // The custom picker now replaces the grid dialog; red is not moved and ends at 0 in the
        // expected 0x0080ff.
        View custom = RoundTripSettingsTest.dialogView(cmp);
        ((SeekBar) custom.findViewById(R.id.g_color_seeker)).setProgress(0x80);
        ((SeekBar) custom.findViewById(R.id.b_color_seeker)).setProgress(0xff);
        custom.findViewById(R.id.select_color).performClick();
        ShadowLooper.idleMainLooper();
        // Cleared just before closing, so only a redraw caused by closing counts.
        chart.watchRedraw();
        cmp.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());

        SMTChartView view = chart.view();
        // Picking cmode2 moves the chart from mode 2 to mode 3.
        assertEquals(3, view.ChartCore.GetChartMode());
        // The series keep their order, 005930 then 000660.
        assertEquals(Arrays.asList("005930", "000660"),
                Arrays.asList(view.getSymbolInfoList().get(0).symbolCode, view.getSymbolInfoList().get(1).symbolCode));
        // The mask drops the alpha byte so that only rgb is compared.
        assertEquals(0x0080ff, view.getSymbolInfoList().get(1).lineColor & 0xffffff);
        // The engine's close line for the series must carry the same colour as the symbol list.
        assertEquals(0x0080ff, com.fenlelin.smtchartlib.EngineState.closeLineColor(view.ChartCore, view.getSymbolInfoList().get(1).symbolKey));
    }

    @Test
    public void baseDateTypeReachesChartAndReopens() {
        ChartOnScreen chart = compareChart();
        ChartSettingsCompareActivity cmp = chart.open("comparesettings", ChartSettingsCompareActivity.class).get();
        ((RadioButton) ((LinearLayout) cmp.findViewById(R.id.compare_type_body)).findViewById(R.id.cmode1)).performClick();
        ((RadioButton) ((LinearLayout) cmp.findViewById(R.id.date_type_body)).findViewById(R.id.cmode2)).performClick();
        chart.watchRedraw();
        cmp.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chart.redrawn());
        // cmode2 in the date type group gives rate base type 1.
        assertEquals(1, com.fenlelin.smtchartlib.EngineState.rateBaseType(chart.view().ChartCore));

        // Reopening must carry the chosen mode and restore the date choice.
        ChartSettingsCompareActivity again = chart.open("comparesettings", ChartSettingsCompareActivity.class).get();
        // The intent carries 0 because cmode1, dialog mode 0, was picked.
        assertEquals(0, again.getIntent().getIntExtra("compareMode", -1));
        assertTrue(((RadioButton) ((LinearLayout) again.findViewById(R.id.date_type_body)).findViewById(R.id.cmode2)).isChecked());
    }
}
