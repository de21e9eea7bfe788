package com.fenlelin.smtchartlib;
import android.view.View;
import java.util.Vector;

public class SMTChartCore {
    private DataCursorTimer _timerDataCursor = null;
    SMTChartFrm _chartControl = null;
    SMTChartBaseView _chartViewProtocol = null;
    public View _viewChart = null;

    boolean _bClickedBeganYAxis;
    boolean _bDataCursorDrawing;

    public void SetSymbolDataSize(int nDataSize, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);

        // A missing symbol is ignored here, unlike the other setters.
        if ( priceData != null ) priceData.SetDataSize(nDataSize);
    }

    /**
     * Overloads without a symbol index act on symbol 0.
     */
    public void SetSymbolExtData(int nDataIndex, int nPos, double dValue) {
        SetSymbolExtData(nDataIndex, nPos, dValue, 0);
    }
    public void SetSymbolExtData(int nDataIndex, int nPos, double dValue, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        if ( priceData == null ) return;

        // An out-of-range data index is ignored. nPos must already be below the vector's size,
        // since Vector.set does not grow it.
        if ( nDataIndex >= priceData._maExtDatas.size() ) return;

        Vector<Double> extData = priceData._maExtDatas.get(nDataIndex);
        if ( extData == null ) return;

        extData.set(nPos, dValue);
    }

    public void SetSymbolExtDataNames(Vector<String> datas) {
        SetSymbolExtDataNames(datas, 0);
    }
    public void SetSymbolExtDataNames(Vector<String> datas, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        // Names and data are cleared and rebuilt together, one empty vector per name, so index i
        // of both lists refers to the same series.
        priceData._maExtDataNames.clear();
        priceData._maExtDatas.clear();

        for ( int i = 0; i < datas.size(); i++ ) {
            priceData._maExtDataNames.add(datas.get(i));

            Vector<Double> extData = new Vector<Double>();
            priceData._maExtDatas.add(extData);
        }
    }

    public void SetSymbolInfo(String strSymbolCode, String strSymbolName) {
        SetSymbolInfo(strSymbolCode, strSymbolName, 0);
    }
    public void SetSymbolInfo(String strSymbolCode, String strSymbolName, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);

        // When neither name nor code changed, nothing is written. Otherwise both builders are
        // refilled in place.
        if ( (priceData.strSymbolName.toString().compareTo(strSymbolName) == 0)
                && (priceData.strSymbolCode.toString().compareTo(strSymbolCode) == 0)
                ) return;

        priceData.strSymbolName.setLength(0);
        priceData.strSymbolName.append(strSymbolName);
        priceData.strSymbolCode.setLength(0);
        priceData.strSymbolCode.append(strSymbolCode);
    }

    public void SetSymbolMarketStartTime(int nMarketStartTime, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        priceData._nMarketStartTotSec = CZUtil.GetTotallSecond(nMarketStartTime);
    }

    public void SetSymbolPeriod(int nPeriodType, int nPeriodCount) {
        SetSymbolPeriod(nPeriodType, nPeriodCount, 0);
    }
    public void SetSymbolPeriod(int nPeriodType, int nPeriodCount, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);

        // An unchanged period is a no-op.
        if ( (priceData.nPeriodType == nPeriodType) && (priceData.nPeriodCount == nPeriodCount) ) return;

        priceData.nPeriodType = nPeriodType;
        priceData.nPeriodCount = nPeriodCount;
    }

    public void SetSymbolPointCount(int nPointCount) {
        SetSymbolPointCount(nPointCount, 0);
    }
    public void SetSymbolPointCount(int nPointCount, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        priceData._nPointCount = nPointCount;

        // The OHLC indicator's point count is kept equal to the price data's.
        TechIndicator indicator = _chartControl.GetIndicatorByName("OHLC", nSymbolIndex);
        if ( indicator != null ) indicator._nPointCount = nPointCount;
    }


    // 입력 변수 : 툴구분자, 텍스트, 라인색깔, 라인두께, 날짜, 시간
    public boolean SetTimeLine(String timelinekey, String strTxt, int lineColor, int lineWidth, int nYMD, int nHMS) {

        // 미리 정의한 키값으로 TOOL을 식별한다.
        if ( timelinekey == null ) return false;

        boolean bNeedFireEvent = false;

        TechIndicator indicator = _chartControl.GetIndicatorByName("OHLC", 0);
        ToolTrend trendTool = _chartControl.GetTrendToolByStopLineKey(timelinekey);
        if (trendTool == null && indicator != null) {
            // With no tool under this key, a timeline tool is created with key 250 on the OHLC
            // panel of symbol 0, and the key is recorded on it.
            trendTool = _chartControl.CreateToolTrend(indicator._panelIndicator, 250, indicator.m_nIndiKey, -1);
            trendTool._strStopLineKey.setLength(0);
            trendTool._strStopLineKey.append(timelinekey);
        }

        if ( strTxt != null ) {
            trendTool.m_strText.setLength(0);
            trendTool.m_strText.append(strTxt);
        }
        // Only a non-negative lineColor is applied, and the alpha byte is forced to opaque. A
        // color passed with its top bit set is negative as an int and is ignored, so callers pass
        // RGB only.
        if ( lineColor >= 0 ) trendTool._ucLineColor = 0xff000000 | lineColor;
        if ( lineWidth >= 0 ) trendTool._nLineWidth = lineWidth;

        PostInfo postInfo = trendTool._arrPostInfoList.get(0);
        if ( postInfo != null ) {
            _chartControl._xManager.GetValidXCount();
            int nVisbleStartIndex = _chartControl.GetScrollPos();
            // The last visible bar is scroll position plus page size minus one. With position 100
            // and page 50 that is 149. The max on the next line keeps it at 100 when the page size
            // is 0.
            int nVisbleEndIndex = _chartControl.GetScrollPageSize() + nVisbleStartIndex - 1;
            int nVisbleLastIndex = Math.max(nVisbleEndIndex, nVisbleStartIndex);

            // A positive date pins the timeline to the caller's date and time. Otherwise it snaps
            // to the last visible bar, and only while the X axis has data.
            if ( nYMD > 0 ) {
                postInfo._nYMD = nYMD;
                postInfo._nHMS = nHMS;
                bNeedFireEvent = true;
            } else if ( nVisbleLastIndex >= 0 ) {
                if (_chartControl._xManager.GetValidXCount() > 0) {
                    Vector<Integer> anYMDList = _chartControl._xManager.anYMDList;
                    Vector<Integer> anHMSList = _chartControl._xManager.anHMSList;
                    postInfo._nYMD = anYMDList.get(nVisbleLastIndex).intValue();
                    postInfo._nHMS = anHMSList.get(nVisbleLastIndex).intValue();
                    bNeedFireEvent = true;
                }
            }
        }
        // The post's x index is reset before DoCalcu, so it is found again from the date just
        // stored.
        trendTool.ResetPostXIndex();
        trendTool.DoCalcu();
        _viewChart.invalidate();

        // The change event fires only when a date was assigned above.
        if ( bNeedFireEvent ) libTimeLineFireEvent();

        return true;
    }

    public void SetTodayOHLC(double dOpen, double dHigh, double dLow, double dClose) {
        SetTodayOHLC(dOpen, dHigh, dLow, dClose, 0);
    }
    public void SetTodayOHLC(double dOpen, double dHigh, double dLow, double dClose, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        priceData.SetTodayOHLC(dOpen, dHigh, dLow, dClose);
    }

    public void SetTrendToolDefaultColor(int nColor) {
        _chartControl._defaultTrendToolColor = nColor;
        _chartControl._bUseDefaultTrendToolColor = true;
    }
    public void SetTrendToolLineColor(int nToolKey, int nColor) {
        // The shared default color changes even when no tool has this key. SetTrendToolLineWidth
        // does the same for width.
        EFDataManager._staticTrendToolColor = nColor;
        ToolTrend trend = _chartControl.GetTrendTool(nToolKey);
        if ( trend == null ) return;

        // Alpha is forced to opaque before the tool is saved.
        trend._ucLineColor = (0xFF << 24) | nColor;
        _chartControl.SaveTrendTool(trend);
    }
    public void SetTrendToolLineStyle(int nToolKey, int nStyle) {
        ToolTrend trend = _chartControl.GetTrendTool(nToolKey);
        if ( trend == null ) return;

        trend._nLineStyle = nStyle;
        _chartControl.SaveTrendTool(trend);
    }
    public void SetTrendToolLineWidth(int nToolKey, int nWidth) {
        EFDataManager._staticTrendToolWidth = nWidth;
        ToolTrend trend = _chartControl.GetTrendTool(nToolKey);
        if ( trend == null ) return;

        trend._nLineWidth = nWidth;
        _chartControl.SaveTrendTool(trend);
    }
    public void SetTrendToolType(int nToolType) {
        _chartControl.SetTrendToolType(nToolType);
    }

    public void SetUpDownLimit(double dUpLimit, double dDownLimit) {
        SetUpDownLimit(dUpLimit, dDownLimit, 0);
    }
    public void SetUpDownLimit(double dUpLimit, double dDownLimit, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        priceData.SetUpDownLimit(dUpLimit, dDownLimit);
    }

    public void SetUserOptionBOOL(int nType, boolean bUse)
    {
        EFDataManager dmgr = EFDataManager.getInstance();

        switch ( nType ) {
            // Each option is written as 1 or 0 to this chart and to the EFDataManager defaults. An
            // unknown nType changes nothing.
            case 0:		_chartControl._nApplyAdjustedPrice 		= bUse ? 1 : 0; dmgr._nDefApplyAdjustedPrice 		= bUse ? 1 : 0; break; // 액면가수정 사용
            case 1:		_chartControl._nApplyAdjustedGap 			= bUse ? 1 : 0; dmgr._nDefApplyAdjustedGap 			= bUse ? 1 : 0; break;
            case 2:	_chartControl._nShowOHLCBaseLineValue 	        = bUse ? 1 : 0; dmgr._nDefShowOHLCBaseLineValue 	        = bUse ? 1 : 0; break; // 기준가 사용
            case 3:		_chartControl._nZoomDirectionCenter 		    = bUse ? 1 : 0; dmgr._nDefZoomDirectionCenter 	            = bUse ? 1 : 0; break; // 중앙기준 확대 / 축소
            case 4:			_chartControl._nUseVolumeKey				    = bUse ? 1 : 0; dmgr._nDefUseVolumeKey 			        = bUse ? 1 : 0; break;
            case 5:	_chartControl._nUseDailyBreakLine			    = bUse ? 1 : 0; dmgr._nDefUseDailyBreakLine 		        = bUse ? 1 : 0; break;

            case 6:	_chartControl._nOnlyPriceChartMinMax 			= bUse ? 1 : 0; dmgr._nDefOnlyPriceChartMinMax 			= bUse ? 1 : 0; break; // 가격차트에만 최고/최소 분석가격을 나타낸다.
            case 7:	_chartControl._nSaveUserSettingsByPeriod 	= bUse ? 1 : 0; dmgr._nDefSaveUserSettingsByPeriod 	= bUse ? 1 : 0; break; // 주기별로 사용자 세팅
            case 8:				_chartControl._nShowPreview 				= bUse ? 1 : 0; dmgr._nDefShowPreview 				= bUse ? 1 : 0; break; // 차트미리보기 사용여부
            case 9:			_chartControl._nShowFormulaHelp 			    = bUse ? 1 : 0; dmgr._nDefShowFormulaHelp 			            = bUse ? 1 : 0; break; // 지표수식 작성시 도움말 사용여부
            case 10:		_chartControl._nEnableTouchObject 			= bUse ? 1 : 0; dmgr._nDefEnableTouchObject 		        = bUse ? 1 : 0; break; // 터치시 객체 선택을 사용여부
            case 11:	_chartControl._nAutoSyncChartSettings 		= bUse ? 1 : 0; dmgr._nDefAutoSyncChartSettings 	        = bUse ? 1 : 0; break; // 차트셋팅 자동 동기화
            case 12:             _chartControl._nUseXAxisGrid                = bUse ? 1 : 0; dmgr._nDefUseXAxisGrid                     = bUse ? 1 : 0; break; // X축 GRID 사용여부; 사용:1, 사용안함:0
            case 13:             _chartControl._nUseYAxisGrid                = bUse ? 1 : 0; dmgr._nDefUseYAxisGrid                     = bUse ? 1 : 0; break;         // Y축 GRID 사용여부; 사용:1, 사용안함:0
            case 14: _chartControl._nDataboxEachIndicator        = bUse ? 1 : 0; dmgr._nDefDataboxEachIndicator              = bUse ? 1 : 0; break; // 각 지표별 데이터 창 표시; 사용:1, 사용안함:0
            case 15: _chartControl._nShowOHLCUpDownValue         = bUse ? 1 : 0; dmgr._nDefShowOHLCUpDownValue               = bUse ? 1 : 0; break; // 현재가 표시부에 전일대비로 표시 사용여부
            case 16:  _chartControl._nShowOHLCUpDownRate          = bUse ? 1 : 0; dmgr._nDefShowOHLCUpDownRate                = bUse ? 1 : 0; break; // 현재가 표시부에 전일대비로 표시 사용여부
            case 17:	_chartControl._nApplyAdjustedPriceLabel 	= bUse ? 1 : 0; dmgr._nDefApplyAdjustedPriceLabel 	        = bUse ? 1 : 0; break;
            case 18:    _chartControl._nTrendToolDateTime            = bUse ? 1 : 0; dmgr._nDefTrendToolDateTime                = bUse ? 1 : 0; break; // 추세선 날짜시간 노출
            case 19:    _chartControl._nOhlcYScaleReverse            = bUse ? 1 : 0; dmgr._nDefOhlcYScaleReverse                = bUse ? 1 : 0; break; // OHLC Y축 Scale 역순
            case 20:        _chartControl._nOhlcYScaleLog                = bUse ? 1 : 0; dmgr._nDefOhlcYScaleLog                    = bUse ? 1 : 0; break; // OHLC Y축 Scale Log사용
            case 21: _chartControl._nTrendToolValueLabel          = bUse ? 1 : 0; dmgr._nDefTrendToolValueLabel               = bUse ? 1 : 0; break; // 추세선 가격레이블 표시
        }
    }

    public void SetUserOptionINT(int nType, int nValue)
    {
        EFDataManager dmgr = EFDataManager.getInstance();

        switch ( nType ) {
            case 0:		_chartControl._nDefLineWidth 				= nValue; dmgr._nDefDefLineWidth 			= nValue; break; // 기본 선 굵기
            case 1:
                // An unchanged size returns early. A new size also sets the axis font, but only
                // the etc size is stored as the default.
                if ( (float)nValue == _chartControl._etcFontSpec._fFontSize ) return;

                _chartControl._etcFontSpec._fFontSize = nValue;
                dmgr._fDefFontSize = nValue;
                // The size is cut to int before conversion to pixels.
                _chartControl._etcPaint.setTextSize(CZUtil.PixelFromDP((int)_chartControl._etcFontSpec._fFontSize));

                _chartControl._axisFontSpec._fFontSize = nValue;
                _chartControl._axisPaint.setTextSize(CZUtil.PixelFromDP((int)_chartControl._axisFontSpec._fFontSize));
                break;
            case 2:
                if ( (float)nValue == _chartControl._dataCursorFontSpec._fFontSize ) return;

                _chartControl._dataCursorFontSpec._fFontSize = nValue;
                dmgr._fDefDataCursorFontSize = nValue;
                _chartControl._dataCursorPaint.setTextSize(CZUtil.PixelFromDP((int)_chartControl._dataCursorFontSpec._fFontSize));

                break;
            case 3:
                _chartControl._nRightInnerMarginCharCount	= nValue;
                dmgr._nDefRightInnerMarginCharCount = nValue;
                break;
        }
    }

    // ************************************************************
    // Public Interface Functions
    // ************************************************************
    // Just set view name
    public void SetViewName(String strViewName) {
        _chartControl._viewName.setLength(0);
        _chartControl._viewName.append(strViewName);
    }


    /**
     * Moves the timeline tool (key 250). A real xPosition is turned into a bar index and is
     * accepted only when it differs from the stored index and lies in the visible range.
     * Integer.MIN_VALUE instead pulls an off-screen timeline to the nearest visible edge and
     * leaves a visible one alone. Returns true only when the timeline moved.
     */
    boolean libDoChangeTimeLine(int xPosition) {
        // Integer.MIN_VALUE marks "no move" through the rest of the method.
        int nStoredXIndex = Integer.MIN_VALUE;
        ToolTrend trendTool = _chartControl.GetToolTrend(250);
        if ( trendTool != null ) {
            PostInfo postInfo = trendTool._arrPostInfoList.get(0);
            if ( postInfo != null ) {
                int nVisbleStartIndex = _chartControl.GetScrollPos();
                int nVisbleEndIndex = _chartControl.GetScrollPageSize() + nVisbleStartIndex - 1;
                int nNewXIndex = xPosition;

                nStoredXIndex = postInfo._xIndex;
                if (nNewXIndex != Integer.MIN_VALUE) {
                    nNewXIndex = _chartControl.GetXIndex(nNewXIndex);
                    if (nNewXIndex != nStoredXIndex && nNewXIndex >= nVisbleStartIndex && nNewXIndex <= nVisbleEndIndex) {
                        nStoredXIndex = nNewXIndex;
                        // The data cursor snaps to the bar's x; its y is kept.
                        _chartControl._ptClickedDataCursor.set(_chartControl.GetXPoint(nStoredXIndex), _chartControl._ptClickedDataCursor.y);
                    } else nStoredXIndex = Integer.MIN_VALUE;
                } else {
                    // 화면 밖에 있는 타임라인을 화면 안으로 옮긴다.
                    if (postInfo._xIndex >= nVisbleStartIndex) {
                        if (postInfo._xIndex <= nVisbleEndIndex) {
                            nStoredXIndex = Integer.MIN_VALUE;
                        } else nStoredXIndex = nVisbleEndIndex;
                    } else nStoredXIndex = nVisbleStartIndex;
                }

                // The new position is stored as date and time from the X axis lists. The x index
                // is then reset and recalculated, as in SetTimeLine.
                if (nStoredXIndex != Integer.MIN_VALUE) {
                    Vector<Integer> anYMDList = _chartControl._xManager.anYMDList;
                    Vector<Integer> anHMSList = _chartControl._xManager.anHMSList;
                    postInfo._nYMD = anYMDList.get(nStoredXIndex).intValue();
                    postInfo._nHMS = anHMSList.get(nStoredXIndex).intValue();

                    trendTool.ResetPostXIndex();
                    trendTool.DoCalcu();
                    _viewChart.invalidate();

                    return true;
                }
            }
        }
        return false;
    }

    void libForceReSetContentSizeAnsPos() {
        int nWidth = (int) GetContentWidth();
        // Pixel offset is scroll position times bar width: 40 bars at 12.5 px gives 500.
        int nOffset = (int) (GetCrntScrollPos() * GetOneBarSize());

        _chartViewProtocol.ResetDummyMeasure(nWidth, nOffset, true);
    }

    int libSetCrntScrollPos(int scrollPos) {
        _chartControl._scrolledPos = scrollPos;
        ReCalcu4Display();
        _viewChart.invalidate();
        // Returns the stored position read back after ReCalcu4Display, not the argument.
        return _chartControl._scrolledPos;
    }

    // libTimeLineFireEvent in class core
    void libTimeLineFireEvent(){
        ToolTrend trendTool = _chartControl.GetToolTrend(250);
        if ( trendTool != null ) {
            PostInfo postInfo = trendTool._arrPostInfoList.get(0);
            // Listeners are told only when the timeline has a positive date.
            if ( postInfo != null && postInfo._nYMD > 0 ) {
                _chartViewProtocol.coreTimeLineChanged(trendTool._strStopLineKey.toString(), postInfo._nYMD, postInfo._nHMS);
            }
        }

    }

    // Set viewProtocol
    public void SetViewProtocol(SMTChartBaseView chartViewProtocol) {
        _chartViewProtocol = chartViewProtocol;
        // The protocol is also handed to the chart control so both hold the same one.
        _chartControl.SetViewProtocol(chartViewProtocol);
    }

    public void SetYAxisMinimumMarginRate(double rate) {
        _chartControl._dYAxisMinimumMarginRate = rate;
        _viewChart.invalidate();
    }

    // 푸터 텍스트 기입
    public void ShowFooter(String strText, int nUse) {
        _chartControl._nstrFooterText.setLength(0);
        _chartControl._nstrFooterText.append(strText);
    }

    // 좌측 Y축을 보인다.
    public void ShowLeftYAxis(boolean bYes) {
        _chartControl._leftYAxisUse = bYes;
        // The panels are arranged for the new axis before display values are recalculated.
        _chartControl.arrangePanel(_chartControl._frameRect); // Chart will be redrawn according to updated settings

        ReCalcu4Display();
        _viewChart.invalidate();
    }

    // 좌측 Y축 대표항목 레이블
    public void ShowLeftYAxisLabel(String strText, int nUse) {
        _chartControl._nstrLeftYAxisLabel.setLength(0);
        _chartControl._nstrLeftYAxisLabel.append(strText);
    }

    // 우측 Y축을 보인다.
    public void ShowRightYAxis(boolean bYes) {
        _chartControl._rightYAxisUse = bYes;
        _chartControl.arrangePanel(_chartControl._frameRect); // Chart will be redrawn according to updated settings

        ReCalcu4Display();
        _viewChart.invalidate();
    }

    // 우측 Y축 대표항목 레이블
    public void ShowRightYAxisLabel(String strText, int nUse) {
        _chartControl._nstrRightYAxisLabel.setLength(0);
        _chartControl._nstrRightYAxisLabel.append(strText);
    }

    // 차트 제목을 설정함.
    public void ShowTitle(String strText, int nAlign) {
        _chartControl._nstrTitle.setLength(0);
        _chartControl._nstrTitle.append(strText);	// 대항목 제목

        // An align of 0 is replaced with 2.
        if (nAlign == 0) nAlign = 2; 		// 디폴트
        _chartControl._nTitleAlign = nAlign;
    }

    // X축을 보인다.
    public void ShowXAxis(boolean bYes) {
        _chartControl._xAxisUse = bYes;
        _chartControl.arrangePanel(_chartControl._frameRect); // Chart will be redrawn according to updated settings

        ReCalcu4Display();
        _viewChart.invalidate();
    }

    // X축 대표항목 레이블
    public void ShowXAxisLabel(String strText, int nUse) {
        _chartControl._nstrXAxisLabel.setLength(0);
        _chartControl._nstrXAxisLabel.append(strText);
    }

    // 데이터커서 시작
    public void StartDataCursor() {
        // The timer is cancelled first, and the zoom setup is hidden before the cursor starts
        // drawing.
        _timerDataCursor.CancelTimer();
        _chartControl.ShowZoomInOutSetup(false);
        _bDataCursorDrawing = true;
        // The moved point starts at the clicked point.
        _chartControl._ptMovded1.set(_chartControl._ptClicked1.x, _chartControl._ptClicked1.y);

        // Scrolling is turned off while the cursor draws, except in chart modes 6 and 900.
        if (_chartControl._chartMode != 6
                && _chartControl._chartMode != 900)
            SetEnableScroll(false);

        _viewChart.invalidate();
    }

    public void ToDefaultIndicators(){
        Vector<String> indicatorNames = _chartControl.GetIndiNamesInChart();
        for ( int i = 0; i < indicatorNames.size(); i++ ) {
            // OHLC and Volume are always kept; every other indicator is deleted.
            if ( indicatorNames.get(i).compareTo("OHLC") == 0
                    || indicatorNames.get(i).compareTo("Volume") == 0
                    ) continue;
            DeleteIndicator(indicatorNames.get(i));
        }
        // Layout is redone once after all deletions.
        RePositionChart(_chartControl._frameRect);
    }

    public void UseAccumVolumeBar(boolean bUseAccum) {
        UseAccumVolumeBar(bUseAccum, 0);
    }
    public void UseAccumVolumeBar(boolean bUseAccum, int nSymbolIndex) {
        TechIndicator tiOHLC = _chartControl.GetIndicatorByName("OHLC", nSymbolIndex);
        if(tiOHLC != null)
            tiOHLC._bUseAccumVolume = bUseAccum;
        ReCalcu4Display();
    }

    public void ZoomInFullScreen() {
        double nPlotAreaWidth = GetPlotAreaWidth();
        double dOneBarWidth = GetOneBarSize();
        // Count of bars the plot width holds: 600 px at 12 px per bar gives 50. The zoom changes
        // only when there are fewer data bars than that, so they fill the width.
        double dShwoBarCount = nPlotAreaWidth / dOneBarWidth;

        int nDataCount = GetXAxisDataCount();
        if ((int) dShwoBarCount > nDataCount) {
            ResetZoomInfoByCountDirection(nDataCount, 0);
        }
    }

    public boolean ZoomInOneStep() {
        // Without flag 0x10000, zoom works on the page bar count. With it, zoom works on the bar
        // width.
        if ((_chartControl._nChartOptionFalg & 0x10000) != 0x10000) {
            int nPageSize = GetScrollPageSize();
            int nDupPage = nPageSize;

            double dupBy = nPageSize;
            // The page shrinks by 0.8, up to five times, until truncation changes the count. 50
            // becomes 40, and 4 becomes 3. A page of 0 stays 0.
            for (int i = 0; i < 5; i++) {
                dupBy = dupBy * 0.8;
                nDupPage = (int) dupBy;
                if (nDupPage != nPageSize) break;
            }

            // Double.MIN_VALUE is the smallest positive double, not a negative one.
            _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;
            ResetZoomInfoByCountDirection(nDupPage, 0);
        } else {
            int nChartWidth = GetPlotAreaWidth();
            double dDecreasedOneBarWidth = MathUtil.UpUnitWidth((int) _chartControl.GetOneBarWidth());
            // Point count is plot width over the new bar width.
            int nPointCount = (int) (nChartWidth / dDecreasedOneBarWidth);
            _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;
            ResetZoomInfoByCountDirection(nPointCount, 0);
        }

        return true;
    }

    public boolean ZoomOutOneStep() {
        // This stays true only while ResetZoomInfoByCountDirection runs below, and is cleared
        // before returning.
        _bClickedBeganYAxis = true;
        _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;

        if ((_chartControl._nChartOptionFalg & 0x10000) != 0x10000) {
            int nPageSize = GetScrollPageSize();
            int nDupPage = nPageSize;
            double dupBy = nPageSize;
            // Each try grows the page by 1.2 and applies it at once: 10 becomes 12. The loop stops
            // once the page size really changes. After five tries the last request stays applied
            // even if nothing changed.
            for (int i = 0; i < 5; i++) {
                dupBy = dupBy * 1.2;
                nDupPage = (int) dupBy;
                ResetZoomInfoByCountDirection(nDupPage, 0);
                if (GetScrollPageSize() != nPageSize) break;
            }
        } else {
            int nChartWidth = GetPlotAreaWidth();
            double dDecreasedOneBarWidth = MathUtil.DownUnitWidth((int) _chartControl.GetOneBarWidth());
            int nPointCount = (int) (nChartWidth / dDecreasedOneBarWidth);
            ResetZoomInfoByCountDirection(nPointCount, 0);
        }

        _bClickedBeganYAxis = false;
        return true;
    }
}
