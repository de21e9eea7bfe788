package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import java.util.Vector;

public class SMTChartCore {
	
	private static Vector<SMTChartCore> _maChartCoreList = new Vector<SMTChartCore>();
		
	private CountDownTimer _timerTouchDown = null;
	private DataCursorTimer _timerDataCursor = null;
	private boolean _bScrollbarHide4Moment = false;
	
	SMTChartFrm 				_chartControl		= null;
	SMTChartBaseView            _chartViewProtocol  = null;
	public View					_viewChart			= null;
	
	boolean 					_bClickedBeganYAxis;
	boolean 					_bDataCursorDrawing;
	public boolean 				_bNoDraw;
	
	/**
	 * The x-axis lists are kept in ascending (YMD, HMS) order. The scan finds either an exact
	 * match or the first later entry. It is linear in the number of x points.
	 */
	public void AddLiteChartData(int nChartKey, int nYMD, int nHMS, double dData) {
		int nPreviousYMD = -1;
		int nIndex = -1;
		
		int i;
		for (i = 0; i < _chartControl._xManager.anYMDList.size(); i++) {
			if (_chartControl._xManager.anYMDList.get(i) == nYMD && _chartControl._xManager.anHMSList.get(i) == nHMS) {
				nIndex = i;
				break;
			}
			else if (_chartControl._xManager.anYMDList.get(i) > nYMD) {
				nPreviousYMD = i;
				break;
			}
			else if (_chartControl._xManager.anYMDList.get(i) == nYMD && _chartControl._xManager.anHMSList.get(i) > nHMS) {
				nPreviousYMD = i;
				break;
			}
		}
		
		if (nIndex >= 0) { // same date and time already exists: overwrite
			SetLiteChartData(nChartKey, nIndex, dData);
		}
		else if (nPreviousYMD >= 0) { // insert before the first later entry
			for (i = 0; i < _chartControl._vTechIndicators.size(); i++)
				_chartControl._vTechIndicators.get(i).GetLineData(0).insertElementAt(Double.MIN_VALUE, nPreviousYMD);
			
			SetLiteChartData(nChartKey, nPreviousYMD, dData);
			
			_chartControl._xManager.anYMDList.insertElementAt(nYMD, nPreviousYMD);
			_chartControl._xManager.anHMSList.insertElementAt(nHMS, nPreviousYMD);
			_chartControl._xManager.anHMSOverList.insertElementAt(nHMS, nPreviousYMD);
			_chartControl._xManager._maStringXAxisList.insertElementAt("", nPreviousYMD);
			_chartControl._xManager.anXAxisColorList.insertElementAt(Integer.MIN_VALUE, nPreviousYMD);
		}
		else { // append at the end
			for (i = 0; i < _chartControl._vTechIndicators.size(); i++)
				_chartControl._vTechIndicators.get(i).GetLineData(0).add(Double.MIN_VALUE);
			
			_chartControl._xManager.anYMDList.add(nYMD);
			_chartControl._xManager.anHMSList.add(nHMS);
			_chartControl._xManager.anHMSOverList.add(nHMS);
			_chartControl._xManager._maStringXAxisList.add("");
			_chartControl._xManager.anXAxisColorList.add(Integer.MIN_VALUE);
			
			SetLiteChartData(nChartKey, _chartControl._xManager.anYMDList.size() - 1, dData);
		}
	}
	
	public void AddLiteChartRealData(int nChartKey, int nYMD, int nHMS, double dData) {}
	
	public void AddLiteChartToArea(int nChartKey, int nChartDrawType, int nIndicatorType) {
		_chartControl.GetTechPanelByIndex(nChartKey).AddIndicator(nChartDrawType, nIndicatorType);
	}
	
	public void AddLiteChartTreeData(int nCurrentNodeDepth, String strParentName, String strName, double dTreeItemSize, int nFillColor) {
		TreeMapItem treeItem = new TreeMapItem();
		
		treeItem._strParentName.append(strParentName);
		treeItem._strName.append(strName);
		treeItem._dData = dTreeItemSize;
		// Adding 0xFF000000 makes an RGB value with no alpha bits opaque, e.g. 0x00336699 becomes
		// 0xFF336699. Integer.MIN_VALUE means no colour and is kept as is.
		treeItem._ucColor = (nFillColor != Integer.MIN_VALUE) ? (nFillColor + 0xFF000000) : Integer.MIN_VALUE;
		
		_chartControl._treeMapItemVec.add(treeItem);
	}
	
	public void AddSymbolCompData(int nYMD, double dOpen, double dHigh, double dLow, double dClose, double dAmount) {
		EFPriceData pd = _chartControl.GetSelectedPriceData();
		
		if (pd != null)
			pd.AddSymbolCompData(nYMD, dOpen, dHigh, dLow, dClose, dAmount);
	}
	
	public int AddSymbolRealData(int nYMD, int nHMS, double dClose, double dVolume, double dAmount) {
		return AddSymbolRealData(nYMD, nHMS, dClose, dVolume, dAmount, 0);
	}
	
	/**
	 * Keep the size from before AddRealData: if the list grew, a new row was appended rather than
	 * the last row being updated, and only then is the trading-day change checked.
	 */
	public int AddSymbolRealData(int nYMD, int nHMS, double dClose, double dVolume, double dAmount, int nSymbolValueIndex) {
		EFPriceData priceData = _chartControl.GetPriceData(nSymbolValueIndex);
		
		int nPriceDataSize	= priceData.anYMDList.size();
		int nLastArrayIndex = priceData.AddRealData(nYMD, nHMS, dClose, dVolume, dAmount);
		
		// Trimming waits until the data exceeds the maximum by a full cut-off step, e.g. a maximum
		// of 1000 and a cut-off of 100 trims once the size reaches 1100, not on every tick.
		if (priceData.GetDataSize() - _chartControl._nSymbolDataMaxSize >= _chartControl._nSymbolDataMaxCutOffSize) {
			priceData.CutOffSymbolMaxSize(_chartControl._nSymbolDataMaxCutOffSize);
		}
		
		priceData.SetOHLCBaseLineReal(dClose);		
		
		if (_chartControl._nApplyAdjustedGap == 1) {
			int nNowSize =priceData.anYMDList.size();
			// If the trim shrank the list, nNowSize no longer exceeds nPriceDataSize and the gap
			// check is skipped for this tick.
			if(nPriceDataSize != 0 && nPriceDataSize < nNowSize) {
				int nOldYMD, nNewYMD;
				
				// An HMSOver of 240000 or more is a time past midnight that still counts toward
				// the previous day, so the date is stepped back before the two rows' days are
				// compared.
				nOldYMD = priceData.anHMSOverList.get(nPriceDataSize-1)>=240000?MathUtil.GetPrevYMD(priceData.anYMDList.get(nPriceDataSize-1)):priceData.anYMDList.get(nPriceDataSize-1);
				nNewYMD = priceData.anHMSOverList.get(nPriceDataSize)>=240000?MathUtil.GetPrevYMD(priceData.anYMDList.get(nPriceDataSize)):priceData.anYMDList.get(nPriceDataSize);
				
				if(nOldYMD != nNewYMD) {
					// Gap adjustment starts from the last row of the old day, and the formulas are
					// recalculated so indicators use the adjusted prices.
					_chartControl.CalcuGapAdjustedReal(nSymbolValueIndex, nPriceDataSize-1);
					ReCalcuFormula();
				}
				
			}
		}
		
		return nLastArrayIndex;
	}
	
	public void CancelSelectByScroll() {
		for(int i=0; i<_chartControl._arrPanelChild.size(); i++) {
			// Every panel child is cast to FrmIndicator. Only panels that are ready to scroll have
			// both flags reset.
			FrmIndicator frmIdc = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			if(frmIdc._techToolPanelSplitter._bScrollReady) {
				frmIdc._techToolPanelSplitter._bScrollReady = false;
				frmIdc._techToolPanelSplitter._bActiveReady = false;
			}
		}
	}
	
	public void ChangeSkin(String skinNmae) {
		EFDataManager efDataManager = EFDataManager.getInstance();
		// The skin name buffer is reused in place, so it is cleared before the new name is
		// appended.
		_chartControl._skinName.setLength(0);
		_chartControl._skinName.append(skinNmae);
		efDataManager.LoadSkinInfo(_chartControl._skinName.toString(), _chartControl);
		
		_viewChart.invalidate();
	}
	
	void ChangedScrollPos() {
		_chartControl.ShowZoomInOutSetup(false);
		
		_viewChart.invalidate();
		
		// Common Scrolling for Special Linked Chart
		if (_chartControl._bIsScrollingByLink == false && _chartControl._nLinkKey >= 0 && _chartControl._bLinkScroll) {
			int nValidXCount = _chartControl._xManager.GetValidXCount();
			
			int nBeginXPos = _chartControl.GetScrollPos();
			int nEndXPos   = nBeginXPos + _chartControl.GetScrollPageSize() - 1;
			
			if (nBeginXPos < 0)				 nBeginXPos = 0;
			// With no valid x points, nEndXPos becomes -1, so the range check below skips the link
			// scroll.
			if (nEndXPos >= nValidXCount) nEndXPos = nValidXCount-1;
				
			// Linked charts are also not scrolled while real-time ticks are being processed.
			if ((nBeginXPos <= nEndXPos) && !_chartControl._bRealTickProcessing) {
				XManager xManager = _chartControl._xManager;

				ScrollLinkChart(this, 
						        xManager.anYMDList.get(nBeginXPos).intValue(), 
					  	        xManager.anHMSList.get(nBeginXPos).intValue(),
					  	        xManager.anYMDList.get(nEndXPos).intValue(), 
				  	            xManager.anHMSList.get(nEndXPos).intValue());
			}				
		}
	}
	
	public void ClearAdjustedPriceInfo() {
		ClearAdjustedPriceInfo(0);
	}
	
	public void ClearAdjustedPriceInfo(int nSymbolKey) {
		EFPriceData efPriceData = _chartControl.GetPriceData(nSymbolKey);		
		AdjustedPriceInfo api = efPriceData.GetAdjustedPriceInfo();
		
		if (api == null) return;
		
		api.ClearAdjustedPriceInfo();
	}
	
	public void ClearAllData() {
		_chartControl.ClearAllData();
		
		ReCalcuAfterDataLoad(false);
		ReSetContentSizeAnsPos();
	}
	
	public void ClearIndiFigure(String strIndiId) {
		TechIndicator indi = _chartControl.GetIndicatorByName(strIndiId);
		if (indi == null) return;
		indi.DeleateAllFigure(0);
	}
	
	public boolean CopyBasicPropAndData(SMTChartCore copyFrom) {
		EFPriceData sourcePriceData = copyFrom.GetSymbolPriceData(0);		
		GetSymbolPriceData(0).Copy(sourcePriceData);
		return true;
	}

	public void CopySelectedTrendTool() {
		_chartControl.CopySelectedTrendTool();
        _viewChart.invalidate();
	}

	public void DeleteAllIndicator() {
		_chartControl.DeleteAllIndicator();
		_chartControl.arrangePanel(_chartControl._frameRect);
		// Clears the selection so it never refers to a deleted indicator.
		_chartControl._pSelectedIndicator = null;
	}
	
	public boolean DeleteAllIndicatorBySymbolKey(int nSymbolKey) {
		_chartControl._pSelectedIndicator = null;
		
		boolean bResult = _chartControl.DeleteAllIndicatorBySymbolKey(nSymbolKey);
		
		return bResult;
	}
	
	public void DeleteAllTrendTool() {
		_chartControl.DeleteAllTrendTool(true);
		_viewChart.invalidate(); // Update Chart
		_chartControl._pWorkingTrendLine = null;
	}
	
	public boolean DeleteIndicator(String indicatorName) {
		return DeleteIndicator(indicatorName, 0);
	}
	
	public boolean DeleteIndicator(String indicatorName, int nSymbolKey) {
		
		// The price series "OHLC" can never be deleted.
		if (indicatorName.compareTo("OHLC") == 0)
			return false;
		
		int shiftCount1 = _chartControl.GetShiftCount();
		
		boolean bResult = _chartControl.DeleteIndicator(indicatorName, nSymbolKey);
		
		if (bResult) {
			_chartControl.arrangePanel(_chartControl._frameRect);
		
			if (GetXAxisDataCount() > 0) {
				// Only when the view reaches the right end: if removing the indicator changed the
				// shift count, the scroll position moves by the difference so the end stays in
				// view, e.g. shift 5 to 3 moves position 100 to 98.
				if (GetCrntScrollPos() + GetScrollPageSize() >= _chartControl._xManager.GetValidXCount()) {
					int shiftCount2 = _chartControl.GetShiftCount();
		
					if (shiftCount2 != shiftCount1) {
						_chartControl.ReCalcuXAxisTimes();
						_chartControl._scrolledPos = GetCrntScrollPos() + (shiftCount2 - shiftCount1);
		
						ReSetContentSizeAnsPos();
					}
				}
			}		
		}
		
		return bResult;
	}
	
	public boolean DeleteIndicatorById(int nIndiId) {
		TechIndicator indi = _chartControl.GetIndicator(nIndiId);
		
		if (indi == null) return false;
		
		if (indi.m_strIndiId.toString().compareTo("OHLC") == 0)
			return false;
		
		int shiftCount1 = _chartControl.GetShiftCount();
		boolean bResult = _chartControl.DeleteIndicatorById(nIndiId);
		
		if (bResult) {
			_chartControl.arrangePanel(_chartControl._frameRect);
		
			if (GetXAxisDataCount() > 0) {
				if (GetCrntScrollPos() + GetScrollPageSize() >= _chartControl._xManager.GetValidXCount()) {
					int shiftCount2 = _chartControl.GetShiftCount();
		
					if (shiftCount2 != shiftCount1) {
						_chartControl.ReCalcuXAxisTimes();
						_chartControl._scrolledPos = GetCrntScrollPos() + (shiftCount2 - shiftCount1);
		
						ReSetContentSizeAnsPos();
					}
				}
			}
			
			_viewChart.invalidate();
			
			if (_chartControl._pSelectedIndicator == indi)
				_chartControl._pSelectedIndicator = null;
		}
		
		return bResult;
	}
	
	public void DeleteSelectedTrendTool() {
		ToolTrend tt = _chartControl.GetSelectedToolTrend();
		
		if(tt == null)
			return;
		
		_chartControl.DeleteTrendTool(tt._nTrendId, true);
        _viewChart.invalidate(); // Update Chart
        
        ToolTrend ttLast = _chartControl.GetLastToolTrend();
        
        if (ttLast != null) {
        	// After a deletion, the last remaining trend tool becomes both selected and the
        	// working line.
        	ttLast._isSelected = true;
        	_chartControl._pWorkingTrendLine = ttLast;
        }
	}
	
	public void DeleteTimeLine(String keyName) {
		ToolTrend tt = _chartControl.GetTrendToolByStopLineKey(keyName);
		
		if (tt == null)
			return;
		
		_chartControl.DeleteTrendTool(tt._nTrendId, true);
        _viewChart.invalidate(); // Update Chart
	}
	
	public boolean DeleteTrendTool(int nTrendIndex) {
		boolean bResult = _chartControl.DeleteTrendTool(nTrendIndex, true);
		_viewChart.invalidate(); // Update Chart
		return bResult;
	}
	
	public void DestroyObject() {
		// Drawing is stopped before _chartControl is cleared. After this call, most methods would
		// dereference null.
		_bNoDraw = true;
		_chartControl.DestroyObject();
		_chartControl = null;
		_chartViewProtocol = null;
		// The static list would otherwise keep this instance reachable.
		_maChartCoreList.remove(this);
	}

	public boolean DoTouch(MotionEvent event) {
		boolean bResult = false;
		
		if (_bScrollbarHide4Moment) {
			_bScrollbarHide4Moment = false;
			_chartViewProtocol.setHorizontalScrollBarEnabled(true);
		}
		
		// ACTION_MASK strips the pointer index bits, so multi-touch actions match the cases below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				_chartViewProtocol.coreClickedChart();
				_chartControl._ptClickedDataCursor.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				_chartControl._ptClicked1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				
				// Saves the scroll setting once per gesture: 1 means scrolling was enabled, 2
				// means disabled, and 0 means nothing saved. ACTION_UP restores it and resets to
				// 0.
				if (_chartControl._nOldDataCursorEnableStatus == 0)
					_chartControl._nOldDataCursorEnableStatus = GetEnableScroll() ? 1 : 2;
				
				if (_chartControl._nLinkKey >= 0 && _chartControl._bLinkSelected == false) // Common Select for Special Linked Chart	
					SelectLinkChart(this);
					
				
				bResult = DOActionDown();
				
				if (bResult) {
					// The touch-down timer starts only when the down action was handled.
					_chartControl._currentMode = 1;_timerTouchDown.start();
				}
				
				_chartControl._bProcessingScrollEnd = false;
			} break;
				
			case MotionEvent.ACTION_MOVE: {
				if (event.getPointerCount() == 1)
					_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				else if (event.getPointerCount() == 2) {
					_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
					_chartControl._ptMovded2.set(ScrollToDummyX((int)event.getX(1)), (int) event.getY(1));
				}
				
				_chartControl._ptClickedDataCursor.set(_chartControl._ptMovded1.x, _chartControl._ptMovded1.y);
				
				bResult = DOActionMove();
				
				// Moves within 10 dp of the touch-down point keep the data cursor timer running.
				if (Math.abs(_chartControl._ptClicked1.x - _chartControl._ptMovded1.x) <= CZUtil.PixelFromDP(10) &&
					Math.abs(_chartControl._ptClicked1.y - _chartControl._ptMovded1.y) <= CZUtil.PixelFromDP(10)
				    ) break;
				
				// moved beyond the touch slop: stop the data cursor timer
				_timerDataCursor.CancelTimer();
			} break;

			case MotionEvent.ACTION_POINTER_DOWN: {
				_chartControl._ptClicked1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				_chartControl._ptClicked2.set(ScrollToDummyX((int)event.getX(1)), (int) event.getY(1));
				_chartControl._ptMovded2.set(ScrollToDummyX((int)event.getX(1)), (int) event.getY(1));
				
				TechIndicator indiOHLC = _chartControl.GetIndicatorByName("OHLC");
				
				// Pinch mode (2) needs scrolling enabled, and is refused for OHLC draw types 9 and
				// 13.
				if ((indiOHLC == null || (indiOHLC._nChartDrawType != 9 && indiOHLC._nChartDrawType != 13)) && GetEnableScroll())
					_chartControl._currentMode = 2;
				
				_timerTouchDown.cancel();
				_timerDataCursor.CancelTimer();
			} break;

			case MotionEvent.ACTION_POINTER_UP: {
				if (event.getPointerCount() == 2) {
					int nActionIndex = event.getActionIndex();
										
					_chartControl._ptClickedUp1.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));
					
					_chartControl._currentMode = 1; _timerTouchDown.cancel(); _timerDataCursor.CancelTimer();

					// With two pointers, the one staying down is the other index. The click
					// baseline moves to it so that single-finger handling continues from there.
					nActionIndex = (nActionIndex == 0) ? 1 : 0;

					_chartControl._ptClickedDataCursor.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));
					_chartControl._ptClicked1.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));
					_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));

					_chartControl._clickedStatusType	= 0;
					_chartControl._timeClicked 			= System.currentTimeMillis();
					// Saves the scroll position, page size and bar width at the moment the second
					// finger lifts.
					_chartControl._nClickedScrollPos 	= GetCrntScrollPos();
					_chartControl._nClickedScrollPage 	= GetScrollPageSize();
					_chartControl._dClickedUnitWidth 	= GetOneBarSize();

					_chartControl.SaveOneBarWidthAuto();
				}
			} break;

			case MotionEvent.ACTION_UP: {
				_chartControl._ptClickedUp1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));

				if (_chartControl._nOldDataCursorEnableStatus == 1 || _chartControl._nOldDataCursorEnableStatus == 2) { // Disable => Enable
					if (_chartControl._nOldDataCursorEnableStatus == 1)
						SetEnableScroll(true);
					
					_chartControl._nOldDataCursorEnableStatus = 0;
				}
				
				bResult	=	DOActionUp();
				_chartControl._currentMode = 0;
				_chartControl._bProcessingScrollEnd = false;
				_bClickedBeganYAxis = false;
				
				if(_bDataCursorDrawing) {
					_bDataCursorDrawing = false;
					_viewChart.invalidate();
				}				
				
				_timerTouchDown.cancel();
				_timerDataCursor.CancelTimer();
				
				if(libDoChangeTimeLine(Integer.MIN_VALUE)) {
					libTimeLineFireEvent();
				}
				
			} break;

			// Any other action, such as ACTION_CANCEL, ends the touch timers and cancels a pending
			// action.
			default: {
				_timerTouchDown.cancel(); 
				
				if (_chartControl._pSelectedAction != null) {
					_chartControl._pSelectedAction.CancelAction();
					_timerDataCursor.CancelTimer();
					_chartControl._bProcessingScrollEnd = false;
				}
				else {
					_timerDataCursor.CancelTimer();
					_chartControl._bProcessingScrollEnd = false;
				}
			} break;

		}

		return bResult;
	}
	
	public void DrawDataCursor(Canvas canvas, float fTouchX, float fTouchY) {
		if(_chartControl._chartMode == 6)
			DrawIndicatorUtil.DrawDataCursorLite(canvas, _chartControl, fTouchX, fTouchY);
		else
			DrawIndicatorUtil.DrawDataCursor(canvas, _chartControl, fTouchX, fTouchY);
	}
	
	public void DummyToScrollPoint(Point pt) {
		// Converts content x to view x by subtracting the scrolled pixels, e.g. position 20 with
		// 8.5 px bars subtracts 170.
		pt.x -= GetCrntScrollPos() * GetOneBarSize();
	}
	
	public int DummyToScrollX(int x) {
		return x - (int)(GetCrntScrollPos() * GetOneBarSize());
	}
	
	public void EndDataCursor() {
		if(!_bDataCursorDrawing)
			return;
		
		_bDataCursorDrawing = false;
		_viewChart.invalidate();
	}
	
	public int GetChartCoreKey() {
		return _chartControl._nChartCoreKey;
	}
	
	public int GetChartMode() {
		return _chartControl._chartMode;
	}

	public boolean GetChartOptionBOOL(int propertyIndex) {

		switch (propertyIndex) {
			case 0  : { return _chartControl._bUseOnlyPeriodTime; }
			case 1  : { return _chartControl._bSymbolNameCloseColor; }
			case 2  : { return _chartControl._bDisplayIndicatorInfo; }
			case 3  : { return _chartControl._bDisplaySymbolName; }
			case 4  : { return _chartControl._bShowLegend; }
			case 5  : { return _chartControl._bShowSimpleBorder; }
			case 6  : { return _chartControl._bShowIndiInfo; }
			case 7  : { return _chartControl._bDrawBorder; }

			case 8  : { return _chartControl._bLongTouchDataBox; }
			case 9  : { return _chartControl._bBottomTopNoMargin; }
			case 10 : { return _chartControl._bLessCountZoom; }
		}

		// Unknown indices return false.
		return false;
	}

	public double GetChartOptionDouble(int propertyIndex) {

		switch (propertyIndex) {	
			case 0 : { return _chartControl._dDataBoxBackAlpha; }
		}

		// Unknown indices return Double.MIN_VALUE, the smallest positive double.
		return Double.MIN_VALUE;
	}
}
