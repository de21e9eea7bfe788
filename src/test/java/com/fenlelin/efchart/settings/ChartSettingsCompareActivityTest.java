/*
 * Opens the compare chart settings on a chart fed with one demo series and checks the values it
 * shows. It then edits line width, colour and date type and closes the screen. The edits are read
 * from the last broadcast with request code 1, and one test reopens the screen to confirm the
 * chart kept them. The custom RGB picker path is checked in the same way. Shown colours carry a
 * full alpha byte; sent colours carry none.
 */
package com.fenlelin.efchart.settings;

import static com.fenlelin.efchart.settings.ChartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.fenlelin.efchart.R;
import com.fenlelin.efchart.Symbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The compare chart settings (comparesettings command): edits sent back to the chart and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsCompareActivityTest {

    @Test
    public void showsTheSeriesAndSendsBackEditsThatReopen() {
        ChartScreens chart = new ChartScreens("efchart_cmp:C");
        ChartSettingsCompareActivity compare = chart.open("comparesettings", ChartSettingsCompareActivity.class);

        View line = ((ViewGroup) compare.findViewById(R.id.compare_line_body)).getChildAt(0);
        assertEquals("DEMO STOCK", text(line, R.id.name));
        // The default line colour is shown as opaque red.
        assertEquals(0xFFFF0000, ((ColorDrawable) line.findViewById(R.id.color_box).getBackground()).getColor());
        assertEquals("1", text(line, R.id.linewidth));
        View dateTypes = compare.findViewById(R.id.date_type_body);
        assertTrue(((RadioButton) dateTypes.findViewById(R.id.cmode1)).isChecked());

        // Width goes from 1 to 2, and palette cell 2 is the colour 0xff8000 checked below.
        line.findViewById(R.id.incBtn).performClick();
        line.findViewById(R.id.color_box).performClick();
        ChartScreens.pickColour(compare, 2);
        // The second date-type button is sent as dateType 1, while the first is checked on
        // opening.
        dateTypes.findViewById(R.id.cmode2).performClick();
        // Closing the screen sends the edits back to the chart as a broadcast.
        compare.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();

        Intent sent = ChartScreens.lastBroadcast(compare, 1);
        assertEquals(1, sent.getIntExtra("dateType", -1));
        Symbol series = Symbol.parseSymbol(sent.getStringArrayListExtra("symbolList").get(0));
        assertEquals(0xff8000, series.lineColor);
        assertEquals(2, series.lineWidth);

        // A fresh screen reads its state from the chart, so a checked cmode2 proves the chart kept
        // the date type.
        ChartSettingsCompareActivity again = chart.open("comparesettings", ChartSettingsCompareActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.date_type_body).findViewById(R.id.cmode2)).isChecked());
    }

    @Test
    public void userColourFromTheCustomPickerIsSentBack() {
        ChartScreens chart = new ChartScreens("efchart_cmp:C");
        ChartSettingsCompareActivity compare = chart.open("comparesettings", ChartSettingsCompareActivity.class);
        View line = ((ViewGroup) compare.findViewById(R.id.compare_line_body)).getChildAt(0);

        line.findViewById(R.id.color_box).performClick();
        ChartScreens.dialog(compare, ColorPickerDialog.class).findViewById(R.id.select_customcolor).performClick();
        Dialog custom = ChartScreens.dialog(compare, CustomColorDialog.class);
        ((SeekBar) custom.findViewById(R.id.r_color_seeker)).setProgress(0x12);
        ((SeekBar) custom.findViewById(R.id.g_color_seeker)).setProgress(0x34);
        ((SeekBar) custom.findViewById(R.id.b_color_seeker)).setProgress(0x56);
        custom.findViewById(R.id.select_color).performClick();
        // The seekers 0x12, 0x34 and 0x56 give 0x123456, shown as opaque 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) line.findViewById(R.id.color_box).getBackground()).getColor());

        compare.findViewById(R.id.absClose).performClick();
        Symbol series = Symbol.parseSymbol(ChartScreens.lastBroadcast(compare, 1).getStringArrayListExtra("symbolList").get(0));
        assertEquals(0x123456, series.lineColor);
    }
}
