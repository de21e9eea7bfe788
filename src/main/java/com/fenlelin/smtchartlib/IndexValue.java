/*
 * Pairs an integer index with a double value; SetValue overwrites both fields so one instance can
 * be reused.
 */
package com.fenlelin.smtchartlib;

class IndexValue
{
    int _nIndex;
    double _dData;

    IndexValue( int nIndex, double dData )
    {
        _nIndex = nIndex;
        _dData = dData;
    }

    void SetValue( int nIndex, double dData )
    {
        _nIndex = nIndex;
        _dData = dData;
    }
}
