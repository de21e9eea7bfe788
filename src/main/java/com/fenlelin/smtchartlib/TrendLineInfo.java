/*
 * Holds one line's pixel endpoints, its y values, its style and its width.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Point;

class TrendLineInfo {

	// 객체 정보	
	Point startPoint;
	Point endPoint;
	
	double dStartYValue = Double.MIN_VALUE;
	double dEndYValue = Double.MIN_VALUE;
	
	int lineStyle;
	int lineWidth;
}
