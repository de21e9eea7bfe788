/*
 * Receives Firebase data messages and reads the alert text and badge count from the payload. When
 * MiraeActivity is in the foreground it hands the payload to the screen manager, and in every case
 * it posts a notification that reopens MiraeActivity with the whole payload plus an app-state code
 * as extras. The static idx counter is shared across messages and serves as both the notification
 * id and the PendingIntent request code. onNewToken stores a refreshed token and triggers the
 * script action "fn_push_receive".
 */
package id.co.pelmera;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.AppUtil;
import kr.co.belratix.smhplib.jni.util.Logger;

public class FCMListenerService extends FirebaseMessagingService {


	private static final String TAG = "FCMListenerService";
	private static final boolean DEBUG = true;
	/**
	 * Last notification id used; the next message uses idx + 1, so ids start at 1.
	 */
	private static int idx = 0;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Logger.d(TAG, "remoteMessage [" + remoteMessage.toString() + "]");


		Context context = getApplicationContext();
		// Copies the string map into a Bundle because getPushData and parsePushData take a Bundle.
		Bundle dataBundle = new Bundle();
		for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
			dataBundle.putString(entry.getKey(), entry.getValue());
		}

		// The path "ips|ips|badge" is split on "|" into tokens for getPushData. If the badge comes
		// back null, String.valueOf gives "null", Integer.valueOf throws, and badge stays 0.
		String badgeCount = String.valueOf(ScreenManager.getPushData(dataBundle, new StringTokenizer("ips|ips|badge", "|")));
		String alertMsg = ScreenManager.getPushData(dataBundle, new StringTokenizer("ips|ips|alert", "|"));

		int badge = 0;
		try {
			badge = Integer.valueOf(badgeCount);
		} catch (NumberFormatException e) { }

		String packageName = context.getPackageName();

		// b1 and b2 are only logged; the branch below repeats the foreground check.
		boolean b1 = AppUtil.isRunning(context, packageName, MiraeActivity.class, true);
		Logger.d(TAG, "AppUtil.isRunning " + b1);

		boolean b2 = AppUtil.isRunning(context, packageName, context.getClass(), true);
		Logger.d(TAG, "AppUtil.isRunning " + b2);

		boolean isForeground = false;


		// The payload is parsed in-app only in the foreground and only if a ScreenManager instance
		// exists; the notification is still posted afterwards.
		if (AppUtil.isRunning(context, packageName, MiraeActivity.class, true)) {
			Logger.d(TAG, "foreground running...");

			isForeground = true;

			ScreenManager sm = ScreenManager.getInstance();
			if (sm != null) {
				sm.parsePushData(dataBundle, 3, "fn_push_receive");
			}
		}

		// A zero or unparsable badge leaves the current badge count unchanged here.
		if (badge > 0)
			ScreenManager.setBadgeCount(badge);

		// Called with false, this check gives the background state, which is used only when the
		// foreground check failed.
		boolean isBackground = AppUtil.isRunning(context, packageName, MiraeActivity.class, false);

		if (isForeground) {
			Logger.d(TAG, "foreground running...alert[" + alertMsg + "]");
		}
		else if (isBackground) {
			Logger.d(TAG, "background running...alert[" + alertMsg + "]");
		}
		else {
			Logger.d(TAG, "not running...alert[" + alertMsg + "]");
		}

		Intent notificationIntent = new Intent(context, MiraeActivity.class);
		int apns_appState = 0;

		// 5: foreground, 2: background, 1: not running
		if (isForeground) {
			apns_appState = 5;
		} else {
			apns_appState = isBackground ? 2 : 1;
		}

		notificationIntent.putExtra("apns_appState", apns_appState);

        // Every payload value goes in as a String extra, so a payload key named apns_appState
        // would replace the int extra above.
        Set<String> keys = dataBundle.keySet();
        for (String key : keys) {
            notificationIntent.putExtra(key, String.valueOf(dataBundle.get(key)));
        }

		// Outside the wrap case below, the request code idx + 1 equals the id that notify assigns,
		// so each notification gets its own PendingIntent and FLAG_UPDATE_CURRENT does not
		// overwrite the extras of earlier notifications still shown.
		PendingIntent activity = PendingIntent.getActivity(context, idx + 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(FCMListenerService.this, "default")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(alertMsg)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)		// 진동, 사운드 설정
				.setWhen(System.currentTimeMillis())
				.setTicker(context.getString(R.string.app_name))
				.setContentIntent(activity);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The id "default" must match the builder's channel id; creating a channel that
			// already exists does not add a second one.
			NotificationChannel channel = new NotificationChannel("default",
					"Default Channel",
					NotificationManager.IMPORTANCE_DEFAULT);
			nm.createNotificationChannel(channel);
		}

		// Resetting before the pre-increment keeps the id from overflowing; after
		// Integer.MAX_VALUE the next id is 1.
		if (idx == Integer.MAX_VALUE) {
			idx = 0;
		}

		nm.notify(++idx, builder.build());
	}

	@Override
	public void onSendError(String tmpStr, Exception exception) {
		Logger.d(TAG, "FCMService onSendError [" + tmpStr + "]");
	}

	@Override
	public void onNewToken(String s) {
		Logger.d(TAG, "FCMIntentService onNewToken [" + s + "]");
		// The token must be stored under apns_RegKey before the action runs, because the action
		// string names that variable.
		ScreenManager.setLocalVar("apns_RegKey", s);
		ScreenManager.callAction("fn_push_receive,0,apns_RegKey");
	}

}
