package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.Vector;

/**
 * Static drawing helpers for chart panels: the touch data-cursor box, figure objects and the
 * per-indicator draw entry point.
 */
class DrawIndicatorUtil {
    /**
     * Draws the data cursor for a touch point: a vertical line, a box holding the X-axis value,
     * and one row per shown line that has a value at that X index. It returns early when there are
     * no panels, no panel under the point, or no usable X index.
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
            return;
        }
        panelData = parent.GetTechPanel(new Point((int)lPosX, (int)lPosY));
        if (panelData == null) {
            return;
        }

        //# GetXID
        nLiteIdx = panelData.GetXLiteSpecialIndex(lPosX, lPosY);
        // MIN_VALUE means the panel has no special lite index, so the X index comes from the touch
        // X. Any other negative value aborts the draw.
        if (nLiteIdx == Integer.MIN_VALUE) {
            //# DataSource Xindex
            y = parent.GetScrollPos();
            // Last visible index. For example, scroll position 100 with page size 50 gives 149.
            tmpy = (y + parent.GetScrollPageSize()) - 1;
            nXIdx = parent.GetXIndex((int)lPosX);
            // The index must exist in the date list and lie on the visible page.
            if (nXIdx < 0 || nXIdx >= parent._xManager.anYMDList.size() || nXIdx < y || nXIdx > tmpy)
                return;
        } else if (nLiteIdx < 0)
            return;
        else
            nXIdx = nLiteIdx;

        //# DrawText Setting
        rectDraw = new Rect();
        rectText = new Rect();
        // The X-axis label is drawn in front of the string X value, so its width is added to that
        // row.
        n = parent._nstrXAxisLabel.length();
        if (n > 0) {
            parent._dataCursorPaint.getTextBounds(parent._nstrXAxisLabel.toString(), 0, parent._nstrXAxisLabel.length(), rectText);
            strW = rectText.width();
        } else strW = 0;

        //# valueMaxW: widest text, valueW: number of text rows
        if (parent._xManager._bUseStringXAxis) {
            if (parent._xManager._maStringXAxisList.get(nXIdx) != null && parent._xManager._maStringXAxisList.get(nXIdx).length() > 0) {
                parent._dataCursorPaint.getTextBounds(parent._xManager._maStringXAxisList.get(nXIdx), 0, parent._xManager._maStringXAxisList.get(nXIdx).length(), rectText);
                valueMaxW = Math.max(0, rectText.width() + strW);
                valueW = 1;
            }
        } else {
            if (parent._xManager.anYMDList.get(nXIdx) != Integer.MIN_VALUE) {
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
        // Value columns are sized from this nine-character sample.
        parent._dataCursorPaint.getTextBounds("999,999 M", 0, 9, _rectDigit);
        // The dictionary word for "Volume" sets the minimum label width.
        parent._dataCursorPaint.getTextBounds(str, 0, str.length(), rectDraw);
        valueMaxW = Math.max(valueMaxW, rectDraw.width());
        // The division is integer, so a 58-pixel sample gives 6.0 per character.
        nTextWPerChar = _rectDigit.width() / 9;
        nFontHeight = _rectDigit.height();

        if (panelData != null) {
            // This first pass measures the widest line name and counts rows that have a name.
            // Double.MIN_VALUE marks a missing value.
            for (nIdx = 0; nIdx < parent._arrPanelChild.size(); ++nIdx) {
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
                                    valueW++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Box width is nine sample characters for the value plus the widest label.
        valueOffsetW = (int)(nTextWPerChar * 9) + valueMaxW;
        // Row pitch with 30% spacing. For example, a 20-pixel digit height gives 26.
        nFontHeight = (int)(nFontHeight * 1.3); //# 30% SpaceHeight
        x = firstPanel._plotRect.left + 3;
        y = firstPanel._plotRect.top + 3;

        // When the touch is left of the panel centre, the box moves to the right edge of the first
        // panel's plot area.
        if (CZUtil.CZRectHCenter(parent._rectPanel) > lPosX) // 중간보다 왼쪽
            x = firstPanel._plotRect.right - valueOffsetW - 3;

        // Height is rows times pitch plus half a pitch. For example, 3 rows at 26 pixels give 91.
        rectDraw.set(x, y, x + valueOffsetW, y + (valueW * nFontHeight) + (nFontHeight / 2)); //# Draw LineName and LineValue
        parent._dataCursorPaint.setAntiAlias(false);
        // The vertical cursor line is drawn only for a touch-derived index. It spans from the
        // first panel's top to the last panel's inner bottom.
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

        // This is a 3-pixel inner padding on each side, so x + valueOffsetW is the inner right
        // edge.
        x += 3;
        valueOffsetW = valueOffsetW - 6;
        if (nXIdx >= 0 && nXIdx < parent._xManager.GetValidXCount()) {
            parent._dataCursorPaint.setTextAlign(Paint.Align.LEFT);
            if (parent._xManager._bUseStringXAxis) {
                if (parent._xManager._maStringXAxisList.get(nXIdx) != null &&
                    parent._xManager._maStringXAxisList.get(nXIdx).length() > 0) {
                    y += nFontHeight;
                    str = String.format("%s %s", parent._nstrXAxisLabel, parent._xManager._maStringXAxisList.get(nXIdx));
                    if (parent._xManager.anXAxisColorList.get(nXIdx) >= 0) {
                        // A negative colour entry keeps the axis font colour. The OR forces full
                        // alpha.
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
                            if (valarray.get(nXIdx) != Double.MIN_VALUE && (lineinfo._strLineName != null &&
                                lineinfo._strLineName.length() > 0 || valarray.get(nXIdx) != Double.MIN_VALUE)) {
                                y += nFontHeight;
                                if (lineinfo._strLineName != null && lineinfo._strLineName.length() > 0) { //# LineName and LineValue
                                    parent._dataCursorPaint.setColor(lineinfo._ucLineColor);
                                    parent._dataCursorPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(lineinfo._strLineName.toString(), x, y, parent._dataCursorPaint);
                                }

                                if (valarray.get(nXIdx) != Double.MIN_VALUE) {
                                    if (indi.m_strValueUnit != null) {
                                        str = String.format("%s%s", AxisY.GetAxisDivideString(valarray.get(nXIdx), indi._nPointCount, -1.0),
                                            indi.m_strValueUnit.toString());
                                    } else {
                                        str = AxisY.GetAxisDivideString(valarray.get(nXIdx), indi._nPointCount, -1.0);
                                    }
                                    // Names are left-aligned and values are right-aligned at the
                                    // inner right edge, so both share a row.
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
     * Draws an indicator's figure objects. Figures tied to a data index are placed from the price
     * data's X mapping and culled outside nStart..nFin.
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

            // A negative data index keeps the stored X position and is never culled.
            if (fig._nDataIndex >= 0) {
                fig._nCalcedXpos = pData.anData2XIndex.get(fig._nDataIndex);
                if (fig._nCalcedXpos < nStart || fig._nCalcedXpos > nFin) continue;
            }

            // Arrows span posX ± half the signal width.
            sigW1 = (parent._nSignalWidth / 2);
            posX = parent._xManager.XPoint(fig._nCalcedXpos);
            if (fig._dYValue != Double.MIN_VALUE) {
                posY = panelData.GetYPoint(indi.m_nIndiKey, fig._dYValue);
            }

            switch (fig._nFigureType) {
                // The up arrow sits 3 dp below the point, one signal width tall.
                case 7: //# Up
                    CZUtil.DrawUpArrow(canvas, parent._upSignalColor, new Rect(posX - sigW1, posY + CZUtil.PixelFromDP(3),
                        posX + sigW1, posY + CZUtil.PixelFromDP(3) + parent._nSignalWidth), 255);
                    break;
                // The down arrow sits 3 dp above the point.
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

    static boolean DrawIndicator(Canvas canvas, FrmIndicator panelData, TechIndicator indi, boolean bFlag1, boolean bFlag2,
            boolean bFlag3) {
        // The clip limits drawing to the panel's inner rectangle and is undone by restore.
        canvas.save();
        canvas.clipRect(panelData._innerRect);
        if (indi.IsIndiId("OHLC")) {
            DrawCandle(canvas, panelData, indi, indi._nChartDrawType, bFlag2, bFlag3);
            if (indi._bUseAccumVolume) {
                DrawAccumVolumeBar(canvas, panelData, indi, false, bFlag2, bFlag3);
            }
        } else {
            // Exceptions from other indicators are logged and swallowed, so restore still runs and
            // the method returns true.
            try {
                DrawIndicatorImpl(canvas, panelData, indi, bFlag1, bFlag2, bFlag3);
            } catch (Exception e) {
                Log.e(String.format("DrawIndicator[%s]", indi.m_strIndiId), "exception", e);
            }
        }
        canvas.restore();
        return true;
    }
}
