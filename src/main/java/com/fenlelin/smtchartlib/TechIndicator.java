/*
 * Keeps one chart indicator's line series, per-line display settings, display variables and
 * special-chart buffers, and derives from them the value range, the decimal count, mouse hit tests
 * and a volume-by-price distribution. The constructor allocates every container, sets defaults,
 * and then calls ClearSpecialChartParam and InitData4Calcu, so a new object starts with all
 * derived values reset. Double.MIN_VALUE (and Integer.MIN_VALUE for ints) serves throughout as the
 * "no value" marker, both in line data and in derived results. Line data in _arrLineDatas and
 * settings in _arrLineInfos are paired by index. Range, hit-test and volume methods reach the
 * SMTChartFrm through _panelIndicator, which must be assigned before they run.
 * ReCalcAccumVolumeBar reads minClose and maxClose, which CalcuMinMax fills only when
 * _bUseAccumVolume is set, so CalcuMinMax has to run first; DestroyObject nulls the containers, so
 * no other method may be called after it.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Holds per-indicator data only; the visible range, X mapping and price series all come from the
 * parent frame reached via _panelIndicator.
 */
class TechIndicator {
    /**
     * Final axis range: CalcuMinMax4Special writes it with padding, InitData4Calcu resets it to
     * Double.MIN_VALUE, and HitTest and GetDispDecimalCount read it.
     */
    double min;
    double max;
    /**
     * Key passed to the parent's GetPriceData to choose the price series used for X-to-data index
     * mapping and volume.
     */
    int m_nPriceId;
    // 이평, 지표 등의 타입( 0 :일반 주가/이평/지표, 1:기타 지표, 2:틱/분, 3:미니차트 지표
    int m_nGroupType;
    /**
     * Owning panel; null after construction, and every method that casts getPanelParent() to
     * SMTChartFrm dereferences it, so it must be set first.
     */
    FrmIndicator _panelIndicator;
    /**
     * Compared by exact string match in IsIndiId; the value "OHLC" switches the range and hit-test
     * code to price-chart rules.
     */
    StringBuffer m_strIndiId;
    int m_nIndiKey;
    /**
     * Derived once from the indicator name in the constructor through CZUtil.GetIndiCalcuId.
     */
    int m_nIndiCalcuId;
    // Indicator형식 일 경우 지표 명/ Oscillator형식일 경우 지표 소속 명 ex)or%, df-df
    StringBuffer m_strDisplayName;

    // 지표 생성시 index를 담는 변수
    int _nIndiLineVertBarIndex;
    int _nIndiLineHorzBarIndex;

    // 지표가 등록된 Panel
    StringBuffer m_strParentAreaIndiName;

    // 자체 Y Scale을 쓰지 않고 부모 Panel의 Y Scale을 사용할 경우 공유된 부모 Panel의 Indicator명을 지정한다. <- 사용하지 않음
    StringBuffer m_strShareYAxisIndiName;
    // 각 라인 데이터 배열
    Vector<Vector<Double>> _arrLineDatas;
    // 각 라인 정보 배열
    Vector<IndiLineInfo> _arrLineInfos;
    // 중심 Line정보 배열
    Vector<BaseLineInfo> _arrBaseLineInfos;
    // 툴 도형 배열
    Vector<ObjectFigure> _arrFigureObjects;
    // 변수 값 배열(%k. 0 등 화면에 표시 되는 변수)
    Vector<String> _astrVarList;
    // 변수 값 소수점 자리 배열
    Vector<Integer> _anVarPointCountList;
    // 변수로 그려진 도형 ID
    Vector<Integer> _anTrendToolList;
    // 변수 코드명 배열 (CAPTION, %K 등)
    Vector<String> _arrVarNameList;
    // 그래프 Y값 세로 대칭여부(반전차트) 0: 미세팅, 1:예, -1:아니요
    int _nReverseYScale;

    // 그래프 Y값 로그스케일 여부 0: 미세팅, 1:표시, -1: 표시안함
    int _nLogYScale;
    // Y Scale 최대값에 여유를 둘것인가의 여부( true : 여유, false : 노여유 )
    boolean _bUseMinMargin;

    /**
     * Starts at Double.MIN_VALUE, the "not set" marker used across this class.
     */
    double _dMinFixValue;
    double _dMinYStepValue;
    /**
     * Starts at -1.
     */
    int _nLastValueLineIndex;

    /**
     * Reset to Double.MIN_VALUE by InitData4Calcu.
     */
    double minRate;
    double maxRate;

    /**
     * Raw extremes of the visible data before any padding, written by CalcuMinMax and
     * CalcuMinMax4Special.
     */
    double minPure;
    double maxPure;

    /**
     * minClose/maxClose span the close-price line (index 3) and define the price bands of
     * ReCalcAccumVolumeBar; minIndex/maxIndex hold the data index where the extremes were found,
     * or -1.
     */
    double minClose;
    int minIndex;
    double maxClose;
    int maxIndex;
    /**
     * Both volume display flags start true in the constructor.
     */
    boolean _bShowAccVolumePercent;	// s_AccVol_PV
    boolean _bShowAccVolumeAmount;	// Accumulated Volume Amount
    /**
     * Sum over all bands, rebuilt in each ReCalcAccumVolumeBar run.
     */
    double _dTotalAccumVolue;
    /**
     * One accumulated volume per price band; its size is set to _nAccumVolBarCount in
     * ReCalcAccumVolumeBar.
     */
    Vector<Double> _afAccumVol;
    double _dAccumVolStepValue;		// 용차트 Y값 사이의 간격값
    double _dAccumVolMinValue;		// 용차트 Y값 시작값
    double _dMaxStepAccumVolume;		// 전체가격대 중 최대 거래량를 가진 가격대
    StringBuffer m_strValueUnit;

    /**
     * Special-chart buffers indexed by data index; CalcuMinMax4Special reads top and bottom values
     * from nStartIndex to nEndIndex.
     */
    Vector<Double> _afSpecChartTopValue;
    Vector<Double> _afSpecChartBottomValue;
    Vector<Integer>  _afSpecChartXIndexList;

    /**
     * Results of the special-chart parameter calculation, reset to Integer.MIN_VALUE and
     * Double.MIN_VALUE by ClearSpecialChartParam.
     */
    int _nCaluedSpecCount;
    double _fCaluedSpecValue;
    double _fCaluedSpecRate;
    /**
     * These four vectors are fixed at 14 slots in the constructor; ClearSpecialChartParam writes
     * every slot, so their size must stay at least 14.
     */
    Vector<Integer> _anSpecChartCountParam;
    Vector<Double> _afSpecChartValueParamPrice;
    Vector<Double>  _afSpecChartValueParamRate;
    Vector<Boolean> _abSpecChartValueParamIsPercent;

    // 기타 Min/Max 값
    double minTemp;
    /**
     * maxTemp and minTemp are written by GetMinMax; minEtc and maxEtc hold the padded range of the
     * bottom series for draw types 9 and 13.
     */
    double maxTemp;
    double minEtc;
    double maxEtc;
    // Y축 레이블 그리기 영역 세로 길이 비율(default 0.5)
    float _dAreaHightRate;
    // X Index 1개당 포인트 개수
    int _nPointCount;
    // 그래프 기본모양(0:Line, 1:Bar, 2:No, 3:Fill, 4:Vol, 5:캔들, 6:바HLC, 7:캔들 중첩, 8:점, 12:음봉강조형 캔들차트)
    //                 9:수급차트, 10:TwoLine, 11:바Line, 13:수급차트 Multidraw, 14: OX차트
    // 지표 21 : DualFill
    int _nChartDrawType;
    // 반전 여부
    boolean bIsReverse;
    // 누적거래량 바 개수
    int _nAccumVolBarCount;
    // 누적거래량 바 컬러
    int _nAccumVolBarColor;
    // 누적거래 관련 변수
    // 누적거래량 계산방식
    int _nCalcuType;
    // 누적거래량 영역 사용여부
    boolean _bUseAccumVolume;
    // 처음 기준이 되는 값
    double _dRateBaseValue;
    // 오버레이로 인해 새롭게 생성된 지표 패널인가의 여부
    boolean _bInitNewPanel;

    /**
     * Starts false in the constructor.
     */
    boolean _bScrollReady;	// 스크롤 준비가 된 Indicator여부
    // Y축 Number표시여부( false-노표시, 그 외 플래그는 필요시 결정....)
    boolean _bShowVariable;
    boolean _bShowIndiName;		// Indicator여부
    /**
     * Starts false; _nSelectedLineIndex starts at 0.
     */
    boolean _isSelected;		// 현재 선택된 Indicator인가의 여부판단
    int _nSelectedLineIndex;	// 현재 마지막으로 선택된 Line Index

    // MA(%MA, MA), OL(OL), Macd(OM)외의 지표들의 Line Data를 회사 Old 그대로 사용하기 위함
    boolean _bUseDirectIndicatorMA;
    // 미니차트용으로 계산된 데이터를 쓰기 위함.
    boolean _bLiteChartUserSubData;


    /**
     * The order inside matters: every vector must exist, and the four parameter vectors must be
     * sized to 14, before ClearSpecialChartParam and InitData4Calcu run at the end, since both
     * write into or clear them.
     */
    TechIndicator(String strIndiName, int nGroupType) {
        m_nGroupType = nGroupType;
        m_strIndiId = new StringBuffer();
        m_strDisplayName = new StringBuffer();
        _panelIndicator = null;

        m_strIndiId.setLength(0);
        m_strIndiId.append(strIndiName);
        // Computed once here; changing m_strIndiId later does not update it.
        m_nIndiCalcuId = CZUtil.GetIndiCalcuId(strIndiName);

        m_strParentAreaIndiName = new StringBuffer();
        m_strShareYAxisIndiName = new StringBuffer();
        _arrLineDatas = new Vector<Vector<Double>>();
        _arrLineInfos = new Vector<IndiLineInfo>();
        _arrBaseLineInfos = new Vector<BaseLineInfo>();
        _arrFigureObjects = new Vector<ObjectFigure>();
        _astrVarList = new Vector<String>();
        _anVarPointCountList = new Vector<Integer>();
        _anTrendToolList = new Vector<Integer>();
        _arrVarNameList = new Vector<String>();

        // Both scale flags start at -1, which the field comments define as "no".
        _nReverseYScale = -1;
        _nLogYScale = -1;
        _bUseMinMargin = true;
        // Double.MIN_VALUE is the smallest positive double, not a negative number; here it only
        // marks "unset".
        _dMinFixValue = Double.MIN_VALUE;
        _dMinYStepValue = 0.0;
        _nLastValueLineIndex = -1;

        _dAreaHightRate = 0.5f;

        // Default decimal count that GetDispDecimalCount returns for ordinary ranges.
        _nPointCount = 2;
        _nChartDrawType = 0;
        bIsReverse = false;
        // Ten price bands for the volume-by-price distribution unless changed.
        _nAccumVolBarCount = 10;
        _nAccumVolBarColor = Integer.MIN_VALUE;
        _afAccumVol = new Vector<Double>();
        _bUseAccumVolume = false;
        _dRateBaseValue = Double.MIN_VALUE;
        // Starts at 1.
        _nCalcuType = 1;
        _bShowAccVolumePercent = true;
        _bShowAccVolumeAmount = true;
        _bInitNewPanel = false;

        _bScrollReady = false;
        _isSelected = false;
        _nSelectedLineIndex = 0;
        m_strValueUnit = null;

        _afSpecChartTopValue = new Vector<Double>();
        _afSpecChartBottomValue = new Vector<Double>();
        _afSpecChartXIndexList = new Vector<Integer> ();
        _anSpecChartCountParam = new Vector<Integer>();
        _afSpecChartValueParamPrice = new Vector<Double>();
        _afSpecChartValueParamRate = new Vector<Double>();
        _abSpecChartValueParamIsPercent = new Vector<Boolean>();
        // setSize fills the new slots with null; the ClearSpecialChartParam call below replaces
        // each null with a marker value, and set() on a smaller vector would throw.
        _anSpecChartCountParam.setSize(14);
        _afSpecChartValueParamPrice.setSize(14);
        _afSpecChartValueParamRate.setSize(14);
        _abSpecChartValueParamIsPercent.setSize(14);

        _bUseDirectIndicatorMA = false;
        _bLiteChartUserSubData = false;
        ClearSpecialChartParam();
        InitData4Calcu();
    }

    boolean CalcuMinMax(int nStartIndex, int nEndIndex, boolean bCalcuIndex) {
        int nMin, nMax;
        double value;
        Vector<Double> array;
        IndiLineInfo lineInfo;

        // minPure starts high and maxPure at the marker, so the first real value replaces both.
        minPure = Double.MAX_VALUE;
        maxPure = Double.MIN_VALUE;
        nMin = nMax = -1;

        SMTChartFrm parent = (SMTChartFrm)_panelIndicator.getPanelParent();
        final int nXCount = parent._xManager.GetXCount();
        // Last X index on screen, capped at the last existing X index; used below to skip shifted
        // values that fall off screen.
        int nLastVisibleXIndex = parent.GetScrollPos() + parent.GetScrollPageSize() - 1;
        nLastVisibleXIndex = Math.min(nLastVisibleXIndex, nXCount - 1);

        // 전체 데이터 기준으로 Min/Max를 구하는 경우
        if (parent._bIndiMinMaxType == 1)
            nStartIndex = 0;

        // In whole-data mode the range covers every X index from 0 to nXCount - 1, whatever the
        // caller passed; the rewritten indexes also feed the close scan further down.
        if (parent._bIndiMinMaxType == 1) {
            nEndIndex = nXCount - 1;
        }

        EFPriceData priceData = parent.GetPriceData(m_nPriceId);

        // 밀림반영시 범위 확보
        int nPreXIndex = 0;
        int nPostXIndex = 0;

        // Indicator가 가르키는 각 지표 line데이터의 최대/최소 값 구함
        for (int j = 0; j < _arrLineDatas.size(); j++) {
            array = _arrLineDatas.get(j);
            if (array == null ||
                    array.size() == 0)
                continue;

            // Assumes _arrLineInfos has an entry for every index of _arrLineDatas.
            lineInfo = _arrLineInfos.get(j);
            if (lineInfo == null ||
                    lineInfo._bLiteChartSubData ||
                    lineInfo._bShowLine == false ||
                    lineInfo._bShowLineInner == false) // 사용하지 않는 지표선 제외
                continue;

            // 가격차트가 선형 모양일때는 3번(종가) 라인만 고려한다.
            if (IsOHLCIndicator()) {
                if ((_nChartDrawType == 2) ||
                        (_nChartDrawType == 3) ||
                        (_nChartDrawType == 12)) {
                    if (j != 3)
                        continue;
                }
            }

            // A shift count of 0 or 1 means no offset; with _nShiftCount 26 and a request for
            // 100..199, the data scanned is 75..174.
            int nDataShiftCnt = Math.max(0, lineInfo._nShiftCount - 1);

            // 처음, 마지막Index를 주어 계산한다.
            nPreXIndex = nStartIndex - nDataShiftCnt;
            nPreXIndex = (nPreXIndex >= 0) ? nPreXIndex : 0;
            nPostXIndex = nEndIndex - nDataShiftCnt;
            nPostXIndex = (nPostXIndex >= 0) ? nPostXIndex : 0;
            // 밀림반영 관련 역매물대 지표 에러 처리
            nPostXIndex = Math.min(nPostXIndex, array.size() - 1);

            for (int n = nPreXIndex; n <= nPostXIndex; n++) {
                Double dValue = array.get(n);
                // A null element is treated like the marker and skipped.
                value = (dValue != null) ? dValue : Double.MIN_VALUE;
                if (value == Double.MIN_VALUE) continue;

                // 밀림조정시 최대/최소값 비표시허용 설정인 경우 판단
                if (parent._bNoDrawIlmokShift &&
                        priceData._nShiftCount > 0 &&
                        lineInfo._nShiftCount == 0) {
                    int nDataXIndex = priceData._nShiftCount + n - 1;
                    if (nDataXIndex > nLastVisibleXIndex)
                        continue;
                }

                // The marker test accepts the first value; the <= and >= comparisons make a later
                // equal value take over, so nMax and nMin point at the last occurrence of each
                // extreme.
                if (maxPure == Double.MIN_VALUE || maxPure <= value) {
                    nMax = n;
                    maxPure = value;
                }
                if (minPure == Double.MIN_VALUE || minPure >= value) {
                    nMin = n;
                    minPure = value;
                }
            }
        }

        if (bCalcuIndex) {
            maxIndex = nMax;
            minIndex = nMin;
        }

        //	Accumulated Volume
        if (_bUseAccumVolume) {
            minClose = Double.MAX_VALUE;
            maxClose = Double.MIN_VALUE;

            Vector<Double> closeDatas = _arrLineDatas.get(3);

            if (nStartIndex < 0) nStartIndex = 0;
            if (nEndIndex < 0) nEndIndex = 0;
            // An empty close line leaves nEndIndex at -1, so the loop is skipped and minClose
            // stays at Double.MAX_VALUE.
            if (nEndIndex >= closeDatas.size()) nEndIndex = closeDatas.size() - 1;

            for (int i = nStartIndex; i <= nEndIndex; i++) {
                value = closeDatas.elementAt(i);
                if (value == Double.MIN_VALUE)
                    continue;
                if (maxClose == Double.MIN_VALUE || maxClose < value)
                    maxClose = value;
                // minClose starts at Double.MAX_VALUE, so a plain comparison is enough.
                if (minClose > value)
                    minClose = value;
            }
        }

        return true;
    }

    /**
     * Range for special charts, read from the top/bottom buffers: draw types 4, 5 and 8 use both
     * buffers, 6 and 7 use only the bottom one, and 9 and 13 use the whole top buffer for the
     * range and the whole bottom buffer for minEtc/maxEtc. It writes minPure/maxPure and then
     * min/max, and always returns true.
     */
    boolean CalcuMinMax4Special(int nStartIndex, int nEndIndex, boolean bCalcuIndex) {
        double dMin, dMax;
        int nMin, nMax;
        dMin = Double.MAX_VALUE;
        dMax = Double.MIN_VALUE;
        nMin = nMax = -1;

        minPure = Double.MIN_VALUE;
        maxPure = Double.MIN_VALUE;

        // For any other draw type dMin stays at Double.MAX_VALUE and dMax at the marker, and both
        // are stored as they are.
        switch (_nChartDrawType) {
            case 4:
            case 5:
            case 8: {
                dMin = Double.MAX_VALUE;
                dMax = Double.MIN_VALUE;
                nMin = nMax = -1;
                for (int n = nStartIndex; n <= nEndIndex; n++) {
                    double dTop = _afSpecChartTopValue.get(n);
                    double dBottom = _afSpecChartBottomValue.get(n);

                    // Top and bottom values both compete for the maximum, so the larger of the two
                    // wins in each column.
                    if (dTop != Double.MIN_VALUE) {
                        if (dMax != Double.MIN_VALUE) {
                            if (dMax <= dTop) {
                                nMax = n;
                                dMax = dTop;
                            }
                        } else
                            dMax = dTop;
                    }

                    if (dBottom != Double.MIN_VALUE) {
                        if (dMax != Double.MIN_VALUE) {
                            if (dMax <= dBottom) {
                                nMax = n;
                                dMax = dBottom;
                            }
                        } else
                            dMax = dBottom;
                    }

                    // dMin starts at Double.MAX_VALUE, so the first real value always passes >=
                    // and records nMin.
                    if (dTop != Double.MIN_VALUE) {
                        if (dMin >= dTop) {
                            nMin = n;
                            dMin = dTop;
                        }
                    }

                    if (dBottom != Double.MIN_VALUE) {
                        if (dMin >= dBottom) {
                            nMin = n;
                            dMin = dBottom;
                        }
                    }
                }
            }
            break;
            case 6:
            case 7:
                dMin = Double.MAX_VALUE;
                dMax = Double.MIN_VALUE;
                nMin = nMax = -1;
                for (int n = nStartIndex; n <= nEndIndex; n++) {
                    double dBottom = _afSpecChartBottomValue.get(n);

                    if (dBottom != Double.MIN_VALUE) {
                        if (dMax != Double.MIN_VALUE) {
                            if (dMax <= dBottom) {
                                nMax = n;
                                dMax = dBottom;
                            }
                        } else
                            dMax = dBottom;
                    }

                    if (dBottom != Double.MIN_VALUE) {
                        if (dMin >= dBottom) {
                            nMin = n;
                            dMin = dBottom;
                        }
                    }
                }
                break;
            case 9:
            case 13: {
                // This case ignores nStartIndex and nEndIndex and leaves nMin and nMax at -1.
                dMin = CZUtil.GetMinValue(_afSpecChartTopValue);
                dMax = CZUtil.GetMaxValue(_afSpecChartTopValue);
                minEtc = CZUtil.GetMinValue(_afSpecChartBottomValue);
                maxEtc = CZUtil.GetMaxValue(_afSpecChartBottomValue);

                // The second line reuses the already lowered minEtc: with bottom values from 0 to
                // 100, minEtc becomes -10 and maxEtc becomes 100 + 110 / 10 = 111.
                minEtc = minEtc - (maxEtc - minEtc) / 10.0; // 그래프 상자와 겹치지 않게 조금 내리자.
                maxEtc = maxEtc + (maxEtc - minEtc) / 10.0;
            }
            break;
        }

        minPure = dMin;
        maxPure = dMax;

        if (bCalcuIndex) {
            maxIndex = nMax;
            minIndex = nMin;
        }

        // A flat range is widened by a tenth of its value on each side; e.g. 50 and 50 become 45
        // and 55.
        if (dMin == dMax) {
            dMin = dMin - dMin / 10.0;
            dMax = dMax + dMax / 10.0;
        }

        min = dMin;
        max = dMax;

        return true;
    }

    /**
     * Empties each line's values but keeps the line vectors and their settings, so line indexes
     * still match _arrLineInfos; then resets all derived values.
     */
    void ClearAllData() {
        for (int i = 0; i < _arrLineDatas.size(); i++)
            _arrLineDatas.elementAt(i).clear();
        InitData4Calcu();
    }

    /**
     * Writes slots 0 to 13 with markers, and true for the percent flags, so the four vectors must
     * hold at least 14 slots.
     */
    void ClearSpecialChartParam() {
        int nIndex = 0;
        for (nIndex = 0; nIndex < 14; nIndex++) {
            _anSpecChartCountParam.set(nIndex, Integer.MIN_VALUE);
            _afSpecChartValueParamPrice.set(nIndex, Double.MIN_VALUE);
            _afSpecChartValueParamRate.set(nIndex, Double.MIN_VALUE);
            _abSpecChartValueParamIsPercent.set(nIndex, true);
        }
        _nCaluedSpecCount = Integer.MIN_VALUE;
        _fCaluedSpecValue = Double.MIN_VALUE;
        _fCaluedSpecRate = Double.MIN_VALUE;
    }

    /**
     * Walks backward so removing an entry does not shift entries not yet visited; every figure
     * whose _nCreatedType matches is removed.
     */
    void DeleateAllFigure(int nCreatedType) {
        for (int n = _arrFigureObjects.size() - 1; n >= 0; n--) {
            if (_arrFigureObjects.get(n)._nCreatedType == nCreatedType)
                _arrFigureObjects.remove(n);
        }
    }

    /**
     * Calls DestroyObject on each line setting, base line and figure, then drops the references;
     * any later call that touches these fields throws NullPointerException.
     */
    void DestroyObject() {
        _panelIndicator = null;
        m_strIndiId = null;
        m_strDisplayName = null;

        for (int n = 0; n < _arrLineInfos.size(); n++) {
            _arrLineInfos.get(n).DestroyObject();
        }
        _arrLineInfos.clear();
        _arrLineInfos = null;

        for (int n = 0; n < _arrBaseLineInfos.size(); n++) {
            _arrBaseLineInfos.get(n).DestroyObject();
        }
        _arrBaseLineInfos.clear();
        _arrBaseLineInfos = null;

        ObjectFigure ft;
        for (int n = 0; n < _arrFigureObjects.size(); n++) {
            ft = _arrFigureObjects.get(n);
            ft.DestroyObject();
        }
        _arrFigureObjects.clear();
        _arrFigureObjects = null;

        _anTrendToolList = null;

        _astrVarList.clear();
        _astrVarList = null;
        _anVarPointCountList.clear();
        _anVarPointCountList = null;
        _arrVarNameList.clear();
        _arrVarNameList = null;

        _afAccumVol.clear();
        _afAccumVol = null;

        m_strParentAreaIndiName = null;
        m_strShareYAxisIndiName = null;

        _afSpecChartTopValue = null;
        _afSpecChartBottomValue = null;
        _afSpecChartXIndexList = null;

        _anSpecChartCountParam = null;
        _afSpecChartValueParamPrice = null;
        _afSpecChartValueParamRate = null;
        _abSpecChartValueParamIsPercent = null;
    }

    /**
     * Unlike GetLineInfo there is no range check, so an index outside the vector throws.
     */
    BaseLineInfo GetBaseLineInfo(int i) {
        return _arrBaseLineInfos.get(i);
    }

    /**
     * Picks decimals from the axis range: 0 when CZUtil.GetAxisDivideValue of the larger absolute
     * bound exceeds 0.1, otherwise 4 when max - min is at most 0.1, otherwise _nPointCount (2 by
     * default).
     */
    int GetDispDecimalCount() {
        int ndisCnt = _nPointCount;	// 일반지표는 _nPointCount사용

        double dDivide = CZUtil.GetAxisDivideValue(Math.max(Math.abs(max), Math.abs(min)));
        if (dDivide > 0.1)
            ndisCnt = 0;
        else if (Math.abs(max - min) <= 0.1)
            ndisCnt = 4;

        return ndisCnt;
    }

    /**
     * Returns null for an index outside the line list instead of throwing.
     */
    Vector<Double> GetLineData(int nIndex) {
        if (nIndex < 0 || nIndex >= _arrLineDatas.size())
            return null;
        return _arrLineDatas.get(nIndex);
    }

    /**
     * Loops over the data count but reads line settings, and returns the first exact,
     * case-sensitive match of _strLineId, or -1.
     */
    int GetLineIndex(String strId) {
        for (int i = 0; i < _arrLineDatas.size(); i++) {
            if (_arrLineInfos.get(i)._strLineId.toString().compareTo(strId) == 0)
                return i;
        }
        return -1;
    }

    IndiLineInfo GetLineInfo(int nIndex) {
        if (nIndex < 0 || nIndex >= _arrLineInfos.size())
            return null;
        return _arrLineInfos.get(nIndex);
    }

    /**
     * Same line filtering and shift handling as CalcuMinMax, but results go to minTemp/maxTemp, no
     * indexes are kept, whole-data mode and the hidden-shift rule are not applied, and it always
     * returns true.
     */
    boolean GetMinMax(int nStartIndex, int nEndIndex) {
        Vector<Double> arrData;
        IndiLineInfo lineInfo;

        minTemp = Double.MAX_VALUE;
        maxTemp = Double.MIN_VALUE;

        for (int j = 0; j < _arrLineDatas.size(); j++) {
            arrData = _arrLineDatas.get(j);
            if (arrData == null)
                continue;

            lineInfo = _arrLineInfos.get(j);
            if (lineInfo == null ||
                    lineInfo._bLiteChartSubData ||
                    lineInfo._bShowLine == false ||
                    lineInfo._bShowLineInner == false) // 사용하지 않는 지표선 제외
                continue;

            // 가격차트가 선형 모양일때는 3번(종가) 라인만 고려한다.
            if (IsOHLCIndicator()) {
                if ((_nChartDrawType == 2) ||
                        (_nChartDrawType == 3) ||
                        (_nChartDrawType == 12)) {
                    if (j != 3)
                        continue;
                }
            }

            int nDataShiftCnt = Math.max(0, lineInfo._nShiftCount - 1);
            int nPreXIndex = 0, nPostXIndex = 0;
            nPreXIndex = nStartIndex - nDataShiftCnt;
            nPreXIndex = (nPreXIndex >= 0) ? nPreXIndex : 0;
            nPostXIndex = nEndIndex - nDataShiftCnt;
            nPostXIndex = (nPostXIndex >= 0) ? nPostXIndex : 0;
            // An empty line makes nPostXIndex -1, so nothing is scanned for it.
            nPostXIndex = Math.min(nPostXIndex, arrData.size() - 1);
            for (int n = nPreXIndex; n <= nPostXIndex; n++) {
                double dData = arrData.get(n);
                if (dData == Double.MIN_VALUE)
                    continue;

                // maxTemp starts at the marker and minTemp at Double.MAX_VALUE, so the first real
                // value replaces both.
                if (maxTemp == Double.MIN_VALUE || maxTemp < dData)
                    maxTemp = dData;
                if (minTemp > dData)
                    minTemp = dData;
            }
        }
        return true;
    }

    // Hit Test
    int HitTest(Point point) {

        // Returns the index of the line under the point, 3 for the close line of a line-style
        // price chart, 0 for a candle body or lower wick, and -1 for no hit; only the visible X
        // range and five columns on each side of the touched column are tested.
        if (_panelIndicator._innerRect.contains(point.x, point.y) == false)// 해당 PageRect가 차트영역 밖에있으면 Return
            return -1;

        // Get Parent
        SMTChartFrm parent = (SMTChartFrm) _panelIndicator.getPanelParent();

        // Returns -1 when the frame draws only the special chart.
        if (parent._bIsSpecialChartOnly)
            return -1;

        int nXIndex = parent.GetXIndex(point.x);
        int nXCount = parent._xManager.GetXCount();
        int nStartIndex = parent.GetScrollPos();
        int nEndIndex = nStartIndex + parent.GetScrollPageSize() - 1;

        // Clamps the visible window to existing X indexes; columns outside it are never tested.
        if (nStartIndex < 0)
            nStartIndex = 0;
        if (nEndIndex >= nXCount)
            nEndIndex = nXCount - 1;

        if (nXIndex < 0 || nXIndex >= nXCount)
            return -1;

        // 히트 판정에 쓰는 바 폭
        int nOneBarWidth = (int) (parent.GetOneBarWidth() + 2.0);
        int nOneHalfBarWidth = nOneBarWidth / 2 + 2;

        EFPriceData priceData = parent.GetPriceData(m_nPriceId);

        // Built from the plot's bottom and top edges, the current min/max range and the panel's
        // reverse and log settings; YPoint turns values into y pixels that are compared with
        // point.
        YPointUtil yUtil = new YPointUtil(_panelIndicator._plotRect.top + _panelIndicator._plotRect.height(),
                _panelIndicator._plotRect.top, min, max, 0.0, _panelIndicator.IsReverseScaleIndicator(this),
                _panelIndicator.IsLogScaleIndicator(this));

        // nXSize bounds the X indexes tried, and nDSize bounds the data indexes read from the
        // price lines.
        int nXSize = priceData.anXIndex2Data.size();
        int nDSize = priceData.anData2XIndex.size();

        // X점이 있는 Index위치의 앞뒤 5개 Data상에 마우스 포인트가 있는지 판단
        int nDataIndex;
        int nCompareDataIndex;

        int nPriceChartType = _nChartDrawType;
        if (IsOHLCIndicator()) {
            // With period type 7 and period count 1 the price chart is hit-tested as a line,
            // whatever the draw type.
            if (priceData.nPeriodType == 7 &&
                    priceData.nPeriodCount == 1)
                nPriceChartType = 2;

            Vector<Double> openLine = GetLineData(0);
            Vector<Double> lowLine = GetLineData(2);
            Vector<Double> closeLine = GetLineData(3);

            // Tests column nXIndex + n and then nXIndex - n, so nearer columns win; for nXIndex 50
            // the order is 50, 50, 51, 49, 52, 48 and so on.
            for (int n = 0; n < 5; n++) {
                int nXIndex1;
                int nXPos1;
                // IlmokShift 적용시 가격데이터와 지표데이터의 길이가 다르므로, 지표XIndex를 찾으면 안된다.
                // 해당 일자 Date를 지표 DataIndex로 변환한다.

                nXIndex1 = nXIndex + n;
                if (nXIndex1 < nXSize) {
                    nDataIndex = priceData.GetX2DataIndex(nXIndex1);
                    if (nDataIndex >= 0 && nXIndex1 >= nStartIndex &&
                            nXIndex1 <= nEndIndex && nDataIndex < nDSize) {
                        nXPos1 = parent.GetXPoint(nXIndex1);
                        int nOpen = yUtil.YPoint(openLine.get(nDataIndex));
                        int nLow = yUtil.YPoint(lowLine.get(nDataIndex));
                        int nClose = yUtil.YPoint(closeLine.get(nDataIndex));

                        // Types other than 0 and 1 test the segments joining this close to the
                        // previous and next close.
                        if (nPriceChartType != 0 && nPriceChartType != 1) {
                            // 선형 차트는 종가선(3번 라인)으로 판단
                            nCompareDataIndex = nDataIndex - 1;
                            if (nCompareDataIndex >= 0) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));
                                int nClose2 = yUtil.YPoint(closeLine.get(nCompareDataIndex));
                                if (MathUtil.PtInLine(point, new Point(nXPos2, nClose2), new Point(nXPos1, nClose)))
                                    return 3;
                            }
                            nCompareDataIndex = nDataIndex + 1;
                            if (nCompareDataIndex < nDSize) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));
                                int nClose2 = yUtil.YPoint(closeLine.get(nCompareDataIndex));
                                if (MathUtil.PtInLine(point, new Point(nXPos1, nClose), new Point(nXPos2, nClose2)))
                                    return 3;
                            }
                        } else {
                            // 봉 차트는 몸통과 꼬리로 판단
                            Rect rc1 = new Rect(nXPos1 - nOneHalfBarWidth, Math.min(nOpen, nClose),
                                    nXPos1 + nOneHalfBarWidth, Math.max(nOpen, nClose));
                            // Tests the body box between open and close, then the vertical segment
                            // from the upper body edge to the low's y; the high line (index 1) is
                            // not read.
                            if (rc1.contains(point.x, point.y) || MathUtil.PtInLine(point,
                                    new Point(nXPos1, Math.min(nOpen, nClose)), new Point(nXPos1, nLow)))
                                return 0;
                        }
                    }

                    // 이전봉
                    nXIndex1 = nXIndex - n;
                    // Only the backward column is skipped here; the forward column for this n has
                    // already been tested.
                    if (nXIndex1 < 0) continue;

                    nDataIndex = priceData.GetX2DataIndex(nXIndex1);
                    if (nDataIndex >= 0 && nXIndex1 >= nStartIndex && nXIndex1 <= nEndIndex && nDataIndex < nDSize) {
                        nXPos1 = parent.GetXPoint(nXIndex1);
                        int nOpen = yUtil.YPoint(openLine.get(nDataIndex));
                        int nLow = yUtil.YPoint(lowLine.get(nDataIndex));
                        int nClose = yUtil.YPoint(closeLine.get(nDataIndex));

                        if (nPriceChartType != 0 && nPriceChartType != 1) {
                            nCompareDataIndex = nDataIndex - 1;
                            if (nCompareDataIndex >= 0) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));
                                int nClose2 = yUtil.YPoint(closeLine.get(nCompareDataIndex));
                                if (MathUtil.PtInLine(point, new Point(nXPos2, nClose2), new Point(nXPos1, nClose)))
                                    return 3;
                            }
                            nCompareDataIndex = nDataIndex + 1;
                            if (nCompareDataIndex < nDSize) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));
                                int nClose2 = yUtil.YPoint(closeLine.get(nCompareDataIndex));
                                if (MathUtil.PtInLine(point, new Point(nXPos1, nClose), new Point(nXPos2, nClose2)))
                                    return 3;
                            }
                        } else {
                            Rect rc1 = new Rect(nXPos1 - nOneHalfBarWidth, Math.min(nOpen, nClose),
                                    nXPos1 + nOneHalfBarWidth, Math.max(nOpen, nClose));
                            if (rc1.contains(point.x, point.y) || MathUtil.PtInLine(point,
                                    new Point(nXPos1, Math.min(nOpen, nClose)), new Point(nXPos1, nLow)))
                                return 0;
                        }
                    }
                }
            }
        }
        else {
            // Lines are tested in order and the first hit wins; hidden, lite-chart, zero-width and
            // empty lines are skipped.
            for (int nLoop = 0; nLoop < _arrLineDatas.size(); nLoop++) {
                Vector<Double> lineData = _arrLineDatas.get(nLoop);
                IndiLineInfo lineInfo = GetLineInfo(nLoop);
                if (lineInfo._bLiteChartSubData ||
                        lineInfo._bShowLine == false ||
                        lineInfo._bShowLineInner == false ||
                        lineInfo._nLineWidth <= 0 || lineData.size() <= 0)
                    continue;

                // With IlmokShift the line is shorter than the price data, so the date's data
                // index is moved back by the shift: data index 120 with _nShiftCount 26 becomes
                // 95.
                int nLineDataShiftCount = Math.max(0, lineInfo._nShiftCount - 1);
                for (int n = 0; n < 5; n++) {
                    // IlmokShift 적용시 가격 데이터와 지표 데이터의 길이가 다르므로, 지표 XIndex를 찾으면 안된다.
                    // 해당 일자 Date를 지표 DataIndex로 변환
                    int nXIndex1 = nXIndex + n;
                    if (nXIndex1 >= nXSize)
                        continue;
                    nDataIndex = priceData.GetX2DataIndex(nXIndex1) - nLineDataShiftCount;
                    if (nDataIndex >= 0 && nXIndex1 >= nStartIndex && nXIndex1 <= nEndIndex && nDataIndex < lineData.size()) {
                        int nXPos1 = parent.GetXPoint(nXIndex1);
                        double dClose = lineData.get(nDataIndex);

                        if (dClose == Double.MIN_VALUE)
                            continue;
                        int nClose = yUtil.YPoint(dClose);

                        // Line type 4 is never hit; types 2 and 5 use a bar from the zero level to
                        // the value; type 6 uses a box nOneBarWidth wide and high around the
                        // value; other types test line segments.
                        if (lineInfo._nLineType == 4) {
                            // 표시하지 않는 라인은 판단하지 않는다.
                        } else if (lineInfo._nLineType == 2 ||
                                lineInfo._nLineType == 5) {
                            int nZero = yUtil.YPoint(0.0);

                            Rect rc1 = new Rect(nXPos1 - nOneHalfBarWidth, Math.min(nClose, nZero),
                                    nXPos1 + nOneHalfBarWidth, Math.max(nClose, nZero));
                            if (rc1.contains(point.x, point.y))
                                return nLoop;
                        } else if (lineInfo._nLineType == 6) {
                            Rect rc1 = new Rect(nXPos1 - nOneHalfBarWidth, nClose - nOneHalfBarWidth,
                                    nXPos1 - nOneHalfBarWidth + nOneBarWidth, nClose - nOneHalfBarWidth + nOneBarWidth);
                            if (rc1.contains(point.x, point.y))
                                return nLoop;
                        } else {
                            // 이전 값이 비어 있으면 다음 구간은 판단하지 않는다.
                            boolean bNullData = false;
                            // A segment is tested only when both end values are present.
                            nCompareDataIndex = nDataIndex - 1;
                            if (nCompareDataIndex >= 0) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));
                                dClose = lineData.get(nCompareDataIndex);
                                if (dClose == Double.MIN_VALUE) {
                                    bNullData = true;
                                } else {
                                    int nClose2 = yUtil.YPoint(dClose);

                                    if (MathUtil.PtInLine(point, new Point(nXPos2, nClose2), new Point(nXPos1, nClose)))
                                        return nLoop;
                                }
                            }

                            nCompareDataIndex = nDataIndex + 1;
                            if (!bNullData && nCompareDataIndex < lineData.size()) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));

                                dClose = lineData.get(nCompareDataIndex);
                                if (dClose != Double.MIN_VALUE) {
                                    int nClose2 = yUtil.YPoint(dClose);
                                    if (MathUtil.PtInLine(point, new Point(nXPos1, nClose), new Point(nXPos2, nClose2)))
                                        return nLoop;
                                }
                            }
                        }
                    }

                    // 이전봉
                    nXIndex1 = nXIndex - n;
                    // The backward pass repeats the same tests for nXIndex - n.
                    if (nXIndex1 < 0) continue;
                    nDataIndex = priceData.GetX2DataIndex(nXIndex1) - nLineDataShiftCount;
                    if (nDataIndex >= 0 && nXIndex1 >= nStartIndex && nXIndex1 <= nEndIndex && nDataIndex < lineData.size()) {
                        int nXPos1 = parent.GetXPoint(nXIndex1);
                        double dClose = lineData.get(nDataIndex);
                        if (dClose == Double.MIN_VALUE) continue;
                        int nClose = yUtil.YPoint(dClose);

                        // Here a type 4 line skips the rest of this n.
                        if (lineInfo._nLineType == 4)
                            continue;
                        else if (lineInfo._nLineType == 2 ||
                                lineInfo._nLineType == 5) {

                            int nZero = yUtil.YPoint(0.0);
                            Rect rc1 = new Rect(nXPos1 - nOneHalfBarWidth, Math.min(nClose, nZero),
                                    nXPos1 + nOneHalfBarWidth, Math.max(nClose, nZero));
                            if (rc1.contains(point.x, point.y))
                                return nLoop;
                        } else if (lineInfo._nLineType == 6) {
                            Rect rc1 = new Rect(nXPos1 - nOneHalfBarWidth, nClose - nOneHalfBarWidth,
                                    nXPos1 - nOneHalfBarWidth + nOneBarWidth, nClose - nOneHalfBarWidth + nOneBarWidth);
                            if (rc1.contains(point.x, point.y))
                                return nLoop;
                        } else {
                            // IlmokShift 적용시 가격 데이터와 지표 데이터의 길이가 다르므로, 지표 XIndex를 찾으면 안된다.
                            // 해당 일자 Date를 지표 DataIndex로 변환
                            nCompareDataIndex = nDataIndex - 1;
                            if (nCompareDataIndex >= 0) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));

                                dClose = lineData.get(nCompareDataIndex);
                                // Unlike the forward pass, a missing previous value skips both
                                // segments and the rest of this n.
                                if (dClose == Double.MIN_VALUE)
                                    continue;
                                int nClose2 = yUtil.YPoint(dClose);

                                if (MathUtil.PtInLine(point, new Point(nXPos2, nClose2), new Point(nXPos1, nClose)))
                                    return nLoop;
                            }

                            nCompareDataIndex = nDataIndex + 1;
                            if (nCompareDataIndex < lineData.size()) {
                                int nXPos2 = parent.GetXPoint(priceData.GetData2XIndex(nCompareDataIndex));
                                if (lineData.get(nCompareDataIndex) != Double.MIN_VALUE) {
                                    int nClose2 = yUtil.YPoint(lineData.get(nCompareDataIndex));
                                    if (MathUtil.PtInLine(point, new Point(nXPos1, nClose), new Point(nXPos2, nClose2)))
                                        return nLoop;
                                }
                            }
                        }
                    }
                }
            }
        }
        // No line, candle or segment contained the point.
        return -1;
    }

    /**
     * Resets every derived value to its marker, with minPure at Double.MAX_VALUE so the next scan
     * needs no special first case; it also empties the volume bands and special-chart buffers, and
     * resets their parameters through ClearSpecialChartParam.
     */
    void InitData4Calcu() {
        min = Double.MIN_VALUE;
        max = Double.MIN_VALUE;

        minRate = Double.MIN_VALUE;
        maxRate = Double.MIN_VALUE;

        minPure = Double.MAX_VALUE;
        maxPure = Double.MIN_VALUE;

        minClose = Double.MIN_VALUE;
        minIndex = -1;
        maxClose = Double.MIN_VALUE;
        maxIndex = -1;
        minEtc = Double.MIN_VALUE;
        maxEtc = Double.MIN_VALUE;
        // Totals return to zero without touching _nAccumVolBarCount, so the next calculation keeps
        // the same band count.
        _dTotalAccumVolue = 0.0;
        _afAccumVol.clear();
        _dAccumVolStepValue = 0.0;
        _dAccumVolMinValue = 0.0;
        _dMaxStepAccumVolume = 0.0;

        _afSpecChartTopValue.clear();
        _afSpecChartBottomValue.clear();
        _afSpecChartXIndexList.clear();

        ClearSpecialChartParam();
    }

    /**
     * compareTo == 0 means an exact, case-sensitive match.
     */
    boolean IsIndiId(String strIndiId) {
        return m_strIndiId.toString().compareTo(strIndiId) == 0;
    }

    /**
     * Every price-chart rule in this class depends on this test.
     */
    boolean IsOHLCIndicator() {
        return IsIndiId("OHLC");
    }

    // 누적거래량 가격대별 분포 계산
    void ReCalcAccumVolumeBar(int nStartIndex, int nEndIndex) {
        // Splits the close range [minClose, maxClose] into _nAccumVolBarCount equal bands and adds
        // each visible bar's volume to the band of its close price; the result is the band sums,
        // their total and the largest band.
        SMTChartFrm parent = (SMTChartFrm) _panelIndicator.getPanelParent();
        EFPriceData priceData = parent.GetPriceData(m_nPriceId);
        Vector<Double> afVol = priceData.afVol;
        Vector<Double> afClose = priceData.afClose;

        // 누적가격대 초기화 부분( Set_VPerItemAC )
        _dTotalAccumVolue = 0;
        // Resizing and zeroing happen before any early return, so every exit leaves bands sized
        // and zeroed or filled.
        _afAccumVol.setSize(_nAccumVolBarCount);

        for (int i = 0; i < _afAccumVol.size(); i++)
            _afAccumVol.set(i, 0.0);
        // With no volume data all bands stay zero, but step and start values keep their earlier
        // results.
        if (afVol.size() == 0) return;

        int nStartDataIndex = priceData.GetX2DataIndexCNext(nStartIndex);
        int nEndDataIndex = priceData.GetX2DataIndexCPrev(nEndIndex);

        // A result of Integer.MIN_VALUE from either lookup stops the calculation with all bands at
        // zero.
        if (nStartDataIndex == Integer.MIN_VALUE ||
                nEndDataIndex == Integer.MIN_VALUE || nStartDataIndex > nEndIndex)
            return;

        double dMaxValue = maxClose;
        double dMinValue = minClose;

        final int nXCount = parent._xManager.GetXCount();
        int nLastVisibleXIndex = parent.GetScrollPos() + parent.GetScrollPageSize() - 1;
        nLastVisibleXIndex = Math.min(nLastVisibleXIndex, nXCount - 1);

        //divid yAxis
        _dAccumVolStepValue = (dMaxValue - dMinValue) / _nAccumVolBarCount;
        _dAccumVolMinValue = dMinValue;

        // For a flat range, e.g. 100 to 100, the step becomes 100 / 10 = 10 and every close lands
        // in band 0; a flat range at or below zero ends the calculation here.
        if (_dAccumVolStepValue <= 0.0 &&
                dMinValue > 0.0)
            _dAccumVolStepValue = dMinValue / (double) (_nAccumVolBarCount);
        if (_dAccumVolStepValue <= 0.0) return;

        for (int nIndex = nStartDataIndex; nIndex <= nEndDataIndex; nIndex++) {
            // When shifted values are hidden, a bar whose X index plus the shift lies past the
            // last visible X index is left out.
            if (parent._bNoDrawIlmokShift &&
                    priceData._nShiftCount > 0) {
                int nDataXIndex = priceData.GetData2XIndex(nIndex) + priceData._nShiftCount - 1;
                if (nDataXIndex > nLastVisibleXIndex)
                    continue;
            }

            double dValVol = afVol.get(nIndex);
            double dValClose = afClose.get(nIndex);

            if (dValVol != Double.MIN_VALUE &&
                    dValClose != Double.MIN_VALUE) {
                int nBarIndex = (int) ((double) (Math.floor((dValClose - _dAccumVolMinValue) / _dAccumVolStepValue)));
                // A close equal to maxClose gives index _nAccumVolBarCount, so it is folded into
                // the top band: with closes 100 to 110, a close of 110 goes to band 9.
                if (nBarIndex >= _nAccumVolBarCount)
                    nBarIndex = _nAccumVolBarCount - 1;

                double dNewAccVol = _afAccumVol.get(nBarIndex) + dValVol;
                _afAccumVol.set(nBarIndex, dNewAccVol);
            }
        }

        // Rebuilds the largest band and the total from the final band values.
        _dMaxStepAccumVolume = 0.0;
        for (int n = 0; n < _afAccumVol.size(); n++) {
            if (_dMaxStepAccumVolume < _afAccumVol.get(n))
                _dMaxStepAccumVolume = _afAccumVol.get(n);
            _dTotalAccumVolue += _afAccumVol.get(n);
        }
    }

    void ReSetLineDrawText() {
        int i, j;
        String lineDrawText;
        IndiLineInfo lineInfo;

        // IndiLine DrawText리셋
        for (i = 0; i < _arrLineDatas.size(); i++) {
            lineInfo = _arrLineInfos.get(i);
            // Lines without a template keep their current text and still take part in the
            // substitution below.
            if (lineInfo._strLineDrawTextFormat == null ||
                    lineInfo._strLineDrawTextFormat.length() <= 0)
                continue;
            lineInfo._strLineDrawText.setLength(0);
            lineInfo._strLineDrawText.append(lineInfo._strLineDrawTextFormat.toString());
        }

        // IndiLine DrawText계산
        for (j = 0; j < _astrVarList.size(); j++) {
            // Variables whose type from CZUtil.GetVarType is 2 or 3 are not substituted.
            int nType = CZUtil.GetVarType(_astrVarList.get(j));
            if (nType == 2 ||
                    nType == 3)
                continue;

            String varName = String.format("@%s@", _arrVarNameList.get(j));
            // Double.valueOf throws NumberFormatException if the stored value string is not a
            // number; the text inserted is AxisY.GetCommaString of the value with that variable's
            // decimal count.
            String setVarName = String.format("%s", AxisY.GetCommaString(Double.valueOf(_astrVarList.get(j)), _anVarPointCountList.get(j)));

            for (i = 0; i < _arrLineDatas.size(); i++) {
                lineInfo = _arrLineInfos.get(i);
                if (lineInfo._strLineDrawText != null) {
                    lineDrawText = lineInfo._strLineDrawText.toString();
                    lineInfo._strLineDrawText.setLength(0);
                    // replaceAll treats the placeholder as a regular expression and the value as a
                    // replacement string.
                    lineInfo._strLineDrawText.append(lineDrawText.replaceAll(varName, setVarName));
                }
            }
        }

        // IndiLine Databox리셋
        for (i = 0; i < _arrLineDatas.size(); i++) {
            lineInfo = _arrLineInfos.get(i);
            if (lineInfo._strDataBoxTextFormat == null ||
                    lineInfo._strDataBoxTextFormat.length() <= 0)
                continue;
            lineInfo._strDataBoxText.setLength(0);
            // Restores the data-box template the same way as the label template above.
            lineInfo._strDataBoxText.append(lineInfo._strDataBoxTextFormat);
        }

        // IndiLine Databox계산
        for (j = 0; j < _astrVarList.size(); j++) {
            int nType = CZUtil.GetVarType(_astrVarList.get(j));
            if (nType == 2 ||
                    nType == 3)
                continue;

            String varName = String.format("@%s@", _arrVarNameList.get(j));
            String setVarName = String.format("%s", AxisY.GetCommaString(Double.valueOf(_astrVarList.get(j)), _anVarPointCountList.get(j)));

            for (i = 0; i < _arrLineDatas.size(); i++) {
                lineInfo = _arrLineInfos.get(i);
                // Lines with empty data-box text are skipped, so a line without a template keeps
                // whatever text it held.
                if (lineInfo._strDataBoxText == null ||
                        lineInfo._strDataBoxText.length() == 0)
                    continue;

                String data = String.format("%s", lineInfo._strDataBoxText.toString());

                lineInfo._strDataBoxText.setLength(0);
                // Same regular-expression replacement as for the label text, applied to the
                // data-box text.
                lineInfo._strDataBoxText.append(data.replaceAll(varName, setVarName));
            }
        }
    }
}
