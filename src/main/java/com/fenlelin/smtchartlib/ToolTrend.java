/*
 * Base behaviour for chart drawing tools. Each tool keeps a list of posts, each a bar index plus a
 * Y value on one indicator panel. It maps posts to screen points through the parent SMTChartFrm
 * and the panel, paints and hit-tests a square dragger around the selected post, and builds value
 * or date labels for posts. Each post also stores a date and time taken from the X manager lists:
 * ResetPostYmdHms records those times and ResetPostXIndex later rebuilds bar indexes from them.
 * Subclasses override the mouse, hit-test and paint hooks, most of which are empty here, and the
 * base DoMouseUp refreshes post times on every release.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

class ToolTrend {
    FrmIndicator _techToolPanel;
    int _techToolId;
    int _trendToolType;
    /**
     * Anchor points of the tool in bar-index and Y-value units; the dragger, the labels,
     * CopyProperty and both time resync methods read this list.
     */
    Vector<PostInfo> _arrPostInfoList;
    Vector<TrendLineInfo> _arrDrawedLineList;
    Vector<TrendLineInfo> _arrDrawedDummyLineList;
    Vector<PostInfo> _oldPostInfoList;
    boolean _bShowTimeOnlyOfPost;
    boolean _bShowValueOnlyOfPost;
    /**
     * Interaction state read by the subclass mouse handlers; the constructor starts it at 2.
     */
    int _statusType;
    int _dragHitType;
    Point _prevMousePoint;
    Point _dragStartPoint;
    StringBuffer m_strText;
    StringBuffer _strStopLineKey;
    /**
     * A value of -1 means no post is selected; any non-negative value must be a valid index into
     * _arrPostInfoList, because DoPaint and PtInDraggerRect read that element directly.
     */
    int _SelectedPostIndex;
    /**
     * Side length in pixels of the square dragger drawn around the selected post; the stroke width
     * below widens its hit area by half on each side.
     */
    int _nDraggerSize;
    int _nDraggerLineWidht;
    int _dragStartIntervalWidth;
    int _dragStartIntervalHeight;
    Size _szDragStartInterval;
    int _nTrendId;
    int _nTrendIdOfSymbol;
    int _nLineWidth;
    int _nCreatedPostCount;
    int _ucLineColor;
    int _nLineStyle;
    static int nColor4StopLine=0xFFFF0000;

    static StringBuffer strKey4StopLine;
    static StringBuffer strLable4StopLine;
    static int nWidth4StopLine;
    boolean _bDrawAllFrame;
    static int _nFiboTextType;
    boolean _bMagnetMode;
    boolean _isSelected;

    static{
        // These stop-line key and label buffers are static, so every ToolTrend instance shares
        // them.
        strKey4StopLine = new StringBuffer();
        strLable4StopLine = new StringBuffer();
        nWidth4StopLine=1;
    }
    /**
     * Starts with no posts, no selection, trend id -1 and the same dragger sizes for every tool,
     * then picks the line width and color from the stored tool settings or from the frame.
     */
    ToolTrend(FrmIndicator techToolPanel, int trendToolType, int techToolId){

        this._trendToolType=trendToolType;
        this._techToolId=techToolId;
        this._techToolPanel=techToolPanel;

        _arrPostInfoList=new Vector<PostInfo>();
        _arrDrawedLineList=new Vector<TrendLineInfo>();
        _arrDrawedDummyLineList=new Vector<TrendLineInfo>();
        _oldPostInfoList=new Vector<PostInfo>();

        _bShowTimeOnlyOfPost=false;
        _bShowValueOnlyOfPost=false;

        _statusType=2;
        _dragHitType=0;
        _prevMousePoint=new Point(-1, -1);
        _dragStartPoint=new Point(-1, -1);

        m_strText=new StringBuffer();
        _strStopLineKey=new StringBuffer();
        _SelectedPostIndex=-1;

        // Dragger sizes are given in dp and passed through CZUtil.PixelFromDP once, at
        // construction.
        _nDraggerSize=CZUtil.PixelFromDP(90);
        _nDraggerLineWidht=CZUtil.PixelFromDP(15);

        _nTrendId=-1;
        _nLineWidth=1;

        _nCreatedPostCount=0;
        _bDrawAllFrame=false;
        _bMagnetMode=false;

        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        this._nLineStyle=0;

        // A stored width replaces the default of 1 only when it is positive and the shared
        // property flag equals 1.
        if(EFDataManager._staticTrendToolWidth > 0 && EFDataManager._staticTrendProperty==1)
        {
            this._nLineWidth = EFDataManager._staticTrendToolWidth;
        }

        // Color priority: first a positive stored color under the same flag, OR-ed with 0xFF000000
        // for full alpha so 0x3366CC becomes 0xFF3366CC; then the frame's default tool color if it
        // is enabled; otherwise the frame foreground color.
        if(EFDataManager._staticTrendToolColor > 0 && EFDataManager._staticTrendProperty==1)
            this._ucLineColor =  0xFF000000 | EFDataManager._staticTrendToolColor;
        else if(chartFrm._bUseDefaultTrendToolColor)
            this._ucLineColor = chartFrm._defaultTrendToolColor;
        else
            this._ucLineColor = chartFrm._foreColor;

    }
    /**
     * Turns this tool into a shifted duplicate of prevTool: posts move right by about 20 dp worth
     * of bars, the status, width, color and text buffers are copied, and post times are refreshed.
     */
    void CopyProperty(ToolTrend prevTool)
    {
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();

        int nOffset = (int)CZUtil.PixelFromDP(20);
        // The shift in bars is 20 dp divided by one bar's width, with a minimum of 1; e.g. 60 px
        // over 25 px bars gives 2, and 60 px over 100 px bars gives 0, which is raised to 1.
        int nModeOffset = Math.max(1, (int)(nOffset / chartFrm.GetOneBarWidth()));
        int nValidXCount = chartFrm._xManager.GetValidXCount();

        int nWantMaxX = 0;

        for(int i=0; i < prevTool._arrPostInfoList.size(); i++)
        {
            PostInfo postInfo = prevTool._arrPostInfoList.get(i);
            nWantMaxX = Math.max(nWantMaxX, postInfo._xIndex);
        }

        // If shifting the rightmost post would pass the valid bar count, the copy keeps the
        // original positions; e.g. max index 98, shift 3 and 100 valid bars gives 101 > 100, so
        // the shift becomes 0.
        if(nWantMaxX + nModeOffset > nValidXCount)
            nModeOffset = 0;

        // Existing posts are overwritten in place for the overlapping count, then prevTool's extra
        // posts are appended, so this tool ends with at least as many posts as prevTool.
        for(int i=0; i < Math.min(prevTool._arrPostInfoList.size(), this._arrPostInfoList.size()); i++)
        {
            PostInfo prevPost = prevTool._arrPostInfoList.get(i);
            PostInfo post = this._arrPostInfoList.get(i);

            post._xIndex = prevPost._xIndex + nModeOffset;
            post._yValue = prevPost._yValue;
        }

        for(int i=this._arrPostInfoList.size(); i < prevTool._arrPostInfoList.size(); i++)
        {
            PostInfo prevPost = prevTool._arrPostInfoList.get(i);
            PostInfo post = new PostInfo(prevPost._xIndex + nModeOffset, prevPost._yValue);
            this._arrPostInfoList.add(post);
        }

        this._statusType = prevTool._statusType;

        this._nLineWidth=prevTool._nLineWidth;
        this._ucLineColor=prevTool._ucLineColor;

        // The buffers are copied, so a later edit to one tool's text does not show in the other
        // tool.
        if(prevTool.m_strText!=null)
            this.m_strText=new StringBuffer(prevTool.m_strText);

        if(prevTool._strStopLineKey!=null)
            this._strStopLineKey=new StringBuffer(prevTool._strStopLineKey);
        // Times are recomputed here because the X indexes changed above.
        ResetPostYmdHms();
    }
    /**
     * Clears the panel, list, point and text references, so any later call that reads them,
     * including painting or a mouse handler, throws a NullPointerException; this must be the last
     * call made on the tool.
     */
    void DestroyObject()
    {
        this._techToolPanel = null;
        this._arrPostInfoList = null;
        this._arrDrawedLineList = null;
        this._arrDrawedDummyLineList = null;
        this._oldPostInfoList = null;
        this._prevMousePoint = null;
        this._dragStartPoint = null;
        this.m_strText = null;
        this._strStopLineKey = null;
    }
    void DoCalcu(){}
    int DoHitTest(Point point){return 0;}
    void DoMouseDblClick(Point point){}
    void DoMouseDown(boolean bRealMode, Point point){
    }
    void DoMouseMove(Point point){}
    void DoMouseUp(boolean bRealMode, Point point){
        ResetPostYmdHms();
    }
    void DoMouseWheel(Point point){}

    /**
     * Draws a translucent black square outline (alpha 76 of 255), _nDraggerSize wide, centered on
     * the selected post; nothing is drawn when no post is selected.
     */
    void DoPaint(Canvas canvas){
        int nPostIndex = this._SelectedPostIndex;
        if(nPostIndex >= 0)
        {
            PostInfo post = this._arrPostInfoList.get(nPostIndex);
            Point point = PostInfo2Point(post);
            Paint markPaint = new Paint();
            markPaint.setARGB(76, 0, 0, 0);

            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(_nDraggerLineWidht);

            canvas.drawRect(point.x-_nDraggerSize/2, point.y-_nDraggerSize/2 ,point.x+_nDraggerSize/2 ,point.y+_nDraggerSize/2 ,markPaint);
        }
    }

    void Select(boolean bSelect){}


    /**
     * Snaps a wanted Y value onto a visible indicator line in magnet mode: at the wanted bar, the
     * first shown line whose value lies within 6 dp of the wanted pixel row wins, and its exact
     * value is returned. A missing frame, indicator or price data, magnet mode off, or no nearby
     * line returns the input unchanged.
     */
    double GetMagnetYValue(int nWantXIndex, double dWantYValue)
    {
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();

        if(chartFrm == null)
            return dWantYValue;

        if(this._bMagnetMode == false)
            return dWantYValue;

        TechIndicator srcIndi = chartFrm.GetIndicator(this._techToolId);

        if(srcIndi == null)
            return dWantYValue;

        EFPriceData priceData = chartFrm.GetPriceData(srcIndi.m_nPriceId);

        if(priceData == null)
            return dWantYValue;

        // The chart bar index is converted to the price data's own index before the line arrays
        // are read.
        int nWantDataIndex = priceData.GetX2DataIndex(nWantXIndex);

        // Pixel rows come from the panel plot rectangle, bottom then top, and the indicator's min
        // and max, honoring reversed and log scales, so the nearness test is done in screen pixels
        // rather than in price units.
        YPointUtil util = new YPointUtil(this._techToolPanel._plotRect.top + this._techToolPanel._plotRect.height(), this._techToolPanel._plotRect.top,
                srcIndi.min, srcIndi.max, 0.0, this._techToolPanel.IsReverseScaleIndicator(srcIndi), this._techToolPanel.IsLogScaleIndicator(srcIndi));

        int nWantYPos = util.YPoint(dWantYValue);

        TechIndicator existIndi = srcIndi;
        int nMaxDiffArea = CZUtil.PixelFromDP(6);

        for(int i=0; i < existIndi._arrLineDatas.size();i++)
        {
            Vector<Double> arrLine = existIndi._arrLineDatas.get(i);

            if(arrLine != null)
            {
                IndiLineInfo lineInfo = existIndi._arrLineInfos.get(i);

                if(lineInfo != null && lineInfo._bLiteChartSubData == false && lineInfo._bShowLine && lineInfo._bShowLineInner)
                {
                    // A shifted line is read one element earlier for each shift step beyond the
                    // first; e.g. data index 50 with shift 3 reads element 48, while shift 0 or 1
                    // reads element 50.
                    int nArrIndex = nWantDataIndex - Math.max(0, lineInfo._nShiftCount-1);

                    if(nArrIndex >= 0 && nArrIndex < arrLine.size())
                    {
                        double dPrice = arrLine.get(nArrIndex);
                        int nPricePos = util.YPoint(dPrice);

                        if(nWantYPos >= nPricePos - nMaxDiffArea && nWantYPos <= nPricePos + nMaxDiffArea)
                        {
                            return dPrice;
                        }
                    }
                }

            }
        }

        return dWantYValue;
    }

    // 0: 둘다, 1: 값, 2: 날짜
    String GetPostLabel(int nWantPostIndex, double dValue)
    {
        // Picks mode 0 (date with value), 1 (value), 2 (date) or 3 (empty) from the tool's
        // time-only and value-only flags and the frame's label settings. The date part is used
        // only when the index is inside the X manager date list; modes 0 and 2 with an
        // out-of-range index fall through to an empty label.
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();

        int nMode = -1;

        if(this._bShowTimeOnlyOfPost)
        {
            // 날짜 단독 표시
            nMode = (chartFrm._nTrendToolDateTime == 1) ? 2 : 3;
        }
        else if(this._bShowValueOnlyOfPost)
        {
            // 값 단독 표시
            nMode = (chartFrm._nTrendToolValueLabel == 1) ? 1 : 3;
        }
        else
        {
            // When neither setting is 0 both parts are shown; value off gives date only, date off
            // gives value only, and both off give an empty label.
            if(chartFrm._nTrendToolValueLabel == 0 && chartFrm._nTrendToolDateTime == 0)
                // 표시 안함
                nMode = 3;
            else
                // 설정에 따라 날짜, 값 또는 둘다 표시
                nMode = (chartFrm._nTrendToolValueLabel == 0) ? 2 : (chartFrm._nTrendToolDateTime == 0) ? 1 : 0;
        }

        TechIndicator indicator = chartFrm.GetIndicator(_techToolId);
        String string = "", sztemp ;

        EFPriceData pPriceData = chartFrm.GetPriceData(indicator.m_nPriceId);

        double dWantPrice = (dValue);

        String strCode = pPriceData.strSymbolCode.toString();
        // The price text is formatted before the mode check, so mode 1 returns it unchanged and
        // every other branch overwrites it.
        string = chartFrm.GetPriceStringConvertCustom(strCode, indicator, dWantPrice, indicator._nPointCount);

        if(nMode == 0 && nWantPostIndex >=0 && nWantPostIndex < chartFrm._xManager.anYMDList.size())
        {
            int nYmd = chartFrm._xManager.anYMDList.get(nWantPostIndex);
            int nHms = chartFrm._xManager.anHMSList.get(nWantPostIndex);

            sztemp = MathUtil.GetTimeFullString(chartFrm._xManager._basePeriodType, nYmd, nHms, chartFrm._ymdSeparator.toString());

            // The combined form is the date text followed by the price in parentheses.
            string = String.format("%s (%s)", sztemp, string);
        }
        else if(nMode == 1)
        {
            // 값만 표시
        }
        else if(nMode == 2 && nWantPostIndex >=0 && nWantPostIndex < chartFrm._xManager.anYMDList.size())
        {
            int nYmd = chartFrm._xManager.anYMDList.get(nWantPostIndex);
            int nHms = chartFrm._xManager.anHMSList.get(nWantPostIndex);

            sztemp = MathUtil.GetTimeFullString(chartFrm._xManager._basePeriodType, nYmd, nHms, chartFrm._ymdSeparator.toString());

            String strTime = sztemp;

            string = String.format("%s", strTime);
        }
        else
        {
            string = String.format("");
        }

        return string;
    }
    /**
     * Stores each post's date and time from the X manager lists at its bar index. A post past the
     * last bar takes the last bar's time and records how far it overshoots; e.g. index 105 with
     * 100 bars stores bar 99's time and over count 6. Negative indexes are skipped, and nothing
     * changes while either list is empty.
     */
    void ResetPostYmdHms()
    {
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();

        XManager xManager = chartFrm._xManager;

        Vector<Integer> anYMDList = xManager.anYMDList;
        Vector<Integer> anHMSList = xManager.anHMSList;

        if(anYMDList.size() == 0 || anHMSList.size() == 0)
            return;

        for(int i=0; i<_arrPostInfoList.size();i++)
        {
            PostInfo post = _arrPostInfoList.get(i);

            if(post._xIndex < 0)
                continue;

            if(post._xIndex < anYMDList.size())
            {
                post._nYMD = anYMDList.get(post._xIndex);
                post._nHMS = anHMSList.get(post._xIndex);
                post._nOverCount = 0;
            }
            else
            {
                if(anYMDList.size() > 0)
                {
                    post._nYMD = anYMDList.get(anYMDList.size()-1);
                    post._nHMS = anHMSList.get(anYMDList.size()-1);
                    post._nOverCount = (int)(post._xIndex - (anYMDList.size()-1));
                }
            }
        }


    }

    /**
     * Reverses ResetPostYmdHms by looking up each post's stored time and adding back the over
     * count, so a post 6 bars past the end stays 6 bars past the matching bar after the data
     * changes.
     */
    void ResetPostXIndex()
    {
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();

        XManager xManager = chartFrm._xManager;

        for(int i=0; i<_arrPostInfoList.size();i++)
        {
            PostInfo post = _arrPostInfoList.get(i);
            // The key is the date followed by the time padded to six digits; e.g. YMD 1 and HMS
            // 930 give "1000930".
            String strYmdHms = String.format("%d%06d", post._nYMD, post._nHMS);
            int nTempXIndex = xManager.GetXIndexTime(strYmdHms);

            // A post whose time is not found keeps its current index.
            if(nTempXIndex == Integer.MIN_VALUE)
                continue;

            post._xIndex = nTempXIndex + post._nOverCount;
        }


    }

    /**
     * Places post relative to sourcePost: X moves left by nWantOffset pixels converted to whole
     * bars (50 px over 20 px bars gives 2), and Y moves by nModeOffset panel units, lower when
     * bNegate is set.
     */
    void OffsetPost(PostInfo post, PostInfo sourcePost, int nWantOffset, int nModeOffset, boolean bNegate)
    {
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        post._xIndex = sourcePost._xIndex - (int)(nWantOffset / chartFrm.GetOneBarWidth());
        post._yValue = sourcePost._yValue + nModeOffset * _techToolPanel.GetUnitYValue(this._techToolId) * (bNegate ? -1 : 1);
    }

    /**
     * Matches the drawn dragger by widening the square by half the stroke width on each side;
     * returns false when nothing is selected.
     */
    boolean PtInDraggerRect(Point point)
    {
        int nPostIndex = this._SelectedPostIndex;
        if(nPostIndex >= 0)
        {
            PostInfo post = this._arrPostInfoList.get(nPostIndex);
            Point ptOfPost = PostInfo2Point(post);

            Rect rtCheck = new Rect(ptOfPost.x-_nDraggerSize/2 - _nDraggerLineWidht/2,
                    ptOfPost.y-_nDraggerSize/2 - _nDraggerLineWidht/2,
                    ptOfPost.x+_nDraggerSize/2 + _nDraggerLineWidht/2,
                    ptOfPost.y+_nDraggerSize/2 + _nDraggerLineWidht/2);
            return rtCheck.contains(point.x, point.y);
        }

        return false;
    }

    /**
     * X comes from the frame's bar position and Y from the panel scale of this tool's indicator;
     * both are truncated to whole pixels.
     */
    Point PostInfo2Point(PostInfo post)
    {
        SMTChartFrm chartFrm = (SMTChartFrm) this._techToolPanel.getPanelParent();
        Point point=new Point();

        point.x =(int) chartFrm.GetXPoint(post._xIndex);
        point.y =(int) _techToolPanel.GetYPoint(this._techToolId, post._yValue);

        return point;
    }
}
