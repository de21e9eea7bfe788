/*
 * Builds a 200 x 300 MenuScreen at (10, 20) over a white root. It holds a 50-pixel-high green row
 * at y 850 in 1000 pixels of content, and is scrolled by a touch drag and by setContentOffset.
 * initMenuScreen is called before the frame and content are set, and the menu must be focusable
 * afterwards. The menu is given no background here, so the rendered root shows white wherever the
 * row is not.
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

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * MenuScreen made with (Context, long) and initMenuScreen, placed at its frame over a white
 * screen, given a content size, dragged by touch and moved by the engine's content offset; it
 * shows its content over the screen (transparent). (Touches and scroll reports go to the engine
 * stand-in, which keeps none.)
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Test
    public void menuScrollsItsContent() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        root.setBackgroundColor(Color.WHITE);
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MenuScreen menu = new MenuScreen(screen.get(), 12L);
        menu.initMenuScreen();
        menu.setLayoutParams(new RelativeLayoutEx.LayoutParams(200, 300, 10, 20));
        root.addView(menu);
        View row = new View(screen.get());
        row.setBackgroundColor(Color.GREEN);
        menu.addView(row, new RelativeLayoutEx.LayoutParams(200, 50, 0, 850));
        // A content height of 1000 in a 300-high view allows scrolling up to 700.
        menu.setContentSize(200, 1000);
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, menu.getLeft());
        assertEquals(20, menu.getTop());
        assertEquals(200, menu.getWidth());
        assertEquals(300, menu.getHeight());
        assertTrue(menu.isFocusable());

        long down = SystemClock.uptimeMillis();
        // The down event must be accepted for the moves to reach the menu.
        assertTrue(menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 250, 0)));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 pixels, from y 250 to y 50, drag the content up by 200.
            menu.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, 250 - i * 20, 0));
        }
        // Checked as a range because the touch slop at the start of a drag may not become scroll.
        assertTrue("dragged up by 200 px: " + menu.getScrollY(), menu.getScrollY() > 150 && menu.getScrollY() <= 200);
        // The cancel ends the drag gesture before the engine sets its own offset.
        menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_CANCEL, 100, 50, 0));

        menu.setContentOffset(0, 700);
        // setContentOffset takes effect at once: the scroll is read without idling the looper,
        // unlike in the other scroller tests.
        assertEquals(700, menu.getScrollY());

        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shown));
        // At scroll 700 the row at 850..900 shows at view y 150..200, so y 175 is green. 10 and 20
        // are the menu's position in the root. The other two points show the root's white through
        // the menu.
        assertEquals(Color.GREEN, shown.getPixel(10 + 100, 20 + 175));
        assertEquals(Color.WHITE, shown.getPixel(10 + 100, 20 + 100));
        assertEquals(Color.WHITE, shown.getPixel(10 + 150, 20 + 250));
    }
}
