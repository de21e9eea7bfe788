/*
 * Fixed-size chart view that sizes an SMTChartCore to its full bounds whenever its size or layout
 * changes, and draws through it unless the core's _bNoDraw flag is set. It consumes every touch
 * without passing it on, answers the SMTChartViewProtocol callbacks with fixed values, and
 * invalidates itself on coreInvalidateView.
 */
package com.fenlelin.smtchartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class SMTChartBaseNonScrollView extends View implements View.OnTouchListener, SMTChartViewProtocol {
	public SMTChartCore ChartCore = null;
	private Rect rectDraw;
	
	public SMTChartBaseNonScrollView(Context context) {
		super(context);
		
		this.setOnTouchListener(this);
		
		ChartCore = new SMTChartCore();
		ChartCore._viewChart = this;
		
		rectDraw = new Rect();
	}

    /**
     * After this ChartCore is null, so the size, layout and draw callbacks do nothing.
     */
    public void DestroyObject()
    {
        ChartCore.DestroyObject();
        ChartCore = null;
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			
		// Both size and layout changes reposition the core to the whole view and recalculate its
		// display.
		if(ChartCore!=null) {
			ChartCore.RePositionChart(new Rect(0, 0, w, h));
			ChartCore.ReCalcu4Display();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(ChartCore!=null) {
			rectDraw.set(0, 0, getWidth(), getHeight());
			ChartCore.RePositionChart(rectDraw);
			ChartCore.ReCalcu4Display();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(ChartCore!=null) {
			if(ChartCore._bNoDraw) return;
			
			// Draws into the view bounds, as set in onLayout.
			rectDraw.set(0, 0, getWidth(), getHeight());
			ChartCore.ReDrawRect(canvas, rectDraw);
		}
	}
	
	/**
	 * Returns true for every event, so touches stop here and never reach ChartCore.
	 */
	public boolean onTouch(View v, MotionEvent event) {	
    	
    	return true;
    }

	@Override
	public void coreClickedChart() {
	}

	@Override
	public boolean coreClickedMaxChartButton(boolean bReset) {
		return false;
	}

	@Override
	public boolean coreClickedSetupButton(int nMode, int nIndicatorIndex) {
		return true;
	}

	@Override
	public String coreConvertCustomPriceString(String strName, double dPrice) {
		return null;
	}

	@Override
	public boolean coreIndicatorMenu(String key, String name, Point point) {
		return true;
	}
	
	@Override
	public void DirectIndicatorAdded(String key) {
	}

	@Override
	public void coreInvalidateView() {
		invalidate();
	}

	@Override
	public boolean coreObjectLongTouched(int nType, String key, Point point) {
		return false;
	}

	@Override
	public double coreRestoreCustomPriceString(String strValue, String strIndicatorKey) {
		// Double.MIN_VALUE is the value this library uses for an unset price.
		return Double.MIN_VALUE;
	}

	@Override
	public int coreScrollDidEndToLeft(int nRequestCount) {
		// Scroll-end requests are acknowledged by returning the requested count unchanged.
		return nRequestCount;
	}

	@Override
	public int coreScrollDidEndToRight(int nRequestCount) {
		return nRequestCount;
	}

	@Override
	public void coreStopLineNotify(String key, int unit, double gap) {
	}

	@Override
	public void coreTimeLineChanged(String key, int ymd, int hms) {
	}

	@Override
	public boolean coreTrendLineMenu(int nMode, Point point) {
		return true;
	}
	
}
