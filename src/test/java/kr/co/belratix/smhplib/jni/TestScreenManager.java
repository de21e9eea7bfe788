package kr.co.belratix.smhplib.jni;

import android.content.Context;

import id.co.pelmera.MiraeScreenManager;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's screen manager for the framework's tests, initialised with the test's
 * application (or with an activity, which must be an XmlBridgeActivity, as the app's are).
 */
public final class TestScreenManager {
    private TestScreenManager() {
    }

    public static ScreenManager start() {
        return start(RuntimeEnvironment.getApplication());
    }

    public static ScreenManager start(Context context) {
        ScreenManager manager = MiraeScreenManager.getInstance();
        manager.init(context);
        return manager;
    }
}
