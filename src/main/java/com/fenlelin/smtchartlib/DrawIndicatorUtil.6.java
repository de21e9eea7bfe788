package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

class DrawIndicatorUtil {

    /**
     * Draws a mark about every 100 px on each visible line of indi, clipped to the indicator's
     * plot area. Returns false without drawing when the visible range is empty. The canvas is
     * saved here and restored on both return paths.
     */
    static boolean DrawIndicatorSelectedMark(Canvas g, FrmIndicator frm, TechIndicator indi) {
        g.save();
        g.clipRect(frm._plotRect);

        SMTChartFrm frmChart = (SMTChartFrm) frm.getPanelParent();
        int nFirstDataCount = frmChart._xManager.GetValidXCount();
        int nAllDataCount = frmChart._xManager.GetXCount();
        int nStartIndex;
        int nEndIndex;
        nStartIndex = frmChart.GetScrollPos();
        nEndIndex = frmChart.GetScrollPageSize() + nStartIndex - 1;
        // 전체 자료 범위로 제한한 끝 위치
        int nLastIndex = nEndIndex >= nAllDataCount ? nAllDataCount - 1 : nEndIndex;
        // When the scroll position is negative and all valid data fits on one page, the end moves
        // right by the same amount. Start -3 with page size 10 gives end 6, raised to 9, then
        // clamped to the valid count below.
        if (nStartIndex < 0 && nFirstDataCount <= frmChart.GetScrollPageSize())
            nEndIndex -= nStartIndex;
        if (nEndIndex >= nFirstDataCount) nEndIndex = nFirstDataCount - 1;
        if (nStartIndex > nEndIndex) {
            // Undo the save above before returning.
            g.restore();
            return false;
        }

        // 100px 정도마다 하나씩 표시한다.
        int nSkipDataCount = (int) Math.max(1, 100 / frmChart.GetOneBarWidth());
        int nBeginIndex = indi.IsOHLCIndicator() ? 3 : 0;

        for (int nLineIdx = nBeginIndex; nLineIdx < indi._arrLineDatas.size(); nLineIdx++) {
            IndiLineInfo lineInfo = indi.GetLineInfo(nLineIdx);
            if (lineInfo._bLiteChartSubData == true)
                // LiteChart 보조 자료는 여기서 표시하지 않는다.
                continue;
            if (!lineInfo._bShowLine || lineInfo._bShowLineInner == false)
                continue;
            Vector<Double> afLineDatas = indi.GetLineData(nLineIdx);
            int nLineDataCount = afLineDatas.size();
            if (nLineDataCount > 0) {
                // Shift counts 0 and 1 both mean no shift. A count of 26 reads the data item 25
                // positions left of the x index.
                int nShiftCount = Math.max(0, lineInfo._nShiftCount - 1);
                EFPriceData pd = frmChart.GetPriceData(indi.m_nPriceId);
                int nLastXIndex = pd.GetData2XIndex(nLineDataCount - 1);
                // Start is rounded down to a multiple of nSkipDataCount so marks stay on the same
                // x indices while scrolling. With a step of 12 and scroll position 30 the loop
                // starts at 24. A negative scroll position starts at 0.
                for (int i = Math.max(0, nSkipDataCount * (Math.max(0, nStartIndex) / nSkipDataCount)); i <= nEndIndex; i += nSkipDataCount) {
                    int nXIndex, nDataIndex;
                    if (i > nLastXIndex) {
                        // 자료가 있는 범위 이후의 부분
                        nDataIndex = nLastXIndex + (i - nLastXIndex) - nShiftCount;
                    } else {
                        nXIndex = pd.GetX2DataIndex(i);
                        // Integer.MIN_VALUE means this x index has no data item.
                        if (nXIndex == Integer.MIN_VALUE)
                            continue;
                        nDataIndex = nXIndex - nShiftCount;
                    }
                    if (nDataIndex < 0 || nDataIndex >= nLineDataCount)
                        continue;
                    double fData;
                    fData = afLineDatas.get(nDataIndex);
                    // Double.MIN_VALUE marks an empty value, not a number to plot.
                    if (fData != Double.MIN_VALUE) {
                        nXIndex = pd.GetData2XIndexNoCheck(nDataIndex);
                        // Applies only to unshifted lines drawn over shifted price data.
                        if (frmChart._bNoDrawIlmokShift && pd._nShiftCount > 0 && lineInfo._nShiftCount == 0) {
                            if ((nXIndex + pd._nShiftCount - 1) > nLastIndex)
                                // _bNoDrawIlmokShift 이면 이동된 위치가 자료 범위를 넘는 점은 표시하지 않는다.
                                continue;
                        }
                        int x = frmChart.GetXPoint(nXIndex);
                        int y = frm.GetYPoint(indi.m_nIndiKey, fData);
                        Point point = new Point(x, y);
                        DrawPostMark(g, point);
                    }
                }
            }
        }
        g.restore();

        return true;
    }

    /**
     * Draws a half-transparent red filled circle about 8 dp across, centered on point. Odd pixel
     * sizes lose one pixel: 13 px gives a half of 6 and a 12 px circle.
     */
    static void DrawPostMark(Canvas g, Point point) {
        Paint brush = new Paint();
        int nPostMarkSize = CZUtil.PixelFromDP(8);
        brush.setAntiAlias(true);
        nPostMarkSize = (int) (nPostMarkSize * 1.0);
        int nHalfPostMarkSize = nPostMarkSize / 2;
        Rect rect = new Rect(point.x - nHalfPostMarkSize, point.y - nHalfPostMarkSize, point.x + nHalfPostMarkSize, point.y + nHalfPostMarkSize);

        brush.setARGB(127, 255, 0, 0);
        brush.setStyle(Paint.Style.FILL);
        g.drawOval(new RectF(rect), brush);
    }

    /**
     * Same mark at 30 % size: 12 px becomes 3, half 1, so a 2 px circle.
     */
    static void DrawPostMarkSmall(Canvas g, Point point) {
        Paint brush = new Paint();
        int nPostMarkSize = CZUtil.PixelFromDP(8);
        brush.setAntiAlias(true);
        nPostMarkSize = (int) (nPostMarkSize * 0.3); // 조금 더 작게 한다.
        int nHalfPostMarkSize = nPostMarkSize / 2;
        Rect rect = new Rect(point.x - nHalfPostMarkSize, point.y - nHalfPostMarkSize, point.x + nHalfPostMarkSize, point.y + nHalfPostMarkSize);

        brush.setARGB(127, 255, 0, 0);
        brush.setStyle(Paint.Style.FILL);
        g.drawOval(new RectF(rect), brush);
    }

    // 지표의 특수차트를 그린다.
    static boolean DrawSpecialChart(Canvas g, SMTChartFrm frmChart, TechIndicator indi, int nPriceChartType, boolean bIsLogChart, boolean bIsReverseChart) {
        // The range uses all x positions, not only valid ones. Types 4 to 8 read the spec value
        // arrays by x index, so those arrays need at least nEndIndex + 1 entries.
        int nStartIndex, nEndIndex;
        int nAllDataCount = frmChart._xManager.GetXCount();
        nStartIndex = frmChart.GetScrollPos();
        nEndIndex = frmChart.GetScrollPageSize() + nStartIndex - 1;
        if (nStartIndex < 0 && nAllDataCount <= frmChart.GetScrollPageSize())
            nEndIndex -= nStartIndex;
        if (nEndIndex >= nAllDataCount) nEndIndex = nAllDataCount - 1;
        if (nStartIndex > nEndIndex) {
            return false;   // no draw
        }
        // 지표의 min, max 범위를 y 좌표로 변환한다.
        YPointUtil ypoint = new YPointUtil(frmChart._plotRect.bottom, frmChart._plotRect.top, indi.min, indi.max, Double.MIN_VALUE, bIsLogChart, bIsReverseChart);
        // Only type 13 uses this, for the circle radius.
        IndiLineInfo lineInfo = indi.GetLineInfo(3);
        EFPriceData pd = frmChart.GetPriceData(indi.m_nPriceId);
        double fBarWidth = frmChart.GetOneBarWidth();
        float halfBarWidth = (float) fBarWidth / 2.0F;
        PriceChartInfo priceChartInfo = pd._maPriceChartInfo.get(nPriceChartType);
        Paint brush = new Paint();
        Path p = new Path();
        // Type 9: x comes from bottom values over minEtc..maxEtc across the plot width, and y
        // comes from top values. All points are drawn, not only the scrolled range. Points are
        // split into paths by year, year-month or hour, depending on the period type, and each
        // path gets its own color.
        if (nPriceChartType == 9) {
            YPointUtil ypointEtc = new YPointUtil(frmChart._plotRect.right, frmChart._plotRect.left, indi.minEtc, indi.maxEtc, Double.MIN_VALUE, bIsLogChart, bIsReverseChart);
            p.reset();
            brush.setStrokeWidth(CZUtil.PixelFromDP(2));
            brush.setStyle(Paint.Style.STROKE);
            brush.setAntiAlias(false);
            int nArrayCount = indi._afSpecChartBottomValue.size();
            int x = -1, y = -1, x_last = -1;
            int nPeriodSep_last = -1;
            int nPeriodDataCount = 0, nColorCount = 0;
            boolean bNewPoly = true, bStartDraw = false;
            for (int i = 0; i < nArrayCount; i++) {
                double topValue = indi._afSpecChartTopValue.get(i);
                double bottomValue = indi._afSpecChartBottomValue.get(i);
                if (topValue == Double.MIN_VALUE || bottomValue == Double.MIN_VALUE)
                    continue;
                int nPriceYMD = pd.anYMDList.get(indi._afSpecChartXIndexList.get(i));
                int nPriceHMS = pd.anHMSList.get(indi._afSpecChartXIndexList.get(i));
                x = ypointEtc.YPoint(bottomValue);
                y = ypoint.YPoint(topValue);
                int nPeriodSep;
                if (pd.nPeriodType == 2) {
                    nPeriodSep = CZUtil.GetYear(nPriceYMD);
                } else if (pd.nPeriodType == 3 || pd.nPeriodType == 4) {
                    nPeriodSep = CZUtil.GetYearMonth(nPriceYMD);
                } else {
                    // 시간이 달라지면 새 구간으로 나눈다.
                    nPeriodSep = CZUtil.GetHour(nPriceHMS);
                }
                // nPeriodSep_last starts at -1, so the first valid point always starts a path.
                if (nPeriodSep_last != nPeriodSep)
                    bNewPoly = true;
                if (bNewPoly) {
                    if (nPeriodDataCount > 0) {
                        brush.setColor(frmChart._anColorTable.get(nColorCount));
                        // Ending the previous path at the new point joins the two periods without
                        // a gap.
                        p.lineTo(x, y);
                        brush.setStyle(Paint.Style.STROKE);
                        g.drawPath(p, brush);
                        nColorCount++;
                    }
                    if (!bStartDraw) {
                        // 시작점을 표시
                        bStartDraw = !bStartDraw;
                        String strPeriod = MathUtil.GetTimePeriodString(pd.nPeriodType, nPriceYMD, nPriceHMS, frmChart._ymdSeparator.toString(), true);
                        String strMsg = String.format("%s(%s)", EFDataManager.GetDicWord("Start"), strPeriod);
                        Rect rcBound = new Rect();
                        frmChart._etcPaint.getTextBounds(strMsg, 0, strMsg.length(), rcBound);
                        Rect rcStartRect = new Rect(x + CZUtil.PixelFromDP(8), y - rcBound.height() / 2, (x + CZUtil.PixelFromDP(8) + rcBound.width()), (y - rcBound.height() / 2 + rcBound.height()));
                        brush.setColor(frmChart._foreColor);
                        frmChart._etcPaint.setStyle(Paint.Style.FILL);
                        g.drawText(strMsg, rcStartRect.left, rcStartRect.top, frmChart._etcPaint);
                    }
                    nPeriodDataCount = 1;
                    DrawPostMark(g, new Point(x, y));
                    p.reset();
                    p.moveTo(x, y);
                    nColorCount++;
                    // The wrap keeps the color index inside _anColorTable.
                    if (nColorCount >= frmChart._anColorTable.size())
                        nColorCount = 0;
                    bNewPoly = false;
                } else {
                    // Remembers the x index of the last point added to a running path. It stays -1
                    // when every period has only one point, and that suppresses the End label.
                    x_last = indi._afSpecChartXIndexList.get(i);
                    p.lineTo(x, y);
                    nPeriodDataCount++;
                }
                nPeriodSep_last = nPeriodSep;
            }
            // 마지막 구간을 그린다.
            if (nPeriodDataCount > 1) {
                brush.setColor(frmChart._anColorTable.get(nColorCount));
                brush.setStyle(Paint.Style.STROKE);
                g.drawPath(p, brush);

                // x and y still hold the last valid point.
                DrawPostMark(g, new Point(x, y));
                // 마지막 종료 지점 표시
                if (x_last >= 0) {
                    int nPriceYMD = pd.anYMDList.get(x_last);
                    int nPriceHMS = pd.anHMSList.get(x_last);
                    String strPeriod = MathUtil.GetTimePeriodString(pd.nPeriodType, nPriceYMD, nPriceHMS, frmChart._ymdSeparator.toString(), true);
                    String strMsg = String.format("%s(%s)", EFDataManager.GetDicWord("End"), strPeriod);
                    Rect rcBound = new Rect();
                    frmChart._etcPaint.getTextBounds(strMsg, 0, strMsg.length(), rcBound);
                    Rect rcEndRect = new Rect(x + CZUtil.PixelFromDP(8), y - rcBound.height() / 2, (x + CZUtil.PixelFromDP(8) + rcBound.width()), (y - rcBound.height() / 2 + rcBound.height()));
                    brush.setColor(frmChart._foreColor);
                    frmChart._etcPaint.setStyle(Paint.Style.FILL);
                    g.drawText(strMsg, rcEndRect.left, rcEndRect.top, frmChart._etcPaint);
                }
            }
            brush.setStyle(Paint.Style.STROKE);
            g.drawPath(p, brush);
        } else if (nPriceChartType == 13) {
            YPointUtil ypointEtc = new YPointUtil(frmChart._plotRect.right, frmChart._plotRect.left, indi.minEtc, indi.maxEtc, Double.MIN_VALUE, bIsLogChart, bIsReverseChart);
            int nArrayCount = indi._afSpecChartBottomValue.size();
            int x, y, w = CZUtil.PixelFromDP(lineInfo._nLineWidth);
            for (int i = 0; i < nArrayCount; i++) {
                double topValue = indi._afSpecChartTopValue.get(i);
                double bottomValue = indi._afSpecChartBottomValue.get(i);
                if (topValue == Double.MIN_VALUE || bottomValue == Double.MIN_VALUE)
                    continue;
                x = ypointEtc.YPoint(bottomValue);
                y = ypoint.YPoint(topValue);
                // i is a spec array position, passed to the price data as its index.
                brush.setColor(pd.IsUpColorByOpenClose(i, true) ? priceChartInfo._ucUpColor : priceChartInfo._ucDownColor);
                g.drawCircle(x, y, w, brush);
            }
        } else if (nPriceChartType == 4) {
            brush.setAntiAlias(false);
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                float x = frmChart._xManager.XPoint(i) - halfBarWidth;
                int top = ypoint.YPoint(indi._afSpecChartTopValue.get(i));
                int bottom = ypoint.YPoint(indi._afSpecChartBottomValue.get(i));
                // Rising when top is above bottom; equal values count as falling.
                if (indi._afSpecChartTopValue.get(i) > indi._afSpecChartBottomValue.get(i)) {
                    brush.setColor(priceChartInfo._ucUpColor);
                    brush.setStyle(priceChartInfo._bIsFillUp ? Paint.Style.FILL : Paint.Style.STROKE);
                    // One pixel less than the bar width leaves a gap between neighbouring boxes.
                    g.drawRect(x, top, x + (float) (fBarWidth - 1.0), bottom, brush);
                } else {
                    brush.setColor(priceChartInfo._ucDownColor);
                    brush.setStyle(priceChartInfo._bIsFillDown ? Paint.Style.FILL : Paint.Style.STROKE);
                    g.drawRect(x, bottom, x + (float) (fBarWidth - 1.0), top, brush);
                }
            }
        } else if (nPriceChartType == 8) {
            brush.setAntiAlias(false);
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                float x = frmChart._xManager.XPoint(i) - halfBarWidth;
                int top, bottom;
                // For falling values top and bottom are swapped, so drawRect always gets the y of
                // the larger value first.
                if (indi._afSpecChartBottomValue.get(i) < indi._afSpecChartTopValue.get(i)) {
                    brush.setColor(priceChartInfo._ucUpColor);
                    brush.setStyle(priceChartInfo._bIsFillUp ? Paint.Style.FILL : Paint.Style.STROKE);
                    top = ypoint.YPoint(indi._afSpecChartTopValue.get(i));
                    bottom = ypoint.YPoint(indi._afSpecChartBottomValue.get(i));
                } else {
                    brush.setColor(priceChartInfo._ucDownColor);
                    brush.setStyle(priceChartInfo._bIsFillDown ? Paint.Style.FILL : Paint.Style.STROKE);
                    top = ypoint.YPoint(indi._afSpecChartBottomValue.get(i));
                    bottom = ypoint.YPoint(indi._afSpecChartTopValue.get(i));
                }
                g.drawRect(x, top, x + (float) (fBarWidth - 1.0), bottom, brush);
            }
            brush.setStyle(Paint.Style.STROKE);
            Path pLine = new Path();
            // Lines from index 4 on are drawn over the boxes. Empty values are skipped, and the
            // path joins the points on either side of them.
            for (int i = 4; i < indi._arrLineDatas.size(); i++) {
                Vector<Double> afLineDatas = indi.GetLineData(i);
                IndiLineInfo lineInfoInner = indi.GetLineInfo(i);
                pLine.reset();
                boolean bEnd = false;
                for (int j = Math.max(0, nStartIndex); j <= Math.min(nEndIndex, afLineDatas.size() - 1); j++) {
                    Double fData = afLineDatas.get(j);
                    if (fData != Double.MIN_VALUE) {
                        float tx = frmChart._xManager.XPoint(j);
                        if (!bEnd) {
                            pLine.moveTo(tx, ypoint.YPoint(fData));
                            bEnd = true;
                        } else
                            pLine.lineTo(tx, ypoint.YPoint(fData));
                    }
                }
                brush.setColor(lineInfoInner._ucLineColor);
                brush.setStrokeWidth(CZUtil.PixelFromDP(lineInfoInner._nLineWidth));
                g.drawPath(pLine, brush);
            }
        } else if (nPriceChartType == 5) {
            double fSpecValue = indi._fCaluedSpecValue;
            Rect rect = new Rect();
            RectF rectF = new RectF();
            brush.setAntiAlias(false);
            brush.setStrokeWidth(CZUtil.PixelFromDP(1));
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                float x = frmChart._xManager.XPoint(i) - halfBarWidth;
                if (indi._afSpecChartTopValue.get(i) > indi._afSpecChartBottomValue.get(i)) {
                    // 상승은 X 표시
                    brush.setColor(priceChartInfo._ucUpColor);
                    brush.setStyle(Paint.Style.STROKE);
                    int prev = ypoint.YPoint(indi._afSpecChartBottomValue.get(i));
                    int curr;
                    double value = indi._afSpecChartBottomValue.get(i);
                    while (true) {
                        // fSpecValue must be positive, or value never passes the limit. With
                        // bottom 100, top 130 and a step of 10, marks cover 100-110, 110-120 and
                        // 120-130.
                        if (value > indi._afSpecChartTopValue.get(i) - fSpecValue)
                            break;
                        curr = ypoint.YPoint(value += fSpecValue);
                        rect.set((int) x, curr, (int) (x + fBarWidth), prev);
                        CZUtil.DrawXMark3(g, brush, rect);
                        prev = curr;
                    }
                } else {
                    // 하락은 O 표시
                    brush.setColor(priceChartInfo._ucDownColor);
                    brush.setStyle(Paint.Style.FILL);
                    int prev = ypoint.YPoint(indi._afSpecChartTopValue.get(i));
                    int curr;
                    double value = indi._afSpecChartTopValue.get(i);
                    while (true) {
                        // In this branch top is the lower value. With top 100, bottom 125 and a
                        // step of 10, circles cover 100-110 and 110-120, and the remaining 5 is
                        // not drawn.
                        if (value > indi._afSpecChartBottomValue.get(i) - fSpecValue)
                            break;
                        curr = ypoint.YPoint(value += fSpecValue);
                        rectF.set((int) x, curr, (int) (x + fBarWidth), prev);
                        g.drawOval(rectF, brush);
                        prev = curr;
                    }
                }
            }
        } else if (nPriceChartType == 6) {
            brush.setAntiAlias(false);
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeWidth(CZUtil.PixelFromDP(1));
            double fPrevPrice = Double.MIN_VALUE;
            int nPrevY = Integer.MIN_VALUE, nCurrY;
            float x;
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                double fData = indi._afSpecChartBottomValue.get(i);
                x = frmChart._xManager.XPoint(i);
                nCurrY = ypoint.YPoint(fData);
                // The first point only sets the previous position. Each later point draws a step:
                // half a bar at the previous level, a vertical to the new level, then half a bar
                // at the new level. The color is up when the value did not fall.
                if (nPrevY != Integer.MIN_VALUE) {
                    brush.setColor(fPrevPrice <= fData ? priceChartInfo._ucUpColor : priceChartInfo._ucDownColor);
                    p.reset();
                    p.moveTo(x - halfBarWidth, nPrevY);
                    p.lineTo(x, nPrevY);
                    p.lineTo(x, nCurrY);
                    p.lineTo(x + halfBarWidth, nCurrY);
                    g.drawPath(p, brush);
                }
                fPrevPrice = fData;
                nPrevY = nCurrY;
            }
        } else if (nPriceChartType == 7) {
            brush.setAntiAlias(false);
            brush.setStyle(Paint.Style.STROKE);
            // Needs two values. The starting direction always comes from indices 0 and 1, whatever
            // the scroll position.
            if (indi._afSpecChartBottomValue.size() < 2) return false;
            // 처음 두 값이 내림이면 하락, 아니면 상승으로 시작한다.
            boolean bUpFirstDraw = indi._afSpecChartBottomValue.get(1) < indi._afSpecChartBottomValue.get(0) ? false : true;
            double fPrevPrice = Double.MIN_VALUE, fPrevPrevPrice = Double.MIN_VALUE;
            int nPrevY = Integer.MIN_VALUE, nCurrY = Integer.MIN_VALUE, nPrevPrevY = Integer.MIN_VALUE;
            float x;
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                double fData = indi._afSpecChartBottomValue.get(i);
                x = frmChart._xManager.XPoint(i);
                nCurrY = ypoint.YPoint(fData);
                // True only before a first value is seen; nPrevPrevY is still Integer.MIN_VALUE at
                // that point.
                if (fPrevPrice == Double.MIN_VALUE) {
                    nPrevY = nPrevPrevY;
                } else {
                    // 이전 값과 현재 값의 중간 위치
                    int nMidY = nPrevY + (nCurrY - nPrevY) / 2;
                    // Second point: the first segment takes the starting direction's style, 2 dp
                    // up or 1 dp down.
                    if (fPrevPrevPrice == Double.MIN_VALUE) {
                        brush.setColor(bUpFirstDraw ? priceChartInfo._ucUpColor : priceChartInfo._ucDownColor);
                        brush.setStrokeWidth(CZUtil.PixelFromDP(bUpFirstDraw ? 2 : 1));
                        p.reset();
                        p.moveTo(x - halfBarWidth, nPrevY);
                        p.lineTo(x, nPrevY);
                        // 중간 부분을 돌파
                        p.lineTo(x, nMidY);
                        p.lineTo(x + halfBarWidth, nMidY);
                        // 수직선
                        p.lineTo(x, nMidY);
                        p.lineTo(x, nCurrY);
                        p.lineTo(x + halfBarWidth, nCurrY);
                        g.drawPath(p, brush);
                    } else {
                        if (bUpFirstDraw) {
                            // Turns down only when the new value is below both of the two values
                            // before it.
                            if (fPrevPrevPrice > fData && fPrevPrice > fData) {
                                // 하락으로 전환
                                bUpFirstDraw = false;
                                p.reset();
                                p.moveTo(x - halfBarWidth, nPrevY);
                                p.lineTo(x, nPrevY);
                                // Vertical from the previous point back to the y of the value
                                // before it.
                                p.lineTo(x, nPrevPrevY);
                                g.drawPath(p, brush);
                                // The right side is the midpoint of the previous and new values.
                                // The midpoint tick becomes down-colored only when the older value
                                // lies above that midpoint; otherwise it keeps the current color.
                                if (fPrevPrevPrice > (double) fPrevPrice - (double) (fPrevPrice - fData) / 2) {
                                    brush.setColor(priceChartInfo._ucDownColor);
                                    brush.setStrokeWidth(CZUtil.PixelFromDP(1));
                                }
                                p.reset();
                                p.moveTo(x, nMidY);
                                p.lineTo(x + halfBarWidth, nMidY);
                                g.drawPath(p, brush);

                                brush.setColor(priceChartInfo._ucDownColor);
                                brush.setStrokeWidth(CZUtil.PixelFromDP(1));
                                p.reset();
                                // Starts one pixel lower on screen than the older level.
                                p.moveTo(x, nPrevPrevY + 1);
                                p.lineTo(x, nCurrY);
                                p.lineTo(x + halfBarWidth, nCurrY);
                                g.drawPath(p, brush);
                            } else {
                                // 방향 전환이 없으면 색은 그대로 둔다.
                                p.reset();
                                p.moveTo(x - halfBarWidth, nPrevY);
                                p.lineTo(x, nPrevY);
                                p.lineTo(x, nMidY);
                                p.lineTo(x + halfBarWidth, nMidY);
                                p.lineTo(x, nMidY);
                                p.lineTo(x, nCurrY);
                                p.lineTo(x + halfBarWidth, nCurrY);
                                g.drawPath(p, brush);
                            }
                        } else {
                            if (fPrevPrevPrice < fData && fPrevPrice < fData) {
                                // 상승으로 전환
                                bUpFirstDraw = true;
                                p.reset();
                                p.moveTo(x - halfBarWidth, nPrevY);
                                p.lineTo(x, nPrevY);
                                p.lineTo(x, nPrevPrevY);
                                g.drawPath(p, brush);
                                // Mirror of the fall case: the tick becomes up-colored only when
                                // the older value lies below the midpoint.
                                if (fPrevPrevPrice < ((double) (fData - fPrevPrice) / 2) + fPrevPrice) {
                                    brush.setColor(priceChartInfo._ucUpColor);
                                    brush.setStrokeWidth(CZUtil.PixelFromDP(2));
                                }
                                p.reset();
                                p.moveTo(x, nMidY);
                                p.lineTo(x + halfBarWidth, nMidY);
                                g.drawPath(p, brush);

                                brush.setColor(priceChartInfo._ucUpColor);
                                brush.setStrokeWidth(CZUtil.PixelFromDP(2));
                                p.reset();
                                // Starts one pixel higher on screen than the older level.
                                p.moveTo(x, nPrevPrevY - 1);
                                p.lineTo(x, nCurrY);
                                p.lineTo(x + halfBarWidth, nCurrY);
                                g.drawPath(p, brush);
                            } else {
                                // 방향 전환이 없으면 색은 그대로 둔다.
                                p.reset();
                                p.moveTo(x - halfBarWidth, nPrevY);
                                p.lineTo(x, nPrevY);
                                p.lineTo(x, nMidY);
                                p.lineTo(x + halfBarWidth, nMidY);
                                p.lineTo(x, nMidY);
                                p.lineTo(x, nCurrY);
                                p.lineTo(x + halfBarWidth, nCurrY);
                                g.drawPath(p, brush);
                            }
                        }
                    }
                    // Advances only once a previous value exists, so it stays one point behind
                    // fPrevPrice.
                    fPrevPrevPrice = fPrevPrice;
                }
                fPrevPrice = fData;
                nPrevPrevY = nPrevY;
                nPrevY = nCurrY;
            }
        }

        return true;
    }

}
