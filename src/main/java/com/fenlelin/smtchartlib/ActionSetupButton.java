/*
 * Setup icon placed inside the first child panel's plot area. It starts hidden and draws only when
 * IsShow finds the parent chart, the visible flag and the chart's _xManager all present. A
 * touch-down marks it active for the dark feedback square, and the hit test grows the area around
 * the icon.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

class ActionSetupButton extends ActionBase
{
	ActionSetupButton(SMTChartFrm xChart)
	{
		_panelParent = xChart;
		_typeAction = 12;
		
		_bVisible = false;

		Reposition();
	}

	void DestroyObject()
	{
		_panelParent = null;
	}
	
	boolean IsShow()
	{
		SMTChartFrm  xChart = (SMTChartFrm)_panelParent;
		// Returns false for a null parent, a hidden button, or a chart whose _xManager is null;
		// otherwise true.
		if(xChart==null || !_bVisible)
			return false;
		
		if(xChart._xManager==null)
			return false;
		
		return true;
	}
	
	void Reposition()
	{
		SMTChartFrm xChart = (SMTChartFrm)_panelParent;
		// Leaves the area unchanged when there is no first child panel or it has no plot rect yet.
		if(xChart==null || xChart._arrPanelChild==null || xChart._arrPanelChild.size()<=0)
			return;
		
		FrmIndicator xPanel = (FrmIndicator)xChart._arrPanelChild.get(0);
		if(xPanel==null || xPanel._plotRect==null)
			return;
		
		// With button size 20 the box runs from plot left+10 to left+50 and plot top+240 to
		// top+280: a square two buttons wide, twelve buttons below the plot top.
		int top = xPanel._plotRect.top + (xChart._nActionButtonSize * 12);
		_rectArea.set(xPanel._plotRect.left + (xChart._nActionButtonSize/2),
        		top,
        		xPanel._plotRect.left + (int)(xChart._nActionButtonSize * 2.5),
        		top + (xChart._nActionButtonSize * 2));
	}

	@Override
	void DoPaint(Canvas canvas)
	{
		if(!this.IsShow())
			return;
		
		SMTChartFrm  xChart = (SMTChartFrm)_panelParent;
		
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
		
		int nColor = Color.BLUE;
		
		CZUtil.DrawSetupIcon(canvas, nColor, xChart._bkColor, _rectArea, true);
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
		// Hit-testing here rests on the area alone, growing it two heights left, up and right and
		// one height down.
		Rect rect = new Rect(
				_rectArea.left-(_rectArea.height()*2), 
				_rectArea.top-(_rectArea.height()*2), 
				_rectArea.right+(_rectArea.height()*2), 
				_rectArea.bottom+(_rectArea.height()));
		
		return rect.contains(ptMouseMove.x, ptMouseMove.y);
	}



}
