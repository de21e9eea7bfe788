package com.fenlelin.efchart.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The dialog host started by the trendtools and multistyle commands. */
@RunWith(RobolectricTestRunner.class)
public class LinkDialogActivityTest {

    @Test
    public void trendToolPickedInTheGridIsSetOnTheChart() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        LinkDialogActivity link = chart.open("trendtools", LinkDialogActivity.class);
        GridView tools = ChartScreens.dialog(link).findViewById(R.id.gridview);
        View diagonal = tools.getChildAt(2);
        assertEquals("diagonal", ((TextView) diagonal.findViewById(R.id.title)).getText().toString());

        tools.performItemClick(diagonal, 2, 0);
        ShadowLooper.idleMainLooper();
        Intent sent = ChartScreens.lastBroadcast(link, 2);
        assertEquals(10, sent.getIntExtra("selectTrendToolId", 0));
        assertEquals(10, chart.chartViews().get(0).ChartCore.GetTrendToolType());
        assertTrue(link.isFinishing());
    }

    @Test
    public void multiStyleShowsSavedOptionsSavesAToggleAndSplitsTheChart() {
        ChartScreens chart = new ChartScreens("efchart_main:N");
        LinkDialogActivity link = chart.open("multistyle", LinkDialogActivity.class);
        Dialog dialog = ChartScreens.dialog(link);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.show_yaxis_on_cb).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sync_period_off_cb).getVisibility());

        dialog.findViewById(R.id.sync_period_off_cb).performClick();
        assertTrue(ChartUtil.getPreferenceBoolean(link, "SYNC_BY_PERIOD", false));
        Intent option = ChartScreens.lastBroadcast(link, 3);
        assertEquals(-1, option.getIntExtra("selectMultiStylelId", 0));
        assertEquals("SYNC_BY_PERIOD", option.getStringExtra("multiOptionKey"));
        assertTrue(option.getBooleanExtra("multiOptionValue", false));

        GridView twoPanes = dialog.findViewById(R.id.multigrid2);
        twoPanes.performItemClick(twoPanes.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        Intent layout = ChartScreens.lastBroadcast(link, 3);
        assertEquals(1, layout.getIntExtra("selectMultiStylelId", 0));
        assertEquals(2, chart.chartViews().size());
    }
}
