/*
 * Runs WebViewNative against a LoopbackHttpServer serving one small HTML page, inside an
 * XmlBridgeActivity handed to TestScreenManager.start first. The first test follows one sequence:
 * lay the view out, load the page, pass a link through the WebViewClient, then load a video URL
 * and read the Intent that the activity started. The second test builds an activity it never makes
 * visible and calls the WebChromeClient's alert handler directly with a JsResult. Robolectric's
 * shadows supply the last loaded URL, the clients and the next started activity.
 */
package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

import kr.co.belratix.smhplib.jni.LoopbackHttpServer;
import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * WebViewNative as the engine makes it, laid out at its frame, loading pages of a loopback server;
 * a link the page follows goes through shouldOverrideUrlLoading to the engine (the stand-in lets
 * it load), and a video link is handed to an outside player. Robolectric's WebView records the
 * loads and fetches nothing; it has no measuring provider either, so its frame is not checked.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewNativeTest {

    @Test
    public void loadsPagesAndAsksEngineForLinks() throws Exception {
        LoopbackHttpServer server = new LoopbackHttpServer();
        // The finally block stops the server even when an assert fails part way.
        try {
            // The page links to next.html, which is never registered; it is only passed to the
            // client as a URL and never fetched.
            server.put("/page.html", "text/html", "<a href=\"next.html\">next</a>".getBytes(StandardCharsets.UTF_8), null);
            ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
            TestScreenManager.start(screen.get());
            RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
            ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            WebViewNative web = new WebViewNative(screen.get(), 14L);
            web.setLayoutParams(new RelativeLayoutEx.LayoutParams(300, 200, 10, 20));
            root.addView(web);
            screen.visible();
            shadowOf(Looper.getMainLooper()).idle();
            // JavaScript is on by the time the view is attached, without the test setting it.
            assertTrue(web.getSettings().getJavaScriptEnabled());

            String page = server.url("/page.html");
            web.loadUrl(page);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());

            String next = server.url("/next.html");
            WebViewClient client = shadowOf(web).getWebViewClient();
            // True means the WebView itself is not to load the link. The next check shows that the
            // view loaded it on its own, since the last loaded URL becomes next.
            assertTrue(client.shouldOverrideUrlLoading(web, next));
            assertEquals(next, shadowOf(web).getLastLoadedUrl());

            String video = server.url("/clip.mp4");
            // An .mp4 URL does not reach the WebView: the last loaded URL stays next, and an
            // ACTION_VIEW intent typed video/mp4 is started on the activity instead.
            web.loadUrl(video);
            Intent player = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, player.getAction());
            assertEquals(video, player.getDataString());
            assertEquals("video/mp4", player.getType());
            assertEquals(next, shadowOf(web).getLastLoadedUrl());
            // Idling runs any tasks the loads posted before the server is stopped.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
    }

    @Test
    public void alertTheEngineTakesLetsThePageGoOn() {
        // Only get() is called, so the activity is never created or shown; this test needs no
        // layout.
        XmlBridgeActivity screen = Robolectric.buildActivity(XmlBridgeActivity.class).get();
        TestScreenManager.start(screen);
        WebViewNative web = new WebViewNative(screen, 14L);
        // A one-element array lets the lambda below set the flag.
        boolean[] done = { false };
        // The receiver runs when the result is confirmed or cancelled, so done turns true only if
        // something finishes the JsResult.
        JsResult alert = new JsResult(result -> done[0] = true);
        // True means the client handled the alert itself, so no default dialog is shown.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", "saved", alert));
        // The handler finished the result, so the page is not left blocked waiting on the alert.
        assertTrue(done[0]);
    }
}
