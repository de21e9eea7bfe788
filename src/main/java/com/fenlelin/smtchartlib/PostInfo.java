/*
 * Pairs an x index with a y value and an over count of zero; _nYMD and _nHMS stay at Java's
 * default 0.
 */
package com.fenlelin.smtchartlib;

class PostInfo
{
	int  _nYMD;
	int _nHMS;
	int     _xIndex;
	double	_yValue;
	int      _nOverCount;

	PostInfo( int nXIndex, double dYData )
	{
		_xIndex = nXIndex;
		_yValue = dYData;
		_nOverCount = 0;
	}
}
