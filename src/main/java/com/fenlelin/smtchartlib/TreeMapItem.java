package com.fenlelin.smtchartlib;

import android.graphics.Rect;

/**
 * Numeric fields start at Double.MIN_VALUE, the smallest positive double, not the most negative
 * one.
 */
class TreeMapItem {
	// 부모 이름
	StringBuffer _strParentName = new StringBuffer("");
	// 자기 자신의 이름
	StringBuffer _strName = new StringBuffer("");
	// 그려지는 사각형 영역
	Rect _rectDrawed = new Rect();
	// 배경색
	int _ucColor = Integer.MIN_VALUE;
	// 데이터 값
	double _dData = Double.MIN_VALUE;
	// 부가 데이터 값
	double _dExtData = Double.MIN_VALUE;
	// 가중치(Weight)
	double _dWeight = Double.MIN_VALUE;
	
	
	void DestroyObject() {
		_strParentName = null;
		_strName = null;
	}
}
