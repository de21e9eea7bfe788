package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

class DrawIndicatorUtil {

    /**
     * Draws one technical indicator into its panel in this order: base lines, paired lines with
     * the spread between them, then every unpaired line by its line type, then figure objects.
     * When bShowDataOnly is set, only the paired spreads are drawn and the method returns right
     * after them. It returns false only when no x position is visible.
     */
    static boolean DrawIndicatorImpl(Canvas canvas, FrmIndicator pIndicator, TechIndicator pTechIndicator,
            boolean bShowDataOnly, boolean bMinHide, boolean bMaxHide) {
        // The panel's parent must be an SMTChartFrm, or the cast throws ClassCastException.
        SMTChartFrm mainFrm = (SMTChartFrm) pIndicator.getPanelParent();
        int nXCount = mainFrm._xManager.GetXCount();
        int scrollX = mainFrm.GetScrollPos();
        // nShiftLimitX is taken before a negative scroll is compensated, so shifted data stops at
        // the last really visible x. Example: 10 x positions, page size 20, scroll -15. nLastX is
        // 4, so nShiftLimitX is 4. After compensation nLastX is 19 and nLastVisibleX is 9.
        int nLastX = scrollX + mainFrm.GetScrollPageSize() - 1;
        // last visible x before a negative scroll is compensated; limit for shifted data
        int nShiftLimitX = nLastX >= nXCount ? nXCount - 1 : nLastX;
        if (scrollX < 0 && nXCount <= mainFrm.GetScrollPageSize()) {
            nLastX -= scrollX;
        }
        int nLastVisibleX = nLastX >= nXCount ? nXCount - 1 : nLastX;
        // With no x positions and a scroll of zero or more, nLastVisibleX is -1, so nothing is
        // drawn.
        if (scrollX > nLastVisibleX) {
            return false;
        }

        double dBarWidth = mainFrm.GetOneBarWidth();
        // The half width is truncated. Example: a bar width of 7.6 px gives 3.
        int nHalfBarWidth = (int) (dBarWidth / 2.0);
        int nTickSize = MathUtil.UnitBarTickSize((int) mainFrm.GetOneBarWidth());

        Point ptCross = new Point();
        Point ptPrevCross = new Point();
        // Integer.MIN_VALUE marks that the current segment did not start at a crossing.
        ptPrevCross.x = Integer.MIN_VALUE;
        YPointUtil pptUtil;
        // In rate mode, OHLC indicators are scaled by their rate range instead of their value
        // range.
        if (mainFrm._bRateChartMode && pTechIndicator.IsOHLCIndicator()) {
            pptUtil = new YPointRateUtil(pIndicator._plotRect.bottom, pIndicator._plotRect.top,
                    pTechIndicator.minRate, pTechIndicator.maxRate, pTechIndicator._dRateBaseValue, bMinHide, bMaxHide);
        } else {
            pptUtil = new YPointUtil(pIndicator._plotRect.bottom, pIndicator._plotRect.top, pTechIndicator.min,
                    pTechIndicator.max, pTechIndicator._dRateBaseValue, bMinHide, bMaxHide);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();
        Path pathUp = new Path();
        Path pathDown = new Path();
        Path pathFill = new Path();
        Path pathK = new Path();
        Path pathL = new Path();

        if (!bShowDataOnly) {
            int nBaseLineCount = pTechIndicator._arrBaseLineInfos.size();
            for (int ii = 0; ii < nBaseLineCount; ++ii) {
                BaseLineInfo pBaseLineInfo = pTechIndicator.GetBaseLineInfo(ii);
                // A base line is drawn only when its value lies within min and max, inclusive.
                if (pBaseLineInfo._bShow && pBaseLineInfo._dValue >= pTechIndicator.min
                        && pBaseLineInfo._dValue <= pTechIndicator.max) {
                    int nY = pptUtil.YPoint(pBaseLineInfo._dValue);
                    paint.setStrokeWidth(CZUtil.PixelFromDP(pBaseLineInfo._nLineWidth));
                    paint.setColor(pBaseLineInfo._ucLineColor);
                    canvas.drawLine(pIndicator._innerRect.left, nY, pIndicator._innerRect.right, nY, paint);
                }
            }
        }

        EFPriceData pPriceData = mainFrm.GetPriceData(pTechIndicator.m_nPriceId);
        Vector<Integer> arrSpreadState = new Vector<>();
        Vector<Integer> arrSpreadX = new Vector<>();
        Vector<Integer> arrSpreadUpY = new Vector<>();
        Vector<Integer> arrSpreadDownY = new Vector<>();
        // setSize pads with nulls, so every slot must be set to 0 before get(ii) == 1 unboxes it.
        // State 1 means the line was used by a pair and is skipped by the per-line loop below.
        arrSpreadState.setSize(pTechIndicator._arrLineDatas.size());
        for (int si = 0; si < arrSpreadState.size(); ++si)
            arrSpreadState.set(si, 0);

        int nLineCount = pTechIndicator._arrLineDatas.size();
        int nPrevY1 = Integer.MIN_VALUE;
        int nPrevY2 = Integer.MIN_VALUE;
        int nPrevX = Integer.MIN_VALUE;
        // x of the last drawn point
        int nLastPX = Integer.MIN_VALUE;

        // paired lines with a spread between them
        for (int ii = 0; ii < nLineCount; ++ii) {
            pathK.reset();
            pathL.reset();
            if (arrSpreadState.get(ii) == 1)
                continue;
            IndiLineInfo pLineInfo = pTechIndicator.GetLineInfo(ii);
            if (pLineInfo._nPairLineIndex < 0 || pLineInfo._nPairPaintStyle != 0)
                continue;

            // Both lines of the pair are marked before the size check. When the sizes differ,
            // neither line is drawn by this loop or by the per-line loop.
            arrSpreadState.set(ii, 1);
            arrSpreadState.set(pLineInfo._nPairLineIndex, 1);
            IndiLineInfo pLineInfo1 = pTechIndicator.GetLineInfo(pLineInfo._nPairLineIndex);
            Vector<Double> arrDatas1 = pTechIndicator.GetLineData(ii);
            Vector<Double> arrDatas2 = pTechIndicator.GetLineData(pLineInfo._nPairLineIndex);
            int nDataCount1 = arrDatas1.size();
            int nDataCount2 = arrDatas2.size();
            if (nDataCount1 <= 0 || nDataCount1 != nDataCount2)
                continue;

            arrSpreadX.clear();
            arrSpreadUpY.clear();
            arrSpreadDownY.clear();

            int nIchimokuIsLine = EFDataManager._bIchimokuIsLine ? 1 : 0;
            // 1: vertical lines between the pair, 0: filled area, 2: nothing (a line is hidden)
            int nSpreadMode;
            if (pLineInfo._bShowLine && pLineInfo1._bShowLine) {
                // A user setting of 0 or more overrides the global Ichimoku flag.
                nSpreadMode = mainFrm._nUserIchimokuIsLine >= 0 ? mainFrm._nUserIchimokuIsLine : nIchimokuIsLine;
            } else {
                nSpreadMode = 2;
            }

            // SetDashPattern changes the shared paint. The old path effect is restored after the
            // pair, so later lines are not drawn dashed.
            PathEffect oldPathEffect = paint.getPathEffect();
            CZUtil.SetDashPattern(paint, pLineInfo._nLineStyle);
            int nLastDataIdx = nDataCount1 - 1;
            int nLastDataX = pPriceData.GetData2XIndex(nLastDataIdx);
            // Shifted lines read data nShift entries behind the bar they are drawn at. Example: a
            // shift count of 26 gives nShift 25, so x index 100 shows data index 75. A count of 0
            // or 1 means no shift.
            int nShift = Math.max(0, pLineInfo._nShiftCount - 1);
            boolean bUpAbove = false;

            // find the first x where both values exist
            int ki = Math.max(0, scrollX);
            for (; ki <= nLastVisibleX; ++ki) {
                int xx;
                // Past the last data bar there is no data index to look up, so one data step is
                // assumed per x. Example: nLastDataX 99, ki 105, nShift 25 gives xx = 99 + 6 - 25
                // = 80.
                if (ki > nLastDataX) {
                    xx = nLastDataX + (ki - nLastDataX) - nShift;
                } else {
                    xx = pPriceData.GetX2DataIndex(ki);
                    if (xx == Integer.MIN_VALUE)
                        continue;
                    xx -= nShift;
                }
                if (xx < 0 || xx >= nDataCount1)
                    continue;

                // Double.MIN_VALUE, the smallest positive double, marks a missing value. A real
                // value equal to it is treated as missing too.
                double d1Data = arrDatas1.get(xx);
                double d2Data = arrDatas2.get(xx);

                // The search stops at the first x where both values exist, or at the last visible
                // x. The points gathered before it, some with only one value, are stroked as the
                // leading part of each line. Points with a missing value are skipped, and their
                // neighbours are joined directly.
                if (d1Data != Double.MIN_VALUE && d2Data != Double.MIN_VALUE || ki == nLastVisibleX) {
                    int nPX = mainFrm._xManager.XPoint(ki);
                    arrSpreadX.add(nPX);
                    arrSpreadUpY.add(pptUtil.YPoint(d1Data));
                    arrSpreadDownY.add(pptUtil.YPoint(d2Data));

                    path.reset();
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth) + 1);
                    int nSXSize = arrSpreadX.size();
                    boolean bLM = true;
                    for (int xi = 0; xi < nSXSize; ++xi) {
                        if (arrSpreadUpY.get(xi) == Integer.MIN_VALUE)
                            continue;
                        float fX = arrSpreadX.get(xi);
                        float fY = arrSpreadUpY.get(xi);
                        if (bLM) {
                            path.moveTo(fX, fY);
                            bLM = false;
                        } else
                            path.lineTo(fX, fY);

                        // The path is stroked once, after its last point. If that last point is
                        // missing, the stroke is skipped.
                        if (pLineInfo._bShowLine && xi == nSXSize - 1) {
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                        }
                    }

                    path.reset();
                    paint.setColor(pLineInfo1._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo1._nLineWidth) + 1);
                    bLM = true;
                    for (int xi = 0; xi < nSXSize; ++xi) {
                        if (arrSpreadDownY.get(xi) == Integer.MIN_VALUE)
                            continue;
                        float fX = arrSpreadX.get(xi);
                        if (bLM) {
                            path.moveTo(fX, arrSpreadDownY.get(xi));
                            bLM = false;
                        } else
                            path.lineTo(fX, arrSpreadDownY.get(xi));

                        if (pLineInfo1._bShowLine && xi == nSXSize - 1) {
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                        }
                    }

                    int nX0 = mainFrm._xManager.XPoint(ki);
                    int nY10 = pptUtil.YPoint(d1Data);
                    int nY20 = pptUtil.YPoint(d2Data);
                    // pathK and pathL start here. The next loop begins at this same x, so its
                    // first lineTo repeats this point.
                    pathK.moveTo(nX0, nY10);
                    pathL.moveTo(nX0, nY20);

                    arrSpreadX.clear();
                    arrSpreadUpY.clear();
                    arrSpreadDownY.clear();
                    bUpAbove = d1Data > d2Data;
                    nLastPX = nX0;
                    break;
                }

                int nPX = mainFrm._xManager.XPoint(ki);
                arrSpreadX.add(nPX);
                arrSpreadUpY.add(d1Data == Double.MIN_VALUE ? Integer.MIN_VALUE : pptUtil.YPoint(d1Data));
                arrSpreadDownY.add(d2Data == Double.MIN_VALUE ? Integer.MIN_VALUE : pptUtil.YPoint(d2Data));
                nLastPX = nPX;
            }

            // If the search found no complete pair, ki is one past nLastVisibleX and this loop
            // does not run.
            for (int ll = Math.max(0, ki); ll <= nLastVisibleX; ++ll) {
                int xx;
                if (ll > nLastDataX) {
                    xx = nLastDataX + (ll - nLastDataX) - nShift;
                } else {
                    xx = pPriceData.GetX2DataIndex(ll);
                    if (xx == Integer.MIN_VALUE)
                        continue;
                    xx -= nShift;
                }
                if (xx < 0 || xx >= nDataCount1)
                    continue;

                double d1Data = arrDatas1.get(xx);
                double d2Data = arrDatas2.get(xx);
                if (d1Data == Double.MIN_VALUE || d2Data == Double.MIN_VALUE)
                    continue;

                int nX0 = mainFrm._xManager.XPoint(ll);
                int nY1 = pptUtil.YPoint(d1Data);
                int nY2 = pptUtil.YPoint(d2Data);
                pathK.lineTo(nX0, nY1);
                pathL.lineTo(nX0, nY2);

                if (bUpAbove) {
                    // first line goes below the second one, or the end is reached
                    if (d1Data < d2Data || ll == nLastVisibleX || xx >= nLastDataIdx) {
                        int nSXSize = arrSpreadX.size();
                        pathUp.reset();
                        pathDown.reset();
                        pathFill.reset();
                        paint.setColor(pLineInfo._nPairPaintColor);
                        paint.setStyle(Paint.Style.FILL);
                        arrSpreadX.add(nX0);
                        arrSpreadUpY.add(nY1);
                        arrSpreadDownY.add(nY2);

                        // Vertical connecting lines are drawn only in the full pass with spread
                        // mode 1. The filled spread is drawn only in the data-only pass with
                        // spread mode 0. Any other combination draws nothing for the segment.
                        if (!bShowDataOnly && nSpreadMode == 1) {
                            paint.setColor(pLineInfo._ucLineColor);
                            paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(1));
                            for (int xi = 0; xi < arrSpreadX.size(); ++xi) {
                                canvas.drawLine(arrSpreadX.get(xi), arrSpreadUpY.get(xi), arrSpreadX.get(xi),
                                        arrSpreadDownY.get(xi), paint);
                            }
                            // The crossing is computed in line mode too, so ptPrevCross stays
                            // correct for the next segment.
                            if (d1Data < d2Data) {
                                ptCross = MathUtil.GetIntersectPoint(new Point(nPrevX, nPrevY1), new Point(nX0, nY1),
                                        new Point(nPrevX, nPrevY2), new Point(nX0, nY2));
                            }
                        } else if (bShowDataOnly && nSpreadMode == 0) {
                            int xi;
                            // A segment that began at a crossing starts its fill at that crossing
                            // point. Otherwise it starts at its first collected point, which is
                            // then skipped by the loop.
                            if (ptPrevCross.x != Integer.MIN_VALUE) {
                                pathUp.moveTo(ptPrevCross.x, ptPrevCross.y);
                                xi = 0;
                            } else {
                                pathUp.moveTo(arrSpreadX.get(0), arrSpreadUpY.get(0));
                                xi = 1;
                            }
                            // nSXSize was read before the current point was appended. The loop
                            // therefore covers the earlier points only, and the current point or
                            // the crossing closes the outline.
                            for (; xi < nSXSize; ++xi)
                                pathUp.lineTo(arrSpreadX.get(xi), arrSpreadUpY.get(xi));

                            if (d1Data >= d2Data) {
                                pathUp.lineTo(nX0, nY1);
                                pathUp.lineTo(nX0, nY2);
                                pathDown.moveTo(nX0, nY2);
                            } else {
                                Point pt = MathUtil.GetIntersectPoint(new Point(nPrevX, nPrevY1), new Point(nX0, nY1),
                                        new Point(nPrevX, nPrevY2), new Point(nX0, nY2));
                                pathUp.lineTo(pt.x, pt.y);
                                pathDown.moveTo(pt.x, pt.y);
                                ptCross = pt;
                            }
                            for (xi = nSXSize - 1; xi >= 0; --xi)
                                pathDown.lineTo(arrSpreadX.get(xi), arrSpreadDownY.get(xi));

                            if (ptPrevCross.x != Integer.MIN_VALUE)
                                pathDown.lineTo(ptPrevCross.x, ptPrevCross.y);
                            else
                                pathDown.lineTo(arrSpreadX.get(0), arrSpreadUpY.get(0));

                            paint.setStyle(Paint.Style.FILL);
                            pathFill.addPath(pathUp);
                            pathFill.addPath(pathDown);
                            pathFill.close();
                            paint.setColor(pLineInfo._ucLineColor);
                            canvas.drawPath(pathFill, paint);
                            arrSpreadX.add(nX0);
                            arrSpreadUpY.add(nY1);
                            arrSpreadDownY.add(nY2);
                        }

                        // Only a real crossing is carried into the next segment. Reaching the end
                        // without crossing leaves no start point.
                        if (d1Data >= d2Data)
                            ptPrevCross.x = Integer.MIN_VALUE;
                        else
                            ptPrevCross.set(ptCross.x, ptCross.y);
                        arrSpreadX.clear();
                        arrSpreadUpY.clear();
                        arrSpreadDownY.clear();
                        bUpAbove = false;
                    }
                } else if (d1Data > d2Data || ll == nLastVisibleX || xx >= nLastDataIdx) {
                    // first line goes above the second one, or the end is reached
                    int nSXSize = arrSpreadX.size();
                    pathUp.reset();
                    pathDown.reset();
                    pathFill.reset();
                    paint.setColor(pLineInfo._nPairPaintColor);
                    paint.setStyle(Paint.Style.FILL);
                    arrSpreadX.add(nX0);
                    arrSpreadUpY.add(nY1);
                    arrSpreadDownY.add(nY2);

                    if (!bShowDataOnly && nSpreadMode == 1) {
                        paint.setColor(pLineInfo1._ucLineColor);
                        paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(1));
                        for (int xi = 0; xi < arrSpreadX.size(); ++xi) {
                            canvas.drawLine(arrSpreadX.get(xi), arrSpreadUpY.get(xi), arrSpreadX.get(xi),
                                    arrSpreadDownY.get(xi), paint);
                        }
                        if (d1Data > d2Data) {
                            ptCross = MathUtil.GetIntersectPoint(new Point(nPrevX, nPrevY1), new Point(nX0, nY1),
                                    new Point(nPrevX, nPrevY2), new Point(nX0, nY2));
                        }
                    } else if (bShowDataOnly && nSpreadMode == 0) {
                        int xi;
                        if (ptPrevCross.x != Integer.MIN_VALUE) {
                            pathUp.moveTo(ptPrevCross.x, ptPrevCross.y);
                            xi = 0;
                        } else {
                            pathUp.moveTo(arrSpreadX.get(0), arrSpreadDownY.get(0));
                            xi = 1;
                        }
                        for (; xi < nSXSize; ++xi)
                            pathUp.lineTo(arrSpreadX.get(xi), arrSpreadDownY.get(xi));

                        if (d1Data <= d2Data) {
                            pathUp.lineTo(nX0, nY2);
                            pathUp.lineTo(nX0, nY1);
                            pathDown.moveTo(nX0, nY1);
                        } else {
                            Point pt = MathUtil.GetIntersectPoint(new Point(nPrevX, nPrevY1), new Point(nX0, nY1),
                                    new Point(nPrevX, nPrevY2), new Point(nX0, nY2));
                            pathUp.lineTo(pt.x, pt.y);
                            pathDown.moveTo(pt.x, pt.y);
                            ptCross = pt;
                        }
                        for (xi = nSXSize - 1; xi >= 0; --xi)
                            pathDown.lineTo(arrSpreadX.get(xi), arrSpreadUpY.get(xi));

                        if (ptPrevCross.x != Integer.MIN_VALUE)
                            pathDown.lineTo(ptPrevCross.x, ptPrevCross.y);
                        else
                            pathDown.lineTo(arrSpreadX.get(0), arrSpreadDownY.get(0));

                        paint.setStyle(Paint.Style.FILL);
                        pathFill.addPath(pathUp);
                        pathFill.addPath(pathDown);
                        pathFill.close();
                        paint.setColor(pLineInfo1._ucLineColor);
                        canvas.drawPath(pathFill, paint);
                        arrSpreadX.add(nX0);
                        arrSpreadUpY.add(nY1);
                        arrSpreadDownY.add(nY2);
                    }

                    if (d1Data <= d2Data)
                        ptPrevCross.x = Integer.MIN_VALUE;
                    else
                        ptPrevCross.set(ptCross.x, ptCross.y);
                    arrSpreadX.clear();
                    arrSpreadUpY.clear();
                    arrSpreadDownY.clear();
                    bUpAbove = true;
                }

                // The current point is always kept after a flush, so the next segment starts at
                // the bar where the order changed.
                arrSpreadX.add(nX0);
                arrSpreadUpY.add(nY1);
                arrSpreadDownY.add(nY2);
                // The previous screen points feed the intersection test at the next crossing.
                nPrevX = nX0;
                nLastPX = nX0;
                nPrevY1 = nY1;
                nPrevY2 = nY2;
            }

            if (!bShowDataOnly) {
                if (pLineInfo._bShowLine) {
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth) + 1);
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(pathK, paint);
                }
                if (pLineInfo1._bShowLine) {
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo1._nLineWidth) + 1);
                    paint.setColor(pLineInfo1._ucLineColor);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(pathL, paint);
                }
            }
            paint.setPathEffect(oldPathEffect);
            pathK.reset();
            pathL.reset();
        }

        if (bShowDataOnly) {
            return true;
        }

        for (int nn = 0; nn < nLineCount; ++nn) {
            if (arrSpreadState.get(nn) == 1)
                continue;
            IndiLineInfo pLineInfo = pTechIndicator.GetLineInfo(nn);
            if (pLineInfo._bLiteChartSubData || !pLineInfo._bShowLine || !pLineInfo._bShowLineInner
                    || pLineInfo._nLineWidth <= 0)
                continue;

            Vector<Double> arrDatas1 = pTechIndicator.GetLineData(nn);
            int nDataCount1 = arrDatas1.size();
            if (nDataCount1 <= 0)
                continue;

            // nSX and nEX are the first and last data indices inside the visible x range. A line
            // with no such index is skipped.
            int nSX = pPriceData.GetX2DataIndexCNext(scrollX);
            int nEX = pPriceData.GetX2DataIndexCPrev(nLastVisibleX);
            if (nSX == Integer.MIN_VALUE || nEX == Integer.MIN_VALUE || nSX > nEX)
                continue;

            if (pLineInfo._nLineType == 58) {
                // scatter: line 1 holds the horizontal values
                Vector<Double> arrXDatas = pTechIndicator.GetLineData(1);
                // The vertical scaler is reused horizontally. By the same argument order, the left
                // edge takes _axisX._topValue and the right edge _axisX._bottomValue.
                YPointUtil xUtil = new YPointUtil(pIndicator._plotRect.left, pIndicator._plotRect.right,
                        pIndicator._axisX._topValue, pIndicator._axisX._bottomValue, Double.MIN_VALUE, bMinHide,
                        bMaxHide);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setAntiAlias(true);
                paint.setColor(pLineInfo._ucLineColor);
                double dRadius = CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth);
                for (int xi = 0; xi < nDataCount1; ++xi) {
                    double dXData = arrXDatas.get(xi).doubleValue();
                    double dData = arrDatas1.get(xi);
                    if (dData != Double.MIN_VALUE && dXData != Double.MIN_VALUE) {
                        int nPX = xUtil.YPoint(dXData);
                        int nPY = pptUtil.YPoint(dData);
                        canvas.drawCircle(nPX, nPY, (float) dRadius, paint);
                        nLastPX = nPX;
                    }
                }
                continue;
            }

            switch (pLineInfo._nLineType) {
                case 2:
                case 5: {
                    // bars from the zero line
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(false);
                    // The zero line is clamped into the plot, so bars for a range that excludes
                    // zero grow from the nearer edge.
                    int nYY = Math.min(Math.max(pptUtil.YPoint(0.0), pIndicator._plotRect.top),
                            pIndicator._plotRect.bottom);
                    double dPrevValue = Double.MIN_VALUE;
                    for (int xx = Math.max(0, nSX); xx <= nEX; ++xx) {
                        if (xx < 0 || xx >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(xx);
                        if (dData == Double.MIN_VALUE)
                            continue;

                        int nXIdx = pPriceData.anData2XIndex.get(xx).intValue();
                        // With _bNoDrawIlmokShift set, a point whose shifted x passes nShiftLimitX
                        // is not drawn. Example: shift count 26, x index 80 and limit 99 give 26 +
                        // 80 - 1 = 105, so the point is skipped.
                        if (mainFrm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0
                                && pPriceData._nShiftCount + nXIdx - 1 > nShiftLimitX)
                            continue;

                        int nPXX = mainFrm._xManager.XPoint(nXIdx);
                        int nPYY = pptUtil.YPoint(dData);

                        if (pLineInfo._nColorType == 0) {
                            paint.setColor(pLineInfo._ucLineColor);
                        } else if (pLineInfo._nColorType == 1) {
                            paint.setColor(dData >= 0.0 ? pLineInfo._ucLineColor : pLineInfo._ucEtcColor);
                            dPrevValue = dData;
                        } else if (pLineInfo._nColorType == 2) {
                            // The first compared value comes from the nearest earlier valid entry,
                            // even one left of the screen. If there is none, the comparison is
                            // against Double.MIN_VALUE, so almost any value counts as up.
                            if (dPrevValue == Double.MIN_VALUE) {
                                for (int xi = xx - 1; xi >= 0; --xi) {
                                    if (arrDatas1.get(xi) != Double.MIN_VALUE) {
                                        dPrevValue = arrDatas1.get(xi);
                                        break;
                                    }
                                }
                            }
                            paint.setColor(dData >= dPrevValue ? pLineInfo._ucLineColor : pLineInfo._ucEtcColor);
                            dPrevValue = dData;
                        } else if (pLineInfo._nColorType == 4) {
                            if (dPrevValue == Double.MIN_VALUE) {
                                for (int xi = xx - 1; xi >= 0; --xi) {
                                    if (pPriceData.afClose.get(xi).doubleValue() != Double.MIN_VALUE) {
                                        dPrevValue = pPriceData.afClose.get(xi).doubleValue();
                                        break;
                                    }
                                }
                            }
                            paint.setColor(pPriceData.afClose.get(xx).doubleValue() >= dPrevValue
                                    ? pLineInfo._ucLineColor : pLineInfo._ucEtcColor);
                            dPrevValue = pPriceData.afClose.get(xx).doubleValue();
                        } else if (pLineInfo._nColorType == 3) {
                            // Colour type 3 is up when open is below close. When open equals
                            // close, IsUpColorByOpenClose decides.
                            paint.setColor(pPriceData.afOpen.get(xx).doubleValue()
                                    < pPriceData.afClose.get(xx).doubleValue()
                                    || !(pPriceData.afOpen.get(xx).doubleValue()
                                    > pPriceData.afClose.get(xx).doubleValue())
                                    && pPriceData.IsUpColorByOpenClose(xx, true)
                                    ? pLineInfo._ucLineColor : pLineInfo._ucEtcColor);
                        }

                        // nTickSize is overwritten and not restored, so later lines in this call
                        // use the last bar's width.
                        if (mainFrm._xManager._bIsCandleVolume)
                            nTickSize = (mainFrm._xManager.XWidth(nXIdx) - 2) / 2;

                        // The right edge is at least one pixel past the centre, so a tick size of
                        // 0 still leaves a one-pixel bar.
                        canvas.drawRect(nPXX - nTickSize, Math.min(nPYY, nYY), Math.max(1, nTickSize) + nPXX,
                                Math.max(nPYY, nYY), paint);
                        nLastPX = nPXX;
                    }
                    break;
                }
                case 3: {
                    // line
                    path.reset();
                    paint.setAntiAlias(true);
                    // The range is widened to the nearest valid value just outside the screen. The
                    // line then runs to the edge instead of stopping at the last visible point.
                    if (arrDatas1.get(nSX).doubleValue() == Double.MIN_VALUE && nSX > 0) {
                        int nPrevIdx = MathUtil.GetPrevValidIndex(arrDatas1, nSX - 1);
                        if (nPrevIdx != Integer.MIN_VALUE)
                            nSX = nPrevIdx;
                    }
                    if (arrDatas1.get(nEX).doubleValue() == Double.MIN_VALUE && nEX < arrDatas1.size() - 1) {
                        int nNextIdx = MathUtil.GetNextValidIndex(arrDatas1, nEX + 1);
                        if (nNextIdx != Integer.MIN_VALUE)
                            nEX = nNextIdx;
                    }

                    int nFirstX = 0;
                    int nEndX = 0;
                    boolean bMoveTo = true;
                    for (int kk = nSX; kk <= nEX; ++kk) {
                        double dData = arrDatas1.get(kk);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nXIdx = pPriceData.anData2XIndex.get(kk).intValue();
                        if (!mainFrm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0
                                || pPriceData._nShiftCount + nXIdx - 1 <= nShiftLimitX) {
                            int nPX = mainFrm._xManager.XPoint(nXIdx);
                            int nPY = pptUtil.YPoint(dData);
                            if (bMoveTo) {
                                path.moveTo(nPX, nPY);
                                nFirstX = nPX;
                                nLastPX = nFirstX;
                                bMoveTo = false;
                            } else {
                                path.lineTo(nPX, nPY);
                                nEndX = nPX;
                                nLastPX = nEndX;
                            }
                        }
                    }

                    // fill between the line and the base lines
                    if (pLineInfo._nPairPaintStyle == 20 || pLineInfo._nPairPaintStyle == 30) {
                        for (int bi = 0; bi < pTechIndicator._arrBaseLineInfos.size(); ++bi) {
                            BaseLineInfo pBaseLineInfo = pTechIndicator.GetBaseLineInfo(bi);
                            if (!(pBaseLineInfo._dValue >= pTechIndicator.min
                                    && pBaseLineInfo._dValue <= pTechIndicator.max))
                                continue;
                            Path pathArea;
                            int nEdgeY;
                            if (pBaseLineInfo._nDirection == 1) {
                                canvas.save();
                                int nBaseY = pptUtil.YPoint(pBaseLineInfo._dValue);
                                canvas.clipRect(new Rect(nFirstX, pIndicator._innerRect.top, nEndX, nBaseY));
                                pathArea = new Path();
                                pathArea.moveTo(nFirstX, pIndicator._innerRect.bottom);
                                pathArea.addPath(path);
                                pathArea.lineTo(nEndX, pIndicator._innerRect.bottom);
                                nEdgeY = pIndicator._innerRect.bottom;
                            } else if (pBaseLineInfo._nDirection == -1) {
                                canvas.save();
                                int nBaseY = pptUtil.YPoint(pBaseLineInfo._dValue);
                                canvas.clipRect(new Rect(nFirstX, nBaseY, nEndX, pIndicator._innerRect.bottom));
                                pathArea = new Path();
                                pathArea.moveTo(nFirstX, pIndicator._innerRect.top);
                                pathArea.addPath(path);
                                pathArea.lineTo(nEndX, pIndicator._innerRect.top);
                                nEdgeY = pIndicator._innerRect.top;
                            } else {
                                continue;
                            }
                            pathArea.lineTo(nFirstX, nEdgeY);
                            pathArea.close();
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(pBaseLineInfo._ucLineColor);
                            canvas.drawPath(pathArea, paint);
                            canvas.restore();
                        }
                    }

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(pLineInfo._ucLineColor);
                    int nWidth = pLineInfo._nLineWidth;
                    // The selected line is drawn 2 dp wider, except while scrolling is being
                    // prepared.
                    if (mainFrm._bSelectedLineChartBold && pTechIndicator._isSelected
                            && pTechIndicator._nSelectedLineIndex == nn && !pTechIndicator._bScrollReady)
                        nWidth = pLineInfo._nLineWidth + 2;
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(nWidth));
                    PathEffect olPathEffect = paint.getPathEffect();
                    CZUtil.SetDashPattern(paint, pLineInfo._nLineStyle);
                    canvas.drawPath(path, paint);
                    path.reset();
                    paint.setPathEffect(olPathEffect);
                    break;
                }
                case 4: {
                    // horizontal step per bar
                    path.reset();
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    // This loop only places the first point. The next loop starts at the same
                    // index, and its first lineTo repeats that point.
                    int kk = Math.max(0, nSX);
                    for (; kk <= nEX; ++kk) {
                        if (kk < 0 || kk >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(kk);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nXIdx = pPriceData.anData2XIndex.get(kk).intValue();
                        if (!mainFrm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0
                                || pPriceData._nShiftCount + nXIdx - 1 <= nShiftLimitX) {
                            nLastPX = mainFrm._xManager.XPoint(nXIdx);
                            float fY = pptUtil.YPoint(dData);
                            // Each value is a horizontal run from half a bar left to half a bar
                            // right of its bar. The lineTo calls between runs join neighbouring
                            // bars.
                            path.moveTo(nLastPX - nHalfBarWidth, fY);
                            path.lineTo(nLastPX + nHalfBarWidth, fY);
                            break;
                        }
                    }
                    for (int xi = Math.max(0, kk); xi <= nEX; ++xi) {
                        if (xi < 0 || xi >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nXIdx = pPriceData.anData2XIndex.get(xi).intValue();
                        if (!mainFrm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0
                                || pPriceData._nShiftCount + nXIdx - 1 <= nShiftLimitX) {
                            int nPX = mainFrm._xManager.XPoint(nXIdx);
                            float fY = pptUtil.YPoint(dData);
                            path.lineTo(nPX - nHalfBarWidth, fY);
                            path.lineTo(nPX + nHalfBarWidth, fY);
                            nLastPX = nPX;
                        }
                    }
                    int nWidth = pLineInfo._nLineWidth;
                    if (mainFrm._bSelectedLineChartBold && pTechIndicator._isSelected
                            && pTechIndicator._nSelectedLineIndex == nn && !pTechIndicator._bScrollReady)
                        nWidth = pLineInfo._nLineWidth + 2;
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(nWidth));
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
                }
                case 6: {
                    // points
                    paint.reset();
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setAntiAlias(true);
                    int nPRadius = CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth);
                    for (int xi = Math.max(0, nSX); xi <= nEX; ++xi) {
                        if (xi < 0 || xi >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nXIdx = pPriceData.anData2XIndex.get(xi).intValue();
                        if (mainFrm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0
                                && pPriceData._nShiftCount + nXIdx - 1 > nShiftLimitX)
                            continue;
                        int nPX = mainFrm._xManager.XPoint(nXIdx);
                        canvas.drawCircle(nPX, pptUtil.YPoint(dData), nPRadius, paint);
                        nLastPX = nPX;
                    }
                    break;
                }
                case 7: {
                    // one candle per period of bars
                    int nCandleWidth = CZUtil.PixelFromDPCandleLine(pLineInfo._nLineWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(false);
                    paint.setStrokeWidth(nCandleWidth);
                    // Each candle covers nPeriod consecutive bars. Its open and close are read at
                    // the period's first index. A period of 0 throws ArithmeticException at the
                    // modulo.
                    int nPeriod = Double.valueOf(pTechIndicator._astrVarList.get(0)).intValue();
                    Vector<Double> arrHigh = pTechIndicator.GetLineData(1);
                    Vector<Double> arrLow = pTechIndicator.GetLineData(2);
                    Vector<Double> arrClose = pTechIndicator.GetLineData(3);
                    IndiLineInfo pCloseInfo = pTechIndicator.GetLineInfo(3);
                    int nRightTick = MathUtil.UnitBarTickSize((int) mainFrm.GetOneBarWidth());
                    int kk = Math.max(0, nSX);
                    // The start is rounded down to a period boundary, so a candle partly left of
                    // the screen is still drawn. Example: nSX 17 with period 5 starts at 15.
                    if (kk % nPeriod != 0)
                        kk = kk / nPeriod * nPeriod;
                    boolean bUp = true;
                    for (; kk <= nEX; ++kk) {
                        if (kk < 0 || kk >= nDataCount1 || kk % nPeriod != 0)
                            continue;
                        // The last candle is cut at the data end. Example: 23 entries, period 5,
                        // kk 20 gives nLastIdx 22.
                        int nLastIdx = kk + nPeriod - 1;
                        if (kk + nPeriod >= nDataCount1)
                            nLastIdx = nDataCount1 - 1;

                        if (arrDatas1.get(kk) < arrClose.get(kk)) {
                            bUp = true;
                        } else if (arrDatas1.get(kk) > arrClose.get(kk)) {
                            bUp = false;
                        } else {
                            // unchanged candle: decided by the previous bars, else kept
                            for (int m = kk - 1; m > 0; --m) {
                                if (arrClose.get(m) > arrDatas1.get(m)) {
                                    bUp = true;
                                    break;
                                }
                                if (arrClose.get(m) < arrDatas1.get(m)) {
                                    bUp = false;
                                    break;
                                }
                                if (arrClose.get(m) > arrClose.get(m - 1)) {
                                    bUp = true;
                                    break;
                                }
                                if (arrClose.get(m) < arrClose.get(m - 1)) {
                                    bUp = false;
                                    break;
                                }
                            }
                        }

                        paint.setColor(bUp ? pCloseInfo._ucLineColor : pLineInfo._ucLineColor);
                        int nOpenY = pptUtil.YPoint(arrDatas1.get(kk));
                        int nHighY = pptUtil.YPoint(arrHigh.get(kk));
                        int nLowY = pptUtil.YPoint(arrLow.get(kk));
                        int nCloseY = pptUtil.YPoint(arrClose.get(kk));
                        if (mainFrm._xManager._bIsCandleVolume) {
                            nTickSize = (mainFrm._xManager.XWidth(kk) - 2) / 2;
                            nRightTick = (mainFrm._xManager.XWidth(nLastIdx) - 2) / 2;
                        }
                        int nLeft = mainFrm._xManager.XPoint(kk) - nTickSize;
                        int nRight = mainFrm._xManager.XPoint(nLastIdx) + nRightTick + 1;
                        int nMid = (nRight - nLeft) / 2 + nLeft;
                        canvas.drawRect(nLeft, nOpenY, nRight, nCloseY + 1, paint);
                        // With bMinHide, the low end joins the upper body edge (smaller y) and the
                        // high end the lower one.
                        if (bMinHide) {
                            canvas.drawLine(nMid, nLowY, nMid, Math.min(nOpenY, nCloseY), paint);
                            canvas.drawLine(nMid, Math.max(nOpenY, nCloseY), nMid, nHighY, paint);
                        } else {
                            canvas.drawLine(nMid, nHighY, nMid, Math.min(nOpenY, nCloseY), paint);
                            canvas.drawLine(nMid, Math.max(nOpenY, nCloseY), nMid, nLowY, paint);
                        }
                        nLastPX = nLeft;
                    }
                    break;
                }
                case 51: {
                    // line with the area below it filled
                    path.reset();
                    int kk = Math.max(0, nSX);
                    int nFirstX = Integer.MIN_VALUE;
                    for (; kk <= nEX; ++kk) {
                        if (kk < 0 || kk >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(kk);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        // nFirstX stays Integer.MIN_VALUE when no visible point passes the checks.
                        int nXIdx = pPriceData.GetData2XIndexNoCheck(kk);
                        if (mainFrm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0
                                && pPriceData._nShiftCount + nXIdx - 1 > nShiftLimitX)
                            continue;
                        nFirstX = mainFrm._xManager.XPoint(nXIdx);
                        path.moveTo(nFirstX, pptUtil.YPoint(dData));
                        nLastPX = nFirstX;
                        break;
                    }
                    int xi;
                    for (xi = Math.max(0, kk); xi <= nEX; ++xi) {
                        if (xi < 0 || xi >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nXIdx = pPriceData.GetData2XIndexNoCheck(xi);
                        if (mainFrm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0
                                && pPriceData._nShiftCount + nXIdx - 1 > nShiftLimitX)
                            continue;
                        int nPX = mainFrm._xManager.XPoint(nXIdx);
                        path.lineTo(nPX, pptUtil.YPoint(dData));
                        nLastPX = nPX;
                    }
                    // continue to the next valid point past the visible range
                    int nEndX = nLastPX;
                    // The path is extended to the next valid point beyond the visible range, so
                    // the fill reaches past the right edge.
                    for (int xj = Math.max(0, xi); xj < nDataCount1; ++xj) {
                        double dData = arrDatas1.get(xj);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nXIdx = pPriceData.GetData2XIndexNoCheck(xj);
                        if (!mainFrm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0
                                || pPriceData._nShiftCount + nXIdx - 1 <= nShiftLimitX) {
                            nEndX = mainFrm._xManager.XPoint(nXIdx);
                            path.lineTo(nEndX, pptUtil.YPoint(dData));
                            break;
                        }
                    }
                    // The line is stroked before the path is closed, so the bottom edges of the
                    // fill are not stroked.
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);
                    path.lineTo(nEndX, pIndicator._plotRect.bottom);
                    path.lineTo(nFirstX, pIndicator._plotRect.bottom);
                    path.close();
                    // For a fully opaque colour, subtracting 0x88000000 turns alpha 0xFF into 0x77
                    // and leaves the RGB bytes as they are, giving a translucent fill.
                    paint.setColor(pLineInfo._ucLineColor - 0x88000000);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, paint);
                    nLastPX = nEndX;
                    break;
                }
                case 52: {
                    // vertical bars, side by side with the other bar indicators
                    int nInnerWidth = (int) (dBarWidth / (pIndicator._nIndiLineVertBarCount + 1));
                    int nHW = (nInnerWidth - CZUtil.PixelFromDP(1)) / 2;
                    double dIndex = (pIndicator._nIndiLineVertBarCount % 2 == 0
                            ? pIndicator._nIndiLineVertBarCount / -2 + -0.5
                            : (pIndicator._nIndiLineVertBarCount - 1) / -2) + pTechIndicator._nIndiLineVertBarIndex;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(false);
                    int nZeroY = pptUtil.YPoint(0.0);
                    // When the whole range is below or above zero, bars grow from the top or
                    // bottom edge instead.
                    if (pTechIndicator.max < 0.0) {
                        nZeroY = pIndicator._plotRect.top;
                    } else if (pTechIndicator.min > 0.0) {
                        nZeroY = pIndicator._plotRect.bottom;
                    }
                    for (int xi = Math.max(0, nSX); xi <= nEX; ++xi) {
                        if (xi < 0 || xi >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nPX = mainFrm._xManager.XPoint(xi) + (int) (nInnerWidth * dIndex);
                        int nPY = pptUtil.YPoint(dData);
                        if (dData < 0.0) {
                            paint.setColor(pLineInfo._ucEtcColor);
                            canvas.drawRect(nPX - nHW, nZeroY, nPX + Math.max(1, nHW), nPY, paint);
                        } else {
                            paint.setColor(pLineInfo._ucLineColor);
                            canvas.drawRect(nPX - nHW, nPY, nPX + Math.max(1, nHW), nZeroY, paint);
                        }
                        nLastPX = nPX;
                    }
                    if (pIndicator._plotRect.bottom != nZeroY) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(mainFrm._foreColor);
                        paint.setStrokeWidth(CZUtil.PixelFromDP(1));
                        canvas.drawLine(pIndicator._plotRect.left, nZeroY, pIndicator._plotRect.right, nZeroY, paint);
                    }
                    break;
                }
                case 53: {
                    // horizontal bars, one row per value
                    int nRowH = pIndicator._plotRect.height() / nDataCount1;
                    int bW = nRowH / (pIndicator._nIndiLineHorzBarCount + 1);
                    int nHW = (bW - CZUtil.PixelFromDP(1)) / 2;
                    // Example: count 2 gives base -0.5, so indices 0 and 1 sit at -0.5 and +0.5
                    // bar widths from the row centre.
                    double dIndex = (pIndicator._nIndiLineHorzBarCount % 2 == 0
                            ? pIndicator._nIndiLineHorzBarCount / -2 + 0.5
                            : (pIndicator._nIndiLineHorzBarCount - 1) / -2) + pTechIndicator._nIndiLineHorzBarIndex;
                    YPointUtil xUtil = new YPointUtil(pIndicator._plotRect.left, pIndicator._plotRect.right,
                            pTechIndicator.min, pTechIndicator.max, Double.MIN_VALUE, bMinHide, bMaxHide);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(false);
                    int nYY = pIndicator._plotRect.top + nRowH / 2;
                    int nNilX = xUtil.YPoint(0.0);
                    if (pTechIndicator.max < 0.0) {
                        nNilX = pIndicator._plotRect.right;
                    } else if (pTechIndicator.min > 0.0) {
                        nNilX = pIndicator._plotRect.left;
                    }
                    Rect r = new Rect();
                    for (int xi = 0; xi < nDataCount1; ++xi) {
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int nPY = xi * nRowH + nYY + (int) (bW * dIndex);
                        int nPX = xUtil.YPoint(dData);
                        if (dData < 0.0) {
                            paint.setColor(pLineInfo._ucEtcColor);
                            canvas.drawRect(nPX, nPY - nHW, nNilX, nPY + Math.max(1, nHW), paint);
                        } else {
                            paint.setColor(pLineInfo._ucLineColor);
                            canvas.drawRect(nNilX, nPY - nHW, nPX, nPY + Math.max(1, nHW), paint);
                        }
                        if (pLineInfo._bShowValue) {
                            String s;
                            if (pTechIndicator.m_strValueUnit != null)
                                s = String.format("%s%s", AxisY.GetCommaString(dData, pTechIndicator._nPointCount),
                                        pTechIndicator.m_strValueUnit.toString());
                            else
                                s = AxisY.GetCommaString(dData, pTechIndicator._nPointCount);

                            mainFrm._etcPaint.getTextBounds(s, 0, s.length(), r);
                            mainFrm._etcPaint.setColor(mainFrm._foreColor);
                            mainFrm._etcPaint.setTextAlign(Paint.Align.LEFT);
                            // Labels go on the outer side of the zero line, 3 dp away from it.
                            if (dData < 0.0) {
                                canvas.drawText(s, nNilX - r.width() - CZUtil.PixelFromDP(3), nPY + r.height() / 2,
                                        mainFrm._etcPaint);
                            } else {
                                canvas.drawText(s, CZUtil.PixelFromDP(3) + nNilX, nPY + r.height() / 2,
                                        mainFrm._etcPaint);
                            }
                        }
                        nLastPX = nPX;
                    }
                    if (pIndicator._plotRect.bottom != nNilX) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(mainFrm._foreColor);
                        paint.setAntiAlias(false);
                        paint.setStrokeWidth(CZUtil.PixelFromDP(1));
                        canvas.drawLine(nNilX, pIndicator._plotRect.top, nNilX, pIndicator._plotRect.bottom, paint);
                    }
                    break;
                }
                case 54: {
                    // bubbles sized by line 1
                    if (pTechIndicator._arrLineDatas.size() <= 1) {
                        // A bubble line without size data ends the whole call here. Later lines
                        // and figure objects are not drawn.
                        return true;
                    }
                    Vector<Double> arrSizes = pTechIndicator.GetLineData(1);
                    double dTotal = 0.0;
                    for (int xi = Math.max(0, nSX); xi <= nEX; ++xi) {
                        double dSize = arrSizes.get(xi);
                        if (dSize != Double.MIN_VALUE)
                            dTotal += dSize;
                    }
                    double dHeight = pIndicator._plotRect.height();
                    paint.reset();
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setAntiAlias(true);
                    for (int xi = Math.max(0, nSX); xi <= nEX; ++xi) {
                        if (xi < 0 || xi >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(xi);
                        double dSize = arrSizes.get(xi);
                        if (dData != Double.MIN_VALUE && dSize != Double.MIN_VALUE) {
                            int nPX = mainFrm._xManager.XPoint(xi);
                            int nPY = pptUtil.YPoint(dData);
                            // The radius is the bubble's share of the visible sizes times half the
                            // plot height. Example: size 2 of a total of 10 in a 300 px plot gives
                            // 30 px.
                            canvas.drawCircle(nPX, nPY, (float) (dSize / dTotal * dHeight / 2.0), paint);
                            nLastPX = nPX;
                        }
                    }
                    break;
                }
                case 55:
                case 56: {
                    // pie, 56 with a hole in the middle
                    double dTotal = 0.0;
                    for (int xi = 0; xi < nDataCount1; ++xi) {
                        double dData = arrDatas1.get(xi);
                        if (dData != Double.MIN_VALUE)
                            dTotal += dData;
                    }
                    if (dTotal <= 0.0)
                        break;

                    int nMargin = CZUtil.PixelFromDP(3) * 2;
                    paint.reset();
                    paint.setStrokeWidth(CZUtil.PixelFromDP(1));
                    paint.setAntiAlias(true);
                    float fHalf = Math.min(pIndicator._plotRect.height(), pIndicator._plotRect.width()) / 2.0F;
                    // The line width is a percentage of the largest radius that fits. Example: a
                    // 400 x 300 plot with a 12 px margin and width 80 gives (150 - 12) * 0.8 =
                    // 110.4 px.
                    float fRadius = (float) Math.max(1.0, (fHalf - nMargin) * (pLineInfo._nLineWidth / 100.0));
                    float fCX = CZUtil.CZRectHCenter(pIndicator._plotRect);
                    float fCY = CZUtil.CZRectVCenter(pIndicator._plotRect);
                    RectF oval = new RectF(fCX - fRadius, fCY - fRadius, fCX + fRadius, fCY + fRadius);
                    int nColorIdx = 0;
                    // Canvas angles run clockwise from the 3 o'clock direction, so -90 starts the
                    // first slice at 12 o'clock.
                    double dAngle = -90.0;
                    for (int xi = 0; xi < nDataCount1; ++xi) {
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int[] colors = ALiteChartColors;
                        // a MIN_VALUE entry restarts the palette from the first color
                        int nIdx = nColorIdx;
                        if (colors[nColorIdx] == Integer.MIN_VALUE)
                            nIdx = 0;
                        paint.setColor(colors[nIdx] - 16777216);
                        paint.setStyle(Paint.Style.FILL);
                        double dSweep = dData / dTotal * 360.0;
                        canvas.drawArc(oval, (float) dAngle, (float) dSweep, true, paint);
                        dAngle = dAngle + dSweep;
                        // The palette index advances per drawn slice, and missing entries do not
                        // use a colour.
                        nColorIdx = nIdx + 1;
                    }

                    // separators between the slices
                    paint.setColor(mainFrm._bkColor);
                    for (int xi = 0; xi < nDataCount1; ++xi) {
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        // After the slices, dAngle has advanced one full turn, since all sweeps
                        // add up to 360. Continuing from it gives the same boundaries as the
                        // slices.
                        double dEndAngle = dAngle + dData / dTotal * 360.0;
                        float fEX = (int) MathUtil.GetXByAngle(fRadius, dEndAngle) + fCX;
                        float fEY = (int) MathUtil.GetYByAngle(fRadius, dEndAngle);
                        dAngle = dEndAngle;
                        canvas.drawLine(fCX, fCY, fEX, fCY + fEY, paint);
                    }

                    paint.setColor(mainFrm._bkColor);
                    if (pLineInfo._nLineType == 56) {
                        paint.setStyle(Paint.Style.FILL);
                        // Type 56 covers the centre with the background colour, leaving a ring
                        // whose hole is a quarter of the radius.
                        canvas.drawCircle(fCX, fCY, (int) (fRadius * 0.25), paint);
                    }
                    if (pLineInfo._bShowValue) {
                        paint.setColor(mainFrm._foreColor);
                        Rect r = new Rect();
                        for (int xi = 0; xi < nDataCount1; ++xi) {
                            double dData = arrDatas1.get(xi);
                            if (dData == Double.MIN_VALUE)
                                continue;
                            double dRatio = dData / dTotal;
                            double dSweep = dRatio * 360.0;
                            String s = String.format("%.1f%%", Double.valueOf(dRatio * 100.0));
                            mainFrm._dataCursorPaint.getTextBounds(s, 0, s.length(), r);
                            // Percentages are placed at 70% of the radius on each slice's middle
                            // angle, centred on that point. dAngle is again one full turn further,
                            // which gives the same directions.
                            double dTextRadius = fRadius * 0.7;
                            double dMidAngle = dAngle + dSweep / 2.0;
                            int nTX = (int) (fCX + MathUtil.GetXByAngle(dTextRadius, dMidAngle));
                            int nTY = (int) (fCY + MathUtil.GetYByAngle(dTextRadius, dMidAngle));
                            canvas.drawText(s, nTX - r.width() / 2, nTY + r.height(), mainFrm._axisPaint);
                            dAngle += dSweep;
                            nLastPX = nTX;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Figure objects are drawn last so they sit on top of the indicator lines.
        DrawFigureObjects(canvas, pIndicator, pTechIndicator, scrollX, nLastVisibleX);

        arrSpreadState.clear();
        arrSpreadX.clear();
        arrSpreadUpY.clear();
        arrSpreadDownY.clear();
        path.reset();
        return true;
    }
}
