/*
 * Freehand drawing tool. While the status is 2, each mouse down and each mouse move appends a post
 * at the pointer, and DoPaint draws all posts as one connected polyline in the tool's color, width
 * and dash style. A mouse up finishes the drawing only when the tool then holds exactly three
 * posts; it sets status 3, marks the tool selected and resets the frame's active tool type. A
 * selected tool draws a mark on every tenth post.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

class ToolTrendPaint extends ToolTrend {
    /**
     * Adds one line-style record, or none when the trend tool type is 90.
     */
    ToolTrendPaint(FrmIndicator techToolPanel, int trendToolType, int techToolId){
        super(techToolPanel,  trendToolType, techToolId);

        int nDrawToolLineCount = 1;

        if(_trendToolType == 90)
            nDrawToolLineCount = 0;

        for(int i=0; i < nDrawToolLineCount;i++)
        {
            TrendLineInfo info = new TrendLineInfo();

            info.lineStyle = 1;
            info.lineWidth = 1;

            _arrDrawedLineList.add(info);
        }


    }

    void DestroyObject() {
        super.DestroyObject();
    }

    void DoCalcu(){
        super.DoCalcu();

    }

    int DoHitTest(Point point){
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        // The valid area is the whole frame's trend area when _bDrawAllFrame is set, or this
        // panel's area otherwise; a point outside it, or any point while the status is 2, returns
        // 0.
        Rect rtValidTrendArea = this._bDrawAllFrame ? chartFrm.GetValidTrendArea() : this._techToolPanel.GetValidTrendArea();

        if(rtValidTrendArea.contains(point.x, point.y) == false)
            return 0;

        if(_statusType == 2){
            return 0;
        }

        Path pathLine = new Path();

        Point pt1 = PostInfo2Point(_arrPostInfoList.get(0));
        pathLine.moveTo(pt1.x, pt1.y);

        for(int i=1; i < _arrPostInfoList.size();i++){
            Point pt2 = PostInfo2Point(_arrPostInfoList.get(i));

            pathLine.lineTo(pt2.x, pt2.y);
        }


        return 0;
    }

    void DoMouseDblClick(Point point){}

    void DoMouseDown(boolean bRealMode, Point point){
        super.DoMouseDown(bRealMode, point);
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        if(_statusType==2)
        {

            int nXIndex = chartFrm.GetXIndex(point.x);
            double dYValue = _techToolPanel.GetYValue(this._techToolId, point.y);

            // Only the mouse-down post is snapped to indicator lines; posts added in DoMouseMove
            // keep the raw pointer value.
            dYValue = GetMagnetYValue(nXIndex, dYValue);

            PostInfo post = new PostInfo(nXIndex, dYValue);
            this._arrPostInfoList.add(post);

            DoCalcu();
        }

        else if(_statusType ==3)
        {
            // In status 3, a nonzero hit switches to status 1 and records where the drag started.
            int nDragHitType=DoHitTest(point);

            if(nDragHitType!=0)
            {
                _dragHitType = nDragHitType;
                _statusType = 1;
                _dragStartPoint.set(point.x, point.y);



            }
        }

    }

    void DoMouseMove(Point point){
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        if(_statusType==2)
        {
            int nXIndex = chartFrm.GetXIndex(point.x);

            // A pointer at or left of bar 0 adds no post and also returns before RestoreDrawed and
            // the recalculation at the end of this method.
            if(nXIndex <= 0)
                return;

            double dYValue = _techToolPanel.GetYValue(this._techToolId, point.y);

            PostInfo post = new PostInfo(nXIndex, dYValue);
            this._arrPostInfoList.add(post);

            DoCalcu();
        }

        else if(_statusType==4)
        {

            int nDragType = _dragHitType;

        }

        RestoreDrawed();
        DoCalcu();
    }

    void DoMouseUp(boolean bRealMode, Point point)
    {
        // The base call refreshes post times before the status check.
        super.DoMouseUp(bRealMode, point);
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        if(_statusType == 2)
        {
            // Any other post count leaves the status at 2, so the drawing continues.
            if(_arrPostInfoList.size() == 3)
            {
                _statusType = 3;
                _isSelected = true;
                chartFrm.SetTrendToolType(0);
            }
            else
                return;
        }
        else if(_statusType==4)
        {
            _statusType = 3;
            _dragHitType = 0;
        }

        else
            return;

        DoCalcu();
    }

    void DoMouseWheel(Point point){}

    void DoPaint(Canvas canvas){
        super.DoPaint(canvas);

        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();

        // With fewer than two posts, only the base dragger is drawn.
        if (_arrPostInfoList.size()<2)
            return;
        int i;

        Paint sharedPen = new Paint();

        sharedPen.setAntiAlias(true);
        sharedPen.setColor(this._ucLineColor);
        // Each line-width unit is stroked as one dp.
        sharedPen.setStrokeWidth(CZUtil.PixelFromDP(this._nLineWidth));
        sharedPen.setStyle(Paint.Style.STROKE);

        // The frame's shared paint dash effect is saved here and restored after the path is drawn.
        PathEffect oldDashPattern = chartFrm._etcPaint.getPathEffect();

        CZUtil.SetDashPattern(sharedPen, this._nLineStyle);



        Path pathLine=new Path();

        Point pt1 = PostInfo2Point(this._arrPostInfoList.get(0));
        pathLine.moveTo(pt1.x, pt1.y);

        for(i=1; i < _arrPostInfoList.size();i++){
            Point pt2 = PostInfo2Point(this._arrPostInfoList.get(i));
            pathLine.lineTo(pt2.x, pt2.y);
        }
        canvas.drawPath(pathLine, sharedPen);


        chartFrm._etcPaint.setPathEffect(oldDashPattern);



        if(_isSelected==true)
        {
            for(i=0; i < _arrPostInfoList.size() ;i++)
            {
                Point pt2 =PostInfo2Point(_arrPostInfoList.get(i));
                // Marks go on posts 0, 10, 20 and so on; e.g. 25 posts get three marks.
                if(i%10==0)
                DrawIndicatorUtil.DrawPostMark(canvas,pt2);
            }


        }

    }

    void RestoreDrawed(){

    }
}
