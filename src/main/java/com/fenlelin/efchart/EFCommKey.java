/*
 * Request codes sent as int intent extras using each constant's ordinal; lookup maps an int back,
 * returning null if nothing matches, and reordering the constants changes every code.
 */
package com.fenlelin.efchart;

public enum EFCommKey {
    CHART_SETTINGS,
    COMPARE_SETTINGS,
    TRENDTOOL_SELECTION,
    MULTISTYLE_SELECTION,
    SMTCHARTVIEW,
    EFC_SERVER,
    MULTISTYLE_LAYOUT,
    TRENDTOOL_PROPS;

    public static EFCommKey lookup(int reqCode) {
        for (EFCommKey e : values()) {
            if (reqCode == e.ordinal()) {
                return e;
            }
        }
        return null;
    }
}
