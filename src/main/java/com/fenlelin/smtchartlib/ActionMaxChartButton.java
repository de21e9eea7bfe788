/*
 * Maximize/restore toggle drawn in the top-right corner of the panel holding the OHLC indicator.
 * The area is two button sizes square, the icon drawn depends on _bIsMaximized, and a touch-down
 * only sets the active flags that show the dark feedback square.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

class ActionMaxChartButton extends ActionBase
{
	/**
	 * Chooses between the restore and maximize icons; nothing in this class changes it.
	 */
	boolean _bIsMaximized = false;

	ActionMaxChartButton(SMTChartFrm xChart)
	{
		_panelParent = xChart;
		_typeAction = 9;

		Reposition();
	}
	
	void DestroyObject()
	{
		_panelParent = null;
	}

	
	void Reposition()
	{
		SMTChartFrm xChart = (SMTChartFrm)_panelParent;
		FrmIndicator xPanel = xChart.GetTechPanelByIndiName("OHLC", 0);
		// When no panel with that name at index 0 exists, the area keeps its previous value, which
		// is empty right after construction.
		if(xPanel!=null)
		{
			// With button size 30 the square is 60 px on a side, inset 6 px from the panel's right
			// and top edges.
			_rectArea.set(
					CZUtil.CZRectRight(xPanel._rectPanel) - ((xChart._nActionButtonSize/5)) - (xChart._nActionButtonSize*2),
					CZUtil.CZRectTop(xPanel._rectPanel)+(xChart._nActionButtonSize/5),
					CZUtil.CZRectRight(xPanel._rectPanel)-(xChart._nActionButtonSize/5),
					CZUtil.CZRectTop(xPanel._rectPanel)+(xChart._nActionButtonSize*2)+(xChart._nActionButtonSize/5)
					);
		}
		
		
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
			canvas.drawRect(
					_ptMouseMoved.x-(nSize+(_rectArea.width()/2))-(nSize*1.5f), 
					_ptMouseMoved.y-(nSize+(_rectArea.width()/2))-(nSize*1.5f), 
					_ptMouseMoved.x+(nSize+(_rectArea.width()/2))+(nSize*1.5f), 
					_ptMouseMoved.y+(nSize+(_rectArea.width()/2))+(nSize*1.5f), 
					paint);
		}
		
		//bg
		paint.setStrokeWidth(0.0F);
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(0xFF, 0xEC, 0xEC, 0xEC);
		canvas.drawRoundRect(new RectF(_rectArea), 3, 3, paint);

		//bd
		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(0xFF, 0xC0, 0xC0, 0xC0);
		canvas.drawRoundRect(new RectF(_rectArea), 3, 3, paint);
		
		if(this._bIsMaximized)
			CZUtil.DrawToRestore(canvas, paint, _rectArea, 1);
		else
			CZUtil.DrawToMaximize(canvas, paint, _rectArea, 1);


		
	}

	@Override
	void DoMouseDown(Point ptMouseMove)
	{
		_bActiveReady = true;
		_bMouseOvered = true;		
	}
	
	
	

}
