/*
 * Tests FCMListenerService, the app's push receiver. An "ips" JSON payload passed to
 * onMessageReceived becomes a notification whose tap intent carries that payload. A c2dm broadcast
 * is routed to the service. onNewToken stores the token in a local variable and calls the screen
 * function fn_push_receive. recordPush is registered with OSFunction.addFunction as that function,
 * and it keeps the parameters it receives in a static field for the test to read.
 */
package id.co.pelmera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: a data message becomes a notification; a new token reaches the screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Written by recordPush on each call and read by newTokenIsStoredAndReported; it is static
     * because the engine calls recordPush by class and method name, not on an instance.
     */
    static String[] s_receivedParams;

    /**
     * Has the (controlId, params) to String shape used for functions registered through
     * OSFunction.addFunction; it answers an empty string.
     */
    public static String recordPush(String controlId, String[] params) {
        s_receivedParams = params;
        return "";
    }

    @Test
    public void dataMessagePostsOneNotification() {
        Bundle data = new Bundle();
        // The alert inside the JSON becomes the notification text; the whole string must also come
        // back unchanged in the tap intent.
        data.putString("ips", "{\"ips\":{\"alert\":\"BBCA reached 9000\",\"badge\":\"1\"}}");
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("default", n.getChannelId());
        assertEquals("Pelmera", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("BBCA reached 9000", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped in the PendingIntent, so these checks see what a
        // tap would deliver: app state 1 and the raw ips string.
        Bundle extras = shadowOf(n.contentIntent).getSavedIntent().getExtras();
        assertEquals(1, extras.getInt("apns_appState"));
        assertEquals(data.getString("ips"), extras.getString("ips"));
    }

    @Test
    public void eachNotificationTapCarriesItsOwnMessage() {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        Map<String, String> payloads = new HashMap<>();
        // Two different alerts are sent, and the map is keyed by alert text so each posted
        // notification can find its own expected payload. On Android, equal PendingIntents share
        // their extras, so this test catches taps that would all carry the last payload.
        for (String alert : new String[] {"BBCA reached 9000", "TLKM fell 3%"}) {
            payloads.put(alert, "{\"ips\":{\"alert\":\"" + alert + "\",\"badge\":\"1\"}}");
            Bundle data = new Bundle();
            data.putString("ips", payloads.get(alert));
            service.onMessageReceived(new RemoteMessage(data));
        }

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            assertEquals(payloads.get(n.extras.getString(Notification.EXTRA_TEXT)),
                    shadowOf(n.contentIntent).getSavedIntent().getStringExtra("ips"));
        }
    }

    @Test
    public void c2dmMessageStartsTheMessagingService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("ips", "{\"ips\":{\"alert\":\"BBCA reached 9000\"}}"));
        // Delivers the broadcast queued on the main looper to its receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // FirebaseInstanceIdReceiver hands the message on from a worker thread
        Intent started = shadowOf(app).getNextStartedService();
        // Polls at most 100 times, 50 ms apart (about 5 seconds). If nothing starts in that time,
        // started stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.google.firebase.MESSAGING_EVENT", started.getAction());
        // Resolving through the package manager checks that the app's manifest routes
        // MESSAGING_EVENT to FCMListenerService.
        assertEquals(FCMListenerService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }

    @Test
    public void newTokenIsStoredAndReported() {
        // Registered before onNewToken so that the report of the new token reaches recordPush.
        OSFunction.addFunction("fn_push_receive", "recordPush", PushTest.class.getName());
        new FCMListenerService().onNewToken("token-123");
        assertEquals("token-123", ScreenManager.getLocalVar("apns_RegKey"));
        // The second parameter names the variable that holds the token, apns_RegKey.
        assertEquals("apns_RegKey", s_receivedParams[1]);
    }
}
