package com.fenlelin.smtchartlib;
import java.util.Vector;

/**
 * This class forwards chart queries and edits to _chartControl. Nearly every method dereferences
 * _chartControl, so it must be set before any call.
 */
public class SMTChartCore {

    SMTChartFrm _chartControl           = null;

    SMTChartBaseView _chartViewProtocol = null;

    boolean _bCursorDataBoxMode         = false;

    boolean _bEnableUserAction;

    /**
     * This flag is reported by IsDataBoxShown.
     */
    boolean _bDataCursorDrawing         = false;

    /**
     * An unknown index returns Integer.MIN_VALUE rather than a valid option value.
     */
    public int GetChartOptionINT(int aTypeIndex) {

        switch (aTypeIndex) {

            case 0: return _chartControl._nMultiChartLinkType;

            case 1: return _chartControl._nTimeFormatType;

            case 2: return _chartControl._nLegendCharCount;
        }

        return Integer.MIN_VALUE;
    }

    public Vector<String> GetChartTemplateList() {

        return UDBInterfaceImpl.GetChartTemplateListImpl();
    }

    public int GetColor(int aColorTypeIndex) {

        int nColor = 0;

        switch (aColorTypeIndex) {

            case 0: nColor = _chartControl._bkColor; break;

            case 1: nColor = _chartControl._foreColor; break;
            
            case 10: nColor = _chartControl._axisBkColor; break;
            case 11: nColor = _chartControl._axisLineColor; break;
            case 12: nColor = _chartControl._axisFontColor; break;

            default:
                return 0;
        }

        // The high byte is cleared, so only the 24-bit RGB value is returned. Indexes 2 to 9 and
        // any other unlisted index return 0, which looks the same as black.
        return nColor & 0x00FFFFFF;
    }

    public double GetContentWidth() {

        double dDefRight = (double)_chartControl._frameRect.width();

        // This counts the bars beyond one scroll page and never goes below zero. Example: 150
        // bars, page size 100, bar width 4 and frame width 800 give 50 bars, 200 px of content and
        // a result of max(803, 1000) = 1000.
        int nDataCount = (int)Math.max(0, GetXAxisDataCount()-_chartControl.GetScrollPageSize());

        double dContents = (double)((double)nDataCount * GetOneBarSize());

        // When every bar fits in one page, the result is the frame width plus 3.
        dDefRight = Math.max(dDefRight + 3, dContents + dDefRight);

        return dDefRight;
    }

    public int GetCrntScrollEndPos() {

        int nScrollPageSize = GetScrollPageSize();

        // This is the inclusive index of the last bar on screen. For example, position 20 with a
        // page of 50 gives 69.
        return _chartControl._scrolledPos + (nScrollPageSize - 1);
    }

    public int GetCrntScrollPos() {

        return _chartControl._scrolledPos;
    }

    public boolean GetCursorDataBoxMode() {

        return _bCursorDataBoxMode;
    }

    public boolean GetEnableScroll() {

        return _chartControl._bEnableScroll;
    }

    public boolean GetEnableUserAction() {

        return _bEnableUserAction;
    }

    public Vector<String> GetIndiNamesInChart() {

        return _chartControl.GetIndiNamesInChart();
    }

    public Vector<String> GetIndiNamesOfNonPrice() {

        return _chartControl.GetIndiNamesOfNonPrice();
    }

    public Vector<String> GetIndiNamesOfPrice() {

        return _chartControl.GetIndiNamesOfPrice();
    }

    public int GetIndicatorEtcColor(int aIndicatorIndex, int aLineIndex) {

        TechIndicator techIndicator = _chartControl.GetIndicator(aIndicatorIndex);

        if (techIndicator == null) {

            return -1;
        }

        if (aLineIndex < 0 || aLineIndex >= techIndicator._arrLineInfos.size()) {

            return -1;
        }

        IndiLineInfo lineInfo = techIndicator.GetLineInfo(aLineIndex);

        // The masked color is never negative, so -1 means a missing indicator or an out-of-range
        // line. The name-based overload uses Integer.MIN_VALUE for this instead.
        return (int)(0x00FFFFFF & lineInfo._ucEtcColor);
    }

    public int GetIndicatorEtcColor(String aIndicatorName, int aIndicatorId, int aLineIndex) {

        IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(aIndicatorName, aIndicatorId, aLineIndex, 0);

        if (lineInfo != null) {

            return (int)(0x00FFFFFF & lineInfo._ucEtcColor);
        }

        return Integer.MIN_VALUE;
    }

    public int GetIndicatorLineColor(int aIndicatorIndex, int aLineIndex) {

        TechIndicator techIndicator = _chartControl.GetIndicator(aIndicatorIndex);

        if (techIndicator == null) {

            return -1;
        }

        if (aLineIndex < 0 || aLineIndex >= techIndicator._arrLineInfos.size()) {

            return -1;
        }

        IndiLineInfo lineInfo = techIndicator.GetLineInfo(aLineIndex);

        return (int)(0x00FFFFFF & lineInfo._ucLineColor);
    }

    public int GetIndicatorLineColor(String aIndicatorName, int aIndicatorId, int aLineIndex) {

        IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(aIndicatorName, aIndicatorId, aLineIndex, 0);

        if (lineInfo != null) {

            return (int)(0x00FFFFFF & lineInfo._ucLineColor);
        }

        return Integer.MIN_VALUE;
    }

    public String GetIndicatorLineName(int aIndicatorIndex, int aLineIndex) {

        TechIndicator techIndicator = _chartControl.GetIndicator(aIndicatorIndex);

        if (techIndicator == null) {

            // An empty string marks a missing indicator or an out-of-range line.
            return "";
        }

        if (aLineIndex < 0 || aLineIndex >= techIndicator._arrLineInfos.size()) {

            return "";
        }

        IndiLineInfo lineInfo = techIndicator.GetLineInfo(aLineIndex);

        return lineInfo._strLineId.toString();
    }

    public boolean GetIndicatorLineShow(int aIndicatorIndex, int aLineIndex) {

        TechIndicator techIndicator = _chartControl.GetIndicator(aIndicatorIndex);

        if (techIndicator == null) {

            return false; 
        }

        if (aLineIndex < 0 || aLineIndex >= techIndicator._arrLineInfos.size()) {

            return false;
        }

        IndiLineInfo lineInfo = techIndicator.GetLineInfo(aLineIndex);

        return lineInfo._bShowLine;
    }

    public int GetIndicatorLineWidth(int aIndicatorIndex, int aLineIndex) {

        TechIndicator techIndicator = _chartControl.GetIndicator(aIndicatorIndex);

        if (techIndicator == null) {

            return -1;
        }

        if (aLineIndex < 0 || aLineIndex >= techIndicator._arrLineInfos.size()) {

            return -1;
        }

        IndiLineInfo lineInfo = techIndicator.GetLineInfo(aLineIndex);

        return lineInfo._nLineWidth;
    }

    public boolean GetIsFullYMDOfDaySeparator() {

        return _chartControl._bFullYMDOfDaySerator;
    }

    public int GetLinkKey() {

        return _chartControl._nLinkKey;
    }

    int GetOHLCBaseLineColor(int anIndex) {

        return GetOHLCBaseLineColorSymbolKey(anIndex, 0);
    }

    int GetOHLCBaseLineColorSymbolKey(int anIndex, int anSymbolKey) {

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData == null) {

            // This default is used when the symbol has no price data.
            return 0x00FF0000;
        }

        // anIndex is not range-checked, so it must lie within the base-line lists. The stored
        // color is returned without the 24-bit mask that other color getters apply.
        return priceData._OHLCBaseLines._anLineColor.get(anIndex);
    }

    boolean GetOHLCBaseLineShow(int anIndex) {

        return GetOHLCBaseLineShowSymbolKey(anIndex, 0);
    }

    boolean GetOHLCBaseLineShowSymbolKey(int anIndex, int anSymbolKey) {

        boolean bShow = false;

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData != null) {

            bShow = priceData._OHLCBaseLines._abIsShow.get(anIndex) == 1 ? true : false;
        }

        return bShow;
    }

    boolean GetOHLCBaseLineUserPercent(int anIndex) {

        return GetOHLCBaseLineUserPercentSymbolKey(anIndex, 0);
    }

    boolean GetOHLCBaseLineUserPercentSymbolKey(int anIndex, int anSymbolKey) {

        boolean bIsPercent = false;

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData != null) {

            bIsPercent = priceData._OHLCBaseLines._abIsPercent.get(anIndex) == 1 ? true : false;
        }

        return bIsPercent;
    }

    int GetOHLCBaseLineUserSrcData(int anIndex) {

        return GetOHLCBaseLineUserSrcDataSymbolKey(anIndex, 0);
    }

    int GetOHLCBaseLineUserSrcDataSymbolKey(int anIndex, int anSymbolKey) {

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData == null) {

            // default source line type
            return 13;
        }

        return priceData._OHLCBaseLines._anSrcLineType.get(anIndex);
    }

    double GetOHLCBaseLineUserValue(int anIndex) {

        return GetOHLCBaseLineUserValueSymbolKey(anIndex, 0);
    }

    double GetOHLCBaseLineUserValueSymbolKey(int anIndex, int anSymbolKey) {

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData == null) {

            // The no-data marker is the smallest positive double, not a negative value.
            return Double.MIN_VALUE;
        }

        return priceData._OHLCBaseLines._adUserValue.get(anIndex);
    }

    int GetOHLCBaseLineWidth(int anIndex) {

        return GetOHLCBaseLineWidthSymbolKey(anIndex, 0);
    }

    int GetOHLCBaseLineWidthSymbolKey(int anIndex, int anSymbolKey) {

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData == null) {

            return 1;
        }

        return priceData._OHLCBaseLines._anLineWidth.get(anIndex);
    }

    public double GetOneBarSize() {

        return _chartControl.GetOneBarWidth();
    }

    public int GetOptionFlag() {

        return _chartControl._nChartOptionFalg;
    }

    public int GetPeriodSeparatorColor() {

        return (int)(0x00FFFFFF & _chartControl._periodSepelatorColor);
    }

    int GetPlotAreaWidth() {

        return _chartControl.GetPlotAreaWidth();
    }

    public String GetRateChartBaseTime() {

        return _chartControl._nstrRateBaseTime.toString();
    }

    public int GetRateChartBaseTyp() {

        return _chartControl._nBaseChartBaseType;
    }

    public boolean GetRateChartMode() {

        return _chartControl._bRateChartMode;
    }

    int GetScrollPageSize() {

        return _chartControl.GetScrollPageSize();
    }

    public boolean GetShowAllDataMode() {

        return _chartControl._bSHowAllDataMode;
    }

    public Vector<String> GetStopLineKeyList() {

        // Keys come out in the order of the trend tool list. An empty list gives an empty result.
        Vector<String> vStopKeys = new Vector<String>();

        for (int i=0; i< _chartControl._arrTrendToolList.size(); i++) {

            ToolTrend  trendTool  = (ToolTrend)_chartControl._arrTrendToolList.get(i);

            // 200: stop line tool
            if (trendTool._trendToolType == 200) {

                vStopKeys.add((String)trendTool._strStopLineKey.toString());
            }
        }

        return vStopKeys;
    }

    public int GetSymbolDataKey(String aSymbolCode) {

        return _chartControl.GetSymbolDataKey(aSymbolCode);
    }

    public int GetSymbolDataSize() {

        return GetSymbolDataSizeBySymbolKey(0);
    }

    public int GetSymbolDataSizeBySymbolKey(int aSymbolKey) {

        int nRet = 0;

        EFPriceData priceData = _chartControl.GetPriceData(aSymbolKey);

        // Missing price data reports 0, the same as an empty series.
        if (priceData != null) {

            nRet = priceData.GetDataSize();
        }

        return nRet;
    }

    int GetSymbolPeriod(int aSymbolKey) {

        // The key must name existing price data; unlike the other symbol getters, this one has no
        // null check.
        return _chartControl.GetPriceData(aSymbolKey).nPeriodType;
    }

    public EFPriceData GetSymbolPriceData(int aSymbolKey) {

        return _chartControl.GetPriceData(aSymbolKey);
    }

    public int GetTrendToolLineColor(int aLineIndex) {

        ToolTrend toolTrend = _chartControl.GetTrendTool(aLineIndex);

        if (toolTrend == null) {

            return -1;
        }

        return 0x00FFFFFF & toolTrend._ucLineColor;
    }

    public String GetTrendToolLineStopKey(int aLineIndex) {

        ToolTrend toolTrend = _chartControl.GetTrendTool(aLineIndex);

        if (toolTrend == null) {

            // Null marks a missing tool here, while the numeric trend tool getters use -1.
            return null;
        }

        return toolTrend._strStopLineKey.toString();
    }

    public int GetTrendToolLineStyle(int aLineIndex) {

        ToolTrend toolTrend = _chartControl.GetTrendTool(aLineIndex);

        if (toolTrend == null) {

            return -1;
        }

        return toolTrend._nLineStyle;
    }

    public int GetTrendToolLineType(int aLineIndex) {

        ToolTrend toolTrend = _chartControl.GetTrendTool(aLineIndex);

        if (toolTrend == null) {

            return -1;
        }

        return toolTrend._trendToolType;
    }

    public int GetTrendToolLineWidth(int aLineIndex) {

        ToolTrend toolTrend = _chartControl.GetTrendTool(aLineIndex);

        if (toolTrend == null) {

            return -1;
        }

        return toolTrend._nLineWidth;
    }

    public int GetTrendToolType() {

        return _chartControl._addTrendToolType;
    }

    /**
     * A known index yields true only when its stored flag is exactly 1; any other stored value
     * yields false. An unknown index also returns false.
     */
    public boolean GetUserOptionBOOL(int anIndex) {

        boolean bUserOption = false;

        switch (anIndex) {

            case 0:  if (_chartControl._nApplyAdjustedPrice == 1) { return true; } break;

            case 1:  if (_chartControl._nApplyAdjustedGap == 1) { return true; } break;

            case 2:  if (_chartControl._nShowOHLCBaseLineValue == 1) { return true; } break;

            case 3:  if (_chartControl._nZoomDirectionCenter == 1) { return true; } break;

            case 4:  if (_chartControl._nUseVolumeKey == 1) { return true; } break;

            case 5:  if (_chartControl._nUseDailyBreakLine == 1) { return true; } break;

            case 6:  if (_chartControl._nOnlyPriceChartMinMax == 1) { return true; } break;

            case 7:  if (_chartControl._nSaveUserSettingsByPeriod == 1) { return true; } break;

            case 8:  if (_chartControl._nShowPreview == 1) { return true; } break;

            case 9:  if (_chartControl._nShowFormulaHelp == 1) { return true; } break;

            case 10: if (_chartControl._nEnableTouchObject == 1) { return true; } break;

            case 11: if (_chartControl._nAutoSyncChartSettings == 1) { return true; }  break;

            case 12: if (_chartControl._nUseXAxisGrid == 1) { return true; } break;

            case 13: if (_chartControl._nUseYAxisGrid == 1) { return true; } break;

            case 14: if (_chartControl._nDataboxEachIndicator == 1) { return true; }  break;

            case 15: if (_chartControl._nShowOHLCUpDownValue == 1) { return true; } break;

            case 16: if (_chartControl._nShowOHLCUpDownRate == 1) { return true; } break;

            case 17: if (_chartControl._nApplyAdjustedPriceLabel == 1) { return true; } break;

            case 18: if (_chartControl._nTrendToolDateTime == 1) { return true; } break;

            case 19: if (_chartControl._nOhlcYScaleReverse == 1) { return true; } break;

            case 20: if (_chartControl._nOhlcYScaleLog == 1) { return true; } break;

            case 21: if (_chartControl._nTrendToolValueLabel == 1) { return true; } break;


            default:
                return false;
        }

        return bUserOption;
    }

    /**
     * Font sizes are truncated to int. An unknown index returns Integer.MIN_VALUE.
     */
    public int GetUserOptionINT(int anIndex) {

        switch (anIndex) {

            case 0: return _chartControl._nDefLineWidth; 

            case 1: return (int)_chartControl._etcFontSpec._fFontSize;

            case 2: return (int)_chartControl._dataCursorFontSpec._fFontSize;

            case 3: return _chartControl._nRightInnerMarginCharCount;

            default:
                return Integer.MIN_VALUE;
        }
    }

    public String GetViewName() {

        return _chartControl._viewName.toString();
    }

    public int GetXAxisDataCount() {

        return _chartControl._xManager.GetXCount();
    }

    public void InsertLiteChartDataBuffer(int anIndexPos, int anInsertCount) {

        // 버퍼생성
        Vector<Double> arrDatas = new Vector<Double>();

        Vector<Integer> arrTimes = new Vector<Integer>();

        Vector<String> arrStrings = new Vector<String>();

        arrDatas.setSize(anInsertCount);

        arrTimes.setSize(anInsertCount);

        arrStrings.setSize(anInsertCount);

        // The choice between appending and inserting is based only on anHMSList. This assumes
        // every axis list has the same length. A negative anIndexPos or anInsertCount throws.
        if (anIndexPos >= _chartControl._xManager.anHMSList.size()) {

            // 추가
            for (int i=0; i< _chartControl._vTechIndicators.size(); i++) {

                TechIndicator techIndicator = (TechIndicator)_chartControl._vTechIndicators.get(i);

                Vector<Double> arrLine = techIndicator.GetLineData(0);

                arrLine.addAll(arrDatas);
            }

            _chartControl._xManager.anYMDList.addAll(arrTimes);

            _chartControl._xManager.anHMSList.addAll(arrTimes);

            _chartControl._xManager.anHMSOverList.addAll(arrTimes);

            _chartControl._xManager._maStringXAxisList.addAll(arrStrings);

            _chartControl._xManager.anXAxisColorList.addAll(arrTimes);
        }
        else {

            // 삽입
            for (int i=0; i< _chartControl._vTechIndicators.size(); i++) {

                TechIndicator techIndicator = (TechIndicator)_chartControl._vTechIndicators.get(i);

                Vector<Double> arrLine = techIndicator.GetLineData(0);

                arrLine.addAll(anIndexPos, arrDatas);
            }

            _chartControl._xManager.anYMDList.addAll(anIndexPos, arrTimes);

            _chartControl._xManager.anHMSList.addAll(anIndexPos, arrTimes);

            _chartControl._xManager.anHMSOverList.addAll(anIndexPos, arrTimes);

            _chartControl._xManager._maStringXAxisList.addAll(anIndexPos, arrStrings);

            _chartControl._xManager.anXAxisColorList.addAll(anIndexPos, arrTimes);
        }
    }

    public void InsertSymbolDataBuffer(int anIndexPos, int anInsertCount) {

        InsertSymbolDataBuffer(anIndexPos, anInsertCount, 0);
    }

    /**
     * aSymbolKey must name existing price data, because priceData is dereferenced without a null
     * check. All OHLC, volume, open-interest and time lists are padded together so they keep equal
     * lengths.
     */
    public void InsertSymbolDataBuffer(int anIndexPos, int anInsertCount, int aSymbolKey) {

       // 버퍼생성
        EFPriceData priceData = _chartControl.GetPriceData(aSymbolKey);

        Vector arrDatas = new Vector();

        Vector arrTimes = new Vector();

        arrDatas.setSize(anInsertCount);

        arrTimes.setSize(anInsertCount);

        if (anIndexPos >= priceData.GetDataSize()) {

            // 추가
            priceData.afOpen.addAll(arrDatas);

            priceData.afHigh.addAll(arrDatas);

            priceData.afLow.addAll(arrDatas);

            priceData.afClose.addAll(arrDatas);

            priceData.afVol.addAll(arrDatas);

            priceData.afOpenInter.addAll(arrDatas);

            priceData.anYMDList.addAll(arrTimes);

            priceData.anHMSList.addAll(arrTimes);

            priceData.anHMSOverList.addAll(arrTimes);
        }
        else {

            // 삽입
            priceData.afOpen.addAll(anIndexPos, arrDatas);

            priceData.afHigh.addAll(anIndexPos, arrDatas);

            priceData.afLow.addAll(anIndexPos, arrDatas);

            priceData.afClose.addAll(anIndexPos, arrDatas);

            priceData.afVol.addAll(anIndexPos, arrDatas);

            priceData.afOpenInter.addAll(anIndexPos, arrDatas);

            priceData.anYMDList.addAll(anIndexPos, arrTimes);

            priceData.anHMSList.addAll(anIndexPos, arrTimes);

            priceData.anHMSOverList.addAll(anIndexPos, arrTimes);
        }

        for (int i=0; i<priceData._maExtDatas.size(); i++ )
        {
            Vector<Float> ExtData = priceData._maExtDatas.get(i);

            // Extra data lists are always inserted at anIndexPos, with no append branch.
            // anIndexPos must not exceed each list's current size.
            ExtData.addAll(anIndexPos,arrDatas);
        }
        
        for (int i=_chartControl._arrPanelChild.size()-1; i>=0; i--) {

            FrmIndicator indicatorPanel = (FrmIndicator)_chartControl._arrPanelChild.get(i);

            for (int j=indicatorPanel._anIndicatorIDList.size()-1; j>=0; j--) {

            	TechIndicator techIndicator = indicatorPanel.GetIndicatorWithIdx(j);

                // calculation type 1: price based indicator
                if (techIndicator.m_nPriceId == aSymbolKey && techIndicator._nCalcuType == 1) {

                    for (int k=0; k<techIndicator._arrLineDatas.size(); k++) {

                        Vector<Double> arrLine = techIndicator.GetLineData(k);

                        // The price arrays were already grown by anInsertCount above, so this
                        // compares against the enlarged size. For example, with 100 bars and an
                        // insert of 5 at position 100, the size is now 105 and the line is padded
                        // through addAll(100, ...), which still lands at the end when the line
                        // held 100 entries.
                        if (anIndexPos >= priceData.GetDataSize()) {

                            arrLine.addAll(arrDatas);
                        }
                        else {

                            arrLine.addAll(anIndexPos, arrDatas);
                        }

                        // The inserted slots start as null from setSize; they are overwritten with
                        // Double.MIN_VALUE, which is the smallest positive double (about
                        // 4.9e-324), not a negative number. Code reading these lines must test for
                        // that exact value.
                        for (int l=anIndexPos; l<anIndexPos+anInsertCount; l++) {

                            double dVal = Double.MIN_VALUE;

                            arrLine.set(l, dVal);
                        }

                    }
                }
            }
        }
    }

    void InvalidateDisplay() {

        _chartViewProtocol.invalidate();
    }

    public boolean IsDataBoxShown() {

        return _bDataCursorDrawing;
    }

    public boolean IsLinkSelected() {

        return _chartControl._bLinkSelected;
    }

    public boolean IsNonScrollCondtion() {

        // 0: no trend tool being added
        if (_bCursorDataBoxMode == true || _chartControl._addTrendToolType != 0) {

            return true;
        }

        return false;
    }

    public boolean IsSpecialChartMode() {

        return _chartControl._bIsSpecialChartOnly;
    }

    public boolean IsUseAccumVolumeBar() {

        return IsUseAccumVolumeBarBySymbolKey(0);
    }

    public boolean IsUseAccumVolumeBarBySymbolKey(int aSymbolKey) {

        String strIndicatorName = "OHLC";

        // A symbol without an "OHLC" indicator reports false.
        TechIndicator priceIndicator = _chartControl.GetIndicatorByName(strIndicatorName, aSymbolKey);

        if (priceIndicator != null) {

            if (priceIndicator._bUseAccumVolume == true) {

                return true;
            }
        }

        return false;
    }

    public boolean IsZooming() {

        // mode 2: zoom
        return _chartControl._currentMode == 2;
    }

    public boolean LoadChartTemplate(String aTempName) {
        
        // The template settings key wraps the name in "_CT_" on both sides, so "Daily" becomes
        // "_CT_Daily_CT_". If the copy fails, nothing is loaded and false is returned.
        if(!UDBInterfaceImpl.CopyUserSettings(_chartControl._viewName.toString(), "_CT_" + aTempName + "_CT_"))
        	return false;
        // Loading runs only after the copy, so the loaded settings include the template.
        return LoadUserSettings(); // user setting 내에서 템플릿 정보 로딩
    }

    public void LoadDirectIndicatorData(String aIndicatorName, Vector<Integer> aAnInputID, Vector<Integer> aAnIDList, Vector<Double> aAdIndicatorData) {

        _chartControl.LoadDirectIndicatorData(aIndicatorName, aAnInputID, aAnIDList, aAdIndicatorData);
    }
}
