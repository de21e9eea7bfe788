/*
 * Hosts one or more SMTChartView views inside a parent ViewGroup and drives them through named
 * string commands. Commands reach execute as a name plus a colon-separated argument, either
 * directly or through a broadcast receiver registered under a per-instance action key, which also
 * receives replies from settings screens, chart-view events and the process-wide EFCmdServer.
 * _type picks the arrangement: "N" single chart, "C" several compared series in view 0, "M" one
 * view per slot laid out by MultiStyle from _subType, "L" lite. After any change to _type or
 * _subType, makeChartViews and then setChartLayouts rebuild the views. Multi and compare symbol
 * lists persist in the SMTUDBCore key-value store.
 */
package com.fenlelin.efchart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlelin.efchart.settings.ChartSettingsCompareActivity;
import com.fenlelin.efchart.settings.EFSettingsABActivity;
import com.fenlelin.efchart.settings.LinkDialogActivity;
import com.fenlelin.efchart.settings.MultiStyle;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EFChart{
	private static final boolean _TEST_STAGE = false;
	/**
	 * Prefix of the broadcast action; the constructor appends this instance's hashCode so each
	 * chart listens on its own key.
	 */
	private static final String _MSGKEY = "EFCMsg";
	/**
	 * Created once by initialize and handed to views through the "CACHE" share object, so every
	 * chart in the process uses the same cache.
	 */
	private static EFCacheData _cacheData = null;
	
	/**
	 * Guards the one-time UDB setup; set after the first initialize, so later constructors skip
	 * it.
	 */
	private static boolean _dbinited = false;
	/**
	 * Static, so all EFChart instances share one server; the constructor creates it only when none
	 * is running.
	 */
	private static EFCmdServer _cmdServer = null;
	/**
	 * Port handed to EFCmdServer when the first chart starts it.
	 */
	private static final int _CMDSERVER_PORT = 45519;
	
	// argument separator 
	public static final String ARG_SEP = ":";
	public static final String CUST_PREFIX = ".YJ";
	
	/**
	 * Constant names are the command strings accepted by execute, written in lower case with
	 * underscores.
	 */
	public static enum Command {
		init,
		refresh,
		databox,
		chartsettings, comparesettings,
		trendtools,
		multistyle,	multisync, multi_scrolllink, multi_maxbtn,
		highlow_value,
		area_closebtn, area_movebtn, area_splitter, scrollbtn, photo_pinch_zoom, zoominoutbtn,
		lastvalue_boxcolor,
		datalimit,
		fontsize, databox_fontsize, 
		hide_yaxis,	hide_indiinfo, hide_symbolinfo,
		ohlctop,
		close_allsubareas,
		barcount,
		actionhelp, rightmargin, min_ystepvalue, updateview,
		chartdata, chartdatam,	
		change_symbol, change_period,
		charttype,
		resetchart,
		skin,
		delete_allindi,
		enable_scroll,
		clear_settings,
		litechartdata,
		litechart_property,
		addtraderecord,
		show_debug_data,
		efchart_prop,
		save_chart_setting,
		retrieve_chart_setting,
		set_indicators_on,
		set_indicators_off,
		get_indicators_on,
		set_indicator_linetype, 
		set_indicator_line_prop, 
		setcolor, 
		zoom_to_full,
		show_minmax_time,
        set_skin,
        set_skin_time,
		test_trs;
		/**
		 * Lower-cases the name before the linear scan, so "ChartData" finds chartdata; an unknown
		 * name gives null, which execute reports as an ERR string. A null name throws.
		 */
		static Command lookup(String cmdName) {
			cmdName = cmdName.toLowerCase();
			Command[] cmds = Command.values();
			for (Command cmd : cmds) {
				if (cmd.name().equals(cmdName)) {
					return cmd;
				}
			}
			return null;
		}
	}	
	
	private static final String _TAG = "_EFC_Chart";
	
	/**
	 * Width and height reach only MultiStyle.createLayout; both stay 0 until setDimension is
	 * called.
	 */
	private int _width = 0;
	private int _height = 0;
	private Context _ctx;
	private ViewGroup _parent;
	/**
	 * List index is the slot sequence number; N, C and L charts use only index 0, M charts use one
	 * index per layout cell.
	 */
	private ArrayList<SMTChartView> _views = new ArrayList<SMTChartView>();
	private ChartViewFactory _factory;
	/**
	 * The same map is given to the view factory and the command server, so later puts are seen by
	 * both; it holds RECVKEY, CACHE and chartNo plus host values such as SITE_ID, TABLET_INFO,
	 * fontName and DEF_MULTIMODE.
	 */
	private Map<String, Object> _shareObjects = new HashMap<String, Object>();
	
	private String _chartNo;
	private String _type;
	private String _subType;
	/**
	 * Set true only when saved multi or compare data was found and replayed; initChart resets it.
	 */
	private boolean _restored;
	private boolean _save_adjustedgap;
	private boolean _save_adjustedprice;
	
	private String _recvKey;
	private boolean _multiSyncInst;
	private boolean _multiSyncPeriod;
	private ChartDataComm _dataManager;
	/**
	 * False from initChart until setChartLayouts finishes.
	 */
	private boolean _layoutDone = false;
	private boolean _multiLayouted = false;
	/**
	 * Remembered skin: it sets the background in setChartLayouts, is applied to newly created
	 * views, and is reapplied when settings are cleared.
	 */
	private String _skin = "Black";
	
	/**
	 * Dispatches each broadcast on its reqCode extra through EFCommKey. Settings activities, chart
	 * views and the command server all post to this receiver's key, so every reply runs here on
	 * the context's receiver thread.
	 */
	private BroadcastReceiver _receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			L.d("data[%s] received", intent.toString());
			
			// A missing extra gives -1, which EFCommKey.lookup is expected not to match, so the
			// intent is logged and dropped.
			int reqCode = intent.getIntExtra("reqCode", -1);
			
			EFCommKey key = EFCommKey.lookup(reqCode);
			if (key == null) {
				Log.w(_TAG, String.format("invalid reqCode[%d]", reqCode));
				return;
			}
			
			switch (key) {
			case CHART_SETTINGS:
				applyChartSettings(intent);
				break;
			case COMPARE_SETTINGS:
				applyCompareSettings(intent);
				break;
			case TRENDTOOL_SELECTION:
				applyTrendTools(intent);
				break;
			case MULTISTYLE_SELECTION:
				applyMultiStyle(intent);
				break;
			case MULTISTYLE_LAYOUT:
				applyMultiStyleLayout(intent);
				break;
			case SMTCHARTVIEW:
				applyChartViewEvent(intent);
				break;
			case EFC_SERVER:
				runCommand(intent);
				break;
			case TRENDTOOL_PROPS:
				applyTrendToolProps(intent);
			default:
				break;
			}
		}
		
		// Handles the settings screen's reply on the active view. The "command" extra picks one
		// action; then user settings are reloaded, and the chart either re-requests data
		// (needRefresh or lastvaluebox) or just repaints.
		private void applyChartSettings(Intent intent) {
			L.d("applyChartSettings");
			SMTChartView view = getChartView();
			boolean reload = false;
			
			String cmd = intent.getStringExtra("command");
			reload = intent.getBooleanExtra("needRefresh", false);
			
			L.d("view=[%s] cmd=[%s] reload=[%b]", view.getViewNo(), cmd, reload);
			
			// Clearing resets stored settings, puts back the current skin, zeroes the view's skin
			// time so any later set_skin_time wins, and replays every recorded setcolor.
			if ("clear".equals(cmd)) {
				view.setClearSettings();
				// restore
				String vno = view.getViewNo();
				SMTUDBCore.ChangeSkinUDB(vno, _skin);
				if (vno.length() > 0) {
					SMTUDBCore.SetKeyValue(String.format("%s_skin_time", vno), "0");
				}
				applyColorSettings();
			} else if ("saveSettingsToServer".equals(cmd)) {
				view.doCustomAction("saveChartSettings", null);
			} else if ("retrieveSettingsFromServer".equals(cmd)) {
				view.doCustomAction("retrieveChartSettings", null);
			} else if ("fontsize".equals(cmd)) {
				// The argument must be an integer string; anything else throws
				// NumberFormatException out of onReceive.
				int fontSize = Integer.valueOf(intent.getStringExtra("argument"));
				view.ChartCore.SetBasicFontSize(fontSize);
				L.d("fontsize changed to:%d", fontSize);
			} else if ("databox_fontsize".equals(cmd)) {
                int fontSize = Integer.valueOf(intent.getStringExtra("argument"));
                view.ChartCore.SetDataBoxFontSize(fontSize);
                L.d("databox fontsize changed to:%d", fontSize);
			} else if ("lastvaluebox".equals(cmd)) {
                int value = Integer.valueOf(intent.getStringExtra("argument"));
                L.d("lastvaluebox changed to:%d", value);
                // The value is only logged; choosing this option forces a data reload.
                reload = true;
            }
			// Settings load before the reload or repaint so that either one uses the new values.
			view.LoadUserSettings();
			if (reload) {
				reload(null);
			} else {
				view.invalidate();
			}
		}
		
		// Applies the compare screen's reply: serialized symbols become Symbol objects in list
		// order. Mode, date type and base options go to preferences so the next doCompareSettings
		// and initChart read them. compareMode defaults to 2 when absent, and a missing symbolList
		// throws in the loop.
		private void applyCompareSettings(Intent intent) {
			SMTChartView view = getChartView();
			
			ArrayList<String>  symbolStrings = intent.getStringArrayListExtra("symbolList");
			ArrayList<Symbol>  symbolList = new ArrayList<Symbol>();
			for (String s : symbolStrings) {
				symbolList.add(Symbol.parseSymbol(s));
			}
			int compareMode = intent.getIntExtra("compareMode", 2);
			int dateType = intent.getIntExtra("dateType", 0);
			String baseOptions = intent.getStringExtra("baseOptions");

			ChartUtil.setPreferenceInt(_ctx, "compareMode", compareMode);
			ChartUtil.setPreferenceInt(_ctx, "dateType", dateType);
			ChartUtil.setPreferenceStr(_ctx, "baseOptions", baseOptions);
			
			view.setCompareChart(symbolList, compareMode, dateType, baseOptions);
		}
		
		// toolId 0 deletes the selected tool and -1 deletes them all; any other id sets the type
		// drawn next, e.g. 5 selects tool type 5.
		private void applyTrendTools(Intent intent) {
			SMTChartView view = getChartView();
			int toolId = intent.getIntExtra("selectTrendToolId", 0);
			if (toolId == 0) {
				// delete selected toolId
				view.ChartCore.DeleteSelectedTrendTool();
			} else if (toolId == -1) {
				view.ChartCore.DeleteAllTrendTool();
			} else {
				view.ChartCore.SetTrendToolType(toolId);
			}
		}

		// A style id of -1 is an option toggle, not a layout. Any other id switches to "M" with
		// that id as _subType and rebuilds views and layout, leaving view modes and symbols as
		// they are.
		private void applyMultiStyleLayout(Intent intent) {
			int styleId = intent.getIntExtra("selectMultiStylelId", 0);
			if (styleId == -1) {
				applyMultiOption(intent);
			} else {
				_type = "M";
				_subType = String.valueOf(styleId);
				makeChartViews();
				setChartLayouts();
			}
		}
		
		// Same switch as the layout handler, but it also puts every view in "N" mode and fills
		// empty slots from the saved MULTICHART entry.
		private void applyMultiStyle(Intent intent) {
			int styleId = intent.getIntExtra("selectMultiStylelId", 0);
			if (styleId == -1) {
				applyMultiOption(intent);
			} else {
				_type = "M";
				_subType = String.valueOf(styleId);
				makeChartViews();
				setChartLayouts();
				
				for (SMTChartView v : _views) {
					v.setMode("N", "");
				}
				
				
				// Saved value layout as written by saveMultiChartInfo: first line the subtype,
				// then one serialized Symbol per slot.
				String k = String.format("MULTICHART_%s", _chartNo);
				String v = SMTUDBCore.GetKeyValue(k);
				
				L.d("k[%s] v[%s]", k, v);

				if (v == null) {
					return;
				}
				
				String[] _saved = null;
				if (v != null && v.length() > 0)
					_saved = v.split("\\n");
				
				// Drops the subtype line: "4\nA\nB" gives saved {A, B} and len 2.
				int len = _saved.length-1;
				String[] saved = new String[len];
				for (int i = 0; i < _saved.length -1; i++) 
					saved[i] = _saved[i+1];
				
				// A view that already shows a symbol keeps it; an empty slot i takes saved[i] only
				// when i < len and the entry parses.
				for (int i = 0; i < _views.size(); i++) {
					SMTChartView v1 = _views.get(i);
					L.d("MULTI:[%s][%s]", v1.getViewNo(), v1.getSymbolInfo());
					if (v1.getSymbolInfo() != null) {
					} else if (i < len && (v1.getSymbolInfo() == null)) {
						L.d("_saved[%d][%s]", i, saved[i]);
						Symbol sym = Symbol.parseSymbol(saved[i]);
						if (sym != null) {
						setChartDataAt(i, sym);
						}
					}
				}
				
				// Persists the new subtype together with the resulting slot symbols.
				saveMultiChartInfo();
			}
		}

		// Toggles one multi-chart option named by multiOptionKey; the boolean becomes a "T"/"F"
		// argument for the matching handler.
		private void applyMultiOption(Intent intent) {
			String key = intent.getStringExtra("multiOptionKey");
			boolean on = intent.getBooleanExtra("multiOptionValue", false);
			
			String[] args = new String[] {(on)?"T":"F"};
			if (key.equals("SYNC_BY_INST")) {
				_multiSyncInst = on;
				syncMultiChart();
			} else if (key.equals("SYNC_BY_PERIOD")) {
				_multiSyncPeriod = on;
				syncMultiChart();
			} else if (key.equals("SYNC_SCROLL")) {
				setMultiScrollLink(args);
			} else if (key.equals("SYNC_INDICATOR")) {
				setMultiChartIndi(args);
			} else if (key.equals("SHOW_Y_AXIS")) {
				// Inverted because hideYAxis takes a hide flag: on=true sends "F", so the axis is
				// shown.
				args = new String[] {(!on)?"T":"F"};
				hideYAxis(args);
			}
		}
		
		// Chart-view events: the max button toggles a single enlarged view, the trend-line menu
		// opens the tool dialog, and "reload" re-requests data.
		private void applyChartViewEvent(Intent intent) {
			String event = intent.getStringExtra("event");
			if ("OnClickedMaxBtn".equals(event)) {
				String viewNo = intent.getStringExtra("viewno");
				boolean maximize = intent.getBooleanExtra("maximize", false);
				onClickedMaxBtn(viewNo, maximize);
			} else if ("OnTrendLineMenu".equals(event)) {
				String viewNo = intent.getStringExtra("viewno");
				int trendId = intent.getIntExtra("trendid", 0);
				onTrendlineMenu(viewNo, trendId);
			} else if ("reload".equals(event)) {
				reload(null);
			}
		}

		// Exceptions from the command are printed and swallowed so a bad command cannot escape
		// onReceive; the result string is discarded.
		private void runCommand(Intent intent) {
			String cmdName = intent.getStringExtra("name");
			String arg = intent.getStringExtra("arg");
			try {
				execute(cmdName, arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reply from the trend-tool dialog opened by onTrendlineMenu. An unknown viewNo or missing
		// toolId (-1) is logged and ignored.
		private void applyTrendToolProps(Intent intent) {
			String option = intent.getStringExtra("name");
			String viewNo = intent.getStringExtra("viewNo");
			int toolId = intent.getIntExtra("toolId", -1);
			int color = intent.getIntExtra("color", 0);
			int width = intent.getIntExtra("width", 1);

			// Looks the view up by view number, not by active slot, because the dialog names the
			// view it was opened for.
			SMTChartView view = getChartView(viewNo);
			if (view == null || toolId == -1) {
				L.w("viewNo(%s) or toolId(%d) invalid", viewNo, toolId);
				return;
			}
			
			if ("del".equals(option)) {
				view.ChartCore.DeleteTrendTool(toolId);
			} else if ("dup".equals(option)) {
				// Copies the currently selected tool; toolId is not used for this option.
				view.ChartCore.CopySelectedTrendTool();
			} else if ("setColor".equals(option)) {
				view.ChartCore.SetTrendToolLineColor(toolId, color);
			} else if ("setWidth".equals(option)) {
				view.ChartCore.SetTrendToolLineWidth(toolId, width);
			}
			
			// Save then load, so the change is stored and the view redraws from stored settings.
			view.SaveUserSettings();
			view.LoadUserSettings();
		}
	};
	
	/**
	 * Tears the chart down. It stops the static command server, which every instance shares,
	 * unregisters the receiver and persists the M or C symbol list. Then it saves and clears each
	 * view. The list is saved before the views are cleared because saving reads the symbols from
	 * the views.
	 */
	public void destroy() {
		L.d("");
		// Detaching the listener first keeps the server from dispatching to this context while it
		// stops.
		if (_cmdServer != null) {
			_cmdServer.setListenerInfo(null, null);
			_cmdServer.stop();
			_cmdServer = null;
		}
		if (_receiver != null) {
			_ctx.unregisterReceiver(_receiver);
			
			L.d("unregister INTENT Receiver[%s][%s,%s,%s]", _recvKey, _chartNo, _type, _subType);
			
			_receiver = null;
		}
		// Only the matching type writes; the save methods also check the type themselves.
		if ("M".equals(_type))
			saveMultiChartInfo();
		else if ("C".equals(_type)) {
			saveCompareChartInfo();
		}
		
		for (SMTChartView v : _views) {
			v.SaveUserSettings();
			v.clearChart();
		}
	}
	
	/**
	 * Once per process: initializes the UDB, copies its site id into ChartUtil.SiteId (which
	 * selects the argument parser) and creates the shared cache. The constructor calls it, so
	 * calling it earlier is optional.
	 */
	public static void initialize(Context ctx) {
		if (!_dbinited) {
			UDBInterface.initialize(ctx);
			ChartUtil.SiteId = UDBInterface.GetSiteId();
			L.d("SiteId:" + ChartUtil.SiteId);
			_dbinited = true;			
			_cacheData = new EFCacheData();
		}
	}
	
	public static EFCacheData getCacheData() {
		return _cacheData;
	}

	public String getRecvKey() {
		return _recvKey;
	}

	public String getChartNo() {
		return _chartNo;
	}
	
	public String getType() {
		return _type;
	}
	
	public String getSubType() {
		return _subType;
	}
	
	public boolean isRestored() {
		return _restored;
	}
	
	/**
	 * Stores the size used for the next multi layout; call it before setChartLayouts for an "M"
	 * chart so cells are sized from real values.
	 */
	public void setDimension(int width, int height) {
		_width = width;
		_height = height;
		
		L.d("w[%d] h[%d]", width, height);
	}
	
	/**
	 * Arguments are chartNo:type[:subType]; fewer than two throw ArrayIndexOutOfBoundsException.
	 * Existing views are cleared, state reset and views rebuilt, then each type gets its view
	 * mode.
	 */
	public void initChart(String [] args) {
		String chartNo = args[0];
		String type = args[1];
		String subType = (args.length > 2) ? args[2] : "";
		
		_layoutDone = false;
		for (SMTChartView v : _views) {
			v.clearChart();
		}
		
		L.d("initchart:[%s][%s][%s]", chartNo, type, subType);

		_chartNo = chartNo;
		_type = type;
		_subType = subType;
		_restored = false;

		
		// Views read the chart number from the shared map.
		_shareObjects.put("chartNo", chartNo);
		
		makeChartViews();
		setChartLayouts();
		
		if ("M".equals(type)) {
			for (SMTChartView v : _views) {
				v.setMode("N", "");
			}
		} else if ("C".equals(type)) {
			SMTChartView view = getChartView(); 
			view.setMode(type, subType);
			
			// The saved mode is the compare screen's (0..3), chart mode 2..5; none saved gives 2.
			int compareMode = ChartUtil.getPreferenceInt(_ctx, "compareMode", 0);
			view.ChartCore.SetChartMode(compareMode + 2);
			
			view.clearChart();
		} else if ("L".equals(type)) {
			SMTChartView view = getChartView(); 
			// A lite chart's view number is the chart number itself rather than one built by
			// makeViewNo.
			view.setViewNo(chartNo);
			view.setMode(type, subType);
		} else {
			getChartView().setMode(type, subType);
		}
	}
	
	/**
	 * Handler for "refresh": stores every view's settings first so the reload starts from them.
	 */
	private void setReload(String [] args) {
		for (SMTChartView view : _views) {
			view.SaveUserSettings();
		}
		
		reload(args);
	}
	
	/**
	 * Re-requests the active symbol into the active slot with insert mode NEW; does nothing when
	 * no symbol is loaded. The arguments are ignored.
	 */
	public void reload(String [] args) {
		L.d("RELOAD called");
		Symbol sym = getSymbolInfo();
		
		if (sym == null) return;
		
		sym.insertMode = Symbol.DataInsertMode.NEW;
		
		setChartDataAt(getActiveViewSeq(), sym);
	}
	
	// charttype:[chartType]
	private static Map<String, Integer> _chartTypeMap;
	static {
		// Name to core chart-type number; setChartType falls back to 0 for a name not listed.
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("candle", 0);
		map.put("baf", 1);
		map.put("line", 2);
		map.put("linearea", 3);
		map.put("3linebreak", 4);
		map.put("pnf", 5);
		map.put("swing", 6);
		map.put("kagi", 7);
		map.put("renko", 8);
		map.put("reverseclock", 9);
		map.put("candlevolume", 10);
		map.put("flow", 11);
		map.put("stepline", 12);
		map.put("scatter", 13);
		_chartTypeMap = map;
	}
	/**
	 * Maps the first argument through _chartTypeMap, e.g. "line" gives 2 and "abc" gives 0, then
	 * stores the setting on the active view.
	 */
	public void setChartType(String [] args) {
		String type = args[0];
		
		int chartType = 0;
		if (_chartTypeMap.containsKey(type)) {
			chartType = _chartTypeMap.get(type);
		}
		
		getChartView().ChartCore.SetOHLCChartType(chartType, 0);
		getChartView().SaveUserSettings();
	}
	
	/**
	 * "M" asks MultiStyle for the style named by _subType. A non-numeric or unknown subtype ends
	 * in the catch and gives 1, as does every other type.
	 */
	public int getViewCount() {
		try {
			if ("M".equals(_type)) {
				return MultiStyle.findWithId(Integer.valueOf(_subType)).getViewCount();
			}
		} catch (Exception e) {
			Log.e(_TAG, "getViewCount:" + e.toString());
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Every setcolor argument array that applied without error, in order; applyColorSettings
	 * replays them after settings are cleared.
	 */
	private List<String[]> _savedColorArg = new ArrayList<String[]>();
	/**
	 * Opens the settings activity for the active view. The reply comes back as a broadcast to
	 * _recvKey with reqCode CHART_SETTINGS. _ctx must be an Activity or the cast throws.
	 */
	public void doChartSettings(String [] args) {
		L.d("doChartSettings");
		SMTChartView v = getChartView(); 
		Symbol sym = v.getSymbolInfo();
		v.SaveUserSettings();
		
		_save_adjustedgap = SMTUDBCore.GetUserOptionBOOLUDB(v.getViewNo(), 1);
		_save_adjustedprice = SMTUDBCore.GetUserOptionBOOLUDB(v.getViewNo(), 0);
		
		
		Intent intent = new Intent(_ctx, EFSettingsABActivity.class);
		// The ordinal doubles as request code and as the reqCode extra the receiver dispatches on.
		int reqCode = EFCommKey.CHART_SETTINGS.ordinal();
		
		String period = "D", market = "S";
		// With no symbol loaded the screen opens with period "D" and market "S".
		if (sym != null) {
			period = sym.period;
			market = sym.market;
		}
		intent.putExtra("SITE_ID", (String)getShareObject("SITE_ID"));
		intent.putExtra("reqCode", reqCode);
		intent.putExtra("recvKey", _recvKey);
		intent.putExtra("chartViewNo", v.getViewNo());
		intent.putExtra("chartPeriod", period);
		intent.putExtra("market", market);
		intent.putExtra("TABLET_INFO", (String)getShareObject("TABLET_INFO"));
		intent.putExtra("fontName", (String)getShareObject("fontName"));
		intent.putExtra("chartType", _type);
		((Activity)_ctx).startActivityForResult(intent, reqCode);
		
		L.d("doChartSettings() called");
	}
	
	/**
	 * Opens the compare settings screen with the active view's current series and the preference
	 * values stored by applyCompareSettings; the reply arrives with reqCode COMPARE_SETTINGS.
	 */
	public void doCompareSettings(String [] args) {
		L.d("doCompareSettings");

		SMTChartView v = getChartView();
		Symbol sym = v.getSymbolInfo();
		v.SaveUserSettings();
		
		Intent intent = new Intent(_ctx, ChartSettingsCompareActivity.class);
		int reqCode = EFCommKey.COMPARE_SETTINGS.ordinal();
		
		String period = "D", market = "S";
		if (sym != null) {
			period = sym.period;
			market = sym.market;
		}
		// Series travel as serialized strings, and applyCompareSettings parses them back with
		// Symbol.parseSymbol.
		ArrayList<String> symList = new ArrayList<String>();
		for (Symbol s : v.getSymbolInfoList()) {
			symList.add(s.serializeToString());
		}
		intent.putExtra("SITE_ID", (String)getShareObject("SITE_ID"));
		intent.putExtra("reqCode", reqCode);
		intent.putExtra("recvKey", _recvKey);
		intent.putStringArrayListExtra("symbolList", symList);
		// Same preference keys and defaults that initChart reads, so the screen shows the mode
		// last applied.
		int compareMode = ChartUtil.getPreferenceInt(_ctx, "compareMode", 0);
		int dateType = ChartUtil.getPreferenceInt(_ctx, "dateType", 0);
		
		String baseOptions = ChartUtil.getPreferenceStr(_ctx, "baseOptions");
		intent.putExtra("compareMode", compareMode);
		intent.putExtra("dateType", dateType);
		intent.putExtra("baseOptions", baseOptions);
		intent.putExtra("TABLET_INFO", (String)getShareObject("TABLET_INFO"));
		((Activity)_ctx).startActivityForResult(intent, reqCode);
		
		LOG.d("_EFC_Chart", "doChartSettings() called");
	}
	
	/**
	 * Opens the trend-tool picker; its selection returns with reqCode TRENDTOOL_SELECTION and is
	 * handled by applyTrendTools.
	 */
	public void doTrendTools(String [] args) {
		getChartView().SaveUserSettings();

		Intent intent = new Intent(_ctx, LinkDialogActivity.class);
		int reqCode = EFCommKey.TRENDTOOL_SELECTION.ordinal();
		intent.putExtra("reqCode", reqCode);
		intent.putExtra("recvKey", _recvKey);
		intent.putExtra("command", "trendtools");
		intent.putExtra("TABLET_INFO", (String)getShareObject("TABLET_INFO"));
		((Activity)_ctx).startActivityForResult(intent, reqCode);
		
		L.d("doTrendTools() called");
	}

	/**
	 * Opens the multi-style picker; the choice returns with reqCode MULTISTYLE_SELECTION and is
	 * handled by applyMultiStyle.
	 */
	public void doMultiStyle(String [] args) {
		getChartView().SaveUserSettings();

		Intent intent = new Intent(_ctx, LinkDialogActivity.class);
		int reqCode = EFCommKey.MULTISTYLE_SELECTION.ordinal();
		intent.putExtra("reqCode", reqCode);
		intent.putExtra("recvKey", _recvKey);
		intent.putExtra("command", "multistyle");
		intent.putExtra("TABLET_INFO", (String)getShareObject("TABLET_INFO"));
		((Activity)_ctx).startActivityForResult(intent, reqCode);
		
		L.d("doMultiStyle() called");
	}	
	
	/**
	 * Only for "M" charts, otherwise IllegalArgumentException. The argument letters pick the sync
	 * kinds: "S" symbol, "P" period, "SP" both, "" neither. Then syncMultiChart applies them.
	 */
	public void setMultiSync(String [] args) {
		String s = args[0];
		if (!"M".equals(_type))
			throw new IllegalArgumentException();
		
		if (s.length() == 0) {
			_multiSyncInst = false;
			_multiSyncPeriod = false;
		}
		// Both flags come from the letters in every case, so the empty-string branch above ends
		// with the same result.
		_multiSyncInst = s.indexOf('S') != -1;
		_multiSyncPeriod = s.indexOf('P') != -1;
		syncMultiChart();
	}
		
	/**
	 * First applies the SHOW_Y_AXIS preference (default shown) to all views. Then, when either
	 * sync flag is on, it copies symbol and/or period fields from the active view's symbol into
	 * each other slot's symbol. Each such slot is re-requested and redrawn, and the multi info
	 * saved.
	 */
	private void syncMultiChart() {
		
		// Preference true means the axis is shown, so hideYAxis gets "F".
		if (ChartUtil.getPreferenceBoolean(_ctx, "SHOW_Y_AXIS", true)) {
			String args[] = new String[] {"F"};
			hideYAxis(args);
		} else {
			String args[] = new String[] {"T"};
			hideYAxis(args);
		}
		
		if (_multiSyncInst == false && _multiSyncPeriod == false)
			return;

		Symbol from = getChartView().getSymbolInfo();
		if (from == null) return;
		
		for (SMTChartView v : _views) {
			Symbol sz = v.getSymbolInfo();
			// The reference check skips the source view's own symbol object; empty slots are
			// skipped too.
			if (from == sz || sz == null) continue;
			
			if (_multiSyncInst) {
				L.d("종목연동");
				sz.market = from.market;
				sz.symbolCode = from.symbolCode;
				sz.symbolName = from.symbolName;
				sz.contCode = from.contCode;
				sz.contFutOn = from.contFutOn;
                sz.exid = from.exid;

                sz.radixValue = from.radixValue;
                L.d("radixValue=%s", sz.radixValue);
				
				// nextKey and userData are reset so the following setChartData request does not
				// carry the previous symbol's key or user data.
				sz.nextKey = "";
				sz.userData = null;
			}
			if (_multiSyncPeriod) {
				L.d("주기연동");
				sz.period = from.period;
				sz.interval = from.interval;
				sz.nextKey = "";
				sz.userData = null;
			}

			// Series 0 of each view, under that view's existing view number.
			v.setChartData(0, sz, v.getViewNo());
			v.updateView();
		}
		saveMultiChartInfo();
	}
	
	/**
	 * Copies the active view's stored settings to every view. Each core briefly takes the active
	 * view's name, loads those settings, gets its own name back, then saves them under that name.
	 * The arguments are ignored.
	 */
	public void setMultiChartIndi(String [] args) {
		String currViewNo = getChartView().getViewNo();
		L.d("currViewNo=%s", currViewNo);
		
		L.d(currViewNo);

		
		for (SMTChartView v : _views) {
			// The original name must be put back before saving, or the save would overwrite the
			// active view's settings.
			String old = v.ChartCore.GetViewName();
			v.ChartCore.SetViewName(currViewNo);
			v.ChartCore.LoadUserSettings();
			v.ChartCore.SetViewName(old);
			v.ChartCore.SaveUserSettings();
			
			v.invalidate();
		}

	}
	
	/**
	 * Only for "M" charts, otherwise IllegalArgumentException; "T" links scrolling across all
	 * views and "F" unlinks them.
	 */
	public void setMultiScrollLink(String [] args) {
		String s = args[0];
		if (!"M".equals(_type))
			throw new IllegalArgumentException();

		// Parsed once outside the loop, so every view gets the same value.
		boolean scl = ChartUtil.parseBoolValue(s);
		for (SMTChartView v : _views)
			v.ChartCore.SetLinkScroll(scl);
		
	}
	
	/**
	 * Flag value 262144 is set on every view from T/F, but only the active view reapplies its
	 * flags here.
	 */
	public void showMultiMaxBtn(String [] args) {
		String s = args[0];

		setOptionFlag(262144, s);
		getChartView().applyOptionFlags();
	}
	
	/**
	 * Turns the cursor data box on or off in every view and reapplies each view's flags.
	 */
	public void showDataBox(String [] args) {
		String p0 = args[0];
		
		for (SMTChartView v : _views) {
			boolean bOn = ChartUtil.parseBoolValue(p0);
			v.ChartCore.SetCursorDataBoxMode(bOn);
			v.applyOptionFlags();
		}
	}
	
	public void showHighLowValue(String[] args) {
		String s = args[0]; // T|F
		setOptionFlag(4, s);
		
		getChartView().applyOptionFlags();
	}

	public void showAreaCloseBtn(String [] args) {
		String s = args[0]; // T|F
		setOptionFlag(8, s);
		getChartView().applyOptionFlags();
	}
	
	public void showAreaMoveBtn(String [] args) {
		// Unlike its neighbours this only records the flag on each view; nothing reapplies flags
		// here.
		String s = args[0]; // T|F
		setOptionFlag(64, s);
	}
	
	/**
	 * Also only records the flag, with no applyOptionFlags call.
	 */
	public void showAreaSplitter(String [] args) {
		String s = args[0]; // T|F
		setOptionFlag(16, s);
	}
	
	public void showScrollBtn(String [] args) {
		String s = args[0]; // T|F
		setOptionFlag(32, s);
		getChartView().applyOptionFlags();
	}
	
	public void setPhotoPinchZoom(String [] args) {
		boolean s = ChartUtil.parseBoolValue(args[0]); // T|F
		// user option 3, as the settings screen's photo-zoom switch writes it
		SMTUDBCore.SetUserOptionBOOLUDB("", 3, s);
		for (SMTChartView v : _views)
			v.ChartCore.SetUserOptionBOOL(3, s);
	}
	
	public void showZoomInOutBtn(String [] args) {
		String s = args[0]; // T|F
		setOptionFlag(4194304, s);
		getChartView().applyOptionFlags();
	}

	public void setSelectIndicator(String [] args) {
		String s = args[0];
		/* NOT USED */
	}

	// lastvalue_boxcolor:[B|C]
	public void setLastValueBoxColor(String [] args) {
		// "B" sets colour type 0 and "C" type 1 on every view; any other value throws
		// IllegalArgumentException.
		String s = args[0];
		
		if ("B".equals(s)) {
			for (SMTChartView v : _views)
				v.ChartCore.SetLastValueBoxColorType(0);
		} else if ("C".equals(s)){
			for (SMTChartView v : _views)
				v.ChartCore.SetLastValueBoxColorType(1);
		} else 
			throw new IllegalArgumentException();
	}
	
	/**
	 * Arguments maxCount:cutOff, both integers; a missing second argument throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setDataLimit(String [] args) {
		String p0 = args[0];
		String p1 = args[1];
		
		int maxCount = Integer.parseInt(p0);
		int cutOff = Integer.parseInt(p1);
		for (SMTChartView v : _views) {
			v.ChartCore.SetSymbolDataMaxSize(maxCount);
			v.ChartCore.SetSymbolDataMaxCutOffSize(cutOff);
		}
	}
	
	/**
	 * Accepts decimals such as "11.5", whereas the settings-screen path parses an integer.
	 */
	public void setFontSize(String [] args) {
		String p0 = args[0];
		
		float fontSize = Float.parseFloat(p0);

		for (SMTChartView v : _views) {
			v.ChartCore.SetBasicFontSize(fontSize);	
		}
	}

	
    public void setDataBoxFontSize(String [] args) {
	    String p0 = args[0];
	    float fontSize = Float.parseFloat(p0);
	    for (SMTChartView v : _views) {
            v.ChartCore.SetDataBoxFontSize(fontSize);    
        }
    }
	
	/**
	 * "T" hides the right Y axis on every view, "F" shows it.
	 */
	public void hideYAxis(String [] args) {
		boolean hide = ChartUtil.parseBoolValue(args[0]);
		for (SMTChartView v : _views) {
			v.ChartCore.ShowRightYAxis(!hide);
		}
	}
	
	/**
	 * Inverted: "T" hides, so chart option 2 is set to false.
	 */
	public void hideIndiInfo(String [] args) {
		boolean show = !ChartUtil.parseBoolValue(args[0]);
		for (SMTChartView v : _views) {
			v.ChartCore.SetChartOptionBOOL(2, show);
		}
	}
	
	public void hideSymbolInfo(String [] args) {
		boolean show = !ChartUtil.parseBoolValue(args[0]);
		for (SMTChartView v : _views) {
			v.ChartCore.SetChartOptionBOOL(3, show);
		}
	}
	
	public void showOHLCTop(String [] args) {
		String p0 = args[0];
		
		boolean flag = ChartUtil.parseBoolValue(p0);
		for ( SMTChartView v : _views) {
			v.ChartCore.SetOHLCFrontShow(flag);
		}
	}

	// cmd: close_allsubareas
	public void closeAllSubAreas(String [] args) {
		// Deletes every indicator outside the price area in each view, then saves so the removal
		// persists.
		for (SMTChartView v : _views) {
			List<String> names = v.ChartCore.GetIndiNamesOfNonPrice();
			for (String n : names)
				v.ChartCore.DeleteIndicator(n);
			v.SaveUserSettings();
		}
	}

	// cmd: delete_allindi
	public void deleteAllIndicators(String [] args) {
		// Deletes every indicator in each view, then saves.
		for (SMTChartView v : _views) {
			List<String> names = v.ChartCore.GetIndiNamesInChart();
			for (String n : names)
				v.ChartCore.DeleteIndicator(n);
			v.SaveUserSettings();
		}
	}

	// cmd: barcount:[count]
	public void setBarCount(String [] args) {
		// Re-zooms every view to show the given number of bars, e.g. "120", and saves the zoom.
		int count = Integer.parseInt(args[0]);
		for (SMTChartView v : _views) {
			v.ChartCore.ResetZoomInfoByCount(count);			
			v.SaveUserSettings();
		}
	}
	
	// cmd: skin, [skin:Black]
	public void setSkin(String [] args) {
		// Views with a view number get the skin written to the UDB and reloaded from it; a view
		// with an empty number only changes skin in memory. _skin is remembered for new views and
		// backgrounds.
		String skin = args[0];
		_skin = skin;
		for (SMTChartView view : _views) {
			if (view.getViewNo().length() > 0) {
				SMTUDBCore.ChangeSkinUDB(view.getViewNo(), skin);
				view.ChartCore.LoadUserSettings();

				L.d("%s:%s", view.getViewNo(), skin);
				
			} else {
				view.ChartCore.ChangeSkin(skin);
			}
		}
	}

    // cmd: set_skin_time:[skin]:[yyyyMMddHHmmss]
    public void setSkinWithTime(String [] args) {
        // Applies the skin only to views whose stored skin time is not newer than the given time.
        // After a settings clear the stored time is 0, so any time wins.
        String skin = args[0];
        String timeStr = args[1];
        
        L.d("%s,%s", skin, timeStr);
        
        // Stays 0 when the time string is not 14 characters or fails to parse; then only views
        // whose stored time is 0 or missing take the skin.
        long appTime = 0;
        
        if (timeStr.length() == 14) {
            DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                appTime = sdf.parse(timeStr).getTime();
            } catch (ParseException e) {
                L.w("DateParseError:%s", timeStr);
            }
        }
        
        _skin = skin;
        for (SMTChartView view : _views) {
            String viewNo = view.getViewNo();
            if (viewNo.length() > 0) {

                String str = SMTUDBCore.GetKeyValue(String.format("%s_skin_time", viewNo));
                long tick = 0;
                // A missing or non-numeric stored time counts as 0.
                if (str != null) {
                    try {
                        tick = Long.valueOf(str);
                    } catch (Exception e) {
                        tick = 0;
                    }
                }
                
                L.d("%s app[%d] setting[%s,%d]", viewNo, appTime, str, tick);
                
                // The new time is not written back, so the stored time decides later calls too.
                if (appTime >= tick) {
                    SMTUDBCore.ChangeSkinUDB(view.getViewNo(), skin);
                    view.ChartCore.LoadUserSettings();
                    L.d("%s:%s", view.getViewNo(), skin);
                }
            } else {
                view.ChartCore.ChangeSkin(skin);
            }
        }
    }

	// cmd: actionhelp
	public void setActionHelp(String [] args) {
		// Code "" gives 0, "O" 1, "D" 2, "I" 3 and "F" 4; anything else throws
		// IllegalArgumentException. Only the active view changes.
		String code = args[0];
		int co = 0;
		if (code.length() == 0) {
			co = 0;
		} else if ("O".equals(code)) 
			co = 1;
		else if ("D".equals(code))
			co = 2;
		else if ("I".equals(code))
			co = 3;
		else if ("F".equals(code))
			co = 4;
		else
			throw new IllegalArgumentException();
		
		getChartView().ChartCore.SetActionHelpType(co);
	}
	
	/**
	 * Integer margin applied to every view.
	 */
	public void setRightMargin(String [] args) {
		int margin = Integer.parseInt(args[0]);
		for (SMTChartView v : _views) 
			v.ChartCore.SetRightInnerMargin(margin);
	}
	
	/**
	 * Sets the minimum Y step of the "OHLC" series in every view.
	 */
	public void setMinYStepValue(String [] args) {
		float mv = Float.parseFloat(args[0]);
		for ( SMTChartView v : _views) {
			v.ChartCore.SetIndiMinYStepValue("OHLC", mv);
		}
	}
	
	// for repainting after applying setting
	public void updateView(String [] args) {
		for (SMTChartView v : _views) {
			v.updateView();
		}
	}	

	/**
	 * Stores every view's settings without reloading them.
	 */
	public void saveSettings(String [] args) {
		for (SMTChartView v : _views) {
			v.SaveUserSettings();
		}
	}

	

	/**
	 * Three argument forms: "changeindicator" is passed to the active view's custom action, fewer
	 * than 8 arguments is a lite-chart request, and 8 or more describe a symbol for the active
	 * slot.
	 */
	public void setChartData(String [] args) {
		SMTChartView cv = getChartView();
		
		// execute gives an empty array for an empty argument string, which lands here.
		if (args.length == 0)
			return;
		
		if ("changeindicator".equals(args[0])) {
			// 종목변경없고, 지표변경인 경우
			cv.doCustomAction("changeindicator", args);
			return;
		}
		
		// For the two listed request names, a daily symbol is built from args[1] and args[2] with
		// args[0] as market and loaded into slot 0. Processing then continues with the length
		// check below.
		boolean isOptionMarket = false;
		if ("TR_MDAYCOM".equals(args[0])) {
			isOptionMarket = true;
		} else if ("TR_MDAYEX".equals(args[0])) {
			isOptionMarket = true;
		}
		if (isOptionMarket) {
			Symbol symbol = new Symbol(args[1], args[2], args[0], "", "D", "1", "", "", 0, 0, 2);
			setChartDataAt(0, symbol);
		}
		
		if (args.length < 8) {
			requestLiteChat(args);
		} else {
			// symCode:symName:market[.contCode]:period:interval:startDate:endDate:count[:contCode | :lineColor:lineWidth]
			Symbol symbol = parseSymbolFromArgs(args);
			// An empty symbol code is ignored.
			if (symbol.symbolCode.length() > 0) {
				setChartDataAt(getActiveViewSeq(), symbol);
			}
		}
	}

	/**
	 * The layout is chosen by ChartUtil.SiteId. For one fixed site name there are 11 fields: code,
	 * name, market, period, interval, start, end, count, an extra value, cont flag and finish
	 * flag, and fewer throw ArrayIndexOutOfBoundsException. Otherwise the default layout applies.
	 */
	private Symbol parseSymbolFromArgs(String [] args) {

		Symbol symbol;
		// Exact string comparison; any other site id uses the default layout.
		boolean bIsYJParser = ChartUtil.SiteId.equals("유진투자선물") ? true : false;
		
		if (bIsYJParser) {
			int lineColor = 0x00ff0000;
			int lineWidth = 1;
				String code = args[0]; 
				String name = args[1];
				String market = args[2];
				String period = args[3];
				String interval = args[4]; 
				String startDate = args[5];
				String endDate = args[6];
				String countText = args[7]; 
				String p0 = args[8];
				String contOn = args[9];
				String finish = args[10];
				// Empty period and interval default to "D" and "1".
				period = (period.length() == 0) ? "D" : period;
				interval = (interval.length() == 0) ? "1" : interval;
				
				int count = Integer.parseInt(countText); 
				boolean finishBool = ChartUtil.parseBoolValue(finish);
				symbol = new Symbol(code, name, market, "", period, interval, startDate, endDate, count, lineColor, lineWidth, p0, contOn, finishBool);
				L.d(symbol.toString());
		}
		else {
			int lineColor = 0x00ff0000;
			int lineWidth = 1;
			
				String code = args[0]; 
				String name = args[1];
				String market = args[2];
				String contCode = "";
				// Default layout: the market may carry a continuation code after the first dot,
				// e.g. "A:nm:S.K1:D::::100" gives market "S", contCode "K1", period "D", interval
				// "1" and count 100.
				String [] marketCont = market.split("\\.", 2);
				if (marketCont.length == 2) {
					market = marketCont[0];
					contCode = marketCont[1];
				}
				String period = args[3];
				String interval = args[4]; 
				String startDate = args[5];
				String endDate = args[6];
				// Callers reach this with at least 8 arguments, so the "0" default only matters
				// for direct calls.
				String countText = (args.length > 7) ? args[7] : "0"; 
				// A 9th argument replaces the contCode; a 9th and 10th set line colour and width
				// instead. Other lengths keep the defaults.
				if (args.length == 9) {
					contCode = args[8];
				} else if (args.length == 10) {
					lineColor = Integer.parseInt(args[8]);
					lineWidth = Integer.parseInt(args[9]);
				}
				period = (period.length() == 0) ? "D" : period;
				interval = (interval.length() == 0) ? "1" : interval;
				int count = Integer.parseInt(countText); 
				symbol = new Symbol(code, name, market, contCode, period, interval, startDate, endDate, count, lineColor, lineWidth);
		}
						
		return symbol;
	}

	/**
	 * Only a view in lite mode can take the short request; otherwise it is logged and dropped.
	 */
	private void requestLiteChat(String [] args) {
		SMTChartView cv = getChartView();
		
		if (cv.isLiteMode() == false) {
			Log.e(_TAG, "Not LiteChart (args len < 8: litechart data request)");
			return;
		}
		
		cv.requestLiteChart(args);
	}
	
	/**
	 * The first argument selects: "i" or "r" restores saved multi data around the given symbol,
	 * and a number loads the symbol into that slot. The rest are parsed as a symbol. An
	 * out-of-range slot in "M" is logged and returns null.
	 */
	public Symbol setChartDataM(String [] args) {
		String p0 = args[0];
		
		String[] pars;
		// Both branches give the arguments without the first one.
		if (Build.VERSION.SDK_INT >= 9) {
			pars = Arrays.copyOfRange(args, 1, args.length);
		} else {
			pars = new String[args.length-1];
			System.arraycopy(args, 1, pars, 0, args.length-1);
		}
		
		Symbol sym = parseSymbolFromArgs(pars);

		// "i" lets a new symbol displace the saved slot order; "r" replays the saved order as is
		// (see restoreMultiChartInfo).
		if (p0.equals("i")){
			restoreMultiChartInfo(sym, p0, args);
		} else if (p0.equals("r")) {
			restoreMultiChartInfo(sym, p0, args);
			
		} else {
			int seqNo = Integer.valueOf(p0);
			
			// Only "M" has a view per slot, so the range check applies only there; N and C route
			// the number inside setChartDataAt.
			if ("M".equals(_type) && seqNo >= _views.size()) {
				Log.e(_TAG, String.format("%dth chartview doesn't exist", seqNo));
				return null;
			}
			
			setChartDataAt(seqNo, sym);
			
			// A maximized view is left as it is; otherwise the layout is rebuilt after the data
			// change. Only M has a view per index; N and C series go to view 0.
			if (_views.get("M".equals(_type) ? seqNo : 0).isMaximized() == false) {
				setChartLayouts();
			}
		}
		return sym;
	}
	
	// MULTICHART CODE
	//	shared common object
	public void setShareObject(String key, Object val) {
		// Values land in the map shared with views and the command server, so set host values such
		// as SITE_ID before commands that read them.
		_shareObjects.put(key, val);
	}
	public Object getShareObject(String key) {
		return _shareObjects.get(key);
	}
	
	/**
	 * "M" reads the active slot through getSymbolInfoM; other types read the active view.
	 */
	public Symbol getSymbolInfo() {
		if ("M".equals(_type)) {
			int seqNo = getActiveViewSeq();
			return getSymbolInfoM(seqNo);
		} else
			return getChartView().getSymbolInfo();
	}
	
	/**
	 * A slot number at or past the style's view count gives null.
	 */
	public Symbol getSymbolInfoM(int seqNo) {
		
		if (seqNo < getViewCount()) {
			return _views.get(seqNo).getSymbolInfo();
		}
		return null;
	}
	
	/**
	 * Rebuilds a multi chart from MULTICHART_<chartNo>. With nothing saved, the subtype comes from
	 * DEF_MULTIMODE (or "1") and the given symbol goes to slot 0. With a saved entry, the subtype
	 * comes from its first line and slots are filled from the saved list, possibly merged with the
	 * given symbol.
	 */
	public void restoreMultiChartInfo(Symbol sym, String p0, String [] args) {
		
		L.d("");
		
		// Used only when nothing is saved.
		String multiMode = "1";
		if (getShareObject("DEF_MULTIMODE") != null) {
			multiMode = (String)getShareObject("DEF_MULTIMODE");
		} 
		
		// Same key and format that saveMultiChartInfo writes.
		String k = String.format("MULTICHART_%s", _chartNo);
		String v = SMTUDBCore.GetKeyValue(k);
		L.d("k[%s] v[%s]", k, v);
		String[] saved = null;
		if (v != null && v.length() > 0)
			saved = v.split("\\n");
		
		// An empty or missing value also lands here, because split runs only on a non-empty value.
		if (saved == null) {
			// initialize
			_subType = multiMode;
			makeChartViews();
			setChartLayouts();
			for (SMTChartView sv : _views) {
				sv.setMode("N", "");
			}
			
			setOptionFlag(262144, "T");
			
			// Same array as args, so the caller's first element becomes "0". The nested
			// setChartDataM then loads the symbol into slot 0 instead of restoring again.
			String newArgs[] = args;
			newArgs[0] = "0";
			setChartDataM(newArgs);
			
		} else {
			// Saved slot symbols are loaded below into views rebuilt for this subtype.
			_subType = saved[0];
			makeChartViews();
			setChartLayouts();
			for (SMTChartView sv : _views) {
				sv.setMode("N", "");
			}
			
			setOptionFlag(262144, "T");
			
		
			int count = _views.size();
			// Slots beyond the view count are dropped; e.g. 4 views and "2\nA\nB" gives len 2.
			int len = Math.min(count, saved.length-1);
			
			// True when nothing is saved for slot 0 or its code differs from the given symbol.
			boolean different = true;
			if (saved.length > 1) {
				Symbol prev = Symbol.parseSymbol(saved[1]);
				if (prev != null && sym.symbolCode.equals(prev.symbolCode))
					different = false;
			}
			
			String[] thisarr = new String[count];
			// For "i" with a new symbol, it takes slot 0 and the saved symbols shift one slot
			// down: saved "4\nA\nB\nC" with X and 4 views gives {X, A, B, C}, and a symbol pushed
			// past the last view is dropped.
			if ("i".equals(p0) && different) {
				thisarr[0] = sym.serializeToString();
				for (int i = 1; i < saved.length; i++) {
					if (i >= count) continue;
					
					thisarr[i] = saved[i];
				}
			} else if ("eTrading".equals((String)_shareObjects.get("SITE_ID"))) {
				// For that SITE_ID value the given symbol replaces slot 0 while the other saved
				// slots keep their places: same example gives {X, B, C, empty}.
				thisarr[0] = sym.serializeToString();
				for (int i = 1; i < len; i++) {
					thisarr[i] = saved[i+1];
				}
			} else {
				// Otherwise the saved order is used unchanged and the given symbol is ignored,
				// e.g. {A, B, C, empty}.
				for (int i = 0; i < len; i++) {
					thisarr[i] = saved[i+1];
				}
			}

			// Null or unparsable entries leave their slot empty.
			for (int i = 0; i < count; i++) {
				Symbol sym1 = Symbol.parseSymbol(thisarr[i]);
				if (sym1 != null) {
					// A non-empty exid is joined to the market with a dot, e.g. market "S" and
					// exid "E" give "S.E".
					if (sym1.exid.length() != 0) {
						sym1.market += "." + sym1.exid;
					}
					L.d("setChartDataAt %d:[%s][%s][%s][%s]", i, sym1.symbolCode, sym1.symbolName, sym1.contCode, sym1.radixValue);
					
					// 현재 차트를 Setting 값대로 생성
					setChartDataAt(i, sym1);
				}
			}
			
			// Marked restored only on this branch; the empty case loaded just one symbol.
			_restored = true;
		}
	}
	
	
	/**
	 * Only for "M" charts. It writes the subtype line and one line per slot to
	 * MULTICHART_<chartNo>, with "" for an empty slot. E.g. subtype 2 with slots A and empty
	 * stores "2\nA\n".
	 */
	public void saveMultiChartInfo() {
		if (!"M".equals(getType()))
			return;
		
		// save info
		int count = getViewCount();
		// Sized from the style's view count, not _views, so the line count matches the layout.
		String [] infos = new String[count];
		for (int i = 0; i < count; i++) {
			Symbol sym1 = getSymbolInfoM(i);
			if (sym1 == null) {
				infos[i] = "";
			} else {
				infos[i] = sym1.serializeToString();
			}
		}
		String key = String.format("MULTICHART_%s", getChartNo());
		String value = getSubType() + "\n" + TextUtils.join("\n", infos);
		// Double quotes become single quotes before the value is stored.
		value = value.replace('"', '\'');
		SMTUDBCore.SetKeyValue(key, value);
		
		L.d("k[%s] v[%s]", key, value);
	}
	
	/**
	 * Reads COMPARECHART_<chartNo>: the first line becomes _subType, and each following line is
	 * replayed as a chartdatam command. The series index is the line number minus one.
	 */
	public void restoreCompareChartInfo() {
		String value = SMTUDBCore.GetKeyValue(String.format("%s_%s", "COMPARECHART", _chartNo));
		String[] arr = null;
		if (value != null && value.length() > 0)
			arr = value.split("\\n");
		if (arr != null) {
			SMTChartView view = getChartView();

			_subType = arr[0]; 
			for (int i = 1; i < arr.length; i++) {
				Symbol sym = Symbol.parseSymbol(arr[i]);
				if (sym == null) continue;
				String cmd = "chartdatam";
				// Ten fields after the index fall in the default parser's colour-and-width form,
				// so colour and width are restored with each series.
				String p = String.format("%d:%s:%s:%s:%s:%s:%s:%s:%s:%s:%s",
						i-1, sym.symbolCode, sym.symbolName, 
						sym.market, sym.period,  sym.interval, sym.startDate, sym.endDate, 
						String.valueOf(sym.count), String.valueOf(sym.lineColor),
						String.valueOf(sym.lineWidth));
				execute(cmd, p);
			}
			_restored = true;
		}
	}
	
	/**
	 * Only for "C" charts; stores the subtype and the active view's series, one per line, without
	 * quote replacement.
	 */
	public void saveCompareChartInfo() {
		
		if (!"C".equals(getType()))
			return;
		
		ArrayList<Symbol> arr = getChartView().getSymbolInfoList();
		String [] infos = new String[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			Symbol sym1 = arr.get(i);
			if (sym1 == null) {
				infos[i] = "";
			} else {
				infos[i] = sym1.serializeToString();
			}
		}
		// Format matches what restoreCompareChartInfo splits on newlines.
		String value = getSubType() + "\n" + TextUtils.join("\n", infos);
		SMTUDBCore.SetKeyValue(String.format("%s_%s", "COMPARECHART", getChartNo()), value);
	}
	
	/**
	 * Arguments period:interval. Every series of the active view whose period or interval differs
	 * is switched and re-requested; e.g. "M:1" changes a D/1 series and skips an M/1 one.
	 */
	public void changePeriod(String [] args) {
		String p0 = args[0];
		String p1 = args[1];

		// period change
		SMTChartView view = getChartView();
		view.SaveUserSettings();
		
		List<Symbol> symlist = view.getSymbolInfoList();
		Symbol [] symarr;
		symarr = symlist.toArray(new Symbol[symlist.size()]);
		
		L.d("change_period:sym count=" + String.valueOf(symarr.length));

		// Iterates over an array copy of the list.
		for (int i = 0; i < symarr.length; i++) {
			Symbol sym = symarr[i];
			if (sym == null) 
				continue;
			
			// Already on the requested period and interval: no request.
			if (p0.equals(sym.period) && p1.equals(sym.interval))
				continue;
			
			sym.period = p0;
			sym.interval = p1;
			sym.nextKey = "";
			sym.userData = null;

			// A compare series goes back to its own index; any other type loads into the active
			// slot.
			if ("C".equals(_type)) {
				setChartDataAt(i, sym);
			} else {
				setChartDataAt(getActiveViewSeq(), sym);
			}
		}
	}
	
	/**
	 * Arguments code:name:market; fewer than three throw. Changes the active symbol in place and
	 * re-requests it, keeping its period and interval.
	 */
	public void changeSymbol(String [] args) {
		String p0 = args[0];  
		String p1 = args[1];
		String p2 = args[2];
		
		Symbol sym = getSymbolInfo();
		if (sym == null) return;
		
		// Same code and market means no request; the name alone is not compared.
		if (p0.equals(sym.symbolCode) && p2.equals(sym.market))
			return;

		String period = sym.period;
		String interval = sym.interval;
		
		sym.symbolCode = p0;
		sym.symbolName = p1;
		sym.market = p2;
		sym.nextKey = "";
		sym.userData = null;
		
		setChartDataAt(getActiveViewSeq(), sym);
	}

	/**
	 * destroy nulls _receiver, so this only unregisters when destroy never ran.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		if (_receiver != null) {
			_ctx.unregisterReceiver(_receiver);
			_receiver = null;
		}
	}

	/**
	 * Returns the view at getActiveViewSeq; with an empty _views this throws
	 * IndexOutOfBoundsException.
	 */
	public SMTChartView getChartView() {
		int seqNo = getActiveViewSeq();
		L.d("ActiveView seqNo:" + String.valueOf(seqNo));
		return _views.get(seqNo);
	}

	/**
	 * Returns the first view whose number equals viewNo, or null when none does.
	 */
	private SMTChartView getChartView(String viewNo) {
		for (SMTChartView v : _views) {
			if (viewNo.equals(v.getViewNo()))
				return v;
		}
		return null;
	}

	/**
	 * With more than one view, the first whose core reports link selection is active; otherwise
	 * slot 0.
	 */
	public int getActiveViewSeq() {
		if (_views.size() > 1) {
			for (int i = 0; i < _views.size(); i++) {
				SMTChartView v = _views.get(i);
				if (v.ChartCore.IsLinkSelected())
					return i;
			}
		}
		return 0;
	}
	
	/**
	 * Order matters: UDB setup, references, sync preferences, then views and layout. Then the
	 * receiver is registered under a unique key and its key and the cache are shared. Last, the
	 * process command server is started or reused and pointed at this chart.
	 */
	public EFChart(ChartViewFactory f, Context c, ChartDataComm cdc, ViewGroup parent, String chartNo, String type, String subType) {
		L.d("EFChart ctor:[%s][%s][%s] udb=[%b]", chartNo, type, subType, _dbinited);

		initialize(c);
		_dataManager = cdc;
		_factory = f;
		
		_ctx = c;
		_parent = parent;
		
		_chartNo = chartNo;
		_type = type;
		_subType = subType;
		
		// Starting values; setMultiChartProps later rereads the flags from preferences for "M"
		// layouts.
		_multiSyncInst = ChartUtil.getPreferenceBoolean(_ctx, "SYNC_BY_INST", false);
		_multiSyncPeriod = ChartUtil.getPreferenceBoolean(_ctx, "SYNC_BY_Period", false);
		
		_multiLayouted = false;

		// Views are built before the receiver exists, so replies can only arrive after
		// construction.
		makeChartViews();
		setChartLayouts();
		
		// e.g. hashCode 12345 gives "EFCMsg12345"; settings screens get this key as recvKey and
		// post their replies to it.
		_recvKey = String.format("%s%d", _MSGKEY, this.hashCode());
		IntentFilter intentFilter = new IntentFilter(_recvKey);
		// From API 33 dynamic receivers must declare export; NOT_EXPORTED accepts only broadcasts
		// from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			_ctx.registerReceiver(_receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			_ctx.registerReceiver(_receiver, intentFilter);
		}
		_shareObjects.put("RECVKEY", _recvKey);
		_shareObjects.put("CACHE", _cacheData);
		// One command server per process; its commands go to the newest chart. destroy() stops it.
		if (_cmdServer == null) {
			_cmdServer = new EFCmdServer(_CMDSERVER_PORT);
			try {
				_cmdServer.start();
			} catch (Exception e) {
				Log.e(_TAG, "cmd server:" + e.toString());
			}
		}
		// Repointed on every construction, so commands from the server go to the most recently
		// created chart.
		_cmdServer.setListenerInfo(_ctx, _shareObjects);
		
		L.d("register INTENT Receiver[%s][%s]", _recvKey, chartNo);
		
		L.d("SMTChart creation OK");
	}
	
	
	
	/**
	 * Resizes _views to getViewCount: extra views are removed from the end and from the parent,
	 * and missing ones are made by the factory with the share map, added to the parent and
	 * skinned. Then link keys are set.
	 */
	public void makeChartViews() {
		int count = getViewCount();
		
		L.d("makeChartViews(): created views:" + String.valueOf(count));
		
		// e.g. from 4 views to 2, indexes 3 and 2 are removed, in that order.
		if (count < _views.size()) {
			for (int i = _views.size() - 1; i >= count; i--) {
				_parent.removeView(_views.get(i));
				_views.remove(i);
			}
		} else if (count > _views.size()) {
			for (int i = _views.size(); i < count; i++) {
				SMTChartView v = _factory.createSMTChartView(_shareObjects);
				// A null from the factory stops creation and skips the link-key step, leaving
				// fewer views than the count.
				if (v==null) return;
				_views.add(v);
				_parent.addView(v);
				// New views take the remembered skin so they match existing ones.
				v.ChartCore.ChangeSkin(_skin);
			}			
		}
		// multi views share one new link key, other charts get -1
		if ("M".equals(_type)) {
			int linkKey = SMTChartCore.GetNewLinkKey();
			for (SMTChartView v : _views) {
				v.ChartCore.SetLinkKey(linkKey);
			}
		} else {
			// Outside "M" only the active view's link key is reset to -1.
			SMTChartView v = getChartView();
			v.ChartCore.SetLinkKey(-1);
		}		
	}
	// MULTICHART CODE
	private void setMultiChartProps() {

		// -- sync property from preference
		_multiSyncInst = ChartUtil.getPreferenceBoolean(_ctx, "SYNC_BY_INST", false);
		// Rereads the sync and scroll preferences for a multi layout, runs syncMultiChart (which
		// also applies the Y-axis preference) and sets scroll linking to match.
		_multiSyncPeriod = ChartUtil.getPreferenceBoolean(_ctx, "SYNC_BY_PERIOD", false);
		syncMultiChart();
		
		if (ChartUtil.getPreferenceBoolean(_ctx, "SYNC_SCROLL", false)) {
			String args[] = new String[] {"T"};
			setMultiScrollLink(args);
		} else {
			String args[] = new String[] {"F"};
			setMultiScrollLink(args);
		}
		
	}
	
	/**
	 * Background is black for the "Black" skin, case-insensitive, and white otherwise. "M"
	 * delegates cell layout to MultiStyle and reapplies multi properties; "N" fills the parent
	 * with view 0. "C" and "L" keep their layout params.
	 */
	public void setChartLayouts() {
		int bgColor = Color.WHITE;
		
		if (this._skin.equalsIgnoreCase("Black")) {
			bgColor = Color.BLACK;
		}

		// Uses _width and _height as set by setDimension.
		if ("M".equals(_type)) {
			MultiStyle.createLayout(_ctx, _parent, _views, _subType, _width, _height, bgColor);
			setMultiChartProps();
		} else if ("N".equals(_type)) {
			if (_views.size() == 0) {
				return;
			}
			SMTChartView v = _views.get(0);
			v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			v.setBackgroundColor(bgColor);
			v.setVisibility(View.VISIBLE);
		}
		
		// Marks layout done for every type except an "N" chart with no views.
		_layoutDone = true;
	}
	
	/**
	 * Maximising enlarges the named view to fill the parent and hides the others with GONE.
	 * Restoring shows all views and rebuilds the layout so the cells get their sizes back.
	 */
	private void onClickedMaxBtn(String viewNo, boolean bAddMaxView) {
		
		if (bAddMaxView) {
			for (SMTChartView tempview: _views) {
				if (tempview.getViewNo().equals(viewNo)) {
					tempview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				} else {
					tempview.setVisibility(View.GONE);
				}
			}
			_parent.requestLayout();
		} else {
			// GONE views are made visible first so setChartLayouts lays out every cell.
			for (SMTChartView tempview: _views) {
				tempview.setVisibility(View.VISIBLE);
			}
			setChartLayouts();
			_parent.requestLayout();
		}
	}

	
	/**
	 * Reads the tool's colour, width and type and opens the dialog with them. The reply arrives as
	 * a TRENDTOOL_PROPS broadcast handled by applyTrendToolProps. An unknown viewNo makes v null
	 * and throws.
	 */
	private void onTrendlineMenu(String viewNo, int trendId) {
		SMTChartView v = getChartView(viewNo);
		int color = v.ChartCore.GetTrendToolLineColor(trendId);
		int width = v.ChartCore.GetTrendToolLineWidth(trendId);
		int type = v.ChartCore.GetTrendToolLineType(trendId);
		
		Intent intent = new Intent(_ctx, LinkDialogActivity.class);
		intent.putExtra("reqCode", EFCommKey.TRENDTOOL_PROPS.ordinal());
		intent.putExtra("recvKey", _recvKey);
		intent.putExtra("command", "trendtool_props");
		intent.putExtra("viewNo", viewNo);
		// Packed as id:type:color:width, e.g. "7:2:255:1".
		String trendprops = String.format("%d:%d:%d:%d", trendId, type, color, width);
		intent.putExtra("trendprops", trendprops);
		intent.putExtra("TABLET_INFO", (String)getShareObject("TABLET_INFO"));
		// Started without a request code; the reply travels by broadcast, not onActivityResult.
		_ctx.startActivity(intent);
		
		L.d("doMultiStyle() called");
	}
	
	/**
	 * Routes by type. "N" puts the symbol in series 0 of view 0, and "C" puts it in series seqNo
	 * of view 0. "M" puts it in series 0 of view seqNo, syncs the other slots and saves the multi
	 * info. Other types load nothing.
	 */
	private void setChartDataAt(int seqNo, Symbol sym) {
		L.d("%s:%d:%s", _type, seqNo, sym.symbolCode);
		
		if ("N".equals(_type)) {
			SMTChartView view = _views.get(0);
			String viewNo = makeViewNo(sym, 0);
			
			view.setChartData(0, sym, viewNo);
			view.updateView();
		} else if ("C".equals(_type)) {
			SMTChartView view = _views.get(0);
			String viewNo = makeViewNo(sym, 0);
			
			view.setChartData(seqNo, sym, viewNo);
			view.updateView();
			
		} else if ("M".equals(_type)) {
			// An out-of-range slot throws here; setChartDataM checks the range before calling.
			SMTChartView view = _views.get(seqNo);
			String viewNo = makeViewNo(sym, seqNo);
			
			view.setChartData(0, sym, viewNo);
			// Runs before this view's update so synced slots follow the symbol just set.
			syncMultiChart();
			view.updateView();
			
			saveMultiChartInfo();
		}
	}
	
	/**
	 * View number is chartNo followed by type: chart "10" type "M" slot 2 gives "10M2". An "N"
	 * chart adds the period when user option 7 is on, e.g. "10N_D".
	 */
	private String makeViewNo(Symbol sym, int seqNo) {
		String viewNo = String.format("%s%s", _chartNo, _type);
		
		// A failed option read is printed and treated as off.
		if ("N".equals(_type)) {
            boolean isPeriodAdded = false;
            try {
                isPeriodAdded = SMTUDBCore.GetUserOptionBOOLUDB("", 7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPeriodAdded) {
                viewNo = viewNo + String.format("_%s", sym.period);    
            }
		} else if ("M".equals(_type)) {
			viewNo = viewNo + String.format("%d", seqNo);
		}

		L.d("makeViewNo:[%s][%s]-.[%s]", _chartNo, _type, viewNo);
		
		return viewNo;
		
	}
		
	/**
	 * Sets the flag on every view from the T/F argument; applying it is left to each caller.
	 */
	private void setOptionFlag(int check, String p0) {
		for ( SMTChartView v : _views) {
			v.setOptionFlag(check, ChartUtil.parseBoolValue(p0));
		}
	}

	// resetchart: no args
	public void resetChart(String [] args) {
		// Resets and reloads only the active view; clear_settings does every view.
		SMTChartView view = getChartView();
		view.setClearSettings();
		view.LoadUserSettings(); // the defaults back, as the settings screen's "clear"
		view.invalidate();
	}
	
	/**
	 * Passes the arguments unchanged to the active view's custom action.
	 */
	public void liteChartData(String [] args) {
		getChartView().doCustomAction("liteChartData", args);
	}
	
	public void liteChartProperty(String p0) {
		getChartView().ChartCore.SetJSonProperty(p0);
	}

	/**
	 * Exactly seven arguments: seq, code, dateIndex, price, buy flag, quantity, profit; other
	 * counts are logged and ignored. A non-numeric field throws NumberFormatException.
	 */
	public void addTradeRecord(String [] args) {
		if(args.length != 7) {
			Log.e(_TAG, String.format("addTradeRecrod: argument should be 7(%d)", args.length));
			return;
		}
		
		// The mark always goes on the active view.
		int seqNo = Integer.valueOf(args[0]);
		String code = args[1];
		int dateIndex = Integer.valueOf(args[2]);
		int price = Integer.valueOf(args[3]);
		String isBuyStr = args[4];
		int quantity = Integer.valueOf(args[5]);
		double profit = Double.valueOf(args[6]);
		
		SMTChartView view = getChartView();
		if (view == null) {
			return;
		}
		
		// empty code: default symbol key
		if (code.length() == 0) {
			// With an empty code the mark uses symbol key 0.
			view.ChartCore.AddBuySellMark(dateIndex, 0, ChartUtil.parseBoolValue(isBuyStr), quantity, price, 0);				
		} else {
			// Each series whose code matches gets a mark, so duplicate series each get one.
			List<Symbol> symbolList = view.getSymbolInfoList();
			for (Symbol sym : symbolList) {
				if(sym.symbolCode.equals(code))
					view.ChartCore.AddBuySellMark(dateIndex, 0, ChartUtil.parseBoolValue(isBuyStr), quantity, price, sym.symbolKey);
			}
		}
	}
	
	// Test Code
	public void test0(String p) {
		// Runs script block number p from the command file.
		int idx = Integer.valueOf(p);

		runscript(idx);
	}
	
	
	// cmd: enable_scroll
	public void enableScroll(String [] args) {
		// Enables or disables scrolling in every view.
		String p0 = args[0];
		
		boolean bEnable = ChartUtil.parseBoolValue(p0);
		for ( SMTChartView v : _views) {
			v.ChartCore.SetEnableScroll(bEnable);
		}
	}
	
	/**
	 * Asks the active view to retrieve settings through its custom action.
	 */
	public void retrieveChartSetting(String [] args) {
		Toast.makeText(_ctx, "retrieveChartSetting", Toast.LENGTH_LONG);
		getChartView().doCustomAction("retrieveChartSettings", null);
	}
	
	
	/**
	 * Each argument is an indicator name, trimmed, whose show flag is stored for the active view,
	 * e.g. "MA: RSI" stores "MA" and "RSI". The view reloads once at the end.
	 */
	public void setIndicatorsOnOff(String [] args, boolean onoff) {
		SMTChartView view = getChartView();
		
		String [] arr = args;
		for (String s : arr) {
			// Trimming lets callers put spaces after the separator.
			s = s.trim();
			SMTUDBCore.SetIndicatorShowUDB(view.getViewNo(), s, onoff);
			
			L.d("%s %s %b", view.getViewNo(), s, onoff);
		}
		view.LoadUserSettings();
	}
	
	/**
	 * Names of the active view's indicators joined with ":", e.g. "MA:RSI"; this string becomes
	 * execute's return value.
	 */
	public String getIndicatorsOn(String [] args) {
		// return indicators on chartview
		
		SMTChartView view = getChartView();
		
		List<String> indiList = view.ChartCore.GetIndiNamesInChart();
		
		return TextUtils.join(ARG_SEP, indiList);
	}
	
	/**
	 * Arguments indicator:dataset:type, exactly three. "line" stores type 3 and "bar" type 5,
	 * case-insensitive; other types are logged and nothing is stored.
	 */
	public void setIndicatorLinetype(String [] args) {
		if (args.length != 3) {
			String cmdName = "set_indicator_linetype";
			L.w("cmd[%s] invalid args[%s]", cmdName, TextUtils.join(ARG_SEP, args));
			return;
		}
		
		String indiName = args[0];
		String dataSetName = args[1];
		String linetype = args[2].toLowerCase();
		
		int linetypeValue = 3;
		if (linetype.equals("line")) {
			linetypeValue = 3;
		} else if (linetype.equals("bar")) {
			linetypeValue = 5;
		} else {
			String cmdName = "set_indicator_linetype";
			L.w("cmd[%s] invalid linetype[%s]", cmdName, linetype);
			return;
		}
		
		SMTChartView view = getChartView();
		
		SMTUDBCore.SetIndicatorLineTypeUDB(
				view.getViewNo(), 
				indiName, 
				dataSetName, linetypeValue);
		
		view.LoadUserSettings();
	}
	
	/**
	 * Arguments indicator:dataset:property:value, exactly four. "show" stores a visibility flag
	 * and "color" a colour. Any other property stores nothing but still reloads the view.
	 */
	public void setIndicatorLineProp(String [] args) {
		if (args.length != 4) {
			String cmdName = "set_indicator_line_prop";
			L.w("cmd[%s] invalid args[%s]", cmdName, TextUtils.join(ARG_SEP, args));
			return;
		}
		
		String indiName = args[0];
		String dataSetName = args[1];
		String propName = args[2].toLowerCase();
		String propValue = args[3];
		
		SMTChartView view = getChartView();
		
		if (propName.equals("show")) {
			// Only "T" or "t" means shown; every other value hides.
			boolean show = propValue.toUpperCase().equals("T");
			SMTUDBCore.SetIndicatorLineShowUDB(
					view.getViewNo(), 
					indiName, 
					dataSetName, show);
		} else if (propName.equals("color")) {
			// Components use commas because ":" already separates arguments, e.g. "255,0,0"; a
			// non-number or wrong count is logged and nothing is stored.
			String [] rgb= propValue.split(",");
			if (rgb.length != 3) {
				L.w("invalid color[%s]", propValue);
				return;
			}
			int color;
			try {
				color = Color.rgb(
						Integer.parseInt(rgb[0]),
						Integer.parseInt(rgb[1]),
						Integer.parseInt(rgb[2]));
			} catch (Exception e) {
				L.w("invalid color[%s]", propValue);
				return;
			}
			SMTUDBCore.SetIndicatorLineColorUDB(
					view.getViewNo(), 
					indiName, 
					dataSetName, color);
		}
		
		view.LoadUserSettings();
	}

	/**
	 * Needs exactly one argument; sets chart option 10 on the active view only.
	 */
	private void zoomToFull(String [] args) {
		if (args.length != 1)
			return;

		boolean adjust = ChartUtil.parseBoolValue(args[0]);
		
		SMTChartView view = getChartView();
		view.ChartCore.SetChartOptionBOOL(10, adjust);
	}

	
	/**
	 * Sets flag 2 on every view from T/F but reapplies flags only on the active view.
	 */
	public void showMinmaxTime(String [] args){
		SMTChartView view = getChartView();
		setOptionFlag(2, args[0]);
		view.applyOptionFlags();
	}			
	
	/**
	 * Arguments series:stat:alias:upColor:downColor, exactly five, colours as RRGGBB or RRGGBBAA
	 * hex. "OHLC" with "CANDLE" stores candle up and down colours; another series name must be an
	 * integer property index for indicator line and other colours. Successful calls are recorded
	 * for replay.
	 */
	public void setChartColor(String [] args) {
		
		// Returns "" for an out-of-range index; after the length check every index used is in
		// range.
		class SafeParam {
			public String [] _args;
			public SafeParam(String [] str) {
				_args = str;
			}
			public String get(int idx) {
				return (idx < 0 || idx >= _args.length) ? "" : _args[idx];
			}
		};
		
		// The array is recorded as given, so a replay parses the same text again.
		if (args.length != 5) {
			String cmdName = "setcolor";
			L.w("cmd[%s] invalid args[%s]", cmdName, TextUtils.join(ARG_SEP, args));
			return;
		}
		
		SafeParam param = new SafeParam(args);
		String seriesName = param.get(0);
		String statName = param.get(1);
		String upAlias = param.get(2);
		String upColor = fixColorStr(param.get(3));
		String downColor = fixColorStr(param.get(4));
		
		SMTChartView view = getChartView();
		String viewNo = view.getViewNo();
	
		try {
			
			// Parsed as a long so eight hex digits with the top bit set still fit, then narrowed
			// to the same 32 bits: "ff00ff00" becomes the int 0xff00ff00.
			int attrUp = (int)Long.parseLong(upColor, 16);
			int attrDown = -1;
			if (downColor.length() > 0) {
				attrDown = (int)Long.parseLong(downColor, 16);
			}
			
			// For "OHLC" only the "CANDLE" stat stores anything.
			if (seriesName.equals("OHLC")) {
	            if (statName.equals("CANDLE")) {
	                SMTUDBCore.SetOHLCChartUpColorUDB(viewNo, 0, attrUp, 0);
	                if (attrDown != -1) {
	                    SMTUDBCore.SetOHLCChartDownColorUDB(viewNo, 0, attrDown, 0);
	                }    
	            }
			} else {
			    // A non-numeric series name throws here and ends in the catch below.
			    int nProperty = Integer.parseInt(seriesName);
                SMTUDBCore.SetIndicatorLineColorUDB(viewNo, statName, upAlias, attrUp, nProperty);
                if (attrDown != -1)
                    SMTUDBCore.SetIndicatorEtcColorUDB(viewNo, statName, upAlias, attrDown, nProperty);
			}
			
			view.LoadUserSettings();
			
			// Added only after everything above succeeded.
			_savedColorArg.add(args);
			
		} catch (Exception e) {
			String cmdName = "setcolor";
			L.w("cmd[%s] invalid args[%s]", cmdName, TextUtils.join(ARG_SEP, args));
			return;
		}
	}
	
	// RRGGBBAA -> AARRGGBB, RRGGBB -> ffRRGGBB
	private String fixColorStr(String str) {
		// e.g. "11223344" becomes "44112233" and "112233" becomes "ff112233"; other lengths pass
		// through unchanged.
		String cstr = str;
		if (cstr.length() == 8) {
			cstr = cstr.substring(6) + cstr.substring(0, 6);
		} else if (cstr.length() == 6) {
			cstr = "ff" + cstr;
		} 
		return cstr;
	}
	
	/**
	 * Replays recorded setcolor calls after a settings clear.
	 */
	private void applyColorSettings() {
		List<String[]> saved = new ArrayList<String[]>(_savedColorArg);
		// Cleared before replay because setChartColor records each successful call again; without
		// this every replay would duplicate the list.
		_savedColorArg.clear();
		
		if (saved.size() > 0) {
			for (String[] sa : saved) {
				setChartColor(sa);
			}
		}
		
	}
	
	/**
	 * Looks up the command, splits the argument on ":" and calls the handler. The result is "" or
	 * a handler's value, with "ERR:" or "WARN:" text for unknown names. Exceptions from handlers
	 * propagate to the caller.
	 */
	public String execute(String cmdName, String arg) {
		String ret = "";
		L.d("execute[%s,%s]", cmdName, arg);
		
		Command cmd = Command.lookup(cmdName);
		if (cmd == null) {
			ret = String.format("ERR:Unknown command[%s]", cmdName);
			Log.w(_TAG, ret);
		} else {
			String [] list = null;
			// The lite-chart property value is passed raw because it may contain colons.
			if (cmd != Command.litechart_property) {
				list = TextUtils.split(arg, EFChart.ARG_SEP);
			}
			
			// An empty argument gives an empty array, so handlers that read args[0] throw.
			switch(cmd) {
			case init:					initChart(list); break;
			case refresh: 				setReload(list); break;
			case charttype:				setChartType(list); break;
			case databox:				showDataBox(list); break;
			case chartsettings:			doChartSettings(list); break;
			case comparesettings:		doCompareSettings(list); break;
			case trendtools:			doTrendTools(list); break; 
			case multistyle:			doMultiStyle(list); break;
			case multisync:				setMultiSync(list); break;
			case multi_scrolllink:		setMultiScrollLink(list); break;
			case multi_maxbtn:			showMultiMaxBtn(list); break; 
			case highlow_value:			showHighLowValue(list); break;
			case area_closebtn:			showAreaCloseBtn(list); break; 
			case area_movebtn:			showAreaMoveBtn(list); break;
			case area_splitter:			showAreaSplitter(list); break;
			case scrollbtn:				showScrollBtn(list); break;
			case photo_pinch_zoom:		setPhotoPinchZoom(list); break;
			case zoominoutbtn:			showZoomInOutBtn(list); break;
			case lastvalue_boxcolor:	setLastValueBoxColor(list); break;
			case datalimit:				setDataLimit(list); break;
			case fontsize:				setFontSize(list); break;
			case databox_fontsize:	    setDataBoxFontSize(list); break;
			case hide_yaxis:			hideYAxis(list); break;
			case hide_indiinfo:			hideIndiInfo(list); break;
			case hide_symbolinfo: 		hideSymbolInfo(list); break;
			case ohlctop:				showOHLCTop(list); break;
			case close_allsubareas:		closeAllSubAreas(list); break;
			case barcount:				setBarCount(list); break;
			case actionhelp:			setActionHelp(list); break;
			case rightmargin:			setRightMargin(list); break;
			case min_ystepvalue:		setMinYStepValue(list); break;
			case updateview:			updateView(list); break;
			case chartdata:				setChartData(list); break;
			case chartdatam:			setChartDataM(list); break;
			case change_symbol:			changeSymbol(list); break;
			case change_period:			changePeriod(list); break;
			case resetchart:			resetChart(list); break;
			case skin:					setSkin(list); break;
			case delete_allindi:		deleteAllIndicators(list);break;
			case enable_scroll:			enableScroll(list); break;
			
			case clear_settings:		clearSettings(list); break;
			case litechartdata:			liteChartData(list); break;
			case litechart_property:	liteChartProperty(arg); break;
			case addtraderecord:		addTradeRecord(list); break;
			
			case show_debug_data:		showDebugData(list); break;
			
			case efchart_prop:			efchartProperty(list); break;
			
			case save_chart_setting:	saveChartSetting(list); break;
			case retrieve_chart_setting:retrieveChartSetting(list); break;
			case set_indicators_on:		setIndicatorsOnOff(list, true); break;
			case set_indicators_off:	setIndicatorsOnOff(list, false); break;
			case get_indicators_on:		ret = getIndicatorsOn(list); break;
			
			case set_indicator_linetype:setIndicatorLinetype(list); break;
			case set_indicator_line_prop:setIndicatorLineProp(list); break;
			case setcolor:				setChartColor(list); break;
			case zoom_to_full:			zoomToFull(list); break;
			case show_minmax_time: 		showMinmaxTime(list);break;
			case set_skin:	 			setSkin(list); break;	
            case set_skin_time:         setSkinWithTime(list); break;
			case test_trs: 				testTRs(list);break;
			// Reached only by a Command constant added without a case here.
			default:
				ret = String.format("WARN:unknown command[%s]", cmd.name()); 
				Log.w(_TAG, ret);
			}
		}
		// Logs only non-empty results.
		if (ret.length() > 0)
			L.d("RET:" + ret);

		return ret;		
	}
	
	
	/**
	 * Resets and reloads every view; unlike the settings screen's "clear" it does not reapply the
	 * skin or the recorded colours.
	 */
	public void clearSettings(String [] args) {
		for ( SMTChartView v : _views) {
			v.setClearSettings();
			v.LoadUserSettings();
		}
		
	}
	
	/**
	 * Debug display applies to the active view only.
	 */
	private void showDebugData(String [] args) {
		boolean show = ChartUtil.parseBoolValue(args[0]);
		SMTChartView view = getChartView();
		view.showDebugData = show;
	}
	
	public void saveChartSetting(String [] args) {
		getChartView().doCustomAction("saveChartSettings", null);
	}
	
	/**
	 * The first argument, lower-cased, names the view's custom action, and the full argument
	 * array, name included, goes with it.
	 */
	public void efchartProperty(String [] args) {
		
		// Reached with an empty argument string, since execute then passes an empty array.
		if (args.length < 1) {
			L.d("invalid parms[%s]", TextUtils.join(ARG_SEP, args));
			return;
		}

		String opt = args[0].toLowerCase();
		// In "M" with symbol sync on, "leader_checked" also resyncs the other slots from the newly
		// active view.
		SMTChartView view = getChartView();
		view.doCustomAction(opt, args);
		
		// when on leadership change event 
		if (getType().equals("M") && opt.equals("leader_checked") && _multiSyncInst) {
			syncMultiChart();
		}
	}
	
	
	/**
	 * Loads the script file (result discarded) and runs its first block.
	 */
	public void testTRs(String [] args) {
		loadscript();
		
		runscript(0);
	}
	
	/**
	 * Runs one block from loadscript. Lines starting with '#' are skipped, and each other line
	 * splits at its first whitespace into command and argument: "fontsize 12" runs
	 * execute("fontsize", "12"). An index past the last block throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void runscript(int idx) {
		Vector<String> arrcmd = loadscript();
		
		String cmdx = arrcmd.get(idx);
		
		L.d("cmd=[%s]", cmdx);
		
		if (cmdx == null) {
			String error = String.format("command at [%d] null", idx);
			Log.w(_TAG, error);
			return;
		}
		
		// Blocks hold newline-joined lines as built by loadscript.
		String [] cmdset = cmdx.split("\n");
		
		for (String cmd : cmdset) {
			if (cmd.charAt(0) == '#') continue;
			// Only the first whitespace splits, so the argument may contain spaces.
			String [] parts = cmd.split("\\s", 2);
			String name = parts[0];
			String args = parts.length > 1 ? parts[1] : "";
			
			L.d("setProperty:[%s][%s]", name, args);
			
			execute(name, args);

		}
	}
	
	/**
	 * Writes a marker file "cmdx.txt" to private storage, then reads "cmd1.txt" from the external
	 * files directory. Blank lines close a block of trimmed, newline-joined lines: "a\nb\n\nc\n\n"
	 * gives {"a\nb\n", "c\n"}. A last block with no blank line after it is not added.
	 */
	private Vector<String> loadscript() {
		Vector<String> ret = new Vector<String>();
		
		File ofile = null;
		FileOutputStream os = null;
		BufferedReader reader = null;
		String PATH = "cmdx.txt";
		try {
			// Any failure here or while reading is printed, and the blocks collected so far are
			// returned.
			os = _ctx.openFileOutput(PATH, Context.MODE_PRIVATE);
			os.write("cmdx.txt file".getBytes());
			os.close();
			
			
			// The script is read from the app's external files directory, not from the file just
			// written.
			ofile = new File(_ctx.getExternalFilesDir(null), "cmd1.txt");
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(ofile)));

			StringBuffer cmdarr = new StringBuffer();
			for (;;) {
				String line = reader.readLine();
				if (line == null) 
					break;
				line = line.trim();
				// Each blank line adds the current block, so two blank lines in a row add an empty
				// block.
				if (line.length() == 0) {
					String obj = cmdarr.toString();
					cmdarr.setLength(0);
					ret.add(obj);
				} else {
					String sp = line.trim();
					cmdarr.append(sp).append("\n");
				}
			}
			
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
}
