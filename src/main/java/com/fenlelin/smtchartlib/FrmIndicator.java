/*
 * Manages one chart panel: it keeps a list of indicator keys, lays out its X axis, left and right
 * Y axes, legend, caption and action buttons, fits the indicators to the visible range and paints
 * them on an Android Canvas. The owning SMTChartFrm holds the indicators, price data, trend tools
 * and display options, so most methods cast _panelParent to it and look indicators up by key. Draw
 * and the coordinate helpers read the rectangles that arrangePanel sets and the min and max values
 * that ReCalcu4Display writes into each indicator. The legend is laid out with the shared
 * _rectTitleBox cursor, which DrawIndiInfo moves while drawing and GetIindiInfoHeight moves while
 * only measuring. Touch input goes through HitTest, GetActionByPoint, SelectIndicator and
 * SelectToolTrend, and RefreshScrollReady later settles a selection depending on how far and how
 * long the touch went.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.Vector;

class FrmIndicator extends FrmBase { 

	/**
	 * Number of non-OHLC indicators whose first visible line has type 52, and next to it the count
	 * for type 53. Draw resets and recounts both on every frame, before the main indicator pass,
	 * and writes each indicator's slot number into that indicator.
	 */
	int _nIndiLineVertBarCount = 0;
	int _nIndiLineHorzBarCount = 0;

    float _fHeightRate = 1.0f;

	/**
	 * The X axis is built from the parent frame, while both Y axes are built on this panel. Each Y
	 * axis keeps a _shareTechToolKeyList of the indicator keys that share its scale, and
	 * ReCalcu4Display merges the ranges of those keys.
	 */
	AxisX _axisX;
	AxisY _axisLeftY;   
	AxisY _axisRightY;

    ActionCaptionbar _captionBar;
	
	// left & right Y axis border
    ActionAxisYBorder _interActionLeftYAxisBorder;
	ActionAxisYBorder _interActionRightYAxisBorder;

	int _edgeType;

	boolean _maximized = false;
	/**
	 * When _visible is false, Draw returns before it paints anything, axes included.
	 */
	boolean _visible = true;

    /**
     * arrangePanel sets this to three quarters of the axis sample text height; it stays
     * Integer.MIN_VALUE until the first arrange.
     */
    int _drawedYAxisMargins = Integer.MIN_VALUE;

	//Action
    ActionMaxButton _maxButton;
    ActionCloseButton _closeButton;

	ActionIndicatorFrmMove _moveFrameButton;   // Indicator panel move button
	ActionSplitter _techToolPanelSplitter;

	/**
	 * Keys into the parent frame's indicator table, in the order they were added. Draw paints from
	 * last to first, so the first key ends on top. The legend lists the keys from first to last,
	 * and _lastSelectedTechToolIndex is a position in this list.
	 */
	Vector<Integer> _anIndicatorIDList;
	
	private Rect _rectTitleBox;     // last indi info's display blank area   
	private int  _nBaseYPoint;     // last top point of indi info area display   
	/**
	 * Running legend height that GetIindiInfoHeight builds up: one font height to start, plus one
	 * font height and a 3 dp gap for every wrapped row.
	 */
	private int _nTotalHeight ;

	/**
	 * Position in _anIndicatorIDList of the selected indicator, or -1 when there is none.
	 * AddIndicator sets it to 0 when the first indicator arrives, and the delete and remove
	 * methods step it back when the selected entry goes.
	 */
	int _lastSelectedTechToolIndex;



	/**
	 * The parent must be an SMTChartFrm, because the X axis is built from it through a cast and
	 * most methods cast _panelParent the same way. The axes and action objects created here stay
	 * alive until DestroyObject releases them.
	 */
	FrmIndicator(FrmBase parent)
	{
		super(parent);

        _axisX = new AxisX((SMTChartFrm)parent, true);
        _axisLeftY = new AxisY(this, true, false);
        _axisRightY = new AxisY(this, false, false);

        _captionBar = new ActionCaptionbar(this, true);

        _interActionLeftYAxisBorder = new ActionAxisYBorder(this, _axisLeftY);
        _interActionRightYAxisBorder = new ActionAxisYBorder(this, _axisRightY);
		
		_edgeType = 0; // no edge
	
		_maximized = false;
		_visible = true;  

        _drawedYAxisMargins = Integer.MIN_VALUE;

        _maxButton = new ActionMaxButton(this);
        _closeButton = new ActionCloseButton(this);

        _moveFrameButton = new ActionIndicatorFrmMove(this);
		
		_techToolPanelSplitter = new ActionSplitter(this);

        _anIndicatorIDList = new Vector<>();
		
		_lastSelectedTechToolIndex = -1;
		
		_rectTitleBox = new Rect();     // last indi info's display blank area   
		_nBaseYPoint = 0;     // last top point of indi info area display   

	}
	
	/**
	 * Uses Y-axis mode 0. The indicator takes the right axis when that axis holds nothing yet, and
	 * otherwise shares an axis by name.
	 */
	void AddIndicator(int nIndiKey)
	{
		AddIndicator(nIndiKey, 0); // no Y Axis
	}

	/**
	 * Puts the key in this panel, points the indicator back at the panel, and adds the key to the
	 * share lists of the Y axes chosen by nYSill. It then rearranges the panel. GetIndicator must
	 * return an indicator for the key, because its fields are written without a check. A key added
	 * twice appears twice in the list.
	 */
	void AddIndicator(int nIndiKey, int nYSill)  // 0:none, 1:left Y, 2:right Y, 3:left and right Y
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
        TechIndicator pIndicator = frmParent.GetIndicator(nIndiKey);
		
		// Back-reference from the indicator to the panel that shows it.
		pIndicator._panelIndicator = this;
		_anIndicatorIDList.add(nIndiKey);
		
		//if add OHLC, hide close control button
		if((pIndicator.m_nPriceId == 0) && (pIndicator.IsOHLCIndicator()==true))
		{
			// Draw, GetActionByPoint, HitTest, arrangePanel and DestroyObject each test
			// _closeButton for null. With the button dropped, a panel holding the base price OHLC
			// shows no close button and cannot be hit there.
			_closeButton = null;
		}
		
		//set selected indicator
		if(_anIndicatorIDList.size() == 1)
			_lastSelectedTechToolIndex = 0;

		if(nYSill == 1)
		{
			_axisLeftY._shareTechToolKeyList.add(nIndiKey);		
		}
		else if(nYSill == 2)
		{
			_axisRightY._shareTechToolKeyList.add(nIndiKey);
		}
		else if(nYSill == 3)
		{
			_axisLeftY._shareTechToolKeyList.add(nIndiKey);	
			_axisRightY._shareTechToolKeyList.add(nIndiKey);
		}
		else if(nYSill == 0)
		{
			// In mode 0 the first indicator takes the right axis when it is empty. A later one
			// joins each axis that already holds an indicator whose id equals its
			// m_strShareYAxisIndiName. If neither axis matches, it joins no axis, and
			// IsLogScaleIndicator and IsReverseScaleIndicator then return false for it.
			if(_axisRightY._shareTechToolKeyList.size() == 0)
			{
				_axisRightY._shareTechToolKeyList.add(nIndiKey);
			}
			else
			{
                TechIndicator pCurIndicator = frmParent.GetIndicator(nIndiKey);
				
				// share the left Y axis with the indicator named by m_strShareYAxisIndiName
				for(int yy=0; yy < _axisLeftY._shareTechToolKeyList.size(); yy++)
				{
                    TechIndicator pLeftIndi = frmParent.GetIndicator(_axisLeftY._shareTechToolKeyList.get(yy));

					if(pLeftIndi!= null && pLeftIndi.IsIndiId(pCurIndicator.m_strShareYAxisIndiName.toString()))
					{
						_axisLeftY._shareTechToolKeyList.add(nIndiKey);

						break;
					}
				}		
				
				// share the right Y axis with the indicator named by m_strShareYAxisIndiName
				for(int xx=0; xx < _axisRightY._shareTechToolKeyList.size(); xx++)
                {
                    TechIndicator pRightIndi = frmParent.GetIndicator(_axisRightY._shareTechToolKeyList.get(xx));

                    if(pRightIndi!= null && pCurIndicator.m_strShareYAxisIndiName.toString().compareTo(pRightIndi.m_strIndiId.toString()) == 0)
					{
						_axisRightY._shareTechToolKeyList.add(nIndiKey);
						break;
					}
				}
			}
		}

		// Rearranging here gives the legend height room for the new indicator's entry before the
		// next draw.
		arrangePanel(_rectPanel);
	}

	/**
	 * Clears the data of every indicator on the panel that still exists, then clears both Y axes,
	 * then resets the calculation state of all three axes through InitData4Calcu. The keys stay in
	 * the list, so the indicators remain attached to the panel.
	 */
	void ClearAllData()
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		for(int ii=0; ii < _anIndicatorIDList.size(); ii++)
		{
			TechIndicator pIndicator = frmParent.GetIndicator(_anIndicatorIDList.get(ii));

			if(pIndicator != null)
				pIndicator.ClearAllData();
		}

		_axisLeftY.ClearAllData();
		_axisRightY.ClearAllData();

		InitData4Calcu();
	}

	//
	//    DeleteIndicator 
	//    If the deleted indicator was the last selected one, the selection moves to the previous index
	//    (or to index 0 when it would become negative and other indicators remain).
	//
	boolean DeleteIndicator(int nIndiKey)
	{
        // Returns false when the key is not on this panel. Example: with three indicators and
        // position 0 selected, deleting it moves the index to -1 and then to 0; deleting the only
        // indicator leaves -1. The index changes only when the selected entry itself is deleted.
        int nDelIndex = GetIndicatorIndex(nIndiKey);

        if(nDelIndex<0) return false;

		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		if(_lastSelectedTechToolIndex == nDelIndex)
		{
			_lastSelectedTechToolIndex--;

			if(_lastSelectedTechToolIndex < 0 && _anIndicatorIDList.size() > 1)
				_lastSelectedTechToolIndex = 0;
		}

		// The indicator leaves the parent frame's table first, and then its key leaves this list.
		// Vector.remove with an int argument removes by position, not by value.
		frmParent.DeleteIndicatorDic(nIndiKey);
		_anIndicatorIDList.remove(nDelIndex);
	
		// The loop walks backwards so that removing one entry does not skip the next. This way
		// every copy of the key is cleared from both share lists, duplicates included.
		for(int yy= _axisLeftY._shareTechToolKeyList.size()-1; yy >=0 ; yy--)
		{
			if(_axisLeftY._shareTechToolKeyList.get(yy) == nIndiKey)
			{
				_axisLeftY._shareTechToolKeyList.remove(yy);
			}
		}	

		for(int xx= _axisRightY._shareTechToolKeyList.size()-1; xx >=0 ; xx--)
		{
			if(_axisRightY._shareTechToolKeyList.get(xx) == nIndiKey)
			{
				_axisRightY._shareTechToolKeyList.remove(xx);
			}
		}	

		return true;
	}

	/**
	 * Releases the axes and action objects, sets the fields to null and then lets the base class
	 * clean up. Later calls that touch _anIndicatorIDList or an axis would throw, so this must be
	 * the last call made on the panel.
	 */
	@Override
	void DestroyObject()
	{
		_anIndicatorIDList.clear();
		_anIndicatorIDList = null;
	
		_axisX.DestroyObject();
		_axisX = null;
		
		_axisLeftY.DestroyObject();
		_axisLeftY = null;
	
		_axisRightY.DestroyObject();
		_axisRightY = null;

        if(_maxButton!=null)
		{
			_maxButton.DestroyObject();
			_maxButton = null;
		}
	
		if(_closeButton!=null)
		{
			_closeButton.DestroyObject();
			_closeButton = null;
		}
	
		if(_moveFrameButton!=null)
		{
			_moveFrameButton.DestroyObject();
			_moveFrameButton = null;
		}
	
		if(_captionBar!=null)
		{
			_captionBar.DestroyObject();
			_captionBar = null;
		}
		
		if(_techToolPanelSplitter!=null)
		{
			_techToolPanelSplitter.DestroyObject();
			_techToolPanelSplitter = null;
		}
		
		if(_interActionLeftYAxisBorder!=null)
		{
			_interActionLeftYAxisBorder.DestroyObject();
			_interActionLeftYAxisBorder = null;
		}
		
		if(_interActionRightYAxisBorder!=null)
		{
			_interActionRightYAxisBorder.DestroyObject();
			_interActionRightYAxisBorder = null;
		}
        
		if(_rectTitleBox!=null) _rectTitleBox = null;
	
		
		super.DestroyObject();

	}

	/**
	 * Paints the panel in layers. First come the axis backgrounds, the Y axes and the buttons.
	 * Unless _bContentDrawLock is set, the indicators follow in three passes. Then comes the
	 * legend clipped to the panel, then trend tools and buy/sell marks, then bottom border lines,
	 * the caption bar and the maximize button. With _nXAxisType 1 it draws only the axes and the
	 * centred bar view, then returns.
	 */
	void Draw(Canvas g)
	{
		if(_visible==false) return;
	
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		// A fresh Paint on every call; a stroke width of 0 draws one-pixel hairlines on Android.
		Paint pen = new Paint();
		pen.setAntiAlias(false);
		pen.setStrokeWidth(0);
		
		if(frmParent._xAxisUse==true && _axisX._isVisible==true)
		{
			pen.setColor(frmParent._axisBkColor);
            // The rectangle is inset by one pixel on each side so that the fill leaves the outer
            // axis border untouched.
            Rect rectInner = new Rect(_axisX._rectOuter.left+1, _axisX._rectOuter.top+1, _axisX._rectOuter.right-1, _axisX._rectOuter.bottom-1);

            g.drawRect(rectInner, pen);
	
			pen.setColor(frmParent._axisLineColor);
			pen.setStrokeWidth(0);

            // With simple borders, the line above the X axis spans only the inner plot width;
            // otherwise it spans the whole axis rectangle.
            if (frmParent._bShowSimpleBorder)
                g.drawLine(_innerRect.left, _axisX._rectOuter.top, _innerRect.right, _axisX._rectOuter.top, pen);
            else
			    g.drawLine(_axisX._rectOuter.left, _axisX._rectOuter.top, _axisX._rectOuter.right, _axisX._rectOuter.top, pen);


            // _bContentDrawLock stops all data-driven painting (axis labels, indicators, legend
            // marks for trend tools, trend tools) but keeps the frame lines and buttons.
            if (frmParent._bContentDrawLock == false)
                _axisX.DoPaint(g);
		}

		if(frmParent._leftYAxisUse == true)
		{
			if(frmParent._bContentDrawLock == false)
				_axisLeftY.DoPaint(g);
	
			pen.setColor(frmParent._axisLineColor);  		
			pen.setStrokeWidth(0);

			g.drawLine(_axisLeftY._rectAxis.right, _rectPanel.top, _axisLeftY._rectAxis.right, _axisLeftY._rectAxis.bottom, pen);
		}
		
		if(frmParent._rightYAxisUse == true)
		{
			if(frmParent._bContentDrawLock == false)
				_axisRightY.DoPaint(g);
	
            pen.setColor(frmParent._axisLineColor);
			pen.setStrokeWidth(0);

			g.drawLine(_axisRightY._rectAxis.left, _rectPanel.top-1, _axisRightY._rectAxis.left, _axisRightY._rectAxis.bottom, pen);
		}

        // Type 1 puts the X axis through the middle of the plot, with bars above and below it. The
        // early return skips the buttons, the indicator passes, the legend, the trend tools, the
        // caption and the maximize button.
        if (frmParent._nXAxisType == 1)
        {
            drawRectXAxisUpDownBar(g);
            return;
        }

        //action
        if ((frmParent._nChartOptionFalg & 0x8) == 0x8)
        {
            // Bits of _nChartOptionFalg gate each button: 0x8 the close button, 0x40 the move
            // button, and 0x10 together with PossibleFrmSplitter the splitter. GetActionByPoint
            // tests the same bits, so only a painted button can be returned there.
            if(_closeButton!=null)
                _closeButton.DoPaint(g);
        }
		
		if((frmParent._nChartOptionFalg & 0x40)== 0x40)
		{			
			if(_moveFrameButton!=null)
				_moveFrameButton.DoPaint(g);
		}

		if((frmParent.PossibleFrmSplitter(this))==true && 
        (frmParent._nChartOptionFalg & 0x10) == 0x10
		)

		{
			if(_techToolPanelSplitter!=null)
				_techToolPanelSplitter.DoPaint(g);
        }			

        if (frmParent._bContentDrawLock == false)
        {

				// First pass, from last key to first. It draws the selection marks, the line form
				// of calculation id 12, the accumulated volume of OHLC and, when OHLC is not shown
				// in front, OHLC itself. All of these sit beneath what the later passes paint.
				for(int ii=_anIndicatorIDList.size()-1; ii >=0  ; ii--)
				{
					TechIndicator pIndi = GetIndicatorWithIdx(ii);
					
					if(pIndi != null)
					{
						// mark the selected indicator
						if(pIndi._isSelected==true)
						{
							// While a touch may still turn into a scroll, the mark is drawn only
							// once 500 ms have passed since the click. RefreshScrollReady then
							// decides whether the selection survives the touch.
							if(pIndi._bScrollReady==true)
							{
                                if (System.currentTimeMillis() - frmParent._timeClicked > 500)
                                {
	    							DrawIndicatorUtil.DrawIndicatorSelectedMark(g,  this, pIndi);
                                }

				    			RefreshScrollReady();
							}
							else
								DrawIndicatorUtil.DrawIndicatorSelectedMark(g,  this, pIndi);
						}
	
                        if (pIndi.m_nIndiCalcuId == 12)
                        {
                            // The default is the global flag negated. A user value of 0 or more
                            // overrides it, and 0 means line form. For example, a user value of 1
                            // turns line form off whatever the global flag says.
                            boolean bIchimokuIsLine = EFDataManager._bIchimokuIsLine == false;

                            if (frmParent._nUserIchimokuIsLine >= 0)
                                bIchimokuIsLine = (frmParent._nUserIchimokuIsLine == 0);

                            if (bIchimokuIsLine == true)
                            {
                                DrawIndicatorUtil.DrawIndicator(
                                    g, this, pIndi,
                                    true,
                                    IsReverseScaleIndicator(pIndi),
                                    IsLogScaleIndicator(pIndi));
                            }
                        }

                        if (pIndi.m_strIndiId.toString().compareTo("OHLC") == 0 )
                        {
                            if (pIndi._bUseAccumVolume == true)
                            {
                                DrawIndicatorUtil.DrawAccumVolumeBar(
                                    g, this, pIndi,
                                    true,
                                    this.IsReverseScaleIndicator(pIndi),
                                    this.IsLogScaleIndicator(pIndi));
                            }

                            // Without front display, OHLC is painted in this pass, beneath every
                            // other indicator.
                            if (frmParent._bOHLCFrontShow == false)
                            {
                                DrawIndicatorUtil.DrawIndicator(
                                    g, this, pIndi,
                                    false,
                                    this.IsReverseScaleIndicator(pIndi),
                                    this.IsLogScaleIndicator(pIndi));
                            }
                        }
					}
				}



			// The counts are rebuilt on each frame so that DrawIndicator in the next pass sees
			// this frame's bar totals and each indicator's slot.
			_nIndiLineVertBarCount = 0;
			_nIndiLineHorzBarCount = 0;


			//check horizon, vertical Bar count
			int nCurIndiLineIndex = 0;

			// Each non-OHLC indicator takes at most one slot: its first visible line of type 52 or
			// 53, visible meaning shown, shown inner, not lite sub data and wider than 0, gets the
			// next number. Both types draw from one sequence. For example, indicators A with 52, B
			// with 53 and C with 52 get 0, 1 and 2, which gives two of type 52 and one of type 53.
			for(int ss=0; ss< _anIndicatorIDList.size(); ss++)
			{
				TechIndicator pIndicator = GetIndicatorWithIdx(ss);
				
				if(null==pIndicator) continue;

                if (pIndicator.m_strIndiId.toString().compareTo("OHLC") == 0) continue;
				
				for(int zz =0; zz<pIndicator._arrLineDatas.size(); zz++)
				{
					IndiLineInfo pLineInfo = pIndicator.GetLineInfo(zz);
				
					if(pLineInfo._bLiteChartSubData == true ||
					pLineInfo._bShowLine == false || pLineInfo._bShowLineInner==false
						|| pLineInfo._nLineWidth <= 0) continue;
						
					if(pLineInfo._nLineType == 52)
					{
						_nIndiLineVertBarCount++;
						pIndicator._nIndiLineVertBarIndex = nCurIndiLineIndex;
						
						nCurIndiLineIndex++;

						break;
					}
					else if(pLineInfo._nLineType == 53)					
					{
						_nIndiLineHorzBarCount++;
						pIndicator._nIndiLineHorzBarIndex  = nCurIndiLineIndex;
						
						nCurIndiLineIndex++;

						break;
					}
				}

			}


				// Main pass, again from last to first, so the first key is painted on top.
				// Exceptions are logged per indicator and swallowed, so one failing indicator does
				// not stop the others or the last value boxes.
				for(int ss=_anIndicatorIDList.size()-1; ss >=0  ; ss--)
				{
					TechIndicator pIndi = GetIndicatorWithIdx(ss);
                    if (pIndi != null)
                    {
                        try
                        {
                            // OHLC itself is drawn elsewhere, only its last value box is drawn here
                            if (pIndi.m_strIndiId.toString().compareTo("OHLC") != 0)
                            {
                                DrawIndicatorUtil.DrawIndicator(
                                    g, this, pIndi,
                                    false,
                                    this.IsReverseScaleIndicator(pIndi),
                                    this.IsLogScaleIndicator(pIndi));
                            }

                            // The last value box is drawn for every indicator, OHLC included,
                            // right after it is painted.
                            drawLastValueBox(g, pIndi);
                        }
                        catch (Exception eee)
                        {
                            Log.e(String.format("FrmIndicator.Draw[%s]", pIndi.m_strIndiId) , "exception" , eee);
                        }
					}
				}

			// OHLC drawn in front of the other indicators
			for(int ss=_anIndicatorIDList.size()-1; ss >=0  ; ss--)
			{
                TechIndicator pIndi = GetIndicatorWithIdx(ss);

                // Needs _bOHLCFrontShow; without it, OHLC was already painted in the first pass.
                if (pIndi != null && pIndi.m_strIndiId.toString().compareTo("OHLC") == 0 && (frmParent._bOHLCFrontShow == true))
				{
					DrawIndicatorUtil.DrawIndicator(
						g,  this, pIndi,
						false,
						this.IsReverseScaleIndicator(pIndi),
						this.IsLogScaleIndicator(pIndi));
				}
			}


        }

        // Both clips span the inner width, which leaves out the Y axes. The first clip covers this
        // panel's height. The second covers the parent frame's whole height, for trend tools that
        // draw across panels.
        Rect rectPanel4Clip = new Rect(_innerRect.left, _rectPanel.top, _innerRect.left + _innerRect.width(), _rectPanel.bottom);
        Rect rectFrame4Clip = new Rect(_innerRect.left, frmParent._rectPanel.top, _innerRect.left + _innerRect.width(), frmParent._rectPanel.bottom);

        // The clip keeps wrapped legend rows inside the panel. DrawIndiInfo also resets and moves
        // the _rectTitleBox cursor that GetIindiInfoHeight uses.
        g.save();
        g.clipRect(rectPanel4Clip);
        DrawIndiInfo(g);
        g.restore();
        if (frmParent._bContentDrawLock == false)
        {
            ToolTrend pTrendTool = null;
            for (int ss = _anIndicatorIDList.size() - 1; ss >= 0; ss--)
            {
                TechIndicator pIndi = GetIndicatorWithIdx(ss);

                if (pIndi != null)
                {
                    for (int xx = pIndi._anTrendToolList.size() - 1; xx >= 0; xx--)
                    {
                        // Each tool gets its own save and restore, so its clip does not carry over
                        // to the next tool.
                        pTrendTool = frmParent.GetTrendTool(pIndi._anTrendToolList.get(xx));

                        g.save();
                        if (pTrendTool._bDrawAllFrame)
                            g.clipRect(rectFrame4Clip);
                        else
                            g.clipRect(rectPanel4Clip);

                        pTrendTool.DoPaint(g);

                        g.restore();
                    }

                    // Buy/sell marks are drawn after the OHLC indicator's trend tools, so they
                    // appear on top of them.
                    if (pIndi.IsIndiId("OHLC") == true)
                    {
                        DrawIndicatorUtil.DrawBuySellMarks(g, this, pIndi);
                    }
                }

            }
        }

		pen.setColor(_panelLineColor);
		pen.setStrokeWidth(0);
        
        // When no X axis is visible, a line closes the bottom of the plot. The two blocks below
        // extend that line under each enabled Y axis's label column, using the axis paint.
        if(frmParent._bShowSimpleBorder == false && _axisX._isVisible == false)
            g.drawLine(_innerRect.left, _innerRect.bottom, _innerRect.right, _innerRect.bottom, pen);

		// line for _axisRightY label frame bottom line
		if(_axisX._isVisible == false && frmParent._rightYAxisUse == true)
		{
            frmParent._axisPaint.setStyle(Paint.Style.STROKE);
			frmParent._axisPaint.setStrokeWidth(1);
			frmParent._axisPaint.setColor(frmParent._axisLineColor);
            g.drawLine(_innerRect.right, _innerRect.bottom
                , _rectPanel.right, _innerRect.bottom, frmParent._axisPaint);
		}

		// line for _axisLeftY label frame bottom line
		if(_axisX._isVisible == false && frmParent._leftYAxisUse == true)
		{
            frmParent._axisPaint.setStyle(Paint.Style.STROKE);
			frmParent._axisPaint.setStrokeWidth(1);
			frmParent._axisPaint.setColor(frmParent._axisLineColor);
            g.drawLine(_rectPanel.left, _innerRect.bottom
                , _innerRect.left, _innerRect.bottom, frmParent._axisPaint);
		}


		if(_captionBar!=null && (_captionBar!=null))
			_captionBar.DoPaint(g);

		// Draw max button
		if(_maxButton!=null && (_maxButton!=null))
		{
			_maxButton.DoPaint(g);
		}

	}

	/**
	 * Labels each price adjustment event whose first bar lies in the visible range. The label is a
	 * boxed title next to the bar's high, or next to its low when there is no room. It returns
	 * early when the price data or its adjustment info is missing, or when the event list is
	 * empty.
	 */
	void DrawAdjustedInfos(Canvas g, TechIndicator pIndicator)
	{
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);
		if(pPriceData == null) return;
		
		AdjustedPriceInfo pAdjstedInfo = pPriceData.GetAdjustedPriceInfo();
		if(pAdjstedInfo== null) return;
		
		int nCount = pAdjstedInfo.anYMDList.size();
		if(nCount == 0) return;

        int nInnerCount = frmParent._xManager.GetValidXCount();
        int nXCount = frmParent._xManager.GetXCount();

        // nStartIndex is the scroll position clamped at 0, and nEndIndex closes one page. Labels
        // are further limited to the last valid X position. For example, scroll 90, page 30 and
        // 100 valid positions allow labels on 90 through 99.
        int nStartIndex = Math.max(0, (int)frmParent.GetScrollPos());
        int nEndIndex = (int)frmParent.GetScrollPageSize() + nStartIndex - 1;

        int nEndIndexInnerTemp = Math.min(nInnerCount - 1, nEndIndex);
        nEndIndex = Math.min(nEndIndex, nXCount - 1);
		
        String strLable; 
		double fadjustPriceRate = 0;
		int nDataIndex = 0;
		int nXIndex =0;
		int nx = 0;
		int ny = 0;
        Rect rect = new Rect();
        Rect rectLable = new Rect();
		//OHLC ChartY
		double dHighY = 0;
		double dPriceY = 0;
        Point pt = new Point();
		boolean bAboveHigh = true;

        boolean bReverseScale = IsReverseScaleIndicator(pIndicator);
		
		for(int ss=0; ss < nCount; ss++)
		{
			nDataIndex = pPriceData.GetXIndexOfDayFirst(pAdjstedInfo.anYMDList.get(ss));                          

			if(nDataIndex >= 0)
			{
				nXIndex = pPriceData.GetData2XIndex(nDataIndex);

                // When shifted drawing is turned off, an event is skipped if its bar plus the
                // shift would pass the page end. For example, shift 26 at index 80 with end 100
                // reaches 105, so the label is dropped.
                if ((frmParent._bNoDrawIlmokShift) && pPriceData._nShiftCount > 0 
                    && ((nXIndex + pPriceData._nShiftCount-1)>nEndIndex))
                {
                    continue;
                }	

                if (nXIndex < nStartIndex || nXIndex > nEndIndexInnerTemp) continue;

				// Calculation type 1 shows only the title. Otherwise a rate equal to
				// Double.MIN_VALUE counts as missing and also shows only the title; any other rate
				// is appended as a percentage, so 0.05 becomes Title(5.00%).
				if(EFDataManager._nAdjustedCalcuType == 1)
					strLable = String.format("%s", pAdjstedInfo._maTitle.get(ss));
				else
				{
					if(pAdjstedInfo.afPriceRate.get(ss) == Double.MIN_VALUE)
					{
						strLable = String.format("%s", pAdjstedInfo._maTitle.get(ss));
					}
					else
					{
						fadjustPriceRate = pAdjstedInfo.afPriceRate.get(ss) * 100;
						
						// For company id 3 the percentage is divided back and 1 is added, so a
						// rate of 0.05 is shown as 1.05%.
						if ( 3 == EFDataManager.getCompanyId() ) 
						{
							fadjustPriceRate = fadjustPriceRate/100;
							fadjustPriceRate += 1;
						}

						strLable = String.format("%s(%2.2f%%)", 
						pAdjstedInfo._maTitle.get(ss),
						fadjustPriceRate
						);
					}	
				}

                dHighY = pPriceData.afHigh.get(nDataIndex);
                dPriceY = pPriceData.afLow.get(nDataIndex);

				nx = frmParent.GetXPoint(nXIndex);
                ny = this.GetYPoint(pIndicator.m_nIndiKey, dHighY);

                // On a reversed scale the high is drawn low on the screen, so the label starts
                // below the point.
                bAboveHigh = (bReverseScale == false);

                // Placement uses the label height h. Above needs 3h+2 pixels between the anchor
                // and the plot top: with h 10, a high at y 40 and plot top 20, 40-32 is less than
                // 20, so the label flips below. A flipped label anchors at the low; an unflipped
                // one anchors at the high.
                frmParent._etcPaint.getTextBounds(strLable, 0, strLable.length(), rect);

                // flip the label side when it does not fit, otherwise place it at the high price
                if (bAboveHigh == true && ny - rect.height() * 3 - 2 < _plotRect.top)
                    bAboveHigh = false;
                else if (bAboveHigh == false && ny + rect.height() * 3 + 2 > _plotRect.bottom)
                    bAboveHigh = true;
                else
                    dPriceY = dHighY;
						
				if(bAboveHigh == false)
				{
                    ny = this.GetYPoint(pIndicator.m_nIndiKey, dPriceY);

					pt.set( nx, ny + 5);
					// The box spans from 2h to 3h below the anchor, padded by 2 pixels at top and
					// bottom and left, and 4 on the right. It is moved back inside the inner
					// rectangle when it reaches either side edge.
					rectLable.set(
                        (nx  - rect.width()/2) - 2, 
                        (ny + rect.height()*2) - 2, 
                        ( nx + rect.width()/2) + 4,
                        ( ny + rect.height()*3) + 2
                        );
											
					if(CZUtil.CZRectRight(rectLable) >= CZUtil.CZRectRight(_innerRect))
                        rectLable.offsetTo((_innerRect.right - rectLable.width()), rectLable.top );      
					else if(CZUtil.CZRectLeft(rectLable) <= CZUtil.CZRectLeft(_innerRect))
                        rectLable.offsetTo(_innerRect.left, rectLable.top);
					
                    CZUtil.DrawLowRectText(
                        g, 
                        rectLable, 
                        pt,  
                        0xFFFBF0,
                        frmParent._foreColor, 
                        0.6);
				}		
				else 
				{
                    ny = this.GetYPoint(pIndicator.m_nIndiKey, dPriceY);

                    pt.set(nx, ny -5);
                    rectLable.set(
                        (nx  - rect.width()/2) - 2, 
                        (ny - rect.height()*3) - 2, 
                        ( nx + rect.width()/2) + 4,
                        ( ny - rect.height()*2) + 2 );
											
					if(CZUtil.CZRectRight(rectLable) >= CZUtil.CZRectRight(_innerRect) )
						rectLable.offsetTo((_innerRect.right - rectLable.width()), rectLable.top);      
					else if(CZUtil.CZRectLeft(rectLable) <= CZUtil.CZRectLeft(_innerRect))
						rectLable.offsetTo(_innerRect.left, rectLable.top);

                    CZUtil.DrawHighRectText(
                        g, 
                        rectLable, 
                        pt, 
                        0xFFFBF0,
                        frmParent._foreColor, 
                        0.6);
				}

		        frmParent._etcPaint.setColor(frmParent._foreColor);
                frmParent._etcPaint.setAntiAlias(true);
                // The text goes last, so it sits on the box that DrawLowRectText or
                // DrawHighRectText painted. The baseline is 5 pixels above the box bottom.
                g.drawText(strLable, rectLable.left + 2, rectLable.bottom - 5, frmParent._etcPaint);
			}
		}	
	}

	//
	// Draw IndiInfo, each Indi Name, Line Name, Value
	//
	void DrawIndiInfo(Canvas g)
	{
        // Lays the legend out from left to right. _rectTitleBox serves as a moving cursor and
        // _nBaseYPoint as the top of the current row. When the next item would reach
        // _innerRect.right, the cursor wraps to a new row one font height plus 3 dp lower.
        // GetIindiInfoHeight repeats the same steps to reserve the height, so a change to either
        // layout needs the same change in the other.
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		
		int nIndiNameBoxGapWid = CZUtil.PixelFromDP(3);  

        int nInfoFontHeight =  frmParent._nIndiInfoFontHeight ;

        Rect rectMark = new Rect();
			
		_rectTitleBox.left = _innerRect.left;
		_rectTitleBox.top = _rectPanel.top;

		_rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight; 	

		// Reserve used in the wrap tests: two thirds of the font height with integer division, so
		// a font height of 20 gives 6*2=12.
		int nLineGapWid = frmParent._nIndiInfoFontHeight/3*2;
	
		_nBaseYPoint = _rectPanel.top;

        frmParent._etcPaint.setAntiAlias(true);
        frmParent._etcPaint.setStyle(Paint.Style.FILL);
        frmParent._etcPaint.setTextAlign(Paint.Align.LEFT);

        int nColor = frmParent._foreColor;

        Rect rectText = new Rect();
		
		for(int ww=0;  ww< _anIndicatorIDList.size(); ww++)
		{
			TechIndicator pIndicator = GetIndicatorWithIdx(ww);
			if(pIndicator == null) continue;

            boolean bReverseScale = IsReverseScaleIndicator(pIndicator);
            EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);

            // The OHLC indicator gets the adjustment labels, the symbol name, the period and log
            // labels, the max and min markers, and the legends of its price data's signal and
            // bull/bear indicators. Any other indicator gets its own single entry.
            if (pIndicator.m_strIndiId.toString().compareTo("OHLC") == 0)
            {
                // Adjustment labels need both the label option and adjusted prices to be on.
                if (frmParent._nApplyAdjustedPriceLabel == 1)
                {
                    if (frmParent._nApplyAdjustedPrice == 1)
                    {
                        DrawAdjustedInfos(g, pIndicator);
                    }
                }

                IndiLineInfo NextLine1 = pIndicator.GetLineInfo(3);
                IndiLineInfo lineInfo = pIndicator.GetLineInfo(0);

                //Symbol Positioning
                if (frmParent._bShowIndiInfo && frmParent._bDisplaySymbolName)
                {
                    // pPriceData is used without a null check, so the OHLC indicator must have
                    // price data.
                    if (pPriceData.strSymbolName != null && pPriceData.strSymbolName.length() > 0)
                    {
                        PriceChartInfo pPriceChartInfo = pPriceData._maPriceChartInfo.get(
                            pIndicator._nChartDrawType);

                        int nNameSize = (int)frmParent._etcPaint.measureText(pPriceData.strSymbolName.toString());

                        // Wrap test: a 5 dp gap, the line-gap reserve, 5 pixels and the name width
                        // must all fit before the inner right edge. Otherwise the cursor starts a
                        // new row.
                        if (_rectTitleBox.left + CZUtil.PixelFromDP(5) + nLineGapWid + 5
                            + nNameSize >= _innerRect.right)
                        {
                            _rectTitleBox.left = _innerRect.left;
                            _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                            _rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight;

                            _nBaseYPoint = _rectTitleBox.top;
                        }

                        //Symbol Color Box
                        frmParent._etcPaint.setColor(nColor);

                        // A square mark one font height wide comes before the name. It is inset by
                        // a third of its height on every side and filled in the foreground colour.
                        _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
                        _rectTitleBox.right = _rectTitleBox.left + nInfoFontHeight;

                        rectMark.set(_rectTitleBox);
                        rectMark.inset(_rectTitleBox.height() / 3, _rectTitleBox.height() / 3);

                        g.drawRect(rectMark, frmParent._etcPaint);

                        //Symbol Name
                        _rectTitleBox.left = _rectTitleBox.left + nInfoFontHeight;
                        _rectTitleBox.right = _rectTitleBox.left + nNameSize;

                        // With _bSymbolNameCloseColor, the name takes the up colour of the price
                        // chart info for the indicator's draw type.
                        if (frmParent._bSymbolNameCloseColor)
                            frmParent._etcPaint.setColor(pPriceChartInfo._ucUpColor);
                        else
                            frmParent._etcPaint.setColor(frmParent._foreColor);

                        g.drawText(pPriceData.strSymbolName.toString(), _rectTitleBox.left, _rectTitleBox.bottom, frmParent._etcPaint);

                        _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();
                    }
                }

                // period label
                if (frmParent._bShowIndiInfo && (frmParent._nChartOptionFalg & 0x80000) == 0x80000)
                {
                    if (pPriceData.nPeriodType != 0)
                    {
                        String strPeriod = MathUtil.GetTimePeriodLabel(pPriceData.nPeriodType, pPriceData.nPeriodCount);

                        int nPeriodSize = (int)frmParent._etcPaint.measureText(strPeriod);

                        
                        if ((_rectTitleBox.left + CZUtil.PixelFromDP(5) + nPeriodSize) >= _innerRect.right)
                        {
                            _rectTitleBox.left = _innerRect.left;
                            _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                            _rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight;

                            _nBaseYPoint = _rectTitleBox.top;
                        }

                        _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
                        _rectTitleBox.right = _rectTitleBox.left + nPeriodSize;

                        frmParent._etcPaint.setColor(NextLine1._ucLineColor);
                        rectMark.set(_rectTitleBox);
                        rectMark.left = rectMark.left - CZUtil.PixelFromDP(1);
                        rectMark.top = rectMark.top - CZUtil.PixelFromDP(1);
                        rectMark.right = rectMark.right + CZUtil.PixelFromDP(2);
                        rectMark.bottom = rectMark.bottom + CZUtil.PixelFromDP(4);

                        g.drawRect(rectMark, frmParent._etcPaint);

                        // period text in the background color
                        frmParent._etcPaint.setColor(frmParent._bkColor);
                        g.drawText(strPeriod, _rectTitleBox.left, _rectTitleBox.bottom, frmParent._etcPaint);

                        _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width() + CZUtil.PixelFromDP(2);
                    }
                }

                // log scale mark
                if (frmParent._bShowIndiInfo && frmParent._nOhlcYScaleLog == 1 && (frmParent._nChartOptionFalg & 0x2000000) == 0x2000000)
                {
                    String strLog = "L";
                    int nLogSize = (int)frmParent._etcPaint.measureText(strLog);

                    if ((_rectTitleBox.left + CZUtil.PixelFromDP(5) + nLogSize) >= _innerRect.right)
                    {
                        _rectTitleBox.left = _innerRect.left;
                        _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                        _rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight;

                        _nBaseYPoint = _rectTitleBox.top;
                    }

                    _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
                    _rectTitleBox.right = _rectTitleBox.left + nLogSize;

                    frmParent._etcPaint.setColor(NextLine1._ucLineColor);

                    rectMark.set(_rectTitleBox);

                    rectMark.left = rectMark.left - CZUtil.PixelFromDP(1);
                    rectMark.top = rectMark.top - CZUtil.PixelFromDP(1);
                    rectMark.right = rectMark.right + CZUtil.PixelFromDP(2);
                    rectMark.bottom = rectMark.bottom + CZUtil.PixelFromDP(4);

                    g.drawRect(rectMark, frmParent._etcPaint);

                    frmParent._etcPaint.setColor(frmParent._bkColor);
                    g.drawText(strLog, _rectTitleBox.left, _rectTitleBox.bottom, frmParent._etcPaint);

                    _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();
                }

                // Draw max info
                if (pIndicator.maxIndex >= 0 && pIndicator.maxIndex < pPriceData.afHigh.size() &&
                    ((frmParent._nChartOptionFalg & 2) == 2 ||
                    (frmParent._nChartOptionFalg & 4) == 4)
                    )
                {
                    // The max marker needs a valid data index and option bit 2 or 4. Bit 2 gives
                    // the time, bit 4 the price, and both together give price(time). For draw
                    // types 2, 3 and 12 the close takes the place of the high.
                    double dHigh = pPriceData.afHigh.get(pIndicator.maxIndex);

                    if (pIndicator._nChartDrawType == 2 ||
                        pIndicator._nChartDrawType == 3 ||
                        pIndicator._nChartDrawType == 12)
                    {
                        dHigh = pPriceData.afClose.get(pIndicator.maxIndex);
                    }

                    int nx = frmParent.GetXPoint(pPriceData.GetData2XIndex(pIndicator.maxIndex));
                    int ny = GetYPoint(pIndicator.m_nIndiKey, dHigh);

                    String strMax;
                    if ((frmParent._nChartOptionFalg & 2) == 2 &&
                        (frmParent._nChartOptionFalg & 4) == 4)
                    {
                        strMax = String.format("%s(%s)",
                                frmParent.ConvertCustomPriceString(
                                    pPriceData.strSymbolCode.toString(),
                                    dHigh,
                                    pPriceData._nPointCount),
                                pPriceData.GetTimeString(pIndicator.maxIndex, frmParent._ymdSeparator.toString()));
                    }
                    else if ((frmParent._nChartOptionFalg & 2) == 2)
                    {
                        strMax = pPriceData.GetTimeString(pIndicator.maxIndex, frmParent._ymdSeparator.toString());
                    }
                    else if ((frmParent._nChartOptionFalg & 4) == 4)
                    {
                        strMax = frmParent.ConvertCustomPriceString(
                                pPriceData.strSymbolCode.toString(),
                                dHigh,
                                pPriceData._nPointCount);
                    }
                    else
                    {
                        strMax = "2000/08/04";
                    }

                    frmParent._etcPaint.getTextBounds(strMax, 0, strMax.length(), rectText); 

                    // Sizes come from the text height h: half, quarter, and a gap of twice the
                    // half. For example, h 15 gives 7, 3 and 14. The arrow's left edge sits half a
                    // half-height left of the point.
                    int nHalf = rectText.height() / 2;
                    int nQuarter = rectText.height() / 4;
                    int nGap = nHalf * 2;
                    int nArrowLeft = nx - nHalf / 2;
                    int nArrowX;
                    Rect rectLable;

                    // On a reversed scale the label sits below the point with an up arrow; on a
                    // normal scale it sits above with a down arrow. It goes to the right of the
                    // point unless text width plus gap would reach the plot's right edge, in which
                    // case it goes left. The arrow tip sits a quarter height outside the label's
                    // near edge.
                    if (bReverseScale)
                    {
                        if ((rectText.width() + nx + nGap) >= _plotRect.right)
                        {
                            rectLable = new Rect(nx - rectText.width() - nGap, ny,
                                nx - nGap, ny + rectText.height());
                            nArrowX = rectLable.right + nQuarter;
                        }
                        else
                        {
                            rectLable = new Rect(nx + nGap, ny,
                                nx + nGap + rectText.width(), ny + rectText.height());
                            nArrowX = rectLable.left - nQuarter;
                        }

                        CZUtil.DrawUpLineArrow(g, NextLine1._ucLineColor,
                            new Point(nArrowX, ny + nHalf),
                            new Rect(nArrowLeft, ny + nQuarter / 2,
                            nArrowLeft + nHalf, ny + nHalf + nQuarter / 2));
                    }
                    else
                    {
                        if ((rectText.width() + nx + nGap) >= _plotRect.right)
                        {
                            rectLable = new Rect(nx - rectText.width() - nGap, ny - rectText.height(),
                                nx - nGap, ny);
                            nArrowX = rectLable.right + nQuarter;
                        }
                        else
                        {
                            rectLable = new Rect(nx + nGap, ny - rectText.height(),
                                nx + nGap + rectText.width(), ny);
                            nArrowX = rectLable.left - nQuarter;
                        }

                        CZUtil.DrawDownLineArrow(g, NextLine1._ucLineColor,
                            new Point(nArrowX, ny - nHalf),
                            new Rect(nArrowLeft, ny - nHalf - nQuarter / 2,
                            nArrowLeft + nHalf, ny - nQuarter / 2));
                    }

                    frmParent._etcPaint.setColor(NextLine1._ucLineColor);

                    g.drawText(strMax, rectLable.left, rectLable.bottom, frmParent._etcPaint);
                }

                // Draw min info
                if (pIndicator.minIndex >= 0 && pIndicator.minIndex < pPriceData.afHigh.size() &&
                    ((frmParent._nChartOptionFalg & 2) == 2 ||
                    (frmParent._nChartOptionFalg & 4) == 4))
                {
                    // The min marker follows the max marker's rules with the low instead of the
                    // high. For draw types 2, 3 and 12 the close is used again.
                    double dLow = pPriceData.afLow.get(pIndicator.minIndex);

                    if (pIndicator._nChartDrawType == 2 ||
                        pIndicator._nChartDrawType == 3 ||
                        pIndicator._nChartDrawType == 12)
                    {
                        dLow = pPriceData.afClose.get(pIndicator.minIndex);
                    }

                    int nx = frmParent.GetXPoint(pPriceData.GetData2XIndex(pIndicator.minIndex));
                    int ny = GetYPoint(pIndicator.m_nIndiKey, dLow);

                    String strMin;
                    if ((frmParent._nChartOptionFalg & 2) == 2 &&
                        (frmParent._nChartOptionFalg & 4) == 4)
                    {
                        strMin = String.format(
                                "%s(%s)",
                                    frmParent.ConvertCustomPriceString(
                                        pPriceData.strSymbolCode.toString(),
                                        dLow,
                                        pPriceData._nPointCount),
                                        pPriceData.GetTimeString(pIndicator.minIndex, frmParent._ymdSeparator.toString()));
                    }
                    else if ((frmParent._nChartOptionFalg & 2) == 2)
                    {
                        strMin = pPriceData.GetTimeString(pIndicator.minIndex, frmParent._ymdSeparator.toString());
                    }
                    else if ((frmParent._nChartOptionFalg & 4) == 4)
                    {
                        strMin = frmParent.ConvertCustomPriceString(
                            pPriceData.strSymbolCode.toString(),
                            dLow,
                            pPriceData._nPointCount);
                    }
                    else
                    {
                        strMin = "2000/03/12";
                    }

                    frmParent._etcPaint.getTextBounds(strMin, 0, strMin.length(), rectText); 

                    int nHalf = rectText.height() / 2;
                    int nQuarter = rectText.height() / 4;
                    int nGap = nHalf * 2;
                    int nArrowLeft = nx - nHalf / 2;
                    int nArrowX;
                    Rect rectLable;

                    // On a reversed scale the min label sits above the point with a down arrow; on
                    // a normal scale it sits below with an up arrow. It goes to the left of the
                    // point unless that would reach the plot's left edge, in which case it goes
                    // right.
                    if (bReverseScale)
                    {
                        if ((nx - rectText.width() - nGap) <= _plotRect.left)
                        {
                            rectLable = new Rect(nx + nGap, ny - rectText.height(),
                                nx + nGap + rectText.width(), ny);
                            nArrowX = rectLable.left - nQuarter;
                        }
                        else
                        {
                            rectLable = new Rect(nx - rectText.width() - nGap, ny - rectText.height(),
                                nx - nGap, ny);
                            nArrowX = rectLable.right + nQuarter;
                        }

                        CZUtil.DrawDownLineArrow(g, lineInfo._ucLineColor,
                            new Point(nArrowX, ny - nHalf),
                            new Rect(nArrowLeft, (ny - nQuarter / 2) - nHalf,
                            nArrowLeft + nHalf, ny - nQuarter / 2));
                    }
                    else
                    {
                        if ((nx - rectText.width() - nGap) <= _plotRect.left)
                        {
                            rectLable = new Rect(nx + nGap, ny,
                                nx + nGap + rectText.width(), ny + rectText.height());
                            nArrowX = rectLable.left - nQuarter;
                        }
                        else
                        {
                            rectLable = new Rect(nx - rectText.width() - nGap, ny,
                                nx - nGap, ny + rectText.height());
                            nArrowX = rectLable.right + nQuarter;
                        }

                        CZUtil.DrawUpLineArrow(g, lineInfo._ucLineColor,
                            new Point(nArrowX, ny + nHalf),
                            new Rect(nArrowLeft, ny + nQuarter / 2,
                            nArrowLeft + nHalf, ny + nQuarter / 2 + nHalf));
                    }
                    
                    frmParent._etcPaint.setColor(lineInfo._ucLineColor);
                    g.drawText(strMin, rectLable.left, rectLable.bottom, frmParent._etcPaint);
                }

                // The signal and bull/bear sub-indicators continue on the same cursor, but only
                // when _bDisplaySymbolName is on.
                if (frmParent._bDisplaySymbolName)
                {
                    for (int nn = 0; nn < pPriceData._maSignalIndicators.size(); nn++)
                    {
                        TechIndicator pSubIndicator = pPriceData._maSignalIndicators.get(nn);

                        if (pSubIndicator != null )
                        {
                            DrawIndiInfoIndicator(g, pSubIndicator);
                        }
                    }

                    for (int nn = 0; nn < pPriceData._maBullBearIndicators.size(); nn++)
                    {
                        TechIndicator pSubIndicator = pPriceData._maBullBearIndicators.get(nn);
                        if (pSubIndicator != null)
                        {
                            DrawIndiInfoIndicator(g, pSubIndicator);
                        }
                    }

                }
            }
            else
            {
                // A non-OHLC entry needs _bShowIndiInfo. In a panel that also holds OHLC, it needs
                // _bDisplayIndicatorInfo as well.
                if (frmParent._bShowIndiInfo && (IsOHLCFrame() == false ||
                    (IsOHLCFrame() == true && frmParent._bDisplayIndicatorInfo == true)))
                {
                    DrawIndiInfoIndicator(g, pIndicator);
                }
            }

        } // for ww
	}

    /**
     * Draws one indicator's legend entry at the shared _rectTitleBox cursor: a colour mark, the
     * display name, dictionary words for price or averaging variables, then each eligible line's
     * text in that line's colour. It wraps rows as needed and leaves the cursor just past the
     * entry for the next caller.
     */
    void DrawIndiInfoIndicator(Canvas g, TechIndicator pIndicator)
    {
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

        RectF rectRF = new RectF();

        int nInfoFontHeight = frmParent._nIndiInfoFontHeight;
        int nLineGapWid = frmParent._nIndiInfoFontHeight / 3 * 2;
        int nIndiNameBoxGapWid = CZUtil.PixelFromDP(3);

        frmParent._etcPaint.setAntiAlias(true);
        frmParent._etcPaint.setStyle(Paint.Style.FILL);

        int nColor = frmParent._foreColor;

        // Out of frame, go Next Row
        int nNameWid = (int)frmParent._etcPaint.measureText(
                        pIndicator.m_strDisplayName.toString()
                            );

        if (_rectTitleBox.left + CZUtil.PixelFromDP(5) + nLineGapWid + 5
            + nNameWid >= _innerRect.right)
        {
            _rectTitleBox.left = _innerRect.left;
            _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
            _rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight;

            _nBaseYPoint = _rectTitleBox.top;
        }

        //Indicator Name Position
        frmParent._etcPaint.setColor(nColor);

        _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
        _rectTitleBox.right = _rectTitleBox.left + nInfoFontHeight;

        rectRF.set(_rectTitleBox);
        rectRF.inset(_rectTitleBox.height() / 3, _rectTitleBox.height() / 3);

        if (pIndicator.m_nGroupType == 0)              // square in front of the indicator name
        {
            g.drawRect(rectRF, frmParent._etcPaint);

        }
        else                                                // otherwise a circle
        {
            g.drawOval(rectRF, frmParent._etcPaint);
        }

        // Chart mode 6, or _bShowIndiName false, drops the name. The cursor then moves only past
        // the mark, because right was set one font height beyond left.
        if (frmParent._chartMode != 6 &&
            pIndicator._bShowIndiName == true)
        {
            _rectTitleBox.left = _rectTitleBox.left + nInfoFontHeight;
            _rectTitleBox.right = _rectTitleBox.left + nNameWid;

            g.drawText(pIndicator.m_strDisplayName.toString(), _rectTitleBox.left, _rectTitleBox.bottom, frmParent._etcPaint);
        }

        _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();

        // IndiInfo Scale Text / Average Type
        if (MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 0x1000000) == false)
        {
            // Bit 0x1000000 hides these words. Only the seven variable ids listed below produce a
            // word; any other id is skipped without moving the cursor.
            for (int dd = 0; dd < pIndicator._astrVarList.size(); dd++)
            {
                String strAulName = "None";
                int nTextWidth = 0;

                if (pIndicator._astrVarList.get(dd).compareTo("OPEN") == 0)
                    strAulName = "Open";
                else if (pIndicator._astrVarList.get(dd).compareTo("HIGH") == 0)
                    strAulName = "High";
                else if (pIndicator._astrVarList.get(dd).compareTo("LOW") == 0)
                    strAulName = "Low";
                else if (pIndicator._astrVarList.get(dd).compareTo("CLOSE") == 0)
                    strAulName = "Close";
                else if (pIndicator._astrVarList.get(dd).compareTo("SMA") == 0)
                    strAulName = "Simple";
                else if (pIndicator._astrVarList.get(dd).compareTo("EMA") == 0)
                    strAulName = "Exponential";
                else if (pIndicator._astrVarList.get(dd).compareTo("WMA") == 0)
                    strAulName = "Weighted";
                else
                    continue;

                // The word goes through the dictionary lookup before it is measured, so the width
                // matches the text that is drawn.
                strAulName = EFDataManager.GetDicWord(strAulName);
                nTextWidth = (int)frmParent._etcPaint.measureText(strAulName);

                if (_rectTitleBox.left + 5 + nTextWidth >= _innerRect.right)
                {
                    _rectTitleBox.left = _innerRect.left;
                    _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                    _rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight;

                    _nBaseYPoint = _rectTitleBox.top;
                }

                _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
                _rectTitleBox.right = _rectTitleBox.left + nTextWidth;

                g.drawText(strAulName, _rectTitleBox.left, _rectTitleBox.bottom, frmParent._etcPaint);

                _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();
            }
        }

        // IndiInfo Scale LineColor
        String strLineText = "Text";
        // A line's text is skipped for lite sub data, empty text, a hidden variable or a hidden
        // line. Each text that remains is placed 5 pixels after the previous one.
        for (int hh = 0; hh < pIndicator._arrLineInfos.size(); hh++)
        {
            IndiLineInfo pInfo = pIndicator.GetLineInfo(hh);
            if (pInfo._bLiteChartSubData)
                continue;

            strLineText = pInfo._strLineDrawText.toString();
            if (strLineText.length() == 0)
                continue;

            if (pInfo._bShowVariable == false)
                continue;

            if (pInfo._bShowLine == false)
                continue;

            nColor = pInfo._ucLineColor;

            int nTextWidth = (int)frmParent._etcPaint.measureText(strLineText);

            if (_rectTitleBox.left + 5 + nTextWidth >= _innerRect.right)
            {
                _rectTitleBox.left = _innerRect.left;
                _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                _rectTitleBox.bottom = _rectTitleBox.top + nInfoFontHeight;

                _nBaseYPoint = _rectTitleBox.top;
            }

            _rectTitleBox.left = _rectTitleBox.left + 5;
            _rectTitleBox.right = _rectTitleBox.left + nTextWidth;

            // Group type 2 keeps the current paint colour instead of each line's colour, which is
            // the foreground colour set for the mark unless something changed it since.
            if (pIndicator.m_nGroupType != 2)
                frmParent._etcPaint.setColor(nColor);

            g.drawText(strLineText, _rectTitleBox.left,
                _rectTitleBox.bottom, frmParent._etcPaint);

            _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();
        }
    }

	
	/**
	 * Returns the first button under pt, checked in the order close, move, splitter. Each is
	 * checked only when its option bit is on, and the splitter also needs PossibleFrmSplitter.
	 * Returns null when nothing matches.
	 */
	ActionBase GetActionByPoint(Point pt)
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		
		//action 
		if((frmParent._nChartOptionFalg & 0x8) == 0x8)
		{
            if (_closeButton != null && _closeButton.PtInRect(pt) == true)
				return _closeButton;
		}

		if((frmParent._nChartOptionFalg & 0x40) == 0x40)
		{
			if (_moveFrameButton.PtInRect(pt) == true && _moveFrameButton!=null)
				return _moveFrameButton;
		}

		if((frmParent._nChartOptionFalg & 0x10) == 0x10 &&
			(frmParent.PossibleFrmSplitter(this) == true))
		{
				if(_techToolPanelSplitter!=null && (_techToolPanelSplitter.PtInRect(pt) == true))
					return _techToolPanelSplitter; 
		}

		return null;
	}

	/**
	 * Repeats DrawIndiInfo's layout without drawing and returns the legend height. For example,
	 * font height 20, a 3 dp gap of 6 pixels and two wraps give 20+26+26=72. It rewrites
	 * _rectTitleBox, _nBaseYPoint and _nTotalHeight; DrawIndiInfo resets the first two before it
	 * uses them.
	 */
	int GetIindiInfoHeight()
	{
		 SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

         int nIndiNameBoxGapWid = CZUtil.PixelFromDP(3);
 
		 _rectTitleBox.left = _innerRect.left; 	
		 _rectTitleBox.top = _rectPanel.top; 
		 _rectTitleBox.bottom = _rectTitleBox.top + frmParent._nIndiInfoFontHeight;
		 int nLineGapWid = frmParent._nIndiInfoFontHeight/3*2;

         _nBaseYPoint = _rectPanel.top;

        // The height starts at one row, so a panel reserves at least one font height even with no
        // indicators.
        _nTotalHeight = frmParent._nIndiInfoFontHeight;

		 for(int ww=0;  ww< _anIndicatorIDList.size(); ww++)
		 {
				TechIndicator pIndicator = GetIndicatorWithIdx(ww);
				if(pIndicator == null) continue;

				EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);

				// For OHLC the symbol name width is always reserved, and the sub-indicator entries
				// below are counted whatever _bDisplaySymbolName says. The price data and its
				// symbol name must not be null.
				if(pIndicator.m_strIndiId.toString().compareTo("OHLC") == 0)
				{
						int nNameSize =
						(int)frmParent._etcPaint.measureText(
							pPriceData.strSymbolName.toString()
							);	
						
						if(_rectTitleBox.left + CZUtil.PixelFromDP(5) + nLineGapWid + 5
							+ nNameSize >= _innerRect.right)
						{
							_rectTitleBox.left = _innerRect.left;	
							_rectTitleBox.top =  _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
							_rectTitleBox.bottom =  _rectTitleBox.top +  frmParent._nIndiInfoFontHeight;

							_nBaseYPoint = _rectTitleBox.top;

                            _nTotalHeight = _nTotalHeight + (frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid);
						}
					
						_rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
						_rectTitleBox.right = _rectTitleBox.left + frmParent._nIndiInfoFontHeight;

						_rectTitleBox.left = _rectTitleBox.left + frmParent._nIndiInfoFontHeight;
						_rectTitleBox.right = _rectTitleBox.left + nNameSize;

						_rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();

						// period label and log mark, in the order DrawIndiInfo lays them out
						if ((frmParent._nChartOptionFalg & 0x80000) == 0x80000 && pPriceData.nPeriodType != 0)
						{
							int nPeriodSize = (int)frmParent._etcPaint.measureText(
								MathUtil.GetTimePeriodLabel(pPriceData.nPeriodType, pPriceData.nPeriodCount));

							if (_rectTitleBox.left + CZUtil.PixelFromDP(5) + nPeriodSize >= _innerRect.right)
							{
								_rectTitleBox.left = _innerRect.left;
								_rectTitleBox.top =  _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
								_rectTitleBox.bottom =  _rectTitleBox.top +  frmParent._nIndiInfoFontHeight;

								_nBaseYPoint = _rectTitleBox.top;

								_nTotalHeight = _nTotalHeight + (frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid);
							}

							// The advance matches DrawIndiInfo: a 5 dp gap, the label width and 2
							// dp of padding.
							_rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5) + nPeriodSize + CZUtil.PixelFromDP(2);
						}

						if (frmParent._nOhlcYScaleLog == 1 && (frmParent._nChartOptionFalg & 0x2000000) == 0x2000000)
						{
							int nLogSize = (int)frmParent._etcPaint.measureText("L");

							if (_rectTitleBox.left + CZUtil.PixelFromDP(5) + nLogSize >= _innerRect.right)
							{
								_rectTitleBox.left = _innerRect.left;
								_rectTitleBox.top =  _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
								_rectTitleBox.bottom =  _rectTitleBox.top +  frmParent._nIndiInfoFontHeight;

								_nBaseYPoint = _rectTitleBox.top;

								_nTotalHeight = _nTotalHeight + (frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid);
							}

							_rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5) + nLogSize;
						}

		                // Each sub-indicator goes through the single-indicator overload, which
		                // adds to _nTotalHeight on every wrap.
		                for (int nn = 0; nn < pPriceData._maSignalIndicators.size(); nn++)
		                {
		                    TechIndicator pSubIndicator = pPriceData._maSignalIndicators.get(nn);
		                    if (pSubIndicator != null)
		                    {
		                        GetIindiInfoHeight(pSubIndicator);
		                    }
		                }

		                for (int nn = 0; nn < pPriceData._maBullBearIndicators.size(); nn++)
		                {
		                    TechIndicator pSubIndicator = pPriceData._maBullBearIndicators.get(nn);
		                    if (pSubIndicator != null)
		                    {
		                        GetIindiInfoHeight(pSubIndicator);
		                    }
		                }
				}
				else
				{
					GetIindiInfoHeight(pIndicator);
				}	
		 }


         return _nTotalHeight;
    }

    /**
     * Moves the cursor for one indicator the way DrawIndiInfoIndicator does: mark, name, variable
     * words, line texts. Each wrap adds one font height plus the 3 dp gap to _nTotalHeight. It
     * draws nothing and always reserves the name width.
     */
    void GetIindiInfoHeight(TechIndicator pIndicator)
    {
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
        
        int nIndiNameBoxGapWid = CZUtil.PixelFromDP(3);
        int nLineGapWid = frmParent._nIndiInfoFontHeight / 3 * 2;

        int nNameWid = 
						(int)frmParent._etcPaint.measureText(
							pIndicator.m_strDisplayName.toString()
							);


        if (_rectTitleBox.left + CZUtil.PixelFromDP(5) + nLineGapWid + 5
            + nNameWid >= _innerRect.right)
        {

            _rectTitleBox.left = _innerRect.left;
            _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
            _rectTitleBox.bottom = _rectTitleBox.top + frmParent._nIndiInfoFontHeight;

            _nBaseYPoint = _rectTitleBox.top;

            _nTotalHeight = _nTotalHeight + (frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid);
        }

        _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5);
        _rectTitleBox.right = _rectTitleBox.left + frmParent._nIndiInfoFontHeight;

        _rectTitleBox.left = _rectTitleBox.left + frmParent._nIndiInfoFontHeight;
        _rectTitleBox.right = _rectTitleBox.left + nNameWid;

        _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();

        // averaging words, as DrawIndiInfoIndicator lays them out
        if (MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 0x1000000) == false)
        {
            for (int dd = 0; dd < pIndicator._astrVarList.size(); dd++)
            {
                String strAulName;

                if (pIndicator._astrVarList.get(dd).compareTo("OPEN") == 0)
                    strAulName = "Open";
                else if (pIndicator._astrVarList.get(dd).compareTo("HIGH") == 0)
                    strAulName = "High";
                else if (pIndicator._astrVarList.get(dd).compareTo("LOW") == 0)
                    strAulName = "Low";
                else if (pIndicator._astrVarList.get(dd).compareTo("CLOSE") == 0)
                    strAulName = "Close";
                else if (pIndicator._astrVarList.get(dd).compareTo("SMA") == 0)
                    strAulName = "Simple";
                else if (pIndicator._astrVarList.get(dd).compareTo("EMA") == 0)
                    strAulName = "Exponential";
                else if (pIndicator._astrVarList.get(dd).compareTo("WMA") == 0)
                    strAulName = "Weighted";
                else
                    continue;

                int nTextWidth = (int)frmParent._etcPaint.measureText(EFDataManager.GetDicWord(strAulName));

                if (_rectTitleBox.left + 5 + nTextWidth >= _innerRect.right)
                {
                    _rectTitleBox.left = _innerRect.left;
                    _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                    _rectTitleBox.bottom = _rectTitleBox.top + frmParent._nIndiInfoFontHeight;

                    _nBaseYPoint = _rectTitleBox.top;

                    _nTotalHeight = _nTotalHeight + (frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid);
                }

                _rectTitleBox.left = _rectTitleBox.left + CZUtil.PixelFromDP(5) + nTextWidth;
            }
        }

        for (int hh = 0; hh < pIndicator._arrLineInfos.size(); hh++)
        {
            IndiLineInfo pInfo = pIndicator.GetLineInfo(hh);
            if (pInfo._bLiteChartSubData)
                continue;

            String strLineText = pInfo._strLineDrawText.toString();
            if (strLineText.length() == 0 || pInfo._bShowVariable == false ||
                pInfo._bShowLine == false) continue;

            int nTextWidth = (int)frmParent._etcPaint.measureText(strLineText);

            if (_rectTitleBox.left + 5 + nTextWidth >= _innerRect.right)
            {
                _rectTitleBox.left = _innerRect.left;
                _rectTitleBox.top = _nBaseYPoint + frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid;
                _rectTitleBox.bottom = _rectTitleBox.top + frmParent._nIndiInfoFontHeight;

                _nBaseYPoint = _rectTitleBox.top;

                _nTotalHeight = _nTotalHeight + (frmParent._nIndiInfoFontHeight + nIndiNameBoxGapWid);
            }
            _rectTitleBox.left = _rectTitleBox.left + 5;
            _rectTitleBox.right = _rectTitleBox.left + nTextWidth;

            _rectTitleBox.left = _rectTitleBox.left + _rectTitleBox.width();
        }
    }

	/**
	 * Linear search for the key's position, or -1 when the key is absent. Each Integer is unboxed,
	 * so values are compared, not references.
	 */
	int GetIndicatorIndex(int nIndiKey)
	{
		for(int ii=0; ii < _anIndicatorIDList.size(); ii++)
		{
			if(_anIndicatorIDList.get(ii) == nIndiKey)
				return ii;
		}

		return -1;
	}

	/**
	 * Returns null for a position outside the list or for an entry holding Integer.MIN_VALUE.
	 * Otherwise it returns the parent's indicator for that key, which may itself be null.
	 */
	TechIndicator GetIndicatorWithIdx(int nAutualIdx)
	{
		if(nAutualIdx< 0 || nAutualIdx >= _anIndicatorIDList.size())
			return null;


		int nIndiKey = _anIndicatorIDList.get(nAutualIdx);

		if(Integer.MIN_VALUE==nIndiKey) return null;

        return ((SMTChartFrm)_panelParent).GetIndicator(nIndiKey);
	}

	TechIndicator GetIndicatorWithName(String strIndiId)
	{
		return GetIndicatorWithNameBySymbolKey(strIndiId, 0);
	}

	/**
	 * Returns the first indicator on this panel whose id equals strIndiId and whose price id
	 * equals nSymbolKey, or null. GetIndicatorWithName passes price id 0.
	 */
	TechIndicator GetIndicatorWithNameBySymbolKey(
        String strIndiId, int nSymbolKey)
	{
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		for(int ii=0; ii < _anIndicatorIDList.size(); ii++)
		{
            TechIndicator pIndicator = frmParent.GetIndicator(_anIndicatorIDList.get(ii));

            if ( pIndicator != null &&
                pIndicator.m_strIndiId.toString().compareTo(strIndiId) == 0 &&
                nSymbolKey == pIndicator.m_nPriceId)
                return pIndicator;
		}

		return null;
	}

    /**
     * Counts the lines that are shown, shown inner and not lite sub data, across all indicators.
     * Unlike the bar-slot count in Draw, OHLC lines and lines of width 0 are included here.
     */
    int GetLegendLineCount()
    {
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

        int nCount = 0;

        for (int ii = 0; ii < _anIndicatorIDList.size(); ii++)
        {
            TechIndicator pIndicator = frmParent.GetIndicator(_anIndicatorIDList.get(ii));

            if (pIndicator != null)
            {
                for (int tt = 0; tt < pIndicator._arrLineDatas.size(); tt++)
                {
                    IndiLineInfo pLineInfo = pIndicator.GetLineInfo(tt);

                    if (!pLineInfo._bLiteChartSubData &&
                        pLineInfo._bShowLine &&
                        pLineInfo._bShowLineInner) nCount++;
                }
            }
        }

        return nCount;
    }

    int GetMaxLeftYAxisCharCount()
    {
        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

        if (frmParent._leftYAxisUse == false) return 0;

    
        return _axisLeftY.GetMaxYAxisCharCount();
    }

	/**
	 * Falls back to the first key when the selected position is outside the list, and returns -1
	 * when the panel is empty.
	 */
	int GetSelectedIndicatorId()
	{
		if(_lastSelectedTechToolIndex >= 0 && _lastSelectedTechToolIndex < _anIndicatorIDList.size())
			return _anIndicatorIDList.get(_lastSelectedTechToolIndex);
		else if(_anIndicatorIDList.size()>0)
			return _anIndicatorIDList.get(0);

		return -1;
	}

	/**
	 * Value per plot pixel, taken from the min and max that ReCalcu4Display wrote. For example,
	 * 100 to 200 over a 250-pixel plot gives 0.4. Returns Double.MIN_VALUE when the key is not on
	 * this panel.
	 */
	double GetUnitYValue(int nIndiKey)
	{
		int nidx = GetIndicatorIndex(nIndiKey);
	
        if (nidx < 0) return Double.MIN_VALUE;

		return GetUnitYValueByIndex(nidx);
	}

	double GetUnitYValueByIndex(int nIdx)
	{
		TechIndicator pIndicator = GetIndicatorWithIdx(nIdx);

		double dYRange = pIndicator.max - pIndicator.min;

		return dYRange/this._plotRect.height();
	}

	/**
	 * The same area as the panel clip in Draw: the inner width over the full panel height, which
	 * includes the legend and the X axis.
	 */
	Rect GetValidTrendArea()
	{
        return new Rect(_innerRect.left, _rectPanel.top, _innerRect.right, _rectPanel.bottom);

	}

	boolean GetXAxisVisible()
	{	
		return _axisX._isVisible;
	}

	/**
	 * Maps a point to a data index for lines of type 55, 56 and 53. nDataIndex is shared by all
	 * lines, so the result comes from the last such line checked, and Integer.MIN_VALUE is
	 * returned when there is none. A line that rejects the point returns -1 at once, and hidden or
	 * empty lines are skipped.
	 */
	int GetXLiteSpecialIndex(float fx, float fy)
	{

		int nDataIndex = Integer.MIN_VALUE;

		for(int ii=0; ii < _anIndicatorIDList.size(); ii++)
		{
			TechIndicator pIndi = GetIndicatorWithIdx(ii);
			
			if(pIndi == null) continue;

			nextLine:
			for(int jj = 0; jj < pIndi._arrLineDatas.size(); jj++)
			{
				IndiLineInfo pLineInfo = pIndi.GetLineInfo(jj);
			
				//Except that does not appear on the screen
				if(pLineInfo._bShowLine == false) continue;
						
				Vector<Double> afIndiLineData = pIndi.GetLineData(jj);

				if(afIndiLineData == null || afIndiLineData.size() <= 0)
					continue;

				int nIndiCount = afIndiLineData.size();

				// pie or radar chart
				if(pLineInfo._nLineType == 55  || 
					 pLineInfo._nLineType == 56)	
				{

					// The radius is half the smaller plot side minus twice 3 dp, scaled by the
					// line width read as a percentage, and at least 1. For example, a 300 by 200
					// plot, a 6-pixel margin and width 80 give (100-6)*0.8=75.2.
					int nMargin = CZUtil.PixelFromDP(3) * 2;

					float fRadius = (float)Math.max(1.0,
						(Math.min(this._plotRect.height(), this._plotRect.width()) / 2.0f - nMargin)
						* (pLineInfo._nLineWidth / 100.0));

					float fCenterX = CZUtil.CZRectHCenter(_plotRect);
					float fCenterY = CZUtil.CZRectVCenter(_plotRect);
	
					RectF rect = new RectF(fCenterX - fRadius, fCenterY - fRadius, fCenterX + fRadius, fCenterY + fRadius);
			
					//check parent area
					if(rect.contains(fx, fy)==false)
						return -1;
					
					// The inner radius is a quarter of the outer one, truncated to an int. Type 56
					// treats the area inside it as a hole that hits nothing.
					float fInnerRadius = (int)(fRadius * 0.25);

					RectF recti = new RectF(fCenterX - fInnerRadius, fCenterY - fInnerRadius,
						fCenterX + fInnerRadius, fCenterY + fInnerRadius);

					// inner hole
					if(pLineInfo._nLineType  == 56 &&
						recti.contains(fx, fy))
					{
						return -1;
					}

					double dStartDegree = 0;
					double dRange = 0;
			
					// Sums the values that are present; entries of Double.MIN_VALUE count as
					// empty. A total of zero or less cannot be split into slices, so it returns
					// -1.
					for(int ii2=0; ii2< nIndiCount; ii2++)
					{
						double dValue = afIndiLineData.get(ii2);
						if(dValue != Double.MIN_VALUE)			//MinValue = empty
							dRange += dValue; 
					}

					if(dRange <= 0)
						return -1; 
	
					// angle of the point, measured clockwise from 12 o'clock
					double dDegree = Math.atan2(fy - fCenterY, fx - fCenterX) * 180.0 / Math.PI;

					// atan2 works in screen coordinates, where y grows downward, so 0 degrees
					// points to 3 o'clock. The shift makes 12 o'clock 0 and turns clockwise: right
					// of the centre gives 90, below 180, left 270, upper left 315.
					if(dDegree < 0)
					{
						dDegree = dDegree + 450;
	
						if(dDegree > 360)
							dDegree = dDegree - 360;
					}
					else if(dDegree >= 0)
					{
						dDegree = dDegree + 90;
					}
				

					// Slices run clockwise in data order, each covering value/total*360 degrees.
					// For example, values 1, 1 and 2 cover 0-90, 90-180 and 180-360, so a point
					// right of the centre at 90 degrees falls on index 1. A match keeps nDataIndex
					// and moves on to the next line; no match sets -1.
					for(nDataIndex=0; nDataIndex< nIndiCount; nDataIndex++)
					{
						double dValue = afIndiLineData.get(nDataIndex);
						if(dValue == Double.MIN_VALUE)	continue;
	
						double dEndDegree = dStartDegree + dValue / dRange * 360;
									
						if(dDegree >= dStartDegree && dDegree < dEndDegree)
						{
							continue nextLine; 
						}

						dStartDegree = dEndDegree;
					} // for

					nDataIndex = -1;
				}
				else if(pLineInfo._nLineType == 53) 
				{
					// Rows split the plot height evenly. For example, 300 pixels and 6 values give
					// 50 each, so a point 120 pixels below the plot top maps to index 2. Integer
					// division gives 0 when there are more values than pixels, and that returns
					// -1.
					int nUnitHeight = _plotRect.height() / afIndiLineData.size();

					if(nUnitHeight <= 0 ) return -1;

					nDataIndex = (int)((fy - _plotRect.top) / nUnitHeight);

					if(nDataIndex < 0  || nDataIndex >= afIndiLineData.size())
						return -1;
				}
			}
		}	

		return nDataIndex;
	}

	/**
	 * Converts a value to a y pixel using the indicator's current min and max, with the plot
	 * bottom as the low end and the axis's reverse and log flags applied. Returns
	 * Integer.MIN_VALUE when the key is not on this panel.
	 */
	int GetYPoint(int nIndiKey, double dValue)
	{
		int nidx = GetIndicatorIndex(nIndiKey);
	
		if( nidx < 0) return Integer.MIN_VALUE;

        TechIndicator pIndicator = GetIndicatorWithIdx(nidx);

        YPointUtil pYPointUtil = new YPointUtil(
            _plotRect.top + _plotRect.height(), _plotRect.top,
            pIndicator.min, pIndicator.max, 0,
            IsReverseScaleIndicator(pIndicator), IsLogScaleIndicator(pIndicator));

        return pYPointUtil.YPoint(dValue);
	}

	double GetYValue(int nIndiKey, int nYPoint)
	{
		int nidx = GetIndicatorIndex(nIndiKey);
	
		if( nidx < 0) return Double.MIN_VALUE;

		return GetYValueByIndex(nidx, nYPoint);

	}

	/**
	 * The first argument is a position in _anIndicatorIDList, which is what GetYValue passes. The
	 * conversion is the reverse of GetYPoint and uses the same scale.
	 */
	double GetYValueByIndex(int nIndiKey, int nYPoint)
	{	
		TechIndicator pIndicator = GetIndicatorWithIdx(nIndiKey);

        YPointUtil pYPointUtil = new YPointUtil(
            _plotRect.top + _plotRect.height(), _plotRect.top,
            pIndicator.min, pIndicator.max, 0,
            IsReverseScaleIndicator(pIndicator), IsLogScaleIndicator(pIndicator));

        return  pYPointUtil.YValue(nYPoint);
	}

	/**
	 * Returns a code for what lies under pt, checked in this order: close button 57, move button
	 * 58, splitter 59 (when PossibleFrmSplitter allows), trend tools with their own non-zero
	 * codes, any indicator part 60, X axis 50, the band above it 51, either Y axis 52, else 0.
	 * Unlike GetActionByPoint, the buttons are not gated by option bits here.
	 */
	int HitTest(Point pt)
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		
		Rect rectHit = new Rect();

		if(_closeButton!=null)
		{
			if((_closeButton!=null) && _closeButton.PtInRect(pt))
				return 57;
		}

		
		if(_moveFrameButton!=null) 
		{
            if (_moveFrameButton.PtInRect(pt))
				return 58;
		}


		
		if(frmParent.PossibleFrmSplitter(this)==true)
		{
			if(_techToolPanelSplitter!=null && (_techToolPanelSplitter.PtInRect(pt)))
				return 59;
		}

        // trend tools
		for(int ss=_anIndicatorIDList.size()-1; ss >=0  ; ss--)
		{
			TechIndicator pIndi = GetIndicatorWithIdx(ss);
			
			if(pIndi==null) continue;	

			for(int jj=pIndi._anTrendToolList.size()-1; jj >=0; jj--)
			{
                ToolTrend pTrend = frmParent.GetTrendTool(  pIndi._anTrendToolList.get(jj));
				
				int nhittest = pTrend.DoHitTest(pt);
				
				if(nhittest != 0)
				{
					return nhittest;
				}		
			}		
		}	

        int nIndiPartHitIndex = -1;
		for(int ss=0; ss < _anIndicatorIDList.size()  ; ss++)
		{
			TechIndicator pIndi = frmParent.GetIndicator(_anIndicatorIDList.get(ss));

			if(pIndi==null) continue;

            try
            {
                // When HitTest throws, the value kept from the previous indicator is below zero,
                // since a value of zero or more would already have returned. That indicator
                // therefore counts as a miss.
                nIndiPartHitIndex = pIndi.HitTest(pt);
            }
            catch(Exception e)
            {
                Log.e("HitTest", "exception", e);
            }
			
			if(nIndiPartHitIndex >= 0)		
				return 60;
		}		
 
		//x axis 
		if(_axisX._isVisible==true)
		{
			rectHit.set(_axisX._rectAxis);
			
			if(rectHit.contains(pt.x, pt.y)==true)
				{ 
					return 50; 
				}		
			
			//Tick Line In Area, inflated
			rectHit.set(_axisX._rectAxis.left, _axisX._rectAxis.top -  _axisX._rectAxis.height(),
				_axisX._rectAxis.right, _axisX._rectAxis.top -  _axisX._rectAxis.height() + (int)(_axisX._rectAxis.height()*1.5)); 
			
			// The band runs from one axis height above the axis top to half an axis height into
			// the axis. The axis itself already returned 50, so with height 30 and top 500 only
			// 470 to 499 give 51.
			if(rectHit.contains(pt.x, pt.y)==true)
			{ 
				return 51; 
			}
		}

		if(frmParent._leftYAxisUse==true)
		{
			rectHit.set(_axisLeftY._rectAxis);
			
			if(rectHit.contains(pt.x, pt.y)==true)
				return 52; 
		}	

		if(frmParent._rightYAxisUse==true)
		{
			rectHit.set(_axisRightY._rectAxis);
			
			if(rectHit.contains(pt.x, pt.y)==true)
				return 52; 
		}

		return 0;
	}
	

	void InitData4Calcu()
	{	
		_axisX.InitData4Calcu();
		_axisLeftY.InitData4Calcu();
		_axisRightY.InitData4Calcu();
	}

	/**
	 * True when the panel holds an OHLC indicator on the base price, price id 0. arrangePanel uses
	 * this to hide the move button when bit 0x100000 is set.
	 */
	boolean IsBaseOHLCFrame()
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		for(int ss=0; ss < _anIndicatorIDList.size()  ; ss++)
		{
			TechIndicator pIndi = frmParent.GetIndicator(_anIndicatorIDList.get(ss));
            if (pIndi != null && pIndi.m_strIndiId.toString().compareTo("OHLC")==0 &&
                pIndi.m_nPriceId == 0)
			{
				return true;
			}
		}

		return false;
	}
	/**
	 * The right axis wins for an indicator that shares both axes. Returns false when the indicator
	 * belongs to neither axis.
	 */
	boolean IsLogScaleIndicator(TechIndicator pIndicator)
	{
		AxisY pCurAxisY;

		if(_axisRightY.ExistIndicator(pIndicator.m_nIndiKey)==true)
			pCurAxisY = _axisRightY;
		else if(_axisLeftY.ExistIndicator(pIndicator.m_nIndiKey)==true)
			pCurAxisY = _axisLeftY;
		else return false;
		
		return pCurAxisY._bLog;

	}

	boolean IsOHLCFrame()
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		for(int ss=0; ss < _anIndicatorIDList.size()  ; ss++)
		{
			TechIndicator pIndi = frmParent.GetIndicator(_anIndicatorIDList.get(ss));
			
			if(pIndi!=null && pIndi.m_strIndiId.toString().compareTo("OHLC")==0) 
			{
				return true;
			}
		}

		return false;
	}

	boolean IsReverseScaleIndicator(TechIndicator pIndicator)
	{
        AxisY pCurAxisY;

        if (_axisRightY.ExistIndicator(pIndicator.m_nIndiKey) == true)
            pCurAxisY = _axisRightY;
        else if (_axisLeftY.ExistIndicator(pIndicator.m_nIndiKey) == true)
            pCurAxisY = _axisLeftY;
        else return false;

        return pCurAxisY._bReverse;
	}
	
	/**
	 * Recomputes every indicator's y range over the visible X range and adds margins. It then
	 * merges the ranges on each Y axis, so that all indicators sharing an axis get one min, max
	 * and rate range, and fills the axis fields used for labels. Results go into each indicator's
	 * min, max, minRate and maxRate and into both axes. It returns early when no position is
	 * visible.
	 */
	void ReCalcu4Display()
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

        TechIndicator pIndicator = null;
		
        int nXCount = frmParent._xManager.GetXCount();

        int nStart = Math.max(0, (int)frmParent.GetScrollPos());
        int nEnd = (int)frmParent.GetScrollPageSize() + nStart - 1;

        nEnd = Math.min(nEnd, nXCount - 1);

        // When nothing is visible, for example with no X data so that nEnd is -1, every indicator
        // and axis keeps its previous range.
        if (nStart > nEnd)
            return;


        Double dMin = 0.0;
        Double dMax = 0.0;

        // The bottom margin is a fraction of the range: 1.4 font heights over the plot height, so
        // font height 20 on a 280-pixel plot gives 0.1.
        double dMinBotomMargin = 1.4*frmParent._nIndiInfoFontHeight/_plotRect.height();

        // Time overlay type 0 uses the special-chart path, the seven-decimal equality test and
        // rate mode. The other branch computes ranges and margins only and tests exact equality.
        if (frmParent._timeOverlayInfo.timeOverlayType == 0)
        {
            for (int ii = 0; ii < this._anIndicatorIDList.size(); ii++)
            {
                pIndicator = frmParent.GetIndicator(this._anIndicatorIDList.get(ii));

                if (pIndicator == null) continue;

                EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);

                // Min and max are computed over the data indexes that cover the visible X
                // positions nStart..nEnd; a special price chart over its own values at nStart..nEnd.
                if (frmParent._bIsSpecialChartOnly && pIndicator.IsOHLCIndicator())
                    pIndicator.CalcuMinMax4Special(nStart, nEnd, true);
                else
                pIndicator.CalcuMinMax(
                    pPriceData.GetX2DataIndexCNext(nStart),
                    pPriceData.GetX2DataIndexCPrev(nEnd),
                    true);

                // Double.MIN_VALUE in minPure or maxPure means there is no data in range. The
                // indicator's range is cleared the same way, so the merge loops below skip it.
                if (pIndicator.minPure == Double.MIN_VALUE || pIndicator.maxPure == Double.MIN_VALUE)
                {
                    pIndicator.max = Double.MIN_VALUE;
                    pIndicator.min = Double.MIN_VALUE;
                }
                else
                {

                    dMin = pIndicator.minPure;
                    dMax = pIndicator.maxPure;

                    if (dMin != Double.MIN_VALUE && dMax != Double.MIN_VALUE)
                    {
                        // A fixed min replaces the computed one, and then no margin is added.
                        // Otherwise, with OHLC and label bit 2 or 4, a max of 200 and min of 100
                        // at margin 0.1 become 210 and 100-110*0.1=89. The lower step uses the
                        // raised max.
                        if (pIndicator._dMinFixValue != Double.MIN_VALUE)
                            dMin = pIndicator._dMinFixValue;
                        else if (pIndicator.IsOHLCIndicator())
                        {
                            // room for the max/min labels
                            if (MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 2) ||
                                    MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 4))
                            {
                                dMax = dMax + ((dMax - dMin) * dMinBotomMargin);
                            }

                            if ((frmParent._bBottomTopNoMargin == false && pIndicator._bUseMinMargin) ||
                                MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 2) ||
                                MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 4))
                            {
                                dMin = dMin - ((dMax - dMin) * dMinBotomMargin);
                            }

                        }
                        else
                            if (frmParent._bBottomTopNoMargin == false && pIndicator._bUseMinMargin == true)
                        {
                            dMin = dMin - ((dMax - dMin) * dMinBotomMargin);
                        }
                    }


                    // min and max are (nearly) equal: widen the range
                    if (Math.floor(dMin * (int)1E7)
                        == Math.floor(dMax * (int)1E7))
                    {
                        // Values that agree to seven decimals count as equal and are widened by 5%
                        // of their size in each direction, so 50 becomes 47.5 to 52.5. A zero
                        // value, or a result of 0 to 0, becomes -1 to 1.
                        if (dMin == (-0))
                        {
                            pIndicator.min = -1;
                            pIndicator.max = 1;
                        }
                        else
                        {
                            pIndicator.min = dMin - (Math.abs(dMin) * 0.05);
                            pIndicator.max = dMax + (Math.abs(dMax) * 0.05);
                        }

                        if (pIndicator.min == 0 && pIndicator.max == 0)
                        {
                            pIndicator.min = -1.0;
                            pIndicator.max = 1.0;
                        }
                    }
                    else
                    {
                        pIndicator.min = dMin;
                        pIndicator.max = dMax;
                    }


                    // rate chart mode: rates relative to the base price
                    if ((frmParent._bRateChartMode == true) && pIndicator.IsOHLCIndicator())
                    {
                        // The reference series follows _bRateChartPriceType: 0 open, 1 high, 2
                        // low, any other value close.
                        Vector<Double> afCheckedDatas;

                        if (frmParent._bRateChartPriceType == 0)
                            afCheckedDatas = pPriceData.afOpen;
                        else if (frmParent._bRateChartPriceType == 1)
                            afCheckedDatas = pPriceData.afHigh;
                        else if (frmParent._bRateChartPriceType == 2)
                            afCheckedDatas = pPriceData.afLow;
                        else //treat as close
                            afCheckedDatas = pPriceData.afClose;

                        // The reference position is the first bar, the last bar, or the data bar
                        // nearest _nstrRateBaseTime. When none of these applies it stays 0.
                        int nCalcuRate_Index = 0;
                        //base: first data
                        if (frmParent._nBaseChartBaseType == 0)
                        {
                            nCalcuRate_Index = 0;
                        }
                        //base: last data
                        else if (frmParent._nBaseChartBaseType == 1)
                        {
                            nCalcuRate_Index = afCheckedDatas.size() - 1;
                        }
                        //base: given time
                        else if (frmParent._nstrRateBaseTime != null && frmParent._nstrRateBaseTime.length() != 0)
                        {
                            nCalcuRate_Index = pPriceData.GetX2DataIndexCNext(frmParent._xManager.GetXIndexNearTime(frmParent._nstrRateBaseTime.toString()));
                        }

                        if (nCalcuRate_Index >= 0 &&
                            nCalcuRate_Index < afCheckedDatas.size())
                        {
                            // Searches forward from the reference position for the first present,
                            // non-zero price, then backward. A gap at the reference bar therefore
                            // still finds a base.
                            double dCross = Double.MIN_VALUE;

                            for (int bb = nCalcuRate_Index; bb < afCheckedDatas.size(); bb++)
                            {
                                if (afCheckedDatas.get(bb) != Double.MIN_VALUE && afCheckedDatas.get(bb) != 0)
                                {
                                    dCross = afCheckedDatas.get(bb);
                                    break;
                                }

                            }

                            if (dCross == Double.MIN_VALUE)
                            {
                                for (int bb = nCalcuRate_Index - 1; bb >= 0; bb--)
                                {
                                    if (afCheckedDatas.get(bb) != Double.MIN_VALUE && afCheckedDatas.get(bb) != 0)
                                    {
                                        dCross = afCheckedDatas.get(bb);
                                        break;
                                    }
                                }

                            }

                            // Rates are the percentage change from the base: base 100 with a range
                            // of 90 to 120 gives -10 to 20. A flat range equal to the base gets -1
                            // to 1. The base is stored for labels.
                            if (dCross != Double.MIN_VALUE)
                            {
                                if (dMin == dCross &&
                                    dMax == dCross)
                                {
                                    pIndicator.minRate = -1;
                                    pIndicator.maxRate = 1;
                                }
                                else
                                {
                                    pIndicator.minRate = (dMin - dCross) / dCross * 100.0;
                                    pIndicator.maxRate = (dMax - dCross) / dCross * 100.0;
                                }

                                pIndicator._dRateBaseValue = dCross;
                            }
                        }
                    }
                }
            } // for ii
        }
        else
        {
            for (int ii = 0; ii < this._anIndicatorIDList.size(); ii++)
            {
                pIndicator = frmParent.GetIndicator(this._anIndicatorIDList.get(ii));
                if (pIndicator == null) continue;

                EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);

                pIndicator.CalcuMinMax(
                    pPriceData.GetX2DataIndexCNext(nStart),
                    pPriceData.GetX2DataIndexCPrev(nEnd),
                    true);

                if (pIndicator.minPure == Double.MIN_VALUE || pIndicator.maxPure == Double.MIN_VALUE)
                {
                    pIndicator.max = Double.MIN_VALUE;
                    pIndicator.min = Double.MIN_VALUE;
                }
                else
                {
                    dMin = pIndicator.minPure;
                    dMax = pIndicator.maxPure;

                    if (dMin != Double.MIN_VALUE && dMax != Double.MIN_VALUE)
                    {
                        if (pIndicator._dMinFixValue != Double.MIN_VALUE)
                            dMin = pIndicator._dMinFixValue;

                        if (pIndicator.IsOHLCIndicator())
                        {
                            if (MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 2) ||
                                MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 4))
                            {
                                dMax = dMax + ((dMax - dMin) * dMinBotomMargin);
                            }

                            if ((frmParent._bBottomTopNoMargin == false && pIndicator._bUseMinMargin) ||
                                MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 2) ||
                                MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 4))
                            {
                                dMin = dMin - ((dMax - dMin) * dMinBotomMargin);
                            }
                        }
                        else if (frmParent._bBottomTopNoMargin == false && pIndicator._bUseMinMargin == true)
                        {
                            dMin = dMin - ((dMax - dMin) * dMinBotomMargin);
                        }
                    }

                    // Exact equality by Double.equals; an equal pair is widened by 5% of its size
                    // in each direction.
                    if (dMin.equals(dMax))
                    {
                        pIndicator.min = dMin - (Math.abs(dMin) * 0.05);
                        pIndicator.max = dMax + (Math.abs(dMax) * 0.05);
                    }
                    else
                    {
                        pIndicator.min = dMin;
                        pIndicator.max = dMax;
                    }
                }
            } // for ii
        }

        // The left axis takes its members from its own share list, or from the right axis's list
        // when its own is empty. In that case both axes end up with the same range.
        Vector<Integer> anShareKeyList = this._axisLeftY._shareTechToolKeyList;

        if (_axisLeftY._shareTechToolKeyList.size() == 0)
        {
            anShareKeyList = _axisRightY._shareTechToolKeyList;
        }

        // The axis flags are rebuilt from the members. Any reversed or log member sets the axis
        // flag. OHLC decides the fraction digits before Volume, which gets 0, and before the
        // largest count among the rest. Rate mode needs an OHLC member and _bRateChartMode.
        _axisLeftY._nFractionDigits = 0;
        _axisLeftY._bExistOHLCInditor = false;
        _axisLeftY._bExistVolumeInditor = false;
        _axisLeftY._bReverse = false;
        _axisLeftY._bLog = false;

        int nOHLCFractionDigits = 0;
        int nGeneralIndiFractionDigits = 0;

        boolean bRateMode = false;

        for (int tt = 0; tt < anShareKeyList.size(); tt++)
        {
            TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(tt));

            if (pTempIndicator != null)
            {
                if (pTempIndicator._nReverseYScale == 1)
                    _axisLeftY._bReverse = true;

                if (pTempIndicator._nLogYScale == 1)
                    _axisLeftY._bLog = true;

                if (pTempIndicator.IsOHLCIndicator())
                {
                    _axisLeftY._bExistOHLCInditor = true;

                    if (frmParent._bRateChartMode)
                    {
                        bRateMode = true;
                    }

                    nOHLCFractionDigits = pTempIndicator._nPointCount;
                }
                else if (pTempIndicator.m_strIndiId.toString().compareTo("Volume") == 0)
                {
                    _axisLeftY._bExistVolumeInditor = true;
                }
                else
                {
                    nGeneralIndiFractionDigits =
                        Math.max(nGeneralIndiFractionDigits, pTempIndicator._nPointCount);
                }
            }
        } // for tt


		// Double.MIN_VALUE is the smallest positive double, not a negative one, so
		// Math.max(MIN_VALUE, -5) would stay MIN_VALUE. The first real max is therefore taken
		// directly, and only later ones go through Math.max. Both minimums start at MAX_VALUE and
		// need no such step.
		double dLeftYAxisMaxRate = Double.MIN_VALUE;
		double dLeftYAxisMaxRateTop = Double.MIN_VALUE;
		
		double dLeftYAxisMinRate = Double.MAX_VALUE;
		double dLeftYAxisMinValue = Double.MAX_VALUE;

        double dLeftYMinStepValue = Double.MIN_VALUE;


        //min, max calcu
        for (int nn = 0; nn < anShareKeyList.size(); nn++)
        {
            TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(nn));

            if (pTempIndicator == null ||
                pTempIndicator.min == Double.MIN_VALUE || pTempIndicator.max == Double.MIN_VALUE)
                continue;

            // With _nOnlyPriceChartMinMax set to 1 and an OHLC member on the axis, other members
            // do not widen the shared range. They still receive the merged range in the loop
            // below.
            if (frmParent._nOnlyPriceChartMinMax == 1 &&
                _axisLeftY._bExistOHLCInditor == true &&
                pTempIndicator.IsOHLCIndicator() == false)
                continue;

            dLeftYAxisMinValue = Math.min(dLeftYAxisMinValue, pTempIndicator.min);

            if (dLeftYAxisMaxRate == Double.MIN_VALUE &&
                pTempIndicator.max != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRate = pTempIndicator.max;
            }
            else if (pTempIndicator.max != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRate = Math.max(dLeftYAxisMaxRate, pTempIndicator.max);
            }

            if (pTempIndicator.minRate != Double.MIN_VALUE)
            {
                dLeftYAxisMinRate = Math.min(dLeftYAxisMinRate, pTempIndicator.minRate);
            }

            if (dLeftYAxisMaxRateTop == Double.MIN_VALUE &&
                pTempIndicator.maxRate != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRateTop = pTempIndicator.maxRate;
            }
            else if (dLeftYAxisMaxRateTop != Double.MIN_VALUE &&
                pTempIndicator.maxRate != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRateTop = Math.max(dLeftYAxisMaxRateTop, pTempIndicator.maxRate);
            }


            if (dLeftYMinStepValue == Double.MIN_VALUE && pTempIndicator._dMinYStepValue != Double.MIN_VALUE)
            {
                dLeftYMinStepValue = pTempIndicator._dMinYStepValue;
            }
            else if (dLeftYMinStepValue != Double.MIN_VALUE && pTempIndicator._dMinYStepValue != Double.MIN_VALUE)
            {
                dLeftYMinStepValue = Math.max(dLeftYMinStepValue, pTempIndicator._dMinYStepValue);
            }

        }

        // top margin
        if (frmParent._bBottomTopNoMargin == false)
        {
            // The top margin adds half a font height's share of the range. Font height 20 on a
            // 200-pixel plot gives 0.05, so 89 to 210 tops out at 210+121*0.05=216.05. The rate
            // range gets the same treatment.
            double dTopMargin = frmParent._nIndiInfoFontHeight * 0.5 / _plotRect.height();

            dLeftYAxisMaxRate = dLeftYAxisMaxRate + ((dLeftYAxisMaxRate - dLeftYAxisMinValue) * dTopMargin);
            dLeftYAxisMaxRateTop = dLeftYAxisMaxRateTop + ((dLeftYAxisMaxRateTop - dLeftYAxisMinRate) * dTopMargin);
        }

        // Every member with a range gets the merged values, so all indicators on the axis map
        // values to the same pixels and GetYPoint agrees with the axis labels.
        for (int nn = 0; nn < anShareKeyList.size(); nn++)
        {
            TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(nn));

            if (pTempIndicator == null ||
                pTempIndicator.min == Double.MIN_VALUE || pTempIndicator.max == Double.MIN_VALUE)
                continue;
            pTempIndicator.max = dLeftYAxisMaxRate;
            pTempIndicator.min = dLeftYAxisMinValue;

            pTempIndicator.maxRate = dLeftYAxisMaxRateTop;
            pTempIndicator.minRate = dLeftYAxisMinRate;
        }

        _axisLeftY._bottomValue = dLeftYAxisMinValue;
        _axisLeftY._topValue = dLeftYAxisMaxRate;
        _axisLeftY._bottomRate = dLeftYAxisMinRate;
        _axisLeftY._topRate = dLeftYAxisMaxRateTop;

        _axisLeftY._minStepValue = dLeftYMinStepValue;
        _axisLeftY._bRateMode = bRateMode;

        if (_axisLeftY._bExistOHLCInditor == true)
        {
            _axisLeftY._nFractionDigits = nOHLCFractionDigits;
        }
        else if (_axisLeftY._bExistVolumeInditor == true)
        {
            _axisLeftY._nFractionDigits = 0;
        }
        else
            _axisLeftY._nFractionDigits = nGeneralIndiFractionDigits;


        // The same merge for the right axis, falling back to the left list when its own list is
        // empty. The locals keep their left-axis names.
        anShareKeyList = _axisRightY._shareTechToolKeyList;

        if (_axisRightY._shareTechToolKeyList.size() == 0)
            anShareKeyList = _axisLeftY._shareTechToolKeyList;

        _axisRightY._nFractionDigits = 0;
        _axisRightY._bExistOHLCInditor = false;
        _axisRightY._bExistVolumeInditor = false;
        _axisRightY._bReverse = false;
        _axisRightY._bLog = false;

        nOHLCFractionDigits = 0;
        nGeneralIndiFractionDigits = 0;
        bRateMode = false;

        for (int tt = 0; tt < anShareKeyList.size(); tt++)
        {
            TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(tt));

            if (pTempIndicator != null)
            {
                if (pTempIndicator._nReverseYScale == 1)
                    _axisRightY._bReverse = true;

                if (pTempIndicator._nLogYScale == 1)
                    _axisRightY._bLog = true;

                if (pTempIndicator.IsOHLCIndicator())
                {
                    _axisRightY._bExistOHLCInditor = true;

                    if (frmParent._bRateChartMode)
                    {
                        bRateMode = true;
                    }

                    nOHLCFractionDigits = pTempIndicator._nPointCount;
                }
                else if (pTempIndicator.m_strIndiId.toString().compareTo("Volume") == 0)
                {
                    _axisRightY._bExistVolumeInditor = true;
                }
                else
                {
                    nGeneralIndiFractionDigits =
                        Math.max(nGeneralIndiFractionDigits, pTempIndicator._nPointCount);
                }
            }

        } // for tt


        dLeftYAxisMaxRate = Double.MIN_VALUE;
        dLeftYAxisMaxRateTop = Double.MIN_VALUE;

        dLeftYAxisMinRate = Double.MAX_VALUE;
        dLeftYAxisMinValue = Double.MAX_VALUE;

        dLeftYMinStepValue = Double.MIN_VALUE;

        //min, max calcu
        for (int nn = 0; nn < anShareKeyList.size(); nn++)
        {
            TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(nn));
            if (pTempIndicator == null ||
                pTempIndicator.min == Double.MIN_VALUE || pTempIndicator.max == Double.MIN_VALUE)
                continue;

            if (frmParent._nOnlyPriceChartMinMax == 1 && _axisRightY._bExistOHLCInditor && pTempIndicator.IsOHLCIndicator() == false)
                continue;

            dLeftYAxisMinValue = Math.min(dLeftYAxisMinValue, pTempIndicator.min);

            if (dLeftYAxisMaxRate == Double.MIN_VALUE &&
                pTempIndicator.max != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRate = pTempIndicator.max;
            }
            else if (dLeftYAxisMaxRate != Double.MIN_VALUE &&
                pTempIndicator.max != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRate = Math.max(dLeftYAxisMaxRate, pTempIndicator.max);
            }

            if (pTempIndicator.minRate != Double.MIN_VALUE)
            {
                dLeftYAxisMinRate = Math.min(dLeftYAxisMinRate, pTempIndicator.minRate);
            }

            if (dLeftYAxisMaxRateTop == Double.MIN_VALUE &&
                pTempIndicator.maxRate != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRateTop = pTempIndicator.maxRate;
            }
            else if (dLeftYAxisMaxRateTop != Double.MIN_VALUE &&
                pTempIndicator.maxRate != Double.MIN_VALUE)
            {
                dLeftYAxisMaxRateTop = Math.max(dLeftYAxisMaxRateTop, pTempIndicator.maxRate);
            }

            dLeftYMinStepValue = Math.max(dLeftYMinStepValue, pTempIndicator._dMinYStepValue);
        }


        if (frmParent._bBottomTopNoMargin == false)
        {
            double dTopMargin = frmParent._nIndiInfoFontHeight * 0.5 / _plotRect.height();

            dLeftYAxisMaxRateTop = dLeftYAxisMaxRateTop + ((dLeftYAxisMaxRateTop - dLeftYAxisMinRate) * dTopMargin);
            dLeftYAxisMaxRate = dLeftYAxisMaxRate + ((dLeftYAxisMaxRate - dLeftYAxisMinValue) * dTopMargin);
        }

        // Here the merged range goes to every non-null member, including members whose range was
        // cleared.
        for (int nn = 0; nn < anShareKeyList.size(); nn++)
        {
            TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(nn));
            if (pTempIndicator != null)
            {

                pTempIndicator.max = dLeftYAxisMaxRate;
                pTempIndicator.min = dLeftYAxisMinValue;

                pTempIndicator.maxRate = dLeftYAxisMaxRateTop;
                pTempIndicator.minRate = dLeftYAxisMinRate;
            }
        }
        if (_axisRightY._bExistOHLCInditor)
        {
            _axisRightY._nFractionDigits = nOHLCFractionDigits;
        }
        else if (_axisRightY._bExistVolumeInditor == true)
        {
            _axisRightY._nFractionDigits = 0;
        }
        else
            _axisRightY._nFractionDigits = nGeneralIndiFractionDigits;


        _axisRightY._bottomValue = dLeftYAxisMinValue;
        _axisRightY._topValue = dLeftYAxisMaxRate;

        _axisRightY._minStepValue = dLeftYMinStepValue;


        _axisRightY._bRateMode = bRateMode;
        _axisRightY._bottomRate = dLeftYAxisMinRate;
        _axisRightY._topRate = dLeftYAxisMaxRateTop;


        // lite chart in number mode: X axis range from the sub data line
        if (frmParent._chartMode == 6 && _axisX._bIsNumberMode)
        {
            int nPointCountX = 0;

            double dAxisXMin = Double.MAX_VALUE;
            double dAxisXMax = Double.MIN_VALUE;

            for (int nn = 0; nn < anShareKeyList.size(); nn++)
            {
                TechIndicator pTempIndicator = frmParent.GetIndicator(anShareKeyList.get(nn));

                if (pTempIndicator != null)
                {
                    nPointCountX = Math.max(nPointCountX, pTempIndicator._nPointCount);

                    if (pTempIndicator._arrLineDatas.size() >= 2)
                    {
                        if (pTempIndicator._bLiteChartUserSubData == true)
                        {
                            Vector<Double> afSignalLine = pTempIndicator.GetLineData(1);
                            double dSignalMin = CZUtil.GetMinValue(afSignalLine);
                            double dSignalMax = CZUtil.GetMaxValue(afSignalLine);

                            if (pTempIndicator._dMinFixValue != Double.MIN_VALUE)
                                dSignalMin = pTempIndicator._dMinFixValue;
                            else if (!frmParent._bBottomTopNoMargin && pTempIndicator._bUseMinMargin)
                                dSignalMin = dSignalMin - ((dSignalMax - dSignalMin) * dMinBotomMargin);

                            dAxisXMin = Math.min(dAxisXMin, dSignalMin);

                            if (dAxisXMax == Double.MIN_VALUE && dSignalMax != Double.MIN_VALUE)
                                dAxisXMax = dSignalMax;
                            else
                                dAxisXMax = Math.max(dAxisXMax, dSignalMax);
                        }
                        else // indicator
                        {
                            nPointCountX = Math.max(nPointCountX, pTempIndicator._nPointCount);
                            dAxisXMin = pTempIndicator.min;
                            dAxisXMax = pTempIndicator.max;
                        }
                    }
                }
            } // for nn

            _axisX._bottomValue = dAxisXMin;
            _axisX._topValue = dAxisXMax;
            _axisX._nFractionDigits = nPointCountX;

        } // if

        // In rate mode the right axis's rate range is widened to cover every indicator on the
        // panel, not only the axis members, and that range is written back to all of them.
        double dLeftYAxisMaxRateFromIndi = Double.MIN_VALUE;
        double dLeftYAxisMinRateFromIndi = Double.MAX_VALUE;

        // Step 1. rate range over all indicators
        for (int ii = 0; ii < this._anIndicatorIDList.size(); ii++)
        {
            pIndicator = frmParent.GetIndicator(this._anIndicatorIDList.get(ii));
            if (pIndicator == null) continue;

            if (_axisRightY._bRateMode == true)
            {
                if (pIndicator.minRate != Double.MIN_VALUE)
                    dLeftYAxisMinRateFromIndi = Math.min(dLeftYAxisMinRateFromIndi, pIndicator.minRate);

                if (dLeftYAxisMaxRateFromIndi == Double.MIN_VALUE
                    && pIndicator.maxRate != Double.MIN_VALUE)
                {
                    dLeftYAxisMaxRateFromIndi = pIndicator.maxRate;
                }
                else
                    dLeftYAxisMaxRateFromIndi = Math.max(dLeftYAxisMaxRateFromIndi, pIndicator.maxRate);

            }
        }

        //Step 2. Right Axis rate
        for (int ii = 0; ii < this._anIndicatorIDList.size(); ii++)
        {
            pIndicator = frmParent.GetIndicator(this._anIndicatorIDList.get(ii));
            if (pIndicator == null) continue;

            if (_axisRightY._bRateMode == true)
            {
                pIndicator.maxRate = dLeftYAxisMaxRateFromIndi;
                pIndicator.minRate = dLeftYAxisMinRateFromIndi;
            }
        }


        if (dLeftYAxisMinRateFromIndi != Double.MAX_VALUE)
            _axisRightY._bottomRate = dLeftYAxisMinRateFromIndi;

        if (dLeftYAxisMaxRateFromIndi != Double.MIN_VALUE)
            _axisRightY._topRate = dLeftYAxisMaxRateFromIndi;

        // The candle-volume X positions are reset after the ranges change.
        frmParent._xManager.ResetCandleVolumeXPosition();
	}

	/**
	 * Recomputes each indicator through EFDataManager. It then raises the price data's shift count
	 * to the largest shift of any visible line; this method only ever raises that count. OHLC
	 * indicators also recompute the base lines of their price data.
	 */
	void ReCalcuFormula(boolean bCurrentCalcuerOnly)
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

        EFDataManager pDM = EFDataManager.getInstance();

		//Recalculate indicator formula 
		for(int tt=0; tt < this._anIndicatorIDList.size(); tt++)
		{
			TechIndicator pIndicator =  frmParent.GetIndicator(
				_anIndicatorIDList.get(tt));
			
			if(pIndicator == null) continue; 	

            EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);
		
            pDM.ReCalcuIndicator(pIndicator, pPriceData, bCurrentCalcuerOnly);

			for(int ll=0; ll < pIndicator._arrLineDatas.size(); ll++)
			{
				IndiLineInfo pLineInfo = pIndicator.GetLineInfo(ll);
			
				if(pLineInfo._bLiteChartSubData == true ||
					pLineInfo._bShowLine == false || pLineInfo._bShowLineInner==false
					|| pLineInfo._nLineWidth <= 0) continue;
				
				pPriceData._nShiftCount = Math.max(pPriceData._nShiftCount, pLineInfo._nShiftCount);
			}

			if(pIndicator.IsOHLCIndicator())
			{
				pPriceData.ReCalcuOHLCBaseLine(bCurrentCalcuerOnly);
			}
		}
	}

	/**
	 * Settles indicators that SelectIndicator left scroll-ready, using the distance between the
	 * click and the latest move point. Within 500 ms of the click and inside 10 dp in both
	 * directions, nothing changes. After 500 ms and still inside 10 dp, the selection stays but
	 * scrolling is enabled again. A larger move deselects the indicator and clears the frame's
	 * selected indicator.
	 */
	void RefreshScrollReady()
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

		for(int ss=_anIndicatorIDList.size()-1; ss >=0  ; ss--)
		{
			TechIndicator pIndi = GetIndicatorWithIdx(ss);

			if(pIndi==null || pIndi._bScrollReady== false) continue;

			int nXInterval = frmParent._ptClicked1.x - frmParent._ptMovded1.x;
			int nYInterval = frmParent._ptClicked1.y - frmParent._ptMovded1.y;
	
            if (System.currentTimeMillis() - frmParent._timeClicked <= 500)
            {
                if (Math.abs(nXInterval) <= CZUtil.PixelFromDP(10) &&
                Math.abs(nYInterval) <= CZUtil.PixelFromDP(10)) continue;
            }
            else if (Math.abs(nXInterval) <= CZUtil.PixelFromDP(10) &&
			        Math.abs(nYInterval) <= CZUtil.PixelFromDP(10))
            {
                // long press without moving: keep the selection
                pIndi._bScrollReady = false;

                frmParent.SetEnableScroll(true);
                continue;
            }

			pIndi._bScrollReady = false;
			pIndi._isSelected = false;
			pIndi._nSelectedLineIndex = -1;

			frmParent._pSelectedIndicator = null;

			frmParent.SetEnableScroll(true);
		}	
	}
		
	/**
	 * Like DeleteIndicator, but the indicator stays in the parent frame. removeElement drops only
	 * the first matching key from each share list.
	 */
	boolean RemoveIndicator(int nIndiKey)
	{
		int nResult = GetIndicatorIndex(nIndiKey);
		
		if(nResult < 0) return false;
    
		if(_lastSelectedTechToolIndex == nResult)
		{
			_lastSelectedTechToolIndex--;

			if(_lastSelectedTechToolIndex < 0 && _anIndicatorIDList.size() > 1)
				_lastSelectedTechToolIndex = 0;
		}

		_anIndicatorIDList.remove(nResult);

		_axisLeftY._shareTechToolKeyList.removeElement(nIndiKey);		
		_axisRightY._shareTechToolKeyList.removeElement(nIndiKey);		

		return true;
	}

	/**
	 * Needs touch selection turned on (_nEnableTouchObject 1). Selects the first indicator, in
	 * list order, whose HitTest returns a line index of zero or more. That indicator is marked
	 * selected and scroll-ready and keeps the index, so Draw marks it and RefreshScrollReady can
	 * settle it later.
	 */
	TechIndicator SelectIndicator(Point ptSelected)
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		if(frmParent._nEnableTouchObject != 1) return null;
		
		for(int tt=0; tt<_anIndicatorIDList.size(); tt++)
		{		
			TechIndicator pIndicator = frmParent.GetIndicator(
					_anIndicatorIDList.get(tt));

			if(pIndicator == null) continue;

			int nHitTestIndex = pIndicator.HitTest(ptSelected);
		
			if(nHitTestIndex >= 0)
			{
				pIndicator._bScrollReady = true;
				pIndicator._isSelected = true;
				pIndicator._nSelectedLineIndex = nHitTestIndex;	
			
				return pIndicator;
			}
		}

		return null;
	}


	/**
	 * Scans keys and their tools from last to first and returns the first trend tool that reports
	 * a hit, recording the hit type for dragging. Returns null when no tool is hit.
	 */
	ToolTrend SelectToolTrend(Point ptSelected)
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		
		for(int ss=_anIndicatorIDList.size()-1; ss >=0  ; ss--)
		{
			TechIndicator pIndi = GetIndicatorWithIdx(ss);
			
			if(pIndi==null) continue;

			for(int jj=pIndi._anTrendToolList.size()-1; jj >=0; jj--)
			{
				ToolTrend pTrendTool = 
                    frmParent.GetTrendTool(pIndi._anTrendToolList.get(jj));

				int nHitPart = pTrendTool.DoHitTest(ptSelected);

				if(nHitPart != 0) 
				{
					// Codes 902 to 911 also store a post index equal to the code minus 902, so 904
					// gives 2.
					pTrendTool._isSelected = true;
					pTrendTool._dragHitType  = nHitPart;
					
					// hit on one of the trend tool's posts
					if(nHitPart >= 902 && 
						nHitPart <= 911)		
						pTrendTool._SelectedPostIndex = (nHitPart - 902);
			
					return pTrendTool;
				}
			}
		}	

        return null;
	}

	
	void SetXAxisVisible(boolean bShow)
	{
		_axisX._isVisible = bShow;
	}

	/**
	 * Splits the panel rectangle into areas: the legend height comes off the top, the X axis
	 * height off the bottom, and each enabled Y axis takes a width off its side. The buttons are
	 * then repositioned, and the plot is narrowed by the right inner margin. It returns after the
	 * base layout when either the axis or the etc font info is missing.
	 */
	@Override
	void  arrangePanel(Rect rcNewRange)
	{
		super.arrangePanel(rcNewRange);

        SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		if(frmParent.GetAxisFontInfo()==null) return;
		if(frmParent.GetEtcFontInfo()==null) return;

		// The move button is hidden on the base OHLC panel when bit 0x100000 is set. Otherwise it
		// shows only when the frame has more than one child panel.
		if(((frmParent._nChartOptionFalg & 0x100000)
			== 0x100000) && IsBaseOHLCFrame())
		{
			this._moveFrameButton._bVisible = false;
		}
		else
			this._moveFrameButton._bVisible = (frmParent._arrPanelChild.size() > 1);
		
        int nIndiInfoHeight = 0;

        // Legend space is reserved only when _bShowIndiInfo is on.
        if (frmParent._bShowIndiInfo == true)
            nIndiInfoHeight = GetIindiInfoHeight();
	
		_innerRect.set(_rectPanel);
		_innerRect.top += nIndiInfoHeight;
    
		Rect rectDummy = new Rect();

		String strEx = "123,456.78";
        frmParent._axisPaint.getTextBounds(strEx, 0, strEx.length(), rectDummy);
		
		// Character width and a height unit come from measuring a ten-character sample. For
		// example, 80 by 12 pixels gives 8 and 3.
		double dbaseWidth = rectDummy.width()/10.0;			// width of one character
		int baseHeight = rectDummy.height()/4;


		if(_axisX._isVisible==true)
		{		
			int nFrmXAxisHeight4Use = frmParent.GetXAxisHeight();

			// One extra pixel separates the plot from the X axis.
			_innerRect.bottom = _innerRect.bottom - nFrmXAxisHeight4Use - 1;
		
			_axisX._rectAxis.set(_rectPanel);
			_axisX._rectAxis.top = _rectPanel.bottom - nFrmXAxisHeight4Use; 
			_axisX._rectAxis.bottom = _axisX._rectAxis.top + 
				nFrmXAxisHeight4Use;
            _axisX._rectOuter.set(_axisX._rectAxis);
		}
		else
		{
			_axisX._rectAxis.setEmpty();

            _axisX._rectOuter.setEmpty();
		}

        _drawedYAxisMargins = 3 * baseHeight;

		if(frmParent._leftYAxisUse == true)
		{		
			// The left axis width is the larger of the two character counts times the character
			// width, plus four height units. For example, 10 characters at 8 with unit 3 give 92.
			// The X axis rectangle is narrowed by the same amount.
			int nDrawWidth = (int)(Math.max(frmParent._leftYAxisChars, frmParent._leftYAxisOverChars) 
                * dbaseWidth) + baseHeight*4;

			_innerRect.left += nDrawWidth;
    
			_axisLeftY._rectAxis.left = _rectPanel.left; 

            _axisLeftY._rectAxis.top = _innerRect.top; 

            _axisLeftY._rectAxis.right = _axisLeftY._rectAxis.left + nDrawWidth;
			_axisLeftY._rectAxis.bottom = _innerRect.bottom; 
            
            _axisLeftY._rectOuter.set(_axisLeftY._rectAxis);
            _axisLeftY._rectOuter.top = _rectPanel.top;

			_axisX._rectAxis.left += _axisLeftY._rectAxis.width(); 
		}
		else
		{
			_axisLeftY._rectAxis.setEmpty();

            _axisLeftY._rectOuter.setEmpty();
		}
   
    
		if(frmParent._rightYAxisUse == true)
		{	
			int nDrawWidth = (int)(frmParent._rightYAxisChars * dbaseWidth)
				+ baseHeight*4;

			_innerRect.right -= nDrawWidth;
    
			Rect rectTemp = new Rect(_axisRightY._rectAxis);
			rectTemp.left = _rectPanel.left + _rectPanel.width() - nDrawWidth; 
			rectTemp.top = _innerRect.top; 
			rectTemp.bottom = _innerRect.bottom; 
			rectTemp.right = rectTemp.left + nDrawWidth; 
 				
			_axisRightY._rectAxis.set(rectTemp);
            _axisRightY._rectOuter.set(_axisRightY._rectAxis);
            _axisRightY._rectOuter.top = this._rectPanel.top;

			_axisX._rectAxis.right -= _axisRightY._rectAxis.width(); 
		}
		else
		{
			_axisRightY._rectAxis.setEmpty();

            _axisRightY._rectOuter.setEmpty();
		}



		//Close button	  
		if(_closeButton!=null) 
            _closeButton.Reposition();
	
		if((_moveFrameButton!=null))
		{
			_moveFrameButton.Reposition();
		}	
	  
		if((_techToolPanelSplitter!=null))
		{
			_techToolPanelSplitter.Reposition();
		}	
	
		// The plot is the inner rectangle minus the right margin in pixels and in characters. For
		// example, 10 pixels plus 2 characters at 8 give 26.
		_plotRect.set(_innerRect);
	
		_plotRect.right = _plotRect.right - frmParent._nRightInnerMargin;
		_plotRect.right = (int)(_plotRect.right - frmParent._nRightInnerMarginCharCount * dbaseWidth);
	}

	void drawLastValueBox(Canvas g, TechIndicator pIndicator)
	{
		SMTChartFrm frmParent = (SMTChartFrm)_panelParent;
		
		EFPriceData pPriceData = frmParent.GetPriceData(pIndicator.m_nPriceId);

		// Draw last value box
		if(		frmParent._rightYAxisUse == true &&
            pIndicator._nLastValueLineIndex >= 0 &&
			frmParent._xManager.GetValidXCount() > 0
            )
		{
			// clipping panel
			g.save();
			g.clipRect(_rectPanel);

			if(pIndicator.m_strIndiId.toString().compareTo("OHLC") == 0)
			{	
				// no last value box in rate chart mode
				if(frmParent._bRateChartMode==false)
				{
				Vector<Double> aOpens = pIndicator.GetLineData(0);
				Vector<Double> aCloses = pIndicator.GetLineData(3);

				IndiLineInfo pLineInfo2 = pIndicator.GetLineInfo(0);
				IndiLineInfo pLineInfo5 = pIndicator.GetLineInfo(3);
				
				if(aOpens.size() > 0)
				{
					int nExYIndex = -1;
					int nLastValueBoxType = frmParent._nLastValueBoxType;
                    double dBaseValue = Double.MIN_VALUE;

					// The bar used is the last one on the page when _bIndiLastValueInShowed is
					// set, and otherwise the last data bar.
					if(frmParent._bIndiLastValueInShowed==true)
						nExYIndex = pPriceData.GetX2DataIndexCPrev(frmParent._xManager.GetPageEndIndex());
					else
						nExYIndex = aOpens.size() - 1;

                    if (nExYIndex >= 0 && nExYIndex < aOpens.size())
                    {
                        double dCloseY = aCloses.get(nExYIndex);

                        // The base value depends on the box type. 0: stored base, else the
                        // previous close. 1: previous close. 2: stored base. 3: stored base for
                        // period type 4 and up, else the previous close. 4: previous day's close
                        // for period type 4 and up or the first bar, else the previous close. 5:
                        // like 4, but the stored base on today's bar. When no case applies the
                        // base stays Double.MIN_VALUE, which suppresses the rate and value boxes.
                        if (dCloseY != Double.MIN_VALUE)
                        {
                            // base value to compare the last close with
                            if (nLastValueBoxType == 0)
                            {
                                if (pPriceData._dLastValueBoxBaseValue != Double.MIN_VALUE)
                                    dBaseValue = pPriceData._dLastValueBoxBaseValue;
                                else if (nExYIndex > 0)
                                    dBaseValue = aCloses.get(nExYIndex - 1);
                            }
                            else if (nLastValueBoxType == 1 &&
                                nExYIndex > 0)
                                dBaseValue = aCloses.get(nExYIndex - 1);

                            else if (nLastValueBoxType == 2 &&
                                pPriceData._dLastValueBoxBaseValue != Double.MIN_VALUE)
                                dBaseValue = pPriceData._dLastValueBoxBaseValue;

                            else if (nLastValueBoxType == 3)
                            {
                                if (pPriceData.nPeriodType >= 4 &&
                                    pPriceData._dLastValueBoxBaseValue != Double.MIN_VALUE)
                                {
                                    dBaseValue = pPriceData._dLastValueBoxBaseValue;
                                }
                                else if (nExYIndex > 0)
                                {
                                    dBaseValue = aCloses.get(nExYIndex - 1);
                                }
                            }

                            else if (nLastValueBoxType == 4)
                            {
                                if (pPriceData.nPeriodType >= 4 ||
                                    nExYIndex <= 0)
                                {
                                    dBaseValue = pPriceData.GetPrevDayClose(
                                        pPriceData.anYMDList.get(nExYIndex));
                                }
                                else
                                {
                                    dBaseValue = aCloses.get(nExYIndex - 1);
                                }
                            }
                            else if (nLastValueBoxType == 5)
                            {
                                if (pPriceData.nPeriodType >= 4 || nExYIndex <= 0)
                                {
                                    if (pPriceData._nTodayYMD == pPriceData.anYMDList.get(nExYIndex) &&
                                        pPriceData._dLastValueBoxBaseValue != Double.MIN_VALUE)
                                    {
                                        dBaseValue = pPriceData._dLastValueBoxBaseValue;
                                    }
                                    else
                                    {
                                        dBaseValue = pPriceData.GetPrevDayClose(pPriceData.anYMDList.get(nExYIndex));
                                    }
                                }
                                else
                                {
                                    dBaseValue = aCloses.get(nExYIndex - 1);
                                }

                            }

                            // Price box color
                            int nColor = pLineInfo2._ucLineColor;

                            if (frmParent._nLastValueBoxType == 0)
                            {
                                if (aCloses.get(nExYIndex) > aOpens.get(nExYIndex))
                                    nColor = pLineInfo5._ucLineColor;
                                else if (aCloses.get(nExYIndex) < aOpens.get(nExYIndex))
                                    nColor = pLineInfo2._ucLineColor;
                                else if ((frmParent._nChartOptionFalg & 0x8000) != 0x8000)
                                {
                                    if (pPriceData.IsUpColorByOpenClose(nExYIndex, true))
                                        nColor = pLineInfo5._ucLineColor;
                                }
                                else
                                    nColor = frmParent._foreColor;
                            }
                            else
                            {

                                if (dCloseY > dBaseValue)
                                {
                                    nColor = pLineInfo5._ucLineColor;
                                }
                                else if (dCloseY == dBaseValue)
                                {
                                    if (!MathUtil.IsBitAnd(frmParent._nChartOptionFalg, 0x8000))
                                    {
                                        nColor = pLineInfo5._ucLineColor;
                                    }
                                    else
                                        nColor = frmParent._foreColor;
                                }
                            }

                            Rect rectCloseValueBox = _axisRightY.DrawRightLastValue(g,
                                nColor,
                                dCloseY,
                                pIndicator._nPointCount,
                                pPriceData.strSymbolCode.toString(), true);


                            if (rectCloseValueBox != null &&
                                dBaseValue != Double.MIN_VALUE)
                            {
                                // up/down rate
                                if (frmParent._nShowOHLCUpDownRate == 1 && dBaseValue != 0)
                                {
                                    // Each extra box stacks one box height below the previous one.
                                    // For example, close 105 against base 100 shows 5.00% and then
                                    // the difference 5 in the price's decimals. A zero base skips
                                    // the rate box.
                                    String strLabel = String.format(
                                        "%.2f%%", ((dCloseY - dBaseValue) * 100) / dBaseValue);

                                    rectCloseValueBox.offset(0, rectCloseValueBox.height());

                                    CZUtil.DrawTextBox(g, (Paint)frmParent._axisPaint,
                                        strLabel,
                                        frmParent._axisBkColor,
                                        nColor,
                                        rectCloseValueBox);
                                }

                                // up/down value
                                if (frmParent._nShowOHLCUpDownValue == 1)
                                {
                                    String strLabel = AxisY.GetCommaString(dCloseY - dBaseValue, pPriceData._nPointCount);

                                    rectCloseValueBox.offset(0, rectCloseValueBox.height());

                                    CZUtil.DrawTextBox(g, (Paint)frmParent._axisPaint,
                                        strLabel,
                                        frmParent._axisBkColor,
                                        nColor,
                                        rectCloseValueBox);
                                }
                            }

                            // The symbol name appears only on the real last bar, not when an
                            // earlier page-end bar was chosen.
                            if (frmParent._bShowLastSymbolName &&
                                nExYIndex == (aOpens.size() - 1) &&
                                pPriceData.strSymbolName != null &&
                                pPriceData.strSymbolName.length() > 0)
                            {
                                _axisRightY.DrawSymbolName(
                                    g,
                                    nColor,
                                    dCloseY,
                                    pPriceData.strSymbolName.toString());
                            }
                        }
                    }
				}
				}
			}	
	
			else if(
					pIndicator.m_strIndiId.toString().compareTo("Volume") == 0
					&& (pIndicator._nLastValueLineIndex==0)
				)
			{
				Vector<Double> aYs = pIndicator.GetLineData(0);
				
				IndiLineInfo pLineInfo = pIndicator.GetLineInfo(0);
			
				if(aYs.size() > 0)
				{
					int nXIndex = -1;

					if(frmParent._bIndiLastValueInShowed==true)
						nXIndex = pPriceData.GetX2DataIndexCPrev(frmParent._xManager.GetPageEndIndex());
					else
						nXIndex = aYs.size() - 1;

					if(nXIndex >= 0 && nXIndex < aYs.size())
					{
                        double dCloseY = aYs.get(nXIndex);
					
						if(dCloseY != Double.MIN_VALUE)
						{
                            double dOpenY = 0;

                            // rising volume uses the line color, otherwise the etc color
                            int nLineColor = pLineInfo._ucEtcColor;
                            // 1200 after 1000 uses the line colour and 900 after 1000 uses the etc
                            // colour. The first bar has no previous value and keeps the etc
                            // colour.
                            if (nXIndex >0)
                            {
                                dOpenY = aYs.get(nXIndex - 1);

                                if (dCloseY >= dOpenY)
                                    nLineColor = pLineInfo._ucLineColor;
                            }

                            _axisRightY.DrawRightLastValue(
                                    g,
                                    nLineColor,
                                    dCloseY,
                                    pIndicator._nPointCount,
                                    null, false);
                        }
                    }
				}
			}
			//General Line Right Axis Last Value Draw 
			else
			{
				// Uses the indicator's display decimals rather than its point count.
				Vector<Double> aYs = pIndicator.GetLineData(pIndicator._nLastValueLineIndex);
				IndiLineInfo pLineInfo = pIndicator.GetLineInfo(pIndicator._nLastValueLineIndex);
			
                if (aYs != null)
				{
					int nXIndex = -1;

					if(frmParent._bIndiLastValueInShowed==true)
						nXIndex = pPriceData.GetX2DataIndexCPrev(frmParent._xManager.GetPageEndIndex());
					else
						nXIndex = aYs.size() - 1;


					if(nXIndex >= 0 && nXIndex < aYs.size())
					{
						double dYValue = aYs.get(nXIndex);

						if(dYValue != Double.MIN_VALUE)
						{
							_axisRightY.DrawRightLastValue(g,
								pLineInfo._ucLineColor,
								dYValue,
								pIndicator.GetDispDecimalCount(),
								null, false);
						}
					} 
				}
			}
		
            g.restore();
		}
	}

	/**
	 * Base-class drawing entry; it draws the whole panel through Draw.
	 */
	@Override
	void drawRect(Canvas g, Rect rcRegion)
	{
		Draw(g);
	}
	
    // X axis in the middle of the panel, up volume bars above and down volume bars below
    void drawRectXAxisUpDownBar(Canvas g)
    {
       // Draws an X axis band through the plot's vertical centre, with labels inside it. Bars of
       // line types 60 and 61 rise from the band's upper border, and bars of types 65 and 66 hang
       // from its lower border. Each bar is scaled to the largest maxPure of its group.
       SMTChartFrm frmParent = (SMTChartFrm)_panelParent;

       frmParent._axisPaint.setColor(frmParent._axisLineColor);
       frmParent._axisPaint.setStyle(Paint.Style.FILL);
       frmParent._axisPaint.setAntiAlias(false);
       frmParent._axisPaint.setStrokeWidth(0);

       int nMargin = CZUtil.PixelFromDP(1) * 2;

       int nXAxisRectHeight = frmParent.GetXAxisHeight();

       int nCenter = CZUtil.CZRectVCenter(_plotRect);

       //line #1: upper border of the X axis band
       int nUpLineY = nCenter - nXAxisRectHeight / 2 - nMargin;
       // The band is one X axis height plus a 2 dp margin on each side. For example, centre 200,
       // height 30 and margin 4 give lines at 181 and 219.
       float fUpLineY = nUpLineY;

       g.drawLine(_plotRect.left, fUpLineY, _plotRect.right, fUpLineY, frmParent._axisPaint);

       //line #2: lower border of the X axis band
       int nDownLineY = nXAxisRectHeight / 2 + nCenter + nMargin;
       float fDownLineY = nDownLineY;

       g.drawLine(_plotRect.left, fDownLineY, _plotRect.right, fDownLineY, frmParent._axisPaint);

       int nCount = frmParent._xManager.anYMDList.size();
       double dbaseWidth = frmParent.GetOneBarWidth();

       // With no X data or a bar width of zero, only the two border lines are drawn.
       if (nCount <= 0 || dbaseWidth <= 0.0)
           return;

       int nStart = frmParent.GetScrollPos();
       int nEnd = frmParent.GetScrollPageSize() + nStart - 1;

       if (nEnd >= nCount)
           nEnd = nCount - 1;

       if (nStart < 0 || nEnd < 0 || nStart > nEnd)
           return;

       frmParent._axisPaint.setTextAlign(Paint.Align.CENTER);

       int nWid5 = (int)(dbaseWidth / 2);

       Rect rectTxt = new Rect();
       // Baseline that centres the text on nCenter. Ascent is negative, so ascent -12 and descent
       // 3 put the baseline 4.5 pixels below the centre.
       int nVCenterYTxt = (int)(nCenter - (frmParent._axisPaint.descent() + frmParent._axisPaint.ascent()) / 2.0f);

       Vector<TechIndicator> aShowedVolIndiList = new Vector<>();

       // max of the up volume indicators
       double dUpMaxVal = 0;
       // Types 60 and 65 share the wide-bar maximum, and 61 and 66 share the thin-bar maximum.
       // Both start at 0, so a group whose maxima are all negative leaves 0 and its bars are
       // skipped.
       for (int ii = 0; ii < this._anIndicatorIDList.size(); ii++)
       {
           TechIndicator pTechIndicator = GetIndicatorWithIdx(ii);

           if (pTechIndicator == null) continue;

           IndiLineInfo pIndiLineInfo = pTechIndicator.GetLineInfo(0);
           if (pIndiLineInfo == null) continue;
           if (pIndiLineInfo._nLineType != 60 &&
               pIndiLineInfo._nLineType != 65) continue;
           dUpMaxVal = Math.max(dUpMaxVal, pTechIndicator.maxPure);
           aShowedVolIndiList.add(pTechIndicator);
       }

       // max of the down volume indicators
       double dDownMaxVal = 0;
       for (int ii = 0; ii < this._anIndicatorIDList.size(); ii++)
       {
           TechIndicator pTechIndicator = GetIndicatorWithIdx(ii);

           if (pTechIndicator == null) continue;

           IndiLineInfo pIndiLineInfo = pTechIndicator.GetLineInfo(0);
           if (pIndiLineInfo != null && (pIndiLineInfo._nLineType == 61 || pIndiLineInfo._nLineType == 66))
           {
               dDownMaxVal = Math.max(dDownMaxVal, pTechIndicator.maxPure);
               aShowedVolIndiList.add(pTechIndicator);
           }
       }

       Rect rectBar = new Rect();
       // Wide bars are half the bar width minus 2 dp on each side of the centre, at least 1; thin
       // bars are half of that. Bar height scales against the space between the plot top and the
       // upper border, and the same height is used below the band.
       int nBarHalfWidth = Math.max(1, (int)dbaseWidth / 2 - CZUtil.PixelFromDP(2));
       int nThinBarHalfWidth = Math.max(1, nBarHalfWidth / 2);
       int nDrawAreaHeight = nUpLineY - _plotRect.top;

       Paint paintBar = new Paint();
       paintBar.setAntiAlias(false);
       paintBar.setStrokeWidth(0);
       paintBar.setStyle(Paint.Style.FILL);

       // widest X axis label decides the label interval
       int nMaxLabelWidth = 0;
       for (int ii = 0; ii < frmParent._xManager._maStringXAxisList.size(); ii++)
       {
           frmParent._etcPaint.getTextBounds(frmParent._xManager._maStringXAxisList.get(ii), 0,
                   frmParent._xManager._maStringXAxisList.get(ii).length(), rectTxt);
           nMaxLabelWidth = Math.max(nMaxLabelWidth, rectTxt.width());
       }

       // Label interval in bars: 1.7 times the widest label divided by the bar width, rounded up
       // and made odd so that a label sits on the middle bar. For example, 40 pixels at 10 per bar
       // gives 7 with offset 3, so separators fall on bars 0, 7 and 14 and labels on 3, 10 and 17.
       int nLabelStep = (int)Math.ceil(nMaxLabelWidth * 1.7 / dbaseWidth);
       int nLabelInterval = Math.max(1, nLabelStep % 2 == 0 ? nLabelStep + 1 : nLabelStep);
       int nLabelOffset = (nLabelInterval - 1) / 2;

       for (int ww = nStart; ww <= nEnd; ww++)
       {
           int nx = frmParent._xManager.XPoint(ww);

           if (frmParent._xManager._bUseStringXAxis)
           {
               // Each bar's colour comes from anXAxisColorList when it is not negative, with the
               // alpha byte forced to fully opaque.
               if (frmParent._xManager.anXAxisColorList.get(ww) >= 0)
                   frmParent._axisPaint.setColor(frmParent._xManager.anXAxisColorList.get(ww) | 0xff000000);
               else
                   frmParent._axisPaint.setColor(frmParent._axisLineColor);

               // separator between label groups
               if (ww % nLabelInterval == 0)
               {
                   float fx = nx - nWid5;
                   g.drawLine(fx, fUpLineY, fx, fDownLineY, frmParent._axisPaint);
               }

               // tick and label in the middle of the group
               if ((ww + nLabelOffset + 1) % nLabelInterval == 0)
               {
                   float fx = nx;
                   g.drawLine(fx, fUpLineY, fx, nUpLineY + nMargin, frmParent._axisPaint);
                   g.drawText(frmParent._xManager._maStringXAxisList.get(ww), fx, nVCenterYTxt, frmParent._axisPaint);
               }
           }

           for (int nn = 0; nn < aShowedVolIndiList.size(); nn++)
           {
               TechIndicator pTechIndicator = aShowedVolIndiList.get(nn);

               if (pTechIndicator == null) continue;

               IndiLineInfo pIndiLineInfo = pTechIndicator.GetLineInfo(0);
               Vector<Double> arrIndiLine = pTechIndicator.GetLineData(0);

               // arrIndiLine is indexed by the X position ww, so each indicator must have data for
               // every visible position. Values of zero or less draw nothing.
               if (pIndiLineInfo == null || arrIndiLine == null || arrIndiLine.get(ww) <= 0.0) continue;

               paintBar.setColor(pIndiLineInfo._ucLineColor);

               double dVal = arrIndiLine.get(ww);

               if (pIndiLineInfo._nLineType == 60)
               {
                   if (dUpMaxVal <= 0.0) continue;

                   // The height is the value's share of the group maximum times the space above
                   // the band. For example, space 150, value 50 and maximum 200 give 37 pixels
                   // after truncation.
                   rectBar.set(nx - nBarHalfWidth, nUpLineY - (int)(nDrawAreaHeight * (dVal / dUpMaxVal)), nx + nBarHalfWidth, nUpLineY);
               }
               else if (pIndiLineInfo._nLineType == 61)
               {
                   if (dDownMaxVal <= 0.0) continue;

                   rectBar.set(nx - nThinBarHalfWidth, nUpLineY - (int)(nDrawAreaHeight * (dVal / dDownMaxVal)), nx + nThinBarHalfWidth, nUpLineY);
               }
               else if (pIndiLineInfo._nLineType == 65)
               {
                   if (dUpMaxVal <= 0.0) continue;

                   rectBar.set(nx - nBarHalfWidth, nDownLineY, nx + nBarHalfWidth, nDownLineY + (int)(nDrawAreaHeight * (dVal / dUpMaxVal)));
               }
               else if (pIndiLineInfo._nLineType == 66)
               {
                   if (dDownMaxVal <= 0.0) continue;

                   rectBar.set(nx - nThinBarHalfWidth, nDownLineY, nx + nThinBarHalfWidth, nDownLineY + (int)(nDrawAreaHeight * (dVal / dDownMaxVal)));
               }

               g.drawRect(rectBar, paintBar);
           }
       }
   }

}
