package com.fenlelin.smtchartlib;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

public class SMTChartCore {
	SMTChartFrm _chartControl = null;
	public View _viewChart = null;
	boolean _bCursorDataBoxMode;	
	boolean _bEnableUserAction;


	/**
	 * Returns false only when there is no user database. Otherwise it returns true, or lets a Save
	 * exception pass through after the rollback.
	 */
	public boolean SaveUserSettings() {
		SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
		if (db == null)
			return false;
	
		String strSQL = "delete from  GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY <> 'INDI_VAR' and MAIN_KEY <> 'INDI_LINESTYLE_INFO' and MAIN_KEY <> 'INDI_SIGNAL_LINESTYLE_INFO' and MAIN_KEY <> 'INDI_BULLBEAR_LINESTYLE_INFO' and MAIN_KEY <> 'OHLC_SPEICALCHART_INFO' and MAIN_KEY <> 'OHLCBASELINE_MAIN' and MAIN_KEY <> 'INDI_ICHIMOKU_ISLINE' and MAIN_KEY <> 'INDIBASELINE_MAIN' and MAIN_KEY <> 'USER_DEFINED_OUTOF_LIB' and MAIN_KEY NOT LIKE 'GLOBAL_USER_%'";
		// Every row of this view is deleted except those whose MAIN_KEY is listed here or matches
		// 'GLOBAL_USER_%'. The Save calls below then write the rest again.
		try {
			// The delete and all Save calls share one transaction. If a Save call throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back the delete too.
			db.beginTransaction();
			try {
				db.execSQL(strSQL, new Object[] { _chartControl._viewName });
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}

			_chartControl.SaveDBSkinName();

			_chartControl.SaveIndicatorListAndHeightRate();
			_chartControl.SaveIndicatorInfo() ;
			_chartControl.SaveSignalIndicatorInfo() ;
			_chartControl.SavePriceChartInfo() ;
			_chartControl.SaveOHLCBaseLineInfo() ;

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
		return true;
	}


	/**
	 * Fits the local chart so the linked left and right times fill the plot width.
	 * Integer.MIN_VALUE for either time means there is nothing to follow.
	 */
	public void ScrollByLinkChart(int fLeftLinkTime, int fReqBarChartTime, int fRightLinkTime, int fReqBarChartTime1) {
		if(_chartControl._bLinkScroll == false)
			return;

		XManager mgr = _chartControl._xManager;
		if (fLeftLinkTime == Integer.MIN_VALUE || fRightLinkTime == Integer.MIN_VALUE || GetXAxisDataCount() == 0)
			return;

		int nLeftIndex = mgr.GetXIndex(fLeftLinkTime, fReqBarChartTime);
		int nRightIndex = mgr.GetXIndex(fRightLinkTime, fReqBarChartTime1);
		if (nLeftIndex < 0 || nRightIndex < 0)
			return;

		// The same start and page size as now means no rebuild and no redraw.
		if (_chartControl.GetScrollPos() == nLeftIndex && _chartControl.GetScrollPageSize() == (nRightIndex - nLeftIndex + 1))
			return;

		_chartControl._scrolledPos = nLeftIndex;
		// The page is inclusive: indices 10 to 59 give 50 bars.
		_chartControl.SetScrollPageSize(nRightIndex - nLeftIndex + 1);

		int nXAreaWidth = GetPlotAreaWidth();
		// For example, 500 px over 50 bars gives 10.0 px per bar.
		double fNewOneBarWidth = (double) nXAreaWidth / (double) _chartControl.GetScrollPageSize();

		_chartControl.SetOneBarWidth(fNewOneBarWidth);

		_chartControl.ReCalcu4Display();
		// The link flag is true only while the content size and position are reset.
		_chartControl._bIsScrollingByLink = true;
		libForceReSetContentSizeAnsPos();
		_chartControl._bIsScrollingByLink = false;
		_viewChart.invalidate();
	}

	public void ScrollToDummyPoint(Point pt) {
		// Moves the point in place from view x to content x. Scroll pos 100 with 8.5 px bars adds
		// 850.
		pt.x = (int) (pt.x + (double) GetCrntScrollPos() * GetOneBarSize());
	}

	public int ScrollToDummyX(int nX) {
		return (nX + (int) ((double) GetCrntScrollPos() * GetOneBarSize()));
	}

	public void SelectSymbolKey(int key)  {
		_chartControl._nSelectedSymbolKey = key;
	}

	public void SetActionButtonSize(int size) {
		// The size arrives in dp and is stored in pixels.
		_chartControl._nActionButtonSize = CZUtil.PixelFromDP(size);
	}

	public void SetActionHelpType(int nType) {
		_chartControl._nTypeActionHelp = nType;
	};

	public void SetAreaCount(int iCount) {
		_chartControl.SetAreaCount(iCount);
	}

	public void SetAxisFontSize(float fSize) {
		EFDataManager.getInstance()._fDefFontSize = fSize;

		_chartControl._axisFontSpec._fFontSize = fSize;
		// The font size is kept in dp. The paint gets pixels from the size truncated to int, so
		// 12.5 becomes 12 dp.
		_chartControl._axisPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._axisFontSpec._fFontSize));
		// Panels are laid out again because the text size changed, then redrawn.
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetAxisTypeface(Typeface typeface) {
		_chartControl._axisFontSpec._fontTypeface = typeface;
		_chartControl._axisPaint.setTypeface(_chartControl._axisFontSpec._fontTypeface);
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetBasicFontSize(float fSize) {
		// Sets the shared defaults and all three paints, etc, axis and data cursor, to one size.
		EFDataManager.getInstance()._fDefFontSize = fSize;
		EFDataManager.getInstance()._fDefDataCursorFontSize = fSize;

		_chartControl._etcFontSpec._fFontSize = fSize;
		_chartControl._etcPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._etcFontSpec._fFontSize));

		_chartControl._axisFontSpec._fFontSize = fSize;
		_chartControl._axisPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._axisFontSpec._fFontSize));

		_chartControl._dataCursorFontSpec._fFontSize = fSize;
		_chartControl._dataCursorPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._dataCursorFontSpec._fFontSize));

		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetBasicTypeface(Typeface typeface) {
		_chartControl._etcFontSpec._fontTypeface = typeface;
		_chartControl._etcPaint.setTypeface(_chartControl._etcFontSpec._fontTypeface);

		_chartControl._axisFontSpec._fontTypeface = typeface;
		_chartControl._axisPaint.setTypeface(_chartControl._axisFontSpec._fontTypeface);

		_chartControl._dataCursorFontSpec._fontTypeface = typeface;
		_chartControl._dataCursorPaint.setTypeface(_chartControl._dataCursorFontSpec._fontTypeface);

		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetChartMode(int nMode) {
		boolean bRateChart = false;
		
		// leaving mode 6 puts the OHLC indicator of the base price data back
		if(_chartControl._chartMode == 6 && 6 != nMode) {
			EFPriceData priceData = _chartControl.GetBasePriceData();
			if (priceData != null && _chartControl.GetTechPanelByIndiName("OHLC", 0) == null)
				AddIndicator("OHLC", priceData.nId);
		}
		
		_chartControl._chartMode = nMode;
		// Scroll state is saved before the switch. Mode 1 forces the saved value to false.
		boolean bOldAllowedMove = GetEnableScroll();
		
		switch (_chartControl._chartMode) {
		case 0:
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = true;
			_chartControl._xAxisUse = true;
			_chartControl._bRateChartMode = false;
			_bEnableUserAction = true;
			break;
		case 1:
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = false;
			_chartControl._xAxisUse = false;
			_chartControl._bRateChartMode = false;
			_bEnableUserAction = false;
			bOldAllowedMove = false;
			break;
		case 2:
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = true;
			_chartControl._xAxisUse = true;
			_chartControl._bRateChartMode = true;
			_bEnableUserAction = true;			
			_chartControl.OHLCFrameOverlay(true);
			bRateChart = true;
			break;
		case 3:
			_chartControl._leftYAxisUse = true;
			_chartControl._rightYAxisUse = true;
			_chartControl._xAxisUse = true;
			_chartControl._bRateChartMode = false;	
			_bEnableUserAction = true;
			_chartControl.OHLCFrameOverlay(true);
			break;
		case 4:
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = true;
			_chartControl._xAxisUse = true;
			_chartControl._bRateChartMode = true;
			_bEnableUserAction = true;
			_chartControl.OHLCFrameOverlay(false);
			bRateChart = true;
			break;
		case 5:
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = true;
			_chartControl._xAxisUse = true;
			_chartControl._bRateChartMode = false;	
			_bEnableUserAction = true;
			_chartControl.OHLCFrameOverlay(false);
			break;
		case 6:
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = true;
			_chartControl._rightYAxisUse = true;
			_chartControl._bRateChartMode = false;
			_chartControl._bPossibleObjectSelect = false;
			_bEnableUserAction = true;
			// Mode 6 drops every indicator and resets the key counters. Leaving mode 6 adds OHLC
			// back (see above).
			_chartControl._vTechIndicators.clear();
			_chartControl._nLastIndiKey = 0;
			_chartControl._nLastPriceKey = 0;
			_chartControl._nChartStyle = 1;
			_chartControl._nChartOptionFalg |= 0x200;
			break;
		}

		// Called for every mode. Only modes 2 and 4 pass true, so every other mode turns rate mode
		// off.
		SetRateChartMode(bRateChart);
		_chartControl.arrangePanel(_chartControl._frameRect);

		ReCalcu4Display();
		_viewChart.invalidate();
		// Restored last, after layout and recalculation. SetEnableScroll forwards only a real
		// change.
		SetEnableScroll(bOldAllowedMove);
	}

	public void SetChartOptionBOOL(int nOption, boolean bOption) {
		switch (nOption) {
		case 0:
			_chartControl._bUseOnlyPeriodTime = bOption;
			break;
		case 1:
			_chartControl._bSymbolNameCloseColor = bOption;
			break;
		case 2:
			_chartControl._bDisplayIndicatorInfo = bOption;
			break;
		case 3:
			_chartControl._bDisplaySymbolName = bOption;
			break;
		case 4:
			_chartControl._bShowLegend = bOption;
			break;
		case 5:
			_chartControl._bShowSimpleBorder = bOption;
			break;
		case 6:
			_chartControl._bShowIndiInfo = bOption;
			break;
		case 7:
			_chartControl._bDrawBorder = bOption;
			break;
		case 8:
			_chartControl._bLongTouchDataBox = bOption;
			break;
		case 9:
			_chartControl._bBottomTopNoMargin = bOption;
			break;
		case 10:
			_chartControl._bLessCountZoom = bOption;
			break;
		}
	}

	public void SetChartOptionDouble(int nOption, double dOption) {
		// option 0: data box background alpha, clamped to [0, 1]
		if (nOption == 0) {
			if (dOption < 0)
				dOption = 0;
			if (dOption > 1.0)
				dOption = 1.0;

			_chartControl._dDataBoxBackAlpha = dOption;
		}
	}

	public void SetChartOptionINT(int nOption, int nOption2) {
		switch (nOption) {
		case 0:
			_chartControl._nMultiChartLinkType = nOption2;
			break;
		case 1:
			_chartControl._nTimeFormatType = nOption2;
			break;
		case 2:
			_chartControl._nLegendCharCount = nOption2;
			break;
		}
	}

	public void SetColor(int nType, int color) {
		switch (nType) {
		case 0:
			// OR-ing 0xFF << 24 forces the colour opaque: 0x123456 becomes 0xFF123456. Unknown
			// types are ignored.
			_chartControl._bkColor = color | 0xFF << 24;
			break;
		case 1:
			_chartControl._foreColor = color | 0xFF << 24;
			break;
		case 10:
			_chartControl._axisBkColor = color | 0xFF << 24;
			break;
		case 11:
			_chartControl._axisLineColor = color | 0xFF << 24;
			break;
		case 12:
			_chartControl._axisFontColor = color | 0xFF << 24;
			break;
		}
	}

	public int SetCrntScrollEndPos(int nPos) {
		int nScrolledPageSize = GetScrollPageSize();
		// nPos is the last visible index. 199 with page size 50 gives a start of 150.
		_chartControl._scrolledPos = nPos - (nScrolledPageSize - 1);
		ReCalcu4Display();
		ReSetContentSizeAnsPos();
		_viewChart.invalidate();
		return _chartControl._scrolledPos;
	}

	public int SetCrntScrollPos(int nPos) {
		int nScrolledPageSize = GetScrollPageSize();
		int nXCount = _chartControl._xManager.GetXCount();

		// The start is clamped to 0..count-page. Count 300, page 50 and pos 280 give 250. A page
		// larger than the count gives a negative start.
		if (nPos < 0)
			nPos = 0;
		else if (nPos + nScrolledPageSize > nXCount)
			nPos = nXCount - nScrolledPageSize;

		_chartControl._scrolledPos = nPos;
		ReCalcu4Display();
		ReSetContentSizeAnsPos();
		_viewChart.invalidate();
		return _chartControl._scrolledPos;
	}

	public void SetCursorDataBoxMode(boolean bMode) {
		_bCursorDataBoxMode = bMode;
		// Saved state: 0 is none, 3 means scroll was on, 4 means it was off. Entering twice keeps
		// the first saved state.
		if (bMode) {
			if (_chartControl._nOldDataCursorEnableStatus != 0)
				return;
			_chartControl._nOldDataCursorEnableStatus = (GetEnableScroll() ? 3 : 4);
		} else {
			// Leaving turns scroll back on only when it was on, and never turns it off. Any other
			// saved value is left as it is.
			if (_chartControl._nOldDataCursorEnableStatus == 3 || _chartControl._nOldDataCursorEnableStatus == 4) {
				if (_chartControl._nOldDataCursorEnableStatus == 3)
					SetEnableScroll(true);
				_chartControl._nOldDataCursorEnableStatus = 0;
			} else {
				return;
			}
		}
	}

	public void SetDataBoxFontSize(float fSize) {
		EFDataManager.getInstance()._fDefDataCursorFontSize = fSize;
		_chartControl._dataCursorFontSpec._fFontSize = fSize;
		_chartControl._dataCursorPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._dataCursorFontSpec._fFontSize));
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetDataBoxTypeface(Typeface typeface) {
		_chartControl._dataCursorFontSpec._fontTypeface = typeface;
		_chartControl._dataCursorPaint.setTypeface(_chartControl._dataCursorFontSpec._fontTypeface);
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetDefaultOneBarSize(int nOneBarSize) {
		_chartControl._gnDefaultOneBarSize = nOneBarSize;
		// The raw dp value is stored. The applied bar width is in pixels.
		_chartControl.SetOneBarWidth(CZUtil.PixelFromDP((int) (nOneBarSize)));
	}

	public void SetDirectIndicatorData(String indiName, int nIndiEndTime, int nBarTime, double fValue, boolean bAddLastCandle) {
		_chartControl.SetDirectIndicatorData(indiName, nIndiEndTime, nBarTime, fValue, bAddLastCandle);
	}

	public void SetEnableScroll(boolean bScroll) {
		// Forwards only when the state changes.
		if (GetEnableScroll() != bScroll)
			_chartControl.SetEnableScroll(bScroll);
	}

	public void SetEnableUserAction(boolean bEnable) {
		_bEnableUserAction = bEnable;
	}

	public void SetEtcFontSize(float fSize) {
		EFDataManager.getInstance()._fDefFontSize = fSize;
		_chartControl._etcFontSpec._fFontSize = fSize;
		_chartControl._etcPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._etcFontSpec._fFontSize));
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetEtcTypeface(Typeface typeface) {
		_chartControl._etcFontSpec._fontTypeface = typeface;
		_chartControl._etcPaint.setTypeface(_chartControl._etcFontSpec._fontTypeface);
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetIndiMinYStepValue(String sIndiName, double fMinYStepValue) {
		// Uses variable index 0.
		SetIndiMinYStepValue(sIndiName, fMinYStepValue, 0);
	}

	public void SetIndiMinYStepValue(String sIndiName, double fMinYStepValue, int nVarIndex) {
		TechIndicator indi = _chartControl.GetIndicatorByName(sIndiName, nVarIndex);
		if (indi != null)
			indi._dMinYStepValue = fMinYStepValue;

	}

	public void SetIndicatorAreaHeightRate(float fHeightRate) {
		// Zero or negative rates are ignored.
		if (fHeightRate <= 0.0)
			return;

		float fHeight = 0;
		
		// height rate of the last OHLC panel is the base for the last indicator panel
		for (int i=_chartControl._arrPanelChild.size()-1; i>=0; i--) { 
			FrmIndicator panel = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			if (panel.IsOHLCFrame()) {
				fHeight = panel._fHeightRate;
				break;
			}
		}
		
		for (int i=_chartControl._arrPanelChild.size()-1; i>=0; i--) { 
			FrmIndicator panel = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			if (!panel.IsOHLCFrame()) {
				// Only the last non-OHLC panel changes. An OHLC rate of 0.6 times 0.5 gives 0.3.
				panel._fHeightRate = fHeight * fHeightRate;
				break;
			}
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetIndicatorEtcColor(int zConf, int nIndex, int clr) {
		TechIndicator indi = _chartControl.GetIndicator(zConf);
		if (indi == null)
			return;
		
		// An out-of-range line index is ignored.
		if(nIndex < 0 || nIndex >= indi._arrLineInfos.size()) 
			return;
		  
		IndiLineInfo lineInfo = indi.GetLineInfo(nIndex) ;
		// Alpha is forced to 0xFF, as in SetColor.
		lineInfo._ucEtcColor = (clr | 0xff<<24);
	}
	
	public void SetIndicatorEtcColor(String name, int nIndex, int clr, int nRight) {
		IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(name, nIndex, nRight, 0) ;
		if (lineInfo == null)
			return;
		
		lineInfo._ucEtcColor = (clr | 0xff<<24) ; 
	}

	public void SetIndicatorLineColor(int zConf, int nIndex, int clr) {
		TechIndicator indi = _chartControl.GetIndicator(zConf);
		if (indi == null)
			return;
		
		if(nIndex < 0 || nIndex >= indi._arrLineInfos.size()) 
			return;
		  
		IndiLineInfo lineInfo = indi.GetLineInfo(nIndex) ;
		lineInfo._ucLineColor = (clr | 0xff<<24);
	}
	
	public void SetIndicatorLineColor(String name, int nIndex, int clr, int nRight) {
		IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(name, nIndex, nRight, 0) ;
		if (lineInfo == null)
			return;
		
		lineInfo._ucLineColor = (clr | 0xff<<24) ; 
	}

	public void SetIndicatorLineColor(String sIndiName, String sLineName, int clr, int nRight, int nVarIndex) {
		IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(sIndiName, sLineName, nRight, nVarIndex) ;
		if (lineInfo == null)
			return;

		lineInfo._ucLineColor = (clr | 0xff<<24) ; 
	}

	public void SetIndicatorLineShow(int zConf, int nIndex, boolean bShow) {
		TechIndicator indi = _chartControl.GetIndicator(zConf);
		if (indi == null)
			return;
		
		if(nIndex < 0 || nIndex >= indi._arrLineInfos.size()) 
			return;
		
		// Counts the visible lines, including the one at nIndex.
		int nValidLineCount = 0 ;
		for(int i = 0 ; i < indi._arrLineInfos.size() ; i++)
		{
			if ((indi._arrLineInfos.get(i))._bShowLine)
				nValidLineCount++ ;
		}
		
		// hiding the only visible line removes the whole indicator
		if (nValidLineCount == 1 && !bShow) {
			DeleteIndicatorById(zConf) ;
		} else {
			IndiLineInfo lineInfo = indi.GetLineInfo(nIndex) ;
			lineInfo._bShowLine = bShow;
		}
	}

	/**
	 * Unlike the key-based overload, this one never deletes the indicator, even when every line
	 * ends up hidden.
	 */
	public void SetIndicatorLineShow(String name, String sLineName, boolean bShow) {
		TechIndicator indi = _chartControl.GetIndicatorByName(name);
		if (indi == null)
			return;
		
		int nIndex = indi.GetLineIndex(sLineName) ;
		
		if(nIndex < 0 || nIndex >= indi._arrLineInfos.size()) 
			return;
		
		IndiLineInfo lineInfo = indi._arrLineInfos.get(nIndex) ;
		lineInfo._bShowLine = bShow;
	}

	public void SetIndicatorLineWidth(int zConf, int nIndex, int nWidth) {
		TechIndicator indi = _chartControl.GetIndicator(zConf);
		if (indi == null)
			return;
		
		if(nIndex < 0 || nIndex >= indi._arrLineInfos.size()) 
			return;
		  
		IndiLineInfo lineInfo = indi.GetLineInfo(nIndex) ;
		lineInfo._nLineWidth = nWidth;
	}

	public void SetIndicatorLineWidth(String sIndiName, String sLineName, int nWidth, int nRight, int nVarIndex) {
		IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(sIndiName, sLineName, nRight, nVarIndex) ;
		if (lineInfo == null)
			return;

		lineInfo._nLineWidth = nWidth;
	}

	public void SetIsFullYMDOfDaySeparator(boolean bFullYMD) {
		_chartControl._bFullYMDOfDaySerator = bFullYMD;
	}

}
