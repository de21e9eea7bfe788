/*
 * Bridges a native screen engine in the smhpLib library with the Android host activity. One static
 * instance is created by reflection in getInstance(String) and bound to an activity by init. It
 * backs static helpers that hand native code system services, resources, display geometry and
 * UI-thread execution. Many helpers call confirmWindowInit first, so init must have stored a
 * context before they run or they throw an Error. Push-notification extras flow from the activity
 * intent through checkAndSetPushValue and parsePushData into native local variables and then into
 * callAction. Content-view layout changes and queued native control pointers are also forwarded
 * back to the native side.
 */
package kr.co.belratix.smhplib.jni.sm;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.belratix.smhplib.jni.NativeInterface;
import kr.co.belratix.smhplib.jni.external.ExtSecurity;
import kr.co.belratix.smhplib.jni.external.KISAModule;
import kr.co.belratix.smhplib.jni.os.FileDownload;
import kr.co.belratix.smhplib.jni.os.OSCommonFunction;
import kr.co.belratix.smhplib.jni.os.OSFile;
import kr.co.belratix.smhplib.jni.os.OSPDFViewer;
import kr.co.belratix.smhplib.jni.os.OSQRCode;
import kr.co.belratix.smhplib.jni.os.OSSSLSocketFunction;
import kr.co.belratix.smhplib.jni.os.OSThread;
import kr.co.belratix.smhplib.jni.os.OSTransitFrameListener;
import kr.co.belratix.smhplib.jni.os.OSUIControl;
import kr.co.belratix.smhplib.jni.util.DeviceUtil;
import kr.co.belratix.smhplib.jni.util.FileUtil;
import kr.co.belratix.smhplib.jni.util.IOUtil;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;
import kr.co.belratix.smhplib.jni.view.NativeViewInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*--------------------------------------------------------------------------

 ScreenManager 역할

 1. 모든 Native ScreenManager 는 ScreenManager 를 상속한다.
 2. Host와의 중계역할 담당
 3. ScreenManager 에서 해당 Host 에 요청을 전송한다.
 --------------------------------------------------------------------------*/

public abstract class ScreenManager implements NativeInterface {

    private static final String TAG = "ScreenManager";

    private static final boolean DEBUG = false;

    public static final int OSQRCODE_REQUESTCODE = IntentIntegrator.REQUEST_CODE;  //49374

    public static final int COMMON_PERMISSIN_REQUESTCODE = 9001;

    public static final int SECURITYKEYCTRL_REQUESTCODE = 801;

    /**
     * Scope codes returned by getVarScope; local is the result for null, empty or unrecognised
     * text.
     */
    public static final int VARSCOPE_LOCAL = 0;

    public static final int VARSCOPE_COMMON = 1;

    /**
     * The single shared manager, assigned only inside getInstance(String); every static helper
     * reads its context, activity and window.
     */
    private static ScreenManager instance;

    /**
     * The context given to init; confirmWindowInit treats a null value here as not yet
     * initialised.
     */
    private Context context;

    /**
     * Listeners registered through addFrameListener, created on first use and emptied by
     * _endFrameListener.
     */
    private ArrayList<OSTransitFrameListener> listFrameListener = null;

    /**
     * Holds the action name passed to checkPushData so the runnable it posts to the UI thread can
     * read it later.
     */
    public static String strCheckPushDataActionName;

    public static String m_sVaccineActionName = "fnInitPage";

    /**
     * Default action and array names, replaced together through setVoiceActionName.
     */
    public String m_sVoiceActionName = "android_voice_recognition";

    public String m_sVoiceArrayName = "g_arrVoiceData";

    /**
     * Guard for LibraryLogCheck; it is set before System.loadLibrary is called, so the load is
     * attempted at most once per process.
     */
    public static boolean m_bLoadLibraryFlag = false;

    public static boolean m_bShowAlert = false;

    /**
     * 조회 값
     */
    public static OSUIControl m_ForResultUIControl = null;
    public static OSQRCode m_ForResultQRCode = null;

    /**
     * Loads the native library at most once, no matter how many callers ask for it.
     */
    public static void LibraryLogCheck() {
        if (m_bLoadLibraryFlag) return;

        m_bLoadLibraryFlag = true;

        System.loadLibrary("smhpLib");
    }

    public static boolean isLoadLibrary() {
        return m_bLoadLibraryFlag;
    }

    /***************************************************************************
     * 함수명 : addFrameListener<br>
     * 설명 : 애니메이션의 종료를 수신하기 위한 ScreenManager 의 Animation 리스너 관리 함수<br>
     * Prameters:<br>
     * OSTransitFrameListener listener
     ***************************************************************************/
    public static void addFrameListener(OSTransitFrameListener listener) {
        // Static entry point for native or view code; it is silently ignored when no manager has
        // been created yet.
        ScreenManager manager = getInstance();
        if (manager == null) {
            return;
        }
        manager._addFrameListener(listener);
    }

    /**
     * Adds without checking for duplicates, so a listener registered twice receives two end
     * callbacks.
     */
    public void _addFrameListener(OSTransitFrameListener listener) {
        if (listFrameListener == null) {
            listFrameListener = new ArrayList<OSTransitFrameListener>();
        }
        this.listFrameListener.add(listener);
    }

    /***************************************************************************
     * 함수명 : endFrameListener<br>
     * 설명 : 애니메이션들을 제거하고, 모두 종료되었음을 알려준다.<br>
     ***************************************************************************/
    public static void endFrameListener() {
        ScreenManager manager = getInstance();
        if (manager == null) {
            return;
        }
        manager._endFrameListener();
    }

    public void _endFrameListener() {
        if (listFrameListener == null) {
            return;
        }
        // Each listener first has its animation cleared, then receives onAnimationEnd with
        // whatever getAnimation returns after that clearing. The list is emptied at the end, so a
        // second call does nothing until new listeners are added.
        int count = listFrameListener.size();
        for (int i = 0; i < count; i++) {
            OSTransitFrameListener os = listFrameListener.get(i);
            // Null entries are skipped rather than ending the loop.
            if (os == null) {
                continue;
            }
            os.clearAnimation();
            os.onAnimationEnd(os.getAnimation());
        }

        listFrameListener.clear();
    }

    /**
     * Counter for the local id generator; it starts at 1, so the first id handed out is 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Lock-free loop that reads the current value, computes the next one and retries if another
     * thread changed the counter in between, so two concurrent callers never take the same value
     * from one pass of the counter.
     */
    private static int _generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Example: with the counter at 0x00FFFFFF the call returns 0x00FFFFFF and resets the
            // counter to 1, keeping ids inside the range under the high byte.
            if (newValue > 0x00FFFFFF) newValue = 1; // wrap around.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Generate a value suitable for use in {@link View#setId}. This value will not collide with ID
     * values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // View.generateViewId exists from API 17, so older systems fall back to the local copy
        // above.
        if (Build.VERSION.SDK_INT < 17) {
            return _generateViewId();
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Returns 0 in the base class; a subclass can override it to supply a real id.
     */
    public int GetVideoID() {
        Logger.i(TAG, "ScreenManager GetVideoID Call Success");
        return 0;
    }

    public int GetVideoPlayerID() {
        Logger.i(TAG, "ScreenManager GetVideoPlayerID Call Success");
        return 0;
    }

    private Activity activity;
    private long m_lNativePointer;

    private ViewGroup contentView;
    private Window window;
    private View modalView;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager.
     * runMainEvent queues UITHREAD_CALL_PROCESS messages whose obj is a native control pointer
     * boxed as a Long. This handler passes that pointer to OSThread.onMainThreadSignal on the
     * looper's thread.
     */
    private Handler uiThreadMessageQueue = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UITHREAD_CALL_PROCESS:
                    if (msg == null) {
                        return;
                    }
                    if (msg.obj == null) {
                        return;
                    }

                    OSThread.onMainThreadSignal((Long) msg.obj);
                    break;
            }
        }
    };

    private static final int UITHREAD_CALL_PROCESS = 1;

    /**
     * Throws an Error rather than an Exception, so ordinary catch (Exception) blocks in callers do
     * not absorb it. The instance must exist and init must have stored a context.
     */
    public static void confirmWindowInit() {
        if ((instance == null) || (instance.context == null)) {
            throw new Error("ScreenManager' activity is null[" + instance + "]");
        }
    }

    /**
     * Non-throwing variant of confirmWindowInit; it logs the instance and context when both are
     * present.
     */
    public static boolean isConfirmWindowInit() {
        if ((instance == null) || (instance.context == null)) {
            return false;
        } else {
            Logger.i(TAG, "instance " + instance + ", context " + instance.context);
        }
        return true;
    }

    public static AccountManager getAccountManager() {
        confirmWindowInit();
        return AccountManager.get(instance.context);
    }

    public static AssetManager getAssetManager() {
        confirmWindowInit();
        return instance.context.getAssets();
    }

    /**
     * When the instance and context exist, the service comes straight from the context. Otherwise
     * the call falls through to getSystemService, whose confirmWindowInit throws the Error when
     * there is no context. The telephony and download getters below follow the same path.
     */
    public static ConnectivityManager getConnectivityManager() {
        if (instance != null && instance.context != null) {
            confirmWindowInit();
            return (ConnectivityManager) instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        if (instance != null && instance.context != null) {
            confirmWindowInit();
            return (TelephonyManager) instance.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static DownloadManager getDownloadManager() {
        if (instance != null && instance.context != null) {
            confirmWindowInit();
            return (DownloadManager) instance.context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Starts from the window's visible display frame, which needs the window and activity captured
     * by an init call that was given an Activity.
     */
    public static Rect getContentFrame() {
        confirmWindowInit();
        Rect rect = new Rect();
        Window window = instance.window;
        Activity activity = instance.activity;
        View rootView = window.getDecorView();

        rootView.getWindowVisibleDisplayFrame(rect);

            DisplayMetrics realMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int statusBar = 0;
            int realHeight = 0;
            int navigationBarHeight = 0;
            int realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;
            int fakeWidth = metrics.widthPixels;
            int fakeHeight = metrics.heightPixels;

            // Looks up the framework's status_bar_height dimension by name; getIdentifier returns
            // 0 when no such resource exists, and statusBar then stays 0.
            int resIntStatusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if(resIntStatusBar > 0) {
                statusBar = getResources().getDimensionPixelSize(resIntStatusBar);
            }

            int resIntNavBar = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if(resIntNavBar > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resIntNavBar);
            }

            int hasNavBar = getResources().getIdentifier("config_showNavigationBar", "bool", "android");

            boolean mHasNavigationBar = getResources().getBoolean(hasNavBar);

            int visibility = rootView.getWindowVisibility();
            int currentApiVersion = Build.VERSION.SDK_INT;

        // 상단을 0으로 맞추고 하단에서 상태바 높이만큼 뺀다.
        rect.top = 0;
        rect.left = 0;
        // Example: a visible frame bottom of 2280 with a 63-pixel status bar gives 2217, while the
        // right edge keeps the frame's own value.
        rect.bottom = rect.bottom + 0 - statusBar;


        return rect;
    }

    /***************************************************************************
     * 함수명 : getContentView<br>
     * 설명 : 현재 Activity의 ContentView를 리턴한다.<br>
     * Prameters:<br>
     ***************************************************************************/
    public static ViewGroup getContentView() {
        // Returns null rather than throwing when there is no instance. contentView is set only by
        // the init overloads when they receive an Activity.
        if (instance == null) {
            return null;
        }
        return instance.contentView;
    }

    public static Display getDisplay() {
        confirmWindowInit();
        final WindowManager windowMgr = (WindowManager) instance.context
                .getSystemService(Context.WINDOW_SERVICE);
        return windowMgr.getDefaultDisplay();
    }

    /**
     * Joins the app's internal files directory with a data subdirectory through
     * StringUtil.getPath.
     */
    public static String getDocumentDirectory() {
        confirmWindowInit();
        return StringUtil
                .getPath(instance.context.getFilesDir().getAbsolutePath(), "data",
                        true);
    }

    public static String getPackagePath() {
        confirmWindowInit();
        return instance.context.getFilesDir().getAbsolutePath();
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    /**
     * Forwards only when the bound context is an XmlBridgeActivity; otherwise nothing happens.
     */
    public static void InitXmlLoadAfter() {
        if (instance != null && instance.context != null && instance.context instanceof XmlBridgeActivity) {
            ((XmlBridgeActivity) instance.context).InitXmlLoadAfter();
        }
    }

    /**
     * Creates the singleton by reflection from a fully qualified class name, on the first call
     * only. Later calls return the existing instance and ignore the name. The class needs an
     * accessible no-argument constructor. Reflection failures are printed and leave the instance
     * null. A class that is not a ScreenManager raises IllegalArgumentException, which is not
     * caught here. The new instance builds a Handler on the current thread, so call this on a
     * thread that has a Looper, such as the main thread.
     */
    public static ScreenManager getInstance(String name) {
        if (instance == null) {
            try {
                Class<?> screenManagerClass = Class.forName(name);
                Object newInstance = screenManagerClass.newInstance();
                if (newInstance instanceof ScreenManager == false) {
                    throw new IllegalArgumentException(String.format("%s must be implement ScreenManager.", name));
                }
                instance = (ScreenManager) newInstance;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static PackageManager getPackageManager() {
        confirmWindowInit();
        return instance.context.getPackageManager();
    }

    public static String getPackageName() {
        confirmWindowInit();
        return instance.context.getPackageName();
    }

    public static Resources getResources() {
        confirmWindowInit();
        return instance.context.getResources();
    }

    /**
     * The top of the visible display frame is the space above the app window. Without a window the
     * empty rectangle gives 0.
     */
    public static int getStatusBarHeight() {
        confirmWindowInit();
        Rect rect = new Rect();
        Window window = instance.window;
        if (window != null) {
            final View rootView = window.getDecorView();
            rootView.getWindowVisibleDisplayFrame(rect);
        }
        return rect.top;
    }

    public static Object getSystemService(String service) {
        confirmWindowInit();
        return instance.context.getSystemService(service);
    }

    public static WifiManager getWifiManager() {
        confirmWindowInit();
        return (WifiManager) instance.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Asks the Wi-Fi service first. It falls back to reading the wlan0 network interface when the
     * connection info is missing or throws, when the service returns the fixed address compared
     * below, or on API 23 and above.
     */
    public static String getMacAddress() {
        confirmWindowInit();

        String csReturnMacAdd = "";
        WifiManager wifiMan = (WifiManager) instance.context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = null;

        try {
            wifiInf = wifiMan.getConnectionInfo();
        } catch (final Exception e) {
            Logger.e("ScreenManager", "getMacAddress Exception", e);
            wifiInf = null;
        }

        if (wifiInf == null) {
            return getMACAddress("wlan0");
        }

        csReturnMacAdd = wifiInf.getMacAddress();

        int iCurrentApiVersion = android.os.Build.VERSION.SDK_INT;

        if (csReturnMacAdd.equals("02:00:00:00:00:00") == true || iCurrentApiVersion >= 23) {
            csReturnMacAdd = getMACAddress("wlan0");
        }

        return csReturnMacAdd;
    }

    /**
     * Scans the network interfaces for the first one whose name matches interfaceName, ignoring
     * case, or takes the very first interface when the name is null. It formats that interface's
     * hardware address as upper-case hex pairs joined by colons. A matching interface with no
     * hardware address, no match at all, or any exception yields an empty string.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Drops the trailing colon the loop leaves behind. Example: bytes 0A 1B 2C build
                // 0A:1B:2C: and end as 0A:1B:2C.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Compares the height of the visible frame, with its top forced to 0, against the decor view's
     * height. Any difference, such as a keyboard shrinking the frame, counts as shown. Example: a
     * decor view 2340 tall and a visible bottom of 1500 give 1500 minus 2340, which is -840, so
     * the result is true.
     */
    public static boolean isKeyboardShown() {
        confirmWindowInit();
        Rect rect = new Rect();
        final View rootView = instance.window.getDecorView();
        rootView.getWindowVisibleDisplayFrame(rect);
        rect.top = 0;
        int heightDiff = rect.height() - rootView.getHeight();
        return (heightDiff != 0);
    }

    /**
     * Delegates to Activity.runOnUiThread, which runs the action at once when already on the UI
     * thread and posts it otherwise. Without an activity, the action runs on a new background
     * thread instead.
     */
    public static void runOnUiThread(Runnable action) {
        confirmWindowInit();

        Activity activity = instance.activity;
        if (activity != null) {
            activity.runOnUiThread(action);
        } else {
            new Thread(action).start();
        }
    }

    /**
     * Last edit field reported through setFocusEditView; hideSoftInputFromWindow clears it.
     */
    public static EditText m_focusEditText = null;

    public static void setFocusEditView(EditText editView) {
        m_focusEditText = editView;
    }

    /**
     * Uses identity comparison, so only the very same view object matches.
     */
    public static boolean isFocusEditView(EditText editView) {
        if (m_focusEditText == null) {
            return false;
        }
        if (m_focusEditText == editView) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless an edit field was recorded. It hides the keyboard using that field's
     * window token, then forgets the field, so a second call does nothing.
     */
    public static void hideSoftInputFromWindow() {
        confirmWindowInit();

        Logger.i(TAG, "hideSoftInputFromWindow  [" + m_focusEditText + "]");
        if (m_focusEditText == null) {
            return;
        }
        InputMethodManager imm = null;
        imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        IBinder val = m_focusEditText.getWindowToken();

        imm.hideSoftInputFromWindow(val, 0);
        m_focusEditText = null;
    }

    /**
     * A null action returns before the init check. On the main looper's thread the action runs
     * inline; on any other thread it goes to the activity, or to a new thread when there is no
     * activity.
     */
    public static void runOnUiActionThread(Runnable action) {
        if (action == null) {
            return;
        }
        confirmWindowInit();

        if (Thread.currentThread().equals(Looper.getMainLooper().getThread()) == true) {
            action.run();
        } else {
            Activity activity = instance.activity;
            if (activity != null) {
                activity.runOnUiThread(action);
            } else {
                new Thread(action).start();
            }
        }
    }

    public static boolean isUIThread() {
        if (Thread.currentThread()
                .equals(Looper.getMainLooper().getThread()) == true) {
            return true;
        }
        return false;
    }

    public static void showDialog(String message) {
        confirmWindowInit();
        AlertDialog.Builder builder = new AlertDialog.Builder(instance.context);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * isShortType false selects LENGTH_LONG and true selects LENGTH_SHORT.
     */
    public static void showToast(String message, boolean isShortType) {
        confirmWindowInit();
        Toast.makeText(instance.context, message,
                isShortType == false ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
            .show();
    }

    public static void startActivity(Intent intent) {
        confirmWindowInit();
        instance.context.startActivity(intent);
    }

    /**
     * Without an activity, the request code is dropped and the intent is started as a plain launch
     * from the context, so no result comes back.
     */
    public static void startActivityForResult(Intent intent, int requestCode) {
        confirmWindowInit();
        Activity activity = instance.activity;
        if (activity != null) {
            instance.activity.startActivityForResult(intent, requestCode);
        } else {
            instance.context.startActivity(intent);
        }
    }

    /**
     * Finds the view to capture by tag, trying the value as a Long and then cast to int, because a
     * tag stored as an Integer does not equal a Long. If neither matches, it takes the first child
     * of the content view. A missing target directory is created with 0777 permissions, the view's
     * drawing cache is written as a full-quality PNG, and the file is also set to 0777.
     */
    public void captureContents(long surfaceID, String filepath) {
        confirmWindowInit();

        View contentView2 = contentView.findViewWithTag(surfaceID);
        if (contentView2 == null) {
            contentView2 = contentView.findViewWithTag((int) surfaceID);
        }
        if (contentView2 == null && contentView.getChildCount() > 0) {
            contentView2 = contentView.getChildAt(0);
        }
        String path = StringUtil.getDirectory(filepath);
        File file = new File(path);
        if (file.exists() == false) {
            file.mkdirs();
            FileUtil.setPermissions(path, 0777);
        }
        contentView2.buildDrawingCache();
        Bitmap bmp = contentView2.getDrawingCache();
        // A null cache bitmap ends the call with no file written.
        if (bmp == null) return;

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(filepath);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
            FileUtil.setPermissions(filepath, 0777);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            IOUtil.closeSilently(fout);
        }

        // Turns the cache off, frees it and recycles the bitmap, so the next capture builds a
        // fresh cache.
        contentView2.setDrawingCacheEnabled(false);
        contentView2.destroyDrawingCache();
        bmp.recycle();
    }

    /**
     * Uses the same view lookup as the file variant, but returns the PNG bytes in memory, or null
     * when no cache bitmap is produced.
     */
    public byte[] captureContents(long surfaceID) {

        confirmWindowInit();

        View contentView2 = contentView.findViewWithTag(surfaceID);
        if (contentView2 == null) {
            contentView2 = contentView.findViewWithTag((int) surfaceID);
        }
        if (contentView2 == null && contentView.getChildCount() > 0) {
            contentView2 = contentView.getChildAt(0);
        }

        contentView2.buildDrawingCache();
        Bitmap bmp = contentView2.getDrawingCache();
        if (bmp == null) return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

        contentView2.setDrawingCacheEnabled(false);
        contentView2.destroyDrawingCache();
        bmp.recycle();

        return out.toByteArray();
    }

    /**
     * Shuts the app down in order. An XmlBridgeActivity first runs onStopProcess. The host
     * activity's task is moved to the back and the activity finished. The native exitDelete
     * receives the current process id. Finally the process is killed.
     */
    public void finish() {

        //이렇게 화면을 종료요청 시 여기서 종료 요청이 왔을때 종료를 한다.
        Context Screenactivity = instance.context;
        XmlBridgeActivity activity = null;
        if (Screenactivity instanceof XmlBridgeActivity) {
            activity = (XmlBridgeActivity) Screenactivity;
            activity.onStopProcess();
        }
        //HostActivity를 죽여야 한다.
        if (instance.activity != null) {
            instance.activity.moveTaskToBack(true);
            instance.activity.finish();
        }
        if (instance != null) {
            instance.exitDelete(android.os.Process.myPid());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        if (activity != null) {
            activity.requestProcessKill();
        }

    }

    /**
     * Forwarded to the bound context only when it is an XmlBridgeActivity; otherwise the value is
     * ignored.
     */
    public void setPushSoundNumber(int nPushSoundNumber) {
        if (instance == null) {
            return;
        }
        Context screenactivity = instance.context;
        if (screenactivity instanceof XmlBridgeActivity) {
            XmlBridgeActivity activity = (XmlBridgeActivity) screenactivity;
            activity.setPushSoundNumber(nPushSoundNumber);
        }
    }

    /**
     * Same forwarding rule as setPushSoundNumber.
     */
    public void setPushSoundVibration(boolean bPushVibrate) {
        if (instance == null) {
            return;
        }
        Context screenactivity = instance.context;
        if (screenactivity instanceof XmlBridgeActivity) {
            XmlBridgeActivity activity = (XmlBridgeActivity) screenactivity;
            activity.setPushSoundVibration(bPushVibrate);
        }
    }

    /**
     * Can return null when init was given a non-Activity context, even though the init check
     * passes.
     */
    public Activity getActivity() {
        confirmWindowInit();
        return activity;
    }

    public static Activity getStaticActivity() {
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager == null) {
            return null;
        }
        return screenManager.getActivity();
    }

    public Context getContext() {
        confirmWindowInit();
        return context;
    }

    /**
     * Returns null when no instance exists, but throws the Error from getContext when an instance
     * exists without a context.
     */
    public static Context getStaticContext() {
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager == null) {
            return null;
        }
        return screenManager.getContext();
    }

    /**
     * Application context of the bound context, with the same null and Error cases as
     * getStaticContext.
     */
    public static Context getAppContext() {
        ScreenManager screenManager = ScreenManager.getInstance();
        if (screenManager == null) {
            return null;
        }
        Context context = screenManager.getContext();
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }

    public View getModalView() {
        return modalView;
    }

    @Override
    public long getNativePointer() {
        return m_lNativePointer;
    }


    /**
     * Binds the manager to a context. An Activity context must be an XmlBridgeActivity, since it
     * is cast to one to register this manager. The window and the android.R.id.content view are
     * captured, the content background is made transparent, and a layout listener forwards changes
     * to native code. nativeInit then receives the window, which is null for a non-Activity
     * context, the content id and the native pointer. initProcess runs afterwards, and the method
     * returns nativeInit's result.
     */
    public boolean init(Context context) {

        Logger.e("ScreenManager", "ScreenManager init Context Start");

        // Must be set first, because confirmWindowInit and every static helper depend on it.
        this.context = context;
        if (this.context instanceof Activity) {
            //부모 등록
            activity = (Activity) this.context;
            ((XmlBridgeActivity) activity).setScreenManager(this);
            window = activity.getWindow();
            contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView.setBackgroundColor(Color.TRANSPARENT);

            // 레이아웃의 변경시 emit
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Forwards only real bound changes. The action string carries tag 1, the new
                    // then the old left, top, right and bottom, then the configuration orientation
                    // and DeviceUtil's orientation, all comma separated. Example: bottom moving
                    // from 2000 to 1400 sends
                    // fnOnLayoutChangeAndroid,1,0,0,1080,1400,0,0,1080,2000 followed by the two
                    // orientation values.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        callAction(String.format(Locale.getDefault(),
                            "fnOnLayoutChangeAndroid,1,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d",
                            left,
                            top,
                            right,
                            bottom,
                            oldLeft,
                            oldTop,
                            oldRight,
                            oldBottom,
                            v.getContext().getResources().getConfiguration().orientation,
                            DeviceUtil.getOrientation()
                        ));
                    }
                }
            });
        }

        // 네이티브 초기화 처리 .

        boolean ret = nativeInit(window, android.R.id.content, m_lNativePointer);

        initProcess();
        return ret;
    }


    /**
     * Variant for a context that differs from the host activity. The activity is always cast to
     * XmlBridgeActivity and registered, and its layout messages carry 2 where the other overload
     * sends 1.
     */
    public boolean init(Context context, Activity activity) {

        Logger.e("ScreenManager", "ScreenManager init Context and Activity Start");

        this.context = context;
        //부모 등록
        this.activity = activity;
        ((XmlBridgeActivity) activity).setScreenManager(this);
        window = activity.getWindow();
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.setBackgroundColor(Color.TRANSPARENT);

        // 레이아웃의 변경시 emit
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    callAction(String.format(Locale.getDefault(),
                        "fnOnLayoutChangeAndroid,2,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d",
                        left,
                        top,
                        right,
                        bottom,
                        oldLeft,
                        oldTop,
                        oldRight,
                        oldBottom,
                        v.getContext().getResources().getConfiguration().orientation,
                        DeviceUtil.getOrientation()
                    ));
                }
            }
        });

        // 네이티브 초기화 처리 .

        boolean ret = nativeInit(window, android.R.id.content, m_lNativePointer);

        initProcess();
        return ret;
    }

    /**
     * Runs after nativeInit and gives the OSFile layer the asset manager of the bound context.
     */
    private void initProcess() {
        OSFile.setAAssetManaer(context.getAssets());
    }

    /**
     * Calls init only when nativeNonGUIInitCheck returns false. It returns false without doing
     * anything when the check returns true.
     */
    public boolean initNonGUIIfNeed(Context context) {
        if (!nativeNonGUIInitCheck()) {
            return init(context);
        } else {
            return false;
        }


    }

    /**
     * Static, so one value is shared by every manager; setPasssKeyEvent writes it and
     * isPassKeyEvent reads it.
     */
    protected static boolean passsKeyEvent = false;

    public boolean isPassKeyEvent() {
        return passsKeyEvent;
    }

    /**
     * Calls the rotateLandscapeDeviceBefore hook, then requests landscape; nothing happens without
     * an activity.
     */
    public void rotateLandscapeDevice() {
        confirmWindowInit();

        if (activity != null) {
            Logger.i(TAG, "rotateLandscapeDevice Call Success **************************  2019/10/29");

            rotateLandscapeDeviceBefore();
            instance.activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Calls the rotatePortraitDeviceBefore hook, then requests portrait; nothing happens without
     * an activity.
     */
    public void rotatePortraitDevice() {
        confirmWindowInit();

        if (activity != null) {
            Logger.i(TAG, "rotatePortraitDevice Call Success **************************  2019/10/29");

            rotatePortraitDeviceBefore();
            instance.activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Hooks run just before the orientation request; they are empty here, and a subclass can
     * override them.
     */
    public void rotateLandscapeDeviceBefore() {
    }

    public void rotatePortraitDeviceBefore() {
    }

    /**
     * Passes the requested orientation value to the activity's own check, which needs the activity
     * to be an XmlBridgeActivity.
     */
    public void rotateDevice(int orientation) {
        confirmWindowInit();


        if (activity != null) {
            ((XmlBridgeActivity) activity).chekcAvailableOrientation(orientation);
        }
    }

    public abstract void runVaccine(String sActionName);

    public void setVoiceActionName(String sActionName, String sVarBinarayName) {

        m_sVoiceActionName = sActionName;
        m_sVoiceArrayName = sVarBinarayName;
    }

    public void setModalView(View modalView) {
        this.modalView = modalView;
    }

    protected static boolean orientationlock = false;

    /**
     * The flag is stored even when there is no activity. Locking picks landscape when isTabletLand
     * reports true and portrait otherwise. Unlocking hands orientation back to the sensor.
     */
    public void setOrientationLock(boolean isLock) {
        confirmWindowInit();

        orientationlock = isLock;
        if (activity != null) {
            if (isLock == true) {
                if (isTabletLand()) {
                    Logger.i(TAG,
                        "setOrientationLock1 Call Success **************************");
                    instance.activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    Logger.i(TAG,
                        "setOrientationLock2 Call Success **************************");
                    instance.activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                Logger.i(TAG,
                    "setOrientationLock3 Call Success **************************");
                instance.activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

    }

    /**
     * The three radio calls do nothing, or return false, unless the bound context is an
     * XmlBridgeActivity.
     */
    public static void radioStart(String csHttpUrl) {
        if (instance != null && instance.context != null
            && instance.context instanceof XmlBridgeActivity) {
            ((XmlBridgeActivity) instance.context).radioStart(csHttpUrl);
        }
    }

    public static void radioStop() {
        if (instance != null && instance.context != null
            && instance.context instanceof XmlBridgeActivity) {
            ((XmlBridgeActivity) instance.context).radioStop();
        }
    }

    public static boolean radioIsPlay() {
        if (instance != null && instance.context != null
            && instance.context instanceof XmlBridgeActivity) {
            return ((XmlBridgeActivity) instance.context).radioIsPlay();
        }
        return false;
    }

    public void setPasssKeyEvent(boolean isPasss) {
        passsKeyEvent = isPasss;
    }

    /**
     * depth controls the indent in printViewDebug, and count tallies the views visited.
     */
    private static int depth = 0;
    private static int count = 0;

    public static void printViewTrace(ViewGroup root) {
    }

    /**
     * Walks the view tree depth first, raising depth while children are visited so nested views
     * sit one indent step further in.
     */
    private static void printSubViewTrace(ViewGroup root) {
        int subViewCount = root.getChildCount();
        printViewDebug(root);
        depth++;
        for (int i = 0; i < subViewCount; i++) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                printSubViewTrace((ViewGroup) view);
            } else {
                printViewDebug(view);
            }
        }
        depth--;
    }

    /**
     * Builds a description and an indent of two spaces per depth level. Native views describe
     * themselves, while other views report their layout width and height and, under
     * RelativeLayout, their left and top margins.
     */
    private static void printViewDebug(View view) {
        count++;
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        String className;
        if (view instanceof NativeViewInterface) {
            NativeViewInterface nativeView = (NativeViewInterface) view;
            className = nativeView.getDescription();
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            width = layoutParams.width;
            height = layoutParams.height;
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                x = relativeLayoutParams.leftMargin;
                y = relativeLayoutParams.topMargin;
            }
            className = StringUtil.getSimpleClassName(view.getClass());
            String result = String.format("%s x:%d y:%d w:%d h:%d", className, x, y, width, height);
        }
        StringBuffer tap = new StringBuffer();
        for (int i = 0; i < depth; i++) {
            tap.append("  ");
        }
    }

    /**
     * Casts the bound context to XmlBridgeActivity and asks it, so init must have bound such an
     * activity.
     */
    public static boolean isTabletLand() {
        return ((XmlBridgeActivity) instance.context).isTabletLand(instance.context);
    }

    public void callNativeFunc(String csName) {

        Logger.i(String.format("FuncName [%s]", csName));


    }

    /**
     * A null context returns early, but the instance itself must exist.
     */
    public static void setPushSetFlag(boolean bPushSet) {
        XmlBridgeActivity m_XmlBridgeActivity = (XmlBridgeActivity) instance.context;
        if (m_XmlBridgeActivity == null) {
            return;
        }
        m_XmlBridgeActivity.setPushSetFlag(bPushSet);
    }

    public static boolean getPushSetFlag() {
        XmlBridgeActivity m_XmlBridgeActivity = (XmlBridgeActivity) instance.context;
        if (m_XmlBridgeActivity == null) {
            return false;
        }

        return m_XmlBridgeActivity.getPushSetFlag();
    }

    /**
     * Static alias that passes the name straight to the native callAction.
     */
    public static void callActionExec(String csName) {
        callAction(csName);
    }

    /**
     * Stores the action name, then a short-lived thread asks for UI-thread execution, so
     * checkAndSetPushValue reads the activity intent on the main thread.
     */
    public static void checkPushData(final String strActName) {
        strCheckPushDataActionName = strActName;
        // JNI를 통해 들어오기 때문에 UI 스레드에서 실행 시킨다.
        new Thread(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ScreenManager manager = getInstance();
                        if (manager != null) {
                            manager.checkAndSetPushValue(strCheckPushDataActionName);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads apns_appState from the activity intent, defaulting to 0, and uses fn_push_receive when
     * the action name is empty.
     */
    public void checkAndSetPushValue(String strActName) {
        XmlBridgeActivity m_XmlBridgeActivity = (XmlBridgeActivity) getActivity();

        if (m_XmlBridgeActivity == null) {
            return;
        }

        Intent actIntent = m_XmlBridgeActivity.getIntent();
        if (actIntent == null) {
            return;
        }
        int iPushAppState = actIntent.getIntExtra("apns_appState", 0);
        if (strActName.length() <= 0) {
            strActName = "fn_push_receive";
        }

        ScreenManager manager = getInstance();
        if (manager == null) {
            return;
        }
        // For states 1, 2 and 5, the extra is removed first, so a later check on the same intent
        // takes the other branch; every remaining extra is then parsed by parsePushData. Any other
        // state sets apns_state to 4 and calls only the action. Example: an empty action name with
        // state 0 sends fn_push_receive,apns_state.
        if (iPushAppState == 1 || iPushAppState == 2 || iPushAppState == 5)
        {
            actIntent.removeExtra("apns_appState");

            manager.parsePushData(actIntent.getExtras(), iPushAppState, strActName);
        } else {
            setLocalVar("apns_state", "4");
            callAction(strActName + ",apns_state");
        }
    }

    /**
     * Resolves a token path against bundle extras. The first token must equal a bundle key. If it
     * is the last token, the value's string form is returned. Otherwise the value must start with
     * an opening brace, and the rest of the path is looked up in it as JSON through getPushJson.
     * Example: tokens payload then id against an extra payload holding the JSON object with id "7"
     * return 7. Missing keys, an empty tokenizer, and paths that reach a non-JSON value give an
     * empty string.
     */
    public static String getPushData(Bundle bundle, StringTokenizer tokenizer) {
        if (bundle == null || tokenizer == null) {
            Logger.i(TAG, "getPushData return null");

            return "";
        }
        String dest = "";
        Set<String> set = bundle.keySet();
        Iterator<String> it = set.iterator();

        String strTok = "";

        if (tokenizer.hasMoreTokens() == false) {
            return "";
        } else {
            strTok = tokenizer.nextToken();
        }

        while (it.hasNext()) {
            String key = it.next();

            if (key.equals(strTok) == false) {
                continue;
            }
            String value = String.valueOf(bundle.get(key));

            if (tokenizer.hasMoreTokens() == false) {
                return value;
            } else {
                // An empty value gives the zero character, which leads to the empty-string branch.
                char aValue = value.length() > 0 ? value.charAt(0) : 0;

                if (aValue == '{') {
                    try {
                        JSONObject json = new JSONObject(value);
                        return getPushJson(json, tokenizer);
                    } catch (JSONException e) {
                    }
                } else {
                    return "";
                }
            }
        }

        return dest;
    }

    /**
     * Takes the next token and looks it up among the object's keys. Nested objects recurse with
     * the remaining tokens, arrays are skipped, and any other value is returned as text through
     * optString, ignoring any tokens still left. A token that is not found, or no tokens at all,
     * gives an empty string.
     */
    public static String getPushJson(JSONObject obj, StringTokenizer tokenizer) {
        if (obj == null || tokenizer == null) {
            return "";
        }
        if (tokenizer.hasMoreTokens() == false) {
            return "";
        }
        Iterator<?> keys = obj.keys();
        String strTok = tokenizer.nextToken();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = (String) null;
            if (key.equals(strTok) == false) {
                continue;
            }
            try {
                Object object = obj.get(key);
                if (object instanceof JSONArray) {
                    continue;
                } else if (object instanceof JSONObject) {
                    return getPushJson(obj.getJSONObject(key), tokenizer);
                } else {
                    return obj.optString(key);
                }
            } catch (Throwable e) {
                Logger.d(TAG,
                    "appTest Exception " + key + " : " + value + ":" +
                        tokenizer + "," + e);
                continue;
            }
        }
        return "";
    }

    /**
     * Flattens every bundle extra into native local variables named apns_ plus the key, and
     * appends each name to the action string, which starts as the action name followed by
     * apns_state. Values that begin with an opening brace and parse as JSON are flattened further
     * by parseJson; text that fails to parse is stored whole. Example: state 1 with extras title
     * Hi and data holding id 3 sends fn_push_receive,apns_state,apns_title,apns_data_id, in the
     * order of the bundle's key set.
     */
    public void parsePushData(Bundle bundle, int iPushAppState, String strActName) {
        if (bundle == null) {
            return;
        }

        setLocalVar("apns_state", "" + iPushAppState);

        if (strActName == null || strActName.length() <= 0) {
            strActName = "fn_push_receive";
        }

        strActName += ",apns_state";

        Set<String> set = bundle.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // String.valueOf turns a null extra into the text null, so the value is never null
            // here and the final branch handles only empty text.
            String value = String.valueOf(bundle.get(key));

            if (value != null && value.length() > 0) {
                char aValue = value.charAt(0);

                if (aValue == '{') {
                    try {
                        JSONObject json = new JSONObject(value);
                        strActName = parseJson(
                            json,
                            "apns_" + key,
                            strActName);
                    } catch (JSONException e) {
                        setLocalVar("apns_" + key, value);
                        strActName += "," + "apns_" + key;
                    }
                } else {
                    String prefix = "apns_" + key;
                    setLocalVar(prefix, value);
                    strActName += "," + prefix;
                }
            } else {
                String prefix = "apns_" + key;
                setLocalVar(prefix, value);
                strActName += "," + prefix;
            }
        }

        callAction(strActName);
    }

    /**
     * Stores each scalar in the JSON object, recursively, as a local variable whose name joins the
     * prefix and the key path with underscores, and appends each name to testVal. Arrays are
     * skipped, and keys that fail are logged and skipped. Example: name apns_data with a key a
     * holding an object whose b is x stores apns_data_a_b as x and appends ,apns_data_a_b.
     */
    public String parseJson(JSONObject object, String name, String testVal) {
        if (object == null) {
            return testVal;
        }
        Iterator<?> keys = object.keys();
        String value = (String) null;
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                Object child = object.get(key);
                if (child instanceof JSONArray) {
                    continue;
                } else if (child instanceof JSONObject) {
                    testVal = parseJson(object.getJSONObject(key), name + "_" + key, testVal);
                } else {
                    value = object.optString(key);
                    String prefix = name + "_" + key;
                    setLocalVar(prefix, value);
                    testVal += "," + prefix;
                }
            } catch (Throwable e) {
                Logger.d(TAG,
                    "Exception " + key + " : " + value + "," + e);
                continue;
            }
        }
        return testVal;
    }

    /**
     * Starts the home screen, which puts this app in the background without finishing it.
     */
    public static void setChangeBackground() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Returns the first launcher activity whose package matches this app, ignoring case. It falls
     * back to the context's own class name when none matches and returns null for a null context.
     */
    protected String getLauncherClassName(Context context) {

        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> acts = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : acts) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            if (packageName.equalsIgnoreCase(context.getPackageName()) == true) {
                return className;
            }
        }

        return context.getClass().getName();
    }

    /**
     * Static twin of getLauncherClassName, with the same lookup and fallback.
     */
    public static String getStaticLauncherClassName(Context context) {

        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> acts = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : acts) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            if (packageName.equalsIgnoreCase(context.getPackageName()) == true) {
                return className;
            }
        }

        return context.getClass().getName();
    }

    /**
     * Broadcasts the badge action with this app's package, its launcher class and the count; any
     * receiver registered for that action gets all three values.
     */
    public static void setBadgeCount(int nCount, Context context) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name",
            context.getPackageName());
        intent.putExtra("badge_count_class_name",
            ScreenManager.getStaticLauncherClassName(context));
        intent.putExtra("badge_count", nCount);
        context.sendBroadcast(intent);
    }

    /**
     * Same broadcast using the bound manager's context; it returns silently when there is no
     * manager.
     */
    public static void setBadgeCount(int nCount) {

        ScreenManager m_ScreenManager = getInstance();
        if (m_ScreenManager == null) {
            return;
        }

        Context context = m_ScreenManager.getContext();
        if (context == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name",
            context.getPackageName());
        intent.putExtra("badge_count_class_name",
            m_ScreenManager.getLauncherClassName(context));
        intent.putExtra("badge_count", nCount);
        context.sendBroadcast(intent);
    }

    /**
     * Wraps the native setLocalVar so that an exception it raises is logged and reported as false.
     */
    public static boolean setLocalVarToNative(String varName, String varValue) {

        boolean isReturn = false;
        try {
            isReturn = setLocalVar(varName, varValue);
        } catch (Exception e) {
            Logger.e(TAG, "Exception OCCURS ************************* " + e);
        }

        return isReturn;
    }

    /**
     * Can be called from any thread. It boxes the native control pointer as a Long and queues it
     * on the handler, which passes it to OSThread.onMainThreadSignal on the handler's thread.
     */
    public void runMainEvent(long nControlPointer) {

        Message msg = uiThreadMessageQueue.obtainMessage(UITHREAD_CALL_PROCESS,
            new Long(nControlPointer));
        uiThreadMessageQueue.sendMessage(msg);
    }

    /**
     * Parses a scope flag, case-sensitive: COMMON, TRUE, YES or 1 mean common, and a leading
     * exclamation mark inverts the result. Example: !YES gives local, !no gives common, and null,
     * empty or unknown text gives local.
     */
    public static int getVarScope(String val) {
        if (val == null || val.length() <= 0) {
            return ScreenManager.VARSCOPE_LOCAL;
        }
        boolean opert = false;
        if (val.charAt(0) == '!') {
            opert = true;
            val = val.substring(1);
        }
        if (val.equals("COMMON") || val.equals("TRUE") ||
            val.equals("YES") || val.equals("1")) {
            return (opert == false ? VARSCOPE_COMMON : VARSCOPE_LOCAL);
        }
        if (opert == true) {
            return VARSCOPE_COMMON;
        }
        return VARSCOPE_LOCAL;
    }

    /**
     * Registers the functions of the six listed modules, in this order.
     */
    public void addFunc() {
        OSCommonFunction.addFunc();
        OSSSLSocketFunction.addFunc();
        KISAModule.addFunc();
        ExtSecurity.addFunc();
        OSQRCode.addFunc();
        FileDownload.addFunc();
    }

    /**
     * Thin wrapper that starts the native screen manager.
     */
    public void startScreenManager() {
        startNativeScreenManager();
    }

    //-- JNI 함수들
    public static native String callAction(String actionName);

    public static native String callControlAction(String controlName, String actionName);

    public static native byte[] getArrayVarValue(
        String varName, int nRow, int nCol);

    public static native String getLocalVar(String varName);

    public static native void logJNI(String log);

    public static native String getRandomKey();

    /**
     * Looks up a string resource by name in this app's package. A null context gives -1, and
     * getIdentifier gives 0 when no resource has that name.
     */
    public static int getStringResourceID(Context context, String keyName) {
        if (context == null) {
            return -1;
        }

        return context.getResources().getIdentifier(keyName, "string", context.getPackageName());
    }

    /**
     * Same lookup for drawables, with the same -1 and 0 results.
     */
    public static int getDrawableResourceID(Context context, String keyName) {
        if (context == null) {
            return -1;
        }

        return context.getResources().getIdentifier(keyName, "drawable", context.getPackageName());
    }

    /**
     * Called by both init overloads with the window, the content view id and the native pointer.
     */
    private native boolean nativeInit(Window window, int layoutID, long pointer);

    /**
     * initNonGUIIfNeed runs init only when this returns false.
     */
    private native boolean nativeNonGUIInitCheck();

    public static native boolean syncJava(String varName);

    public static native int getArrayVarCount(String arrayName);

    public static native boolean setArrayVarValue(
        String varName, int nRow, int nColumn, int count, byte[] value);

    public static native int getHexChar(String varName, int index);

    public static native void startCheckDevelopServer(boolean isPortOpend);

    public static native boolean setCommonVar(String varName, String varValue);

    public static native boolean setCommonVarByteArray(String varName, byte[] atom);

    public static native boolean setVarValue(String varName, int nPropertyID, byte[] value);

    public static native Canvas getControlCanvas(String varName);

    public static native boolean setLocalVar(String varName, String varValue);

    public static native boolean setLocalVarByteArray(String varName, byte[] atom);

    public static native boolean isActionName(String actionName);

    public static native byte[] getVarValue(String varName);

    public static native byte[] getVarBinary(String varName);

    public static native void callActionTimer(String actionName);

    public static native String getCommonVar(String varName);

    public static native double getWinwayChartServerValue(String chartName, String server_time,
        int selectionIndex);

    public static native double getWinwayChartValue(double xValue, String chartName,
        int serviceIndex);

    public static native String getWinwayChartViewValue(
        double xValue, String chartName, int serviceIndex);

    public native void clearCommonArrayVar(String varName);

    public native void clearLocalArrayVar(String varName);

    public native void setFirstXmlFileName(String fileName);

    public native void setBeforeXmlFileName(String fileName);

    public native int getRequestCount();

    public native void setMasterFilePath(String filePath);

    public native void startNativeScreenManager();

    public native boolean setLocalArrayVar(String varName, int nRow, int nCol, String value);

    public native boolean setCommonArrayVar(String varName, int nRow, int nCol, String value);

    // JNI --> SCreenManager
    protected void notifyData(String csArgument, int nArgsCount, String controlNameWithOwner,
        int rowIndex, Object... extras) {
    }

    /**
     * Empty in the base class; a subclass can override it to handle the parameters.
     */
    protected void notifyData(ArrayList<Object> params) {

    }

    /**
     * finish calls this with the current process id just before killing the process.
     */
    public native void exitDelete(int nPid);

    // JNI --> OS_module .
    public native void disconnectNetwork();

    public native void SethandleOpenURL(String strOpenURL);

    public native boolean onConfigurationChanged(int nOrientationLock);

    public native void exit(int nPid);

    /**
     * Runnable that calls a native action with its parameters appended, comma separated, in the
     * order they were added, on whichever thread runs it. Example: action fnLoad with parameters a
     * and b sends fnLoad,a,b. It does nothing when no manager exists.
     */
    public static class ActionThreadRunner implements Runnable {
        private String strActionName = null;
        private List<String> mActionParamList = new ArrayList<String>();

        public ActionThreadRunner(String strActName) {
            strActionName = strActName;
            mActionParamList.clear();
        }

        public void AddParamData(String strParamData) {
            if (mActionParamList == null) {
                return;
            }

            mActionParamList.add(strParamData);
        }

        @Override
        public void run() {
            if (ScreenManager.getInstance() == null) {
                return;
            }

            if (mActionParamList == null || strActionName == null) {
                return;
            }

            int nParmCnt = mActionParamList.size();
            String strReturn = "";

            strReturn = strActionName;
            Logger.i(TAG, "ActionThreadRunner CallStart [" + strActionName + "] ParamCount[" + nParmCnt + "]");

            int nParamNumber = 1;
            Iterator<String> paramList = mActionParamList.iterator();
            while (paramList.hasNext()) {
                String str = paramList.next();

                Logger.i(TAG, "setActionVarData[" + strActionName + "] [" + nParamNumber + "][" + str + "]");

                strReturn += "," + str;

                nParamNumber++;
            }

            String csReturnString = ScreenManager.callAction(strReturn);

            Logger.i(TAG, "ActionThreadRunner CallEnd [" + strActionName + "] ParamCount[" + nParmCnt + "] csReturnString [" + csReturnString + "]");
        }
    }

    /**
     * A null value is stored as empty text and encoded with the platform default charset, which is
     * UTF-8 on Android. index, count and linenum go to the native row, column and count
     * parameters, in that order.
     */
    public static boolean setArrayVarValueString(String varName, int index, int count, int linenum, String value) {
        if (value == null) {
            value = "";
        }
        return setArrayVarValue(varName, index, count, linenum, value.getBytes());
    }

    /**
     * A null native result becomes an empty string; otherwise the bytes are decoded with the
     * default charset. index and count are passed as the native row and column.
     */
    public static String getArrayVarValueString(String varName, int index, int count) {
        byte[] value = getArrayVarValue(varName, index, count);
        if (value == null) {
            return "";
        }
        return new String(value);
    }

    /**
     * Same null-to-empty and default-charset rules as setArrayVarValueString.
     */
    public static boolean setVarValueString(String varName, int nPropertyID, String value) {
        if (value == null) {
            value = "";
        }
        return setVarValue(varName, nPropertyID, value.getBytes());
    }

    /**
     * A null native result becomes an empty string.
     */
    public static String getVarValueString(String varName) {
        byte[] value = getVarValue(varName);
        if (value == null) {
            return "";
        }
        return new String(value);
    }

    /**
     * Maps the PDFVIEWER tag to OSPDFViewer's class name, and any other tag to null. strParseTag
     * must not be null, since equals is called on it.
     */
    public String getManagerParseTag(String strParseTag) {
        if (strParseTag.equals("PDFVIEWER") == true) {
            return OSPDFViewer.class.getCanonicalName();
        }

        return null;
    }

    static {
        // Runs when the class is first loaded, so the native library is in place before any native
        // method declared here is called.
        LibraryLogCheck();
    }
}
