package com.fenlelin.efchart.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The chart's settings screen (chartsettings command): its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class EFSettingsABActivityTest {

    @Test
    public void commonTabShowsSavedChartTypeAndBroadcastsRefreshOnAdjustedPrice() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        chart.command("charttype", "line");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        String viewNo = settings.getIntent().getStringExtra("chartViewNo");
        View common = page(settings, SettingsCommonFragment.class);

        assertEquals(settings.getString(R.string.chart_line), text(common, R.id.charttype_name));
        boolean adjusted = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0);
        common.findViewById(adjusted ? R.id.adjprice_on_cb : R.id.adjprice_off_cb).performClick();
        assertEquals(!adjusted, SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0));

        settings.findViewById(R.id.absClose).performClick();
        Intent sent = lastBroadcast(settings.getIntent().getStringExtra("recvKey"));
        assertEquals(0, sent.getIntExtra("reqCode", -1));
        assertTrue(sent.getBooleanExtra("needRefresh", false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void indicatorsTabShowsShownIndicatorsAndSavesACheck() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        String viewNo = settings.getIntent().getStringExtra("chartViewNo");
        View indi = page(settings, SettingsIndiFragment.class);

        View ma = row(indi, "Moving Average");
        View macd = row(indi, "MACD");
        assertEquals(Boolean.TRUE, ma.findViewById(R.id.indi_cb).getTag());
        assertEquals(Boolean.FALSE, macd.findViewById(R.id.indi_cb).getTag());
        macd.findViewById(R.id.indi_cb).performClick();
        assertTrue(SMTUDBCore.GetIndicatorShowUDB(viewNo, "MACD"));
    }

    @Test
    public void signalsTabShowsSignalRowsAndSavesACheck() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        String viewNo = settings.getIntent().getStringExtra("chartViewNo");
        settings.getSupportActionBar().getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        View signal = page(settings, SettingsSignalFragment.class);

        View cross = row(signal, "Golden/Dead Cross (SMA)");
        assertEquals(Boolean.FALSE, cross.findViewById(R.id.indi_cb).getTag());
        cross.findViewById(R.id.indi_cb).performClick();
        assertTrue(SMTUDBCore.GetIndicatorShowUDB(viewNo, "GoldenDeadCross", 1));
    }

    static View page(EFSettingsABActivity settings, Class<? extends Fragment> type) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The indicator row whose title reads {@code title}. */
    static View row(View page, String title) {
        List<View> found = new java.util.ArrayList<>();
        page.findViewsWithText((java.util.ArrayList<View>) found, title, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no row " + title, found.isEmpty());
        return (View) found.get(0).getParent();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (action.equals(sent.get(i).getAction()))
                return sent.get(i);
        throw new AssertionError("no broadcast " + action);
    }
}
