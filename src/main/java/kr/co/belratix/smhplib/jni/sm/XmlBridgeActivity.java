/*
 * Hosts the app's screens as an Android activity that passes lifecycle, key, focus, orientation,
 * push and activity-result events on to the ScreenManager singleton and to native methods. An
 * OrientationEventListener turns raw device angles into codes 1 to 4. chekcAvailableOrientation
 * then drops repeated readings and a first landscape reading, asks ScreenManager whether the code
 * is accepted, and requests the matching Android orientation. onStart registers three broadcast
 * receivers that onStop unregisters, and posts the one-time ScreenManager start. onRestart and
 * onStop send M_BecomeActive and M_EnterBackground actions before notifying native code. Path
 * segments of the launching URI become appParams, which feed the first screen file name and common
 * variables.
 */
package kr.co.belratix.smhplib.jni.sm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import kr.co.belratix.smhplib.jni.io.ConnectionBroadcastReceiver;
import kr.co.belratix.smhplib.jni.os.FileDownload;
import kr.co.belratix.smhplib.jni.os.OSCommonFunction;
import kr.co.belratix.smhplib.jni.os.OSQRCode;
import kr.co.belratix.smhplib.jni.os.OSUIControl;
import kr.co.belratix.smhplib.jni.util.AppUtil;
import kr.co.belratix.smhplib.jni.util.Logger;

/**
 * 공통 실행 Activity
 *
 */
public class XmlBridgeActivity extends Activity implements SensorEventListener, IActivityCaller {

    private static final String TAG = "XmlBridgeActivity";

    private static final boolean DEBUG = false;

    /**
     * Starts as an empty array and is only ever replaced with arrays here, so loops read its
     * length directly.
     */
    protected String[] appParams = new String[] {};

    /**
     * Set through setAppSetupCheck; if it is still false when onDestroy runs, the process is
     * killed outright.
     */
    private boolean bAppSetup = false;

    /**
     * Stays -1 until the orientation listener first sees a ScreenManager. It is then fixed at 1 if
     * isTabletLand holds at that moment, or 0 otherwise. A value of 1 makes the listener shift
     * each angle back by 90 degrees.
     */
    private int iTabletFlag = -1;

    protected boolean m_bActivityonStart = false; //start작업을 한번 하기위해서

    /**
     * When true, onScreenConfigurationChange swaps the portrait and landscape codes before passing
     * them on, and chekcAvailableOrientation no longer blocks a first landscape reading.
     */
    protected static boolean m_bPadOrientationFlag;

    public void setAppSetupCheck(boolean bSetup) {
        bAppSetup = bSetup;
    }

    enum State {BACKGROUND, ACTIVE}

    /**
     * Becomes ACTIVE in onRestart and BACKGROUND in the task posted by onStop, in each case only
     * when AppUtil.isRunning agrees; here it is read only for logging.
     */
    private State state = State.ACTIVE;

    float[] mGravity;
    float[] mGeomagnetic;
    private float azimuth;
    private float pitch;
    private float roll;


    /**
     * Both receivers are created once per activity, registered in onStart and unregistered in
     * onStop; unregistering a receiver that is not registered would throw
     * IllegalArgumentException.
     */
    private BroadcastReceiver connectionBroadcastReceiver = new ConnectionBroadcastReceiver();
    private ScreenBroadcastReceiver screenBroadcastReceiver = new ScreenBroadcastReceiver();

    private ScreenManager m_ScreenManager = null;
    /**
     * Set to this in onCreate, but only after the package-name check passes.
     */
    private XmlBridgeActivity m_SelfActivity = null;
    protected boolean m_bVaccineCheckFlag = false; //Vaccine 실행여부
    protected boolean m_bScreenManagerStartFlag = false;    //screenmanager 최초실행여부

    public void setScreenManager(ScreenManager screenManager) {
        m_ScreenManager = screenManager;
    }

    /**
     * Starts false, so the first-landscape block in chekcAvailableOrientation applies.
     */
    private boolean m_bFirstLandscapeStartFlag = false; //가로모두로 시작했느냐
    /**
     * Last code that setRequestedOrientationChild accepted. It is requested again when
     * ScreenManager rejects a new code while no fixed orientation is requested.
     */
    private int m_orientation = -1;
    /**
     * Code from the previous call to chekcAvailableOrientation, or -1 before the first call. It is
     * updated on every call, even when the call does nothing else.
     */
    private int prevOrientation = -1;

    /**
     * Takes an orientation code (1 portrait, 2 reverse portrait, 3 landscape, 4 reverse landscape)
     * and decides whether to request it. A code equal to the previous one is ignored, so the
     * listener acts only on changes; for readings 1, 1, 4 it acts on the first 1 and on the 4.
     */
    public void chekcAvailableOrientation(int tempOrientation) {

        Configuration config = getResources().getConfiguration();
        int orientaion = config.orientation;

        // The do/while(false) lets each rejection break straight to the prevOrientation update.
        do {
            if (prevOrientation != -1 && prevOrientation == tempOrientation) {
                break;
            }


            Logger.i(TAG, String.format(Locale.getDefault(), "Configuration.oriention [%d] ori[%d] rota[%d] prevOrientation[%d] tempOrientation[%d]", config.orientation, getWindowManager().getDefaultDisplay().getOrientation(), getWindowManager().getDefaultDisplay().getRotation(), prevOrientation, tempOrientation));
            Logger.i(TAG, String.format(Locale.getDefault(), "ScreenManager.orientationlock [" + ScreenManager.orientationlock + "] m_bPadOrientationFlag[" + m_bPadOrientationFlag + "]"));

            // 3: 가로모드, 4: 역가로모드
            if (m_bFirstLandscapeStartFlag == false && prevOrientation == -1 && m_bPadOrientationFlag == false && (tempOrientation == 3 || tempOrientation == 4)) {
                //최초 레이페이지에서 가로모두모 시작할 경우 세로모드로 바뀌지 않는다.
                Logger.i(TAG, String.format(Locale.getDefault(), "탭블릿이 아니면 최초의 가로모드로의 시작을 막는다. [%d]", tempOrientation));
                // Skips a first landscape reading on a device without the pad flag, so the start
                // orientation is kept. prevOrientation still becomes 3 or 4, so the next identical
                // reading is skipped as a repeat, and only a different code is acted on.
                break;
            }
            // While ScreenManager.orientationlock is set, nothing is requested, though
            // prevOrientation still tracks each reading.
            if (!ScreenManager.orientationlock) {
                ScreenManager.endFrameListener();
                // ScreenManager decides whether it can show this orientation; true means it is
                // requested at once.
                boolean bReturn = onScreenConfigurationChange(tempOrientation);
                if (bReturn == true) {    //화면방향정보를 정확히 판별할 경우
                    Logger.i(TAG, String.format(Locale.getDefault(), "onScreenConfigurationChange return true tempOrientation[%d]", tempOrientation));
                    setRequestedOrientationChild(tempOrientation);
                } else {
                    // If ScreenManager refused and the activity requests no fixed orientation
                    // (SCREEN_ORIENTATION_UNSPECIFIED is -1), the last accepted code is requested
                    // again. While m_orientation is still -1, this simply requests UNSPECIFIED
                    // again.
                    Logger.i(TAG, String.format(Locale.getDefault(), "onScreenConfigurationChange return false getRequestedOrientation[%d]", getRequestedOrientation()));
                    //화면방향정보를 정확히 모를경우.
                    if (getRequestedOrientation() == -1) {
                        //가장최근 Orientation Request Info를 재설정한다.
                        setRequestedOrientationChild(m_orientation);
                    }
                }

            }

        } while (false);
        prevOrientation = tempOrientation;
    }

    /**
     * Static, so it depends only on ScreenManager.getInstance(); with no instance it returns
     * false.
     */
    public static boolean onScreenConfigurationChange(int tempOrientation) {
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager == null) {
            return false;
        }
        //탭블릿의경우는 가로모드와 세로모드를 반대로 처리하여 준다.
        if (m_bPadOrientationFlag)
        {
            // With the pad flag, 1 becomes 4, 2 becomes 3, 3 becomes 2, 4 becomes 1, and -1 stays.
            // Any other code returns false without asking ScreenManager; for example, a tablet
            // reading of 3 is passed on as 2.
            switch(tempOrientation){
                case 1:
                    tempOrientation = 4;
                    break;
                case 2:
                    tempOrientation = 3;
                    break;
                case 3:
                    tempOrientation = 2;
                    break;
                case 4:
                    tempOrientation = 1;
                    break;
                case -1:
                    tempOrientation = -1;
                    break;
                default:
                    return false;
            }
        }


        return screenManager.onConfigurationChanged(tempOrientation);
    }

    // 1: 세로, 2: 역세로, 3: 가로, 4: 역가로, -1: 방향 지정 없음
    public void setRequestedOrientationChild(int tempOrientation) {

        // Only codes 1 to 4 and -1 are applied and stored in m_orientation. Any other code returns
        // before m_orientation changes, and the current requested orientation is left as it was.
        switch (tempOrientation) {
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                break;
            case 4:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case -1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            default:
                return;
        }
        m_orientation = tempOrientation;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.i("onWindowFocusChanged " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Nothing is sent until ScreenManager exists and has an activity. While m_bShowAlert is
        // set, losing focus sends nothing, and the next focus gain only clears the flag. As a
        // result, an alert does not produce an N_EnterBackground and N_BecomeActive pair.
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager == null) {
            return;
        }
        if (screenManager.getActivity() == null) {
            return;
        }
        if (hasFocus) {
            if (ScreenManager.m_bShowAlert) {
                ScreenManager.m_bShowAlert = false;
            } else {
                String sExec = String.format(Locale.getDefault(), "N_BecomeActive");
                ScreenManager.callAction(sExec);
            }
        } else {
            if (!ScreenManager.m_bShowAlert) {
                String sExec = String.format(Locale.getDefault(), "N_EnterBackground");
                ScreenManager.callAction(sExec);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ScreenManager screenManager = ScreenManager.getInstance();
        boolean bPassKeyEvent = false;
        View view = null;
        if (screenManager != null) {
            bPassKeyEvent = screenManager.isPassKeyEvent();
            view = screenManager.getModalView();
        }
        // Unless ScreenManager asks for keys to be passed through, each key event goes to native
        // code first. A missing native library (UnsatisfiedLinkError) is ignored, so the event
        // still reaches super. In pass-through mode a modal view gets the event first, and if it
        // consumes the event, default handling is skipped.
        if (!bPassKeyEvent) {
            try {
                nativeKeyEvent(event.getAction(), event.getKeyCode());
            } catch (UnsatisfiedLinkError e) {
            }
        } else if ((view != null) && (view.dispatchKeyEvent(event))) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected boolean isAvailableSetting() {

        // ro holds persist.sys.ui.hw, read as a boolean with default false through reflection on
        // the hidden SystemProperties class. Any reflection failure leaves ro false, so the method
        // then returns true.
        boolean ro = false;
        try {
            Class<?> c = getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getBoolean", String.class, boolean.class);
            Object result = get.invoke(c, "persist.sys.ui.hw", false);
            if (result instanceof Boolean) {
                ro = (Boolean) result;
            }
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "System property.", e);
        } catch (SecurityException e) {
            Logger.w(TAG, "System property.", e);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "System property.", e);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "System property.", e);
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "System property.", e);
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "System property.", e);
        }
        // True means settings are available, that is, the property is not set to true.
        return !ro;
    }

    @Override
    protected void onNewIntent(Intent call_intent) {
        Logger.d(TAG, "onNewIntent intent [" + call_intent + "]");
        super.onNewIntent(call_intent);
        // setIntent makes this intent the one that onStart's paramData check and onRestart's URI
        // parse read later.
        setIntent(call_intent);
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager != null) {
            // Only intents with a non-negative apns_appState extra are parsed as pushes; a missing
            // extra defaults to -1 and is skipped.
            if (call_intent.getIntExtra("apns_appState", -1) >= 0) {
                screenManager.parsePushData(call_intent.getExtras(), 5, "fn_push_receive");
            }
        }
        // Passes false here, where onCreate passes true.
        FCMProcess.setFCMStartActivity(call_intent.getExtras(), false);

    }

    /**
     * 음성인식 등 다른 Activity의 실행 결과를 처리한다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Integer.MAX_VALUE) // 음성인식으로부터의 실행
        {
            if (resultCode == RESULT_OK) //음성인식 성공
            {
                //음성인식결과를 받아서 DSVar에 설정을 하고 액션으로 실행
                ArrayList<String> recoList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); //Recognized 된 결과를 배열에 담고,
                if (recoList.size() > 0) {
                    ScreenManager screenManager = ScreenManager.getInstance();
                    if (screenManager != null) {
                        int index = 0;
                        // The action string is built as the action name, a comma and the array
                        // name. Each recognised phrase is stored in the next row from 0, in column
                        // 0, so three results fill rows 0 to 2 before the action runs.
                        String exec = String.format("%s,%s", screenManager.m_sVoiceActionName, screenManager.m_sVoiceArrayName);
                        for (String reco : recoList) {
                            screenManager.setLocalArrayVar(screenManager.m_sVoiceArrayName, index++, 0, reco);
                        }
                        ScreenManager.callActionExec(exec);
                    }
                } else {
                    Logger.w(TAG, "음성인식을 실패했습니다.");
                }
            } else // 음성인식을 실패했습니다.
            {
                Logger.w(TAG, "음성인식을 실패했습니다.");
            }
        } else if (requestCode == 801) {
            // Request code 801 goes to the pending OSUIControl. The static reference is cleared
            // after delivery, so a later result cannot reach the same control.
            OSUIControl osUIControl = ScreenManager.m_ForResultUIControl;
            if (osUIControl != null) {
                osUIControl.onActivityResult(requestCode, resultCode, data);
                ScreenManager.m_ForResultUIControl = null;
            }
        } else if (requestCode == ScreenManager.OSQRCODE_REQUESTCODE) {
            // The QR-code result is handled the same way: it is delivered once, and then the
            // static reference is cleared.
            OSQRCode osQRCode = ScreenManager.m_ForResultQRCode;
            if (osQRCode != null) {
                osQRCode.onActivityResult(requestCode, resultCode, data);
                ScreenManager.m_ForResultQRCode = null;
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 9001 is forwarded; other results are dropped, and super is not called.
        if (requestCode == 9001) {
            OSCommonFunction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean isTablet(Context context) {
        // Both operands are ints, so the shorter pixel side is divided by densityDpi with integer
        // division before the comparison with 2. For example, 1600 px at 320 dpi gives 5 and
        // counts as large, while 1080 px at 480 dpi gives 2, which is not above 2.
        boolean large = (Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels)) / (getResources().getDisplayMetrics().densityDpi) > 2.0f;

        if (large == true)
            return true;
        else
            return false;
    }

    /*
     * 태블릿구분과 회전값에 따른 width사용 구분값
     */
    public boolean isTabletLand(Context context) {
        // Uses the same large-screen test as isTablet, but is true only when the display is also
        // wider than tall at the moment of the call. For example, 2560 by 1600 at 320 dpi gives
        // true, while 1600 by 2560 gives false.
        int widthVal = (context.getResources().getDisplayMetrics().widthPixels);
        int heightVal = (context.getResources().getDisplayMetrics().heightPixels);

        boolean large = (Math.min(widthVal, heightVal)) / (getResources().getDisplayMetrics().densityDpi) > 2.0f;

        if (large == true) {
            if (widthVal > heightVal)
                return true;
            else
                return false;
        } else
            return false;
    }

    public boolean isHoneycomb() {
        // Can use static final constants like HONEYCOMB, declared in later

        // versions

        // of the OS since they are inlined at compile time. This is guaranteed

        // behavior.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unless the package name is one of the four listed, onCreate returns at once and sets
        // nothing up: no orientation listener, no push handoff and no URI parse.
        String sPkgName = getApplication().getPackageName();
        Boolean bVaccine = false;
        if (sPkgName.equals("kr.co.belratix.smhptest")) {
            bVaccine = true;
        } else if (sPkgName.equals("com.bcasekuritas.BestMobile")){
            bVaccine = true;
        } else if (sPkgName.equals("com.eugenefutures.mts")){
            bVaccine = true;
        } else if(sPkgName.equals("id.co.pelmera")){
            bVaccine = true;
        }
        if (!bVaccine)   //등록된 패키지가 아니면 실행하지 않는다.
        {
            return;
        }

        super.onCreate(savedInstanceState);

        m_SelfActivity = this;

        // Turns each device angle into an orientation code for chekcAvailableOrientation; the
        // listener is enabled in onResume and disabled in onPause.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // A negative value is OrientationEventListener.ORIENTATION_UNKNOWN, for example
                // when the device lies flat.
                if (orientation < 0) return;

                boolean autoRotateOn = false;
                try {
                    // If the setting is missing, autoRotateOn stays false and the reading is
                    // dropped.
                    autoRotateOn = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // 자동 회전이 꺼져 있으면 회전이 없는 것으로 간주한다.
                if (!autoRotateOn) return;

                ScreenManager sceneMgr = ScreenManager.getInstance();
                if (sceneMgr != null) {
                    int orientationMode = sceneMgr.getContext().getResources().getConfiguration().orientation;
                    if (iTabletFlag == -1) {
                        if (isTabletLand(sceneMgr.getContext())) {
                            iTabletFlag = 1;
                        } else {
                            iTabletFlag = 0;
                        }
                    }
                    // On a device flagged as a landscape tablet, the angle is shifted back 90
                    // degrees and wrapped into 0 to 359; for example, 30 becomes -60 and then 300.
                    if (iTabletFlag == 1) {
                        orientation -= 90;
                        if (orientation < 0) {
                            orientation += 360;
                        }
                    }
                }
                mOrientation = (int) orientation;


                // Angles 315 to 359 and 0 to 44 give 1, 45 to 134 give 4, 135 to 224 give 2, and
                // 225 to 314 give 3; 315 itself is caught by the first test. For example, a phone
                // reading of 100 requests code 4, reverse landscape.
                if ((mOrientation >= 315 && mOrientation < 360) || (mOrientation >= 0 && mOrientation < 45)) {
                    chekcAvailableOrientation(1);
                } else if (mOrientation >= 135 && mOrientation < 225) {
                    chekcAvailableOrientation(2);
                } else if (mOrientation >= 45 && mOrientation < 135) {
                    chekcAvailableOrientation(4);
                } else if (mOrientation >= 225 && mOrientation <= 315) {
                    chekcAvailableOrientation(3);
                }
            }

        };

        Bundle bundle = getIntent().getExtras();

        FCMProcess.setFCMStartActivity(bundle, true);

        // Path segments of a launching URI become appParams, which setFirstXmlFileName reads
        // later.
        Uri uri = getIntent().getData();
        if (uri != null) {
            parseAppParam(uri);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener runs only while the activity is resumed; onPause disables it, so no
        // readings arrive in the background.
        if (mOrientationListener != null) mOrientationListener.enable();
    }

    protected void onCreateAfter() {

    }

    protected void parseAppParam(Uri data) {
        // A URI whose path is /a/b yields appParams {a, b}, and a URI with no path yields an empty
        // array; a null list leaves appParams unchanged.
        List<String> params = data.getPathSegments();
        if (params != null) {
            appParams = new String[params.size()];
            params.toArray(appParams);
        }
    }

    /**
     * With appParams {a, b}, the first file becomes plist/intro.xml?appparam=a&appparam2=b. The
     * first key has no number, and each later key uses its position plus one.
     */
    protected void setFirstXmlFileName(ScreenManager screenManager) {
        if ((appParams != null) && (appParams.length > 0)) {
            StringBuffer sb = new StringBuffer("?");
            for (int i = 0; i < appParams.length; i++) {
                if (i == 0) {
                    sb.append(String.format("appparam=%s", appParams[i]));
                } else {
                    sb.append(String.format("&appparam%d=%s", i + 1, appParams[i]));
                }
            }
            screenManager.setFirstXmlFileName("plist/intro.xml" + sb.toString());
        } else {
            screenManager.setFirstXmlFileName("plist/intro.xml");
        }
    }

    /**
     * 종료 처리 시 radioStop 을 호출한다.
     */
    public void onStopProcess() {
        radioStop();
    }

    @Override
    protected void onDestroy() {

        Logger.i(TAG, "Main onDestroy Call start bAppSetup[" + bAppSetup + "]");

        // radioStop runs first, so it is reached even on the kill path below.
        onStopProcess();

        if (!bAppSetup) //앱 설정이 되지 않은 경우는 강제로 죽여 버린다.
        {
            moveTaskToBack(true);
            finish();
            // killProcess with its own pid ends this process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
        try {
            // An exception from the process-list query is only logged, so onDestroy still reaches
            // its last log line.
            requestProcessKill();
        } catch (Exception ex) {
            Logger.i("XmlBridgeActivity", "onDestroy Exception " + ex);
        }
        Logger.i(TAG, "Main onDestroy Call end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOrientationListener != null) mOrientationListener.disable();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Parses the current intent's URI again, or empties appParams when there is none, so
        // parameters from an earlier launch are not reused.
        Uri uri = getIntent().getData();
        if (uri != null) {
            parseAppParam(uri);
        } else {
            appParams = new String[] {};
        }

        // The first parameter is stored with the literal novalue turned into an empty string. Each
        // later parameter overwrites g_widget_screen, so for {x, s1, s2} it ends as s2.
        for (int i = 0; i < appParams.length; i++) {
            if (i == 0) {
                String sParam = "";
                if (!"novalue".equals(appParams[i])) {
                    sParam = appParams[i];
                }
                ScreenManager.setCommonVar("g_kakao_code", sParam);
            } else {
                ScreenManager.setCommonVar("g_widget_screen", appParams[i]);
            }
        }
        // With exactly one parameter, g_widget_screen is reset to empty; with none, neither
        // variable is touched.
        if (appParams.length == 1) {
            ScreenManager.setCommonVar("g_widget_screen", "");
        }
        Log.e(TAG, "BecomeActive.[" + state + "]");
        String sExecAction = String.format(Locale.getDefault(), "M_BecomeActive");
        ScreenManager.callAction(sExecAction);
        // The native notification is sent only when AppUtil.isRunning agrees. It is posted to the
        // content view, so it runs on the UI thread after the current work.
        if (AppUtil.isRunning(this, getPackageName(), null, true)) {
            this.state = State.ACTIVE;
            View decoView = getWindow().findViewById(android.R.id.content);
            decoView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        nativeBecomeActive();
                    } catch (UnsatisfiedLinkError e) {
                        Logger.w(TAG, "Failed become active.", e);
                    }
                }
            });

        }
        // Clearing the data URI means that a later onRestart without a new intent finds no URI and
        // empties appParams.
        Intent intent = getIntent();
        intent.setData(null);
        setIntent(intent);

    }

    /**
     * Last angle from the orientation listener after any tablet shift, in the range 0 to 359, or
     * -1 before any reading.
     */
    int mOrientation = -1;
    float[] rotationMatrix = new float[9];
    float[] inclinationMatrix = new float[9];
    float[] orientationAngles = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reads the same system auto-rotate setting as the orientation listener; a missing setting
        // counts as off.
        boolean autoRotateOn = false;
        try {
            autoRotateOn = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // 자동 회전이 꺼져 있으면 회전이 없는 것으로 간주한다.
        if (!autoRotateOn) return;

        if (autoRotateOn) return;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }
        if (mGravity != null && mGeomagnetic != null) {
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, mGravity, mGeomagnetic);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);


            if (azimuth != orientationAngles[0] || pitch != orientationAngles[1] || roll != orientationAngles[2]) {
                azimuth = orientationAngles[0];
                pitch = orientationAngles[1];
                roll = orientationAngles[2];
                double pitch = orientationAngles[1];
                double azimuth = orientationAngles[2];
                pitch = (pitch * 180) / Math.PI;
                azimuth = (azimuth * 180) / Math.PI;

                if (Math.abs(azimuth) < 10) {
                    if (pitch > 45 && pitch < 135) {
                        m_orientation = 2;
                        setRequestedOrientationChild(1);

                    } else if (pitch < -45 && pitch > -135) {
                        chekcAvailableOrientation(1);
                    }
                } else if (azimuth < -70) {
                    chekcAvailableOrientation(4);
                } else if (azimuth > 70) {
                    chekcAvailableOrientation(3);
                }

            }
            mGravity = null;
            mGeomagnetic = null;
            return;
        }

        if (mGravity == null) {
            Logger.d(TAG, String.format("Orientation change mGravity is null"));
        }
        if (mGeomagnetic == null) {
            Logger.d(TAG, String.format("Orientation change mGeomagnetic is null"));
        }
    }
    /**
     * Created in onCreate only after the package check, which is why onResume and onPause check it
     * for null.
     */
    OrientationEventListener mOrientationListener = null;

    /**
     * Starts ScreenManager at most once per activity, and only while m_bVaccineCheckFlag is false;
     * if there is no ScreenManager instance yet, the run does nothing.
     */
    class AppRunner implements Runnable {
        @Override
        public void run() {
            ScreenManager screenManager = ScreenManager.getInstance();
            if (screenManager != null) {
                if (!m_bVaccineCheckFlag && !m_bScreenManagerStartFlag) {
                    m_bScreenManagerStartFlag = true;
                    screenManager.startScreenManager();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receivers are registered on every start and unregistered in onStop. isLock is reset
        // so that the first screen-off after a start reports background again.
        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter homekeyFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        homekeyFilter.addAction(Intent.ACTION_SCREEN_ON);
        homekeyFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenBroadcastReceiver.isLock = false;
        registerReceiver(screenBroadcastReceiver, homekeyFilter);
        registerReceiver(connectionBroadcastReceiver, connectionFilter);

        IntentFilter downloadcompFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(FileDownload.downloadCompleteReceiver, downloadcompFilter);

        // A paramData extra is handed to ScreenManager on every start, not only the first.
        String paramData = getIntent().getStringExtra("paramData");
        if (paramData != null && paramData.length() > 0) {
            ScreenManager screenManager = ScreenManager.getInstance();
            if (screenManager != null) {
                screenManager.SethandleOpenURL(paramData.toString());
            }
        }

        // Everything below runs only on the first onStart of this instance. Posting AppRunner to
        // the content view defers the ScreenManager start until the UI thread finishes its current
        // work.
        if (m_bActivityonStart) {
            return;
        }
        m_bActivityonStart = true;

        View decoView = getWindow().findViewById(android.R.id.content);
        decoView.post(new AppRunner());
    }


    protected void InitXmlLoadAfter() {
        Logger.i(TAG, "Call Success");
    }

    /**
     * Builds a sample push bundle and reads two values with ScreenManager.getPushData, passing
     * each path as a tokenizer over keys split on the bar character, then logs both values.
     */
    public void appTest() {
        String ips1 = "test1";
        String ips2 = "test2";
        String ips3 = "test3";

        String ips = "{'ips':{'test':'1','badge':'9','alert':'alerttest'}}";

        Bundle bundle = new Bundle();
        bundle.putString("ips1", ips1);
        bundle.putString("ips", ips);
        bundle.putString("ips2", ips2);
        bundle.putString("ips3", ips3);

        ScreenManager screenManager = ScreenManager.getInstance();

        StringTokenizer st = new StringTokenizer("ips|ips|badge", "|");
        String strDecode1 = ScreenManager.getPushData(bundle, st);

        st = new StringTokenizer("ips|ips|alert", "|");
        String strDecode2 = ScreenManager.getPushData(bundle, st);


        Logger.i(TAG, "appTest badgeCount[" + strDecode1 + "] alert[" + strDecode2 + "]");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the three receivers that onStart registered.
        unregisterReceiver(screenBroadcastReceiver);
        unregisterReceiver(connectionBroadcastReceiver);
        unregisterReceiver(FileDownload.downloadCompleteReceiver);

        View decoView = getWindow().findViewById(android.R.id.content);
        // M_EnterBackground is sent at once. The native notification is posted with zero delay, so
        // it runs after this callback, and only if AppUtil.isRunning, called with false, agrees.
        String sExecAction = String.format(Locale.getDefault(), "M_EnterBackground");
        ScreenManager.callAction(sExecAction);
        decoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Enter background.[" + state + "]");
                if (AppUtil.isRunning(XmlBridgeActivity.this, getPackageName(), null, false)) {
                    state = State.BACKGROUND;
                    try {
                        nativeEnterBackground();
                    } catch (UnsatisfiedLinkError e) {
                        Logger.w(TAG, "Failed enter background.", e);
                    }
                }
            }
        }, 0);
    }

    /**
     * The process list is read once. Background processes of this
     * package are killed only when this process is at IMPORTANCE_BACKGROUND or a larger (less
     * important) value.
     */
    public void requestProcessKill() {
        // The do/while(false) lets a null process list break out without killing anything. Only
        // the first entry with this process name is checked, and a larger importance value means a
        // less important process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            String myProc = getApplicationInfo().processName;
            List<RunningAppProcessInfo> procInfos;
            do {
                procInfos = am.getRunningAppProcesses();
                if (procInfos == null) {
                    break;
                }
                for (RunningAppProcessInfo pi : procInfos) {
                    if (pi.processName.equals(myProc)) {
                        if (pi.importance >= RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                            am.killBackgroundProcesses(getPackageName());
                        }
                        break;
                    }
                }
            } while (false);
        } else {
            // On older versions, the kill is requested without checking importance.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.killBackgroundProcesses(getPackageName());
        }
        Logger.i(TAG, "requestProcessKill End");
    }

    /**
     * Push-setting hooks: the flag always reads true, and the setters below do nothing in this
     * class.
     */
    public boolean getPushSetFlag() {
        return true;
    }

    public void setPushSetFlag(boolean bFlag) {
    }

    public void setPushSoundVibration(boolean bFlag) {
    }

    public void setPushSoundNumber(int iVolNum) {
    }

    public void getDeviceInfo() {

    }

    public void radioStart(String sUrl) {
    }

    public void radioStop() {

    }

    /**
     * Radio hooks: radioIsPlay always reports false, and radioStart and radioStop do nothing in
     * this class.
     */
    public boolean radioIsPlay() {
        return false;
    }

    //virtual
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so neither key callback handles presses here;
        // dispatchKeyEvent has already sent them to native code.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    // Register ScreenListener
    class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Set on screen-off and cleared on screen-on or user-present, so each lock cycle notifies
         * background and become-active at most once each. Whichever of screen-on and user-present
         * arrives first triggers the become-active call.
         */
        protected boolean isLock = false;
        FingerprintManager test1 = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.e(TAG, "Intent.ACTION_SCREEN_OFF.isLock[" + isLock + "]");

                if (!isLock) {
                    isLock = true;
                    // The native call is made only when AppUtil.isRunning agrees, but isLock
                    // changes either way.
                    if (AppUtil.isRunning(context, getPackageName(), null, true)) {
                        try {
                            nativeEnterBackground();
                        } catch (UnsatisfiedLinkError e) {
                            Logger.w(TAG, "Failed enter background.", e);
                        }
                    }
                }

            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                Log.e(TAG, "Intent.ACTION_USER_PRESENT OR Intent.ACTION_SCREEN_ON.isLock[" + isLock + "]");
                if (isLock) {
                    isLock = false;
                    if (AppUtil.isRunning(context, getPackageName(), null, true)) {
                        try {
                            nativeBecomeActive();
                        } catch (UnsatisfiedLinkError e) {
                            Logger.w(TAG, "Failed become active.", e);
                        }
                    }
                }

            }
        }
    }

    /**
     * Implemented in the loaded native library. Each caller catches UnsatisfiedLinkError, so a
     * missing library is only logged or ignored.
     */
    private native void nativeBecomeActive();

    private native void nativeEnterBackground();

    private native void nativeKeyEvent(int action, int keyCode);

}
