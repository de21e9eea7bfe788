/*
 * Maps a value to a pixel row on a scale of percent change from _dRateBaseValue, optionally log10,
 * and flipped when _bReverse is set; construction and Reset pass straight to the parent.
 */
package com.fenlelin.smtchartlib;

class YPointRateUtil extends YPointUtil {
	
	YPointRateUtil(double dHighValue, double dLowValue, double iStartPixelFromTop, double iEndPixelFromTop, double dRateBaseValue, boolean bReverse, boolean bLog) {
		super(dHighValue, dLowValue, iStartPixelFromTop, iEndPixelFromTop, dRateBaseValue, bReverse, bLog);
	}
	
	void Reset(double dHighValue, double dLowValue, double iStartPixelFromTop, double iEndPixelFromTop, double dRateBaseValue, boolean bReverse, boolean bLog) {
		 super.Reset(dHighValue, dLowValue, iStartPixelFromTop, iEndPixelFromTop, dRateBaseValue, bReverse, bLog);
	}
	
	/**
	 * Example: base 1000, value 1050 gives 5%. With _bottomValue -10, _unitHeight 2 and
	 * _panelBottom 300, the result is 300 - 2 * 15 = 270.
	 */
	int YPoint(double dValue) {
		
		// 기준값 대비 등락률(%)
		double dRateValue = (dValue-_dRateBaseValue)/_dRateBaseValue;
		dRateValue *= 100; 
		
		if(_bReverse) {
			return (int) (_panelTop+(_unitHeight*((_bLog?Math.log10(dRateValue):dRateValue)-_bottomValue)));
		}
		else {
			return (int) (_panelBottom-(_unitHeight*((_bLog?Math.log10(dRateValue):dRateValue)-_bottomValue)));
		}
		
    }
	
}
