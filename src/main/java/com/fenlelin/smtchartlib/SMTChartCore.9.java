package com.fenlelin.smtchartlib;
import android.graphics.Color;
import android.view.View;
import java.util.Vector;

public class SMTChartCore {
    
	SMTChartFrm 		_chartControl 		= null;
	public View 		_viewChart 			= null;
	boolean 			_bEnableUserAction;
	
	
	/**
	 * Resizes every line of the indicator to the given size and fills every slot with
	 * Double.MIN_VALUE, so old values are not kept. Shrinking drops the tail and growing adds
	 * slots.
	 */
	public void SetLiteChartDataSize(int chartId, int size) {
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		if(indi == null) return;
		
		for(int i = 0; i < indi._arrLineDatas.size(); i++) {
			Vector<Double> vecData = indi.GetLineData(i);
			vecData.setSize(size);
			
			for(int j = 0; j < vecData.size(); j++) {
				vecData.set(j, Double.MIN_VALUE);
			}
		}
	}
	
	public void SetLiteChartFixMinValue(int chartId, double fixMinValue) {
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		if(indi == null) return;
		
		indi._dMinFixValue = fixMinValue;
	}
	
	public void SetLiteChartPointCount(int chartId, int count) {
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		if(indi == null) return;
		
		indi._nPointCount = count;
	}
	
	public void SetLiteChartShowLabel(int chartId, boolean bShow, String text) {
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		if(indi == null) return;
		
		if(text != null && text.length() > 0) {
			if(indi.m_strValueUnit == null) indi.m_strValueUnit = new StringBuffer();
			indi.m_strValueUnit.setLength(0);
			indi.m_strValueUnit.append(text);
		} else {
			if(indi.m_strValueUnit != null) indi.m_strValueUnit = null;
		}
		
		IndiLineInfo lineInfo = indi.GetLineInfo(0);
		lineInfo._bShowValue = bShow;
	}
	
	public void SetLiteChartStringXAxis(int index, String stringXAxis) {
		// Integer.MIN_VALUE is passed as the color when none is given.
		SetLiteChartStringXAxis(index, stringXAxis, Integer.MIN_VALUE);
	}
	
	/**
	 * The index must already exist in both lists, or Vector.set throws. This switches the X axis
	 * to string labels, and SetLiteChartTime switches it back, so the last call wins.
	 */
	public void SetLiteChartStringXAxis(int index, String stringXAxis, int clrTextColor) {
		_chartControl._xManager._maStringXAxisList.set(index, stringXAxis);
		_chartControl._xManager.anXAxisColorList.set(index, clrTextColor);
		_chartControl._xManager._bUseStringXAxis = true;
	}
	
	public void SetLiteChartSubData(int chartId, int index, double dMinValue) {
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		if(indi == null) return;
		
		if(indi._arrLineDatas.size() == 1) {
			Vector<Double> secLineData = indi.GetLineData(0);
			Vector<Double> newSecLineData = new Vector<Double>();
			newSecLineData.setSize(secLineData.size());
			indi._arrLineDatas.add(newSecLineData);
			
			IndiLineInfo newLineInfo = new IndiLineInfo();
			
			newLineInfo._ucLineColor = Color.RED;
			newLineInfo._ucEtcColor = Color.BLUE;
			
			newLineInfo._strLineId.setLength(0);
			newLineInfo._strLineName.setLength(0);
				
			newLineInfo._nLineWidth = 0;
			newLineInfo._nLineType = 0;
			
			newLineInfo._bShowVariable = false;
			
			newLineInfo._strLineDrawTextFormat.setLength(0);
			newLineInfo._strDataBoxTextFormat.setLength(0);
				
			newLineInfo._bLiteChartSubData = true;
					
			indi._arrLineInfos.add(newLineInfo);
		}
		
		Vector<Double> subData = indi.GetLineData(1);
		subData.set(index, dMinValue);
	}
	
	public void SetLiteChartTime(int index, int ymd, int hms) {
		_chartControl._xManager.anYMDList.set(index, ymd);
		_chartControl._xManager.anHMSList.set(index, hms);
		// The same hms is written to both HMS lists.
		_chartControl._xManager.anHMSOverList.set(index, hms);
		_chartControl._xManager._bUseStringXAxis = false;
	}
	
	/**
	 * Line types 70 and 71 reconfigure the whole chart and return early, so chartId and indiId are
	 * not used for them.
	 */
	public void SetLiteChartType(int chartId, String indiId, int lineType) {
		if(lineType == 70
		|| lineType == 71) {
			_chartControl._nTreeMapLineType = lineType;
			_chartControl._chartMode = 900;
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = false;
			_chartControl._bRateChartMode = false;
			_chartControl._bPossibleObjectSelect = true;
			_bEnableUserAction = true;
			_chartControl._nLastIndiKey = 0;
			_chartControl._nLastPriceKey = 0;
			_chartControl._nChartStyle = 1;
			// Sets bit 0x200 and keeps the other option bits.
			_chartControl._nChartOptionFalg |= 0x200;
			_chartControl.arrangePanel(_chartControl._frameRect);
			
			ReCalcu4Display();
			_viewChart.invalidate();
			
			SetEnableScroll(false);
			return;
		}
			
		boolean bChangeScroll = true;
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		IndiLineInfo lineInfo = indi.GetLineInfo(0);
		indi.m_strIndiId.setLength(0);
		indi.m_strIndiId.append(indiId);
		
		lineInfo._strLineId.setLength(0);
		lineInfo._strLineId.append(indiId);
		
		lineInfo._strLineName.setLength(0);
		lineInfo._strLineName.append(indiId);
		
		lineInfo._strLineDrawTextFormat.setLength(0);
		lineInfo._strLineDrawTextFormat.append(indiId);
		
		lineInfo._nLineType = lineType;
		if(lineType == 5) {
			lineInfo._nColorType = 1;
		}
		lineInfo._bShowLine = true;
		lineInfo._bShowVariable = true;
		
		// The scroll state starts from the current setting. The listed types force it off,
		// 60/61/65/66 force it on, and all other types keep it as it was.
		bChangeScroll = GetEnableScroll();
		if(lineType == 55
		|| lineType == 56) {
			_chartControl._xAxisUse = false;
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = false;
			lineInfo._nLineWidth = 100;
			bChangeScroll = false;
		} else if(lineType == 53) {
			indi._panelIndicator._axisLeftY._bIsTimeMode = true;
			indi._panelIndicator._axisX._bIsNumberMode = true;
			lineInfo._bShowValue = true;
			bChangeScroll = false;
		} else if(lineType == 58
			   || lineType == 54) {
			indi._panelIndicator._axisX._bIsNumberMode = true;
			indi._bLiteChartUserSubData = true;
			bChangeScroll = false;
		} else if(lineType == 52) { 
			bChangeScroll = false;
		} else if(lineType == 60
			   || lineType == 61
			   || lineType == 65
			   || lineType == 66) {
			_chartControl._xAxisUse = false;
			_chartControl._leftYAxisUse = false;
			_chartControl._rightYAxisUse = false;
			_chartControl._nXAxisType = 1;
			_chartControl._bIndiMinMaxType = 1;
			bChangeScroll = true;
		}
		
		SetEnableScroll(bChangeScroll);
		
		indi.ReSetLineDrawText();
	}
	
	public void SetLiteChartWidth(int chartId, int width) {
		TechIndicator indi = _chartControl.GetIndicator(chartId);
		if(indi == null) return;
		
		IndiLineInfo lineInfo = indi.GetLineInfo(0);
		lineInfo._nLineWidth = width;
	}
	
	public void SetMaxButtonStatus(boolean bMinMaxFlag) {
		// The stored flag is the inverse of the argument.
		_chartControl._actionMaxChartButton._bIsMaximized = !bMinMaxFlag;
	}
	
	public void SetOHLCBaseLineColor(int nIndex, int nColor) {
		SetOHLCBaseLineColorSymbolKey(nIndex, nColor, 0);
	}

	public void SetOHLCBaseLineColorSymbolKey(int nIndex, int nColor, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		if(ohlcData == null) return;
		
		ohlcData._OHLCBaseLines._anLineColor.set(nIndex, nColor);
	}
	
	public void SetOHLCBaseLineShow(int nIndex, boolean bIsShow) {
		SetOHLCBaseLineShowSymbolKey(nIndex, bIsShow, 0);
	}
	
	public void SetOHLCBaseLineShowSymbolKey(int nIndex, boolean bIsShow, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		if(ohlcData == null) return;
		
		ohlcData._OHLCBaseLines._abIsShow.set(nIndex, bIsShow ? 1 : 0);
	}
	
	public void SetOHLCBaseLineUserPercent(int nIndex, boolean bIsPercent) {
		SetOHLCBaseLineUserPercentSymbolKey(nIndex, bIsPercent, 0);
	}
	
	public void SetOHLCBaseLineUserPercentSymbolKey(int nIndex, boolean bIsPercent, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		if(ohlcData == null) return;
		
		ohlcData._OHLCBaseLines._abIsPercent.set(nIndex, bIsPercent ? 1 : 0);
	}
	
	public void SetOHLCBaseLineUserSrcData(int nIndex, int nSrcLine) {
		SetOHLCBaseLineUserSrcDataSymbolKey(nIndex, nSrcLine, 0);
	}
	
	public void SetOHLCBaseLineUserSrcDataSymbolKey(int nIndex, int nSrcLine, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		if(ohlcData == null) return;
		
		ohlcData._OHLCBaseLines._anSrcLineType.set(nIndex, nSrcLine);
	}
	
	public void SetOHLCBaseLineUserValue(int nIndex, double dValue) {
		SetOHLCBaseLineUserValueSymbolKey(nIndex, dValue, 0);
	}
	
	public void SetOHLCBaseLineUserValueSymbolKey(int nIndex, double dValue, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		if(ohlcData == null) return;
		
		ohlcData._OHLCBaseLines._adUserValue.set(nIndex, dValue);
	}
	
	public void SetOHLCBaseLineWidth(int nIndex, int nWidth) {
		SetOHLCBaseLineWidthSymbolKey(nIndex, nWidth, 0);
	}
	
	public void SetOHLCBaseLineWidthSymbolKey(int nIndex, int nWidth, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		if(ohlcData == null) return;
		
		ohlcData._OHLCBaseLines._anLineWidth.set(nIndex, nWidth);
	}
	
	public void SetOHLCChartType(int nDrawType) {
		SetOHLCChartType(nDrawType, 0);
	}
	
	/**
	 * Saves the previous special-only state before it is overwritten, because the branch that
	 * leaves special mode needs both the old and the new value. Draw types 4 to 9 and 13 turn
	 * special-only on; every other type turns it off.
	 */
	public void SetOHLCChartType(int nDrawType, int symbolKey) {
		final TechIndicator indi = _chartControl.GetIndicatorByName("OHLC", symbolKey);
		if(indi == null) return;
			
		boolean isOnlySpecialChart = _chartControl._bIsSpecialChartOnly;
		indi._nChartDrawType = nDrawType;
			
		if(nDrawType == 4 	|| nDrawType == 5 	|| 
		   nDrawType == 6 	|| nDrawType == 7 	|| 
		   nDrawType == 8 	|| nDrawType == 9 	||
		   nDrawType == 13) {
			_chartControl._bIsSpecialChartOnly = true;
		} else {
			_chartControl._bIsSpecialChartOnly = false;
		}
				
		if(nDrawType == 8) {
			EFDataManager.getInstance().InitIndicatorOHLC(indi, _chartControl, "Renko", _chartControl._viewName.toString(), 0);
			EFDataManager.LoadIndicatorInfoOHLC(_chartControl._viewName.toString(), indi, "Renko");
		} else {
			// Non-Renko types keep only the first four lines and clear the variable lists, so
			// lines and variables added by an earlier Renko setup do not stay behind.
			while(indi._arrLineDatas.size() > 4) {
				indi._arrLineDatas.remove(indi._arrLineDatas.size() - 1);
				indi._arrLineInfos.remove(indi._arrLineInfos.size() - 1);
			}
				
			indi._astrVarList.removeAllElements();
			indi._arrVarNameList.removeAllElements();
			indi._anVarPointCountList.removeAllElements();
		}
			
		_chartControl._axisXMain._bIsNumberMode = nDrawType == 9 ? true : false;
		_chartControl._axisXMain._isVisible = _chartControl._bIsSpecialChartOnly;
		// Formula, X-axis times, panel layout, display values and trend tools are recalculated in
		// this order, each from the result of the one before.
		_chartControl.ReCalcuFormula(false);
		_chartControl.ReCalcuXAxisTimes();
		_chartControl.arrangePanel(_chartControl._frameRect);
			
		_chartControl.ReCalcu4Display();
		_chartControl.ReCalcuAllTrendTool();
			
		if(_chartControl._bIsSpecialChartOnly) {
			if(GetXAxisDataCount() > 0) { 		
				_chartControl.SetScrollPageSize(GetXAxisDataCount());
				
				// In special-only mode one page shows all data, so a 600 px plot with 150 bars
				// gives a bar width of 4.0.
				double dOneBarWidth = (double)GetPlotAreaWidth() / (double)_chartControl.GetScrollPageSize();
				_chartControl.SetOneBarWidth(dOneBarWidth);
			}
				
			ReSetContentSizeAnsPos();
			SetCrntScrollPos(0);
		} else if(isOnlySpecialChart && !_chartControl._bIsSpecialChartOnly) {
			// When leaving special-only mode, the view scrolls to the last page. For example, 500
			// bars with a page of 100 gives position 400, and fewer bars than a page gives 0.
			int nNewPos = Math.max(0, GetXAxisDataCount() - _chartControl.GetScrollPageSize());
				
			SetCrntScrollPos(nNewPos);
			ReSetContentSizeAnsPos();
		}
		_viewChart.invalidate();
	}
	
	public void SetOHLCCloseLineColor(int nColor) {
		SetOHLCCloseLineColorSymbolKey(nColor, 0);
	}
	
	public void SetOHLCCloseLineColorSymbolKey(int nColor, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		
		PriceChartInfo closeInfo = ohlcData._maPriceChartInfo.get(2);
		closeInfo._ucUpColor = nColor | Color.argb(0xFF, 0, 0, 0);
		
		TechIndicator indi = _chartControl.GetIndicatorByName("OHLC", nSymbolKey);
		if(indi != null) {
			indi.GetLineInfo(3)._ucLineColor = closeInfo._ucUpColor;
		}
	}
	
	public void SetOHLCCloseLineWidth(int nWidth) {
		SetOHLCCloseLineWidth(nWidth, 0);
	}
	
	public void SetOHLCCloseLineWidth(int nWidth, int symbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(symbolKey);
		
		PriceChartInfo closeInfo = ohlcData._maPriceChartInfo.get(2);
		closeInfo._nLineWidth = nWidth;
	}
	
	public void SetOHLCFrontShow(boolean bFrontShow) {
		_chartControl._bOHLCFrontShow = bFrontShow;
	}
	
	public void SetOHLCOpenLineColor(int nColor) {
		SetOHLCOpenLineColorSymbolKey(nColor, 0);
	}

	public void SetOHLCOpenLineColorSymbolKey(int nColor, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		
		PriceChartInfo closeInfo = ohlcData._maPriceChartInfo.get(2);
		closeInfo._ucDownColor = nColor | Color.argb(0xFF, 0, 0, 0);
		
		TechIndicator indi = _chartControl.GetIndicatorByName("OHLC", nSymbolKey);
		if(indi != null) {
			indi.GetLineInfo(0)._ucLineColor = closeInfo._ucDownColor;
		}
	}
	
	public void SetOHLCTimeCalcuType(int nType) {
		_chartControl.SetOHLCTimeCalcuType(nType);
	}
	
	public void SetOHLCUpDownBaseValue(double dBaseValue, int nDrawType, int nSymbolKey) {
		_chartControl.SetUpDownBaseValue(dBaseValue, nSymbolKey, nDrawType);
	}
	
	/**
	 * Non-positive widths return -1 and change nothing. The count uses integer division, so a 1000
	 * px plot with width 30 asks for 33 bars. The returned width is the one actually applied,
	 * which can differ from nWidth.
	 */
	public double SetOneBarSize(int nWidth) {
		if(nWidth <= 0) return -1;
		
		int requiredCount = GetPlotAreaWidth() / nWidth;
		ResetZoomInfoByCountDirection(requiredCount, 0);
		
		return _chartControl.GetOneBarWidth();
	}
	
	/**
	 * Replaces the whole option word. Bits 8 and 23 are copied into static fields, so they apply
	 * to every chart that reads them, not just this one.
	 */
	public void SetOptionFlag(int flag) {
		_chartControl._nChartOptionFalg = flag;
		
		//일목균형표
		EFDataManager._bIchimokuIsLine = MathUtil.IsBitAnd(_chartControl._nChartOptionFalg, (1 << 8));
		CZUtil._bDisplayRoundedValue = MathUtil.IsBitAnd(_chartControl._nChartOptionFalg, (1 << 23));
		_chartControl.arrangePanel(_chartControl._frameRect);
		
		_viewChart.invalidate();
	}
	
	public void SetPeriodSeparatorColor(int nColor) {
		_chartControl._periodSepelatorColor = nColor | Color.argb(0xFF, 0, 0, 0);
	}
	
	public void SetPrevDayOHLC(double dOpen, double dHigh, double dLow, double dClose) {
		SetPrevDayOHLC(dOpen, dHigh, dLow, dClose, 0);
	}
	
	public void SetPrevDayOHLC(double dOpen, double dHigh, double dLow, double dClose, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		ohlcData.SetPrevDayOHLC(dOpen, dHigh, dLow, dClose);
	}
	
	/**
	 * Modes 21 to 25 disable scrolling and user action and keep the sub key. Other modes leave the
	 * sub key empty and _bEnableUserAction unchanged. Rate mode is always turned off.
	 */
	public void SetPreviewMode(int nMode, String strPreviewSubKey) {
		_chartControl._chartMode = nMode;
		
		if(_chartControl._strChartModeSubKey == null) _chartControl._strChartModeSubKey = new StringBuffer();
		_chartControl._strChartModeSubKey.setLength(0);
		
		boolean bChangeScroll = true;
		switch(nMode) {
			case 21		:
			case 22		: 
			case 23		:
			case 24		:
			case 25		:
			{
				bChangeScroll = false;
				if(strPreviewSubKey != null) _chartControl._strChartModeSubKey.append(strPreviewSubKey);
				_bEnableUserAction = false;
			}
			break;
		}
		
		SetRateChartMode(false);
		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
		
		SetEnableScroll(bChangeScroll);
	}
	
	public void SetRateChartBaseType(int nBaseType, String strBaseTime) {
		_chartControl._nBaseChartBaseType = nBaseType;
		
		_chartControl._nstrRateBaseTime.setLength(0);
		_chartControl._nstrRateBaseTime.append(strBaseTime);
		ReCalcu4Display();
		_viewChart.invalidate();
	}
	
	public void SetRateChartMode(boolean bRateMode) {
		_chartControl._bRateChartMode = bRateMode;
	}
	
	public void SetRightInnerMargin(int nMarginDp) {
		_chartControl._nRightInnerMargin = CZUtil.PixelFromDP(nMarginDp);
		_chartControl.arrangePanel(_chartControl._frameRect);
		
		_viewChart.invalidate();
	}
	
	public void SetRightYAxisCharCount(int nCharCount) {
		_chartControl._rightYAxisChars = nCharCount;
		_chartControl.arrangePanel(_chartControl._frameRect);
		
		_viewChart.invalidate();
	}
	
	/**
	 * A non-empty time string takes precedence over ymd/hms. Type 0 puts the found index at the
	 * left edge, and any type other than 0, 1 or 2 does nothing. With a page of 51 and index 100,
	 * type 1 gives 75 (centered) and type 2 gives 50 (right edge). The result is not clamped here,
	 * so it can be negative.
	 */
	public void SetScrollPosByType(String strernalTime, int nYmd, int nHms, int nType) {
		int nPosXIndex = -1;
		if(strernalTime != null && strernalTime.length() > 0) {
			nPosXIndex = _chartControl._xManager.GetXIndexStringTime(strernalTime);
		} else {
			nPosXIndex = _chartControl._xManager.GetXIndex(nYmd, nHms);
		}
		if(nPosXIndex < 0) return;
		
		int nScrollSize     = _chartControl.GetScrollPageSize();
		if(nType != 0) {
			if(1 == nType) nPosXIndex -= (nScrollSize - 1) / 2;
			else if(2 == nType) nPosXIndex -= nScrollSize - 1;
			else return;
		}
		
		SetCrntScrollPos(nPosXIndex);
	}
	
	public void SetShowAllDataMode(boolean bShowAllDataMode) {
		_chartControl._bSHowAllDataMode = bShowAllDataMode;
 		
		if(bShowAllDataMode) {
			// Showing all data zooms so that one page holds every X-axis item.
			ResetZoomInfoByCountDirection(GetXAxisDataCount(), 0);
		}
	}
	
	/**
	 * Returns false only when the key is null. An existing key updates only the supplied fields: a
	 * non-null label, a color or width of 0 or more, and a value other than Double.MIN_VALUE.
	 */
	public boolean SetStopLine(String strStopLineKey, String strStopLineLabel, int nStopLineColor, int nStopLineWidth, double dStopLineValue) {
		if(strStopLineKey == null) return false;
		
		ToolTrend stopLineTool = _chartControl.GetTrendToolByStopLineKey(strStopLineKey);
		
		// 기존 반대가격 설정기 중복실행, 수정상태
		if(stopLineTool != null) {
			if(strStopLineLabel != null) {
				stopLineTool.m_strText.setLength(0);
				stopLineTool.m_strText.append(strStopLineLabel);
			}
			
			if(nStopLineColor >= 0) 					stopLineTool._ucLineColor = nStopLineColor | Color.argb(0xFF, 0, 0, 0);
			if(nStopLineWidth >= 0) 					stopLineTool._nLineWidth  = nStopLineWidth;
			if(dStopLineValue != Double.MIN_VALUE) {	
				PostInfo postInfo = stopLineTool._arrPostInfoList.get(0);
				if(postInfo != null) postInfo._yValue = dStopLineValue;
			}
			
			stopLineTool.ResetPostYmdHms();
			stopLineTool.DoCalcu();
			
			_viewChart.invalidate();
		//신규 설정기 실제 생성지점
		} else {
			// With a value given, a type-200 tool is created on the OHLC panel of symbol key 0. If
			// there is no OHLC indicator, nothing is created and the method still returns true.
			if(dStopLineValue != Double.MIN_VALUE) {
				TechIndicator objOHLC = _chartControl.GetIndicatorByName("OHLC", 0);
				if(objOHLC != null) {
					stopLineTool = _chartControl.CreateToolTrend(objOHLC._panelIndicator, 200, objOHLC.m_nIndiKey, -1);
					stopLineTool._strStopLineKey.setLength(0);
					stopLineTool._strStopLineKey.append(strStopLineKey);
					
					if(strStopLineLabel != null) {
						stopLineTool.m_strText.setLength(0);
						stopLineTool.m_strText.append(strStopLineLabel);
					}
					
					if(nStopLineColor >= 0) 					stopLineTool._ucLineColor = nStopLineColor | Color.argb(0xFF, 0, 0, 0);
					if(nStopLineWidth >= 0) 					stopLineTool._nLineWidth  = nStopLineWidth;
						
					PostInfo postInfo = stopLineTool._arrPostInfoList.get(0);
					if(postInfo != null) {
						postInfo._yValue = dStopLineValue;
							
						// place the tool in the middle of the visible range
						int nLastIndex   = _chartControl.GetScrollPos();
						int nRightIndex  = (nLastIndex + _chartControl.GetScrollPageSize() - 1);
						// Places the tool mid-page. Scroll position 40 with a page of 20 gives a
						// right index of 59 and xIndex 40 + 19/2 = 49.
						int nLeftIndex   = Math.max(0, nLastIndex + (nRightIndex - nLastIndex) / 2);
						postInfo._xIndex = nLeftIndex;
					}
					
					stopLineTool.ResetPostYmdHms();
					stopLineTool.DoCalcu();
					
					_viewChart.invalidate();
				}
			} else {
				// Without a value, the settings go into static ToolTrend fields and tool type 200
				// is armed, so the next user-drawn stop line picks them up. Color and width are
				// stored here without the >= 0 checks used above.
				ToolTrend.strKey4StopLine.setLength(0);
				ToolTrend.strKey4StopLine.append(strStopLineKey);
			
				ToolTrend.strLable4StopLine.setLength(0);
				ToolTrend.strLable4StopLine.append(strStopLineLabel);
				
				ToolTrend.nColor4StopLine = nStopLineColor | Color.argb(0xFF, 0, 0, 0);
				ToolTrend.nWidth4StopLine = nStopLineWidth;
				
				SetTrendToolType(200);
			}
		}
		
		return true;
	}
	
	public void SetSymbolData(int nYmd, int hms, int bIsPrevOhlc, double dOpen, double dHigh, double dLow, double dClose, double dVolume, double dAmount) {
		SetSymbolData(nYmd, hms, bIsPrevOhlc, dOpen, dHigh, dLow, dClose, dVolume, dAmount, 0);
	}
	
	public void SetSymbolData(int nYmd, int hms, int bIsPrevOhlc, double dOpen, double dHigh, double dLow, double dClose, double dVolume, double dAmount, int nSymbolKey) {
		EFPriceData ohlcData = _chartControl.GetPriceData(nSymbolKey);
		ohlcData.SetData(nYmd, hms, bIsPrevOhlc, dOpen, dHigh, dLow, dClose, dVolume, dAmount); 
	}
	
	public void SetSymbolDataMaxCutOffSize(int nCutOffSize) {
		_chartControl._nSymbolDataMaxCutOffSize = nCutOffSize;
	}
	
	public void SetSymbolDataMaxSize(int nMaxSize) {
		_chartControl._nSymbolDataMaxSize = nMaxSize;
	}
	
	public void SetSymbolDataSize(int nSize) {
		SetSymbolDataSize(nSize, 0);
	}
}
