package kr.co.belratix.smhplib.jni.util;

import android.view.Surface;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * The display rotation as the framework's orientation code: 1 portrait, 2 reverse portrait,
     * 3 landscape, 4 reverse landscape.
     */
    public static int getOrientation() {
        switch (ScreenManager.getDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 3;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 4;
            default:
                return 1;
        }
    }
}
