/*
 * Checks how the chart control copes with awkward input, with each test on a fresh activity and
 * control built as fields. show() runs init and chartdata, then feeds the given records as
 * OUTPUT_2. core() finds the chart's SMTChartCore in the activity's content view. The tests cover
 * a record whose date does not parse, a second init with the intro option on a control already
 * showing a chart, and a resize after data that must put the bars where a chart made at that size
 * would.
 */
package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;

import com.fenlelin.efchart.ChartControls;
import com.fenlelin.efchart.SMTChartView;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Slips of the chart control, driven as the app drives it. */
@RunWith(RobolectricTestRunner.class)
public class ChartControlMendsTest {
    private final MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
    private final EnfChartCtrl control = ChartControls.make(activity);

    private SMTChartCore core() {
        return ChartControls.findChartView(activity.findViewById(android.R.id.content)).ChartCore;
    }

    private static void show(EnfChartCtrl chart, String records) {
        ChartControls.call(chart, "init", "efchart_main:N");
        ChartControls.call(chart, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(chart, "OUTPUT_2", records);
    }

    @Test
    public void recordWithBadDateIsDroppedAndTheRestCharted() {
        // Putting letters into the fifth record's date must drop only that record, leaving four
        // bars with the first four dates.
        show(control, ChartControls.records(LocalDate.of(2024, 1, 1), 5).replace("20240105", "2024XX05"));

        assertEquals(4, core().GetSymbolDataSize());
        assertEquals(Arrays.asList(20240101, 20240102, 20240103, 20240104), core().GetSymbolPriceData(0).anYMDList.subList(0, 4));
    }

    @Test
    public void introChartOnAControlThatShowedAShortChart() {
        show(control, ChartControls.RECORDS);

        // Re-initialising with the intro option and feeding the default records must leave exactly
        // three bars, not a mix with the chart shown first.
        ChartControls.call(control, "init", "efchart_main:N:intro");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);
        assertEquals(3, core().GetSymbolDataSize());
    }

    /** The view x of each bar of symbol 0, from the view's left edge. */
    private static List<Integer> barXs(MiraeActivity host) {
        SMTChartView view = ChartControls.findChartView(host.findViewById(android.R.id.content));
        SMTChartCore core = view.ChartCore;
        List<Integer> xs = new ArrayList<>();
        for (int i = 0; i < core.GetSymbolDataSize(); i++)
            xs.add(core._chartControl._xManager.XPoint(core.GetSymbolPriceData(0).GetData2XIndexNoCheck(i)) - view.getScrollX());
        return xs;
    }

    /** Rotation to a 300x200 frame, as the engine relayouts the control. */
    private static void rotate(EnfChartCtrl chart) {
        chart.m_stFrame_Ori.size.width = 300;
        chart.m_stFrame_Ori.size.height = 200;
        chart.setOrientation(2, 0, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void afterAResizeTheBarsStandWhereAChartMadeAtTheNewSizePutsThem() {
        // 3 bars fit in a page and 60 do not, so both the unscrolled and the scrolled placement
        // are compared.
        for (int n : new int[] { 3, 60 }) { // fewer bars than a page, and more
            String records = ChartControls.records(LocalDate.of(2024, 1, 1), n);
            MiraeActivity resizedHost = Robolectric.buildActivity(MiraeActivity.class).setup().get();
            EnfChartCtrl resized = ChartControls.make(resizedHost);
            show(resized, records);
            // This control gets its data first and is rotated after. The one below is rotated to
            // the same frame before any data, so it lays out its bars at the new size from the
            // start.
            rotate(resized);

            MiraeActivity madeHost = Robolectric.buildActivity(MiraeActivity.class).setup().get();
            EnfChartCtrl made = ChartControls.make(madeHost);
            rotate(made);
            show(made, records);
            // Each bar's on-screen x in the resized chart must equal the x in the chart made at
            // that size; the message names the bar count that failed.
            assertEquals("bars " + n, barXs(madeHost), barXs(resizedHost));
        }
    }
}
