/*
 * Handles Firebase data messages much as FCMListenerService does. It extracts the alert and badge
 * from the "ips|ips|..." payload paths, passes the payload to the screen manager when
 * MiraeActivity is in the foreground, and applies a positive badge. It then posts a notification
 * that carries the payload and an app-state code. Unlike FCMListenerService, it takes the channel
 * id and title from string resources, gives every notification PendingIntent request code 0, and
 * only logs a new token.
 */
package id.co.pelmera;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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

public class FCMService extends FirebaseMessagingService implements MiraePreferences{

    private static final String TAG 			= "FCMIntentService";
    private static final boolean DEBUG 			= true;

    /**
     * Shared across messages as the last notification id posted, so the first id is 1.
     */
    private static int idx = 0;

    public FCMService() {
    }

    @Override
    public void onNewToken(String s) {
        // Nothing here records the token for the screen scripts, unlike onNewToken in
        // FCMListenerService.
        Logger.d("NEW_TOKEN",s);
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle dataBundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            dataBundle.putString(entry.getKey(), entry.getValue());
        }

        // A badge that comes back null becomes the text "null", fails Integer.valueOf and leaves
        // badge at 0.
        String badgeCount = String.valueOf(ScreenManager.getPushData(dataBundle, new StringTokenizer("ips|ips|badge", "|")));
        String alertMsg = ScreenManager.getPushData(dataBundle, new StringTokenizer("ips|ips|alert", "|"));
        int badge = 0;
        try {
            badge = Integer.valueOf(badgeCount);
        } catch (NumberFormatException e) { }
        String packageName = getPackageName();
        boolean isForeground = false;
        // The service itself serves as the Context for the running checks.
        if (AppUtil.isRunning(this, packageName, MiraeActivity.class, true)) {
            Logger.d(TAG, "foreground running...");
            isForeground = true;
            ScreenManager sm = ScreenManager.getInstance();
            if (sm != null) {
                // parsePushData runs only in the foreground and only when an instance exists; the
                // notification below is posted in every case.
                sm.parsePushData(dataBundle, 3, "fn_push_receive");
            }
        }
        if (badge > 0)
            ScreenManager.setBadgeCount(badge);
        // Passing false selects the background check, which matters only when the foreground check
        // failed.
        boolean isBackground = AppUtil.isRunning(this, packageName, MiraeActivity.class, false);
        if (isForeground) {
            Logger.d(TAG, "foreground running...alert[" + alertMsg + "]");
        }
        else if (isBackground) {
            Logger.d(TAG, "background running...alert[" + alertMsg + "]");
        }
        else {
            Logger.d(TAG, "not running...alert[" + alertMsg + "]");
        }
        Intent notificationIntent = new Intent(this, MiraeActivity.class);
        int apns_appState = 0;
        // 5: foreground, 2: background, 1: not running
        if (isForeground) {
            apns_appState = 5;
        } else {
            apns_appState = isBackground ? 2 : 1;
        }
        // This is set before the payload loop, so a payload key of the same name would replace
        // this int with a String.
        notificationIntent.putExtra("apns_appState", apns_appState);

        Set<String> keys = dataBundle.keySet();
        for (String key : keys) {
            notificationIntent.putExtra(key, String.valueOf(dataBundle.get(key)));
        }

        // With a fixed request code of 0 and FLAG_UPDATE_CURRENT, all notifications share one
        // PendingIntent whose extras each new message replaces, so tapping any notification on
        // screen opens MiraeActivity with the latest payload.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

       NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_description))
                            .setContentText(alertMsg)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same resource id as the builder so the notification lands in this channel;
            // recreating an existing channel adds no duplicate.
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    "Neo HOTS",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Reset before the pre-increment, so after Integer.MAX_VALUE the next id is 1 rather than
        // an overflow.
        if (idx == Integer.MAX_VALUE) {
            idx = 0;
        }

        notificationManager.notify(++idx, notificationBuilder.build());
    }

}
