package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ViewEx as the engine makes it: laid out at its frame by fastRelayout, and taking the touches
 * on it (the touches go on to the engine stand-in, which keeps none). A view with no engine
 * object takes none.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewExTest {

    @BeforeClass
    public static void loadEngine() {
        ScreenManager.LibraryLogCheck();
    }

    @Test
    public void laidOutAtFrameAndTakesTouches() {
        RelativeLayoutEx screen = new RelativeLayoutEx(RuntimeEnvironment.getApplication());
        ViewEx button = new ViewEx(RuntimeEnvironment.getApplication(), 9L);
        ViewEx detached = new ViewEx(RuntimeEnvironment.getApplication(), 0L);
        button.setLayoutParams(new RelativeLayoutEx.LayoutParams(100, 40, 20, 30));
        detached.setLayoutParams(new RelativeLayoutEx.LayoutParams(100, 40, 20, 100));
        screen.addViewInLayout(button);
        screen.addViewInLayout(detached);
        screen.setMinimumWidth(320);
        screen.setMinimumHeight(480);
        screen.fastRelayout();

        assertEquals(20, button.getLeft());
        assertEquals(30, button.getTop());
        assertEquals(120, button.getRight());
        assertEquals(70, button.getBottom());

        long now = SystemClock.uptimeMillis();
        assertTrue(screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertTrue(button.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 30, 20, 0)));
        assertFalse(screen.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 50, 120, 0)));
    }
}
