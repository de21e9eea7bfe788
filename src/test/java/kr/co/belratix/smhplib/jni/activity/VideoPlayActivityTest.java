package kr.co.belratix.smhplib.jni.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import id.co.pelmera.R;

import kr.co.belratix.smhplib.jni.LoopbackHttpServer;
import kr.co.belratix.smhplib.jni.TestScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * VideoPlayActivity opened with its videourl extra (a loopback URL): it shows the app's videoplay
 * layout with a loading dialog, hands the URL to vvPlayer, plays once prepared and closes at the
 * end. Robolectric's VideoView plays nothing: the player's events are sent as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheUrlAndClosesAtTheEnd() throws Exception {
        LoopbackHttpServer server = new LoopbackHttpServer();
        try {
            server.put("/clip.mp4", "video/mp4", new byte[16], null);
            String url = server.url("/clip.mp4");
            TestScreenManager.start();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videourl", url);
            VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            VideoView player = activity.findViewById(R.id.vvPlayer);
            ShadowVideoView video = shadowOf(player);
            assertEquals(url, video.getVideoURIString());
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());

            video.getOnPreparedListener().onPrepared(null);
            assertFalse(loading.isShowing());
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            video.getOnCompletionListener().onCompletion(null);
            assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
