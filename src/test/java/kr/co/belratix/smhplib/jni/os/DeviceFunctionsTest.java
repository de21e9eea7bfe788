/*
 * Checks the device functions the engine reaches through ScreenManager.callAction with
 * comma-separated commands. Each test starts a screen on a created XmlBridgeActivity, then
 * registers the QR functions, the common functions and a static result handler under T_RESULT. It
 * then plays the system's part through Robolectric shadows, taking the intent or permission
 * request the activity issued and feeding a result back. The handler's joined parameters show what
 * the screen action got.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The screen functions of the device: scanQRCode (the scan request, then its result through the
 * screen activity) and checkPermission/requestPermission (the result through the activity).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionsTest {
    /**
     * Static, so setUp clears it; otherwise one test's calls would show up in the other test's
     * assertion.
     */
    private static final List<String> s_listCalls = new ArrayList<>();
    private XmlBridgeActivity m_Activity;

    public static String onResult(String controlId, String[] params) {
        s_listCalls.add(String.join(",", params));
        return "";
    }

    @Before
    public void setUp() {
        s_listCalls.clear();
        m_Activity = Robolectric.buildActivity(XmlBridgeActivity.class).create().get();
        TestScreenManager.start(m_Activity);
        OSQRCode.addFunc();
        OSCommonFunction.addFunc();
        OSFunction.addFunction("T_RESULT", "onResult", DeviceFunctionsTest.class.getName());
    }

    @Test
    public void qrScanIsRequestedAndItsResultReported() {
        // "true" means the scan was started; the outcome comes later through T_RESULT.
        assertEquals("true", ScreenManager.callAction("scanQRCode,T_RESULT"));
        ShadowActivity.IntentForResult scan = shadowOf(m_Activity).getNextStartedActivityForResult();
        assertEquals(ScreenManager.OSQRCODE_REQUESTCODE, scan.requestCode);
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // A successful scan reports "true" followed by the scanned text, here "true,005930".
        shadowOf(m_Activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "005930").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));

        ScreenManager.callAction("scanQRCode,T_RESULT");
        scan = shadowOf(m_Activity).getNextStartedActivityForResult();
        // A cancelled scan with no data reports just "false".
        shadowOf(m_Activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("true,005930", "false"), s_listCalls);
    }

    @Test
    public void permissionsAreCheckedAndRequested() {
        // checkPermission answers at once from the app's current grant state, without making a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", ScreenManager.callAction("checkPermission," + Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals("false", ScreenManager.callAction("checkPermission," + Manifest.permission.CAMERA));

        assertEquals("true", ScreenManager.callAction("requestPermission,T_RESULT," + Manifest.permission.CAMERA));
        ShadowActivity.PermissionsRequest request = shadowOf(m_Activity).getLastRequestedPermission();
        assertEquals(ScreenManager.COMMON_PERMISSIN_REQUESTCODE, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // Feeds the answers straight to the activity, granted and then denied, for the same
        // request code; each answer gives one call to T_RESULT.
        m_Activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        m_Activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("true", "false"), s_listCalls);
    }
}
