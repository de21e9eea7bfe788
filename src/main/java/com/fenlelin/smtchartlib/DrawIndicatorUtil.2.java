package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.Vector;

/**
 * Package-private static drawing helpers for chart panels.
 */
class DrawIndicatorUtil {
    // Draws the price series of an indicator panel in the given chart type, together with base lines,
    // OHLC base lines, signal markers and figure objects.
    static boolean DrawCandle(Canvas canvas, FrmIndicator indicator, TechIndicator chkIndicator, int nCandleType, boolean bReverse, boolean bIsSubChart) {
        YPointUtil pYPoint;
        TechIndicator pIndicator = chkIndicator;
        // The panel parent must be an SMTChartFrm, or the cast throws.
        SMTChartFrm frm = (SMTChartFrm) indicator.getPanelParent();
        int nValidXCount = frm._xManager.GetValidXCount();
        int nXCount = frm._xManager.GetXCount();
        int nShowStartX = frm.GetScrollPos();
        int nShowEndX = (frm.GetScrollPageSize() + nShowStartX) - 1;
        // Last x index that may be drawn when shifted bars are hidden
        int nLastX = nShowEndX >= nXCount ? nXCount - 1 : nShowEndX;
        // When the view is scrolled before the first bar and all valid bars fit in one page, the
        // end moves right by the same amount so a full page is still covered. For example, start
        // -3 and page 20 give an end of 16, which becomes 19 and is then clamped below.
        if (nShowStartX < 0 && nValidXCount <= frm.GetScrollPageSize()) {
            nShowEndX -= nShowStartX;
        }
        // The end never passes the last valid x.
        if (nShowEndX >= nValidXCount) {
            nShowEndX = nValidXCount - 1;
        }
        if (nShowStartX > nShowEndX) {
            return false;
        }
        EFPriceData pPriceData = frm.GetPriceData(pIndicator.m_nPriceId);
        // The pixel x range is mapped to data indexes: the start moves to the next bar with data
        // and the end to the previous one. Integer.MIN_VALUE means no such bar exists, and nothing
        // is drawn.
        int nShowStartDataX = pPriceData.GetX2DataIndexCNext(nShowStartX);
        int nShowEndDataX = pPriceData.GetX2DataIndexCPrev(nShowEndX);
        if (nShowStartDataX == Integer.MIN_VALUE || nShowEndDataX == Integer.MIN_VALUE || nShowStartDataX > nShowEndDataX) {
            return false;
        }
        // Bit 16384 of _nChartOptionFalg is passed to UnitTickSize along with the bar width. The
        // result is used as the half-width of candle bodies and OHLC ticks.
        int nWidth = MathUtil.UnitTickSize((int) frm.GetOneBarWidth(), (frm._nChartOptionFalg & 16384) == 16384);
        // Line data 0 to 3 are open, high, low and close. Only the open vector's length is
        // checked, so the others must be at least as long.
        Vector<Double> pTickOpenValues = pIndicator.GetLineData(0);
        Vector<Double> pTickHighValues = pIndicator.GetLineData(1);
        Vector<Double> pTickLowValues = pIndicator.GetLineData(2);
        Vector<Double> pTickCloseValues = pIndicator.GetLineData(3);
        int nTickLength = pTickOpenValues.size();
        if (nTickLength <= 0) {
            return false;
        }
        // Rate mode scales with minRate/maxRate instead of min/max; both share _dRateBaseValue.
        if (frm._bRateChartMode) {
            pYPoint = new YPointRateUtil(indicator._plotRect.bottom, indicator._plotRect.top, pIndicator.minRate, pIndicator.maxRate, pIndicator._dRateBaseValue, bReverse, bIsSubChart);
        } else {
            pYPoint = new YPointUtil(indicator._plotRect.bottom, indicator._plotRect.top, pIndicator.min, pIndicator.max, pIndicator._dRateBaseValue, bReverse, bIsSubChart);
        }
        Rect rTemp = new Rect();
        Rect rLblName = new Rect();
        Path pPath = new Path();
        Paint pPaint = new Paint();
        pPaint.setAntiAlias(false);
        // Double.MIN_VALUE marks "no base value" here and marks missing values throughout the
        // method.
        if (pPriceData._dUpDownBaseValue != Double.MIN_VALUE) {
            int nUDBaseValueY = pYPoint.YPoint(pPriceData._dUpDownBaseValue);
            // The top is inclusive and the bottom exclusive; a base value outside the plot draws
            // neither line nor text.
            if (nUDBaseValueY >= indicator._plotRect.top && nUDBaseValueY < indicator._plotRect.bottom) {
                pPaint.setColor(frm._horGridColor);
                canvas.drawLine((float) indicator._innerRect.left, (float) nUDBaseValueY, (float) indicator._innerRect.right, (float) nUDBaseValueY, pPaint);
                String strBaseValue = AxisY.GetCommaString(pPriceData._dUpDownBaseValue, pPriceData._nPointCount);
                frm._etcPaint.getTextBounds(strBaseValue, 0, strBaseValue.length(), rLblName);
                // The text goes just below the line. If it would reach the inner bottom, it moves
                // above the line by 1 dp.
                int nTxtY = rLblName.height() + nUDBaseValueY;
                if (nTxtY >= indicator._innerRect.bottom) {
                    nTxtY = nUDBaseValueY - CZUtil.PixelFromDP(1);
                }
                frm._etcPaint.setColor(frm._foreColor);
                // Alignment 1 is left, 2 centre and 3 right; any other value draws the line
                // without text.
                if (pPriceData._nUpDownBaseValueAlign == 1) {
                    frm._etcPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(strBaseValue, (float) (indicator._plotRect.left + CZUtil.PixelFromDP(1)), (float) nTxtY, frm._etcPaint);
                } else if (pPriceData._nUpDownBaseValueAlign == 2) {
                    frm._etcPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(strBaseValue, (float) indicator._plotRect.centerX(), (float) nTxtY, frm._etcPaint);
                } else if (pPriceData._nUpDownBaseValueAlign == 3) {
                    frm._etcPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(strBaseValue, (float) (indicator._plotRect.right - CZUtil.PixelFromDP(1)), (float) nTxtY, frm._etcPaint);
                }
            }
        }
        // Period type 7 with a period count of 1 always renders as a line chart (type 2), whatever
        // type was asked for. The chart info below is then looked up for type 2.
        if (pPriceData.nPeriodType == 7 && pPriceData.nPeriodCount == 1) {
            nCandleType = 2;
        }
        int nBaseLineCount = pIndicator._arrBaseLineInfos.size();
        for (int nLine = 0; nLine < nBaseLineCount; nLine++) {
            BaseLineInfo pBaseLineInfo = pIndicator.GetBaseLineInfo(nLine);
            // Base lines outside the indicator's min..max are skipped.
            if (pBaseLineInfo._dValue >= pIndicator.min && pBaseLineInfo._dValue <= pIndicator.max) {
                int nBaseLineY = pYPoint.YPoint(pBaseLineInfo._dValue);
                pPaint.setColor(pBaseLineInfo._ucLineColor);
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pBaseLineInfo._nLineWidth));
                canvas.drawLine((float) indicator._innerRect.left, (float) nBaseLineY, (float) indicator._innerRect.right, (float) nBaseLineY, pPaint);
            }
        }
        // _etcPaint belongs to the frame. Anti-aliasing is switched on only around the OHLC base
        // lines and labels and switched off again afterwards.
        frm._etcPaint.setAntiAlias(true);
        // This first pass draws only the OHLC base lines, beneath the series. The pass after the
        // series draws only their labels, so the labels stay on top.
        int nOHLCBaselineCount = pPriceData._OHLCBaseLines._abIsShow.size();
        for (int nLine = 0; nLine < nOHLCBaselineCount; nLine++) {
            if (pPriceData._OHLCBaseLines._abIsShow.get(nLine).intValue() != 0 && pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue() != Double.MIN_VALUE) {
                // Adding -16777216, which subtracts 0x01000000, turns a stored 0x00RRGGBB into
                // opaque 0xFFRRGGBB through int wrap-around. For example, 0x00FF0000 becomes
                // 0xFFFF0000, so the stored colour must carry a zero alpha byte.
                frm._etcPaint.setColor(pPriceData._OHLCBaseLines._anLineColor.get(nLine).intValue() - 16777216);
                int nBaseValueY = pYPoint.YPoint(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue());
                frm._etcPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceData._OHLCBaseLines._anLineWidth.get(nLine).intValue()));
                canvas.drawLine((float) indicator._innerRect.left, (float) nBaseValueY, (float) indicator._innerRect.right, (float) nBaseValueY, frm._etcPaint);
            }
        }
        frm._etcPaint.setAntiAlias(false);
        PriceChartInfo pPriceChartInfo = pPriceData._maPriceChartInfo.get(nCandleType);
        if (nCandleType == 0 || nCandleType == 10) {
            // Candles: body rectangle plus wick
            int nLineWidth = CZUtil.PixelFromDPCandleLine(1);
            pPaint.setStrokeWidth((float) nLineWidth);
            // Math.max keeps a negative start from being used as an index.
            for (int nData = Math.max(0, nShowStartDataX); nData <= nShowEndDataX; nData++) {
                int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                // This shifted-bar filter repeats in every chart type. With _bNoDrawIlmokShift on
                // and a positive shift, a bar is drawn only while index + shift - 1 stays within
                // nLastX. For example, shift 26 and nLastX 99 draw index 74 (99) but skip 75
                // (100).
                if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                    int nX = frm._xManager.XPoint(nIndex);
                    int nOpenY = pYPoint.YPoint(pTickOpenValues.get(nData).doubleValue());
                    int nHighY = pYPoint.YPoint(pTickHighValues.get(nData).doubleValue());
                    int nLowY = pYPoint.YPoint(pTickLowValues.get(nData).doubleValue());
                    int nCloseY = pYPoint.YPoint(pTickCloseValues.get(nData).doubleValue());
                    if (nCandleType == 10) {
                        // Type 10 takes the half-width from each bar's own slot. XWidth 12 gives
                        // (12 - 2) / 2 = 5, so the body runs from nX - 5 to nX + 6.
                        nWidth = (frm._xManager.XWidth(nIndex) - 2) / 2;
                    }
                    int nBodyBottom;
                    int nBodyTop;
                    if (pTickOpenValues.get(nData).doubleValue() < pTickCloseValues.get(nData).doubleValue()) {
                        nBodyBottom = nOpenY + 1;
                        pPaint.setColor(pPriceChartInfo._ucUpColor);
                        pPaint.setStyle(pPriceChartInfo._bIsFillUp ? Paint.Style.FILL : Paint.Style.STROKE);
                        // The right edge is nX + nWidth + 1, so the body is 2 * nWidth + 1 pixels
                        // wide and centred on the wick. The +1 on the bottom likewise keeps the
                        // open row inside the body.
                        canvas.drawRect((float) (nX - nWidth), (float) nCloseY, (float) (nX + nWidth + 1), (float) nBodyBottom, pPaint);
                        nBodyTop = nCloseY;
                    } else if (pTickOpenValues.get(nData).doubleValue() > pTickCloseValues.get(nData).doubleValue()) {
                        nBodyBottom = nCloseY + 1;
                        pPaint.setStyle(pPriceChartInfo._bIsFillDown ? Paint.Style.FILL : Paint.Style.STROKE);
                        pPaint.setColor(pPriceChartInfo._ucDownColor);
                        canvas.drawRect((float) (nX - nWidth), (float) nOpenY, (float) (nX + nWidth + 1), (float) nBodyBottom, pPaint);
                        nBodyTop = nOpenY;
                    } else {
                        // When open equals close, the colour comes from IsUpColorByOpenClose and
                        // the body collapses to the open row. The wick below then runs through it
                        // in two touching halves.
                        pPaint.setColor(pPriceData.IsUpColorByOpenClose(nData, true) ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                        nBodyTop = nOpenY;
                        nBodyBottom = nBodyTop;
                    }
                    // This compares pixel rows, not prices, so a bar whose open and close land on
                    // the same row still gets a horizontal tick. With zero width the tick is a
                    // single point.
                    if (nOpenY == nCloseY) {
                        if (nWidth == 0) {
                            canvas.drawPoint((float) nX, (float) nCloseY, pPaint);
                        } else {
                            canvas.drawLine((float) (nX - nWidth), (float) nCloseY, (float) (nX + nWidth), (float) nCloseY, pPaint);
                        }
                    }
                    // When the body is no wider than the stroke, the wick is one line from high to
                    // low; otherwise it is split around the body. For example, width 1 and stroke
                    // 2 give 2 <= 2, so one line is drawn.
                    if (nWidth * 2 <= nLineWidth) {
                        canvas.drawLine((float) nX, (float) nHighY, (float) nX, (float) nLowY, pPaint);
                    } else {
                        canvas.drawLine((float) nX, (float) nHighY, (float) nX, (float) nBodyTop, pPaint);
                        canvas.drawLine((float) nX, (float) nBodyBottom, (float) nX, (float) nLowY, pPaint);
                    }
                }
            }
        } else if (nCandleType == 1) {
            // OHLC bars: open tick on the left, close tick on the right
            pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(1));
            for (int nData = Math.max(0, nShowStartDataX); nData <= nShowEndDataX; nData++) {
                int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                    int nX = frm._xManager.XPoint(nIndex);
                    int nOpenY = pYPoint.YPoint(pTickOpenValues.get(nData).doubleValue());
                    int nHighY = pYPoint.YPoint(pTickHighValues.get(nData).doubleValue());
                    int nLowY = pYPoint.YPoint(pTickLowValues.get(nData).doubleValue());
                    int nCloseY = pYPoint.YPoint(pTickCloseValues.get(nData).doubleValue());
                    if (pTickOpenValues.get(nData).doubleValue() < pTickCloseValues.get(nData).doubleValue()) {
                        pPaint.setColor(pPriceChartInfo._ucUpColor);
                        canvas.drawLine((float) (nX - nWidth), (float) nOpenY, (float) nX, (float) nOpenY, pPaint);
                        canvas.drawLine((float) nX, (float) nCloseY, (float) (nX + nWidth), (float) nCloseY, pPaint);
                    } else if (pTickOpenValues.get(nData).doubleValue() > pTickCloseValues.get(nData).doubleValue()) {
                        pPaint.setColor(pPriceChartInfo._ucDownColor);
                        canvas.drawLine((float) (nX - nWidth), (float) nOpenY, (float) nX, (float) nOpenY, pPaint);
                        canvas.drawLine((float) nX, (float) nCloseY, (float) (nX + nWidth), (float) nCloseY, pPaint);
                    } else {
                        pPaint.setColor(pPriceData.IsUpColorByOpenClose(nData, true) ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                        if (nWidth == 0) {
                            canvas.drawPoint((float) nX, (float) nCloseY, pPaint);
                        } else {
                            canvas.drawLine((float) (nX - nWidth), (float) nOpenY, (float) (nX + nWidth), (float) nOpenY, pPaint);
                        }
                    }
                    // Low + 1 makes the line cover the low pixel itself.
                    canvas.drawLine((float) nX, (float) nHighY, (float) nX, (float) (nLowY + 1), pPaint);
                }
            }
        } else if (nCandleType == 2) {
            if (pPriceData._dUpDownBaseValue != Double.MIN_VALUE) {
                pPath.reset();
                int nStart = Math.max(0, nShowStartDataX);
                boolean bPriceUpDown = false;
                // This loop finds the first visible bar with a close and starts the path there. If
                // none exists, nStart ends past nShowEndDataX and the path stays empty.
                for (; nStart <= nShowEndDataX; nStart++) {
                    double dPrice = pTickCloseValues.get(nStart).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        // The up/down state is taken from the first valid close even if the shift
                        // filter then skips that bar.
                        bPriceUpDown = dPrice >= pPriceData._dUpDownBaseValue;
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nStart);
                        if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                            continue;
                        }
                        pPath.moveTo((float) frm._xManager.XPoint(nIndex), (float) pYPoint.YPoint(dPrice));
                        break;
                    }
                }
                // The loop starts at the moveTo bar, so its point is added again as a zero-length
                // segment.
                for (int nData = Math.max(0, nStart); nData <= nShowEndDataX; nData++) {
                    double dPrice = pTickCloseValues.get(nData).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            int nX = frm._xManager.XPoint(nIndex);
                            int nY = pYPoint.YPoint(dPrice);
                            // The comparisons are strict, so a close exactly on the base value
                            // keeps the current state.
                            if (bPriceUpDown && dPrice < pPriceData._dUpDownBaseValue) {
                                pPaint.setColor(pPriceChartInfo._ucDownColor);
                                bPriceUpDown = false;
                            } else if (!bPriceUpDown && dPrice > pPriceData._dUpDownBaseValue) {
                                pPaint.setColor(pPriceChartInfo._ucUpColor);
                                bPriceUpDown = true;
                            }
                            pPath.lineTo((float) nX, (float) nY);
                        }
                    }
                }
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
                canvas.drawPath(pPath, pPaint);
            } else {
                pPath.reset();
                pPaint.setColor(pPriceChartInfo._ucUpColor);
                pPaint.setStyle(Paint.Style.STROKE);
                int nStart;
                for (nStart = Math.max(0, nShowStartDataX); nStart <= nShowEndDataX; nStart++) {
                    double dPrice = pTickCloseValues.get(nStart).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nStart);
                        if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                            continue;
                        }
                        pPath.moveTo((float) frm._xManager.XPoint(nIndex), (float) pYPoint.YPoint(dPrice));
                        break;
                    }
                }
                for (int nData = Math.max(0, nStart); nData <= nShowEndDataX; nData++) {
                    double dPrice = pTickCloseValues.get(nData).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            pPath.lineTo((float) frm._xManager.XPoint(nIndex), (float) pYPoint.YPoint(dPrice));
                        }
                    }
                }
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
                canvas.drawPath(pPath, pPaint);
            }
        } else if (nCandleType == 12) {
            // Step line: horizontal segment from the previous close, then vertical to the current close
            pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
            pPaint.setStyle(Paint.Style.STROKE);
            // The loop starts one past the first visible bar. A step is drawn only after a
            // previous valid close has been seen. The flat part uses the previous bar's colour and
            // the riser the current bar's colour.
            int nData = Math.max(0, nShowStartDataX) + 1;
            double dPrevPrice = Double.MIN_VALUE;
            for (; nData <= nShowEndDataX; nData++) {
                double dPrice = pTickCloseValues.get(nData).doubleValue();
                if (dPrice != Double.MIN_VALUE) {
                    if (dPrevPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                            continue;
                        }
                        int nPrevData = nData - 1;
                        int nPrevIndex = pPriceData.GetData2XIndexNoCheck(nPrevData);
                        int nPrevX = frm._xManager.XPoint(nPrevIndex);
                        int nPrevY = pYPoint.YPoint(dPrevPrice);
                        int nX = frm._xManager.XPoint(nIndex);
                        int nY = pYPoint.YPoint(dPrice);
                        pPaint.setColor(pPriceData.IsUpColorByOpenClose(nPrevData, true) ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                        pPath.reset();
                        pPath.moveTo((float) nPrevX, (float) nPrevY);
                        pPath.lineTo((float) nX, (float) nPrevY);
                        canvas.drawPath(pPath, pPaint);
                        pPaint.setColor(pPriceData.IsUpColorByOpenClose(nData, true) ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                        pPath.reset();
                        pPath.moveTo((float) nX, (float) nPrevY);
                        pPath.lineTo((float) nX, (float) nY);
                        canvas.drawPath(pPath, pPaint);
                    }
                    dPrevPrice = dPrice;
                }
            }
        } else if (nCandleType == 3) {
            if (pPriceData._dUpDownBaseValue != Double.MIN_VALUE) {
                // Area split at the up/down base value, filled with separate gradients above and below it
                pPath.reset();
                pPaint.setColor(pPriceChartInfo._ucUpColor);
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
                pPaint.setStyle(Paint.Style.FILL);
                int nValueY = pYPoint.YPoint(pPriceData._dUpDownBaseValue);
                // This is the gradient length. It defaults to the plot height, at least 1 so the
                // gradient never has zero length. When the base line lies inside the plot it
                // becomes the larger of its distances to top and bottom: top 0, bottom 400 and
                // base at 100 give 300, so both gradients span the taller side.
                float offsetY = Math.max(1.0F, indicator._plotRect.height());
                if (nValueY > indicator._plotRect.top && nValueY < indicator._plotRect.bottom) {
                    offsetY = (float) Math.max(nValueY - indicator._plotRect.top, indicator._plotRect.bottom - nValueY);
                }
                // Subtracting -1728053248 adds 0x67000000. For an opaque 0xFFRRGGBB colour this
                // wraps the alpha to 0x66, so the up area fades from full colour offsetY above the
                // base line to alpha 0x66 on it.
                Shader upShader = new LinearGradient((float) indicator._plotRect.left, ((float) Math.min(nValueY, indicator._plotRect.bottom)) - offsetY, (float) indicator._plotRect.left, (float) Math.min(nValueY, indicator._plotRect.bottom), pPriceChartInfo._ucUpColor, pPriceChartInfo._ucUpColor - -1728053248, Shader.TileMode.CLAMP);
                // This mirrors the up shader: alpha 0x66 at the base line and full colour offsetY
                // below it.
                Shader downShader = new LinearGradient((float) indicator._plotRect.left, (float) Math.max(nValueY, indicator._plotRect.top), (float) indicator._plotRect.left, ((float) Math.max(nValueY, indicator._plotRect.top)) + offsetY, pPriceChartInfo._ucDownColor - -1728053248, pPriceChartInfo._ucDownColor, Shader.TileMode.CLAMP);
                int nStart = Math.max(0, nShowStartDataX);
                boolean bPriceUpDown = false;
                int nAreaStartY = Integer.MIN_VALUE;
                int nAreaStartX = Integer.MIN_VALUE;
                int nPrevX = 0;
                int nPrevY = 0;
                for (; nStart <= nShowEndDataX; nStart++) {
                    double dPrice = pTickCloseValues.get(nStart).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        bPriceUpDown = dPrice >= pPriceData._dUpDownBaseValue;
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nStart);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            nAreaStartX = frm._xManager.XPoint(nIndex);
                            nPrevY = pYPoint.YPoint(dPrice);
                            pPath.moveTo((float) nAreaStartX, (float) nPrevY);
                            nAreaStartY = nPrevY;
                            nPrevX = nAreaStartX;
                            break;
                        }
                    }
                }
                for (int nData = Math.max(0, nStart); nData <= nShowEndDataX; nData++) {
                    double dPrice = pTickCloseValues.get(nData).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            int nX = frm._xManager.XPoint(nIndex);
                            int nY = pYPoint.YPoint(dPrice);
                            if (bPriceUpDown && dPrice < pPriceData._dUpDownBaseValue) {
                                // Where the close crosses the base value, the current area is
                                // closed along the base line back to its start and filled. A new
                                // area then begins at nPivotX on the base line.
                                int nPivotX = (int) MathUtil.GetEquationXPoint(nPrevX, nPrevY, nX, nY, nValueY);
                                pPath.lineTo((float) nPivotX, (float) nValueY);
                                pPath.lineTo((float) nAreaStartX, (float) nValueY);
                                pPath.lineTo((float) nAreaStartX, (float) nAreaStartY);
                                pPaint.setColor(pPriceChartInfo._ucUpColor);
                                pPaint.setShader(upShader);
                                canvas.drawPath(pPath, pPaint);
                                pPath.reset();
                                pPath.moveTo((float) nPivotX, (float) nValueY);
                                pPath.lineTo((float) nX, (float) nY);
                                nAreaStartX = nPivotX;
                                bPriceUpDown = false;
                                nAreaStartY = nValueY;
                            } else if (!bPriceUpDown && dPrice > pPriceData._dUpDownBaseValue) {
                                int nPivotX = (int) MathUtil.GetEquationXPoint(nPrevX, nPrevY, nX, nY, nValueY);
                                pPath.lineTo((float) nPivotX, (float) nValueY);
                                pPath.lineTo((float) nAreaStartX, (float) nValueY);
                                pPath.lineTo((float) nAreaStartX, (float) nAreaStartY);
                                pPaint.setColor(pPriceChartInfo._ucDownColor);
                                pPaint.setShader(downShader);
                                canvas.drawPath(pPath, pPaint);
                                pPath.reset();
                                pPath.moveTo((float) nPivotX, (float) nValueY);
                                pPath.lineTo((float) nX, (float) nY);
                                nAreaStartX = nPivotX;
                                nAreaStartY = nValueY;
                                bPriceUpDown = true;
                            } else {
                                pPath.lineTo((float) nX, (float) nY);
                            }
                            // The last visible bar closes and fills the remaining area with the
                            // shader of the side it ends on.
                            if (nData == nShowEndDataX) {
                                pPath.lineTo((float) nX, (float) nValueY);
                                pPath.lineTo((float) nAreaStartX, (float) nValueY);
                                pPath.lineTo((float) nAreaStartX, (float) nAreaStartY);
                                if (bPriceUpDown) {
                                    pPaint.setColor(pPriceChartInfo._ucUpColor);
                                    pPaint.setShader(upShader);
                                } else {
                                    pPaint.setColor(pPriceChartInfo._ucUpColor);
                                    pPaint.setShader(downShader);
                                }
                                canvas.drawPath(pPath, pPaint);
                            }
                            nPrevY = nY;
                            nPrevX = nX;
                        }
                    }
                }
            } else {
                pPath.reset();
                pPaint.setColor(pPriceChartInfo._ucUpColor);
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
                pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // For an opaque colour, subtracting 285212672 (0x11000000) gives alpha 0xEE and
                // subtracting -1728053248 gives alpha 0x66. The denser end sits at the top, or at
                // the bottom when bReverse flips the axis.
                Shader drawShader = bReverse ? new LinearGradient(0.0f, (float) indicator._plotRect.top, 0.0f, (float) indicator._plotRect.bottom, pPriceChartInfo._ucUpColor - -1728053248, pPriceChartInfo._ucUpColor - 285212672, Shader.TileMode.CLAMP) : new LinearGradient(0.0f, (float) indicator._plotRect.top, 0.0f, (float) indicator._plotRect.bottom, pPriceChartInfo._ucUpColor - 285212672, pPriceChartInfo._ucUpColor - -1728053248, Shader.TileMode.CLAMP);
                int nStart = Math.max(0, nShowStartDataX);
                int nStartPointX = Integer.MIN_VALUE;
                int nEndPointX = Integer.MIN_VALUE;
                for (; nStart <= nShowEndDataX; nStart++) {
                    double dPrice = pTickCloseValues.get(nStart).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nStart);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            nStartPointX = frm._xManager.XPoint(nIndex);
                            pPath.moveTo((float) nStartPointX, (float) pYPoint.YPoint(dPrice));
                            nEndPointX = nStartPointX;
                            break;
                        }
                    }
                }
                int nData;
                for (nData = Math.max(0, nStart); nData <= nShowEndDataX; nData++) {
                    double dPrice = pTickCloseValues.get(nData).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            nEndPointX = frm._xManager.XPoint(nIndex);
                            pPath.lineTo((float) nEndPointX, (float) pYPoint.YPoint(dPrice));
                        }
                    }
                }
                // Extend the area to the next valid point after the visible range
                for (int nNext = Math.max(0, nData); nNext < nTickLength; nNext++) {
                    double dPrice = pTickCloseValues.get(nNext).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nNext);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            nEndPointX = frm._xManager.XPoint(nIndex);
                            pPath.lineTo((float) nEndPointX, (float) pYPoint.YPoint(dPrice));
                            break;
                        }
                    }
                }
                // The area closes to the plot edge: the bottom normally, the top when reversed.
                if (bReverse) {
                    pPath.lineTo((float) nEndPointX, (float) indicator._plotRect.top);
                    pPath.lineTo((float) nStartPointX, (float) indicator._plotRect.top);
                } else {
                    pPath.lineTo((float) nEndPointX, (float) indicator._plotRect.bottom);
                    pPath.lineTo((float) nStartPointX, (float) indicator._plotRect.bottom);
                }
                pPath.close();
                pPaint.setShader(drawShader);
                canvas.drawPath(pPath, pPaint);
            }
        } else if (nCandleType == 11) {
            // Band between highs (forward) and lows (backward)
            pPath.reset();
            pPaint.setColor(pPriceChartInfo._ucUpColor);
            pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
            pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            int nStart;
            for (nStart = Math.max(0, nShowStartDataX); nStart <= nShowEndDataX; nStart++) {
                double dPrice = pTickHighValues.get(nStart).doubleValue();
                if (dPrice != Double.MIN_VALUE) {
                    int nIndex = pPriceData.GetData2XIndexNoCheck(nStart);
                    if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                        pPath.moveTo((float) frm._xManager.XPoint(nIndex), (float) pYPoint.YPoint(dPrice));
                        break;
                    }
                }
            }
            // The end is one bar past the visible end, capped at the last tick, so the band
            // reaches the edge of the view.
            int nEnd = Math.min(nShowEndDataX + 1, nTickLength - 1);
            for (int nData = Math.max(0, nStart); nData <= nEnd; nData++) {
                double dPrice = pTickHighValues.get(nData).doubleValue();
                if (dPrice != Double.MIN_VALUE) {
                    int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                    if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                        pPath.lineTo((float) frm._xManager.XPoint(nIndex), (float) pYPoint.YPoint(dPrice));
                    }
                }
            }
            // Lows are walked back from the same end so that close() joins the last low to the
            // first high, forming one polygon.
            for (; nEnd >= Math.max(0, nStart); nEnd--) {
                int nIndex = pPriceData.GetData2XIndexNoCheck(nEnd);
                if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                    double dPrice = pTickLowValues.get(nEnd).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nY = pYPoint.YPoint(dPrice);
                        pPath.lineTo((float) frm._xManager.XPoint(nIndex), (float) nY);
                    }
                }
            }
            pPath.close();
            canvas.drawPath(pPath, pPaint);
        }
        frm._etcPaint.setAntiAlias(true);
        // This is the label pass for the OHLC base lines; no line is drawn here.
        for (int nLine = 0; nLine < nOHLCBaselineCount; nLine++) {
            if (pPriceData._OHLCBaseLines._abIsShow.get(nLine).intValue() != 0 && pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue() != Double.MIN_VALUE) {
                frm._etcPaint.setColor(pPriceData._OHLCBaseLines._anLineColor.get(nLine).intValue() - 16777216);
                int nBaseValueY = pYPoint.YPoint(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue());
                frm._etcPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceData._OHLCBaseLines._anLineWidth.get(nLine).intValue()));
                String strBaseValue;
                // The value text is shown when the option is 1 or unset (Integer.MIN_VALUE);
                // otherwise only the label is shown. A percent flag of 1 appends the user value
                // with two decimals, such as "(2.50%)".
                if (frm._nShowOHLCBaseLineValue == 1 || frm._nShowOHLCBaseLineValue == Integer.MIN_VALUE) {
                    strBaseValue = pPriceData._OHLCBaseLines._abIsPercent.get(nLine).intValue() == 1 ? String.format("%s : %s(%.2f%%)", new Object[]{pPriceData._OHLCBaseLines._maLineLabel.get(nLine), AxisY.GetCommaString(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue(), pPriceData._nPointCount), pPriceData._OHLCBaseLines._adUserValue.get(nLine)}) : String.format("%s : %s", new Object[]{pPriceData._OHLCBaseLines._maLineLabel.get(nLine), AxisY.GetCommaString(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue(), pPriceData._nPointCount)});
                } else {
                    strBaseValue = String.format("%s", new Object[]{pPriceData._OHLCBaseLines._maLineLabel.get(nLine)});
                }
                frm._etcPaint.getTextBounds(strBaseValue, 0, strBaseValue.length(), rLblName);
                if (pPriceData._OHLCBaseLines._anHorAlign.get(nLine).intValue() == 1) {
                    rTemp.set(indicator._innerRect.left, nBaseValueY - rLblName.height(), indicator._innerRect.left + rLblName.width(), nBaseValueY);
                } else if (pPriceData._OHLCBaseLines._anHorAlign.get(nLine).intValue() == 2) {
                    rTemp.set(CZUtil.CZRectHCenter(indicator._innerRect) - (rLblName.width() / 2), nBaseValueY - rLblName.height(), CZUtil.CZRectHCenter(indicator._innerRect) + (rLblName.width() / 2), nBaseValueY);
                } else {
                    rTemp.set(indicator._innerRect.right - rLblName.width(), nBaseValueY - rLblName.height(), indicator._innerRect.right, nBaseValueY);
                }
                // Only rTemp.left is used. The text baseline sits the line width plus 4 px above
                // the line so the label does not overlap it.
                canvas.drawText(strBaseValue, (float) rTemp.left, (float) ((nBaseValueY - CZUtil.PixelFromDP(pPriceData._OHLCBaseLines._anLineWidth.get(nLine).intValue())) - 4), frm._etcPaint);
            }
        }

        int nSignalIndicatorCnt = pPriceData._maSignalIndicators.size();
        for (int nSig = 0; nSig < nSignalIndicatorCnt; nSig++) {
            TechIndicator pSigIndi = pPriceData._maSignalIndicators.get(nSig);
            if (pSigIndi != null) {
                int nDataLineCount = pSigIndi._arrLineDatas.size();
                for (int j = 0; j < nDataLineCount; j++) {
                    IndiLineInfo pSigIndiLine = pSigIndi.GetLineInfo(j);
                    // A signal line is drawn only when it is not lite-chart sub data, both show
                    // flags are set and its width is positive. Line type 0 draws an up arrow, 1 a
                    // down arrow, and any other type nothing.
                    if (!pSigIndiLine._bLiteChartSubData && pSigIndiLine._bShowLine && pSigIndiLine._bShowLineInner && pSigIndiLine._nLineWidth > 0) {
                        int nIndicatorWidth = CZUtil.PixelFromDP(pSigIndiLine._nLineWidth);
                        int nHalfIndicatorWidth = nIndicatorWidth / 2;
                        Vector<Double> vTicker = pSigIndi.GetLineData(j);
                        for (int nData = Math.max(0, nShowStartDataX); nData <= nShowEndDataX; nData++) {
                            // Signal data is indexed by data index, so each signal vector must
                            // hold at least nShowEndDataX + 1 entries.
                            if (vTicker.get(nData).doubleValue() != Double.MIN_VALUE) {
                                int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                                if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                                    continue;
                                }
                                int nRealX = frm._xManager.XPoint(nIndex);
                                if (pSigIndiLine._nLineType == 0) {
                                    // Up arrow below the low
                                    int nRealY = pYPoint.YPoint(pTickLowValues.get(nData).doubleValue());
                                    // The arrow box is 2 * half wide and nIndicatorWidth tall,
                                    // placed 3 dp below the low. For example, width 9 gives half 4
                                    // and a box 8 wide and 9 tall.
                                    Rect rTop = new Rect(nRealX - nHalfIndicatorWidth, nRealY + CZUtil.PixelFromDP(3), nRealX + nHalfIndicatorWidth, nRealY + CZUtil.PixelFromDP(3) + nIndicatorWidth);
                                    CZUtil.DrawUpArrow(canvas, pSigIndiLine._ucLineColor, rTop, 255);
                                } else if (pSigIndiLine._nLineType == 1) {
                                    // Down arrow above the high
                                    int nRealY2 = pYPoint.YPoint(pTickHighValues.get(nData).doubleValue());
                                    // This is the same box mirrored 3 dp above the high.
                                    Rect rBottom = new Rect(nRealX - nHalfIndicatorWidth, (nRealY2 - CZUtil.PixelFromDP(3)) - nIndicatorWidth, nRealX + nHalfIndicatorWidth, nRealY2 - CZUtil.PixelFromDP(3));
                                    CZUtil.DrawDownArrow(canvas, pSigIndiLine._ucLineColor, rBottom, 255);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Figure objects are drawn last, on top of everything, and take the x range rather than
        // the data range.
        DrawFigureObjects(canvas, indicator, pIndicator, nShowStartX, nShowEndX);
        // This leaves the shared _etcPaint with anti-aliasing off, as it was before the series.
        frm._etcPaint.setAntiAlias(false);
        return true;
    }
}
