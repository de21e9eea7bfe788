package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Drawing helpers for indicators, such as accumulated volume bars and buy/sell markers
 * on an indicator panel.
 */
class DrawIndicatorUtil {
    static int[] ALiteChartColors = new int[]{
        3368652, 14432530, 16750848, 1087000, 10027161, 39366, 14500983, 6728192, 12070446,
        3236757, 10044569, 2271897, 11184657, 6697932, 9111303, 6623335, 3314274, 5600422,
        3882668, 12022562, 1496608, 12129155, 16004510, 10246453, 11125779, 2783117, 6720796, 12493843, Integer.MIN_VALUE
    };
    static boolean DrawAccumVolumeBar(Canvas canvas, FrmIndicator indiPanel, TechIndicator indi, boolean bFillAll, boolean bIsReverse, boolean bIsLog) {
        // A zero total means there is nothing to draw, and it keeps the percentage divisions below
        // from dividing by zero.
        if (indi._dTotalAccumVolue == 0.0) return true;
        SMTChartFrm chartFrm = (SMTChartFrm) indiPanel.getPanelParent();
        YPointUtil ypUtil = new YPointUtil(indiPanel._plotRect.bottom, indiPanel._plotRect.top, indi.min, indi.max, Double.MIN_VALUE, bIsReverse, bIsLog);
        int nStartX = indiPanel._plotRect.left + 1;
        int nAreaWidth = indiPanel._plotRect.width() - 5;
        int nAccVColor = 0x330064FF;
        if (indi._nAccumVolBarColor != Integer.MIN_VALUE) {
            // For an opaque colour this keeps the RGB and lowers alpha from 0xFF to 0x33. For
            // example, 0xFF0064FF becomes 0x330064FF, which matches the default.
            nAccVColor = indi._nAccumVolBarColor - 0xCC000000;
        }
        Paint accPaint = new Paint();
        accPaint.setAntiAlias(false);
        accPaint.setColor(nAccVColor);
        accPaint.setStyle(Paint.Style.FILL);
        double dAccVolMinValue = indi._dAccumVolMinValue;
        Rect rectAccVb = new Rect();
        Rect rectText = new Rect();
        Point point = new Point();
        Path path = new Path();
        int nCount = indi._afAccumVol.size();
        for (int idx=0; idx<nCount; idx++){
            if (indi._afAccumVol.get(idx) <= 0.0) {
                // Empty buckets still advance the band value, so later bars stay on their own
                // price band.
                dAccVolMinValue += indi._dAccumVolStepValue;
                continue; // 0 개 이하 데이터는 표시 되지 않음.
            }
            // Bar length is the bucket's share of _dMaxStepAccumVolume. For example, 300 over 600
            // draws half of nAreaWidth.
            double nValue = (double) indi._afAccumVol.get(idx) / indi._dMaxStepAccumVolume;
            int nY1 = ypUtil.YPoint(dAccVolMinValue);
            int nY2;
            // Inner bars reach one pixel past the next band boundary. The last bar is pulled back
            // one pixel instead.
            if (idx == nCount - 1)
                nY2 = ypUtil.YPoint(dAccVolMinValue + indi._dAccumVolStepValue) - 1;
            else
                nY2 = ypUtil.YPoint(dAccVolMinValue + indi._dAccumVolStepValue) + 1;
            int nWidth2 = (int) (nAreaWidth * nValue);
            int nEndX = nStartX + nWidth2;
            // DrawRect
            if (bIsReverse)
                rectAccVb.set(nStartX, nY1, nEndX, nY1 + (nY2 - nY1));
            else
                rectAccVb.set(nStartX, nY2, nEndX, nY2 + (nY1 - nY2));
            // rectAccVb is used only for text placement; the fill uses nY1 and nY2 directly.
            if (bFillAll) {
                // With bit 0x400 set, the band is filled twice, by the path and then the rect, so
                // the translucent colour builds up.
                if ((chartFrm._nChartOptionFalg & 0x400) == 0x400) {
                    path.reset();
                    path.moveTo(nStartX, nY2);
                    path.lineTo(nStartX + nWidth2, nY2);
                    path.lineTo(nStartX + nWidth2, nY1);
                    path.lineTo(nStartX, nY1);
                    canvas.drawPath(path, accPaint);
                }
                canvas.drawRect(nStartX, nY2, nStartX + (int) nWidth2, nY1, accPaint);
            }
            else if (indi._bShowAccVolumePercent || indi._bShowAccVolumeAmount) {
                String sText;    // 거래량 비율( % ) =================================
                if (indi._bShowAccVolumePercent && indi._bShowAccVolumeAmount) {
                    double percent = (indi._afAccumVol.get(idx) / indi._dTotalAccumVolue) * 100.0;
                    sText = String.format("%s(%s)", MathUtil.GetPercentString(percent), AxisY.GetAxisDivideString(indi._afAccumVol.get(idx), 0, -1.0));
                }else if (indi._bShowAccVolumePercent) {
                    sText = String.format("%s", MathUtil.GetPercentString((indi._afAccumVol.get(idx) / indi._dTotalAccumVolue)*100.0));
                }else if (indi._bShowAccVolumeAmount) {
                    sText = String.format("%s",AxisY.GetAxisDivideString(indi._afAccumVol.get(idx), 0, -1.0));
                }else
                    continue;

                chartFrm._etcPaint.getTextBounds(sText, 0, sText.length(), rectText);
                // Widens the measured text by 5 pixels to leave a gap at the bar end.
                rectText.right = rectText.right + 5;
                // Centres the text vertically in the bar, with the offset clamped to 0 when the
                // text is taller than the bar.
                int cy = (rectAccVb.height() - rectText.height()) / 2;
                if (cy < 0) cy = 0;
                chartFrm._etcPaint.setAntiAlias(true);
                chartFrm._etcPaint.setColor(chartFrm._axisFontColor);
                chartFrm._etcPaint.setTextAlign(Paint.Align.LEFT);
                // Right-aligns the text to the bar end, but never starts it closer than 5 pixels
                // to the bar start.
                point.x = rectAccVb.right - rectText.width();
                if (point.x < (rectAccVb.left+5))
                    point.x = (rectAccVb.left+5);
                point.y = rectAccVb.bottom - cy;
                canvas.drawText(sText, point.x, point.y, chartFrm._etcPaint);
            }
            // Moves on to the next price band.
            dAccVolMinValue+= indi._dAccumVolStepValue;
        }
        return true;
    }

    /**
     * Draws a triangle for each buy/sell mark in the visible range and stores an enlarged
     * rectangle for it. An info box is drawn for the selected mark.
     */
    static void DrawBuySellMarks(Canvas canvas, FrmIndicator indiPanel, TechIndicator indi) {
        SMTChartFrm chartFrm = (SMTChartFrm) indiPanel.getPanelParent();
        EFPriceData pData = chartFrm.GetPriceData(indi.m_nPriceId);
        if (pData == null) return;
        TechIndicator ohlcIndi = chartFrm.GetIndicatorByName("OHLC", pData.nId);
        if (ohlcIndi == null) return;
        final int nCount = pData._maBuySellMarks.size();
        if (nCount == 0) return;
        int nValidXCount = chartFrm._xManager.GetValidXCount();
        int nAllXCount = chartFrm._xManager.GetXCount(); // with nonvalid
        // A negative scroll position is treated as 0.
        int nStartX = Math.max(0, chartFrm.GetScrollPos());
        int nEndX = nStartX + chartFrm.GetScrollPageSize() - 1;
        // Marks are drawn only on valid data columns, while nEndX may run into the columns past
        // the data.
        int nDataXMax = Math.min(nValidXCount - 1, nEndX);
        nEndX = Math.min(nEndX, nAllXCount - 1);
        Rect rectText = new Rect();
        IndiLineInfo lineBuyVolume = ohlcIndi.GetLineInfo(3);
        IndiLineInfo lineSellVolume = ohlcIndi.GetLineInfo(0);
        Rect rectBuySellIo = new Rect();
        int margin = CZUtil.PixelFromDP(3);
        int nW = CZUtil.PixelFromDP(16);
        int nW2 = nW / 2;
        for (int i = 0; i < nCount; ++i) {
            BuySellMark sellMark = pData._maBuySellMarks.get(i);
            int nIdx = pData.GetXIndex(sellMark.nYMD, sellMark.nHMS);
            if (nIdx < 0) continue;
            int nDataX = pData.GetData2XIndex(nIdx);
            // With _bNoDrawIlmokShift set, a mark is skipped when its shifted span would end past
            // the visible end.
            if (chartFrm._bNoDrawIlmokShift && pData._nShiftCount > 0 &&
                    nDataX + pData._nShiftCount - 1 > nEndX)
                continue;
            if (nDataX < nStartX || nDataX > nDataXMax) continue;
            double dHigh = pData.afHigh.get(nIdx);
            double dLow = pData.afLow.get(nIdx);
            int nX = chartFrm.GetXPoint(nDataX);
            int nY = 0;
            // Buy triangles sit below the bar's low, and sell triangles sit above its high, each
            // offset by margin.
            if (sellMark.bIsBuy) {
                nY = indiPanel.GetYPoint(indi.m_nIndiKey, dLow);
                rectBuySellIo.set(nX - nW2, nY + margin, nX + nW2, nY + margin + nW);
                CZUtil.DrawUpTriangle(canvas, lineBuyVolume._ucLineColor, rectBuySellIo);
            }else {
                nY = indiPanel.GetYPoint(indi.m_nIndiKey, dHigh);
                rectBuySellIo.set(nX - nW2, nY - margin - nW, nX + nW2, nY - margin);
                CZUtil.DrawDownTriangle(canvas, lineSellVolume._ucLineColor, rectBuySellIo);
            }
            // 영역 저장.
            sellMark.rectDrawed.set(rectBuySellIo.left - rectBuySellIo.height(), rectBuySellIo.top - rectBuySellIo.height(),
                    rectBuySellIo.right + rectBuySellIo.height(), rectBuySellIo.bottom + rectBuySellIo.height());
            // 선택 데이터 표시 =====
            if (pData.nSelectedBuySellMarkIndex == i) {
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
                // The box holds four text lines and seven margins. rectText now holds the bounds
                // of sText4, and that height is used for every line.
                int nThirdHeight = margin2*7 + rectText.height()*4;
                // If the box would pass the inner right edge, it moves to the left of the marker.
                if ( (nX+nW2+margin2*2 + nWidth) > indiPanel._innerRect.right) { // Right Over
                    nShiftX = nX-nW2-margin2*2 - nWidth;
                }else nShiftX = nX;

                // A buy box goes below the marker and is held above the plot bottom. A sell box
                // goes above it and is held below the plot top.
                if (sellMark.bIsBuy) {
                    nY += rectText.height();
                    if ((nY + nThirdHeight) > indiPanel._plotRect.bottom) {
                        nY = indiPanel._plotRect.bottom - nThirdHeight - margin2;
                    }
                } else {
                    nY -= rectText.height() + nThirdHeight;
                    if ( nY < indiPanel._plotRect.top) {
                        nY = indiPanel._plotRect.top + margin2;
                    }
                }
                rectInfo.set(nShiftX - margin2, nY - margin2, nShiftX + margin2*2 + nWidth + margin2*2, nY + nThirdHeight);
                chartFrm._dataCursorPaint.setAntiAlias(true);
                chartFrm._dataCursorPaint.setColor(chartFrm._bkColor);
                chartFrm._dataCursorPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectInfo, chartFrm._dataCursorPaint);
                chartFrm._dataCursorPaint.setColor(chartFrm._foreColor);
                chartFrm._dataCursorPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rectInfo, chartFrm._dataCursorPaint);
                // Each line adds margin2 and one text height. With margin2=2 and a height of 10,
                // the baselines fall 12, 24, 36 and 48 below the box top, inside its 54 pixels.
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
}
