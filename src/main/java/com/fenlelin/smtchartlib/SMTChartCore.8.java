package com.fenlelin.smtchartlib;
import android.view.View;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMTChartCore {
    SMTChartFrm _chartControl = null;
    public View _viewChart = null;

    public void SetJSonProperty(String strJSON) {
        // Any JSONException or other exception stops processing at that key and is only logged.
        // Settings applied before the failure stay in place.
        try {
            JSONObject jsonData = null;
            jsonData = new JSONObject(strJSON);
            if (jsonData.has("ChartMode")) {
                String strValue = jsonData.getString("ChartMode");
                // Mode names are matched ignoring case. An unrecognised name leaves the current
                // mode unchanged.
                if (strValue.compareToIgnoreCase("Normal") == 0) SetChartMode(0);
                else if (strValue.compareToIgnoreCase("Mini") == 0)	SetChartMode(1);
                else if (strValue.compareToIgnoreCase("CompareRateOverlay") == 0)SetChartMode(2);
                else if (strValue.compareToIgnoreCase("CompareAbsOverlay") == 0) SetChartMode(3);
                else if (strValue.compareToIgnoreCase("CompareRateEach") == 0) SetChartMode(4);
                else if (strValue.compareToIgnoreCase("CompareAbsEach") == 0)SetChartMode(5);
                else if (strValue.compareToIgnoreCase("Lite") == 0)	SetChartMode(6);
            }

            if (jsonData.has("AreaCount")) {
                SetAreaCount(jsonData.getInt("AreaCount"));
            }

            if (jsonData.has("ChartCount")) {
                SetLiteChartCount(jsonData.getInt("ChartCount"));
            }

            // Entries refer to indicators by ChartIndex, so ChartCount has to be applied above
            // first. An entry whose index gives no indicator, or that has no ChartIndex, is
            // skipped and the loop goes on to the next one.
            if (jsonData.has("LiteChart")) {
                JSONArray liteChartArray = jsonData.getJSONArray("LiteChart");
                for (int nLoop = 0; nLoop < liteChartArray.length(); nLoop++) {
                    JSONObject liteChart = liteChartArray.getJSONObject(nLoop);
                    if (liteChart.has("ChartIndex")) {
                        int nChartIndex = liteChart.getInt("ChartIndex");
                        TechIndicator ti = _chartControl.GetIndicator(nChartIndex);
                        if (ti == null) continue;
                        // Only the first line of each lite indicator is configured.
                        IndiLineInfo plti =  ti.GetLineInfo(0);
                        int nAreaIndex = -1;
                        if (liteChart.has("AreaIndex")) {
                            nAreaIndex = liteChart.getInt("AreaIndex");
                        }
                        // 1 = left axis, 2 = right axis (default)
                        int nscalePosition = 2;
                        if (liteChart.has("YAxisPosition")) {
                            String strScalePosition = liteChart.getString("YAxisPosition");
                            if (strScalePosition.compareToIgnoreCase("Left") == 0) nscalePosition = 1;
                            else if (strScalePosition.compareToIgnoreCase("Right") == 0) nscalePosition = 2;
                        }
                        // nscalePosition is always 1 or 2 at this point, so the chart is placed in
                        // an area only when a non-negative AreaIndex was given.
                        if ( nAreaIndex >= 0 && nscalePosition >= 0) {
                            AddLiteChartToArea(nAreaIndex, nChartIndex, nscalePosition);
                        }
                        if (liteChart.has("ChartType")) {
                            String strChartType = liteChart.getString("ChartType");
                            if (strChartType.compareToIgnoreCase("Line") == 0) { plti._nLineType = 3; }
                            else if (strChartType.compareToIgnoreCase("LineArea") == 0) { plti._nLineType = 51; }
                            else if (strChartType.compareToIgnoreCase("VertBar") == 0) { plti._nLineType = 52; }
                            else if (strChartType.compareToIgnoreCase("HorzBar") == 0) { plti._nLineType = 53; }
                            else if (strChartType.compareToIgnoreCase("Bubble") == 0) { plti._nLineType = 54; }
                            else if (strChartType.compareToIgnoreCase("Pie") == 0) { plti._nLineType = 55; SetLiteChartWidth(nChartIndex, 100); }
                            else if (strChartType.compareToIgnoreCase("Donut") == 0) { plti._nLineType = 56; SetLiteChartWidth(nChartIndex, 100); }
                            else if (strChartType.compareToIgnoreCase("Scatter") == 0) { plti._nLineType = 58; }
                            else if (strChartType.compareToIgnoreCase("TreeMap") == 0) { plti._nLineType = 70; }
                            else if (strChartType.compareToIgnoreCase("TreeMapSameRect") == 0) { plti._nLineType = 71; }
                        }
                        // This runs even without a ChartType key. It then uses the line type
                        // already on the indicator, and the indicator id when ChartName is absent.
                        SetLiteChartType(nChartIndex, liteChart.has("ChartName") ? liteChart.getString("ChartName") : ti.m_strIndiId.toString(), plti._nLineType);
                        // colors are forced to be opaque
                        if (liteChart.has("Color")) { plti._ucLineColor = 0xFF000000 |liteChart.getInt("Color"); }
                        if (liteChart.has("EtcColor")) { plti._ucEtcColor = 0xFF000000 | liteChart.getInt("EtcColor"); }
                        // Width is applied after ChartType, so an explicit Width overrides the
                        // width of 100 that Pie and Donut set.
                        if (liteChart.has("Width")) {  SetLiteChartWidth(nChartIndex, liteChart.getInt("Width")); }
                        if (liteChart.has("PointCount")) { SetLiteChartPointCount(nChartIndex, liteChart.getInt("PointCount")); }
                        if (liteChart.has("FixMinValue")) { SetLiteChartFixMinValue(nChartIndex, liteChart.getDouble("FixMinValue")); }
                        // Only "true", in any case, turns labels on. Any other text turns them
                        // off.
                        if (liteChart.has("ShowLabel")) { plti._bShowValue = (liteChart.getString("ShowLabel").compareToIgnoreCase( "true") == 0); }

                        // ShowLabel reaches SetLiteChartShowLabel only through this call. Without
                        // ValueUnit it is only stored on the line info, so ShowLabel has to be
                        // read before this block.
                        if (liteChart.has("ValueUnit")) {
                            String strValueUnit = liteChart.getString("ValueUnit" );
                            SetLiteChartShowLabel(nChartIndex, plti._bShowValue, strValueUnit);
                        }
                    }
                }
            }
            // Optional keys are matched case-insensitively against the names the object actually
            // contains. On Android an empty object makes names() return null, and the resulting
            // exception ends up in the catch below.
            JSONArray names = jsonData.names();
            for (int nLoop = 0; nLoop < names.length(); nLoop++) {
                if (names.getString(nLoop).compareToIgnoreCase("EnableScroll") == 0) {
                    if (jsonData.getString("EnableScroll").compareToIgnoreCase("true") == 0) { SetEnableScroll(true);
                    } else {  SetEnableScroll(false);}
                } else if (names.getString(nLoop).compareToIgnoreCase("AllDataShowMode") == 0) {
                    if (jsonData.getString("AllDataShowMode").compareToIgnoreCase("true") == 0) {SetShowAllDataMode(true);
                    } else { SetShowAllDataMode(false); }
                } else if (names.getString(nLoop).compareToIgnoreCase("RightInnerMargin") == 0) {  SetRightInnerMargin(jsonData.getInt("RightInnerMargin"));
                } else if (names.getString(nLoop).compareToIgnoreCase("BottomTopMargin") == 0) {
                    String strNomarginBottomTop = jsonData.getString( "BottomTopMargin");
                    _chartControl._bBottomTopNoMargin = (strNomarginBottomTop.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("LessCountZoom") == 0) {
                    String strLessCountZoom = jsonData.getString("LessCountZoom");
                    _chartControl._bLessCountZoom = (strLessCountZoom.compareToIgnoreCase( "true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("ShowBorder") == 0) {
                    String strShowBorder = jsonData.getString("ShowBorder");
                    _chartControl._bDrawBorder = (strShowBorder.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("ShowSymbolName") == 0) {
                    String strShowSymbolName = jsonData.getString("ShowSymbolName");
                    _chartControl._bDisplaySymbolName = (strShowSymbolName.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("ShowIndicatorInfo") == 0) {
                    String strShowIndicatorInfo = jsonData.getString( "ShowIndicatorInfo");
                    _chartControl._bDisplayIndicatorInfo = (strShowIndicatorInfo.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("ShowLegend") == 0) {
                    String strShowLegend = jsonData.getString("ShowLegend");
                    _chartControl._bShowLegend = (strShowLegend.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("FontSizeAxis") == 0) {
                    SetAxisFontSize(jsonData.getInt("FontSizeAxis"));
                } else if (names.getString(nLoop).compareToIgnoreCase("FontSizeDataBox") == 0) {
                    SetDataBoxFontSize(jsonData.getInt("FontSizeDataBox"));
                } else if (names.getString(nLoop).compareToIgnoreCase("FontSizeEtc") == 0) {
                    SetEtcFontSize(jsonData.getInt("FontSizeEtc"));
                } else if (names.getString(nLoop).compareToIgnoreCase("Title") == 0) {
                    String strTitle = jsonData.getString("Title");
                    // The buffer is cleared before appending, so a new title replaces the old one
                    // instead of being added to it.
                    _chartControl._nstrTitle.setLength(0);
                    _chartControl._nstrTitle.append(strTitle);
                } else if (names.getString(nLoop).compareToIgnoreCase("TitleAlign") == 0) {
                    String strTitleAlign = jsonData.getString("TitleAlign");
                    // An unrecognised alignment leaves the current alignment unchanged.
                    if (strTitleAlign.compareToIgnoreCase("Left") == 0) {   _chartControl._nTitleAlign = 1;
                    } else if (strTitleAlign.compareToIgnoreCase("Center") == 0) {   _chartControl._nTitleAlign = 2;
                    } else if (strTitleAlign.compareToIgnoreCase("Right") == 0) {   _chartControl._nTitleAlign = 3;
                    }
                } else if (names.getString(nLoop).compareToIgnoreCase("Footer") == 0) {
                    String strFooterText = jsonData.getString("Footer");
                    _chartControl._nstrFooterText.setLength(0);
                    _chartControl._nstrFooterText.append(strFooterText);
                } else if (names.getString(nLoop).compareToIgnoreCase("LegendCharCount") == 0) {
                    _chartControl._nLegendCharCount = jsonData.getInt("LegendCharCount");
                } else if (names.getString(nLoop).compareToIgnoreCase("LegendVerAlign") == 0) {
                    String strLegendVerAlign = jsonData.getString("LegendVerAlign");
                    // option table slot 0 holds the legend vertical alignment: 1 = top, 2 = center, 3 = bottom
                    if (strLegendVerAlign.compareToIgnoreCase("top") == 0) {
                        _chartControl._anOptionTable.set(0, 1);
                    }else if (strLegendVerAlign.compareToIgnoreCase("center") == 0) {
                        _chartControl._anOptionTable.set(0, 2);
                    }else if (strLegendVerAlign.compareToIgnoreCase("bottom") == 0) {
                        _chartControl._anOptionTable.set(0, 3);
                    }
                } else if (names.getString(nLoop).compareToIgnoreCase("ColorBack") == 0) {
                    int nColorBack = jsonData.getInt("ColorBack");
                    // The alpha byte is forced to 0xFF, so 0x336699 becomes 0xFF336699, and any
                    // alpha in the input is discarded.
                    _chartControl._bkColor = (0xFF000000 | nColorBack);
                } else if (names.getString(nLoop).compareToIgnoreCase("ColorFore") == 0) {
                    int nColorFore = jsonData.getInt("ColorFore");
                    _chartControl._foreColor = (0xFF000000 | nColorFore);
                } else if (names.getString(nLoop).compareToIgnoreCase("ColorAxisText") == 0) {
                    int nColorAxisText = jsonData.getInt("ColorAxisText");
                    _chartControl._axisFontColor = (0xFF000000 | nColorAxisText);
                } else if (names.getString(nLoop).compareToIgnoreCase("ColorAxisBack") == 0) {
                    int nColorAxisBack = jsonData.getInt("ColorAxisBack");
                    _chartControl._axisBkColor = (0xFF000000 | nColorAxisBack);
                } else if (names.getString(nLoop).compareToIgnoreCase("ColorAxisLine") == 0) {
                    int nColorAxisLine = jsonData.getInt("ColorAxisLine");
                    _chartControl._axisLineColor = (0xFF000000 | nColorAxisLine);
                } else if (names.getString(nLoop).compareToIgnoreCase("ColorSelectedBorder") == 0) {
                    int nColorSelectedBorder = jsonData.getInt("ColorSelectedBorder");
                    _chartControl._selectedBorderColor = (0xFF000000 | nColorSelectedBorder);
                } else if (names.getString(nLoop).compareToIgnoreCase("XAxisShow") == 0) {
                    String strXAxisShow = jsonData.getString("XAxisShow");
                    _chartControl._xAxisUse = (strXAxisShow.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("XAxisLable") == 0) {
                    String strXAxisLable = jsonData.getString("XAxisLable");
                    _chartControl._nstrXAxisLabel.setLength(0);
                    _chartControl._nstrXAxisLabel.append(strXAxisLable);
                } else if (names.getString(nLoop).compareToIgnoreCase("XAxisGrid") == 0) {
                    String strXAxisGrid = jsonData.getString("XAxisGrid");
                    if (strXAxisGrid.compareToIgnoreCase("true") == 0) _chartControl._nUseXAxisGrid = 1;
                    else _chartControl._nUseXAxisGrid = 0;
                } else if (names.getString(nLoop).compareToIgnoreCase("XAxisTickLine") == 0) {
                    String strXAxisTickLine = jsonData.getString("XAxisTickLine");
                    // Only bit 0 of the option flags is toggled; the other bits are kept.
                    if (strXAxisTickLine.compareToIgnoreCase("true") == 0) _chartControl._nChartOptionFalg |= 1;
                    else _chartControl._nChartOptionFalg &= ~1;
                } else if (names.getString(nLoop).compareToIgnoreCase("XAxisFormatType") == 0) {
                    String strXAxisFormatType = jsonData.getString("XAxisFormatType" );
                    // Unlike the other enumerated keys, an unrecognised format resets the type to
                    // 0 instead of keeping the previous value.
                    if (strXAxisFormatType.compareToIgnoreCase("Hour") == 0) _chartControl._nTimeFormatType = 4;
                    else if (strXAxisFormatType.compareToIgnoreCase("3PointSimple") == 0)_chartControl._nTimeFormatType = 3;
                    else _chartControl._nTimeFormatType = 0;
                } else if (names.getString(nLoop).compareToIgnoreCase("YAxisGrid") == 0) {
                    String strYAxisGrid = jsonData.getString("YAxisGrid");
                    if (strYAxisGrid.compareToIgnoreCase("true") == 0) _chartControl._nUseYAxisGrid = 1;
                    else _chartControl._nUseYAxisGrid = 0;
                } else if (names.getString(nLoop).compareToIgnoreCase("DataboxEachIndicator") == 0) {
                    String strDataboxEachIndicator = jsonData.getString("DataboxEachIndicator");
                    if (strDataboxEachIndicator.compareToIgnoreCase("true") == 0) _chartControl._nDataboxEachIndicator = 1;
                    else _chartControl._nDataboxEachIndicator = 0;
                } else if (names.getString(nLoop).compareToIgnoreCase("LeftYAxisShow") == 0) {
                    String strLeftYAxisShow = jsonData.getString("LeftYAxisShow");
                    _chartControl._leftYAxisUse = (strLeftYAxisShow.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("LeftYAxisLable") == 0) {
                    String strLeftYAxisLable = jsonData.getString("LeftYAxisLable");
                    _chartControl._nstrLeftYAxisLabel.setLength(0);
                    _chartControl._nstrLeftYAxisLabel.append(strLeftYAxisLable);
                } else if (names.getString(nLoop).compareToIgnoreCase("LeftYAxisCharCount") == 0) {   SetLeftYAxisCharCount(jsonData.getInt("LeftYAxisCharCount"));
                } else if (names.getString(nLoop).compareToIgnoreCase("RightYAxisShow") == 0) {
                    String strRightYAxisShow = jsonData.getString( "RightYAxisShow");
                    _chartControl._rightYAxisUse = (strRightYAxisShow.compareToIgnoreCase("true") == 0);
                } else if (names.getString(nLoop).compareToIgnoreCase("RightYAxisLable") == 0) {
                    String strRightYAxisLable = jsonData.getString( "RightYAxisLable");
                    _chartControl._nstrRightYAxisLabel.setLength(0);
                    _chartControl._nstrRightYAxisLabel.append(strRightYAxisLable);
                } else if (names.getString(nLoop).compareToIgnoreCase("RightYAxisCharCount") == 0) {
                    SetRightYAxisCharCount(jsonData.getInt("RightYAxisCharCount"));
                }
            }
        } catch (JSONException e) {CZUtil.LogV("차트", "차트 SetJSonProperty :%s", e.getMessage());
        } catch (Exception e) {CZUtil.LogV("차트", "차트 SetJSonProperty :%s", e.toString()); }
    }

    /**
     * The call does nothing when no price data exists for nIndex.
     */
    public void SetLastValueBoxBaseValue(double lastValueBoxBaseValue,int lastValueBoxBaseDate, int nIndex) {
        EFPriceData pd = _chartControl.GetPriceData(nIndex);
        if (pd == null) return;
        pd._dLastValueBoxBaseValue = lastValueBoxBaseValue;
        pd._nTodayYMD = lastValueBoxBaseDate;
    }

    public void SetLastValueBoxColorType(int type) {
        _chartControl._nLastValueBoxType = type;
    }


    /**
     * The panel layout is recomputed before the redraw because the character count changes how
     * much room the left axis takes. Both _chartControl and _viewChart must already be set.
     */
    public void SetLeftYAxisCharCount(int n) {
        _chartControl._leftYAxisChars = n;
        _chartControl.arrangePanel(_chartControl._frameRect);
        _viewChart.invalidate();
    }

    /**
     * 연동 Key
     *
     * @param nLinkKey 연동 Key
     */
    public void SetLinkKey(int nLinkKey) { _chartControl._nLinkKey = nLinkKey; }

    /**
     * 스크롤 연동
     *
     * @param bLinkScroll false=연동 off, true=연동 on
     */
    public void SetLinkScroll(boolean bLinkScroll) { _chartControl._bLinkScroll = bLinkScroll; }

    /**
     * 선택 연동 설정
     *
     * @param bLinkSelected false=연동 off, true=연동 on
     */
    public void SetLinkSelected(boolean bLinkSelected) { _chartControl._bLinkSelected = bLinkSelected; }

    /**
     * Both colors are stored with alpha forced to 0xFF. Nothing happens when no indicator exists
     * at nChartIndex.
     */
    public void SetLiteChartColor(int nChartIndex, int chartColor, int backColor) {
        TechIndicator ti = _chartControl.GetIndicator(nChartIndex);
        if (ti == null) return;
        IndiLineInfo plti =  ti.GetLineInfo(0);
        plti._ucLineColor = 0xFF000000 | chartColor;
        plti._ucEtcColor = 0xFF000000 | backColor;
    }

    /**
     * This appends size new lite indicators without removing existing ones, so calling it twice
     * doubles the count. Zero or a negative size adds nothing.
     */
    public void SetLiteChartCount(int size) {
        for (int nLoop = 0; nLoop < size; nLoop++) _chartControl.NewLiteIndicator();
    }

    /**
     * Vector.set only replaces an existing slot and throws for a position outside 0..size-1.
     * SetLiteChartDataSize must therefore have sized the line beforehand.
     */
    public void SetLiteChartData(int nChartIndex, int position, double value) {
        TechIndicator ti = _chartControl.GetIndicator(nChartIndex);
        if (ti == null) return;
        Vector<Double> vtData = ti.GetLineData(0);
        vtData.set(position, value);
    }

    /**
     * Every line of every indicator is resized to size and each slot is refilled, so earlier
     * values are lost.
     */
    public void SetLiteChartDataSize(int size) {
        for( int nLoop = 0 ; nLoop < _chartControl._vTechIndicators.size() ; nLoop++ ) {

            TechIndicator ti = _chartControl._vTechIndicators.get(nLoop);
            for ( int lineindex = 0; lineindex < ti._arrLineDatas.size(); lineindex++) {
                Vector<Double> vtData = ti.GetLineData( lineindex);
                vtData.setSize(size);
                // Double.MIN_VALUE is the smallest positive double, not the most negative one.
                // Every slot holds that same marker value.
                for ( int index = 0; index < vtData.size(); index++) vtData.set( index, Double.MIN_VALUE);
            }
        }
        // The x-axis lists are only resized, not refilled. Growing from 3 to 5 keeps the first 3
        // entries and appends 2 nulls, and shrinking drops the tail.
        _chartControl._xManager.anYMDList.setSize(size);
        _chartControl._xManager.anHMSList.setSize(size);
        _chartControl._xManager.anHMSOverList.setSize(size);
        _chartControl._xManager._maStringXAxisList.setSize(size);
        _chartControl._xManager.anXAxisColorList.setSize(size);

    }
}
