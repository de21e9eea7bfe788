/*
 * Contract between the chart and its data supplier: the request methods take a DataListener and
 * return an int, and data comes back through the listener's overloads, either as raw bytes with a
 * size (optionally with a status, request ID and response headers) or as record objects. It also
 * declares hooks for chart clicks and for converting prices between strings and doubles in both
 * directions.
 */
package com.fenlelin.efchart;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface ChartDataComm
{
    interface ChartDataObj
    {
        int getRecCount();
        String[] getNextRecord();
        String getNextKey();
        byte[] getRawData();
    }

    interface RealDataObj
    {
        String[] getRecord();
    }

    interface DataListener
    {
        void onRealDataReceived(String symCode, RealDataObj realDataObj);
        void onRealDataReceived(String symCode, byte[] data, int size);
        void onRealDataReceived(String symCode, byte[] data, int size, String info);
        void onChartDataReceived(String symCode, int reqID, String status, byte[] data, int size);
        void onChartDataReceived(String symCode, int reqID, String status, byte[] data, int size, Map<String, String> respHeader);
        void onChartDataReceived(String symCode, int reqID, ChartDataObj chartDataObj);
    }

    int requestChartData(DataListener dataListener, String symCode, Symbol symbol);
    int requestRealData(DataListener dataListener, String symCode, Symbol symbol, boolean subscribe);
    int requestTRData(DataListener dataListener, String trName, byte[] inputRec);

    void onClickedChart(Symbol symbol);
    String convertCustomPriceString(Symbol symbol, double dValue, String strValue);
    double convertPriceStringToDouble(Symbol symbol, String strValue);
    /**
     * Builds a record object from cached bytes plus their JSON metadata; malformed JSON surfaces
     * to the caller as JSONException.
     */
    ChartDataObj onCachedData(String symCode, byte[] buf, JSONObject jobj) throws JSONException;
}
