/*
 * Feeds one data message through FCMService.onMessageReceived after FCMProcess.init, then checks
 * the two outputs. The first is the last broadcast, a badge-count update; the second is the single
 * notification posted. init's path strings pick the alert and the badge out of the message's "ips"
 * field, whose value is single-quoted JSON.
 */
package kr.co.belratix.smhplib.jni.sm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import kr.co.belratix.smhplib.jni.TestScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push data message reaching the message service: the badge count goes out, the alert is notified. */
@RunWith(RobolectricTestRunner.class)
public class FCMProcessTest {

    @Test
    public void dataMessageSetsBadgeAndNotifiesAlert() {
        Context app = RuntimeEnvironment.getApplication();
        TestScreenManager.start();
        FCMProcess.init(app, true, "ips|ips|alert", "ips|ips|badge", true);

        RemoteMessage message = new RemoteMessage.Builder("pelmera@fcm.googleapis.com")
                .addData("ips", "{'ips':{'badge':'3','alert':'Order filled'}}").build();
        // buildService creates the service without a running system, so onMessageReceived is
        // called on it directly.
        Robolectric.buildService(FCMService.class).get().onMessageReceived(message);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; the badge update is expected to come after any other
        // broadcast.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", -1));
        assertEquals(3, FCMProcess.m_iBadgeCount);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Order filled", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's number carries the same badge count, 3, as the broadcast and the
        // static counter.
        assertEquals(3, shown.get(0).number);
    }
}
