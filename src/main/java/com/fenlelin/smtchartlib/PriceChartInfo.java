/*
 * Holds the look of a price series: three colors, fill flags for up and down, and line width and
 * type. Copy overwrites every field from another instance and always returns true, and
 * DestroyObject does nothing.
 */
package com.fenlelin.smtchartlib;

class PriceChartInfo
{
	int						_ucUpColor			= 0xFF0000;
	int						_ucDownColor			= 0xFF;
	int						_ucExtColor				= 0xFF00;
	boolean					_bIsFillUp			= true;
	boolean					_bIsFillDown		= true;
	int						_nLineWidth				= 1;
	int						_nLineType				= 0x80000000;
	
	PriceChartInfo()
	{
	}
	
	boolean Copy(PriceChartInfo stPriceChartInfo) {
		_ucUpColor			= stPriceChartInfo._ucUpColor		;
		_ucDownColor		= stPriceChartInfo._ucDownColor		;
		_ucExtColor			= stPriceChartInfo._ucExtColor		;
		_bIsFillUp			= stPriceChartInfo._bIsFillUp		;
		_bIsFillDown		= stPriceChartInfo._bIsFillDown		;
		_nLineWidth			= stPriceChartInfo._nLineWidth		;
		_nLineType			= stPriceChartInfo._nLineType		;
		return true;
	}

	void DestroyObject()
	{
	}
}
