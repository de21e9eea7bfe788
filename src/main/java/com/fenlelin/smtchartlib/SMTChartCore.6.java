package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.View;
import java.util.Vector;

public class SMTChartCore {
	private CountDownTimer _timerActionHelp = null;
	private boolean _bScrollbarHide4Moment = false;
	SMTChartFrm _chartControl = null;
	SMTChartBaseView _chartViewProtocol = null;
	boolean _bDataInitFirst = false;
	private boolean _bMustRecalcuAfterDataLoad = false;    //플롯 영역 크기가 정해지기 전에 데이터가 로드되면 재계산 필요
	public View _viewChart = null;
	public boolean _bNoDraw;

	//--------------------- UI lock
	public void LockContentDraw(boolean bLock){
		_chartControl._bContentDrawLock = bLock;
	}

	boolean _bDataCursorDrawing;


	public void MoveIndicatorToLeftYAxis(String sIndicatorName, int nPriceKey){
		FrmIndicator frmIndicator = _chartControl.GetTechPanelByIndiName(sIndicatorName, nPriceKey);
		if(frmIndicator == null){
			return;
		}
		TechIndicator techIndicator = _chartControl.GetIndicatorByName(sIndicatorName, nPriceKey);
		if(techIndicator != null){
			// Moves the indicator key from the right axis list to the left one. The panels are
			// then laid out again.
			frmIndicator._axisRightY._shareTechToolKeyList.removeElement(techIndicator.m_nIndiKey);
			frmIndicator._axisLeftY._shareTechToolKeyList.add(techIndicator.m_nIndiKey);
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
	}

	public void MoveIndicatorToRightYAxis(String sIndicatorName, int nPriceKey){
		FrmIndicator frmIndicator = _chartControl.GetTechPanelByIndiName(sIndicatorName, nPriceKey);
		if(frmIndicator == null){
			return;
		}
		TechIndicator techIndicator = _chartControl.GetIndicatorByName(sIndicatorName, nPriceKey);
		if(techIndicator != null){
			frmIndicator._axisLeftY._shareTechToolKeyList.removeElement(techIndicator.m_nIndiKey);
			frmIndicator._axisRightY._shareTechToolKeyList.add(techIndicator.m_nIndiKey);
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
	}
	public void RemoveIndicatorFromLeftYAxis(String strName, int nPriceKey){
		FrmIndicator frmIndicator = _chartControl.GetTechPanelByIndiName(strName, nPriceKey);
		TechIndicator techIndicator = _chartControl.GetIndicatorByName(strName, nPriceKey);

		if(frmIndicator != null && techIndicator != null){
			frmIndicator._axisLeftY._shareTechToolKeyList.removeElement(techIndicator.m_nIndiKey);
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
	}
	public void RemoveIndicatorFromRightYAxis(String strName, int nPriceKey){
		FrmIndicator frmIndicator = _chartControl.GetTechPanelByIndiName(strName, nPriceKey);
		TechIndicator techIndicator = _chartControl.GetIndicatorByName(strName, nPriceKey);

		if(frmIndicator != null && techIndicator != null){
			frmIndicator._axisRightY._shareTechToolKeyList.removeElement(techIndicator.m_nIndiKey);
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
	}
	public void RemoveAllIndicatorFromLeftYAxis(){
		for(int i = 0 ; i < _chartControl._arrPanelChild.size() ; i ++){
			FrmIndicator frmIndicator = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			frmIndicator._axisLeftY._shareTechToolKeyList.clear();
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
	}
	public void RemoveAllIndicatorFromRightYAxis(){
		for(int i = 0 ; i < _chartControl._arrPanelChild.size() ; i ++){
			FrmIndicator frmIndicator = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			frmIndicator._axisRightY._shareTechToolKeyList.clear();
		}

		_chartControl.arrangePanel(_chartControl._frameRect);
		ReCalcu4Display();
		_viewChart.invalidate();
	}


	//### pricedata manage
	public void RemoveSymbolPriceData(int nPriceKey){
		// Key 0 only clears the symbol info and removes no price data.
		if(nPriceKey == 0)
		{
			SetSymbolInfo("", "");
			return;
		}


		int nShiftCountOld = _chartControl.GetShiftCount();
		boolean bRecalcuEach = false;

		// Walks backward because deleting indicators and panels shifts the later indexes.
		for(int i = _chartControl._arrPanelChild.size() - 1; i >= 0; i --)
		{
			FrmIndicator frmIndicator = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			for(int j = frmIndicator._anIndicatorIDList.size() - 1 ; j >= 0 ; j --){
				TechIndicator techIndiCur = frmIndicator.GetIndicatorWithIdx(j);
				if(techIndiCur != null && techIndiCur.m_nPriceId == nPriceKey){
					frmIndicator.DeleteIndicator(techIndiCur.m_nIndiKey);
					bRecalcuEach = true;
				}
			}

			// A panel left with no indicators is removed.
			if(frmIndicator._anIndicatorIDList.size() == 0){
				_chartControl.DelFrmIndicator(i);
			}
		}
		if(bRecalcuEach){
			_chartControl.arrangePanel(_chartControl._frameRect);

			// The shift is corrected only when the view shows the end of the data. With the old
			// shift 3 and the new shift 1, the position moves back by 2.
			if(GetXAxisDataCount() > 0 && GetCrntScrollPos() + GetScrollPageSize() >= _chartControl._xManager.GetValidXCount()){
				int nShiftCountNew = _chartControl.GetShiftCount();
				if(nShiftCountNew != nShiftCountOld){
					_chartControl.ReCalcuXAxisTimes();
					_chartControl._scrolledPos = GetCrntScrollPos() + nShiftCountNew - nShiftCountOld;

					ReSetContentSizeAnsPos();
				}
			}
		}

		_chartControl.DelPriceData(nPriceKey);

		RePositionChart(_chartControl._frameRect);

		_viewChart.invalidate();
	}


	//차트 모드가 2, 3이면 overlay로 데이터 추가
	public int NewSymbolData() {

		// Chart modes 2 and 3 add the data as an overlay.
		return _chartControl.NewPriceData((_chartControl._chartMode == 2 || _chartControl._chartMode == 3));
	}

	public int NewSymbolDataOverlay() {
		return _chartControl.NewPriceData(true);
	}

	public void PrintDebugInfo(int nTab) {
	}


	//### 재계산(지표 설정창에서 설정값 바뀌었을때 호출시킬)
	public void ReCalcu4Display() {
		_chartControl.ReCalcu4Display();
	}

	//### 새로운 데이터가 왔을때 재계산하도록
	public void ReCalcuAfterDataLoad(boolean bExistPrevData) {
		boolean bDoFullDraw = _chartControl._bSHowAllDataMode;

		Vector<EFPriceData> arrPriceData = _chartControl.GetPriceDatas();
		int nPriceDataSize = arrPriceData.size();
		if (_chartControl._nApplyAdjustedPrice == 1)
		{
			for(int i = 0 ; i < nPriceDataSize ; i ++){
				EFPriceData priceData = arrPriceData.get(i);

				_chartControl.CalcuPriceAdjusted(priceData.nId, Integer.MAX_VALUE);
			}
		}
		if (_chartControl._nApplyAdjustedGap == 1)
		{
			for(int i = 0 ; i < nPriceDataSize ; i ++){
				EFPriceData priceData = arrPriceData.get(i);

				_chartControl.CalcuGapAdjusted(priceData.nId, priceData.GetDataSize() - 1);
			}
		}

		_chartControl._bExistPrevData = false;

		_bDataInitFirst = true;
		_chartControl.ReCalcuFormula(false);

		//x축 그리기 호출
		_chartControl.ReCalcuXAxisTimes();
		_chartControl.ReCalcuByTimeReset();

		//왼쪽에 지표있는 차트때문에 스케일발생시
		double dLeftYAxisCharCountPrev = _chartControl.GetMaxLeftYAxisCharCount();
		// Keeps the extra left-axis width only when it is larger than the default character count,
		// otherwise it is 0.
		_chartControl._leftYAxisOverChars = dLeftYAxisCharCountPrev > _chartControl._leftYAxisChars ? dLeftYAxisCharCountPrev : 0;


		// Panels must be arranged first, because the plot width read below depends on it.
		_chartControl.arrangePanel(_chartControl._frameRect);

		int nXDataCount = GetXAxisDataCount();
		// With no bars, the zoom and scroll steps are skipped.
		if (nXDataCount == 0) {
			_chartControl.ReCalcu4Display();
			ReSetContentSizeAnsPos();
			return;
		}

		int nScrollPageSize = _chartControl.GetScrollPageSize();
		double dOneBarWidth = _chartControl.GetOneBarWidth();

		// Double.MIN_VALUE marks that no width has been saved yet.
		if (_chartControl._bLessCountZoom && _chartControl._dOneBarWidhtLessCount != Double.MIN_VALUE)   //캔들 개수가 적을때 저장해 둔 바 폭 복원
		{
			dOneBarWidth = _chartControl._dOneBarWidhtLessCount;
			nScrollPageSize = (int)(GetPlotAreaWidth() / dOneBarWidth);
			_chartControl.SetOneBarWidth(dOneBarWidth);
			_chartControl.SetScrollPageSize(nScrollPageSize);
		}

		// A plot width of 0 or less means the view has not been laid out yet. The flag makes
		// RePositionChart run this again once the plot has a size.
		if (GetPlotAreaWidth() <= 0)    //스크롤뷰 완전히 그려지기 전에 recalcu해서 그럼
		{
			_bMustRecalcuAfterDataLoad = true;
		} else if (_bMustRecalcuAfterDataLoad) {
			_bMustRecalcuAfterDataLoad = false;
		}
		// A count saved by ResetZoomInfoByCount before data or layout existed is used once here
		// and then cleared.
		if (_chartControl._nMustZoomCount > 0) {
			dOneBarWidth = GetPlotAreaWidth() / (_chartControl._nMustZoomCount * 1.0);
			nScrollPageSize = _chartControl._nMustZoomCount;

			_chartControl.SetScrollPageSize(nScrollPageSize);
			_chartControl.SetOneBarWidth(dOneBarWidth);

			_chartControl._nMustZoomCount = 0;
			_bMustRecalcuAfterDataLoad = false;
		}

		if (_chartControl._bIsSpecialChartOnly) {
			nScrollPageSize = nXDataCount;
			_chartControl.SetScrollPageSize(nScrollPageSize);
		}
		//========== 데이터 리셋에 대응
		else if (_chartControl._bSHowAllDataMode == false) {
			// Works out the page size only when none is set and bars are at least 1 wide.
			if (nScrollPageSize <= 0 && dOneBarWidth >= 1.0) {
				nScrollPageSize = (int)(GetPlotAreaWidth() / dOneBarWidth);
				_chartControl.SetScrollPageSize(nScrollPageSize);
			}
		} else {
			nScrollPageSize = nXDataCount;
			_chartControl.SetScrollPageSize(nScrollPageSize);
			if (GetPlotAreaWidth() > 0) {
				dOneBarWidth = GetPlotAreaWidth() / (double)nScrollPageSize;
				_chartControl.SetOneBarWidth(dOneBarWidth);
			}
		}

		if (_chartControl._bLessCountZoom && nScrollPageSize > nXDataCount) {
			_chartControl._dOneBarWidhtLessCount = dOneBarWidth;

			dOneBarWidth = (GetPlotAreaWidth() / (double)nXDataCount);
			_chartControl.SetOneBarWidth(dOneBarWidth);

			nScrollPageSize = nXDataCount;
			_chartControl.SetScrollPageSize(nScrollPageSize);
		}

		// Shows the newest page, never going below 0. With 300 bars and a page of 80, the position
		// is 220.
		int nScrolledPos = nXDataCount - nScrollPageSize;
		nScrolledPos = (nScrolledPos < 0) ? 0 : nScrolledPos;

		if (_chartControl._bIsSpecialChartOnly) {
			if (GetPlotAreaWidth() > 0 && nScrollPageSize > 0) {
				dOneBarWidth = (GetPlotAreaWidth() / (double)nScrollPageSize);
				_chartControl.SetOneBarWidth(dOneBarWidth);
				nScrolledPos = 0;
			}
		} else if (_chartControl._bSHowAllDataMode) {
			if (GetPlotAreaWidth() > 0 && nXDataCount < nScrollPageSize) {
				//가로 스케일 딱 맞게 하고 스크롤되지 않게..
				dOneBarWidth = (GetPlotAreaWidth() / (double)nScrollPageSize);
				_chartControl.SetOneBarWidth(dOneBarWidth);
			}
		}

		_chartControl._scrolledPos = nScrolledPos;

		_chartControl.ReCalcu4Display();

		//trendtool 재계산//
		_chartControl.DeleteAllTrendTool(false);
		for(int i = 0 ; i < nPriceDataSize ; i ++){
			EFPriceData priceData = arrPriceData.get(i);

			_chartControl.LoadTrendTool(priceData);
		}
		_chartControl.ReCalcuAllTrendTool();

		_bScrollbarHide4Moment = true;
		ReSetContentSizeAnsPos();

		if (_chartControl._nTypeActionHelp != 0) {
			// Runs for 6 seconds and calls StartActionHelp once a second. The timer is never set
			// back to null here, so it starts at most once per instance.
			if (_chartControl._nActionHelpCount <= 4 && _timerActionHelp == null) {    //최초 4번만 유도
				_timerActionHelp = new CountDownTimer(6000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						StartActionHelp();
					}

					@Override
					public void onFinish() {

					}
				};

				_timerActionHelp.start();
			}
		}
	}
	//### 처음 로드가 아니어서 과거 데이터 얻고 난 이후  재계산해서 스크롤 유지하도록
	public void ReCalcuAfterPrevDataLoad(int nDataCurrentCount, boolean bDoFullDraw) {

		Vector<EFPriceData> arrPriceData = _chartControl.GetPriceDatas();
		int nPriceDataSize = arrPriceData.size();

		int nAllDataCount = _chartControl._xManager.GetXCount();
		// Counts the bars to the right of the last visible bar, capping the last visible index at
		// the final bar. With 100 bars, position 70 and page 20, the last visible index is 89, so
		// the tail is 100 - 89 - 1 = 10.
		int nTailCount = nAllDataCount - (_chartControl.GetScrollPos() + _chartControl.GetScrollPageSize() - 1 >= nAllDataCount ? nAllDataCount - 1 : _chartControl.GetScrollPos() + _chartControl.GetScrollPageSize() - 1) - 1;
		int nPageSize = _chartControl.GetScrollPageSize();

		if (_chartControl._nApplyAdjustedPrice == 1)
		{
			for(int i = 0 ; i < nPriceDataSize ; i ++){
				EFPriceData priceData = arrPriceData.get(i);
				_chartControl.CalcuPriceAdjusted(priceData.nId, nDataCurrentCount - 1);
			}
		}
		if (_chartControl._nApplyAdjustedGap == 1)
		{
			for(int i = 0 ; i < nPriceDataSize ; i ++){
				EFPriceData priceData = arrPriceData.get(i);
				_chartControl.CalcuGapAdjusted(priceData.nId, nDataCurrentCount - 1);
			}
		}



		_chartControl._bExistPrevData = false;

		_chartControl.ReCalcuFormula(false);

		//x축 그리기 호출
		_chartControl.ReCalcuXAxisTimes();
		_chartControl.ReCalcuByTimeReset();

		_bScrollbarHide4Moment = true;


		// Rebuilds the position from the same tail, so the view stays on the same bars after older
		// data is put in front. With the tail 10 and page 20, growing to 150 bars gives 150 - 10 -
		// 20 = 120.
		int nScrolledPos = _chartControl._xManager.GetXCount() - nTailCount - nPageSize;
		double dOneBarWidth;
		int nXDataCount = GetXAxisDataCount();

		if (_chartControl._bIsSpecialChartOnly) {
			dOneBarWidth = (GetPlotAreaWidth() / (double)nXDataCount);
			_chartControl.SetScrollPageSize(nXDataCount);
			_chartControl.SetOneBarWidth(dOneBarWidth);
			nScrolledPos = 0;
		} else if (_chartControl._bSHowAllDataMode) {
			_chartControl.SetScrollPageSize(nXDataCount);
			dOneBarWidth = (GetPlotAreaWidth() / (double)nXDataCount);
			_chartControl.SetOneBarWidth(dOneBarWidth);
			nScrolledPos = 0;
		}

		_chartControl._scrolledPos = nScrolledPos;

		_chartControl.ReCalcu4Display();

		ReSetContentSizeAnsPos();

		//trendtool 재계산//
		for(int i = 0 ; i < nPriceDataSize ; i ++){
			EFPriceData priceData = arrPriceData.get(i);

			_chartControl.LoadTrendTool(priceData);
		}
		_chartControl.ReCalcuAllTrendTool();


		_viewChart.invalidate();
	}

	void RePositionChart(Rect rectParent) {
		_chartControl.arrangePanel(rectParent);

		if (_bMustRecalcuAfterDataLoad) {
			ReCalcuAfterDataLoad(_chartControl._bExistPrevData);
		}
	}

	void ReCalcuFormula() {
		_chartControl.ReCalcuFormula(false);
	}

	public boolean ResetZoomInfoByCount(int nVerticalBarCount) {
		//차트 안그려진 상태일때, 데이터 없을때
		if (GetXAxisDataCount() == 0 || GetPlotAreaWidth() == 0) {
			_chartControl._nMustZoomCount = nVerticalBarCount;
		}

		return ResetZoomInfoByCountDirection(nVerticalBarCount, 0);
	}

	//nDirection 0: 오른쪽 끝 기준, 1: 왼쪽 끝 기준, 2: 가운데 기준
	boolean ResetZoomInfoByCountDirection(int nVerticalBarCount, int nDirection) {
		int nNewScrollPos = 0;
		if (nVerticalBarCount == 0) {
			return false;
		}
		int nPlotWidth = GetPlotAreaWidth();
		int nAllDataCount = _chartControl._xManager.GetXCount();
		int nLeftDummyCountOld = _chartControl._scrollLeftDummyCount;

		if (_chartControl._xManager.GetValidXCount() != 0 && nAllDataCount != 0 && nPlotWidth != 0) {
			double dPlotWidth = nPlotWidth;
			double dOneBarWidth = dPlotWidth / nVerticalBarCount;
			// All data fits in the requested count, so the view starts at 0 and the page keeps the
			// requested count.
			if (nAllDataCount <= nVerticalBarCount && dOneBarWidth >= 1.0) {
				_chartControl._scrolledPos = 0;
				_chartControl.SetScrollPageSize(nVerticalBarCount);
				_chartControl.SetOneBarWidth(dOneBarWidth);
				_chartControl._xManager.ResetXTimeListByLeftDummyCount();
			} else {
				// The bar width never drops below 0.001, which bounds the page size worked out
				// below.
				double dNewOneBarWidth = Math.max(0.001, dOneBarWidth);
				int nScrollPos = _chartControl.GetScrollPos();
				int nPageSize = _chartControl.GetScrollPageSize();
				int nLastPos = nScrollPos + nPageSize - 1;
				int nNewPageSize = (int)(dPlotWidth / dNewOneBarWidth);

				// The right edge stays where it was unless the view already ends at the last bar,
				// in which case it stays pinned to the end. With position 100, page 50 and a new
				// page of 30, the position becomes 120, so bar 149 is still the last one shown.
				if (nDirection == 0) {
					if (nLastPos < nAllDataCount - 1) {
						nScrollPos += nPageSize - nNewPageSize;
						nNewScrollPos = Math.max(0, nScrollPos);
					} else {
						nNewScrollPos = Math.max(0, nAllDataCount - nNewPageSize);
					}
				} else if (nDirection == 1) {
					if (nLastPos < nAllDataCount - 1) {
						nNewScrollPos = Math.max(0, nScrollPos);
					} else {
						nNewScrollPos = Math.max(0, nAllDataCount - nNewPageSize);
					}
				} else if (nDirection == 2) {
					// Keeps the middle bar centered. With position 100 and page 51 the center is
					// 125. A new page of 21 has a half of 10, so the new position is 115.
					int nHalfNewPage = (nNewPageSize - 1) / 2;
					int nCenterPos = nScrollPos + (nPageSize - 1) / 2;
					if (nCenterPos + nHalfNewPage <= nAllDataCount - 1) {
						nScrollPos = nCenterPos - nHalfNewPage;
						nNewScrollPos = Math.max(0, nScrollPos);
					} else {
						nNewScrollPos = Math.max(0, nAllDataCount - nNewPageSize);
					}
				}

				_chartControl.SetScrollPageSize(nNewPageSize);
				_chartControl.SetOneBarWidth(dNewOneBarWidth);
				_chartControl._xManager.ResetXTimeListByLeftDummyCount();

				//왼쪽 더미 개수 변화만큼 스크롤 위치 보정
				int nLeftDummyAdded = _chartControl._scrollLeftDummyCount - nLeftDummyCountOld;
				_chartControl._scrolledPos = nNewScrollPos + nLeftDummyAdded;
			}
			ReSetContentSizeAnsPos();
		} else {
			_chartControl._xManager.ResetXTimeListByLeftDummyCount();
			_chartControl._scrolledPos = 0;
			_chartControl.SetScrollPageSize(0);
		}

		ReCalcu4Display();
		_viewChart.invalidate();
		return true;
	}

	//### contentSize
	void ReSetContentSizeAnsPos() {
		int nContentWidth = (int)GetContentWidth();
		// The offset is the scroll position times the bar width. Position 120 with 5-wide bars
		// gives 600.
		int nContentXOffset = (int)(GetCrntScrollPos() * GetOneBarSize());

		_chartViewProtocol.ResetDummyMeasure(nContentWidth, nContentXOffset, false);
	}

	public void ResetZoomByType(int nZoomTimeType) {
		int nZoomInCount = 0;
		if (nZoomTimeType == 0) {
			Rect rectText = new Rect();
			int nMax = 0;
			for (int i = 0; i < _chartControl._xManager._maStringXAxisList.size(); i++) {
				String strX = _chartControl._xManager._maStringXAxisList.get(i);
				_chartControl._etcPaint.getTextBounds(strX, 0, strX.length(), rectText);
				nMax = Math.max(nMax, rectText.width());
			}
			if (nMax > 0) {
				// Sizes bars so that each widest axis label gets 1.7 times its width. With a
				// 50-wide label and an 850-wide plot, that is 10 bars. A zoom count of 0 makes the
				// call below return false and change nothing.
				nZoomInCount = (int)(GetPlotAreaWidth() / (nMax * 1.7));
			}
		}
		ResetZoomInfoByCount(nZoomInCount);
	}

	public boolean SaveChartTemplate(String strTempleteName) {
		return UDBInterfaceImpl.CopyUserSettings("_CT_" + strTempleteName + "_CT_", _chartControl._viewName.toString());
	}

	//실시간 틱 왔을 때 재계산
	public void RealReCalcu() {
		int nXDataCount = GetXAxisDataCount();

		_chartControl.RealReCalcu();

		//현재 화면에 보이는 x축 다시 그림
		_chartControl.ReCalcuXAxisTimes();

		int nXDataCount2 = GetXAxisDataCount();
		int nAddCount = (nXDataCount2 - nXDataCount);
		if (nAddCount > 0)
		{
			//*스크롤 유지되게 처리

			boolean bDone = false;
			int nScrollPos = GetCrntScrollPos();

			if (_chartControl._bSHowAllDataMode) {
				int nExpandPageSize = _chartControl.GetScrollPageSize() + nAddCount;
				// The largest page the plot can hold at the minimum bar width of 0.001.
				int nMaxExpandPageSize = (int)(GetPlotAreaWidth() / 0.001);

				if (nExpandPageSize <= nMaxExpandPageSize && nExpandPageSize > 0) {
					bDone = true;
					// The flag is raised only while the content size and offset are being reset
					// for a live tick.
					_chartControl._bRealTickProcessing = true;
					_chartControl.SetScrollPageSize(nExpandPageSize);
					double dOnePageWidth = GetPlotAreaWidth() / (double)nExpandPageSize;
					_chartControl.SetOneBarWidth(dOnePageWidth);
					ReSetContentSizeAnsPos();
					_chartControl._bRealTickProcessing = false;
				}
			}

			if (bDone == false) {
				int jumpedPos = -1;
				if (nXDataCount < nXDataCount2)    //실시간임으로 다가오면서 count는 크거나 같다
				{
					jumpedPos = nScrollPos + nAddCount;
				}

				// When the shifted page would run past the last bar, the view is pinned to the
				// right end, never going below 0.
				if (jumpedPos + _chartControl.GetScrollPageSize() > nXDataCount2)   //left scroll되면서 오른쪽에 붙으면
				{
					int crntPos = nXDataCount2 - _chartControl.GetScrollPageSize();
					crntPos = Math.max(0, crntPos);
					jumpedPos = crntPos;
				}

				_chartControl._bRealTickProcessing = true;
				_chartControl._scrolledPos = jumpedPos;


				ReSetContentSizeAnsPos();

				_chartControl._bRealTickProcessing = false;
			}
		}

		_chartControl.ReCalcu4Display();
	}
	//### chart draw method
	public void ReDrawRect(Canvas theContext, Rect partRect) {
		// The first-load flag lasts only until the next draw, and it is cleared even when drawing
		// is skipped below.
		if (_bDataInitFirst) {
			_bDataInitFirst = false;
		}

		if (_bNoDraw) {
			return;
		}

		if (theContext == null) {
			CZUtil.LogV("차트", "ReDrawRect ctxt is null");
			return;
		}

		if (_chartControl == null) {
			return;
		}
		_chartControl.drawRect(theContext, partRect);

		// The data cursor and then the selected action are painted after the chart, so they show
		// on top.
		if(_bDataCursorDrawing)
			DrawDataCursor(theContext, _chartControl._ptClickedDataCursor.x, _chartControl._ptClickedDataCursor.y);

		if(_chartControl._pSelectedAction != null)
			_chartControl._pSelectedAction.DoPaint(theContext);
	}
}
