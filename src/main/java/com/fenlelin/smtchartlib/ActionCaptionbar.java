/*
 * Caption-bar action for an indicator panel with type code 6; it keeps only its parent and draws
 * nothing.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Canvas;

class ActionCaptionbar extends ActionBase
{
	ActionCaptionbar(FrmIndicator xPanel, boolean bUppwer)
	{
		_panelParent = xPanel;
		_typeAction = 6;
		_bMouseOvered = false;
	}
	
	void DestroyObject()
	{
		_panelParent = null;
	}
	
	@Override
	void DoPaint(Canvas canvas)
	{
	}

	

}
