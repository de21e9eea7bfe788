package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * PickerViewEx as the engine makes it, laid out at its frame: on its first layout it asks the
 * engine for its components and builds one wheel each between two spacers, whose cells the engine
 * fills. The engine stand-in answers from the variables the screen XML would give (picker_cell,
 * picker_width, picker_row_height) and keeps the row a turned wheel reports in picker_selected.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerViewExTest {

    @Test
    public void buildsItsWheelsOnFirstLayoutAndReportsATurn() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        String[][] cells = {{"KRW", "USD", "JPY"}, {"1M", "3M", "6M", "1Y", "2Y", "3Y", "5Y"}};
        for (int c = 0; c < cells.length; c++) {
            for (int r = 0; r < cells[c].length; r++) {
                ScreenManager.setArrayVarValueString("picker_cell", c, r, 0, cells[c][r]);
            }
        }
        ScreenManager.setLocalVar("picker_width", "120");
        ScreenManager.setLocalVar("picker_row_height", "40");
        ScreenManager.setLocalVar("picker_selected", "");
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PickerViewEx picker = new PickerViewEx(screen.get(), 16L);
        picker.setLayoutParams(new RelativeLayoutEx.LayoutParams(300, 216, 10, 100));
        picker.setSelectRow(1, 3, false);
        assertEquals(0, picker.getChildCount());
        root.addView(picker);
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, picker.getLeft());
        assertEquals(100, picker.getTop());
        assertEquals(300, picker.getWidth());
        assertEquals(216, picker.getHeight());
        // two wheels between the two centring spacers
        assertEquals(4, picker.getChildCount());
        assertFalse(picker.getChildAt(0) instanceof WheelView);
        WheelView first = (WheelView) picker.getChildAt(1);
        WheelView second = (WheelView) picker.getChildAt(2);
        assertEquals(120, first.getWidth());
        assertEquals("KRW USD JPY", texts(first));
        // the row selected before the layout is shown, unreported
        assertEquals(3, picker.getSelectedRow(1));
        assertEquals("3M 6M 1Y 2Y 3Y", texts(second));
        assertEquals("", ScreenManager.getLocalVar("picker_selected"));

        // a drag up by one row turns the first wheel to its second cell
        long down = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 150, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 60, 150 - first.getHeight() / 3, 0));
        assertEquals(1, picker.getSelectedRow(0));
        assertEquals("0,1", ScreenManager.getLocalVar("picker_selected"));

        // the first layout only builds: a later layout adds nothing
        picker.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, picker.getChildCount());
    }

    private static String texts(WheelView wheel) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wheel.getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) wheel.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
