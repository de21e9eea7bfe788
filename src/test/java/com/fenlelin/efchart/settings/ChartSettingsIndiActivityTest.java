/*
 * Opens one indicator's settings screen from its row arrow in the settings tabs and checks the
 * defaults shown. Edits are checked to be stored at once in SMTUDBCore under the view number from
 * the launching Intent. The Moving Average checks cover the spinners, a period step, a palette
 * line colour and a typed line width that is clamped. A signal-tab test does the same for a cross
 * signal's colours and its short period. The openMovingAverage and typeWidth helpers share the way
 * a screen is reached and a width is confirmed.
 */
package com.fenlelin.efchart.settings;

import static com.fenlelin.efchart.settings.ChartScreens.page;
import static com.fenlelin.efchart.settings.ChartScreens.row;
import static com.fenlelin.efchart.settings.ChartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** One indicator's settings, opened from the arrow of its row in the settings tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsIndiActivityTest {

    @Test
    public void maShowsItsDefaultVariablesAndSavesAPeriodStepAndALineColour() {
        ChartSettingsIndiActivity ma = openMovingAverage();
        String viewNo = ma.getIntent().getStringExtra("chartViewNo");

        // The title is read from the decor view, and the test checks it again after the colour
        // pick to show the picker leaves it alone.
        assertEquals("Moving Average", text(ma.getWindow().getDecorView(), R.id.tvTitle));
        ViewGroup vars = ma.findViewById(R.id.var_body);
        assertEquals(ma.getString(R.string.price_close), ((Spinner) vars.getChildAt(0).findViewById(R.id.indivar_spinner)).getSelectedItem());
        assertEquals(ma.getString(R.string.ma_simple), ((Spinner) vars.getChildAt(1).findViewById(R.id.indivar_spinner)).getSelectedItem());
        View period1 = vars.getChildAt(2);
        assertEquals("Period1", text(period1, R.id.name));
        assertEquals("5", text(period1, R.id.value));
        View line1 = ((ViewGroup) ma.findViewById(R.id.line_body)).getChildAt(0);
        assertEquals(0xFFFF6F00, ((ColorDrawable) line1.findViewById(R.id.color_box).getBackground()).getColor());

        // The period step raises 5 to 6, stored as a double under MA, Period1 at index 0.
        period1.findViewById(R.id.incBtn).performClick();
        assertEquals("6", text(period1, R.id.value));
        assertEquals(6.0, SMTUDBCore.GetIndicatorVarUDB(viewNo, "MA", "Period1", 0), 0.0);
        line1.findViewById(R.id.color_box).performClick();
        ChartScreens.pickColour(ma, 2);
        // Line colours are stored by line name, here MA1, without alpha.
        assertEquals(0xff8000, SMTUDBCore.GetIndicatorLineColorUDB(viewNo, "MA", "MA1"));
        assertEquals("Moving Average", text(ma.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void typedLineWidthIsClampedToOneToTen() {
        ChartSettingsIndiActivity ma = openMovingAverage();
        String viewNo = ma.getIntent().getStringExtra("chartViewNo");
        View line1 = ((ViewGroup) ma.findViewById(R.id.line_body)).getChildAt(0);

        // 15 is stored and shown as 10, and 0 as 1, so both ends of the range are checked.
        typeWidth(line1, "15");
        assertEquals(10, SMTUDBCore.GetIndicatorLineWidthUDB(viewNo, "MA", "MA1"));
        assertEquals("10", text(line1, R.id.width));
        typeWidth(line1, "0");
        assertEquals(1, SMTUDBCore.GetIndicatorLineWidthUDB(viewNo, "MA", "MA1"));
        assertEquals("1", text(line1, R.id.width));
    }

    /** Taps the width label and confirms {@code typed} in its dialog. */
    /** The Moving Average settings, opened from the arrow of its row in the indicators tab. */
    private static ChartSettingsIndiActivity openMovingAverage() {
        // Each call builds a new chart, so tests do not share settings state.
        EFSettingsABActivity settings = new ChartScreens("efchart_main:N").open("chartsettings", EFSettingsABActivity.class);
        row(page(settings, SettingsIndiFragment.class), "Moving Average").findViewById(R.id.indi_arrow).performClick();
        return ChartScreens.start(settings, ChartSettingsIndiActivity.class);
    }

    /**
     * The latest alert dialog's view is taken as the text field, and its positive button confirms
     * the typed value.
     */
    private static void typeWidth(View line, String typed) {
        line.findViewById(R.id.width).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void strengthShowsItsBullBearColoursAndSavesTheShortPeriod() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        // Tab 2 shows the signal page; idling lets its fragment build its rows.
        settings.getSupportActionBar().getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        View cross = row(page(settings, SettingsSignalFragment.class), "Golden/Dead Cross (EMA)");
        // The signal is switched on before its arrow is tapped to open its settings.
        cross.findViewById(R.id.indi_cb).performClick();
        cross.findViewById(R.id.indi_arrow).performClick();
        ChartSettingsIndiActivity strength = ChartScreens.start(settings, ChartSettingsIndiActivity.class);
        String viewNo = strength.getIntent().getStringExtra("chartViewNo");

        ViewGroup lines = strength.findViewById(R.id.line_body);
        assertEquals(strength.getString(R.string.bullish_color), text(lines.getChildAt(0), R.id.name));
        assertEquals(0xFF0B9E4F, ((ColorDrawable) lines.getChildAt(0).findViewById(R.id.color_box).getBackground()).getColor());
        View shortPeriod = ((ViewGroup) strength.findViewById(R.id.var_body)).getChildAt(0);
        assertEquals("5", text(shortPeriod, R.id.value));

        shortPeriod.findViewById(R.id.decBtn).performClick();
        // The decrease button takes the short period from 5 to 4, stored at index 2.
        assertEquals(4.0, SMTUDBCore.GetIndicatorVarUDB(viewNo, "GoldenDeadCrossEMA", "Short", 2), 0.0);
    }
}
