package id.co.pelmera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.os.OSUIControl;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.view.RelativeLayoutEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, run under Robolectric (the app's host here) on the engine stand-in:
 * splash, main activity, then the engine's part for one EFCHART control, fed the J20OI001_A
 * records (68 bytes each) of the file named by -Drecords. Writes what the window shows to
 * target/chart-run.png. Started by the README's run command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRun {
    private static final String REQUEST_ID = "1";

    /** The screen's data action: prints the chart's request and answers its request id. */
    public static String sendDataTran(String controlId, String[] params) {
        System.out.println("chart requests data: " + String.join(",", params) + " -> request " + REQUEST_ID);
        return REQUEST_ID;
    }

    @Test
    public void run() throws Exception {
        byte[] records = Files.readAllBytes(Paths.get(System.getProperty("records")));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        System.out.println("1. IntroActivity shows the splash");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(intro).getNextStartedActivity();
        MiraeActivity main = Robolectric.buildActivity(MiraeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("2. " + next.getComponent().getShortClassName() + " started the engine stand-in; Open_App_Whatapp registered: "
                + ScreenManager.isActionName("Open_App_Whatapp"));

        // the engine's part for <EFCHART>: a screen container, the control, its frame and tag
        ViewGroup content = main.findViewById(android.R.id.content);
        RelativeLayoutEx screen = new RelativeLayoutEx(main);
        content.addView(screen);
        String controlClass = MiraeScreenManager.getInstance().getManagerParseTag("EFCHART");
        OSUIControl control = (OSUIControl) Class.forName(controlClass)
                .getConstructor(android.content.Context.class, long.class).newInstance(main, 1L);
        ScreenManager.setVarValueString("p_OriKind", 0, "1");
        control.m_stFrame.size.width = content.getWidth();
        control.m_stFrame.size.height = content.getHeight();
        control.parseTag();
        control.makeControl(screen, screen, true);
        ShadowLooper.idleMainLooper();
        System.out.println("3. EFCHART control " + controlClass + " made at " + content.getWidth() + "x" + content.getHeight());

        OSFunction.addFunction("efchart_senddata_tran", "sendDataTran", ChartRun.class.getName());
        control.funcCallback("init", new String[] { "", "", "efchart_main:N" });
        control.funcCallback("chartdata", new String[] { "", "", "005930:DEMO STOCK:S:D:1:00000000:99999999:100" });
        ScreenManager.setVarValue("chart_records", 0, records);
        control.setDataRecvWithDataCode("J20OI001_A", Integer.parseInt(REQUEST_ID), "OUTPUT_2", "chart_records", false, "005930");
        ShadowLooper.idleMainLooper();
        System.out.println("4. " + records.length / 68 + " records answered request " + REQUEST_ID);

        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/chart-run.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("5. the window is drawn to " + png.getAbsolutePath());
    }
}
