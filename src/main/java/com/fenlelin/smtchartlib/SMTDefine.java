package com.fenlelin.smtchartlib;

/**
 * Shared int constants for the chart library, grouped by prefix. Each group is its own code space,
 * so equal numbers in different groups are unrelated. These are compile-time constants and are
 * copied into the code that uses them, so changing a value needs every user rebuilt.
 */
public class SMTDefine {

    public static final int DEFAULT_SYMBOL_KEY = 0;

    public static final int GROWBY_SIZE = 100;	//X축 최대 Xsticky 갯수.

    // 도움말 표시 시점.
    public static final int ACTIONHELP_NONE = 0;
    public static final int ACTIONHELP_FIRST_ONE = 1;
    public static final int ACTIONHELP_FIRST_DAILY = 2;
    public static final int ACTIONHELP_FIRST_INITCHART = 3;
    public static final int ACTIONHELP_FIRST_INSTANCE = 4;


    public static final int LINE_SOLID   = 0;
    public static final int LINE_DASH	  = 1;
    public static final int LINE_DOT     = 2;
    public static final int LINE_DASHDOT = 3;



    // 지표 이동선 종류.
    public static final int INDILINE_NONE      = 0;
    public static final int INDILINE_OHLC		= 1;
    public static final int INDILINE_VOLUME	= 2;
    public static final int INDILINE_LINE		= 3;
    public static final int INDILINE_STEPLINE	= 4;
    public static final int INDILINE_OSC		= 5;
    public static final int INDILINE_DOT		= 6;
    public static final int INDILINE_CANDLEBOX = 7;	// 캔들새로길이대로바(가격차트를 숨기고 캔들ohlc로...)
    /**
     * INDILINE codes are not contiguous: 0-7, then 51-58, 60-61, 65-66 and 70-71. They are also
     * listed out of numeric order. Do not treat them as a dense range or use them as array
     * indices.
     */
    public static final int INDILINE_DONUT		= 56;	// 도넛
    public static final int INDILINE_PIE		= 55;	// 파이
    public static final int INDILINE_SCATTER   = 58;	// 크기가 다른점.
    public static final int INDILINE_BUBBLE	= 54;   // 지표bubble
    public static final int INDILINE_LINEAREA	= 51;	// 지표선 면.

    public static final int INDILINE_VERT_BAR  = 52;	// 지표세로bar.
    public static final int INDILINE_HORZ_BAR  = 53;	// 지표가로bar.

    // 상승막대.
    public static final int INDILINE_UP_FULLBAR = 60;		// 가로폭.
    public static final int INDILINE_UP_HALFBAR = 61;		// 가로폭.
    // 하락막대.
    public static final int INDILINE_DOWN_FULLBAR = 65;	// 가로폭.
    public static final int INDILINE_DOWN_HALFBAR = 66;	// 가로폭.
    // 트리맵
    public static final int INDILINE_TREEMAP = 70;
    public static final int INDILINE_TREEMAP_SAMERECT = 71;

    // 지표선 색상 dina 타입.
    public static final int INDILINE_COLORTYPE_NONE = 0;
    /**
     * Colour-type codes run 0-4 with no gaps.
     */
    public static final int INDILINE_COLORTYPE_BYZEROBASE = 1;	// 0선기준비교색상.
    public static final int INDILINE_COLORTYPE_BYPREV = 2;	// 전날비교색상.
    public static final int INDILINE_COLORTYPE_WITHCANDLE = 3;	// 현재일캔들색상.
    public static final int INDILINE_COLORTYPE_BYPRICECLOSE = 4;	// 전날비교종가색상.


    // 지표변수 Type.
    public static final int INDIVAR_NUMBER = 0;
    public static final int INDIVAR_STRING = 1;
    public static final int INDIVAR_MATYPE = 2;
    public static final int INDIVAR_PRICETYPE = 3;

    // 시간테이블.
    public static final int TIME_None = 0;
    /**
     * Numbers rise as the period gets shorter, from Year at 1 to Tick at 7, with None at 0.
     */
    public static final int TIME_Year = 1;
    public static final int TIME_Month = 2;
    public static final int TIME_Week = 3;
    public static final int TIME_Day = 4;
    public static final int TIME_Minute = 5;
    public static final int TIME_Second = 6;
    public static final int TIME_Tick = 7;

    public static final int TIME_FORMAT_None = 0;
    public static final int TIME_FORMAT_3POINT_SIMPLE = 3;
    public static final int TIME_FORMAT_Hour = 4;

    // color index
    public static final int COLOR_BACK = 0;        // 차트전체 배경.
    public static final int COLOR_FORE = 1;        // 차트전체 전경.
    /**
     * Colour indices jump from 1 to 10, so they are not a dense range.
     */
    public static final int COLOR_AXIS_BACK = 10;  // Axis 배경.
    public static final int COLOR_AXIS_LINE = 11;  // Axis 선.
    public static final int COLOR_AXIS_TEXT = 12;  // Axis 글씨.


    // 지표선 높이비율처리 (Scale)
    public static final int RESOLUTION_SCALE_NONE = 0;
    public static final int RESOLUTION_SCALE_AUTO = 1;      // 준비값만큼
    public static final int RESOLUTION_SCALE_AUTO_EX_INDILINE = 2;      // 지표선 제외 준비값만큼


    public static final int MINUTE_00_59_NEXT = 0;
    public static final int MINUTE_01_00_NEXT = 1;
    public static final int MINUTE_NO_CONVERT = 2;		// 변환하지 않음.

    // Zoom 방향.
    public static final int ZOOM_DIRECTION_RIGHTBASE = 0;		// 우측기준.
    public static final int ZOOM_DIRECTION_LEFTBASE = 1;		// 좌측기준.
    public static final int ZOOM_DIRECTION_CENTERBASE = 2;		// 가운데기준.

    // Y-Axis 위치.
    public static final int YAXIS_NONE = 0;
    public static final int YAXIS_NEWLEFT = 1;   	// 새 선.
    public static final int YAXIS_NEWRIGHT = 2;   	// 새 선.
    public static final int YAXIS_NEWBOTH = 3;   	// 새 선.
    public static final int YAXIS_SHARE_INDICATOR = 4;		// 공유.


    // Y-Axis Position (지표선)
    public static final int YAXIS_POS_AUTO = 0;
    public static final int YAXIS_POS_LEFT = 1;
    public static final int YAXIS_POS_RIGHT = 2;
    public static final int YAXIS_POS_BOTH = 3;
    public static final int YAXIS_POS_NONE = 4; // 표시안함.

    /**
     * ADJUSTED_ALL is a separate bit (16). It is not the OR of the four ADJUSTED_ price bits
     * below, which comes to 1|2|4|8 = 15.
     */
    public static final int ADJUSTED_ALL = 16;	//모든 데이터 수정주가처리.

    // OHLC 값계산 : 눈금라인 기준 처리.
    public static final int OHLCBASELINE_NONE = 0;		// 눈금선 기준값 표시않됨.
    public static final int OHLCBASELINE_PREV_OPEN = 1;		// 전날 시가.
    public static final int OHLCBASELINE_PREV_HIGH = 2;		// 전날 고가.
    public static final int OHLCBASELINE_PREV_LOW = 3;		// 전날 저가.
    public static final int OHLCBASELINE_PREV_CLOSE = 4;		// 전날 종가.
    /**
     * These two take 16 and 17, after the 10-15 group that is listed below them. Values must stay
     * unique across every OHLCBASELINE code.
     */
    public static final int OHLCBASELINE_OHL_1BY3 = 16;	// 3단구간(시고저/3)
    public static final int OHLCBASELINE_HL_1BY2 = 17;		// 2단구간(고저/2)

    public static final int OHLCBASELINE_OPEN = 10;
    public static final int OHLCBASELINE_HIGH = 11;
    public static final int OHLCBASELINE_LOW = 12;
    public static final int OHLCBASELINE_CLOSE = 13;

    public static final int OHLCBASELINE_UPLIMIT = 14;		// 상한값.
    public static final int OHLCBASELINE_DOWNLIMIT = 15;		// 하한값.

    public static final int OHLCBASELINE_PIVOT_BASE = 20;
    public static final int OHLCBASELINE_PIVOT_SUPPORT1 = 21;		// 피봇지지1.
    public static final int OHLCBASELINE_PIVOT_SUPPORT2 = 22;		// 피봇지지2.
    public static final int OHLCBASELINE_PIVOT_RESIST1 = 23;		// 피봇저항1.
    public static final int OHLCBASELINE_PIVOT_RESIST2 = 24;		// 피봇저항2.

    public static final int OHLCBASELINE_DEMARK_BASE = 30;
    public static final int OHLCBASELINE_DEMARK_TARGETHIGH = 31;		// 탐크가격.
    public static final int OHLCBASELINE_DEMARK_TARGETLOW = 32;		// 바닥가격.

    // 고정적으로 줄 값(사용자)
    public static final int OHLCBASELINE_USER_VALUE1 = 40;		// 사용자값1.
    /**
     * User value n has code 39 + n. For example, USER_VALUE1 is 40 and USER_VALUE10 is 49, the
     * highest OHLCBASELINE code.
     */
    public static final int OHLCBASELINE_USER_VALUE2 = 41;		// 사용자값2.
    public static final int OHLCBASELINE_USER_VALUE3 = 42;		// 사용자값3.
    public static final int OHLCBASELINE_USER_VALUE4 = 43;		// 사용자값4.
    public static final int OHLCBASELINE_USER_VALUE5 = 44;		// 사용자값5.
    public static final int OHLCBASELINE_USER_VALUE6 = 45;		// 사용자값6.
    public static final int OHLCBASELINE_USER_VALUE7 = 46;		// 사용자값7.
    public static final int OHLCBASELINE_USER_VALUE8 = 47;		// 사용자값8.
    public static final int OHLCBASELINE_USER_VALUE9 = 48;		// 사용자값9.
    public static final int OHLCBASELINE_USER_VALUE10 = 49;   	// 사용자값10.


    // 한화면 최대 저장갯수.(총 50개 눈금)
    public static final int OHLCBASELINE_ARRAY_COUNT = 50;


    public static final int OHLCCHART_CANDLE = 0;			// 캔들
    public static final int OHLCCHART_BAR = 1;			// 바
    public static final int OHLCCHART_LINE = 2;			// 선
    public static final int OHLCCHART_LINE_AREA = 3;						// 선면적
    public static final int OHLCCHART_3LINEBREAK = 4;						//3 line break
    public static final int OHLCCHART_PNF = 5;						// P&F
    public static final int OHLCCHART_SWING = 6;						// 스윙.
    public static final int OHLCCHART_KAGI = 7;						// Kagi
    public static final int OHLCCHART_RENKO = 8;						// Renko
    public static final int OHLCCHART_REVERSECLOCK = 9;			// 반전.
    public static final int OHLCCHART_CANDLEVOLUME = 10;				// 캔들양
    public static final int OHLCCHART_FLOW = 11;					// Flow
    public static final int OHLCCHART_STEPLINE = 12;			// Step
    public static final int OHLCCHART_SCATTER = 13;				// 산포.


    public static final int LINK_NON = 0;			// 연동안됨.
    public static final int LINK_IF_PERIOD_SAME = 1;			// 주기가 같으면 연동.
    public static final int LINK_IF_ALL_PERIOD_SAME = 2;			// 모든주기가 같으면 연동.

    // zoomin. (지표준비값 지원)
    public static final int RESETZOOM_SHOWALL_XAXISSTRING = 0;		// 전체표시 : X축 문자열 표시.


    /**
     * Equals the number of OHLCCHART_ codes, 0 through 13. A new chart type needs the next code
     * and this count raised with it.
     */
    public static final int OHLCCHART_TYPE_COUNT = 14;            // 14개.

    public static final int RATECHART_FIRSTBASE = 0;			// 최초 위치
    public static final int RATECHART_LASTBASE = 1;			// 최종 위치
    public static final int RATECHART_DATETIMEBASE = 2;			// 일시 기준


    // Xaxis Type
    public static final int XAXISTYPE_LASTAREA_BOTTOM = 0;			// 마지막 model하단.
    public static final int XAXISTYPE_AREA_MIDDLE = 1;			// 각시간대별 중앙.

    public static final int TRENDSTATUS_NONE = 0;
    public static final int TRENDSTATUS_NO_DRAW = 1;
    public static final int TRENDSTATUS_CREATE = 2;
    public static final int TRENDSTATUS_NORMAL = 3;
    public static final int TRENDSTATUS_DRAG = 4;
    public static final int TRENDSTATUS_DELETE = 5;
    public static final int TRENDSTATUS_LOADSAVED = 6;

    public static final int CHART_MODE_NORMAL = 0;	// 일반.
    public static final int CHART_MODE_MINI = 1;	// 미니.
    public static final int CHART_MODE_COMPARE_RATE_OVERLAY = 2;	// 비교.
    public static final int        CHART_MODE_COMPARE_ABS_OVERLAY = 3;     // 비교(절대치).
    public static final int        CHART_MODE_COMPARE_RATE_EACH = 4;       // 비교.
    public static final int        CHART_MODE_COMPARE_ABS_EACH = 5;        // 비교(절대치).

    public static final int CHART_MODE_LITE = 6;	// LITE 처리

    /**
     * Preview modes use 21-25, apart from the ordinary modes 0-6. A range test for preview is 21
     * <= mode <= 25.
     */
    public static final int CHART_MODE_PREVIEW_MAIN = 21;	// Preview 처리 (분석시)
    public static final int CHART_MODE_PREVIEW_OHLC = 22;	// Preview 처리 (분석시)
    public static final int CHART_MODE_PREVIEW_INDICATOR = 23;	// Preview 처리 (분석시)
    public static final int CHART_MODE_PREVIEW_SIGNAL = 24;		// Preview 처리 (분석시)
    public static final int CHART_MODE_PREVIEW_BULLBEAR = 25;		// Preview 처리 (분석시)


    /**
     * Each CHART_ flag in this block and in the one further down is a single distinct bit. They
     * can be combined with | and tested with &. Any new flag needs a bit not already taken, such
     * as 0x800.
     */
    public static final int CHART_CANDLE_LASTVALUE_SAME_FORECOLOR = 0x8000;        // 캔들최종가천색처리(상승(빨,하락은 파랑이아닌)
    public static final int CHART_BARWIDTH_SAME = 0x10000;         // 가격차트 bar(gap), indiline 막대 너비 dynamic 처리 않함.
    public static final int CHART_OHLCAREA_NOMOVE = 0x100000;		// ohlc area 이동않되게 처리.
    public static final int CHART_DRAW_TIMEPERIOD = 0x80000;
    public static final int CHART_USE_MAXCHART_BUTTON = 0x40000;		// MaxChart Button 사용. [ - ] 부분을 [ + ] 부분으로 처리.
    public static final int CHART_SHOW_OHLC_MINMAX_TIME = 0x2;		// ohlc minmax time 표시
    public static final int CHART_SHOW_OHLC_MINMAX_VALUE = 0x4;		// ohlc minmax value 표시
    public static final int CHART_USE_AREA_CLOSE_BUTTON = 0x8;		//area close button 처리!!   [라인삭제] 부분에서 추가적으로.  닫기 버튼!
    public static final int CHART_USE_AREA_SPLITTER = 0x10;		//area vertical splitter(분리기) 처리!!!!
    public static final int CHART_USE_AREA_MOVE_BUTTON = 0x40;		//area move button. (지표 area 이동 처리!!!)
    public static final int CHART_USE_SCROLL_BUTTON = 0x20;		//scroll button
    public static final int CHART_MINIMIZE_CANDLE_MARGIN = 0x4000;		//캔들 margin 최소화.

    public static final int CHART_ICHIMOKU_CLOUD_DEFAULT_LINE = 0x100;		// 일목균형표 구름대 line (영역지우기 존재시.!!!!!!!!!!)
    public static final int CHART_USE_SAVE_TRENDTOOL = 0x80;		// TrendTool Save 처리여부.
    public static final int CHART_USE_OSCILLATOR_COLOR = 0x200;		// 오실레이터 추세 색깔단계 구분.
    public static final int CHART_SHOW_XAXIS_TICKLINE = 0x1;

    // 기타 stockchart 속성.
    public static final int CHART_INT_MULTICHART_LINKTYPE = 0;		// 여러 일반차트를 연동(시간)사용여부.
    public static final int CHART_INT_XAXIS_FORMAT_TYPE = 1;		//일자 포멧 처리.
    public static final int CHART_INT_LEGEND_CHAR_COUNT = 2;		// LEGEND 글자 갯수.

    public static final int CHART_DBL_DATABOX_BACK_ALPHA = 0;		// DataBox 배경 alpha.


    /**
     * Indices 0 through 10 are each used exactly once. LONGTOUCH_DATABOX (8) is listed last, so
     * check the full list before adding a new index.
     */
    public static final int CHART_BOOL_DISPLAY_ONLY_HMS = 0;
    public static final int CHART_BOOL_SYMBOLNAME_CLOSECOLOR = 1;
    public static final int CHART_BOOL_DISPLAY_INDICATORINFO = 2;
    public static final int CHART_BOOL_DISPLAY_SYMBOLNAME = 3;
    public static final int CHART_BOOL_DISPLAY_LEGEND = 4;
    public static final int CHART_BOOL_XYAXISLINE_SIMPLE = 5;
    public static final int CHART_BOOL_INDICATOR_INFO = 6;
    public static final int CHART_BOOL_DRAW_BORDER = 7;
    public static final int CHART_BOOL_BOTTOMTOP_NOMARGIN = 9;
    public static final int CHART_BOOL_LESSCOUNT_ZOOM = 10;
    public static final int CHART_BOOL_LONGTOUCH_DATABOX = 8;

    public static final int CHART_HIDE_INDI_STRINGVAR = 0x1000000;	// 지표이름 변수항목 숨김.
    public static final int CHART_DRAW_LOGSIGN = 0x2000000;	// LOG 여부 표시.
    public static final int CHART_DISPLAYNUMBER_ROUNDED = 0x800000;	// 숫자표시 rounded
    public static final int CHART_DATABOX_SHOW_VOLUMEMA = 0x200000;	// 거래량마 databox 표시.
    public static final int CHART_USE_ZOOMINOUTSETUP_BUTTON = 0x400000;  // 줌인, 줌아웃 설정값 사용.		// 0x400000	== 4,194,304

    /**
     * 1024 is 0x400, a bit not used by any CHART_ flag above.
     */
    public static final int CHART_ACCUM_VOLUMEBAR_LINESHOW = 1024; // 0x400

    // 지표 관련.
    public static final int FORMULA_INDICATOR = 0;		// 지표처리만.
    public static final int FORMULA_SIGNAL = 1;		// Indicator + Signal
    public static final int FORMULA_BULLBEAR = 2;		// Indicator + BullBear

    /**
     * Five slots cover the USER_INT_ indices 0 to 4 defined below. Any new USER_INT_ index must
     * stay below this count.
     */
    public static final int USER_INT_COUNT = 5;		// 조정외.
    public static final int USER_INT_COUNT_RIGHTMARGIN = 3;	// 조정외.
    public static final int USER_DOUBLE_COUNT = 0;		// 실제 필요없음.
    public static final int USER_COLOR_COUNT = 0;		// 실제필요없음.
    public static final int USER_LINEWIDTH_COUNT = 0;		// 실제 필요없음.
    public static final int USER_STRING_COUNT = 0;		// 실제필요없음.

    // USER INT 관련
    public static final int USER_INT_DEFAULT_INDILINE_WIDTH = 0;		//가로화면미적용시 indiline 기본 width 크기
    public static final int USER_INT_SIZE_FONT = 1;		// 글자크기.
    public static final int USER_INT_SIZE_DATABOXFONT = 2;		// 글자크기.
    public static final int USER_INT_LASTVALUEBOX = 4;		//lastvaluebox 사용.

    // USER BOOL value.
    public static final int USER_BOOL_ADJUSTEDPRICE = 0;     // 수정주가.
    public static final int USER_BOOL_ADJUSTEDGAP = 1;     // 수정주가각.
    public static final int USER_BOOL_SHOW_OHLCBASELINE_VALUE = 2;     // 값표시선표.
    public static final int USER_BOOL_ZOOM_CENTERBASE = 3;     // 센터.
    public static final int USER_BOOL_ZOOM_VOLUMEKEY = 4;     // 거래기반.
    public static final int USER_BOOL_SHOW_X_DAILYBREAK = 5;     // 일간끊기.
    public static final int USER_BOOL_MINMAX_ONLYPRICECHART = 6;     // minmax ohlc 
    public static final int USER_BOOL_USERSAVE_BYPERIOD = 7;     // userdata 주기별 저장처리.
    public static final int USER_BOOL_SHOW_PREVIEW = 8;     // showpreview 처리.
    public static final int USER_BOOL_SHOW_FORMULA_HELP = 9;     // formula help 표시.
    public static final int USER_BOOL_ENABLE_TOUCH_OBJECT = 10;    // touch object 변경 처리.
    public static final int USER_BOOL_AUTO_SYNC_CHART_SETTINGS = 11;    // 모든 차트제어항목 (차트설정) 동기화 (chart group sync) 처리.
    public static final int USER_BOOL_SHOW_XAXIS_GRID = 12;    // showxaxis grid show
    public static final int USER_BOOL_SHOW_YAXIS_GRID = 13;    // showyaxis grid show
    public static final int USER_BOOL_DATABOX_EACH_INDICATOR = 14;    // 각각의 indicator 의 databox
    public static final int USER_BOOL_SHOW_OHLC_UPDOWNVALUE = 15;    // ohlc updown value
    public static final int USER_BOOL_SHOW_OHLC_UPDOWNRATE = 16;    // ohlc updown rate

    public static final int USER_BOOL_ADJUSTEDPRICE_LABEL = 17;    // adjustedprice label

    public static final int USER_BOOL_TRENDTOOL_DATETIME = 18;    // TrendTool Datetime
    public static final int USER_BOOL_OHLC_YSCALEREVERSE = 19;    // OHLCArea Y Axis ScaleReverse
    public static final int USER_BOOL_OHLC_YSCALELOG = 20;    // OHLCArea Y Axis ScaleLog
    public static final int USER_BOOL_TRENDTOOL_VALUELABEL = 21;    // Trendtool ValueAxis Label.
    /**
     * 0x16 is 22, one more than the highest USER_BOOL_ index (21). A new flag takes index 22, and
     * this count rises to 23.
     */
    public static final int USER_BOOL_COUNT = 0x16;  	// userbool 갯수.


    public static final int OBJECTTYPE_TREEMAP_ITEM = 10;		// 트리맵.

    // Trend Tool 속성(PROPERTY)
    public static final int TRENDPROPERTY_NONE = 0;
    public static final int TRENDPROPERTY_COLORWIDTH_KEEP = 1;		// 색깔, 너비 Keep.

    public static final int SPECCHART_PARAM_NON = 0;		// 일방적처리.
    public static final int SPECCHART_PARAM_COUNT = 1;		// 일방적처리.
    public static final int SPECCHART_PARAM_VALUE = 2;		// 장치적처리
    public static final int SPECCHART_PARAM_COUNTVALUE = 3;		// 장치적처리

    // Trend Tool 종류
    public static final int TRENDTOOL_NONE = 0;
    /**
     * Trend tool codes are grouped by tens and are not contiguous; the gaps are undefined.
     */
    public static final int TRENDTOOL_LINE = 10;
    public static final int TRENDTOOL_FIBO_RETRACE = 70;
    public static final int TRENDTOOL_FIBO_FAN = 71;
    public static final int TRENDTOOL_FIBO_ARC = 72;
    public static final int TRENDTOOL_FIBO_CYCLE = 73;
    public static final int TRENDTOOL_FIBO_TARGET = 74;
    public static final int TRENDTOOL_PARALLEL_LINE = 23;
    public static final int TRENDTOOL_CROSS_LINE = 22;  // No Function.
    public static final int TRENDTOOL_DIAGONAL_LINE = 24;

    public static final int TRENDTOOL_ARC = 41;
    public static final int TRENDTOOL_FAN = 40;
    public static final int TRENDTOOL_ANGLE = 43;
    public static final int TRENDTOOL_UPDOWN_RATE = 44;
    public static final int TRENDTOOL_TIME_CYCLE = 42;		// 시간환산.
    public static final int TRENDTOOL_AUTO_LINE = 95;

    public static final int TRENDTOOL_RECTANGLE = 30;
    public static final int TRENDTOOL_CIRCLE = 31;
    public static final int TRENDTOOL_FOUR_DIVIDE = 51;
    public static final int TRENDTOOL_THREE_DIVIDE = 50;

    public static final int TRENDTOOL_TARGET_NT = 66;

    public static final int TRENDTOOL_REGRESSION_CHANNEL = 46;		// 회귀선.
    public static final int TRENDTOOL_BOTH_EXTEND_LINE = 13;
    public static final int TRENDTOOL_LEFT_EXTEND_LINE = 11;
    public static final int TRENDTOOL_RIGHT_EXTEND_LINE = 12;

    public static final int TRENDTOOL_GANN_LINE = 60;
    public static final int TRENDTOOL_GANN_FAN = 61;
    public static final int TRENDTOOL_ELLIOTT_WAVE = 80;
    public static final int TRENDTOOL_ANDREW_PITCHFORK = 55;

    public static final int TRENDTOOL_PAINT = 90;
    public static final int TRENDTOOL_TEXT = 91;

    public static final int TRENDTOOL_VERTICAL_SECTION = 25;		// 수직선.
    /**
     * Both names hold 25, so either matches the same tool. Only one of them can appear as a case
     * label in a single switch, because Java rejects duplicate case values.
     */
    public static final int TRENDTOOL_VIRTICAL_SECTION = 25;		// 수직선. (typo)

    public static final int TRENDTOOL_HOR_LINE = 20;  	// 가로선.
    public static final int TRENDTOOL_VER_LINE = 21;  	// 세로선..

    /**
     * STOP_LINE (200) and TIME_LINE (250) lie outside the 0-95 range used by the other tools.
     */
    public static final int TRENDTOOL_STOP_LINE = 200;		// 스톱선
    public static final int TRENDTOOL_ICHIMOKU_TIME = 77;		// 일목표시
    public static final int TRENDTOOL_TIME_LINE = 250; // 시간표시

    // 일목 : 선종류
    public static final int ICHIMOKU_AREA_CLOUD = 0;
    public static final int ICHIMOKU_AREA_LINE = 1;
    public static final int ICHIMOKU_AREA_HIDE = 2;


    public static final int FIGURE_LeftCircle = 0;
    public static final int FIGURE_LeftTriangle = 1;
    public static final int FIGURE_RightTriangle = 2;
    public static final int FIGURE_UpTriangle = 3;
    public static final int FIGURE_DownTriangle = 4;
    public static final int FIGURE_LeftArrow = 5;
    public static final int FIGURE_RightArrow = 6;
    public static final int FIGURE_UpArrow = 7;
    public static final int FIGURE_DownArrow = 8;
    public static final int FIGURE_VerLine = 9;
    public static final int FIGURE_HorLine = 10;


    // Last data label 처리.
    public static final int LASTVALUEBOX_BARSAME = 0;      // 모든 막대 동일.
    public static final int LASTVALUEBOX_PREVBAR = 1;      // 이전막대 비교.
    public static final int LASTVALUEBOX_BASEVALUE = 2;        // 기준값 비교.
    public static final int LASTVALUEBOX_BASEVALUE_INTRADAY = 3;    // 장중 기준값 비교.
    public static final int LASTVALUEBOX_PREVDAY_INTRADAY = 4;      // 당일만 전체기준값 비교.
    public static final int LASTVALUEBOX_PREVDAY_BASEVALUE_INTRADAY = 5;		// 당일만귝

    // ADJUSTED_가격Get 계산방법. 분할/배당이 개별 처리되어서 나타나버리거나, 혹은 한 값으로 나타버리거나. 라는 큰 기준점.
    public static final int ADJUSTED_PRICE_CALCU_DEFAULT = 0;		// 기존 한가지.
    public static final int ADJUSTED_PRICE_CALCU_IDN = 1;		// 개별처리.


    /**
     * Single bits that can be ORed; all four together give 15.
     */
    public static final int ADJUSTED_OPEN = 1;
    public static final int ADJUSTED_HIGH = 2;
    public static final int ADJUSTED_LOW = 4;
    public static final int ADJUSTED_CLOSE = 8;


    public static final int SCROLLPOS_LEFT = 0;		// 좌측에서 나타남.
    public static final int SCROLLPOS_CENTER = 1;		// 중앙에서 나타남.
    public static final int SCROLLPOS_RIGHT = 2;		// 우측에서 나타남.


    /**
     * Both alignment groups use 0 for no alignment and 1-3 for start, center and end.
     */
    public static final int SMTCHART_HOR_ALIGN_NONE = 0;		// 가로정렬 없음.
    public static final int SMTCHART_HOR_ALIGN_LEFT = 1;		// 가로정렬시 Left에서 시작.
    public static final int SMTCHART_HOR_ALIGN_CENTER = 2;		// 가로정렬시 Center에 시작.
    public static final int SMTCHART_HOR_ALIGN_RIGHT = 3;		// 가로정렬시 Right에서 시작.

    public static final int SMTCHART_VER_ALIGN_NONE = 0;		// 세로정렬 없음.
    public static final int SMTCHART_VER_ALIGN_TOP = 1;		// 세로정렬시 Top에서 시작.
    public static final int SMTCHART_VER_ALIGN_CENTER = 2;		// 세로정렬시 Center에서 시작.
    public static final int SMTCHART_VER_ALIGN_BOTTOM = 3;		// 세로정렬시 Bottom에서 시작.
}
