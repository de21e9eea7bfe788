/*
 * Puts one VideoViewNative at a fixed frame inside a RelativeLayoutEx that fills the content view
 * of an XmlBridgeActivity, then drives it through one test. The activity goes to
 * TestScreenManager.start before ScreenManager.getContentView is read, and the layout is only
 * checked after the activity is made visible and the main looper has run. Playback is checked
 * through ShadowVideoView's recorded URI and state. The player callbacks are fired by hand, and
 * the requested screen orientation is read back after full mode and stop.
 */
package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * VideoViewNative as the engine makes it: laid out at its frame with the engine's video size,
 * playing a loopback URL, full mode turning the screen, stop. Robolectric's VideoView records the
 * URI and state and plays nothing; its player events are sent to the view as a player would, and
 * go on to the engine stand-in (which keeps none).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewNativeTest {

    @Test
    public void playsUrlAtItsFrameAndStops() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        VideoViewNative video = new VideoViewNative(screen.get(), 15L);
        // The four numbers are width, height, left and top, as the frame checks below show: 240 by
        // 135 placed at (10, 40).
        video.setLayoutParams(new RelativeLayoutEx.LayoutParams(240, 135, 10, 40));
        video.SetVideoSize(240, 135);
        video.SetMediaController(false);
        root.addView(video);
        screen.visible();
        // Making the activity visible attaches its window; idling the main looper then runs the
        // pending layout pass, without which getLeft and the other getters would still read 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, video.getLeft());
        assertEquals(40, video.getTop());
        assertEquals(240, video.getWidth());
        assertEquals(135, video.getHeight());

        String url = "http://127.0.0.1:9/clip.mp4";
        // Nothing listens on that loopback port, which does not matter here because the shadow
        // only records the URI and state.
        video.play(url);
        ShadowVideoView player = shadowOf(video);
        assertEquals(url, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The view registers itself as its own listeners, so calling the shadow's stored listener
        // runs the view's own callback; null stands where a MediaPlayer would be.
        assertSame(video, player.getOnPreparedListener());
        player.getOnPreparedListener().onPrepared(null);
        long now = SystemClock.uptimeMillis();
        // The touch at (50, 50) has no assert; the test only needs it to pass through without
        // throwing.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertSame(video, player.getOnCompletionListener());
        player.getOnCompletionListener().onCompletion(null);
        // Returning false from onError tells the media framework the error was not handled.
        assertFalse(player.getOnErrorListener().onError(null, 1, 0));

        video.SetFullMode(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());
        // Stopping undoes full mode: the requested orientation goes back from landscape to
        // portrait, and the shadow state becomes STOP.
        video.stop();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
    }
}
