/*
 * Places an ActivityIndicatorViewEx in a RelativeLayoutEx under the content view of a
 * Robolectric-built XmlBridgeActivity. It shows the activity and runs the main looper, then checks
 * the spinner's bounds and that it is indeterminate and animating.
 */
package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * ActivityIndicatorViewEx as the engine makes it: laid out at its frame, a spinner that runs.
 * (Its material spinner drawable draws no pixels under Robolectric, so what it shows is not checked.)
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityIndicatorViewExTest {

    @Test
    public void spinnerAtItsFrame() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ActivityIndicatorViewEx spinner = new ActivityIndicatorViewEx(screen.get(), 13L);
        // These layout params take width, height, left and top: 48 x 48 at (10, 20) gives right 58
        // and bottom 68.
        spinner.setLayoutParams(new RelativeLayoutEx.LayoutParams(48, 48, 10, 20));
        root.addView(spinner);
        screen.visible();
        // Idling the main looper runs the layout pass and any work queued by visible().
        shadowOf(Looper.getMainLooper()).idle();
        // fastRelayout is called after the idle and before the bounds are read.
        spinner.fastRelayout();

        assertEquals(10, spinner.getLeft());
        assertEquals(20, spinner.getTop());
        assertEquals(58, spinner.getRight());
        assertEquals(68, spinner.getBottom());
        assertTrue(spinner.isIndeterminate());
        assertTrue(spinner.isAnimating());
    }
}
