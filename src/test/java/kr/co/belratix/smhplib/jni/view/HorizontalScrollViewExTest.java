/*
 * Builds a 300 x 200 HorizontalScrollViewEx at (10, 20). It holds a 50-pixel-wide green column at
 * x 850 in 1000 pixels of scroll width, and is driven both by touch and by setScrollOffset. A
 * leftward drag of 200 pixels must be consumed and scroll by most of that distance. After the
 * engine scrolls to 700, the end for a 300-wide view, a further leftward drag is refused so the
 * parent can take it. A bitmap rendered from the root then shows the column at its scrolled
 * position.
 */
package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
 * HorizontalScrollViewEx made with (Context, long), placed at its frame in a screen, given a
 * scroll width, dragged sideways by touch and scrolled by the engine; then what it shows. A drag
 * inside the content is kept by the scroller; at the content's end it is handed to the parent.
 * (Scroll reports go to the engine stand-in, which keeps none.)
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalScrollViewExTest {

    @Test
    public void scrollsItsContentSideways() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        HorizontalScrollViewEx view = new HorizontalScrollViewEx(screen.get(), 11L);
        view.setLayoutParams(new RelativeLayoutEx.LayoutParams(300, 200, 10, 20));
        view.setBackgroundColor(Color.WHITE);
        root.addView(view);
        View column = new View(screen.get());
        column.setBackgroundColor(Color.GREEN);
        view.addView(column, new RelativeLayoutEx.LayoutParams(50, 200, 850, 0));
        // A scroll width of 1000 in a 300-wide view gives a maximum scroll of 700.
        view.setScrollSize(1000, 200);
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, view.getLeft());
        assertEquals(20, view.getTop());
        assertEquals(300, view.getWidth());
        assertEquals(200, view.getHeight());

        long down = SystemClock.uptimeMillis();
        // The down event must be accepted, or the moves would not reach the scroller.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 100, 0)));
        boolean kept = true;
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 pixels each go from x 250 to x 50, 200 pixels left in all. The &=
            // keeps false if any one move was refused.
            kept &= view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 250 - i * 20, 100, 0));
        }
        assertTrue("a drag inside the content is kept", kept);
        // Checked as a range rather than exactly 200, because the touch slop of the first movement
        // may not become scroll.
        assertTrue("dragged left by 200 px: " + view.getScrollX(), view.getScrollX() > 150 && view.getScrollX() <= 200);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 50, 100, 0));

        // 700 is the right end, 1000 minus the 300 width. The idle lets posted work finish before
        // the scroll is read.
        view.setScrollOffset(700, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(700, view.getScrollX());

        down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 100, 0));
        // A leftward drag at the end would need scroll beyond 700, so the view returns false and
        // leaves the gesture to its parent.
        assertFalse("at the end a further drag goes to the parent",
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 100, 0)));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_CANCEL, 200, 100, 0));
        // The cancel ends that gesture, and the offset is set to 700 again before drawing.
        view.setScrollOffset(700, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shown));
        // At scroll 700 the column at 850..900 appears at view x 150..200, so x 175 is green. 10
        // and 20 add the view's frame position in the root. x 100 and the point (250, 150) fall on
        // the white background.
        assertEquals(Color.GREEN, shown.getPixel(10 + 175, 20 + 100));
        assertEquals(Color.WHITE, shown.getPixel(10 + 100, 20 + 100));
        assertEquals(Color.WHITE, shown.getPixel(10 + 250, 20 + 150));
    }
}
