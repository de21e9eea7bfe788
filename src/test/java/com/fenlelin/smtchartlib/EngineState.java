package com.fenlelin.smtchartlib;

import java.util.ArrayList;
import java.util.List;

/** Reads what the chart engine holds, for tests outside its package. */
public final class EngineState {
    private EngineState() {
    }

    /** The variables of the first indicator {@code id} of a group (0 regular, 1 signal, 2 bull/bear), or null. */
    public static List<String> indicatorVars(SMTChartCore core, String id, int groupType) {
        TechIndicator ind = indicator(core, id, groupType);
        return ind == null ? null : new ArrayList<>(ind._astrVarList);
    }

    /** The RGB colour of line {@code line} of the first indicator {@code id} of a group. */
    public static int lineColor(SMTChartCore core, String id, int groupType, int line) {
        return 0xffffff & indicator(core, id, groupType).GetLineInfo(line)._ucLineColor;
    }

    static TechIndicator indicator(SMTChartCore core, String id, int groupType) {
        SMTChartFrm frm = core._chartControl;
        EFPriceData base = frm.GetBasePriceData();
        List<TechIndicator> list = groupType == 1 ? base._maSignalIndicators
                : groupType == 2 ? base._maBullBearIndicators : frm._vTechIndicators;
        for (TechIndicator ind : list)
            if (ind.m_strIndiId.toString().equals(id))
                return ind;
        return null;
    }
}
