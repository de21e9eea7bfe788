package kr.co.belratix.smhplib.jni.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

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
 * engine for its components and builds one wheel each between two spacers. The engine stand-in
 * answers 0 components, so no wheel is built here: wheels, cell text and the didSelectRow report
 * can't be reached, and a row selected before the layout stays unused.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerViewExTest {

    @Test
    public void buildsItsComponentsOnFirstLayout() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class);
        TestScreenManager.start(screen.get());
        RelativeLayoutEx root = new RelativeLayoutEx(screen.get());
        ScreenManager.getContentView().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PickerViewEx picker = new PickerViewEx(screen.get(), 16L);
        picker.setLayoutParams(new RelativeLayoutEx.LayoutParams(300, 216, 10, 100));
        picker.setSelectRow(0, 3, false);
        assertEquals(0, picker.getChildCount());
        root.addView(picker);
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, picker.getLeft());
        assertEquals(100, picker.getTop());
        assertEquals(300, picker.getWidth());
        assertEquals(216, picker.getHeight());
        // the two centring spacers, with the stand-in's 0 wheels between them
        assertEquals(2, picker.getChildCount());
        assertFalse(picker.getChildAt(0) instanceof WheelView);
        assertFalse(picker.getChildAt(1) instanceof WheelView);
        assertEquals(0, picker.getSelectedRow(0));

        // the first layout only builds: a later layout adds nothing
        picker.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picker.getChildCount());
    }
}
