package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;

import com.fenlelin.efchart.ChartControls;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Slips of the chart control (issue 14, items 6-8), driven as the app drives it. */
@RunWith(RobolectricTestRunner.class)
public class ChartControlMendsTest {
    private final MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
    private final EnfChartCtrl control = ChartControls.make(activity);

    private SMTChartCore core() {
        return ChartControls.findChartView(activity.findViewById(android.R.id.content)).ChartCore;
    }

    @Test
    public void recordWithBadDateIsDroppedAndTheRestCharted() {
        ChartControls.call(control, "init", "efchart_main:N");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        String records = ChartControls.records(LocalDate.of(2024, 1, 1), 5);
        ChartControls.feed(control, "OUTPUT_2", records.replace("20240105", "2024XX05"));

        EFPriceData prices = core().GetSymbolPriceData(0);
        assertEquals(4, core().GetSymbolDataSize());
        assertEquals(Arrays.asList(20240101, 20240102, 20240103, 20240104), prices.anYMDList.subList(0, 4));
    }

    @Test
    public void introChartOnAControlThatShowedAShortChart() {
        ChartControls.call(control, "init", "efchart_main:N");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);

        ChartControls.call(control, "init", "efchart_main:N:intro");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);
        assertEquals(3, core().GetSymbolDataSize());
    }
}
