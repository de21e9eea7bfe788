package com.fenlelin.efchart.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelin.efchart.ChartControls;
import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTChartBaseView;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.EnfChartCtrl;


import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A chart made and fed as the engine does; a screen started from it with its launcher's Intent. */
final class ChartScreens {
    final MiraeActivity host = Robolectric.buildActivity(MiraeActivity.class).setup().get();
    final EnfChartCtrl control;

    ChartScreens(String init) {
        control = ChartControls.make(host);
        command("init", init);
        command("chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
    }

    void command(String name, String arg) {
        control.funcCallback(name, new String[] { "", "", arg });
        ShadowLooper.idleMainLooper();
    }

    /** Runs a chart command and starts the screen it launches, with the launcher's Intent. */
    <T extends Activity> T open(String name, Class<T> screen) {
        command(name, "");
        return start(host, screen);
    }

    /** Starts the screen that {@code from} launched last. */
    static <T extends Activity> T start(Activity from, Class<T> screen) {
        return launch(from, screen).get();
    }

    /** As start, but returns the controller, e.g. to recreate the screen as a rotation does. */
    static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static View page(EFSettingsABActivity settings, Class<? extends Fragment> type) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The indicator row whose title reads {@code title}. */
    static View row(View page, String title) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty())
            throw new AssertionError("no row " + title);
        return (View) found.get(0).getParent();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last broadcast a screen sent to the chart with the request code {@code reqCode}. */
    static Intent lastBroadcast(Activity screen, int reqCode) {
        String action = screen.getIntent().getStringExtra("recvKey");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (action.equals(sent.get(i).getAction()) && sent.get(i).getIntExtra("reqCode", -1) == reqCode)
                return sent.get(i);
        throw new AssertionError("no broadcast " + action + " " + reqCode);
    }

    /** Taps colour {@code n} in the colour picker dialog the screen shows. */
    static void pickColour(FragmentActivity screen, int n) {
        GridView grid = dialog(screen, ColorPickerDialog.class).findViewById(R.id.color_grid);
        grid.getChildAt(n).findViewById(R.id.color_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The dialog of the screen's dialog fragment of class {@code type}. */
    static Dialog dialog(FragmentActivity screen, Class<? extends DialogFragment> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return ((DialogFragment) f).getDialog();
        throw new AssertionError("no dialog " + type.getSimpleName());
    }

    /** The chart views shown in the host. */
    List<SMTChartBaseView> chartViews() {
        List<SMTChartBaseView> views = new ArrayList<>();
        collect(host.findViewById(android.R.id.content), views);
        return views;
    }

    private static void collect(View view, List<SMTChartBaseView> views) {
        if (view instanceof SMTChartBaseView)
            views.add((SMTChartBaseView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), views);
    }
}
