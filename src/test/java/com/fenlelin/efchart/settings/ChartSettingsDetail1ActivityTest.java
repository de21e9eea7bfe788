/*
 * Exercises the chart type screen reached from the common settings tab. The screen lists each
 * chart type as a row followed by its detail panel. The tests check that the saved type and
 * colours are shown, and that picks are stored at once in SMTUDBCore under the chart view number
 * passed in the launching Intent. Colour picks are checked through the palette and the custom
 * picker, including recycled grid cells and screen recreation. Seek bar drags and a
 * point-and-figure unit switch are also checked. The open helper chains the chartsettings command,
 * the common tab's chart type row and the launched screen.
 */
package com.fenlelin.efchart.settings;

import static com.fenlelin.efchart.settings.ChartScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chart type screen, opened from the chart type row of the settings' common tab. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsDetail1ActivityTest {

    @Test
    public void showsTheSavedTypeAndSavesAPickedTypeAndUpColour() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        // Saving the line type first lets the screen show line as checked and candle as unchecked.
        chart.command("charttype", "line");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        page(settings, SettingsCommonFragment.class).findViewById(R.id.charttype_row).performClick();
        ChartSettingsDetail1Activity types = ChartScreens.start(settings, ChartSettingsDetail1Activity.class);
        String viewNo = types.getIntent().getStringExtra("chartViewNo");

        ViewGroup body = types.findViewById(R.id.detail1_body);
        // Rows and detail panels alternate in the body, so child 1 is the candle detail and child
        // 4 is the line row.
        View candle = body.getChildAt(0), candleDetail = body.getChildAt(1), line = body.getChildAt(4);
        // Each checkbox keeps its checked state in its tag as a Boolean.
        assertEquals(Boolean.TRUE, line.findViewById(R.id.checkbox).getTag());
        assertEquals(Boolean.FALSE, candle.findViewById(R.id.checkbox).getTag());
        View upBox = candleDetail.findViewById(R.id.upColor).findViewById(R.id.color_box);
        assertEquals(0xFF0B9E4F, ((ColorDrawable) upBox.getBackground()).getColor());

        // Picking candle stores type 0 right away, with no separate save step.
        candle.findViewById(R.id.checkbox).performClick();
        assertEquals(0, SMTUDBCore.GetOHLCChartTypeUDB(viewNo));
        upBox.performClick();
        ChartScreens.pickColour(types, 2);
        assertEquals(0xff8000, SMTUDBCore.GetOHLCChartUpColorUDB(viewNo, 0, 0));
        // The stored colour carries no alpha, while the box is painted opaque as 0xFFFF8000.
        assertEquals(0xFFFF8000, ((ColorDrawable) upBox.getBackground()).getColor());
    }

    @Test
    public void colourBoxTappedAgainOpensThePickerWithTheSavedColour() {
        ChartSettingsDetail1Activity types = open(new ChartScreens("efchart_main:N"));
        String viewNo = types.getIntent().getStringExtra("chartViewNo");
        View upBox = upBox(types);
        upBox.performClick();
        ChartScreens.pickColour(types, 2);

        // the custom picker starts from the colour passed in and confirms it unchanged
        upBox.performClick();
        ChartScreens.dialog(types, ColorPickerDialog.class).findViewById(R.id.select_customcolor).performClick();
        Dialog custom = ChartScreens.dialog(types, CustomColorDialog.class);
        // Green 0x80 is the middle byte of the saved 0xff8000, so the picker started from the
        // stored colour.
        assertEquals(0x80, ((SeekBar) custom.findViewById(R.id.g_color_seeker)).getProgress());
        custom.findViewById(R.id.select_color).performClick();
        // Confirming without moving a seeker writes back the same colour.
        assertEquals(0xff8000, SMTUDBCore.GetOHLCChartUpColorUDB(viewNo, 0, 0));
    }

    @Test
    public void recycledColourCellShowsAndReportsItsOwnColour() {
        ChartSettingsDetail1Activity types = open(new ChartScreens("efchart_main:N"));
        String viewNo = types.getIntent().getStringExtra("chartViewNo");
        upBox(types).performClick();
        GridView grid = ChartScreens.dialog(types, ColorPickerDialog.class).findViewById(R.id.color_grid);
        // the white cell handed back for position 2, as a scrolling grid does
        View white = grid.getAdapter().getView(20, null, grid);
        // Handing back the white cell as convertView checks that the adapter repaints it for
        // position 2 and clears its text.
        Button cell = grid.getAdapter().getView(2, white, grid).findViewById(R.id.color_image);
        assertEquals(0xFFFF8000, ((ColorDrawable) cell.getBackground()).getColor());
        assertEquals("", cell.getText().toString());
        // The click must report the colour of position 2, not the colour the cell was first made
        // for.
        cell.performClick();
        assertEquals(0xff8000, SMTUDBCore.GetOHLCChartUpColorUDB(viewNo, 0, 0));
    }

    @Test
    public void colourDialogsKeepTheirRowAcrossARotation() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        page(settings, SettingsCommonFragment.class).findViewById(R.id.charttype_row).performClick();
        ActivityController<ChartSettingsDetail1Activity> screen =
                ChartScreens.launch(settings, ChartSettingsDetail1Activity.class);
        String viewNo = screen.get().getIntent().getStringExtra("chartViewNo");
        upBox(screen.get()).performClick();
        // The screen is recreated between opening the palette and picking, so the restored dialog
        // must still write to the up colour.
        ChartScreens.pickColour(screen.recreate().get(), 2);
        assertEquals(0xff8000, SMTUDBCore.GetOHLCChartUpColorUDB(viewNo, 0, 0));

        upBox(screen.get()).performClick();
        ChartScreens.dialog(screen.get(), ColorPickerDialog.class).findViewById(R.id.select_customcolor).performClick();
        // The custom picker survives recreation with its start value; raising blue to 0x40 then
        // gives 0xff8040.
        Dialog custom = ChartScreens.dialog(screen.recreate().get(), CustomColorDialog.class);
        assertEquals(0x80, ((SeekBar) custom.findViewById(R.id.g_color_seeker)).getProgress());
        ((SeekBar) custom.findViewById(R.id.b_color_seeker)).setProgress(0x40);
        custom.findViewById(R.id.select_color).performClick();
        assertEquals(0xff8040, SMTUDBCore.GetOHLCChartUpColorUDB(viewNo, 0, 0));
    }

    /**
     * Child 1 is the candle detail panel, whose upColor row holds the up colour box.
     */
    private static View upBox(ChartSettingsDetail1Activity types) {
        return ((ViewGroup) types.findViewById(R.id.detail1_body)).getChildAt(1)
                .findViewById(R.id.upColor).findViewById(R.id.color_box);
    }

    @Test
    public void seekBarDragStoresTheFinalPosition() {
        ChartSettingsDetail1Activity types = open(new ChartScreens("efchart_main:N"));
        String viewNo = types.getIntent().getStringExtra("chartViewNo");
        // three line break (type 4): its panel opened, then its switching value dragged
        ViewGroup body = types.findViewById(R.id.detail1_body);
        // Child 8 is the three line break row, and its arrow expands the detail panel in child 9.
        body.getChildAt(8).findViewById(R.id.dn_arrow_cb).performClick();
        ShadowLooper.idleMainLooper();
        View detail = body.getChildAt(9);
        SeekBar bar = detail.findViewById(R.id.seekBar);
        int start = bar.getProgress();

        // No ACTION_UP is sent, so the value must be stored and shown while the bar is still being
        // dragged.
        drag(bar, MotionEvent.ACTION_DOWN, 0.2f);
        drag(bar, MotionEvent.ACTION_MOVE, 0.5f);
        drag(bar, MotionEvent.ACTION_MOVE, 0.8f);
        assertNotEquals(start, bar.getProgress());
        assertEquals(bar.getProgress(), SMTUDBCore.GetOHLCSpecChartCountParamUDB(viewNo, 4));
        assertEquals(String.valueOf(bar.getProgress()), ChartScreens.text(detail, R.id.value));
    }

    /**
     * Requires a chart already made; it returns the chart type screen started from the settings.
     */
    private static ChartSettingsDetail1Activity open(ChartScreens chart) {
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        page(settings, SettingsCommonFragment.class).findViewById(R.id.charttype_row).performClick();
        return ChartScreens.start(settings, ChartSettingsDetail1Activity.class);
    }

    /** A touch at {@code at} of the bar's width. */
    private static void drag(SeekBar bar, int action, float at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, bar.getWidth() * at, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(ev);
        ev.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pointAndFigureCountKeepsAfterUnitSwitch() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        page(settings, SettingsCommonFragment.class).findViewById(R.id.charttype_row).performClick();
        ChartSettingsDetail1Activity types = ChartScreens.start(settings, ChartSettingsDetail1Activity.class);
        String viewNo = types.getIntent().getStringExtra("chartViewNo");
        // The count is read before any change, as the baseline for the step after the unit switch.
        int count = SMTUDBCore.GetOHLCSpecChartCountParamUDB(viewNo, 5);

        // point and figure (type 5): its detail panel follows its row; box size from ratio to value
        View pnf = ((ViewGroup) types.findViewById(R.id.detail1_body)).getChildAt(11);
        Spinner unit = pnf.findViewById(R.id.spinner);
        // Robolectric calls the listener within setSelection, which the screen's own setSelection
        // would then re-enter; a device calls it after layout, as done here
        AdapterView.OnItemSelectedListener picked = unit.getOnItemSelectedListener();
        unit.setOnItemSelectedListener(null);
        unit.setSelection(0);
        picked.onItemSelected(unit, null, 0, 0);
        // Unit position 0 stores the box size as a value rather than a percentage.
        assertEquals(false, SMTUDBCore.GetOHLCSpecChartValueParamIsPercentUDB(viewNo, 5));
        pnf.findViewById(R.id.linebreak).findViewById(R.id.incBtn).performClick();
        // The count must take one step from its earlier value, so the unit switch did not reset
        // it.
        assertEquals(count + 1, SMTUDBCore.GetOHLCSpecChartCountParamUDB(viewNo, 5));
    }
}
