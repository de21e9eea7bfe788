/*
 * Maximize action for an indicator panel with type code 4; painting and teardown do nothing.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;

class ActionMaxButton extends ActionBase
{
	ActionMaxButton(FrmIndicator xPanel)
	{
		_panelParent = xPanel;
		_typeAction = 4;
	}
	void DestroyObject()
	{
		
	}
	
	@Override
	void DoPaint(Canvas canvas)
	{
	}

}
