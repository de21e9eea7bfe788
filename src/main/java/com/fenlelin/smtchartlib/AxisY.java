/*
 * Draws one vertical value axis of a chart panel, which can be numeric ticks with labels and
 * horizontal grid lines, percentage ticks, or, in time mode, date labels with vertical grid and
 * period separator lines; it also draws value tags and names beside the axis. DoPaint is the entry
 * point: it clears _rectOuter, checks that the active range is set, builds or resets _ypointUtil
 * to map values onto _rectAxis, then hands off to DoPaintNumber (which first runs CalcuTicks) or
 * to DoPaintTime (which may hand off to DoPaintStringAxis). Every drawing step shares the chart
 * frame's _axisPaint, so each step sets the color, stroke, alignment, anti-aliasing and path
 * effect it needs and clears the path effect afterwards. The range fields must be set before
 * painting; Double.MIN_VALUE marks them as unset. DrawSymbolName and GetYValueByPoint depend on a
 * _ypointUtil that only DoPaint or DrawRightLastValue creates.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.util.Vector;

class AxisY 
{
	    /**
	     * Cached grouping formats with a fixed 0 to 6 fraction digits, shared by every axis so
	     * GetCommaString does not build a new pattern for common digit counts.
	     */
	    private static DecimalFormat df0 = new DecimalFormat("###,###,###,###,##0");
	    private static DecimalFormat df1 = new DecimalFormat("###,###,###,###,##0.0");
	    private static DecimalFormat df2 = new DecimalFormat("###,###,###,###,##0.00");
	    private static DecimalFormat df3 = new DecimalFormat("###,###,###,###,##0.000");
	    private static DecimalFormat df4 = new DecimalFormat("###,###,###,###,##0.0000");
	    private static DecimalFormat df5 = new DecimalFormat("###,###,###,###,##0.00000");
	    private static DecimalFormat df6 = new DecimalFormat("###,###,###,###,##0.000000");

		/**
		 * Either the chart frame itself, when _bIsSubFrame is true, or an indicator panel whose
		 * getPanelParent() is the chart frame; every method casts it on that basis.
		 */
		FrmBase _panelParent;
		boolean _bIsSubFrame;
		/**
		 * Value range mapped onto the axis height; Double.MIN_VALUE in either one means unset, and
		 * painting returns early when a bound is unset or bottom exceeds top.
		 */
		double _bottomValue, _topValue;
		/**
		 * Range used in place of the value range when _bRateMode is set; labels in that mode come
		 * from MathUtil.GetPercentString.
		 */
		double _bottomRate, _topRate;
		boolean _bRateMode;
		/**
		 * Lower limit for the tick step in value mode: a raw step at or below it is used as the
		 * step directly, skipping MathUtil.GetStepValue.
		 */
		double _minStepValue;
		boolean _isLeft;
		/**
		 * Area for ticks and labels; its bottom and top pixels are the ends of the value mapping.
		 * _rectOuter is only filled with the background at the start of DoPaint.
		 */
		Rect _rectAxis;
		Rect _rectOuter;
		/**
		 * Both are computed by CalcuTicks; the first tick lies strictly above the bottom of the
		 * range.
		 */
		double _firstTickValue, _stepValue;	// 첫번째 Tick 값과 Tick 주기 값
		/**
		 * Keys of the indicators that share this axis; DoPaintNumber searches it for the first
		 * OHLC indicator to choose price formatting.
		 */
		Vector<Integer> _shareTechToolKeyList;
		boolean _bExistOHLCInditor;		
		boolean _bExistVolumeInditor;		
		/**
		 * Default fraction digits for number labels; DoPaintNumber overrides it for large values,
		 * narrow ranges and volume axes.
		 */
		int _nFractionDigits;
		boolean _bReverse;
		boolean _bLog;
		/**
		 * When set, DoPaint draws date or string labels with DoPaintTime instead of numeric ticks.
		 */
		boolean _bIsTimeMode;
		/**
		 * Created on first use by DoPaint or DrawRightLastValue and reset on later calls; null
		 * until then.
		 */
		YPointUtil _ypointUtil = null;
		/**
		 * Horizontal spans of the master date labels from the last DoPaintTime, each stored as a
		 * Point with x as the left end and y as the right end; minor labels that overlap one of
		 * them are not drawn.
		 */
		Vector<Point> _arrDrawedRectList;
	
	    /**
	     * Formats with thousands grouping and exactly nDigit fraction digits. When
	     * CZUtil._bDisplayRoundedValue is set, the value is first rounded half up at that digit:
	     * 1234.5678 with 2 digits becomes round(123456.78) / 100 = 1234.57, shown as "1,234.57".
	     */
	    static String GetCommaString(double value, int nDigit)
	    {
	 
	    	if(CZUtil._bDisplayRoundedValue)
	    		value = Math.round(value * Math.pow(10.0, (double)nDigit))/ Math.pow(10.0, (double)nDigit);

	       	DecimalFormat df = null;
	        switch (nDigit)
	        {
	            case 0:
	                df = df0;
	                break;
	            case 1:
	                df = df1;
	                break;
	            case 2:
	                df = df2;
	                break;
	            case 3:
	                df = df3;
	                break;
	            case 4:
	                df = df4;
	                break;
	            case 5:
	                df = df5;
	                break;
	            case 6:
	                df = df6;
	                break;
	            // Digit counts outside 0 to 6 build a new pattern on each call; a negative count
	            // appends nothing and formats with no fraction.
	            default:
                	StringBuilder sbFormat = new StringBuilder();
        			if(nDigit > 0)
        			{
        				sbFormat.append('.');
        				for(int i=0; i<nDigit; i++)
        					sbFormat.append('0');
        			}
        			
        			// For example, nDigit 8 gives the pattern "###,###,###,###,##0.00000000".
        			df = new DecimalFormat("###,###,###,###,##0"+sbFormat.toString());
        			break;
	        }
	        
	        return df.format(value);
	    }
	    
	    /**
	     * A divideValue of zero or less asks CZUtil for a divisor based on the value itself. With
	     * a positive divisor the quotient is shown with no fraction digits, so nDigit is ignored,
	     * followed by CZUtil's suffix: 2,500,000 with divisor 1000 gives "2,500" plus the suffix.
	     */
	    static String GetAxisDivideString(double value, int nDigit, double divideValue)
	    {
	    	if(divideValue <= 0)
	    		divideValue = CZUtil.GetAxisDivideValue(value); 
	    	if(divideValue <= 0)
	    		return GetCommaString(value, nDigit);
	    	else
	    		return GetCommaString(value/divideValue, 0) + CZUtil.GetDivideChar(divideValue);
	    }
	    
		/**
		 * Leaves the value and rate ranges at Java's default of zero; InitData4Calcu or the owner
		 * must set them before the axis draws anything useful.
		 */
		AxisY(FrmBase panel, boolean isLeft, boolean isSubFrame)
		{
			_panelParent = panel;
			_bIsSubFrame = isSubFrame;
			_bRateMode = false;
			_minStepValue = 0;
			_isLeft = isLeft;
			_rectAxis = new Rect(0, 0, 0, 0);
			_rectOuter = new Rect(0, 0, 0, 0);
	        _shareTechToolKeyList = new Vector<Integer>();
	        _bExistOHLCInditor = false;
	        _bExistVolumeInditor = false;
	        _nFractionDigits = 0;
	        _bReverse = false;
	        _bLog = false;
	        _bIsTimeMode = false;
			_arrDrawedRectList = new Vector<Point>();
		}

	    /**
	     * Puts every range back to the Double.MIN_VALUE sentinel, so paint calls return early
	     * until a new range is set. A zero step also stops the tick loops.
	     */
	    void InitData4Calcu()
	    {
	        _bottomValue = Double.MIN_VALUE;
	        _topValue = Double.MIN_VALUE;
	        _bottomRate = Double.MIN_VALUE;
	        _topRate = Double.MIN_VALUE;
	        _firstTickValue = Double.MIN_VALUE;
	        _stepValue = 0;    	
	    }

		/**
		 * Only the calculation data is reset; the rects, the indicator keys and _ypointUtil are
		 * kept.
		 */
		void ClearAllData()
		{
			InitData4Calcu();	
		}

		/**
		 * Releases the references this axis holds; DoPaint dereferences _panelParent, so the axis
		 * must not be painted afterwards.
		 */
		void DestroyObject()
		{
			_panelParent = null;
			_rectAxis = null;
			_shareTechToolKeyList = null;
			_arrDrawedRectList = null;
		}

	    void DoPaint(Canvas canvas)
	    {
			SMTChartFrm frmChart = (SMTChartFrm) (_bIsSubFrame ? _panelParent : _panelParent.getPanelParent());

			frmChart._axisPaint.setStyle(Paint.Style.FILL);
			frmChart._axisPaint.setColor(frmChart._axisBkColor);
			// The clear happens before the range checks, so an axis with no valid range shows a
			// blank background instead of stale labels.
			canvas.drawRect(_rectOuter, frmChart._axisPaint);        	// 일단 Clear
	    	
	        // In rate mode the pixel mapping is built from the rate range; otherwise it is built
	        // from the value range.
	        if (_bRateMode)
	        {
	            if (_bottomRate == Double.MIN_VALUE || _topRate == Double.MIN_VALUE) return;
	            if (_bottomRate > _topRate) return;
	         
	            // Maps _rectAxis.bottom to the low end and _rectAxis.top to the high end, honoring
	            // the reverse and log flags; the existing object is reset instead of reallocated
	            // on each paint.
	            if (_ypointUtil == null)
	                _ypointUtil = new YPointUtil(_rectAxis.bottom, _rectAxis.top, _bottomRate, _topRate, Double.MIN_VALUE, _bReverse, _bLog);
	            else
	                _ypointUtil.Reset(_rectAxis.bottom, _rectAxis.top, _bottomRate, _topRate, Double.MIN_VALUE, _bReverse, _bLog);

	        }
	        else
	        {
	            if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE) return;
	            if (_bottomValue > _topValue) return;
	        
	            if (_ypointUtil != null)
	            {
	                _ypointUtil.Reset(_rectAxis.bottom, _rectAxis.top, _bottomValue, _topValue, Double.MIN_VALUE, _bReverse, _bLog);
	            }
	            else
	            {
	            	_ypointUtil = new YPointUtil(_rectAxis.bottom, _rectAxis.top, _bottomValue, _topValue, Double.MIN_VALUE, _bReverse, _bLog);
	            }
	        }

			if (_bIsTimeMode)
				DoPaintTime(canvas);
			else
				DoPaintNumber(canvas);
	    }

	    /**
	     * Draws ticks, dotted or solid horizontal grid lines and labels from _firstTickValue
	     * upward in steps of _stepValue, using the percentage range in rate mode and the value
	     * range otherwise.
	     */
	    void DoPaintNumber(Canvas canvas)
	    {
	        if (_rectAxis.height() <= 0) return;
	        if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE || _bottomValue == _topValue) return;

	        CalcuTicks(canvas);
	        // A step below 0.0000001, or the zero left by CalcuTicks when it could not compute
	        // one, counts as no ticks; this also keeps the loops from running a huge number of
	        // times.
	        if( Math.floor(_stepValue*10000000F) <= 0) return;

			SMTChartFrm frmChart;
			Rect tmpRect = new Rect();
			int nTop;
			int nBottom;
			// A sub-frame draws its grid across the chart frame's own inner rect; an indicator
			// panel uses its own. nTop and nBottom are the limits a label box must stay strictly
			// inside.
			if(_bIsSubFrame)
			{
				frmChart = (SMTChartFrm) _panelParent;
				tmpRect.set(frmChart._innerRect);
				nTop = frmChart._rectPanel.top;
				nBottom = frmChart._innerRect.bottom;
			}
			else
			{
				frmChart = (SMTChartFrm) _panelParent.getPanelParent();
				tmpRect.set(((FrmIndicator) _panelParent)._innerRect);
				nTop = _panelParent._rectPanel.top;
				nBottom = ((FrmIndicator) _panelParent)._innerRect.bottom;
			}
			
	        Rect rTick = new Rect();
	        Rect rTickText = new Rect();

			frmChart._axisPaint.setAntiAlias(false);
			// The sample text only supplies a typical label height; it sets the tick length and
			// the height of each label box.
			frmChart._axisPaint.getTextBounds("123,456.78", 0, 10, rTickText);

			// Dotted pattern of 1 dp on and 2 dp off, used for the value grid lines.
			PathEffect  path = new DashPathEffect(new float[] { CZUtil.PixelFromDP(1),CZUtil.PixelFromDP(1)*2 }, CZUtil.PixelFromDP(1));

	        // One third of the label height serves both as tick length and as padding; a 15 px
	        // label gives 5 px.
	        int nMargin = rTickText.height() / 3;
	        int nPlotRate;
	        {
	            EFPriceData priceData = null;
	            // The first shared OHLC indicator that resolves supplies the price data whose
	            // symbol code drives custom price labels in value mode.
	            if(_bExistOHLCInditor)
	            {
		       		int nCount = _shareTechToolKeyList.size();
		       		for(int i=0; i<nCount; i++)
		       		{
		       			TechIndicator ind = frmChart.GetIndicator(_shareTechToolKeyList.get(i).intValue());
		       			if(ind == null) continue;
		       			
		       			if(ind.IsOHLCIndicator())
		       			{
		       				priceData = frmChart.GetPriceData(ind.m_nPriceId);
		       				break;
		       			}
		       		}
	            }
	            
	            if (_bRateMode)
	            {
	                if (_bottomRate == Double.MIN_VALUE || _topRate == Double.MIN_VALUE) return;
	                if (_bottomRate > _topRate) return;
	                
	                int x1, y;
	                // On a left axis the tick runs from right minus nMargin to the right edge and
	                // the label box ends 2 * nMargin before it; a right axis mirrors this from its
	                // left edge.
	                if (_isLeft)
	                {
	                    rTick.set((int)(_rectAxis.left + nMargin), (int)( _rectAxis.top), (int)(_rectAxis.right - nMargin * 2), (int)(_rectAxis.top + rTickText.height()));
	                    x1 = _rectAxis.right - nMargin;
	                }
	                else
	                {
	                    rTick.set((int)(_rectAxis.left + nMargin * 2), (int)(_rectAxis.top), (int)(_rectAxis.right - nMargin), (int)(_rectAxis.top + rTickText.height()));
	                    x1 = _rectAxis.left;
	                }

	                double dbRatio;
	                
                	// When the right axis is also in use the left axis skips the grid, so
                	// horizontal grid lines are not drawn twice.
                	boolean bUseVGrid = frmChart._nUseYAxisGrid == 1;
            		if(bUseVGrid && _isLeft && frmChart._rightYAxisUse)
            			bUseVGrid = false;

	                for (dbRatio = _firstTickValue; _stepValue > 0 && dbRatio < _topRate; dbRatio += _stepValue)
	                {
	                    y = _ypointUtil.YPoint(dbRatio);
                        
	                    // Centers the label box vertically on the tick's pixel position.
	                    rTick.top = y - rTickText.height() / 2;
	                    rTick.bottom = rTick.top + rTickText.height();

	                    // Ticks whose label would touch the panel top or the inner bottom edge are
	                    // skipped entirely, tick mark included.
	                    if(rTick.top <= nTop || rTick.bottom >= nBottom) continue;
	                     
	                    // Draw color line first
	                    frmChart._axisPaint.setColor(frmChart._axisLineColor);
						// Width 0 is Android's hairline; it is set on each pass because the zero
						// line below widens the shared paint to 1 dp.
						frmChart._axisPaint.setStrokeWidth(0);
	                    canvas.drawLine(x1, y, x1+nMargin, y, frmChart._axisPaint);
	                    //Draw Grid;
	                    if (bUseVGrid)
	                    {
	                        frmChart._axisPaint.setColor(frmChart._horGridColor);                    
	                        canvas.drawLine(tmpRect.left+1, y, tmpRect.right, y, frmChart._axisPaint);
	                    }

	                    // Label
	                    String sText = MathUtil.GetPercentString(dbRatio);                    
							
						// Anti-aliasing is turned on only around text and switched back off, so
						// tick and grid lines stay crisp.
						frmChart._axisPaint.setAntiAlias(true);
	                	frmChart._axisPaint.setColor(frmChart._axisFontColor);
						frmChart._axisPaint.setTextAlign(Paint.Align.LEFT);

						if (_isLeft)
						{
							canvas.drawText(sText, rTick.left, rTick.bottom, frmChart._axisPaint);	
						}
						else
						{
							canvas.drawText(sText, rTick.left, rTick.bottom,	frmChart._axisPaint);
						}
	                    
						frmChart._axisPaint.setAntiAlias(false);
	                }

	                // When the rate range spans zero, a solid red 1 dp line marks the zero ratio
	                // across the panel.
	                if (_topRate >= 0 && _bottomRate <= 0)
	                {
	                    nPlotRate = _ypointUtil.YPoint(0);
						frmChart._axisPaint.setAntiAlias(false);
                    	frmChart._axisPaint.setColor(Color.RED);
						frmChart._axisPaint.setStrokeWidth(CZUtil.PixelFromDP(1));
                    	canvas.drawLine(tmpRect.left + 1, nPlotRate, tmpRect.right, nPlotRate, frmChart._axisPaint);
	                }
	            }
	            else
	            {
	                if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE) return;
	                if (_bottomValue > _topValue) return;
	                
	                int y, x1;

	                if (_isLeft)
	                {
	                    rTick.set((int)(_rectAxis.left + nMargin), (int)( _rectAxis.top), (int)(_rectAxis.right - nMargin * 2), (int)(_rectAxis.top + rTickText.height()));
	                    x1 = _rectAxis.right - nMargin;
	                }
	                else
	                {
	                    rTick.set((int)(_rectAxis.left + nMargin * 2), (int)(_rectAxis.top), (int)(_rectAxis.right - nMargin), (int)(_rectAxis.top + rTickText.height()));
	                    x1 = _rectAxis.left;
	                }
	                double dbValue = _firstTickValue;

	                // Fraction digits are chosen in this order: 0 when the divisor for the larger
	                // absolute bound exceeds 0.1, 4 when the whole range spans 0.1 or less, 0 for
	                // a volume axis, else _nFractionDigits. For example, 0.48 to 0.55 with a small
	                // divisor spans 0.07 and gets 4 digits.
	                int nFraction = _nFractionDigits;
	                double dbDiv = CZUtil.GetAxisDivideValue(Math.max(Math.abs(_topValue), Math.abs(_bottomValue)));
	                if(dbDiv > 0.1)
	                    nFraction = 0;
	                else if(Math.abs(_topValue - _bottomValue) <= 0.1)
	                    nFraction = 4;
	                else if(_bExistVolumeInditor)
	                	nFraction = 0;


	                // Draws ticks strictly below _topValue, so no label sits on the top edge.
	                while (_stepValue > 0 && dbValue < _topValue && dbValue >= _bottomValue)
	                {
	                    y = _ypointUtil.YPoint(dbValue);
	                    
	                    // Places the box one pixel higher than rate mode does.
	                    rTick.top = y - rTickText.height() / 2 - 1;
	                    rTick.bottom = rTick.top + rTickText.height();

	                    // The value must advance before continue; otherwise the while loop would
	                    // keep testing the same tick.
	                    if(rTick.top <= nTop || rTick.bottom >= nBottom) 
	                    {
	                        dbValue += _stepValue;
	                        continue;
	                    }
                        
	                    // Draw color line first	                    
	                    frmChart._axisPaint.setColor(frmChart._axisLineColor);
						frmChart._axisPaint.setStrokeWidth(0);
	                    canvas.drawLine(x1, y, x1 + nMargin, y, frmChart._axisPaint);

	                    boolean bUseVGrid = frmChart._nUseYAxisGrid == 1;
                		if(bUseVGrid && _isLeft && frmChart._rightYAxisUse)
                			bUseVGrid = false;

	                    //Draw Grid;
	                    if(bUseVGrid)
	                    {
	                        frmChart._axisPaint.setColor(frmChart._horGridColor);  
	                        // The dotted effect is removed right after the line because the paint
	                        // is shared with the label and tick drawing.
	                        frmChart._axisPaint.setPathEffect(path); 
	                        canvas.drawLine(tmpRect.left+1, y, tmpRect.right, y, frmChart._axisPaint);
	                        frmChart._axisPaint.setPathEffect(null); 
	                    }

	                    // Label
	                    String sText;
	                    if(_bExistOHLCInditor && priceData != null)
	                    {
		                    sText = frmChart.ConvertCustomPriceString(priceData.strSymbolCode.toString(), dbValue, nFraction);
	                    }
	                    else
	                    {
	                    	// Passes the divisor chosen from the whole range, so all labels use
	                    	// the same divisor rather than each value's own.
	                    	sText = GetAxisDivideString(dbValue, nFraction, dbDiv);

	                    }
							
						frmChart._axisPaint.setAntiAlias(true);
	                	frmChart._axisPaint.setColor(frmChart._axisFontColor);

						// Left-axis labels are right-aligned against the box's right edge next to
						// the tick; right-axis labels are left-aligned from the box's left edge.
						if (_isLeft)
						{
							frmChart._axisPaint.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText(sText, rTick.right, rTick.bottom, frmChart._axisPaint);	
						}
						else
						{
							frmChart._axisPaint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText(sText, rTick.left, rTick.bottom,	frmChart._axisPaint);
						}
	                    
						frmChart._axisPaint.setAntiAlias(false);
	                    dbValue = dbValue + _stepValue;
	                }
	            }     
	        }

	    }

	    /**
	     * Draws date labels for the visible bars along the axis, together with vertical grid and
	     * separator lines across every child panel. It first picks a tick span wide enough for the
	     * widest label. Master indices are the bars where the date value rises, found only for
	     * base period types above 4. Minor ticks are then placed every span bars around the
	     * masters. Master labels are drawn first and recorded, so minor labels that would overlap
	     * them are suppressed.
	     */
	    void DoPaintTime(Canvas canvas)
	    { 
	    	SMTChartFrm frmChart = (SMTChartFrm) (_bIsSubFrame ? _panelParent : _panelParent.getPanelParent());
			
			if(frmChart._xManager._bUseStringXAxis)
	 		{
				DoPaintStringAxis(canvas);
				return;
	 		}
			
			Vector<Integer> anYMDList = frmChart._xManager.anYMDList;
			Vector<Integer> anHMSList = frmChart._xManager.anHMSList;
			int nDataCount = anYMDList.size();
	        double dbBarWidth = frmChart.GetOneBarWidth();
	        if (nDataCount <= 0 || dbBarWidth <= 0) return;
	        int nPanelChiledCount = frmChart._arrPanelChild.size();
			int nStart = frmChart.GetScrollPos();
			int nTemp = nStart + frmChart.GetScrollPageSize() - 1;
			// The visible range is clipped to the data: 500 bars, scroll position 480 and page
			// size 40 give nTemp 519, so nEnd is 499.
			int nEnd = (nTemp >= nDataCount) ? nDataCount - 1 : nTemp;
	        if (nStart < 0 || nEnd < 0 || nStart > nEnd) return;

			// Separator lines are drawn nUnitMargin pixels left of the bar's x position.
			int nUnitMargin = MathUtil.UnitStartMargin((int)dbBarWidth);

			int nTicCursor = 0; 

	        int nBasePeriodType = frmChart._xManager.GetBaseTimePeriodType();
	        if(nBasePeriodType == 0) return;

	        // sample date/time used to measure the widest label
	        String strDateValue = MathUtil.GetTimePeriodString(nBasePeriodType, 20450918, 113456, frmChart._ymdSeparator.toString(), frmChart._bFullYMDOfDaySerator);
	        
	        if (strDateValue == null) return;
	        	
	        Rect rAxis = new Rect();
	        rAxis.set(_rectAxis);
	        	
	        Rect rTickText = new Rect();

			frmChart._axisPaint.setTextAlign(Paint.Align.CENTER);
			frmChart._axisPaint.getTextBounds(strDateValue, 0, strDateValue.length(), rTickText);
	        int nDateWidth = (int)frmChart._axisPaint.measureText(strDateValue);
	        if (nDateWidth <= 0) return;

	        // nMargin stays 0 unless bit 1 of the option flag is set; in that case tick marks of
	        // that length are drawn down from the axis top, and the label area starts 2 * nMargin
	        // lower.
	        int nMargin = 0;
	        PathEffect  path = new DashPathEffect(new float[] { CZUtil.PixelFromDP(1),CZUtil.PixelFromDP(1)*2 }, CZUtil.PixelFromDP(1));
	        PathEffect  path2 = new DashPathEffect(new float[] { CZUtil.PixelFromDP(2),CZUtil.PixelFromDP(1)*2 }, CZUtil.PixelFromDP(1));
	        
        	// Base tick 그려주고
	     	if((frmChart._nChartOptionFalg & 1) == 1)
	    	{
		     	nMargin = rTickText.height() / 3;
	    		rAxis.top +=  nMargin * 2;	
	    	}
	     	
	        // Master 그려주고
	        frmChart._axisPaint.setColor(frmChart._axisFontColor);

					
			// Period types 3 and 4 reserve 1.5 label widths per tick and all others reserve 2;
			// dividing by the bar width and rounding up gives the bar count between ticks. For
			// example, a 60 px label with 8 px bars gives 120 / 8 = 15 bars for type 5 and 90 / 8
			// = 11.25, rounded to 12, for type 3.
			double dbTemp = (float)nDateWidth;
	        if (nBasePeriodType != 4 && nBasePeriodType != 3)
	            dbTemp *= 2;
	        else
	            dbTemp *= 1.5;
	        
				
			int nTicSpan = (int)Math.ceil(dbTemp / dbBarWidth);

			if (nTicSpan <= 0) return;

			int i;
			Vector<Integer> arrMasterIndex = new Vector<Integer>();
			Vector<Integer> arrIndex = new Vector<Integer>();

	        // A master index is a bar whose date value is greater than the previous bar's. The
	        // scan starts one bar before nStart but skips index 0 so that i - 1 is valid, and it
	        // skips bars marked Integer.MIN_VALUE.
	        if (nBasePeriodType > 4)
	        {
	                for (i = nStart - 1; i <= nEnd; i++)
	                {
	                    if (i <= 0 || anYMDList.get(i) == Integer.MIN_VALUE) continue;
	                    if (anYMDList.get(i-1) < anYMDList.get(i))
	                    { 
	                        arrMasterIndex.add(i);
	                    }
	                }
	        }

			int nMasterTicCount = arrMasterIndex.size();

			if(nMasterTicCount > 0)
			{
		        // 처음에 첫번째만 그려지는 것을 보완한다     	
				i = arrMasterIndex.get(0).intValue() - nTicSpan;       	
		       	// Walks back from the first master in steps of nTicSpan, so the area before the
		       	// first master also gets ticks.
		       	while(i >= nStart)
		       	{
		       		if(i < nStart) break;
		            arrIndex.add(i);
		            i -= nTicSpan;        	 
		        }
			        
		       	int nIdx1, nIdx2;
		       	// After each master except the last, adds a tick every nTicSpan bars, stopping
		       	// before the next master or past nEnd.
		       	for (i = 0; i < nMasterTicCount - 1; i++)
		       	{
		            nIdx1 = arrMasterIndex.get(i);
		            nIdx1 = nIdx1 + nTicSpan;
		            while (true)
		            {
		                if ((nIdx1 > nEnd) || (nIdx1 > nEnd)) break;
		                nIdx2 = arrMasterIndex.get(i + 1);
		                if (nIdx1 >= nIdx2) break;
		                arrIndex.add(nIdx1);
		                nIdx1 = nIdx1 + nTicSpan;
		            }
		        }
		       	// Ticks after the last master continue to the end of the visible range.
		       	if(nMasterTicCount > 0)
		       	{
		       		nIdx1 = arrMasterIndex.get(nMasterTicCount - 1).intValue();
		            nIdx1 = nIdx1 + nTicSpan;
		            while (true)
		            {
		                if ((nIdx1 > nEnd) || (nIdx1 > nEnd)) break;
		                arrIndex.add(nIdx1);
		                nIdx1 = nIdx1 + nTicSpan;
		            }
		       	}
			}
			else
			{
				// With no masters, ticks are anchored at the rightmost visible bar and step left,
				// skipping bars with no date.
				for (i = nEnd; i >= nStart; i = i - nTicSpan)
	            {
	                if (anYMDList.get(i) == Integer.MIN_VALUE) continue;
	                arrIndex.add(i);
	            }
			}

	        int x;
	        // A master label is drawn only when its left half starts beyond nPrevLocation, so
	        // crowded masters are skipped from left to right.
	        int nPrevLocation = frmChart._rectPanel.left;
        
	        _arrDrawedRectList.clear();
	        for(i=0; i<nMasterTicCount; i++)
	        {
	            nTicCursor = arrMasterIndex.get(i);
	            
	            x = frmChart._xManager.XPoint(nTicCursor);

	            // Master labels are always formatted with period type 4, whatever the base period
	            // type is.
	            strDateValue = MathUtil.GetTimePeriodString(4, anYMDList.get(nTicCursor), anHMSList.get(nTicCursor), frmChart._ymdSeparator.toString(), frmChart._bFullYMDOfDaySerator);
					
				frmChart._axisPaint.setAntiAlias(true);
				frmChart._axisPaint.setColor(frmChart._axisFontColor);
	            frmChart._axisPaint.getTextBounds(strDateValue, 0, strDateValue.length(), rTickText);

	            if (x - rTickText.width() / 2 > nPrevLocation)
	            { 
						canvas.drawText(strDateValue, x, rAxis.bottom-2, frmChart._axisPaint);	
		                nPrevLocation = x + rTickText.width();
		                // Records a span of a full label width on each side of x, twice the drawn
		                // text, so minor labels keep a gap from the master.
		                _arrDrawedRectList.add(new Point(x - rTickText.width(), x + rTickText.width()));
	            }
					
				frmChart._axisPaint.setAntiAlias(false);


	            /////////////////
	            //  Master Line
	            /////////////////
	                
	            if (frmChart._nUseDailyBreakLine == 1 || frmChart._nUseDailyBreakLine == Integer.MIN_VALUE)
	            {
		            // For base types of 4 and below, each master gets a dashed separator through
		            // every child panel.
		            if (frmChart._xManager._basePeriodType <= 4)
		            {
				        frmChart._axisPaint.setColor(frmChart._periodSepelatorColor);
						frmChart._axisPaint.setPathEffect(path);         
		                for (int k = 0; k < nPanelChiledCount; ++k)
		                {
		                    FrmIndicator panel = (FrmIndicator)frmChart._arrPanelChild.get(k);
	                        canvas.drawLine(x - nUnitMargin, panel._rectPanel.top, x - nUnitMargin, panel._innerRect.bottom,frmChart._axisPaint);
		                    	
		                }
		                frmChart._axisPaint.setPathEffect(null); 
		            }
	            }
	        }

	        // Draw Weekly , Monthly .. Symbol
	        if (frmChart._nUseDailyBreakLine == 1 || frmChart._nUseDailyBreakLine == Integer.MIN_VALUE)
	        {
	            // For base types above 4, separators come from the time separator list instead,
	            // limited to the visible range and drawn with the longer dash.
	            if (frmChart._xManager._basePeriodType > 4)
	            {
			        frmChart._axisPaint.setColor(frmChart._periodSepelatorColor);
					frmChart._axisPaint.setPathEffect(path2);         
	                	                
	           		int nCount = frmChart._xManager.anTimeSeparatorList.size();
	           		int nIndex;
	           		for (int k = 0; k < nCount; ++k)
	           		{       		
	           			nIndex = frmChart._xManager.anTimeSeparatorList.get(k);
	           			if (nEnd < nIndex || nStart > nIndex) continue;
	           			x = frmChart._xManager.XPoint(nIndex);
	                      for (int j = 0; j < nPanelChiledCount; ++j)
	                      {
	                          FrmIndicator panel = (FrmIndicator)frmChart._arrPanelChild.get(j);
	                          canvas.drawLine(x - nUnitMargin, panel._rectPanel.top,x - nUnitMargin, panel._innerRect.bottom, frmChart._axisPaint);
	                      }
	           	 }
					
						frmChart._axisPaint.setPathEffect(null); 
	            }
	                
	        }
	        
	        // Small TicTxt
	        int nTicCount = arrIndex.size();
	        // Minor ticks each get a tick mark, a dotted vertical grid line through every child
	        // panel, and a label when the label is clear of the masters.
	        for (i = 0; i < nTicCount; i++)
	        {
	            nTicCursor = arrIndex.get(i);
	            strDateValue = MathUtil.GetTimePeriodString(nBasePeriodType, anYMDList.get(nTicCursor), anHMSList.get(nTicCursor), frmChart._ymdSeparator.toString(), frmChart._bFullYMDOfDaySerator);
	            {
	                x = frmChart._xManager.XPoint(nTicCursor);                    

		        	frmChart._axisPaint.setColor(frmChart._axisLineColor);
					frmChart._axisPaint.setStrokeWidth(0);
			     	// The tick mark at the axis top is drawn only when option bit 1 is set;
			     	// otherwise nMargin is 0.
			     	if((frmChart._nChartOptionFalg & 1) == 1)
					{
		                    canvas.drawLine(x, _rectAxis.top, x, _rectAxis.top+nMargin,  frmChart._axisPaint);
					}                        	

				    frmChart._axisPaint.setColor(frmChart._verGridColor);
					frmChart._axisPaint.setPathEffect(path);         
			                    
	                for (int j = 0; j < nPanelChiledCount; ++j)
	                {
	                    FrmIndicator panel = (FrmIndicator)frmChart._arrPanelChild.get(j);
	               		canvas.drawLine(x, panel._rectPanel.top,x, panel._innerRect.bottom, frmChart._axisPaint);
	                    	
	                }
					frmChart._axisPaint.setPathEffect(null); 
	                
	        		    
					frmChart._axisPaint.setAntiAlias(true);
		        	frmChart._axisPaint.setColor(frmChart._axisFontColor);
					frmChart._axisPaint.getTextBounds(strDateValue, 0, strDateValue.length(), rTickText);

					// 그려줄까요 말까요
					boolean bExist = false;
					int nDrawedCount = _arrDrawedRectList.size();
					// Hides the label when its centered span overlaps a recorded master span. A
					// master at x 200 with a 60 px label records 140 to 260, so a minor label at
					// 280 spanning 250 to 310 is hidden.
					for(int j=0; j<nDrawedCount; j++)
					{
						if((x - rTickText.width() / 2 <= _arrDrawedRectList.get(j).y) && (x + rTickText.width() / 2 >= _arrDrawedRectList.get(j).x))
						{
							bExist = true;
							break;
						}
					}
					
					if(bExist == false)
						canvas.drawText(strDateValue, x, rAxis.bottom-2, frmChart._axisPaint);	
						
					frmChart._axisPaint.setAntiAlias(false);
	            }
	        }                

			
	    }

		/**
		 * Draws category strings as rows spread evenly over the plot height, with an optional tick
		 * mark and a dotted grid line per row. Row i is centered at plotTop + i * unit + unit / 2,
		 * where unit is the plot height divided by the total string count, visible or not. With
		 * top 10, height 300 and 6 strings, unit is 50 and row 2 sits at y 135.
		 */
		void DoPaintStringAxis(Canvas canvas)
		{
			Rect rectPlot = new Rect();
			Rect rectInner = new Rect();
			SMTChartFrm frm;
			if(_bIsSubFrame)
			{
				frm = (SMTChartFrm) _panelParent;
				rectPlot.set(frm._plotRect);
				rectInner.set(frm._innerRect);
			}
			else
			{
				frm = (SMTChartFrm) _panelParent.getPanelParent();
				rectPlot.set(_panelParent._plotRect);
				rectInner.set(_panelParent._innerRect);
			}

			Vector<String> arrStringAxisDate = frm._xManager._maStringXAxisList;
			int nCount = arrStringAxisDate.size();
			
			if(nCount == 0) return;
			
			int nStart = frm.GetScrollPos();
			int nEnd	= nStart + frm.GetScrollPageSize() - 1;
			if (nEnd >= nCount) nEnd = nCount - 1;

			if (nStart > nEnd) return;

			Rect rAxis = new Rect();
			Rect rectTemp = new Rect();
			
			rAxis.set(_rectAxis);
			frm._axisPaint.setTextAlign(Paint.Align.LEFT);
			// The height of the sample text sets the tick length to a quarter of a text height
			// when option bit 1 is set.
			frm._axisPaint.getTextBounds("ABCD", 0, 4, rectTemp);
			
			int nRightDelta = 0;
    		frm._axisPaint.setColor(frm._axisFontColor);
			if((frm._nChartOptionFalg & 1) == 1)
			{
				nRightDelta = rectTemp.height() / 4;
			}
			
			rAxis.right = rAxis.right - nRightDelta;
			
			
			int nUnitHeight = rectPlot.height() / nCount;
			int nVMargin = nUnitHeight / 2;
			int nVStart = rectPlot.top + nVMargin;
			int nTicLeft = 0;
			int nTicRight = 0;
			
			int y = 0;
	        PathEffect  path = new DashPathEffect(new float[] { CZUtil.PixelFromDP(1),CZUtil.PixelFromDP(1)*2 }, CZUtil.PixelFromDP(1));
			
			// Walks the visible rows from last to first; a negative scroll position is clamped to
			// 0.
			for(int i=nEnd; i>= Math.max(0, nStart); i--)
			{
				y = i * nUnitHeight + nVStart;
				
				frm._axisPaint.getTextBounds(arrStringAxisDate.get(i), 0, arrStringAxisDate.get(i).length(), rectTemp);
				
				rAxis.top = y - rectTemp.height () / 2;
				rAxis.bottom = rectTemp.height () / 2 + y;
				
				// A row whose label box reaches the axis bottom is skipped.
				if(rAxis.bottom >= _rectAxis.bottom) continue;
			
	            frm._axisPaint.setColor(frm._axisLineColor);
				frm._axisPaint.setStrokeWidth(0);
				
				if((frm._nChartOptionFalg & 1) == 1)
				{
					nTicLeft = _rectAxis.right - nRightDelta;
					nTicRight = _rectAxis.right;
					canvas.drawLine(nTicLeft, y, nTicRight, y, frm._axisPaint);
				}

				// Draw Grid
				if(frm._nUseYAxisGrid == 1)
				{
			        frm._axisPaint.setColor(frm._verGridColor);  
					frm._axisPaint.setPathEffect(path); 
					canvas.drawLine(rectInner.left, y, rectInner.right, y, frm._axisPaint);
					frm._axisPaint.setPathEffect(null);
				}
	            
				frm._axisPaint.setAntiAlias(true);
	        	frm._axisPaint.setColor(frm._axisFontColor);
				
				// Right-aligns each label by hand, ending two tick lengths before the axis right
				// edge, but never starting left of the axis.
				int nTextLeft  = Math.max(_rectAxis.left, _rectAxis.right-rectTemp.width() - (nRightDelta * 2));
				int nTextBottom = rectTemp.height() / 2 + y;
				
				canvas.drawText(arrStringAxisDate.get(i), nTextLeft, nTextBottom, frm._axisPaint);	
			}                            	
		}
		
	    /**
	     * Tests whether the indicator key is among those sharing this axis.
	     */
	    boolean ExistIndicator(int nKey)
	    {
	    	return _shareTechToolKeyList.contains(nKey);    	
	    }

	    /**
	     * Picks _stepValue and _firstTickValue. The tick count is the axis height divided by the
	     * label height times (minimum margin rate + 1); if that gives 3 or fewer it falls back to
	     * two label heights per tick, then to one. The raw step is range / count, rounded by
	     * MathUtil.GetStepValue, and the first tick is the nearest step multiple to the bottom,
	     * moved up one step if it is not above the bottom. For example, height 300, label 15 and
	     * rate 1 give 10 ticks, so 100 to 200 yields a raw step of 10.
	     */
	    void CalcuTicks(Canvas canvas)
	    {
			SMTChartFrm frmChart  = (SMTChartFrm) (_bIsSubFrame ? _panelParent : _panelParent.getPanelParent());

			int nTickWidth, nTickCount;
	    	// This is the same Rect object as _rectAxis, not a copy.
	    	Rect rExactAxis = _rectAxis;
	        Rect rTickText = new Rect();
	        double dbAbsStepValue;

			frmChart._axisPaint.setAntiAlias(false);
			frmChart._axisPaint.getTextBounds("123,456.78", 0, 10, rTickText);

	        nTickWidth = rTickText.height();
	        nTickCount = (int) ((int)rExactAxis.height()/((double)nTickWidth * (frmChart._dYAxisMinimumMarginRate + 1)));
	        if (nTickCount <= 3) nTickCount = (int)(rExactAxis.height()/(nTickWidth * 2.0));
	        if (nTickCount <= 2) nTickCount = (int)rExactAxis.height()/nTickWidth;        	 

	        // An axis shorter than one label leaves the step and first tick from the previous
	        // calculation in place.
	        if (nTickCount == 0) return;

	        if (_bRateMode)
	        {
	            if (_bottomRate == Double.MIN_VALUE || _topRate == Double.MIN_VALUE) return;
	            // When both ends agree to 7 decimal places, the range cannot be divided, so a
	            // tenth of the top value is used as the step instead.
	            if(Math.floor(_topRate * 10000000F) == Math.floor(_bottomRate * 10000000F)) 
	            	dbAbsStepValue = _topRate/ 10;
	            else
	            	dbAbsStepValue = (_topRate - _bottomRate) / nTickCount;
	                
	            // The step is made positive because top / 10 is negative when the top value is
	            // negative.
	            if (dbAbsStepValue < 0) dbAbsStepValue = - dbAbsStepValue;

	            _stepValue = MathUtil.GetStepValue(dbAbsStepValue);

	            _firstTickValue = MathUtil.GetNearestStepValue(_bottomRate, _stepValue);
	            if (_firstTickValue <= _bottomRate)
	            	_firstTickValue += _stepValue;
	        }
	        else
	        {
	            if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE) return;

	            if(Math.floor(_topValue * 10000000F) == Math.floor(_bottomValue * 10000000F)) 
	            	dbAbsStepValue = _topValue/ 10;
	            else 
	            	dbAbsStepValue =  (_topValue - _bottomValue) / (double)nTickCount;
	                
	            if(dbAbsStepValue < 0) 
	            	dbAbsStepValue *= -1.0;

	            // Only value mode applies the _minStepValue floor; rate mode always rounds through
	            // GetStepValue.
	            if(dbAbsStepValue <= _minStepValue) 
	                _stepValue = _minStepValue;
	            else
	                _stepValue = MathUtil.GetStepValue(dbAbsStepValue);

	            _firstTickValue = MathUtil.GetNearestStepValue(_bottomValue, _stepValue);
	            // The first tick must lie strictly above the bottom, so no label lands on the
	            // bottom edge.
	            if (_firstTickValue <= _bottomValue)
	            {
	            	_firstTickValue += _stepValue;
	            }	            	            	
	        }
	    }

		
	    /**
	     * Returns the length of the longest category string when the axis draws strings in time
	     * mode, and 0 in every other case.
	     */
	    int GetMaxYAxisCharCount()
	    {
			SMTChartFrm frmChart  = (SMTChartFrm) (_bIsSubFrame ? _panelParent : _panelParent.getPanelParent());

	    	int nCharCount = 0;

			if(_bIsTimeMode && frmChart._xManager._bUseStringXAxis)
			{
				Vector<String> arrStringAxisDate = frmChart._xManager._maStringXAxisList;
				int nCount = arrStringAxisDate.size();

				for(int i=0; i<nCount; i++)
					nCharCount = Math.max(nCharCount, arrStringAxisDate.get(i).length());
			}

	      	return nCharCount; 	
	    }

		
	    /**
	     * Converts a pixel y back to a value using the mapping from the last paint; it returns the
	     * Double.MIN_VALUE sentinel before any mapping exists.
	     */
	    double GetYValueByPoint(int y)
	    {
	    	if (_ypointUtil == null) return Double.MIN_VALUE;
	    	return _ypointUtil.YValue(y);    	
	    }


		/**
		 * Draws a filled tag at dbValue's height on the axis and writes the value inside it in
		 * black on bright colors and white on others. It rebuilds _ypointUtil from the value
		 * range, never the rate range. It returns the inner text rect, not the drawn box, or null
		 * when the value range is unset or empty.
		 */
		Rect  DrawRightLastValue(Canvas canvas, int nTickColor, double dbValue, int nFractionDigits, String strSymbolCode, boolean bUseCustomPriceString)
		{
	        if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE || _bottomValue == _topValue)
	        	return null;
	        
	        // Number Axis
	        if (_ypointUtil == null)
	            _ypointUtil = new YPointUtil(_rectAxis.bottom, _rectAxis.top, _bottomValue, _topValue, Double.MIN_VALUE, _bReverse, _bLog);
	        else
	            _ypointUtil.Reset(_rectAxis.bottom, _rectAxis.top, _bottomValue, _topValue, Double.MIN_VALUE, _bReverse, _bLog);

	        Rect rcRightTick = new Rect();

	        String strText;

			SMTChartFrm frmChart;
			frmChart = (SMTChartFrm) (_bIsSubFrame ? _panelParent : _panelParent.getPanelParent());

	        if(bUseCustomPriceString)
	            strText = frmChart.ConvertCustomPriceString(strSymbolCode, dbValue, nFractionDigits);
	        else
	        	strText = GetAxisDivideString(dbValue, nFractionDigits, -1.0f);

	        Rect rTemp = new Rect();
			
			frmChart._axisPaint.setAntiAlias(false);
			frmChart._axisPaint.getTextBounds("123,456.78", 0, 10, rTemp);

			int nY = _ypointUtil.YPoint(dbValue);
			rcRightTick.left = _rectAxis.left + 2;
			// The box is one label height plus 2 dp tall, centered on the value, and inset 2 px
			// from each side of the axis.
			rcRightTick.top  = nY - rTemp.height() / 2 - CZUtil.PixelFromDP(1) ;
			rcRightTick.bottom = nY + rTemp.height() / 2 + CZUtil.PixelFromDP(1);
			rcRightTick.right = rcRightTick.left + _rectAxis.width() - 4;

	        CZUtil.DrawLeftTriTextBox(canvas, nTickColor, rcRightTick);

	        // Narrows the box to the text area after the full box has been drawn; this narrowed
	        // rect is what the method returns.
	        rcRightTick.left = (int)(rcRightTick.left + rTemp.height()/ 1.8);
	        rcRightTick.right = (int)(rcRightTick.right - (rTemp.height() / 2.0));

			if (CZUtil.isBrightColor(nTickColor))
            	frmChart._axisPaint.setColor(Color.BLACK);
            else
            	frmChart._axisPaint.setColor(Color.WHITE);

			frmChart._axisPaint.setAntiAlias(true);
			frmChart._axisPaint.setTextAlign(Paint.Align.LEFT);
	       
			// The baseline sits 3 dp above the bottom of the box.
			canvas.drawText(strText, rcRightTick.left, rcRightTick.bottom - CZUtil.PixelFromDP(1)*3, frmChart._axisPaint);
			
	        return rcRightTick;
		}

		/**
		 * Writes strText just left of the axis at dbValue's height in the tag color. It uses
		 * _ypointUtil without a null check, so DoPaint or DrawRightLastValue must have run first.
		 */
		void DrawSymbolName(Canvas canvas, int nTickColor, double dbValue, String strText)
		{
	        if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE || _bottomValue == _topValue)
	        	return;

			SMTChartFrm frmChart;
			frmChart = (SMTChartFrm) (_bIsSubFrame ? _panelParent : _panelParent.getPanelParent());

	        Rect rTemp = new Rect();
			
			frmChart._axisPaint.setAntiAlias(false);
			frmChart._axisPaint.setColor(nTickColor);
			frmChart._axisPaint.getTextBounds("123,456.78", 0, 10, rTemp);

			int nY = _ypointUtil.YPoint(dbValue);
			// Starts the text one label height, less 2 px, to the left of the axis edge.
			int nX = _rectAxis.left - rTemp.height() + 2;
			// Raises the baseline above the value's y by half the width of the sample label.
			int nTextY = nY - rTemp.width()/2;

			frmChart._axisPaint.setAntiAlias(true);
			frmChart._axisPaint.setTextAlign(Paint.Align.LEFT);
	       
			canvas.drawText(strText, nX, nTextY, frmChart._axisPaint);
		}

}
