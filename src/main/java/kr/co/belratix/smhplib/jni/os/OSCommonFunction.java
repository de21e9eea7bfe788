package kr.co.belratix.smhplib.jni.os;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

/**
 * General device functions for the screens: permission checks and requests. A request is made
 * with ScreenManager.COMMON_PERMISSIN_REQUESTCODE and its result goes to the request's action.
 */
public final class OSCommonFunction {
    private static final String TAG = "OSCommonFunction";

    private static String m_sPermissionActionName = null;

    private OSCommonFunction() {
    }

    public static void addFunc() {
        OSFunction.addFunction("checkPermission", "checkPermission", OSCommonFunction.class.getName());
        OSFunction.addFunction("requestPermission", "requestPermission", OSCommonFunction.class.getName());
    }

    /** params: permission names. Returns "true" when every one is granted. */
    public static String checkPermission(String csControlID, String[] params) {
        Activity activity = ScreenManager.getStaticActivity();
        if (activity == null || params == null) {
            return "false";
        }
        for (String permission : params) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return "false";
            }
        }
        return "true";
    }

    /** params: action, then permission names. The result comes to the action later. */
    public static String requestPermission(String csControlID, String[] params) {
        Activity activity = ScreenManager.getStaticActivity();
        if (activity == null || params == null || params.length < 2) {
            return "false";
        }
        m_sPermissionActionName = params[0];
        String[] permissions = new String[params.length - 1];
        System.arraycopy(params, 1, permissions, 0, permissions.length);
        ActivityCompat.requestPermissions(activity, permissions, ScreenManager.COMMON_PERMISSIN_REQUESTCODE);
        return "true";
    }

    /** Calls the request's action with true when every permission was granted, else false. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        Logger.i(TAG, "onRequestPermissionsResult granted=" + granted);
        if (m_sPermissionActionName != null && m_sPermissionActionName.length() > 0) {
            ScreenManager.callAction(m_sPermissionActionName + "," + granted);
        }
    }
}
