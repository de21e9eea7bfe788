package kr.co.belratix.smhplib.jni.sm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Handles tokens and messages the same way as FCMService; both hand off to the FCMProcess
 * singleton.
 */
public class FCMIDService extends FirebaseMessagingService {
	public static final String TAG = "FCMIDService";

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "************** Firebase onNewToken [" + token + "]");
        super.onNewToken(token);
        // A new token makes the stored registration id stale, so a fresh one is fetched and
        // reported to the screen layer.
        FCMProcess.clearReqID();
    }
	
    /**
     * Called when message is received.
     *
     * @param message Firebase RemoteMessage object.*/
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG, "************** Firebase onMessageReceived [" + message + "]");
        super.onMessageReceived(message);
        FCMProcess.setFCMMessage(message, getApplicationContext());
    }
}
