/*
 * Callbacks a chart view implements for its SMTChartCore, which SMTChartBaseView registers through
 * SetViewProtocol. The views in this package answer with fixed values or logging, call invalidate
 * on coreInvalidateView, and return the request count from both scroll-end methods.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Point;

public interface SMTChartViewProtocol
{
	void coreInvalidateView();

	void coreStopLineNotify(String strStopLineKey, int nActionType, double dPrice);
    boolean coreObjectLongTouched(int nType, String strKey, Point pointTouch);
	
	boolean coreIndicatorMenu(String strIndicatorKey, String strIndicatorName, Point point);
	boolean coreClickedSetupButton(int nMode, int nIndicatorIndex);
	double coreRestoreCustomPriceString(String strValue, String strIndicatorKey);
	String coreConvertCustomPriceString(String strName, double dPrice);
	boolean coreClickedMaxChartButton(boolean bReset);
	boolean coreTrendLineMenu(int nMode, Point point);
	void coreClickedChart();
	void coreTimeLineChanged(String strTimeLineKey, int nYMD, int nHM);
	int	coreScrollDidEndToLeft(int nRequestCount);
	int	coreScrollDidEndToRight(int nRequestCount);
	
	void DirectIndicatorAdded(String strIndicatorName);
}
