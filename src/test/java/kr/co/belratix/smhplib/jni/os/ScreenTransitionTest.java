/*
 * Checks two parts of a screen transition. The first is OSCaptureView, which copies a laid-out
 * view into a bitmap held as its drawable. The second is OSFlipAnimation, which tells an
 * OSViewAnimationListener when to show, hide or clear the old view. The capture test builds a 40 x
 * 30 white frame with a 40 x 10 blue bar at the top and reads one pixel from each band. A view
 * never laid out gives no capture. The flip test samples the animation at a quarter and at three
 * quarters of its time and records the listener calls.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.TestScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen transition: the old screen captured (OSCaptureView), then turned by OSFlipAnimation.
 * Robolectric's android.graphics.Camera computes no 3D matrix, so only the flip's hand-over
 * between the old and the new view is checked, not its rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTransitionTest {

    @Test
    public void captureHoldsWhatTheScreenShows() {
        TestScreenManager.start();
        FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
        screen.setBackgroundColor(Color.WHITE);
        View bar = new View(RuntimeEnvironment.getApplication());
        bar.setBackgroundColor(Color.BLUE);
        screen.addView(bar, new FrameLayout.LayoutParams(40, 10));
        // Measuring and laying out by hand gives the frame its 40 x 30 size without a window.
        // Without a layout, getCaptureView returns null, as the next test shows.
        screen.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 40, 30);

        OSCaptureView capture = OSCaptureView.getCaptureView(screen);
        Bitmap shot = ((BitmapDrawable) capture.getDrawable()).getBitmap();
        assertEquals(40, shot.getWidth());
        assertEquals(30, shot.getHeight());
        // (20, 5) lies inside the bar's 10 rows; (20, 25) lies below it, on the white background.
        assertEquals(Color.BLUE, shot.getPixel(20, 5));
        assertEquals(Color.WHITE, shot.getPixel(20, 25));

        // deleteBitmap recycles the bitmap the capture holds.
        capture.deleteBitmap();
        assertTrue(shot.isRecycled());
    }

    @Test
    public void captureOfViewNeverLaidOutIsNull() {
        TestScreenManager.start();
        assertNull(OSCaptureView.getCaptureView(new View(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void flipTurnsOldViewAwayThenNewViewIn() {
        List<String> calls = new ArrayList<>();
        OSViewAnimationListener frame = new OSViewAnimationListener() {
            @Override
            public void oldViewSetting(boolean bShow) {
                calls.add("old " + bShow);
            }

            @Override
            public void clearOldCaptureView() {
                calls.add("clear");
            }
        };
        // 50 and 40 are half of the 100 x 80 size passed to initialize below.
        OSFlipAnimation flip = new OSFlipAnimation(true, 50, 40, frame);
        flip.setDuration(1000);
        flip.setInterpolator(new LinearInterpolator());
        flip.initialize(100, 80, 100, 80);
        flip.setStartTime(0);

        Transformation t = new Transformation();
        // With start time 0, a linear interpolator and 1000 ms duration, time 250 is progress
        // 0.25. That falls in the first half, where the old view is still shown.
        flip.getTransformation(250, t);
        assertEquals(List.of("old true"), calls);

        calls.clear();
        // Time 750 is progress 0.75, past the halfway point. The listener clears the old capture
        // and then hides the old view, in that order.
        flip.getTransformation(750, t);
        assertEquals(List.of("clear", "old false"), calls);
    }
}
