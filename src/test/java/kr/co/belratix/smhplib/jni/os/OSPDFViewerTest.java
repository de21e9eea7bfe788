package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.MiraeScreenManager;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.belratix.smhplib.jni.LoopbackHttpServer;
import kr.co.belratix.smhplib.jni.view.RelativeLayoutEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The PDFVIEWER control as the engine makes it: its class from getManagerParseTag, built with
 * (Context, long), laid out at its frame by makeControl, which loads the asset sample.pdf; then a
 * WEB_HREF document downloaded from a loopback server. pdfium is native code for Android only and
 * does not load here, so the pages are not rendered: the test checks the view, the asset, the
 * downloaded file, and that both documents are handed to pdfium's open (which then fails).
 */
@RunWith(RobolectricTestRunner.class)
public class OSPDFViewerTest {

    @Test
    public void controlShowsAssetAndDownloadsWebDocument() throws Exception {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayoutEx screen = new RelativeLayoutEx(activity);
        content.addView(screen);

        String tagClass = MiraeScreenManager.getInstance().getManagerParseTag("PDFVIEWER");
        OSUIControl control = (OSUIControl) Class.forName(tagClass).getConstructor(Context.class, long.class)
                .newInstance(activity, 3L);
        control.m_stFrame.origin.x = 10;
        control.m_stFrame.origin.y = 20;
        control.m_stFrame.size.width = 300;
        control.m_stFrame.size.height = 400;
        control.parseTag();
        control.makeControl(screen, screen, true);
        ShadowLooper.idleMainLooper();

        assertEquals(1, screen.getChildCount());
        PDFView pdf = (PDFView) screen.getChildAt(0);
        assertSame(pdf, ((OSPDFViewer) control).m_pdfView);
        RelativeLayoutEx.LayoutParams frame = (RelativeLayoutEx.LayoutParams) pdf.getLayoutParams();
        assertEquals(10, frame.leftMargin);
        assertEquals(20, frame.topMargin);
        assertEquals(300, frame.width);
        assertEquals(400, frame.height);
        assertEquals(Color.LTGRAY, ((ColorDrawable) pdf.getBackground()).getColor());
        try (InputStream in = activity.getAssets().open("sample.pdf")) {
            String doc = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(doc.startsWith("%PDF-1.4") && doc.trim().endsWith("%%EOF"));
        }

        byte[] report = "%PDF-1.4 report".getBytes(StandardCharsets.ISO_8859_1);
        LoopbackHttpServer server = new LoopbackHttpServer();
        try {
            server.put("/docs/report.pdf", "application/pdf", report, null);
            control.setAttribute("WEB_HREF", server.url("/docs/report.pdf"));
            File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
            for (int i = 0; i < 100 && !saved.exists(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            assertArrayEquals(report, Files.readAllBytes(saved.toPath()));
            // both documents reach pdfium's open, the asset first and then the downloaded file
            List<String> opened = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PDFView")) {
                assertTrue(item.throwable instanceof UnsatisfiedLinkError);
                for (StackTraceElement call : item.throwable.getStackTrace()) {
                    if (call.getClassName().startsWith("com.github.barteksc.pdfviewer.source.")) {
                        opened.add(call.getClassName().substring(call.getClassName().lastIndexOf('.') + 1));
                    }
                }
            }
            assertEquals(Arrays.asList("AssetSource", "FileSource"), opened);
        } finally {
            server.stop();
        }
    }
}
