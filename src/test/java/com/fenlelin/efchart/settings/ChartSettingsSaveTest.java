package com.fenlelin.efchart.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenlelin.efchart.ChartControls;
import com.fenlelin.efchart.EFChart;
import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.EngineState;
import com.fenlelin.smtchartlib.SMTChartBaseView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Chart settings saved to the server and retrieved from it, from the common tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsSaveTest {
    /** TRs the chart sent (FNSEND_SISEDATA,tr,input variable): {tr, input bytes}. */
    static final List<Object[]> s_sent = new ArrayList<>();

    /** The engine's part: takes a TR with its input, answers its request id. */
    public static String sendTr(String control, String[] params) {
        s_sent.add(new Object[] { params[0], ScreenManager.getVarValue(params[1]) });
        return String.valueOf(100 + s_sent.size());
    }

    @Test
    public void savedSettingsComeBackOnRetrieve() throws Exception {
        ChartScreens chart = signedInChart();
        SMTChartBaseView view = chart.chartViews().get(0);
        switchRsi(chart);
        assertTrue(EngineState.hasIndicator(view.ChartCore, "RSI", 0));

        // save: each c0020 reply asks for the next block; the server keeps the payloads
        fromCommonTab(chart, R.id.saveSetting);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        for (int i = 0; i < s_sent.size(); i++) {
            assertEquals("c0020", s_sent.get(i)[0]);
            byte[] in = (byte[]) s_sent.get(i)[1]; // 46-byte header: group, file id, flag, length
            assertEquals(String.format("%-20s%-20s%s", "Smart", "user01.cs", i == 0 ? "0" : "1"), new String(in, 0, 41));
            stored.write(in, 46, in.length - 46);
            reply(chart, "c0020", 101 + i, "0".getBytes());
        }
        assertTrue(stored.size() > 0);

        switchRsi(chart);
        assertFalse(EngineState.hasIndicator(view.ChartCore, "RSI", 0));

        // retrieve: the c0019 reply holds the stored bytes
        int sent = s_sent.size();
        fromCommonTab(chart, R.id.retrieveSetting);
        assertEquals("c0019", s_sent.get(sent)[0]);
        reply(chart, "c0019", 101 + sent, stored.toByteArray());
        assertTrue(EngineState.hasIndicator(view.ChartCore, "RSI", 0));
    }

    @Test
    public void scriptCommandsSaveAndRetrieveAsTheRowsDo() throws Exception {
        ChartScreens chart = signedInChart();
        chart.command("save_chart_setting", "");
        assertEquals("c0020", s_sent.get(0)[0]);
        chart.command("retrieve_chart_setting", "");
        assertEquals("c0019", s_sent.get(s_sent.size() - 1)[0]);
    }

    /** A fed chart whose TRs go to s_sent; the host hands in the signed-in user's id. */
    private static ChartScreens signedInChart() throws Exception {
        s_sent.clear();
        ChartScreens chart = new ChartScreens("efchart_main:N");
        ChartControls.feed(chart.control);
        OSFunction.addFunction("FNSEND_SISEDATA", "sendTr", ChartSettingsSaveTest.class.getName());
        Object host = chart.chartViews().get(0).getParent();
        Field f = host.getClass().getDeclaredField("m_efchart");
        f.setAccessible(true);
        ((EFChart) f.get(host)).setShareObject("LOGIN_ID", "user01");
        return chart;
    }

    /** Switches RSI in the indicators tab and closes the settings screen. */
    private static void switchRsi(ChartScreens chart) {
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        ChartScreens.row(ChartScreens.page(settings, SettingsIndiFragment.class), "RSI").findViewById(R.id.indi_cb).performClick();
        settings.findViewById(R.id.absClose).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of the common tab and confirms its dialog, which closes the screen. */
    private static void fromCommonTab(ChartScreens chart, int row) {
        EFSettingsABActivity settings = chart.open("chartsettings", EFSettingsABActivity.class);
        ChartScreens.page(settings, SettingsCommonFragment.class).findViewById(row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void reply(ChartScreens chart, String tr, int requestId, byte[] data) {
        ScreenManager.setVarValue("tr_reply", 0, data);
        chart.control.setDataRecvWithDataCode(tr, requestId, "OutBlock", "tr_reply", false, "");
        ShadowLooper.idleMainLooper();
    }
}
