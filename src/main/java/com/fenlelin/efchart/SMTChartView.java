/*
 * Abstract Android chart view that keeps the symbols drawn on a shared chart core and drives that
 * core through mode changes, data loading and user settings, while subclasses supply the actual
 * data requests and custom defaults. Callers pick a mode with setMode, which reapplies initial
 * settings, then call setChartData for each series. Subclasses size the core buffers with
 * prepareChartData, fill them, and finish with postProcChartData, or with postProcRealData for
 * live updates. Scrolling to the left edge pages older data through retrieveMoreData. Maximize and
 * trend-line menu events leave as application broadcasts whose action is the "RECVKEY" entry of
 * the shared-object map.
 */
package com.fenlelin.efchart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;

import com.fenlelin.smtchartlib.SMTChartBaseView;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class SMTChartView extends SMTChartBaseView {
    private static final String _TAG = "_EFC_ChartView";
    protected String _viewNo;
    protected String _mode;
    protected String _subMode;
    protected boolean _mainDataLoaded;
    public boolean showDebugData = false;

    /**
     * Series in display order; index 0 is the main symbol and later indexes are compared series,
     * each tied to the core by its symbolKey.
     */
    protected ArrayList<Symbol> _symList = new ArrayList<>();
    /**
     * Option bit masks mapped to whether applyOptionFlags should force them on (true) or off
     * (false) in the core flag word.
     */
    protected Map<Integer, Boolean> _optionFlags = new HashMap<>();
    /**
     * Map supplied by the creator; its "RECVKEY" entry is cast to String and used as the broadcast
     * action by the button handlers.
     */
    protected Map<String, Object> _shareObjects;
    protected EFCacheData _cache;
    protected Context _ctx;
    final static float DEF_FONTSIZE = 11.0f;
    final static float DEF_DBOX_FONTSIZE = 11.0f;

    public SMTChartView(Context context, Map<String, Object> sharedObjects) {
        super(context);
        _ctx = context;
        _shareObjects = sharedObjects;
        _viewNo = "";
        _mode = "N";
        _subMode = "";
        _mainDataLoaded = false;
        LOG.d(_TAG, "SMTChartView created");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(_viewNo);
    }

    public abstract void doCustomAction(String strAction, Object param);

    public abstract void requestChartData(Symbol symbol);

    public abstract void requestChartData(String symbolKey, Symbol symbol);

    /**
     * Turns a period code of the kind tested by isDay, isMinute and the other period checks into
     * the int that SetSymbolPeriod takes.
     */
    protected abstract int convStr2Period(String period);

    public abstract void requestRealData(Symbol symbol, boolean reset);

    protected abstract void requestLiteChart(String[] arrSymbolKey);

    protected abstract void setCustomProperties();

    protected abstract void setCustomDefaultSettings();

    public final static String FOREIGN_CODE = "U";
    public final static String INDICES_CODE = "I";
    public final static String FUTURE_CODE = "F";
    public final static String OPTION_CODE = "Q";
    public final static String STOCK_CODE = "S";
    public final static String ELW_CODE = "W";
    public final static String NIGHTFUT_CODE = "O";
    public final static String NIGHTOPT_CODE = "P";

    /**
     * Market tests call equals on the constant, so a null market gives false rather than throwing.
     */
    public boolean isStock(String market) {
        return STOCK_CODE.equals(market);
    }

    public boolean isELW(String market) {
        return ELW_CODE.equals(market);
    }

    public boolean isFuture(String market) {
        return FUTURE_CODE.equals(market);
    }

    public boolean isOption(String market) {
        return OPTION_CODE.equals(market);
    }

    public boolean isIndices(String market) {
        return INDICES_CODE.equals(market);
    }

    public boolean isForeign(String market) {
        return FOREIGN_CODE.equals(market);
    }

    public boolean isNightFut(String market) {
        return NIGHTFUT_CODE.equals(market);
    }

    public boolean isNightOpt(String market) {
        return NIGHTOPT_CODE.equals(market);
    }

    /**
     * Period tests call equals on the argument, so a null period throws NullPointerException here.
     */
    public boolean isDay(String period) {
        return period.equals("I");
    }

    public boolean isWeek(String period) {
        return period.equals("W");
    }

    public boolean isMonth(String period) {
        return period.equals("M");
    }

    public boolean isMinute(String period) {
        return period.equals("B");
    }

    /**
     * Second data is coded as the empty string, so a Symbol built with the no-argument
     * constructor, whose period is "", counts as second data.
     */
    public boolean isSecond(String period) {
        return period.equals("");
    }

    public boolean isTick(String period) {
        return period.equals("A");
    }

    /**
     * Minute, second and tick periods are intraday; day, week and month are not.
     */
    public boolean isIntraDay(String period) {
        return isMinute(period) || isSecond(period) || isTick(period);
    }

    public boolean isNormalMode() {
        return "N".equals(_mode);
    }

    public boolean isCompareMode() {
        return "C".equals(_mode);
    }

    public boolean isLiteMode() {
        return "L".equals(_mode);
    }

    /**
     * Only in this state, normal mode with a null or empty subMode, are user settings loaded or
     * saved.
     */
    public boolean isBasicMode() {
        return (isNormalMode() && (_subMode == null || _subMode.length() == 0));
    }

    public void setViewNo(String viewNo) {
        _viewNo = viewNo;
    }

    public String getViewNo() {
        return _viewNo;
    }

    /**
     * "N" selects core chart mode 0; "C" selects 2 when subMode is empty, otherwise subMode parsed
     * as an integer, so "3" gives 3 and a non-numeric value throws before settings are applied.
     * Both reapply initial settings; any other mode only stores the strings.
     */
    public void setMode(String mode, String subMode) {
        LOG.d(_TAG, String.format("setMode:[%s][%s]", mode, subMode));
        _mode = mode;
        _subMode = subMode;
        if (isNormalMode()) {
            ChartCore.SetChartMode(0);
            setInitialSettings();
        } else if (isCompareMode()) {
            if (_subMode == null || _subMode.length() == 0) {
                ChartCore.SetChartMode(2);
            } else {
                ChartCore.SetChartMode(Integer.valueOf(_subMode));
            }
            setInitialSettings();
        } else if (isLiteMode()) {
        }
    }

    public String getMode() {
        return _mode;
    }

    public String getSubMode() {
        return _subMode;
    }

    /**
     * In normal mode every call clears the chart, so _symList is empty and nth must be 0: the
     * symbol is appended with symbolKey 0. In compare mode nth 0 also clears; nth equal to the
     * list size appends with a key from NewSymbolData, for example nth 1 after one series. A
     * smaller nth replaces the entry but keeps its key, color and width; any other nth is logged
     * and ignored.
     */
    public void setChartData(int nth, Symbol symbol, String viewNo) {
        if (!isCompareMode() || nth == 0) {
            clearChart();
        }
        if (0 <= nth && nth < _symList.size()) {
            Symbol current = _symList.get(nth);
            symbol.symbolKey = current.symbolKey;
            symbol.lineColor = current.lineColor;
            symbol.lineWidth = current.lineWidth;
            _symList.set(nth, symbol);
        } else if (nth == _symList.size()) {
            symbol.symbolKey = (nth == 0) ? 0 : ChartCore.NewSymbolData();
            _symList.add(symbol);
        } else {
            Log.e(_TAG, String.format("setChartData:invalid nth[%d](_symList size[%d]", nth, _symList.size()));
            return;
        }
        // The view name is set before LoadUserSettings because stored settings are looked up by
        // _viewNo.
        _viewNo = viewNo;
        ChartCore.SetViewName(_viewNo);

        LoadUserSettings();

        ChartCore.SetSymbolInfo(symbol.symbolCode, symbol.symbolName, symbol.symbolKey);
        // interval is parsed with Integer.parseInt, so it must hold digits.
        ChartCore.SetSymbolPeriod(convStr2Period(symbol.period), Integer.parseInt(symbol.interval), symbol.symbolKey);

        if (isCompareMode()) {
            LOG.d(_TAG, String.format("***compareMode: symbolKey=%d" , symbol.symbolKey));
            // In compare mode each series takes its own chart type and its stored line color and
            // width.
            ChartCore.SetChartOptionBOOL(1, true);
            ChartCore.SetOHLCChartType(2, symbol.symbolKey);
            ChartCore.SetOHLCCloseLineColorSymbolKey(symbol.lineColor, symbol.symbolKey);
            ChartCore.SetOHLCCloseLineWidth(symbol.lineWidth, symbol.symbolKey);
        }

        // Data is requested last, once the core knows the symbol's code, name and period.
        requestChartData(symbol);
    }

    /**
     * When nothing is stored for this view, the subclass defaults are written first so the
     * following load has something to read; load failures are printed and not rethrown.
     */
    public void LoadUserSettings() {
        L.d(_viewNo);
        if (isBasicMode()) {
            if (!SMTChartCore.IsExistUserSettings(_viewNo)) {
                setCustomDefaultSettings();
            }
            try
            {
                ChartCore.LoadUserSettings();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    public void SaveUserSettings() {
        if (isBasicMode()) {
            ChartCore.SaveUserSettings();
        }
    }

    /**
     * Wipes stored settings, trend tools and indicators for this view, then writes the generic
     * defaults followed by the subclass defaults.
     */
    public void setClearSettings() {
        SMTUDBCore.ClearUserSettings(_viewNo);
        ChartCore.DeleteAllTrendTool();
        ChartCore.DeleteAllIndicator();

        SMTUDBCore.SetUseAccumVolumeBarUDB(_viewNo, false);
        SMTUDBCore.SetOHLCChartTypeUDB(_viewNo, 0);
        SMTUDBCore.ChangeSkinUDB(_viewNo, "White");

        setCustomDefaultSettings();

        SMTUDBCore.SetUserOptionBOOLUDB(_viewNo, 0, true);
        SMTUDBCore.SetUserOptionBOOLUDB(_viewNo, 1, false);

        ChartCore.SetBasicFontSize(DEF_FONTSIZE);
        ChartCore.SetDataBoxFontSize(DEF_DBOX_FONTSIZE);
        // store the default font sizes and right margin in the user settings
        SMTUDBCore.SetUserOptionINTUDB(_viewNo, 1, 11);
        SMTUDBCore.SetUserOptionINTUDB(_viewNo, 2, 11);
        ChartCore.SetRightInnerMargin(0);
        SMTUDBCore.SetUserOptionINTUDB(_viewNo, 3, 0);
    }

    /**
     * Order matters: fixed values and base option bits first, then subclass properties, then the
     * recorded option flags so they override both.
     */
    public void setInitialSettings() {
        ChartCore.SetLastValueBoxColorType(1);
        ChartCore.SetBasicFontSize(DEF_FONTSIZE);
        ChartCore.SetDataBoxFontSize(DEF_DBOX_FONTSIZE);
        setInitialProperties();
        setCustomProperties();
        applyOptionFlags();
    }

    /**
     * Starts from the core's current flag word and only sets bits, never clears them; mode 0 adds
     * more bits than other chart modes.
     */
    protected void setInitialProperties() {
        int optionFlag = ChartCore.GetOptionFlag();

        // chart option bit flags
        if (ChartCore.GetChartMode() != 0) {
            optionFlag |= 0x1;
        } else {
            optionFlag |= 0x1;
            optionFlag |= 0x4;
            optionFlag |= 0x8;
        }

        optionFlag |= 0x10;
        optionFlag |= 0x40;
        optionFlag |= 0x80;
        optionFlag |= 0x100;
        optionFlag |= 0x200;
        optionFlag |= 0x400;
        optionFlag |= 0x4000;
        optionFlag |= 0x80000;
        optionFlag |= 0x8;
        optionFlag |= 0x1000000;

        ChartCore.SetOptionFlag(optionFlag);
    }

    /**
     * Each series with a non-empty market gets requestRealData with reset false before its price
     * data is removed; an exception there is logged and the loop continues to the next symbol.
     */
    public void clearChart() {
        for (Symbol sym : _symList) {
            try {
                if (sym.market != null && sym.market.length() > 0) {
                    requestRealData(sym, false);
                }
            } catch (Exception e) {
                Log.e(_TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            ChartCore.RemoveSymbolPriceData(sym.symbolKey);
        }
        // After the loop the list is emptied, so the next setChartData appends from index 0.
        _symList.clear();
        _mainDataLoaded = false;
        ChartCore.DeleteAllIndicator();
        try {
            ChartCore.ClearAllData();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        ChartCore.ClearAdjustedPriceInfo();
        ChartCore.UseAccumVolumeBar(false);
    }

    /**
     * Returns the main symbol, or null when no series is loaded.
     */
    public Symbol getSymbolInfo() {
        if (_symList.size() > 0) {
            return _symList.get(0);
        }
        return null;
    }

    /**
     * Replaces or adds index 0 in the list only; the chart core is not told.
     */
    public void setSymbolInfo(Symbol symbol) {
        if (_symList.size() > 0) {
            _symList.set(0, symbol);
        } else {
            _symList.add(symbol);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect this view.
     */
    public final ArrayList<Symbol> getSymbolInfoList() {
        return _symList;
    }

    /**
     * Only records the wish; it reaches the core on the next applyOptionFlags, called from
     * updateView or setInitialSettings.
     */
    public void setOptionFlag(int key, boolean enable) {
        _optionFlags.put(key, enable);
    }

    /**
     * Each key is a bit mask: an entry (4, true) ORs 4 into the flag and (8, false) ANDs with ~8,
     * clearing that bit whatever it was before.
     */
    public void applyOptionFlags() {
        int flag = ChartCore.GetOptionFlag();
        for (Map.Entry<Integer, Boolean> entry : _optionFlags.entrySet()) {
            int key = entry.getKey();
            if (entry.getValue()) {
                flag |= key;
            } else {
                flag &= (~key);
            }
        }
        ChartCore.SetOptionFlag(flag);
    }

    /**
     * Flags are applied before the display recalculation so the redraw uses them.
     */
    public void updateView() {
        applyOptionFlags();
        ChartCore.ReCalcu4Display();
        invalidate();
        LOG.d(_TAG, String.format("[%s] updateView", _viewNo));
    }

    /**
     * ADD inserts nRecordCount empty records at index 0 ahead of the loaded ones; NEW resizes the
     * buffer to exactly nRecordCount.
     */
    protected void prepareChartData(Symbol symbol, int nRecordCount) {
        if (Symbol.DataInsertMode.ADD == symbol.insertMode) {
            ChartCore.InsertSymbolDataBuffer(0, nRecordCount, symbol.symbolKey);
        } else {
            ChartCore.SetSymbolDataSize(nRecordCount, symbol.symbolKey);
        }
    }

    /**
     * Call after the buffer is filled. NEW runs a full recalculation and then starts live data
     * with reset; ADD only recalculates for the nRecordCount records placed in front.
     */
    protected void postProcChartData(Symbol symbol, int nRecordCount) {
        if (Symbol.DataInsertMode.NEW == symbol.insertMode) {
            ChartCore.ReCalcuAfterDataLoad(true);
        } else {
            ChartCore.ReCalcuAfterPrevDataLoad(nRecordCount, true);
        }

        invalidate();
        if (Symbol.DataInsertMode.NEW == symbol.insertMode) {
            requestRealData(symbol, true);
        }
    }

    protected void postProcRealData() {
        ChartCore.RealReCalcu();
        invalidate();
    }

    /**
     * Reaching the left edge pages in older data for every series.
     */
    @Override
    public int coreScrollDidEndToLeft(int scrolledLength) {
        L.d("");
        retrieveMoreData();
        return 0;
    }

    /**
     * Static, so the maximized state is shared by every SMTChartView instance and toggles on any
     * of them.
     */
    private static boolean _bMaximized;

    public boolean isMaximized() {
        return _bMaximized;
    }

    /**
     * Flips the shared state and broadcasts it together with this view's number; returning true
     * reports the click handled.
     */
    @Override
    public boolean coreClickedMaxChartButton(boolean bIntraChart) {
        L.d("");
        _bMaximized = !_bMaximized;
        _ctx.getApplicationContext().sendBroadcast(new Intent().setAction((String) _shareObjects.get("RECVKEY"))
                .putExtra("reqCode", EFCommKey.SMTCHARTVIEW.ordinal())
                .putExtra("event", "OnClickedMaxBtn")
                .putExtra("viewno", _viewNo)
                .putExtra("maximize", _bMaximized));
        return true;
    }

    /**
     * Broadcasts the index of the trend line whose menu was requested, tagged with this view's
     * number.
     */
    @Override
    public boolean coreTrendLineMenu(int idx, Point pos) {
        _ctx.getApplicationContext().sendBroadcast(new Intent().setAction((String) _shareObjects.get("RECVKEY"))
                .putExtra("reqCode", EFCommKey.SMTCHARTVIEW.ordinal())
                .putExtra("event", "OnTrendLineMenu")
                .putExtra("viewno", _viewNo)
                .putExtra("trendid", idx));
        return true;
    }

    /**
     * If any series is still WAITING nothing is requested, so overlapping pages are not fetched;
     * otherwise each series not at END is switched to ADD mode and asked for more data.
     */
    protected void retrieveMoreData() {
        for (Symbol symbol : _symList) {
            if (symbol.dataStatus == Symbol.DataStatus.WAITING) {
                L.d("waiting data");
                return;
            }
        }
        for (Symbol symbol : _symList) {
            if (symbol.dataStatus == Symbol.DataStatus.END) {
                continue;
            }
            symbol.insertMode = Symbol.DataInsertMode.ADD;
            requestChartData(symbol);
        }
    }

    /**
     * These lookups return the first symbol whose field equals the given string, or null if none
     * does.
     */
    public Symbol findSymbolWithRequestId(String requestId) {
        for (Symbol symbol : _symList) {
            if (symbol.requestId.equals(requestId)) {
                return symbol;
            }
        }
        return null;
    }

    public Symbol findSymbolWithCompDayReqId(String requestId) {
        for (Symbol symbol : _symList) {
            if (symbol.compDayReqId.equals(requestId)) {
                return symbol;
            }
        }
        return null;
    }

    public Symbol findSymbolWithSymbolCode(String symbolCode) {
        for (Symbol symbol : _symList) {
            if (symbol.symbolCode.equals(symbolCode)) {
                return symbol;
            }
        }
        return null;
    }

    /**
     * Copies colors and widths from symList by index onto the loaded series, so symList must not
     * be longer than _symList.
     */
    public void setCompareChart(ArrayList<Symbol> symList, int comparerate, int baseDate, String datestr) {
        // The core flag word is set to exactly 1, replacing bits set earlier.
        ChartCore.SetOptionFlag(1);
        ChartCore.SetChartOptionBOOL(1, true);

        for (int i = 0; i < symList.size(); i++) {
            Symbol org = symList.get(i);
            Symbol sym = _symList.get(i);

            sym.lineColor = org.lineColor;
            sym.lineWidth = org.lineWidth;

            LOG.d(_TAG, String.format("setColor:%d %x", i, sym.lineColor));
        }

        // An empty date string is filled from the current time.
        if (datestr.equals("")) {
            datestr = ChartUtil.getStringFromTime(new Date());
        }

        for (int i = 0; i < _symList.size(); i++) {
            Symbol sym = _symList.get(i);
            // Tick series are skipped when pushing symbol info and line style to the core.
            if (!isTick(sym.period)) {
                ChartCore.SetSymbolInfo(sym.symbolCode, sym.symbolName, sym.symbolKey);
                ChartCore.SetSymbolPeriod(convStr2Period(sym.period), Integer.parseInt(sym.interval), sym.symbolKey);
                ChartCore.SetOHLCCloseLineColorSymbolKey(sym.lineColor, sym.symbolKey);
                ChartCore.SetOHLCCloseLineWidth(sym.lineWidth, sym.symbolKey);
            }
        }

        // comparerate 0 selects chart mode 2 and any other value selects comparerate + 2, so 1
        // gives 3.
        if (comparerate == 0)
        {
            ChartCore.SetChartMode(2); //compare mode
        } else {
            ChartCore.SetChartMode(comparerate + 2);
        }
        // The base type is sent only for modes 2 and 3, that is comparerate 0 or 1. With baseDate
        // 2 dashes, colons and spaces are stripped from datestr; any other baseDate sends an empty
        // string.
        if (comparerate + 2 == 2 || comparerate + 2 == 3) {
            if (baseDate == 2) {
                datestr = datestr.replace("-", "");
                datestr = datestr.replace(":", "");
                datestr = datestr.replace(" ", "");
            } else {
                datestr = "";
            }
            ChartCore.SetRateChartBaseType(baseDate, datestr);
        }
    }
}
