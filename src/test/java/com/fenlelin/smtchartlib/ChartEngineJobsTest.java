package com.fenlelin.smtchartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.fenlelin.efchart.ChartControls;
import com.fenlelin.efchart.EFChart;
import com.fenlelin.efchart.SMTChartView;

import id.co.pelmera.MiraeActivity;
import id.co.pelmera.view.ChartViewImpl;
import id.co.pelmera.view.EnfChartCtrl;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chart engine's jobs driven as the screen drives the EFCHART control: commands in, pixels and engine state out. */
@RunWith(RobolectricTestRunner.class)
public class ChartEngineJobsTest {
    /** Forty daily bars (open, high, low, close) that rise and fall twice, alternately up and down. */
    private static final long[][] BARS = new long[40][];
    static {
        for (int i = 0; i < BARS.length; i++) {
            long c = Math.round(1000 + 100 * Math.sin(i / 3.0) + i * 2);
            long move = i % 2 == 0 ? 10 : -10;
            BARS[i] = new long[] { c - move, c + 20, c - 20, c + move };
        }
    }

    /** BARS with a steep rise over the last eight days, above every earlier price. */
    private static final long[][] RISING_END = new long[40][];
    static {
        for (int i = 0; i < RISING_END.length; i++) {
            long c = 1100 + 40 * (i - 31);
            RISING_END[i] = i < 32 ? BARS[i] : new long[] { c - 30, c + 5, c - 35, c };
        }
    }

    private EnfChartCtrl control;
    private SMTChartView view;
    private SMTChartCore core;

    private void open() {
        open(BARS);
    }

    /** A new screen with the chart control: init, chartdata, and records of the bars as its answer. */
    private void open(long[][] bars) {
        MiraeActivity activity = Robolectric.buildActivity(MiraeActivity.class).setup().get();
        control = ChartControls.make(activity);
        ChartControls.call(control, "init", "efchart_main:N");
        ChartControls.call(control, "chartdata", "005930:DEMO STOCK:S:D:1:00000000:99999999:100");
        StringBuilder records = new StringBuilder();
        LocalDate day = LocalDate.of(2024, 1, 2);
        for (int i = 0; i < bars.length; i++, day = day.plusDays(1)) {
            int ymd = day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
            records.append(ChartControls.record(ymd, bars[i][0], bars[i][1], bars[i][2], bars[i][3], 1000 + 10 * i));
        }
        ChartControls.feed(control, "OUTPUT_2", records.toString());
        view = ChartControls.findChartView(activity.findViewById(android.R.id.content));
        core = view.ChartCore;
    }

    private void call(String name, String arg) {
        ChartControls.call(control, name, arg);
    }

    /** The commands' return value, which the script path drops: EFChart.execute of the control's chart. */
    private String execute(String name, String arg) throws Exception {
        View v = view;
        while (!(v instanceof ChartViewImpl))
            v = (View) v.getParent();
        Field f = ChartViewImpl.class.getDeclaredField("m_efchart");
        f.setAccessible(true);
        return ((EFChart) f.get(v)).execute(name, arg);
    }

    private Bitmap draw() {
        return ChartTestSupport.layoutAndDraw(view, 480, 320);
    }

    private SMTChartFrm frame() {
        return core._chartControl;
    }

    private TechIndicator indicator(String name) {
        return frame().GetIndicatorByName(name);
    }

    private FrmIndicator pricePanel() {
        return indicator("OHLC")._panelIndicator;
    }

    /** Bitmap x of a price record (the panels lie in the scroll view's content). */
    private int barX(int i) {
        EFPriceData priceData = frame().GetPriceData(indicator("OHLC").m_nPriceId);
        return frame()._xManager.XPoint(priceData.GetData2XIndexNoCheck(i)) - view.getScrollX();
    }

    /** Bitmap x of an x index of a special chart. */
    private int specX(int i) {
        return frame()._xManager.XPoint(i) - view.getScrollX();
    }

    private int priceY(double value) {
        return pricePanel().GetYPoint(indicator("OHLC").m_nIndiKey, value);
    }

    private static String hex(int color) {
        return Integer.toHexString(color);
    }

    /** True when a pixel within one pixel of (x, y) is about the colour over white (anti-aliased lines). */
    private static boolean colourAround(Bitmap bitmap, int x, int y, int color) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++) {
                int p = bitmap.getPixel(x + dx, y + dy);
                boolean near = true;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int pc = (p >> shift) & 0xff, cc = (color >> shift) & 0xff;
                    near &= Math.abs(pc - cc) <= 0x30;
                }
                if (near) return true;
            }
        return false;
    }

    private static int share(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n * 100 / (bitmap.getWidth() * bitmap.getHeight());
    }

    @Test
    public void charttypeDrawsCandlesBarsAndLine() {
        open();
        call("delete_allindi", ""); // the prices alone: no MA line over the closes
        EFPriceData priceData = frame().GetPriceData(indicator("OHLC").m_nPriceId);
        String[] types = { "candle", "baf", "line" };
        for (int type = 0; type < types.length; type++) {
            call("charttype", types[type]);
            Bitmap bitmap = draw();
            TechIndicator ohlc = indicator("OHLC");
            assertEquals(type, ohlc._nChartDrawType);
            PriceChartInfo info = priceData._maPriceChartInfo.get(type);
            int checked = 0;
            for (int i = 0; i < BARS.length; i++) {
                int x = barX(i);
                if (x < pricePanel()._plotRect.left - view.getScrollX() + 4 || x + 4 >= pricePanel()._plotRect.right - view.getScrollX()) continue;
                // The highest and lowest price carry a label that may cover their bars.
                if (Math.abs(i - ohlc.minIndex) <= 1 || Math.abs(i - ohlc.maxIndex) <= 1) continue;
                int color = BARS[i][3] > BARS[i][0] ? info._ucUpColor : info._ucDownColor;
                int mid = (priceY(BARS[i][0]) + priceY(BARS[i][3])) / 2;
                if (type == 0) {
                    // A candle's body is filled beside its centre.
                    assertEquals("candle " + i, hex(color), hex(bitmap.getPixel(x + 2, mid)));
                } else if (type == 1) {
                    // An OHLC bar is its high-low line there, with no body beside it.
                    assertEquals("bar " + i, hex(color), hex(bitmap.getPixel(x, mid)));
                    assertNotEquals("bar body " + i, hex(color), hex(bitmap.getPixel(x + 2, mid)));
                } else {
                    // The line runs through the closes.
                    assertTrue("line at close " + i, colourAround(bitmap, x, priceY(BARS[i][3]), info._ucUpColor));
                }
                checked++;
            }
            assertTrue(types[type] + " bars checked: " + checked, checked >= 25);
        }
    }

    @Test
    public void charttypeDrawsSpecialChartsFromTheirOwnValues() {
        open(RISING_END);
        EFPriceData priceData = frame().GetPriceData(indicator("OHLC").m_nPriceId);

        for (String type : new String[] { "3linebreak", "renko" }) {
            call("charttype", type);
            Bitmap bitmap = draw();
            TechIndicator ohlc = indicator("OHLC");
            PriceChartInfo info = priceData._maPriceChartInfo.get(ohlc._nChartDrawType);
            int boxes = ohlc._afSpecChartTopValue.size();
            assertTrue(type + " boxes: " + boxes, boxes > 3);
            // One X slot per box, all on one page.
            assertEquals(boxes, frame()._xManager.GetXCount());
            for (int i = 0; i < boxes; i++) {
                double top = ohlc._afSpecChartTopValue.get(i), bottom = ohlc._afSpecChartBottomValue.get(i);
                int yTop = priceY(top), yBottom = priceY(bottom);
                assertTrue(type + " box " + i + " in the plot", pricePanel()._plotRect.contains(specX(i) + view.getScrollX(), yTop));
                int color = top > bottom ? info._ucUpColor : info._ucDownColor;
                // A box spans its slot less one pixel, left of the slot's centre when boxes are narrow.
                int y = (yTop + yBottom) / 2;
                assertTrue(type + " box " + i, bitmap.getPixel(specX(i) - 1, y) == color || bitmap.getPixel(specX(i), y) == color);
            }
        }

        // Swing: a vertical at each turn from the last level to the new one, up or down coloured.
        call("charttype", "swing");
        Bitmap bitmap = draw();
        TechIndicator ohlc = indicator("OHLC");
        PriceChartInfo info = priceData._maPriceChartInfo.get(6);
        int turns = ohlc._afSpecChartBottomValue.size();
        assertTrue("swing turns: " + turns, turns > 3);
        for (int i = 1; i < turns; i++) {
            double prev = ohlc._afSpecChartBottomValue.get(i - 1), value = ohlc._afSpecChartBottomValue.get(i);
            int color = prev <= value ? info._ucUpColor : info._ucDownColor;
            assertEquals("swing " + i, hex(color), hex(bitmap.getPixel(specX(i), (priceY(prev) + priceY(value)) / 2)));
        }

        // Point and figure: a column of X (rising) or O (falling) boxes, one price step each.
        call("charttype", "pnf");
        bitmap = draw();
        ohlc = indicator("OHLC");
        info = priceData._maPriceChartInfo.get(5);
        double step = ohlc._fCaluedSpecValue;
        int columns = ohlc._afSpecChartTopValue.size();
        assertTrue("pnf columns: " + columns + ", step " + step, columns > 3 && step > 0);
        for (int i = 0; i < columns; i++) {
            double top = ohlc._afSpecChartTopValue.get(i), bottom = ohlc._afSpecChartBottomValue.get(i);
            // The first box from the column's lower end: the crossing of an X, the middle of an O.
            double low = Math.min(top, bottom);
            int y = (priceY(low) + priceY(low + step)) / 2;
            assertTrue("pnf column " + i, colourAround(bitmap, specX(i), y, top > bottom ? info._ucUpColor : info._ucDownColor));
        }

        // Back to candles: the price data's own X slots again.
        call("charttype", "candle");
        assertEquals(BARS.length, frame()._xManager.GetXCount());
    }

    @Test
    public void indicatorsAreAddedComputedDrawnChangedAndRemoved() throws Exception {
        open();
        // The app's defaults for a new view: MA over the prices and Volume below.
        assertEquals("OHLC:MA:Volume", execute("get_indicators_on", ""));
        TechIndicator ma = indicator("MA");
        double sma5 = (BARS[6][3] + BARS[7][3] + BARS[8][3] + BARS[9][3] + BARS[10][3]) / 5.0;
        assertEquals(sma5, ma.GetLineData(0).get(10), 1e-9);
        assertEquals(Double.MIN_VALUE, ma.GetLineData(0).get(3), 0);
        Bitmap bitmap = draw();
        assertTrue("MA(5) drawn", colourAround(bitmap, barX(10), priceY(sma5), ma.GetLineInfo(0)._ucLineColor));

        call("set_indicators_on", "RSI:MACD");
        assertEquals("OHLC:MA:Volume:RSI:MACD", execute("get_indicators_on", ""));
        assertNotSame(pricePanel(), indicator("RSI")._panelIndicator);
        call("set_indicators_off", "MACD");
        assertEquals(Arrays.asList("OHLC", "MA", "Volume", "RSI"), core.GetIndiNamesInChart());

        call("setcolor", "0:MA:MA1:0000ff:");
        call("set_indicator_line_prop", "MA:MA2:show:F");
        call("set_indicator_line_prop", "MA:MA3:color:255,0,0");
        call("set_indicator_linetype", "RSI:RSI:bar");
        ma = indicator("MA");
        assertEquals(hex(0xff0000ff), hex(ma.GetLineInfo(0)._ucLineColor));
        assertFalse(ma.GetLineInfo(1)._bShowLine);
        assertEquals(hex(0xffff0000), hex(ma.GetLineInfo(2)._ucLineColor));
        assertEquals(5, indicator("RSI").GetLineInfo(0)._nLineType);
        bitmap = draw();
        assertTrue("MA(5) drawn blue", colourAround(bitmap, barX(10), priceY(sma5), 0xff0000ff));

        // The candles' colours, RRGGBB for up and down.
        call("setcolor", "OHLC:CANDLE::ff00ff:00a0a0");
        PriceChartInfo candle = frame().GetPriceData(indicator("OHLC").m_nPriceId)._maPriceChartInfo.get(0);
        assertEquals(hex(0xffff00ff), hex(candle._ucUpColor));
        assertEquals(hex(0xff00a0a0), hex(candle._ucDownColor));
        bitmap = draw();
        int mid = (priceY(BARS[10][0]) + priceY(BARS[10][3])) / 2;
        assertEquals("up candle", hex(0xffff00ff), hex(bitmap.getPixel(barX(10) + 2, mid)));
        mid = (priceY(BARS[9][0]) + priceY(BARS[9][3])) / 2;
        assertEquals("down candle", hex(0xff00a0a0), hex(bitmap.getPixel(barX(9) + 2, mid)));

        call("close_allsubareas", "");
        assertEquals(Arrays.asList("OHLC", "MA"), core.GetIndiNamesInChart());
        call("delete_allindi", "");
        assertEquals(Arrays.asList("OHLC"), core.GetIndiNamesInChart());
    }

    @Test
    public void skinChangesTheColoursToItsRows() {
        open();
        assertTrue("white background", share(draw(), 0xffffffff) > 40);

        call("skin", "Black");
        SMTChartFrm frame = frame();
        assertEquals(hex(0xff000000), hex(frame._bkColor));
        assertEquals(hex(0xffe0e0e0), hex(frame._foreColor));
        assertEquals(hex(0xff2a2a2a), hex(frame._horGridColor));
        assertEquals(hex(0xff555555), hex(frame._axisLineColor));
        // Black's own line colours (INDICATOR_LINE_SKINCOLOR), and the skin kept for the view.
        assertEquals(hex(0xffffa726), hex(indicator("MA").GetLineInfo(0)._ucLineColor));
        assertEquals("Black", SMTUDBCore.GetSkinNameUDB(view.getViewNo()));
        Bitmap black = draw();
        int mid = (priceY(BARS[10][0]) + priceY(BARS[10][3])) / 2;
        assertEquals("Black's up candle", hex(0xff26c281), hex(black.getPixel(barX(10) + 2, mid)));
        assertTrue("black background", share(black, 0xff000000) > 40);
        assertTrue("no white left", share(black, 0xffffffff) < 2);

        call("set_skin", "White");
        assertEquals(hex(0xffffffff), hex(frame()._bkColor));
        assertEquals(hex(0xffff6f00), hex(indicator("MA").GetLineInfo(0)._ucLineColor));
        Bitmap white = draw();
        assertTrue("white background again", share(white, 0xffffffff) > 40);
        assertEquals("White's up candle", hex(0xff0b9e4f), hex(white.getPixel(barX(10) + 2, mid)));
    }

    @Test
    public void indicatorBaseLineValueIsSavedUnderACommaDecimalLocale() {
        open();
        String viewNo = view.getViewNo();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("id", "ID"));
        try {
            SMTUDBCore.SetIndiBaseLineValueUDB(viewNo, "RSI", "High", 75.5);
            assertEquals(75.5, SMTUDBCore.GetIndiBaseLineValueUDB(viewNo, "RSI", "High"), 0);
            // the row now exists, so this one updates it
            SMTUDBCore.SetIndiBaseLineValueUDB(viewNo, "RSI", "High", 80.25);
            assertEquals(80.25, SMTUDBCore.GetIndiBaseLineValueUDB(viewNo, "RSI", "High"), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void settingsSavedForTheViewComeBackWhenTheChartOpensAgainUntilReset() {
        open();
        String viewNo = view.getViewNo();
        // What the settings screens store for the view, here in the app's market locale: chart
        // type and Renko brick size (chart type detail), MA period and line width (indicator
        // detail), RSI on (indicator list), skin (common tab).
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("id", "ID"));
        try {
            SMTUDBCore.SetOHLCChartTypeUDB(viewNo, 8);
            SMTUDBCore.SetOHLCSpecChartValueParamUDB(viewNo, 8, false, 20.0);
            SMTUDBCore.SetIndicatorVarUDB(viewNo, "MA", "Period1", 10, 0);
            SMTUDBCore.SetIndicatorLineWidthUDB(viewNo, "MA", "MA1", 3, 0);
            SMTUDBCore.SetIndicatorShowUDB(viewNo, "RSI", true);
            SMTUDBCore.ChangeSkinUDB(viewNo, "Black");
        } finally {
            Locale.setDefault(locale);
        }

        open();
        assertEquals(viewNo, view.getViewNo());
        assertEquals(8, indicator("OHLC")._nChartDrawType);
        assertEquals(20.0, indicator("OHLC")._fCaluedSpecValue, 0);
        assertEquals(Arrays.asList("OHLC", "MA", "Volume", "RSI"), core.GetIndiNamesInChart());
        TechIndicator ma = indicator("MA");
        double sma10 = 0;
        for (int i = 1; i <= 10; i++)
            sma10 += BARS[i][3] / 10.0;
        assertEquals(sma10, ma.GetLineData(0).get(10), 1e-9);
        assertEquals(3, ma.GetLineInfo(0)._nLineWidth);
        assertEquals(hex(0xff000000), hex(frame()._bkColor));

        call("resetchart", "");
        open();
        assertEquals(0, indicator("OHLC")._nChartDrawType);
        assertEquals(Arrays.asList("OHLC", "MA", "Volume"), core.GetIndiNamesInChart());
        assertEquals(5, Double.parseDouble(indicator("MA")._astrVarList.get(2)), 0);
        assertEquals(hex(0xffffffff), hex(frame()._bkColor));

        SMTUDBCore.SetOHLCChartTypeUDB(viewNo, 2);
        call("clear_settings", "");
        open();
        assertEquals(0, indicator("OHLC")._nChartDrawType);
    }
}
