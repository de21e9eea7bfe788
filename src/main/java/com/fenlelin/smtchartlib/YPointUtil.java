/*
 * Converts between chart values and vertical pixel positions inside a panel, on a linear or
 * base-10 log scale, with an optional flip that puts the bottom value at the panel top. Reset
 * precomputes pixels per unit and its inverse, which YPoint and YValue share.
 */
package com.fenlelin.smtchartlib;

class YPointUtil {
    boolean _bReverse;
    boolean _bLog;
    double _panelBottom;
    double _panelTop;
    double _topValue;
    double _bottomValue;
    double _unitHeight;
    double _unitValue;
    double _dRateBaseValue;
    
    YPointUtil(double dPanelBottom, double dPanelTop, double dBottomValue, double dTopValue, double dRateBaseValue, boolean bReverse, boolean bLog){
	Reset(dPanelBottom, dPanelTop, dBottomValue, dTopValue, dRateBaseValue, bReverse, bLog);
    }
    
    /**
     * Needs dTopValue != dBottomValue and dPanelBottom != dPanelTop, and in log mode both values
     * must be positive. Example: panel bottom 200, top 0, values 0..100 give _unitHeight 2 and
     * _unitValue 0.5.
     */
    void Reset(double dPanelBottom, double dPanelTop, double dBottomValue, double dTopValue, double dRateBaseValue, boolean bReverse, boolean bLog){
	_panelBottom = dPanelBottom;
	_panelTop = dPanelTop;
	_dRateBaseValue = dRateBaseValue;
	_bLog = bLog;
	if(bLog){
	    _unitHeight = (dPanelBottom - dPanelTop) / (Math.log10(dTopValue) - Math.log10(dBottomValue));
	    _unitValue = (Math.log10(dTopValue) - Math.log10(dBottomValue)) / (dPanelBottom - dPanelTop);
	    _bottomValue = Math.log10(dBottomValue);
	    _topValue = Math.log10(dTopValue);
	}
	else{
	    _unitHeight = (dPanelBottom - dPanelTop) / (dTopValue - dBottomValue);
	    _unitValue = (dTopValue - dBottomValue) / (dPanelBottom - dPanelTop);
	    _bottomValue = dBottomValue;
	    _topValue = dTopValue;
	}
	_bReverse = bReverse;
    }
    
    int YPoint(double dValue){
	// With those numbers and no flip, 25 maps to 200 - 2*25 = 150; the int cast truncates toward
	// zero.
	return (int) (_bReverse ? (_panelTop + _unitHeight * ((_bLog ? Math.log10(dValue) : dValue) - _bottomValue)) : (_panelBottom - _unitHeight * ((_bLog ? Math.log10(dValue) : dValue) - _bottomValue)));
    }
    
    double YValue(int nYPoint){
	// Inverts YPoint: 150 gives 0 + (200 - 150) * 0.5 = 25; log mode raises 10 to that result.
	return _bReverse ? (_bLog ? (Math.pow(10, _bottomValue + (nYPoint - _panelTop) * _unitValue)) : (_bottomValue + (nYPoint - _panelTop) * _unitValue)) : (_bLog ? Math.pow(10, _bottomValue + (_panelBottom-nYPoint) * _unitValue) : _bottomValue + (_panelBottom-nYPoint) * _unitValue);
    }
}
