/*
 * Tests the app's start under Robolectric. The splash activity hands off to the main activity
 * after a delay, and pressing back on the splash cancels that hand-off. The main activity creates
 * the screen manager and registers Open_App_Whatapp, which ScreenManager.callAction then runs.
 * Each test builds its own activity and moves time forward by idling the main looper.
 */
package id.co.pelmera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The start: splash, then the main activity on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStartsMainActivityAfterOneSecond() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // 900 ms is just short of the one-second delay, so nothing may have started yet; the next
        // 200 ms brings the total to 1100 ms, past the delay.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(intro).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(MiraeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backOnSplashStartsNothing() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Back is pressed before the delay ends; idling two seconds, well past it, shows the
        // pending start was dropped rather than only postponed.
        intro.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void mainActivityStartsEngineAndRegistersFunctions() {
        ActivityController<MiraeActivity> controller = Robolectric.buildActivity(MiraeActivity.class).setup();
        // Lets work posted during setup run before the manager instance is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(MiraeScreenManager.getInstance());
        // no text: the function answers FALSE without sending anything
        assertEquals("FALSE", ScreenManager.callAction("Open_App_Whatapp,nothing"));
        // With a text= field the function answers TRUE and starts an intent from the main
        // activity, addressed to the com.whatsapp package with the text as EXTRA_TEXT.
        assertEquals("TRUE", ScreenManager.callAction("Open_App_Whatapp,text=Hello"));
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
