/*
 * Declares what a chart view offers its hosting screen control: choosing symbols and line styles,
 * sizing to screen frames, forwarding commands and native callbacks, and taking in received TR
 * data blocks.
 */
package id.co.pelmera.view;

public interface ChartView {
    void callCommand(String commandName, int param1, int param2, int param3, int param4);

    void funcCallback(String cmd, Object... args);

    String getViewName();

    void setChart(String screenTitle, String symbolCode, String period, String interval, String symbolName, String providerLabel);

    void setCompareChart(String primaryCode, String compareCode);

    /**
     * isRealData separates streaming updates, keyed by symbol, from replies to an earlier request
     * identified by requestId.
     */
    void setDataRecv(String trCode, int requestId, String dataCode, byte[] dataBytes, int dataLength, boolean isRealData, String nextKey, String symbolCode);

    void setDefaultLineInfo(String primaryCode, String period, String primaryLineColor, String primaryStyle, int primaryWidth, int compareWidth);

    void setRotatedView(int x, int y, int width, int height);

    void setScreenFrame(int left, int top, int width, int height);

    void setViewName(String viewName);
}
