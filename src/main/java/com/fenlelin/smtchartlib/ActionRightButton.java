/*
 * Right scroll arrow in the chart's bottom-right corner that keeps scrolling while held.
 * Touch-down starts a CountDownTimer that each second steps the chart scroll position forward by
 * one, recalculates and redraws the view. Touch-up or CancelAction stops it, and the timer also
 * stops itself once _bActiveReady has been cleared.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;

class ActionRightButton extends ActionBase
{
	ActionRightButton(SMTChartFrm xChart)
	{
		_panelParent = xChart;
		_typeAction = 2;

		Reposition();
	}

	void DestroyObject()
	{
		_panelParent = null;
	}
	
	void Reposition()
	{
		SMTChartFrm xChart = (SMTChartFrm)_panelParent;
		// Button-sized square flush with the chart panel's right and bottom edges.
		_rectArea.set(xChart._rectPanel.right - xChart._nActionButtonSize, xChart._rectPanel.bottom - xChart._nActionButtonSize,  xChart._rectPanel.right, xChart._rectPanel.bottom);
	}

	@Override
	void DoPaint(Canvas canvas)
	{
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		
		//백그라운드 카운팅
		if(this._bMouseOvered==true && this._bActiveReady==true)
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


		int nColor = 0x990000FF;
		CZUtil.DrawRightTriangle(canvas, nColor, _rectArea);
	}

	@Override
	void DoMouseDown(Point ptMouseMove)
	{
		_bActiveReady = true;
		_bMouseOvered = true;
		
		//추적하기 시작합니다.
		if(_timerContinueAction!=null)
		{
			_timerContinueAction.cancel();
			_timerContinueAction = null;
		}
		
		// ActionContinue only builds the timer and assigns the field; start must follow it, since
		// before that call the field is null.
		ActionContinue();
		_timerContinueAction.start();
	}

	@Override
	void DoMouseUp(Point ptMouseMove)
	{
		if(_timerContinueAction!=null)
		{
			_timerContinueAction.cancel();
			_timerContinueAction = null;
		}
	}


	
	
	//추적잭업이 실행하면서 
	private CountDownTimer _timerContinueAction = null;
	
	@Override
	void ActionContinue()
	{
		// 3600000*60 ms is 216,000,000 ms, or 60 hours with a tick every 1000 ms, so the timer
		// effectively runs until cancelled; the product still fits in an int.
		_timerContinueAction=new CountDownTimer(3600000*60, 1000) 
		{
			public void onTick(long millisUntilFinished) 
			{
				SMTChartFrm xChart = (SMTChartFrm)_panelParent;
				// While pressed, each tick moves one step toward higher scroll positions; if only
				// _bMouseOvered is cleared, ticks continue but change nothing.
				if(_bActiveReady==true && _bMouseOvered==true)
				{
					xChart.SetScrollPos((xChart.GetScrollPos() + 1));
					xChart.ReCalcu4Display();
					xChart.InvalidateView();
				}
				else
				{
					if(_bActiveReady==false && _timerContinueAction!=null)
					{
						_timerContinueAction.cancel();
						_timerContinueAction = null;
					}
				}
			}
			public void onFinish() 
			{
			}
		};

	}

	@Override
	void CancelAction()
	{
		if(_timerContinueAction!=null)
		{
			_timerContinueAction.cancel();
			_timerContinueAction = null;
		}
	}


	
	
	
	@Override
	boolean PtInRect(Point ptMouseMove)
	{
		if(_bVisible==false)
			return false;
		
		// The hit box reaches two heights left and up but only one height right and below; a 40 px
		// button accepts touches 80 px to its left.
		Rect rect = new Rect(
				_rectArea.left-(_rectArea.height()*2), 
				_rectArea.top-(_rectArea.height()*2), 
				_rectArea.right+(_rectArea.height()), 
				_rectArea.bottom+(_rectArea.height()));
		
		return rect.contains(ptMouseMove.x, ptMouseMove.y);
	}


	
}
