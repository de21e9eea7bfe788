package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.MiraeScreenManager;
import id.co.pelmera.view.EnfChartCtrl;

import java.util.Arrays;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.view.RelativeLayoutEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The EFCHART control as the engine makes and feeds it: records in, bars in the chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartControlFeedTest {
    /** Three J20OI001_A records (68 bytes each): date, time, open, high, low, close, volume, amount. */
    static final String RECORDS =
        "20240102000000000100000001050000009800000102000001234567012592183400"
      + "20240103000000000102000001040000009900000100000000987654009876540000"
      + "20240104000000000100000001080000009950000107000001500000015600000000";

    static String[] s_request;

    /** The screen's data action: takes the chart's request and answers its request id. */
    public static String sendDataTran(String controlId, String[] params) {
        s_request = params;
        return "7";
    }

    private ViewGroup screen;

    /** The engine's part for one EFCHART control: a screen container, the control, its frame and tag. */
    private EnfChartCtrl makeChartControl() {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the engine builds a screen's container into the content view
        screen = new RelativeLayoutEx(activity);
        content.addView(screen);

        String tagClass = MiraeScreenManager.getInstance().getManagerParseTag("EFCHART");
        assertEquals(EnfChartCtrl.class.getName(), tagClass);
        EnfChartCtrl control = new EnfChartCtrl(activity, 1L);
        ScreenManager.setVarValueString("p_OriKind", 0, "1");
        control.m_stFrame.size.width = 480;
        control.m_stFrame.size.height = 320;
        control.parseTag();
        control.makeControl(screen, screen, true);
        ShadowLooper.idleMainLooper();
        return control;
    }

    @Test
    public void controlFedThreeDailyRecordsHoldsThreeBars() {
        EnfChartCtrl control = makeChartControl();
        OSFunction.addFunction("efchart_senddata_tran", "sendDataTran", ChartControlFeedTest.class.getName());
        control.funcCallback("init", new String[] { "", "", "efchart_main:N" });
        control.funcCallback("chartdata", new String[] { "", "", "005930:DEMO STOCK:S:D:1:00000000:99999999:100" });
        assertEquals(Arrays.asList("efchart_main", "005930", "", ""), Arrays.asList(s_request));
        ScreenManager.setVarValue("chart_records", 0, RECORDS.getBytes());
        control.setDataRecvWithDataCode("J20OI001_A", 7, "OUTPUT_2", "chart_records", false, "005930");
        ShadowLooper.idleMainLooper();

        SMTChartCore core = findChartView(screen).ChartCore;
        EFPriceData prices = core.GetSymbolPriceData(0);
        assertEquals(Arrays.asList(20240102, 20240103, 20240104), prices.anYMDList.subList(0, 3));
        assertEquals(Arrays.asList(10200.0, 10000.0, 10700.0), prices.afClose.subList(0, 3));
        assertEquals(3, core.GetSymbolDataSize());
    }

    @Test
    public void rotationMovesChartToTheOtherFrame() {
        EnfChartCtrl control = makeChartControl();
        control.m_stFrame_Ori.origin.y = 40;
        control.m_stFrame_Ori.size.width = 470;
        control.m_stFrame_Ori.size.height = 280;
        control.setOrientation(2, 0, false);
        ShadowLooper.idleMainLooper();

        View chart = screen.getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) chart.getLayoutParams();
        assertEquals(Arrays.asList(0, 40, 470, 280), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
    }

    static SMTChartBaseView findChartView(View view) {
        if (view instanceof SMTChartBaseView) {
            return (SMTChartBaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SMTChartBaseView found = findChartView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
