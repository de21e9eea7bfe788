/*
 * Single factory hook that builds an SMTChartView from a caller-supplied parameter map.
 */
package com.fenlelin.efchart;

import java.util.Map;

public interface ChartViewFactory
{
    SMTChartView createSMTChartView(Map<String, Object> params);
}
