/*
 * Main screen, built on the XmlBridgeActivity library base. It checks a device setting, sets up
 * the window for transparent system bars in portrait, registers the push payload paths with
 * FCMProcess, and points the screen manager at its first XML screens. When the process stops, all
 * of the app's notifications are cancelled.
 */
package id.co.pelmera;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import kr.co.belratix.smhplib.jni.sm.FCMProcess;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;
import kr.co.belratix.smhplib.jni.util.Logger;

public class MiraeActivity extends XmlBridgeActivity {
    private static String TAG="MiraeActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAppSetupCheck(false);

        // If the check fails, a toast is shown and onCreate returns early, skipping the window
        // setup, the push init and the screen manager setup below.
        boolean bResult = this.isAvailableSetting();
        if(bResult == false)
        {
            Toast.makeText(this, "\"Please turn off \"Developer options-Force GPU rendering option\" and try again.", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.e(TAG, "MiraeActivity Window Start");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS let the
        // transparent bar colors below take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        setRequestedOrientationChild(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The alert and badge paths match the ones both FCM services read.
        FCMProcess.init(this, true, "ips|ips|alert", "ips|ips|badge", true);

        MiraeScreenManager sm = MiraeScreenManager.getInstance();
        // The XML file names and the master path are set only when init succeeds.
        if (sm != null && sm.init(this)) {

            onScreenConfigurationChange(1);

            sm.setBeforeXmlFileName("plist/intro_before_2021011201.xml");
            sm.setFirstXmlFileName("plist/intro_2021011201.xml");

            // path of the xml bridge master files, relative to the assets folder
            sm.setMasterFilePath("plist/data/");
        }

    }

    @Override
    public void onStopProcess() {
        Logger.i(TAG,"MiraeActivity onStopProcess Call Success");
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        super.onStopProcess();
    }
}
