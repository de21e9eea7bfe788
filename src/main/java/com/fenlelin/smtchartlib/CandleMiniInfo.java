/*
 * Holds base, upper-limit and lower-limit prices, open, high, low and close values, and a validity
 * flag; Clear restores exactly the state the constructor sets.
 */
package com.fenlelin.smtchartlib;

public class CandleMiniInfo
{
    double _dBasePrice;
    double _dUpLimitPrice;
    double _dDownLimitPrice;

    double _dOpen;
    double _dHigh;
    double _dLow;
    double _dClose;
    double _dUpMinusDownLimit;

    boolean _bPrepairValid;

    CandleMiniInfo()
    {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one, so these
        // fields start just above zero.
        _dBasePrice = Double.MIN_VALUE;
        _dUpLimitPrice = Double.MIN_VALUE;
        _dDownLimitPrice = Double.MIN_VALUE;

        _dOpen = Double.MIN_VALUE;
        _dHigh = Double.MIN_VALUE;
        _dLow = Double.MIN_VALUE;
        _dClose = Double.MIN_VALUE;
        _dUpMinusDownLimit = Double.MIN_VALUE;

        _bPrepairValid = false;
    }

    void Clear()
    {
        _dBasePrice = Double.MIN_VALUE;
        _dUpLimitPrice = Double.MIN_VALUE;
        _dDownLimitPrice = Double.MIN_VALUE;

        _dOpen = Double.MIN_VALUE;
        _dHigh = Double.MIN_VALUE;
        _dLow = Double.MIN_VALUE;
        _dClose = Double.MIN_VALUE;
        _dUpMinusDownLimit = Double.MIN_VALUE;

        _bPrepairValid = false;
    }
}
