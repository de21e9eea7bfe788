/*
 * Runs one shared check, checkScroller, on BaseViewEx and VerticalScrollViewEx. Each test passes
 * its own setScrollSize and setScrollOffset calls as Runnables, since both views are handled as a
 * ScrollView, which has neither method. The check places a 200 x 300 scroller at (10, 20) with
 * 1000 pixels of content. It drags the scroller up by touch, scrolls it to the end and reads
 * pixels from a rendered bitmap. A separate test shows that setContentOffset is limited by the
 * content size most recently set.
 */
package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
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
import android.widget.ScrollView;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The engine's vertical scrollers (BaseViewEx, VerticalScrollViewEx): made with (Context, long),
 * placed at their frame in a screen, given a scroll size, dragged by touch and scrolled by the
 * engine; then what they show. (Their scroll reports go to the engine stand-in, which keeps none.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewsTest {

    @Test
    public void baseViewExScrollsItsContent() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        BaseViewEx view = new BaseViewEx(screen.get(), 7L);
        // The lambdas capture the typed view, so the helper reaches its size and offset methods
        // through the plain ScrollView parameter.
        checkScroller(screen, view, () -> view.setScrollSize(200, 1000), () -> view.setScrollOffset(0, 700));
    }

    @Test
    public void verticalScrollViewExScrollsItsContent() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        VerticalScrollViewEx view = new VerticalScrollViewEx(screen.get(), 8L);
        checkScroller(screen, view, () -> view.setScrollSize(200, 1000), () -> view.setScrollOffset(0, 700));
    }

    @Test
    public void contentSizeSetLastHolds() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        VerticalScrollViewEx view = new VerticalScrollViewEx(screen.get(), 9L);
        view.setLayoutParams(new RelativeLayoutEx.LayoutParams(200, 300, 10, 20));
        root.addView(view);
        // Set before the view is shown: 1500 in a 300-high view allows scrolling up to 1200.
        view.setContentSize(200, 1500);
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();
        // An offset of 2000 is past the end and is held at 1500 - 300 = 1200.
        view.setContentOffset(0, 2000);
        assertEquals(1200, view.getScrollY());

        // Shrinking the content to 600 lowers the limit to 600 - 300 = 300, so the same request
        // now stops there. The later size replaces the earlier one.
        view.setContentSize(200, 600);
        view.setContentOffset(0, 2000);
        assertEquals(300, view.getScrollY());
    }

    /** The scroller at frame (10, 20, 200 x 300) with 1000 px of content, a green row at 850..900. */
    private static void checkScroller(ActivityController<XmlBridgeActivity> screen, ScrollView view,
            Runnable setScrollSize, Runnable scrollToEnd) {
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setLayoutParams(new RelativeLayoutEx.LayoutParams(200, 300, 10, 20));
        view.setBackgroundColor(Color.WHITE);
        root.addView(view);
        View row = new View(screen.get());
        row.setBackgroundColor(Color.GREEN);
        // A 200 x 50 row at y 850. At the end scroll of 700 it falls at view y 150..200.
        view.addView(row, new RelativeLayoutEx.LayoutParams(200, 50, 0, 850));
        // The scroll size is set after the child is added and before the first layout.
        setScrollSize.run();
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, view.getLeft());
        assertEquals(20, view.getTop());
        assertEquals(200, view.getWidth());
        assertEquals(300, view.getHeight());

        long down = SystemClock.uptimeMillis();
        // The drag runs from y 250 to y 50 in ten 20-pixel moves, 200 pixels up in all.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 250, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, 250 - i * 20, 0));
        }
        // A range rather than exactly 200, since the first movement's touch slop may not become
        // scroll.
        assertTrue("dragged up by 200 px: " + view.getScrollY(), view.getScrollY() > 150 && view.getScrollY() <= 200);
        // The cancel ends the gesture; the offset the engine sets next replaces the dragged
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_CANCEL, 100, 50, 0));

        // Scrolls to 700, the end: 1000 of content minus the 300 height.
        scrollToEnd.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(700, view.getScrollY());

        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shown));
        // y 175 is green because the row sits at 850 - 700 = 150 and is 50 high. y 100 is above
        // the row and y 250 below it, both white. 10 and 20 shift view points into the root
        // bitmap.
        assertEquals(Color.GREEN, shown.getPixel(10 + 100, 20 + 175));
        assertEquals(Color.WHITE, shown.getPixel(10 + 100, 20 + 100));
        assertEquals(Color.WHITE, shown.getPixel(10 + 150, 20 + 250));
    }
}
