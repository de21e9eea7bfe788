/*
 * Action entry of type 5 for an indicator panel's Y-axis border; it starts with an empty area, and
 * DestroyObject drops both references.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Rect;

class ActionAxisYBorder extends ActionBase
{
	ActionAxisYBorder(FrmIndicator xPanel, AxisY axisY)
	{
		_typeAction = 5;
		_panelParent = xPanel;
		
		_rectArea = new Rect(0,0,0,0);
	}
	
	void DestroyObject()
	{
		_rectArea = null;
		_panelParent = null;
	}

}
