package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Static drawing helpers for the chart. DrawDataCursor draws the data cursor:
 * the vertical and horizontal guide lines, the data box with its values, and the axis labels.
 */
class DrawIndicatorUtil {

    // ===========================================================================================
    // 그리기
    // ===========================================================================================

    static void DrawDataCursor(Canvas gc0, SMTChartFrm superFrm, float fd_dataCursorX, float fd_dataCursorY) {

        // Nothing is drawn without panels; the first and last panels are read below without
        // further checks.
        if (superFrm._arrPanelChild.size() == 0) {
            return;
        }

        int nDataCnt = superFrm.GetScrollPos();
        int showDataCnt = superFrm.GetScrollPageSize();
        // The visible page spans nDataCnt to nDataCnt + showDataCnt − 1, so position 100 with 50
        // shown ends at 149. A cursor outside it draws nothing.
        int lastDataIndex = nDataCnt + showDataCnt - 1;

        int xIdx = superFrm.GetXIndex((int) fd_dataCursorX);
        // xIdx has to index anYMDList because the date, time and string labels below are read at
        // it.
        if (xIdx < 0 || xIdx >= superFrm._xManager.anYMDList.size()) {
            return;
        }

        if (xIdx < nDataCnt || xIdx > lastDataIndex) {
            return;
        }

        // A null string label or an Integer.MIN_VALUE date marks an empty slot, and no cursor is
        // drawn there.
        if (superFrm._xManager._bUseStringXAxis) {
            String sName = superFrm._xManager._maStringXAxisList.get(xIdx);
            if (sName == null)
                return;
        } else {
            if (superFrm._xManager.anYMDList.get(xIdx) == Integer.MIN_VALUE)
                return;
        }

        int dataCursorX = superFrm.GetXPoint(xIdx);

        // The first panel sets the box position and the top of the vertical line. The last panel
        // sets the line's bottom and holds the axes that get labels.
        FrmIndicator panelInfo = (FrmIndicator) superFrm._arrPanelChild.get(0);
        FrmIndicator panelLast = (FrmIndicator) superFrm._arrPanelChild.get(superFrm._arrPanelChild.size() - 1);
        // Axis Main
        FrmIndicator ohlcPanel = superFrm.GetTechPanelByIndiName("OHLC");
        FrmIndicator hitIndiPanel = superFrm.GetTechPanel(new Point((int) fd_dataCursorX, (int) fd_dataCursorY));

        int pointCount = 0;
        StringBuilder tempVolStr = new StringBuilder(EFDataManager.GetDicWord("Volume"));
        Rect textDimen = new Rect();
        StringBuffer dataStr;

        // dataStr first holds a sample value used only to measure width. Mode 6 shows no
        // percentages, so its sample is shorter. The buffer is cleared before any text is drawn.
        if (superFrm._chartMode == 6) {
            dataStr = new StringBuffer("999,999 M");
        } else {
            dataStr = new StringBuffer("999,999 M(+12.45%%)"); // 기본은 Volume
        }

        // pointCount counts the text rows of the box and has to follow the same conditions as the
        // drawing code below. Each row adds boxHeight to the box, so a row counted but not drawn
        // leaves a blank line, and a row drawn but not counted runs past the bottom edge.
        if (!superFrm._bUseOnlyPeriodTime) {
            pointCount++; // 일자
        }

        if (superFrm._xManager._basePeriodType == 5 || superFrm._xManager._basePeriodType == 6
                || superFrm._xManager._basePeriodType == 7) {
            pointCount++;
        }

        // The shared _dataCursorPaint is reconfigured throughout and is left with the settings of
        // the last draw call.
        superFrm._dataCursorPaint.setStrokeWidth(0);

        // Bit 0x200000 of the option flags adds the extra Volume indicator lines to the box.
        boolean showOtherPrice = (superFrm._nChartOptionFalg & 0x200000) == 0x200000;
        Vector<EFPriceData> dataList = superFrm.GetPriceDatas();
        int dataCount = dataList.size();
        int maxLineStringLen = 0;

        // Box 정보 입력
        if (superFrm._chartMode != 6) {

            for (int j = 0; j < dataCount; j++) {

                EFPriceData priceData = dataList.get(j);
                // Integer.MIN_VALUE means this series has no bar at xIdx, so it gets no rows.
                int dataLoc = priceData.GetX2DataIndex(xIdx);
                if (dataLoc == Integer.MIN_VALUE) {
                    continue;
                }

                TechIndicator ohlcIndicator = superFrm.GetIndicatorByName("OHLC", priceData.nId);
                if (ohlcIndicator != null) {
                    // Draw types 2, 3 and 12 get three rows (symbol, Close, Volume). Every other
                    // type gets six (symbol, Open, High, Low, Close, Volume), matching the rows
                    // drawn from the symbol name onward.
                    if (ohlcIndicator._nChartDrawType == 2
                            || ohlcIndicator._nChartDrawType == 3
                            || ohlcIndicator._nChartDrawType == 12) {
                        pointCount += 3;
                    } else {
                        pointCount += 6; // ohlc
                    }
                }

                if (!showOtherPrice) {
                    continue;
                }
                TechIndicator psyPriceIndicator = superFrm.GetIndicatorByName("Volume", priceData.nId);
                if (psyPriceIndicator == null) {
                    continue;
                }

                // Index 0 of the Volume indicator is skipped. Only later lines that are shown and
                // have a value at dataLoc get a row, and their label widths widen the label
                // column.
                for (int i = 1; i < psyPriceIndicator._arrLineDatas.size(); i++) {
                    IndiLineInfo lineData = psyPriceIndicator.GetLineInfo(i);
                    if (lineData == null) {
                        continue;
                    }

                    if (lineData._bLiteChartSubData == true) {
                        continue;
                    }

                    if (lineData._bShowLine && lineData._bShowLineInner == true) {
                        Vector<Double> vLineData = psyPriceIndicator.GetLineData(i);

                        // Double.MIN_VALUE in line data marks a point with no value.
                        if (vLineData == null || dataLoc < 0
                                || dataLoc >= vLineData.size()
                                || vLineData.get(dataLoc) == Double.MIN_VALUE) {
                            continue;
                        }

                        if (lineData._strDataBoxText == null || lineData._strDataBoxText.length() == 0) {
                            superFrm._dataCursorPaint.getTextBounds(lineData._strLineName.toString(), 0, lineData._strLineName.length(), textDimen);
                        } else {
                            superFrm._dataCursorPaint.getTextBounds(lineData._strDataBoxText.toString(), 0, lineData._strDataBoxText.length(), textDimen);
                        }
                        maxLineStringLen = Math.max(maxLineStringLen, textDimen.width());
                        pointCount++;
                    }
                }
            }
        }

        Rect tempRect = new Rect();

        superFrm._dataCursorPaint.getTextBounds(dataStr.toString(), 0, dataStr.length(), tempRect);

        // 정수 나눗셈으로 평균 글자 폭을 구함
        double avgCharSize = tempRect.width() / dataStr.length();

        // avgCharSize comes from an int division, so the fraction is dropped before widening. A
        // 100 px template of 19 characters gives 5, and nAddWidth becomes 95, a little under the
        // measured width. nAddWidth is the width reserved for the value column.
        int nAddWidth = (int) (avgCharSize * (double) (dataStr.length()));

        superFrm._dataCursorPaint.getTextBounds(tempVolStr.toString(), 0, tempVolStr.length(), textDimen);

        // The label column is as wide as the widest of the Volume word and the line labels, and
        // the hovered panel's labels may widen it further. nAddWidth is added to it for the value
        // column.
        int letterWidthMax = Math.max(maxLineStringLen, textDimen.width());

        // 현재 마우스가 위치한 패널의 지표 라인 이름 폭과 줄 수를 계산함
        if (hitIndiPanel != null) {
            int nHitPanelIndiCount = hitIndiPanel._anIndicatorIDList.size();
            for (int i = 0; i < nHitPanelIndiCount; i++) {
                TechIndicator ti = hitIndiPanel.GetIndicatorWithIdx(i);
                if (ti == null)
                    continue;
                // These skips and the visibility checks below mirror the listing loop for the
                // hovered panel further down.
                if (ti.m_strIndiId.toString().compareTo("OHLC") == 0)
                    continue;
                if (ti.m_strIndiId.toString().compareTo("Volume") == 0)
                    continue;
                if (ti.m_strIndiId.toString().compareTo(EFDataManager.GetDicWord("Rainbow Chart")) == 0)
                    continue;

                EFPriceData cd = superFrm.GetPriceData(ti.m_nPriceId);
                int lastDataIdx = cd.GetData2XIndex(cd.anYMDList.size() - 1);
                for (int ii = 0; ii < ti._arrLineDatas.size(); ii++) {
                    IndiLineInfo lineData = ti.GetLineInfo(ii);
                    if (lineData == null) {
                        continue;
                    }

                    if (lineData._bLiteChartSubData == true) {
                        continue;
                    }

                    if (lineData._bShowLine == false || lineData._bShowLineInner == false) {
                        continue;
                    }

                    Vector<Double> vLineData = ti.GetLineData(ii);
                    if (vLineData == null) {
                        continue;
                    }

                    // A shift count of 0 or 1 reads the value at the cursor. A shift of 3 moves
                    // the read two points back, so data index 50 reads index 48.
                    int shiftCnt = Math.max(0, lineData._nShiftCount - 1);
                    int dataLocDirect = 0;

                    // Past the last bar of this series there is no x-to-data mapping, so the x
                    // index itself is used (lastDataIdx plus the distance equals xIdx) and then
                    // moved back by the shift. Only a line whose data runs past the price data
                    // passes the bounds check that follows.
                    if (xIdx > lastDataIdx) {
                        dataLocDirect = lastDataIdx + (xIdx - lastDataIdx);
                        dataLocDirect -= shiftCnt;
                    } else {
                        dataLocDirect = cd.GetX2DataIndex(xIdx);
                        if (dataLocDirect == Integer.MIN_VALUE) {
                            continue;
                        }

                        dataLocDirect -= shiftCnt;
                    }

                    if (dataLocDirect < 0 || dataLocDirect >= vLineData.size()
                            || vLineData.get(dataLocDirect) == Double.MIN_VALUE) {
                        continue;
                    }

                    if (lineData._strDataBoxText == null || lineData._strDataBoxText.length() == 0) {
                        superFrm._dataCursorPaint.getTextBounds(lineData._strLineName.toString(), 0, lineData._strLineName.length(), textDimen);
                    } else {
                        superFrm._dataCursorPaint.getTextBounds(lineData._strDataBoxText.toString(), 0, lineData._strDataBoxText.length(), textDimen);
                    }
                    letterWidthMax = Math.max(letterWidthMax, textDimen.width());
                    pointCount++;
                }
            }
        }

        int boxTop = panelInfo._plotRect.top + 3;
        int boxLeft = panelInfo._plotRect.left + 3;
        int boxWidth = letterWidthMax + nAddWidth;
        // Row height is 1.3 times the template text height, e.g. 20 px text gives 26 px rows.
        // Every text row below advances boxTop by this amount.
        int boxHeight = (int) (tempRect.height() * 1.3);

        // When the cursor is left of the panel area's horizontal center, the box moves against the
        // right edge of the plot; otherwise it stays at the left. Either way it lies on the side
        // away from the cursor.
        boolean bShowLeft = (CZUtil.CZRectHCenter(superFrm._rectPanel) > fd_dataCursorX);
        if (bShowLeft) {
            boxLeft = panelInfo._plotRect.right - boxWidth - 3;
        }

        // Height is one row per counted item plus half a row of padding: 8 rows of 26 px give 8 ×
        // 26 + 13 = 221 px.
        Rect selectedRect = new Rect( //
                boxLeft, //
                boxTop, //
                boxLeft + boxWidth, //
                boxTop + ((pointCount) * boxHeight) + boxHeight / 2);

        // 세로
        superFrm._dataCursorPaint.setAntiAlias(false);
        superFrm._dataCursorPaint.setStyle(Style.STROKE);
        superFrm._dataCursorPaint.setColor(superFrm._foreColor);
        // The vertical line crosses every panel, from the top of the first to the inner bottom of
        // the last.
        gc0.drawLine(dataCursorX, panelInfo._rectPanel.top, dataCursorX, panelLast._innerRect.bottom, superFrm._dataCursorPaint);

        // 가로
        FrmIndicator ti2 = hitIndiPanel;
        // 오른쪽 Y축에 값을 표시할 패널
        FrmIndicator axisPanel = hitIndiPanel;
        // Double.MIN_VALUE here means no price was found, and it suppresses the right-axis label.
        double dFindClosePrice = Double.MIN_VALUE;

        // In this mode the horizontal line follows the touch Y across the OHLC panel. The
        // right-axis value is the one under the pointer on the hovered panel's right axis.
        if (superFrm._nDataboxEachIndicator == 1) {
            gc0.drawLine(ohlcPanel._innerRect.left, fd_dataCursorY, ohlcPanel._innerRect.right, fd_dataCursorY, superFrm._dataCursorPaint);

            if (hitIndiPanel != null && superFrm._rightYAxisUse) {
                dFindClosePrice = hitIndiPanel._axisRightY.GetYValueByPoint((int) fd_dataCursorY);
            }
        } else {
            axisPanel = null;
            // Only the first price series that has a bar at xIdx and an OHLC indicator in a panel
            // gets the close line. If none qualifies, axisPanel stays null and no right-axis label
            // is drawn.
            b_exit: for (int j = 0; j < dataCount; j++) {
                EFPriceData priceData = dataList.get(j);
                int dataLoc = priceData.GetX2DataIndex(xIdx);
                if (dataLoc == Integer.MIN_VALUE) {
                    continue;
                }

                TechIndicator ohlcIndicator = superFrm.GetIndicatorByName("OHLC", priceData.nId);
                if (ohlcIndicator != null) {
                    // ohlc 패널 찾기
                    FrmIndicator panelA = superFrm.GetTechPanelByIndiName("OHLC", priceData.nId);
                    if (panelA != null) {

                        double closePrice = priceData.afClose.get(dataLoc);

                        YPointUtil m_ynfo = null;
                        // In rate mode the close pixel is computed from the indicator's rate
                        // range, matching how that panel is scaled; otherwise min and max are
                        // used. Reverse and log settings come from the panel.
                        if (superFrm._bRateChartMode && ohlcIndicator.IsOHLCIndicator()) {
                            m_ynfo = new YPointRateUtil(panelA._plotRect.bottom, // int __yNfo_Bottom,
                                    panelA._plotRect.top, // int __yNfo_Top,
                                    ohlcIndicator.minRate, // double __yNfo_Min,
                                    ohlcIndicator.maxRate, // double __yNfo_Max,
                                    ohlcIndicator._dRateBaseValue, // double __yNfo_BaseValue
                                    panelA.IsReverseScaleIndicator(ohlcIndicator), // bool bUseReverse,
                                    panelA.IsLogScaleIndicator(ohlcIndicator) // bool bUseLog
                            );
                        } else {
                            m_ynfo = new YPointUtil(panelA._plotRect.bottom, // int __yNfo_Bottom,
                                    panelA._plotRect.top, // int __yNfo_Top,
                                    ohlcIndicator.min, // double __yNfo_Min,
                                    ohlcIndicator.max, // double __yNfo_Max,
                                    ohlcIndicator._dRateBaseValue, // double __yNfo_BaseValue
                                    panelA.IsReverseScaleIndicator(ohlcIndicator), // bool bUseReverse,
                                    panelA.IsLogScaleIndicator(ohlcIndicator) // bool bUseLog
                            );
                        }
                        dFindClosePrice = closePrice;
                        // fd_dataCursorY is replaced by the pixel of the close price, so the right
                        // Y-axis label drawn later sits on this close line rather than at the
                        // touch point.
                        fd_dataCursorY = m_ynfo.YPoint(dFindClosePrice);

                        // 종가 위치에 가로선 그리기
                        superFrm._dataCursorPaint.setStyle(Style.STROKE);
                        superFrm._dataCursorPaint.setColor(superFrm._axisLineColor);
                        gc0.drawLine(panelA._innerRect.left, fd_dataCursorY, panelA._innerRect.right, fd_dataCursorY, superFrm._dataCursorPaint);
                        axisPanel = panelA;
                        break b_exit;
                    }
                }
            }
        }

        // Box 그리기
        superFrm._dataCursorPaint.setStyle(Style.FILL);
        // setColor replaces the alpha as well, so the translucency has to be set after it.
        // _dDataBoxBackAlpha is a 0 to 1 fraction, e.g. 0.8 gives alpha 204.
        superFrm._dataCursorPaint.setColor(superFrm._bkColor);
        superFrm._dataCursorPaint.setAlpha((int) (superFrm._dDataBoxBackAlpha * 255));
        gc0.drawRect(selectedRect, superFrm._dataCursorPaint);

        // Alpha goes back to full before the outline and text are drawn with the same paint.
        superFrm._dataCursorPaint.setAlpha(255);
        superFrm._dataCursorPaint.setStyle(Style.STROKE);
        superFrm._dataCursorPaint.setColor(superFrm._foreColor);
        gc0.drawRect(selectedRect, superFrm._dataCursorPaint);

        superFrm._dataCursorPaint.setStyle(Style.FILL);
        // Box내 정보 출력
        superFrm._dataCursorPaint.setAntiAlias(true);
        superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);

        superFrm._dataCursorPaint.setStrokeWidth(0);
        Rect valueRect = new Rect();
        double downRate = 0;
        String sAddStr = null;

        // Text is inset 3 px on each side inside the box border.
        boxLeft += 3;
        boxWidth -= 6;

        // 일자
        if (xIdx >= 0 && xIdx < superFrm._xManager.GetValidXCount()) {
            // For xIdx inside the valid data the bar's own label is shown. That is the string
            // label, or the date unless only period time is used, plus the time for period types 5
            // to 7.
            dataStr.setLength(0);

            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);

            if (superFrm._xManager._bUseStringXAxis) {
                boxTop += (boxHeight);
                dataStr.append(superFrm._xManager._maStringXAxisList.get(xIdx));
                gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
            } else {
                if (!superFrm._bUseOnlyPeriodTime) {
                    boxTop += (boxHeight);
                    dataStr.append(MathUtil.GetYMDString(superFrm._xManager._basePeriodType, superFrm._xManager.anYMDList.get(xIdx), superFrm._ymdSeparator.toString()));
                    gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                }

                if (superFrm._xManager._basePeriodType == 5 || superFrm._xManager._basePeriodType == 6
                        || superFrm._xManager._basePeriodType == 7) {
                    boxTop += (boxHeight);
                    dataStr.setLength(0);
                    dataStr.append(MathUtil.GetHMSString(superFrm._xManager.anHMSList.get(xIdx)));
                    gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                }
            }
        } else {
            // This branch covers an xIdx at or past GetValidXCount(). Only the last valid bar's
            // date and time are shown, followed by how many steps the cursor lies beyond it.
            int nLastIdx = superFrm._xManager.GetValidXCount();
            dataStr.setLength(0);
            dataStr.append(MathUtil.GetYMDString(superFrm._xManager._basePeriodType, superFrm._xManager.anYMDList.get((nLastIdx - 1)), superFrm._ymdSeparator.toString()));

            if (superFrm._xManager._basePeriodType == 5 || superFrm._xManager._basePeriodType == 6
                    || superFrm._xManager._basePeriodType == 7) {
                if (!superFrm._bUseOnlyPeriodTime) {
                    dataStr.setLength(0);
                    boxTop += (boxHeight);
                    dataStr.append(MathUtil.GetYMDString(superFrm._xManager._basePeriodType, superFrm._xManager.anYMDList.get((nLastIdx - 1)), superFrm._ymdSeparator.toString()));
                    superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                    gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                }

                dataStr.setLength(0);
                boxTop += (boxHeight);
                dataStr.append(MathUtil.GetHMSString(superFrm._xManager.anHMSList.get((nLastIdx - 1))));
                superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                // The offset counts steps past the last valid bar: with 100 valid points and xIdx
                // 104 it is 104 − 100 + 1 = 5.
                sAddStr = String.format("%s + %d", dataStr, (xIdx - nLastIdx + 1));
                gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
            } else {
                boxTop += (boxHeight);
                sAddStr = String.format("%s + %d", dataStr, (xIdx - nLastIdx + 1));
            }
            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
            gc0.drawText(sAddStr, boxLeft, boxTop, superFrm._dataCursorPaint);
        }

        // 데이터 정보 출력
        if (superFrm._chartMode != 6) {
            for (int j = 0; j < dataCount; j++) {
                EFPriceData priceData = dataList.get(j);

                int dataLoc = priceData.GetX2DataIndex(xIdx);
                if (dataLoc == Integer.MIN_VALUE) {
                    continue;
                }

                // The previous volume is read once per series for the volume row's change.
                double dPrevVol = priceData.GetPrevVolume(dataLoc);

                // 데이터 정보 입력
                // symbol name
                boxTop += (boxHeight);
                // Text is drawn on its baseline at boxTop, so the tinted band under the symbol
                // name runs from 70% of a row above the baseline to 30% below it. A 26 px row
                // gives gap 7 and a band from boxTop − 19 to boxTop + 7.
                int boxTopGap = (int) (boxHeight * 0.3);
                valueRect.set(boxLeft, boxTop - boxHeight + boxTopGap, boxLeft + boxWidth, boxTop + boxTopGap);
                superFrm._dataCursorPaint.setStyle(Style.FILL);
                superFrm._dataCursorPaint.setARGB((int) (superFrm._dDataBoxBackAlpha * 255), 216, 216, 191);
                gc0.drawRect(valueRect, superFrm._dataCursorPaint);
                superFrm._dataCursorPaint.setAlpha(255);
                superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                superFrm._dataCursorPaint.setAntiAlias(true);
                superFrm._dataCursorPaint.setTextAlign(Align.LEFT);

                gc0.drawText(priceData.strSymbolName.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                // 일자에 대한 Price 데이터를 가지고 있는 경우에 대한 처리
                if (dataLoc < priceData.afOpen.size()) {

                    TechIndicator ohlcIndicator = superFrm.GetIndicatorByName("OHLC", priceData.nId);
                    if (ohlcIndicator != null) {
                        IndiLineInfo IndiLineOpen = ohlcIndicator.GetLineInfo(0);
                        IndiLineInfo IndiLineClose = ohlcIndicator.GetLineInfo(3);

                        // 기준값 출력 옵션(_nLastValueBoxType)에 따른 기준값
                        double dBaseValue = Double.MIN_VALUE;
                        // The base for the percentages depends on _nLastValueBoxType. 0 uses the
                        // stored base value when set, else the previous close. 1 uses the previous
                        // close except on the first bar. 2 uses only the stored base. 3 uses the
                        // stored base for period types 4 and up, else the previous close. 4 uses
                        // the previous close for period types below 4 past the first bar, else the
                        // previous day's close by date. 5 is like 4 but takes the stored base on
                        // today's date. Any other case leaves Double.MIN_VALUE, which turns off
                        // the percentages and the change colors.
                        if (superFrm._nLastValueBoxType == 0) {
                            if (priceData._dLastValueBoxBaseValue != Double.MIN_VALUE) {
                                dBaseValue = priceData._dLastValueBoxBaseValue;
                            } else {
                                dBaseValue = priceData.GetPrevClose(dataLoc);
                            }
                        } else if (superFrm._nLastValueBoxType == 1) {
                            if (dataLoc > 0) {
                                dBaseValue = priceData.GetPrevClose(dataLoc);
                            }
                        } else if (superFrm._nLastValueBoxType == 2 && priceData._dLastValueBoxBaseValue != Double.MIN_VALUE) {
                            dBaseValue = priceData._dLastValueBoxBaseValue;
                        } else if (superFrm._nLastValueBoxType == 3) {
                            if (priceData.nPeriodType >= 4 && priceData._dLastValueBoxBaseValue != Double.MIN_VALUE) {
                                dBaseValue = priceData._dLastValueBoxBaseValue;
                            } else {
                                dBaseValue = priceData.GetPrevClose(dataLoc);
                            }
                        } else if (superFrm._nLastValueBoxType == 4) {
                            if (priceData.nPeriodType < 4 && dataLoc > 0) {
                                dBaseValue = priceData.GetPrevClose(dataLoc);
                            } else {
                                int nBeforeDate = priceData.anYMDList.get((int) (dataLoc));
                                dBaseValue = priceData.GetPrevDayClose(nBeforeDate);
                            }
                        } else if (superFrm._nLastValueBoxType == 5) {
                            if (priceData.nPeriodType < 4 && dataLoc > 0) {
                                dBaseValue = priceData.GetPrevClose(dataLoc);
                            } else {
                                int nBeforeDate = priceData.anYMDList.get((int) (dataLoc));
                                if (priceData._nTodayYMD == priceData.anYMDList.get(dataLoc)
                                        && priceData._dLastValueBoxBaseValue != Double.MIN_VALUE) {
                                    dBaseValue = priceData._dLastValueBoxBaseValue;
                                } else {
                                    dBaseValue = priceData.GetPrevDayClose(nBeforeDate);
                                }
                            }
                        }

                        int nLineColor = IndiLineOpen._ucLineColor;
                        // Type 0 colors by the candle body. Close above open takes the close line
                        // color and close below open keeps the open line color. A flat bar uses
                        // _foreColor when bit 0x8000 is set, else the close color only when
                        // IsUpColorByOpenClose says so.
                        if (superFrm._nLastValueBoxType == 0) {
                            if (priceData.afClose.get(dataLoc) > priceData.afOpen.get(dataLoc)) {
                                nLineColor = IndiLineClose._ucLineColor;
                            } else if (priceData.afClose.get(dataLoc) < priceData.afOpen.get(dataLoc)) {
                                nLineColor = IndiLineOpen._ucLineColor;
                            } else {
                                if ((superFrm._nChartOptionFalg & 0x8000) == 0x8000) {
                                    nLineColor = superFrm._foreColor;
                                } else {
                                    if (priceData.IsUpColorByOpenClose(dataLoc, true)) {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    }
                                }
                            }
                        }

                        // 이 차트 타입들은 OHLC가 아닌 Close Price만 표시한다.
                        if (!(ohlcIndicator._nChartDrawType == 2
                                || ohlcIndicator._nChartDrawType == 3
                                || ohlcIndicator._nChartDrawType == 12)) {

                            // open
                            boxTop += (boxHeight);
                            dataStr.setLength(0);
                            dataStr.append(EFDataManager.GetDicWord("Open"));
                            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                            gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                            String dataPriceStr = superFrm.ConvertCustomPriceString(priceData.strSymbolCode.toString(), priceData.afOpen.get(dataLoc),
                                    priceData._nPointCount);
                            dataStr.setLength(0);
                            if (dataPriceStr == null) {
                                dataStr.append(AxisY.GetCommaString(priceData.afOpen.get(dataLoc), priceData._nPointCount));
                            } else {
                                dataStr.append(dataPriceStr);
                            }

                            // 전일 대비 수익률
                            downRate = priceData.afOpen.get(dataLoc) - dBaseValue;
                            // The percent is (value − base) / base × 100, skipped on a missing or
                            // zero base so nothing divides by zero. Open 10,300 against base
                            // 10,000 appends " (  3.00%)".
                            if (dBaseValue != Double.MIN_VALUE && dBaseValue != 0) {
                                dataStr.append(String.format(" (%6.2f%%)", (double) (downRate / dBaseValue * 100)));
                            }

                            // Other box types color each value by its change from the base: up
                            // takes the close line color, down the open line color. With no base
                            // or no change, bit 32768 (the same bit as 0x8000) picks
                            // _axisFontColor, otherwise the close color.
                            if (superFrm._nLastValueBoxType != 0) {
                                if (dBaseValue != Double.MIN_VALUE && downRate != 0) {
                                    if (downRate > 0) {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    } else {
                                        nLineColor = IndiLineOpen._ucLineColor;
                                    }
                                } else {
                                    if (MathUtil.IsBitAnd(superFrm._nChartOptionFalg, 32768)) {
                                        nLineColor = superFrm._axisFontColor;
                                    } else {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    }
                                }
                            }

                            superFrm._dataCursorPaint.setColor(nLineColor);
                            superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                            gc0.drawText(dataStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);

                            // high
                            superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                            boxTop += (boxHeight);
                            dataStr.setLength(0);
                            dataStr.append(EFDataManager.GetDicWord("High"));
                            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                            gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                            dataPriceStr = superFrm.ConvertCustomPriceString(priceData.strSymbolCode.toString(), priceData.afHigh.get(dataLoc),
                                    priceData._nPointCount);
                            dataStr.setLength(0);
                            if (dataPriceStr == null) {
                                dataStr.append(AxisY.GetCommaString(priceData.afHigh.get(dataLoc), priceData._nPointCount));
                            } else {
                                dataStr.append(dataPriceStr);
                            }

                            // 전일 대비 수익률
                            downRate = priceData.afHigh.get(dataLoc) - dBaseValue;
                            if (dBaseValue != Double.MIN_VALUE && dBaseValue != 0) {
                                dataStr.append(String.format(" (%6.2f%%)", (double) (downRate / dBaseValue * 100)));
                            }
                            if (superFrm._nLastValueBoxType != 0) {
                                if (dBaseValue != Double.MIN_VALUE && downRate != 0) {
                                    if (downRate > 0) {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    } else {
                                        nLineColor = IndiLineOpen._ucLineColor;
                                    }
                                } else {
                                    if (MathUtil.IsBitAnd(superFrm._nChartOptionFalg, 32768)) {
                                        nLineColor = superFrm._axisFontColor;
                                    } else {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    }
                                }
                            }
                            superFrm._dataCursorPaint.setColor(nLineColor);
                            superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                            gc0.drawText(dataStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);

                            // low
                            superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                            boxTop += (boxHeight);
                            dataStr.setLength(0);
                            dataStr.append(EFDataManager.GetDicWord("Low"));
                            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                            gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                            dataPriceStr = superFrm.ConvertCustomPriceString(priceData.strSymbolCode.toString(), priceData.afLow.get(dataLoc),
                                    priceData._nPointCount);
                            dataStr.setLength(0);
                            if (dataPriceStr == null) {
                                dataStr.append(AxisY.GetCommaString(priceData.afLow.get(dataLoc), priceData._nPointCount));
                            } else {
                                dataStr.append(dataPriceStr);
                            }

                            // 전일 대비 수익률
                            downRate = priceData.afLow.get(dataLoc) - dBaseValue;
                            if (dBaseValue != Double.MIN_VALUE && dBaseValue != 0) {
                                dataStr.append(String.format(" (%6.2f%%)", (double) (downRate / dBaseValue * 100)));
                            }

                            if (superFrm._nLastValueBoxType != 0) {
                                if (dBaseValue != Double.MIN_VALUE && downRate != 0) {
                                    if (downRate > 0) {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    } else {
                                        nLineColor = IndiLineOpen._ucLineColor;
                                    }
                                } else {
                                    if (MathUtil.IsBitAnd(superFrm._nChartOptionFalg, 32768)) {
                                        nLineColor = superFrm._axisFontColor;
                                    } else {
                                        nLineColor = IndiLineClose._ucLineColor;
                                    }
                                }
                            }
                            superFrm._dataCursorPaint.setColor(nLineColor);
                            superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                            gc0.drawText(dataStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);
                        }
                        // close
                        superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                        boxTop += (boxHeight);
                        dataStr.setLength(0);
                        dataStr.append(EFDataManager.GetDicWord("Close"));
                        superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                        gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                        String dataPriceStr = superFrm.ConvertCustomPriceString(priceData.strSymbolCode.toString(), priceData.afClose.get(dataLoc),
                                priceData._nPointCount);
                        dataStr.setLength(0);
                        if (dataPriceStr == null) {
                            dataStr.append(AxisY.GetCommaString(priceData.afClose.get(dataLoc), priceData._nPointCount));
                        } else {
                            dataStr.append(dataPriceStr);
                        }

                        // 전일 대비 수익률
                        downRate = priceData.afClose.get(dataLoc) - dBaseValue;
                        if (dBaseValue != Double.MIN_VALUE && dBaseValue != 0) {
                            // The space flag leaves a blank where the minus sign would go when the
                            // close percentage is positive.
                            dataStr.append(String.format(" (% 6.2f%%)", (double) (downRate / dBaseValue * 100)));
                        }

                        if (superFrm._nLastValueBoxType != 0) {
                            if (dBaseValue != Double.MIN_VALUE && downRate != 0) {
                                if (downRate > 0) {
                                    nLineColor = IndiLineClose._ucLineColor;
                                } else {
                                    nLineColor = IndiLineOpen._ucLineColor;
                                }
                            } else {
                                if (MathUtil.IsBitAnd(superFrm._nChartOptionFalg, 32768)) {
                                    nLineColor = superFrm._axisFontColor;
                                } else {
                                    nLineColor = IndiLineClose._ucLineColor;
                                }
                            }
                        }
                        superFrm._dataCursorPaint.setColor(nLineColor);
                        superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                        gc0.drawText(dataStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);

                        // vol
                        superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                        boxTop += (boxHeight);
                        tempVolStr.setLength(0);
                        tempVolStr.append(EFDataManager.GetDicWord("Volume"));
                        superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                        gc0.drawText(tempVolStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                        tempVolStr.setLength(0);
                        // Volume is shown with no decimals through the axis divide format.
                        tempVolStr.append(AxisY.GetAxisDivideString(priceData.afVol.get(dataLoc), 0, -1));

                        // 전일 대비 수익률
                        downRate = priceData.afVol.get(dataLoc) - dPrevVol;
                        // Volume change is measured against GetPrevVolume for every box type. A
                        // missing or zero previous volume drops the percentage, and the color
                        // falls back to _axisFontColor.
                        if (dPrevVol != Double.MIN_VALUE && dPrevVol != 0) {
                            tempVolStr.append(String.format(" (%6.2f%%)", (double) (downRate / dPrevVol * 100)));
                        }

                        // 전일 대비 양에 따라 색깔 구분
                        if (dPrevVol != Double.MIN_VALUE && downRate != 0) {
                            if (downRate > 0) {
                                superFrm._dataCursorPaint.setColor(IndiLineClose._ucLineColor);
                            } else {
                                superFrm._dataCursorPaint.setColor(IndiLineOpen._ucLineColor);
                            }
                        } else {
                            superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                        }
                        superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                        gc0.drawText(tempVolStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);

                        // These filters repeat the counting loop near the top, including starting
                        // at index 1. If either loop changes alone, the box height no longer
                        // matches its rows.
                        if (showOtherPrice) {
                            TechIndicator volIndicator = superFrm.GetIndicatorByName("Volume", priceData.nId);
                            if (volIndicator != null) {
                                for (int i = 1; i < volIndicator._arrLineDatas.size(); i++) {
                                    IndiLineInfo lineData = volIndicator.GetLineInfo(i);
                                    if (lineData == null) {
                                        continue;
                                    }

                                    if (lineData._bLiteChartSubData == true) {
                                        continue;
                                    }

                                    if (lineData._bShowLine == false || lineData._bShowLineInner == false) {
                                        continue;
                                    }

                                    Vector<Double> vLineData = volIndicator.GetLineData(i);
                                    if (vLineData == null || dataLoc < 0
                                            || dataLoc >= vLineData.size()
                                            || vLineData.get(dataLoc) == Double.MIN_VALUE)
                                        continue;

                                    superFrm._dataCursorPaint.setColor(lineData._ucLineColor);
                                    superFrm._dataCursorPaint.setTextAlign(Align.LEFT);

                                    boxTop += (boxHeight);

                                    if (lineData._strDataBoxText == null || lineData._strDataBoxText.length() == 0) {
                                        gc0.drawText(lineData._strLineName.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                                    } else {
                                        gc0.drawText(lineData._strDataBoxText.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                                    }

                                    tempVolStr.setLength(0);
                                    // The extra Volume lines take the OHLC indicator's decimal
                                    // count.
                                    tempVolStr.append(AxisY.GetAxisDivideString(vLineData.get(dataLoc), ohlcIndicator._nPointCount, -1));

                                    superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                                    gc0.drawText(tempVolStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);
                                }
                            }
                        }
                    }
                }
            }
        }

        // tech priceData
        if (ti2 != null) {
            // Only the hovered panel's indicators are listed. OHLC and Volume are skipped because
            // the price block shows them, and the dictionary word for Rainbow Chart is skipped
            // too.
            for (int j = 0; j < ti2._anIndicatorIDList.size(); j++) {
                TechIndicator ti = ti2.GetIndicatorWithIdx(j);

                if (ti == null) {
                    continue;
                }

                if (ti.m_strIndiId.toString().compareTo("OHLC") == 0) {
                    continue;
                }
                if (ti.m_strIndiId.toString().compareTo("Volume") == 0) {
                    continue;
                }
                if (ti.m_strIndiId.toString().compareTo(EFDataManager.GetDicWord("Rainbow Chart")) == 0) {
                    continue;
                }

                EFPriceData cd = superFrm.GetPriceData(ti.m_nPriceId);
                int dataIdx3 = cd.anYMDList.size() - 1;
                int lastDataIdx = cd.GetData2XIndex(dataIdx3);
                for (int u = 0; u < ti._arrLineDatas.size(); u++) {
                    IndiLineInfo lineData = ti.GetLineInfo(u);
                    if (lineData == null) {
                        continue;
                    }

                    if (lineData._bLiteChartSubData == true) {
                        continue;
                    }

                    if (lineData._bShowLine == false || lineData._bShowLineInner == false) {
                        continue;
                    }

                    // Lines of types 52, 53, 55, 56 and 58 are left out of the box.
                    if (lineData._nLineType == 56
                            || lineData._nLineType == 55
                            || lineData._nLineType == 53
                            || lineData._nLineType == 52
                            || lineData._nLineType == 53
                            || lineData._nLineType == 58) {
                        continue;
                    }

                    Vector<Double> vLineData = ti.GetLineData(u);
                    if (vLineData == null) {
                        continue;
                    }
                    int shiftCnt = Math.max(0, lineData._nShiftCount - 1);
                    int dataLocDirect = 0;

                    if (xIdx > lastDataIdx) {
                        dataLocDirect = lastDataIdx + (xIdx - lastDataIdx);
                        dataLocDirect -= shiftCnt;
                    } else {
                        dataLocDirect = cd.GetX2DataIndex(xIdx);
                        if (dataLocDirect == Integer.MIN_VALUE) {
                            continue;
                        }

                        dataLocDirect -= shiftCnt;
                    }

                    if (dataLocDirect < 0 || dataLocDirect >= vLineData.size()
                            || vLineData.get(dataLocDirect) == Double.MIN_VALUE) {
                        continue;
                    }

                    // Line type 5 shows negative values in _ucEtcColor and everything else in the
                    // line color.
                    if (lineData._nLineType == 5 && vLineData.get(dataLocDirect) < 0) {
                        superFrm._dataCursorPaint.setColor(lineData._ucEtcColor);
                    } else {
                        superFrm._dataCursorPaint.setColor(lineData._ucLineColor);
                    }

                    superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                    boxTop += (boxHeight);

                    if (lineData._strDataBoxText == null || lineData._strDataBoxText.length() == 0) {
                        gc0.drawText(lineData._strLineName.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                    } else {
                        gc0.drawText(lineData._strDataBoxText.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);
                    }

                    dataStr.setLength(0);

                    int nPointCount1 = ti.GetDispDecimalCount();

                    // Indicators drawn in the OHLC area are formatted as prices with at least the
                    // symbol's decimal count. Others use the axis string with the indicator's own
                    // decimals.
                    if (ti.m_strParentAreaIndiName.toString().compareTo("OHLC") == 0) {
                        dataStr.append(superFrm.ConvertCustomPriceString(cd.strSymbolCode.toString(), vLineData.get(dataLocDirect), Math.max(nPointCount1, cd._nPointCount)));
                    } else {
                        dataStr.append(AxisY.GetAxisDivideString(vLineData.get(dataLocDirect), nPointCount1, -1));
                    }
                    superFrm._dataCursorPaint.setTextAlign(Align.RIGHT);
                    gc0.drawText(dataStr.toString(), boxLeft + boxWidth, boxTop, superFrm._dataCursorPaint);
                }
            }

            // Axis에 데이터값 라벨링
            if (superFrm._chartMode != 6) {
                // Axis labels are drawn only while the pointer is over a panel, since this block
                // sits inside the ti2 check, and never in chart mode 6.
                superFrm._axisPaint.setStyle(Style.FILL_AND_STROKE);
                if (panelLast._axisX._isVisible) {
                    dataStr.setLength(0);

                    if (superFrm._xManager._bUseStringXAxis) {
                        dataStr.append(superFrm._xManager._maStringXAxisList.get(xIdx));
                    } else {
                        dataStr.append(MathUtil.GetTimeFullString(superFrm._xManager._basePeriodType, superFrm._xManager.anYMDList.get(xIdx),
                                superFrm._xManager.anHMSList.get(xIdx), superFrm._ymdSeparator.toString()));
                    }

                    superFrm._axisPaint.getTextBounds(dataStr.toString(), 0, dataStr.length(), textDimen);
                    superFrm._axisPaint.setTextAlign(Align.LEFT);

                    // The x-axis label box is centered on the cursor x and inset 2 dp from the top
                    // and bottom of the last panel's x axis.
                    tempRect.set( //
                            (int) (dataCursorX - textDimen.width() / 2), //
                            panelLast._axisX._rectAxis.top + CZUtil.PixelFromDP(2), //
                            (int) (dataCursorX + textDimen.width() / 2), //
                            panelLast._axisX._rectAxis.bottom - CZUtil.PixelFromDP(2));

                    // Draw Text Box
                    CZUtil.DrawTextBox(gc0, superFrm._axisPaint, dataStr.toString(), 0xFFFFA500, 0xFF000000, tempRect);
                }

                // A right-axis value is labelled only when a panel and a price were found above.
                if (superFrm._rightYAxisUse && axisPanel != null && dFindClosePrice != Double.MIN_VALUE) {
                    String priceStr = null;

                    if (axisPanel._axisRightY._bExistOHLCInditor) {
                        EFPriceData symbolData = null;

                        // The first OHLC indicator sharing this axis decides which symbol's custom
                        // price format is used. Without one, or when it gives null or empty text,
                        // the plain comma format with the axis decimal count is used.
                        for (int shareIdx = 0; shareIdx < axisPanel._axisRightY._shareTechToolKeyList
                                .size(); shareIdx++) {
                            TechIndicator ind = superFrm.GetIndicator(
                                    axisPanel._axisRightY._shareTechToolKeyList.get(shareIdx));
                            if (ind != null && ind.IsOHLCIndicator()) {
                                symbolData = superFrm.GetPriceData(ind.m_nPriceId);
                                break;
                            }
                        }

                        if (symbolData != null) {
                            priceStr = superFrm.ConvertCustomPriceString(symbolData.strSymbolCode.toString(), dFindClosePrice,
                                    axisPanel._axisRightY._nFractionDigits);
                        }
                    }

                    dataStr.setLength(0);
                    if (priceStr == null || priceStr.length() == 0) {
                        dataStr.append(AxisY.GetCommaString(dFindClosePrice, axisPanel._axisRightY._nFractionDigits));
                    } else {
                        dataStr.append(priceStr);
                    }

                    superFrm._axisPaint.getTextBounds(dataStr.toString(), 0, dataStr.length(), textDimen);

                    // The label is centered vertically on fd_dataCursorY, which in snap mode is
                    // the close price's pixel. It spans the last panel's right axis less 2 dp on
                    // each side.
                    tempRect.set( //
                            panelLast._axisRightY._rectAxis.left + CZUtil
                                    .PixelFromDP(2), //
                            (int) fd_dataCursorY - textDimen.height() / 2, //
                            panelLast._axisRightY._rectAxis.right - CZUtil.PixelFromDP(2),
                            (int) fd_dataCursorY + textDimen.height() / 2);

                    // Draw Text Box
                    CZUtil.DrawTextBox(gc0, superFrm._axisPaint, dataStr.toString(),
                            0xFFFFA500, 0xFF000000, tempRect);
                }
            }
        }
    }
}
