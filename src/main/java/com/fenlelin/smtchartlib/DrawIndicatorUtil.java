/*
 * Draws chart content onto an Android Canvas: price series, indicator lines, bars, spreads and
 * pies, accumulated-volume bars, buy/sell markers, figure objects, selection marks, special charts
 * and the data-cursor info boxes. DrawIndicator is the entry point for one indicator on one panel:
 * it clips to the panel, sends an "OHLC" indicator to DrawCandle (plus DrawAccumVolumeBar when
 * enabled) and anything else to DrawIndicatorImpl, and both normally finish by calling
 * DrawFigureObjects. Every method reads its state from the panel's parent SMTChartFrm: scroll
 * position, page size, the x manager, the price data, and the shared Paint objects _etcPaint,
 * _dataCursorPaint and _axisPaint. Several methods set color, style, alignment or anti-aliasing on
 * those shared paints and leave them set, so later drawing must set what it needs.
 * Double.MIN_VALUE (for values) and Integer.MIN_VALUE (for indices and coordinates) mark "no
 * value" throughout.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import java.util.Vector;

/**
 * Drawing helpers for indicators, such as accumulated volume bars and buy/sell markers
 * on an indicator panel.
 */
class DrawIndicatorUtil {
    /**
     * Palette for pie and donut slices in DrawIndicatorImpl, taken in order with one entry per
     * slice. The closing Integer.MIN_VALUE entry is a sentinel: when the slice counter reaches it,
     * DrawIndicatorImpl goes back to index 0, so the 28 real colors repeat. Every real entry is
     * below 0x1000000 and the drawing code subtracts 16777216 (0x1000000) before use, which wraps
     * the top byte to 0xFF and so yields an opaque color.
     */
    static int[] ALiteChartColors = new int[]{
        3368652, 14432530, 16750848, 1087000, 10027161, 39366, 14500983, 6728192, 12070446,
        3236757, 10044569, 2271897, 11184657, 6697932, 9111303, 6623335, 3314274, 5600422,
        3882668, 12022562, 1496608, 12129155, 16004510, 10246453, 11125779, 2783117, 6720796, 12493843, Integer.MIN_VALUE
    };
    /**
     * Draws one horizontal bar per price step, from the left edge of the plot, with a length set
     * by the volume accumulated in that step. Step idx covers the values from _dAccumVolMinValue +
     * idx*_dAccumVolStepValue up to one more step. With bFillAll the bars are filled; otherwise
     * only a percent and/or amount label is drawn for each bar. Returns true in every case.
     */
    static boolean DrawAccumVolumeBar(Canvas canvas, FrmIndicator indiPanel, TechIndicator indi, boolean bFillAll, boolean bIsReverse, boolean bIsLog) {
        // With no accumulated volume there is nothing to draw, and the percent labels below would
        // divide by this total.
        if (indi._dTotalAccumVolue == 0.0) return true;
        SMTChartFrm chartFrm = (SMTChartFrm) indiPanel.getPanelParent();
        // Maps indicator values to panel pixels between the plot bottom and top; Double.MIN_VALUE
        // is passed as the base value, so no rate base is used here.
        YPointUtil ypUtil = new YPointUtil(indiPanel._plotRect.bottom, indiPanel._plotRect.top, indi.min, indi.max, Double.MIN_VALUE, bIsReverse, bIsLog);
        // Bars start one pixel inside the plot's left edge.
        int nStartX = indiPanel._plotRect.left + 1;
        // A step whose volume equals _dMaxStepAccumVolume gets a bar this wide, which keeps the
        // longest bar 5 pixels short of the plot width.
        int nAreaWidth = indiPanel._plotRect.width() - 5;
        // Default fill is a translucent color (top byte 0x33), so the bars do not hide the candles
        // drawn under them.
        int nAccVColor = 0x330064FF;
        if (indi._nAccumVolBarColor != Integer.MIN_VALUE) {
            // Lowers the alpha byte of a configured color by 0xCC: an opaque color (alpha 0xFF)
            // becomes alpha 0x33, the same translucency as the default.
            nAccVColor = indi._nAccumVolBarColor - 0xCC000000;
        }
        Paint accPaint = new Paint();
        accPaint.setAntiAlias(false);
        accPaint.setColor(nAccVColor);
        accPaint.setStyle(Paint.Style.FILL);
        // Running lower bound of the current step; it must grow by one step for every entry,
        // skipped ones included, so that each bar stays aligned with its price range.
        double dAccVolMinValue = indi._dAccumVolMinValue;
        Rect rectAccVb = new Rect();
        Rect rectText = new Rect();
        Point point = new Point();
        Path path = new Path();
        int nCount = indi._afAccumVol.size();
        for (int idx=0; idx<nCount; idx++){
            // The skip path has to advance the running bound itself because the increment at the
            // end of the loop body is never reached after continue.
            if (indi._afAccumVol.get(idx) <= 0.0) {
                dAccVolMinValue += indi._dAccumVolStepValue;
                continue; // 0 개 이하 데이터는 표시 되지 않음.
            }
            // Fraction of the longest bar, for example 300 / 600 = 0.5 gives half of nAreaWidth.
            double nValue = (double) indi._afAccumVol.get(idx) / indi._dMaxStepAccumVolume;
            // nY1 is the pixel of the step's lower value and nY2 (next lines) that of its upper
            // value.
            int nY1 = ypUtil.YPoint(dAccVolMinValue);
            int nY2;
            // The upper edge is moved by one pixel: minus one for the last step and plus one for
            // every other step, so the last bar is drawn differently from the bars stacked below
            // it.
            if (idx == nCount - 1)
                nY2 = ypUtil.YPoint(dAccVolMinValue + indi._dAccumVolStepValue) - 1;
            else
                nY2 = ypUtil.YPoint(dAccVolMinValue + indi._dAccumVolStepValue) + 1;
            // Truncated to whole pixels; with nAreaWidth 200 and a ratio of 0.5 the bar is 100
            // pixels long.
            int nWidth2 = (int) (nAreaWidth * nValue);
            int nEndX = nStartX + nWidth2;
            // DrawRect
            if (bIsReverse)
                rectAccVb.set(nStartX, nY1, nEndX, nY1 + (nY2 - nY1));
            else
                rectAccVb.set(nStartX, nY2, nEndX, nY2 + (nY1 - nY2));
            // rectAccVb, set just above with its vertical edges ordered by bIsReverse, is used
            // only to place labels; the fill branch draws from the raw nY1 and nY2.
            if (bFillAll) {
                // Chart option bit 0x400 also draws the same four corners as a path with the fill
                // paint before the rectangle itself.
                if ((chartFrm._nChartOptionFalg & 0x400) == 0x400) {
                    path.reset();
                    path.moveTo(nStartX, nY2);
                    path.lineTo(nStartX + nWidth2, nY2);
                    path.lineTo(nStartX + nWidth2, nY1);
                    path.lineTo(nStartX, nY1);
                    canvas.drawPath(path, accPaint);
                }
                // The rectangle runs from the upper-value pixel nY2 to the lower-value pixel nY1.
                canvas.drawRect(nStartX, nY2, nStartX + (int) nWidth2, nY1, accPaint);
            }
            else if (indi._bShowAccVolumePercent || indi._bShowAccVolumeAmount) {
                String sText;    // 거래량 비율( % ) =================================
                // Three label forms: percent with amount in parentheses, percent only, or amount
                // only, depending on which of the two flags are set.
                if (indi._bShowAccVolumePercent && indi._bShowAccVolumeAmount) {
                    // Share of the total, for example 250 of 1000 gives 25.0 before
                    // MathUtil.GetPercentString formats it.
                    double percent = (indi._afAccumVol.get(idx) / indi._dTotalAccumVolue) * 100.0;
                    sText = String.format("%s(%s)", MathUtil.GetPercentString(percent), AxisY.GetAxisDivideString(indi._afAccumVol.get(idx), 0, -1.0));
                }else if (indi._bShowAccVolumePercent) {
                    sText = String.format("%s", MathUtil.GetPercentString((indi._afAccumVol.get(idx) / indi._dTotalAccumVolue)*100.0));
                }else if (indi._bShowAccVolumeAmount) {
                    sText = String.format("%s",AxisY.GetAxisDivideString(indi._afAccumVol.get(idx), 0, -1.0));
                }else
                    continue;

                // The measured bounds are widened by 5 pixels so the right-aligned text keeps a
                // gap from the bar's end.
                chartFrm._etcPaint.getTextBounds(sText, 0, sText.length(), rectText);
                rectText.right = rectText.right + 5;
                // Half of the space left over in the bar height, used to center the text
                // vertically; when the text is taller than the bar it is clamped to 0 and the
                // baseline sits on the bar's bottom edge.
                int cy = (rectAccVb.height() - rectText.height()) / 2;
                if (cy < 0) cy = 0;
                chartFrm._etcPaint.setAntiAlias(true);
                chartFrm._etcPaint.setColor(chartFrm._axisFontColor);
                chartFrm._etcPaint.setTextAlign(Paint.Align.LEFT);
                // Right-aligns the label at the end of the bar, but never further left than 5
                // pixels inside the bar start: a bar ending at x 150 with 60-pixel text puts it at
                // 90, while a bar ending at x 40 is clamped to left + 5.
                point.x = rectAccVb.right - rectText.width();
                if (point.x < (rectAccVb.left+5))
                    point.x = (rectAccVb.left+5);
                // Text baseline, raised from the bar bottom by the centering offset.
                point.y = rectAccVb.bottom - cy;
                canvas.drawText(sText, point.x, point.y, chartFrm._etcPaint);
            }
            // Advances to the next step after a drawn bar; skipped entries advanced earlier.
            dAccVolMinValue+= indi._dAccumVolStepValue;
        }
        return true;
    }

    /**
     * Draws a triangle for each buy/sell mark of the indicator's price data that falls on a
     * visible bar: buys as an up triangle below the bar's low, sells as a down triangle above its
     * high. It records an enlarged area for each drawn mark in rectDrawed, and for the mark whose
     * index matches nSelectedBuySellMarkIndex it adds a four-row info box with volume and average
     * price.
     */
    static void DrawBuySellMarks(Canvas canvas, FrmIndicator indiPanel, TechIndicator indi) {
        SMTChartFrm chartFrm = (SMTChartFrm) indiPanel.getPanelParent();
        EFPriceData pData = chartFrm.GetPriceData(indi.m_nPriceId);
        if (pData == null) return;
        // The triangle colors come from the OHLC indicator of the same price data, so without it
        // nothing is drawn.
        TechIndicator ohlcIndi = chartFrm.GetIndicatorByName("OHLC", pData.nId);
        if (ohlcIndi == null) return;
        final int nCount = pData._maBuySellMarks.size();
        if (nCount == 0) return;
        // Valid x count excludes the trailing x slots that have no data; the full count includes
        // them.
        int nValidXCount = chartFrm._xManager.GetValidXCount();
        int nAllXCount = chartFrm._xManager.GetXCount(); // with nonvalid
        // A negative scroll position is clamped to 0 for the start of the visible range.
        int nStartX = Math.max(0, chartFrm.GetScrollPos());
        int nEndX = nStartX + chartFrm.GetScrollPageSize() - 1;
        // Marks can only sit on bars with data, so their upper limit is the last valid x.
        int nDataXMax = Math.min(nValidXCount - 1, nEndX);
        // nEndX keeps the wider limit over all x slots; it is used only for the shift test below.
        nEndX = Math.min(nEndX, nAllXCount - 1);
        Rect rectText = new Rect();
        IndiLineInfo lineBuyVolume = ohlcIndi.GetLineInfo(3);
        IndiLineInfo lineSellVolume = ohlcIndi.GetLineInfo(0);
        Rect rectBuySellIo = new Rect();
        // Gap in pixels between the bar extreme and the triangle, and the triangle's box size (16
        // dp square, half of it on each side of the bar center).
        int margin = CZUtil.PixelFromDP(3);
        int nW = CZUtil.PixelFromDP(16);
        int nW2 = nW / 2;
        for (int i = 0; i < nCount; ++i) {
            BuySellMark sellMark = pData._maBuySellMarks.get(i);
            // Looks up the data index for the mark's date and time; a negative result means the
            // mark has no bar in this data and is skipped.
            int nIdx = pData.GetXIndex(sellMark.nYMD, sellMark.nHMS);
            if (nIdx < 0) continue;
            // Converts the data index into the x-axis index used for scrolling and pixel
            // positions.
            int nDataX = pData.GetData2XIndex(nIdx);
            // With _bNoDrawIlmokShift on and a positive shift, marks whose shifted slot passes the
            // last x are hidden: a shift of 26 at data x 80 gives 80 + 25 = 105, which is skipped
            // when nEndX is 100.
            if (chartFrm._bNoDrawIlmokShift && pData._nShiftCount > 0 &&
                    nDataX + pData._nShiftCount - 1 > nEndX)
                continue;
            if (nDataX < nStartX || nDataX > nDataXMax) continue;
            double dHigh = pData.afHigh.get(nIdx);
            double dLow = pData.afLow.get(nIdx);
            int nX = chartFrm.GetXPoint(nDataX);
            int nY = 0;
            // Either branch places the nW-square box at the bar center; afterwards rectDrawed is
            // set to that box grown by its own height on every side, so a 16 dp triangle yields a
            // 48 dp square area.
            if (sellMark.bIsBuy) {
                nY = indiPanel.GetYPoint(indi.m_nIndiKey, dLow);
                // Box for the up triangle starts margin pixels below the low's pixel.
                rectBuySellIo.set(nX - nW2, nY + margin, nX + nW2, nY + margin + nW);
                CZUtil.DrawUpTriangle(canvas, lineBuyVolume._ucLineColor, rectBuySellIo);
            }else {
                nY = indiPanel.GetYPoint(indi.m_nIndiKey, dHigh);
                // Box for the down triangle ends margin pixels above the high's pixel.
                rectBuySellIo.set(nX - nW2, nY - margin - nW, nX + nW2, nY - margin);
                CZUtil.DrawDownTriangle(canvas, lineSellVolume._ucLineColor, rectBuySellIo);
            }
            // 영역 저장.
            sellMark.rectDrawed.set(rectBuySellIo.left - rectBuySellIo.height(), rectBuySellIo.top - rectBuySellIo.height(),
                    rectBuySellIo.right + rectBuySellIo.height(), rectBuySellIo.bottom + rectBuySellIo.height());
            // 선택 데이터 표시 =====
            if (pData.nSelectedBuySellMarkIndex == i) {
                // Info box for the selected mark: rows are volume title, share count,
                // average-price title and price, with the label texts taken from the EFDataManager
                // dictionary.
                int margin2 = CZUtil.PixelFromDP(1);
                Rect rectInfo = new Rect();
                String sText1;
                String sText2;
                String sText3;
                String sText4;
                if (sellMark.bIsBuy) {
                    sText1 = String.format("%s %s", "■", EFDataManager.GetDicWord("Buy Volume"));
                    sText2 = String.format("%s %s", "■", EFDataManager.GetDicWord("Avg. Buy Price"));
                }else {
                    sText1 = String.format("%s %s", "■", EFDataManager.GetDicWord("Sell Volume"));
                    sText2 = String.format("%s %s", "■", EFDataManager.GetDicWord("Avg. Sell Price"));
                }
                chartFrm._dataCursorPaint.getTextBounds(sText1, 0, sText1.length(), rectText);
                // The box width is the widest of the four rows; each text is measured into the
                // same rectText before the next one.
                int nWidth = Math.max(0, rectText.width());
                sText3 = String.format("  (%s%s)", AxisY.GetCommaString(sellMark.nAmount, 0), EFDataManager.GetDicWord("Shares"));
                chartFrm._dataCursorPaint.getTextBounds(sText3, 0, sText3.length(), rectText);
                nWidth = Math.max(nWidth, rectText.width());
                chartFrm._dataCursorPaint.getTextBounds(sText2, 0, sText2.length(), rectText);
                nWidth = Math.max(nWidth, rectText.width());
                sText4 = String.format("  (%s)", AxisY.GetCommaString(sellMark.dPrice, pData._nPointCount));
                chartFrm._dataCursorPaint.getTextBounds(sText4, 0, sText4.length(), rectText);
                nWidth = Math.max(nWidth, rectText.width());
                int nShiftX = 0;
                // Box height from seven small margins and four rows; rectText here still holds the
                // bounds of sText4, the last one measured, so that text's height is used for every
                // row.
                int nThirdHeight = margin2*7 + rectText.height()*4;
                // If the box would pass the inner right edge when placed right of the marker, it
                // is moved to the left of the triangle instead; for example with nX 500, nW2 16, 2
                // px margins, width 120 and an inner right edge of 600, 500+16+4+120 = 640 > 600
                // gives nShiftX = 500-16-4-120 = 360.
                if ( (nX+nW2+margin2*2 + nWidth) > indiPanel._innerRect.right) { // Right Over
                    nShiftX = nX-nW2-margin2*2 - nWidth;
                }else nShiftX = nX;

                if (sellMark.bIsBuy) {
                    // The buy box starts one text row below the low and is pulled up so that it
                    // ends above the plot bottom.
                    nY += rectText.height();
                    if ((nY + nThirdHeight) > indiPanel._plotRect.bottom) {
                        nY = indiPanel._plotRect.bottom - nThirdHeight - margin2;
                    }
                } else {
                    // The sell box is lifted by one row plus its own height above the high and
                    // pushed down to stay inside the plot top.
                    nY -= rectText.height() + nThirdHeight;
                    if ( nY < indiPanel._plotRect.top) {
                        nY = indiPanel._plotRect.top + margin2;
                    }
                }
                // Frame width: the text width plus small margins on both sides, starting one
                // margin left of the text.
                rectInfo.set(nShiftX - margin2, nY - margin2, nShiftX + margin2*2 + nWidth + margin2*2, nY + nThirdHeight);
                chartFrm._dataCursorPaint.setAntiAlias(true);
                chartFrm._dataCursorPaint.setColor(chartFrm._bkColor);
                chartFrm._dataCursorPaint.setStyle(Paint.Style.FILL);
                // Background fill, then a stroked frame in the foreground color with the same
                // shared paint.
                canvas.drawRect(rectInfo, chartFrm._dataCursorPaint);
                chartFrm._dataCursorPaint.setColor(chartFrm._foreColor);
                chartFrm._dataCursorPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rectInfo, chartFrm._dataCursorPaint);
                // Each row moves down by one more margin and is drawn at one more text height, so
                // rows are spaced by text height plus margin.
                nY += margin2;
                canvas.drawText(sText1, nShiftX + margin2, nY + rectText.height(), chartFrm._dataCursorPaint);
                nY += margin2;
                canvas.drawText(sText3, nShiftX + margin2, nY + rectText.height() * 2, chartFrm._dataCursorPaint);
                nY += margin2;
                canvas.drawText(sText2, nShiftX + margin2, nY + rectText.height() * 3, chartFrm._dataCursorPaint);
                nY += margin2;
                canvas.drawText(sText4, nShiftX + margin2, nY + rectText.height() * 4, chartFrm._dataCursorPaint);
            }
        }
    }

    // Draws the price series of an indicator panel in the given chart type, together with base lines,
    // OHLC base lines, signal markers and figure objects.
    static boolean DrawCandle(Canvas canvas, FrmIndicator indicator, TechIndicator chkIndicator, int nCandleType, boolean bReverse, boolean bIsSubChart) {
        // Draws the visible part of a price series in the chart type nCandleType (0 and 10
        // candles, 1 OHLC bars, 2 line, 12 step line, 3 area, 11 high/low band), together with the
        // up/down base value line, base lines, OHLC base lines and labels, signal arrows and
        // figure objects. Returns false when nothing is visible or there is no data, true
        // otherwise.
        YPointUtil pYPoint;
        TechIndicator pIndicator = chkIndicator;
        SMTChartFrm frm = (SMTChartFrm) indicator.getPanelParent();
        int nValidXCount = frm._xManager.GetValidXCount();
        int nXCount = frm._xManager.GetXCount();
        int nShowStartX = frm.GetScrollPos();
        // Last x slot of the visible page; nLastX, derived next from this value before any
        // adjustment, caps it at the full x count.
        int nShowEndX = (frm.GetScrollPageSize() + nShowStartX) - 1;
        // Last x index that may be drawn when shifted bars are hidden
        int nLastX = nShowEndX >= nXCount ? nXCount - 1 : nShowEndX;
        // With a negative scroll position and no more valid bars than fit on a page, the end is
        // moved right by the offset; the clamp that follows then makes it the last valid x, e.g.
        // start -5, page 50, 40 valid bars: 44 becomes 49, then 39.
        if (nShowStartX < 0 && nValidXCount <= frm.GetScrollPageSize()) {
            nShowEndX -= nShowStartX;
        }
        // Bars are drawn only where data exists, so the end is limited to the last valid x.
        if (nShowEndX >= nValidXCount) {
            nShowEndX = nValidXCount - 1;
        }
        if (nShowStartX > nShowEndX) {
            return false;
        }
        EFPriceData pPriceData = frm.GetPriceData(pIndicator.m_nPriceId);
        // Turns the visible x range into a data index range; Integer.MIN_VALUE on either end, or a
        // start past the end, means no data lies in view.
        int nShowStartDataX = pPriceData.GetX2DataIndexCNext(nShowStartX);
        int nShowEndDataX = pPriceData.GetX2DataIndexCPrev(nShowEndX);
        if (nShowStartDataX == Integer.MIN_VALUE || nShowEndDataX == Integer.MIN_VALUE || nShowStartDataX > nShowEndDataX) {
            return false;
        }
        // Half-width of a candle body from the bar width; chart option bit 16384 is passed on to
        // MathUtil.UnitTickSize.
        int nWidth = MathUtil.UnitTickSize((int) frm.GetOneBarWidth(), (frm._nChartOptionFalg & 16384) == 16384);
        // OHLC line data in order: 0 open, 1 high, 2 low, 3 close, all indexed by data index.
        Vector<Double> pTickOpenValues = pIndicator.GetLineData(0);
        Vector<Double> pTickHighValues = pIndicator.GetLineData(1);
        Vector<Double> pTickLowValues = pIndicator.GetLineData(2);
        Vector<Double> pTickCloseValues = pIndicator.GetLineData(3);
        int nTickLength = pTickOpenValues.size();
        if (nTickLength <= 0) {
            return false;
        }
        // Rate mode scales by minRate/maxRate around _dRateBaseValue instead of the raw min/max.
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
        // When an up/down base value is set, a horizontal grid-colored line is drawn at its pixel
        // while that pixel lies inside the plot, with a value label placed by
        // _nUpDownBaseValueAlign: 1 left, 2 center, 3 right; any other value draws the line
        // without a label.
        if (pPriceData._dUpDownBaseValue != Double.MIN_VALUE) {
            int nUDBaseValueY = pYPoint.YPoint(pPriceData._dUpDownBaseValue);
            if (nUDBaseValueY >= indicator._plotRect.top && nUDBaseValueY < indicator._plotRect.bottom) {
                pPaint.setColor(frm._horGridColor);
                canvas.drawLine((float) indicator._innerRect.left, (float) nUDBaseValueY, (float) indicator._innerRect.right, (float) nUDBaseValueY, pPaint);
                String strBaseValue = AxisY.GetCommaString(pPriceData._dUpDownBaseValue, pPriceData._nPointCount);
                frm._etcPaint.getTextBounds(strBaseValue, 0, strBaseValue.length(), rLblName);
                // The label goes just below the line unless it would reach the inner bottom, in
                // which case it is drawn 1 dp above the line.
                int nTxtY = rLblName.height() + nUDBaseValueY;
                if (nTxtY >= indicator._innerRect.bottom) {
                    nTxtY = nUDBaseValueY - CZUtil.PixelFromDP(1);
                }
                frm._etcPaint.setColor(frm._foreColor);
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
        // Price data with period type 7 and a period count of 1 is always drawn as a line chart
        // (type 2), whatever type was requested.
        if (pPriceData.nPeriodType == 7 && pPriceData.nPeriodCount == 1) {
            nCandleType = 2;
        }
        // Base lines are drawn only when their value lies inside the indicator's current min..max
        // range.
        int nBaseLineCount = pIndicator._arrBaseLineInfos.size();
        for (int nLine = 0; nLine < nBaseLineCount; nLine++) {
            BaseLineInfo pBaseLineInfo = pIndicator.GetBaseLineInfo(nLine);
            if (pBaseLineInfo._dValue >= pIndicator.min && pBaseLineInfo._dValue <= pIndicator.max) {
                int nBaseLineY = pYPoint.YPoint(pBaseLineInfo._dValue);
                pPaint.setColor(pBaseLineInfo._ucLineColor);
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pBaseLineInfo._nLineWidth));
                canvas.drawLine((float) indicator._innerRect.left, (float) nBaseLineY, (float) indicator._innerRect.right, (float) nBaseLineY, pPaint);
            }
        }
        frm._etcPaint.setAntiAlias(true);
        // First pass over the OHLC base lines draws only the lines, so the prices are painted over
        // them; a second pass after the prices draws their labels.
        int nOHLCBaselineCount = pPriceData._OHLCBaseLines._abIsShow.size();
        for (int nLine = 0; nLine < nOHLCBaselineCount; nLine++) {
            if (pPriceData._OHLCBaseLines._abIsShow.get(nLine).intValue() != 0 && pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue() != Double.MIN_VALUE) {
                // Subtracting 0x1000000 makes a color with a zero top byte opaque through
                // wraparound.
                frm._etcPaint.setColor(pPriceData._OHLCBaseLines._anLineColor.get(nLine).intValue() - 16777216);
                int nBaseValueY = pYPoint.YPoint(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue());
                frm._etcPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceData._OHLCBaseLines._anLineWidth.get(nLine).intValue()));
                canvas.drawLine((float) indicator._innerRect.left, (float) nBaseValueY, (float) indicator._innerRect.right, (float) nBaseValueY, frm._etcPaint);
            }
        }
        frm._etcPaint.setAntiAlias(false);
        // Colors, fill flags and line width for the chosen chart type, looked up by type in the
        // price data's map.
        PriceChartInfo pPriceChartInfo = pPriceData._maPriceChartInfo.get(nCandleType);
        if (nCandleType == 0 || nCandleType == 10) {
            // Candles: body rectangle plus wick
            int nLineWidth = CZUtil.PixelFromDPCandleLine(1);
            pPaint.setStrokeWidth((float) nLineWidth);
            // Candle loop over the visible data range. The condition in the body skips a bar only
            // when _bNoDrawIlmokShift is on, the shift is positive and the shifted slot (shift + x
            // - 1) passes nLastX; the other chart types repeat this test.
            for (int nData = Math.max(0, nShowStartDataX); nData <= nShowEndDataX; nData++) {
                int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                    int nX = frm._xManager.XPoint(nIndex);
                    int nOpenY = pYPoint.YPoint(pTickOpenValues.get(nData).doubleValue());
                    int nHighY = pYPoint.YPoint(pTickHighValues.get(nData).doubleValue());
                    int nLowY = pYPoint.YPoint(pTickLowValues.get(nData).doubleValue());
                    int nCloseY = pYPoint.YPoint(pTickCloseValues.get(nData).doubleValue());
                    // Type 10 sizes each candle from its own slot width: a slot 12 pixels wide
                    // gives (12 - 2) / 2 = 5 pixels on each side.
                    if (nCandleType == 10) {
                        nWidth = (frm._xManager.XWidth(nIndex) - 2) / 2;
                    }
                    int nBodyBottom;
                    int nBodyTop;
                    // Rising bar: the body runs from close (top) to one pixel past open, in the up
                    // color with the up fill flag.
                    if (pTickOpenValues.get(nData).doubleValue() < pTickCloseValues.get(nData).doubleValue()) {
                        nBodyBottom = nOpenY + 1;
                        pPaint.setColor(pPriceChartInfo._ucUpColor);
                        pPaint.setStyle(pPriceChartInfo._bIsFillUp ? Paint.Style.FILL : Paint.Style.STROKE);
                        canvas.drawRect((float) (nX - nWidth), (float) nCloseY, (float) (nX + nWidth + 1), (float) nBodyBottom, pPaint);
                        nBodyTop = nCloseY;
                    } else if (pTickOpenValues.get(nData).doubleValue() > pTickCloseValues.get(nData).doubleValue()) {
                        nBodyBottom = nCloseY + 1;
                        pPaint.setStyle(pPriceChartInfo._bIsFillDown ? Paint.Style.FILL : Paint.Style.STROKE);
                        pPaint.setColor(pPriceChartInfo._ucDownColor);
                        canvas.drawRect((float) (nX - nWidth), (float) nOpenY, (float) (nX + nWidth + 1), (float) nBodyBottom, pPaint);
                        nBodyTop = nOpenY;
                    } else {
                        pPaint.setColor(pPriceData.IsUpColorByOpenClose(nData, true) ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                        nBodyTop = nOpenY;
                        nBodyBottom = nBodyTop;
                    }
                    // Equal open and close pixels are drawn as a flat line the width of the body,
                    // or as a single point when the body has no width.
                    if (nOpenY == nCloseY) {
                        if (nWidth == 0) {
                            canvas.drawPoint((float) nX, (float) nCloseY, pPaint);
                        } else {
                            canvas.drawLine((float) (nX - nWidth), (float) nCloseY, (float) (nX + nWidth), (float) nCloseY, pPaint);
                        }
                    }
                    // When the body is no wider than the wick line (half-width 1 against a 2-pixel
                    // line gives 2 <= 2) one line covers high to low; otherwise the wick is drawn
                    // in two parts, above and below the body.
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
            // OHLC bars: open tick to the left of the center line, close tick to the right, with a
            // vertical line from high to low.
            for (int nData = Math.max(0, nShowStartDataX); nData <= nShowEndDataX; nData++) {
                int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                    int nX = frm._xManager.XPoint(nIndex);
                    int nOpenY = pYPoint.YPoint(pTickOpenValues.get(nData).doubleValue());
                    int nHighY = pYPoint.YPoint(pTickHighValues.get(nData).doubleValue());
                    int nLowY = pYPoint.YPoint(pTickLowValues.get(nData).doubleValue());
                    int nCloseY = pYPoint.YPoint(pTickCloseValues.get(nData).doubleValue());
                    // Rising and falling bars differ only in color; both draw the open tick left
                    // and the close tick right.
                    if (pTickOpenValues.get(nData).doubleValue() < pTickCloseValues.get(nData).doubleValue()) {
                        pPaint.setColor(pPriceChartInfo._ucUpColor);
                        canvas.drawLine((float) (nX - nWidth), (float) nOpenY, (float) nX, (float) nOpenY, pPaint);
                        canvas.drawLine((float) nX, (float) nCloseY, (float) (nX + nWidth), (float) nCloseY, pPaint);
                    } else if (pTickOpenValues.get(nData).doubleValue() > pTickCloseValues.get(nData).doubleValue()) {
                        pPaint.setColor(pPriceChartInfo._ucDownColor);
                        canvas.drawLine((float) (nX - nWidth), (float) nOpenY, (float) nX, (float) nOpenY, pPaint);
                        canvas.drawLine((float) nX, (float) nCloseY, (float) (nX + nWidth), (float) nCloseY, pPaint);
                    } else {
                        // Unchanged bar takes its color from IsUpColorByOpenClose and draws one
                        // tick across both sides, or a point with zero width.
                        pPaint.setColor(pPriceData.IsUpColorByOpenClose(nData, true) ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                        if (nWidth == 0) {
                            canvas.drawPoint((float) nX, (float) nCloseY, pPaint);
                        } else {
                            canvas.drawLine((float) (nX - nWidth), (float) nOpenY, (float) (nX + nWidth), (float) nOpenY, pPaint);
                        }
                    }
                    // The vertical line ends one pixel past the low so the low pixel itself is
                    // covered.
                    canvas.drawLine((float) nX, (float) nHighY, (float) nX, (float) (nLowY + 1), pPaint);
                }
            }
        } else if (nCandleType == 2) {
            // Line chart with a base value: the color is chosen by which side of the base each
            // close lies on.
            if (pPriceData._dUpDownBaseValue != Double.MIN_VALUE) {
                pPath.reset();
                int nStart = Math.max(0, nShowStartDataX);
                boolean bPriceUpDown = false;
                pPaint.setStyle(Paint.Style.STROKE);
                // Finds the first close that has a value and is not hidden by the shift test and
                // starts the path there; nStart stays on that index, so the next loop begins with
                // a zero-length segment to the same point. If none exists, nStart ends past the
                // range and nothing is added.
                for (; nStart <= nShowEndDataX; nStart++) {
                    double dPrice = pTickCloseValues.get(nStart).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        bPriceUpDown = dPrice >= pPriceData._dUpDownBaseValue;
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nStart);
                        if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                            continue;
                        }
                        pPath.moveTo((float) frm._xManager.XPoint(nIndex), (float) pYPoint.YPoint(dPrice));
                        break;
                    }
                }
                // Starting color: up when the first close is at or above the base value, down
                // otherwise.
                pPaint.setColor(bPriceUpDown ? pPriceChartInfo._ucUpColor : pPriceChartInfo._ucDownColor);
                for (int nData = Math.max(0, nStart); nData <= nShowEndDataX; nData++) {
                    double dPrice = pTickCloseValues.get(nData).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            int nX = frm._xManager.XPoint(nIndex);
                            int nY = pYPoint.YPoint(dPrice);
                            // The color switches only when the close actually crosses the base
                            // value; a close exactly on the base keeps the current color.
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
                // The whole path is stroked once at the end with the configured line width.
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
            // Step line: each visible bar adds a horizontal segment at the previous close and a
            // vertical segment to its own close, each stroked as its own path.
            pPaint.setStyle(Paint.Style.STROKE);
            // Starts one bar after the first visible data index, so the first visible bar never
            // gets a step of its own.
            int nData = Math.max(0, nShowStartDataX) + 1;
            double dPrevPrice = Double.MIN_VALUE;
            for (; nData <= nShowEndDataX; nData++) {
                double dPrice = pTickCloseValues.get(nData).doubleValue();
                if (dPrice != Double.MIN_VALUE) {
                    // The first valid close only sets dPrevPrice; a step needs two prices.
                    if (dPrevPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        // A bar hidden by the shift test is skipped before dPrevPrice is updated,
                        // so the next drawn step still starts from the last drawn price.
                        if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                            continue;
                        }
                        // The previous x is always that of the adjacent data index nData - 1, not
                        // of the bar dPrevPrice came from.
                        int nPrevData = nData - 1;
                        int nPrevIndex = pPriceData.GetData2XIndexNoCheck(nPrevData);
                        int nPrevX = frm._xManager.XPoint(nPrevIndex);
                        int nPrevY = pYPoint.YPoint(dPrevPrice);
                        int nX = frm._xManager.XPoint(nIndex);
                        int nY = pYPoint.YPoint(dPrice);
                        // The horizontal part takes the previous bar's up/down color and the
                        // vertical part the current bar's.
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
            // Area chart split at the base value: each run of closes on one side of it is closed
            // along the base line and filled with that side's gradient.
            if (pPriceData._dUpDownBaseValue != Double.MIN_VALUE) {
                // Area split at the up/down base value, filled with separate gradients above and below it
                pPath.reset();
                pPaint.setColor(pPriceChartInfo._ucUpColor);
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
                pPaint.setStyle(Paint.Style.FILL);
                // Pixel of the base value; runs are closed along this line.
                int nValueY = pYPoint.YPoint(pPriceData._dUpDownBaseValue);
                // Length of each gradient: the plot height, or, when the base line is inside the
                // plot, the larger distance from it to the top or bottom, e.g. top 0, bottom 300,
                // base at 100 gives max(100, 200) = 200.
                float offsetY = Math.max(1.0F, indicator._plotRect.height());
                if (nValueY > indicator._plotRect.top && nValueY < indicator._plotRect.bottom) {
                    offsetY = (float) Math.max(nValueY - indicator._plotRect.top, indicator._plotRect.bottom - nValueY);
                }
                // The up gradient ends at the base line (or the plot bottom) and the down gradient
                // starts at the base line (or the plot top); subtracting 0x99000000 turns an
                // opaque color's alpha into 0x66, so each area fades toward the base.
                Shader upShader = new LinearGradient((float) indicator._plotRect.left, ((float) Math.min(nValueY, indicator._plotRect.bottom)) - offsetY, (float) indicator._plotRect.left, (float) Math.min(nValueY, indicator._plotRect.bottom), pPriceChartInfo._ucUpColor, pPriceChartInfo._ucUpColor - -1728053248, Shader.TileMode.CLAMP);
                Shader downShader = new LinearGradient((float) indicator._plotRect.left, (float) Math.max(nValueY, indicator._plotRect.top), (float) indicator._plotRect.left, ((float) Math.max(nValueY, indicator._plotRect.top)) + offsetY, pPriceChartInfo._ucDownColor - -1728053248, pPriceChartInfo._ucDownColor, Shader.TileMode.CLAMP);
                int nStart = Math.max(0, nShowStartDataX);
                boolean bPriceUpDown = false;
                // Start of the current run; each closed polygon returns to this x on the base line
                // and then to this y.
                int nAreaStartY = Integer.MIN_VALUE;
                int nAreaStartX = Integer.MIN_VALUE;
                int nPrevX = 0;
                int nPrevY = 0;
                // Finds the first drawable close, starts the path there and records it as the
                // first run's start and as the previous point.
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
                // For each later point, a crossing of the base value ends the current run: the
                // crossing x is found with MathUtil.GetEquationXPoint from the previous and
                // current points and the base pixel, the polygon is closed through it and filled,
                // and a new run starts at that pivot.
                for (int nData = Math.max(0, nStart); nData <= nShowEndDataX; nData++) {
                    double dPrice = pTickCloseValues.get(nData).doubleValue();
                    if (dPrice != Double.MIN_VALUE) {
                        int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                        if (!frm._bNoDrawIlmokShift || pPriceData._nShiftCount <= 0 || (pPriceData._nShiftCount + nIndex) - 1 <= nLastX) {
                            int nX = frm._xManager.XPoint(nIndex);
                            int nY = pYPoint.YPoint(dPrice);
                            // Close went from at/above the base to below it: fill the finished run
                            // with the up gradient.
                            if (bPriceUpDown && dPrice < pPriceData._dUpDownBaseValue) {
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
                            // At the last visible bar the open run is closed down to the base line
                            // and filled with the gradient of its side.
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
                            // The previous point feeds the next crossing calculation.
                            nPrevY = nY;
                            nPrevX = nX;
                        }
                    }
                }
            } else {
                // Area chart without a base value: the close line is closed down to the plot
                // bottom (or up to the top when reversed) and filled with a vertical gradient.
                pPath.reset();
                pPaint.setColor(pPriceChartInfo._ucUpColor);
                pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
                pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Alpha runs between 0xEE (subtracting 0x11000000) and 0x66 (subtracting
                // 0x99000000) for an opaque color; the direction is flipped when the axis is
                // reversed, so the stronger end is always at the line side.
                Shader drawShader = bReverse ? new LinearGradient(0.0f, (float) indicator._plotRect.top, 0.0f, (float) indicator._plotRect.bottom, pPriceChartInfo._ucUpColor - -1728053248, pPriceChartInfo._ucUpColor - 285212672, Shader.TileMode.CLAMP) : new LinearGradient(0.0f, (float) indicator._plotRect.top, 0.0f, (float) indicator._plotRect.bottom, pPriceChartInfo._ucUpColor - 285212672, pPriceChartInfo._ucUpColor - -1728053248, Shader.TileMode.CLAMP);
                int nStart = Math.max(0, nShowStartDataX);
                int nStartPointX = Integer.MIN_VALUE;
                int nEndPointX = Integer.MIN_VALUE;
                // The first drawable close starts the path; its x is kept as the left edge for
                // closing the area.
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
                // After this loop nData is one past the visible end, which is where the extension
                // loop below resumes.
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
                // Closing edge: down to the plot bottom, or to the top when reversed, then back to
                // the start x.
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
            // Band chart: highs are traced forward and lows backward, and the closed polygon is
            // filled and stroked in the up color.
            pPaint.setColor(pPriceChartInfo._ucUpColor);
            pPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceChartInfo._nLineWidth));
            pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            int nStart;
            // Finds the first drawable high and starts the path there.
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
            // Goes one data index past the view, capped at the last data index, so the band
            // reaches the right edge.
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
            // Traces the lows from the end back to the start to close the band.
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
        // Second OHLC base line pass: draws only the labels, now on top of the price series.
        frm._etcPaint.setAntiAlias(true);
        for (int nLine = 0; nLine < nOHLCBaselineCount; nLine++) {
            if (pPriceData._OHLCBaseLines._abIsShow.get(nLine).intValue() != 0 && pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue() != Double.MIN_VALUE) {
                frm._etcPaint.setColor(pPriceData._OHLCBaseLines._anLineColor.get(nLine).intValue() - 16777216);
                int nBaseValueY = pYPoint.YPoint(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue());
                frm._etcPaint.setStrokeWidth((float) CZUtil.PixelFromDP(pPriceData._OHLCBaseLines._anLineWidth.get(nLine).intValue()));
                String strBaseValue;
                // _nShowOHLCBaseLineValue of 1, or left unset at Integer.MIN_VALUE, shows "label :
                // value", plus the user value as a percent for percent lines; any other setting
                // shows the label alone.
                if (frm._nShowOHLCBaseLineValue == 1 || frm._nShowOHLCBaseLineValue == Integer.MIN_VALUE) {
                    strBaseValue = pPriceData._OHLCBaseLines._abIsPercent.get(nLine).intValue() == 1 ? String.format("%s : %s(%.2f%%)", new Object[]{pPriceData._OHLCBaseLines._maLineLabel.get(nLine), AxisY.GetCommaString(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue(), pPriceData._nPointCount), pPriceData._OHLCBaseLines._adUserValue.get(nLine)}) : String.format("%s : %s", new Object[]{pPriceData._OHLCBaseLines._maLineLabel.get(nLine), AxisY.GetCommaString(pPriceData._OHLCBaseLines._adResultValue.get(nLine).doubleValue(), pPriceData._nPointCount)});
                } else {
                    strBaseValue = String.format("%s", new Object[]{pPriceData._OHLCBaseLines._maLineLabel.get(nLine)});
                }
                frm._etcPaint.getTextBounds(strBaseValue, 0, strBaseValue.length(), rLblName);
                // Horizontal alignment 1 is left, 2 center, anything else right; only rTemp.left
                // is used for drawing.
                if (pPriceData._OHLCBaseLines._anHorAlign.get(nLine).intValue() == 1) {
                    rTemp.set(indicator._innerRect.left, nBaseValueY - rLblName.height(), indicator._innerRect.left + rLblName.width(), nBaseValueY);
                } else if (pPriceData._OHLCBaseLines._anHorAlign.get(nLine).intValue() == 2) {
                    rTemp.set(CZUtil.CZRectHCenter(indicator._innerRect) - (rLblName.width() / 2), nBaseValueY - rLblName.height(), CZUtil.CZRectHCenter(indicator._innerRect) + (rLblName.width() / 2), nBaseValueY);
                } else {
                    rTemp.set(indicator._innerRect.right - rLblName.width(), nBaseValueY - rLblName.height(), indicator._innerRect.right, nBaseValueY);
                }
                // The text baseline sits the line width plus 4 pixels above the line.
                canvas.drawText(strBaseValue, (float) rTemp.left, (float) ((nBaseValueY - CZUtil.PixelFromDP(pPriceData._OHLCBaseLines._anLineWidth.get(nLine).intValue())) - 4), frm._etcPaint);
            }
        }

        // Signal indicators attached to the price data draw arrows at bars where their line has a
        // value.
        int nSignalIndicatorCnt = pPriceData._maSignalIndicators.size();
        for (int nSig = 0; nSig < nSignalIndicatorCnt; nSig++) {
            TechIndicator pSigIndi = pPriceData._maSignalIndicators.get(nSig);
            if (pSigIndi != null) {
                int nDataLineCount = pSigIndi._arrLineDatas.size();
                for (int j = 0; j < nDataLineCount; j++) {
                    IndiLineInfo pSigIndiLine = pSigIndi.GetLineInfo(j);
                    // Only visible, non-LiteChart lines with a positive width produce arrows; the
                    // arrow box is one line-width square.
                    if (!pSigIndiLine._bLiteChartSubData && pSigIndiLine._bShowLine && pSigIndiLine._bShowLineInner && pSigIndiLine._nLineWidth > 0) {
                        int nIndicatorWidth = CZUtil.PixelFromDP(pSigIndiLine._nLineWidth);
                        int nHalfIndicatorWidth = nIndicatorWidth / 2;
                        Vector<Double> vTicker = pSigIndi.GetLineData(j);
                        for (int nData = Math.max(0, nShowStartDataX); nData <= nShowEndDataX; nData++) {
                            if (vTicker.get(nData).doubleValue() != Double.MIN_VALUE) {
                                int nIndex = pPriceData.GetData2XIndexNoCheck(nData);
                                if (frm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0 && (pPriceData._nShiftCount + nIndex) - 1 > nLastX) {
                                    continue;
                                }
                                int nRealX = frm._xManager.XPoint(nIndex);
                                // Line type 0 puts an up arrow 3 dp below the bar's low; type 1
                                // puts a down arrow 3 dp above its high; other types draw nothing.
                                if (pSigIndiLine._nLineType == 0) {
                                    // Up arrow below the low
                                    int nRealY = pYPoint.YPoint(pTickLowValues.get(nData).doubleValue());
                                    Rect rTop = new Rect(nRealX - nHalfIndicatorWidth, nRealY + CZUtil.PixelFromDP(3), nRealX + nHalfIndicatorWidth, nRealY + CZUtil.PixelFromDP(3) + nIndicatorWidth);
                                    CZUtil.DrawUpArrow(canvas, pSigIndiLine._ucLineColor, rTop, 255);
                                } else if (pSigIndiLine._nLineType == 1) {
                                    // Down arrow above the high
                                    int nRealY2 = pYPoint.YPoint(pTickHighValues.get(nData).doubleValue());
                                    Rect rBottom = new Rect(nRealX - nHalfIndicatorWidth, (nRealY2 - CZUtil.PixelFromDP(3)) - nIndicatorWidth, nRealX + nHalfIndicatorWidth, nRealY2 - CZUtil.PixelFromDP(3));
                                    CZUtil.DrawDownArrow(canvas, pSigIndiLine._ucLineColor, rBottom, 255);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Figure objects are drawn over the price series within the same visible x range.
        DrawFigureObjects(canvas, indicator, pIndicator, nShowStartX, nShowEndX);
        frm._etcPaint.setAntiAlias(false);
        return true;
    }

    // ===========================================================================================
    // 그리기
    // ===========================================================================================

    static void DrawDataCursor(Canvas gc0, SMTChartFrm superFrm, float fd_dataCursorX, float fd_dataCursorY) {

        // Draws the data cursor: a vertical line at the x slot under the finger, a horizontal
        // line, an info box with date, OHLC and volume of each price data and the values of the
        // touched panel's indicators, and value boxes on the x axis and right y axis. The box is
        // sized first by counting rows (pointCount) and measuring the widest label, then the rows
        // are drawn in the same order. Nothing is drawn without panels.
        if (superFrm._arrPanelChild.size() == 0) {
            return;
        }

        // Visible x range of the page; the cursor must fall inside it.
        int nDataCnt = superFrm.GetScrollPos();
        int showDataCnt = superFrm.GetScrollPageSize();
        int lastDataIndex = nDataCnt + showDataCnt - 1;

        // X slot under the cursor; a slot outside the x list or outside the page draws nothing.
        int xIdx = superFrm.GetXIndex((int) fd_dataCursorX);
        if (xIdx < 0 || xIdx >= superFrm._xManager.anYMDList.size()) {
            return;
        }

        if (xIdx < nDataCnt || xIdx > lastDataIndex) {
            return;
        }

        // A slot with no label (string axis) or no date (Integer.MIN_VALUE) draws nothing.
        if (superFrm._xManager._bUseStringXAxis) {
            String sName = superFrm._xManager._maStringXAxisList.get(xIdx);
            if (sName == null)
                return;
        } else {
            if (superFrm._xManager.anYMDList.get(xIdx) == Integer.MIN_VALUE)
                return;
        }

        int dataCursorX = superFrm.GetXPoint(xIdx);

        // Line spans from the first panel's top to the last panel's inner bottom; the box is
        // placed in the first panel.
        FrmIndicator panelInfo = (FrmIndicator) superFrm._arrPanelChild.get(0);
        FrmIndicator panelLast = (FrmIndicator) superFrm._arrPanelChild.get(superFrm._arrPanelChild.size() - 1);
        // Axis Main
        FrmIndicator ohlcPanel = superFrm.GetTechPanelByIndiName("OHLC");
        // Panel under the cursor point; its indicators are listed in the box and its right axis
        // gives the value label.
        FrmIndicator hitIndiPanel = superFrm.GetTechPanel(new Point((int) fd_dataCursorX, (int) fd_dataCursorY));

        // Number of rows in the box; its height is rows times row height plus half a row.
        int pointCount = 0;
        StringBuilder tempVolStr = new StringBuilder(EFDataManager.GetDicWord("Volume"));
        Rect textDimen = new Rect();
        StringBuffer dataStr;

        // Sample text used to measure an average character width for the value column; chart mode
        // 6 uses a shorter sample with no percent part.
        if (superFrm._chartMode == 6) {
            dataStr = new StringBuffer("999,999 M");
        } else {
            dataStr = new StringBuffer("999,999 M(+12.45%%)"); // 기본은 Volume
        }

        // One row for the date unless only the period time is shown.
        if (!superFrm._bUseOnlyPeriodTime) {
            pointCount++; // 일자
        }

        // Period types 5, 6 and 7 add a row for the time of day, in both the counting pass here
        // and the drawing pass later.
        if (superFrm._xManager._basePeriodType == 5 || superFrm._xManager._basePeriodType == 6
                || superFrm._xManager._basePeriodType == 7) {
            pointCount++;
        }

        superFrm._dataCursorPaint.setStrokeWidth(0);

        // Chart option bit 0x200000 also lists the extra lines of each price data's Volume
        // indicator.
        boolean showOtherPrice = (superFrm._nChartOptionFalg & 0x200000) == 0x200000;
        Vector<EFPriceData> dataList = superFrm.GetPriceDatas();
        int dataCount = dataList.size();
        int maxLineStringLen = 0;

        // Box 정보 입력
        if (superFrm._chartMode != 6) {

            // Counts price rows for each price data that has data at this slot: 3 rows (symbol,
            // close, volume) for chart types 2, 3 and 12, and 6 rows (symbol, open, high, low,
            // close, volume) for the rest.
            for (int j = 0; j < dataCount; j++) {

                EFPriceData priceData = dataList.get(j);
                int dataLoc = priceData.GetX2DataIndex(xIdx);
                if (dataLoc == Integer.MIN_VALUE) {
                    continue;
                }

                TechIndicator ohlcIndicator = superFrm.GetIndicatorByName("OHLC", priceData.nId);
                if (ohlcIndicator != null) {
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

                        // A line counts only when it has a value at this data index, matching the
                        // later drawing pass.
                        if (vLineData == null || dataLoc < 0
                                || dataLoc >= vLineData.size()
                                || vLineData.get(dataLoc) == Double.MIN_VALUE) {
                            continue;
                        }

                        // The data-box text is shown in place of the line name when it is set, so
                        // it is the one measured.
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

        // Value column width: the average char width times the sample length, e.g. a 100-pixel
        // sample of 19 chars gives 5 per char and 95 in total.
        int nAddWidth = (int) (avgCharSize * (double) (dataStr.length()));

        superFrm._dataCursorPaint.getTextBounds(tempVolStr.toString(), 0, tempVolStr.length(), textDimen);

        // Label column width: the widest label measured so far, with the "Volume" word as a
        // minimum.
        int letterWidthMax = Math.max(maxLineStringLen, textDimen.width());

        // 현재 마우스가 위치한 패널의 지표 라인 이름 폭과 줄 수를 계산함
        if (hitIndiPanel != null) {
            // Counts one row, and measures the label, for each shown line of the touched panel's
            // indicators that has a value at this slot.
            int nHitPanelIndiCount = hitIndiPanel._anIndicatorIDList.size();
            for (int i = 0; i < nHitPanelIndiCount; i++) {
                TechIndicator ti = hitIndiPanel.GetIndicatorWithIdx(i);
                if (ti == null)
                    continue;
                // OHLC and Volume are already covered by the price rows, and the Rainbow Chart
                // entry is not listed.
                if (ti.m_strIndiId.toString().compareTo("OHLC") == 0)
                    continue;
                if (ti.m_strIndiId.toString().compareTo("Volume") == 0)
                    continue;
                if (ti.m_strIndiId.toString().compareTo(EFDataManager.GetDicWord("Rainbow Chart")) == 0)
                    continue;

                EFPriceData cd = superFrm.GetPriceData(ti.m_nPriceId);
                // X slot of the last data bar; slots beyond it are mapped past the end of the
                // data.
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

                    // Lines shifted by _nShiftCount show the value from shift - 1 bars earlier: a
                    // shift of 26 reads 25 data indices back.
                    int shiftCnt = Math.max(0, lineData._nShiftCount - 1);
                    int dataLocDirect = 0;

                    // Past the last bar, lastDataIdx + (xIdx - lastDataIdx) equals xIdx itself, so
                    // the slot is used as data index minus the shift: slot 110 with shift 25 reads
                    // index 85.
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

        // Box sits 3 pixels inside the first panel's plot; the row height is 1.3 times the sample
        // text height.
        int boxTop = panelInfo._plotRect.top + 3;
        int boxLeft = panelInfo._plotRect.left + 3;
        int boxWidth = letterWidthMax + nAddWidth;
        int boxHeight = (int) (tempRect.height() * 1.3);

        // When the cursor is left of the chart's center the box moves to the right side of the
        // first panel, so it does not cover the cursor.
        boolean bShowLeft = (CZUtil.CZRectHCenter(superFrm._rectPanel) > fd_dataCursorX);
        if (bShowLeft) {
            boxLeft = panelInfo._plotRect.right - boxWidth - 3;
        }

        // Height: one row per counted item plus half a row of padding at the bottom.
        Rect selectedRect = new Rect( //
                boxLeft, //
                boxTop, //
                boxLeft + boxWidth, //
                boxTop + ((pointCount) * boxHeight) + boxHeight / 2);

        // 세로
        superFrm._dataCursorPaint.setAntiAlias(false);
        superFrm._dataCursorPaint.setStyle(Style.STROKE);
        superFrm._dataCursorPaint.setColor(superFrm._foreColor);
        // Vertical cursor line in the foreground color across all panels.
        gc0.drawLine(dataCursorX, panelInfo._rectPanel.top, dataCursorX, panelLast._innerRect.bottom, superFrm._dataCursorPaint);

        // 가로
        FrmIndicator ti2 = hitIndiPanel;
        // 오른쪽 Y축에 값을 표시할 패널
        FrmIndicator axisPanel = hitIndiPanel;
        double dFindClosePrice = Double.MIN_VALUE;

        // With _nDataboxEachIndicator 1 the horizontal line follows the touch y across the OHLC
        // panel, and the right-axis value is read at that y from the touched panel.
        if (superFrm._nDataboxEachIndicator == 1) {
            gc0.drawLine(ohlcPanel._innerRect.left, fd_dataCursorY, ohlcPanel._innerRect.right, fd_dataCursorY, superFrm._dataCursorPaint);

            if (hitIndiPanel != null && superFrm._rightYAxisUse) {
                dFindClosePrice = hitIndiPanel._axisRightY.GetYValueByPoint((int) fd_dataCursorY);
            }
        } else {
            // Otherwise the horizontal line snaps to the close of the first price data that has an
            // OHLC indicator and panel at this slot; fd_dataCursorY is replaced by that close's
            // pixel, so the right-axis label below uses it.
            axisPanel = null;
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
                        // Uses the same scale as the candles: rate mode with minRate/maxRate for
                        // OHLC indicators, otherwise min/max, with the panel's reverse and log
                        // settings.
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
                        fd_dataCursorY = m_ynfo.YPoint(dFindClosePrice);

                        // 종가 위치에 가로선 그리기
                        superFrm._dataCursorPaint.setStyle(Style.STROKE);
                        superFrm._dataCursorPaint.setColor(superFrm._axisLineColor);
                        gc0.drawLine(panelA._innerRect.left, fd_dataCursorY, panelA._innerRect.right, fd_dataCursorY, superFrm._dataCursorPaint);
                        axisPanel = panelA;
                        // Only the first matching price data sets the line.
                        break b_exit;
                    }
                }
            }
        }

        // Box 그리기
        superFrm._dataCursorPaint.setStyle(Style.FILL);
        superFrm._dataCursorPaint.setColor(superFrm._bkColor);
        // _dDataBoxBackAlpha is a 0..1 fraction; 0.8 gives alpha 204 for the background, and alpha
        // goes back to 255 for the frame.
        superFrm._dataCursorPaint.setAlpha((int) (superFrm._dDataBoxBackAlpha * 255));
        gc0.drawRect(selectedRect, superFrm._dataCursorPaint);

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

        // Text is inset 3 pixels from each side of the box.
        boxLeft += 3;
        boxWidth -= 6;

        // 일자
        if (xIdx >= 0 && xIdx < superFrm._xManager.GetValidXCount()) {
            // Date and time rows for a slot with data.
            dataStr.setLength(0);

            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);

            // A string x axis shows only its label; otherwise the date row (unless only the period
            // time is shown) and, for period types 5 to 7, a time row.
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
            // A slot past the last valid one shows the last date or time plus the distance, e.g.
            // 100 valid slots and slot 104 gives "… + 5".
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
                // For time periods the plain time row is drawn and then the "+ n" text is drawn at
                // the same baseline.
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
            // Price rows are drawn for each price data with data at this slot, in the same order
            // and count as in the sizing pass.
            for (int j = 0; j < dataCount; j++) {
                EFPriceData priceData = dataList.get(j);

                int dataLoc = priceData.GetX2DataIndex(xIdx);
                if (dataLoc == Integer.MIN_VALUE) {
                    continue;
                }

                // Previous volume, used for the volume change percent and its color.
                double dPrevVol = priceData.GetPrevVolume(dataLoc);

                // 데이터 정보 입력
                // symbol name
                boxTop += (boxHeight);
                // The symbol row gets a band from one row above the baseline to 30% of a row below
                // it.
                int boxTopGap = (int) (boxHeight * 0.3);
                valueRect.set(boxLeft, boxTop - boxHeight + boxTopGap, boxLeft + boxWidth, boxTop + boxTopGap);
                superFrm._dataCursorPaint.setStyle(Style.FILL);
                // Band fill with the box alpha and a fixed RGB, then the alpha goes back to 255
                // for text.
                superFrm._dataCursorPaint.setARGB((int) (superFrm._dDataBoxBackAlpha * 255), 216, 216, 191);
                gc0.drawRect(valueRect, superFrm._dataCursorPaint);
                superFrm._dataCursorPaint.setAlpha(255);
                superFrm._dataCursorPaint.setColor(superFrm._axisFontColor);
                superFrm._dataCursorPaint.setAntiAlias(true);
                superFrm._dataCursorPaint.setTextAlign(Align.LEFT);

                gc0.drawText(priceData.strSymbolName.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                // 일자에 대한 Price 데이터를 가지고 있는 경우에 대한 처리
                if (dataLoc < priceData.afOpen.size()) {

                    // Rows need the OHLC indicator, for its line colors and chart draw type.
                    TechIndicator ohlcIndicator = superFrm.GetIndicatorByName("OHLC", priceData.nId);
                    if (ohlcIndicator != null) {
                        IndiLineInfo IndiLineOpen = ohlcIndicator.GetLineInfo(0);
                        IndiLineInfo IndiLineClose = ohlcIndicator.GetLineInfo(3);

                        // 기준값 출력 옵션(_nLastValueBoxType)에 따른 기준값
                        double dBaseValue = Double.MIN_VALUE;
                        // Base value for the change percent, chosen by _nLastValueBoxType: 0 the
                        // stored base if set, else the previous close; 1 the previous close except
                        // on the first bar; 2 only the stored base; 3 the stored base for period
                        // type 4 and up, else the previous close; 4 the previous close for period
                        // types below 4 past the first bar, otherwise the previous day's close for
                        // the bar's date; 5 like 4 but today's bar uses the stored base when set.
                        // Other values leave Double.MIN_VALUE and show no percent.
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

                        // Mode 0 colors all rows by the bar: the close line color when close >
                        // open, the open line color when lower; unchanged bars use the foreground
                        // color with option bit 0x8000, else the close color when
                        // IsUpColorByOpenClose says up, else the open color.
                        int nLineColor = IndiLineOpen._ucLineColor;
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
                            // Open, high and low rows are left out for chart types 2, 3 and 12,
                            // which show only the close.
                            dataStr.setLength(0);
                            dataStr.append(EFDataManager.GetDicWord("Open"));
                            superFrm._dataCursorPaint.setTextAlign(Align.LEFT);
                            gc0.drawText(dataStr.toString(), boxLeft, boxTop, superFrm._dataCursorPaint);

                            // ConvertCustomPriceString may give a symbol-specific format; null
                            // falls back to comma formatting with the price data's decimals.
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
                            // Percent change against the base, e.g. open 105 against base 100
                            // gives " (  5.00%)"; no percent without a base or with a zero base.
                            if (dBaseValue != Double.MIN_VALUE && dBaseValue != 0) {
                                dataStr.append(String.format(" (%6.2f%%)", (double) (downRate / dBaseValue * 100)));
                            }

                            // Other modes color each value by the sign of its own change from the
                            // base; no change or no base gives the axis font color with option bit
                            // 32768 (0x8000) set, else the close line color.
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

                            // Values are right-aligned to the inner right edge of the box.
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
                        // Close row, shown for every chart type.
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
                            // The space flag in this format pads a positive value with a leading
                            // space.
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
                        // Volume is shown in abbreviated units, with no decimals.
                        tempVolStr.append(AxisY.GetAxisDivideString(priceData.afVol.get(dataLoc), 0, -1));

                        // 전일 대비 수익률
                        downRate = priceData.afVol.get(dataLoc) - dPrevVol;
                        // Volume change is against the previous volume; the color is the close
                        // line's on a rise, the open line's on a fall, else the axis font color.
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

                        if (showOtherPrice) {
                            // Extra Volume lines (option bit 0x200000), one row each in the line's
                            // color, using the OHLC indicator's decimal count.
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
            // Rows for the touched panel's indicators, in the same order and with the same filters
            // as the sizing pass.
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
                // X slot of the last data bar, for mapping slots past the data as in the sizing
                // pass.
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

                    // Bar, horizontal bar, pie and scatter line types have no per-slot value row.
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
                    // Same shift handling as the sizing pass: the value comes from shift - 1 bars
                    // earlier, and past the last bar the slot itself minus the shift.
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

                    // Line type 5 shows negative values in the alternate (etc) color.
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

                    // Indicators placed in the OHLC area are formatted as prices with the larger
                    // of their own and the price data's decimal count; others in abbreviated
                    // units.
                    int nPointCount1 = ti.GetDispDecimalCount();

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
                // Axis value boxes are drawn only while a panel is touched and outside chart mode
                // 6.
                superFrm._axisPaint.setStyle(Style.FILL_AND_STROKE);
                if (panelLast._axisX._isVisible) {
                    dataStr.setLength(0);

                    // X-axis label: the string label, or the full date and time for this slot.
                    if (superFrm._xManager._bUseStringXAxis) {
                        dataStr.append(superFrm._xManager._maStringXAxisList.get(xIdx));
                    } else {
                        dataStr.append(MathUtil.GetTimeFullString(superFrm._xManager._basePeriodType, superFrm._xManager.anYMDList.get(xIdx),
                                superFrm._xManager.anHMSList.get(xIdx), superFrm._ymdSeparator.toString()));
                    }

                    superFrm._axisPaint.getTextBounds(dataStr.toString(), 0, dataStr.length(), textDimen);
                    superFrm._axisPaint.setTextAlign(Align.LEFT);

                    // A box centered on the cursor x, inset 2 dp inside the last panel's x-axis
                    // band, drawn with fixed fill and text colors.
                    tempRect.set( //
                            (int) (dataCursorX - textDimen.width() / 2), //
                            panelLast._axisX._rectAxis.top + CZUtil.PixelFromDP(2), //
                            (int) (dataCursorX + textDimen.width() / 2), //
                            panelLast._axisX._rectAxis.bottom - CZUtil.PixelFromDP(2));

                    // Draw Text Box
                    CZUtil.DrawTextBox(gc0, superFrm._axisPaint, dataStr.toString(), 0xFFFFA500, 0xFF000000, tempRect);
                }

                // Right-axis label at the cursor y, only when a value was found for it.
                if (superFrm._rightYAxisUse && axisPanel != null && dFindClosePrice != Double.MIN_VALUE) {
                    String priceStr = null;

                    if (axisPanel._axisRightY._bExistOHLCInditor) {
                        EFPriceData symbolData = null;

                        // Uses the first OHLC indicator sharing this axis to pick a symbol for
                        // ConvertCustomPriceString; otherwise the value is comma-formatted with
                        // the axis's fraction digits.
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

                    // Box spans the last panel's right-axis band, vertically centered on the
                    // cursor y.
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

    /**
     * Compact data cursor: a box listing the date/time and the value of every shown, non-LiteChart
     * line of every panel at the touched x slot, with a vertical line unless the panel reports a
     * special index. Values are read with the x slot used directly as the data index.
     */
    static void DrawDataCursorLite(Canvas canvas, SMTChartFrm parent, float lPosX, float lPosY) {
        TechIndicator indi = null;
        FrmIndicator panelData;
        FrmIndicator lastPanel;
        String str;
        int n, x, y, tmpy;
        int nFontHeight;
        int strW;
        int valueW = 0, valueMaxW = 0, valueOffsetW = 0;
        int nIdx;
        int nLine;
        int offsetY;
        int nLiteIdx;
        int nXIdx = Integer.MIN_VALUE;
        double nTextWPerChar = 0;
        Rect rectDraw, rectText;
        IndiLineInfo lineinfo;
        Vector<Double> valarray;

        //# Touch Focus
        if (parent._arrPanelChild.size() == 0) {
            // Returns without panels or when the touch is outside every panel.
            return;
        }
        panelData = parent.GetTechPanel(new Point((int)lPosX, (int)lPosY));
        if (panelData == null) {
            return;
        }

        //# GetXID
        nLiteIdx = panelData.GetXLiteSpecialIndex(lPosX, lPosY);
        // GetXLiteSpecialIndex returns Integer.MIN_VALUE for normal x mapping; any other negative
        // value draws nothing; a non-negative value is used as the slot and suppresses the
        // vertical line.
        if (nLiteIdx == Integer.MIN_VALUE) {
            //# DataSource Xindex
            y = parent.GetScrollPos();
            // Normal mapping requires the slot to be in the x list and on the visible page.
            tmpy = (y + parent.GetScrollPageSize()) - 1;
            nXIdx = parent.GetXIndex((int)lPosX);
            if (nXIdx < 0 || nXIdx >= parent._xManager.anYMDList.size() || nXIdx < y || nXIdx > tmpy)
                return;
        } else if (nLiteIdx < 0)
            return;
        else
            nXIdx = nLiteIdx;

        //# DrawText Setting
        rectDraw = new Rect();
        rectText = new Rect();
        // Width of the optional x-axis label prefix, added to the string-axis label width.
        n = parent._nstrXAxisLabel.length();
        if (n > 0) {
            parent._dataCursorPaint.getTextBounds(parent._nstrXAxisLabel.toString(), 0, parent._nstrXAxisLabel.length(), rectText);
            strW = rectText.width();
        } else strW = 0;

        //# valueMaxW: widest text, valueW: number of text rows
        if (parent._xManager._bUseStringXAxis) {
            // valueMaxW collects the widest label and valueW counts rows; a string axis adds one
            // row for a non-empty label.
            if (parent._xManager._maStringXAxisList.get(nXIdx) != null && parent._xManager._maStringXAxisList.get(nXIdx).length() > 0) {
                parent._dataCursorPaint.getTextBounds(parent._xManager._maStringXAxisList.get(nXIdx), 0, parent._xManager._maStringXAxisList.get(nXIdx).length(), rectText);
                valueMaxW = Math.max(0, rectText.width() + strW);
                valueW = 1;
            }
        } else {
            if (parent._xManager.anYMDList.get(nXIdx) != Integer.MIN_VALUE) {
                // A dated slot adds one date row (unless only the period time is shown) and one
                // time row for period types 5 to 7 with a time.
                valueW = (parent._bUseOnlyPeriodTime) ? 0 : 1;

                if ((parent._xManager._basePeriodType == 5 || parent._xManager._basePeriodType == 6 || parent._xManager._basePeriodType == 7)
                        && parent._xManager.anHMSList.get(nXIdx) != Integer.MIN_VALUE)
                    valueW++; //# Hour, min
            }
        }

        FrmIndicator firstPanel = (FrmIndicator)parent._arrPanelChild.get(0);
        lastPanel = (FrmIndicator)parent._arrPanelChild.get(parent._arrPanelChild.size() - 1);
        str = new StringBuilder(EFDataManager.GetDicWord("Volume")).toString();

        Rect _rectDigit = new Rect();
        // Sample "999,999 M" (9 chars) gives the per-char width, by integer division, and the row
        // font height.
        parent._dataCursorPaint.getTextBounds("999,999 M", 0, 9, _rectDigit);
        parent._dataCursorPaint.getTextBounds(str, 0, str.length(), rectDraw);
        valueMaxW = Math.max(valueMaxW, rectDraw.width());
        nTextWPerChar = _rectDigit.width() / 9;
        nFontHeight = _rectDigit.height();

        if (panelData != null) {
            // This first pass measures the widest line name and counts rows that have a value.
            // Double.MIN_VALUE marks a missing value.
            for (nIdx = 0; nIdx < parent._arrPanelChild.size(); ++nIdx) {
                // Counting pass over all panels: each line with a value at this slot adds a row
                // and its name is measured.
                panelData = (FrmIndicator)parent._arrPanelChild.get(nIdx);
                for (n = 0; n < panelData._anIndicatorIDList.size(); ++n) {
                    indi = panelData.GetIndicatorWithIdx(n);
                    if (indi == null) continue;

                    for (y = 0; y < indi._arrLineDatas.size(); ++y) {
                        lineinfo = indi.GetLineInfo(y);
                        if (!lineinfo._bShowLine) continue;

                        if (!lineinfo._bLiteChartSubData) { //# Lite
                            valarray = indi.GetLineData(y);
                            if (valarray == null) continue;
                            if (valarray.get(nXIdx) != Double.MIN_VALUE) {
                                if (lineinfo._strLineName != null && lineinfo._strLineName.length() >
                                    0) { //# LineName and LineValue
                                    parent._dataCursorPaint.getTextBounds(lineinfo._strLineName.toString(), 0, lineinfo._strLineName.length(), rectDraw);
                                    valueMaxW = Math.max(valueMaxW, rectDraw.width());
                                }
                                valueW++;
                            }
                        }
                    }
                }
            }
        }

        // Box width: room for 9 value characters plus the widest label.
        valueOffsetW = (int)(nTextWPerChar * 9) + valueMaxW;
        // Row height is 1.3 times the font height.
        nFontHeight = (int)(nFontHeight * 1.3); //# 30% SpaceHeight
        x = firstPanel._plotRect.left + 3;
        y = firstPanel._plotRect.top + 3;

        // Box moves to the right side when the touch is left of the chart's center.
        if (CZUtil.CZRectHCenter(parent._rectPanel) > lPosX) // 중간보다 왼쪽
            x = firstPanel._plotRect.right - valueOffsetW - 3;

        // Box height: one row per counted item plus half a row.
        rectDraw.set(x, y, x + valueOffsetW, y + (valueW * nFontHeight) + (nFontHeight / 2)); //# Draw LineName and LineValue
        parent._dataCursorPaint.setAntiAlias(false);
        // The vertical line is drawn only in normal mapping mode.
        if (nLiteIdx == Integer.MIN_VALUE) {
            parent._dataCursorPaint.setStyle(Paint.Style.STROKE);
            parent._dataCursorPaint.setColor(parent._foreColor);
            canvas.drawLine(lPosX, firstPanel._rectPanel.top, lPosX, lastPanel._innerRect.bottom, parent._dataCursorPaint);
        }
        parent._dataCursorPaint.setStyle(Paint.Style.FILL);
        parent._dataCursorPaint.setColor(parent._bkColor);
        canvas.drawRect(rectDraw, parent._dataCursorPaint);
        parent._dataCursorPaint.setStyle(Paint.Style.STROKE);
        parent._dataCursorPaint.setColor(parent._foreColor);
        canvas.drawRect(rectDraw, parent._dataCursorPaint);
        parent._dataCursorPaint.setAntiAlias(true);
        parent._dataCursorPaint.setColor(parent._axisFontColor);

        // Text inset of 3 pixels on each side.
        x += 3;
        valueOffsetW = valueOffsetW - 6;
        if (nXIdx >= 0 && nXIdx < parent._xManager.GetValidXCount()) {
            parent._dataCursorPaint.setTextAlign(Paint.Align.LEFT);
            if (parent._xManager._bUseStringXAxis) {
                if (parent._xManager._maStringXAxisList.get(nXIdx) != null &&
                    parent._xManager._maStringXAxisList.get(nXIdx).length() > 0) {
                    y += nFontHeight;
                    str = String.format("%s %s", parent._nstrXAxisLabel, parent._xManager._maStringXAxisList.get(nXIdx));
                    // A non-negative per-slot color is drawn opaque by setting the top byte to
                    // 0xFF.
                    if (parent._xManager.anXAxisColorList.get(nXIdx) >= 0) {
                        parent._dataCursorPaint.setColor(parent._xManager.anXAxisColorList.get(nXIdx) | 0xff000000);
                    }
                    canvas.drawText(str, x, y, parent._dataCursorPaint);
                }
            } else {
                if (parent._xManager.anYMDList.get(nXIdx) != Integer.MIN_VALUE) {
                    if (parent._bUseOnlyPeriodTime == false) {
                        y += nFontHeight;
                        str = MathUtil.GetYMDString(
                            parent._xManager._basePeriodType,
                            parent._xManager.anYMDList.get(nXIdx),
                            parent._ymdSeparator.toString());
                        canvas.drawText(str, x, y, parent._dataCursorPaint);
                    }
                    if (parent._xManager._basePeriodType == 5
                        || parent._xManager._basePeriodType == 6
                        || parent._xManager._basePeriodType == 7) {
                        y += nFontHeight;
                        str = MathUtil.GetHMSString(parent._xManager.anHMSList.get(nXIdx));
                        canvas.drawText(str, x, y, parent._dataCursorPaint);
                    }
                }
            }
        }

        if (panelData != null) {
            for (offsetY = 0; offsetY < parent._arrPanelChild.size(); ++offsetY) {
                panelData = (FrmIndicator)parent._arrPanelChild.get(offsetY);
                for (n = 0; n < panelData._anIndicatorIDList.size(); ++n) {
                    indi = panelData.GetIndicatorWithIdx(n);
                    if (indi == null) continue;

                    for (nLine = 0; nLine < indi._arrLineDatas.size(); ++nLine) {
                        lineinfo = indi.GetLineInfo(nLine);
                        if (!lineinfo._bShowLine) continue;

                        if (!lineinfo._bLiteChartSubData) { //# Lite
                            valarray = indi.GetLineData(nLine);
                            if (valarray == null) continue;
                            // Each line with a value at this slot gets a row: its name on the left
                            // in the line color, when the name is non-empty, and its value
                            // right-aligned.
                            if (valarray.get(nXIdx) != Double.MIN_VALUE && (lineinfo._strLineName != null &&
                                lineinfo._strLineName.length() > 0 || valarray.get(nXIdx) != Double.MIN_VALUE)) {
                                y += nFontHeight;
                                if (lineinfo._strLineName != null && lineinfo._strLineName.length() > 0) { //# LineName and LineValue
                                    parent._dataCursorPaint.setColor(lineinfo._ucLineColor);
                                    parent._dataCursorPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(lineinfo._strLineName.toString(), x, y, parent._dataCursorPaint);
                                }

                                if (valarray.get(nXIdx) != Double.MIN_VALUE) {
                                    // The indicator's unit text, when set, follows the value.
                                    if (indi.m_strValueUnit != null) {
                                        str = String.format("%s%s", AxisY.GetAxisDivideString(valarray.get(nXIdx), indi._nPointCount, -1.0),
                                            indi.m_strValueUnit.toString());
                                    } else {
                                        str = AxisY.GetAxisDivideString(valarray.get(nXIdx), indi._nPointCount, -1.0);
                                    }
                                    parent._dataCursorPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(str, x + valueOffsetW, y, parent._dataCursorPaint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the indicator's figure objects: 7 up arrow, 8 down arrow, 9 vertical line across the
     * plot, 10 horizontal line across the plot; other types draw nothing. A figure with a data
     * index gets its x slot from anData2XIndex and is skipped outside nStart..nFin; a figure with
     * a negative index keeps its stored _nCalcedXpos and is not range-checked.
     */
    static void DrawFigureObjects(Canvas canvas, FrmIndicator panelData, TechIndicator indi, int nStart, int nFin) {
        SMTChartFrm parent;
        EFPriceData pData;
        ObjectFigure fig;
        int n, posX, posY, sigW1;
        int left, top, right, bottom;

        parent = (SMTChartFrm)panelData.getPanelParent();
        pData = parent.GetPriceData(indi.m_nPriceId);
        // keeps the last computed Y position when a figure has no Y value
        posY = 0;

        for (n = 0; n < indi._arrFigureObjects.size(); ++n) {
            fig = indi._arrFigureObjects.get(n);

            if (fig._nDataIndex >= 0) {
                // The computed slot is stored back in the figure.
                fig._nCalcedXpos = pData.anData2XIndex.get(fig._nDataIndex);
                if (fig._nCalcedXpos < nStart || fig._nCalcedXpos > nFin) continue;
            }

            // Arrows are _nSignalWidth wide, centered on the slot.
            sigW1 = (parent._nSignalWidth / 2);
            posX = parent._xManager.XPoint(fig._nCalcedXpos);
            // A figure without a y value reuses the y of the figure before it, or 0 for the first
            // one.
            if (fig._dYValue != Double.MIN_VALUE) {
                posY = panelData.GetYPoint(indi.m_nIndiKey, fig._dYValue);
            }

            switch (fig._nFigureType) {
                case 7: //# Up
                    // Up arrow 3 dp below the y position; the down arrow is mirrored 3 dp above.
                    CZUtil.DrawUpArrow(canvas, parent._upSignalColor, new Rect(posX - sigW1, posY + CZUtil.PixelFromDP(3),
                        posX + sigW1, posY + CZUtil.PixelFromDP(3) + parent._nSignalWidth), 255);
                    break;
                case 8: //# Down
                    CZUtil.DrawDownArrow(canvas, parent._downSignalColor, new Rect(posX - sigW1, posY - CZUtil.PixelFromDP(3)
                            - parent._nSignalWidth, posX + sigW1, posY - CZUtil.PixelFromDP(3)),
                        255);
                    break;
                case 9: //# Vertical
                    left = posX;
                    right = posX;
                    top = panelData._plotRect.top;
                    bottom = panelData._plotRect.bottom;
                    CZUtil.DrawLine(canvas, left, top, right, bottom, fig._clBaseColor, fig._nWidth);
                    break;
                case 10: //# Horizontal
                    left = panelData._plotRect.left;
                    right = panelData._plotRect.right;
                    top = posY;
                    bottom = top;
                    CZUtil.DrawLine(canvas, left, top, right, bottom, fig._clBaseColor, fig._nWidth);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clips drawing to the panel's inner rect and restores the canvas afterwards. bFlag1 reaches
     * only DrawIndicatorImpl (as bShowDataOnly); bFlag2 and bFlag3 are passed on as the reverse
     * and sub-chart flags of DrawCandle, the reverse and log flags of DrawAccumVolumeBar, and
     * bMinHide/bMaxHide of DrawIndicatorImpl, all finally feeding YPointUtil. Always returns true.
     */
    static boolean DrawIndicator(Canvas canvas, FrmIndicator panelData, TechIndicator indi, boolean bFlag1, boolean bFlag2,
            boolean bFlag3) {
        canvas.save();
        canvas.clipRect(panelData._innerRect);
        if (indi.IsIndiId("OHLC")) {
            DrawCandle(canvas, panelData, indi, indi._nChartDrawType, bFlag2, bFlag3);
            // Accumulated volume bars are drawn over the candles in label mode (bFillAll false).
            if (indi._bUseAccumVolume) {
                DrawAccumVolumeBar(canvas, panelData, indi, false, bFlag2, bFlag3);
            }
        } else {
            // An exception from a non-OHLC indicator is logged with its id and does not stop the
            // rest of the chart; the canvas is still restored.
            try {
                DrawIndicatorImpl(canvas, panelData, indi, bFlag1, bFlag2, bFlag3);
            } catch (Exception e) {
                Log.e(String.format("DrawIndicator[%s]", indi.m_strIndiId), "exception", e);
            }
        }
        canvas.restore();
        return true;
    }

    /**
     * Draws a non-OHLC indicator on its panel: base lines, then paired lines with a filled or
     * hatched spread between them (Ichimoku-style clouds), then every other shown line by its line
     * type, then figure objects. With bShowDataOnly only the spread fills are drawn; without it
     * the base lines, pair lines, hatching and single lines are drawn, so a full picture takes one
     * call with each setting. Returns false when nothing is visible.
     */
    static boolean DrawIndicatorImpl(Canvas canvas, FrmIndicator pIndicator, TechIndicator pTechIndicator,
            boolean bShowDataOnly, boolean bMinHide, boolean bMaxHide) {
        SMTChartFrm mainFrm = (SMTChartFrm) pIndicator.getPanelParent();
        int nXCount = mainFrm._xManager.GetXCount();
        int scrollX = mainFrm.GetScrollPos();
        // Last x slot of the page; the shift limit derived next from this value is capped at the
        // full x count.
        int nLastX = scrollX + mainFrm.GetScrollPageSize() - 1;
        // last visible x before a negative scroll is compensated; limit for shifted data
        int nShiftLimitX = nLastX >= nXCount ? nXCount - 1 : nLastX;
        // With a negative scroll position and all slots on one page, the end moves right by the
        // offset so the page reaches the last slot.
        if (scrollX < 0 && nXCount <= mainFrm.GetScrollPageSize()) {
            nLastX -= scrollX;
        }
        int nLastVisibleX = nLastX >= nXCount ? nXCount - 1 : nLastX;
        if (scrollX > nLastVisibleX) {
            return false;
        }

        double dBarWidth = mainFrm.GetOneBarWidth();
        // Half a bar for step lines and a tick size for bars, both from the bar width.
        int nHalfBarWidth = (int) (dBarWidth / 2.0);
        int nTickSize = MathUtil.UnitBarTickSize((int) mainFrm.GetOneBarWidth());

        // Crossing points of the paired lines: ptCross is the latest one, ptPrevCross the one the
        // next fill polygon starts from (Integer.MIN_VALUE x when none).
        Point ptCross = new Point();
        Point ptPrevCross = new Point();
        ptPrevCross.x = Integer.MIN_VALUE;
        YPointUtil pptUtil;
        // The rate scale applies only to OHLC-type indicators in rate mode.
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
                // Unlike the price chart, indicator base lines also need their _bShow flag.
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
        // Marks lines already drawn as part of a pair (1) so the single-line pass skips them.
        Vector<Integer> arrSpreadState = new Vector<>();
        Vector<Integer> arrSpreadX = new Vector<>();
        Vector<Integer> arrSpreadUpY = new Vector<>();
        Vector<Integer> arrSpreadDownY = new Vector<>();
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
            // Pair pass: a line with a pair index and pair paint style 0 is drawn together with
            // its partner and both are marked done.
            pathK.reset();
            pathL.reset();
            if (arrSpreadState.get(ii) == 1)
                continue;
            IndiLineInfo pLineInfo = pTechIndicator.GetLineInfo(ii);
            if (pLineInfo._nPairLineIndex < 0 || pLineInfo._nPairPaintStyle != 0)
                continue;

            arrSpreadState.set(ii, 1);
            arrSpreadState.set(pLineInfo._nPairLineIndex, 1);
            IndiLineInfo pLineInfo1 = pTechIndicator.GetLineInfo(pLineInfo._nPairLineIndex);
            Vector<Double> arrDatas1 = pTechIndicator.GetLineData(ii);
            Vector<Double> arrDatas2 = pTechIndicator.GetLineData(pLineInfo._nPairLineIndex);
            int nDataCount1 = arrDatas1.size();
            int nDataCount2 = arrDatas2.size();
            // Both lines must have the same, non-zero number of values.
            if (nDataCount1 <= 0 || nDataCount1 != nDataCount2)
                continue;

            arrSpreadX.clear();
            arrSpreadUpY.clear();
            arrSpreadDownY.clear();

            // Spread mode: the chart's user setting when it is 0 or more, else the global
            // EFDataManager setting; when either line is hidden there is no spread (2).
            int nIchimokuIsLine = EFDataManager._bIchimokuIsLine ? 1 : 0;
            // 1: vertical lines between the pair, 0: filled area, 2: nothing (a line is hidden)
            int nSpreadMode;
            if (pLineInfo._bShowLine && pLineInfo1._bShowLine) {
                nSpreadMode = mainFrm._nUserIchimokuIsLine >= 0 ? mainFrm._nUserIchimokuIsLine : nIchimokuIsLine;
            } else {
                nSpreadMode = 2;
            }

            // The first line's dash pattern applies to the whole pair and is put back afterwards.
            PathEffect oldPathEffect = paint.getPathEffect();
            CZUtil.SetDashPattern(paint, pLineInfo._nLineStyle);
            int nLastDataIdx = nDataCount1 - 1;
            // X slot of the last data value, for mapping slots past the data.
            int nLastDataX = pPriceData.GetData2XIndex(nLastDataIdx);
            // Shifted lines read values shift - 1 bars earlier.
            int nShift = Math.max(0, pLineInfo._nShiftCount - 1);
            boolean bUpAbove = false;

            // find the first x where both values exist
            int ki = Math.max(0, scrollX);
            // Scans the page for the first slot where both lines have values, collecting the slots
            // before it where only one line has a value.
            for (; ki <= nLastVisibleX; ++ki) {
                int xx;
                // Past the last data slot, nLastDataX + (ki - nLastDataX) is ki itself, so the
                // slot minus the shift is used as the data index.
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

                double d1Data = arrDatas1.get(xx);
                double d2Data = arrDatas2.get(xx);

                // At the first slot with both values, or at the last visible slot, the collected
                // leading points are stroked for each line (slots where a line had no value are
                // stored as Integer.MIN_VALUE and skipped), and both line paths start here.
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

                        // Each leading path is stroked once, after its last collected point, and
                        // only when that line is shown.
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
                    pathK.moveTo(nX0, nY10);
                    pathL.moveTo(nX0, nY20);

                    arrSpreadX.clear();
                    arrSpreadUpY.clear();
                    arrSpreadDownY.clear();
                    // Which line starts above decides which crossing ends the first spread
                    // segment.
                    bUpAbove = d1Data > d2Data;
                    nLastPX = nX0;
                    break;
                }

                // Slot where the pair is not yet complete: kept for the leading strokes, with
                // Integer.MIN_VALUE where a line has no value.
                int nPX = mainFrm._xManager.XPoint(ki);
                arrSpreadX.add(nPX);
                arrSpreadUpY.add(d1Data == Double.MIN_VALUE ? Integer.MIN_VALUE : pptUtil.YPoint(d1Data));
                arrSpreadDownY.add(d2Data == Double.MIN_VALUE ? Integer.MIN_VALUE : pptUtil.YPoint(d2Data));
                nLastPX = nPX;
            }

            // Main pass: each slot with both values extends both line paths and grows the current
            // spread segment; a crossing or the end of the data/page closes the segment and draws
            // it.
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
                // Slots where either line has no value are left out of the paths and of the
                // spread.
                if (d1Data == Double.MIN_VALUE || d2Data == Double.MIN_VALUE)
                    continue;

                int nX0 = mainFrm._xManager.XPoint(ll);
                int nY1 = pptUtil.YPoint(d1Data);
                int nY2 = pptUtil.YPoint(d2Data);
                pathK.lineTo(nX0, nY1);
                pathL.lineTo(nX0, nY2);

                // While the first line is above, the segment ends when it drops below the second
                // line or at the last visible slot or data value.
                if (bUpAbove) {
                    // first line goes below the second one, or the end is reached
                    if (d1Data < d2Data || ll == nLastVisibleX || xx >= nLastDataIdx) {
                        int nSXSize = arrSpreadX.size();
                        pathUp.reset();
                        pathDown.reset();
                        pathFill.reset();
                        // The current point is added so the segment reaches it before being drawn.
                        paint.setColor(pLineInfo._nPairPaintColor);
                        paint.setStyle(Paint.Style.FILL);
                        arrSpreadX.add(nX0);
                        arrSpreadUpY.add(nY1);
                        arrSpreadDownY.add(nY2);

                        // Hatch mode (1, not data-only): vertical lines from the first to the
                        // second line at each slot of the segment, in the first line's color; on a
                        // real crossing the crossing point is stored for the next segment.
                        if (!bShowDataOnly && nSpreadMode == 1) {
                            paint.setColor(pLineInfo._ucLineColor);
                            paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(1));
                            for (int xi = 0; xi < arrSpreadX.size(); ++xi) {
                                canvas.drawLine(arrSpreadX.get(xi), arrSpreadUpY.get(xi), arrSpreadX.get(xi),
                                        arrSpreadDownY.get(xi), paint);
                            }
                            if (d1Data < d2Data) {
                                ptCross = MathUtil.GetIntersectPoint(new Point(nPrevX, nPrevY1), new Point(nX0, nY1),
                                        new Point(nPrevX, nPrevY2), new Point(nX0, nY2));
                            }
                        } else if (bShowDataOnly && nSpreadMode == 0) {
                            // Fill mode (0, data-only): a polygon along the first line from the
                            // previous crossing (or the segment start), down to the current slot
                            // or to the new crossing, then back along the second line, filled in
                            // the first line's color.
                            int xi;
                            if (ptPrevCross.x != Integer.MIN_VALUE) {
                                pathUp.moveTo(ptPrevCross.x, ptPrevCross.y);
                                xi = 0;
                            } else {
                                pathUp.moveTo(arrSpreadX.get(0), arrSpreadUpY.get(0));
                                xi = 1;
                            }
                            for (; xi < nSXSize; ++xi)
                                pathUp.lineTo(arrSpreadX.get(xi), arrSpreadUpY.get(xi));

                            // Without a crossing the polygon closes at the current slot; with one
                            // it closes at the intersection found by MathUtil.GetIntersectPoint
                            // from the previous and current points of both lines.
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

                        // Only a real crossing starts the next segment from its intersection;
                        // ending at the data or page end clears it.
                        if (d1Data >= d2Data)
                            ptPrevCross.x = Integer.MIN_VALUE;
                        else
                            ptPrevCross.set(ptCross.x, ptCross.y);
                        // The segment is cleared; the current point is added again at the end of
                        // this iteration to start the next one.
                        arrSpreadX.clear();
                        arrSpreadUpY.clear();
                        arrSpreadDownY.clear();
                        bUpAbove = false;
                    }
                } else if (d1Data > d2Data || ll == nLastVisibleX || xx >= nLastDataIdx) {
                    // first line goes above the second one, or the end is reached
                    int nSXSize = arrSpreadX.size();
                    // Mirror case while the second line is above: the segment ends when the first
                    // line rises over it or at the end, and hatching or fill uses the second
                    // line's color.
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

                    // As above, a real crossing carries its intersection to the next segment.
                    if (d1Data <= d2Data)
                        ptPrevCross.x = Integer.MIN_VALUE;
                    else
                        ptPrevCross.set(ptCross.x, ptCross.y);
                    arrSpreadX.clear();
                    arrSpreadUpY.clear();
                    arrSpreadDownY.clear();
                    bUpAbove = true;
                }

                // Every slot with both values is added to the current segment and becomes the
                // previous point for crossing calculations.
                arrSpreadX.add(nX0);
                arrSpreadUpY.add(nY1);
                arrSpreadDownY.add(nY2);
                nPrevX = nX0;
                nLastPX = nX0;
                nPrevY1 = nY1;
                nPrevY2 = nY2;
            }

            // Outside data-only mode both pair lines are stroked over the spread, each when shown.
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
            // Restores the dash pattern and clears the paths for the next pair.
            paint.setPathEffect(oldPathEffect);
            pathK.reset();
            pathL.reset();
        }

        // Data-only mode draws nothing else.
        if (bShowDataOnly) {
            return true;
        }

        // Single-line pass over lines not drawn as pairs; LiteChart lines, hidden lines and zero
        // widths are skipped.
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

            // Visible data range for this line's price data; none in view skips the line.
            int nSX = pPriceData.GetX2DataIndexCNext(scrollX);
            int nEX = pPriceData.GetX2DataIndexCPrev(nLastVisibleX);
            if (nSX == Integer.MIN_VALUE || nEX == Integer.MIN_VALUE || nSX > nEX)
                continue;

            if (pLineInfo._nLineType == 58) {
                // scatter: line 1 holds the horizontal values
                Vector<Double> arrXDatas = pTechIndicator.GetLineData(1);
                YPointUtil xUtil = new YPointUtil(pIndicator._plotRect.left, pIndicator._plotRect.right,
                        pIndicator._axisX._topValue, pIndicator._axisX._bottomValue, Double.MIN_VALUE, bMinHide,
                        bMaxHide);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setAntiAlias(true);
                paint.setColor(pLineInfo._ucLineColor);
                // Circle radius equals the line width in pixels.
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
                // Types 2 and 5 draw bars from the zero line, which is clamped into the plot so
                // bars of all-positive or all-negative data start at the plot edge.
                case 2:
                case 5: {
                    // bars from the zero line
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(false);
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
                        // Same shift test as the price chart, against the shift limit.
                        if (mainFrm._bNoDrawIlmokShift && pPriceData._nShiftCount > 0
                                && pPriceData._nShiftCount + nXIdx - 1 > nShiftLimitX)
                            continue;

                        int nPXX = mainFrm._xManager.XPoint(nXIdx);
                        int nPYY = pptUtil.YPoint(dData);

                        // _nColorType picks the bar color: 0 always the line color; 1 the line
                        // color for values 0 and up, the etc color below 0; 2 by rising from the
                        // previous value; 4 by rising from the previous close; 3 by the candle
                        // direction, with IsUpColorByOpenClose for unchanged bars.
                        if (pLineInfo._nColorType == 0) {
                            paint.setColor(pLineInfo._ucLineColor);
                        } else if (pLineInfo._nColorType == 1) {
                            paint.setColor(dData >= 0.0 ? pLineInfo._ucLineColor : pLineInfo._ucEtcColor);
                            dPrevValue = dData;
                        } else if (pLineInfo._nColorType == 2) {
                            // For the first visible bar the previous value is found by scanning
                            // back to the nearest existing value.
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
                            paint.setColor(pPriceData.afOpen.get(xx).doubleValue()
                                    < pPriceData.afClose.get(xx).doubleValue()
                                    || !(pPriceData.afOpen.get(xx).doubleValue()
                                    > pPriceData.afClose.get(xx).doubleValue())
                                    && pPriceData.IsUpColorByOpenClose(xx, true)
                                    ? pLineInfo._ucLineColor : pLineInfo._ucEtcColor);
                        }

                        // With candle-volume x spacing each bar takes its own slot width, e.g. a
                        // 10-pixel slot gives (10 - 2) / 2 = 4 on each side.
                        if (mainFrm._xManager._bIsCandleVolume)
                            nTickSize = (mainFrm._xManager.XWidth(nXIdx) - 2) / 2;

                        // The bar spans from the value pixel to the zero pixel, at least one pixel
                        // wide on the right.
                        canvas.drawRect(nPXX - nTickSize, Math.min(nPYY, nYY), Math.max(1, nTickSize) + nPXX,
                                Math.max(nPYY, nYY), paint);
                        nLastPX = nPXX;
                    }
                    break;
                }
                // Type 3 line: the range is widened to the nearest valid values just outside the
                // view, so the line enters and leaves the visible area instead of stopping at the
                // last visible value.
                case 3: {
                    // line
                    path.reset();
                    paint.setAntiAlias(true);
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

                    // The first and last drawn x bound the area fills below.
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
                        // Pair paint styles 20 and 30 fill between the line and each base line
                        // inside the current range: direction 1 fills the part above the base line
                        // down to the inner bottom, clipped to the area above the base; direction
                        // -1 fills the part below it, clipped to the area below the base; other
                        // directions add nothing.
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
                            // Closes the area polygon along the inner edge and fills it in the
                            // base line's color; the clip is removed afterwards.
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
                    // The selected line of a selected indicator is drawn 2 units wider while the
                    // chart is not scrolling.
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
                    // Type 4: a horizontal step one bar wide centered on each value, joined into
                    // one path.
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    // Finds the first drawable value and starts the path with its step; the next
                    // loop repeats that step, which only retraces it.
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
                    // Type 6: a filled circle at each value, with a radius equal to the line width
                    // in pixels.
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
                    // The group size is the indicator's first variable, read as a number.
                    int nPeriod = Double.valueOf(pTechIndicator._astrVarList.get(0)).intValue();
                    Vector<Double> arrHigh = pTechIndicator.GetLineData(1);
                    Vector<Double> arrLow = pTechIndicator.GetLineData(2);
                    Vector<Double> arrClose = pTechIndicator.GetLineData(3);
                    IndiLineInfo pCloseInfo = pTechIndicator.GetLineInfo(3);
                    int nRightTick = MathUtil.UnitBarTickSize((int) mainFrm.GetOneBarWidth());
                    int kk = Math.max(0, nSX);
                    // Starts at a group boundary at or before the first visible index, e.g. index
                    // 17 with period 5 starts at 15.
                    if (kk % nPeriod != 0)
                        kk = kk / nPeriod * nPeriod;
                    boolean bUp = true;
                    for (; kk <= nEX; ++kk) {
                        if (kk < 0 || kk >= nDataCount1 || kk % nPeriod != 0)
                            continue;
                        // The candle spans to the group's last index, or to the last data index
                        // for an incomplete group.
                        int nLastIdx = kk + nPeriod - 1;
                        if (kk + nPeriod >= nDataCount1)
                            nLastIdx = nDataCount1 - 1;

                        // Direction from the group's open and close; an unchanged group looks back
                        // bar by bar for a close/open or close/close difference and keeps the last
                        // direction when none is found.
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

                        // Up candles use the close line's color, down candles this line's color.
                        paint.setColor(bUp ? pCloseInfo._ucLineColor : pLineInfo._ucLineColor);
                        int nOpenY = pptUtil.YPoint(arrDatas1.get(kk));
                        int nHighY = pptUtil.YPoint(arrHigh.get(kk));
                        int nLowY = pptUtil.YPoint(arrLow.get(kk));
                        int nCloseY = pptUtil.YPoint(arrClose.get(kk));
                        if (mainFrm._xManager._bIsCandleVolume) {
                            nTickSize = (mainFrm._xManager.XWidth(kk) - 2) / 2;
                            nRightTick = (mainFrm._xManager.XWidth(nLastIdx) - 2) / 2;
                        }
                        // From the left edge of the group's first bar to the right edge of its
                        // last bar, with the wick in the middle.
                        int nLeft = mainFrm._xManager.XPoint(kk) - nTickSize;
                        int nRight = mainFrm._xManager.XPoint(nLastIdx) + nRightTick + 1;
                        int nMid = (nRight - nLeft) / 2 + nLeft;
                        canvas.drawRect(nLeft, nOpenY, nRight, nCloseY + 1, paint);
                        // bMinHide swaps the wick ends between high and low.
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
                    // Type 51: a line with the area under it filled down to the plot bottom.
                    int kk = Math.max(0, nSX);
                    int nFirstX = Integer.MIN_VALUE;
                    for (; kk <= nEX; ++kk) {
                        if (kk < 0 || kk >= nDataCount1)
                            continue;
                        double dData = arrDatas1.get(kk);
                        if (dData == Double.MIN_VALUE)
                            continue;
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
                    // Continues the line to the next valid value after the view, so the area
                    // reaches the right edge.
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
                    paint.setColor(pLineInfo._ucLineColor);
                    paint.setStrokeWidth(CZUtil.PixelFromDPIndiLine(pLineInfo._nLineWidth));
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);
                    path.lineTo(nEndX, pIndicator._plotRect.bottom);
                    path.lineTo(nFirstX, pIndicator._plotRect.bottom);
                    path.close();
                    // The fill reuses the line color with its alpha lowered by 0x88, e.g. opaque
                    // 0xFF becomes 0x77.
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
                    // Type 52: bars share each slot with the panel's other vertical-bar
                    // indicators; the slot is split into count + 1 parts, e.g. a 12-pixel bar with
                    // 3 indicators gives 3-pixel parts.
                    int nHW = (nInnerWidth - CZUtil.PixelFromDP(1)) / 2;
                    // Offset of this indicator's bar in parts from the slot center: 3 indicators
                    // give -1, 0, 1; 2 indicators give -0.5, 0.5.
                    double dIndex = (pIndicator._nIndiLineVertBarCount % 2 == 0
                            ? pIndicator._nIndiLineVertBarCount / -2 + 0.5
                            : (pIndicator._nIndiLineVertBarCount - 1) / -2) + pTechIndicator._nIndiLineVertBarIndex;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(false);
                    // The zero line is pinned to the plot top when all values are negative and to
                    // the bottom when all are positive.
                    int nZeroY = pptUtil.YPoint(0.0);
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
                        // Here the data index is used directly as the x slot.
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
                    // A zero line is drawn across the plot unless it lies on the bottom edge.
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
                    // Type 53: one row per value over the plot height (300 pixels and 10 values
                    // give 30-pixel rows), shared with the panel's other horizontal-bar indicators
                    // like type 52.
                    int bW = nRowH / (pIndicator._nIndiLineHorzBarCount + 1);
                    int nHW = (bW - CZUtil.PixelFromDP(1)) / 2;
                    double dIndex = (pIndicator._nIndiLineHorzBarCount % 2 == 0
                            ? pIndicator._nIndiLineHorzBarCount / -2 + 0.5
                            : (pIndicator._nIndiLineHorzBarCount - 1) / -2) + pTechIndicator._nIndiLineHorzBarIndex;
                    // Values are mapped horizontally across the plot width with the indicator's
                    // min..max.
                    YPointUtil xUtil = new YPointUtil(pIndicator._plotRect.left, pIndicator._plotRect.right,
                            pTechIndicator.min, pTechIndicator.max, Double.MIN_VALUE, bMinHide, bMaxHide);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(false);
                    int nYY = pIndicator._plotRect.top + nRowH / 2;
                    // The zero column is pinned to the right edge when all values are negative and
                    // to the left when all are positive.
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
                        // Row center plus this indicator's offset within the row.
                        int nPY = xi * nRowH + nYY + (int) (bW * dIndex);
                        int nPX = xUtil.YPoint(dData);
                        if (dData < 0.0) {
                            paint.setColor(pLineInfo._ucEtcColor);
                            canvas.drawRect(nPX, nPY - nHW, nNilX, nPY + Math.max(1, nHW), paint);
                        } else {
                            paint.setColor(pLineInfo._ucLineColor);
                            canvas.drawRect(nNilX, nPY - nHW, nPX, nPY + Math.max(1, nHW), paint);
                        }
                        // Optional value label outside the bar's zero end: left of the zero column
                        // for negatives, right of it otherwise.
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
                    // A zero column line is drawn unless it lies on the left edge.
                    if (pIndicator._plotRect.left != nNilX) {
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
                        return true;
                    }
                    Vector<Double> arrSizes = pTechIndicator.GetLineData(1);
                    // Bubble radius is its share of the visible sizes times half the plot height:
                    // a size of 25 of a 100 total in a 200-pixel plot gives a radius of 25.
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
                    // Types 55 and 56 draw a pie of all values; a non-positive total draws
                    // nothing.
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
                    // Radius is _nLineWidth percent of half the smaller plot side, minus a margin,
                    // at least 1: height 200, width 300, a 6-pixel margin and 80 give (100 - 6) *
                    // 0.8 = 75.2.
                    float fRadius = (float) Math.max(1.0, (fHalf - nMargin) * (pLineInfo._nLineWidth / 100.0));
                    float fCX = CZUtil.CZRectHCenter(pIndicator._plotRect);
                    float fCY = CZUtil.CZRectVCenter(pIndicator._plotRect);
                    RectF oval = new RectF(fCX - fRadius, fCY - fRadius, fCX + fRadius, fCY + fRadius);
                    int nColorIdx = 0;
                    // Slices start at -90 degrees and go on clockwise by each value's share of
                    // 360.
                    double dAngle = -90.0;
                    for (int xi = 0; xi < nDataCount1; ++xi) {
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        int[] colors = ALiteChartColors;
                        // a MIN_VALUE entry restarts the palette from the first color
                        int nIdx = nColorIdx;
                        // Reaching the palette's sentinel starts over from its first color.
                        if (colors[nColorIdx] == Integer.MIN_VALUE)
                            nIdx = 0;
                        paint.setColor(colors[nIdx] - 16777216);
                        paint.setStyle(Paint.Style.FILL);
                        double dSweep = dData / dTotal * 360.0;
                        canvas.drawArc(oval, (float) dAngle, (float) dSweep, true, paint);
                        // After all slices dAngle has grown by 360, so the next passes start from
                        // the same direction.
                        dAngle = dAngle + dSweep;
                        nColorIdx = nIdx + 1;
                    }

                    // separators between the slices
                    paint.setColor(mainFrm._bkColor);
                    // Separator lines in the background color from the center to each slice's end
                    // angle.
                    for (int xi = 0; xi < nDataCount1; ++xi) {
                        double dData = arrDatas1.get(xi);
                        if (dData == Double.MIN_VALUE)
                            continue;
                        double dEndAngle = dAngle + dData / dTotal * 360.0;
                        float fEX = (int) MathUtil.GetXByAngle(fRadius, dEndAngle) + fCX;
                        float fEY = (int) MathUtil.GetYByAngle(fRadius, dEndAngle);
                        dAngle = dEndAngle;
                        canvas.drawLine(fCX, fCY, fEX, fCY + fEY, paint);
                    }

                    paint.setColor(mainFrm._bkColor);
                    if (pLineInfo._nLineType == 56) {
                        paint.setStyle(Paint.Style.FILL);
                        // Type 56 cuts a center hole of a quarter of the radius.
                        canvas.drawCircle(fCX, fCY, (int) (fRadius * 0.25), paint);
                    }
                    // Optional percent labels at 70% of the radius on each slice's middle angle,
                    // e.g. a value of 30 of 120 is labeled "25.0%".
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

        // Figure objects are drawn over the lines in the visible range.
        DrawFigureObjects(canvas, pIndicator, pTechIndicator, scrollX, nLastVisibleX);

        arrSpreadState.clear();
        arrSpreadX.clear();
        arrSpreadUpY.clear();
        arrSpreadDownY.clear();
        path.reset();
        return true;
    }

    /**
     * Marks the selected indicator with small translucent circles on its shown lines, about one
     * every 100 pixels, clipped to the plot. Returns false when no slot is visible.
     */
    static boolean DrawIndicatorSelectedMark(Canvas g, FrmIndicator frm, TechIndicator indi) {
        g.save();
        g.clipRect(frm._plotRect);

        SMTChartFrm frmChart = (SMTChartFrm) frm.getPanelParent();
        // Valid count limits the marks to slots with data; the full count is the limit for shifted
        // positions.
        int nFirstDataCount = frmChart._xManager.GetValidXCount();
        int nAllDataCount = frmChart._xManager.GetXCount();
        int nStartIndex;
        int nEndIndex;
        nStartIndex = frmChart.GetScrollPos();
        nEndIndex = frmChart.GetScrollPageSize() + nStartIndex - 1;
        // 전체 자료 범위로 제한한 끝 위치
        int nLastIndex = nEndIndex >= nAllDataCount ? nAllDataCount - 1 : nEndIndex;
        // Same negative-scroll extension as the drawing methods.
        if (nStartIndex < 0 && nFirstDataCount <= frmChart.GetScrollPageSize())
            nEndIndex -= nStartIndex;
        if (nEndIndex >= nFirstDataCount) nEndIndex = nFirstDataCount - 1;
        if (nStartIndex > nEndIndex) {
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
                // Shifted lines read values shift - 1 bars earlier, as in the data cursor.
                int nShiftCount = Math.max(0, lineInfo._nShiftCount - 1);
                EFPriceData pd = frmChart.GetPriceData(indi.m_nPriceId);
                int nLastXIndex = pd.GetData2XIndex(nLineDataCount - 1);
                // The first mark is aligned down to a multiple of the step, so marks stay on the
                // same bars while scrolling: start 37 with step 12 begins at 36.
                for (int i = Math.max(0, nSkipDataCount * (Math.max(0, nStartIndex) / nSkipDataCount)); i <= nEndIndex; i += nSkipDataCount) {
                    int nXIndex, nDataIndex;
                    // Past the last data slot the slot itself minus the shift is used as the data
                    // index.
                    if (i > nLastXIndex) {
                        // 자료가 있는 범위 이후의 부분
                        nDataIndex = nLastXIndex + (i - nLastXIndex) - nShiftCount;
                    } else {
                        nXIndex = pd.GetX2DataIndex(i);
                        if (nXIndex == Integer.MIN_VALUE)
                            continue;
                        nDataIndex = nXIndex - nShiftCount;
                    }
                    if (nDataIndex < 0 || nDataIndex >= nLineDataCount)
                        continue;
                    double fData;
                    fData = afLineDatas.get(nDataIndex);
                    if (fData != Double.MIN_VALUE) {
                        nXIndex = pd.GetData2XIndexNoCheck(nDataIndex);
                        // With _bNoDrawIlmokShift, only lines without their own shift are checked
                        // against the price data's shift.
                        if (frmChart._bNoDrawIlmokShift && pd._nShiftCount > 0 && lineInfo._nShiftCount == 0) {
                            if ((nXIndex + pd._nShiftCount - 1) > nLastIndex)
                                // _bNoDrawIlmokShift 이면 이동된 위치가 자료 범위를 넘는 점은 표시하지 않는다.
                                continue;
                        }
                        int x = frmChart.GetXPoint(nXIndex);
                        int y = frm.GetYPoint(indi.m_nIndiKey, fData);
                        Point point = new Point(x, y);
                        // Marks are drawn at the slot of the data value, not at the stepped slot.
                        DrawPostMark(g, point);
                    }
                }
            }
        }
        g.restore();

        return true;
    }

    /**
     * Filled, half-transparent red circle about 8 dp across, centered on the point.
     */
    static void DrawPostMark(Canvas g, Point point) {
        Paint brush = new Paint();
        int nPostMarkSize = CZUtil.PixelFromDP(8);
        brush.setAntiAlias(true);
        // The 1.0 factor leaves the size as it is.
        nPostMarkSize = (int) (nPostMarkSize * 1.0);
        int nHalfPostMarkSize = nPostMarkSize / 2;
        Rect rect = new Rect(point.x - nHalfPostMarkSize, point.y - nHalfPostMarkSize, point.x + nHalfPostMarkSize, point.y + nHalfPostMarkSize);

        brush.setARGB(127, 255, 0, 0);
        brush.setStyle(Paint.Style.FILL);
        g.drawOval(new RectF(rect), brush);
    }

    /**
     * Same circle at 30% of the size: if 8 dp is 16 pixels it becomes 4 pixels, 2 on each side.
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
        // Draws the special chart types of an indicator: 9 a connected price/volume path split by
        // period, 13 scattered circles, 4 and 8 boxes, 5 X/O columns, 6 and 7 step lines. Returns
        // false when no slot is visible or type 7 has fewer than two values.
        int nStartIndex, nEndIndex;
        int nAllDataCount = frmChart._xManager.GetXCount();
        nStartIndex = frmChart.GetScrollPos();
        nEndIndex = frmChart.GetScrollPageSize() + nStartIndex - 1;
        // This method extends and clamps by the full x count rather than the valid count.
        if (nStartIndex < 0 && nAllDataCount <= frmChart.GetScrollPageSize())
            nEndIndex -= nStartIndex;
        if (nEndIndex >= nAllDataCount) nEndIndex = nAllDataCount - 1;
        if (nStartIndex > nEndIndex) {
            return false;   // no draw
        }
        // 지표의 min, max 범위를 y 좌표로 변환한다.
        YPointUtil ypoint = new YPointUtil(frmChart._plotRect.bottom, frmChart._plotRect.top, indi.min, indi.max, Double.MIN_VALUE, bIsLogChart, bIsReverseChart);
        IndiLineInfo lineInfo = indi.GetLineInfo(3);
        EFPriceData pd = frmChart.GetPriceData(indi.m_nPriceId);
        double fBarWidth = frmChart.GetOneBarWidth();
        float halfBarWidth = (float) fBarWidth / 2.0F;
        // Up/down colors and fill flags for the requested type, looked up by type in the price
        // data's map.
        PriceChartInfo priceChartInfo = pd._maPriceChartInfo.get(nPriceChartType);
        Paint brush = new Paint();
        Path p = new Path();
        if (nPriceChartType == 9) {
            // Type 9: each point takes its y from the top value and its x from the bottom value
            // mapped across the plot width with minEtc..maxEtc.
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
            // Points are connected in order; a new segment starts whenever the period key changes,
            // and each segment gets the next color from _anColorTable.
            for (int i = 0; i < nArrayCount; i++) {
                double topValue = indi._afSpecChartTopValue.get(i);
                double bottomValue = indi._afSpecChartBottomValue.get(i);
                if (topValue == Double.MIN_VALUE || bottomValue == Double.MIN_VALUE)
                    continue;
                // The spec-chart entry points to the price bar whose date and time give the period
                // key.
                int nPriceYMD = pd.anYMDList.get(indi._afSpecChartXIndexList.get(i));
                int nPriceHMS = pd.anHMSList.get(indi._afSpecChartXIndexList.get(i));
                x = ypointEtc.YPoint(bottomValue);
                y = ypoint.YPoint(topValue);
                int nPeriodSep;
                // Period key: the year for period type 2, the year and month for types 3 and 4,
                // otherwise the hour.
                if (pd.nPeriodType == 2) {
                    nPeriodSep = CZUtil.GetYear(nPriceYMD);
                } else if (pd.nPeriodType == 3 || pd.nPeriodType == 4) {
                    nPeriodSep = CZUtil.GetYearMonth(nPriceYMD);
                } else {
                    // 시간이 달라지면 새 구간으로 나눈다.
                    nPeriodSep = CZUtil.GetHour(nPriceHMS);
                }
                if (nPeriodSep_last != nPeriodSep)
                    bNewPoly = true;
                if (bNewPoly) {
                    // A finished segment is extended to the new point and stroked before the new
                    // segment starts.
                    if (nPeriodDataCount > 0) {
                        brush.setColor(frmChart._anColorTable.get(nColorCount));
                        p.lineTo(x, y);
                        brush.setStyle(Paint.Style.STROKE);
                        g.drawPath(p, brush);
                        nColorCount++;
                    }
                    if (!bStartDraw) {
                        // 시작점을 표시
                        bStartDraw = !bStartDraw;
                        // The very first point gets a "Start(period)" label 8 dp to its right.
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
                    // Each segment start gets a circle mark.
                    DrawPostMark(g, new Point(x, y));
                    p.reset();
                    p.moveTo(x, y);
                    nColorCount++;
                    if (nColorCount >= frmChart._anColorTable.size())
                        nColorCount = 0;
                    bNewPoly = false;
                } else {
                    // Slot of the latest point added within a segment, used for the "End" label.
                    x_last = indi._afSpecChartXIndexList.get(i);
                    p.lineTo(x, y);
                    nPeriodDataCount++;
                }
                nPeriodSep_last = nPeriodSep;
            }
            // 마지막 구간을 그린다.
            if (nPeriodDataCount > 1) {
                // The last segment is stroked only when it has more than its starting point, with
                // an end mark and an "End(period)" label.
                brush.setColor(frmChart._anColorTable.get(nColorCount));
                brush.setStyle(Paint.Style.STROKE);
                g.drawPath(p, brush);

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
            // Type 13: a circle for each point, x from the bottom value and y from the top value,
            // colored by the bar's direction.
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
                brush.setColor(pd.IsUpColorByOpenClose(i, true) ? priceChartInfo._ucUpColor : priceChartInfo._ucDownColor);
                g.drawCircle(x, y, w, brush);
            }
        } else if (nPriceChartType == 4) {
            brush.setAntiAlias(false);
            // Type 4: a box per slot between the top and bottom values, up-colored when top >
            // bottom.
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                float x = frmChart._xManager.XPoint(i) - halfBarWidth;
                int top = ypoint.YPoint(indi._afSpecChartTopValue.get(i));
                int bottom = ypoint.YPoint(indi._afSpecChartBottomValue.get(i));
                if (indi._afSpecChartTopValue.get(i) > indi._afSpecChartBottomValue.get(i)) {
                    brush.setColor(priceChartInfo._ucUpColor);
                    brush.setStyle(priceChartInfo._bIsFillUp ? Paint.Style.FILL : Paint.Style.STROKE);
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
            for (int i = 4; i < indi._arrLineDatas.size(); i++) {
                Vector<Double> afLineDatas = indi.GetLineData(i);
                IndiLineInfo lineInfoInner = indi.GetLineInfo(i);
                pLine.reset();
                boolean bEnd = false;
                // Missing values are skipped, so a line bridges gaps.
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
            // Type 5: columns of boxes each one fSpecValue tall; rising columns get X marks and
            // falling ones ovals.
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
                        // Boxes are stacked from the lower value while a full box still fits:
                        // bottom 100, top 130 and box 10 draw boxes ending at 110, 120 and 130.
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
                    // Falling columns stack from the top value up to the bottom value in the same
                    // way.
                    int prev = ypoint.YPoint(indi._afSpecChartTopValue.get(i));
                    int curr;
                    double value = indi._afSpecChartTopValue.get(i);
                    while (true) {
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
            // Type 6: a step line through the bottom values, each step up-colored when it rises or
            // stays level.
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
                // The first slot only records its position.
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
            // Type 7 needs two values to choose the starting direction.
            if (indi._afSpecChartBottomValue.size() < 2) return false;
            // 처음 두 값이 내림이면 하락, 아니면 상승으로 시작한다.
            boolean bUpFirstDraw = indi._afSpecChartBottomValue.get(1) < indi._afSpecChartBottomValue.get(0) ? false : true;
            // Starts rising unless the second value is below the first; rising parts are drawn 2
            // dp wide in the up color, falling parts 1 dp in the down color.
            double fPrevPrice = Double.MIN_VALUE, fPrevPrevPrice = Double.MIN_VALUE;
            int nPrevY = Integer.MIN_VALUE, nCurrY = Integer.MIN_VALUE, nPrevPrevY = Integer.MIN_VALUE;
            float x;
            for (int i = Math.max(0, nStartIndex); i <= nEndIndex; i++) {
                double fData = indi._afSpecChartBottomValue.get(i);
                x = frmChart._xManager.XPoint(i);
                nCurrY = ypoint.YPoint(fData);
                // The first slot only records the price and pixel.
                if (fPrevPrice == Double.MIN_VALUE) {
                    nPrevY = nPrevPrevY;
                } else {
                    // 이전 값과 현재 값의 중간 위치
                    int nMidY = nPrevY + (nCurrY - nPrevY) / 2;
                    // Second slot: one step in the starting direction, through the midpoint pixel
                    // of the previous and current values.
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
                            // While rising, the direction turns down only when the value falls
                            // below both of the two previous values.
                            if (fPrevPrevPrice > fData && fPrevPrice > fData) {
                                // 하락으로 전환
                                bUpFirstDraw = false;
                                p.reset();
                                p.moveTo(x - halfBarWidth, nPrevY);
                                p.lineTo(x, nPrevY);
                                p.lineTo(x, nPrevPrevY);
                                g.drawPath(p, brush);
                                // The middle tick switches to the down style when the value two
                                // bars back is above the midpoint of the previous and current
                                // values.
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
                                // The rest of the drop, from the older level to the current value,
                                // is drawn in the down style.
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
                            // While falling, the direction turns up only when the value rises
                            // above both of the two previous values, drawn the same way in the up
                            // style.
                            if (fPrevPrevPrice < fData && fPrevPrice < fData) {
                                // 상승으로 전환
                                bUpFirstDraw = true;
                                p.reset();
                                p.moveTo(x - halfBarWidth, nPrevY);
                                p.lineTo(x, nPrevY);
                                p.lineTo(x, nPrevPrevY);
                                g.drawPath(p, brush);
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
                    // The value two bars back is updated only once a previous value exists.
                    fPrevPrevPrice = fPrevPrice;
                }
                fPrevPrice = fData;
                nPrevPrevY = nPrevY;
                nPrevY = nCurrY;
            }
        }

        // Returns true for any type that got here, including types not handled above.
        return true;
    }
}
