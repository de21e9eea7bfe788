/*
 * Draws and hit-tests a second chart button with CZUtil.DrawCircleMinus and colour 0. It is placed
 * seven button sizes below the top of the first child panel's plot, and it does not add the panel
 * offset that the zoom-in button adds. IsShow controls painting and hit testing in the same way,
 * and DoMouseDown arms the same highlight around the last moved pointer.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

class ActionZoomOutButton extends ActionBase
{
    ActionZoomOutButton( SMTChartFrm panelParent )
    {
        _panelParent = panelParent;
        _typeAction = 11;

        _bVisible = false;      // 처음 초기화 시는 안보여야 함.

        Reposition();
    }
    
    void DestroyObject()
    {
        // After this IsShow is false, so the button neither paints nor reports hits.
        _panelParent = null;
    }
    
    @Override
    void DoMouseDown( Point ptMouse )
    {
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

            // The square's half side is half the button width plus 2.5 stroke thicknesses,
            // measured from _ptMouseMoved.
            int nNeedHalfAreaWithExtend = _rectArea.width()/2 + _nExtendThick;
            canvas.drawRect(
                    new RectF(       _ptMouseMoved.x - nNeedHalfAreaWithExtend - _nExtendThick*1.5f
                                    , _ptMouseMoved.y - nNeedHalfAreaWithExtend - _nExtendThick*1.5f
                                    , _ptMouseMoved.x + nNeedHalfAreaWithExtend + _nExtendThick*1.5f
                                    , _ptMouseMoved.y + nNeedHalfAreaWithExtend + _nExtendThick*1.5f )
                    , paint );
        }

        CZUtil.DrawCircleMinus( canvas, 0, _rectArea, true );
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
                _rectArea.left - _rectArea.height() * 2
                , _rectArea.top - _rectArea.height() * 2
                , _rectArea.right + _rectArea.height()
                , _rectArea.bottom + _rectArea.height()
        );

        // The area grows by twice the height to the left and top but by only one height to the
        // right and bottom; (30,300,110,380) becomes (-130,140,190,460).
        return rectActionMouseDetecting.contains( ptMouse.x, ptMouse.y );
    }

    void Reposition()
    {
        SMTChartFrm panelParent = ( SMTChartFrm ) _panelParent;

        // Without a parent, child panels or a plot rect, the method leaves _rectArea unchanged.
        if( panelParent == null ) return;

        if( panelParent._arrPanelChild == null ) return;
        if( panelParent._arrPanelChild.size() <= 0 ) return;

        FrmIndicator panelIndicator = ( FrmIndicator )panelParent._arrPanelChild.get( 0 );

        if( panelIndicator == null ) return;
        if( panelIndicator._plotRect == null ) return;

        int nDeviation = panelIndicator._plotRect.top + panelParent._nActionButtonSize * 7;

        // Example: a size of 40 and a plot rect top-left of (10,20) give nDeviation 300 and the
        // area (30,300,110,380), an 80-pixel square.
        _rectArea.set(
                panelIndicator._plotRect.left + panelParent._nActionButtonSize / 2
                , nDeviation
                , panelIndicator._plotRect.left + (int)( panelParent._nActionButtonSize * 2.5 )
                , panelParent._nActionButtonSize * 2 + nDeviation
        );
    }
}
