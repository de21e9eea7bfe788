package com.fenlelin.efchart;

import android.view.View;
import android.view.ViewGroup;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.view.RelativeLayoutEx;

import org.robolectric.shadows.ShadowLooper;

/** Does the engine's part for one EFCHART control: makes it, sends script calls, feeds records. */
public final class ChartControls {
    /** Three J20OI001_A records (68 bytes each): date, time, open, high, low, close, volume, amount. */
    public static final String RECORDS =
        "20240102000000000100000001050000009800000102000001234567012592183400"
      + "20240103000000000102000001040000009900000100000000987654009876540000"
      + "20240104000000000100000001080000009950000107000001500000015600000000";

    public static String[] s_request;

    private ChartControls() {
    }

    /** The screen's data action: takes the chart's request and answers its request id. */
    public static String sendDataTran(String controlId, String[] params) {
        s_request = params;
        return "7";
    }

    /** Builds the control into a screen container in the activity's content view, 480x320. */
    public static EnfChartCtrl make(MiraeActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayoutEx screen = new RelativeLayoutEx(activity);
        content.addView(screen);
        EnfChartCtrl control = new EnfChartCtrl(activity, 1L);
        ScreenManager.setVarValueString("p_OriKind", 0, "1");
        control.m_stFrame.size.width = 480;
        control.m_stFrame.size.height = 320;
        control.parseTag();
        control.makeControl(screen, screen, true);
        ShadowLooper.idleMainLooper();
        OSFunction.addFunction("efchart_senddata_tran", "sendDataTran", ChartControls.class.getName());
        return control;
    }

    /** A script call as the engine forwards it: the argument is the third element. */
    public static void call(EnfChartCtrl control, String name, String arg) {
        control.funcCallback(name, new String[] { "", "", arg });
    }

    /** One J20OI001_A record of a day at time 0 (amount 0). */
    public static String record(int ymd, long open, long high, long low, long close, long volume) {
        return String.format("%08d000000%08d%08d%08d%08d%010d%012d", ymd, open, high, low, close, volume, 0);
    }

    /** Answers the chart's last request (id 7) with RECORDS. */
    public static void feed(EnfChartCtrl control) {
        feed(control, RECORDS);
    }

    /** Answers the chart's last request (id 7) with the given records. */
    public static void feed(EnfChartCtrl control, String records) {
        ScreenManager.setVarValue("chart_records", 0, records.getBytes());
        control.setDataRecvWithDataCode("J20OI001_A", 7, "OUTPUT_2", "chart_records", false, "005930");
        ShadowLooper.idleMainLooper();
    }

    public static SMTChartView findChartView(View view) {
        if (view instanceof SMTChartView) {
            return (SMTChartView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SMTChartView found = findChartView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
