package com.fenlelin.efchart;

import android.view.View;
import android.view.ViewGroup;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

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
        // fresh default and user DBs in this test's data dir (the chart's DB set-up runs once per process)
        UDBInterface.initialize(activity);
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
        return String.format(Locale.US, "%08d000000%08d%08d%08d%08d%010d%012d", ymd, open, high, low, close, volume, 0);
    }

    /** Answers the chart's last request (id 7) with RECORDS. */
    public static void feed(EnfChartCtrl control) {
        feed(control, "OUTPUT_2", RECORDS);
    }

    /** Answers the chart's last request (id 7) with one block: "OUTPUT_1" header or "OUTPUT_2" records. */
    public static void feed(EnfChartCtrl control, String block, String bytes) {
        ScreenManager.setVarValue("chart_records", 0, bytes.getBytes());
        control.setDataRecvWithDataCode("J20OI001_A", 7, block, "chart_records", false, "005930");
        ShadowLooper.idleMainLooper();
    }

    /** n daily records from first on, close 100 + i and open 100 + i -/+ 1 (up and down in turn). */
    public static String records(LocalDate first, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            int c = 100 + i, o = c + (i % 2 == 0 ? -1 : 1);
            sb.append(record(Integer.parseInt(first.plusDays(i).format(DateTimeFormatter.BASIC_ISO_DATE)), o, c + 2, o - 3, c, 1000 + i));
        }
        return sb.toString();
    }

    /** The 348-byte J20OI001_A header: next date @0, next time @8, previous close @239. */
    public static String header(String nextDate, String nextTime, int prevClose) {
        StringBuilder sb = new StringBuilder(String.format("%-8s%-13s", nextDate, nextTime));
        while (sb.length() < 239) sb.append(' ');
        sb.append(String.format(Locale.US, "%08d", prevClose));
        while (sb.length() < 348) sb.append(' ');
        return sb.toString();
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
