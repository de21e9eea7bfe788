/*
 * Exercises IOUtil's content readers and GraphicUtil.GetUrlImage against a loopback HTTP server.
 * Each test starts a fresh server in setUp and stops it in tearDown. Each test registers a path
 * with a content type, a body and an optional Content-Disposition. It then fetches that path
 * through the code under test and compares the bytes, a file name or the decoded pixels.
 */
package kr.co.belratix.smhplib.jni.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kr.co.belratix.smhplib.jni.LoopbackHttpServer;
import kr.co.belratix.smhplib.jni.TestScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IOUtil.getContents and GraphicUtil.GetUrlImage against a loopback nanohttpd. */
@RunWith(RobolectricTestRunner.class)
public class HttpContentsTest {
    private LoopbackHttpServer m_server;

    @Before
    public void setUp() throws Exception {
        m_server = new LoopbackHttpServer();
    }

    @After
    public void tearDown() {
        m_server.stop();
    }

    @Test
    public void getContentsGivesUtf8BodyAndFileName() {
        // EUC-KR bytes with that charset declared, plus a Content-Disposition naming the file.
        // getContents must return UTF-8 and record the name in the header helper.
        m_server.put("/report", "text/plain; charset=EUC-KR", "종목 005930".getBytes(Charset.forName("EUC-KR")),
                "attachment; filename=\"report.txt\"");
        IOUtil.HttpHeaderHelper headers = new IOUtil.HttpHeaderHelper();
        byte[] body = IOUtil.getContents(m_server.url("/report"), headers);
        assertEquals("종목 005930", new String(body, StandardCharsets.UTF_8));
        assertEquals("report.txt", headers.getFileName());
    }

    @Test
    public void getUrlImageDecodesPicture() {
        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(0, 0, Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixels must match these colours exactly.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        m_server.put("/logo.png", "image/png", png.toByteArray(), null);
        TestScreenManager.start();

        Bitmap image = GraphicUtil.GetUrlImage(m_server.url("/logo.png"));
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        // (0, 0) is the red pixel; (2, 1) is the opposite corner, in blue.
        assertEquals(Color.RED, image.getPixel(0, 0));
        assertEquals(Color.BLUE, image.getPixel(2, 1));
    }

    @Test
    public void getContentsOldReadsPlainUrlNamingHttpsInQuery() {
        m_server.put("/quote", "text/plain", "005930".getBytes(StandardCharsets.US_ASCII), null);
        // The query mentions https while the URL itself is plain http. getContentsOld must still
        // read the body from it.
        byte[] body = IOUtil.getContentsOld(m_server.url("/quote?back=https://x"));
        assertEquals("005930", new String(body, StandardCharsets.US_ASCII));
    }
}
