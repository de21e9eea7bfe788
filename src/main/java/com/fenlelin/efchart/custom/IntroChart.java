/*
 * Sets up a chart view for an intro screen. setup applies a fixed set of display, zoom and scroll
 * options to the view's chart core. After data loads, setAfterDataLoaded either bases the up/down
 * colouring on the previous day's close for intraday periods or switches to a line chart. setData
 * ignores its input.
 */
package com.fenlelin.efchart.custom;

import com.fenlelin.efchart.EFCustomChart;
import com.fenlelin.efchart.L;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.MEChartView;
import com.fenlelin.efchart.Symbol;
import com.fenlelin.smtchartlib.SMTChartCore;

public class IntroChart implements EFCustomChart {

    protected MEChartView v;
    protected SMTChartCore ChartCore;
    private static final String _TAG = "_EFC_IntroChart";

    /**
     * ChartCore is read once here, so the view's core must already exist when this chart is built.
     */
    public IntroChart(MEChartView chartView) {
        this.v = chartView;
        this.ChartCore = chartView.ChartCore;
    }

    @Override
    public void setup() {
        L.d("");
        // 인트로 화면용 차트 옵션 설정
        ChartCore.SetOHLCChartType(3, 0);
        ChartCore.SetChartOptionBOOL(3, false);

        ChartCore.ShowRightYAxis(false);
        ChartCore.SetBasicFontSize( (float)9 );

        // InnerMargin 삭제
        ChartCore.SetRightInnerMargin(0);

        ChartCore.SetChartOptionBOOL( 6, false );
        ChartCore.SetChartOptionBOOL( 4, false );

        ChartCore.SetUserOptionBOOL( 12, false );
        ChartCore.SetUserOptionBOOL( 13, false );

        ChartCore.SetChartOptionBOOL( 7, false );
        // Zoom is reset by a count of 200, and scrolling is then turned off so the user stays on
        // that range.
        ChartCore.ResetZoomInfoByCount(200);

        ChartCore.SetEnableScroll(false);
        ChartCore.SetChartOptionBOOL( 8, false );
        ChartCore.SetChartOptionBOOL( 9, true );
        LOG.d(_TAG, "setup() called");
    }

    @Override
    public void setAfterDataLoaded(Symbol symbol) {
        // Intraday periods keep the chart type set in setup and measure up/down against the
        // previous close; other periods are redrawn as a close line of width 2.
        if (v.isIntraDay(symbol.period)) {
            // 오늘 기준가
            ChartCore.SetOHLCUpDownBaseValue(symbol.baseInfo.privDayClose, 0, 0);
        } else{
            // 라인 차트로 변경
            ChartCore.SetOHLCChartType(2, 0);
            ChartCore.SetOHLCCloseLineWidth(2, 0);
        }

        ChartCore.SetChartOptionBOOL(4, true);
        ChartCore.SetChartOptionBOOL(4, false);

    }

    @Override
    public void setData(String[] data) {
    }
}
