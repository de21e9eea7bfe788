/*
 * The multistyle dialog's layout grid splits the chart into several views, and a link option
 * chosen there reaches each of them. The test picks a layout, checks the chart type, the view
 * count and the first view's symbol, then reopens the dialog and checks the scroll link in every
 * shown view.
 */
package com.fenlelin.efchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenlelin.efchart.settings.LinkDialogActivity;
import com.fenlelin.smtchartlib.EngineState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** multistyle: a layout picked in the dialog splits the chart; an option reaches every view. */
@RunWith(RobolectricTestRunner.class)
public class RoundTripMultiStyleTest {

    @Test
    public void pickedLayoutSplitsChartAndScrollLinkReachesViews() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        LinkDialogActivity dlg = chart.open("multistyle", LinkDialogActivity.class).get();
        GridView four = RoundTripSettingsTest.dialogView(dlg).findViewById(R.id.multigrid4);
        four.performItemClick(four.getChildAt(0), 0, 0); // two over two
        ShadowLooper.idleMainLooper();
        // Picking a layout closes the dialog by itself.
        assertTrue(dlg.isFinishing());

        EFChart ef = chart.chart();
        // A split chart reports type M with four views.
        assertEquals("M", ef.getType());
        assertEquals(4, ef.getViewCount());
        // Counts only the chart views that are shown.
        List<SMTChartView> views = chartViews(chart.screen, new ArrayList<>());
        assertEquals(4, views.size());
        assertEquals("005930", ef.getSymbolInfoM(0).symbolCode);

        dlg = chart.open("multistyle", LinkDialogActivity.class).get();
        // After this click, each view's core must report a linked scroll.
        RoundTripSettingsTest.dialogView(dlg).findViewById(R.id.sync_scroll_off_cb).performClick();
        ShadowLooper.idleMainLooper();
        for (SMTChartView v : views)
            assertTrue(EngineState.linkScroll(v.ChartCore));
    }

    /**
     * A depth-first walk that adds each shown SMTChartView to found and returns that same list.
     */
    static List<SMTChartView> chartViews(View view, List<SMTChartView> found) {
        if (view instanceof SMTChartView && view.isShown())
            found.add((SMTChartView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                chartViews(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
