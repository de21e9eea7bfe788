package com.fenlelin.smtchartlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Description:
 * <p>차트를 생성하고 컨트롤하기 위한 클래스
 */
public class SMTChartCore {
    private static Vector<SMTChartCore> _maChartCoreList = new Vector<SMTChartCore>();
    private CountDownTimer _timerActionHelp = null;
    private DataCursorTimer _timerDataCursor = null;

    SMTChartFrm _chartControl = null;
    SMTChartBaseView _chartViewProtocol = null;
    public View _viewChart = null;
    private static boolean _gbActionHelpInstance = false;

    boolean _bDataCursorDrawing;
    boolean _bClickedBeganYAxis;
    private static Dictionary<String, String> _properties = new Hashtable<String, String>();

    /**
     * 터치 Up 처리 (액션 버튼, 지표 선택, 추세선 작도 완료 등)
     *
     * @return 처리되었으면 true
     */
    private boolean DOActionUp() {
        // Every release cancels the pending data-cursor timer first, so the timer cannot fire
        // after the finger has lifted.
        _timerDataCursor.CancelTimer();
        // The tap square is centred on the touch-down point. If PixelFromDP(12) returns 24, nHalf
        // is 12, so the release must land within 12 px each way to count as a tap and not a drag.
        int nHalf = CZUtil.PixelFromDP(12) / 2;
        Rect rtClicked = new Rect(_chartControl._ptClicked1.x - nHalf, _chartControl._ptClicked1.y - nHalf,
                _chartControl._ptClicked1.x + nHalf, _chartControl._ptClicked1.y + nHalf);
        boolean bShowZoomSetup = false;
        boolean bHandled = false;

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
                    // Types 7 and 8 fire wherever the finger is released. Other actions fire only
                    // if the release point is still on the action.
                    if (_chartControl._pSelectedAction._typeAction == 7
                            || _chartControl._pSelectedAction._typeAction == 8
                            || _chartControl._pSelectedAction.PtInRect(_chartControl._ptClickedUp1)) {
                        _chartControl.DoAction(_chartControl._pSelectedAction);
                    }
                }
                // The selected action is reset and released whether or not it fired, so the next
                // touch starts with no action selected.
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
                double dInterval = _chartControl.GetCheckIntervalTime();
                // A Double.MIN_VALUE interval is treated as having no value. Zoom setup shows only
                // for intervals below 300.0.
                if (dInterval != Double.MIN_VALUE && dInterval < 300.0)
                    bShowZoomSetup = true;
            }
        } else {
            // The status is read before DoMouseUp because the checks below need the status from
            // before this release. The completion step just after also overwrites it with 3.
            int nOldStatus = _chartControl._pWorkingTrendLine._statusType;
            // 여러 점으로 작도하는 추세선은 점이 모두 찍혀야 완료
            boolean bMultiPostTool = _chartControl._pWorkingTrendLine._statusType == 2
                    && (_chartControl._pWorkingTrendLine._trendToolType == 80
                    || _chartControl._pWorkingTrendLine._trendToolType == 74
                    || _chartControl._pWorkingTrendLine._trendToolType == 66
                    || _chartControl._pWorkingTrendLine._trendToolType == 55);
            _chartControl._pWorkingTrendLine.DoMouseUp(false, _chartControl._ptClickedUp1);
            // Tools outside the listed multi-point types complete on any release. The listed ones
            // complete only when their third point is placed; until then the line stays in
            // progress.
            if (!bMultiPostTool || _chartControl._pWorkingTrendLine._nCreatedPostCount == 3) {
                _chartControl._pWorkingTrendLine._statusType = 3;
                _viewChart.invalidate();
                SetTrendToolType(0);
                _chartControl.SaveTrendTool(_chartControl._pWorkingTrendLine);
            }

            // The trend line menu is skipped for a line that was still being placed (old status 2)
            // and for type 250. It opens only after a hold of more than 1000 ms that ends inside
            // the tap square.
            if (nOldStatus != 2 && _chartControl._pWorkingTrendLine._trendToolType != 250
                    && rtClicked.contains(_chartControl._ptClickedUp1.x, _chartControl._ptClickedUp1.y)
                    && System.currentTimeMillis() - _chartControl._timeClicked > 1000L) {
                _chartViewProtocol.coreTrendLineMenu(_chartControl._pWorkingTrendLine._nTrendId,
                        _chartControl._ptClickedUp1);
            } else if (_chartControl._pWorkingTrendLine._trendToolType == 200) {
                // Type 200 reports the Y value of its first point, so _arrPostInfoList must hold
                // at least one point by this time.
                _chartViewProtocol.coreStopLineNotify(_chartControl._pWorkingTrendLine._strStopLineKey.toString(),
                        nOldStatus, _chartControl._pWorkingTrendLine._arrPostInfoList.get(0)._yValue);
            } else if (_chartControl._pWorkingTrendLine._trendToolType == 250) {
                libDoChangeTimeLine(Integer.MIN_VALUE);
                libTimeLineFireEvent();
            }
            bHandled = true;
        }

        // This runs on every release, so zoom setup is hidden whenever no branch above asked for
        // it.
        _chartControl.ShowZoomInOutSetup(bShowZoomSetup);
        _viewChart.invalidate();
        // An active data cursor is ended here, and the release counts as handled even if nothing
        // else was.
        if (_bDataCursorDrawing) {
            EndDataCursor();
            bHandled = true;
        }
        // After a touch that began on the Y axis, the bar width is saved once and the flag is
        // cleared.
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
        // Null entries are skipped and the first match wins; the result is null when no core has
        // the key.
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
        for (int i = 0; i < _maChartCoreList.size(); i++) {
            SMTChartCore pChartCore = (SMTChartCore) _maChartCoreList.get(i);
            if (pChartCore != null) {
                // strViewName must not be null. A core whose view name is null never matches.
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
        // The new key is one above the largest key in use: keys 1 and 4 give 5, and an empty list
        // gives 1. Gaps are never reused.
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
        // Link keys follow the same rule as core keys: one above the current maximum, 1 when there
        // are no cores.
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
        int nPeriod = pChartCore.GetSymbolPeriod(0);
        // With option 0 set to 1, only linked charts whose period matches the source period are
        // scrolled. Otherwise, if any linked chart has a different period, none is scrolled.
        if (pChartCore.GetChartOptionINT(0) == 1) {
            for (int i = 0; i < _maChartCoreList.size(); i++) {
                SMTChartCore pLinkCore = _maChartCoreList.get(i);
                // The source chart is excluded because it has already scrolled itself.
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
                // Every chart in the link group, the source included, is updated and redrawn, so
                // only the given chart ends up selected.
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
        // This is shared by all cores. Hashtable throws NullPointerException on a null name or
        // value.
        _properties.put(strName, strType);
    }

    /**
     * 글로벌 속성에 값을 반환
     *
     * @param strName 반환할 속성의 Key값
     */
    public static String GetProperty(String strName) {
        // Returns null for a name that was never set.
        return _properties.get(strName);
    }

    /**
     * 해상도 스케일 타입 설정
     *
     * @param type 스케일 타입 (0 : 1.0, 1, 2 : 디바이스 밀도 사용)
     */
    public static void SetResolutionScaleType(int type) {
        CZUtil._nResolutionScaleType = type;
        // Any other type is stored but leaves _fScaleDensity unchanged.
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
        // Each format sets only one of four separate type fields, so a year format and a day
        // format can both be in effect. Unlisted strings change nothing, and a null string throws.
        // MMyyyy, MMddyyyy, ddMMyyyy and ddMM are also accepted.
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
        // With no user DB, every key reports as missing.
        SQLiteDatabase pUserDB = EFDataManager.getInstance().GetUserDB();
        if (pUserDB == null)
            return false;

        // The key is bound as a parameter and not written into the SQL text.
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
        // The date is packed as YEAR*10000 + MONTH*100 + DAY. Calendar.MONTH counts from 0, so
        // month index 5 and day 9 add 509. Comparisons only ever meet values written by this same
        // formula.
        int ymd = cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        // Type 1 skips the help once any date is stored. Type 2 skips it if the stored date equals
        // today. Type 4 skips it if a date is stored and the help has already finished in this
        // process. parseInt throws if the stored text is not a number.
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

        // Setting the count to 1000 jumps straight here. Otherwise calls at counts 0 to 3 show,
        // hide, show, hide, and the fifth call stops the help.
        if (_chartControl._nActionHelpCount >= 4) {
            // This flag is static, so it is shared by every chart core.
            _gbActionHelpInstance = true;
            _timerActionHelp.cancel();
            _chartControl._bShowActionHelp = false;

            // The first finish inserts the row and later finishes update it.
            if (strOld == null)
                sql = String.format("INSERT INTO GLOBAL_PROPERTY (MAIN_KEY, STR_VALUE) values('ACTIONHELP_YMD', '%d') ", ymd);
            else
                sql = String.format("UPDATE GLOBAL_PROPERTY SET STR_VALUE = '%d' where MAIN_KEY = 'ACTIONHELP_YMD' ", ymd);
            // A failed write is only logged; the help still stops.
            try {
                pUserDB.execSQL(sql);
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
            }
        } else {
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
        // The default data index is 0.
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
        // The price data for nDataIndex is used here without a null check.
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
        EFPriceData pPriceData = _chartControl.GetPriceData(nDataIndex);
        // An unknown data index is ignored without error.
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
        // The line name is set to the ID, with width 1, type 0, direction 0 and colour 0xffff0000.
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

        // The base line goes on the "OHLC" indicator of that data index, whatever strIndiName is.
        // If no such indicator exists, the line is dropped.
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

        ObjectFigure pFigure = new ObjectFigure();
        pFigure._nFigureType = nFigureType;
        pFigure._nXYMD = nXYMD;
        pFigure._nXHMS = nXHMS;
        pFigure._strXAxisString.setLength(0);
        pFigure._strXAxisString.append(strXAxisString);
        pFigure._dYValue = dYValue;
        // OR-ing in 0xff000000 forces full alpha: 0x336699 becomes 0xff336699, and any alpha
        // passed in is replaced.
        pFigure._clBaseColor = 0xff000000 | nBaseColor;
        pFigure._clExtraColor = 0xff000000 | nExtraColor;
        // One value sets both width and height.
        pFigure._nWidth = nWidthHeight;
        pFigure._nHeight = nWidthHeight;
        pFigure._nCreatedType = 0;
        pIndi._arrFigureObjects.add(pFigure);

        // The recalculation makes the new figure appear.
        _chartControl.ReCalcuByTimeReset();
    }

    public boolean AddIndicator(String strIndiName) {
        return AddIndicator(strIndiName, 0);
    }

    public boolean AddIndicator(String strIndiName, int nDataIndex) {
        return AddIndicator(strIndiName, nDataIndex, 0);
    }

    /**
     * nSignalIndi 0 adds a regular indicator, 1 a signal indicator and 2 a bull/bear indicator.
     * Any other value, or a negative index from the signal or bull/bear add, adds nothing but
     * still returns true.
     */
    public boolean AddIndicator(String strIndiName, int nDataIndex, int nSignalIndi) {
        TechIndicator pIndicator;
        EFDataManager pDataManager = EFDataManager.getInstance();

        if (nSignalIndi == 0) {
            // The shift count is taken before the add because the new indicator can change it.
            int nOldShiftCnt = _chartControl.GetShiftCount();
            if (!_chartControl.AddIndicator(strIndiName, nDataIndex))
                return false;
            pIndicator = _chartControl.GetIndicatorByName(strIndiName, nDataIndex);
            // Panels are rearranged only when the indicator opened a new panel.
            if (pIndicator._bInitNewPanel == true) {
                _chartControl.arrangePanel(_chartControl._frameRect);
            }
            pDataManager.ReCalcuIndicator(pIndicator, _chartControl.GetPriceData(pIndicator.m_nPriceId), false);

            // This applies only when the view reaches the right edge. The position moves by the
            // change in shift count so the latest bars stay in view: position 100 with the shift
            // going from 0 to 5 becomes 105.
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
     * This takes an indicator ID and never rearranges panels. Any nSignalIndi other than 0 only
     * recalculates the display and returns true.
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
}
