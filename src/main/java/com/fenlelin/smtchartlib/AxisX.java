/*
 * Draws a chart's horizontal axis on an Android Canvas: tick marks, labels, and optional dashed
 * vertical grid and separator lines that run through the owning frame's panels. DoPaint chooses
 * one of four painters: a numeric scale, a list of string labels, a formatted-time layout or the
 * default time layout. The numeric painter first calls CalcuTicks to derive a step and a first
 * tick from the value range and the axis width. Every painter shares the frame's single
 * _axisPaint, so each step sets the colour, anti-aliasing, stroke and path effect it needs and
 * clears the path effect after dashed lines. The rectangles, range and mode fields must be filled
 * in before DoPaint is called.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

class AxisX 
{
	/**
	 * Owning frame. Every painter reads its paint, colours, option flags, scroll state, x-position
	 * manager and child panels from it.
	 */
	SMTChartFrm _subFrame;

	/**
	 * Horizontal spans of the labels already drawn in the current DoPaintTime pass. Each Point
	 * holds the left end in x and the right end in y. Each span reaches a full label width on both
	 * sides of the label centre. Later labels that overlap any span are skipped.
	 */
	Vector<Point> _arrDrawedRectList;
	
	Rect _rectAxis;		// Area of Axis(Rect)
	/**
	 * Labels are drawn only when their extent stays inside this rectangle's left and right edges.
	 */
	Rect _rectOuter;	// Outer Rectangle
	
	/**
	 * When true, DoPaint draws a numeric scale instead of time or string labels.
	 */
	boolean _bIsNumberMode;
	int _nFractionDigits;	
	/**
	 * Ends of the numeric range. The value assigned in the constructor marks a bound as unset.
	 * CalcuTicks and DoPaintNumber draw nothing while either bound still holds it.
	 */
	double _bottomValue;
	double _topValue;
	/**
	 * Filled by CalcuTicks. A step of zero or less means no numeric ticks are drawn.
	 */
	double _firstTickValue;
	double _stepValue;
	
	
	boolean _isVisible;
	
	/**
	 * When true, each grid or separator line runs in one stroke from the frame's panel top to its
	 * plot rectangle bottom. Otherwise one line is drawn per child panel.
	 */
	boolean _isSpecialMode;
	
	
	/**
	 * Starts with -1 rectangles, hidden, non-special and in time mode. The range fields hold the
	 * unset marker, so CalcuTicks changes nothing until both bounds are assigned.
	 */
	AxisX(SMTChartFrm subFrame, boolean bSpecialMode)				// Constructor
	{
		_subFrame = subFrame;
		
		_rectAxis = new Rect(-1, -1, -1, -1);
		_rectOuter = new Rect(-1, -1, -1, -1);
		
		_isVisible = false;
		_isSpecialMode = false;

		// For Calculate
		_arrDrawedRectList = new Vector<Point>();
		_bottomValue = Double.MIN_VALUE;
		_topValue = Double.MIN_VALUE;
		_firstTickValue = Double.MIN_VALUE;
		_stepValue = 0.0;

		_bIsNumberMode = false;
		_nFractionDigits = 0;	
	}
	
	/**
	 * Picks the numeric tick step and the first tick. It estimates how many sample labels fit on
	 * the axis, then divides the value range by that count and passes the result to
	 * MathUtil.GetStepValue. The first tick is the step value nearest the bottom, pushed up one
	 * step when it is not above the bottom, so ticks start strictly inside the range.
	 */
	void CalcuTicks(Canvas canvas)
	{
		Rect rectText = new Rect();
		double dTempTickValue;
		
		_subFrame._axisPaint.setAntiAlias(false);
		// Measures a representative number label, so that tick spacing follows the paint's current
		// text size.
		_subFrame._axisPaint.getTextBounds("123,456.78", 0, "123,456.78".length(), rectText);
		// Integer division. For a 600 px axis and a 60 px sample, 600 / 120 = 5, which is more
		// than 3, so 5 ticks are used. For a 300 px axis, 300 / 120 = 2, so it falls back to 300 /
		// 60 = 5.
		if (_rectAxis.width() / (rectText.width() * 2) > 3)
			dTempTickValue = _rectAxis.width() / (rectText.width() * 2);
		else
			dTempTickValue = _rectAxis.width() / rectText.width();
		
		// Zero happens when the axis is narrower than one sample label. The range cannot be
		// divided into a usable step then.
		if (dTempTickValue == 0)
			return;
		
		if (_bottomValue == Double.MIN_VALUE)
			return;
		
		if (_topValue == Double.MIN_VALUE)
			return;

		// When top and bottom agree to seven decimal places, the range counts as flat. A tenth of
		// the top value is used instead of dividing a near-zero span. For example, top = bottom =
		// 50 gives a raw step of 5.
		if (Math.floor(_topValue * 10000000) == Math.floor(_bottomValue * 10000000))
		{
			dTempTickValue = _topValue / 10;
		}
		else
		{
			dTempTickValue = ((_topValue - _bottomValue) / dTempTickValue);
		}

		// A negative top value in the flat case, or an inverted range, would give a negative step
		// here.
		if (dTempTickValue < 0)
			dTempTickValue = dTempTickValue * -1;

		dTempTickValue = MathUtil.GetStepValue(dTempTickValue);
		_firstTickValue = MathUtil.GetNearestStepValue(_bottomValue, dTempTickValue);
		// Example: bottom 103 with step 20 may give a nearest step value of 100. That is not above
		// 103, so the first tick becomes 120.
		if (_firstTickValue <= _bottomValue)
			_firstTickValue = dTempTickValue + _firstTickValue;
		
		_stepValue = dTempTickValue;
	}
	
	
	void InitData4Calcu()
	{
		
	}
	
	
	/**
	 * Releases the frame, rectangles and span list. Any painter called afterwards would
	 * dereference null, so this must be the last call made on the object.
	 */
	void DestroyObject()
	{
		_rectOuter = null;
		_subFrame = null;
		_rectAxis = null;

		_arrDrawedRectList = null;
	}

	void DrawTrackingBox(Canvas canvas, int nSelectedIndex)
	{
	}

	/**
	 * Fill style is set once for all painters. Dispatch order: number mode first, then string
	 * labels when the x manager uses them, then the formatted-time painter when the frame's time
	 * format type is nonzero, else the default time painter.
	 */
	void DoPaint(Canvas canvas)
	{
		_subFrame._axisPaint.setStyle(Paint.Style.FILL);
		if (_bIsNumberMode == true)
		{
			DoPaintNumber(canvas);
		}
		else
		{
			if (_subFrame._xManager._bUseStringXAxis == true)
			{
				DoPaintStringAxis(canvas);
			}
			else
			{
				if (_subFrame._nTimeFormatType != 0)
				{
					DoPaintFormatTime(canvas);
				}
				else
				{
					DoPaintTime(canvas);
				}
			}
		}
	}

	/**
	 * Default time axis. It takes the visible bar range and sizes a label step from a sample
	 * period string. It collects primary positions where the date value increases and secondary
	 * positions every nInterval bars around them. Then it draws the primary labels and their
	 * separators, then the daily separators, and last the secondary ticks, grid lines and labels.
	 * Secondary labels that overlap a drawn label are skipped.
	 */
	void DoPaintTime(Canvas canvas)
	{
		if (canvas == null) return;

		Vector<Integer>		anYMDList = _subFrame._xManager.anYMDList;
		Vector<Integer>		anHMSList = _subFrame._xManager.anHMSList;
		
		int barCount = anYMDList.size();
		double nBarWidth = _subFrame.GetOneBarWidth();
		int nFirstPos;
		int nLastPos;
		int i;
		int count;
		int panelCount;
		int nBaseTimePeriod;
		int nX;
		int nTickLength;
		int nUnitMargin;

		if (barCount <= 0 || nBarWidth <= 0) return;

		panelCount = _subFrame._arrPanelChild.size();

		// Visible range is scroll position through scroll position plus page size minus one,
		// clipped to the last bar. For example, position 90, page 20 and 100 bars gives 90..99.
		nFirstPos = _subFrame.GetScrollPos();
		nLastPos = nFirstPos + _subFrame.GetScrollPageSize();
		nLastPos -= 1;
		if (nLastPos >= barCount) nLastPos = barCount - 1;

		if (nFirstPos < 0 || nLastPos < 0 || nFirstPos > nLastPos) return;

		// Offset subtracted from the x of separator lines, derived from the bar width by
		// MathUtil.UnitStartMargin.
		nUnitMargin = MathUtil.UnitStartMargin((int) nBarWidth);

		nBaseTimePeriod = _subFrame._xManager.GetBaseTimePeriodType();
		// A base period type of zero means there is no time period to label, so nothing is drawn.
		if (nBaseTimePeriod == 0) return;

		// Formats a fixed sample date and time only to measure how wide a label of this period
		// type is. The text itself is never drawn.
		String strPeriod = MathUtil.GetTimePeriodString(nBaseTimePeriod, 20450918, 113456, _subFrame._ymdSeparator.toString(), _subFrame._bFullYMDOfDaySerator);
		if (strPeriod == null) return;

		Rect	rectOriginal = new Rect();
		String 	strAxis0;
		float 	fTextWidth;

		rectOriginal.set(_rectAxis);

		Rect textSize = new Rect();

		_subFrame._axisPaint.setTextAlign(Paint.Align.CENTER);
		_subFrame._axisPaint.setStrokeWidth(0);
		_subFrame._axisPaint.getTextBounds(strPeriod, 0, strPeriod.length(), textSize);

		fTextWidth = (int) _subFrame._axisPaint.measureText(strPeriod);
		if (fTextWidth <= 0) return;

		// Dash patterns scaled by screen density. traceDash is used for primary separators and
		// grid lines, dailyDash for daily separators.
		DashPathEffect traceDash = new DashPathEffect(new float[] {CZUtil.PixelFromDP(1), CZUtil.PixelFromDP(1)*2}, CZUtil.PixelFromDP(1));
		DashPathEffect dailyDash = new DashPathEffect(new float[] {CZUtil.PixelFromDP(2), CZUtil.PixelFromDP(1)*2}, CZUtil.PixelFromDP(1));

		// Bit 1 of _nChartOptionFalg turns tick marks on, each one third of the text height long.
		// The label area is then moved down by twice that length.
		if ((_subFrame._nChartOptionFalg & 1) == 1)
		{
			nTickLength = textSize.height() / 3;
		}
		else
		{
			nTickLength = 0;
		}

		_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
		rectOriginal.top += nTickLength * 2;

		// Period types 3 and 4 reserve 1.5 label widths per label. All other types reserve 2.
		if (nBaseTimePeriod == 4 || nBaseTimePeriod == 3)
		{
			fTextWidth *= 1.5;
		}
		else 
		{
			fTextWidth *= 2;
		}

		// Bars per label, rounded up. For example, a 45 px sample doubled to 90 px with 8 px bars
		// gives ceil(11.25) = 12.
		int nInterval = (int)Math.ceil(fTextWidth / nBarWidth);
		if (nInterval <= 0) return;

		Vector<Integer> PrimaryList = new Vector<Integer>();
		Vector<Integer> SecondaryList = new Vector<Integer>();

		// 날짜,주,월의 경우는 구분선을 표시기점에서부터 그어 주도록 하기위해서 1개를 표시외영역을 계산에 포함시킨다.
		if (nBaseTimePeriod > 4)
		{
			// Scanning starts one bar before the visible range, so a date change at the first
			// visible bar is still caught. The nRealPos > 0 test keeps nRealPos - 1 a valid index.
			// A bar is primary when its date value is greater than the previous bar's.
			int nRealPos = nFirstPos - 1;
			
			while (nRealPos <= nLastPos)
			{
				if (nRealPos > 0 && anYMDList.get(nRealPos) != Integer.MIN_VALUE) 
				{
					if (anYMDList.get(nRealPos - 1) < anYMDList.get(nRealPos))
					{
						PrimaryList.add(nRealPos);
					}
				}
				 
				nRealPos++;
			}
		}

		int nPeriodCount = PrimaryList.size();

		if (nPeriodCount > 0)
		{
			// 1. 앞쪽보정 - 1번째 기점의 한단계앞쪽, 가장 왼쪽 Label 의 앞쪽 데이터위치에 Tick을 넣과 그 Period 보여준다. 단, 인식은 필요없다
			int nRealPos = PrimaryList.get(0);
			// Before the first date change, labels step backwards from it by nInterval, stopping
			// at the first visible bar.
			if (nRealPos > nFirstPos)
			{
				nRealPos -= nInterval;

				while (nRealPos >= nFirstPos)
				{
					SecondaryList.add(nRealPos);
					
					nRealPos -= nInterval;
				}
			}

			// 2. 중간보정
			for (int nPeriodI = 0; nPeriodI < nPeriodCount - 1; nPeriodI++)
			{
				// Between two date changes, labels step forward from the earlier one and stop
				// before reaching the next.
				nRealPos = PrimaryList.get(nPeriodI);

				nRealPos += nInterval;

				while (nRealPos <= nLastPos)
				{
					if (nRealPos >= PrimaryList.get(nPeriodI + 1))
						break;

					SecondaryList.add(nRealPos);

					nRealPos += nInterval;
				}
			}

			// 3. 뒷쪽보정 - 마지막 기점 이후 구간
			nRealPos = PrimaryList.get(nPeriodCount - 1);
			// After the last date change, labels step forward up to the last visible bar.
			nRealPos += nInterval;

			while (nRealPos <= nLastPos)
			{
				SecondaryList.add(nRealPos);

				nRealPos += nInterval;
			}
		}
		else
		{
			// Without any date change, labels go from the last visible bar backwards every
			// nInterval bars. The newest bar is therefore labelled whenever its date value is
			// valid.
			for (i = nLastPos; i >= nFirstPos; i -= nInterval)
			{
				if (anYMDList.get(i) != Integer.MIN_VALUE)
				{
					SecondaryList.add(i);
				}
			}
		}

		// Text 가 그려진 마지막 오른쪽 끝 좌표
		int nNextXMin = _subFrame._rectPanel.left;

		// Cleared on each paint, so spans from an earlier frame cannot suppress labels.
		_arrDrawedRectList.clear();

		for (i = 0; i < nPeriodCount; i++)
		{
			int nPos = PrimaryList.get(i).intValue();
			nX = _subFrame._xManager.XPoint(nPos);

			// Primary labels are always formatted as period type 4, whatever the base period.
			strAxis0 = MathUtil.GetTimePeriodString(4, anYMDList.get(nPos).intValue(), anHMSList.get(nPos).intValue(), _subFrame._ymdSeparator.toString(), _subFrame._bFullYMDOfDaySerator);

			_subFrame._axisPaint.setAntiAlias(true);
			_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
			_subFrame._axisPaint.getTextBounds(strAxis0, 0, strAxis0.length(), textSize);

			// A primary label is drawn only when its left edge clears the right end of the
			// previous primary label. nNextXMin starts at the panel's left edge.
			if (nX - (textSize.width() / 2) > nNextXMin)
			{
				canvas.drawText(strAxis0, nX, rectOriginal.bottom - 2, _subFrame._axisPaint);

				nNextXMin = nX + textSize.width();
				// The stored span is a full label width on each side of the centre, twice the
				// drawn text's extent. This keeps secondary labels at a distance from it.
				_arrDrawedRectList.add(new Point(nX - textSize.width(), nX + textSize.width()));
			}

			_subFrame._axisPaint.setAntiAlias(false);

			// Separators at primary positions are drawn when the daily break option is 1 or unset
			// (Integer.MIN_VALUE) and the base period type is 4 or less.
			if ((_subFrame._nUseDailyBreakLine == 1 || _subFrame._nUseDailyBreakLine == Integer.MIN_VALUE)
					&& _subFrame._xManager._basePeriodType <= 4)
			{
				_subFrame._axisPaint.setColor(_subFrame._periodSepelatorColor);
				_subFrame._axisPaint.setPathEffect(traceDash);

				if (_isSpecialMode)
				{
					canvas.drawLine(
							(float)(nX - nUnitMargin), 	_subFrame._rectPanel.top,
							(float)(nX - nUnitMargin), 	_subFrame._plotRect.bottom, _subFrame._axisPaint);
				}
				else
				{
					for (int j = 0; j < panelCount; j++)
					{
						FrmIndicator subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(j);

						canvas.drawLine(
								(float)(nX - nUnitMargin),	subFrame._rectPanel.top,
								(float)(nX - nUnitMargin),	subFrame._innerRect.bottom, _subFrame._axisPaint);
					}
				}

				_subFrame._axisPaint.setPathEffect(null);
			}
		}

		// For base period types above 4, separators come from anTimeSeparatorList instead. Only
		// indexes inside the visible range are drawn.
		if ((_subFrame._nUseDailyBreakLine == 1 || _subFrame._nUseDailyBreakLine == Integer.MIN_VALUE)
				&& _subFrame._xManager._basePeriodType > 4)
		{
			int nRealIndex;
			Integer nValues;

			_subFrame._axisPaint.setColor(_subFrame._periodSepelatorColor);
			_subFrame._axisPaint.setPathEffect(dailyDash);
			count = _subFrame._xManager.anTimeSeparatorList.size();
			for (nRealIndex = 0; nRealIndex < count; nRealIndex++)
			{
				nValues = _subFrame._xManager.anTimeSeparatorList.get(nRealIndex);
				if (nLastPos >= nValues && nFirstPos <= nValues)
				{
					nX = _subFrame._xManager.XPoint(nValues);

					if (_isSpecialMode)
					{
						canvas.drawLine(
								(float)(nX - nUnitMargin),	_subFrame._rectPanel.top,
								(float)(nX - nUnitMargin),	_subFrame._plotRect.bottom, _subFrame._axisPaint);
					}
					else
					{
						for (int j = 0; j < panelCount; j++)
						{
							FrmIndicator subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(j);

							canvas.drawLine(
									(float)(nX - nUnitMargin), 	subFrame._rectPanel.top,
									(float)(nX - nUnitMargin), 	subFrame._innerRect.bottom, _subFrame._axisPaint);
						}
					}
				}
			}

			_subFrame._axisPaint.setPathEffect(null);
		}

		count = SecondaryList.size();
		for (i = 0; i < count; i++)
		{
			int nPos = SecondaryList.get(i).intValue();

			strAxis0 = MathUtil.GetTimePeriodString(nBaseTimePeriod, anYMDList.get(nPos).intValue(), anHMSList.get(nPos).intValue(), _subFrame._ymdSeparator.toString(), _subFrame._bFullYMDOfDaySerator);

			nX = _subFrame._xManager.XPoint(nPos);

			_subFrame._axisPaint.setColor(_subFrame._axisLineColor);
			_subFrame._axisPaint.setStrokeWidth(0);

			// The tick is drawn even for labels that are skipped below.
			if ((_subFrame._nChartOptionFalg & 1) == 1)
			{
				canvas.drawLine(
						(float)nX,	_rectAxis.top,
						(float)nX, 	_rectAxis.top + nTickLength, _subFrame._axisPaint);
			}

			_subFrame._axisPaint.getTextBounds(strAxis0, 0, strAxis0.length(), textSize);

			// Secondary labels must fit entirely inside the outer rectangle, measured from their
			// centre.
			if ((nX - (textSize.width() / 2)) > _rectOuter.left && (nX + (textSize.width() / 2)) < _rectOuter.right)
			{
				int nOverlapCount = _arrDrawedRectList.size();
				
				boolean bContinue = false;
				
				int j;
				
				// 이미 그려진 Label 과 겹치는지 확인
				for (j = 0; j < nOverlapCount; j++)
				{
					// Interval overlap test between the centred label and a stored span. For
					// example, a label spanning 100..140 overlaps the span 130..210.
					if (((nX - (textSize.width() / 2)) <= _arrDrawedRectList.get(j).y) 
							&& ((nX + (textSize.width() / 2)) >= _arrDrawedRectList.get(j).x))
					{
						bContinue = true;
						break;
					}
				}

				// An overlapping position gets neither a grid line nor a label.
				if (bContinue == true)
				{
					_subFrame._axisPaint.setAntiAlias(false);
					continue;
				}

				if (_subFrame._nUseXAxisGrid == 1)
				{
					_subFrame._axisPaint.setColor(_subFrame._verGridColor);
					_subFrame._axisPaint.setPathEffect(traceDash);

					if (_isSpecialMode)
					{
						canvas.drawLine(
								(float)(nX),	_subFrame._rectPanel.top,
								(float)(nX), 	_subFrame._plotRect.bottom, _subFrame._axisPaint);
					}
					else
					{
						for (j = 0; j < panelCount; j++)
						{
							FrmIndicator subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(j);

							canvas.drawLine(
									(float)(nX),	subFrame._rectPanel.top,
									(float)(nX), 	subFrame._innerRect.bottom, _subFrame._axisPaint);
						}
					}

					_subFrame._axisPaint.setPathEffect(null);
				}

				_subFrame._axisPaint.setAntiAlias(true);
				_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
				
				canvas.drawText(strAxis0, (float)nX, rectOriginal.bottom - 2, _subFrame._axisPaint);

				// Recorded so that later secondary labels also avoid this one.
				_arrDrawedRectList.add(new Point(nX - textSize.width(), nX + textSize.width()));

				_subFrame._axisPaint.setAntiAlias(false);
			}
		}
	}
	
	/**
	 * Numeric scale. It calls CalcuTicks, then walks from _firstTickValue by _stepValue while the
	 * value stays below the top. YPointUtil, built from the axis right and left edges and the top
	 * and bottom values, gives each value's x. Each label is centred on that x and drawn with left
	 * alignment from its computed left edge, together with a tick and an optional dashed grid
	 * line.
	 */
	void DoPaintNumber(Canvas canvas)
	{	
		if (_rectAxis.width() <= 0) return;
		
		CalcuTicks(canvas);
		
		if (_stepValue <= 0)
			return;

		Rect rectForText = new Rect();

		_subFrame._axisPaint.setAntiAlias(false);
		_subFrame._axisPaint.getTextBounds("123,456.78", 0, "123,456.78".length(), rectForText);

		// Ticks are a quarter of the sample label's height.
		int nTickLength = rectForText.height() / 4;
		int i = 0;
		int nX = 0;
		double dValue = 0.0;
		String strValue;
		FrmIndicator subFrame;
		int nPanelCount;
		// This dash pattern is in raw pixels, not scaled by density as in the time painters.
		DashPathEffect traceDash = new DashPathEffect(new float[] {1, 1}, 1);
		dValue = _firstTickValue;

		int nMargin = CZUtil.PixelFromDP(1);

		_subFrame._axisPaint.setColor(_subFrame._axisLineColor);
		// CalcuTicks returns before touching _stepValue when a bound is unset, so an earlier step
		// could survive the check above. This test stops drawing in that case.
		if (_bottomValue == Double.MIN_VALUE || _topValue == Double.MIN_VALUE)
			return;

		if (_bottomValue > _topValue) 
			return;

		nPanelCount = _subFrame._arrPanelChild.size();

		YPointUtil YUtil = new YPointUtil(
				_rectAxis.right, _rectAxis.left, 
				_topValue, _bottomValue, 
				Double.MIN_VALUE, false, false);

		// Vertical extent runs from the tick's end down one text height. Left and right are
		// recomputed for each label.
		Rect rcDrawed = new Rect(_rectAxis.left + nTickLength * 2, _rectAxis.top + nTickLength, _rectAxis.left, _rectAxis.top + rectForText.height() + nTickLength);

		// Example: bottom 0, top 1000, step 200 and first tick 200 draw 200, 400, 600 and 800.
		// 1000 is excluded because the test is strictly below the top.
		while (_stepValue > 0 && (dValue < _topValue) && (dValue >= _bottomValue))
		{
			nX = YUtil.YPoint(dValue);
			strValue = AxisY.GetAxisDivideString(dValue, 0, -1);

			_subFrame._axisPaint.getTextBounds(strValue, 0, strValue.length(), rectForText);
			rcDrawed.left = nX - rectForText.width() / 2;
			rcDrawed.right = rcDrawed.left + rectForText.width();

			// A label crossing the outer rectangle is skipped along with its tick, but the value
			// still advances.
			if (rcDrawed.left > _rectOuter.left && rcDrawed.right < _rectOuter.right)
			{
				_subFrame._axisPaint.setColor(_subFrame._axisLineColor);
				_subFrame._axisPaint.setStrokeWidth(0);

				canvas.drawLine(
						(float)(nX),	_rectAxis.top,
						(float)(nX), 	_rectAxis.top + nTickLength, _subFrame._axisPaint);

				if (_subFrame._nUseXAxisGrid == 1)
				{
					_subFrame._axisPaint.setColor(_subFrame._verGridColor);
					_subFrame._axisPaint.setPathEffect(traceDash);

					if (_isSpecialMode)
					{
						canvas.drawLine(
								(float)(nX), 	_subFrame._rectPanel.top,
								(float)(nX), 	_subFrame._plotRect.bottom, _subFrame._axisPaint);
					}
					else
					{
						for (i = 0; i < nPanelCount; i++)
						{
							subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(i);

							canvas.drawLine(
									(float)(nX), 	subFrame._rectPanel.top,
									(float)(nX), 	subFrame._innerRect.bottom, _subFrame._axisPaint);
						}
					}

					_subFrame._axisPaint.setPathEffect(null);
				}

				_subFrame._axisPaint.setAntiAlias(true);
				_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
				_subFrame._axisPaint.setTextAlign(Paint.Align.LEFT);
				// Baseline sits 2 dp above the bottom of the label rectangle.
				canvas.drawText(strValue, rcDrawed.left, rcDrawed.bottom - nMargin*2, _subFrame._axisPaint);

				_subFrame._axisPaint.setAntiAlias(false);
			}
			dValue += _stepValue;
		}
	}

	/**
	 * Formatted-time axis. It takes the visible range as DoPaintTime does and builds PrimaryList
	 * by one of four strategies, chosen by _nTimeFormatType and the period type. It then draws
	 * daily separators, and for every nInterval-th primary position a tick, an optional grid line
	 * and a left-aligned label starting at the bar's x.
	 */
	void DoPaintFormatTime(Canvas canvas)
	{
		if (canvas == null) return;
		
		Vector<Integer>		anYMDList = _subFrame._xManager.anYMDList;
		Vector<Integer>		anHMSList = _subFrame._xManager.anHMSList;
		
		int barCount = anYMDList.size();
		double nBarWidth = _subFrame.GetOneBarWidth();
		int nFirstPos;
		int nLastPos;
		int i;
		int panelCount;
		int nBaseTimePeriod;
		int nPeriod;
		int nX;
		int nTickLength;
		int nUnitMargin;

		if (barCount <= 0 || nBarWidth <= 0) return;

		panelCount = _subFrame._arrPanelChild.size();

		nFirstPos = _subFrame.GetScrollPos();
		nLastPos = nFirstPos + _subFrame.GetScrollPageSize();
		nLastPos -= 1;
		if (nLastPos >= barCount) nLastPos = barCount - 1;

		if (nFirstPos < 0 || nLastPos < 0 || nFirstPos > nLastPos) return;

		nUnitMargin = MathUtil.UnitStartMargin((int) nBarWidth);

		nBaseTimePeriod = _subFrame._xManager.GetBaseTimePeriodType();
		if (nBaseTimePeriod == 0) return;

		// The first bar's formatted label is the sample whose width sizes spacing. Index 0 exists
		// because barCount is positive.
		String strPeriod = MathUtil.GetTimeFormatString(
				_subFrame._xManager._basePeriodType,
				_subFrame._nTimeFormatType,
				anYMDList.get(0).intValue(),
				anHMSList.get(0).intValue(),
				_subFrame._ymdSeparator.toString());

		if (strPeriod == null) return;

		Rect	rectOriginal = new Rect();
		String 	strAxis0;
		int 	nTextWidth;

		rectOriginal.set(_rectAxis);

		Rect textSize = new Rect();

		// With LEFT alignment, labels start at the bar's x, so fit checks use nX and nX plus the
		// text width.
		_subFrame._axisPaint.setTextAlign(Paint.Align.LEFT);
		_subFrame._axisPaint.getTextBounds(strPeriod, 0, strPeriod.length(), textSize);

		nTextWidth = (int) _subFrame._axisPaint.measureText(strPeriod);
		if (nTextWidth <= 0) return;

		DashPathEffect dayDash = new DashPathEffect(new float[] {CZUtil.PixelFromDP(1), CZUtil.PixelFromDP(1)*2}, CZUtil.PixelFromDP(1));
		DashPathEffect dailyDash = new DashPathEffect(new float[] {CZUtil.PixelFromDP(2), CZUtil.PixelFromDP(1)*2}, CZUtil.PixelFromDP(1));

		if ((_subFrame._nChartOptionFalg & 1) == 1)
		{
			nTickLength = textSize.height() / 3;
		}
		else
		{
			nTickLength = 0;
		}

		_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
		rectOriginal.top += nTickLength * 2;

		Vector<Integer> PrimaryList = new Vector<Integer>();

		// Step used when drawing the entries of PrimaryList
		int nInterval = 1;

		// Candidates are every bar whose date or hour differs from the previous valid bar. All
		// bars are scanned, not only visible ones, and off-screen candidates are dropped by the
		// fit check below.
		if (_subFrame._nTimeFormatType == 4)
		{
			int nOldYMD = Integer.MIN_VALUE;
			int nOldH = Integer.MIN_VALUE;

			// Collect positions where the date or the hour changes
			for (i = 0; i < barCount; i++)
			{
				nPeriod = anYMDList.get(i).intValue();
				if (nPeriod == Integer.MIN_VALUE) continue;

				int nHour = CZUtil.GetHour(anHMSList.get(i).intValue());

				if (nOldYMD != nPeriod || nOldH != nHour)
				{
					PrimaryList.add(Integer.valueOf(i));
				}

				nOldYMD = nPeriod;
				nOldH = nHour;
			}

			int			IPos;
			int 		nNextXMin;
			int 		nPeriodCount = PrimaryList.size();
			int			nCount = 0;

			// Widen the step until at most 3 labels fit
			while (true)
			{
				// Each pass walks the candidates with the current step. It counts labels that fit
				// the outer rectangle and sit a full text width beyond the previous label's right
				// end.
				nCount = 0;
				nNextXMin = Integer.MIN_VALUE;

				for (i = 0; i < nPeriodCount; i += nInterval)
				{
					IPos = PrimaryList.get(i).intValue();
					strAxis0 = MathUtil.GetTimeFormatString(
							_subFrame._xManager._basePeriodType, 
							_subFrame._nTimeFormatType,
							anYMDList.get(IPos).intValue(), 
							anHMSList.get(IPos).intValue(),
							_subFrame._ymdSeparator.toString());

					nX = _subFrame._xManager.XPoint(IPos);

					_subFrame._axisPaint.getTextBounds(strAxis0, 0, strAxis0.length(), textSize);
					
					if( nX < _rectOuter.left || nX + textSize.width() >= _rectOuter.right )
					{
						continue;
					}
					
					if( nX - textSize.width() > nNextXMin )
					{
						nCount++;
						nNextXMin = nX + textSize.width();
					}
				}
				
				if (nCount > 3)
				{
					nInterval++;
				}
				else
					break;
			}
		} 
		else if (_subFrame._nTimeFormatType == 3 && nBaseTimePeriod > 4)
		{
			// Same candidates as format type 4, but sized with the sample width measured earlier
			// rather than each label's own width.
			int nOldYMD = Integer.MIN_VALUE;
			int nOldH = Integer.MIN_VALUE;

			for (i = 0; i < barCount; i++)
			{
				nPeriod = anYMDList.get(i).intValue();
				if (nPeriod == Integer.MIN_VALUE) continue;

				int nHour = CZUtil.GetHour(anHMSList.get(i).intValue()); 

				if (nOldYMD != nPeriod || nOldH != nHour)
				{
					PrimaryList.add(Integer.valueOf(i));
				}

				nOldYMD = nPeriod;
				nOldH = nHour;
			}

			int			IPos;
			int 		nNextXMin;
			int 		nPeriodCount = PrimaryList.size();
			int			nCount = 0;

			// Widen the step until fewer than 4 labels fit without overlapping
			while (true)
			{
				nCount = 0;
				nNextXMin = Integer.MIN_VALUE;

				for (i = 0; i < nPeriodCount; i += nInterval)
				{
					IPos = PrimaryList.get(i).intValue();
					nX = _subFrame._xManager.XPoint(IPos);
					
					if( nX < _rectOuter.left || nX + textSize.width() > _rectOuter.right )
					{
						// 범위밖이라서 표시하면 안된다.
						continue;
					}
					
					// Here a gap of half a width is enough. Any overlap ends the pass with an
					// impossible count, which forces a wider step.
					if( nX - textSize.width() * 0.5 > nNextXMin )
					{
						nCount++;
						nNextXMin = nX + textSize.width();
					}
					else
					{
						nCount = Integer.MAX_VALUE;
						break;
					}
				}
				
				if (nCount >= 4)
				{
					nInterval++;
				}
				else
					break;
			}
		}
		else if (_subFrame._nTimeFormatType == 3)
		{
			// Step in bars starts at 1.5 label widths. For example, a 60 px label with 10 px bars
			// gives 9.
			int nSkip = Math.max(1, (int) (1.5 * nTextWidth / nBarWidth));
			
			while( true )
			{
				// Counts consecutive steps from the first visible bar until one falls outside the
				// outer rectangle.
				int temp = 0;
				for (i = nFirstPos; i <= nLastPos; i += nSkip)
				{	
					nX = _subFrame._xManager.XPoint(i);						
					if( nX < _rectOuter.left || nX + textSize.width() > _rectOuter.right )
					{
						// 범위밖이라서 표시하면 안된다.
						break;
					}
					temp++;
				}
				// Fewer than 4 fitting positions is accepted. The valid, fitting positions are
				// collected once and the search ends.
				if( temp < 4 )
				{
					for (i = nFirstPos; i <= nLastPos; i += nSkip)
					{
						if (anYMDList.get(i) != Integer.MIN_VALUE)
						{
							nX = _subFrame._xManager.XPoint(i);
							if (nX >= _rectOuter.left && nX + textSize.width() <= _rectOuter.right)
							{
								PrimaryList.add(Integer.valueOf(i));
							}
						}
					}
					break;
				}
				
				// Otherwise the step grows by one label width in bars, 6 in the example above, and
				// the count is retried.
				nSkip += Math.max(1, (int) (nTextWidth / nBarWidth));
			}
		}
		else
		{
			// Fixed step of 1.5 label widths in bars. When bars are wider than that, the step is 0
			// and only the first visible bar is labelled.
			int nSkip = (int) (nTextWidth * 1.5 / nBarWidth);
			if (nSkip > 0)
			{
				for (i = nFirstPos; i <= nLastPos; i += nSkip)
				{
					if (anYMDList.get(i) != Integer.MIN_VALUE)
					{
						PrimaryList.add(Integer.valueOf(i));
					}
				}
			}
			else
			{
				PrimaryList.add(Integer.valueOf(nFirstPos));
			}
		}

		// Same daily separator rule as in DoPaintTime.
		if ((_subFrame._nUseDailyBreakLine == 1 || _subFrame._nUseDailyBreakLine == Integer.MIN_VALUE)
			&& _subFrame._xManager._basePeriodType > 4)
		{
			int nRealIndex;
			Integer nValues;

			_subFrame._axisPaint.setColor(_subFrame._periodSepelatorColor);
			_subFrame._axisPaint.setPathEffect(dailyDash);
			int count = _subFrame._xManager.anTimeSeparatorList.size();

			for (nRealIndex = 0; nRealIndex < count; nRealIndex++)
			{
				nValues = _subFrame._xManager.anTimeSeparatorList.get(nRealIndex);
				if (nLastPos >= nValues && nFirstPos <= nValues)
				{
					nX = _subFrame._xManager.XPoint(nValues);

					if (_isSpecialMode)
					{
						canvas.drawLine(
								(float)(nX - nUnitMargin), 	_subFrame._rectPanel.top,
								(float)(nX - nUnitMargin), 	_subFrame._plotRect.bottom, _subFrame._axisPaint);
					}
					else
					{
						for (int j = 0; j < panelCount; j++)
						{
							FrmIndicator subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(j);

							canvas.drawLine(
									(float)(nX - nUnitMargin),	subFrame._rectPanel.top,
									(float)(nX - nUnitMargin),	subFrame._innerRect.bottom, _subFrame._axisPaint);
						}
					}
				}

			}
			_subFrame._axisPaint.setPathEffect(null);
		}

		int count = PrimaryList.size();
		// nInterval stays 1 except in the two hour-based branches, where it was widened above.
		for (i = 0; i < count; i += nInterval)
		{
			int n = PrimaryList.get(i);
			strAxis0 = MathUtil.GetTimeFormatString(_subFrame._xManager._basePeriodType, _subFrame._nTimeFormatType, anYMDList.get(n).intValue(), anHMSList.get(n).intValue(), _subFrame._ymdSeparator.toString());
			nX = _subFrame._xManager.XPoint(n);

			_subFrame._axisPaint.setColor(_subFrame._axisLineColor);
			_subFrame._axisPaint.setStrokeWidth(0);

			if ((_subFrame._nChartOptionFalg & 1) == 1)
			{
				canvas.drawLine(
						(float)nX, 		_rectAxis.top,
						(float)nX, 		_rectAxis.top + nTickLength, _subFrame._axisPaint);
			}

			_subFrame._axisPaint.getTextBounds(strAxis0, 0, strAxis0.length(), textSize);

			// The label and grid line are drawn only when the text fits inside the outer
			// rectangle. The tick above is drawn either way.
			if (nX >= _rectOuter.left && (nX + textSize.width()) < _rectOuter.right)
			{
				if (_subFrame._nUseXAxisGrid == 1)
				{
					_subFrame._axisPaint.setColor(_subFrame._verGridColor);
					_subFrame._axisPaint.setPathEffect(dayDash);

					if (_isSpecialMode)
					{
						canvas.drawLine(
								(float)nX, 		_subFrame._rectPanel.top,
								(float)nX, 		_subFrame._plotRect.bottom, _subFrame._axisPaint);
					}
					else
					{
						for (int j = 0; j < panelCount; j++)
						{
							FrmIndicator subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(j);

							canvas.drawLine(
									(float)nX, 		subFrame._rectPanel.top,
									(float)nX, 		subFrame._innerRect.bottom, _subFrame._axisPaint);
						}
					}

					_subFrame._axisPaint.setPathEffect(null);
				}

				_subFrame._axisPaint.setAntiAlias(true);
				_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
				canvas.drawText(strAxis0, (float)nX, rectOriginal.bottom - 2, _subFrame._axisPaint);
				_subFrame._axisPaint.setAntiAlias(false);
			}
		}
	}
	
	/**
	 * String-label axis. It walks from the last visible index to the first, centring each label on
	 * its bar. A label is drawn only if its right half ends left of iRight, which starts at the
	 * axis right edge and then becomes the left edge of the last drawn label. Labels further right
	 * therefore win, and overlapping labels to their left are dropped.
	 */
	void DoPaintStringAxis(Canvas canvas)
	{
		Vector<String> strAxisList = _subFrame._xManager._maStringXAxisList;
		int nTotalCount = strAxisList.size();
		if (nTotalCount == 0) return;
		
		int i ;
		int nFirstPos = _subFrame.GetScrollPos();
		int nLastPos = nFirstPos + _subFrame.GetScrollPageSize() - 1;
		
		if (nLastPos >= nTotalCount) nLastPos = nTotalCount - 1;
		if (nFirstPos > nLastPos) return;

		int panelCount = _subFrame._arrPanelChild.size();

		Rect rcOriginal = new Rect();
		rcOriginal.set(_rectAxis);

		Rect textSize = new Rect();

		_subFrame._axisPaint.setTextAlign(Paint.Align.CENTER);
		// "ABCD" only sizes the tick length. Each label's width is measured again in the loop.
		_subFrame._axisPaint.getTextBounds("ABCD", 0, "ABCD".length(), textSize);

		_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
		i = nLastPos;

		DashPathEffect dayDash;
		int nTickLength = 0;
		int iX;

		if ((_subFrame._nChartOptionFalg & 1) == 1)
		{
			nTickLength = textSize.height() / 4;
		}
		else
		{
			nTickLength = 0;
		}

		rcOriginal.top += nTickLength * 2;

		// Label 이 그려질 수 있는 오른쪽 한계
		int iRight = _rectAxis.right;

		dayDash = new DashPathEffect(new float[] {CZUtil.PixelFromDP(1), CZUtil.PixelFromDP(1)*2}, CZUtil.PixelFromDP(1));

		// Lower bound is clamped at zero, so a negative scroll position never indexes below the
		// list.
		while (i >= Math.max(0, nFirstPos))
		{
			// Center
			iX = _subFrame._xManager.XPoint(i);

			_subFrame._axisPaint.getTextBounds(strAxisList.get(i), 0, strAxisList.get(i).length(), textSize);

			if ( (iX + textSize.width()/2) < iRight		)
			{
				if ((iX - (textSize.width() / 2)) > _rectOuter.left && (iX + (textSize.width() / 2)) < _rectOuter.right)
				{
					_subFrame._axisPaint.setColor(_subFrame._axisLineColor);
					_subFrame._axisPaint.setStrokeWidth(0);

					if ((_subFrame._nChartOptionFalg & 1) == 1)
					{
						canvas.drawLine(iX,	_rectAxis.top, iX, _rectAxis.top + nTickLength, _subFrame._axisPaint);
					}

					if (_subFrame._nUseXAxisGrid == 1)
					{
						_subFrame._axisPaint.setColor(_subFrame._verGridColor);
						_subFrame._axisPaint.setPathEffect(dayDash);

						if (_isSpecialMode)
						{
							canvas.drawLine(iX,	_subFrame._rectPanel.top, iX, 	_subFrame._plotRect.bottom, _subFrame._axisPaint);
						}
						else
						{
							for (int j = 0; j < panelCount; j++)
							{
								FrmIndicator subFrame = (FrmIndicator) _subFrame._arrPanelChild.get(j);

								canvas.drawLine(iX,	subFrame._rectPanel.top, iX,	subFrame._innerRect.bottom, _subFrame._axisPaint);
							}
						}

						_subFrame._axisPaint.setPathEffect(null);
					}

					_subFrame._axisPaint.setAntiAlias(true);
					_subFrame._axisPaint.setColor(_subFrame._axisFontColor);
					canvas.drawText(strAxisList.get(i), iX, rcOriginal.bottom - 2, _subFrame._axisPaint);

					// Moves the right limit to this label's left edge, so the next label to the
					// left must end before it.
					iRight = iX - textSize.width() / 2;
				}
			}
			i--;
		}

	}

}
