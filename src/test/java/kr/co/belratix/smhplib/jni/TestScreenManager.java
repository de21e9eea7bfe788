package kr.co.belratix.smhplib.jni;

import android.content.Context;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.robolectric.RuntimeEnvironment;

/**
 * A screen manager for the framework's tests: the app's own (MiraeScreenManager) is not in the
 * build yet. {@link #start()} makes it the instance, initialised with the test's application
 * (or with an activity, which must be an XmlBridgeActivity, as the app's are).
 */
public class TestScreenManager extends ScreenManager {

    @Override
    public void runVaccine(String sActionName) {
    }

    public static ScreenManager start() {
        return start(RuntimeEnvironment.getApplication());
    }

    public static ScreenManager start(Context context) {
        ScreenManager manager = ScreenManager.getInstance(TestScreenManager.class.getName());
        manager.init(context);
        return manager;
    }
}
