/*
 * Script commands sent to one EFCHART control, and what the chart then holds. Each test builds a
 * ChartOnScreen, usually initialised as efchart_main:N with 005930 loaded and its three daily
 * records fed. It then sends commands through funcCallback, idling the main looper after each one.
 * Finally it reads the result from the chart core's getters or through EngineState. The engine and
 * user DBs outlive a test, so a test that changes a lasting default sets it back at its end.
 */
package com.fenlelin.efchart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.fenlelin.smtchartlib.ChartTestSupport;
import com.fenlelin.smtchartlib.EngineState;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.smtchartlib.SMTUDBCore;

import id.co.pelmera.view.ChartViewImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Script commands of the chart control and what the chart then holds. */
@RunWith(RobolectricTestRunner.class)
public class ChartCommandsTest {

    @Test
    public void tradeRecordMarksItsPriceAndQuantityOnItsDay() {
        // The constructor already loads the bar of day 20240103 that this trade record refers to.
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        chart.command("addtraderecord", "1::20240103:1050:T:12:3.5");
        // EngineState reads the buy/sell marks back out of the chart core.
        List<double[]> marks = EngineState.buySellMarks(chart.view().ChartCore, 0);
        assertEquals(1, marks.size());
        // The expected mark is the day, 0, quantity 12 and price 1050; delta 0 makes the
        // comparison exact.
        assertArrayEquals(new double[] { 20240103, 0, 12, 1050 }, marks.get(0), 0);
    }

    @Test
    public void photoPinchZoomSetsUserOptionThreeAndNoFlags() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        // The flags are read before the command, so the last assertion shows that the command
        // leaves the option flags as they were.
        int flags = chart.view().ChartCore.GetOptionFlag();
        chart.command("photo_pinch_zoom", "T");
        // The checks follow updateview, so user option 3 must still be set and the flags still
        // unchanged after the view refreshes.
        chart.command("updateview", "");
        assertTrue(chart.view().ChartCore.GetUserOptionBOOL(3));
        assertTrue(SMTUDBCore.GetUserOptionBOOLUDB("", 3)); // what the settings screen's switch shows
        assertEquals(flags, chart.view().ChartCore.GetOptionFlag());
        chart.command("photo_pinch_zoom", "F"); // the engine's default for new charts outlives the test
    }

    @Test
    public void compareChartOpensInSavedCompareMode() {
        // Control only, so the preference below is in place before init reads it.
        ChartOnScreen chart = new ChartOnScreen();
        ChartUtil.setPreferenceInt(chart.host, "compareMode", 1); // as the compare settings screen saves its 2nd mode
        chart.command("init", "efchart_cmp:C");
        // Saved compare mode 1 gives chart mode 3; a fresh compare chart is in mode 2 (see
        // RoundTripCompareTest).
        assertEquals(3, chart.view().ChartCore.GetChartMode());
    }

    @Test
    public void chartTypeStaysForTheNextSymbol() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        chart.command("refresh", ""); // settings saved
        // Answers the chart's pending request with RECORDS.
        ChartControls.feed(chart.control);
        chart.command("charttype", "line");
        // A different symbol, 000660; draw type 2, the value the "line" chart type gives, must
        // survive the symbol change.
        chart.command("chartdata", "000660:OTHER STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(chart.control);
        assertEquals(2, EngineState.ohlcDrawType(chart.view().ChartCore));
    }

    @Test
    public void resetChartAndClearSettingsBringDefaultsBack() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        // The same check runs for both commands; the command name is the assertion message, so a
        // failure names the one that broke.
        for (String reset : new String[] { "resetchart", "clear_settings" }) {
            // Switching to line first moves the draw type to 2, so the reset visibly has to bring
            // back 0.
            chart.command("charttype", "line");
            chart.command(reset, "");
            SMTChartCore core = chart.view().ChartCore;
            // The defaults are MA and Volume at index 0 and draw type 0.
            assertTrue(reset, EngineState.hasIndicator(core, "MA", 0) && EngineState.hasIndicator(core, "Volume", 0));
            assertEquals(reset, 0, EngineState.ohlcDrawType(core));
        }
    }

    @Test
    public void compareSymbolDrawsInItsOwnColour() {
        ChartOnScreen chart = new ChartOnScreen();
        chart.command("init", "efchart_cmp:C");
        // findChartImpl walks the screen container for the ChartViewImpl that owns the chart.
        ChartViewImpl app = (ChartViewImpl) ChartOnScreen.findChartImpl(chart.screen);
        app.setChart("", "005930", "D", "1", "DEMO STOCK", "");
        // This gives two symbols, 005930 then 000660; each one's close line colour is looked up by
        // its own symbolKey.
        app.setCompareChart("005930", "000660");
        SMTChartCore core = chart.view().ChartCore;
        List<Symbol> symbols = chart.view().getSymbolInfoList();
        assertNotEquals(EngineState.closeLineColor(core, symbols.get(0).symbolKey),
                EngineState.closeLineColor(core, symbols.get(1).symbolKey));
    }

    @Test
    public void actionHelpShowsOverThePriceChartWhileOn() {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        chart.command("actionhelp", "O");
        chart.command("chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        ChartControls.feed(chart.control); // the load starts the help: shown now, hidden a second later
        // Drawn at 480x320 while the help is showing.
        Bitmap on = ChartTestSupport.layoutAndDraw(chart.view(), 480, 320);
        // Advancing the main looper by one second runs the delayed hide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second drawing must differ from the one taken while the help showed.
        assertFalse(on.sameAs(ChartTestSupport.layoutAndDraw(chart.view(), 480, 320)));
    }

    @Test
    public void testTrsRunsTheFirstBlockOfTheScript() throws Exception {
        ChartOnScreen chart = new ChartOnScreen("efchart_main:N");
        // cmd1.txt holds one command line followed by a blank line, so the first block is just
        // "charttype line".
        Files.write(new File(chart.host.getExternalFilesDir(null), "cmd1.txt").toPath(), "charttype line\n\n".getBytes());
        chart.command("test_trs", "");
        // Draw type 2 shows that the file's line ran.
        assertEquals(2, EngineState.ohlcDrawType(chart.view().ChartCore));
    }

    @Test
    public void leavingTheIntroChartBringsBackScrollAndGrid() {
        ChartOnScreen chart = new ChartOnScreen();
        chart.command("init", "efchart_main:N:intro");
        // Re-initialising without intro must turn scroll and user option 12 back on.
        chart.command("init", "efchart_main:N");
        SMTChartCore core = chart.view().ChartCore;
        assertTrue(core.GetEnableScroll());
        assertTrue(core.GetUserOptionBOOL(12));
        // No assertion follows, so this command only has to complete without throwing.
        chart.command("efchart_prop", "leader_checked:T"); // before any symbol
    }

    @Test
    public void multiChartRestoresALayoutWhoseFirstViewHadNoSymbol() {
        ChartOnScreen chart = new ChartOnScreen();
        chart.command("init", "efchart_m:M:1");
        String other = new Symbol("000660", "OTHER STOCK", "S", "", "D", "1", "", "", 100, 0, 1).serializeToString();
        // The saved layout for efchart_m has an empty first entry and then 000660 as serialized by
        // Symbol.
        SMTUDBCore.SetKeyValue("MULTICHART_efchart_m", "1\n\n" + other);
        chart.command("chartdatam", "i:005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        // View 0 must take the loaded 005930 rather than stay empty or take the saved 000660.
        assertEquals("005930", chart.chart().getSymbolInfoM(0).symbolCode);
    }

    @Test
    public void timeTextUsesTheTwentyFourHourClock() {
        // GregorianCalendar months count from 0, so this is 2 January 2024 at 14:30; a 12-hour
        // clock would give 02:30.
        assertEquals("2024-01-02 14:30", ChartUtil.getStringFromTime(new java.util.GregorianCalendar(2024, 0, 2, 14, 30).getTime()));
    }
}
