/*
 * Draws and hit-tests a zoom-in button placed from the plot rectangle of the parent frame's first
 * child panel. Reposition computes _rectArea from that layout. PtInRect and DoPaint both depend on
 * IsShow, which needs a parent, the visible flag and a nonzero x count. DoMouseDown arms the
 * pressed state, so the next DoPaint draws a translucent square around the last moved pointer
 * before drawing the button.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

class ActionZoomInButton extends ActionBase
{
    ActionZoomInButton( SMTChartFrm panelParent )
    {
        _panelParent = panelParent;
        _typeAction = 10;

        _bVisible = false;      // 처음 초기화 시는 안보여야 함.

        // If the parent has no child panels or plot rectangle yet, Reposition returns early and
        // _rectArea keeps its earlier value until it is called again.
        Reposition();
    }
    
    void DestroyObject()
    {
        // With the parent gone, IsShow returns false, so the button stops painting and stops
        // accepting touches.
        _panelParent = null;
    }
    
    @Override
    void DoMouseDown( Point ptMouse )
    {
        // Setting both flags makes the next DoPaint draw the pressed highlight.
        _bActiveReady = true;
        _bMouseOvered = true;
    }
    
    @Override
    void DoPaint( Canvas canvas )
    {
        if( IsShow() == false ) return;
        
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setStyle(Paint.Style.STROKE);

        if( _bActiveReady && _bMouseOvered )
        {
            int _nExtendThick = CZUtil.PixelFromDP( 15 );

            paint.setColor( 0x88000000 );
            paint.setStrokeWidth( _nExtendThick );

            // Example: with a button width of 80 and a thickness of 30, the half size is 70, so
            // each edge of the square lies 115 from the pointer; Android centres the stroke on
            // that edge.
            int nNeedHalfAreaWithExtend = _rectArea.width()/2 + _nExtendThick;
            canvas.drawRect(
                    new RectF(       _ptMouseMoved.x - nNeedHalfAreaWithExtend - _nExtendThick*1.5f
                                    , _ptMouseMoved.y - nNeedHalfAreaWithExtend - _nExtendThick*1.5f
                                    , _ptMouseMoved.x + nNeedHalfAreaWithExtend + _nExtendThick*1.5f
                                    , _ptMouseMoved.y + nNeedHalfAreaWithExtend + _nExtendThick*1.5f )
                    , paint );
        }

        // The button is drawn after the highlight so that it appears on top of it.
        CZUtil.DrawCirclePlus(canvas, 0xFF0000FF, _rectArea, true );
    }

    boolean IsShow()
    {
        SMTChartFrm panelParent = (SMTChartFrm)_panelParent;

        if( panelParent == null || _bVisible == false  ) return false;

        if( panelParent._xManager == null  ) return false;
        else if( panelParent._xManager.GetXCount() == 0 ) return false;
        else return true;
    }

    @Override
    boolean PtInRect( Point ptMouse )
    {
        if( IsShow() == false ) return false;

        // 해당 영역 X 세로길이만큼 가로로 구간을 주어서 detecting 함.
        Rect rectActionMouseDetecting = new Rect(
                _rectArea.left - _rectArea.height()
                , _rectArea.top - _rectArea.height()
                , _rectArea.right + _rectArea.height()
                , _rectArea.bottom + _rectArea.height()
        );

        // Each side grows by the button height; for the area (40,80,120,140), whose height is 60,
        // the touch area becomes (-20,20,180,200).
        return rectActionMouseDetecting.contains( ptMouse.x, ptMouse.y );
    }

    void Reposition()
    {
        SMTChartFrm panelParent = ( SMTChartFrm ) _panelParent;

        if( panelParent == null ) return;

        if( panelParent._arrPanelChild == null ) return;
        if( panelParent._arrPanelChild.size() <= 0 ) return;

        FrmIndicator panelIndicator = ( FrmIndicator )panelParent._arrPanelChild.get( 0 );

        if( panelIndicator == null ) return;
        if( panelIndicator._plotRect == null ) return;

        int nVerticalDiff = panelIndicator._plotRect.top - panelIndicator._rectPanel.top;
        int nHorizonDiff = panelIndicator._plotRect.left - panelIndicator._rectPanel.left;

        // Example: with a size of 40 and a plot rect at (10,20) in a panel at (0,0), the offsets
        // 10 and 20 are added to the plot corner again, giving (40,80,120,140).
        _rectArea.set(
                nHorizonDiff + panelIndicator._plotRect.left + panelParent._nActionButtonSize / 2
                , nVerticalDiff + panelIndicator._plotRect.top + panelParent._nActionButtonSize
                , nHorizonDiff + panelIndicator._plotRect.left + (int)( panelParent._nActionButtonSize * 2.5 )
                , nVerticalDiff + panelIndicator._plotRect.top + (int)( panelParent._nActionButtonSize * 2.5 )
        );
    }
}
