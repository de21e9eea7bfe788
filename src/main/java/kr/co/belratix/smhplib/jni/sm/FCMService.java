/*
 * Routes Firebase callbacks for this app to FCMProcess. Each received message goes to
 * setFCMMessage with the application context, and each new token or service creation triggers
 * clearReqID, which fetches the current token and reports it.
 */
package kr.co.belratix.smhplib.jni.sm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {
	private static final String TAG = "FCMService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG, "************** Firebase onMessageReceived [" + message + "]");
        super.onMessageReceived(message);
        FCMProcess.setFCMMessage(message, getApplicationContext());
    }
    
    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "************** Firebase onNewToken [" + token + "]");
        super.onNewToken(token);
        FCMProcess.clearReqID();
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Runs on every service creation, so the token is fetched and reported again even when it
    	// has not changed.
    	FCMProcess.clearReqID();
    }
}
