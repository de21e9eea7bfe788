/*
 * Compares IndexValue items by _dData, so [1.0, 3.0, 2.0] sorts to [3.0, 2.0, 1.0]; a NaN compares
 * equal to every value.
 */
package com.fenlelin.smtchartlib;

import java.util.Comparator;

class IndexValueComparator implements Comparator<IndexValue>
{
    // 값이 큰 순서(내림차순)로 정렬
    @Override
    public int compare( IndexValue a, IndexValue b )
    {
        if ( b._dData > a._dData )
        {
            return 1;
        }
        else if ( b._dData < a._dData ) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
