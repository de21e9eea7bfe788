/*
 * Holds the id, name, colour, width, type, value, direction and show flag of one line, and
 * defaults to a shown red line of width 1 at value 0.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Color;

class BaseLineInfo
{
    StringBuffer _strLineId;
    StringBuffer _strLineName;

    int _ucLineColor;
    int _nLineWidth;
    int _nLineType;
    double _dValue;
    int _nDirection;
    boolean _bShow;

    BaseLineInfo()
    {
        _strLineId = new StringBuffer();
        _strLineName = new StringBuffer();
        _ucLineColor = Color.RED;
        _nLineWidth = 1;
        _nLineType = 1;
        _dValue = 0;
        _nDirection = 0;
        _bShow = true;
    }

    void DestroyObject()
    {
        _strLineId = null;
        _strLineName = null;
    }
}
