/*
 * Holds the display settings of one indicator line. These are the id, name, draw text and data box
 * text with their formats as buffers, two colours, width, type, style, shift count, pair paint
 * style and pair index, and several show flags. The constructor gives a shown red line of width 1
 * with no shift and a pair index of -1. DestroyObject nulls only the six buffers.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Color;

class IndiLineInfo
{
    int _nPairPaintColor;
    StringBuffer _strLineId;
    StringBuffer _strLineName;
    StringBuffer _strLineDrawText;
    StringBuffer _strLineDrawTextFormat;
    StringBuffer _strDataBoxText;
    StringBuffer _strDataBoxTextFormat;
    int _ucLineColor;
    int _ucEtcColor;
    int _nLineWidth;

    int _nLineType;
    int _nLineStyle;

    int _nShiftCount;   // 이평선의경우 그릴때 시프트를 얼마나 이동시킬 것인지.
    int _nPairPaintStyle;   // 두 라인 사이를 칠해야할 때, 그릴 모양을 결정함.

    int _nColorType;
    boolean _bShowVariable;
    boolean _bShowLine;         // 라인을 그린다.

    boolean _bShowLineInner;

    int _nPairLineIndex;

	// LiteChart 용 서브데이터 확인용
	boolean _bLiteChartSubData;

	boolean _bShowValue;

    IndiLineInfo()
    {
        _strLineId = new StringBuffer();
        _strLineName = new StringBuffer();

        _strLineDrawText = new StringBuffer();
        _strLineDrawTextFormat = new StringBuffer();

        _strDataBoxText = new StringBuffer();
        _strDataBoxTextFormat = new StringBuffer();

        _ucLineColor = Color.RED;
        _ucEtcColor = Color.RED;
        _nLineWidth = 1;

        _nLineType = 1;
        _nLineStyle = 0;

        _nShiftCount = 0;       // Default : No Shift
        _nPairPaintStyle = 0;
        _nColorType = 2;
        _bShowVariable = false;
        _bShowLine = true;
        _bShowLineInner = true;

        _nPairLineIndex = -1;

	    _bLiteChartSubData = false;
	    _bShowValue = false;
    }

    void DestroyObject()
    {
        // Numeric and flag fields keep their values; reading any buffer afterwards throws
        // NullPointerException.
        _strLineId = null;
        _strLineName = null;

        _strLineDrawText = null;
        _strLineDrawTextFormat = null;

        _strDataBoxText = null;
        _strDataBoxTextFormat = null;
    }
}
