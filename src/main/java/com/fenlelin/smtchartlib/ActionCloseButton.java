/*
 * Draws and hit-tests a small close box pinned to the top-right corner of an indicator panel. The
 * constructor places it from the panel rect and the chart's button size, and the area changes only
 * when Reposition runs again. DoPaint draws a light rounded square with a dark X, and a touch-down
 * marks it active so a dark square also appears around the finger.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

class ActionCloseButton extends ActionBase
{
	ActionCloseButton(FrmIndicator xPanel)
	{
		_panelParent = xPanel;
		_typeAction = 3;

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

				
		// With a button size of 36, the box spans panel right-42 to right-6 and panel top+2 to
		// top+38, sitting a sixth of a button in from the right edge.
		_rectArea.set(
				CZUtil.CZRectRight(xPanel._rectPanel) - (xChart._nActionButtonSize/6) - xChart._nActionButtonSize,
				CZUtil.CZRectTop(xPanel._rectPanel)+2,
				CZUtil.CZRectRight(xPanel._rectPanel) - (xChart._nActionButtonSize/6),
				CZUtil.CZRectTop(xPanel._rectPanel)+xChart._nActionButtonSize+2);
	}

	@Override
	void DoPaint(Canvas canvas)
	{
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		//백그라운드 카운팅
		if(_bMouseOvered==true && _bActiveReady==true)
		{
			int nSize = CZUtil.PixelFromDP(15);
			paint.setColor(0x88000000);
			paint.setStrokeWidth(nSize);
			// A semi-transparent black stroked square centred on the last move point; its
			// half-side is nSize + width/2 + 1.5*nSize and the stroke straddles it, so with nSize
			// 30 and width 36 the band lies 78 to 108 px out from the finger.
			canvas.drawRect(
					_ptMouseMoved.x-(nSize+(_rectArea.width()/2))-(nSize*1.5f), 
					_ptMouseMoved.y-(nSize+(_rectArea.width()/2))-(nSize*1.5f), 
					_ptMouseMoved.x+(nSize+(_rectArea.width()/2))+(nSize*1.5f), 
					_ptMouseMoved.y+(nSize+(_rectArea.width()/2))+(nSize*1.5f), 
					paint);
		}

		//bg
		paint.setStrokeWidth(CZUtil.PixelFromDP(1));
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(0xFF, 0xEC, 0xEC, 0xEC);
		// Fill first and stroke after, so the grey border stays on top of the light fill.
		canvas.drawRoundRect(new RectF(_rectArea), 3, 3, paint);

		//bd
		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(0xFF, 0xC0, 0xC0, 0xC0);
		canvas.drawRoundRect(new RectF(_rectArea), 3, 3, paint);
		
		CZUtil.DrawXMark(canvas, Color.DKGRAY, _rectArea, CZUtil.PixelFromDP(1));

	}

	@Override
	void DoMouseDown(Point ptMouseMove)
	{
		_bActiveReady = true;
		_bMouseOvered = true;		
	}

	@Override
	boolean PtInRect(Point ptMouseMove)
	{
		if(_bVisible==false)
			return false;
		
		// Hit box grows by one button height on each side, replacing the base class's fixed dp
		// margin.
		Rect rect = new Rect(_rectArea.left-_rectArea.height(), 
				_rectArea.top-_rectArea.height(), 
				_rectArea.right+_rectArea.height(), 
				_rectArea.bottom+_rectArea.height());
		return rect.contains(ptMouseMove.x, ptMouseMove.y);
	}

	
}
