/*
 * Implements chart drawing tools anchored on a single post (one bar index plus one price value),
 * choosing the geometry by _trendToolType: horizontal, vertical or crossed lines, a 45-degree ray,
 * a vertical line with a time-axis handle, vertical lines at Fibonacci or fixed bar offsets, and
 * an automatic zigzag from close prices. Touch handlers place or drag the post in _arrPostInfoList
 * and copy it into _oldPostInfoList when a drag starts. Each change ends in DoCalcu, which turns
 * the post into pixel segments in _arrDrawedLineList. DoHitTest sorts a touch into hit codes that
 * DoMouseDown stores in _dragHitType, and the move and up handlers switch on that code. DoPaint
 * recalculates first, then draws the segments, the extra lines and the value or date labels.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

// one point
class ToolTrendOnePoint extends ToolTrend {
    /**
     * Number of entries in _gnaIchimokuNumbers that DoHitTest and DoPaint walk; those loops use
     * this count rather than the array length, so the two must change together.
     */
    final int _gnIchimokuNumberCount = 12;
    /**
     * Bar offsets for type 77, counted with the post as bar 1: each vertical line sits at x index
     * post + n - 1, so with the post at index 100 the first line lands on index 108 and the last
     * on 325.
     */
    final int[] _gnaIchimokuNumbers = { 9, 13, 17, 26, 33, 42, 52, 65, 76, 129, 172, 226 };
    /**
     * Output of CZUtil.CalcAllZigZag for type 95, indexed like the base price data and mapped to x
     * through GetData2XIndex when painted; entries equal to Double.MIN_VALUE carry no point and
     * are skipped.
     */
    Vector<Double> _afAutoLineData;

    /**
     * Every type gets one segment slot; DoCalcu fetches slots by index and only writes their
     * points, so the slots must exist before it runs.
     */
    ToolTrendOnePoint(final FrmIndicator _FrmIndicator, final int FrameID, final int exToolID)
    {
        super(_FrmIndicator, FrameID, exToolID);
        TrendLineInfo li1 = new TrendLineInfo();
        li1.lineStyle = 1;
        li1.lineWidth = 1;
        this._arrDrawedLineList.add(li1);

        // These types draw lines spanning every stacked panel, so DoHitTest checks them against
        // the chart-wide area instead of the tool's own panel.
        if (22 == this._trendToolType ||
                21 == this._trendToolType ||
                250 == this._trendToolType ||
                73 == this._trendToolType ||
                77 == this._trendToolType) {
            //one point && all frames
            this._bDrawAllFrame = true;
        }

        // Type 22 needs a second slot: DoCalcu writes the horizontal line to slot 0 and the
        // vertical one to slot 1.
        if (22 == this._trendToolType) {
            TrendLineInfo t3 = new TrendLineInfo();

            t3.lineStyle = 1;
            t3.lineWidth = 1;
            this._arrDrawedLineList.add(t3); // 2
        }
        else if (200 == this._trendToolType) {
            // The stop-line type takes its key, label text, colour and width from the shared
            // ToolTrend defaults, replacing the per-tool settings; DoPaint later draws this text
            // above the line.
            this._strStopLineKey.setLength(0);
            this._strStopLineKey.append(ToolTrend.strKey4StopLine);
            this.m_strText.setLength(0);
            this.m_strText.append(ToolTrend.strLable4StopLine);

            this._ucLineColor = ToolTrend.nColor4StopLine;
            this._nLineWidth = ToolTrend.nWidth4StopLine;
        }

        // The single post starts unplaced: x index -1 makes DoHitTest report no hit and DoPaint
        // skip drawing until a touch sets it, and the old-post copy gets the same placeholder for
        // use during drags.
        PostInfo pi1 = new PostInfo((int)-1, (double)Double.MIN_VALUE);
        this._arrPostInfoList.add(pi1);
        PostInfo pi2 = new PostInfo((int)-1, (double)Double.MIN_VALUE);
        this._oldPostInfoList.add(pi2);
        // Starts empty; only type 95 fills it, in DoCalcu.
        this._afAutoLineData = new Vector<Double>();
    }

    /**
     * Adds no cleanup of its own beyond the base class.
     */
    @Override
    void DestroyObject() {
        super.DestroyObject();
    }

    /**
     * Recomputes pixel geometry from the post after the base calculation, writing start and end
     * points into the preallocated slots; it runs after each post change and at the start of each
     * paint, so the lines follow the current scroll and panel layout.
     */
    @Override
    void DoCalcu() {
        super.DoCalcu();
        // The post is converted before the panel check, so this runs even when the method returns
        // early without touching the segments.
        Point p1 = PostInfo2Point(_arrPostInfoList.get(0));

        SMTChartFrm cp = (SMTChartFrm) this._techToolPanel.getPanelParent();
        // With no child panels there is no first or last panel to span, so the segments keep their
        // previous points.
        if (cp._arrPanelChild.size() == 0)
            return;

        FrmIndicator startPanel = (FrmIndicator) cp._arrPanelChild.get(0);
        FrmIndicator endPanel = (FrmIndicator) cp._arrPanelChild.get(
                cp._arrPanelChild.size() - 1);

        TrendLineInfo _TrendLineInfo = null;
        if (20 == this._trendToolType ||
                200 == this._trendToolType) {
            // horizontal line across the panel
            _TrendLineInfo = this._arrDrawedLineList.get(0);
            // Spans the inner rectangle of the panel hosting the tool at the post's y, so the
            // post's x index has no effect on this line.
            _TrendLineInfo.startPoint = new Point(CZUtil.CZRectLeft(this._techToolPanel._innerRect), p1.y);
            _TrendLineInfo.endPoint = new Point(CZUtil.CZRectRight(this._techToolPanel._innerRect), p1.y);
        }
        else if (21 == this._trendToolType ||
                250 == this._trendToolType ||
                73 == this._trendToolType ||
                77 == this._trendToolType) {
            // vertical line over all frames
            _TrendLineInfo = this._arrDrawedLineList.get(0);
            // Runs from the top of the first panel's outer rectangle to the bottom of the last
            // panel's inner rectangle, crossing every panel between them.
            _TrendLineInfo.startPoint = new Point(p1.x, CZUtil.CZRectTop(startPanel._rectPanel));
            _TrendLineInfo.endPoint = new Point(p1.x, CZUtil.CZRectBottom(
                    endPanel._innerRect));
        }
        else if (22 == this._trendToolType) {
            // first: horizontal line across the panel
            _TrendLineInfo = this._arrDrawedLineList.get(0);
            _TrendLineInfo.startPoint = new Point(CZUtil.CZRectLeft(this._techToolPanel._innerRect), p1.y);
            _TrendLineInfo.endPoint = new Point(CZUtil.CZRectRight(this._techToolPanel._innerRect), p1.y);

            // second: vertical line over all frames
            _TrendLineInfo = this._arrDrawedLineList.get(1);
            _TrendLineInfo.startPoint = new Point(p1.x, CZUtil.CZRectTop(startPanel._rectPanel));
            _TrendLineInfo.endPoint = new Point(p1.x, CZUtil.CZRectBottom(
                    endPanel._innerRect));
        }
        else if (24 == this._trendToolType) {
            _TrendLineInfo = this._arrDrawedLineList.get(0);
            _TrendLineInfo.startPoint = p1;

            // 45 degree line up to the right edge
            int axisxMaxValue = CZUtil.CZRectRight(this._techToolPanel._innerRect) - p1.x;
            // Equal x and y steps give the 45-degree slope, and subtracting from y goes upward
            // because screen y grows downward: a post at (300, 200) with the inner right edge at
            // 500 gives a step of 200 and an end point of (500, 0).
            _TrendLineInfo.endPoint =
                    new Point(p1.x + axisxMaxValue, p1.y - axisxMaxValue);
        }
        else if (95 == this._trendToolType) {
            EFPriceData priceData = cp.GetBasePriceData();
            // Type 95 ignores the post and rebuilds the zigzag from the base series' close prices
            // on every call, passing 5.0 to CalcAllZigZag.
            CZUtil.CalcAllZigZag(priceData.afClose, this._afAutoLineData, 5.0);
        }
    }

    /**
     * Returns 0 for a miss, or a code for what was touched: 902 within 12 dp of the post, 920
     * inside the square dragger of the selected post, 925 on the time-axis handle of type 250, and
     * 901 on a drawn segment or extra vertical line. Checks run in that order, so a touch on the
     * post, which also lies on its lines, reports 902 rather than 901.
     */
    @Override
    int DoHitTest(Point pos) {
        SMTChartFrm cp = (SMTChartFrm) this._techToolPanel.getPanelParent();

        // Tools spanning all panels are tested against the chart-wide valid area, except type 250,
        // whose handle lies in the time axis, so it skips the area check entirely; other tools
        // must be touched inside their own panel.
        if (this._bDrawAllFrame) {
            if (250 != this._trendToolType && !cp.GetValidTrendArea().contains(pos.x, pos.y))
                return 0;
        }
        else if (!this._techToolPanel.GetValidTrendArea().contains(pos.x, pos.y))
            return 0;

        if (0 == this._arrDrawedLineList.size())
            return 0;

        // An unplaced post (x index -1 from the constructor) has no geometry to hit.
        if (this._arrPostInfoList.get(0)._xIndex < 0)
            return 0;

        // Type 250 gets neither the post grab nor the dragger below; it can be moved only through
        // its handle or its line.
        Point p1 = PostInfo2Point(this._arrPostInfoList.get(0));

        // hit on the post
        if (250 != this._trendToolType && MathUtil.PointInPoint(p1, CZUtil.PixelFromDP(12), pos))
            return 902;

        // hit on the dragger of the selected post
        if (this._SelectedPostIndex >= 0 && 250 != this._trendToolType) {
            // The dragger is a square of side _nDraggerSize centred on the selected post; for
            // example, size 20 around (100, 50) gives x 90..110 and y 40..60.
            Point selPoint = PostInfo2Point(this._arrPostInfoList.get(this._SelectedPostIndex));
            Rect rectDragger = new Rect(selPoint.x - this._nDraggerSize / 2, selPoint.y - this._nDraggerSize / 2,
                    selPoint.x + this._nDraggerSize / 2, selPoint.y + this._nDraggerSize / 2);
            if (rectDragger.contains(pos.x, pos.y))
                return 920;
        }

        FrmIndicator startPanel = (FrmIndicator) cp._arrPanelChild.get(0);
        FrmIndicator endPanel = (FrmIndicator) cp._arrPanelChild.get(
                cp._arrPanelChild.size() - 1);

        // hit on the handle in the time axis
        if (250 == this._trendToolType) {
            // The touch target is wider than the painted handle: on each side it adds the axis
            // height plus 10 dp, where the painted handle adds 3 dp, and it reaches 10 dp above
            // the axis top.
            Rect rectHandle = new Rect(p1.x - endPanel._axisX._rectAxis.height() - CZUtil.PixelFromDP(10),
                    endPanel._axisX._rectAxis.top - CZUtil.PixelFromDP(10),
                    p1.x + endPanel._axisX._rectAxis.height() + CZUtil.PixelFromDP(10),
                    endPanel._axisX._rectAxis.bottom);
            if (rectHandle.contains(pos.x, pos.y))
                return 925;
        }

        // hit on a drawn line
        if (20 == this._trendToolType ||
                21 == this._trendToolType ||
                22 == this._trendToolType ||
                24 == this._trendToolType ||
                73 == this._trendToolType ||
                77 == this._trendToolType ||
                200 == this._trendToolType ||
                250 == this._trendToolType) {
            // Tests each segment precomputed by DoCalcu; type 95 is not among the listed types, so
            // its zigzag is never tested here.
            for (int index = 0; index < this._arrDrawedLineList.size(); index++) {
                TrendLineInfo trendInfo = this._arrDrawedLineList.get(index);
                if (MathUtil.PtInLine(pos, trendInfo.startPoint, trendInfo.endPoint))
                    return 901;
            }
        }

        if (73 == this._trendToolType) {
            PostInfo _PostInfo = this._arrPostInfoList.get(0);

            final int nValidXItemCount = cp._xManager.GetValidXCount();
            // The last visible bar is the scroll position plus the page size minus one, capped to
            // the last valid index: scroll 100 and page 50 give 149, or 119 if only 120 bars are
            // valid.
            int endIndex = cp.GetScrollPos() + cp.GetScrollPageSize() - 1;
            if (endIndex >= nValidXItemCount)
                endIndex = nValidXItemCount - 1;

            // lines at Fibonacci distances from the post
            int xIndex = _PostInfo._xIndex + 1;
            // Steps follow the Fibonacci sequence 1, 1, 2, 3, 5, 8, so lines fall at post + 1, 2,
            // 3, 5, 8, 13, 21 and so on. The loop stops before endIndex, and this walk must stay
            // in step with the one in DoPaint so that hits match the drawn lines.
            int fibPrev = 1;
            int fibCur = 0;
            while (xIndex < endIndex) {
                int m = cp.GetXPoint(xIndex);
                if (MathUtil.PtInLine(pos, new Point(m, CZUtil.CZRectTop(startPanel._rectPanel)),
                        new Point(m, CZUtil.CZRectBottom(endPanel._innerRect))))
                    return 901;

                int fibNext = fibPrev + fibCur;
                xIndex += fibNext;
                fibPrev = fibCur;
                fibCur = fibNext;
            }
        }
        else if (77 == this._trendToolType) {
            // Tests the same 12 offset lines that DoPaint draws, without clipping them to the
            // visible range.
            int nBasePost = this._arrPostInfoList.get(0)._xIndex;
            for (int index = 0; index < this._gnIchimokuNumberCount; ++index) {
                int m = cp.GetXPoint(nBasePost + this._gnaIchimokuNumbers[index] - 1);
                if (MathUtil.PtInLine(pos, new Point(m, CZUtil.CZRectTop(startPanel._rectPanel)),
                        new Point(m, CZUtil.CZRectBottom(endPanel._innerRect))))
                    return 901;
            }
        }

        return 0;
    }

    @Override
    void DoMouseDblClick(Point tpPos) {
    }

    /**
     * When _statusType is 2, a tap sets the post and snaps its value with GetMagnetYValue. When it
     * is 3, a hit starts a drag with status 4 and records the hit code, the touch point and a copy
     * of the post, so later moves are measured from where the drag began.
     */
    @Override
    void DoMouseDown(boolean bXNeedUdp, Point pos) {
        super.DoMouseDown(bXNeedUdp, pos);
        SMTChartFrm cp = (SMTChartFrm) this._techToolPanel.getPanelParent();
        int tmpLevel;
        double tmpValue;
        PostInfo _PostInfo;
        if (2 == this._statusType) {
            int xIndex = cp.GetXIndex(pos.x);
            tmpValue = this._techToolPanel.GetYValue(this._techToolId, pos.y);
            _PostInfo = this._arrPostInfoList.get(0);
            _PostInfo._xIndex = xIndex;
            _PostInfo._yValue = GetMagnetYValue(_PostInfo._xIndex, tmpValue);
            DoCalcu();
        }
        else if (3 == this._statusType) {
            // A miss leaves the status unchanged, so later move events take no drag branch.
            int drgRet = DoHitTest(pos);
            if (drgRet != 0) {
                this._dragHitType = drgRet;
                this._statusType = 1;
                this._statusType = 4;
                this._dragStartPoint.set(pos.x, pos.y);

                tmpLevel = this._dragHitType;
                // Dragger codes 920 to 924 map to 902 plus the selected post index; with post
                // index 0 this gives 902, the same as a direct grab on the post. DoMouseMove and
                // DoMouseUp repeat this mapping.
                if (this._dragHitType >= 920 &&
                        this._dragHitType <= 924)
                    tmpLevel = this._SelectedPostIndex + 902;

                // Stores the touch-to-post offset from MathUtil.OffsetSizePoint; the move and up
                // handlers subtract it from the touch so the post keeps that distance from the
                // finger instead of jumping under it.
                if (902 == tmpLevel) {
                    Point realPoint;
                    realPoint = PostInfo2Point(this._arrPostInfoList.get(0));
                    Rect offset =
                            MathUtil.OffsetSizePoint(this._dragStartPoint, realPoint);

                    // X、Y
                    this._dragStartIntervalWidth = offset.width();
                    this._dragStartIntervalHeight = offset.height();
                }

                // OffsetPost moves from this snapshot during line and handle drags, because those
                // offsets are taken from _dragStartPoint and not from the previous event.
                _PostInfo = this._arrPostInfoList.get(0);
                PostInfo _oldPostInfo = this._oldPostInfoList.get(0);

                _oldPostInfo._xIndex = _PostInfo._xIndex;
                _oldPostInfo._yValue = _PostInfo._yValue;
            }
        }
    }

    /**
     * Follows the finger while _statusType is 2 or 4. Case 902 and the default case recalculate
     * and return on their own, while status 2 and cases 901 and 925 fall through to the shared
     * RestoreDrawed and DoCalcu at the end.
     */
    @Override
    void DoMouseMove(Point cpTpPos) {

        SMTChartFrm cPanel = (SMTChartFrm) this._techToolPanel.getPanelParent();

        if (2 == this._statusType) {
            PostInfo _PostInfo = this._arrPostInfoList.get(0);
            int nXIndex = cPanel.GetXIndex(cpTpPos.x);
            // A negative x index is ignored, leaving the post at its last position; no magnet
            // snapping is applied while placing.
            if (nXIndex >= 0) {
                _PostInfo._xIndex = nXIndex;
                _PostInfo._yValue = this._techToolPanel.GetYValue(this._techToolId, cpTpPos.y);
            }
        }
        else if (4 == this._statusType) {
            int drgModel = this._dragHitType; // DragHitType
            if (this._dragHitType >= 920 &&
                    this._dragHitType <= 924)
                drgModel = this._SelectedPostIndex + 902;

            // Removes the grab offset stored by DoMouseDown; for example, a touch at (220, 140)
            // with an offset of (20, 10) targets the post at (200, 130).
            Point dragEndPoint = new Point(cpTpPos.x - this._dragStartIntervalWidth,
                    cpTpPos.y - this._dragStartIntervalHeight);

            switch (drgModel) {
                case 902: {
                    PostInfo _PostInfo = this._arrPostInfoList.get(0);
                    int nXIndex = cPanel.GetXIndex(dragEndPoint.x);
                    if (nXIndex >= 0) {
                        _PostInfo._xIndex = nXIndex;
                        _PostInfo._yValue = this._techToolPanel.GetYValue(this._techToolId, dragEndPoint.y);

                        _PostInfo._yValue = GetMagnetYValue(_PostInfo._xIndex, _PostInfo._yValue);
                    }

                    RestoreDrawed();
                    DoCalcu();
                }
                return;
                case 901:
                case 925: {
                    // Offsets run from the current touch back to the drag start, so each move
                    // restates the whole displacement applied to the snapshot instead of adding a
                    // step.
                    int offset_x = this._dragStartPoint.x - cpTpPos.x;
                    int offset_y = this._dragStartPoint.y - cpTpPos.y;

                    TechIndicator tmp = cPanel.GetIndicator(this._techToolId);
                    boolean isReverseScaleModel = this._techToolPanel.IsReverseScaleIndicator(tmp);
                    OffsetPost(this._arrPostInfoList.get(0), this._oldPostInfoList.get(0),
                            offset_x, offset_y, isReverseScaleModel); // move post

                }
                break;
                default: { // nothing
                    RestoreDrawed();
                    DoCalcu();
                }
                return;
            }
        }

        RestoreDrawed();
        DoCalcu();
    }

    /**
     * Finishes the gesture with the same branches as DoMouseMove and commits the release position;
     * here the line drag takes its offsets from MathUtil.OffsetSizePoint between the drag start
     * and the release point.
     */
    @Override
    void DoMouseUp(boolean bXNeedUpd, Point pos) {
        super.DoMouseUp(bXNeedUpd, pos);
        {
            SMTChartFrm cp = (SMTChartFrm) this._techToolPanel.getPanelParent();

            int drgMode = this._dragHitType;
            if (this._dragHitType >= 920 &&
                    this._dragHitType <= 924)
                drgMode = this._SelectedPostIndex + 902;

            if (2 == this._statusType) {
                PostInfo _PostInfo = this._arrPostInfoList.get(0);

                int nXIndex = cp.GetXIndex(pos.x);
                if (nXIndex >= 0) {
                    _PostInfo._xIndex = nXIndex;
                    // Placing on release sets the raw value from the y position, without the
                    // magnet snapping that DoMouseDown applies.
                    _PostInfo._yValue = this._techToolPanel.GetYValue(this._techToolId, pos.y);
                }

            }
            else if (4 == this._statusType) {
                switch (drgMode) {
                    case 902: {
                        // Removes the same grab offset as DoMouseMove, so an unmoved finger leaves
                        // the post where the last move put it.
                        Point dragPostPoint = new Point(pos.x - this._dragStartIntervalWidth,
                                pos.y - this._dragStartIntervalHeight);
                        PostInfo _PostInfo = this._arrPostInfoList.get(0);

                        int nXIndex = cp.GetXIndex(dragPostPoint.x);
                        if (nXIndex >= 0) {
                            _PostInfo._xIndex = nXIndex;
                            _PostInfo._yValue = this._techToolPanel.GetYValue(this._techToolId, dragPostPoint.y);
                            _PostInfo._yValue = GetMagnetYValue(_PostInfo._xIndex, _PostInfo._yValue);
                        }

                        RestoreDrawed();
                        DoCalcu();
                    }
                    return;
                    case 901:
                    case 925: {
                        Rect rectOffset = MathUtil.OffsetSizePoint(this._dragStartPoint, pos);

                        TechIndicator tmp = cp.GetIndicator(this._techToolId);
                        boolean isReverseScaleModel = this._techToolPanel.IsReverseScaleIndicator(tmp);
                        OffsetPost(this._arrPostInfoList.get(0), this._oldPostInfoList.get(0),
                                rectOffset.width(), rectOffset.height(), isReverseScaleModel);

                    }
                    break;
                    default: {
                        RestoreDrawed();
                        DoCalcu();
                    }
                    return;
                }
            }

            RestoreDrawed();
            DoCalcu();
        }
    }

    /**
     * Wheel events are ignored by this tool.
     */
    @Override
    void DoMouseWheel(final Point tpPos) {

    }

    /**
     * Recalculates first so the segments match the current layout, then draws according to type
     * and finishes with labels. The path effect of cp._etcPaint is saved and restored, so dash
     * patterns set here do not carry over to other drawing on that paint.
     */
    @Override
    void DoPaint(Canvas canvas) {
        DoCalcu();
        super.DoPaint(canvas);

        SMTChartFrm cp = (SMTChartFrm) this._techToolPanel.getPanelParent();
        FrmIndicator startPanel = (FrmIndicator) cp._arrPanelChild.get(0);
        FrmIndicator endPanel = (FrmIndicator) cp._arrPanelChild.get(
                cp._arrPanelChild.size() - 1);

        // Nothing is drawn without segments or while _statusType is 1.
        if (0 == this._arrDrawedLineList.size() ||
                1 == this._statusType)
            return;

        PostInfo _PostInfo = this._arrPostInfoList.get(0);

        // An unplaced post hides every type except 95, whose zigzag comes from price data rather
        // than from the post.
        if (_PostInfo._xIndex < 0) {
            if (95 != this._trendToolType)
                return;
        }

        TechIndicator indicator = cp.GetIndicator(this._techToolId);

        if (null == indicator)
            return;

        // The post mark appears only while the tool is selected and never for type 250, matching
        // DoHitTest, which gives that type no post grab.
        if (this._isSelected) {
            if (250 != this._trendToolType)
                DrawIndicatorUtil.DrawPostMark(canvas, PostInfo2Point(this._arrPostInfoList.get(0)));
        }

        final int nValidXItemCount = cp._xManager.GetValidXCount();
        // Same visible range as in DoHitTest; it bounds the Fibonacci lines below.
        int endIndex = cp.GetScrollPos() + cp.GetScrollPageSize() - 1;
        if (endIndex >= nValidXItemCount)
            endIndex = nValidXItemCount - 1;

        cp._etcPaint.setStrokeWidth(CZUtil.PixelFromDP(this._nLineWidth));
        // Saved here and restored after the type branches, before the labels are drawn.
        PathEffect pEff = cp._etcPaint.getPathEffect();
        CZUtil.SetDashPattern(cp._etcPaint, this._nLineStyle);
        if (73 == this._trendToolType) {
            TrendLineInfo trendInfo;
            Path px_line;

            cp._etcPaint.setAntiAlias(true);
            cp._etcPaint.setColor(this._ucLineColor);
            cp._etcPaint.setStyle(Paint.Style.STROKE);
            // The segment itself is drawn with dash pattern 2, while pEffLine holds the tool's own
            // style set just above; restoring it gives the Fibonacci lines that style.
            PathEffect pEffLine = cp._etcPaint.getPathEffect();
            CZUtil.SetDashPattern(cp._etcPaint, 2);
            for (int index = 0; index < this._arrDrawedLineList.size(); index++) {
                trendInfo = this._arrDrawedLineList.get(index);
                px_line = new Path();
                px_line.moveTo(trendInfo.startPoint.x, trendInfo.startPoint.y);
                px_line.lineTo(trendInfo.endPoint.x, trendInfo.endPoint.y);
                canvas.drawPath(px_line, cp._etcPaint);
            }
            cp._etcPaint.setPathEffect(pEffLine);

            // lines at Fibonacci distances from the post
            _PostInfo = this._arrPostInfoList.get(0);
            // Must step exactly like the loop in DoHitTest so that every drawn line can also be
            // hit.
            int xIndex = _PostInfo._xIndex + 1;
            int fibCur = 0;
            int fibPrev = 1;
            while (xIndex < endIndex) {
                int m = cp.GetXPoint(xIndex);
                Path _p_line1 = new Path();
                _p_line1.moveTo(m, CZUtil.CZRectTop(startPanel._rectPanel));
                _p_line1.lineTo(m, CZUtil.CZRectBottom(
                    endPanel._innerRect));
                canvas.drawPath(_p_line1, cp._etcPaint);

                int fibNext = fibPrev + fibCur;
                xIndex += fibNext;
                fibPrev = fibCur;
                fibCur = fibNext;
            }
        }
        else if (77 == this._trendToolType) {
            TrendLineInfo trendInfo;
            Path px_line;

            cp._etcPaint.setAntiAlias(true);
            cp._etcPaint.setColor(this._ucLineColor);
            cp._etcPaint.setStyle(Paint.Style.STROKE);
            for (int index = 0; index < this._arrDrawedLineList.size(); index++) {
                trendInfo = this._arrDrawedLineList.get(index);

                px_line = new Path();
                px_line.moveTo(trendInfo.startPoint.x, trendInfo.startPoint.y);
                px_line.lineTo(trendInfo.endPoint.x, trendInfo.endPoint.y);
                canvas.drawPath(px_line, cp._etcPaint);
            }

            _PostInfo = this._arrPostInfoList.get(0);
            // These offsets are not clipped to the visible range, so GetXPoint receives indexes up
            // to 225 bars past the post.
            int nBasePost = _PostInfo._xIndex;
            int index = 0;
            for (index = 0; index < this._gnIchimokuNumberCount; ++index) {
                int m = cp.GetXPoint(nBasePost + this._gnaIchimokuNumbers[index] - 1);
                Path _p_line1 = new Path();
                _p_line1.moveTo(m, CZUtil.CZRectTop(startPanel._rectPanel));
                _p_line1.lineTo(m, CZUtil.CZRectBottom(
                    endPanel._innerRect));
                canvas.drawPath(_p_line1, cp._etcPaint);
            }
        }
        else if (95 == this._trendToolType) {
            // The first pass marks every zigzag point, walking backward from the last entry and
            // skipping the Double.MIN_VALUE placeholders.
            cp._etcPaint.setAntiAlias(true);
            int yPoint1;
            int xPoint1;
            EFPriceData priceData = cp.GetBasePriceData();
            for (int xLoop = this._afAutoLineData.size() - 1; xLoop >= 0; xLoop--) {
                double yValue = this._afAutoLineData.get(xLoop);
                if (yValue == Double.MIN_VALUE)
                    continue;

                xPoint1 = cp.GetXPoint(priceData.GetData2XIndex(xLoop));
                yPoint1 = this._techToolPanel.GetYPoint(this._techToolId, yValue);
                DrawIndicatorUtil.DrawPostMarkSmall(canvas, new Point(xPoint1, yPoint1));
            }

            cp._etcPaint.setColor(this._ucLineColor);
            cp._etcPaint.setStyle(Paint.Style.STROKE);
            Path myPath = new Path();
            boolean hasStartPoint = false;
            int xPoint;
            int yPoint;
            int dwIndex = 0;
            double yValue;
            // Points are split into two polylines by their order counted from the end: the first
            // path joins the odd-numbered ones and the second the even-numbered ones. For points
            // found at data indexes 40, 30, 22 and 10 in that order, the first path joins 30 and
            // 10 and the second joins 40 and 22.
            for (int xLoop = this._afAutoLineData.size() - 1; xLoop >= 0; xLoop--) {
                yValue = this._afAutoLineData.get(xLoop);
                if (yValue == Double.MIN_VALUE)
                    continue;

                if (0 == dwIndex % 2 ? false : true) {
                    xPoint = cp.GetXPoint(priceData.GetData2XIndex(xLoop));
                    yPoint = this._techToolPanel.GetYPoint(this._techToolId, yValue);
                    if (!hasStartPoint) {
                        hasStartPoint = true;
                        myPath.moveTo((float) xPoint, (float) yPoint);
                    }
                    else {
                        myPath.lineTo((float) xPoint, (float) yPoint);
                    }
                }

                dwIndex++;
            }
            canvas.drawPath(myPath, cp._etcPaint);
            // Cleared so the second polyline starts a new contour instead of extending the first.
            myPath.reset();

            hasStartPoint = false;
            dwIndex = 0;
            for (int xLoop = this._afAutoLineData.size() - 1; xLoop >= 0; xLoop--) {
                yValue = this._afAutoLineData.get(xLoop);
                if (yValue == Double.MIN_VALUE)
                    continue;

                if (0 == dwIndex % 2) {
                    xPoint = cp.GetXPoint(priceData.GetData2XIndex(xLoop));
                    yPoint = this._techToolPanel.GetYPoint(this._techToolId, yValue);

                    if (!hasStartPoint) {
                        hasStartPoint = true;
                        myPath.moveTo((float) xPoint, (float) yPoint);
                    }
                    else {
                        myPath.lineTo((float) xPoint, (float) yPoint);
                    }
                }
                dwIndex++;
            }
            canvas.drawPath(myPath, cp._etcPaint);
        }
        else if (250 == this._trendToolType) {
            // Drawn only when DoCalcu has left exactly one segment and the last panel's time axis
            // is visible, since the handle sits inside that axis.
            if (1 == this._arrDrawedLineList.size() && endPanel._axisX._isVisible) {
                cp._etcPaint.setAntiAlias(true);
                // line color with reduced alpha
                cp._etcPaint.setColor(this._ucLineColor - 0x7F000000);
                TrendLineInfo trendInfo = this._arrDrawedLineList.get(0);
                cp._etcPaint.setStyle(Paint.Style.STROKE);
                Path px_line = new Path();
                px_line.moveTo(trendInfo.startPoint.x, trendInfo.startPoint.y);
                px_line.lineTo(trendInfo.endPoint.x, trendInfo.endPoint.y);
                cp._etcPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(px_line, cp._etcPaint);

                // handle in the time axis
                Rect rectHandle = new Rect(
                        trendInfo.startPoint.x - endPanel._axisX._rectAxis.height() - CZUtil.PixelFromDP(3),
                        endPanel._axisX._rectAxis.top,
                        trendInfo.startPoint.x + endPanel._axisX._rectAxis.height() + CZUtil.PixelFromDP(3),
                        endPanel._axisX._rectAxis.bottom);
                // The filled handle is centred on the line and spans the axis height; horizontally
                // it reaches the axis height plus 3 dp on each side, so an axis 20 px high gives a
                // handle 46 px wide at one px per dp.
                cp._etcPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectHandle, cp._etcPaint);

                // three grip lines on the handle
                cp._etcPaint.setStrokeWidth(CZUtil.PixelFromDP(1));
                // -1 is opaque white as an Android colour int. The three 1 dp grip lines sit at
                // the line's x and 3 dp on either side, inset 3 dp from the axis top and bottom.
                cp._etcPaint.setColor(-1);
                px_line.reset();
                int nGripTop = endPanel._axisX._rectAxis.top + CZUtil.PixelFromDP(3);
                int nGripBottom = endPanel._axisX._rectAxis.bottom - CZUtil.PixelFromDP(3);
                px_line.moveTo(trendInfo.startPoint.x - CZUtil.PixelFromDP(3), nGripTop);
                px_line.lineTo(trendInfo.startPoint.x - CZUtil.PixelFromDP(3), nGripBottom);
                px_line.moveTo(trendInfo.startPoint.x, nGripTop);
                px_line.lineTo(trendInfo.startPoint.x, nGripBottom);
                px_line.moveTo(trendInfo.startPoint.x + CZUtil.PixelFromDP(3), nGripTop);
                px_line.lineTo(trendInfo.startPoint.x + CZUtil.PixelFromDP(3), nGripBottom);
                cp._etcPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(px_line, cp._etcPaint);
            }
        }
        else {
            TrendLineInfo trendInfo;
            Path px_line;

            cp._etcPaint.setAntiAlias(true);
            cp._etcPaint.setColor(this._ucLineColor);
            cp._etcPaint.setStyle(Paint.Style.STROKE);
            for (int index = 0; index < this._arrDrawedLineList.size(); index++) {
                trendInfo = this._arrDrawedLineList.get(index);
                px_line = new Path();
                px_line.moveTo(trendInfo.startPoint.x, trendInfo.startPoint.y);
                px_line.lineTo(trendInfo.endPoint.x, trendInfo.endPoint.y);
                canvas.drawPath(px_line, cp._etcPaint);
            }
        }

        // Restores the path effect saved before the type branches; colour, width and style are set
        // again below for the labels.
        cp._etcPaint.setPathEffect(pEff);

        Rect rectRuler = new Rect();
        Point pntRuler = new Point();
        final int offsetX = 1;
        final int offsetY = 1;

        String strLable;

        // Formats the post's value with the indicator's symbol and point count; the bounds
        // measured into rectRuler drive the right alignment and the vertical offsets below.
        strLable = cp.GetPriceStringConvertCustom(
                cp.GetPriceData(indicator.m_nPriceId).strSymbolCode.toString(), indicator,
                _PostInfo._yValue, indicator._nPointCount);

        cp._etcPaint.getTextBounds(strLable, 0, strLable.length(), rectRuler);

        cp._etcPaint.setColor(this._ucLineColor);
        // Zero stroke width with FILL draws the label glyphs solid rather than outlined.
        cp._etcPaint.setStrokeWidth(0);
        cp._etcPaint.setStyle(Paint.Style.FILL);

        // Labels are placed from the first segment, which for type 22 is the horizontal line.
        TrendLineInfo _TrendLineInfo = this._arrDrawedLineList.get(0);

        // value label
        if ((20 == this._trendToolType ||
                200 == this._trendToolType ||
                22 == this._trendToolType) &&
                1 == cp._nTrendToolValueLabel) {
            // Right-aligned 1 dp inside the segment's right end and lifted above the line by its
            // width plus 4 dp; a 60 px label on a line ending at x 500 starts at x 439 at one px
            // per dp.
            pntRuler.set((int) (_TrendLineInfo.endPoint.x - rectRuler.width() - CZUtil.PixelFromDP(offsetX)),
                    (int) (_TrendLineInfo.endPoint.y - CZUtil.PixelFromDP(this._nLineWidth + 4)));

            canvas.drawText(strLable, pntRuler.x, pntRuler.y, cp._etcPaint);
        }
        else if (24 == this._trendToolType) {
            // Placed one text height below the post and 1 dp to its right; the height comes from
            // the price string measured above, before the text is replaced.
            pntRuler.set((int) (_TrendLineInfo.startPoint.x + CZUtil.PixelFromDP(offsetX)),
                    (int) (_TrendLineInfo.startPoint.y +  rectRuler.height()));

            strLable = this.GetPostLabel(_PostInfo._xIndex, _PostInfo._yValue);
            strLable = "45' - " + strLable;

            canvas.drawText(strLable, pntRuler.x, pntRuler.y, cp._etcPaint);
        }

        // date/time label
        if ((21 == this._trendToolType ||
                22 == this._trendToolType ||
                73 == this._trendToolType) &&
                1 == cp._nTrendToolDateTime) {
            // An index outside the date list ends painting, since no date exists for it.
            if (_PostInfo._xIndex < 0 || _PostInfo._xIndex >= cp._xManager.anYMDList.size())
                return;

            strLable = MathUtil.GetTimeFullString(cp._xManager._basePeriodType,
                    cp._xManager.anYMDList.get(_PostInfo._xIndex), cp._xManager.anHMSList.get(_PostInfo._xIndex),
                    cp._ymdSeparator.toString());

            Point p1_tmp = PostInfo2Point(this._arrPostInfoList.get(0));

            // Types 21 and 73 put the date just above and to the right of the post; type 22 puts
            // it near the bottom of the tool's own panel, half a text height up.
            if (21 == this._trendToolType ||
                    73 == this._trendToolType) {
                pntRuler.set((int) (p1_tmp.x + CZUtil.PixelFromDP(offsetX)),
                        (int) (p1_tmp.y - CZUtil.PixelFromDP(offsetY)));

                canvas.drawText(strLable, pntRuler.x, pntRuler.y,
                        cp._etcPaint);
            }
            else if (22 == this._trendToolType) {
                pntRuler.set((int) (p1_tmp.x + CZUtil.PixelFromDP(offsetX)),
                        (int) (this._techToolPanel._rectPanel.bottom - rectRuler.height() / 2));

                canvas.drawText(strLable, pntRuler.x, pntRuler.y,
                        cp._etcPaint);
            }
        }
        else if (200 == this._trendToolType) {
            // Type 200 is never among the date types, so it always reaches this branch and draws
            // its stop-line text above the line at its left end; an empty text draws nothing.
            strLable = this.m_strText.toString();
            if (strLable.length() <= 0)
                return;

            pntRuler.set((int) (_TrendLineInfo.startPoint.x + CZUtil.PixelFromDP(offsetX)), (int) (_TrendLineInfo.endPoint.y - CZUtil.PixelFromDP(this._nLineWidth + 4)));

            canvas.drawText(strLable, pntRuler.x, pntRuler.y, cp._etcPaint);
        }
    }

    /**
     * Does nothing in this class; the mouse handlers still call it before each DoCalcu.
     */
    void RestoreDrawed() { }
}
