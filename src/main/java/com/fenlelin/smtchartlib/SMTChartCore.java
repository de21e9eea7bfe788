/*
 * Wraps one SMTChartFrm (_chartControl) and is the entry point the hosting view calls for touch
 * input, drawing, data loading, zoom and scroll, indicators, trend tools and saved settings. Touch
 * events enter through DoTouch, which turns screen x into content x and hands off to DOActionDown,
 * DOActionMove and DOActionUp; these read and write the frame's shared point, scroll and selection
 * fields. Setters mostly write frame or price-data fields, then relayout with arrangePanel,
 * recompute with ReCalcu4Display, push the new content width and offset to the view through
 * ReSetContentSizeAnsPos, and repaint with _viewChart.invalidate. A static list of all live cores
 * supports key lookup and linked scrolling and selection. SetViewProtocol and _viewChart must be
 * set before touch, data or drawing calls, and DestroyObject ends the core's use.
 */
package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMTChartCore {

    /**
     * Shared by every core in the process. StartActionHelp sets it once a chart finishes its help
     * animation. With help type 4 and a stored date, later charts see it and skip their help.
     */
    private static boolean _gbActionHelpInstance;
    /**
     * Registry of live cores. The constructor adds each new core and DestroyObject removes it. Key
     * generation, lookups by key or view name, and linked scroll and selection all walk this list
     * in insertion order.
     */
    private static Vector<SMTChartCore> _maChartCoreList = new Vector<SMTChartCore>();
    /**
     * Process-wide name/value store shared by all cores through SetProperty and GetProperty.
     * Hashtable rejects null keys and values with a NullPointerException.
     */
    private static Dictionary<String, String> _properties = new Hashtable<String, String>();

    double _fHorMovePoint;
    int _nClickedXPos;

    /**
     * The touch-down timer is started only when DOActionDown reports the touch handled. The
     * action-help timer stays null until ReCalcuAfterDataLoad creates it, which happens at most
     * once per core.
     */
    private CountDownTimer _timerTouchDown = null, _timerActionHelp = null;
    /**
     * Long-touch timer. Its _bStarting flag, StartTimer and CancelTimer come from DataCursorTimer.
     * DOActionDown arms it for plain touches when the long-touch data box option is on.
     */
    private DataCursorTimer _timerDataCursor = null;
    /**
     * Set after every data load. The next DoTouch re-enables the view's horizontal scroll bar and
     * clears the flag.
     */
    private boolean _bScrollbarHide4Moment = false;

    /**
     * Holds all chart state: points, scroll position, page size, indicators and tools.
     * DestroyObject sets it to null, so any later call that reaches it throws.
     */
    SMTChartFrm _chartControl = null;
    SMTChartBaseView _chartViewProtocol = null;
    /**
     * Set by ReCalcuAfterDataLoad and cleared by the next ReDrawRect.
     */
    boolean _bDataInitFirst = false;
    /**
     * Set when data arrives while the plot area still has zero width. RePositionChart then reruns
     * ReCalcuAfterDataLoad once layout gives the plot a width.
     */
    private boolean _bMustRecalcuAfterDataLoad = false;
    /**
     * Used only for invalidate calls. The owner must assign it, because almost every method
     * repaints through it without a null check.
     */
    public View _viewChart = null;
    /**
     * _bClickedBeganYAxis marks a drag that began on hit code 52, which DOActionMove treats as a
     * bar-count change. _bCursorDataBoxMode makes any touch that misses an action start the data
     * cursor. _bDataCursorDrawing is true while ReDrawRect should paint the cursor.
     */
    boolean _bClickedBeganYAxis, _bCursorDataBoxMode, _bEnableUserAction, _bDataCursorDrawing;
    /**
     * DestroyObject sets this so ReDrawRect returns before touching the frame.
     */
    public boolean _bNoDraw;

    /**
     * Builds the frame with a null argument and makes sure base price data exists. It loads the
     * skin, takes a key one above the largest key in the registry, registers itself, and creates
     * both touch timers. The action-help timer is created later.
     */
    public SMTChartCore() {

        _chartControl = new SMTChartFrm(null);
        // NewPriceData(false) adds non-overlay price data only when the frame has no base data
        // yet.
        if(_chartControl.GetBasePriceData() == null){
            _chartControl.NewPriceData(false);
        }

        // The skin is loaded by the frame's current skin name. The step is skipped if the data
        // manager instance is null.
        EFDataManager m = EFDataManager.getInstance();
        if(m != null) m.LoadSkinInfo(_chartControl._skinName.toString(), _chartControl);

        // The key is computed from the cores already registered, so it is one above their maximum.
        // For example, existing keys 1 and 3 give 4; gaps left by destroyed cores are never
        // reused.
        _chartControl._nChartCoreKey = GetNewChartCoreKey();
        _maChartCoreList.add(this);

        _bClickedBeganYAxis = false; _bCursorDataBoxMode = false;
        _bEnableUserAction = true;
        _bDataCursorDrawing = false;
        _bNoDraw = false;

        // Runs for 1200 ms with 200 ms ticks, so about six DOActionByTimer calls follow a handled
        // touch down. DoTouch cancels it on a second pointer, on up, and on any other action.
        _timerTouchDown = new CountDownTimer(1200, 200) {
            public void onTick(long millisUntilFinished) {
                DOActionByTimer();
            }
            public void onFinish() { };
        };

        // a long touch that stays in place opens the data cursor (or reports the touched treemap item)
        _timerDataCursor = new DataCursorTimer(12000,  200) {
            public void onTick(long millisUntilFinished) {
                // Each tick waits until at least 400 ms have passed (12000 - 11600) and the timer
                // is marked started. It then fires only if the finger is still within 10 dp of the
                // down point on both axes.
                if(_bStarting && millisUntilFinished < 11600){
                    if(Math.abs(_chartControl._ptClicked1.x - _chartControl._ptMovded1.x) <= CZUtil.PixelFromDP(10) &&
                            Math.abs(_chartControl._ptClicked1.y - _chartControl._ptMovded1.y) <= CZUtil.PixelFromDP(10)){
                        // Mode 900 is the tree-map mode set by SetLiteChartType for line types 70
                        // and 71. The hit test returns the index of the touched item in
                        // _treeMapItemVec, or a negative value when nothing was hit.
                        if(_chartControl._chartMode == 900){
                            int idx = _chartControl.HitTestTreemap(_chartControl._ptClicked1);

                            if(idx >=0){
                                TreeMapItem item = _chartControl._treeMapItemVec.get(idx);
                                _chartViewProtocol.coreObjectLongTouched(10, item._strName.toString(), _chartControl._ptClicked1);
                            }
                        }else{
                            // In any other mode a long touch opens the data cursor at the touch
                            // point and repaints.
                            StartDataCursor();
                            _viewChart.invalidate();
                        }
                        // The timer is cancelled after acting, so a long touch fires at most once.
                        // If the finger has left the slop, the timer keeps ticking until DoTouch
                        // cancels it.
                        CancelTimer();
                    }
                }
            }
            public void onFinish() { };
        };
    }

    /**
     * Deletes every GLOBAL_PROPERTY row of the view, including the indicator-variable and
     * GLOBAL_USER_ rows that SaveUserSettings keeps. It returns quietly when there is no user DB,
     * and SQL errors are only logged.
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

    /**
     * Called on each touch-down timer tick. When option bit 0x10 is set, it repeats DoMouseDown at
     * the last moved point for every panel splitter that is scroll-ready, so a held finger keeps
     * pressing. When touch objects are enabled, it also refreshes each panel's scroll-ready state.
     */
    private void DOActionByTimer(){
        int i;
        for (i = 0; i < _chartControl._arrPanelChild.size(); i++) {
            FrmIndicator panel = (FrmIndicator) _chartControl._arrPanelChild.get(i);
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

    /**
     * Handles a first finger going down. It ends text editing, snapshots the scroll state, and
     * then follows one of three branches: a trend tool being added, a special-only chart, or a
     * normal chart. It returns false only when a type 200 tool is refused on a non-OHLC panel.
     * Otherwise it returns true, and DoTouch then sets mode 1 and starts the touch-down timer.
     */
    private boolean DOActionDown(){
        boolean bProcessed = false;

        _chartControl.EndEditTextField();

        // The status stays 0 unless a trend tool enters drawing, in which case it becomes 2.
        _chartControl._clickedStatusType = 0;
        _chartControl._timeClicked = System.currentTimeMillis();
        // Later handlers measure from this snapshot. DOActionMove uses the saved page size and bar
        // width for axis drags and pinch zoom, and DOActionUp compares the saved scroll position
        // and click time to tell a long press from a scroll.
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
                // Starting a new tool clears the tool and indicator selections. Each Cancel call
                // returns true when something was deselected, and only then is a repaint
                // requested.
                _chartControl._pWorkingTrendLine = null;
                if(_chartControl.CancelSelectedAllToolTrend()) _viewChart.invalidate();

                _chartControl._pSelectedIndicator = null;
                if(_chartControl.CancelSelectedAllIndicator()) _viewChart.invalidate();


                // Scroll is turned off so the drag draws the tool. ACTION_UP in DoTouch restores
                // it from the status saved at the down event.
                SetEnableScroll(false);

                FrmIndicator pPanel = _chartControl.GetTechPanel(_chartControl._ptClicked1);
                if(pPanel != null) {
                    // Type 200 tools, which SetStopLine also arms, may only be placed on an OHLC
                    // panel. Returning false here skips the zoom-setup hiding and the touch-down
                    // timer.
                    if(_chartControl._addTrendToolType == 200){
                        if(pPanel.IsOHLCFrame() == false)
                            return false;
                    }
                    // The new tool is bound to the touched panel's selected indicator and becomes
                    // the working line, and the same touch point starts its drawing.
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
            // A hit on a buy/sell mark is handled before any tool, action or indicator check, and
            // returns at once.
            if(_chartControl.CheckPtInBuySellMark(_chartControl._ptClicked1)){
                _viewChart.invalidate();
                return true;
            }

            // Touching the drag handle of the tool that is already selected starts editing that
            // tool and disables scroll for the drag.
            ToolTrend pSelectedToolTrend = _chartControl.GetSelectedToolTrend();
            if(pSelectedToolTrend != null &&
                    pSelectedToolTrend.PtInDraggerRect(_chartControl._ptClicked1)){
                _chartControl._clickedStatusType = _chartControl._pWorkingTrendLine._statusType;
                _chartControl._pWorkingTrendLine = pSelectedToolTrend;
                _chartControl._pWorkingTrendLine.DoMouseDown(false, _chartControl._ptClicked1);
                SetEnableScroll(false);
                return true;
            }

            // From here on the touch is plain: selections are dropped before actions and hit codes
            // are checked.
            _chartControl._pWorkingTrendLine = null;
			if(_chartControl.CancelSelectedAllToolTrend()) _viewChart.invalidate();
			_chartControl._pSelectedIndicator = null;
            if(_chartControl.CancelSelectedAllIndicator()) _viewChart.invalidate();

            // The data-cursor anchor moves to the touch, and any long-touch timer left from an
            // earlier touch is cancelled before it could fire.
            _chartControl._ptClickedDataCursor.set(_chartControl._ptClicked1.x, _chartControl._ptClicked1.y);
            _timerDataCursor.CancelTimer();

            ActionBase pAction =  _chartControl.GetActionByPoint(_chartControl._ptClicked1);
            // In data box mode only actions of type 3 take the touch; other hits fall through to
            // the data cursor. A selected action is marked ready, hovered and scroll-ready, so
            // DOActionMove keeps feeding it moves.
            if(pAction != null && (_bCursorDataBoxMode ==false || (_bCursorDataBoxMode == true && pAction._typeAction == 3))){
                _chartControl._pSelectedAction = pAction;
                _chartControl._pSelectedAction._bActiveReady=true;
                _chartControl._pSelectedAction._bScrollReady=true;
                _chartControl._pSelectedAction._bMouseOvered=true;
                _chartControl._pSelectedAction._ptMouseMoved.set(_chartControl._ptClicked1.x, _chartControl._ptClicked1.y);
                _chartControl._pSelectedAction.DoMouseDown(_chartControl._pSelectedAction._ptMouseMoved);
                _viewChart.invalidate();
                // Type 7 actions leave scroll enabled. Every other action disables scroll while it
                // is held.
                if(pAction._typeAction != 7){
                    SetEnableScroll(false);
                }
            }else if(_bCursorDataBoxMode){
                StartDataCursor();
            }else {
                // Hit codes 101 to 999 are passed to SelectToolTrend as a tool hit. Code 60
                // selects an indicator when touch objects are enabled, and code 52 starts a
                // bar-count drag when scroll is enabled. Any other code counts as a plain touch.
                int nHT= _chartControl.HitTest(_chartControl._ptClicked1);

                if(_chartControl._bPossibleObjectSelect && nHT>100 && nHT<1000 ){

                    _chartControl._pWorkingTrendLine = _chartControl.SelectToolTrend(_chartControl._ptClicked1);
                    _chartControl._pWorkingTrendLine.DoMouseDown(false, _chartControl._ptClicked1);
                    SetEnableScroll(false);
                    // Grabbing a type 250 time line at code 925 snaps the data cursor to the
                    // line's x index and opens the cursor.
                    if(_chartControl._pWorkingTrendLine._trendToolType == 250 && nHT==925){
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
                    if(nHT==52 && GetEnableScroll()){
                        SetEnableScroll(false);
                        _bClickedBeganYAxis = true;
                    }else{
                        // A plain touch moves the time line to the touched x, if the chart has
                        // one, and fires the change event. It arms the long-touch timer when
                        // option 8 is on.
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
		// Only plain touches set bProcessed. With option bit 0x400000, StartCheckTime begins the
		// interval that DOActionUp reads to decide whether to show the zoom setup. Every other
		// path hides the zoom setup.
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

    /**
     * Handles finger movement. Mode 1 (one finger) drags a tool, moves the data cursor, resizes
     * the page from an axis drag, or reports reaching an end of the data; a selected action
     * instead receives the move. Mode 2 (two fingers) applies pinch zoom. It returns true only for
     * a data-cursor move or an axis drag.
     */
    private boolean DOActionMove(){
        // Plot width in pixels, used to turn a bar width into a page size.
        double w = GetPlotAreaWidth();

        boolean bProcessedEvent=false;
        if(_chartControl._currentMode== 1){
            if(_chartControl._bIsSpecialChartOnly ||  _chartControl._pSelectedAction == null) {
                _chartControl.HitTest(_chartControl._ptMovded1);
                if (_chartControl._pWorkingTrendLine != null) {
                    _chartControl._pWorkingTrendLine.DoMouseMove(_chartControl._ptMovded1);
                    // A moving time line (type 250) keeps the data cursor on its x index.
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
                    // Both differences are measured from the down point; y grows downward, so a
                    // positive dDiffMoving means a downward drag.
                    double dDiffMoving	= _chartControl._ptMovded1.y - _chartControl._ptClicked1.y;
                    double dDiffMoving2	= _chartControl._ptMovded1.x - _chartControl._ptClicked1.x;
                    int nHoveredType = _chartControl.HitTest(_chartControl._ptMovded1);
                    if(_bClickedBeganYAxis){
                        // vertical drag on the axis changes the number of visible bars
                        if(nHoveredType == 52  && Math.abs(dDiffMoving) > 5.0 && _chartControl._dClickedUnitWidth > 0){
                            int nTempPage;
                            if((_chartControl._nChartOptionFalg & 0x10000) == 0x10000){
                                // In step mode (option bit 0x10000), each 10 dp of drag is one
                                // step of DownUnitWidth (drag down) or UpUnitWidth (drag up),
                                // applied to the width saved at touch down. The pixel difference
                                // is truncated before dividing: with 10 dp = 10 px, a 25 px drag
                                // gives 2 steps.
                                int nSteps = (int) dDiffMoving / CZUtil.PixelFromDP(10);
                                double dUnitWidth = _chartControl._dClickedUnitWidth;
                                if(nSteps > 0){
                                    for(int k = 0; k < nSteps; k++) dUnitWidth = MathUtil.DownUnitWidth(dUnitWidth);
                                }else if(nSteps < 0){
                                    for(int k = 0; k < Math.abs(nSteps); k++) dUnitWidth = MathUtil.UpUnitWidth(dUnitWidth);
                                }
                                nTempPage = (int) (w / dUnitWidth);
                            } else {
                                // Without step mode, each 3 dp of vertical drag adds or removes
                                // one bar from the saved page. With 3 dp = 3 px, page 60 and a 30
                                // px downward drag give 70.
                                nTempPage = _chartControl._nClickedScrollPage + (int) dDiffMoving / CZUtil.PixelFromDP(3);
                            }
                            // The page is clamped to the range 1 to the x data count.
                            if(nTempPage < 1) nTempPage = 1;
                            else if(nTempPage > GetXAxisDataCount()) nTempPage = GetXAxisDataCount();
                            if(nTempPage != GetScrollPageSize()) {
                                // Clearing the remembered less-count width stops
                                // ReCalcuAfterDataLoad from restoring it later. Direction 0 keeps
                                // the right edge in place while the bar count changes.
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
                            // The saved position and page are compared, not the live ones, so the
                            // end test uses where the view stood at touch down.
                            int nScrollPos	= _chartControl._nClickedScrollPos;
                            int nScrollPage = _chartControl._nClickedScrollPage;

                            // At position 0, a rightward drag over 20 dp reports the left end.
                            // When the page reaches the last bar, a leftward drag over 20 dp
                            // reports the right end. The guard flag limits this to one report per
                            // touch.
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
                // A selected action that is neither active nor scroll-ready is dropped. Otherwise
                // its hover flag follows whether the finger is inside it, scroll stays off, and it
                // receives the move.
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
                dXcount = (int)MathUtil.GetEquationX((float)dDist2, (float)_chartControl._dClickedUnitWidth,(float) dDist1);
            } else {
                dXcount = MathUtil.GetEquationX((float)dDist2, (float)_chartControl._dClickedUnitWidth, (float)dDist1);
            }

            // The width floor of 0.001 keeps the page division finite.
            if(dXcount < 0.001) dXcount =0.001;
            if(_chartControl._dClickedUnitWidth > 0){
                // The page is the plot width over the new bar width, e.g. 900 / 6 = 150 bars,
                // clamped to 1 to the data count.
                int nScrollPage = (int)(w/dXcount);
                if(nScrollPage < 1) nScrollPage = 1;
                else if(nScrollPage > GetXAxisDataCount()) nScrollPage = GetXAxisDataCount();
                // keep the page size odd for this zoom direction
                if(1 == _chartControl._nZoomDirectionCenter  &&
                        0 == (nScrollPage % 2)){
                    // For example, page 150 becomes 151 and the width becomes 900 / 151 ≈ 5.96, so
                    // one bar sits at the centre.
                    nScrollPage++;
                    dXcount = (double) _chartControl.GetPlotAreaWidth() / nScrollPage;
                }

                // If neither width nor page changed, only the content size is refreshed. Otherwise
                // zoom keeps the centre (direction 2) or the right edge (direction 0), matching
                // the user option.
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

        return bProcessedEvent;
    }

    /**
     * 터치 Up 처리 (액션 버튼, 지표 선택, 추세선 작도 완료 등)
     *
     * @return 처리되었으면 true
     */
    private boolean DOActionUp() {
        // Any pending long touch is cancelled. rtClicked is a square 12 dp wide around the down
        // point: a release inside it counts as staying in place when choosing whether to show the
        // indicator or trend-line menu.
        _timerDataCursor.CancelTimer();
        int nHalf = CZUtil.PixelFromDP(12) / 2;
        Rect rtClicked = new Rect(_chartControl._ptClicked1.x - nHalf, _chartControl._ptClicked1.y - nHalf,
                _chartControl._ptClicked1.x + nHalf, _chartControl._ptClicked1.y + nHalf);
        boolean bShowZoomSetup = false;
        boolean bHandled = false;

        // This branch runs when no tool is being drawn (or the chart is special-only). Action
        // types 10 and 11 zoom one step and save the bar width, type 12 calls the setup callback,
        // and all three keep the zoom setup visible.
        if (_chartControl._bIsSpecialChartOnly || _chartControl._pWorkingTrendLine == null) {
            if (!_chartControl._bIsSpecialChartOnly && _chartControl._pSelectedAction != null) {
                if (_chartControl._pSelectedAction._typeAction == 10) {
                    ZoomInOneStep();
                    _chartControl.SaveOneBarWidthAuto();
                    bShowZoomSetup = true;
                } else if (_chartControl._pSelectedAction._typeAction == 12) {
                    _chartViewProtocol.coreClickedSetupButton(0, 0);
                    bShowZoomSetup = true;
                } else if (_chartControl._pSelectedAction._typeAction == 11) {
                    ZoomOutOneStep();
                    _chartControl.SaveOneBarWidthAuto();
                    bShowZoomSetup = true;
                } else {
                    // Other actions run only if they are type 7 or 8, or if the finger was
                    // released inside the button, so sliding off a button cancels it.
                    if (_chartControl._pSelectedAction._typeAction == 7
                            || _chartControl._pSelectedAction._typeAction == 8
                            || _chartControl._pSelectedAction.PtInRect(_chartControl._ptClickedUp1)) {
                        _chartControl.DoAction(_chartControl._pSelectedAction);
                    }
                }
                // The action's state is reset and the selection cleared on every release, so the
                // next touch starts fresh.
                _chartControl._pSelectedAction._bMouseOvered = false;
                _chartControl._pSelectedAction._bActiveReady = false;
                _chartControl._pSelectedAction._bScrollReady = false;
                _chartControl._pSelectedAction.DoMouseUp(_chartControl._ptClickedUp1);
                _chartControl._pSelectedAction = null;
                _viewChart.invalidate();
                bHandled = true;
            } else if (!_chartControl._bIsSpecialChartOnly && _chartControl._pSelectedIndicator != null
                    && System.currentTimeMillis() - _chartControl._timeClicked > 1000L) {
                if (!_chartControl._pSelectedIndicator.IsOHLCIndicator()
                        && _chartControl._nClickedScrollPos == GetCrntScrollPos()
                        && rtClicked.contains(_chartControl._ptClickedUp1.x, _chartControl._ptClickedUp1.y)
                        && _chartControl._bPossibleObjectSelect && _chartControl._nEnableTouchObject == 1) {
                    IndiLineInfo pLineInfo = _chartControl._pSelectedIndicator
                            .GetLineInfo(_chartControl._pSelectedIndicator._nSelectedLineIndex);
                    _chartViewProtocol.coreIndicatorMenu(_chartControl._pSelectedIndicator.m_strIndiId.toString(),
                            pLineInfo._strLineId.toString(), _chartControl._ptClickedUp1);
                    bHandled = true;
                }
            } else if ((_chartControl._nChartOptionFalg & 0x400000) == 0x400000) {
                // Double.MIN_VALUE means no interval was measured. A measured interval under 300
                // shows the zoom setup.
                double dInterval = _chartControl.GetCheckIntervalTime();
                if (dInterval != Double.MIN_VALUE && dInterval < 300.0)
                    bShowZoomSetup = true;
            }
        } else {
            // The status is read before DoMouseUp, which may change it, so the menu test below
            // sees the status the touch began with.
            int nOldStatus = _chartControl._pWorkingTrendLine._statusType;
            // 여러 점으로 작도하는 추세선은 점이 모두 찍혀야 완료
            boolean bMultiPostTool = _chartControl._pWorkingTrendLine._statusType == 2
                    && (_chartControl._pWorkingTrendLine._trendToolType == 80
                    || _chartControl._pWorkingTrendLine._trendToolType == 74
                    || _chartControl._pWorkingTrendLine._trendToolType == 66
                    || _chartControl._pWorkingTrendLine._trendToolType == 55);
            _chartControl._pWorkingTrendLine.DoMouseUp(false, _chartControl._ptClickedUp1);
            // A single-point tool finishes on its first release. A multi-point tool finishes only
            // once three points exist. Finishing sets status 3, disarms tool adding and saves the
            // tool.
            if (!bMultiPostTool || _chartControl._pWorkingTrendLine._nCreatedPostCount == 3) {
                _chartControl._pWorkingTrendLine._statusType = 3;
                _viewChart.invalidate();
                SetTrendToolType(0);
                _chartControl.SaveTrendTool(_chartControl._pWorkingTrendLine);
            }

            // Holding still for more than 1 s on a finished, non-time-line tool opens its menu.
            // Otherwise a stop line (type 200) reports its key, old status and price, and a time
            // line (type 250) is pulled into view and its event fired.
            if (nOldStatus != 2 && _chartControl._pWorkingTrendLine._trendToolType != 250
                    && rtClicked.contains(_chartControl._ptClickedUp1.x, _chartControl._ptClickedUp1.y)
                    && System.currentTimeMillis() - _chartControl._timeClicked > 1000L) {
                _chartViewProtocol.coreTrendLineMenu(_chartControl._pWorkingTrendLine._nTrendId,
                        _chartControl._ptClickedUp1);
            } else if (_chartControl._pWorkingTrendLine._trendToolType == 200) {
                _chartViewProtocol.coreStopLineNotify(_chartControl._pWorkingTrendLine._strStopLineKey.toString(),
                        nOldStatus, _chartControl._pWorkingTrendLine._arrPostInfoList.get(0)._yValue);
            } else if (_chartControl._pWorkingTrendLine._trendToolType == 250) {
                libDoChangeTimeLine(Integer.MIN_VALUE);
                libTimeLineFireEvent();
            }
            bHandled = true;
        }

        // The zoom setup is shown only if one of the branches above asked for it. An open data
        // cursor is closed, and a finished axis drag saves its bar width.
        _chartControl.ShowZoomInOutSetup(bShowZoomSetup);
        _viewChart.invalidate();
        if (_bDataCursorDrawing) {
            EndDataCursor();
            bHandled = true;
        }
        if (_bClickedBeganYAxis) {
            _chartControl.SaveOneBarWidthAuto();
            _bClickedBeganYAxis = false;
        }
        return bHandled;
    }

    /**
     * 멀티 SMTChartCore 운용시 Key를 이용하여 SMTChartCore를 구한다.
     */
    public static SMTChartCore GetChartCoreByKey(int nChartCoreKey) {
        // Linear scan of the registry. Returns null when no live core holds the key.
        for (int i = 0; i < _maChartCoreList.size(); i++) {
            SMTChartCore pChartCore = (SMTChartCore) _maChartCoreList.get(i);
            if (pChartCore != null) {
                if (pChartCore.GetChartCoreKey() == nChartCoreKey)
                    return pChartCore;
            }
        }

        return null;
    }

    /**
     * 멀티 SMTChartCore 운용시 ViewName을 이용하여 SMTChartCore를 구한다.
     */
    public static SMTChartCore GetChartCoreByViewName(String strViewName) {
        // The first core whose view name equals strViewName wins. strViewName must not be null,
        // because equals is called on it.
        for (int i = 0; i < _maChartCoreList.size(); i++) {
            SMTChartCore pChartCore = (SMTChartCore) _maChartCoreList.get(i);
            if (pChartCore != null) {
                if (strViewName.equals(pChartCore.GetViewName()))
                    return pChartCore;
            }
        }

        return null;
    }

    /**
     * 빈 Chart Core Key를 반환한다.
     */
    private static int GetNewChartCoreKey() {
        // Returns one more than the largest key among live cores, so 1 when the registry is empty.
        int nKey = 0;
        for (int i = 0; i < _maChartCoreList.size(); i++) {
            SMTChartCore pChartCore = (SMTChartCore) _maChartCoreList.get(i);
            if (pChartCore != null) {
                nKey = Math.max(nKey, pChartCore.GetChartCoreKey());
            }
        }
        nKey++;
        return nKey;
    }

    /**
     * 빈 Link Key를 반환한다.
     */
    public static int GetNewLinkKey() {
        // Same max-plus-one rule over link keys. For example, cores linked with -1 and 2 give 3;
        // with no cores, or only negative keys, the result is 1.
        int nKey = 0;
        for (int i = 0; i < _maChartCoreList.size(); i++) {
            SMTChartCore pChartCore = (SMTChartCore) _maChartCoreList.get(i);
            if (pChartCore != null) {
                nKey = Math.max(nKey, pChartCore.GetLinkKey());
            }
        }
        nKey++;
        return nKey;
    }

    /**
     * 같은 Link Key를 가진 다른 차트들을 함께 스크롤한다.
     * 옵션이 1이 아니면 연결된 차트의 주기가 모두 같을 때만 스크롤한다.
     */
    static void ScrollLinkChart(SMTChartCore pChartCore, int nParam1, int nParam2, int nParam3, int nParam4) {
        // Called from ChangedScrollPos with the first and last visible date/time pairs. Link type
        // 1 scrolls only partners that share the source's period. Any other type scrolls all
        // partners, but only if every partner has the same period; one mismatch cancels the whole
        // group scroll.
        int nPeriod = pChartCore.GetSymbolPeriod(0);
        if (pChartCore.GetChartOptionINT(0) == 1) {
            for (int i = 0; i < _maChartCoreList.size(); i++) {
                SMTChartCore pLinkCore = _maChartCoreList.get(i);
                if (pLinkCore != null && pLinkCore.GetLinkKey() == pChartCore.GetLinkKey() && pLinkCore != pChartCore
                        && pLinkCore.GetSymbolPeriod(0) == nPeriod) {
                    pLinkCore.ScrollByLinkChart(nParam1, nParam2, nParam3, nParam4);
                }
            }
        } else {
            for (int i = 0; i < _maChartCoreList.size(); i++) {
                SMTChartCore pLinkCore = _maChartCoreList.get(i);
                if (pLinkCore != null && pLinkCore.GetLinkKey() == pChartCore.GetLinkKey() && pLinkCore != pChartCore
                        && pLinkCore.GetSymbolPeriod(0) != nPeriod) {
                    return;
                }
            }
            for (int i = 0; i < _maChartCoreList.size(); i++) {
                SMTChartCore pLinkCore = _maChartCoreList.get(i);
                if (pLinkCore != null && pLinkCore.GetLinkKey() == pChartCore.GetLinkKey() && pLinkCore != pChartCore) {
                    pLinkCore.ScrollByLinkChart(nParam1, nParam2, nParam3, nParam4);
                }
            }
        }
    }

    /**
     * 같은 Link Key를 가진 차트 중 해당 차트만 선택 상태로 설정한다.
     */
    static void SelectLinkChart(SMTChartCore pChartCore) {
        for (int i = 0; i < _maChartCoreList.size(); i++) {
            SMTChartCore pLinkCore = _maChartCoreList.get(i);
            if (pLinkCore != null && pLinkCore.GetLinkKey() == pChartCore.GetLinkKey()) {
                // Only the given core is marked selected; every other core with the same link key
                // is deselected. All of them repaint through their view protocol.
                pLinkCore.SetLinkSelected(pLinkCore == pChartCore);
                pLinkCore.InvalidateDisplay();
            }
        }
    }

    /**
     * 글로벌 속성에 값을 설정
     *
     * @param strName 설정할 속성의 Key값
     * @param strType 설정할 속성의 값
     */
    public static void SetProperty(String strName, String strType) {
        _properties.put(strName, strType);
    }

    /**
     * 글로벌 속성에 값을 반환
     *
     * @param strName 반환할 속성의 Key값
     */
    public static String GetProperty(String strName) {
        return _properties.get(strName);
    }

    /**
     * 해상도 스케일 타입 설정
     *
     * @param type 스케일 타입 (0 : 1.0, 1, 2 : 디바이스 밀도 사용)
     */
    public static void SetResolutionScaleType(int type) {
        // Type 0 fixes the density at 1, so one dp equals one pixel. Types 1 and 2 use the device
        // density. Any other value is stored but leaves the density unchanged.
        CZUtil._nResolutionScaleType = type;
        switch (type) {
            case 0:
                CZUtil._fScaleDensity = 1;
                break;
            case 1:
            case 2:
                CZUtil._fScaleDensity = CZUtil._fDeviceScaleDensity;
                break;
        }
    }

    /**
     * 추세선 옵션 설정
     */
    public static void SetTrendToolProperty(int nProp) {
        // Static, so the value applies to every core in the process.
        EFDataManager._staticTrendProperty = nProp;
    }

    /**
     * 조정주가를 계산하는 방식을 설정
     *
     * @param nBaseType 계산방법
     */
    public static void SetAdjustedPriceCalcuType(int nBaseType) {
        EFDataManager._nAdjustedCalcuType = nBaseType;
    }

    /**
     * ChartCore가 XAxis 날짜 포맷을 자동으로 생성할 때 적용되는 날짜포맷을 설정한다.
     * <pre>
     * Example :
     * SMTChartCore.SetYMDFormatType("yy");
     * SMTChartCore.SetYMDFormatType("yyMM");
     * SMTChartCore.SetYMDFormatType("MMyy");
     * SMTChartCore.SetYMDFormatType("yyMMdd");
     * SMTChartCore.SetYMDFormatType("MMddyy");
     * SMTChartCore.SetYMDFormatType("ddMMyy");
     * </pre>
     *
     * @param strFormat 포맷형식
     */
    public static void SetYMDFormatType(String strFormat) {
        // Each accepted string sets exactly one format field for its family (year, year-month,
        // full date, month-day). Matching is exact and case-sensitive; unknown strings change
        // nothing, and one call never resets the other families.
        if (strFormat.compareTo("yy") == 0)
            EFDataManager._gnYYYYFormatType = 1;
        else if (strFormat.compareTo("yyMM") == 0)
            EFDataManager._gnYYYYMMFormatType = 11;
        else if (strFormat.compareTo("MMyyyy") == 0)
            EFDataManager._gnYYYYMMFormatType = 12;
        else if (strFormat.compareTo("MMyy") == 0)
            EFDataManager._gnYYYYMMFormatType = 13;
        else if (strFormat.compareTo("yyMMdd") == 0)
            EFDataManager._gnYYYYMMDDFormatType = 21;
        else if (strFormat.compareTo("MMddyyyy") == 0)
            EFDataManager._gnYYYYMMDDFormatType = 22;
        else if (strFormat.compareTo("MMddyy") == 0)
            EFDataManager._gnYYYYMMDDFormatType = 23;
        else if (strFormat.compareTo("ddMMyyyy") == 0)
            EFDataManager._gnYYYYMMDDFormatType = 24;
        else if (strFormat.compareTo("ddMMyy") == 0)
            EFDataManager._gnYYYYMMDDFormatType = 25;
        else if (strFormat.compareTo("ddMM") == 0)
            EFDataManager._gnMMDDFormatType = 31;
    }

    /**
     * Common Component DB를 설정한다.
     *
     * @param pDefaultDB 기본DB
     * @param pUserDB    사용자 DB
     */
    public static void SetDB(SQLiteDatabase pDefaultDB, SQLiteDatabase pUserDB) {
        // The databases are shared by all cores through the data manager.
        EFDataManager.SetDB(pDefaultDB, pUserDB);
    }

    /**
     * Default DB를 반환한다.
     *
     * @return Dafault DB
     */
    public static SQLiteDatabase GetDefaultDB() {
        return EFDataManager.getInstance().GetDefaultDB();
    }

    /**
     * 사전 단어를 반환한다.
     */
    public static String GetDicWord(String strKey) {
        return EFDataManager.GetDicWord(strKey);
    }

    /**
     * User DB를 반환한다.
     *
     * @return User DB
     */
    public static SQLiteDatabase GetUserDB() {
        return EFDataManager.getInstance().GetUserDB();
    }

    /**
     * 특정 KEY값이 존재하는지 반환한다.
     *
     * @param main_key 조회할 VIEW_NO 값
     * @return 있으면 true, 없으면 false
     */
    public static boolean IsExistUserSettings(String main_key) {
        // Counts rows with the given view number, so any saved setting makes it true. It returns
        // false without a user DB. String.valueOf turns a null key into the text "null".
        SQLiteDatabase pUserDB = EFDataManager.getInstance().GetUserDB();
        if (pUserDB == null)
            return false;

        String sql = "select count(*) from GLOBAL_PROPERTY where VIEW_NO = ? ";
        int n = 0;
        Cursor cursor = pUserDB.rawQuery(sql, new String[]{String.valueOf(main_key)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    n = cursor.getInt(0);
                }
            }
            cursor.close();
        }

        if (n > 0)
            return true;
        return false;
    }

    /**
     * Called once per second by the 6 s action-help timer. It reads the date stored under
     * ACTIONHELP_YMD, toggles the help overlay, and stops after enough ticks or when the help type
     * says it was already seen.
     */
    private void StartActionHelp() {
        String sql = String.format("select STR_VALUE from GLOBAL_PROPERTY where MAIN_KEY = 'ACTIONHELP_YMD' ");
        SQLiteDatabase pUserDB = EFDataManager.getInstance().GetUserDB();
        if (pUserDB == null)
            return;

        String strOld = null;
        Cursor cursor = pUserDB.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    strOld = cursor.getString(0);
                }
            }
            cursor.close();
        }

        Calendar cal = Calendar.getInstance();
        // The date is packed as year * 10000 + Calendar.MONTH * 100 + day. It is only compared
        // with the value stored by this method, so the same packing on both sides keeps the
        // comparison consistent.
        int ymd = cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        // Help type 1 stops once any date was stored. Type 2 stops if the stored date is today.
        // Type 4 stops if a date exists and another chart in this process already finished. A stop
        // forces the count to 1000.
        if (_chartControl._nTypeActionHelp == 1 && strOld != null)
            _chartControl._nActionHelpCount = 1000;
        else if (_chartControl._nTypeActionHelp == 2 && strOld != null) {
            int n = Integer.parseInt(strOld);
            if (n == ymd)
                _chartControl._nActionHelpCount = 1000;
        } else if (_chartControl._nTypeActionHelp == 4 && strOld != null) {
            if (_gbActionHelpInstance == true)
                _chartControl._nActionHelpCount = 1000;
        }

        // Once the count reaches 4 (or the forced 1000), the timer is cancelled, the help hidden,
        // and today's value inserted or updated.
        if (_chartControl._nActionHelpCount >= 4) {
            _gbActionHelpInstance = true;
            _timerActionHelp.cancel();
            _chartControl._bShowActionHelp = false;

            if (strOld == null)
                sql = String.format("INSERT INTO GLOBAL_PROPERTY (MAIN_KEY, STR_VALUE) values('ACTIONHELP_YMD', '%d') ", ymd);
            else
                sql = String.format("UPDATE GLOBAL_PROPERTY SET STR_VALUE = '%d' where MAIN_KEY = 'ACTIONHELP_YMD' ", ymd);
            try {
                pUserDB.execSQL(sql);
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
            }
        } else {
            // An even count shows the help and an odd count hides it: counts 0 to 3 blink shown,
            // hidden, shown, hidden, and count 4 stops.
            _chartControl._bShowActionHelp = _chartControl._nActionHelpCount % 2 == 0 ? true
                    : false;
            _viewChart.invalidate();
            _chartControl._nActionHelpCount++;
        }
    }

    /**
     * 해당 종목 맨 처음 데이터로부터 특정일자까지 조정비율  및 상장주식수를 반영하기 위한 정보를 추가한다.
     *
     * @param strDate     특정일자
     * @param nRelatedYMD 신주상장일 (액면분할 및 액면병합의 경우 해당 주식변경일자)
     * @param dRatio      조정비율
     * @param dComparePrc 대비가격
     * @param nChangeKinc 상장주식수 변동 (1 : 무상(유상)증자, 액면병합, -1 : 액면분할, 0 : 해당없음)
     */
    public void AddAdjustedPriceInfo(String strDate, int nRelatedYMD, double dRatio, double dComparePrc, int nChangeKinc) {
        // Applies to price data index 0.
        AddAdjustedPriceInfo(strDate, nRelatedYMD, dRatio, dComparePrc, nChangeKinc, 0);
    }

    /**
     * 해당 종목 맨 처음 데이터로부터 특정일자까지 조정비율  및 상장주식수를 반영하기 위한 정보를 추가한다.
     *
     * @param strDate     특정일자
     * @param nRelatedYMD 신주상장일 (액면분할 및 액면병합의 경우 해당 주식변경일자)
     * @param dRatio      조정비율
     * @param dComparePrc 대비가격
     * @param nChangeKinc 상장주식수 변동 (1 : 무상(유상)증자, 액면병합, -1 : 액면분할, 0 : 해당없음)
     * @param nDataIndex  Symbol, Period Data Index
     */
    public void AddAdjustedPriceInfo(String strDate, int nRelatedYMD, double dRatio, double dComparePrc, int nChangeKinc, int nDataIndex) {
        // The entry is handed to the adjusted-price info of the chosen price data.
        _chartControl.GetPriceData(nDataIndex).GetAdjustedPriceInfo()
                .AddAdjustedPriceInfo(strDate, nRelatedYMD, dRatio, dComparePrc, nChangeKinc);
    }

    /**
     * 매수/매도 표시 추가
     *
     * @param nInputIndex 지표 종류
     * @param dPrice      가격
     * @param nDataIndex  Symbol, Period Data Index
     */
    public void AddBuySellMark(int nYMD, int nHMS, boolean bUpMark, int nInputIndex, double dPrice, int nDataIndex) {
        // Does nothing when the price data index has no data.
        EFPriceData pPriceData = _chartControl.GetPriceData(nDataIndex);
        if (pPriceData == null)
            return;
        pPriceData.AddBuySellMark(nYMD, nHMS, bUpMark, nInputIndex, dPrice, nDataIndex);
    }

    /**
     * 지표에 기준선 추가 (해당 지표 다시 Draw할 때마다 표시)
     * <pre>
     * Example :
     * pSMTChartCore.AddIndiBaseLine("PriceMovingAverage", "RsiLine", 70);
     * pSMTChartCore.AddIndiBaseLine("PriceMovingAverage", "RsiLine", 30);
     * </pre>
     *
     * @param strIndiName 지표 명
     * @param strLineId   기준선 ID
     * @param dValue      기준선 Y Value
     */
    public void AddIndiBaseLine(String strIndiName, String strLineId, double dValue) {
        AddIndiBaseLine(strIndiName, strLineId, dValue, 0);
    }

    /**
     * 지표에 기준선 추가 (해당 지표 다시 Draw할 때마다 표시)
     *
     * @param strIndiName 지표 명
     * @param strLineId   기준선 ID
     * @param dValue      기준선 Y Value
     * @param nDataIndex  Symbol, Period Data Index
     */
    public void AddIndiBaseLine(String strIndiName, String strLineId, double dValue, int nDataIndex) {
        // Defaults: opaque red (0xffff0000 in ARGB), width 1, line type 0, direction 0. The line
        // id also serves as its display name.
        BaseLineInfo pBaseLineInfo = new BaseLineInfo();
        pBaseLineInfo._strLineId.setLength(0);
        pBaseLineInfo._strLineId.append(strLineId);
        pBaseLineInfo._strLineName.setLength(0);
        pBaseLineInfo._strLineName.append(strLineId);
        pBaseLineInfo._dValue = dValue;
        pBaseLineInfo._nDirection = 0;
        pBaseLineInfo._nLineWidth = 1;
        pBaseLineInfo._ucLineColor = 0xffff0000;
        pBaseLineInfo._nLineType = 0;

        // The line is attached to the indicator named OHLC for nDataIndex. Nothing is added if
        // that indicator is missing.
        TechIndicator pIndi = _chartControl.GetIndicatorByName("OHLC", nDataIndex);
        if (pIndi != null) {
            pIndi._arrBaseLineInfos.add(pBaseLineInfo);
        }
    }

    /**
     * 지표에 object figure add
     *
     * @param strIndiName    지표이름
     * @param nFigureType    Figure Type
     * @param nXYMD          X Axis 설정값
     * @param nXHMS          X Axis 설정값
     * @param strXAxisString X Axis 설정값
     * @param dYValue        Y 좌표값
     * @param nBaseColor     기본 color
     * @param nExtraColor    배경 color
     * @param nWidthHeight   width height
     */
    public void AddIndiFigure(String strIndiName, int nFigureType, int nXYMD, int nXHMS, String strXAxisString,
                              double dYValue, int nBaseColor, int nExtraColor, int nWidthHeight) {
        TechIndicator pIndi = _chartControl.GetIndicatorByName(strIndiName);
        if (pIndi == null)
            return;

        // Colours are forced opaque by OR-ing the alpha byte, and one size value sets both width
        // and height.
        ObjectFigure pFigure = new ObjectFigure();
        pFigure._nFigureType = nFigureType;
        pFigure._nXYMD = nXYMD;
        pFigure._nXHMS = nXHMS;
        pFigure._strXAxisString.setLength(0);
        pFigure._strXAxisString.append(strXAxisString);
        pFigure._dYValue = dYValue;
        pFigure._clBaseColor = 0xff000000 | nBaseColor;
        pFigure._clExtraColor = 0xff000000 | nExtraColor;
        pFigure._nWidth = nWidthHeight;
        pFigure._nHeight = nWidthHeight;
        pFigure._nCreatedType = 0;
        pIndi._arrFigureObjects.add(pFigure);

        // Time-based recalculation runs after adding so the figure is part of the next display.
        _chartControl.ReCalcuByTimeReset();
    }

    public boolean AddIndicator(String strIndiName) {
        return AddIndicator(strIndiName, 0);
    }

    public boolean AddIndicator(String strIndiName, int nDataIndex) {
        return AddIndicator(strIndiName, nDataIndex, 0);
    }

    /**
     * nSignalIndi selects the kind of indicator: 0 normal, 1 signal, 2 bull/bear. It returns false
     * only when a normal add fails. Signal and bull/bear adds report true even when their add
     * returns a negative index, and other values only recalculate the display.
     */
    public boolean AddIndicator(String strIndiName, int nDataIndex, int nSignalIndi) {
        TechIndicator pIndicator;
        EFDataManager pDataManager = EFDataManager.getInstance();

        if (nSignalIndi == 0) {
            int nOldShiftCnt = _chartControl.GetShiftCount();
            if (!_chartControl.AddIndicator(strIndiName, nDataIndex))
                return false;
            pIndicator = _chartControl.GetIndicatorByName(strIndiName, nDataIndex);
            // A newly created panel must be laid out before the indicator is calculated and drawn.
            if (pIndicator._bInitNewPanel == true) {
                _chartControl.arrangePanel(_chartControl._frameRect);
            }
            pDataManager.ReCalcuIndicator(pIndicator, _chartControl.GetPriceData(pIndicator.m_nPriceId), false);

            // When the view shows the last bar and the add changed the shift count, the scroll
            // position moves by the difference so the right edge stays put. For example, shift 0
            // to 26 at position 100 gives 126.
            if (GetXAxisDataCount() > 0 && (GetCrntScrollPos() + GetScrollPageSize() >= _chartControl._xManager.GetValidXCount())) {
                int nShiftCnt = _chartControl.GetShiftCount();
                if (nShiftCnt != nOldShiftCnt) {
                    _chartControl.ReCalcuXAxisTimes();
                    _chartControl._scrolledPos = GetCrntScrollPos() + nShiftCnt - nOldShiftCnt;
                    ReSetContentSizeAnsPos();
                }
            }
        } else if (nSignalIndi == 1) {
            int nSignalIndi_index = _chartControl.AddSignalIndicator(strIndiName, nDataIndex);
            if (nSignalIndi_index >= 0) {
                pIndicator = _chartControl.GetSignalIndicator(nSignalIndi_index);
                pDataManager.ReCalcuSignalIndicator(pIndicator, _chartControl.GetPriceData(pIndicator.m_nPriceId), false);
                _chartControl.arrangePanel(_chartControl._frameRect);
            }
        } else if (nSignalIndi == 2) {
            int nSignalIndi_index = _chartControl.AddBullBearIndicator(strIndiName, nDataIndex);
            if (nSignalIndi_index >= 0) {
                pIndicator = _chartControl.GetBullBearIndicator(nSignalIndi_index);
                pDataManager.ReCalcuBullBearIndicator(pIndicator, _chartControl.GetPriceData(pIndicator.m_nPriceId), false);
                _chartControl.arrangePanel(_chartControl._frameRect);
            }
        }

        ReCalcu4Display(); //chart에 그려지는 데이터만 재계산

        return true;
    }

    /**
     * Same as the numeric overload but passes strId to the frame. It handles only normal
     * indicators and does not relayout for a new panel.
     */
    public boolean AddIndicator(String strIndiName, String strId, int nDataIndex, int nSignalIndi) {
        TechIndicator pIndicator;
        EFDataManager pDataManager = EFDataManager.getInstance();

        if (nSignalIndi == 0) {
            int nOldShiftCnt = _chartControl.GetShiftCount();
            if (!_chartControl.AddIndicator(strIndiName, strId, nDataIndex))
                return false;
            pIndicator = _chartControl.GetIndicatorByName(strIndiName, nDataIndex);
            pDataManager.ReCalcuIndicator(pIndicator, _chartControl.GetPriceData(pIndicator.m_nPriceId), false);

            if (GetXAxisDataCount() > 0 && (GetCrntScrollPos() + GetScrollPageSize() >= _chartControl._xManager.GetValidXCount())) {
                int nShiftCnt = _chartControl.GetShiftCount();
                if (nShiftCnt != nOldShiftCnt) {
                    _chartControl.ReCalcuXAxisTimes();
                    _chartControl._scrolledPos = GetCrntScrollPos() + nShiftCnt - nOldShiftCnt;
                    ReSetContentSizeAnsPos();
                }
            }
        }

        ReCalcu4Display(); //chart에 그려지는 데이터만 재계산

        return true;
    }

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
	
	/**
	 * The first argument picks the panel by index, and the other two go to that panel's
	 * AddIndicator. SetJSonProperty passes the chart index and the axis position (1 left, 2
	 * right).
	 */
	public void AddLiteChartToArea(int nChartKey, int nChartDrawType, int nIndicatorType) {
		_chartControl.GetTechPanelByIndex(nChartKey).AddIndicator(nChartDrawType, nIndicatorType);
	}
	
	public void AddLiteChartTreeData(int nCurrentNodeDepth, String strParentName, String strName, double dTreeItemSize, int nFillColor) {
		TreeMapItem treeItem = new TreeMapItem();
		
		treeItem._strParentName.append(strParentName);
		treeItem._strName.append(strName);
		treeItem._dData = dTreeItemSize;
		// OR-ing in 0xFF000000 makes the colour opaque, e.g. 0x00336699 becomes
		// 0xFF336699. Integer.MIN_VALUE means no colour and is kept as is.
		treeItem._ucColor = (nFillColor != Integer.MIN_VALUE) ? (nFillColor | 0xFF000000) : Integer.MIN_VALUE;
		
		// Items are kept in insertion order; the tree-map hit test returns indexes into this list
		// and the long touch reports the item's name.
		_chartControl._treeMapItemVec.add(treeItem);
	}
	
	public void AddSymbolCompData(int nYMD, double dOpen, double dHigh, double dLow, double dClose, double dAmount) {
		// Goes to the currently selected price data; silently ignored when none is selected.
		EFPriceData pd = _chartControl.GetSelectedPriceData();
		
		if (pd != null)
			pd.AddSymbolCompData(nYMD, dOpen, dHigh, dLow, dClose, dAmount);
	}
	
	public int AddSymbolRealData(int nYMD, int nHMS, double dClose, double dVolume, double dAmount) {
		return AddSymbolRealData(nYMD, nHMS, dClose, dVolume, dAmount, 0);
	}
	
	/**
	 * Merges a real-time tick into the price data and returns the array index it landed on. The
	 * size before the tick is kept to detect whether a new bar was appended.
	 */
	public int AddSymbolRealData(int nYMD, int nHMS, double dClose, double dVolume, double dAmount, int nSymbolValueIndex) {
		EFPriceData priceData = _chartControl.GetPriceData(nSymbolValueIndex);
		
		int nPriceDataSize	= priceData.anYMDList.size();
		int nLastArrayIndex = priceData.AddRealData(nYMD, nHMS, dClose, dVolume, dAmount);
		
		// Trimming starts once the size exceeds the maximum by the cutoff size. For example, with
		// max 1000 and cutoff 200, reaching 1200 bars cuts 200.
		if (priceData.GetDataSize() - _chartControl._nSymbolDataMaxSize >= _chartControl._nSymbolDataMaxCutOffSize) {
			priceData.CutOffSymbolMaxSize(_chartControl._nSymbolDataMaxCutOffSize);
		}
		
		priceData.SetOHLCBaseLineReal(dClose);		
		
		if (_chartControl._nApplyAdjustedGap == 1) {
			int nNowSize =priceData.anYMDList.size();
			if(nPriceDataSize != 0 && nPriceDataSize < nNowSize) {
				int nOldYMD, nNewYMD;
				
				// An hms of 240000 or more in the over-list counts toward the previous day through
				// GetPrevYMD, so late-session bars compare by their trading day.
				nOldYMD = priceData.anHMSOverList.get(nPriceDataSize-1)>=240000?MathUtil.GetPrevYMD(priceData.anYMDList.get(nPriceDataSize-1)):priceData.anYMDList.get(nPriceDataSize-1);
				nNewYMD = priceData.anHMSOverList.get(nPriceDataSize)>=240000?MathUtil.GetPrevYMD(priceData.anYMDList.get(nPriceDataSize)):priceData.anYMDList.get(nPriceDataSize);
				
				// Gap adjustment is recomputed from the previous last bar, and formulas
				// recalculated, only when the new bar starts a different trading day.
				if(nOldYMD != nNewYMD) {
					_chartControl.CalcuGapAdjustedReal(nSymbolValueIndex, nPriceDataSize-1);
					ReCalcuFormula();
				}
				
			}
		}
		
		return nLastArrayIndex;
	}
	
	public void CancelSelectByScroll() {
		// Disarms every panel splitter left scroll-ready, so a scroll does not leave a splitter
		// drag pending.
		for(int i=0; i<_chartControl._arrPanelChild.size(); i++) {
			FrmIndicator frmIdc = (FrmIndicator) _chartControl._arrPanelChild.get(i);
			if(frmIdc._techToolPanelSplitter._bScrollReady) {
				frmIdc._techToolPanelSplitter._bScrollReady = false;
				frmIdc._techToolPanelSplitter._bActiveReady = false;
			}
		}
	}
	
	public void ChangeSkin(String skinNmae) {
		EFDataManager efDataManager = EFDataManager.getInstance();
		_chartControl._skinName.setLength(0);
		_chartControl._skinName.append(skinNmae);
		// The skin is reloaded into the frame by the new name before repainting.
		efDataManager.LoadSkinInfo(_chartControl._skinName.toString(), _chartControl);
		
		_viewChart.invalidate();
	}
	
	/**
	 * Hides the zoom setup, repaints, and broadcasts the visible date range to linked charts. The
	 * broadcast is skipped while this chart is itself being scrolled by a link or while a
	 * real-time tick is being processed.
	 */
	void ChangedScrollPos() {
		_chartControl.ShowZoomInOutSetup(false);
		
		_viewChart.invalidate();
		
		// Common Scrolling for Special Linked Chart
		if (_chartControl._bIsScrollingByLink == false && _chartControl._nLinkKey >= 0 && _chartControl._bLinkScroll) {
			int nValidXCount = _chartControl._xManager.GetValidXCount();
			
			int nBeginXPos = _chartControl.GetScrollPos();
			int nEndXPos   = nBeginXPos + _chartControl.GetScrollPageSize() - 1;
			
			// The range is clamped to valid indexes. For example, position -2 with page 50 and 40
			// valid bars gives 0 to 39.
			if (nBeginXPos < 0)				 nBeginXPos = 0;
			if (nEndXPos >= nValidXCount) nEndXPos = nValidXCount-1;
				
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
		// Returns when there is no adjusted info to clear.
		AdjustedPriceInfo api = efPriceData.GetAdjustedPriceInfo();
		
		if (api == null) return;
		
		api.ClearAdjustedPriceInfo();
	}
	
	public void ClearAllData() {
		_chartControl.ClearAllData();
		
		// With the data cleared, ReCalcuAfterDataLoad takes its zero-count path: it recalculates
		// and resets content size.
		ReCalcuAfterDataLoad(false);
		ReSetContentSizeAnsPos();
	}
	
	public void ClearIndiFigure(String strIndiId) {
		TechIndicator indi = _chartControl.GetIndicatorByName(strIndiId);
		if (indi == null) return;
		indi.DeleateAllFigure(0);
	}
	
	public boolean CopyBasicPropAndData(SMTChartCore copyFrom) {
		// Copies only price data index 0, and always reports true.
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
		// Panels are relaid out after removal, and the selected-indicator pointer is dropped
		// because it may refer to a deleted indicator.
		_chartControl.arrangePanel(_chartControl._frameRect);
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
		
		// The OHLC indicator can never be deleted through this method.
		if (indicatorName.compareTo("OHLC") == 0)
			return false;
		
		int shiftCount1 = _chartControl.GetShiftCount();
		
		boolean bResult = _chartControl.DeleteIndicator(indicatorName, nSymbolKey);
		
		if (bResult) {
			_chartControl.arrangePanel(_chartControl._frameRect);
		
			if (GetXAxisDataCount() > 0) {
				// As in AddIndicator, a changed shift count moves the scroll position by the
				// difference when the last bar is in view.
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
			
			// The selection is cleared only when the deleted indicator was the selected one.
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
        
        // After a delete, the last remaining tool becomes both selected and the working line.
        ToolTrend ttLast = _chartControl.GetLastToolTrend();
        
        if (ttLast != null) {
        	ttLast._isSelected = true;
        	_chartControl._pWorkingTrendLine = ttLast;
        }
	}
	
	public void DeleteTimeLine(String keyName) {
		// Time lines and stop lines are both found by their stop-line key.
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
		// The order matters. Drawing is blocked first, and the timers are cancelled before the
		// frame is nulled, because their callbacks dereference it. The core is then removed from
		// the registry so links and lookups no longer see it.
		_bNoDraw = true;
		_timerTouchDown.cancel();
		_timerDataCursor.CancelTimer();
		if (_timerActionHelp != null) _timerActionHelp.cancel();
		_chartControl.DestroyObject();
		_chartControl = null;
		_chartViewProtocol = null;
		_maChartCoreList.remove(this);
	}

	/**
	 * All stored points are in content coordinates: ScrollToDummyX adds the scroll offset to
	 * screen x. The result is the value returned by the action handler of the event.
	 */
	public boolean DoTouch(MotionEvent event) {
		boolean bResult = false;
		
		if (_bScrollbarHide4Moment) {
			_bScrollbarHide4Moment = false;
			_chartViewProtocol.setHorizontalScrollBarEnabled(true);
		}
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				_chartViewProtocol.coreClickedChart();
				// The down point, moved point and data-cursor anchor all start at the touch, so
				// slop checks and move deltas begin at zero.
				_chartControl._ptClickedDataCursor.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				_chartControl._ptClicked1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				
				// A status of 0 means nothing was saved. Storing 1 (scroll on) or 2 (scroll off)
				// lets ACTION_UP restore scroll after the handlers disable it. Statuses 3 and 4
				// belong to data box mode and are left untouched here.
				if (_chartControl._nOldDataCursorEnableStatus == 0)
					_chartControl._nOldDataCursorEnableStatus = GetEnableScroll() ? 1 : 2;
				
				// Touching an unselected linked chart makes it the selected one of its group.
				if (_chartControl._nLinkKey >= 0 && _chartControl._bLinkSelected == false) // Common Select for Special Linked Chart	
					SelectLinkChart(this);
					
				
				bResult = DOActionDown();
				
				// When DOActionDown refuses the touch, the mode stays 0, so DOActionMove ignores
				// the drag.
				if (bResult) {
					_chartControl._currentMode = 1;_timerTouchDown.start();
				}
				
				// Each touch may report reaching an end of the data once more.
				_chartControl._bProcessingScrollEnd = false;
			} break;
				
			case MotionEvent.ACTION_MOVE: {
				// Only the first two pointers are tracked; a third is ignored.
				if (event.getPointerCount() == 1)
					_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				else if (event.getPointerCount() == 2) {
					_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
					_chartControl._ptMovded2.set(ScrollToDummyX((int)event.getX(1)), (int) event.getY(1));
				}
				
				// The data cursor follows the first finger.
				_chartControl._ptClickedDataCursor.set(_chartControl._ptMovded1.x, _chartControl._ptMovded1.y);
				
				bResult = DOActionMove();
				
				// Inside the 10 dp slop the long-touch timer keeps running; beyond it the timer is
				// cancelled.
				if (Math.abs(_chartControl._ptClicked1.x - _chartControl._ptMovded1.x) <= CZUtil.PixelFromDP(10) &&
					Math.abs(_chartControl._ptClicked1.y - _chartControl._ptMovded1.y) <= CZUtil.PixelFromDP(10)
				    ) break;
				
				// moved beyond the touch slop: stop the data cursor timer
				_timerDataCursor.CancelTimer();
			} break;

			case MotionEvent.ACTION_POINTER_DOWN: {
				// The second finger re-takes both down points for the pinch distance. Pinch mode
				// is entered only when the OHLC draw type is not 9 or 13 and scroll is enabled.
				_chartControl._ptClicked1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));
				_chartControl._ptClicked2.set(ScrollToDummyX((int)event.getX(1)), (int) event.getY(1));
				_chartControl._ptMovded2.set(ScrollToDummyX((int)event.getX(1)), (int) event.getY(1));
				
				TechIndicator indiOHLC = _chartControl.GetIndicatorByName("OHLC");
				
				if ((indiOHLC == null || (indiOHLC._nChartDrawType != 9 && indiOHLC._nChartDrawType != 13)) && GetEnableScroll())
					_chartControl._currentMode = 2;
				
				_timerTouchDown.cancel();
				_timerDataCursor.CancelTimer();
			} break;

			case MotionEvent.ACTION_POINTER_UP: {
				// When one of two fingers lifts, the remaining finger becomes a fresh single
				// touch: its index flips between 0 and 1, and the scroll snapshot is re-taken so
				// further dragging starts from here. The bar width reached by the pinch is saved.
				if (event.getPointerCount() == 2) {
					int nActionIndex = event.getActionIndex();
										
					_chartControl._ptClickedUp1.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));
					
					_chartControl._currentMode = 1; _timerTouchDown.cancel(); _timerDataCursor.CancelTimer();

					nActionIndex = (nActionIndex == 0) ? 1 : 0;

					_chartControl._ptClickedDataCursor.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));
					_chartControl._ptClicked1.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));
					_chartControl._ptMovded1.set(ScrollToDummyX((int)event.getX(nActionIndex)), (int) event.getY(nActionIndex));

					_chartControl._clickedStatusType	= 0;
					_chartControl._timeClicked 			= System.currentTimeMillis();
					_chartControl._nClickedScrollPos 	= GetCrntScrollPos();
					_chartControl._nClickedScrollPage 	= GetScrollPageSize();
					_chartControl._dClickedUnitWidth 	= GetOneBarSize();

					_chartControl.SaveOneBarWidthAuto();
				}
			} break;

			case MotionEvent.ACTION_UP: {
				_chartControl._ptClickedUp1.set(ScrollToDummyX((int)event.getX(0)), (int) event.getY(0));

				// Status 1 restores scroll, status 2 leaves it off, and both reset the saved
				// status to 0.
				if (_chartControl._nOldDataCursorEnableStatus == 1 || _chartControl._nOldDataCursorEnableStatus == 2) { // Disable => Enable
					if (_chartControl._nOldDataCursorEnableStatus == 1)
						SetEnableScroll(true);
					
					_chartControl._nOldDataCursorEnableStatus = 0;
				}
				
				// After DOActionUp the mode, the end guard and the axis-drag flag are reset for
				// the next touch.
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
				
				// With no x position, libDoChangeTimeLine pulls a time line that ended outside the
				// view back to the visible edge, and the event fires only if it moved.
				if(libDoChangeTimeLine(Integer.MIN_VALUE)) {
					libTimeLineFireEvent();
				}
				
			} break;

			default: {
				// Any other action, such as a cancel, stops both timers, cancels a held action,
				// and re-arms the end guard.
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
		// Mode 6 draws the lite data cursor; every other mode draws the standard one.
		if(_chartControl._chartMode == 6)
			DrawIndicatorUtil.DrawDataCursorLite(canvas, _chartControl, fTouchX, fTouchY);
		else
			DrawIndicatorUtil.DrawDataCursor(canvas, _chartControl, fTouchX, fTouchY);
	}
	
	public void DummyToScrollPoint(Point pt) {
		// Inverse of ScrollToDummyPoint. For example, position 100 and bar width 8 give an offset
		// of 800, so content x 850 becomes screen x 50.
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

	/**
	 * Indexes mirror SetChartOptionBOOL from 0 to 10; unknown indexes return false.
	 */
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

		return false;
	}

	public double GetChartOptionDouble(int propertyIndex) {

		switch (propertyIndex) {	
			case 0 : { return _chartControl._dDataBoxBackAlpha; }
		}

		// Only index 0 exists. Others return Double.MIN_VALUE, the smallest positive double, not a
		// negative value.
		return Double.MIN_VALUE;
	}

    public int GetChartOptionINT(int aTypeIndex) {

        switch (aTypeIndex) {

            case 0: return _chartControl._nMultiChartLinkType;

            case 1: return _chartControl._nTimeFormatType;

            case 2: return _chartControl._nLegendCharCount;
        }

        // Unknown indexes return Integer.MIN_VALUE.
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

        // The alpha byte is stripped, so results are plain 0xRRGGBB values.
        return nColor & 0x00FFFFFF;
    }

    public double GetContentWidth() {

        // Content width is the frame width plus the width of the bars that do not fit on one page.
        // For example, frame 1000, 300 bars, page 100 and width 5 give 2000. When all bars fit,
        // the result is frame + 3.
        double dDefRight = (double)_chartControl._frameRect.width();

        int nDataCount = (int)Math.max(0, GetXAxisDataCount()-_chartControl.GetScrollPageSize());

        double dContents = (double)((double)nDataCount * GetOneBarSize());

        dDefRight = Math.max(dDefRight + 3, dContents + dDefRight);

        return dDefRight;
    }

    public int GetCrntScrollEndPos() {

        int nScrollPageSize = GetScrollPageSize();

        // Not clamped. For example, position 100 with page 50 gives 149 even if fewer bars exist.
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

            // -1 lies outside the masked 0 to 0xFFFFFF range, so callers can tell an invalid index
            // from a colour.
            return -1;
        }

        if (aLineIndex < 0 || aLineIndex >= techIndicator._arrLineInfos.size()) {

            return -1;
        }

        IndiLineInfo lineInfo = techIndicator.GetLineInfo(aLineIndex);

        return (int)(0x00FFFFFF & lineInfo._ucEtcColor);
    }

    public int GetIndicatorEtcColor(String aIndicatorName, int aIndicatorId, int aLineIndex) {

        IndiLineInfo lineInfo = _chartControl.GetIndicatorLineInfo(aIndicatorName, aIndicatorId, aLineIndex, 0);

        if (lineInfo != null) {

            return (int)(0x00FFFFFF & lineInfo._ucEtcColor);
        }

        // The name-based lookup reports a miss as Integer.MIN_VALUE instead of -1.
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

            // Each base-line getter returns a fixed default when the price data is missing. A
            // present price data still needs a valid index, or the Vector get throws.
            return 0x00FF0000;
        }

        return priceData._OHLCBaseLines._anLineColor.get(anIndex);
    }

    boolean GetOHLCBaseLineShow(int anIndex) {

        return GetOHLCBaseLineShowSymbolKey(anIndex, 0);
    }

    boolean GetOHLCBaseLineShowSymbolKey(int anIndex, int anSymbolKey) {

        boolean bShow = false;

        EFPriceData priceData = _chartControl.GetPriceData(anSymbolKey);

        if (priceData != null) {

            // Show and percent flags are stored as 1 or 0 integers.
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

        if (priceData != null) {

            nRet = priceData.GetDataSize();
        }

        return nRet;
    }

    int GetSymbolPeriod(int aSymbolKey) {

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

    public boolean GetUserOptionBOOL(int anIndex) {

        boolean bUserOption = false;

        switch (anIndex) {

            // Every index tests whether its int flag equals 1; indexes match SetUserOptionBOOL.
            // Unknown indexes and unset flags both give false.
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

    public int GetUserOptionINT(int anIndex) {

        switch (anIndex) {

            case 0: return _chartControl._nDefLineWidth; 

            // Font sizes are stored as floats and truncated to int here.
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
     * Opens a gap of anInsertCount null entries in every price array of the symbol, or appends
     * when anIndexPos is at or past the end. Extension data always gets the gap at anIndexPos.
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
            Vector<Double> ExtData = priceData._maExtDatas.get(i);

            ExtData.addAll(anIndexPos,arrDatas);
        }
        
        // Price-based indicators (calculation type 1) of the same symbol get matching slots. These
        // are filled with Double.MIN_VALUE rather than null, so the lines stay aligned with the
        // price arrays.
        for (int i=_chartControl._arrPanelChild.size()-1; i>=0; i--) {

            FrmIndicator indicatorPanel = (FrmIndicator)_chartControl._arrPanelChild.get(i);

            for (int j=indicatorPanel._anIndicatorIDList.size()-1; j>=0; j--) {

            	TechIndicator techIndicator = indicatorPanel.GetIndicatorWithIdx(j);

                // calculation type 1: price based indicator
                if (techIndicator.m_nPriceId == aSymbolKey && techIndicator._nCalcuType == 1) {

                    for (int k=0; k<techIndicator._arrLineDatas.size(); k++) {

                        Vector<Double> arrLine = techIndicator.GetLineData(k);

                        if (anIndexPos >= priceData.GetDataSize()) {

                            arrLine.addAll(arrDatas);
                        }
                        else {

                            arrLine.addAll(anIndexPos, arrDatas);
                        }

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

        // Repaints through the view protocol rather than _viewChart; SelectLinkChart uses it for
        // partner charts.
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
        
        // Templates are stored as their own view name, e.g. "A" becomes "_CT_A_CT_". Loading
        // copies the template's rows into this view and then runs LoadUserSettings; a failed copy
        // returns false.
        if(!UDBInterfaceImpl.CopyUserSettings(_chartControl._viewName.toString(), "_CT_" + aTempName + "_CT_"))
        	return false;
        return LoadUserSettings(); // user setting 내에서 템플릿 정보 로딩
    }

    public void LoadDirectIndicatorData(String aIndicatorName, Vector<Integer> aAnInputID, Vector<Integer> aAnIDList, Vector<Double> aAdIndicatorData) {

        _chartControl.LoadDirectIndicatorData(aIndicatorName, aAnInputID, aAnIDList, aAdIndicatorData);
    }

	public boolean LoadUserSettings()
	{
		// Steps in order. First, global user options (GLOBAL_USER_BOOL_ and GLOBAL_USER_INT_ rows)
		// are applied for matching views. Then the indicator, signal and bull/bear lists are
		// reconciled with the saved lists, filtered by chart mode. Finally panel heights, skin,
		// indicator details and OHLC draw type are restored, followed by a full recalculation.
		// Returns false without a user DB or without a view name.
		SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
		double dbVal = 0.0d;
		if (db == null) {
			return false;
		}
		// Font sizes are saved first, so the paints are resized only for sizes the stored settings
		// actually changed.
		int nBackupEtcFontSize = (int)_chartControl._etcFontSpec._fFontSize;
		int nBackupAxisFontSize = (int)_chartControl._axisFontSpec._fFontSize;
		int nBackupDataCursorFontSize = (int)_chartControl._dataCursorFontSpec._fFontSize;
		_chartControl.LoadUserDefault();
		// String.format turns each %% into %, giving a LIKE pattern that finds the keys anywhere
		// in MAIN_KEY.
		String viewName = String.format("select VIEW_NO, MAIN_KEY, INT_VALUE from GLOBAL_PROPERTY where MAIN_KEY LIKE '%%GLOBAL_USER_BOOL_%%'");
		String strViewNo = null;
		String strMainKey = null;
		Cursor cv = db.rawQuery(viewName, null);
		if (cv != null) {
			boolean bViewLoad = false;
			if (cv.moveToFirst()) {
				do {
					if (cv.isNull(0)) {
						strViewNo = null;
					} else {
						strViewNo = cv.getString(0);
					}
					if (cv.isNull(1)) {
						strMainKey = null;
					} else {
						strMainKey = cv.getString(1);
					}
					if (strMainKey != null) {
						String findAll = null;
						if (strViewNo != null && strViewNo.contains("*")) {
							findAll = strViewNo.replace("*", "");
						}
						// A row applies when it has no view, names this view, or carries a wildcard
						bViewLoad = (strViewNo == null || (strViewNo != null && strViewNo.length() == 0) ||
								(strViewNo != null && strViewNo.compareTo(this._chartControl._viewName.toString()) == 0) ||
								(findAll != null && this._chartControl._viewName.toString().contains(findAll)));
						// Rows are applied in cursor order, so when several matching rows share a
						// key, the last one read wins whether it is global or view-specific.
						// Unknown keys are ignored.
						if (bViewLoad) {
							if (strMainKey.compareTo("GLOBAL_USER_BOOL_ADJUSTEDPRICE") == 0) {
								_chartControl._nApplyAdjustedPrice = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ADJUSTEDPRICE_LABEL") == 0) {
								_chartControl._nApplyAdjustedPriceLabel = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_TRENDTOOL_DATETIME") == 0) {
								_chartControl._nTrendToolDateTime = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_TRENDTOOL_VALUELABEL") == 0) {
								_chartControl._nTrendToolValueLabel = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_OHLC_YSCALEREVERSE") == 0) {
								_chartControl._nOhlcYScaleReverse = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_OHLC_YSCALELOG") == 0) {
								_chartControl._nOhlcYScaleLog = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ADJUSTEDGAP") == 0) {
								_chartControl._nApplyAdjustedGap = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_OHLCBASELINE_VALUE") == 0) {
								_chartControl._nShowOHLCBaseLineValue = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ZOOM_CENTERBASE") == 0) {
								_chartControl._nZoomDirectionCenter = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ZOOM_VOLUMEKEY") == 0) {
								_chartControl._nUseVolumeKey = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_X_DAILYBREAK") == 0) {
								_chartControl._nUseDailyBreakLine = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_MINMAX_ONLYPRICECHART") == 0) {
								_chartControl._nOnlyPriceChartMinMax = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_USERSAVE_BYPERIOD") == 0) {
								_chartControl._nSaveUserSettingsByPeriod = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_PREVIEW") == 0) {
								_chartControl._nShowPreview = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_FORMULA_HELP") == 0) {
								_chartControl._nShowFormulaHelp = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_ENABLE_TOUCH_OBJECT") == 0) {
								_chartControl._nEnableTouchObject = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_AUTO_SYNC_CHART_SETTINGS") == 0) {
								_chartControl._nAutoSyncChartSettings = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_XAXIS_GRID") == 0) {
								_chartControl._nUseXAxisGrid = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_SHOW_YAXIS_GRID") == 0) {
								_chartControl._nUseYAxisGrid = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_BOOL_DATABOX_EACH_INDICATOR") == 0) {
								_chartControl._nDataboxEachIndicator = cv.getInt(2);
							}
						}
					}
				} while (cv.moveToNext());
			}
			cv.close();
		}
		viewName = String.format("select VIEW_NO, MAIN_KEY, INT_VALUE from GLOBAL_PROPERTY where MAIN_KEY LIKE '%%GLOBAL_USER_INT_%%'");
		cv = db.rawQuery(viewName, null);
		if (cv != null) {
			boolean bViewLoad = false;
			if (cv.moveToFirst()) {
				do {
					if (cv.isNull(0)) {
						strViewNo = null;
					} else {
						strViewNo = cv.getString(0);
					}
					if (cv.isNull(1)) {
						strMainKey = null;
					} else {
						strMainKey = cv.getString(1);
					}
					if (strMainKey != null) {
						String findAll = null;
						if (strViewNo != null && strViewNo.contains("*")) {
							findAll = strViewNo.replace("*", "");
						}
						bViewLoad = (strViewNo == null || (strViewNo != null && strViewNo.length() == 0) ||
								(strViewNo != null && strViewNo.compareTo(this._chartControl._viewName.toString()) == 0) ||
								(findAll != null && this._chartControl._viewName.toString().contains(findAll)));
						if (bViewLoad) {
							if (strMainKey.compareTo("GLOBAL_USER_INT_DEFAULT_INDILINE_WIDTH") == 0) {
								_chartControl._nDefLineWidth = cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_INT_SIZE_FONT") == 0) {
								// One stored font size sets both the general and the axis font.
								_chartControl._etcFontSpec._fFontSize = (float) cv.getInt(2);
								_chartControl._axisFontSpec._fFontSize = (float) cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_INT_SIZE_DATABOXFONT") == 0) {
								_chartControl._dataCursorFontSpec._fFontSize = (float) cv.getInt(2);
							} else if (strMainKey.compareTo("GLOBAL_USER_INT_COUNT_RIGHTMARGIN") == 0) {
								_chartControl._nRightInnerMarginCharCount = cv.getInt(2);
							}
						}
					}
				} while (cv.moveToNext());
			}
			cv.close();
		}
		if (nBackupDataCursorFontSize != (int) _chartControl._dataCursorFontSpec._fFontSize) {
			// Text size is recomputed from dp only for fonts whose integer size changed.
			_chartControl._dataCursorPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._dataCursorFontSpec._fFontSize));
		}
		if (nBackupEtcFontSize != (int) _chartControl._etcFontSpec._fFontSize) {
			_chartControl._etcPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._etcFontSpec._fFontSize));
		}
		if (nBackupAxisFontSize != (int) _chartControl._axisFontSpec._fFontSize) {
			_chartControl._axisPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._axisFontSpec._fFontSize));
		}
		boolean bRetVal = false;
		// The global options above stay applied even when this early return happens.
		if (_chartControl._viewName.toString().length() == 0) {
			return false;
		}
		_chartControl.LoadDBSkinName();
		Vector<String> udbIndiNames = new Vector<String>();
		Vector<String> forHeightUdbIndiNames = new Vector<String>();
		Vector<Double> forHeightUdbIndiHeightRates = new Vector<Double>();
		viewName = "select STR_VALUE, DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'INDICATOR' ";
		cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
		if (cv != null) {
			if (cv.moveToFirst()) {
				do {
					if (!cv.isNull(0)) {
						udbIndiNames.add(cv.getString(0));
						forHeightUdbIndiNames.add(cv.getString(0));
						// A null DBL_VALUE is stored as 0, which the height step later treats as
						// "keep the panel's rate".
						if (cv.isNull(1)) {
							dbVal = 0;
						} else {
							dbVal = cv.getDouble(1);
						}
						forHeightUdbIndiHeightRates.add(Double.valueOf(dbVal));
					}
				} while (cv.moveToNext());
			}
			cv.close();
			boolean bOHLCExist = false;
			// Filtering runs backwards so removals do not shift unvisited indexes. Mode 21 keeps
			// only MA, mode 22 keeps nothing, mode 23 keeps only the sub key, and other preview
			// modes keep nothing.
			for (int i = udbIndiNames.size() - 1; i >= 0; i--) {
				boolean bDelete = false;
				if (_chartControl._chartMode == 21) {
					if (udbIndiNames.get(i).compareTo("MA") == 0) {
						bDelete = false;
					} else {
						bDelete = true;
					}
				} else if (_chartControl._chartMode == 22) {
					bDelete = true;
				} else if (_chartControl._chartMode == 23) {
					if (udbIndiNames.get(i).compareTo(_chartControl._strChartModeSubKey.toString()) == 0) {
						bDelete = false;
						bOHLCExist = true;
					} else {
						bDelete = true;
					}
				} else {
					if (CZUtil.IsPreviewMode(_chartControl._chartMode)) {
						bDelete = true;
					} else {
						bDelete = false;
					}
				}
				if (bDelete) {
					udbIndiNames.remove(i);
				}
			}
			// Reconciliation: each chart indicator except OHLC that is in the saved list is
			// crossed off; those missing are deleted; whatever stays in the list is added. For
			// example, chart {OHLC, MA, RSI} with saved {MA, MACD} deletes RSI and adds MACD.
			Vector<String> vChartIndiNames = GetIndiNamesInChart();
			for (int n = 0; n < vChartIndiNames.size(); n++) {
				if (vChartIndiNames.get(n).compareTo("OHLC") != 0) {
					int idx = -1;
					for (int i = udbIndiNames.size() - 1; i >= 0; i--) {
						if (vChartIndiNames.get(n).compareTo(udbIndiNames.get(i)) == 0) {
							idx = i;
							break;
						}
					}
					if (idx < 0) {
						DeleteIndicator(vChartIndiNames.get(n));
					} else {
						udbIndiNames.remove(idx);
					}
				}
			}
			// In mode 23 the sub-key indicator is added even when it was not saved.
			if (_chartControl._chartMode == 23 && !bOHLCExist) {
				if (_chartControl._strChartModeSubKey != null) {
					if (_chartControl._strChartModeSubKey.length() > 0) {
						udbIndiNames.add(_chartControl._strChartModeSubKey.toString());
					}
				}
			}
			for (int i = 0; i < udbIndiNames.size(); i++) {
				AddIndicator(udbIndiNames.get(i));
			}
			// The stored flag is read with -1 as the default when missing.
			_chartControl._nUserIchimokuIsLine = UDBInterfaceImpl.GetUDBInt(_chartControl._viewName.toString(), "INDI_ICHIMOKU_ISLINE", -1);
			Vector<String> udbFormulaSignals = new Vector<String>();
			viewName = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'FORMULA_SIGNAL' ";
			cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
			if (cv != null) {
				if (cv.moveToFirst()) {
					do {
						if (!cv.isNull(0)) {
							udbFormulaSignals.add(cv.getString(0));
						}
					} while (cv.moveToNext());
				}
				cv.close();
			}
			bOHLCExist = false;
			// Same filter for formula signals. Mode 24 keeps only the sub key, and preview modes
			// drop all of them.
			for (int i = udbFormulaSignals.size() - 1; i >= 0; i--) {
				boolean bDelete = false;
				if (_chartControl._chartMode == 24) {
					if (udbFormulaSignals.get(i).compareTo(_chartControl._strChartModeSubKey.toString()) == 0) {
						bDelete = false;
						bOHLCExist = true;
					} else {
						bDelete = true;
					}
				} else {
					if (CZUtil.IsPreviewMode(_chartControl._chartMode)) {
						bDelete = true;
					} else {
						bDelete = false;
					}
				}
				if (bDelete) {
					udbFormulaSignals.remove(i);
				}
			}
			Vector<String> chartFormulaSignalNames = _chartControl.GetSignalIndiNamesInChart();
			for (int n = 0; n < chartFormulaSignalNames.size(); n++) {
				int idx = -1;
				for (int i = udbFormulaSignals.size() - 1; i >= 0; i--) {
					if (chartFormulaSignalNames.get(n).compareTo(udbFormulaSignals.get(i)) == 0) {
						idx = i;
						break;
					}
				}
				if (idx < 0) {
					// Signal and bull/bear indicators are removed through the base price data and
					// added with data index 0.
					_chartControl.GetBasePriceData().DeleteSignalIndicator(chartFormulaSignalNames.get(n));
				} else {
					udbFormulaSignals.remove(idx);
				}
			}
			if (_chartControl._chartMode == 24 && !bOHLCExist) {
				if (_chartControl._strChartModeSubKey != null) {
					if (_chartControl._strChartModeSubKey.length() > 0) {
						udbFormulaSignals.add(_chartControl._strChartModeSubKey.toString());
					}
				}
			}
			for (int i = 0; i < udbFormulaSignals.size(); i++) {
				_chartControl.AddSignalIndicator(udbFormulaSignals.get(i), 0);
			}
			Vector<String> udbFormulaBullBearIndicators = new Vector<String>();
			viewName = "select STR_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'FORMULA_BULLBEAR' ";
			cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
			if (cv != null) {
				if (cv.moveToFirst()) {
					do {
						if (!cv.isNull(0)) {
							udbFormulaBullBearIndicators.add(cv.getString(0));
							bRetVal = true;
						}
					} while (cv.moveToNext());
				}
				cv.close();
			}
			bOHLCExist = false;
			// Same filter for bull/bear indicators, keyed on mode 25.
			for (int i = udbFormulaBullBearIndicators.size() - 1; i >= 0; i--) {
				boolean bDelete = false;
				if (_chartControl._chartMode == 25) {
					if (udbFormulaBullBearIndicators.get(i).compareTo(_chartControl._strChartModeSubKey.toString()) == 0) {
						bDelete = false;
						bOHLCExist = true;
					} else {
						bDelete = true;
					}

				} else {
					if (CZUtil.IsPreviewMode(_chartControl._chartMode)) {
						bDelete = true;
					} else {
						bDelete = false;
					}
				}
				if (bDelete) {
					udbFormulaBullBearIndicators.remove(i);
				}
			}
			Vector<String> chartFormulaBullBearIndicatorNames = _chartControl.GetBullBearIndiNamesInChart();
			for (int n = 0; n < chartFormulaBullBearIndicatorNames.size(); n++) {
				int idx = -1;
				for (int i = udbFormulaBullBearIndicators.size() - 1; i >= 0; i--) {
					if (chartFormulaBullBearIndicatorNames.get(n).compareTo(udbFormulaBullBearIndicators.get(i)) == 0) {
						idx = i;
						break;
					}
				}
				if (idx < 0) {
					_chartControl.GetBasePriceData().DeleteBullBearIndicator(chartFormulaBullBearIndicatorNames.get(n));
				} else {
					udbFormulaBullBearIndicators.remove(idx);
				}
			}
			if (_chartControl._chartMode == 25 && !bOHLCExist) {
				if (_chartControl._strChartModeSubKey != null) {
					if (_chartControl._strChartModeSubKey.length() > 0) {
						udbFormulaBullBearIndicators.add(_chartControl._strChartModeSubKey.toString());
					}
				}
			}
			for (int i = 0; i < udbFormulaBullBearIndicators.size(); i++) {
				_chartControl.AddBullBearIndicator(udbFormulaBullBearIndicators.get(i), 0);
			}
			FrmIndicator frm = _chartControl.GetTechPanelByIndiName("OHLC", 0);
			if (frm != null) {
				// In mode 23 the OHLC panel gets height rate 1 if the sub-key indicator lives in
				// the OHLC area, else 0. Other modes load the saved OHLC rate, defaulting to 1.
				if (GetChartMode() == 23) {
					TechIndicator indi = _chartControl.GetIndicatorByName(_chartControl._strChartModeSubKey.toString());
					if (indi != null) {
						if (indi.m_strParentAreaIndiName.toString().compareTo("OHLC") == 0) {
							frm._fHeightRate = 1;
						} else {
							frm._fHeightRate = 0;
						}
					}
				} else {
					frm._fHeightRate = 1;
					viewName = "select DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'OHLC_HEIGHTRATE' ";
					cv = db.rawQuery(viewName, new String[] { _chartControl._viewName.toString() });
					if (cv != null) {
						if (frm != null) {
							if (cv.moveToFirst()) {
								if (!cv.isNull(0)) {
									frm._fHeightRate = (float) cv.getDouble(0);
								}
							}
						}
						cv.close();
					}
					// Reached in every mode except 23 when an OHLC panel exists, so the method
					// ends true only if bull/bear rows were found and either mode is 23 or there
					// is no OHLC panel.
					bRetVal = false;
				}
			}
			for (int i = 0; i < forHeightUdbIndiNames.size(); i++) {
				FrmIndicator pFrm = _chartControl.GetTechPanelByIndiName(forHeightUdbIndiNames.get(i));
				if (pFrm != null) {
					// A stored rate of 0 leaves the panel's current height rate.
					if (forHeightUdbIndiHeightRates.get(i) != 0.0) {
						pFrm._fHeightRate = forHeightUdbIndiHeightRates.get(i).floatValue();
					}
				}
			}
			TechIndicator ohlcIndi = _chartControl.GetIndicatorByName("OHLC", 0);
			if (ohlcIndi != null) {
				// The saved reverse and log flags are copied onto the OHLC indicator's y scale.
				ohlcIndi._nReverseYScale = _chartControl._nOhlcYScaleReverse;
				ohlcIndi._nLogYScale = _chartControl._nOhlcYScaleLog;
			}
			_chartControl.arrangePanel(_chartControl._frameRect);
			this.ChangeSkin(_chartControl._skinName.toString());
			// Per-indicator saved details are loaded after the panels exist, walking panels and
			// indicators backwards.
			for (int i = _chartControl._arrPanelChild.size() - 1; i >= 0; i--) {
				FrmIndicator childPanel = (FrmIndicator) _chartControl._arrPanelChild.get(i);
				for (int n = childPanel._anIndicatorIDList.size() - 1; n >= 0; n--) {
					TechIndicator indicator = childPanel.GetIndicatorWithIdx(n);
					EFDataManager.LoadIndicatorInfoVer2(_chartControl._viewName.toString(), indicator);
				}
			}
			Vector<EFPriceData> datas = _chartControl.GetPriceDatas();
			int nDateCount = datas.size();
			for (int c = 0; c < nDateCount; c++) {
				EFPriceData data = datas.get(c);
				for (int i = 0; i < data._maSignalIndicators.size(); i++) {
					TechIndicator indicator = data._maSignalIndicators.get(i);
					if (indicator != null) {
						EFDataManager.LoadSignalIndicatorInfo(_chartControl._viewName.toString(), indicator);
					}
				}
				for (int i = 0; i < data._maBullBearIndicators.size(); i++) {
					TechIndicator indicator = data._maBullBearIndicators.get(i);
					if (indicator != null) {
						EFDataManager.LoadBullBearIndicatorInfo(_chartControl._viewName.toString(), indicator);
					}
				}
			}
			_chartControl.LoadPriceChartInfo();
			TechIndicator indi = _chartControl.GetIndicatorByName("OHLC");
			if (indi != null) {
				// Preview modes other than 22 force draw type 0 before the type is applied.
				if (CZUtil.IsPreviewMode(_chartControl._chartMode) && _chartControl._chartMode != 22) {
					indi._nChartDrawType = 0;
				}
				SetOHLCChartType(indi._nChartDrawType);
				PriceChartInfo pci = _chartControl.GetBasePriceData()._maPriceChartInfo.get(indi._nChartDrawType);

				IndiLineInfo lineInfo = indi.GetLineInfo(3);
				IndiLineInfo lowerInfo = indi.GetLineInfo(0);

				lineInfo._ucLineColor = pci._ucUpColor;
				lowerInfo._ucLineColor = pci._ucDownColor;

				// Draw types 4 to 9 and 13 make the chart special-only, the same set
				// SetOHLCChartType uses.
				if (indi._nChartDrawType == 4 || indi._nChartDrawType == 5 || indi._nChartDrawType == 6 ||
						indi._nChartDrawType == 7 || indi._nChartDrawType == 8 || indi._nChartDrawType == 9 ||
						indi._nChartDrawType == 13) {
					_chartControl._bIsSpecialChartOnly = true;
				} else {
					_chartControl._bIsSpecialChartOnly = false;
				}
			}
			_chartControl.LoadOHLCBaseLineInfo();
			_chartControl.ReCalcuFormula(false);
			this.ReCalcu4Display();
			_viewChart.invalidate();
		}
		return bRetVal;
	}

	//--------------------- UI lock
	public void LockContentDraw(boolean bLock){
		// Stored on the frame as a lock flag.
		_chartControl._bContentDrawLock = bLock;
	}

	public void MoveIndicatorToLeftYAxis(String sIndicatorName, int nPriceKey){
		// Moves the indicator's key from the right y-axis share list to the left one. Nothing
		// happens without a panel; a missing indicator still triggers relayout.
		FrmIndicator frmIndicator = _chartControl.GetTechPanelByIndiName(sIndicatorName, nPriceKey);
		if(frmIndicator == null){
			return;
		}
		TechIndicator techIndicator = _chartControl.GetIndicatorByName(sIndicatorName, nPriceKey);
		if(techIndicator != null){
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
			// Removes the key from the left axis list only when both the panel and the indicator
			// exist; relayout and repaint always run.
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
		// Clears the left share lists of every panel before relayout.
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
		// Price data 0 is never removed; only its symbol code and name are blanked.
		if(nPriceKey == 0)
		{
			SetSymbolInfo("", "");
			return;
		}


		int nShiftCountOld = _chartControl.GetShiftCount();
		boolean bRecalcuEach = false;

		// Every indicator on this price data is deleted, walking backwards, and panels left empty
		// are removed.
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

			if(frmIndicator._anIndicatorIDList.size() == 0){
				_chartControl.DelFrmIndicator(i);
			}
		}
		// When indicators were removed, the right-edge shift correction of DeleteIndicator is
		// applied before the data itself goes.
		if(bRecalcuEach){
			_chartControl.arrangePanel(_chartControl._frameRect);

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

		// Layout is redone, and a pending post-load recalculation runs if the plot had no width
		// before.
		RePositionChart(_chartControl._frameRect);

		_viewChart.invalidate();
	}


	//차트 모드가 2, 3이면 overlay로 데이터 추가
	public int NewSymbolData() {

		// Returns the frame's NewPriceData result; modes 2 and 3 request overlay data.
		return _chartControl.NewPriceData((_chartControl._chartMode == 2 || _chartControl._chartMode == 3));
	}

	public int NewSymbolDataOverlay() {
		return _chartControl.NewPriceData(true);
	}

	public void PrintDebugInfo(int nTab) {
	}


	//### 재계산(지표 설정창에서 설정값 바뀌었을때 호출시킬)
	public void ReCalcu4Display() {
		// Recalculates only the displayed range.
		_chartControl.ReCalcu4Display();
	}

	//### 새로운 데이터가 왔을때 재계산하도록
	public void ReCalcuAfterDataLoad(boolean bExistPrevData) {
		// Recomputes everything after a full data load: price and gap adjustment, formulas, x
		// times, left-axis width, page size and bar width for the current mode, then scrolls to
		// the last bar. It reloads trend tools and may start the action-help timer.
		boolean bDoFullDraw = _chartControl._bSHowAllDataMode;

		Vector<EFPriceData> arrPriceData = _chartControl.GetPriceDatas();
		int nPriceDataSize = arrPriceData.size();
		if (_chartControl._nApplyAdjustedPrice == 1)
		{
			for(int i = 0 ; i < nPriceDataSize ; i ++){
				EFPriceData priceData = arrPriceData.get(i);

				// Price adjustment runs over every bar (Integer.MAX_VALUE bound); gap adjustment
				// runs up to the last index of each data.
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
		// If the indicators need more left-axis characters than configured, the larger count is
		// kept as overflow, e.g. 12 needed with 10 configured stores 12; otherwise 0.
		_chartControl._leftYAxisOverChars = dLeftYAxisCharCountPrev > _chartControl._leftYAxisChars ? dLeftYAxisCharCountPrev : 0;


		_chartControl.arrangePanel(_chartControl._frameRect);

		int nXDataCount = GetXAxisDataCount();
		// With no x data, only the display and content size are reset.
		if (nXDataCount == 0) {
			_chartControl.ReCalcu4Display();
			ReSetContentSizeAnsPos();
			return;
		}

		int nScrollPageSize = _chartControl.GetScrollPageSize();
		double dOneBarWidth = _chartControl.GetOneBarWidth();

		if (_chartControl._bLessCountZoom && _chartControl._dOneBarWidhtLessCount != Double.MIN_VALUE)   //캔들 개수가 적을때 저장해 둔 바 폭 복원
		{
			// The bar width saved when data was short is restored, and the page derived from it,
			// e.g. plot 600 and width 10 give 60 bars.
			dOneBarWidth = _chartControl._dOneBarWidhtLessCount;
			nScrollPageSize = (int)(GetPlotAreaWidth() / dOneBarWidth);
			_chartControl.SetOneBarWidth(dOneBarWidth);
			_chartControl.SetScrollPageSize(nScrollPageSize);
		}

		// Zero plot width means layout has not happened yet. The flag makes RePositionChart rerun
		// this method once width exists; the next run with width clears it.
		if (GetPlotAreaWidth() <= 0)    //스크롤뷰 완전히 그려지기 전에 recalcu해서 그럼
		{
			_bMustRecalcuAfterDataLoad = true;
		} else if (_bMustRecalcuAfterDataLoad) {
			_bMustRecalcuAfterDataLoad = false;
		}
		// A zoom count requested while the chart was empty is applied once here: width = plot /
		// count, e.g. 600 / 40 = 15.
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
			// A normal chart only gets a new page size when none exists yet and the bar width is
			// at least 1 px.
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

		// With less-count zoom, a page larger than the data stretches bars to fill the plot and
		// remembers the old width. For example, plot 600, width 10 (page 60) and 20 bars save 10,
		// then set width 30 and page 20.
		if (_chartControl._bLessCountZoom && nScrollPageSize > nXDataCount) {
			_chartControl._dOneBarWidhtLessCount = dOneBarWidth;

			dOneBarWidth = (GetPlotAreaWidth() / (double)nXDataCount);
			_chartControl.SetOneBarWidth(dOneBarWidth);

			nScrollPageSize = nXDataCount;
			_chartControl.SetScrollPageSize(nScrollPageSize);
		}

		// The view starts at the last bar: position = count - page, never below 0.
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
			// The help timer is created only once per core and only while fewer than five help
			// ticks have run.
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

		// Recomputes after older bars were loaded while keeping the same bars in view, measured
		// from the right end.
		Vector<EFPriceData> arrPriceData = _chartControl.GetPriceDatas();
		int nPriceDataSize = arrPriceData.size();

		int nAllDataCount = _chartControl._xManager.GetXCount();
		// nTailCount is the number of bars right of the last visible one, read before x times are
		// rebuilt. For example, 300 bars, position 100 and page 50 give a last index of 149 and a
		// tail of 150.
		int nTailCount = nAllDataCount - (_chartControl.GetScrollPos() + _chartControl.GetScrollPageSize() - 1 >= nAllDataCount ? nAllDataCount - 1 : _chartControl.GetScrollPos() + _chartControl.GetScrollPageSize() - 1) - 1;
		int nPageSize = _chartControl.GetScrollPageSize();

		if (_chartControl._nApplyAdjustedPrice == 1)
		{
			for(int i = 0 ; i < nPriceDataSize ; i ++){
				EFPriceData priceData = arrPriceData.get(i);
				// nDataCurrentCount - 1 bounds the adjustment passed to both calculations.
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


		// The new position keeps the tail fixed. With the example above and 500 bars after
		// loading, 500 - 150 - 50 = 300, so the same bars stay in view.
		int nScrolledPos = _chartControl._xManager.GetXCount() - nTailCount - nPageSize;
		double dOneBarWidth;
		int nXDataCount = GetXAxisDataCount();

		// Special-only and show-all charts instead fit all data on one page at position 0.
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
		// Relayout first, so a recalculation deferred for zero width sees the new plot width.
		_chartControl.arrangePanel(rectParent);

		if (_bMustRecalcuAfterDataLoad) {
			ReCalcuAfterDataLoad(_chartControl._bExistPrevData);
		}
	}

	void ReCalcuFormula() {
		_chartControl.ReCalcuFormula(false);
	}

	/**
	 * On an empty or unmeasured chart the count is also stored for ReCalcuAfterDataLoad, which
	 * applies it once data and width exist.
	 */
	public boolean ResetZoomInfoByCount(int nVerticalBarCount) {
		//차트 안그려진 상태일때, 데이터 없을때
		if (GetXAxisDataCount() == 0 || GetPlotAreaWidth() == 0) {
			_chartControl._nMustZoomCount = nVerticalBarCount;
		}

		return ResetZoomInfoByCountDirection(nVerticalBarCount, 0);
	}

	//nDirection 0: 오른쪽 끝 기준, 1: 왼쪽 끝 기준, 2: 가운데 기준
	boolean ResetZoomInfoByCountDirection(int nVerticalBarCount, int nDirection) {
		// Sets a page of nVerticalBarCount bars with width = plot / count. It keeps the right edge
		// (direction 0), left edge (1) or centre (2) of the current view. A count of 0 returns
		// false with no change; every other call returns true.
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
			// If all data fits and bars are at least 1 px wide, the view starts at 0 and the page
			// keeps the requested count, which may exceed the data. For example, plot 500, count
			// 1000 and 800 bars give width 0.5, which takes the other branch.
			if (nAllDataCount <= nVerticalBarCount && dOneBarWidth >= 1.0) {
				_chartControl._scrolledPos = 0;
				_chartControl.SetScrollPageSize(nVerticalBarCount);
				_chartControl.SetOneBarWidth(dOneBarWidth);
				_chartControl._xManager.ResetXTimeListByLeftDummyCount();
			} else {
				double dNewOneBarWidth = Math.max(0.001, dOneBarWidth);
				int nScrollPos = _chartControl.GetScrollPos();
				int nPageSize = _chartControl.GetScrollPageSize();
				int nLastPos = nScrollPos + nPageSize - 1;
				// The page is recomputed from the floored width, so it can come out one less than
				// requested through floating-point truncation.
				int nNewPageSize = (int)(dPlotWidth / dNewOneBarWidth);

				if (nDirection == 0) {
					if (nLastPos < nAllDataCount - 1) {
						// Keeping the right edge: position 100, page 50 and new page 40 give
						// position 110, so the last visible bar stays 149. If the view already
						// ends at the last bar, it snaps to count - new page.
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
					// Keeping the centre: position 100 and page 51 put the centre at 125; a new
					// page of 31 has half 15, so the new position is 110.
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
				// Dummy bars added on the left by the x-list reset shift real bars right, so the
				// position moves by the same amount.
				_chartControl._scrolledPos = nNewScrollPos + nLeftDummyAdded;
			}
			ReSetContentSizeAnsPos();
		} else {
			// With no valid data or no width, the view collapses to position 0 and page 0.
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
		// The view gets the content width and a pixel offset of position × bar width, e.g. 100 × 8
		// = 800. The false flag is what distinguishes this from libForceReSetContentSizeAnsPos.
		int nContentXOffset = (int)(GetCrntScrollPos() * GetOneBarSize());

		_chartViewProtocol.ResetDummyMeasure(nContentWidth, nContentXOffset, false);
	}

	public void ResetZoomByType(int nZoomTimeType) {
		int nZoomInCount = 0;
		// Type 0 fits as many bars as labels allow: the widest x label is measured with the etc
		// paint and given 1.7 times its width. For example, plot 1000 and widest label 50 give 11
		// bars. Any other type, or no measurable labels, asks for 0 bars, which changes nothing.
		if (nZoomTimeType == 0) {
			Rect rectText = new Rect();
			int nMax = 0;
			for (int i = 0; i < _chartControl._xManager._maStringXAxisList.size(); i++) {
				String strX = _chartControl._xManager._maStringXAxisList.get(i);
				_chartControl._etcPaint.getTextBounds(strX, 0, strX.length(), rectText);
				nMax = Math.max(nMax, rectText.width());
			}
			if (nMax > 0) {
				nZoomInCount = (int)(GetPlotAreaWidth() / (nMax * 1.7));
			}
		}
		ResetZoomInfoByCount(nZoomInCount);
	}

	public boolean SaveChartTemplate(String strTempleteName) {
		// Copies this view's rows into the template view name, the reverse of LoadChartTemplate.
		return UDBInterfaceImpl.CopyUserSettings("_CT_" + strTempleteName + "_CT_", _chartControl._viewName.toString());
	}

	//실시간 틱 왔을 때 재계산
	public void RealReCalcu() {
		// Recalculates after a real-time tick and keeps the view anchored when the tick added
		// bars.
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
				// In show-all mode the page grows by the added bars and the bars narrow to fit, as
				// long as the width stays at least 0.001 px.
				int nExpandPageSize = _chartControl.GetScrollPageSize() + nAddCount;
				int nMaxExpandPageSize = (int)(GetPlotAreaWidth() / 0.001);

				if (nExpandPageSize <= nMaxExpandPageSize && nExpandPageSize > 0) {
					bDone = true;
					// The real-tick flag is raised around the content reset so ChangedScrollPos
					// does not broadcast this shift to linked charts.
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
					// The position advances by the added count, so the view keeps its place
					// relative to the end. If that runs past the data, it snaps to count - page.
					// For example, 300 to 302 bars at position 250, page 50, gives 252.
					jumpedPos = nScrollPos + nAddCount;
				}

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
		// The first draw after a load clears the init flag.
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
		// Draw order is frame, then data cursor, then the held action button on top.
		_chartControl.drawRect(theContext, partRect);

		if(_bDataCursorDrawing)
			DrawDataCursor(theContext, _chartControl._ptClickedDataCursor.x, _chartControl._ptClickedDataCursor.y);

		if(_chartControl._pSelectedAction != null)
			_chartControl._pSelectedAction.DoPaint(theContext);
	}

	public boolean SaveUserSettings() {
		SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
		if (db == null)
			return false;
	
		// Removes this view's rows except the listed detail keys and every GLOBAL_USER_ row. The
		// Save calls then write fresh rows inside the same transaction.
		String strSQL = "delete from  GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY <> 'INDI_VAR' and MAIN_KEY <> 'INDI_LINESTYLE_INFO' and MAIN_KEY <> 'INDI_SIGNAL_LINESTYLE_INFO' and MAIN_KEY <> 'INDI_BULLBEAR_LINESTYLE_INFO' and MAIN_KEY <> 'OHLC_SPEICALCHART_INFO' and MAIN_KEY <> 'OHLCBASELINE_MAIN' and MAIN_KEY <> 'INDI_ICHIMOKU_ISLINE' and MAIN_KEY <> 'INDIBASELINE_MAIN' and MAIN_KEY <> 'USER_DEFINED_OUTOF_LIB' and MAIN_KEY NOT LIKE 'GLOBAL_USER_%'";
		try {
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
			// endTransaction commits only if setTransactionSuccessful was reached; an exception
			// from any Save call rolls everything back and propagates.
			db.endTransaction();
		}
		return true;
	}


	/**
	 * Applies a partner's visible date range. Both ends are converted to x indexes, the position
	 * and page are set to cover them, and bars are sized to fill the plot. For example, indexes 40
	 * to 89 give page 50, and with plot 1000 a bar width of 20.
	 */
	public void ScrollByLinkChart(int fLeftLinkTime, int fReqBarChartTime, int fRightLinkTime, int fReqBarChartTime1) {
		if(_chartControl._bLinkScroll == false)
			return;

		XManager mgr = _chartControl._xManager;
		// Returns when link scrolling is off, either time is Integer.MIN_VALUE, there is no data,
		// either time is not found, or the range is already shown.
		if (fLeftLinkTime == Integer.MIN_VALUE || fRightLinkTime == Integer.MIN_VALUE || GetXAxisDataCount() == 0)
			return;

		int nLeftIndex = mgr.GetXIndex(fLeftLinkTime, fReqBarChartTime);
		int nRightIndex = mgr.GetXIndex(fRightLinkTime, fReqBarChartTime1);
		if (nLeftIndex < 0 || nRightIndex < 0)
			return;

		if (_chartControl.GetScrollPos() == nLeftIndex && _chartControl.GetScrollPageSize() == (nRightIndex - nLeftIndex + 1))
			return;

		_chartControl._scrolledPos = nLeftIndex;
		_chartControl.SetScrollPageSize(nRightIndex - nLeftIndex + 1);

		int nXAreaWidth = GetPlotAreaWidth();
		double fNewOneBarWidth = (double) nXAreaWidth / (double) _chartControl.GetScrollPageSize();

		_chartControl.SetOneBarWidth(fNewOneBarWidth);

		_chartControl.ReCalcu4Display();
		// The flag is held during the forced content reset so this chart's own ChangedScrollPos
		// does not broadcast back to the group.
		_chartControl._bIsScrollingByLink = true;
		libForceReSetContentSizeAnsPos();
		_chartControl._bIsScrollingByLink = false;
		_viewChart.invalidate();
	}

	public void ScrollToDummyPoint(Point pt) {
		// Screen to content: position 100 and bar width 8 turn screen x 50 into 850.
		pt.x = (int) (pt.x + (double) GetCrntScrollPos() * GetOneBarSize());
	}

	public int ScrollToDummyX(int nX) {
		return (nX + (int) ((double) GetCrntScrollPos() * GetOneBarSize()));
	}

	public void SelectSymbolKey(int key)  {
		_chartControl._nSelectedSymbolKey = key;
	}

	public void SetActionButtonSize(int size) {
		// Stored in pixels, converted from dp.
		_chartControl._nActionButtonSize = CZUtil.PixelFromDP(size);
	}

	public void SetActionHelpType(int nType) {
		_chartControl._nTypeActionHelp = nType;
	};

	public void SetAreaCount(int iCount) {
		_chartControl.SetAreaCount(iCount);
	}

	public void SetAxisFontSize(float fSize) {
		// Also changes the data manager's shared default font size.
		EFDataManager.getInstance()._fDefFontSize = fSize;

		_chartControl._axisFontSpec._fFontSize = fSize;
		_chartControl._axisPaint.setTextSize(CZUtil.PixelFromDP((int) _chartControl._axisFontSpec._fFontSize));
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	public void SetAxisTypeface(Typeface typeface) {
		_chartControl._axisFontSpec._fontTypeface = typeface;
		_chartControl._axisPaint.setTypeface(_chartControl._axisFontSpec._fontTypeface);
		_chartControl.arrangePanel(_chartControl._frameRect);
		_viewChart.invalidate();
	}

	/**
	 * Sets the general, axis and data-box fonts together, along with both data manager defaults.
	 */
	public void SetBasicFontSize(float fSize) {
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

	/**
	 * Switches the display mode and sets axes, rate mode and user actions for modes 0 to 6. The
	 * scroll state is read before the switch and restored after relayout; mode 1 forces it off.
	 * Unknown modes keep the current axes but turn rate mode off.
	 */
	public void SetChartMode(int nMode) {
		boolean bRateChart = false;
		
		// leaving mode 6 puts the OHLC indicator of the base price data back
		if(_chartControl._chartMode == 6 && 6 != nMode) {
			EFPriceData priceData = _chartControl.GetBasePriceData();
			if (priceData != null && _chartControl.GetTechPanelByIndiName("OHLC", 0) == null)
				AddIndicator("OHLC", priceData.nId);
		}
		
		_chartControl._chartMode = nMode;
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
			// Overlay modes 2 and 3 put compared data on the OHLC frame; modes 4 and 5 turn
			// overlay off.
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
			_chartControl._xAxisUse = true;
			_chartControl._bRateChartMode = false;
			_chartControl._bPossibleObjectSelect = false;
			_bEnableUserAction = true;
			// Lite mode removes every indicator and restarts the indicator and price keys at 0.
			_chartControl._vTechIndicators.clear();
			_chartControl._nLastIndiKey = 0;
			_chartControl._nLastPriceKey = 0;
			_chartControl._nChartStyle = 1;
			_chartControl._nChartOptionFalg |= 0x200;
			break;
		}

		SetRateChartMode(bRateChart);
		_chartControl.arrangePanel(_chartControl._frameRect);

		ReCalcu4Display();
		_viewChart.invalidate();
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
			// << binds tighter than |, so 0xFF << 24 is the alpha byte 0xFF000000 and each stored
			// colour is opaque.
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
		// Not clamped. For example, end 149 with page 50 gives position 100, which is also
		// returned.
		_chartControl._scrolledPos = nPos - (nScrolledPageSize - 1);
		ReCalcu4Display();
		ReSetContentSizeAnsPos();
		_viewChart.invalidate();
		return _chartControl._scrolledPos;
	}

	public int SetCrntScrollPos(int nPos) {
		int nScrolledPageSize = GetScrollPageSize();
		int nXCount = _chartControl._xManager.GetXCount();

		// Clamped so the page stays within the data. For example, 300 bars, page 50 and a request
		// of 280 give 250.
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
		// Turning the mode on saves scroll as status 3 (on) or 4 (off) unless a touch already
		// saved a status. Turning it off restores scroll for 3, clears 3 or 4, and leaves touch
		// statuses 1 and 2 alone.
		if (bMode) {
			if (_chartControl._nOldDataCursorEnableStatus != 0)
				return;
			_chartControl._nOldDataCursorEnableStatus = (GetEnableScroll() ? 3 : 4);
		} else {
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
		// The raw dp value is kept for defaults, and the pixel width is applied now.
		_chartControl._gnDefaultOneBarSize = nOneBarSize;
		_chartControl.SetOneBarWidth(CZUtil.PixelFromDP((int) (nOneBarSize)));
	}

	public void SetDirectIndicatorData(String indiName, int nIndiEndTime, int nBarTime, double fValue, boolean bAddLastCandle) {
		_chartControl.SetDirectIndicatorData(indiName, nIndiEndTime, nBarTime, fValue, bAddLastCandle);
	}

	public void SetEnableScroll(boolean bScroll) {
		// The frame is called only on a real change.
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
		SetIndiMinYStepValue(sIndiName, fMinYStepValue, 0);
	}

	public void SetIndiMinYStepValue(String sIndiName, double fMinYStepValue, int nVarIndex) {
		TechIndicator indi = _chartControl.GetIndicatorByName(sIndiName, nVarIndex);
		if (indi != null)
			indi._dMinYStepValue = fMinYStepValue;

	}

	/**
	 * Non-positive rates are ignored. The last non-OHLC panel gets the last OHLC panel's rate
	 * times fHeightRate, e.g. 1.0 × 0.25 = 0.25; other panels are untouched.
	 */
	public void SetIndicatorAreaHeightRate(float fHeightRate) {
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
		
		// An out-of-range line index is ignored; the colour is forced opaque.
		if(nIndex < 0 || nIndex >= indi._arrLineInfos.size()) 
			return;
		  
		IndiLineInfo lineInfo = indi.GetLineInfo(nIndex) ;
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
		
		// Counts visible lines first; this decides between hiding one line and deleting the
		// indicator.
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

	public void SetIndicatorLineShow(String name, String sLineName, boolean bShow) {
		TechIndicator indi = _chartControl.GetIndicatorByName(name);
		if (indi == null)
			return;
		
		// The line is found by name; an unknown name gives an index outside the range check.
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

    /**
     * Applies a JSON description. ChartMode, AreaCount, ChartCount and LiteChart are handled first
     * in that order, so lite charts exist before they are configured; the remaining keys follow in
     * the object's key order. Those first keys are matched case-sensitively by has(), the rest
     * case-insensitively. The first exception is logged and stops processing, and settings already
     * applied stay.
     */
    public void SetJSonProperty(String strJSON) {
        try {
            JSONObject jsonData = null;
            jsonData = new JSONObject(strJSON);
            if (jsonData.has("ChartMode")) {
                String strValue = jsonData.getString("ChartMode");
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

            if (jsonData.has("LiteChart")) {
                JSONArray liteChartArray = jsonData.getJSONArray("LiteChart");
                for (int nLoop = 0; nLoop < liteChartArray.length(); nLoop++) {
                    JSONObject liteChart = liteChartArray.getJSONObject(nLoop);
                    if (liteChart.has("ChartIndex")) {
                        int nChartIndex = liteChart.getInt("ChartIndex");
                        // ChartIndex is an indicator id; entries whose indicator is missing are
                        // skipped.
                        TechIndicator ti = _chartControl.GetIndicator(nChartIndex);
                        if (ti == null) continue;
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
                        // The axis position is always 1 or 2, so only a non-negative AreaIndex
                        // decides whether the chart is placed in a panel.
                        if ( nAreaIndex >= 0 && nscalePosition >= 0) {
                            AddLiteChartToArea(nAreaIndex, nChartIndex, nscalePosition);
                        }
                        if (liteChart.has("ChartType")) {
                            String strChartType = liteChart.getString("ChartType");
                            // Chart type names map to line types; Pie and Donut also get width
                            // 100.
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
                        // The type is applied even without ChartType, using the line's current
                        // type and either the given name or the indicator id.
                        SetLiteChartType(nChartIndex, liteChart.has("ChartName") ? liteChart.getString("ChartName") : ti.m_strIndiId.toString(), plti._nLineType);
                        // colors are forced to be opaque
                        if (liteChart.has("Color")) { plti._ucLineColor = 0xFF000000 |liteChart.getInt("Color"); }
                        if (liteChart.has("EtcColor")) { plti._ucEtcColor = 0xFF000000 | liteChart.getInt("EtcColor"); }
                        if (liteChart.has("Width")) {  SetLiteChartWidth(nChartIndex, liteChart.getInt("Width")); }
                        if (liteChart.has("PointCount")) { SetLiteChartPointCount(nChartIndex, liteChart.getInt("PointCount")); }
                        if (liteChart.has("FixMinValue")) { SetLiteChartFixMinValue(nChartIndex, liteChart.getDouble("FixMinValue")); }
                        // The label shows only for the exact text "true", in any case. A
                        // ValueUnit, even an empty one, re-applies it, and an empty unit clears
                        // the stored unit.
                        if (liteChart.has("ShowLabel")) { plti._bShowValue = (liteChart.getString("ShowLabel").compareToIgnoreCase( "true") == 0); }

                        if (liteChart.has("ValueUnit")) {
                            String strValueUnit = liteChart.getString("ValueUnit" );
                            SetLiteChartShowLabel(nChartIndex, plti._bShowValue, strValueUnit);
                        }
                    }
                }
            }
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
                    _chartControl._nstrTitle.setLength(0);
                    _chartControl._nstrTitle.append(strTitle);
                } else if (names.getString(nLoop).compareToIgnoreCase("TitleAlign") == 0) {
                    String strTitleAlign = jsonData.getString("TitleAlign");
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
                    // Bit 1 of the option flag is set or cleared by XAxisTickLine.
                    if (strXAxisTickLine.compareToIgnoreCase("true") == 0) _chartControl._nChartOptionFalg |= 1;
                    else _chartControl._nChartOptionFalg &= ~1;
                } else if (names.getString(nLoop).compareToIgnoreCase("XAxisFormatType") == 0) {
                    String strXAxisFormatType = jsonData.getString("XAxisFormatType" );
                    // Hour maps to format 4, 3PointSimple to 3, and anything else to 0.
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

    public void SetLastValueBoxBaseValue(double lastValueBoxBaseValue,int lastValueBoxBaseDate, int nIndex) {
        // Ignored when the price data index has no data.
        EFPriceData pd = _chartControl.GetPriceData(nIndex);
        if (pd == null) return;
        pd._dLastValueBoxBaseValue = lastValueBoxBaseValue;
        pd._nTodayYMD = lastValueBoxBaseDate;
    }

    public void SetLastValueBoxColorType(int type) {
        _chartControl._nLastValueBoxType = type;
    }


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

    public void SetLiteChartColor(int nChartIndex, int chartColor, int backColor) {
        TechIndicator ti = _chartControl.GetIndicator(nChartIndex);
        if (ti == null) return;
        IndiLineInfo plti =  ti.GetLineInfo(0);
        plti._ucLineColor = 0xFF000000 | chartColor;
        plti._ucEtcColor = 0xFF000000 | backColor;
    }

    public void SetLiteChartCount(int size) {
        // Each call adds size new lite indicators on top of the existing ones.
        for (int nLoop = 0; nLoop < size; nLoop++) _chartControl.NewLiteIndicator();
    }

    public void SetLiteChartData(int nChartIndex, int position, double value) {
        TechIndicator ti = _chartControl.GetIndicator(nChartIndex);
        if (ti == null) return;
        Vector<Double> vtData = ti.GetLineData(0);
        vtData.set(position, value);
    }

    public void SetLiteChartDataSize(int size) {
        // Every line of every indicator is resized and reset to Double.MIN_VALUE. The x lists are
        // only resized: entries kept keep their values, and new ones are null.
        for( int nLoop = 0 ; nLoop < _chartControl._vTechIndicators.size() ; nLoop++ ) {

            TechIndicator ti = _chartControl._vTechIndicators.get(nLoop);
            for ( int lineindex = 0; lineindex < ti._arrLineDatas.size(); lineindex++) {
                Vector<Double> vtData = ti.GetLineData( lineindex);
                vtData.setSize(size);
                for ( int index = 0; index < vtData.size(); index++) vtData.set( index, Double.MIN_VALUE);
            }
        }
        _chartControl._xManager.anYMDList.setSize(size);
        _chartControl._xManager.anHMSList.setSize(size);
        _chartControl._xManager.anHMSOverList.setSize(size);
        _chartControl._xManager._maStringXAxisList.setSize(size);
        _chartControl._xManager.anXAxisColorList.setSize(size);

    }

	/**
	 * Resizes and clears only the given indicator's lines; the x lists are untouched.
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
		
		// A non-empty unit text is stored, creating the buffer if needed; null or empty text
		// removes the unit.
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
		SetLiteChartStringXAxis(index, stringXAxis, Integer.MIN_VALUE);
	}
	
	public void SetLiteChartStringXAxis(int index, String stringXAxis, int clrTextColor) {
		// Setting any label switches the x axis to string mode; Integer.MIN_VALUE as colour means
		// no explicit colour.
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
		// Setting a time switches the x axis back to time mode; the over-list gets the same hms.
		_chartControl._xManager.anYMDList.set(index, ymd);
		_chartControl._xManager.anHMSList.set(index, hms);
		_chartControl._xManager.anHMSOverList.set(index, hms);
		_chartControl._xManager._bUseStringXAxis = false;
	}
	
	public void SetLiteChartType(int chartId, String indiId, int lineType) {
		// Tree-map types 70 and 71 switch the whole chart to mode 900 with no y axes and scroll
		// off, and return without touching the indicator.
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
			_chartControl._nChartOptionFalg |= 0x200;
			_chartControl.arrangePanel(_chartControl._frameRect);
			
			ReCalcu4Display();
			_viewChart.invalidate();
			
			SetEnableScroll(false);
			return;
		}
			
		boolean bChangeScroll = true;
		// Other types rename the indicator and its line to indiId, show the line and set the type.
		// The current scroll setting is kept unless a type below changes it.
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
		
		bChangeScroll = GetEnableScroll();
		// Pie and donut hide all axes and use width 100. Type 53 shows values with time on the y
		// axis and numbers on the x axis. Types 58 and 54 use a number x axis. Types 52 to 58
		// disable scroll, while types 60, 61, 65 and 66 hide the axes and enable scroll.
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
		
		// The index must already exist in the base-line list, or Vector.set throws.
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
	 * Applies an OHLC draw type: it sets the special-only flag, loads or trims extra lines,
	 * rebuilds x times and layout, and resets the scroll when entering or leaving special-only
	 * mode.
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
				
		// Type 8 loads the extra Renko lines and variables. Other types drop lines beyond the
		// first four and clear all variables.
		if(nDrawType == 8) {
			EFDataManager.getInstance().InitIndicatorOHLC(indi, _chartControl, "Renko", _chartControl._viewName.toString(), 0);
			EFDataManager.LoadIndicatorInfoOHLC(_chartControl._viewName.toString(), indi, "Renko");
		} else {
			while(indi._arrLineDatas.size() > 4) {
				indi._arrLineDatas.remove(indi._arrLineDatas.size() - 1);
				indi._arrLineInfos.remove(indi._arrLineInfos.size() - 1);
			}
				
			indi._astrVarList.removeAllElements();
			indi._arrVarNameList.removeAllElements();
			indi._anVarPointCountList.removeAllElements();
		}
			
		// The x axis is in number mode only for type 9 and is visible only in special-only mode.
		_chartControl._axisXMain._bIsNumberMode = nDrawType == 9 ? true : false;
		_chartControl._axisXMain._isVisible = _chartControl._bIsSpecialChartOnly;
		_chartControl.ReCalcuFormula(false);
		_chartControl.ReCalcuXAxisTimes();
		_chartControl.arrangePanel(_chartControl._frameRect);
			
		_chartControl.ReCalcu4Display();
		_chartControl.ReCalcuAllTrendTool();
			
		// Entering special-only fits all bars on one page from position 0. Leaving it scrolls so
		// the last bar is in view.
		if(_chartControl._bIsSpecialChartOnly) {
			if(GetXAxisDataCount() > 0) { 		
				_chartControl.SetScrollPageSize(GetXAxisDataCount());
				
				double dOneBarWidth = (double)GetPlotAreaWidth() / (double)_chartControl.GetScrollPageSize();
				_chartControl.SetOneBarWidth(dOneBarWidth);
			}
				
			ReSetContentSizeAnsPos();
			SetCrntScrollPos(0);
		} else if(isOnlySpecialChart && !_chartControl._bIsSpecialChartOnly) {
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
	 * The bar count is the plot width divided by nWidth, e.g. 1000 / 7 = 142 bars at 1000 / 142 ≈
	 * 7.04 px. The actual width is returned, or -1 for a non-positive width.
	 */
	public double SetOneBarSize(int nWidth) {
		if(nWidth <= 0) return -1;
		
		int requiredCount = GetPlotAreaWidth() / nWidth;
		ResetZoomInfoByCountDirection(requiredCount, 0);
		
		return _chartControl.GetOneBarWidth();
	}
	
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
	
	public void SetPreviewMode(int nMode, String strPreviewSubKey) {
		_chartControl._chartMode = nMode;
		
		if(_chartControl._strChartModeSubKey == null) _chartControl._strChartModeSubKey = new StringBuffer();
		_chartControl._strChartModeSubKey.setLength(0);
		
		boolean bChangeScroll = true;
		// Preview modes 21 to 25 store the sub key, turn off user actions and scroll. Other modes
		// leave the sub key empty and turn scroll on.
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
	
	public void SetScrollPosByType(String strernalTime, int nYmd, int nHms, int nType) {
		int nPosXIndex = -1;
		// A non-empty string time is looked up first; otherwise the date and time are used. A
		// position that is not found is ignored.
		if(strernalTime != null && strernalTime.length() > 0) {
			nPosXIndex = _chartControl._xManager.GetXIndexStringTime(strernalTime);
		} else {
			nPosXIndex = _chartControl._xManager.GetXIndex(nYmd, nHms);
		}
		if(nPosXIndex < 0) return;
		
		int nScrollSize     = _chartControl.GetScrollPageSize();
		// Type 0 puts the bar at the left edge, type 1 at the centre, and type 2 at the right
		// edge. For example, index 200 with page 51 gives 175 (centre) or 150 (right). Other types
		// are ignored, and SetCrntScrollPos clamps the result.
		if(nType != 0) {
			if(1 == nType) nPosXIndex -= (nScrollSize - 1) / 2;
			else if(2 == nType) nPosXIndex -= nScrollSize - 1;
			else return;
		}
		
		SetCrntScrollPos(nPosXIndex);
	}
	
	public void SetShowAllDataMode(boolean bShowAllDataMode) {
		_chartControl._bSHowAllDataMode = bShowAllDataMode;
 		
		// Turning the mode on fits every bar now; turning it off leaves the current zoom.
		if(bShowAllDataMode) {
			ResetZoomInfoByCountDirection(GetXAxisDataCount(), 0);
		}
	}
	
	/**
	 * Updates an existing stop line, creates one at a given price, or, with no price, arms tool
	 * type 200 so the next touch places it. It returns false only for a null key.
	 */
	public boolean SetStopLine(String strStopLineKey, String strStopLineLabel, int nStopLineColor, int nStopLineWidth, double dStopLineValue) {
		if(strStopLineKey == null) return false;
		
		ToolTrend stopLineTool = _chartControl.GetTrendToolByStopLineKey(strStopLineKey);
		
		// 기존 반대가격 설정기 중복실행, 수정상태
		if(stopLineTool != null) {
			// On update, a null label, a negative colour or width, or a value of Double.MIN_VALUE
			// keeps the current setting.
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
						// For example, position 100 and page 50 give a right index of 149 and a
						// chosen x index of 124.
						int nLeftIndex   = Math.max(0, nLastIndex + (nRightIndex - nLastIndex) / 2);
						postInfo._xIndex = nLeftIndex;
					}
					
					stopLineTool.ResetPostYmdHms();
					stopLineTool.DoCalcu();
					
					_viewChart.invalidate();
				}
			} else {
				// The static defaults are read when the armed tool is created by a touch; the
				// colour is made opaque.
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

    public void SetSymbolDataSize(int nDataSize, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);

        if ( priceData != null ) priceData.SetDataSize(nDataSize);
    }

    public void SetSymbolExtData(int nDataIndex, int nPos, double dValue) {
        SetSymbolExtData(nDataIndex, nPos, dValue, 0);
    }
    public void SetSymbolExtData(int nDataIndex, int nPos, double dValue, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);
        if ( priceData == null ) return;

        // An unknown extension index is ignored; nPos must exist in that series.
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
        // Names and series are replaced together, and every series starts empty, so earlier
        // extension values are dropped.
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

        // Nothing changes when both code and name already match.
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
        // The start time is stored as a total number of seconds by CZUtil.
        priceData._nMarketStartTotSec = CZUtil.GetTotallSecond(nMarketStartTime);
    }

    public void SetSymbolPeriod(int nPeriodType, int nPeriodCount) {
        SetSymbolPeriod(nPeriodType, nPeriodCount, 0);
    }
    public void SetSymbolPeriod(int nPeriodType, int nPeriodCount, int nSymbolIndex)
    {
        EFPriceData priceData = _chartControl.GetPriceData(nSymbolIndex);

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
        // The point count is set on both the price data and its OHLC indicator.
        priceData._nPointCount = nPointCount;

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
        // Creates a type 250 time line on the OHLC panel when no tool has this key. Without an
        // OHLC indicator, nothing is created and false is returned.
        if (trendTool == null && indicator != null) {
            trendTool = _chartControl.CreateToolTrend(indicator._panelIndicator, 250, indicator.m_nIndiKey, -1);
            trendTool._strStopLineKey.setLength(0);
            trendTool._strStopLineKey.append(timelinekey);
        }
        if ( trendTool == null ) return false;

        if ( strTxt != null ) {
            trendTool.m_strText.setLength(0);
            trendTool.m_strText.append(strTxt);
        }
        if ( lineColor >= 0 ) trendTool._ucLineColor = 0xff000000 | lineColor;
        if ( lineWidth >= 0 ) trendTool._nLineWidth = lineWidth;

        PostInfo postInfo = trendTool._arrPostInfoList.get(0);
        if ( postInfo != null ) {
            _chartControl._xManager.GetValidXCount();
            int nVisbleStartIndex = _chartControl.GetScrollPos();
            int nVisbleEndIndex = _chartControl.GetScrollPageSize() + nVisbleStartIndex - 1;
            int nVisbleLastIndex = Math.max(nVisbleEndIndex, nVisbleStartIndex);

            // A positive date places the line there. Otherwise the line goes to the last visible
            // bar, when data exists. Either way the change event fires.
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
        // The x index is recomputed from the stored date and time, then the line is recalculated.
        trendTool.ResetPostXIndex();
        trendTool.DoCalcu();
        _viewChart.invalidate();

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
        // The static default colour changes even when no tool has the key. Found tools are made
        // opaque and saved.
        EFDataManager._staticTrendToolColor = nColor;
        ToolTrend trend = _chartControl.GetTrendTool(nToolKey);
        if ( trend == null ) return;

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
        // As with the colour, the static default width changes before the key is checked.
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
            // Each option sets the chart's field to 1 or 0 and copies the same value into the
            // matching data manager default.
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
                // An unchanged size returns early; otherwise both the general and axis fonts
                // change.
                if ( (float)nValue == _chartControl._etcFontSpec._fFontSize ) return;

                _chartControl._etcFontSpec._fFontSize = nValue;
                dmgr._fDefFontSize = nValue;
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
     * Moves the time line (tool 250). With a pixel x, it moves to that bar only if the bar differs
     * and is visible, and the data cursor follows. With Integer.MIN_VALUE, a line outside the view
     * is pulled to the nearest visible edge. It returns true only when the line moved.
     */
    boolean libDoChangeTimeLine(int xPosition) {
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

                if (nStoredXIndex != Integer.MIN_VALUE) {
                    Vector<Integer> anYMDList = _chartControl._xManager.anYMDList;
                    Vector<Integer> anHMSList = _chartControl._xManager.anHMSList;
                    // The new date and time are copied from the x lists, then the x index is
                    // recomputed from them.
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
        int nOffset = (int) (GetCrntScrollPos() * GetOneBarSize());

        // The true flag is what distinguishes this from ReSetContentSizeAnsPos; ScrollByLinkChart
        // uses this form.
        _chartViewProtocol.ResetDummyMeasure(nWidth, nOffset, true);
    }

    int libSetCrntScrollPos(int scrollPos) {
        // Sets the position without clamping and without updating the content size.
        _chartControl._scrolledPos = scrollPos;
        ReCalcu4Display();
        _viewChart.invalidate();
        return _chartControl._scrolledPos;
    }

    // libTimeLineFireEvent in class core
    void libTimeLineFireEvent(){
        ToolTrend trendTool = _chartControl.GetToolTrend(250);
        if ( trendTool != null ) {
            PostInfo postInfo = trendTool._arrPostInfoList.get(0);
            // Time lines without a positive date send no event.
            if ( postInfo != null && postInfo._nYMD > 0 ) {
                _chartViewProtocol.coreTimeLineChanged(trendTool._strStopLineKey.toString(), postInfo._nYMD, postInfo._nHMS);
            }
        }

    }

    // Set viewProtocol
    public void SetViewProtocol(SMTChartBaseView chartViewProtocol) {
        _chartViewProtocol = chartViewProtocol;
        // The core and the frame both keep the protocol; touch handling calls it directly.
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

        // Alignment 0 becomes 2. SetJSonProperty maps Left, Center and Right to 1, 2 and 3.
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
        // The long-touch timer is cancelled, the zoom setup hidden, and the moved point reset to
        // the down point. Scroll goes off except in lite mode 6 and tree-map mode 900, and
        // ACTION_UP restores it.
        _timerDataCursor.CancelTimer();
        _chartControl.ShowZoomInOutSetup(false);
        _bDataCursorDrawing = true;
        _chartControl._ptMovded1.set(_chartControl._ptClicked1.x, _chartControl._ptClicked1.y);

        if (_chartControl._chartMode != 6
                && _chartControl._chartMode != 900)
            SetEnableScroll(false);

        _viewChart.invalidate();
    }

    public void ToDefaultIndicators(){
        Vector<String> indicatorNames = _chartControl.GetIndiNamesInChart();
        for ( int i = 0; i < indicatorNames.size(); i++ ) {
            // Every indicator except OHLC and Volume is deleted, then layout is redone.
            if ( indicatorNames.get(i).compareTo("OHLC") == 0
                    || indicatorNames.get(i).compareTo("Volume") == 0
                    ) continue;
            DeleteIndicator(indicatorNames.get(i));
        }
        RePositionChart(_chartControl._frameRect);
    }

    public void UseAccumVolumeBar(boolean bUseAccum) {
        UseAccumVolumeBar(bUseAccum, 0);
    }
    public void UseAccumVolumeBar(boolean bUseAccum, int nSymbolIndex) {
        TechIndicator tiOHLC = _chartControl.GetIndicatorByName("OHLC", nSymbolIndex);
        // The flag is set on the OHLC indicator of the given data, and the display is recalculated
        // even if none exists.
        if(tiOHLC != null)
            tiOHLC._bUseAccumVolume = bUseAccum;
        ReCalcu4Display();
    }

    public void ZoomInFullScreen() {
        double nPlotAreaWidth = GetPlotAreaWidth();
        double dOneBarWidth = GetOneBarSize();
        // Zooms only when fewer bars exist than fit. For example, plot 1000 and width 10 fit 100;
        // with 60 bars, the page becomes 60.
        double dShwoBarCount = nPlotAreaWidth / dOneBarWidth;

        int nDataCount = GetXAxisDataCount();
        if ((int) dShwoBarCount > nDataCount) {
            ResetZoomInfoByCountDirection(nDataCount, 0);
        }
    }

    public boolean ZoomInOneStep() {
        if ((_chartControl._nChartOptionFalg & 0x10000) != 0x10000) {
            int nPageSize = GetScrollPageSize();
            int nDupPage = nPageSize;

            // The page shrinks by 0.8 up to five times until the integer changes: 100 becomes 80
            // and 4 becomes 3, while 1 becomes 0, which leaves the zoom unchanged.
            double dupBy = nPageSize;
            for (int i = 0; i < 5; i++) {
                dupBy = dupBy * 0.8;
                nDupPage = (int) dupBy;
                if (nDupPage != nPageSize) break;
            }

            _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;
            ResetZoomInfoByCountDirection(nDupPage, 0);
        } else {
            int nChartWidth = GetPlotAreaWidth();
            // In step mode the truncated width is stepped up and the page derived, e.g. plot 1000
            // with a stepped width of 12 gives 83 bars.
            double dDecreasedOneBarWidth = MathUtil.UpUnitWidth((int) _chartControl.GetOneBarWidth());
            int nPointCount = (int) (nChartWidth / dDecreasedOneBarWidth);
            _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;
            ResetZoomInfoByCountDirection(nPointCount, 0);
        }

        return true;
    }

    public boolean ZoomOutOneStep() {
        // The flag is raised for the zoom steps and cleared at the end.
        _bClickedBeganYAxis = true;
        _chartControl._dOneBarWidhtLessCount = Double.MIN_VALUE;

        if ((_chartControl._nChartOptionFalg & 0x10000) != 0x10000) {
            int nPageSize = GetScrollPageSize();
            int nDupPage = nPageSize;
            // The page grows by 1.2, applying each try until the shown page changes, at most five
            // times. For example, 10 tries 12 first; the data count can cap growth.
            double dupBy = nPageSize;
            for (int i = 0; i < 5; i++) {
                dupBy = dupBy * 1.2;
                nDupPage = (int) dupBy;
                ResetZoomInfoByCountDirection(nDupPage, 0);
                if (GetScrollPageSize() != nPageSize) break;
            }
        } else {
            int nChartWidth = GetPlotAreaWidth();
            // In step mode the width is stepped down and the bar count grows to match.
            double dDecreasedOneBarWidth = MathUtil.DownUnitWidth((int) _chartControl.GetOneBarWidth());
            int nPointCount = (int) (nChartWidth / dDecreasedOneBarWidth);
            ResetZoomInfoByCountDirection(nPointCount, 0);
        }

        _bClickedBeganYAxis = false;
        return true;
    }
}
