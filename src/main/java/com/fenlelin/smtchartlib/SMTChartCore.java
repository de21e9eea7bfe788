package com.fenlelin.smtchartlib;

import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

public class SMTChartCore {

    private static boolean _gbActionHelpInstance;
    private static Vector<SMTChartCore> _maChartCoreList = new Vector<SMTChartCore>();
    private static Dictionary<String, String> _properties = new Hashtable<String, String>();

    double _fHorMovePoint;
    int _nClickedXPos;

    private CountDownTimer _timerTouchDown = null, _timerActionHelp = null;
    private DataCursorTimer _timerDataCursor = null;
    private boolean _bScrollbarHide4Moment = false;

    SMTChartFrm _chartControl = null;
    SMTChartBaseView _chartViewProtocol = null;
    boolean _bDataInitFirst = false;
    private boolean _bMustRecalcuAfterDataLoad = false;
    public View _viewChart = null;
    boolean _bClickedBeganYAxis, _bCursorDataBoxMode, _bEnableUserAction, _bDataCursorDrawing;
    public boolean _bNoDraw;

    public SMTChartCore() {

        // The frame always gets base price data before the skin is loaded into it.
        _chartControl = new SMTChartFrm(null);
        if(_chartControl.GetBasePriceData() == null){
            _chartControl.NewPriceData(false);
        }

        EFDataManager m = EFDataManager.getInstance();
        // The skin is only loaded when the data manager instance exists.
        if(m != null) m.LoadSkinInfo(_chartControl._skinName.toString(), _chartControl);

        // The key is set before the instance joins the shared static list of all cores.
        _chartControl._nChartCoreKey = GetNewChartCoreKey();
        _maChartCoreList.add(this);

        _bClickedBeganYAxis = false; _bCursorDataBoxMode = false;
        _bEnableUserAction = true;
        _bDataCursorDrawing = false;
        _bNoDraw = false;

        // For 1.2 s after it starts, DOActionByTimer runs every 200 ms. Nothing happens on finish.
        _timerTouchDown = new CountDownTimer(1200, 200) {
            public void onTick(long millisUntilFinished) {
                DOActionByTimer();
            }
            public void onFinish() { };
        };

        // a long touch that stays in place opens the data cursor (or reports the touched treemap item)
        _timerDataCursor = new DataCursorTimer(12000,  200) {
            public void onTick(long millisUntilFinished) {
                // The first tick arrives as soon as the timer starts, so requiring under 11600 ms
                // left means at least two 200 ms ticks, about 400 ms of holding, before it reacts.
                // The finger must stay within a 10 dp box of the touch-down point, and CancelTimer
                // makes it act once per touch.
                if(_bStarting && millisUntilFinished < 11600){
                    if(Math.abs(_chartControl._ptClicked1.x - _chartControl._ptMovded1.x) <= CZUtil.PixelFromDP(10) &&
                            Math.abs(_chartControl._ptClicked1.y - _chartControl._ptMovded1.y) <= CZUtil.PixelFromDP(10)){
                        if(_chartControl._chartMode == 900){
                            int idx = _chartControl.HitTestTreemap(_chartControl._ptClicked1);

                            if(idx >=0){
                                TreeMapItem item = _chartControl._treeMapItemVec.get(idx);
                                _chartViewProtocol.coreObjectLongTouched(10, item._strName.toString(), _chartControl._ptClicked1);
                            }
                        }else{
                            StartDataCursor();
                            _viewChart.invalidate();
                        }
                        CancelTimer();
                    }
                }
            }
            public void onFinish() { };
        };
    }

    /**
     * Removes every GLOBAL_PROPERTY row for the view number. It does nothing without a user
     * database, and SQL errors are only logged.
     */
    public static void ClearIndicatorUserSettings(String viewNo) {
        SQLiteDatabase database = EFDataManager.getInstance().GetUserDB();
        if (database == null) {
            return;
        }
        String sql = "delete from  GLOBAL_PROPERTY where VIEW_NO = ? ";
        try {
            database.execSQL(sql, new Object[]{viewNo});
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

    private void DOActionByTimer(){
        int i;
        for (i = 0; i < _chartControl._arrPanelChild.size(); i++) {
            FrmIndicator panel = (FrmIndicator) _chartControl._arrPanelChild.get(i);
            // With option 0x10 set, holding on a scroll-ready splitter starts dragging it.
            if((_chartControl._nChartOptionFalg & 0x10) == 0x10){
                if(panel._techToolPanelSplitter._bScrollReady){
                    panel._techToolPanelSplitter.DoMouseDown(panel._techToolPanelSplitter._ptMouseMoved);
                }
            }
            if(_chartControl._nEnableTouchObject == 1)
                panel.RefreshScrollReady();
        }
        _viewChart.invalidate();
    }

    private boolean DOActionDown(){
        boolean bProcessed = false;

        // Any open text edit is finished before the touch is handled.
        _chartControl.EndEditTextField();

        _chartControl._clickedStatusType = 0;
        _chartControl._timeClicked = System.currentTimeMillis();
        // Scroll state is snapshotted at touch-down. Move handling measures axis drag, pinch and
        // scroll-end against these baselines, not against the previous move.
        _chartControl._bOldEnableScroll	= 	GetEnableScroll();
        _chartControl._nClickedScrollPos = 	GetCrntScrollPos();
        _chartControl._nClickedScrollPage = 	GetScrollPageSize();
        _chartControl._dClickedUnitWidth = 	GetOneBarSize();

        if(!_chartControl._bIsSpecialChartOnly && _chartControl._addTrendToolType != 0) {
            // a trend tool is being added: continue the multi-point tool or start a new one
            if(_chartControl._pWorkingTrendLine != null && _chartControl._pWorkingTrendLine._statusType == 2 && (
                    _chartControl._pWorkingTrendLine._trendToolType == 80 ||
                    _chartControl._pWorkingTrendLine._trendToolType == 74 ||
                    _chartControl._pWorkingTrendLine._trendToolType == 66 ||
                    _chartControl._pWorkingTrendLine._trendToolType == 55)) {

                _chartControl._pWorkingTrendLine.DoMouseDown(false, _chartControl._ptClicked1);
                _viewChart.invalidate();
                _chartControl._clickedStatusType = 2;
            }else
            {
                _chartControl._pWorkingTrendLine = null;
                if(_chartControl.CancelSelectedAllToolTrend()) _viewChart.invalidate();

                _chartControl._pSelectedIndicator = null;
                if(_chartControl.CancelSelectedAllIndicator()) _viewChart.invalidate();


                // Scrolling is off so the drag shapes the new tool instead of moving the chart.
                SetEnableScroll(false);

                FrmIndicator pPanel = _chartControl.GetTechPanel(_chartControl._ptClicked1);
                if(pPanel != null) {
                    // Tool type 200 can only be placed on an OHLC frame. On any other panel, the
                    // touch returns false without a redraw.
                    if(_chartControl._addTrendToolType == 200){
                        if(pPanel.IsOHLCFrame() == false)
                            return false;
                    }
                    ToolTrend pLine = _chartControl.CreateToolTrend(pPanel,	_chartControl._addTrendToolType, pPanel.GetSelectedIndicatorId(), -1);
                    _chartControl._pWorkingTrendLine = pLine;
                    _chartControl._pWorkingTrendLine.DoMouseDown(false, _chartControl._ptClicked1);
                    _chartControl._clickedStatusType = 2;
                }

                _viewChart.invalidate();
            }
        }else if(_chartControl._bIsSpecialChartOnly) {
            _chartControl._nClickedScrollPos = GetCrntScrollPos();
            _chartControl._nClickedScrollPage = GetScrollPageSize();
            _chartControl._dClickedUnitWidth = GetOneBarSize();
        }else{
            // A buy/sell mark hit consumes the touch before any trend tool or action is looked at.
            if(_chartControl.CheckPtInBuySellMark(_chartControl._ptClicked1)){
                _viewChart.invalidate();
                return true;
            }

            ToolTrend pSelectedToolTrend = _chartControl.GetSelectedToolTrend();
            // Touching the dragger of the already-selected tool keeps it selected and starts
            // dragging it, instead of clearing the selection.
            if(pSelectedToolTrend != null &&
                    pSelectedToolTrend.PtInDraggerRect(_chartControl._ptClicked1)){
                // This reads _pWorkingTrendLine before it is replaced by the selected tool.
                _chartControl._clickedStatusType = _chartControl._pWorkingTrendLine._statusType;
                _chartControl._pWorkingTrendLine = pSelectedToolTrend;
                _chartControl._pWorkingTrendLine.DoMouseDown(false, _chartControl._ptClicked1);
                SetEnableScroll(false);
                return true;
            }

            _chartControl._pWorkingTrendLine = null;
			if(_chartControl.CancelSelectedAllToolTrend()) _viewChart.invalidate();
			_chartControl._pSelectedIndicator = null;
            if(_chartControl.CancelSelectedAllIndicator()) _viewChart.invalidate();

            _chartControl._ptClickedDataCursor.set(_chartControl._ptClicked1.x, _chartControl._ptClicked1.y);
            // Any pending long touch is cancelled before this touch decides whether to start a new
            // one.
            _timerDataCursor.CancelTimer();

            ActionBase pAction =  _chartControl.GetActionByPoint(_chartControl._ptClicked1);
            // In data-box mode, only actions of type 3 take the touch. Any other touch starts the
            // data cursor.
            if(pAction != null && (_bCursorDataBoxMode ==false || (_bCursorDataBoxMode == true && pAction._typeAction == 3))){
                _chartControl._pSelectedAction = pAction;
                _chartControl._pSelectedAction._bActiveReady=true;
                _chartControl._pSelectedAction._bScrollReady=true;
                _chartControl._pSelectedAction._bMouseOvered=true;
                _chartControl._pSelectedAction._ptMouseMoved.set(_chartControl._ptClicked1.x, _chartControl._ptClicked1.y);
                _chartControl._pSelectedAction.DoMouseDown(_chartControl._pSelectedAction._ptMouseMoved);
                _viewChart.invalidate();
                // Type 7 actions leave scrolling enabled.
                if(pAction._typeAction != 7){
                    SetEnableScroll(false);
                }
            }else if(_bCursorDataBoxMode){
                StartDataCursor();
            }else {
                int nHT= _chartControl.HitTest(_chartControl._ptClicked1);

                // Hit codes strictly between 100 and 1000 select a trend tool. Code 60 selects an
                // indicator, and code 52 begins an axis drag.
                if(_chartControl._bPossibleObjectSelect && nHT>100 && nHT<1000 ){

                    _chartControl._pWorkingTrendLine = _chartControl.SelectToolTrend(_chartControl._ptClicked1);
                    _chartControl._pWorkingTrendLine.DoMouseDown(false, _chartControl._ptClicked1);
                    SetEnableScroll(false);
                    if(_chartControl._pWorkingTrendLine._trendToolType == 250 && nHT==925){
                        // For tool type 250 hit at code 925, the data cursor jumps to the x of the
                        // tool's first post point and keeps its y.
                        PostInfo pInfo = _chartControl._pWorkingTrendLine._arrPostInfoList.get(0);
                        _chartControl._ptClickedDataCursor.set(_chartControl.GetXPoint(pInfo._xIndex), _chartControl._ptClickedDataCursor.y);
                        StartDataCursor();
                    }

                    _viewChart.invalidate();

                }
                else if (_chartControl._bPossibleObjectSelect && _chartControl._nEnableTouchObject == 1 && nHT== 60) {
                    _chartControl._pSelectedIndicator = _chartControl.SelectIndicator(_chartControl._ptClicked1);
                    _viewChart.invalidate();
                }
                else{
                    // An axis drag only begins if scrolling was on. Scrolling is turned off so the
                    // vertical drag resizes the page instead of scrolling.
                    if(nHT==52 && GetEnableScroll()){
                        SetEnableScroll(false);
                        _bClickedBeganYAxis = true;
                    }else{
                        if(libDoChangeTimeLine(_chartControl._ptClicked1.x) == true)
                            libTimeLineFireEvent();
                        if(_chartControl._bLongTouchDataBox){
                            _timerDataCursor.StartTimer();
                        }
                        bProcessed = true;
                    }
                }
			}
	    }
		// Every other path hides the zoom setup and redraws. The method returns true either way,
		// except for the early returns.
		if(bProcessed)
		{
			if((_chartControl._nChartOptionFalg & 0x400000) == 0x400000){
				_chartControl.StartCheckTime();
			}
		}else{
            _chartControl.ShowZoomInOutSetup(false);
            _viewChart.invalidate();
        }
		
		return true;
	}

    private boolean DOActionMove(){
        double w = GetPlotAreaWidth();

        boolean bProcessedEvent=false;
        if(_chartControl._currentMode== 1){
            if(_chartControl._bIsSpecialChartOnly ||  _chartControl._pSelectedAction == null) {
                _chartControl.HitTest(_chartControl._ptMovded1);
                if (_chartControl._pWorkingTrendLine != null) {
                    _chartControl._pWorkingTrendLine.DoMouseMove(_chartControl._ptMovded1);
                    if(_chartControl._pWorkingTrendLine._trendToolType == 250){
                        PostInfo pInfo = _chartControl._pWorkingTrendLine._arrPostInfoList.get(0);
                        _chartControl._ptClickedDataCursor.set(_chartControl.GetXPoint(pInfo._xIndex), _chartControl._ptClickedDataCursor.y);
                    }
                    _viewChart.invalidate();
                    bProcessedEvent = false;
                }
                else  if(_bDataCursorDrawing){
                    // data cursor moving
                    _viewChart.invalidate();
                    bProcessedEvent = true;
                }
                else{
                    double dDiffMoving	= _chartControl._ptMovded1.y - _chartControl._ptClicked1.y;
                    double dDiffMoving2	= _chartControl._ptMovded1.x - _chartControl._ptClicked1.x;
                    int nHoveredType = _chartControl.HitTest(_chartControl._ptMovded1);
                    if(_bClickedBeganYAxis){
                        // vertical drag on the axis changes the number of visible bars
                        if(nHoveredType == 52  && Math.abs(dDiffMoving) > 5.0 && _chartControl._dClickedUnitWidth > 0){
                            int nTempPage;
                            if((_chartControl._nChartOptionFalg & 0x10000) == 0x10000){
                                // The cast binds to dDiffMoving before the integer division. For
                                // example, with 10 dp = 20 px, a 35 px downward drag gives 1 step
                                // and a −45 px drag gives −2 steps. Steps are counted from the
                                // touch-down bar width, so the result depends only on the total
                                // drag.
                                int nSteps = (int) dDiffMoving / CZUtil.PixelFromDP(10);
                                double dUnitWidth = _chartControl._dClickedUnitWidth;
                                if(nSteps > 0){
                                    for(int k = 0; k < nSteps; k++) dUnitWidth = MathUtil.DownUnitWidth(dUnitWidth);
                                }else if(nSteps < 0){
                                    for(int k = 0; k < Math.abs(nSteps); k++) dUnitWidth = MathUtil.UpUnitWidth(dUnitWidth);
                                }
                                nTempPage = (int) (w / dUnitWidth);
                            } else {
                                // Each 3 dp of downward drag adds one bar to the touch-down page
                                // size. For example, with 3 dp = 6 px, page 50 and a 30 px drag
                                // gives 55.
                                nTempPage = _chartControl._nClickedScrollPage + (int) dDiffMoving / CZUtil.PixelFromDP(3);
                            }
                            // The page size is clamped to the range 1 to the data count. The upper
                            // clamp is not checked after the lower one.
                            if(nTempPage < 1) nTempPage = 1;
                            else if(nTempPage > GetXAxisDataCount()) nTempPage = GetXAxisDataCount();
                            // Zoom is recomputed only when the page size really changes, which
                            // avoids a full recalculation on every move event.
                            if(nTempPage != GetScrollPageSize()) {
                                _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;
                                ResetZoomInfoByCountDirection(nTempPage, 0);
                                ReSetContentSizeAnsPos();
                                ReCalcu4Display();
                                _viewChart.invalidate();
                                ChangedScrollPos();
                            }
                        }
                        bProcessedEvent = true;
                    }
                    else{
                        // dragging past either end of the data notifies the view once
                        if(_chartControl._bProcessingScrollEnd == false){
                            int nScrollPos	= _chartControl._nClickedScrollPos;
                            int nScrollPage = _chartControl._nClickedScrollPage;

                            if(nScrollPos==0 && dDiffMoving2 > CZUtil.PixelFromDP(20)){
                                _chartControl._bProcessingScrollEnd = true;
                                _chartViewProtocol.coreScrollDidEndToLeft(nScrollPage);
                            }else if(dDiffMoving2 < CZUtil.PixelFromDP(20) * (-1.0) && GetXAxisDataCount() == nScrollPos + nScrollPage){
                                _chartControl._bProcessingScrollEnd = true;
                                _chartViewProtocol.coreScrollDidEndToRight(nScrollPage);
                            }
                        }
                    }
                }
            }
            else {
                // An action that is neither active-ready nor scroll-ready is dropped, but the
                // chart is still redrawn.
                if( _chartControl._pSelectedAction._bActiveReady==false &&
                        _chartControl._pSelectedAction._bScrollReady==false ){
                    _chartControl._pSelectedAction =null;
                } else{
                    boolean bPtInRect = _chartControl._pSelectedAction.PtInRect(_chartControl._ptMovded1);
                    SetEnableScroll(false);
                    if(bPtInRect==true){
                        _chartControl._pSelectedAction._bMouseOvered = true;
                    }else{
                        _chartControl._pSelectedAction._bMouseOvered = false;
                    }

                    _chartControl._pSelectedAction.DoMovePoint(_chartControl._ptMovded1);
                }
                _viewChart.invalidate();
            }
        }else if(_chartControl._currentMode==2) {
            // pinch zoom
            double dDist1 =	MathUtil.GetAbsDiffer (_chartControl._ptClicked1.x, _chartControl._ptClicked1.y, _chartControl._ptClicked2.x, _chartControl._ptClicked2.y);
            double dDist2 =	MathUtil.GetAbsDiffer(_chartControl._ptMovded1.x, 	 _chartControl._ptMovded1.y, 	_chartControl._ptMovded2.x, 	_chartControl._ptMovded2.y);
            double dXcount;
            if((_chartControl._nChartOptionFalg & 0x10000) == 0x10000){
                // With option 0x10000 set, the bar width is truncated to a whole number before the
                // page size is derived.
                dXcount = (int)MathUtil.GetEquationX((float)dDist2, (float)_chartControl._dClickedUnitWidth,(float) dDist1);
            } else {
                dXcount = MathUtil.GetEquationX((float)dDist2, (float)_chartControl._dClickedUnitWidth, (float)dDist1);
            }

            // The floor keeps w / dXcount finite when the fingers pinch close together.
            if(dXcount < 0.001) dXcount =0.001;
            if(_chartControl._dClickedUnitWidth > 0){
                // For example, w = 600 and dXcount = 7.5 gives a page of 80 bars.
                int nScrollPage = (int)(w/dXcount);
                if(nScrollPage < 1) nScrollPage = 1;
                else if(nScrollPage > GetXAxisDataCount()) nScrollPage = GetXAxisDataCount();
                // keep the page size odd for this zoom direction
                if(1 == _chartControl._nZoomDirectionCenter  &&
                        0 == (nScrollPage % 2)){
                    nScrollPage++;
                    // The bar width is re-derived so it matches the bumped odd page. For example,
                    // 600 / 81 ≈ 7.41.
                    dXcount = (double) _chartControl.GetPlotAreaWidth() / nScrollPage;
                }

                // If the zoom is unchanged, only the content size and position are refreshed.
                if(GetOneBarSize() == dXcount || nScrollPage  == GetScrollPageSize()) {
                    ReSetContentSizeAnsPos();
                    bProcessedEvent = false;
                }
                else{
                    _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;
                    if( 1 == _chartControl._nZoomDirectionCenter ){
                        ResetZoomInfoByCountDirection(nScrollPage, 2);
                    }else{
                        ResetZoomInfoByCountDirection(nScrollPage, 0);
                    }
                    ReSetContentSizeAnsPos();

                    ReCalcu4Display();

                    _viewChart.invalidate();
                    bProcessedEvent=false;
                }
            }
        }

        // The result is true only for data-cursor moves and axis drags. Trend tool drags, action
        // drags, scroll-end checks and pinch zoom return false.
        return bProcessedEvent;
    }
}
