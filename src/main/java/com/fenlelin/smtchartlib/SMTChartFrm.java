package com.fenlelin.smtchartlib;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.Vector;

/**
 * Root panel of one chart. Its children are the FrmIndicator panels, stacked from top to bottom
 * by _fHeightRate. It owns the price datas, the indicators, the trend tools, the X axis manager,
 * the paints and the user options; SMTChartCore hands almost every call on to it.
 */
class SMTChartFrm extends FrmBase
{
    // model
    Rect _frameRect;
    int _nChartCoreKey;
    int _nLastIndiKey;
    int _nLastPriceKey;
    int _nSelectedPriceId;
    int _nSelectedSymbolKey;
    StringBuffer _skinName;
    StringBuffer _viewName;
    StringBuffer _strChartModeSubKey;
    TimeOverlayInfo _timeOverlayInfo;
    Vector<TreeMapItem> _treeMapItemVec;
    Vector<TechIndicator> _vTechIndicators;
    Vector<ToolTrend> _arrTrendToolList;
    Vector<Integer> _anColorTable;
    Vector<Integer> _anOptionTable;
    XManager _xManager;
    AxisX _axisXMain;
    ActionMaxChartButton _actionMaxChartButton;

    private Vector<EFPriceData> _vPriceDatas;
    private int _nLastTrendKey;
    private int _nScrollPageSize;
    private double _dOneBarWidth;
    private long _lCheckTime;
    private SMTChartBaseView _chartViewProtocol;
    private TextInputDialog _dlgTextInput;
    private ActionZoomInButton _actionZoomInButton;
    private ActionZoomOutButton _actionZoomOutButton;
    private ActionLeftButton _actionLeftButton;
    private ActionRightButton _actionRightButton;
    private ActionSetupButton _actionSetupButton;

    // paints, fonts, sizes
    FontInfo _axisFontSpec;
    FontInfo _etcFontSpec;
    FontInfo _dataCursorFontSpec;
    Paint _axisPaint;
    Paint _etcPaint;
    Paint _dataCursorPaint;
    boolean _bSelectedLineChartBold;
    int _nActionButtonSize;
    int _nIndiInfoFontHeight;
    int _nSignalWidth;
    StringBuffer _ymdSeparator;

    // colours
    int _bkColor;
    int _foreColor;
    int _axisBkColor;
    int _axisFontColor;
    int _axisLineColor;
    int _horGridColor;
    int _verGridColor;
    int _periodSepelatorColor;
    int _selectedBorderColor;
    int _techPanelSplitterColor;
    int _defaultTrendToolColor;
    int _upSignalColor;
    int _downSignalColor;

    // layout and display options
    boolean _bBottomTopNoMargin;
    boolean _bDisplayIndicatorInfo;
    boolean _bDisplaySymbolName;
    boolean _bDrawBorder;
    boolean _bFullYMDOfDaySerator;
    boolean _bIndiLastValueInShowed;
    boolean _bLessCountZoom;
    boolean _bLongTouchDataBox;
    boolean _bNoDrawIlmokShift;
    boolean _bOHLCFrontShow;
    boolean _bShowIndiInfo;
    boolean _bShowLastSymbolName;
    boolean _bShowLegend;
    boolean _bShowSimpleBorder;
    boolean _bSymbolNameCloseColor;
    boolean _bUseOnlyPeriodTime;
    double _dDataBoxBackAlpha;
    double _dYAxisMinimumMarginRate;
    double _leftYAxisChars;
    double _leftYAxisOverChars;
    boolean _leftYAxisUse;
    int _rightYAxisChars;
    boolean _rightYAxisUse;
    boolean _xAxisUse;
    int _nChartOptionFalg;
    int _nChartStyle;
    int _nLastValueBoxType;
    int _nLegendCharCount;
    int _nMultiChartLinkType;
    int _nRightInnerMargin;
    int _nRightInnerMarginCharCount;
    int _nTimeFormatType;
    int _nTitleAlign;
    int _nTreeMapLineType;
    int _nUserIchimokuIsLine;
    int _nXAxisType;
    StringBuffer _nstrFooterText;
    StringBuffer _nstrLeftYAxisLabel;
    StringBuffer _nstrRightYAxisLabel;
    StringBuffer _nstrTitle;
    StringBuffer _nstrXAxisLabel;

    // user options (GLOBAL_USER_*)
    int _nApplyAdjustedGap;
    int _nApplyAdjustedPrice;
    int _nApplyAdjustedPriceLabel;
    int _nAutoSyncChartSettings;
    int _nDataboxEachIndicator;
    int _nDefLineWidth;
    int _nEnableTouchObject;
    int _nOhlcYScaleLog;
    int _nOhlcYScaleReverse;
    int _nOnlyPriceChartMinMax;
    int _nSaveUserSettingsByPeriod;
    int _nShowFormulaHelp;
    int _nShowOHLCBaseLineValue;
    int _nShowOHLCUpDownRate;
    int _nShowOHLCUpDownValue;
    int _nShowPreview;
    int _nTrendToolDateTime;
    int _nTrendToolValueLabel;
    int _nUseDailyBreakLine;
    int _nUseVolumeKey;
    int _nUseXAxisGrid;
    int _nUseYAxisGrid;
    int _nZoomDirectionCenter;

    // chart mode
    int _chartMode;
    int _bIndiMinMaxType;
    boolean _bIsSpecialChartOnly;
    boolean _bRateChartMode;
    int _bRateChartPriceType;
    boolean _bSHowAllDataMode;
    int _nBaseChartBaseType;
    StringBuffer _nstrRateBaseTime;
    int _nSymbolDataMaxCutOffSize;
    int _nSymbolDataMaxSize;

    // scroll, zoom, link
    boolean _bContentDrawLock;
    boolean _bEnableScroll;
    boolean _bExistPrevData;
    boolean _bIsScrollingByLink;
    boolean _bLinkScroll;
    boolean _bLinkSelected;
    boolean _bMaxChartClicked;
    boolean _bOldEnableScroll;
    boolean _bProcessingScrollEnd;
    boolean _bRealTickProcessing;
    double _dOneBarWidhtLessCount;
    int _gnDefaultOneBarSize;
    int _nLinkKey;
    int _nMustZoomCount;
    int _scrolledPos;
    int _scrollLeftDummyCount;

    // touch and selection
    int _addTrendToolType;
    boolean _bPossibleObjectSelect;
    boolean _bShowActionHelp;
    boolean _bUseDefaultTrendToolColor;
    int _clickedStatusType;
    int _currentMode;
    double _dClickedUnitWidth;
    int _nActionHelpCount;
    int _nClickedScrollPage;
    int _nClickedScrollPos;
    int _nOldDataCursorEnableStatus;
    int _nTypeActionHelp;
    ActionBase _pSelectedAction;
    TechIndicator _pSelectedIndicator;
    ToolTrend _pWorkingTrendLine;
    Point _ptClicked1;
    Point _ptClicked2;
    Point _ptClickedDataCursor;
    Point _ptClickedUp1;
    Point _ptMovded1;
    Point _ptMovded2;
    long _timeClicked;

    /**
     * Only the SMTChartCore constructor makes a frame, with a null parent. Everything read before
     * a setter runs is given its working value here; the buttons come last because their
     * Reposition reads the panels and the button size.
     */
    SMTChartFrm(FrmBase panelParent)
    {
        super(panelParent);

        _frameRect = new Rect();
        _vPriceDatas = new Vector<EFPriceData>();
        _vTechIndicators = new Vector<TechIndicator>();
        _arrTrendToolList = new Vector<ToolTrend>();
        _treeMapItemVec = new Vector<TreeMapItem>();
        _timeOverlayInfo = new TimeOverlayInfo();

        _anColorTable = new Vector<Integer>();
        for (int i = 0; i < DrawIndicatorUtil.ALiteChartColors.length; i++)
            _anColorTable.add(DrawIndicatorUtil.ALiteChartColors[i]);

        // slot 0: legend vertical align (1 top, 2 center, 3 bottom)
        _anOptionTable = new Vector<Integer>();
        _anOptionTable.add(1);

        _skinName = new StringBuffer("White");
        _viewName = new StringBuffer();
        _strChartModeSubKey = new StringBuffer();
        _ymdSeparator = new StringBuffer("/");
        _nstrFooterText = new StringBuffer();
        _nstrLeftYAxisLabel = new StringBuffer();
        _nstrRightYAxisLabel = new StringBuffer();
        _nstrTitle = new StringBuffer();
        _nstrXAxisLabel = new StringBuffer();
        _nstrRateBaseTime = new StringBuffer();

        _ptClicked1 = new Point();
        _ptClicked2 = new Point();
        _ptClickedDataCursor = new Point();
        _ptClickedUp1 = new Point();
        _ptMovded1 = new Point();
        _ptMovded2 = new Point();

        _axisFontSpec = new FontInfo();
        _etcFontSpec = new FontInfo();
        _dataCursorFontSpec = new FontInfo();
        _axisPaint = new Paint();
        _etcPaint = new Paint();
        _dataCursorPaint = new Paint();

        _bkColor = Color.WHITE;
        _foreColor = Color.BLACK;
        _axisBkColor = Color.WHITE;
        _axisFontColor = Color.BLACK;
        _axisLineColor = Color.GRAY;
        _horGridColor = Color.LTGRAY;
        _verGridColor = Color.LTGRAY;
        _periodSepelatorColor = Color.GRAY;
        _selectedBorderColor = Color.BLUE;
        _techPanelSplitterColor = Color.GRAY;
        _defaultTrendToolColor = Color.BLACK;
        _upSignalColor = Color.RED;
        _downSignalColor = Color.BLUE;
        _bUseDefaultTrendToolColor = false;

        _bDisplayIndicatorInfo = true;
        _bDisplaySymbolName = true;
        _bShowIndiInfo = true;
        _bShowLegend = true;
        _bLongTouchDataBox = true;
        _bIndiLastValueInShowed = true;
        _dDataBoxBackAlpha = 0.8;
        _leftYAxisChars = 8;
        _rightYAxisChars = 8;
        _leftYAxisUse = false;
        _rightYAxisUse = true;
        _xAxisUse = true;
        _nUserIchimokuIsLine = -1;
        _nSignalWidth = CZUtil.PixelFromDP(8);
        _nActionButtonSize = CZUtil.PixelFromDP(20);
        _nSymbolDataMaxSize = Integer.MAX_VALUE;
        _nSymbolDataMaxCutOffSize = 100;

        _bEnableScroll = true;
        _bPossibleObjectSelect = true;
        _nLinkKey = -1;
        _dOneBarWidhtLessCount = Double.MIN_VALUE;
        _gnDefaultOneBarSize = 8;
        _dOneBarWidth = CZUtil.PixelFromDP(_gnDefaultOneBarSize);
        _nScrollPageSize = 0;
        _lCheckTime = 0;
        _nLastTrendKey = 0;

        LoadUserDefault();

        _xManager = new XManager(this);
        _axisXMain = new AxisX(this, true);

        _actionZoomInButton = new ActionZoomInButton(this);
        _actionZoomOutButton = new ActionZoomOutButton(this);
        _actionLeftButton = new ActionLeftButton(this);
        _actionRightButton = new ActionRightButton(this);
        _actionSetupButton = new ActionSetupButton(this);
        _actionMaxChartButton = new ActionMaxChartButton(this);
    }

    //### user defaults, fonts

    /**
     * Resets the per-view options, line width and font sizes to the EFDataManager defaults.
     * LoadUserSettings calls it before reading the GLOBAL_USER_* rows, so keys without a row keep
     * these values.
     */
    void LoadUserDefault()
    {
        EFDataManager pDM = EFDataManager.getInstance();

        _nApplyAdjustedPrice = pDM._nDefApplyAdjustedPrice;
        _nApplyAdjustedPriceLabel = pDM._nDefApplyAdjustedPriceLabel;
        _nApplyAdjustedGap = pDM._nDefApplyAdjustedGap;
        _nShowOHLCBaseLineValue = pDM._nDefShowOHLCBaseLineValue;
        _nDefLineWidth = pDM._nDefDefLineWidth;
        _nZoomDirectionCenter = pDM._nDefZoomDirectionCenter;
        _nUseVolumeKey = pDM._nDefUseVolumeKey;
        _nUseDailyBreakLine = pDM._nDefUseDailyBreakLine;
        _nOnlyPriceChartMinMax = pDM._nDefOnlyPriceChartMinMax;
        _nSaveUserSettingsByPeriod = pDM._nDefSaveUserSettingsByPeriod;
        _nShowPreview = pDM._nDefShowPreview;
        _nShowFormulaHelp = pDM._nDefShowFormulaHelp;
        _nEnableTouchObject = pDM._nDefEnableTouchObject;
        _nAutoSyncChartSettings = pDM._nDefAutoSyncChartSettings;
        _nUseXAxisGrid = pDM._nDefUseXAxisGrid;
        _nUseYAxisGrid = pDM._nDefUseYAxisGrid;
        _nDataboxEachIndicator = pDM._nDefDataboxEachIndicator;
        _nShowOHLCUpDownValue = pDM._nDefShowOHLCUpDownValue;
        _nShowOHLCUpDownRate = pDM._nDefShowOHLCUpDownRate;
        _nTrendToolDateTime = pDM._nDefTrendToolDateTime;
        _nTrendToolValueLabel = pDM._nDefTrendToolValueLabel;
        _nRightInnerMarginCharCount = pDM._nDefRightInnerMarginCharCount;
        _nOhlcYScaleReverse = pDM._nDefOhlcYScaleReverse;
        _nOhlcYScaleLog = pDM._nDefOhlcYScaleLog;

        // LoadUserSettings compares the sizes before and after and re-sizes the paints itself.
        _etcFontSpec._fFontSize = pDM._fDefFontSize;
        _axisFontSpec._fFontSize = pDM._fDefFontSize;
        _dataCursorFontSpec._fFontSize = pDM._fDefDataCursorFontSize;

        _etcPaint.setTypeface(_etcFontSpec._fontTypeface);
        _axisPaint.setTypeface(_axisFontSpec._fontTypeface);
        _dataCursorPaint.setTypeface(_dataCursorFontSpec._fontTypeface);
        _etcPaint.setTextSize(CZUtil.PixelFromDP((int) _etcFontSpec._fFontSize));
        _axisPaint.setTextSize(CZUtil.PixelFromDP((int) _axisFontSpec._fFontSize));
        _dataCursorPaint.setTextSize(CZUtil.PixelFromDP((int) _dataCursorFontSpec._fFontSize));
        _etcPaint.setAntiAlias(true);
        _axisPaint.setAntiAlias(true);
        _dataCursorPaint.setAntiAlias(true);
        _nIndiInfoFontHeight = Math.max(1, (int) Math.ceil(_etcPaint.descent() - _etcPaint.ascent()));
    }

    FontInfo GetAxisFontInfo()
    {
        return _axisFontSpec;
    }

    FontInfo GetEtcFontInfo()
    {
        return _etcFontSpec;
    }

    //### layout

    /**
     * Height of the X axis band: a tick of a third of the text height above one line of text and
     * a small bottom margin, as AxisX paints it.
     */
    int GetXAxisHeight()
    {
        Rect rectText = new Rect();
        String strEx = "123,456.78";
        _axisPaint.getTextBounds(strEx, 0, strEx.length(), rectText);

        return rectText.height() + rectText.height() / 3 + CZUtil.PixelFromDP(4);
    }

    /**
     * Splits the frame rect among the visible panels by _fHeightRate, from top to bottom. Only
     * the lowest panel shows its X axis; in special-chart mode the frame's own X axis takes the
     * bottom band instead. A maximized panel takes the whole frame.
     */
    @Override
    void arrangePanel(Rect rectPanel)
    {
        int nOldPlotWidth = GetPlotAreaWidth();
        super.arrangePanel(rectPanel);
        _frameRect.set(rectPanel);

        _nIndiInfoFontHeight = Math.max(1, (int) Math.ceil(_etcPaint.descent() - _etcPaint.ascent()));

        int nMainXAxisHeight = 0;
        if (_bIsSpecialChartOnly && _axisXMain._isVisible)
            nMainXAxisHeight = GetXAxisHeight();

        FrmIndicator maxPanel = null;
        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            if (panel._maximized)
            {
                maxPanel = panel;
                break;
            }
        }

        double dTotalRate = 0;
        int nLastVisible = -1;
        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            panel._visible = (maxPanel == null || maxPanel == panel) && panel._fHeightRate > 0;
            if (panel._visible)
            {
                dTotalRate += panel._fHeightRate;
                nLastVisible = i;
            }
        }

        int nTop = _rectPanel.top;
        int nHeight = _rectPanel.height() - nMainXAxisHeight;
        Rect rectChild = new Rect();

        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);

            panel.SetXAxisVisible(_xAxisUse && nMainXAxisHeight == 0 && i == nLastVisible);

            if (panel._visible == false)
            {
                rectChild.set(_rectPanel.left, nTop, _rectPanel.right, nTop);
            }
            else
            {
                int nPanelHeight;
                // The lowest visible panel takes the rounding rest.
                if (i == nLastVisible)
                    nPanelHeight = _rectPanel.top + nHeight - nTop;
                else
                    nPanelHeight = (int) (nHeight * (panel._fHeightRate / dTotalRate));

                rectChild.set(_rectPanel.left, nTop, _rectPanel.right, nTop + nPanelHeight);
                nTop += nPanelHeight;
            }
            panel.arrangePanel(rectChild);
        }

        _innerRect.set(_rectPanel);
        _plotRect.set(_rectPanel);
        FrmIndicator basePanel = GetTechPanelByIndiName("OHLC", 0);
        if (basePanel == null && _arrPanelChild.size() > 0)
            basePanel = (FrmIndicator) _arrPanelChild.get(0);
        if (basePanel != null)
        {
            _innerRect.left = basePanel._innerRect.left;
            _innerRect.right = basePanel._innerRect.right;
            _plotRect.set(basePanel._plotRect);
        }

        // A resize keeps the bar width: the page takes what fits the new plot and keeps its right end.
        int nPlotWidth = GetPlotAreaWidth();
        if (nOldPlotWidth > 0 && nPlotWidth != nOldPlotWidth && _nScrollPageSize > 0 && _dOneBarWidth >= 1.0
            && !_bIsSpecialChartOnly && !_bSHowAllDataMode)
        {
            int nOldPageSize = _nScrollPageSize;
            SetScrollPageSize((int) (nPlotWidth / _dOneBarWidth));
            _scrolledPos = Math.max(0, Math.min(_scrolledPos + nOldPageSize - _nScrollPageSize, _xManager.GetXCount() - _nScrollPageSize));
        }

        if (nMainXAxisHeight > 0)
        {
            _axisXMain._rectAxis.set(_innerRect.left, _rectPanel.bottom - nMainXAxisHeight, _innerRect.right, _rectPanel.bottom);
            _axisXMain._rectOuter.set(_rectPanel.left, _rectPanel.bottom - nMainXAxisHeight, _rectPanel.right, _rectPanel.bottom);
        }
        else
        {
            _axisXMain._rectAxis.setEmpty();
            _axisXMain._rectOuter.setEmpty();
        }

        _actionZoomInButton.Reposition();
        _actionZoomOutButton.Reposition();
        _actionLeftButton.Reposition();
        _actionRightButton.Reposition();
        _actionSetupButton.Reposition();
        _actionMaxChartButton.Reposition();
    }

    /**
     * A splitter sits below a panel when another visible panel follows it.
     */
    boolean PossibleFrmSplitter(FrmIndicator panel)
    {
        int nIndex = _arrPanelChild.indexOf(panel);
        if (nIndex < 0 || panel._visible == false) return false;

        for (int i = nIndex + 1; i < _arrPanelChild.size(); i++)
        {
            if (((FrmIndicator) _arrPanelChild.get(i))._visible)
                return true;
        }
        return false;
    }

    /**
     * The splitter below a panel may move between the top of that panel and the bottom of the
     * next visible panel's plot, keeping a few dp of each.
     */
    Rect PossibleFrmSplitterRect(FrmIndicator panel)
    {
        Rect rectLimit = new Rect(panel._rectPanel);
        int nMinHeight = CZUtil.PixelFromDP(20);
        FrmIndicator nextPanel = GetNextVisiblePanel(panel);

        rectLimit.top = panel._rectPanel.top + nMinHeight;
        if (nextPanel != null)
            rectLimit.bottom = nextPanel._innerRect.bottom - nMinHeight;
        if (rectLimit.bottom < rectLimit.top)
            rectLimit.bottom = rectLimit.top;

        return rectLimit;
    }

    private FrmIndicator GetNextVisiblePanel(FrmIndicator panel)
    {
        int nIndex = _arrPanelChild.indexOf(panel);
        if (nIndex < 0) return null;

        for (int i = nIndex + 1; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator next = (FrmIndicator) _arrPanelChild.get(i);
            if (next._visible) return next;
        }
        return null;
    }

    /**
     * Trend tools drawn over the whole frame may be placed between the Y axes, from the top of
     * the first panel to the bottom of the last one.
     */
    Rect GetValidTrendArea()
    {
        Rect rectArea = new Rect();
        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            if (panel._visible)
                rectArea.union(panel.GetValidTrendArea());
        }
        return rectArea;
    }

    /**
     * Widest left Y axis label of all panels, in characters.
     */
    double GetMaxLeftYAxisCharCount()
    {
        double dMax = 0;
        for (int i = 0; i < _arrPanelChild.size(); i++)
            dMax = Math.max(dMax, ((FrmIndicator) _arrPanelChild.get(i)).GetMaxLeftYAxisCharCount());
        return dMax;
    }

    /**
     * All panels share the plot width; the first shown panel gives it.
     */
    int GetPlotAreaWidth()
    {
        FrmIndicator panel = GetFirstVisiblePanel();
        if (panel == null) return 0;

        return panel._plotRect.width();
    }

    private FrmIndicator GetFirstVisiblePanel()
    {
        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            if (panel._visible) return panel;
        }
        return null;
    }

    FrmIndicator GetTechPanel(Point pt)
    {
        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            if (panel._visible && panel._rectPanel.contains(pt.x, pt.y))
                return panel;
        }
        return null;
    }

    FrmIndicator GetTechPanelByIndex(int nIndex)
    {
        if (nIndex < 0 || nIndex >= _arrPanelChild.size()) return null;

        return (FrmIndicator) _arrPanelChild.get(nIndex);
    }

    /**
     * Looks the name up on any price data.
     */
    FrmIndicator GetTechPanelByIndiName(String strIndiName)
    {
        TechIndicator pIndicator = GetIndicatorByName(strIndiName);
        if (pIndicator == null) return null;

        return pIndicator._panelIndicator;
    }

    FrmIndicator GetTechPanelByIndiName(String strIndiName, int nPriceKey)
    {
        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            if (panel.GetIndicatorWithNameBySymbolKey(strIndiName, nPriceKey) != null)
                return panel;
        }
        return null;
    }

    /**
     * Removes the child panel at nIndex; its indicators stay in the frame's list.
     */
    void DelFrmIndicator(int nIndex)
    {
        if (nIndex < 0 || nIndex >= _arrPanelChild.size()) return;

        FrmIndicator panel = (FrmIndicator) _arrPanelChild.remove(nIndex);
        panel.DestroyObject();
    }

    /**
     * Lite and special modes: replaces all panels with nCount empty panels of equal height.
     * AddLiteChartToArea then puts the lite indicators into them by index.
     */
    void SetAreaCount(int nCount)
    {
        for (int i = _arrPanelChild.size() - 1; i >= 0; i--)
            DelFrmIndicator(i);

        for (int i = 0; i < nCount; i++)
        {
            FrmIndicator panel = new FrmIndicator(this);
            panel._fHeightRate = 1.0f;
            _arrPanelChild.add(panel);
        }
        arrangePanel(_frameRect);
    }

    //### drawing

    /**
     * Paints the background, every panel (axes, indicators and their trend tools), the lines
     * between panels, the frame X axis of the special charts, the border and the frame buttons.
     * The data cursor and the pressed action are painted by SMTChartCore after this.
     */
    @Override
    void drawRect(Canvas g, Rect rectDraw)
    {
        Paint pen = new Paint();
        pen.setAntiAlias(false);
        pen.setStyle(Paint.Style.FILL);
        pen.setColor(_bkColor);
        g.drawRect(_rectPanel, pen);

        for (int i = 0; i < _arrPanelChild.size(); i++)
        {
            FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
            if (panel._visible == false) continue;

            panel.drawRect(g, rectDraw);

            if (PossibleFrmSplitter(panel))
            {
                pen.setStyle(Paint.Style.STROKE);
                pen.setStrokeWidth(0);
                pen.setColor(_techPanelSplitterColor);
                g.drawLine(_rectPanel.left, panel._rectPanel.bottom, _rectPanel.right, panel._rectPanel.bottom, pen);
            }
        }

        if (_bIsSpecialChartOnly && _axisXMain._isVisible && _axisXMain._rectOuter.isEmpty() == false)
        {
            pen.setStyle(Paint.Style.FILL);
            pen.setColor(_axisBkColor);
            g.drawRect(_axisXMain._rectOuter, pen);

            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(0);
            pen.setColor(_axisLineColor);
            g.drawLine(_axisXMain._rectOuter.left, _axisXMain._rectOuter.top, _axisXMain._rectOuter.right, _axisXMain._rectOuter.top, pen);

            if (_bContentDrawLock == false)
                _axisXMain.DoPaint(g);
        }

        // The panels draw no special price chart; the frame draws it over the price panel and the grid.
        TechIndicator ohlc = GetIndicatorByName("OHLC");
        if (_bIsSpecialChartOnly && ohlc != null && _bContentDrawLock == false)
        {
            g.save();
            g.clipRect(ohlc._panelIndicator._innerRect);
            DrawIndicatorUtil.DrawSpecialChart(g, this, ohlc, ohlc._nChartDrawType, ohlc._panelIndicator.IsReverseScaleIndicator(ohlc), ohlc._panelIndicator.IsLogScaleIndicator(ohlc));
            g.restore();
        }

        // The action help's art is not here: while the help shows, a plain placeholder, one solid
        // orange disc (seen on the White and the Black skin), stands over the price panel.
        if (_bShowActionHelp && ohlc != null)
        {
            Rect rectHelp = ohlc._panelIndicator._innerRect;
            pen.setStyle(Paint.Style.FILL);
            pen.setColor(0xFFFF8C00);
            g.drawCircle(rectHelp.exactCenterX(), rectHelp.exactCenterY(), Math.min(rectHelp.width(), rectHelp.height()) / 4f, pen);
        }

        if (_bDrawBorder)
        {
            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(0);
            pen.setColor(_axisLineColor);
            g.drawRect(_rectPanel.left, _rectPanel.top, _rectPanel.right - 1, _rectPanel.bottom - 1, pen);
        }

        if ((_nChartOptionFalg & 0x20) == 0x20)
        {
            _actionLeftButton.DoPaint(g);
            _actionRightButton.DoPaint(g);
        }

        if ((_nChartOptionFalg & 0x40000) == 0x40000)
            _actionMaxChartButton.DoPaint(g);

        _actionZoomInButton.DoPaint(g);
        _actionZoomOutButton.DoPaint(g);
        if (_actionSetupButton.IsShow())
            _actionSetupButton.DoPaint(g);
    }

    /**
     * Shows or hides the zoom in, zoom out and setup buttons together.
     */
    void ShowZoomInOutSetup(boolean bShow)
    {
        _actionZoomInButton._bVisible = bShow;
        _actionZoomOutButton._bVisible = bShow;
        _actionSetupButton._bVisible = bShow;
    }

    void SetViewProtocol(SMTChartBaseView viewProtocol)
    {
        _chartViewProtocol = viewProtocol;
    }

    void InvalidateView()
    {
        if (_chartViewProtocol != null)
            _chartViewProtocol.coreInvalidateView();
    }

    /**
     * Releases the panels, trend tools, indicators and price datas, then the base panel.
     */
    @Override
    void DestroyObject()
    {
        EndEditTextField();

        for (int i = 0; i < _arrTrendToolList.size(); i++)
            _arrTrendToolList.get(i).DestroyObject();
        _arrTrendToolList.clear();

        for (int i = 0; i < _vTechIndicators.size(); i++)
            _vTechIndicators.get(i).DestroyObject();
        _vTechIndicators.clear();

        for (int i = 0; i < _vPriceDatas.size(); i++)
            _vPriceDatas.get(i).DestroyObject();
        _vPriceDatas.clear();

        for (int i = 0; i < _treeMapItemVec.size(); i++)
            _treeMapItemVec.get(i).DestroyObject();
        _treeMapItemVec.clear();

        _actionZoomInButton.DestroyObject();
        _actionZoomOutButton.DestroyObject();
        _actionLeftButton.DestroyObject();
        _actionRightButton.DestroyObject();
        _actionSetupButton.DestroyObject();
        _actionMaxChartButton.DestroyObject();

        _xManager.DestroyObject();
        _axisXMain.DestroyObject();
        _chartViewProtocol = null;
        _pSelectedAction = null;
        _pSelectedIndicator = null;
        _pWorkingTrendLine = null;

        super.DestroyObject();
    }

    //### price data

    /**
     * Adds a price data with the next key and an OHLC indicator for it. The first data gets its
     * own panel; later ones are laid over the base OHLC panel when bOverlay is set (compare
     * modes 2 and 3) and get their own panel otherwise.
     */
    int NewPriceData(boolean bOverlay)
    {
        EFPriceData priceData = new EFPriceData();
        priceData.nId = _nLastPriceKey++;
        _vPriceDatas.add(priceData);

        FrmIndicator basePanel = GetTechPanelByIndiName("OHLC", 0);
        if (bOverlay && basePanel != null)
        {
            TechIndicator pIndicator = NewIndicator("OHLC", "OHLC", priceData.nId, 0);
            if (pIndicator != null)
                basePanel.AddIndicator(pIndicator.m_nIndiKey, _chartMode == 3 ? 1 : 2);
        }
        else
        {
            AddIndicator("OHLC", priceData.nId);
        }

        arrangePanel(_frameRect);
        return priceData.nId;
    }

    /**
     * Removes the price data with the key, its signal and bull/bear indicators and the trend
     * tools on its indicators. Its regular indicators are removed by the caller first.
     */
    void DelPriceData(int nPriceKey)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return;

        for (int i = _arrTrendToolList.size() - 1; i >= 0; i--)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            TechIndicator pIndicator = GetIndicator(pTool._techToolId);
            if (pIndicator == null || pIndicator.m_nPriceId == nPriceKey)
                DeleteTrendTool(pTool._nTrendId, false);
        }

        _vPriceDatas.remove(priceData);
        priceData.DestroyObject();

        if (_nSelectedPriceId == nPriceKey) _nSelectedPriceId = 0;
        if (_nSelectedSymbolKey == nPriceKey) _nSelectedSymbolKey = 0;
    }

    EFPriceData GetPriceData(int nPriceKey)
    {
        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            EFPriceData priceData = _vPriceDatas.get(i);
            if (priceData.nId == nPriceKey)
                return priceData;
        }
        return null;
    }

    Vector<EFPriceData> GetPriceDatas()
    {
        return _vPriceDatas;
    }

    EFPriceData GetBasePriceData()
    {
        if (_vPriceDatas.size() == 0) return null;

        return _vPriceDatas.get(0);
    }

    EFPriceData GetSelectedPriceData()
    {
        EFPriceData priceData = GetPriceData(_nSelectedSymbolKey);
        if (priceData == null)
            priceData = GetBasePriceData();

        return priceData;
    }

    int GetSymbolDataKey(String strSymbolCode)
    {
        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            EFPriceData priceData = _vPriceDatas.get(i);
            if (priceData.strSymbolCode.toString().compareTo(strSymbolCode) == 0)
                return priceData.nId;
        }
        return -1;
    }

    void SetOHLCTimeCalcuType(int nType)
    {
        for (int i = 0; i < _vPriceDatas.size(); i++)
            _vPriceDatas.get(i)._minuteCalcType = nType;
    }

    /**
     * Base value of the up/down colouring of the price data; nDrawType places its label (0 none,
     * 1 left, 2 centre, 3 right).
     */
    void SetUpDownBaseValue(double dValue, int nPriceKey, int nDrawType)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return;

        priceData._dUpDownBaseValue = dValue;
        priceData._nUpDownBaseValueAlign = nDrawType;
    }

    /**
     * Empties every price data, the indicator lines, the X lists and the trend tools on screen;
     * the saved trend tools stay in the user DB.
     */
    void ClearAllData()
    {
        for (int i = 0; i < _vPriceDatas.size(); i++)
            _vPriceDatas.get(i).ClearData();

        for (int i = 0; i < _arrPanelChild.size(); i++)
            ((FrmIndicator) _arrPanelChild.get(i)).ClearAllData();

        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            EFPriceData priceData = _vPriceDatas.get(i);
            for (int j = 0; j < priceData._maSignalIndicators.size(); j++)
                priceData._maSignalIndicators.get(j).ClearAllData();
            for (int j = 0; j < priceData._maBullBearIndicators.size(); j++)
                priceData._maBullBearIndicators.get(j).ClearAllData();
        }

        DeleteAllTrendTool(false);
        _xManager.Clear();
        _scrolledPos = 0;
        _scrollLeftDummyCount = 0;

        // The next load works out its page from the default (last zoomed) bar width.
        _nScrollPageSize = 0;
        SetOneBarWidth(CZUtil.PixelFromDP(_gnDefaultOneBarSize));
    }

    /**
     * Multiplies the prices of every bar dated before an adjustment event by that event's rate
     * (split or capital change), for bars 0..nEndIndex. With calculation type 2 the volume is
     * divided by the same rate.
     */
    void CalcuPriceAdjusted(int nPriceKey, int nEndIndex)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return;

        AdjustedPriceInfo adjustedInfo = priceData.GetAdjustedPriceInfo();
        int nEnd = Math.min(nEndIndex, priceData.GetDataSize() - 1);
        if (adjustedInfo.anYMDList.size() == 0 || nEnd < 0) return;

        for (int i = 0; i <= nEnd; i++)
        {
            Integer nYMD = priceData.anYMDList.get(i);
            if (nYMD == null || priceData.afClose.get(i) == null) continue;

            double dRate = 1.0;
            for (int j = 0; j < adjustedInfo.anYMDList.size(); j++)
            {
                double dEventRate = adjustedInfo.afPriceRate.get(j);
                if (nYMD < adjustedInfo.anYMDList.get(j) && dEventRate != Double.MIN_VALUE && dEventRate > 0)
                    dRate *= dEventRate;
            }
            if (dRate == 1.0) continue;

            priceData.afOpen.set(i, priceData.afOpen.get(i) * dRate);
            priceData.afHigh.set(i, priceData.afHigh.get(i) * dRate);
            priceData.afLow.set(i, priceData.afLow.get(i) * dRate);
            priceData.afClose.set(i, priceData.afClose.get(i) * dRate);
            if (EFDataManager._nAdjustedCalcuType == 2)
                priceData.afVol.set(i, priceData.afVol.get(i) / dRate);
        }

        priceData._bIsCalcuedAdjusted = true;
    }

    /**
     * Removes the opening gap of every day up to nEndIndex. The newest bars keep their prices;
     * each older day is shifted so that its last close meets the next day's open. The shift of
     * the oldest bar is kept in _dGapContinueValue, so older data loaded later joins on.
     */
    void CalcuGapAdjusted(int nPriceKey, int nEndIndex)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return;

        int nSize = priceData.GetDataSize();
        int nEnd = Math.min(nEndIndex, nSize - 1);
        if (nEnd < 0) return;

        // Bars after nEnd are already adjusted and carry the stored shift.
        double dShift = (nEnd < nSize - 1) ? priceData._dGapContinueValue : 0;

        for (int i = nEnd; i >= 0; i--)
        {
            if (priceData.afClose.get(i) == null) continue;

            if (i + 1 < nSize && priceData.afOpen.get(i + 1) != null
                && GetTradeDay(priceData, i) != GetTradeDay(priceData, i + 1))
                dShift = priceData.afOpen.get(i + 1) - priceData.afClose.get(i);

            ShiftBarPrice(priceData, i, dShift);
        }

        priceData._dGapContinueValue = dShift;
    }

    /**
     * A new day started after row nLastIndex: every older bar is shifted by the opening gap.
     */
    void CalcuGapAdjustedReal(int nPriceKey, int nLastIndex)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return;
        if (nLastIndex < 0 || nLastIndex + 1 >= priceData.GetDataSize()) return;

        double dGap = priceData.afOpen.get(nLastIndex + 1) - priceData.afClose.get(nLastIndex);

        for (int i = 0; i <= nLastIndex; i++)
        {
            if (priceData.afClose.get(i) != null)
                ShiftBarPrice(priceData, i, dGap);
        }
        priceData._dGapContinueValue += dGap;
    }

    // Times of 24:00 and later still belong to the previous day.
    private int GetTradeDay(EFPriceData priceData, int nIndex)
    {
        int nYMD = priceData.anYMDList.get(nIndex);
        if (priceData.anHMSOverList.get(nIndex) >= 240000)
            return MathUtil.GetPrevYMD(nYMD);
        return nYMD;
    }

    private void ShiftBarPrice(EFPriceData priceData, int nIndex, double dShift)
    {
        if (dShift == 0) return;

        priceData.afOpen.set(nIndex, priceData.afOpen.get(nIndex) + dShift);
        priceData.afHigh.set(nIndex, priceData.afHigh.get(nIndex) + dShift);
        priceData.afLow.set(nIndex, priceData.afLow.get(nIndex) + dShift);
        priceData.afClose.set(nIndex, priceData.afClose.get(nIndex) + dShift);
    }

    /**
     * Selects the buy/sell mark drawn under the point, on any price data.
     */
    boolean CheckPtInBuySellMark(Point pt)
    {
        boolean bFound = false;
        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            EFPriceData priceData = _vPriceDatas.get(i);
            priceData.nSelectedBuySellMarkIndex = -1;

            if (bFound) continue;
            for (int j = 0; j < priceData._maBuySellMarks.size(); j++)
            {
                BuySellMark mark = priceData._maBuySellMarks.get(j);
                if (mark.rectDrawed.isEmpty() == false && mark.rectDrawed.contains(pt.x, pt.y))
                {
                    priceData.nSelectedBuySellMarkIndex = j;
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }

    /**
     * The symbol view gives the price text; without it the price is formatted with nFraction
     * decimals and thousands separators.
     */
    String ConvertCustomPriceString(String strSymbolCode, double dPrice, int nFraction)
    {
        String strValue = null;
        if (_chartViewProtocol != null)
            strValue = _chartViewProtocol.coreConvertCustomPriceString(strSymbolCode, dPrice);

        if (strValue == null)
            strValue = AxisY.GetCommaString(dPrice, nFraction);

        return strValue;
    }

    /**
     * Trend tool labels: values on a price scale go through ConvertCustomPriceString, values of
     * other indicators and of rate charts are formatted plainly.
     */
    String GetPriceStringConvertCustom(String strSymbolCode, TechIndicator pIndicator, double dPrice, int nPointCount)
    {
        if (_bRateChartMode || pIndicator == null || pIndicator._panelIndicator == null
            || pIndicator._panelIndicator.IsOHLCFrame() == false)
            return AxisY.GetCommaString(dPrice, nPointCount);

        return ConvertCustomPriceString(strSymbolCode, dPrice, nPointCount);
    }

    //### x range

    int GetScrollPos()
    {
        return _scrolledPos;
    }

    /**
     * Clamps the position like SMTChartCore.SetCrntScrollPos and moves the view to it.
     */
    void SetScrollPos(int nPos)
    {
        int nXCount = _xManager.GetXCount();

        if (nPos + _nScrollPageSize > nXCount)
            nPos = nXCount - _nScrollPageSize;
        if (nPos < 0)
            nPos = 0;

        _scrolledPos = nPos;
        ReCalcu4Display();

        if (_chartViewProtocol != null && _chartViewProtocol.ChartCore != null)
            _chartViewProtocol.ChartCore.libForceReSetContentSizeAnsPos();
    }

    int GetScrollPageSize()
    {
        return _nScrollPageSize;
    }

    void SetScrollPageSize(int nPageSize)
    {
        _nScrollPageSize = Math.max(0, nPageSize);
        // fewer bars than the page move to its right end, also on a first load
        _xManager.ResetXTimeListByLeftDummyCount();
    }

    double GetOneBarWidth()
    {
        return _dOneBarWidth;
    }

    void SetOneBarWidth(double dWidth)
    {
        _dOneBarWidth = dWidth;
    }

    /**
     * Keeps the bar width reached by zooming (in dp) as the chart's default bar size, which
     * ClearAllData starts the next data load with.
     */
    void SaveOneBarWidthAuto()
    {
        if (_bSHowAllDataMode || _bIsSpecialChartOnly || _dOneBarWidth < 1.0) return;

        _gnDefaultOneBarSize = Math.max(1, (int) Math.round(_dOneBarWidth / CZUtil._fScaleDensity));
    }

    int GetXIndex(int x)
    {
        return _xManager.XIndex(x);
    }

    int GetXPoint(int nXIndex)
    {
        return _xManager.XPoint(nXIndex);
    }

    /**
     * Largest forward shift of any shown indicator line: that many empty slots follow the last
     * bar on the X axis.
     */
    int GetShiftCount()
    {
        int nShiftCount = 0;

        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator._panelIndicator == null) continue;

            for (int j = 0; j < pIndicator._arrLineInfos.size(); j++)
            {
                IndiLineInfo pLineInfo = pIndicator.GetLineInfo(j);
                if (pLineInfo._bLiteChartSubData == true || pLineInfo._bShowLine == false
                    || pLineInfo._bShowLineInner == false || pLineInfo._nLineWidth <= 0) continue;

                nShiftCount = Math.max(nShiftCount, pLineInfo._nShiftCount);
            }
        }
        return nShiftCount;
    }

    /**
     * Empty slots put before the first bar so that fewer bars than a page sit at the right end.
     * nXCount is the size of the X time list, which may already hold the old padding.
     */
    int GetLeftDummyCount(int nXCount)
    {
        if (_bIsSpecialChartOnly || _bSHowAllDataMode || _chartMode == 6 || _chartMode == 900) return 0;

        int nOldDummy = 0;
        Vector<Integer> anYMDList = _xManager.anYMDList;
        while (nOldDummy < nXCount && nOldDummy < anYMDList.size()
            && anYMDList.get(nOldDummy) != null && anYMDList.get(nOldDummy) == Integer.MIN_VALUE)
            nOldDummy++;

        int nRealCount = nXCount - nOldDummy;
        if (nRealCount <= 0) return 0;

        return Math.max(0, _nScrollPageSize - nRealCount - _xManager._nDummyShiftXCount);
    }

    void ReCalcuXAxisTimes()
    {
        _xManager.ResetXTimeList();

        if (GetBasePriceData() != null)
            _xManager.ResetXTimeBreakList();
    }

    /**
     * Works out what is visible: the X geometry from the scroll position and bar width, then the
     * value range of every panel.
     */
    void ReCalcu4Display()
    {
        FrmIndicator panel = GetFirstVisiblePanel();
        // X points are content (scroll view) coordinates: the page starts at scroll position times
        // bar width, as SMTChartCore.ReSetContentSizeAnsPos and ScrollToDummyX take it, not at the
        // frame's last layout, which may still be the old scroll offset.
        int nPlotLeft = (int) (GetScrollPos() * GetOneBarWidth()) + ((panel != null) ? panel._plotRect.left - _rectPanel.left : 0);

        _xManager.ResetCandleVolumeXPosition();

        // Uniform bars are centred in their slot; volume-width bars are measured from the edge.
        int nScrollPosPoint = nPlotLeft;
        if (_xManager._bIsCandleVolume == false)
            nScrollPosPoint += (int) (GetOneBarWidth() / 2);

        _xManager.Reset(nScrollPosPoint, GetScrollPos(), GetOneBarWidth(), GetPlotAreaWidth());

        for (int i = 0; i < _arrPanelChild.size(); i++)
            ((FrmIndicator) _arrPanelChild.get(i)).ReCalcu4Display();
    }

    /**
     * After the X axis was rebuilt, index-based objects follow their dates again.
     */
    void ReCalcuByTimeReset()
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            pTool.ResetPostXIndex();
            pTool.DoCalcu();
        }
    }

    void SetEnableScroll(boolean bEnable)
    {
        _bEnableScroll = bEnable;
    }

    void StartCheckTime()
    {
        _lCheckTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds since StartCheckTime; Double.MIN_VALUE when it never ran.
     */
    double GetCheckIntervalTime()
    {
        if (_lCheckTime == 0) return Double.MIN_VALUE;

        return (double) (System.currentTimeMillis() - _lCheckTime);
    }

    //### indicators

    /**
     * Makes a TechIndicator with the next key for price data nPriceKey and fills it from the
     * definition DB (strIndiId is the DB id). Returns null when the DB does not know the id.
     * Regular indicators (group 0) go into _vTechIndicators; signal and bull/bear indicators
     * belong to their price data.
     */
    private TechIndicator NewIndicator(String strIndiName, String strIndiId, int nPriceKey, int nGroupType)
    {
        TechIndicator pIndicator = new TechIndicator(strIndiName, nGroupType);
        pIndicator.m_nPriceId = nPriceKey;

        if (EFDataManager.getInstance().InitIndicator(pIndicator, this, strIndiId,
            _viewName.toString(), _skinName.toString(), nGroupType) == false)
        {
            pIndicator.DestroyObject();
            return null;
        }

        pIndicator.m_nIndiKey = _nLastIndiKey++;
        if (nGroupType == 0)
            _vTechIndicators.add(pIndicator);

        return pIndicator;
    }

    boolean AddIndicator(String strIndiName, int nPriceKey)
    {
        return AddIndicator(strIndiName, strIndiName, nPriceKey);
    }

    /**
     * Adds a regular indicator: into the panel of the indicator named by its target area
     * (e.g. the OHLC panel of the same price data for moving averages), or into a new panel
     * below the others sized by its area height rate (then _bInitNewPanel is set).
     */
    boolean AddIndicator(String strIndiName, String strIndiId, int nPriceKey)
    {
        if (GetPriceData(nPriceKey) == null) return false;

        TechIndicator pIndicator = NewIndicator(strIndiName, strIndiId, nPriceKey, 0);
        if (pIndicator == null) return false;

        FrmIndicator panel = null;
        String strAreaName = pIndicator.m_strParentAreaIndiName.toString();
        if (strAreaName.length() > 0 && strAreaName.compareTo(strIndiName) != 0)
            panel = GetTechPanelByIndiName(strAreaName, nPriceKey);

        if (panel == null)
        {
            panel = new FrmIndicator(this);
            if (pIndicator.IsOHLCIndicator())
                panel._fHeightRate = 1.0f;
            else if (pIndicator._dAreaHightRate > 0)
                panel._fHeightRate = pIndicator._dAreaHightRate;
            else
                panel._fHeightRate = 0.5f;
            _arrPanelChild.add(panel);
            pIndicator._bInitNewPanel = true;
            // The panel's info band height is measured against its last layout, so it gets one now.
            arrangePanel(_frameRect);
        }

        panel.AddIndicator(pIndicator.m_nIndiKey, 0);
        return true;
    }

    /**
     * Adds a signal indicator to the price data. The returned index counts the signal indicators
     * of all price datas in order, as GetSignalIndicator reads it; -1 when the id is unknown.
     */
    int AddSignalIndicator(String strIndiName, int nPriceKey)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return -1;

        TechIndicator pIndicator = NewIndicator(strIndiName, strIndiName, nPriceKey, 1);
        if (pIndicator == null) return -1;

        priceData._maSignalIndicators.add(pIndicator);
        return IndexOfSubIndicator(pIndicator, true);
    }

    int AddBullBearIndicator(String strIndiName, int nPriceKey)
    {
        EFPriceData priceData = GetPriceData(nPriceKey);
        if (priceData == null) return -1;

        TechIndicator pIndicator = NewIndicator(strIndiName, strIndiName, nPriceKey, 2);
        if (pIndicator == null) return -1;

        priceData._maBullBearIndicators.add(pIndicator);
        return IndexOfSubIndicator(pIndicator, false);
    }

    private int IndexOfSubIndicator(TechIndicator pIndicator, boolean bSignal)
    {
        int nIndex = 0;
        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            Vector<TechIndicator> vList = bSignal ? _vPriceDatas.get(i)._maSignalIndicators : _vPriceDatas.get(i)._maBullBearIndicators;
            for (int j = 0; j < vList.size(); j++, nIndex++)
            {
                if (vList.get(j) == pIndicator) return nIndex;
            }
        }
        return -1;
    }

    private TechIndicator GetSubIndicator(int nIndex, boolean bSignal)
    {
        if (nIndex < 0) return null;

        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            Vector<TechIndicator> vList = bSignal ? _vPriceDatas.get(i)._maSignalIndicators : _vPriceDatas.get(i)._maBullBearIndicators;
            if (nIndex < vList.size()) return vList.get(nIndex);
            nIndex -= vList.size();
        }
        return null;
    }

    TechIndicator GetSignalIndicator(int nIndex)
    {
        return GetSubIndicator(nIndex, true);
    }

    TechIndicator GetBullBearIndicator(int nIndex)
    {
        return GetSubIndicator(nIndex, false);
    }

    Vector<String> GetSignalIndiNamesInChart()
    {
        Vector<String> names = new Vector<String>();
        EFPriceData priceData = GetBasePriceData();
        if (priceData == null) return names;

        for (int i = 0; i < priceData._maSignalIndicators.size(); i++)
            names.add(priceData._maSignalIndicators.get(i).m_strIndiId.toString());
        return names;
    }

    Vector<String> GetBullBearIndiNamesInChart()
    {
        Vector<String> names = new Vector<String>();
        EFPriceData priceData = GetBasePriceData();
        if (priceData == null) return names;

        for (int i = 0; i < priceData._maBullBearIndicators.size(); i++)
            names.add(priceData._maBullBearIndicators.get(i).m_strIndiId.toString());
        return names;
    }

    /**
     * Keys are compared as ints; an unknown key (e.g. the Integer.MIN_VALUE placeholder) gives
     * null.
     */
    TechIndicator GetIndicator(int nIndiKey)
    {
        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator.m_nIndiKey == nIndiKey)
                return pIndicator;
        }
        return null;
    }

    TechIndicator GetIndicatorByName(String strIndiName)
    {
        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator.m_strIndiId.toString().compareTo(strIndiName) == 0)
                return pIndicator;
        }
        return null;
    }

    TechIndicator GetIndicatorByName(String strIndiName, int nPriceKey)
    {
        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator.m_nPriceId == nPriceKey && pIndicator.m_strIndiId.toString().compareTo(strIndiName) == 0)
                return pIndicator;
        }
        return null;
    }

    /**
     * Line nLineIndex of the indicator named strIndiName. nGroupType picks the list (0 regular,
     * 1 signal, 2 bull/bear, all of the base price data); nIndex picks among indicators of the
     * same name, 0 being the first.
     */
    IndiLineInfo GetIndicatorLineInfo(String strIndiName, int nLineIndex, int nGroupType, int nIndex)
    {
        TechIndicator pIndicator = FindIndicatorByGroup(strIndiName, nGroupType, nIndex);
        if (pIndicator == null) return null;
        if (nLineIndex < 0 || nLineIndex >= pIndicator._arrLineInfos.size()) return null;

        return pIndicator.GetLineInfo(nLineIndex);
    }

    IndiLineInfo GetIndicatorLineInfo(String strIndiName, String strLineId, int nGroupType, int nIndex)
    {
        TechIndicator pIndicator = FindIndicatorByGroup(strIndiName, nGroupType, nIndex);
        if (pIndicator == null) return null;

        return GetIndicatorLineInfo(strIndiName, pIndicator.GetLineIndex(strLineId), nGroupType, nIndex);
    }

    private TechIndicator FindIndicatorByGroup(String strIndiName, int nGroupType, int nIndex)
    {
        Vector<TechIndicator> vList = _vTechIndicators;
        EFPriceData priceData = GetBasePriceData();
        if (nGroupType == 1 && priceData != null)
            vList = priceData._maSignalIndicators;
        else if (nGroupType == 2 && priceData != null)
            vList = priceData._maBullBearIndicators;

        for (int i = 0; i < vList.size(); i++)
        {
            TechIndicator pIndicator = vList.get(i);
            if (pIndicator.m_strIndiId.toString().compareTo(strIndiName) == 0)
            {
                if (nIndex == 0) return pIndicator;
                nIndex--;
            }
        }
        return null;
    }

    Vector<String> GetIndiNamesInChart()
    {
        Vector<String> names = new Vector<String>();
        for (int i = 0; i < _vTechIndicators.size(); i++)
            names.add(_vTechIndicators.get(i).m_strIndiId.toString());
        return names;
    }

    /**
     * Indicators drawn in a panel that holds an OHLC indicator (the price panels).
     */
    Vector<String> GetIndiNamesOfPrice()
    {
        Vector<String> names = new Vector<String>();
        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator._panelIndicator != null && pIndicator._panelIndicator.IsOHLCFrame())
                names.add(pIndicator.m_strIndiId.toString());
        }
        return names;
    }

    Vector<String> GetIndiNamesOfNonPrice()
    {
        Vector<String> names = new Vector<String>();
        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator._panelIndicator != null && pIndicator._panelIndicator.IsOHLCFrame() == false)
                names.add(pIndicator.m_strIndiId.toString());
        }
        return names;
    }

    boolean DeleteIndicator(String strIndiName, int nPriceKey)
    {
        TechIndicator pIndicator = GetIndicatorByName(strIndiName, nPriceKey);
        if (pIndicator == null) return false;

        return DeleteIndicatorById(pIndicator.m_nIndiKey);
    }

    /**
     * Takes the indicator and its trend tools out of its panel and the frame; an emptied panel
     * goes too.
     */
    boolean DeleteIndicatorById(int nIndiKey)
    {
        TechIndicator pIndicator = GetIndicator(nIndiKey);
        if (pIndicator == null) return false;

        for (int i = pIndicator._anTrendToolList.size() - 1; i >= 0; i--)
            DeleteTrendTool(pIndicator._anTrendToolList.get(i), true);

        FrmIndicator panel = pIndicator._panelIndicator;
        if (panel != null && panel.DeleteIndicator(nIndiKey))
        {
            if (panel._anIndicatorIDList.size() == 0)
                DelFrmIndicator(_arrPanelChild.indexOf(panel));
        }
        else
        {
            DeleteIndicatorDic(nIndiKey);
        }

        if (_pSelectedIndicator == pIndicator)
            _pSelectedIndicator = null;
        return true;
    }

    /**
     * Drops the key from the frame's indicator list only; FrmIndicator.DeleteIndicator edits its
     * own list after this.
     */
    void DeleteIndicatorDic(int nIndiKey)
    {
        for (int i = _vTechIndicators.size() - 1; i >= 0; i--)
        {
            if (_vTechIndicators.get(i).m_nIndiKey == nIndiKey)
                _vTechIndicators.remove(i);
        }
    }

    /**
     * Removes every indicator except the OHLC ones; panels left empty go too.
     */
    void DeleteAllIndicator()
    {
        for (int i = _vTechIndicators.size() - 1; i >= 0; i--)
        {
            if (i >= _vTechIndicators.size()) continue;

            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator.IsOHLCIndicator() == false)
                DeleteIndicatorById(pIndicator.m_nIndiKey);
        }
    }

    boolean DeleteAllIndicatorBySymbolKey(int nPriceKey)
    {
        boolean bDeleted = false;
        for (int i = _vTechIndicators.size() - 1; i >= 0; i--)
        {
            if (i >= _vTechIndicators.size()) continue;

            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator.m_nPriceId == nPriceKey)
                bDeleted |= DeleteIndicatorById(pIndicator.m_nIndiKey);
        }

        if (bDeleted)
            arrangePanel(_frameRect);
        return bDeleted;
    }

    TechIndicator SelectIndicator(Point pt)
    {
        FrmIndicator panel = GetTechPanel(pt);
        if (panel == null) return null;

        return panel.SelectIndicator(pt);
    }

    boolean CancelSelectedAllIndicator()
    {
        boolean bChanged = false;
        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator._isSelected || pIndicator._bScrollReady)
            {
                pIndicator._isSelected = false;
                pIndicator._bScrollReady = false;
                bChanged = true;
            }
        }
        _pSelectedIndicator = null;
        return bChanged;
    }

    /**
     * Compare modes: true puts the OHLC of every other symbol into the base OHLC panel, false
     * gives each its own panel.
     */
    void OHLCFrameOverlay(boolean bOverlay)
    {
        FrmIndicator basePanel = GetTechPanelByIndiName("OHLC", 0);
        if (basePanel == null) return;

        for (int i = 0; i < _vTechIndicators.size(); i++)
        {
            TechIndicator pIndicator = _vTechIndicators.get(i);
            if (pIndicator.IsOHLCIndicator() == false || pIndicator.m_nPriceId == 0) continue;

            FrmIndicator panel = pIndicator._panelIndicator;
            FrmIndicator target = basePanel;
            if (bOverlay == false)
            {
                if (panel != null && panel != basePanel) continue;

                target = new FrmIndicator(this);
                target._fHeightRate = 1.0f;
                _arrPanelChild.add(target);
            }
            else if (panel == basePanel)
            {
                continue;
            }

            if (panel != null)
            {
                panel.RemoveIndicator(pIndicator.m_nIndiKey);
                if (panel._anIndicatorIDList.size() == 0)
                    DelFrmIndicator(_arrPanelChild.indexOf(panel));
            }
            target.AddIndicator(pIndicator.m_nIndiKey, (bOverlay && _chartMode == 3) ? 1 : 2);
        }

        arrangePanel(_frameRect);
    }

    /**
     * Lite mode: a one-line indicator with the next key. SetAreaCount made the panels and
     * AddLiteChartToArea puts it into one of them.
     */
    void NewLiteIndicator()
    {
        TechIndicator pIndicator = new TechIndicator("Lite", 3);
        pIndicator.m_nIndiKey = _nLastIndiKey++;
        pIndicator.m_nPriceId = 0;

        IndiLineInfo pLineInfo = new IndiLineInfo();
        pLineInfo._strLineId.append("Lite");
        pLineInfo._strLineName.append("Lite");
        pIndicator._arrLineInfos.add(pLineInfo);
        pIndicator._arrLineDatas.add(new Vector<Double>());

        _vTechIndicators.add(pIndicator);
    }

    /**
     * Recalculates every indicator of every panel (FrmIndicator.ReCalcuFormula), then the signal
     * and bull/bear indicators of each price data. bCurrentCalcuerOnly is the append (realtime)
     * mode.
     */
    void ReCalcuFormula(boolean bCurrentCalcuerOnly)
    {
        EFDataManager pDM = EFDataManager.getInstance();

        for (int i = 0; i < _vPriceDatas.size(); i++)
            _vPriceDatas.get(i)._nShiftCount = 0;

        for (int i = 0; i < _arrPanelChild.size(); i++)
            ((FrmIndicator) _arrPanelChild.get(i)).ReCalcuFormula(bCurrentCalcuerOnly);

        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            EFPriceData priceData = _vPriceDatas.get(i);
            for (int j = 0; j < priceData._maSignalIndicators.size(); j++)
                pDM.ReCalcuSignalIndicator(priceData._maSignalIndicators.get(j), priceData, bCurrentCalcuerOnly);
            for (int j = 0; j < priceData._maBullBearIndicators.size(); j++)
                pDM.ReCalcuBullBearIndicator(priceData._maBullBearIndicators.get(j), priceData, bCurrentCalcuerOnly);
        }
    }

    /**
     * Realtime tick: only the last values are recalculated.
     */
    void RealReCalcu()
    {
        ReCalcuFormula(true);
    }

    /**
     * Puts an external (user) series on the base price data under the indicator name, matching
     * each time to a bar, and adds the indicator if it is not in the chart yet.
     */
    void LoadDirectIndicatorData(String strIndiName, Vector<Integer> anYMDList, Vector<Integer> anHMSList, Vector<Double> afValues)
    {
        EFPriceData priceData = GetBasePriceData();
        if (priceData == null) return;

        Vector<Double> afExtData = GetExtData(priceData, strIndiName);
        int nSize = priceData.GetDataSize();
        afExtData.setSize(nSize);
        for (int i = 0; i < nSize; i++)
            afExtData.set(i, Double.MIN_VALUE);

        int nCount = Math.min(afValues.size(), Math.min(anYMDList.size(), anHMSList.size()));
        for (int i = 0; i < nCount; i++)
        {
            int nIndex = priceData.GetXIndex(anYMDList.get(i), anHMSList.get(i));
            if (nIndex >= 0)
                afExtData.set(nIndex, afValues.get(i));
        }

        if (GetIndicatorByName(strIndiName, priceData.nId) == null)
        {
            if (AddIndicator(strIndiName, priceData.nId) == false)
                AddDirectIndicator(strIndiName, priceData.nId);
            arrangePanel(_frameRect);

            if (_chartViewProtocol != null)
                _chartViewProtocol.DirectIndicatorAdded(strIndiName);
        }

        TechIndicator pIndicator = GetIndicatorByName(strIndiName, priceData.nId);
        if (pIndicator != null)
            EFDataManager.getInstance().ReCalcuIndicator(pIndicator, priceData, false);
    }

    /**
     * Realtime value of a direct indicator: nBarTime is the bar's date (daily and longer) or
     * time (intraday). With bAddLastCandle the value goes to the last bar. Values for bars after
     * nIndiEndTime are not taken.
     */
    void SetDirectIndicatorData(String strIndiName, int nIndiEndTime, int nBarTime, double dValue, boolean bAddLastCandle)
    {
        EFPriceData priceData = GetBasePriceData();
        if (priceData == null) return;

        int nSize = priceData.GetDataSize();
        if (nSize == 0 || nBarTime > nIndiEndTime) return;

        Vector<Double> afExtData = GetExtData(priceData, strIndiName);
        while (afExtData.size() < nSize)
            afExtData.add(Double.MIN_VALUE);

        int nIndex = -1;
        if (bAddLastCandle)
        {
            nIndex = nSize - 1;
        }
        else
        {
            for (int i = nSize - 1; i >= 0; i--)
            {
                int nTime = (priceData.nPeriodType <= 4) ? priceData.anYMDList.get(i) : priceData.anHMSList.get(i);
                if (nTime == nBarTime)
                {
                    nIndex = i;
                    break;
                }
            }
        }
        if (nIndex < 0) return;

        afExtData.set(nIndex, dValue);

        TechIndicator pIndicator = GetIndicatorByName(strIndiName, priceData.nId);
        if (pIndicator != null)
            EFDataManager.getInstance().ReCalcuIndicator(pIndicator, priceData, true);
    }

    private Vector<Double> GetExtData(EFPriceData priceData, String strName)
    {
        int nIndex = priceData._maExtDataNames.indexOf(strName);
        if (nIndex >= 0)
            return priceData._maExtDatas.get(nIndex);

        Vector<Double> afExtData = new Vector<Double>();
        priceData._maExtDataNames.add(strName);
        priceData._maExtDatas.add(afExtData);
        return afExtData;
    }

    // A user series the definition DB does not know: one line copied from the ext data
    // (calculation type 1) in its own panel.
    private void AddDirectIndicator(String strIndiName, int nPriceKey)
    {
        TechIndicator pIndicator = new TechIndicator(strIndiName, 0);
        pIndicator.m_nIndiKey = _nLastIndiKey++;
        pIndicator.m_nPriceId = nPriceKey;
        pIndicator._nCalcuType = 1;
        pIndicator.m_strDisplayName.append(strIndiName);
        pIndicator._bShowIndiName = true;

        IndiLineInfo pLineInfo = new IndiLineInfo();
        pLineInfo._strLineId.append(strIndiName);
        pLineInfo._strLineName.append(strIndiName);
        pLineInfo._nLineType = 0;
        pIndicator._arrLineInfos.add(pLineInfo);
        pIndicator._arrLineDatas.add(new Vector<Double>());
        _vTechIndicators.add(pIndicator);

        FrmIndicator panel = new FrmIndicator(this);
        panel._fHeightRate = pIndicator._dAreaHightRate;
        _arrPanelChild.add(panel);
        pIndicator._bInitNewPanel = true;
        arrangePanel(_frameRect);
        panel.AddIndicator(pIndicator.m_nIndiKey, 0);
    }

    //### trend tools

    /**
     * Makes the tool class for the type: one-point tools (20-22, 24, 73, 77, 95, stop line 200,
     * time line 250), Elliot-like three-point tools (55, 66, 74, 80), paint (90), text (91) and
     * lines for the rest. The tool gets the next id and joins the indicator's tool list.
     * nTrendIdOfSymbol is its saved KEY in TRENDTOOL_SAVED, -1 for a new tool.
     */
    ToolTrend CreateToolTrend(FrmIndicator panel, int nToolType, int nIndiKey, int nTrendIdOfSymbol)
    {
        ToolTrend pTool;

        // Every subclass passes its arguments on as (panel, tool type, indicator key).
        switch (nToolType)
        {
        case 20: case 21: case 22: case 24: case 73: case 77: case 95: case 200: case 250:
            pTool = new ToolTrendOnePoint(panel, nToolType, nIndiKey);
            break;
        case 55: case 66: case 74: case 80:
            pTool = new ToolTrendElliot(panel, nToolType, nIndiKey);
            break;
        case 90:
            pTool = new ToolTrendPaint(panel, nToolType, nIndiKey);
            break;
        case 91:
            pTool = new ToolTrendText(panel, nToolType, nIndiKey);
            break;
        default:
            pTool = new ToolTrendLine(panel, nToolType, nIndiKey);
            break;
        }

        pTool._nTrendId = ++_nLastTrendKey;
        pTool._nTrendIdOfSymbol = nTrendIdOfSymbol;
        _arrTrendToolList.add(pTool);

        TechIndicator pIndicator = GetIndicator(nIndiKey);
        if (pIndicator != null)
            pIndicator._anTrendToolList.add(pTool._nTrendId);

        return pTool;
    }

    void SetTrendToolType(int nToolType)
    {
        _addTrendToolType = nToolType;
    }

    ToolTrend GetTrendTool(int nTrendId)
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._nTrendId == nTrendId)
                return pTool;
        }
        return null;
    }

    /**
     * First tool of the type, e.g. the time line (250).
     */
    ToolTrend GetToolTrend(int nToolType)
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._trendToolType == nToolType)
                return pTool;
        }
        return null;
    }

    ToolTrend GetTrendToolByStopLineKey(String strKey)
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._strStopLineKey.toString().compareTo(strKey) == 0)
                return pTool;
        }
        return null;
    }

    ToolTrend GetLastToolTrend()
    {
        if (_arrTrendToolList.size() == 0) return null;

        return _arrTrendToolList.lastElement();
    }

    ToolTrend GetSelectedToolTrend()
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._isSelected)
                return pTool;
        }
        return null;
    }

    boolean CancelSelectedAllToolTrend()
    {
        boolean bChanged = false;
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._isSelected)
            {
                pTool._isSelected = false;
                pTool._SelectedPostIndex = -1;
                bChanged = true;
            }
        }
        return bChanged;
    }

    /**
     * The panel under the point selects among its own tools first; tools drawn over the whole
     * frame are tried after it.
     */
    ToolTrend SelectToolTrend(Point pt)
    {
        FrmIndicator panel = GetTechPanel(pt);
        if (panel != null)
        {
            ToolTrend pTool = panel.SelectToolTrend(pt);
            if (pTool != null) return pTool;
        }

        for (int i = _arrTrendToolList.size() - 1; i >= 0; i--)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._bDrawAllFrame == false || pTool._techToolPanel == panel) continue;

            int nHitPart = pTool.DoHitTest(pt);
            if (nHitPart != 0)
            {
                pTool._isSelected = true;
                pTool._dragHitType = nHitPart;
                if (nHitPart >= 902 && nHitPart <= 911)
                    pTool._SelectedPostIndex = nHitPart - 902;
                return pTool;
            }
        }
        return null;
    }

    /**
     * Copies the selected tool a few bars to the right; the copy becomes the selected tool.
     */
    void CopySelectedTrendTool()
    {
        ToolTrend pSource = GetSelectedToolTrend();
        if (pSource == null || pSource._techToolPanel == null) return;

        ToolTrend pCopy = CreateToolTrend(pSource._techToolPanel, pSource._trendToolType, pSource._techToolId, -1);
        pCopy.CopyProperty(pSource);
        pCopy._nLineStyle = pSource._nLineStyle;
        pCopy._nCreatedPostCount = pSource._nCreatedPostCount;
        pCopy._statusType = 3;
        pCopy.DoCalcu();

        pSource._isSelected = false;
        pCopy._isSelected = true;
        _pWorkingTrendLine = pCopy;

        SaveTrendTool(pCopy);
    }

    /**
     * Removes the tool from the chart, and with bDeleteSaved also its TRENDTOOL_SAVED row.
     */
    boolean DeleteTrendTool(int nTrendId, boolean bDeleteSaved)
    {
        ToolTrend pTool = GetTrendTool(nTrendId);
        if (pTool == null) return false;

        TechIndicator pIndicator = GetIndicator(pTool._techToolId);
        if (pIndicator != null)
            pIndicator._anTrendToolList.removeElement(Integer.valueOf(nTrendId));

        if (bDeleteSaved && pTool._nTrendIdOfSymbol >= 0)
        {
            SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
            EFPriceData priceData = (pIndicator != null) ? GetPriceData(pIndicator.m_nPriceId) : null;
            if (db != null && priceData != null)
            {
                try
                {
                    db.execSQL("delete from TRENDTOOL_SAVED where KEY = ? and SYMBOL_CODE = ?",
                        new Object[] { pTool._nTrendIdOfSymbol, priceData.strSymbolCode.toString() });
                }
                catch (Exception e)
                {
                    Log.e("SMTChartFrm", "DeleteTrendTool", e);
                }
            }
        }

        _arrTrendToolList.remove(pTool);
        if (_pWorkingTrendLine == pTool)
            _pWorkingTrendLine = null;

        return true;
    }

    void DeleteAllTrendTool(boolean bDeleteSaved)
    {
        for (int i = _arrTrendToolList.size() - 1; i >= 0; i--)
            DeleteTrendTool(_arrTrendToolList.get(i)._nTrendId, bDeleteSaved);

        _pWorkingTrendLine = null;
    }

    void ReCalcuAllTrendTool()
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
            _arrTrendToolList.get(i).DoCalcu();
    }

    /**
     * Writes the tool to TRENDTOOL_SAVED when option 0x80 is on: one row per tool, keyed by the
     * symbol code and its KEY (the next free key of the symbol for a new tool). Posts are stored
     * as comma lists of date, time, value and bars past the last date. Stop lines and time lines
     * belong to the app and are not saved.
     */
    void SaveTrendTool(ToolTrend pTool)
    {
        if ((_nChartOptionFalg & 0x80) != 0x80 || pTool == null) return;
        if (pTool._trendToolType == 200 || pTool._trendToolType == 250) return;

        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        TechIndicator pIndicator = GetIndicator(pTool._techToolId);
        if (db == null || pIndicator == null) return;

        EFPriceData priceData = GetPriceData(pIndicator.m_nPriceId);
        if (priceData == null || priceData.strSymbolCode.length() == 0) return;

        String strSymbolCode = priceData.strSymbolCode.toString();
        pTool.ResetPostYmdHms();

        StringBuilder sbYMD = new StringBuilder();
        StringBuilder sbHMS = new StringBuilder();
        StringBuilder sbValue = new StringBuilder();
        StringBuilder sbCount = new StringBuilder();
        for (int i = 0; i < pTool._arrPostInfoList.size(); i++)
        {
            PostInfo post = pTool._arrPostInfoList.get(i);
            if (i > 0)
            {
                sbYMD.append(',');
                sbHMS.append(',');
                sbValue.append(',');
                sbCount.append(',');
            }
            sbYMD.append(post._nYMD);
            sbHMS.append(post._nHMS);
            sbValue.append(Double.toString(post._yValue));
            sbCount.append(post._nOverCount);
        }

        try
        {
            if (pTool._nTrendIdOfSymbol < 0)
                pTool._nTrendIdOfSymbol = EFDataManager.getInstance().GetLastTrendIfOfSymbol(strSymbolCode) + 1;
            else
                db.execSQL("delete from TRENDTOOL_SAVED where KEY = ? and SYMBOL_CODE = ?",
                    new Object[] { pTool._nTrendIdOfSymbol, strSymbolCode });

            db.execSQL("insert into TRENDTOOL_SAVED (KEY, SYMBOL_CODE, PERIOD_CODE, TARGET_INDICATOR, TREND_TYPE, VIEW_NO, LINE_COLOR, LINE_WIDTH, POS_YMD, POS_HMS, POS_YVALUE, POS_COUNT, PARAMETER, TEXT, USERKEY) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { pTool._nTrendIdOfSymbol, strSymbolCode, GetPeriodCode(priceData),
                    pIndicator.m_strIndiId.toString(), pTool._trendToolType, _viewName.toString(),
                    pTool._ucLineColor, pTool._nLineWidth, sbYMD.toString(), sbHMS.toString(),
                    sbValue.toString(), sbCount.toString(), String.valueOf(pTool._nLineStyle),
                    pTool.m_strText.toString(), pTool._strStopLineKey.toString() });
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "SaveTrendTool", e);
        }
    }

    /**
     * Creates the saved tools of the price data's symbol and period in this view (option 0x80).
     * Tools already in the chart are not loaded twice.
     */
    void LoadTrendTool(EFPriceData priceData)
    {
        if ((_nChartOptionFalg & 0x80) != 0x80 || priceData == null) return;

        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        if (db == null || priceData.strSymbolCode.length() == 0) return;

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select KEY, TARGET_INDICATOR, TREND_TYPE, LINE_COLOR, LINE_WIDTH, POS_YMD, POS_HMS, POS_YVALUE, POS_COUNT, PARAMETER, TEXT, USERKEY from TRENDTOOL_SAVED where SYMBOL_CODE = ? and PERIOD_CODE = ? and VIEW_NO = ? order by KEY",
                new String[] { priceData.strSymbolCode.toString(), String.valueOf(GetPeriodCode(priceData)), _viewName.toString() });

            while (cursor.moveToNext())
            {
                int nKey = cursor.getInt(0);
                TechIndicator pIndicator = GetIndicatorByName(cursor.getString(1), priceData.nId);
                if (pIndicator == null || pIndicator._panelIndicator == null) continue;
                if (FindSavedTrendTool(priceData.nId, nKey) != null) continue;

                String[] astrYMD = SplitList(cursor.getString(5));
                String[] astrHMS = SplitList(cursor.getString(6));
                String[] astrValue = SplitList(cursor.getString(7));
                String[] astrCount = SplitList(cursor.getString(8));
                int nPostCount = Math.min(astrYMD.length, Math.min(astrHMS.length, astrValue.length));
                if (nPostCount == 0) continue;

                ToolTrend pTool = CreateToolTrend(pIndicator._panelIndicator, cursor.getInt(2), pIndicator.m_nIndiKey, nKey);
                if (cursor.isNull(3) == false) pTool._ucLineColor = cursor.getInt(3);
                if (cursor.isNull(4) == false) pTool._nLineWidth = cursor.getInt(4);
                if (cursor.isNull(9) == false && cursor.getString(9).length() > 0) pTool._nLineStyle = Integer.parseInt(cursor.getString(9));
                if (cursor.isNull(10) == false) pTool.m_strText.append(cursor.getString(10));
                if (cursor.isNull(11) == false) pTool._strStopLineKey.append(cursor.getString(11));

                for (int i = 0; i < nPostCount; i++)
                {
                    PostInfo post;
                    if (i < pTool._arrPostInfoList.size())
                        post = pTool._arrPostInfoList.get(i);
                    else
                    {
                        post = new PostInfo(0, 0);
                        pTool._arrPostInfoList.add(post);
                    }
                    post._nYMD = Integer.parseInt(astrYMD[i]);
                    post._nHMS = Integer.parseInt(astrHMS[i]);
                    post._yValue = Double.parseDouble(astrValue[i]);
                    post._nOverCount = (i < astrCount.length) ? Integer.parseInt(astrCount[i]) : 0;
                }

                pTool._nCreatedPostCount = nPostCount;
                pTool._statusType = 3;
                pTool.ResetPostXIndex();
                pTool.DoCalcu();
            }
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "LoadTrendTool", e);
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
    }

    private ToolTrend FindSavedTrendTool(int nPriceKey, int nKey)
    {
        for (int i = 0; i < _arrTrendToolList.size(); i++)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            TechIndicator pIndicator = GetIndicator(pTool._techToolId);
            if (pTool._nTrendIdOfSymbol == nKey && pIndicator != null && pIndicator.m_nPriceId == nPriceKey)
                return pTool;
        }
        return null;
    }

    // Period type and count in one number, e.g. type 5 count 15 gives 50015.
    private int GetPeriodCode(EFPriceData priceData)
    {
        return priceData.nPeriodType * 10000 + priceData.nPeriodCount;
    }

    private String[] SplitList(String strList)
    {
        if (strList == null || strList.length() == 0) return new String[0];

        return strList.split(",");
    }

    /**
     * Opens the text input dialog for the text tool being placed. OK puts the text on the tool
     * and saves it; a tool left without text is removed.
     */
    void StartEditTextField(String strText, Rect rectEdit)
    {
        if (_chartViewProtocol == null || _pWorkingTrendLine == null) return;

        EndEditTextField();

        final ToolTrend pTool = _pWorkingTrendLine;
        final TextInputDialog dlg = new TextInputDialog(_chartViewProtocol.getContext());
        if (strText != null && strText.length() > 0)
            pTool.m_strText.replace(0, pTool.m_strText.length(), strText);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (dlg._bOKClicked)
                    pTool.m_strText.replace(0, pTool.m_strText.length(), dlg.GetText());

                if (pTool.m_strText.length() == 0)
                    DeleteTrendTool(pTool._nTrendId, true);
                else
                    SaveTrendTool(pTool);

                if (_dlgTextInput == dlg)
                    _dlgTextInput = null;
                InvalidateView();
            }
        });

        if (dlg.getWindow() != null && rectEdit != null)
        {
            WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = rectEdit.left - _chartViewProtocol.getScrollX();
            params.y = rectEdit.bottom;
            dlg.getWindow().setAttributes(params);
        }

        _dlgTextInput = dlg;
        dlg.show();
    }

    /**
     * Closes an open text input; its dismiss handler commits or drops the text.
     */
    void EndEditTextField()
    {
        if (_dlgTextInput != null && _dlgTextInput.isShowing())
            _dlgTextInput.dismiss();
        _dlgTextInput = null;
    }

    //### touch

    /**
     * Hit code of the panel under the point (buttons 57-59, indicator 60, axes 50-52, trend tool
     * parts 101-999); frame-wide trend tools of other panels are tried after it.
     */
    int HitTest(Point pt)
    {
        FrmIndicator panel = GetTechPanel(pt);
        int nHit = 0;
        if (panel != null)
            nHit = panel.HitTest(pt);
        if (nHit != 0) return nHit;

        for (int i = _arrTrendToolList.size() - 1; i >= 0; i--)
        {
            ToolTrend pTool = _arrTrendToolList.get(i);
            if (pTool._bDrawAllFrame == false || pTool._techToolPanel == panel) continue;

            nHit = pTool.DoHitTest(pt);
            if (nHit != 0) return nHit;
        }
        return 0;
    }

    /**
     * Index of the tree-map item drawn under the point, or -1.
     */
    int HitTestTreemap(Point pt)
    {
        for (int i = 0; i < _treeMapItemVec.size(); i++)
        {
            if (_treeMapItemVec.get(i)._rectDrawed.contains(pt.x, pt.y))
                return i;
        }
        return -1;
    }

    /**
     * Frame buttons first (max chart with option 0x40000, zoom and setup while shown, scroll
     * buttons with option 0x20), then the buttons of the panel under the point.
     */
    ActionBase GetActionByPoint(Point pt)
    {
        if ((_nChartOptionFalg & 0x40000) == 0x40000 && _actionMaxChartButton.PtInRect(pt))
            return _actionMaxChartButton;

        if (_actionZoomInButton.PtInRect(pt))
            return _actionZoomInButton;
        if (_actionZoomOutButton.PtInRect(pt))
            return _actionZoomOutButton;
        if (_actionSetupButton.IsShow() && _actionSetupButton.PtInRect(pt))
            return _actionSetupButton;

        if ((_nChartOptionFalg & 0x20) == 0x20)
        {
            if (_actionLeftButton.PtInRect(pt))
                return _actionLeftButton;
            if (_actionRightButton.PtInRect(pt))
                return _actionRightButton;
        }

        FrmIndicator panel = GetTechPanel(pt);
        if (panel == null) return null;

        return panel.GetActionByPoint(pt);
    }

    /**
     * Runs a released action: close a panel (3), maximize or restore a panel (4), move the
     * splitter (7), move a panel to where it was dropped (8), or maximize the chart view (9).
     * The scroll buttons (1, 2) scroll while held and need nothing here. Scrolling is set back to
     * its state at touch-down.
     */
    void DoAction(ActionBase action)
    {
        FrmIndicator panel = null;
        if (action.GetTargetPanel() instanceof FrmIndicator)
            panel = (FrmIndicator) action.GetTargetPanel();

        switch (action._typeAction)
        {
        case 3:
            if (panel != null)
            {
                for (int i = panel._anIndicatorIDList.size() - 1; i >= 0; i--)
                {
                    TechIndicator pIndicator = panel.GetIndicatorWithIdx(i);
                    if (pIndicator != null && (pIndicator.IsOHLCIndicator() == false || pIndicator.m_nPriceId != 0))
                        DeleteIndicatorById(pIndicator.m_nIndiKey);
                }
            }
            break;
        case 4:
            if (panel != null)
            {
                boolean bMaximize = !panel._maximized;
                for (int i = 0; i < _arrPanelChild.size(); i++)
                    ((FrmIndicator) _arrPanelChild.get(i))._maximized = false;
                panel._maximized = bMaximize;
            }
            break;
        case 7:
            if (panel != null && action._bActiveReady)
            {
                FrmIndicator nextPanel = GetNextVisiblePanel(panel);
                if (nextPanel != null)
                {
                    int nUpper = action._ptMouseMoved.y - panel._rectPanel.top;
                    int nLower = nextPanel._rectPanel.bottom - action._ptMouseMoved.y;
                    float fTotalRate = panel._fHeightRate + nextPanel._fHeightRate;
                    if (nUpper > 0 && nLower > 0)
                    {
                        panel._fHeightRate = fTotalRate * nUpper / (nUpper + nLower);
                        nextPanel._fHeightRate = fTotalRate - panel._fHeightRate;
                    }
                }
            }
            break;
        case 8:
            if (panel != null)
            {
                FrmIndicator dropPanel = GetTechPanel(_ptClickedUp1);
                if (dropPanel != null && dropPanel != panel)
                {
                    int nDropIndex = _arrPanelChild.indexOf(dropPanel);
                    _arrPanelChild.remove(panel);
                    _arrPanelChild.insertElementAt(panel, nDropIndex);
                }
            }
            break;
        case 9:
            _actionMaxChartButton._bIsMaximized = !_actionMaxChartButton._bIsMaximized;
            _bMaxChartClicked = true;
            if (_chartViewProtocol != null)
                _chartViewProtocol.coreClickedMaxChartButton(false);
            break;
        default:
            break;
        }

        arrangePanel(_frameRect);
        ReCalcu4Display();
        SetEnableScroll(_bOldEnableScroll);
        InvalidateView();
    }

    //### user settings (GLOBAL_PROPERTY)

    void LoadDBSkinName()
    {
        String strSkinName = SMTUDBCore.GetSkinNameUDB(_viewName.toString());
        if (strSkinName == null) return;

        _skinName.setLength(0);
        _skinName.append(strSkinName);
    }

    void SaveDBSkinName()
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        if (db == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        try
        {
            db.execSQL("delete from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'SKIN'", new Object[] { strView });
            db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, STR_VALUE) values (?, 'SKIN', ?)",
                new Object[] { strView, _skinName.toString() });
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "SaveDBSkinName", e);
        }
    }

    /**
     * Writes what LoadUserSettings reads back: one 'INDICATOR' row per indicator of the base
     * price data other than OHLC, in panel order (STR_VALUE id, DBL_VALUE the height rate of the
     * panel it opened, 0 when it shares a panel), 'OHLC_HEIGHTRATE', and one 'FORMULA_SIGNAL' /
     * 'FORMULA_BULLBEAR' row per signal and bull/bear indicator.
     */
    void SaveIndicatorListAndHeightRate()
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        if (db == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        try
        {
            db.execSQL("delete from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY in ('INDICATOR', 'OHLC_HEIGHTRATE', 'FORMULA_SIGNAL', 'FORMULA_BULLBEAR')",
                new Object[] { strView });

            int nSeq = 0;
            for (int i = 0; i < _arrPanelChild.size(); i++)
            {
                FrmIndicator panel = (FrmIndicator) _arrPanelChild.get(i);
                boolean bRateWritten = panel.IsOHLCFrame();
                for (int j = 0; j < panel._anIndicatorIDList.size(); j++)
                {
                    TechIndicator pIndicator = panel.GetIndicatorWithIdx(j);
                    if (pIndicator == null || pIndicator.m_nPriceId != 0 || pIndicator.IsOHLCIndicator()) continue;

                    double dRate = bRateWritten ? 0.0 : panel._fHeightRate;
                    bRateWritten = true;
                    db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, DISPLAY_SEQ, STR_VALUE, DBL_VALUE) values (?, 'INDICATOR', ?, ?, ?)",
                        new Object[] { strView, nSeq++, pIndicator.m_strIndiId.toString(), dRate });
                }
            }

            FrmIndicator ohlcPanel = GetTechPanelByIndiName("OHLC", 0);
            if (ohlcPanel != null)
                db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, DBL_VALUE) values (?, 'OHLC_HEIGHTRATE', ?)",
                    new Object[] { strView, (double) ohlcPanel._fHeightRate });

            EFPriceData priceData = GetBasePriceData();
            if (priceData != null)
            {
                for (int i = 0; i < priceData._maSignalIndicators.size(); i++)
                    db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, DISPLAY_SEQ, STR_VALUE) values (?, 'FORMULA_SIGNAL', ?, ?)",
                        new Object[] { strView, i, priceData._maSignalIndicators.get(i).m_strIndiId.toString() });
                for (int i = 0; i < priceData._maBullBearIndicators.size(); i++)
                    db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, DISPLAY_SEQ, STR_VALUE) values (?, 'FORMULA_BULLBEAR', ?, ?)",
                        new Object[] { strView, i, priceData._maBullBearIndicators.get(i).m_strIndiId.toString() });
            }
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "SaveIndicatorListAndHeightRate", e);
        }
    }

    /**
     * Line styles ('INDI_LINESTYLE_INFO'), variables ('INDI_VAR') and base lines
     * ('INDIBASELINE_MAIN') of the base price data's indicators, in the columns
     * EFDataManager.LoadIndicatorInfoVer2 reads. SaveUserSettings keeps these keys because the
     * settings screens write them, so only rows still missing are added.
     */
    void SaveIndicatorInfo()
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        if (db == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        try
        {
            for (int i = 0; i < _vTechIndicators.size(); i++)
            {
                TechIndicator pIndicator = _vTechIndicators.get(i);
                if (pIndicator.m_nPriceId != 0) continue;

                String strIndiId = pIndicator.m_strIndiId.toString();
                for (int j = 0; j < pIndicator._arrLineInfos.size(); j++)
                {
                    IndiLineInfo pLineInfo = pIndicator.GetLineInfo(j);
                    if (ExistNamedProperty(db, strView, "INDI_LINESTYLE_INFO", strIndiId, pLineInfo._strLineId.toString())) continue;

                    db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, NAME, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6, INT_VALUE7) values (?, 'INDI_LINESTYLE_INFO', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[] { strView, strIndiId, j, pLineInfo._strLineId.toString(), pLineInfo._bShowLine ? 1 : 0,
                            pLineInfo._nLineWidth, pLineInfo._ucLineColor & 0x00FFFFFF, pLineInfo._ucEtcColor & 0x00FFFFFF,
                            pLineInfo._nColorType, pLineInfo._nLineType, pLineInfo._nLineStyle });
                }

                SaveIndicatorVars(db, strView, "INDI_VAR", pIndicator, true);

                for (int j = 0; j < pIndicator._arrBaseLineInfos.size(); j++)
                {
                    BaseLineInfo pBaseLine = pIndicator.GetBaseLineInfo(j);
                    if (ExistNamedProperty(db, strView, "INDIBASELINE_MAIN", strIndiId, pBaseLine._strLineId.toString())) continue;

                    db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, NAME, DBL_VALUE, INT_VALUE, INT_VALUE2, INT_VALUE3) values (?, 'INDIBASELINE_MAIN', ?, ?, ?, ?, ?, ?, ?)",
                        new Object[] { strView, strIndiId, j, pBaseLine._strLineId.toString(), pBaseLine._dValue,
                            pBaseLine._bShow ? 1 : 0, pBaseLine._nLineWidth, pBaseLine._ucLineColor & 0x00FFFFFF });
                }
            }
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "SaveIndicatorInfo", e);
        }
    }

    private boolean ExistNamedProperty(SQLiteDatabase db, String strView, String strMainKey, String strSubKey, String strName)
    {
        Cursor cursor = db.rawQuery("select count(*) from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ? and NAME = ?",
            new String[] { strView, strMainKey, strSubKey, strName });
        boolean bExist = false;
        if (cursor != null)
        {
            bExist = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
        }
        return bExist;
    }

    /**
     * Same for the signal ('INDI_SIGNAL_*') and bull/bear ('INDI_BULLBEAR_*') indicators of the
     * base price data, as LoadSignalIndicatorInfo and LoadBullBearIndicatorInfo read them. The
     * variables are written again (SaveUserSettings deleted them); line styles only where
     * missing.
     */
    void SaveSignalIndicatorInfo()
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        EFPriceData priceData = GetBasePriceData();
        if (db == null || priceData == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        try
        {
            for (int i = 0; i < priceData._maSignalIndicators.size(); i++)
                SaveSubIndicatorInfo(db, strView, "INDI_SIGNAL_LINESTYLE_INFO", "INDI_SIGNAL_VAR", priceData._maSignalIndicators.get(i));
            for (int i = 0; i < priceData._maBullBearIndicators.size(); i++)
                SaveSubIndicatorInfo(db, strView, "INDI_BULLBEAR_LINESTYLE_INFO", "INDI_BULLBEAR_VAR", priceData._maBullBearIndicators.get(i));
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "SaveSignalIndicatorInfo", e);
        }
    }

    private void SaveSubIndicatorInfo(SQLiteDatabase db, String strView, String strStyleKey, String strVarKey, TechIndicator pIndicator)
    {
        String strIndiId = pIndicator.m_strIndiId.toString();

        for (int j = 0; j < pIndicator._arrLineInfos.size(); j++)
        {
            IndiLineInfo pLineInfo = pIndicator.GetLineInfo(j);
            if (ExistNamedProperty(db, strView, strStyleKey, strIndiId, pLineInfo._strLineId.toString())) continue;

            db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, NAME, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, INT_VALUE6) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { strView, strStyleKey, strIndiId, j, pLineInfo._strLineId.toString(), pLineInfo._bShowLine ? 1 : 0,
                    pLineInfo._nLineWidth, pLineInfo._ucLineColor & 0x00FFFFFF, pLineInfo._ucEtcColor & 0x00FFFFFF,
                    pLineInfo._nColorType, pLineInfo._nLineType });
        }

        SaveIndicatorVars(db, strView, strVarKey, pIndicator, false);
    }

    // NAME = variable name, STR_VALUE = value, DBL_VALUE = the value when it is a number. With
    // bOnlyMissing, variables that already have a row are left alone; otherwise they are replaced.
    private void SaveIndicatorVars(SQLiteDatabase db, String strView, String strVarKey, TechIndicator pIndicator, boolean bOnlyMissing)
    {
        String strIndiId = pIndicator.m_strIndiId.toString();
        if (bOnlyMissing == false)
            db.execSQL("delete from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = ? and SUB_KEY = ?",
                new Object[] { strView, strVarKey, strIndiId });

        int nCount = Math.min(pIndicator._arrVarNameList.size(), pIndicator._astrVarList.size());
        for (int j = 0; j < nCount; j++)
        {
            if (bOnlyMissing && ExistNamedProperty(db, strView, strVarKey, strIndiId, pIndicator._arrVarNameList.get(j))) continue;

            String strValue = pIndicator._astrVarList.get(j);
            Double dValue = null;
            try
            {
                dValue = Double.valueOf(strValue);
            }
            catch (NumberFormatException e)
            {
                dValue = null;
            }

            db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, NAME, DBL_VALUE, STR_VALUE) values (?, ?, ?, ?, ?, ?, ?)",
                new Object[] { strView, strVarKey, strIndiId, j, pIndicator._arrVarNameList.get(j), dValue, strValue });
        }
    }

    /**
     * Price chart style per draw type ('OHLC_PRICECHART_INFO'), the OHLC draw type
     * ('OHLC_OHLCTYPE') and the accumulated volume bar settings of the base price data's OHLC;
     * SaveUserSettings deleted them before.
     */
    void SavePriceChartInfo()
    {
        EFPriceData priceData = GetBasePriceData();
        if (EFDataManager.getInstance().GetUserDB() == null || priceData == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        for (int i = 0; i < priceData._maPriceChartInfo.size(); i++)
        {
            PriceChartInfo pci = priceData._maPriceChartInfo.get(i);
            SMTUDBCore.SetOHLCChartUpColorUDB(strView, i, pci._ucUpColor & 0x00FFFFFF, 0);
            SMTUDBCore.SetOHLCChartDownColorUDB(strView, i, pci._ucDownColor & 0x00FFFFFF, 0);
            SMTUDBCore.SetOHLCChartExtColorUDB(strView, i, pci._ucExtColor & 0x00FFFFFF, 0);
            SMTUDBCore.SetOHLCChartFillUpUDB(strView, i, pci._bIsFillUp, 0);
            SMTUDBCore.SetOHLCChartFillDownUDB(strView, i, pci._bIsFillDown, 0);
            SMTUDBCore.SetOHLCChartLineWidthUDB(strView, i, pci._nLineWidth, 0);
        }

        TechIndicator pOHLC = GetIndicatorByName("OHLC", 0);
        if (pOHLC != null)
        {
            SMTUDBCore.SetOHLCChartTypeUDB(strView, pOHLC._nChartDrawType);
            SMTUDBCore.SetUseAccumVolumeBarUDB(strView, pOHLC._bUseAccumVolume);
            SMTUDBCore.SetOHLCAccumVolumeBarCountUDB(strView, pOHLC._nAccumVolBarCount);
            SMTUDBCore.SetOHLCAccumVolumeBarColorUDB(strView, pOHLC._nAccumVolBarColor);
            SMTUDBCore.SetOHLCAccumVolumeBarShowAmountLabelUDB(strView, pOHLC._bShowAccVolumeAmount);
            SMTUDBCore.SetOHLCAccumVolumeBarShowPercentLabelUDB(strView, pOHLC._bShowAccVolumePercent);
        }
    }

    void LoadPriceChartInfo()
    {
        EFPriceData priceData = GetBasePriceData();
        if (EFDataManager.getInstance().GetUserDB() == null || priceData == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        for (int i = 0; i < priceData._maPriceChartInfo.size(); i++)
        {
            PriceChartInfo pci = priceData._maPriceChartInfo.get(i);
            int nColor = SMTUDBCore.GetOHLCChartUpColorUDB(strView, i, 0);
            if (nColor != Integer.MIN_VALUE) pci._ucUpColor = 0xFF000000 | nColor;
            nColor = SMTUDBCore.GetOHLCChartDownColorUDB(strView, i, 0);
            if (nColor != Integer.MIN_VALUE) pci._ucDownColor = 0xFF000000 | nColor;
            nColor = SMTUDBCore.GetOHLCChartExtColorUDB(strView, i, 0);
            if (nColor != Integer.MIN_VALUE) pci._ucExtColor = 0xFF000000 | nColor;
            pci._bIsFillUp = SMTUDBCore.GetOHLCChartFillUpUDB(strView, i, 0);
            pci._bIsFillDown = SMTUDBCore.GetOHLCChartFillDownUDB(strView, i, 0);
            pci._nLineWidth = SMTUDBCore.GetOHLCChartLineWidthUDB(strView, i, 0);
        }

        // Without a saved row the OHLC keeps the draw type it has.
        TechIndicator pOHLC = GetIndicatorByName("OHLC", 0);
        int nDrawType = UDBInterfaceImpl.GetUDBInt(strView, "OHLC_OHLCTYPE", 0, Integer.MIN_VALUE);
        if (pOHLC != null && nDrawType >= 0 && nDrawType < priceData._maPriceChartInfo.size())
            pOHLC._nChartDrawType = nDrawType;

        if (pOHLC != null)
        {
            pOHLC._bUseAccumVolume = SMTUDBCore.GetUseAccumVolumeBarUDB(strView);
            pOHLC._nAccumVolBarCount = SMTUDBCore.GetOHLCAccumVolumeBarCountUDB(strView);
            pOHLC._nAccumVolBarColor = SMTUDBCore.GetOHLCAccumVolumeBarColorUDB(strView);
            pOHLC._bShowAccVolumeAmount = SMTUDBCore.GetOHLCAccumVolumeBarShowAmountLabelUDB(strView);
            pOHLC._bShowAccVolumePercent = SMTUDBCore.GetOHLCAccumVolumeBarShowPercentLabelUDB(strView);
            // The special charts' count and value parameters per draw type, as the chart type
            // screen stores them.
            for (int i = 0; i < pOHLC._anSpecChartCountParam.size(); i++)
            {
                pOHLC._anSpecChartCountParam.set(i, SMTUDBCore.GetOHLCSpecChartCountParamUDB(strView, i));
                pOHLC._abSpecChartValueParamIsPercent.set(i, SMTUDBCore.GetOHLCSpecChartValueParamIsPercentUDB(strView, i));
                pOHLC._afSpecChartValueParamRate.set(i, SMTUDBCore.GetOHLCSpecChartValueParamUDB(strView, i, true));
                pOHLC._afSpecChartValueParamPrice.set(i, SMTUDBCore.GetOHLCSpecChartValueParamUDB(strView, i, false));
            }
        }
    }

    /**
     * The 50 OHLC base lines of every price data, one 'OHLCBASELINE_MAIN' row per line (SUB_KEY
     * line, DISPLAY_SEQ symbol key), in the columns the SMTUDBCore OHLC base line getters read.
     * The settings screen owns these rows (SaveUserSettings keeps them), so only missing lines
     * are added.
     */
    void SaveOHLCBaseLineInfo()
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        if (db == null || _viewName.length() == 0) return;

        String strView = _viewName.toString();
        try
        {
            for (int i = 0; i < _vPriceDatas.size(); i++)
            {
                EFPriceData priceData = _vPriceDatas.get(i);
                OHLCBaseLine baseLine = priceData._OHLCBaseLines;

                for (int n = 0; n < baseLine._abIsShow.size(); n++)
                {
                    Cursor cursor = db.rawQuery("select count(*) from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'OHLCBASELINE_MAIN' and SUB_KEY = ? and DISPLAY_SEQ = ?",
                        new String[] { strView, String.valueOf(n), String.valueOf(priceData.nId) });
                    boolean bExist = cursor.moveToFirst() && cursor.getInt(0) > 0;
                    cursor.close();
                    if (bExist) continue;

                    Double dUserValue = baseLine._adUserValue.get(n);
                    if (dUserValue != null && dUserValue == Double.MIN_VALUE) dUserValue = null;

                    db.execSQL("insert into GLOBAL_PROPERTY (VIEW_NO, MAIN_KEY, SUB_KEY, DISPLAY_SEQ, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, DBL_VALUE) values (?, 'OHLCBASELINE_MAIN', ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[] { strView, String.valueOf(n), priceData.nId, baseLine._abIsShow.get(n),
                            baseLine._anLineWidth.get(n), baseLine._anLineColor.get(n), baseLine._abIsPercent.get(n),
                            baseLine._anSrcLineType.get(n), dUserValue });
                }
            }
        }
        catch (Exception e)
        {
            Log.e("SMTChartFrm", "SaveOHLCBaseLineInfo", e);
        }
    }

    void LoadOHLCBaseLineInfo()
    {
        SQLiteDatabase db = EFDataManager.getInstance().GetUserDB();
        if (db == null || _viewName.length() == 0) return;

        for (int i = 0; i < _vPriceDatas.size(); i++)
        {
            EFPriceData priceData = _vPriceDatas.get(i);
            OHLCBaseLine baseLine = priceData._OHLCBaseLines;

            Cursor cursor = db.rawQuery("select SUB_KEY, INT_VALUE, INT_VALUE2, INT_VALUE3, INT_VALUE4, INT_VALUE5, DBL_VALUE from GLOBAL_PROPERTY where VIEW_NO = ? and MAIN_KEY = 'OHLCBASELINE_MAIN' and DISPLAY_SEQ = ?",
                new String[] { _viewName.toString(), String.valueOf(priceData.nId) });
            if (cursor == null) continue;

            while (cursor.moveToNext())
            {
                int n;
                try
                {
                    n = Integer.parseInt(cursor.getString(0));
                }
                catch (Exception e)
                {
                    continue;
                }
                if (n < 0 || n >= baseLine._abIsShow.size()) continue;

                if (cursor.isNull(1) == false) baseLine._abIsShow.set(n, cursor.getInt(1));
                if (cursor.isNull(2) == false) baseLine._anLineWidth.set(n, cursor.getInt(2));
                if (cursor.isNull(3) == false) baseLine._anLineColor.set(n, cursor.getInt(3));
                if (cursor.isNull(4) == false) baseLine._abIsPercent.set(n, cursor.getInt(4));
                if (cursor.isNull(5) == false) baseLine._anSrcLineType.set(n, cursor.getInt(5));
                if (cursor.isNull(6) == false) baseLine._adUserValue.set(n, cursor.getDouble(6));
            }
            cursor.close();
        }
    }
}
