/*
 * Holds one chart series: what to fetch (code, market, period, interval, date range, count) and
 * how it stands on the chart (core symbolKey, line style, request ids, insert mode, data status).
 * The full constructor fills defaults and turns empty dates into "00000000" and "99999999". The
 * state can be written to JSON with serializeToString and read back with parseSymbol.
 */
package com.fenlelin.efchart;

import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONObject;

public class Symbol {
    private static final String _TAG = "_EFC_Symbol";

    /**
     * Both enums are stored in JSON by ordinal, so reordering their constants changes what stored
     * values mean.
     */
    public enum DataStatus {READY, WAITING, END}
    public enum DataInsertMode {NEW, ADD}

    public String symbolCode;
    public String symbolName;
    public String contCode;
    public String market;          // S:stock W:ELW F:future Q:option I:indices U:foreign O:night-future P:night-option
    public String exid;
    public String period;          // I:day W:week M:month B:minute "":second A:tick
    public String interval;
    public String startDate = "";  // "00000000": for unrestricted
    public String endDate = "";    // "99999999": for unrestricted
    public int count;
    public String deleted;

    // Chart
    public int symbolKey;
    public int lineColor;
    public int lineWidth;
    public String requestId;
    public String compDayReqId;
    public String nextKey;
    public DataInsertMode  insertMode;
    public DataStatus dataStatus;
    public String marketStartTime;
    public int timeDiff;
    public String radixValue = "";

    public Object userData;
    public BaselineInfo baseInfo;

    // etc
    public ArrayList<Pair<String, Integer>> requestParams;
    public boolean dataLoaded;
    public boolean contFutOn;
    public int decimalPoint;
    public int recentRecCount;

    /**
     * Unlike the full constructor, this one leaves contCode, compDayReqId, requestParams, userData
     * and baseInfo null and keeps the dates empty.
     */
    public Symbol() {
        symbolCode = "";
        symbolName = "";
        market = "";
        exid = "";
        period = "";
        interval = "";
        startDate = "";// "00000000": for unrestricted
        endDate = "";    // "99999999": for unrestricted
        count = 1;
        lineWidth = 1;
        lineColor = 0;
        symbolKey = 0;
        requestId = "";
        nextKey = "";
        deleted = "";
        insertMode = DataInsertMode.NEW;
        dataStatus = DataStatus.READY;

        endDate = "";    // "99999999": for unrestricted
        startDate = "";// "00000000": for unrestricted
        marketStartTime = "";
        timeDiff = 0;
        radixValue = "";
        recentRecCount = 0;
    }

    public Symbol(String symbolCode, String symbolName, String market, String exid, String period, String interval, String startDate, String endDate, int count, int lineColor, int lineWidth) {
        // Delegates with an empty radixValue and contCode and contFutOn off.
        this(symbolCode, symbolName, market, exid, period, interval, startDate, endDate, count, lineColor, lineWidth, "", "", false);
    }

    public Symbol(String symbolCode, String symbolName, String market, String exid, String period, String interval, String startDate, String endDate, int count, int lineColor, int lineWidth, String radixValue, String contCode, boolean contFutOn) {
        this.symbolCode = symbolCode;
        this.symbolName = symbolName;
        this.market = market;
        this.exid = exid;
        this.period = period;
        this.interval = interval;
        this.startDate = startDate;    // "00000000": for unrestricted
        this.endDate = endDate;        // "99999999": for unrestricted
        this.count = count;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.deleted = "";

        this.symbolKey = 0;
        requestId = "";
        compDayReqId = "";
        nextKey = "";
        insertMode = DataInsertMode.NEW;
        dataStatus = DataStatus.READY;
        marketStartTime = "";
        timeDiff = 0;
        // Empty dates become the unrestricted bounds: "" as start gives "00000000", "" as end
        // gives "99999999"; a null date throws here.
        if (this.startDate.length() == 0) this.startDate =  "00000000";
        if (this.endDate.length() == 0) this.endDate = "99999999";
        this.requestParams = new ArrayList<>();

        dataLoaded = false;
        this.contCode = contCode;
        this.contFutOn = contFutOn;
        decimalPoint = 0;
        this.radixValue = radixValue;
    }

    /**
     * Returns null for null input, or when any key is missing or mistyped, since the exception is
     * printed and swallowed.
     */
    public static Symbol parseSymbol(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Symbol symbol = new Symbol(obj.getString("symbolCode"), obj.getString("symbolName"), obj.getString("market"), obj.getString("exid"), obj.getString("period"),
                    obj.getString("interval"), obj.getString("startDate"), obj.getString("endDate"), obj.getInt("count"), obj.getInt("lineColor"), obj.getInt("lineWidth"),
                    obj.getString("radixValue"), obj.getString("contCode"), obj.getBoolean("contFutOn")
                    );
            symbol.symbolKey = obj.getInt("symbolKey");
            symbol.requestId = obj.getString("requestId");
            symbol.nextKey = obj.getString("nextKey");
            // An ordinal outside the enum range throws and so also yields null.
            symbol.insertMode = Symbol.DataInsertMode.values()[obj.getInt("insertMode")];
            symbol.dataStatus = Symbol.DataStatus.values()[obj.getInt("dataStatus")];
            symbol.marketStartTime = obj.getString("marketStartTime");
            symbol.timeDiff = obj.getInt("timeDiff");
            return symbol;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the listed fields are written; compDayReqId, dataLoaded and the rest are rebuilt by
     * parseSymbol from constructor defaults.
     */
    public String serializeToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("symbolCode", symbolCode);
            obj.put("symbolName", symbolName);
            obj.put("market", market);
            obj.put("exid", exid);
            obj.put("period", period);
            obj.put("interval", interval);
            obj.put("startDate", startDate);
            obj.put("endDate", endDate);
            // count is written as a string, and parseSymbol's getInt still reads it because
            // org.json converts numeric strings.
            obj.put("count", String.valueOf(count));
            obj.put("lineColor", lineColor);
            obj.put("lineWidth", lineWidth);
            obj.put("symbolKey", symbolKey);
            obj.put("requestId", requestId);
            obj.put("nextKey", nextKey);
            obj.put("insertMode", insertMode.ordinal());
            obj.put("dataStatus", dataStatus.ordinal());
            obj.put("marketStartTime", marketStartTime);
            obj.put("timeDiff", timeDiff);
            obj.put("radixValue", radixValue);
            // A null contCode is written as "" so the field is always present for parseSymbol.
            obj.put("contCode", contCode == null ? "" : contCode);
            obj.put("contFutOn", contFutOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    /**
     * Returns the same JSON text as serializeToString.
     */
    public String toString() { return serializeToString(); }
}
