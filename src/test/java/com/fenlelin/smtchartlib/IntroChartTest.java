/*
 * Builds the app's main activity, makes a chart control and sends it "init" with the intro sub
 * type, then finds the chart view in the activity's content. The view must report itself as an
 * intro chart with scrolling off. A "chartdata" request followed by a feed then loads daily data:
 * three bars arrive, and the price chart's draw type becomes 2, the line type.
 */
package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlelin.efchart.ChartControls;
import com.fenlelin.efchart.MEChartView;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "init" with sub type "intro" makes the intro chart; daily data then turns it into a line chart. */
@RunWith(RobolectricTestRunner.class)
public class IntroChartTest {
    @Test
    public void introSubTypeSetsUpTheIntroChartAndDailyDataMakesItALine() {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        EnfChartCtrl control = ChartControls.make(activity);
        // The third field of the argument is the sub type that selects the intro chart.
        ChartControls.call(control, "init", "efchart_intro:N:intro");
        MEChartView view = (MEChartView) ChartControls.findChartView(activity.findViewById(android.R.id.content));
        assertTrue(view.isIntroChart());
        // The intro chart does not scroll; this is checked before any data arrives.
        assertFalse(view.ChartCore.GetEnableScroll());

        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);

        assertEquals(3, view.ChartCore.GetSymbolDataSize());
        // Draw type 2 is the line chart, switched on by the daily data.
        assertEquals(2, view.ChartCore._chartControl.GetIndicatorByName("OHLC", 0)._nChartDrawType);
    }
}
