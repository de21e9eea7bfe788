/*
 * Exercises the engine's variable store, its function registry and a control's view placement
 * directly under Robolectric. The engine is prepared once for the whole class, before any test
 * runs.
 */
package kr.co.belratix.smhplib.jni;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.os.OSUIControl;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framework's own calls on the native engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineStandInTest {

    @BeforeClass
    public static void loadEngine() {
        // Runs once before every test in the class; all three tests rely on what this call sets up
        // in ScreenManager.
        ScreenManager.LibraryLogCheck();
    }

    @Test
    public void variableReadsBack() {
        ScreenManager.setVarValueString("t_price", 0, "1234.5");
        assertEquals("1234.5", ScreenManager.getVarValueString("t_price"));
        // A variable that was never set reads back as an empty string, not null.
        assertEquals("", ScreenManager.getVarValueString("t_never_set"));
    }

    @Test
    public void registeredFunctionRunsFromCallAction() {
        OSFunction.addFunction("T_TEST", "androidTestFunction", OSFunction.class.getName());
        // The first comma-separated field of the call names the registered function; the rest are
        // its parameters.
        assertEquals("return Test", ScreenManager.callAction("T_TEST,first,second"));
    }

    @Test
    public void controlPlacesViewAtItsFrame() {
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        OSUIControl control = new OSUIControl(RuntimeEnvironment.getApplication(), 1L);
        OSUIControl.ST_RECT rect = new OSUIControl.ST_RECT();
        rect.origin.x = 10;
        rect.origin.y = 20;
        rect.size.width = 300;
        rect.size.height = 200;
        // setLayoutParams turns the rect into the view's layout parameters: an origin of (10,20)
        // and a size of 300x200.
        control.setLayoutParams(view, rect);

        // The parent is not attached to a window, so it is never laid out on its own; without this
        // explicit measure and layout, getLeft and getWidth would stay 0.
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 800);
        assertEquals(10, view.getLeft());
        assertEquals(20, view.getTop());
        assertEquals(300, view.getWidth());
        assertEquals(200, view.getHeight());
    }
}
