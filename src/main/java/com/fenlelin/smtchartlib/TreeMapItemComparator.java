/*
 * Orders tree map items by _dData from largest to smallest, so a sort puts the biggest value
 * first.
 */
package com.fenlelin.smtchartlib;

import java.util.Comparator;

class TreeMapItemComparator implements Comparator<TreeMapItem> {
	
	// _dData 내림차순 정렬
	@Override
	public int compare(TreeMapItem tmiLhs, TreeMapItem tmiRhs) {
		return Double.compare(tmiRhs._dData, tmiLhs._dData);
	}
}
