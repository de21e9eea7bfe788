package com.fenlelin.efchart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;

import java.util.List;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** An EFCHART control made and fed as the engine does (see ChartControlFeedTest); screens started from its commands. */
final class ChartOnScreen {
    final MiraeActivity host = Robolectric.buildActivity(MiraeActivity.class).setup().get();
    final EnfChartCtrl control = ChartControls.make(host);
    final ViewGroup screen = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);

    /** A normal chart fed three daily bars. */
    ChartOnScreen(String init) {
        this();
        command("init", init);
        command("chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(control);
    }

    /** The control alone, before any command. */
    ChartOnScreen() {
    }

    /** A command as the engine's script sends it. */
    void command(String name, String arg) {
        control.funcCallback(name, new String[] { "", "", arg });
        ShadowLooper.idleMainLooper();
    }

    /** The active chart view. */
    SMTChartView view() {
        return chart().getChartView();
    }

    /** Forgets earlier redraw requests of the active view. */
    void watchRedraw() {
        shadowOf(view()).clearWasInvalidated();
    }

    /** Whether the active view asked to be redrawn since {@link #watchRedraw()}. */
    boolean redrawn() {
        return shadowOf(view()).wasInvalidated();
    }

    EFChart chart() {
        try {
            java.lang.reflect.Field f = id.co.pelmera.view.ChartViewImpl.class.getDeclaredField("m_efchart");
            f.setAccessible(true);
            return (EFChart) f.get(findChartImpl(screen));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a command and starts the screen it launches, from the launcher's Intent. */
    <T extends Activity> ActivityController<T> open(String name, Class<T> type) {
        command(name, "");
        return start(host, type);
    }

    /** Starts the screen that {@code from} launched last. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (action.equals(sent.get(i).getAction()))
                return sent.get(i);
        throw new AssertionError("no broadcast " + action);
    }

    static View findChartImpl(View view) {
        if (view instanceof id.co.pelmera.view.ChartViewImpl)
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findChartImpl(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
