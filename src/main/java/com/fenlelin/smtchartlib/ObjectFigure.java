/*
 * Holds one figure's type; its x fields (_nXYMD, _nXHMS, the axis string and the data index); a
 * target line index and y value; a calculated x, widths and heights; two colours; and a created
 * type. Unset numbers start at -1 or Integer.MIN_VALUE, and DestroyObject does nothing.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Color;

class ObjectFigure
{
	int	_nFigureType;

	int	_nXYMD;
	int	_nXHMS;
	StringBuffer _strXAxisString;
	int	_nTargetLineIndex;
	int	_nDataIndex;
	double	_dYValue;

	int	_nCalcedXpos; // 계산 후 위치
	int	_nWidth;
	int	_nExtraWidth;

	int	_nHeight;
	int	_nExtraHeight;

	int	_clBaseColor;
	int	_clExtraColor;

	int	_nCreatedType;

	ObjectFigure()
	{
		_nFigureType = -1;
		_nXYMD = -1;
		_nXHMS = -1;
		_strXAxisString = new StringBuffer( "" );

		_nTargetLineIndex = -1;
		_nDataIndex = -1;
		_dYValue = Double.MIN_VALUE;

		_nCalcedXpos = Integer.MIN_VALUE; // 계산 후 위치
		_nWidth = Integer.MIN_VALUE;
		_nExtraWidth = Integer.MIN_VALUE;

		_nHeight = Integer.MIN_VALUE;
		_nExtraHeight = Integer.MIN_VALUE;

		_clBaseColor = Color.RED;
		_clExtraColor = Color.BLACK;

		_nCreatedType = 0;
	}

	void DestroyObject()
	{
	}
}
