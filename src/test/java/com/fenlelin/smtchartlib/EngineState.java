package com.fenlelin.smtchartlib;

import java.util.ArrayList;
import java.util.List;

/** Reads what the chart engine holds, for tests outside its package. */
public final class EngineState {
    private EngineState() {
    }

    /** The variables of the first indicator {@code id} of a group (0 regular, 1 signal, 2 bull/bear), or null. */
    public static List<String> indicatorVars(SMTChartCore core, String id, int groupType) {
        TechIndicator ind = indicator(core, id, groupType);
        return ind == null ? null : new ArrayList<>(ind._astrVarList);
    }

    /** The RGB colour of line {@code line} of the first indicator {@code id} of a group. */
    public static int lineColor(SMTChartCore core, String id, int groupType, int line) {
        return 0xffffff & indicator(core, id, groupType).GetLineInfo(line)._ucLineColor;
    }

    /** Whether the chart holds indicator {@code id} of a group. */
    public static boolean hasIndicator(SMTChartCore core, String id, int groupType) {
        return indicator(core, id, groupType) != null;
    }

    /** The price chart's draw type (0 candle, 2 line, ...). */
    public static int ohlcDrawType(SMTChartCore core) {
        return core._chartControl.GetIndicatorByName("OHLC", 0)._nChartDrawType;
    }

    /** The RGB up colour of price chart draw type {@code type}. */
    public static int ohlcUpColor(SMTChartCore core, int type) {
        return 0xffffff & core._chartControl.GetBasePriceData()._maPriceChartInfo.get(type)._ucUpColor;
    }

    /** The RGB close line colour of a compare series. */
    public static int closeLineColor(SMTChartCore core, int symbolKey) {
        return 0xffffff & core._chartControl.GetPriceData(symbolKey)._maPriceChartInfo.get(2)._ucUpColor;
    }

    /** The base type of the rate (compare) chart. */
    public static int rateBaseType(SMTChartCore core) {
        return core._chartControl._nBaseChartBaseType;
    }

    /** The trend tools the chart holds: {id, type, RGB colour, width} each. */
    public static List<int[]> trendTools(SMTChartCore core) {
        List<int[]> tools = new ArrayList<>();
        for (ToolTrend t : core._chartControl._arrTrendToolList)
            tools.add(new int[] { t._nTrendId, t._trendToolType, 0xffffff & t._ucLineColor, t._nLineWidth });
        return tools;
    }

    /** A point of the view where a touch hits a trend tool, or null. */
    public static android.graphics.Point trendToolHit(SMTChartCore core, int width, int height) {
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int hit = core._chartControl.HitTest(new android.graphics.Point(core.ScrollToDummyX(x), y));
                if (hit > 100 && hit < 1000)
                    return new android.graphics.Point(x, y);
            }
        return null;
    }

    /** Whether the chart scrolls with the charts linked to it. */
    public static boolean linkScroll(SMTChartCore core) {
        return core._chartControl._bLinkScroll;
    }

    /** The price chart's accumulated volume bars: {shown 0/1, bar count, RGB colour}. */
    public static int[] accumVolume(SMTChartCore core) {
        TechIndicator ohlc = core._chartControl.GetIndicatorByName("OHLC", 0);
        return new int[] { ohlc._bUseAccumVolume ? 1 : 0, ohlc._nAccumVolBarCount, 0xffffff & ohlc._nAccumVolBarColor };
    }

    static TechIndicator indicator(SMTChartCore core, String id, int groupType) {
        SMTChartFrm frm = core._chartControl;
        EFPriceData base = frm.GetBasePriceData();
        List<TechIndicator> list = groupType == 1 ? base._maSignalIndicators
                : groupType == 2 ? base._maBullBearIndicators : frm._vTechIndicators;
        for (TechIndicator ind : list)
            if (ind.m_strIndiId.toString().equals(id))
                return ind;
        return null;
    }

    /** The buy/sell marks of a series: {YMD, HMS, amount, price} each. */
    public static List<double[]> buySellMarks(SMTChartCore core, int symbolKey) {
        List<double[]> marks = new ArrayList<>();
        for (BuySellMark m : core._chartControl.GetPriceData(symbolKey)._maBuySellMarks)
            marks.add(new double[] { m.nYMD, m.nHMS, m.nAmount, m.dPrice });
        return marks;
    }
}
