package kr.co.belratix.smhplib.jni.sm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

/** FCM 사용시, (푸시)이벤트를 받기 위한 BroadCastReceiver Class */
public class FCMBroadcastReceiver extends WakefulBroadcastReceiver {
	/**
	 * Sends every received intent on to FCMService, and startWakefulService holds a wake lock
	 * while that service starts.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TEST", "FCMBroadcastReceiver onReceive " + context);
        // Explicitly specify that FCMService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(), FCMService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to the sender of the ordered broadcast.
        setResultCode(Activity.RESULT_OK);
	}
}
