/*
 * Maintains the chart's shared X axis. ResetXTimeList merges the date and time lists of every
 * price series into one axis, maps each series' data indices to axis slots and back, pads the
 * front with Integer.MIN_VALUE dummy slots, and then rebuilds the day-separator indices. The
 * owning SMTChartFrm supplies the price data, scroll position and dummy counts. Reset stores the
 * plot geometry that XIndex, XPoint and XWidth use to convert between pixels and axis indices.
 * When ResetCandleVolumeXPosition turns on candle-volume mode, those conversions size each visible
 * bar by its volume instead.
 */
package com.fenlelin.smtchartlib;

import java.util.Arrays;
import java.util.Vector;

class XManager {
    /**
     * Owning panel. Every reset reads its price series, scroll position, page size and dummy
     * counts, and the padding methods write its _scrollLeftDummyCount.
     */
    SMTChartFrm _subPanel;

    /**
     * Merged axis dates, one entry per axis slot, kept the same length as anHMSList and
     * anHMSOverList by every method that changes them. After ResetXTimeList the leading left-dummy
     * slots hold Integer.MIN_VALUE.
     */
    Vector<Integer> anYMDList;
    Vector<Integer> anHMSList;
    /**
     * Kept in step with anHMSList; the day-break methods compare these values with 240000 and with
     * each other to find where a new day or session starts.
     */
    Vector<Integer> anHMSOverList;
    /**
     * Sorted axis slots where a day or session break was detected, collapsed so that consecutive
     * entries fall on different dates; ResetXTimeListByLeftDummyCount shifts them when the padding
     * changes.
     */
    Vector<Integer> anTimeSeparatorList;

    /**
     * Text labels that GetXIndexStringTime matches case-insensitively; empty labels never match.
     */
    Vector<String> _maStringXAxisList;
    Vector<Integer> anXAxisColorList;
    boolean _bUseStringXAxis;
    /**
     * One entry per data point of the base price series, holding what the MathUtil time-info
     * function for the base period type returned against the previous point.
     */
    Vector<Integer> _maTimeBreakTypeList;

    /**
     * Slots that GetXCount adds past the end of anYMDList. The value comes from the panel's
     * GetShiftCount when a single or merged axis has entries, and is zero otherwise.
     */
    int _nDummyShiftXCount;

    int _basePeriodCount;
    /**
     * Period type of the base series. Types 2, 3 and 4 make the time lookups compare dates only,
     * while 5 to 7 also compare the time of day and enable day-break detection.
     */
    int _basePeriodType;

    /**
     * True while candle-volume layout is active; XIndex, XPoint and XWidth then use the
     * accumulated volume widths below instead of _unitWidth.
     */
    boolean _bIsCandleVolume;
    int _nPlotWidth;
    /**
     * Sum of the widths laid out for the visible bars, used as the denominator that turns a
     * cumulative width into a fraction of _nPlotWidth.
     */
    double _dScreenTotalVolume;
    /**
     * For each axis slot, the cumulative right edge and the width of its bar in volume units;
     * slots outside the visible page hold Double.MIN_VALUE.
     */
    Vector<Double> _maCandleVolumeAccumBarPosition, _maCandleVolumeAccumBarSize;

    /**
     * Pixel-mapping state stored by Reset: the axis index at the left edge, the pixel width of one
     * slot in uniform layout, and the pixel where the plot starts.
     */
    int _startIndex;
    double _unitWidth;
    int _scrollPosPoint;

    /**
     * Starts with empty axis lists, no dummy shift, period type zero and candle-volume mode off;
     * the pixel mapping stays at zero until Reset is called.
     */
    XManager(SMTChartFrm subPanel) {
        _subPanel = subPanel;

        anYMDList = new Vector<Integer>();
        anHMSList = new Vector<Integer>();
        anHMSOverList = new Vector<Integer>();
        anTimeSeparatorList = new Vector<Integer>();

        _maStringXAxisList = new Vector<String>();
        anXAxisColorList = new Vector<Integer>();
        _bUseStringXAxis = false;
        _maTimeBreakTypeList = new Vector<Integer>();
        _nDummyShiftXCount = 0;
        _basePeriodCount = 0;
        _basePeriodType = 0;

        _bIsCandleVolume = false;

        _nPlotWidth = 0;
        _dScreenTotalVolume = 0;
        _maCandleVolumeAccumBarPosition = new Vector<Double>();
        _maCandleVolumeAccumBarSize = new Vector<Double>();
    }

    /**
     * Empties the axis, separator, break-type and label lists but leaves the period type, dummy
     * shift and candle-volume state untouched. ResetXTimeList calls it before rebuilding, except
     * in chart mode 6, where the existing axis is kept.
     */
    void Clear() {
        anYMDList.clear();
        anHMSList.clear();
        anHMSOverList.clear();

        anTimeSeparatorList.clear();
        _maTimeBreakTypeList.clear();

        _maStringXAxisList.clear();
        anXAxisColorList.clear();
    }

    /**
     * Drops the panel and list references, so any later call that reaches these lists or the panel
     * throws NullPointerException; this must be the last call made on the object.
     */
    void DestroyObject() {
        _subPanel = null;
        anYMDList = null;
        anHMSList = null;
        anHMSOverList = null;
        anTimeSeparatorList = null;
        _maTimeBreakTypeList = null;
        _maStringXAxisList = null;
        anXAxisColorList = null;
    }

    int GetBaseTimePeriodType() {
        return _basePeriodType;
    }

    /**
     * Last axis index on the current page: scroll position plus page size minus one, clamped to
     * GetXCount()-1. Example: scroll 40 and page 30 give 69, which is clamped to 59 when there are
     * 60 slots.
     */
    int GetPageEndIndex() {
        int nSize = GetXCount();
        int nEnd = _subPanel.GetScrollPos() + _subPanel.GetScrollPageSize() - 1;
        if(nEnd >= nSize) nEnd = nSize - 1;
        return nEnd;
    }

    int GetPageStartIndex() {
        return _subPanel.GetScrollPos();
    }

    /**
     * Counts every anYMDList entry. After ResetXTimeList this includes the left-dummy slots but
     * not the right-hand shift slots.
     */
    int GetValidXCount() {
        return anYMDList.size();
    }

    int GetXCount() {
        return anYMDList.size() + _nDummyShiftXCount;
    }

    //nYMD를 가지고 있는 nScreenIndex를 찾는다.
    int GetXIndex(int nYMD, int nHMS) {
        // Linear scan that returns the first axis slot matching the date, or both date and time
        // for period types 5 to 7. Any other period type, or no match, gives -1 instead of the
        // Integer.MIN_VALUE that the string lookups use.
        switch(_basePeriodType) {
        case 1:case 2:
        case 3:case 4:
            for(int i=0;i<anYMDList.size();i++) {
                if(nYMD == anYMDList.get(i).intValue()) return i;
            }
            break;
        case 5:case 6:case 7:
            for(int i=0;i<anYMDList.size();i++) {
                if(nYMD == anYMDList.get(i).intValue() && nHMS == anHMSList.get(i).intValue()) return i;
            }
            break;
        }
        return -1;
    }

    //주어진 시간에 가장 근접한 anYMDList의 index값을 돌려준다.
    //단, 근접한 index를 찾지 못하면 return Integer.MIN_VALUE;
    int GetXIndexNearTime(String time) {
        // Nothing can match if the string is too short for the eight-digit date prefix or the axis
        // is empty. Integer.parseInt below throws NumberFormatException when those eight
        // characters are not digits.
        if(time.length() < 8) return Integer.MIN_VALUE;
        if(anYMDList.size() == 0) return Integer.MIN_VALUE;

        int nLastIndex = anYMDList.size() - 1;
        int nYMD = Integer.parseInt(time.substring(0, 8));
        int idx;

        //주기가 month
        if(_basePeriodType == 2) {
            // Compares the CZUtil.GetYearMonth value of the input with that of each slot instead
            // of full dates. Inputs past either end clamp to the last or the first slot.
            int nYM = CZUtil.GetYearMonth(nYMD);

            //입력시간이 가장 최신값 이후의 시간이면 데이터가 없는것이므로 가장 최신값을 돌려준다.
            if(nYM >= CZUtil.GetYearMonth(anYMDList.get(nLastIndex)))
                return nLastIndex;
            //입력시간이 가장 과거값 이전의 시간이면 데이터가 없는것이므로 가장 과거값을 돌려준다.
            if(nYM <= CZUtil.GetYearMonth(anYMDList.get(0)))
                return 0;
            //그외 경우에 대해서는 가장 근접한 시간값을 돌려준다.
            for(idx=0;idx<anYMDList.size();idx++) {
                // Returns the first slot whose year-month is not earlier than the input's. The
                // clamps above ensure the last slot satisfies this, so the scan always returns
                // here.
                if(nYM <= CZUtil.GetYearMonth(anYMDList.get(idx)))
                    return idx;
            }
        }
        else
            if(_basePeriodType == 4 || _basePeriodType == 3) {
                //입력시간이 가장 최신값 이후의 시간이면 데이터가 없는것이므로 가장 최신값을 돌려준다.
                if(nYMD >= anYMDList.get(nLastIndex))
                    return nLastIndex;
                //입력시간이 가장 과거값 이전의 시간이면 데이터가 없는것이므로 가장 과거값을 돌려준다.
                if(nYMD <= anYMDList.get(0))
                    return 0;
                //그외 경우에 대해서는 가장 근접한 시간값을 돌려준다.
                for(idx=0;idx<anYMDList.size();idx++) {
                    // Returns the first slot dated on or after the input, which is the next
                    // available bar when the exact date is missing. The clamps ensure the last
                    // slot is a hit at the latest.
                    if(nYMD <= anYMDList.get(idx)) return idx;
                }
            }
            else { //주기가 min
                // Default time used when the string has no time part. A bar on the same date then
                // only matches if its time is at least 235959; otherwise the first bar of a later
                // date is returned.
                int nHMS = 235959;
                if(time.length() >= 14)
                    nHMS = Integer.parseInt(time.substring(8, 14));

                //가장 최신값 이후의 값이면 가장 최신값을 return
                if(nYMD > anYMDList.get(nLastIndex)) return nLastIndex;
                // Input at or after the newest bar clamps to it; input at or before the oldest bar
                // clamps to slot 0.
                if(nYMD == anYMDList.get(nLastIndex) &&
                                        nHMS >= anHMSList.get(nLastIndex)) return nLastIndex;
                //가장 과거값 이전의 값이면 가장 과거의 값을 return 0;
                if(nYMD < anYMDList.get(0)) return 0;
                if(nYMD == anYMDList.get(0) &&
                                        nHMS <= anHMSList.get(0)) return 0;

                // Returns the first slot at or after the input in (date, time) order. Example:
                // same-date bars at 090000, 091000 and 092000 with input 090500 give the 091000
                // slot. The clamps above ensure the last slot is a hit at the latest.
                for(idx=0;idx<anYMDList.size();idx++) {
                    if(nYMD < anYMDList.get(idx)) return idx;
                    if(nYMD == anYMDList.get(idx) && nHMS <= anHMSList.get(idx)) return idx;
                }
            }

        return Integer.MIN_VALUE;
    }

    /**
     * Case-insensitive exact match against the string axis labels; gives Integer.MIN_VALUE when no
     * label matches.
     */
    int GetXIndexStringTime(String time) {
        for(int idx=0;idx<_maStringXAxisList.size();idx++) {
            if(_maStringXAxisList.get(idx).length() != 0 &&
               _maStringXAxisList.get(idx).compareToIgnoreCase(time) == 0)
                return idx;
        }
        return Integer.MIN_VALUE;
    }

    int GetXIndexTime(String time) {
        // Exact-match counterpart of GetXIndexNearTime. Period types 2 to 4 compare only the
        // eight-digit date prefix; the others need a fourteen-character string and must match both
        // date and time. A miss gives Integer.MIN_VALUE.
        if(time.length() < 8) return Integer.MIN_VALUE;

        int nYMD = Integer.parseInt(time.substring(0, 8));
        int idx;

        if(_basePeriodType == 2 || _basePeriodType == 3
                || _basePeriodType == 4) {
            for(idx=0;idx<anYMDList.size();idx++) {
                if(anYMDList.get(idx) == nYMD) return idx;
            }
        }
        else { //주기가 min
            if(time.length() < 14) return Integer.MIN_VALUE;
            int nHMS = Integer.parseInt(time.substring(8, 14));
            for(idx=0;idx<anYMDList.size();idx++) {
                if(anYMDList.get(idx) == nYMD &&
                                        anHMSList.get(idx) == nHMS) return idx;
            }
        }

        return Integer.MIN_VALUE;
    }

    void MergeTimeOverlay() {
        int timeOverlayType = _subPanel._timeOverlayInfo.timeOverlayType;
    }

    /**
     * Stores the plot geometry used by the pixel conversions, which always work from whatever was
     * stored here last.
     */
    void Reset(int scrollPosPoint, int startIndex, double unitWidth, final int nPlotWidth) {
        _nPlotWidth = nPlotWidth;
        _startIndex = startIndex;
        _unitWidth = unitWidth;
        _scrollPosPoint = scrollPosPoint;
    }

    void ResetCandleVolumeXPosition() {
        int i, j;
        double dLastX = 0, d;

        Vector<EFPriceData> priceDatas = _subPanel.GetPriceDatas();
        int nCount = priceDatas.size();

        // Candle-volume layout is turned on when the OHLC indicator of the selected series has
        // draw type 10, or failing that when any series' OHLC indicator has it. In both cases the
        // selected series supplies the volumes below.
        TechIndicator indicator = _subPanel.GetIndicatorByName("OHLC", _subPanel._nSelectedPriceId);
        int nSelectedPriceId = -1;
        if(indicator == null || indicator._nChartDrawType != 10) {
            for(i=0;i<nCount;i++) {
                EFPriceData priceData = priceDatas.get(i);
                if(priceData != null) {
                    indicator = _subPanel.GetIndicatorByName("OHLC", priceData.nId);
                    if(indicator != null) {
                        if(indicator._nChartDrawType == 10) {
                            nSelectedPriceId = _subPanel._nSelectedPriceId;
                            break;
                        }
                    }
                }
            }
        }
        else {
            nSelectedPriceId = _subPanel._nSelectedPriceId;
        }

        if(nSelectedPriceId >= 0) {
            _bIsCandleVolume = true;

            // The visible page is clipped to anYMDList, so right-hand shift slots get no width. An
            // empty or inverted range returns with the mode on and the previous positions and
            // total kept.
            int nXCount = anYMDList.size();
            int nStart = _subPanel.GetScrollPos();
            int nEnd = nStart + _subPanel.GetScrollPageSize() - 1;
            if(nEnd >= nXCount) nEnd = nXCount - 1;
            if(nStart < 0 || nEnd < 0 || nStart > nEnd) return;

            Vector<Double> afVol;
            EFPriceData priceData = _subPanel.GetPriceData(nSelectedPriceId);

            afVol = priceData.afVol;
            int nDataCount = priceData.anXIndex2Data.size();

            _dScreenTotalVolume = 0;
            // One entry per axis slot of the selected series' anXIndex2Data; setSize grows or
            // truncates the vectors left from the previous layout.
            _maCandleVolumeAccumBarPosition.setSize(nDataCount);
            _maCandleVolumeAccumBarSize.setSize(nDataCount);

            //화면에 보이는 영역만 스케일링 작업을 수행한다.
            for(i=0;i<nDataCount;i++) {
                if(i < nStart || i > nEnd) {
                    // Off-page slots get Double.MIN_VALUE, the smallest positive double, as both
                    // edge and width.
                    _maCandleVolumeAccumBarPosition.set(i, Double.valueOf(Double.MIN_VALUE));
                    _maCandleVolumeAccumBarSize.set(i, Double.valueOf(Double.MIN_VALUE));
                }
                else {
                    // Widths accumulate only across the visible page, so edges are measured from
                    // its left end. Example: volumes 100, no data, 300 give right edges 100, 101,
                    // 401, widths 100, 1, 300, and a total of 401.
                    j = priceData.anXIndex2Data.get(i).intValue();
                    if(j == Integer.MIN_VALUE) {
                        // A slot where this series has no bar still takes one volume unit, so it
                        // keeps a width on screen.
                        _maCandleVolumeAccumBarPosition.set(i, Double.valueOf(dLastX + 1));
                        _maCandleVolumeAccumBarSize.set(i, Double.valueOf(1));
                        dLastX = dLastX + 1;
                    }
                    else {
                        d = afVol.get(j).doubleValue();
                        _maCandleVolumeAccumBarPosition.set(i, Double.valueOf(dLastX + d));
                        _maCandleVolumeAccumBarSize.set(i, afVol.get(j));
                        dLastX = dLastX + d;
                    }
                }
            }

            // The right edge of the last visible bar is the total that XIndex, XPoint and XWidth
            // divide by.
            _dScreenTotalVolume = dLastX;
        }
        else {
            _bIsCandleVolume = false;
        }
    }

    /**
     * Collects axis slots where a new day or session starts, then collapses them by date. The list
     * stays empty when more than one price series is loaded, and a series whose period type is
     * below the base type is skipped.
     */
    void ResetDayBreakList() {
        anTimeSeparatorList.clear();

        int i, j, nCount, nSize;
        Vector<EFPriceData> priceDatas = _subPanel.GetPriceDatas();

        nCount = priceDatas.size();
        if(nCount > 1) return;

        for(i=0;i<nCount;i++) {
            EFPriceData priceData = priceDatas.get(i);
            if(priceData.nPeriodType < _basePeriodType) continue;
            nSize = priceData.anYMDList.size();
            for(j=1;j<nSize;j++) {
                // The date went up: it counts as a break when the new bar's anHMSOverList value is
                // below 240000, or when the date jumped past the day that MathUtil.GetNextYMD
                // gives for the previous date.
                if(priceData.anYMDList.get(j - 1).intValue() < priceData.anYMDList.get(j).intValue()) { //시작값이 더 작다
                    //장개시 시간이 240000 안으로 들어오거나, 이전 일자의 다음날보다 이후 일자이다.
                    if(priceData.anHMSOverList.get(j).intValue() < 240000 ||
                       MathUtil.GetNextYMD(priceData.anYMDList.get(j - 1).intValue()) < priceData.anYMDList.get(j).intValue()) { //신규일자 넣는거
                        // Stores the axis slot of data point j, not its data index, so the break
                        // lines up with anYMDList including the dummy padding.
                        anTimeSeparatorList.add(priceData.anData2XIndex.get(j));
                    }
                }
                else { //시작값이 더 크다.
                    //종료값이 시작값보다 더 크다.
                    if(priceData.anHMSOverList.get(j - 1).intValue() > priceData.anHMSOverList.get(j).intValue()) { //신규일자 넣는거
                        // Same or earlier date: it counts as a break only when the anHMSOverList
                        // value fell from the previous bar, for example 153000 followed by 090000.
                        anTimeSeparatorList.add(priceData.anData2XIndex.get(j));
                    }
                }
            }
        }

        // Sorts the candidates and keeps only the last of each run that falls on the same
        // anYMDList date, because a same-date candidate overwrites the last kept entry. Example:
        // candidates 5, 9 and 14, with 5 and 9 on one date, become 9 and 14.
        Object[] objectList = anTimeSeparatorList.toArray();
        Arrays.sort(objectList);
        anTimeSeparatorList.clear();
        nCount = objectList.length;

        int nPos, nPrevPos;
        for(i=0;i<nCount;i++) {
            if(i==0) anTimeSeparatorList.add((Integer)objectList[i]);
            else{
                nPrevPos = anYMDList.get(((Integer)objectList[i-1]).intValue());
                nPos = anYMDList.get(((Integer)objectList[i]).intValue());
                if(nPrevPos != nPos) {
                    anTimeSeparatorList.add((Integer)objectList[i]);
                }else {
                    anTimeSeparatorList.set(anTimeSeparatorList.size()-1,(Integer)objectList[i]);
                }
            }
        }

    }
    /**
     * Runs the same detection as ResetDayBreakList over this object's own axis lists, so the break
     * indices are the positions j themselves. ResetXTimeList uses it when the panel shows only the
     * special chart.
     */
    void ResetDayBreakListSpecial() {
        anTimeSeparatorList.clear();
        int j;
        int nSize = anYMDList.size();

        for(j=1;j<nSize;j++) {
            if(anYMDList.get(j - 1).intValue() < anYMDList.get(j).intValue()) { //시작값이 더 작다
                //장개시 시간이 240000 안으로 들어오거나, 이전 일자의 다음날보다 이후 일자이다.
                if(anHMSOverList.get(j).intValue() < 240000 ||
                   MathUtil.GetNextYMD(anYMDList.get(j - 1).intValue()) < anYMDList.get(j).intValue()) { //신규일자 넣는거
                    anTimeSeparatorList.add(j);
                }
            }
            else { //시작값이 더 크다.
                //종료값이 시작값보다 더 크다.
                if(anHMSOverList.get(j - 1).intValue() > anHMSOverList.get(j).intValue()) { //신규일자 넣는거
                    anTimeSeparatorList.add(j);
                }
            }
        }

        // Same sort-and-collapse step as in ResetDayBreakList; the loop above already adds indices
        // in ascending order.
        Object[] objectList = anTimeSeparatorList.toArray();
        Arrays.sort(objectList);
        anTimeSeparatorList.clear();
        nSize = objectList.length;
        int nPos, nPrevPos;
        for(j=0; j<nSize; j++){
            if(j==0){
                anTimeSeparatorList.add((Integer)objectList[j]);
            }else{
                nPrevPos = anYMDList.get(((Integer)objectList[j-1]).intValue());
                nPos = anYMDList.get(((Integer)objectList[j]).intValue());

                if(nPrevPos != nPos){
                    anTimeSeparatorList.add((Integer)objectList[j]);
                }else{
                    anTimeSeparatorList.set(anTimeSeparatorList.size()-1,(Integer)objectList[j]);
                }
            }
        }
    }

    /**
     * Computes a break type for each data point of the base price series. It passes the previous
     * and current date and time to the MathUtil function for the base period type: Month for 2,
     * Week for 3, Day for 4 and Min for 5 to 7. The first point gets -1/-1 as its previous values.
     */
    void ResetXTimeBreakList() {
        _maTimeBreakTypeList.clear();

        EFPriceData priceData = _subPanel.GetBasePriceData();
        // These locals shadow the axis fields, so the result is indexed by the base series' own
        // data points and not by merged axis slots with padding. Period types outside 2 to 7 leave
        // every entry null after setSize.
        Vector<Integer> anYMDList = priceData.anYMDList;
        Vector<Integer> anHMSList = priceData.anHMSList;

        int i;
        int nSize = anYMDList.size();

        int nPrevYMD = -1, nPrevHMS = -1;
        int nYMD, nHMS;
        _maTimeBreakTypeList.setSize(anYMDList.size());

        switch(_basePeriodType) {
        case 2:
            for(i=0;i<nSize;i++) {
                nYMD = anYMDList.get(i).intValue();
                nHMS = anHMSList.get(i).intValue();

                _maTimeBreakTypeList.set(i, MathUtil.GetMonthTimeInfo(nPrevYMD, nPrevHMS, nYMD, nHMS));
                nPrevYMD = nYMD;
                nPrevHMS = nHMS;
            }
            break;
        case 3:
            for(i=0;i<nSize;i++) {
                nYMD = anYMDList.get(i).intValue();
                nHMS = anHMSList.get(i).intValue();

                _maTimeBreakTypeList.set(i, MathUtil.GetWeekTimeInfo(nPrevYMD, nPrevHMS, nYMD, nHMS));
                nPrevYMD = nYMD;
                nPrevHMS = nHMS;
            }
            break;
        case 4:
            for(i=0;i<nSize;i++) {
                nYMD = anYMDList.get(i).intValue();
                nHMS = anHMSList.get(i).intValue();

                _maTimeBreakTypeList.set(i, MathUtil.GetDayTimeInfo(nPrevYMD, nPrevHMS, nYMD, nHMS));
                nPrevYMD = nYMD;
                nPrevHMS = nHMS;
            }
            break;
        case 5:case 6:case 7:
            for(i=0;i<nSize;i++) {
                nYMD = anYMDList.get(i).intValue();
                nHMS = anHMSList.get(i).intValue();

                _maTimeBreakTypeList.set(i, MathUtil.GetMinTimeInfo(nPrevYMD, nPrevHMS, nYMD, nHMS));
                nPrevYMD = nYMD;
                nPrevHMS = nHMS;
            }
            break;
        }
    }

    /**
     * Rebuilds the merged axis from the panel's price series, together with each series' two-way
     * index maps. anXIndex2Data gives the data index for an axis slot, or Integer.MIN_VALUE where
     * the series has no bar; anData2XIndex gives the axis slot for each data point.
     */
    void ResetXTimeList() {
        int i, j, k;
        int nSize;
        int nXCount;

        // Chart mode 6 keeps the existing axis and only maps the first series onto it one-to-one;
        // every other mode starts from empty lists.
        if(6 != _subPanel._chartMode) Clear();

        Vector<EFPriceData> priceDatas = _subPanel.GetPriceDatas();
        // With no series the method ends here, before any padding or day-break detection.
        if(priceDatas.size() == 0) return;

        if (6 == _subPanel._chartMode) {
            //원래의 데이터와 가상 데이터가 동일하도록 처리
            EFPriceData priceData = (EFPriceData)priceDatas.elementAt(0);

            _basePeriodType = priceData.nPeriodType;
            _basePeriodCount = priceData.nPeriodCount;

            // The axis already in the lists is used as it is, and identity maps of its full length
            // are written into the first series.
            nSize = anYMDList.size();
            _nDummyShiftXCount = 0;

            if (nSize > 0) {
                priceData.anData2XIndex.setSize(nSize);
                priceData.anXIndex2Data.setSize(nSize);

                for (i=0; i<nSize; i++) {
                    priceData.anData2XIndex.set(i, Integer.valueOf(i));
                    priceData.anXIndex2Data.set(i, Integer.valueOf(i));
                }
            }
        }
        else if(_subPanel._bIsSpecialChartOnly) {
            // Special-chart-only mode builds the axis from the OHLC indicator's
            // _afSpecChartXIndexList. Each entry picks a data point of the first series, whose
            // date and times fill that slot.
            EFPriceData priceData = priceDatas.elementAt(0);
            _basePeriodType = priceData.nPeriodType;
            TechIndicator indicator = _subPanel.GetIndicatorByName("OHLC");
            if(indicator != null) {
                nSize = indicator._afSpecChartXIndexList.size();
                anYMDList.setSize(nSize);
                anHMSList.setSize(nSize);
                anHMSOverList.setSize(nSize);

                for(i=0;i<nSize;i++) {
                    anYMDList.set(i, priceData.anYMDList.get(indicator._afSpecChartXIndexList.get(
                        i).intValue()));
                    anHMSList.set(i, priceData.anHMSList.get(indicator._afSpecChartXIndexList.get(i).intValue()));
                    anHMSOverList.set(i, priceData.anHMSOverList.get(indicator._afSpecChartXIndexList.get(
                        i).intValue()));
                }
            }
            nSize = anYMDList.size();
            _nDummyShiftXCount = 0;
            if(nSize > 0) {
                priceData.anData2XIndex.setSize(anYMDList.size());
                priceData.anXIndex2Data.setSize(anYMDList.size());

                for(i=0;i<nSize;i++) {
                    priceData.anData2XIndex.set(i, Integer.valueOf(i));
                    priceData.anXIndex2Data.set(i, Integer.valueOf(i));
                }
            }
        }
        else {
            // A single series becomes the axis directly, with identity maps and the panel's shift
            // count added on the right. An empty series ends the method before left padding and
            // day-break detection.
            if(priceDatas.size() == 1) { //기준 가격데이터가 1개일 경우
                EFPriceData priceData = priceDatas.elementAt(0);
                _basePeriodType = priceData.nPeriodType;

                anYMDList.addAll(priceData.anYMDList);
                anHMSList.addAll(priceData.anHMSList);
                anHMSOverList.addAll(priceData.anHMSOverList);

                if(anYMDList.size()==0){
            		_nDummyShiftXCount = 0;
                	return;
                }

                nSize = anYMDList.size();
                if(nSize > 0) {
                    priceData.anData2XIndex.setSize(anYMDList.size());
                    priceData.anXIndex2Data.setSize(anYMDList.size());

                    for(i=0;i<nSize;i++) {
                        priceData.anData2XIndex.set(i,Integer.valueOf(i));
                        priceData.anXIndex2Data.set(i,Integer.valueOf(i));
                    }

                    _nDummyShiftXCount = _subPanel.GetShiftCount();
                }
                else{
                    _nDummyShiftXCount = 0;
                }
            }
            else if(priceDatas.size() > 1) { //기준 가격데이터가 2개이상 일떄
                // Several series: the first one with data seeds the axis, and each other series is
                // then merged into it.
                nSize = priceDatas.size();
                EFPriceData priceData = null;
                int nBaseIndex = -1;

                //데이터가 있는 첫번째 가격데이터를 기준으로 한다.
                for(i=0;i<nSize;i++) {
                    priceData = priceDatas.get(i);
                    if(priceData.anYMDList.size()>0) {
                        nBaseIndex = i;
                        _basePeriodType = priceData.nPeriodType;

                        anYMDList.clear();
                        anYMDList.addAll(priceData.anYMDList);
                        anHMSList.clear();
                        anHMSList.addAll(priceData.anHMSList);
                        anHMSOverList.clear();
                        anHMSOverList.addAll(priceData.anHMSOverList);
                        break;
                    }
                }

                //시분초를 포함한 조합에 대해 가장 적합한 시간 리스트를 만든다.
                Vector<Integer> anYMDListTemp;
                Vector<Integer> anHMSListTemp;
                Vector<Integer> anHMSOverListTemp;

                if(nBaseIndex >= 0) {
                    for(i=0;i<nSize;i++) {
                        if(nBaseIndex == i) continue;
                        priceData = priceDatas.get(i);
                        anYMDListTemp = priceData.anYMDList;
                        anHMSListTemp = priceData.anHMSList;
                        anHMSOverListTemp = priceData.anHMSOverList;
                        j=0; k=0;

                        // Two-pointer merge of series i into the axis using CZUtil.compareTime
                        // under the base period type. Result 1 moves along the axis, 0 consumes an
                        // entry present in both, and -1 inserts the series' entry before axis slot
                        // j. Entries left over once the axis is exhausted are appended.
                        for(;k<anYMDListTemp.size();) {
                            if(j >= anYMDList.size()) {
                                anYMDList.add(anYMDListTemp.get(k));
                                anHMSList.add(anHMSListTemp.get(k));
                                anHMSOverList.add(anHMSOverListTemp.get(k));
                                j++; k++;
                                continue;
                            }
                            switch(CZUtil.compareTime(_basePeriodType, anYMDList.get(j), anHMSList.get(j),
                                anYMDListTemp.get(k), anHMSListTemp.get(k))) {
                                case 1:j++; break;
                                case 0:j++;k++;break;
                                case -1:
                                    anYMDList.insertElementAt(anYMDListTemp.get(k), j);
                                    anHMSList.insertElementAt(anHMSListTemp.get(k), j);
                                    anHMSOverList.insertElementAt(anHMSOverListTemp.get(k), j);
                                    j++;k++;
                                    break;
                            }
                        }
                    }

                    //각각의 기준별로 따로 원래 인덱스 위치와 가상 인덱스 위치를 매핑시켜준다.
                    nXCount = anYMDList.size();
                    int nDataCount;
                    for(i=0;i<nSize;i++) {
                        priceData = priceDatas.get(i);
                        anYMDListTemp = priceData.anYMDList;
                        anHMSListTemp = priceData.anHMSList;

                        nDataCount = anYMDListTemp.size();

                        priceData.anData2XIndex.setSize(nDataCount);
                        priceData.anXIndex2Data.setSize(nXCount);

                        j=0;
                        k=0;
                        //전개값을 순회하면서 가격데이터의 인덱스를 매핑시켜준다.
                        while(k < nXCount) {
                            if(j >= nDataCount) {
                                priceData.anXIndex2Data.set(k, Integer.valueOf(Integer.MIN_VALUE));
                            }
                            else {
                                int compVal = CZUtil.compareTime(_basePeriodType, anYMDList.get(k), anHMSList.get(k),
                                    anYMDListTemp.get(j), anHMSListTemp.get(j));
                                switch(compVal) {
                                case 0: priceData.anData2XIndex.set(j, Integer.valueOf(k));
                                    priceData.anXIndex2Data.set(k, Integer.valueOf(j)); //내 인덱스
                                    j++;
                                    break;
                                case 1:
                                    priceData.anXIndex2Data.set(k, Integer.valueOf(Integer.MIN_VALUE)); //오버레이 시간
                                    break;
                                default: continue;
                                }
                            }
                            k++;
                        }
                    }
            	}

                // Right-hand shift slots are added only when the merged axis has entries.
                _nDummyShiftXCount = anYMDList.size() > 0 ? _subPanel.GetShiftCount() : 0;
            }
        }

        int nCount = priceDatas.size();
        // Outside chart mode 6, every map entry of a series without data is set to
        // Integer.MIN_VALUE, so no slot points into it.
        if(6 != _subPanel._chartMode) {
            //데이터가 없는 가격데이터는 인덱스를 모두 Integer.MIN_VALUE 로 밀어버린다.
            for(i=0;i<nCount;i++) {
                EFPriceData priceData = priceDatas.get(i);
                if(priceData.anYMDList.size() == 0) {
                    nXCount = priceData.anData2XIndex.size();
                    for(j=0;j<nXCount;j++) priceData.anData2XIndex.set(j, Integer.valueOf(Integer.MIN_VALUE));
                    nXCount = priceData.anXIndex2Data.size();
                    for(j=0;j<nXCount;j++) priceData.anXIndex2Data.set(j, Integer.valueOf(Integer.MIN_VALUE));
                }
            }
        }
        // The panel decides how many empty slots come before the data for this axis length.
        this._subPanel._scrollLeftDummyCount = _subPanel.GetLeftDummyCount(anYMDList.size());

        if(_subPanel._scrollLeftDummyCount > 0) {
            Vector<Integer> nNegativeOne = new Vector<Integer>();
            for(i=0;i<_subPanel._scrollLeftDummyCount;i++) {
                nNegativeOne.add(Integer.valueOf(Integer.MIN_VALUE));
            }
            // The dummies are prepended to all three axis lists and to every anXIndex2Data, and
            // each mapped anData2XIndex entry moves right by the same count. Example: with 2
            // dummies, a data point at slot 0 moves to slot 2.
            anYMDList.addAll(0, nNegativeOne);
            anHMSList.addAll(0, nNegativeOne);
            anHMSOverList.addAll(0, nNegativeOne);

            for(i=0;i<nCount;i++) {
                EFPriceData priceData = priceDatas.get(i);

                priceData.anXIndex2Data.addAll(0, nNegativeOne);
                for(j=0;j<priceData.anData2XIndex.size();j++) {
                    if(priceData.anData2XIndex.get(j).intValue() != Integer.MIN_VALUE)
                        priceData.anData2XIndex.set(j, priceData.anData2XIndex.get(j).intValue() + _subPanel._scrollLeftDummyCount);
                }
            }
        }
        // Day-break detection runs only for period types above 4, and only after padding, so the
        // stored separator slots already include the dummy offset.
        if(_basePeriodType > 4) {
            if(_subPanel._bIsSpecialChartOnly) ResetDayBreakListSpecial();
            else ResetDayBreakList();
        }
    }

    /**
     * Adjusts the left padding in place when the panel's dummy count changes, without rebuilding
     * the axis. The difference between the new and old counts is added to or removed from the
     * front of the axis lists and every anXIndex2Data, and it is added to every mapped
     * anData2XIndex entry and every separator. Example: going from 3 to 5 prepends 2 slots and
     * shifts indices by +2; going from 5 to 2 removes 3 leading slots and shifts them by -3.
     */
    void ResetXTimeListByLeftDummyCount() {
        //버퍼사이즈 계산. 버퍼사이즈를 바꿨을때 전개값에 대한 영향유무 변경
        int nOldLeftCount = _subPanel._scrollLeftDummyCount;
        this._subPanel._scrollLeftDummyCount = _subPanel.GetLeftDummyCount(anYMDList.size());
        int nCount;
        int nIndexGap = _subPanel._scrollLeftDummyCount - nOldLeftCount;

        if(nIndexGap > 0) { //버퍼가 늘어난 경우
            Vector<Integer> nNegativeOne = new Vector<Integer>();
            for(int i=0;i<nIndexGap;i++) {
                nNegativeOne.add(Integer.valueOf(Integer.MIN_VALUE));
            }
            anYMDList.addAll(0, nNegativeOne);
            anHMSList.addAll(0, nNegativeOne);
            anHMSOverList.addAll(0, nNegativeOne);

            Vector<EFPriceData> priceDatas = _subPanel.GetPriceDatas();
            nCount = priceDatas.size();

            for(int i=0;i<nCount;i++) {
                EFPriceData priceData = priceDatas.get(i);

                priceData.anXIndex2Data.addAll(0, nNegativeOne);
                for(int j=0;j<priceData.anData2XIndex.size();j++) {
                    // Integer.MIN_VALUE marks an unmapped point and must stay unshifted.
                    if(priceData.anData2XIndex.get(j) != Integer.MIN_VALUE)
                        priceData.anData2XIndex.set(j, priceData.anData2XIndex.get(j) + nIndexGap);
                }
            }
        }
        else if(nIndexGap < 0) { //버퍼가 줄어든 경우
            int nRemoveCount = Math.abs(nIndexGap);
            for(int i=0;i<nRemoveCount;i++) {
                anYMDList.remove(0);
                anHMSList.remove(0);
                anHMSOverList.remove(0);
            }

            Vector<EFPriceData> priceDatas = _subPanel.GetPriceDatas();
            nCount = priceDatas.size();

            for(int i=0;i<nCount;i++) {
                EFPriceData priceData = priceDatas.get(i);

                for(int j=0;j<nRemoveCount;j++) {
                    priceData.anXIndex2Data.remove(0);
                }
                for(int j=0;j<priceData.anData2XIndex.size();j++) {
                    if(priceData.anData2XIndex.get(j) != Integer.MIN_VALUE)
                        priceData.anData2XIndex.set(j, priceData.anData2XIndex.get(j) + nIndexGap);
                }
            }
        }

        //변화된 수만큼 시간 구분선 인덱스도 변경해 줘야 한다.
        if(nIndexGap != 0) {
            // Separators hold axis slots, so they move by the same gap as the data maps.
            nCount = anTimeSeparatorList.size();
            for(int i=0;i<nCount;i++) {
                anTimeSeparatorList.set(i, anTimeSeparatorList.get(i) + nIndexGap);
            }
        }
    }

    /**
     * Converts a pixel x to an axis index. In uniform layout it rounds to the nearest slot with
     * floor((x + unitWidth/2 - scrollPosPoint) / unitWidth) + startIndex. Example: origin 10,
     * width 8, start 100 and x 25 give floor(19/8) = 2, so index 102.
     */
    int XIndex(int x) {
        int i, j, nBarX;
        double d, dVolAccum1;

        if(_bIsCandleVolume) {
            if(x >= _scrollPosPoint && x <= _scrollPosPoint + _nPlotWidth) {
                // Candle-volume mode first guesses a slot from the even bar width, clamped to the
                // edge list. It then compares x with that slot's cumulative right edge scaled onto
                // the plot.
                j = _startIndex + (x - _scrollPosPoint) / ((int)(_subPanel.GetOneBarWidth()));
                j = Math.max(0, j);
                j = Math.min(_maCandleVolumeAccumBarPosition.size() - 1, j);

                if(j >= 0) {
                    //해당 거래량 구간의 x 좌표
                    dVolAccum1 = _maCandleVolumeAccumBarPosition.get(j).doubleValue();
                    d = dVolAccum1 / _dScreenTotalVolume;
                    nBarX = _scrollPosPoint + (int)(_nPlotWidth * d);

                    // Left of the guess: walks back to the first slot whose left edge, the
                    // cumulative edge minus the width, is at or left of x.
                    if(x <= nBarX) {
                        for(i=j;i>=0;i--) {
                            dVolAccum1 = _maCandleVolumeAccumBarPosition.get(i) - _maCandleVolumeAccumBarSize.get(i);
                            d = dVolAccum1 / _dScreenTotalVolume;
                            if(x >= _scrollPosPoint + (int)(_nPlotWidth * d))
                                return i;
                        }
                    }
                    // Right of the guess: walks forward to the first slot whose scaled right edge
                    // reaches x.
                    if(x > nBarX) {
                        for(i=j;i<_maCandleVolumeAccumBarPosition.size();i++) {
                            dVolAccum1 = _maCandleVolumeAccumBarPosition.get(i).doubleValue();
                            d = dVolAccum1 / _dScreenTotalVolume;
                            if(x <= _scrollPosPoint + (int)(_nPlotWidth * d))
                                return i;
                        }
                    }
                }
            }
        }
        else {
            i = (int) (_startIndex + Math.floor((x + _unitWidth / 2d - _scrollPosPoint) / _unitWidth));
            return i;
        }

        // Reached when x lies outside the plot or no slot matched; the uniform formula is used
        // instead.
        i = (int) (_startIndex + Math.floor((x + _unitWidth / 2d - _scrollPosPoint) / _unitWidth));
        return i;
    }

    /**
     * Converts an axis index to a pixel. In candle-volume mode, for a visible index, it gives the
     * bar's centre: (right edge - width/2) / total * plotWidth + origin. Example: edge 401, width
     * 300, total 401 and plot 802 give 251/401*802 = 502 past the origin. Otherwise it gives
     * origin + unitWidth * (index - startIndex).
     */
    int XPoint(int x) {
        double d, dVolAccum;
        if(_bIsCandleVolume) {
            if(x >= _startIndex && x <= GetPageEndIndex() &&
               x >= 0 && x < _maCandleVolumeAccumBarPosition.size() && x < _maCandleVolumeAccumBarSize.size()) {
                dVolAccum = _maCandleVolumeAccumBarPosition.get(x) - _maCandleVolumeAccumBarSize.get(x) / 2.0d;

                d = dVolAccum / _dScreenTotalVolume;
                return _scrollPosPoint + (int) (_nPlotWidth * d);
            }
        }
        return (int)(_scrollPosPoint + _unitWidth * (double) (x - _startIndex));
    }

    /**
     * Pixel width of the bar at an axis index. In candle-volume mode this is its share of the
     * total times the plot width, so width 300 of 401 on an 802-pixel plot gives 600; otherwise it
     * is the panel's one-bar width truncated to int.
     */
    int XWidth(int x) {
        double d;
        if(_bIsCandleVolume) {
            if(x >= _startIndex && x <= GetPageEndIndex() && x >= 0 && x < _maCandleVolumeAccumBarSize.size()) {
                d = _maCandleVolumeAccumBarSize.get(x);
                return (int) (_nPlotWidth * (d / _dScreenTotalVolume));
            }
        }
        return (int) _subPanel.GetOneBarWidth();
    }
}
