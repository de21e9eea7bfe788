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

import org.robolectric.shadows.ShadowLooper;

/** Opens the shipped default DB and a new user DB as UDBInterface.initialize does; lays out and draws a chart view. */
final class ChartTestSupport {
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

    /** Daily bars: open, high, low, close of each row. */
    static void loadDailyBars(SMTChartCore core, double[][] ohlc) {
        core.SetViewName("TEST_VIEW");
        core.LoadUserSettings();
        core.SetSymbolInfo("TEST", "Test");
        core.SetSymbolPeriod(4, 1);
        core.SetSymbolDataSize(ohlc.length);
        for (int i = 0; i < ohlc.length; i++) {
            core.SetSymbolData(i, 20260101 + i, 0, ohlc[i][0], ohlc[i][1], ohlc[i][2], ohlc[i][3], 1000 + 10 * i, 0);
        }
        core.ReCalcuAfterDataLoad(true);
    }

    static Bitmap layoutAndDraw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
