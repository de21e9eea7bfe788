/*
 * Empty child whose size gives SMTChartBaseView its scroll range; it draws nothing, and each
 * layout first scrolls the base view to any pending _nMustScrollTo offset.
 */
package com.fenlelin.smtchartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class SMTChartDummyView extends View {
	SMTChartBaseView ChartBaseView = null;
	
	SMTChartDummyView(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		if(ChartBaseView._nMustScrollTo != Integer.MIN_VALUE){
			ChartBaseView.scrollTo(ChartBaseView._nMustScrollTo, 0);
		}
				
		super.onLayout(changed, l, t, r, b);
		
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		
	}
	
}
