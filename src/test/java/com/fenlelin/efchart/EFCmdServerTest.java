package com.fenlelin.efchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The chart starts its command server; a GET to it reaches the chart as the command it names. */
@RunWith(RobolectricTestRunner.class)
public class EFCmdServerTest {
    @Test
    public void getOnTheChartsPortRunsTheNamedCommand() throws Exception {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        EnfChartCtrl control = ChartControls.make(activity);
        ChartControls.call(control, "init", "efchart_main:N");
        SMTChartView view = ChartControls.findChartView(activity.findViewById(android.R.id.content));
        assertTrue(view.ChartCore.GetEnableScroll());

        // EFChart's port (45519) on loopback
        HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:45519/?name=enable_scroll&arg=F").openConnection();
        assertEquals(200, get.getResponseCode());
        get.disconnect();
        // the server thread posts the broadcast to the main looper
        for (int i = 0; i < 40 && view.ChartCore.GetEnableScroll(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(view.ChartCore.GetEnableScroll());
    }
}
