package com.fenlelin.smtchartlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;

import org.robolectric.shadows.ShadowLooper;

/** Opens the shipped default DB and a new user DB as UDBInterface.initialize does; lays out and draws a chart view. */
public final class ChartTestSupport {
    private ChartTestSupport() {
    }

    static SQLiteDatabase[] openDatabases(Context ctx) throws Exception {
        ctx.openOrCreateDatabase("indicatordef.db", Context.MODE_PRIVATE, null).close();
        File defFile = ctx.getDatabasePath("indicatordef.db");
        try (InputStream in = ctx.getAssets().open("IndicatorDef.sqlite");
             OutputStream out = new FileOutputStream(defFile)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        }
        SQLiteDatabase def = ctx.openOrCreateDatabase("indicatordef.db", Context.MODE_PRIVATE, null);
        SQLiteDatabase user = ctx.openOrCreateDatabase("indicatoruser.db", Context.MODE_PRIVATE, null);
        user.execSQL("CREATE TABLE IF NOT EXISTS 'GLOBAL_PROPERTY' ('MAIN_KEY' VARCHAR, 'SUB_KEY' VARCHAR, 'DISPLAY_SEQ' INTEGER, 'NAME' VARCHAR, 'DISPLAY_TITLE' VARCHAR, 'INT_VALUE' INTEGER, 'DBL_VALUE' DOUBLE, 'STR_VALUE' VARCHAR, 'VIEW_NO' VARCHAR)");
        SMTChartCore.SetDB(def, user);
        return new SQLiteDatabase[] { def, user };
    }

    /** The option bits efchart's SMTChartView.setInitialProperties sets in normal mode (0x80 saves trend tools). */
    static final int APP_OPTION_FLAGS = 0x1 | 0x4 | 0x8 | 0x10 | 0x40 | 0x80 | 0x100 | 0x200 | 0x400 | 0x4000 | 0x80000 | 0x1000000;

    /**
     * Daily bars from 2026-01-01 (open, high, low, close of each row), in the order of
     * SMTChartView.setChartData and its data callback: options, view name and user settings,
     * symbol, period, data, ReCalcuAfterDataLoad.
     */
    static void loadDailyBars(SMTChartCore core, double[][] ohlc) {
        core.SetOptionFlag(core.GetOptionFlag() | APP_OPTION_FLAGS);
        core.SetViewName("TEST_VIEW");
        core.LoadUserSettings();
        core.SetSymbolInfo("TEST", "Test");
        core.SetSymbolPeriod(4, 1);
        core.SetSymbolDataSize(ohlc.length);
        LocalDate day = LocalDate.of(2026, 1, 1);
        for (int i = 0; i < ohlc.length; i++, day = day.plusDays(1)) {
            int ymd = day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
            core.SetSymbolData(i, ymd, 0, ohlc[i][0], ohlc[i][1], ohlc[i][2], ohlc[i][3], 1000 + 10 * i, 0);
        }
        core.ReCalcuAfterDataLoad(true);
    }

    public static Bitmap layoutAndDraw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A parent draws a scrolled view's own content shifted by its scroll offset.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }
}
