/*
 * Starts a QR scan for the screens and reports how it ended to a named action. scanQRCode stores
 * an instance holding the action in ScreenManager.m_ForResultQRCode before it launches the
 * scanner. That instance's onActivityResult then turns the scanner's result into a single action
 * call.
 */
package kr.co.belratix.smhplib.jni.os;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

/**
 * The screen function that starts a QR scan (request code ScreenManager.OSQRCODE_REQUESTCODE) and
 * reports its result to an action as "action,true,contents" or "action,false".
 */
public class OSQRCode {
    private final String m_sActionName;

    private OSQRCode(String actionName) {
        m_sActionName = actionName;
    }

    public static void addFunc() {
        OSFunction.addFunction("scanQRCode", "scanQRCode", OSQRCode.class.getName());
    }

    /** params: action. */
    public static String scanQRCode(String csControlID, String[] params) {
        Activity activity = ScreenManager.getStaticActivity();
        if (activity == null) {
            return "false";
        }
        // A new scan replaces any pending one, so only the latest scan's action gets a result.
        ScreenManager.m_ForResultQRCode = new OSQRCode(OSFunction.getParam(params, 0));
        new IntentIntegrator(activity).initiateScan();
        return "true";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan leaves the contents null, and parseActivityResult returns null for
        // another request code; both report false.
        if (result != null && result.getContents() != null) {
            // For action "onScan" and contents "ABC", this calls "onScan,true,ABC".
            ScreenManager.callAction(m_sActionName + ",true," + result.getContents());
        } else {
            ScreenManager.callAction(m_sActionName + ",false");
        }
    }
}
