package id.co.pelmera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.fenlelin.efchart.ChartDataComm;
import com.fenlelin.efchart.ChartViewFactory;
import com.fenlelin.efchart.EFChart;
import com.fenlelin.efchart.L;
import com.fenlelin.efchart.MEChartView;
import com.fenlelin.efchart.METRInfo;
import com.fenlelin.efchart.SMTChartView;
import com.fenlelin.efchart.Symbol;

import id.co.pelmera.MiraeScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.belratix.smhplib.jni.os.OSUIControl;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.view.RelativeLayoutNotNative;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts an EFChart and forwards its data requests to screen actions. History listeners are keyed
 * by request id; real listeners are keyed by "trCode:symbolCode".
 */
public class ChartViewImpl extends RelativeLayoutNotNative implements ChartDataComm, ChartView {
    // Map for Chart period string and TR code info.
    private static Map<String, String> _mapPeriodToTr = new HashMap();
    public static final String DEF_MULTI_VIEW_STYLE = "2";
    private Context _context;
    private String _interval;
    private String _period;
    private EnfChartCtrl m_enfChartCtrl;
    /**
     * EFChart class
     */
    private EFChart m_efchart;

    private List<String> _symbolList = new ArrayList();
    private String _viewName;
    // A symbol's line colour and width when the chart was given none (EFChart's defaults).
    private int _primaryLineColor = 0x00ff0000;
    private int _compareLineColor = 0x000000ff; // the compare symbol's own, apart from the primary's
    private int _primaryLineWidth = 1;
    private int _compareLineWidth = 1;
    private boolean _onOffDataBox = false;

    // Interface of Listener for just requested chart data
    private Map<Integer, ChartDataComm.DataListener> _histListenerMap = new HashMap();
    private Map <String, HashSet<ChartDataComm.DataListener>> _realListenerMap = new HashMap();
    // RequestId map for real request.
    private Map <String, String> _realReqIdMap = new HashMap();

    private Map<Integer, Long> _elapsedMap = new HashMap();

    static {
        // Only D, W and M have tr period codes. Any other period makes convTrPeriod return null.
        _mapPeriodToTr.put("D", "0");
        _mapPeriodToTr.put("W", "1");
        _mapPeriodToTr.put("M", "2");
    }

    public ChartViewImpl(final Context context, long itemCore, EnfChartCtrl enfChartCtrl) {
        super(context, itemCore);
        this._context = context;
        this.m_enfChartCtrl = enfChartCtrl;
        this.setBackgroundColor(Color.WHITE);

        ((Activity)_context).getWindowManager().getDefaultDisplay();

        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        final ChartViewImpl chartView = this;
        // Every MEChartView that EFChart creates gets these fixed parameters, and this view
        // becomes its data source.
        ChartViewFactory factory = new ChartViewFactory() {

            @Override
            public SMTChartView createSMTChartView(Map<String, Object> params) {
                params.put("DATA_COUNT", 100);
                params.put("DEF_MULTIMODE", "1");
                params.put("SITE_ID", "eTrading");
                params.put("FONT", null);
                params.put("NUM_FONT", null);
                params.put("SAVE_FILE_PREFIX", "");

                return new MEChartView(context, params, chartView);
            }
        };
        m_efchart = new EFChart(factory, context, this, this, "", "N", "");
    }

    @Override
    public void setRotatedView(int x, int y, int width, int height) {
        L.d("setRotatedView : [x = %d] [y = %d] [width = %d] [height = %d]", x, y, width, height);
        // Only "M" type charts rebuild their views and layouts on rotation. Other types keep their
        // current dimension.
        if (m_efchart.getType().equals("M")) {
            m_efchart.setDimension(width, height);
            m_efchart.makeChartViews();
            m_efchart.setChartLayouts();
        }
    }

    /**
     * Daily, weekly and monthly periods, and a null interval, always become "1". Any other
     * interval passes through unchanged. period must not be null.
     */
    private String fixInterval(String period, String interval) {
        if (interval == null || period.equals("D") || period.equals("W") || period.equals("M")) {
            interval = "1";
        }
        return interval;
    }

    public void callCommand(String commandName, int param1, int param2, int param3, int param4) {
        m_efchart.execute(commandName, TextUtils.join(EFChart.ARG_SEP, new Object[] { param1, param2, param3, param4 }));
    }

    /**
     * Keeps the line colour and width of the primary symbol and the width of a compare symbol for
     * the next setChart / setCompareChart.
     */
    public void setDefaultLineInfo(String _symbol, String _period, String _priceType, String _dataType, int _newsSize, int _timeDifference) {
        _primaryLineColor = Integer.parseInt(_priceType);
        _primaryLineWidth = _newsSize;
        _compareLineWidth = _timeDifference;
    }

    public String getViewName() {
        return _viewName;
    }

    public void setViewName(String newName) {
        _viewName = newName;
    }

    public void setChart(String screenTitle, String symbolCode, String period, String interval, String symbolName, String providerLabel) {
        _period = period;
        _interval = fixInterval(period, interval);
        _symbolList.clear();
        _symbolList.add(symbolCode);
        m_efchart.execute("chartdata", formatSymbolArg(symbolCode, symbolName, _primaryLineColor, _primaryLineWidth));
    }

    /**
     * Primary and compare symbol of a compare ("C") chart, in the period of the last setChart.
     */
    public void setCompareChart(String primaryCode, String compareCode) {
        _symbolList.clear();
        _symbolList.add(primaryCode);
        _symbolList.add(compareCode);
        m_efchart.execute("chartdatam", "0" + EFChart.ARG_SEP + formatSymbolArg(primaryCode, primaryCode, _primaryLineColor, _primaryLineWidth));
        m_efchart.execute("chartdatam", "1" + EFChart.ARG_SEP + formatSymbolArg(compareCode, compareCode, _compareLineColor, _compareLineWidth));
    }

    /**
     * The 10-field symbol argument of the chartdata commands: code, name, market, period,
     * interval, start, end, count (the views' DATA_COUNT), line colour, line width. The app's
     * chart TRs serve stocks ("S").
     */
    private String formatSymbolArg(String symbolCode, String symbolName, int lineColor, int lineWidth) {
        return TextUtils.join(EFChart.ARG_SEP, new Object[] { symbolCode, symbolName, "S", _period, _interval,
                "00000000", "99999999", 100, lineColor, lineWidth });
    }

    public void setScreenFrame(int x, int y, int width, int height) {
        m_efchart.setDimension(width, height);
    }

    ///////////////////////////////////////////////////////////////////////
    /**
     * Cached records of a chart TR: the records in the bytes, and the next key of the symbol in
     * paramJSON.
     */
    public ChartDataComm.ChartDataObj onCachedData(String trCode, final byte[] dataBytes, final JSONObject paramJSON) throws JSONException {
        final METRInfo.METR tr = METRInfo.METR.valueOf(trCode);
        final int recCount = dataBytes.length / METRInfo.getDataLength(tr);
        final String nextKey = paramJSON.getString("nextKey");
        return new ChartDataComm.ChartDataObj() {
            private int _recIndex = 0;

            public int getRecCount() {
                return recCount;
            }

            public String[] getNextRecord() {
                return _recIndex < recCount ? readRecord(tr, dataBytes, _recIndex++) : null;
            }

            public String getNextKey() {
                return nextKey;
            }

            public byte[] getRawData() {
                return dataBytes;
            }
        };
    }

    /**
     * The fields of record index of a chart TR's data block.
     */
    private static String[] readRecord(METRInfo.METR tr, byte[] dataBytes, int index) {
        List<String> fields = new ArrayList();
        if (tr == METRInfo.METR.J20OI501_A) {
            for (METRInfo.J20OI501_A_data field : METRInfo.J20OI501_A_data.values()) {
                fields.add(field.getField(dataBytes, index));
            }
        } else if (tr == METRInfo.METR.J20OI002_A) {
            for (METRInfo.J20OI002_A_data field : METRInfo.J20OI002_A_data.values()) {
                fields.add(field.getField(dataBytes, index));
            }
        } else {
            for (METRInfo.J20OI001_A_data field : METRInfo.J20OI001_A_data.values()) {
                fields.add(field.getField(dataBytes, index));
            }
        }
        return fields.toArray(new String[0]);
    }

    /**
     * Puts the input record in the engine variable "<tr>_INPUT" and sends the tr with that block.
     * The reply comes back through setDataRecv under the returned request id; -1 when the send
     * failed.
     */
    public int requestTRData(ChartDataComm.DataListener listener, String trCode, byte[] dataBytes) {
        String block = trCode + "_INPUT";
        OSUIControl.addActionControl(m_enfChartCtrl.m_lNativeAddress);
        ScreenManager.setVarValue(block, 0, dataBytes);
        OSUIControl.delLastActionControl();
        int reqId = sendDataTran(trCode, block, true);
        if (reqId <= 0) {
            return -1;
        }
        _histListenerMap.put(reqId, listener);
        _elapsedMap.put(reqId, System.nanoTime());
        return reqId;
    }

    /**
     * Get callback function requested. from Native tr request of chartModule.
     * @param funcName name of callback function
     * @param datas received data
     */
    public void funcCallback(String funcName, Object... datas) {
        // The message is the third element, so datas needs at least three entries or this throws
        // ArrayIndexOutOfBoundsException.
        String message = String.valueOf(datas[2]);
        Logger.i("", String.format("funcCallback [%s][%s]", funcName, message));
        m_efchart.execute(funcName, message);
    }

    @Override
    public void setDataRecv(String trCode, int requestId, String blockName, byte[] dataBytes, int dataLength,
                            boolean isReal, String nextKey, String symbolCode)
    {
        // Real data goes to every listener registered under trCode:symbolCode. Keys with no
        // listeners are dropped with a warning.
        if (isReal) {
            METRInfo.getTRFromCode(trCode);

            String key = makeSymbolKey(trCode, symbolCode);
            Set<ChartDataComm.DataListener> srlist = _realListenerMap.get(key);

            if (srlist == null) {
                L.w("key[%s] is not listened", key);
                return;
            }

            for (ChartDataComm.DataListener listener : srlist) {
                listener.onRealDataReceived(trCode, dataBytes, dataLength, symbolCode);
            }
        } else {
            // History data goes to the single listener stored for this request id.
            ChartDataComm.DataListener srlist = _histListenerMap.get(requestId);

            if (srlist == null) {
                L.w("unknown[%s] tr", trCode);
                return;
            }

            // The elapsed entry is removed on its first use, so only the first block of a request
            // logs a time.
            logElapsedTime(requestId, trCode);

            srlist.onChartDataReceived(trCode, requestId, blockName, dataBytes, dataLength);

            // The check is case-sensitive, so "OUTPUT_1" does not match. Only an "Out..." block
            // ends the request and removes its listener; later blocks with this id are then
            // dropped.
            if (blockName.startsWith("Out")) {
                srlist.onChartDataReceived(trCode, requestId, blockName, dataBytes, dataLength, null);

                // The request is complete, so its listener is no longer needed
                _histListenerMap.remove(requestId);
            } else if (blockName.equals("OUTPUT_1")) {
                srlist.onChartDataReceived(trCode, requestId, blockName, dataBytes, dataLength, null);
            } else {
                srlist.onChartDataReceived(trCode, requestId, blockName, dataBytes, dataLength, null);
            }
        }
    }

    /**
     * Reads efchart_next_flag. In multi mode it reads the variable with the view digit appended,
     * e.g. view digit 2 reads "efchart_next_flag2". "3" maps to T, "1" maps to F, and any other
     * value leaves next_flag absent.
     */
    private Map<String, String> getHeaderInfo(ChartDataComm.DataListener listener) {
        String sVarData = getVarData("efchart_next_flag");
        String multiChartNo = getMultiChartNo(listener);
        if (multiChartNo.length() != 0) {
            sVarData = getVarData(String.format("efchart_next_flag%s", multiChartNo));
        }
        L.d("next_flag:[%s] %s", multiChartNo, sVarData);

        // save next_flag
        Map<String, String> infoMap = new HashMap();
        if (sVarData != null) {
            if (sVarData.equals("3")) {
                infoMap.put("next_flag", "T");
            } else if (sVarData.equals("1")) {
                infoMap.put("next_flag", "F");
            }
        }

        return infoMap;
    }

    /**
     * Log for the elapsed time for receive chart data.
     * @param reqId request id
     * @param trCode tr code
     */
    private void logElapsedTime(int reqId, String trCode) {
        Long elapsed = _elapsedMap.get(reqId);
        if (elapsed != null) {
            _elapsedMap.remove(reqId);
            // nanoTime difference divided by 1e9 gives seconds, e.g. 1500000000 ns logs "1.50sec".
            L.d("chart recv elapsed:tr=%s %.2fsec", trCode, (System.nanoTime() - elapsed) / 1e9);
        }
    }

    /**
     * Execute the screen action with the given function code and data.
     * @param funcCode function name
     * @param msgData parameter data
     */
    public void callbackChartAction(String funcCode, String msgData) {
        // Nothing is sent when there is no ScreenManager instance. The action string is
        // "funcCode,msgData".
        if (ScreenManager.getInstance() != null) {
            String para = String.format("%s,%s", funcCode, msgData);
            ScreenManager.callActionExec(para);
        }
    }

    /**
     * Make parameters for requesting tr data.
     * @param trCode tr code
     * @param dataCode cache key
     * @param symbolCode symbol code
     * @param interval tr interval
     * @param period tr period
     * @param dataType fifth field of the argument
     * @param nextDate next date
     * @param nextTime next time
     * @param extraInfo last field of the argument
     * @return formatted parameter string
     */
    private String formatChartataReqArg(String trCode, String dataCode, String symbolCode, String interval, String period, String dataType, String nextDate, String nextTime, String extraInfo) {
        // The interval is appended to the symbol code with no separator, e.g. "ABC" plus "5" gives
        // "ABC5". An empty or null interval adds nothing.
        return String.format("%s:%s:%s:%s:%s:%s:%s:%s", trCode, dataCode,
                symbolCode + (interval == null || interval.length() <= 0 ? "" : interval),
                period, dataType, nextDate, nextTime, extraInfo);
    }

    /**
     * Real listener map keys use this format, e.g. "REALSISE:ABC".
     */
    private String makeSymbolKey(String trCode, String symbolCode) {
        return String.format("%s:%s", trCode, symbolCode);
    }

    /**
     * Convert chart period to tr code
     * @param period chart period
     * @return tr code
     */
    private String convTrPeriod(String period) {
        return _mapPeriodToTr.get(period);
    }

    /**
     * Only "M" charts have a multi number: the last character of the listener's view number. Other
     * types return "". The listener must be an MEChartView, or the cast throws.
     */
    private String getMultiChartNo(ChartDataComm.DataListener listener) {
        String chartType = m_efchart.getType();
        String viewNo = ((MEChartView)listener).getViewNo();
        String multiChartNo = "";
        if (chartType.equals("M")) {
            multiChartNo = viewNo.substring(viewNo.length() - 1);
        }
        return multiChartNo;
    }

    /**
     * Request tr data and cache it.
     * @param listener chart data listener instance
     * @param trCode tr code to request
     * @param symbol symbol instance to request
     * @return request id
     */
    public int requestChartData(ChartDataComm.DataListener listener, String trCode, Symbol symbol) {
        // Sends a first-page or continuation request. It registers the listener under the returned
        // id and also subscribes the symbol to real data.
        String multiChartNo = getMultiChartNo(listener);
        boolean isMultiMode = multiChartNo.length() != 0;
        String chartNo = m_efchart.getChartNo();
        String multiNo = multiChartNo;
        L.d("%s:%s", chartNo, multiNo);

        // The trailing empty fields mean no continuation key, which requests the first page.
        String command = String.format("efchart_senddata_tran,%s,%s,,", chartNo, symbol.symbolCode);
        if (isMultiMode) {
            command = String.format("efchart_senddata_tran_multi,%s,%s,%s,%s,%s,,", chartNo, multiNo, symbol.symbolCode, symbol.period, symbol.interval);
        }

        // Paging only applies when the mode is not NEW and nextKey is longer than 8 characters.
        // The first 8 characters and the remainder are sent as two fields, e.g. a 14-character key
        // splits 8 + 6.
        if (symbol.insertMode != Symbol.DataInsertMode.NEW && symbol.nextKey.length() > 8) {
            // Chart numbers containing "_wl_" never page further: -1 is returned without a
            // request.
            if (chartNo.contains("_wl_")) {
                return -1;
            }

            Map<String, String> info = getHeaderInfo(listener);
            if (info != null) {
                String next_flag = info.get("next_flag");
                // A next_flag of F marks the symbol END and stops the request. T or an absent flag
                // continues.
                if (next_flag != null && next_flag.equals("F")) {
                    symbol.dataStatus = Symbol.DataStatus.END;
                    return -1;
                }
            }

            command = String.format("efchart_senddata_tran,%s,%s,%s,%s", chartNo, symbol.symbolCode, symbol.nextKey.substring(0, 8), symbol.nextKey.substring(8));
            if (isMultiMode) {
                command = String.format("efchart_senddata_tran_multi,%s,%s,%s,%s,%s,%s,%s", chartNo, multiNo, symbol.symbolCode, symbol.period, symbol.interval, symbol.nextKey.substring(0, 8), symbol.nextKey.substring(8));
            }
        }

        // The control is pushed so the action runs in this control's context. The matching pop
        // must follow the call.
        OSUIControl.addActionControl(m_enfChartCtrl.m_lNativeAddress);
        String requestId = MiraeScreenManager.callControlAction(chartNo, command);
        OSUIControl.delLastActionControl();
        // A null id becomes 0, so the listener is then stored under 0.
        if (requestId == null) {
            L.w("requestId is NULL");
            requestId = "0";
        } else {
            L.d(requestId);
        }

        // A non-numeric id throws NumberFormatException here.
        int reqId = Integer.valueOf(requestId).intValue();
        _histListenerMap.put(reqId, listener);
        _elapsedMap.put(reqId, System.nanoTime());

        // Every history request also subscribes to REALSISE, whatever trCode was asked for. A
        // repeat subscribe only re-adds the listener to its set.
        String realTrCode = getRealTr(trCode);
        requestRealData(listener, realTrCode, symbol, true);

        return reqId;
    }

    /**
     * Request Real data registration
     * @param listener chart data listener instance
     * @param trCode real tr code
     * @param symbol symbol instance to request
     * @param onoff true to subscribe, false to unsubscribe
     * @return 1 on success, -1 on failure
     */
    public int requestRealData(ChartDataComm.DataListener listener, String trCode, Symbol symbol, boolean onoff) {
        // Adds or removes a real listener. The server subscription is made only for the first
        // listener of a key and cancelled only when the last one leaves.
        L.d("real sub: listener=[%s] tr=%s code=%s(%s) onoff=%s", listener.toString(), trCode, symbol.symbolCode, symbol.symbolCode, onoff ? "T":"F");

        String code = symbol.symbolCode;
        // An empty symbol code returns -1 without touching any map.
        if (code.length() == 0) {
            return -1;
        }

        String reqCode = METRInfo.getRealReqCode(METRInfo.METR.getRealTR(symbol), symbol);
        String realKey = makeSymbolKey(trCode, code);
        HashSet<ChartDataComm.DataListener> srlist;

        if (onoff) {
            // An existing key only gains the listener. The HashSet keeps one entry per listener.
            if (_realListenerMap.containsKey(realKey)) {
                srlist = _realListenerMap.get(realKey);
            } else {
                String command = String.format("efchart_real_subscribe_callback,%s,%s", code, reqCode);
                MiraeScreenManager.callAction(command);
                L.d("real subscribe register:%s reqCode=%s", code, reqCode);
                // Keyed by symbol code only, not trCode. The value "1" marks that a subscribe was
                // sent for the code.
                _realReqIdMap.put(code, "1");
                srlist = new HashSet();
                _realListenerMap.put(realKey, srlist);
            }
            srlist.add(listener);

            L.d("real listener added [%s]", realKey);
        } else {
            // Removing from an unknown key returns -1 and logs the keys that are registered.
            if (!_realListenerMap.containsKey(realKey)) {
                String list = TextUtils.join(",", _realListenerMap.keySet().toArray());

                L.w("realDel failed for [%s] is not registered in [%s]", realKey, list);
                return -1;
            }

            srlist = _realListenerMap.get(realKey);
            srlist.remove(listener);
            // The cancel is sent only once no listeners remain for the key, and only if a
            // subscribe was recorded for the code.
            if (srlist.isEmpty()) {
                if ((String)_realReqIdMap.get(code) != null) {
                    String command = String.format("efchart_real_cancel_callback,%s,%s", code, reqCode);
                    MiraeScreenManager.callAction(command);
                }
                L.d("real subscribe cancel:%s(%s)", code, reqCode);
                _realListenerMap.remove(realKey);
            }
        }

        return 1;
    }

    String listenersToString(HashSet<ChartDataComm.DataListener> list) {
        String result = "";

        Object[] objs = list.toArray();
        String[] strs = new String[objs.length];

        for (int i = 0; i < objs.length; i++) {
            strs[i] = objs[i].toString();
        }
        result = TextUtils.join(",", strs);
        return result;
    }

    /**
     * Clicks are forwarded only for "M" charts, inside this control's action context.
     */
    public void onClickedChart(Symbol symbol) {
        String type = m_efchart.getType();
        if (type.equals("M")) {
            String chartNo = m_efchart.getChartNo();
            OSUIControl.addActionControl(m_enfChartCtrl.m_lNativeAddress);
            String callActionInfo = String.format("efchart_onclick,%s,%s,%s", symbol.symbolCode, symbol.period, symbol.interval);
            MiraeScreenManager.callControlAction(chartNo, callActionInfo);
            OSUIControl.delLastActionControl();
        }
    }

    public void notifyYJScreen(Symbol symbol) {
        String actionInfo = String.format("efchart_onclick,%s,%s,%s", symbol.symbolCode, symbol.period, symbol.interval);
        L.d(actionInfo);
        MiraeScreenManager.callAction(actionInfo);
    }

    public String convertCustomPriceString(Symbol symbol, double value, String option) {
        return MiraeScreenManager.getWinwayChartViewValue(value, option, 9);
    }

    public double convertPriceStringToDouble(Symbol symbol, String priceText) {
        return MiraeScreenManager.getWinwayChartServerValue(priceText, symbol.radixValue, 9);
    }

    /**
     * Set data variable.
     * @param varName variable name
     * @param data data value to set
     */
    public void setVarData(String varName, String data) {
        // Without a control, setters do nothing and getters return "" or 0.
        if (m_enfChartCtrl == null) {
            return;
        }

        m_enfChartCtrl.nativeSetVarData(varName, data);
    }

    /**
     * Get data variable with varName.
     * @param varName variable name
     * @return requested data variable value
     */
    public String getVarData(String varName) {
        if (m_enfChartCtrl == null) {
            return "";
        }

        return m_enfChartCtrl.nativeGetVarData(varName);
    }

    /**
     * Get array variable data.
     * @param varName variable name
     * @param index index
     * @param subIndex sub index
     * @return variable value
     */
    public String getArrayVarData(String varName, int index, int subIndex) {
        if (m_enfChartCtrl == null) {
            return "";
        }
        return m_enfChartCtrl.nativeGetArrayVarData(varName, index, subIndex);
    }

    /**
     * Get element count of an array variable.
     * @param varName variable name
     * @return element count
     */
    public int getArrayVarCount(String varName) {
        if (m_enfChartCtrl == null) {
            return 0;
        }

        return m_enfChartCtrl.nativeGetArrayVarCount(varName);
    }

    /**
     * Send a tr request.
     * @param trCode tr code for query
     * @param code symbol code
     * @param onoff flag
     * @return request id
     */
    public int sendDataTran(String trCode, String code, boolean onoff) {
        if (m_enfChartCtrl == null) {
            return 0;
        }

        return m_enfChartCtrl.nativeSendDataTran(trCode, code, onoff);
    }

    /**
     * Send real data request.
     * @param trCode real tr code
     * @param code symbol code
     * @param onoff flag
     * @return result of the native control
     */
    public int sendDataReal(String trCode, String code, boolean onoff) {
        if (m_enfChartCtrl == null) {
            return 0;
        }

        return m_enfChartCtrl.nativeSendDataReal(trCode, code, onoff);
    }

    /**
     * Always "REALSISE", whatever trCode is passed.
     */
    private String getRealTr(String trCode) {
        return "REALSISE";
    }
}
