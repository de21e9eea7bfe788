/*
 * Scrollable chart host: a HorizontalScrollView whose only child is a layout holding an empty
 * SMTChartDummyView, whose width sets the scroll range, while SMTChartCore draws the chart itself
 * in this view's onDraw. Scroll offsets are turned into a visible pixel window and a bar index for
 * the core, and reaching either end during a user drag fires the scroll-end callbacks. Size
 * changes switch drawing off and post a message to a Handler that repositions the core and
 * switches drawing back on. Touches go to the core first, and to the scroll view only when the
 * core allows scrolling.
 */
package com.fenlelin.smtchartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SMTChartBaseView extends HorizontalScrollView implements SMTChartViewProtocol
{
	public SMTChartCore ChartCore = null;
	public SMTChartDummyView DummyView = null;
	public LinearLayout DummyLayout = null;
	private int _prevXPoint = Integer.MIN_VALUE;
	private boolean  _bEnableEndScrollEvent = false;	
	
	private LinearLayout.LayoutParams _layoutParams = null;
	/**
	 * Pending scroll offset that SMTChartDummyView applies on its next layout; Integer.MIN_VALUE
	 * means there is none.
	 */
	int _nMustScrollTo = Integer.MIN_VALUE;
		
	private SendMassgeHandler mMainHandler;
	private static final int SEND_REDRAW = 0;
	private boolean fling = false;
	
	public SMTChartBaseView(Context context)
	{
		super(context);

		CZUtil._fDeviceScaleDensity = this.getContext().getResources().getDisplayMetrics().density;
		// scale types 1 and 2 follow the device density, 0 keeps a fixed scale
		if(CZUtil._nResolutionScaleType == 1 || 
			CZUtil._nResolutionScaleType == 2) 
			CZUtil._fScaleDensity = CZUtil._fDeviceScaleDensity;
		else if(CZUtil._nResolutionScaleType == 0)
			CZUtil._fScaleDensity = 1;
		
		// The core gets this view both as its view and as its callback protocol.
		ChartCore = new SMTChartCore();
		ChartCore._viewChart = this;
		ChartCore.SetViewProtocol(this);
		
		this.setHorizontalFadingEdgeEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		this.setSmoothScrollingEnabled(true);
		this.setScrollbarFadingEnabled(true);	
		this.setHorizontalScrollBarEnabled(true);
		this.setVerticalScrollBarEnabled(false);
		
		DummyView = new SMTChartDummyView(context);
		DummyView.ChartBaseView = this;
		DummyLayout = new LinearLayout(context);
		DummyLayout.addView(DummyView);
		addView(DummyLayout);
		_layoutParams = new LinearLayout.LayoutParams(0, 0);

		
		int android_ver = Build.VERSION.SDK_INT;
		
		if(android_ver >= 11 && android_ver <= 13){
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Posted with a 10 ms delay from onScrollChanged to report reaching the left end.
		_mLeftEndScrollChecker = new Runnable(){
			@Override
			public void run() {		
				coreScrollDidEndToLeft(ChartCore.GetScrollPageSize());
			}
		};
		
		mMainHandler = new SendMassgeHandler();
		mMainHandler._smtchartBaseView = this;
	}
	
	public void DestroyObject()
    {
        ChartCore.DestroyObject();
        ChartCore = null;
    }
	
	/**
	 * Sets the dummy child's width to x and its height to this view's height, updating the layout
	 * params only when one of them changed or redraw is forced. It also records m as a scroll
	 * target for the next layout, unless m already equals the current offset.
	 */
	public void ResetDummyMeasure(int x, int m, boolean redraw) {
		if(redraw || _layoutParams.width != x || _layoutParams.height != getHeight()){
			_layoutParams.width = x;
			_layoutParams.height = getHeight();
			redraw = true;
		}
		
		if(redraw)
			DummyView.setLayoutParams(_layoutParams);
		
		if(m != getScrollX()){
			_nMustScrollTo = m;
		}else _nMustScrollTo = Integer.MIN_VALUE;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Drawing is switched off first, and the SEND_REDRAW message below switches it back on.
		ChartCore._bNoDraw = true;
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(w==oldw  && h==oldh)
			return;

		Message msg = mMainHandler.obtainMessage();
		msg.what = SEND_REDRAW;
		msg.arg1 = w;
		msg.arg2 = oldw;
		
		
		// After the max-chart button, the redraw waits 10 ms and the flag is consumed.
		if (ChartCore._chartControl._bMaxChartClicked) {
			ChartCore._chartControl._bMaxChartClicked = false;
			mMainHandler.sendMessageDelayed(msg, 10);
		}else{
			mMainHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Built with the default Handler constructor, so messages run on the looper of the thread that
	 * created the view.
	 */
	class SendMassgeHandler extends Handler{
		private SMTChartBaseView _smtchartBaseView = null;
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			if (msg.what == SEND_REDRAW) {
				if(ChartCore!=null){
					// Uses the current scroll offset so the core's rectangle matches the visible
					// part of the content.
					ChartCore.RePositionChart(new Rect(_smtchartBaseView.getScrollX(), 0, 
							_smtchartBaseView.getScrollX()+getWidth(), getHeight()));
					ChartCore.ReCalcu4Display();
					ChartCore.ReSetContentSizeAnsPos();
					ChartCore._bNoDraw = false;
					invalidate();		
				}
				
			}		
		}
		
	}
	
	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
		fling = true;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		if (ChartCore == null) {
			super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
		int nDiffScrollX = Math.abs(l-oldl);		
		// A step of 2 px or less after a fling, until the next finger down, calls
		// libDoChangeTimeLine with Integer.MIN_VALUE.
		if(nDiffScrollX<=2 && fling) {
			ChartCore.libDoChangeTimeLine(Integer.MIN_VALUE);
		}
		super.onScrollChanged(l, t, oldl, oldt);
		ChartCore.CancelSelectByScroll();
		if(_bEnableEndScrollEvent){
			// _bEnableEndScrollEvent is set on a one-finger down and cleared when a move lands on
			// the down x or a second finger appears; the checks are also skipped while the Y axis
			// is dragged or while an end is already being handled.
			if(!ChartCore._bClickedBeganYAxis && ChartCore._chartControl._bProcessingScrollEnd == false){
				// The left threshold is bar size times the left dummy count; e.g. 10 px bars and a
				// count of 5 fire the left end at an offset of 50 or less.
				int nLeftAlertCount = (int) (ChartCore.GetOneBarSize() * ChartCore._chartControl._scrollLeftDummyCount) ;
				// Largest scroll offset: content width minus view width.
				int nScrollWidth = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
				if(l <= nLeftAlertCount && ChartCore.GetXAxisDataCount() > 0){
					ChartCore._chartControl._bProcessingScrollEnd = true;
					
					postDelayed(_mLeftEndScrollChecker, 10);	
				}else if(l >= nScrollWidth && ChartCore.GetXAxisDataCount() > 0){
					ChartCore._chartControl._bProcessingScrollEnd = true;
					coreScrollDidEndToRight(ChartCore.GetScrollPageSize());
				}
			}
		}
		
		// Bar index at the left edge, rounded; e.g. offset 125 with 10 px bars gives 12.5, which
		// rounds to 13.
		int nNewScrollPos = (int) Math.round((double)l / ChartCore.GetOneBarSize());
		
		if (ChartCore != null) ChartCore.RePositionChart(new Rect(l, 0, l+getWidth(), getHeight()));
		
		// Outside zoom, an unchanged bar index returns before ChangedScrollPos; while zooming,
		// ChangedScrollPos runs on every scroll.
		if (!ChartCore.IsZooming()) {
			if(ChartCore.GetCrntScrollPos()!=nNewScrollPos){
				ChartCore.libSetCrntScrollPos(nNewScrollPos);
			}else return;
		}
		
		ChartCore.ChangedScrollPos();
	}
	
	
	private Runnable _mLeftEndScrollChecker;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		
		int action = ev.getAction();
		if(ev.getPointerCount() == 1){
			if((action&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN){
				_prevXPoint = (int)ev.getX();
				_bEnableEndScrollEvent = true;
				fling = false;
			}else if((action&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_MOVE){
				if(_prevXPoint == (int)ev.getX())
					_bEnableEndScrollEvent = false;
			}
		}else if(ev.getPointerCount() >= 2){
			_bEnableEndScrollEvent = false;
		}
		
		if(ChartCore!=null) {
			ChartCore.DoTouch(ev);
		}
		
		// Scroll-view handling runs only when the core enables scrolling, and the method returns
		// true in every case, consuming the event.
		if(ChartCore!=null && ChartCore.GetEnableScroll()) {		
			try{
				super.onTouchEvent(ev);	
			}
			catch(Exception ex){
				CZUtil.LogV("차트", "SMTChartBaseView.onTouchEvent Exception");
			}
		}		
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(ChartCore!=null)			
		{
			if(ChartCore._bNoDraw) return;
	
			try{
				ChartCore.ReDrawRect(canvas, null);
			}
			catch(Exception ex){
				Log.e("SMTChartBase", "exception", ex);
			}
		}

	}

	@Override
	public void coreClickedChart() {
	}

	@Override
	public boolean coreClickedMaxChartButton(boolean bReset) {
		return true;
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
		CZUtil.LogV("차트", "coreObjectLongTouched....%d, %s, %s ", nType, key, point.toString());
		return false;
	}

	@Override
	public double coreRestoreCustomPriceString(String strValue, String strIndicatorKey) {
		return Double.MIN_VALUE;
	}

	@Override
	public int coreScrollDidEndToLeft(int nRequestCount) {
		CZUtil.LogV("차트:", "called...****************coreScrollDidEndToLeft....");
		return nRequestCount;
	}

	@Override
	public int coreScrollDidEndToRight(int nRequestCount) {
		CZUtil.LogV("차트:", "called...****************coreScrollDidEndToRight....");
		return nRequestCount;
	}

	@Override
	public void coreStopLineNotify(String key, int unit, double gap) {
		CZUtil.LogV("차트", "coreStopLineNotify fired...strStopLineKey:%s  nActionType:%d %f", key, unit, gap);
	}

	@Override
	public void coreTimeLineChanged(String key, int ymd, int hms) {
		CZUtil.LogV("차트", "coreTimeLineChanged fired...strTimeLineKey:%s  nYMD:%d nHMS:%d", key, ymd, hms);
	}

	@Override
	public boolean coreTrendLineMenu(int nMode, Point point) {
		return true;
	}
}
