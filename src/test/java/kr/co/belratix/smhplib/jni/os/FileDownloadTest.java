/*
 * Checks fileDownload from queueing to completion. The command carries the URL, a folder under
 * Downloads, the file name and the action to call. callAction returns the queued request's id. The
 * test uses that id to find the request in the shadow DownloadManager, to mark it successful, and
 * to build the completion broadcast it hands straight to the receiver.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.LoopbackHttpServer;
import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.IOUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen function fileDownload: the request it queues points at the file on the loopback
 * server and at the Downloads folder. Robolectric runs no download service, so the test plays its
 * part (the request's status, then DOWNLOAD_COMPLETE), and the screen's action gets the result.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {
    /**
     * Keeps each parameter array as given, so the test can compare it element by element.
     */
    private static final List<String[]> s_listCalls = new ArrayList<>();

    public static String onDownloaded(String controlId, String[] params) {
        s_listCalls.add(params);
        return "";
    }

    @Test
    public void downloadIsQueuedAndCompletionCallsAction() throws Exception {
        LoopbackHttpServer server = new LoopbackHttpServer();
        try {
            server.put("/quote.csv", "text/csv", "005930,71000\n".getBytes(StandardCharsets.US_ASCII), null);
            TestScreenManager.start();
            FileDownload.addFunc();
            OSFunction.addFunction("T_DL_DONE", "onDownloaded", FileDownloadTest.class.getName());

            // The returned string is the download id; here the folder is pelmera and the file is
            // quote.csv.
            String id = ScreenManager.callAction("fileDownload," + server.url("/quote.csv") + ",pelmera,quote.csv,T_DL_DONE");
            DownloadManager.Request request = shadowOf(ScreenManager.getDownloadManager()).getRequest(Long.parseLong(id));
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pelmera/quote.csv");
            // The destination is Downloads/pelmera/quote.csv under the public external storage.
            assertEquals(target.getPath(), shadowOf(request).getDestination().getPath());

            // Fetches the request's URI to confirm it points at the served file.
            assertEquals("005930,71000\n", new String(IOUtil.getContents(shadowOf(request).getUri().toString()), StandardCharsets.US_ASCII));
            // Marked successful before the completion broadcast, as a real download service would
            // have done.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            FileDownload.downloadCompleteReceiver.onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Long.parseLong(id)));

            // The parameters are "1" for the successful status, the download id, and the file
            // name.
            assertArrayEquals(new String[] {"1", id, "quote.csv"}, s_listCalls.get(0));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
