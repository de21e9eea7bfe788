/*
 * Checks that connectivity broadcasts reach a screen only while its activity is started. The test
 * registers a static handler under N_NetworkChange, starts the screen, and sends a
 * lost-then-restored connectivity broadcast, expecting the handler to see each change as its
 * single parameter. After stop, a further broadcast must add nothing.
 */
package kr.co.belratix.smhplib.jni.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.XmlBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A started screen activity tells the screen of network loss and return (N_NetworkChange). */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBroadcastReceiverTest {
    /**
     * Collects each call's parameters joined by commas; static because the engine is given a class
     * and method name for the handler, not an instance.
     */
    private static final List<String> s_listCalls = new ArrayList<>();

    public static String onNetworkChange(String controlId, String[] params) {
        s_listCalls.add(String.join(",", params));
        return "";
    }

    @Test
    public void connectivityChangeCallsNetworkChange() {
        ActivityController<XmlBridgeActivity> screen = Robolectric.buildActivity(XmlBridgeActivity.class).create();
        TestScreenManager.start(screen.get());
        OSFunction.addFunction("N_NetworkChange", "onNetworkChange", ConnectionBroadcastReceiverTest.class.getName());
        // The function is registered before start, so it is in place by the time the first
        // broadcast arrives.
        screen.start();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Runs the queued delivery on the main looper, so the handler has been called before the
        // next broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        shadowOf(Looper.getMainLooper()).idle();
        // EXTRA_NO_CONNECTIVITY true gives "false" and false gives "true": the parameter is the
        // opposite of the extra.
        assertEquals(List.of("false", "true"), s_listCalls);

        screen.stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        // Unchanged after stop, because the stopped screen no longer receives the broadcast.
        assertEquals(List.of("false", "true"), s_listCalls);
    }
}
