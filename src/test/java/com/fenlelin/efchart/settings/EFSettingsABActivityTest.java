/*
 * Drives the settings screen that the chartsettings command opens on a fresh main chart, across
 * its common, indicators and signals tabs. Each test reads the chart view number from the screen's
 * intent and checks that a click on a row's control changes the matching SMTUDBCore value. Closing
 * the screen after the adjusted-price option changed must send a broadcast with needRefresh set,
 * even when the activity was recreated in between.
 */
package com.fenlelin.efchart.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.EFDataManager;
import com.fenlelin.smtchartlib.SMTUDBCore;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chart's settings screen (chartsettings command): its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class EFSettingsABActivityTest {

    @Test
    public void commonTabShowsSavedChartTypeAndBroadcastsRefreshOnAdjustedPrice() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        // The chart type is set by command before the screen opens, so the common tab must show
        // the saved type as the chart_line string.
        chart.command("charttype", "line");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        String viewNo = settings.getIntent().getStringExtra("chartViewNo");
        View common = ChartScreens.page(settings, SettingsCommonFragment.class);

        assertEquals(settings.getString(R.string.chart_line), ChartScreens.text(common, R.id.charttype_name));
        // The box to click is chosen from the current value, so the click flips user option 0
        // whatever its starting value.
        boolean adjusted = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0);
        common.findViewById(adjusted ? R.id.adjprice_on_cb : R.id.adjprice_off_cb).performClick();
        assertEquals(!adjusted, SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0));

        // Closing is what sends the broadcast; needRefresh must be true because the adjusted-price
        // option changed above.
        settings.findViewById(R.id.absClose).performClick();
        Intent sent = ChartScreens.lastBroadcast(settings, 0);
        assertTrue(sent.getBooleanExtra("needRefresh", false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adjustedPriceChangedBeforeARotationStillBroadcastsRefresh() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        chart.command("chartsettings", "");
        // The controller is kept so the same activity can be recreated below, as a rotation does.
        ActivityController<EFSettingsABActivity> screen = ChartScreens.launch(chart.host, EFSettingsABActivity.class);
        String viewNo = screen.get().getIntent().getStringExtra("chartViewNo");
        boolean adjusted = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0);
        View common = ChartScreens.page(screen.get(), SettingsCommonFragment.class);
        common.findViewById(adjusted ? R.id.adjprice_on_cb : R.id.adjprice_off_cb).performClick();

        // The change was made on the first instance, so the refresh flag has to carry over into
        // the recreated one for its close to report it.
        EFSettingsABActivity settings = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.absClose).performClick();
        assertTrue(ChartScreens.lastBroadcast(settings, 0).getBooleanExtra("needRefresh", false));
    }

    @Test
    public void indicatorsTabShowsShownIndicatorsAndSavesACheck() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        String viewNo = settings.getIntent().getStringExtra("chartViewNo");
        View indi = ChartScreens.page(settings, SettingsIndiFragment.class);

        View ma = ChartScreens.row(indi, "Moving Average");
        View macd = ChartScreens.row(indi, "MACD");
        // The tags hold each row's shown state: Moving Average starts shown and MACD hidden, so
        // one click on MACD must turn it on in the store.
        assertEquals(Boolean.TRUE, ma.findViewById(R.id.indi_cb).getTag());
        assertEquals(Boolean.FALSE, macd.findViewById(R.id.indi_cb).getTag());
        macd.findViewById(R.id.indi_cb).performClick();
        assertTrue(SMTUDBCore.GetIndicatorShowUDB(viewNo, "MACD"));
    }

    @Test
    public void skinRowInTheIndicatorsTabShowsTheSkinName() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        // Adds a Skin row to the default database's VIEW_SETTING table before the screen opens, so
        // the indicators tab lists it; its value column is expected to read White.
        EFDataManager.getInstance().GetDefaultDB().execSQL("INSERT INTO VIEW_SETTING VALUES (?, ?, ?, ?, ?)",
                new Object[] { "eTrading", "MAIN", "스킨", "Skin", "0" });
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        View skin = ChartScreens.row(ChartScreens.page(settings, SettingsIndiFragment.class), "Skin");
        assertEquals("White", ChartScreens.text(skin, R.id.indi_value));
    }

    @Test
    public void signalsTabShowsSignalRowsAndSavesACheck() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        String viewNo = settings.getIntent().getStringExtra("chartViewNo");
        // Selecting tab 2 and idling the main looper lets the signals page attach before it is
        // looked up.
        settings.getSupportActionBar().getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        View signal = ChartScreens.page(settings, SettingsSignalFragment.class);

        View cross = ChartScreens.row(signal, "Golden/Dead Cross (SMA)");
        assertEquals(Boolean.FALSE, cross.findViewById(R.id.indi_cb).getTag());
        cross.findViewById(R.id.indi_cb).performClick();
        // The Golden/Dead Cross (SMA) row writes the GoldenDeadCross indicator with the extra
        // argument 1.
        assertTrue(SMTUDBCore.GetIndicatorShowUDB(viewNo, "GoldenDeadCross", 1));
    }
}
