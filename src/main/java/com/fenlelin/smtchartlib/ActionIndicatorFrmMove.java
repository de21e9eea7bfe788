/*
 * Grab handle for moving an indicator frame. It sits as a button-sized square just right of the
 * panel's inner rect at the panel top and draws three grey horizontal bars. A touch-down turns it
 * active, and a dark square then follows the last move point; hit-testing uses the base class
 * version.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

class ActionIndicatorFrmMove extends ActionBase
{
	ActionIndicatorFrmMove(FrmIndicator xPanel)
	{
		_panelParent = xPanel;
		_typeAction = 8;

		Reposition();
	}
	
	void DestroyObject()
	{
		_panelParent = null;
	}

	
	void Reposition()
	{
		FrmIndicator xPanel = (FrmIndicator)_panelParent;
		SMTChartFrm xChart = (SMTChartFrm)xPanel.getPanelParent();
		
		// Left edge is the inner rect's right edge, so the handle fills the strip beside the plot;
		// width and height both equal the chart's button size.
		_rectArea.set(xPanel._innerRect.right, xPanel._rectPanel.top,  xPanel._innerRect.right + xChart._nActionButtonSize, xPanel._rectPanel.top+xChart._nActionButtonSize);
	}

	
	@Override
	void DoPaint(Canvas canvas)
	{
		// A hidden handle draws nothing, not even the active feedback.
		if(!_bVisible)
			return;
		
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		//백그라운드 카운팅
		if(this._bActiveReady)
		{
			int nSize = CZUtil.PixelFromDP(15);
			paint.setColor(0x88000000);
			paint.setStrokeWidth(nSize);
			canvas.drawRect(
					_ptMouseMoved.x-(nSize+(_rectArea.width()/2))-(nSize*1.5f), 
					_ptMouseMoved.y-(nSize+(_rectArea.width()/2))-(nSize*1.5f), 
					_ptMouseMoved.x+(nSize+(_rectArea.width()/2))+(nSize*1.5f), 
					_ptMouseMoved.y+(nSize+(_rectArea.width()/2))+(nSize*1.5f), 
					paint);
		}
		
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(CZUtil.PixelFromDP(1));
		// Bars are inset 2 dp from the sides; the top and bottom bars sit 3 dp inside the area and
		// the middle one on its vertical centre.
		int nOffset1 = CZUtil.PixelFromDP(2);
		int nOffset2 = CZUtil.PixelFromDP(3);
		canvas.drawLine(this._rectArea.left+nOffset1, this._rectArea.top+nOffset2, this._rectArea.right-nOffset1, this._rectArea.top+nOffset2, paint);
		canvas.drawLine(this._rectArea.left+nOffset1, CZUtil.CZRectVCenter(_rectArea), this._rectArea.right-nOffset1, CZUtil.CZRectVCenter(_rectArea), paint);
		canvas.drawLine(this._rectArea.left+nOffset1, this._rectArea.bottom-nOffset2, this._rectArea.right-nOffset1, this._rectArea.bottom-nOffset2, paint);
	}

	@Override
	void DoMouseDown(Point ptMouseMove)
	{
		_bActiveReady = true;
		_bMouseOvered = true;
	}
	

}
