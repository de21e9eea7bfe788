/*
 * Forms a node of a panel tree: each panel has a parent link, a vector of children, and rectangles
 * for the whole panel, its inner painting area and its plot area. DestroyObject tears down the
 * subtree below the node it is called on.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.Vector;

class FrmBase
{
    Rect _rectPanel;       // 전체 영역
    Rect _innerRect;    // Axis, BaseLine, Main Chart 등 Painting 영역
    Rect _plotRect;        // 실제로 그려지는 CandleChart 영역.

    int _panelLineColor;
    int _panelBackColor;
    float _borderLineWidth;

    FrmBase _panelParent;
    Vector<FrmBase> _arrPanelChild;

    FrmBase( FrmBase panelParent )
    {
        _panelParent = panelParent;
        _arrPanelChild = new Vector<FrmBase>();
        _panelLineColor = Color.GRAY;
        _panelBackColor = Color.BLACK;
        _borderLineWidth = 0;
        _rectPanel = new Rect();
        _innerRect = new Rect();
        _plotRect = new Rect();
    }

    void DestroyObject()
    {
        _rectPanel = null;
        _innerRect = null;
        _plotRect = null;

        // Children are destroyed before this node drops its vector, so the whole subtree is
        // released; a second call throws on the null vector.
        for( int i = 0 ; i < _arrPanelChild.size() ; i++ )
        {
            ( _arrPanelChild.get( i ) ).DestroyObject();
        }

        _arrPanelChild.clear();
        _arrPanelChild = null;
        _panelParent = null;
    }

    void arrangePanel( Rect rectPanel )
    {
        // Rect.set copies the coordinates, so later changes to the caller's rectangle do not move
        // the panel.
        _rectPanel.set( rectPanel );
    }

    void drawRect( Canvas canvas, Rect rectDraw )
    {
    }

    FrmBase getChildPanel( int i )
    {
        return _arrPanelChild.get( i );
    }

    FrmBase getPanelParent()
    {
        return _panelParent;
    }
}
