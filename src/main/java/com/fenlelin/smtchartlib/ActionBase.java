/*
 * Shared state and default handlers for the chart's touch-driven action widgets. Each subclass
 * sets a type code and a parent frame, keeps its hit area in _rectArea, and overrides painting,
 * touch and hit-testing as it needs. The base handlers only record the last touch-down and move
 * points, which subclasses read when they draw feedback around the finger.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

class ActionBase
{
	//----------------------------------------------------------
	// SYSTEM
	
	FrmBase _panelParent;
	/**
	 * Type code set by each subclass constructor: 1 left, 2 right, 3 close, 4 max, 5 Y-axis
	 * border, 6 caption bar, 7 splitter, 8 frame move, 9 chart max, 12 setup.
	 */
	int _typeAction = 0;

	boolean _bMouseOvered = false;
	boolean _bActiveReady = false;
	boolean _bScrollReady = false;

	Rect _rectArea = new Rect();

	
	//----------------------------------------------------------
	// COMMON
	
	Point _ptMouseMoved = new Point();
	Point _ptMouseClicked = new Point();

	boolean _bVisible = true;

	
	//------------------------------------------------------------------------------
	// COMMON FUNCTIONS
	
	void DoPaint(Canvas canvas)
	{
		
	}
	
	void DoMouseDown(Point ptClicked)
	{
		_ptMouseClicked.set(ptClicked.x, ptClicked.y);
	}
	
	void DoMouseUp(Point ptMouseMoved)
	{

	}
	
	void DoMovePoint(Point ptMouseMoved)
	{
		_ptMouseMoved.set(ptMouseMoved.x, ptMouseMoved.y);
	}

	void CancelAction()
	{
		
	}
	

	void ActionContinue()
	{
		
	}
	
	boolean PtInRect(Point ptMouseMove)
	{
		if(_bVisible==false)
			return false;
		
		// The hit box is _rectArea grown by twice PixelFromDP(6) on every side, so touches near a
		// small target still count; if that call returned 12, a 40 px square at x 100 would accept
		// x from 76 up to but not including 164.
		Rect rect = new Rect(
				_rectArea.left-(CZUtil.PixelFromDP(6)*2), 
				_rectArea.top-(CZUtil.PixelFromDP(6)*2), 
				_rectArea.right+(CZUtil.PixelFromDP(6)*2), 
				_rectArea.bottom+(CZUtil.PixelFromDP(6)*2));
		return rect.contains(ptMouseMove.x, ptMouseMove.y);
	}
	
	FrmBase GetTargetPanel()
	{
		return _panelParent;
	}
}
