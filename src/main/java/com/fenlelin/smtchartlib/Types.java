/*
 * Shared integer and string constants for the chart library: action codes, hit test codes and
 * sizes, indicator ids, field slot indexes, cursor types, date formats, time breaks and drawing
 * tool hit codes. Most groups are distinct ids compared with ==. PANEL_EDGE and TIMEBREAK values
 * are single bits meant to be OR'd into masks. CURSORTYPE, COMPANY and several TOOLHIT values are
 * chained off an earlier constant, so inserting one renumbers every later value. Callers compare
 * stored codes against these numbers, so changing a value changes behaviour.
 */
package com.fenlelin.smtchartlib;

public class Types {
	/** 멤버 필드 선언 **/
	// TP '00'번(차트관련)
	// Action
	public static final int ACTION_NONE = 0;
	public static final int ACTION_BUTTON_LEFT = 1;
	public static final int ACTION_BUTTON_RIGHT = 2;
	public static final int ACTION_BUTTON_CLOSE = 3;
	public static final int ACTION_BUTTON_MAX = 4;
	public static final int ACTION_SPLITTER_YAXIS = 5;
	public static final int ACTION_BAR_CAPTION = 6;
	public static final int ACTION_SPLITTER_AREA = 7;
	public static final int ACTION_MOVE_AREA = 8;
	// zoom 컨트롤 버튼
	public static final int ACTION_BUTTON_ZOOMIN = 10; 
	public static final int ACTION_BUTTON_ZOOMOUT = 11;
	// 최대차트 버튼
	public static final int ACTION_BUTTON_MAXCHART = 9;
	// 최대차트 상태시의 설정 버튼
	public static final int ACTION_BUTTON_SETUP = 12;
	
	public static final int FIGURE_CREATED_FROMAPP = 0;
	public static final int FIGURE_CREATED_INDISIGNAL = 1;
	
	// Scroll 설정
	public static final int ENABLESCROLL_NONE = 0;
	public static final int ENABLESCROLL_TOUCH_TRUE = 1;
	public static final int ENABLESCROLL_TOUCH_FALSE = 2;
	public static final int ENABLESCROLL_ACTION_TRUE = 3;
	public static final int ENABLESCROLL_ACTION_FALSE = 4;
	public static final int ENABLESCROLL_FORCE_TRUE = 5;
	public static final int ENABLESCROLL_FORCE_FASLE = 6;
	
	// Hit Test
	public static final int HITTEST_NONE = 0;
	public static final int HITTEST_ONEBARWIDTH_MARGIN = 2;
	public static final int HITTEST_MARGIN = 6;
	public static final int HITTEST_TREND_MAGNET = 6;
	/**
	 * ToolTrendText passes this through CZUtil.PixelFromDP, so it is in dp. It becomes both the
	 * post hit radius and the padding around the text box.
	 */
	public static final int HITTEST_TRENDTOOL_MARGIN = 12; 
	public static final int HITTEST_XAXIS = 50;
	public static final int HITTEST_XAXIS_NEAR = 51;
	public static final int HITTEST_YAXIS = 52;
	public static final int HITTEST_CLOSEBTN = 57;
	public static final int HITTEST_AREAMOVEBTN = 58;
	public static final int HITTEST_SPLITTER_AREA = 59;
	public static final int HITTEST_INDICATOR = 60;
	
	// Draw Flag
	public static final int DRAWTYPE_ALL = 0;
	public static final int DRAWTYPE_RESTORE_RECT = 1;	
	public static final int DRAWTYPE_CLICKED_INTERACTION = 2;

	
	// Margin
	public static final int MARGIN_FIGURE = 3;	
	public static final int MARGIN_POSTMARK = 8; 	
	public static final int MARGIN_MOVELIMIT_POPUPMENU = 12;
	
	// Zoom Magin
	public static final int ZOOM_UNIT_PIXEL_SAMEBAR=  10;
	public static final int ZOOM_UNIT_PIXEL_DIFFBAR =  3;
	
	public static final double EQUAL_FLOOR_CHECK = 1E7;
	
	public static final int TEXT_MARGIN = 1;
	public static final String YAXIS_STRING = "123,456.78";
	public static final String DATABOX_STRING = "12.999,999 M";
	
	public static final int LEFT_SCROLLDUMMY_WIDTH = 30;
	
	public static final int OPTION_SIZE = 1;
	public static final int OPTION_LEGEND_VER_ALIGN = 0;
	
	/**
	 * The lite tree map mode is 900, far above the two chart styles, so the three values never
	 * collide.
	 */
	public static final int CHART_STYLE_NORMAL = 0;
	public static final int CHART_STYLE_CENTER = 1;
	public static final int CHART_MODE_LITE_TREEMAP = 900;	// Mini Panel용 Lite 트리맵

	/**
	 * These reuse 0 and 1, the same numbers as INDI_OHLC and INDI_Volume, so a value's meaning
	 * depends on which group the caller checks.
	 */
	public static final int INDI_BYPRICE = 0;
	public static final int INDI_BYDIRECT = 1;
	
	// 차트 indicator종류 구분
	public static final int INDI_OHLC = 0;
	public static final int INDI_Volume = 1;
	public static final int INDI_MA = 2;
	public static final int INDI_MACD = 3;
	public static final int INDI_StochasticsFast = 4;
	public static final int INDI_StochasticsSlow = 5;
	public static final int INDI_StochasticOscillator = 6;
	public static final int INDI_RSI = 7;
	public static final int INDI_Disparity = 8;
	public static final int INDI_Envelope = 9;
	public static final int INDI_BollingerBands = 10;
	public static final int INDI_ParabolicSAR = 11;
	public static final int INDI_Ichimoku = 12;
	public static final int INDI_ZigZag = 13;
	public static final int INDI_Sonar = 14;
	public static final int INDI_CCI = 15;
	public static final int INDI_OBV = 16;
	public static final int INDI_Mesh = 17;
	public static final int INDI_MACDOscillator = 18;
	public static final int INDI_PriceOscillator = 19;
	public static final int INDI_Demark = 20;
	public static final int INDI_PriceChannel = 21;
	public static final int INDI_Pivot = 22;
	public static final int INDI_Momentum = 23;
	public static final int INDI_PsychologicalLine = 24;
	public static final int INDI_NewPsychologyLine = 25;
	public static final int INDI_DMI = 26;
	public static final int INDI_ADX = 27;
	public static final int INDI_VolumeRatio = 28;
	public static final int INDI_PriceROC = 29;
	public static final int INDI_EOM = 30;
	public static final int INDI_ADXR = 31;
	public static final int INDI_ABRatio = 32;
	public static final int INDI_MFI = 33;
	public static final int INDI_PVI = 34;
	public static final int INDI_NVI = 35;
	public static final int INDI_TRIX = 36;
	public static final int INDI_WilliamsR = 37;
	public static final int INDI_VolumeOscillator = 38;
	public static final int INDI_ADLine = 39;
	public static final int INDI_ChaikinsOscillator = 40;
	public static final int INDI_AverageTrueRange = 41;
	public static final int INDI_LRS = 42;
	public static final int INDI_PVT = 43;
	public static final int INDI_MAO = 44;
	public static final int INDI_VHF = 45;
	public static final int INDI_RCI = 46;
	public static final int INDI_RSI_2 = 47;
	public static final int INDI_SIGMA = 48;
	public static final int INDI_BoxChart = 49;
	public static final int INDI_DEMA = 50;
	public static final int INDI_MedianChart = 51;
	public static final int INDI_Aroon = 52;
	public static final int INDI_OnBalancePrice = 53;
	public static final int INDI_PriceChangeLine = 54;
	public static final int INDI_StochasticRSI = 55;
	public static final int INDI_StandardDeviation = 56;
	// MinMax 범위(화면/전체)
	public static final int INDI_MINMAX_SCREEN = 0;
	public static final int INDI_MINMAX_ALL = 1;

	// For HighLow
	public static final int FIELD_OHLCBL_COLOR = 2;
	public static final int FIELD_OHLCBL_PERCENT = 3;
	public static final int FIELD_OHLCBL_WIDTH = 1;
	public static final int FIELD_OHLCBL_SHOW = 0;
	public static final int FIELD_OHLCBL_SRCDATA = 4;

	// For Default Value
	public static final int FIELD_VALUE1 = 0;  
	public static final int FIELD_VALUE2 = 1;
	public static final int FIELD_VALUE3 = 2;
	public static final int FIELD_VALUE4 = 3;
	public static final int FIELD_VALUE5 = 4;
	public static final int FIELD_VALUE6 = 5;

	// For Line
	public static final int FIELD_LINESTYLE_COLOR = 2;
	public static final int FIELD_LINESTYLE_WIDTH = 1;
	public static final int FIELD_LINESTYLE_SHOW = 0;
	public static final int FIELD_LINESTYLE_ETCCOLOR = 3;
	public static final int FIELD_LINESTYLE_COLORTYPE = 4;
	public static final int FIELD_LINESTYLE_TYPE = 5;
	public static final int FIELD_LINESTYLE_STYLE = 6;
	
	
	// For Line & Circle
	public static final int LINESTYLE_NONE = 0;
	/**
	 * ToolTrendText gives its hit-test line record this style.
	 */
	public static final int LINESTYLE_LINE = 1;
	public static final int LINESTYLE_CIRCLE = 2;

	
	// For Legend Paint
	public static final int SIGNAL_PAINT_UPARROW = 0;
	public static final int SIGNAL_PAINT_DOWNARROW = 1;

	
	// Cursor Type
	public static final int CURSORTYPE_Arrow = 0;
	public static final int CURSORTYPE_Cross = 1;
	public static final int CURSORTYPE_Hand = CURSORTYPE_Cross+1;
	public static final int CURSORTYPE_Help = CURSORTYPE_Hand+1;
	public static final int CURSORTYPE_HSplit = CURSORTYPE_Help+1;
	public static final int CURSORTYPE_IBeam = CURSORTYPE_HSplit+1;
	public static final int CURSORTYPE_No = CURSORTYPE_IBeam+1;
	public static final int NoMove2D = CURSORTYPE_No+1;
	public static final int CURSORTYPE_NoMoveHoriz = NoMove2D+1;
	public static final int CURSORTYPE_NoMoveVert = CURSORTYPE_NoMoveHoriz+1;
	public static final int CURSORTYPE_PanEast = CURSORTYPE_NoMoveVert+1;
	public static final int CURSORTYPE_PanNE = CURSORTYPE_PanEast+1;
	public static final int CURSORTYPE_PanNorth = CURSORTYPE_PanNE+1;
	public static final int CURSORTYPE_PanNW = CURSORTYPE_PanNorth+1;
	public static final int CURSORTYPE_PanSE = CURSORTYPE_PanNW+1;
	public static final int CURSORTYPE_PanSouth = CURSORTYPE_PanSE+1;
	public static final int CURSORTYPE_PanSW = CURSORTYPE_PanSouth+1;
	public static final int CURSORTYPE_PanWest = CURSORTYPE_PanSW+1;
	public static final int CURSORTYPE_SizeAll = CURSORTYPE_PanWest+1;
	public static final int CURSORTYPE_SizeNESW = CURSORTYPE_SizeAll+1;
	public static final int CURSORTYPE_SizeNS = CURSORTYPE_SizeNESW+1;
	public static final int CURSORTYPE_SizeNWSE = CURSORTYPE_SizeNS+1;
	public static final int CURSORTYPE_SizeWE = CURSORTYPE_SizeNWSE+1;
	public static final int CURSORTYPE_UpArrow = CURSORTYPE_SizeWE+1;
	public static final int CURSORTYPE_VSplit = CURSORTYPE_UpArrow+1;
	public static final int CURSORTYPE_WaitCursor = CURSORTYPE_VSplit+1;
	public static final int CURSORTYPE_DrawingMovePost = CURSORTYPE_WaitCursor+1;
	public static final int CURSORTYPE_DrawingLine = CURSORTYPE_DrawingMovePost+1;
	public static final int CURSORTYPE_DrawingVLine = CURSORTYPE_DrawingLine+1;
	public static final int CURSORTYPE_DrawingHLine = CURSORTYPE_DrawingVLine+1;
	public static final int CURSORTYPE_DrawingRectangle = CURSORTYPE_DrawingHLine+1;
	public static final int CURSORTYPE_DrawingEllipse = CURSORTYPE_DrawingRectangle+1;
	
	
	// OHLC Price
	public static final int OHLCPRICE_OPEN = 0;
	public static final int OHLCPRICE_HIGH = 1;
	public static final int OHLCPRICE_LOW = 2;
	public static final int OHLCPRICE_CLOSE = 3;
	
	
	// Company
	public static final int COMPANY_NONE = 0;
	/**
	 * Chained by + 1 from 1, so the last entry is 5 and inserting one renumbers those after it.
	 */
	public static final int COMPANY_KB = 1;
	public static final int COMPANY_ETRADE = COMPANY_KB+1;
	public static final int COMPANY_SHINHAN = COMPANY_ETRADE+1;
	public static final int COMPANY_HANTOO = COMPANY_SHINHAN+1;
	public static final int COMPANY_ETRADING = COMPANY_HANTOO+1;
	
	//-- 컬러 및 스타일 정보 --//
	public static final String STR_OHLC = "OHLC";
	public static final String STR_TEMPLATE = "_CT_";
	public static final int PENWIDTH_SUBPANEL_SELECTMARK	=	6;
	public static final int SHADOWSTYLE_TOPMARGIN			=	8;
	
	// TP '01'번
	public static final int PANEL_EDGE_NONE			= 0;
	public static final int PANEL_EDGE_LEFT			= 1;
	public static final int PANEL_EDGE_RIGHT		= 2;
	public static final int PANEL_EDGE_TOP			= 4;
	public static final int PANEL_EDGE_BOTTOM		= 8;

	/**
	 * Panel types are plain ids, 0 to 3.
	 */
	public static final int PANELTYPE_NONE			= 0;
	public static final int PANELTYPE_NORMAL		= 1;
	public static final int PANELTYPE_OHLC			= 2;
	public static final int PANELTYPE_VOLUME		= 3;
	
	// TP '02'번
	// 날짜 포맷
	public static final int YMDFORMAT_YY	=1;
	public static final int YMDFORMAT_YYMM	=11;
	public static final int YMDFORMAT_MMYY	=13;
	public static final int YMDFORMAT_MMYYYY	=12;
	public static final int YMDFORMAT_YYMMDD	=21;
	public static final int YMDFORMAT_MMDDYYYY	=22;
	public static final int YMDFORMAT_MMDDYY	=23;
	public static final int YMDFORMAT_DDMMYYYY	=24;
	public static final int YMDFORMAT_DDMMYY	=25;
	public static final int YMDFORMAT_DDMM		=31;
	
	// 틱차트 구분
	public static final int TIMEOVERLAY_NONE	     = 0;
	public static final int TIMEOVERLAY_DAILY	       = 1;
	public static final int TIMEOVERLAY_WEEKLY	     = 2;
	public static final int TIMEOVERLAY_MONTHLY	   = 3;
	public static final int TIMEOVERLAY_YEARLY	   = 4;

    /**
     * Each time break is a single bit from 0x2 to 0x08000000, so one mask can hold several; MIN |
     * HOUR = 0x108, and NONE is the empty mask. The highest bit used stays below the int sign bit.
     */
    public static final int TIMEBREAK_NONE		  = 0x00000000;
    public static final int TIMEBREAK_TICK		 = 0x00000002;
    public static final int TIMEBREAK_SECOND		  = 0x00000004;
    public static final int TIMEBREAK_MIN		   = 0x00000008;
    public static final int TIMEBREAK_MIN5		   = 0x00000010;
    public static final int TIMEBREAK_MIN10		  = 0x00000020;
    public static final int TIMEBREAK_MIN20		  = 0x00000040;
    public static final int TIMEBREAK_MIN30		  = 0x00000080;
    public static final int TIMEBREAK_HOUR		        = 0x00000100;
    public static final int TIMEBREAK_HOUR2		       = 0x00000200;
    public static final int TIMEBREAK_HOUR3		       = 0x00000400;
    public static final int TIMEBREAK_HOUR4		       = 0x00000800;
    public static final int TIMEBREAK_HOUR6		       = 0x00001000;
    public static final int TIMEBREAK_HOUR12		     = 0x00002000;
    public static final int TIMEBREAK_DAY		         = 0x00004000;
    public static final int TIMEBREAK_WEEK		        = 0x00008000;
    public static final int TIMEBREAK_DAY10		       = 0x00010000;
    public static final int TIMEBREAK_MONTH		      = 0x00020000;
    public static final int TIMEBREAK_MONTH2		      = 0x00040000;
    public static final int TIMEBREAK_MONTH3		      = 0x00080000;
    public static final int TIMEBREAK_MONTH4		      = 0x00100000;
    public static final int TIMEBREAK_MONTH6		      = 0x00200000;
    public static final int TIMEBREAK_YEAR		        = 0x00400000;
    public static final int TIMEBREAK_YEAR2		       = 0x00800000;
    public static final int TIMEBREAK_YEAR5		       = 0x01000000;
    public static final int TIMEBREAK_YEAR10		     = 0x02000000;
    public static final int TIMEBREAK_YEAR20		     = 0x04000000;
    public static final int TIMEBREAK_YEAR50		     = 0x08000000;
	
	
	/**
	 * Interaction modes are plain ids, 0 to 2.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_DRAG = 1;
	public static final int MODE_ZOOM = 2; 
	
	// TP '04'번 for HitTest
	public static final int TOOLHIT_DRAWED_LINE = 901;
	public static final int TOOLHIT_POST1 = 902;
	public static final int TOOLHIT_POST2 = TOOLHIT_POST1+1;
	public static final int TOOLHIT_POST3 = TOOLHIT_POST1+2;
	public static final int TOOLHIT_POST4 = TOOLHIT_POST1+3;
	public static final int TOOLHIT_POST5 = TOOLHIT_POST1+4;
	public static final int TOOLHIT_POST6 = TOOLHIT_POST1+5;
	public static final int TOOLHIT_POST7 = TOOLHIT_POST1+6;
	public static final int TOOLHIT_POST8 = TOOLHIT_POST1+7;
	public static final int TOOLHIT_POST9 = TOOLHIT_POST1+8;
	public static final int TOOLHIT_POST10 = TOOLHIT_POST1+9;
	/**
	 * ToolTrendText treats all five dragger codes, 920 to 924, as a grab on the selected post.
	 */
	public static final int TOOLHIT_DRAGGER = 920;
	public static final int TOOLHIT_DRAGGER_OPEN = TOOLHIT_DRAGGER+1;
	public static final int TOOLHIT_DRAGGER_HIGH = TOOLHIT_DRAGGER+2;
	public static final int TOOLHIT_DRAGGER_LOW = TOOLHIT_DRAGGER+3;
	public static final int TOOLHIT_DRAGGER_CLOSE = TOOLHIT_DRAGGER+4;
	public static final int TOOLHIT_XAXIS_BAR = 925;

	/**
	 * Every TOOLHIT value above, 901 to 925, lies between these two bounds.
	 */
	public static final int TOOLHIT_START = 100;
	public static final int TOOLHIT_END = 1000;
}
