package kr.co.belratix.smhplib.jni;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.robolectric.RuntimeEnvironment;

/**
 * A screen manager for the framework's tests: the app's own (MiraeScreenManager) is not in the
 * build yet. {@link #start()} makes it the instance, initialised with the test's application.
 */
public class TestScreenManager extends ScreenManager {

    @Override
    public void runVaccine(String sActionName) {
    }

    public static ScreenManager start() {
        ScreenManager manager = ScreenManager.getInstance(TestScreenManager.class.getName());
        manager.init(RuntimeEnvironment.getApplication());
        return manager;
    }
}
