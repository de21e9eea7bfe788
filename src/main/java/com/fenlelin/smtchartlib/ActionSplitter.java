/*
 * Draggable divider at the bottom edge of an indicator's inner rect. A touch first sits in a
 * pending state (_bScrollReady): moving more than 10 dp within 500 ms of the chart's click time
 * hands the gesture back to chart scrolling, while holding still past that time starts a drag and
 * disables chart scrolling. During a drag DoMovePoint clamps the tracked point to the chart's
 * allowed splitter range, and DoPaint draws a dark bar across the panel at that height.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

class ActionSplitter extends ActionBase
{
	ActionSplitter(FrmIndicator xPanel)
	{
		_panelParent = xPanel;
		_typeAction = 7;
		
		Reposition();
	}
	
	void DestroyObject()
	{
	}

	
	/**
	 * Field initialisers run before the constructor body, so Reposition in the constructor already
	 * sees this 10 dp size.
	 */
	private int nButtonSize = CZUtil.PixelFromDP(10);
	
	
	
	void Reposition()
	{
		FrmIndicator xPanel = (FrmIndicator) _panelParent;

		//프레임의 이동좌표를 타발시키는 액션사각형
		_rectArea = new Rect(xPanel._innerRect.left,xPanel._innerRect.bottom-(nButtonSize/2),xPanel._innerRect.right,xPanel._innerRect.bottom+(nButtonSize/2));

		// Keep the drag point on the splitter while no drag is in progress
		if(!_bActiveReady)
			_ptMouseMoved.set(xPanel._innerRect.left, xPanel._innerRect.bottom);
	}
	
	@Override
	boolean PtInRect(Point ptMouseMove)
	{
		FrmIndicator xPanel = (FrmIndicator)_panelParent;
		
		// Wider than the band by one button size to the left, above and below, but never past the
		// inner rect's right edge.
		Rect rect = new Rect(xPanel._innerRect.left-nButtonSize,_rectArea.top-nButtonSize,xPanel._innerRect.right,_rectArea.bottom+nButtonSize);
		return rect.contains(ptMouseMove.x, ptMouseMove.y);
	}
	
	
	@Override
	void DoPaint(Canvas canvas)
	{
		FrmIndicator xPanel = (FrmIndicator)_panelParent;
		SMTChartFrm xChart = (SMTChartFrm)xPanel.getPanelParent();

		if(_bScrollReady)
		{
			// Nothing is drawn during the first 500 ms after the click; after that the pending
			// flag is cleared here as well.
			if(System.currentTimeMillis() - xChart._timeClicked <= 500)
				return;
			_bScrollReady = false;
		}

		
		if(_bActiveReady==true)
		{
			Paint paint=new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xCC000000);
			paint.setStrokeWidth(nButtonSize);
			
			// The bar sits half a button above the tracked point and spans the full panel width
			// rather than the inner rect.
			canvas.drawLine(
					xPanel._rectPanel.left,
					_ptMouseMoved.y - nButtonSize/2,
					xPanel._rectPanel.right,
					_ptMouseMoved.y - nButtonSize/2,
					paint);
		}
	}
	
	
	
	@Override
	void DoMovePoint(Point ptMouseMove)
	{
		FrmIndicator xPanel = (FrmIndicator)_panelParent;
		SMTChartFrm xChart = (SMTChartFrm)xPanel.getPanelParent();
		
		//클릭입력=====
		if(_bScrollReady)
		{
			// Offsets from the touch-down point decide the outcome: a 15 dp slide at 300 ms
			// returns the gesture to scrolling, while a 4 dp wobble at 600 ms starts the drag.
			int nScrollX = _ptMouseClicked.x - ptMouseMove.x;
			int nScrollY = _ptMouseClicked.y - ptMouseMove.y;						
			
			if(System.currentTimeMillis() - xChart._timeClicked <= 500)
			{
				if(Math.abs(nScrollX)>CZUtil.PixelFromDP(10) || Math.abs(nScrollY)>CZUtil.PixelFromDP(10))
				{
					//재설정 합니다. 스크롤 재설정
					_bScrollReady = false;
					_bActiveReady = false;
					_bMouseOvered = false;
					xChart.SetEnableScroll(true);
				}
			}					
			else if(Math.abs(nScrollX)<=CZUtil.PixelFromDP(10) && Math.abs(nScrollY)<=CZUtil.PixelFromDP(10))
			{
				// Held in place: start dragging the splitter
				_bScrollReady = false;
				_bActiveReady = true;
				xChart.SetEnableScroll(false);
			}
			else
			{
				//재설정 합니다. 스크롤 재설정
				_bScrollReady = false;
				_bActiveReady = false;
				_bMouseOvered = false;
				xChart.SetEnableScroll(true);
			}
		}
		// =====
		
		if(!_bActiveReady)
			return;

		// Clamps to the allowed range: with top 100 and bottom 400, a move to y 450 is stored as
		// 400 while x is kept as given.
		Rect rectLimit = xChart.PossibleFrmSplitterRect(xPanel);
		if(ptMouseMove.y > rectLimit.bottom)
			_ptMouseMoved.set(ptMouseMove.x, rectLimit.bottom);
		else if(ptMouseMove.y < rectLimit.top)
			_ptMouseMoved.set(ptMouseMove.x, rectLimit.top);
		else
			_ptMouseMoved.set(ptMouseMove.x, ptMouseMove.y);

	}
	
	
}
