/*
 * Builds the engine's main activity, checks that the EFCHART tag maps to EnfChartCtrl, and drives
 * a control made by ChartControls. The control is driven through the engine's calls in order:
 * init, chartdata, then a fed data reply. The first test checks the request that chartdata records
 * and the bars the core holds afterwards. The second sets the landscape frame and checks where the
 * chart's outer view is laid out after setOrientation.
 */
package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.fenlelin.efchart.ChartControls;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.MiraeScreenManager;
import id.co.pelmera.view.EnfChartCtrl;

import java.util.Arrays;

import kr.co.belratix.smhplib.jni.view.RelativeLayoutEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The EFCHART control as the engine makes and feeds it: records in, bars in the chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartControlFeedTest {
    @Test
    public void controlFedThreeDailyRecordsHoldsThreeBars() {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        String tagClass = MiraeScreenManager.getInstance().getManagerParseTag("EFCHART");
        assertEquals(EnfChartCtrl.class.getName(), tagClass);
        EnfChartCtrl control = ChartControls.make(activity);

        ChartControls.call(control, "init", "efchart_main:N");
        // The chartdata argument is colon-separated; the recorded request must keep the screen
        // name from init and the code 005930, with its last two fields empty.
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        assertEquals(Arrays.asList("efchart_main", "005930", "", ""), Arrays.asList(ChartControls.s_request));
        ChartControls.feed(control);

        SMTChartCore core = ChartControls.findChartView(activity.findViewById(android.R.id.content)).ChartCore;
        EFPriceData prices = core.GetSymbolPriceData(0);
        // The lists are compared over their first three entries only; the bar count itself is
        // checked through GetSymbolDataSize.
        assertEquals(Arrays.asList(20240102, 20240103, 20240104), prices.anYMDList.subList(0, 3));
        assertEquals(Arrays.asList(10200.0, 10000.0, 10700.0), prices.afClose.subList(0, 3));
        assertEquals(3, core.GetSymbolDataSize());
    }

    @Test
    public void rotationMovesChartToTheOtherFrame() {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        EnfChartCtrl control = ChartControls.make(activity);
        // Only the landscape frame is set; after setOrientation(2, ...) the layout is expected to
        // take left 0, top 40 and a 470x280 size from it.
        control.m_stFrame_Ori.origin.y = 40;
        control.m_stFrame_Ori.size.width = 470;
        control.m_stFrame_Ori.size.height = 280;
        control.setOrientation(2, 0, false);
        ShadowLooper.idleMainLooper();

        View chart = ChartControls.findChartView(activity.findViewById(android.R.id.content));
        // Climbs from the chart view to the child of the RelativeLayoutEx, whose margin layout
        // params place the chart in the frame.
        while (!(chart.getParent() instanceof RelativeLayoutEx)) {
            chart = (View) chart.getParent();
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) chart.getLayoutParams();
        assertEquals(Arrays.asList(0, 40, 470, 280), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
    }
}
