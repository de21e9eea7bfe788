/*
 * Connects a chart core to a data manager: it requests chart and real-time data by TR name,
 * decodes the fixed-layout buffers that come back, and feeds records, header values and price
 * adjustments into the chart core. A chart request stores the returned id on the Symbol and marks
 * it WAITING. onChartDataReceived first lets the settings TRs c0020/c0019 through to the shared
 * ChartSettingsSave, then matches the id to a symbol (or to its comparison-day request) and
 * dispatches on the output name. Real-time packets go through pushRealData to every symbol with
 * the matching code. setMode decides whether an IntroChart takes over setup and the post-load
 * hook.
 */
package com.fenlelin.efchart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.fenlelin.efchart.custom.IntroChart;
import com.fenlelin.efchart.settings.ChartSettingsSave;
import com.fenlelin.smtchartlib.SMTChartCore;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Each request passes this view to the data manager, so responses come back through the
 * DataListener callbacks below.
 */
public class MEChartView extends SMTChartView implements ChartDataComm.DataListener {
	
	private static final String _TAG = "_EFC_MEChartView";
	/**
	 * Passed as the last argument to every settings save and retrieve call, so both paths behave
	 * the same way on failure.
	 */
	private static final boolean SAVE_FAIL_NOTIFY = true;
	
	/**
	 * Built in the constructor from the SAVE_FILE_PREFIX share entry; doCustomAction starts a save
	 * or retrieve, and procSpecialTR continues the save on c0020 and loads on c0019.
	 */
	private ChartSettingsSave _settingsSaver;
	
	private ChartDataComm _dataManager;
	
	/**
	 * Non-null only while the view is in intro mode; every setMode call clears it first.
	 */
	private EFCustomChart _customChart = null;
	
	/**
	 * getAdjTitle indexes this array by the position of the first '1' in a rights flag string; a
	 * position past the seventh entry gives a title with no label.
	 */
	private String[] CORR_TITLE = {
			"Reduction of Capital",
			"Merger",
			"Physical Division",
			"Cash Dividend",
			"Stock Divident",
			"Ex-right:Increase w/o Consideration", 
			"Ex-right:Increase w/ Consideration" 
		};

	
	
	/**
	 * shareObjects must supply SAVE_FILE_PREFIX; both fonts are optional, and a null font leaves
	 * the core's typeface unchanged.
	 */
	public MEChartView(Context ctx, Map<String, Object> shareObjects, ChartDataComm dataManager) {
		super(ctx, shareObjects);
		_dataManager = dataManager;
		
		_settingsSaver = new ChartSettingsSave(_ctx, (String)shareObjects.get("SAVE_FILE_PREFIX"));
		
		Typeface font = (Typeface)shareObjects.get("FONT");
		Typeface numFont = (Typeface)shareObjects.get("NUM_FONT");
		
		if ( font != null ) {
			ChartCore.SetBasicTypeface(font);
		}
		
		// One number font serves both the axis and the data box.
		if ( numFont != null ) {
			ChartCore.SetAxisTypeface(numFont);
			ChartCore.SetDataBoxTypeface(numFont);
		}
	}
	
	public boolean isIntroChart() {
		// Both conditions must hold: normal mode and a sub mode of exactly "intro".
		return isNormalMode() && "intro".equals(_subMode);
	}

	public boolean isCustomChart() {
		return _customChart != null;
	}
	
	@Override
	public void setMode(String mainMode, String subMode)
	{
		// Cleared before the base mode change, so a custom chart from the previous mode never
		// outlives a mode switch.
		_customChart = null;
		super.setMode(mainMode, subMode);
		
		if ( isIntroChart() ) {
			_customChart = new IntroChart(this);
		}
		
		if ( isCustomChart() ) {
			_customChart.setup();
		}
		else {
			// Only non-custom charts get scrolling enabled and user option 1 of this view cleared
			// here; a custom chart relies on its own setup() instead.
			ChartCore.SetEnableScroll(true);
			SMTUDBCore.SetUserOptionBOOLUDB(_viewNo, 1, false);
		}
	}





	@Override
	public void setChartData(int selectedFavGroup, Symbol symbolInfo, String viewNo) {
		super.setChartData(selectedFavGroup, symbolInfo, viewNo);
		
		// Runs after the base class has set up the symbol, so the view-specific values below win.
		setCustomPropertiesWithViewNo(viewNo);
	}

	private void setCustomPropertiesWithViewNo(String viewNo) {
		
		// Stored option 4 of this view picks the last value box color type; requestCompChartData
		// reads the same option, where a value of 4 triggers an extra daily request.
		int type = SMTUDBCore.GetUserOptionINTUDB(viewNo, 4);
		ChartCore.SetLastValueBoxColorType(type);
		
		if ( viewNo.startsWith("efchart_index") ) { // 시장지표
			L.d("%s", getViewNo());
			
			setOptionFlag(8, false);
			setOptionFlag(64, false);
		}
		
		// Runs for every view after the flags above are set, so the cleared index-view flags are
		// included.
		applyOptionFlags();
	}

	@Override
	protected void setCustomProperties() {
		
		ChartCore.SetOHLCTimeCalcuType(1);
		
		ChartCore.SetRightInnerMargin(4);
		
		ChartCore.SetOHLCFrontShow(true);
		ChartCore.SetLastValueBoxColorType(1);
		
		ChartCore.SetActionHelpType(4);
		
		// A link key of -1 clears flag 262144; any other key clears flag 32 and sets flag 262144;
		// both paths end with action help type 0.
		if ( ChartCore.GetLinkKey() == -1 ) {
			ChartCore.SetActionHelpType(0);
			
			setOptionFlag(262144, false);
		}
		else {
			
			ChartCore.SetActionHelpType(0);
			setOptionFlag(32, false);
			setOptionFlag(262144, true);
		}
		
		ChartCore.SetChartOptionDouble(0, 0.75);
		
		// The stored preference (false when absent) is forwarded as "T" or "F"; _ctx must be an
		// Activity or the cast throws ClassCastException.
		boolean minmaxWithTime = ChartUtil.getPreferenceBoolean(_ctx, "show_minmax_time", false);
		ChartUtil.notifyCommand((Activity)_ctx
								, (String)_shareObjects.get("RECVKEY")
								, "show_minmax_time"
								, minmaxWithTime ? "T" : "F");
		
		// User options 12 and 13 are switched on only when no custom chart is active.
		if ( ! isCustomChart() ) {
			ChartCore.SetUserOptionBOOL(12, true);
			ChartCore.SetUserOptionBOOL(13, true);
		}
		
		SMTChartCore.SetYMDFormatType("yyMMdd");
		SMTChartCore.SetAdjustedPriceCalcuType(1);
	}
	
	@Override
	public void doCustomAction(String strAction, Object arg) {
		// For leader_checked and pind the value sits at index 1 of a String[]; any other argument
		// type is logged and ignored, and unknown action names fall through with no effect.
		if ( strAction.equals("leader_checked") ) {
			if ( ! (arg instanceof String[]) ) {
				L.w("invalid arg [%s][%s]", strAction, arg);
				return;
			}
			
			String data[] = (String[])arg;
			boolean checked = ChartUtil.parseBoolValue(data[1]);
			
			Symbol symbolInfo = getSymbolInfo();
			if ( symbolInfo != null ) {
				symbolInfo.contFutOn = checked;
			}
		}
		else if ( strAction.equals("pind") ) {
			if ( ! (arg instanceof String[]) ) {
				L.w("invalid arg [%s][%s]", strAction, arg);
				return;
			}
			
			String data[] = (String[])arg;
			String pindValue = data[1];
			
			Symbol symbolInfo = getSymbolInfo();
			if ( symbolInfo != null ) {
				symbolInfo.radixValue = pindValue;
			}
		}
		else if ( strAction.equals("saveChartSettings") ) {
			// A save starts only when prepareSave agrees; each later c0020 response sends the next
			// part through procSpecialTR.
			if ( _settingsSaver.prepareSave() ) {
				_settingsSaver.save(_dataManager, this, (String)_shareObjects.get("LOGIN_ID"), SAVE_FAIL_NOTIFY);
			}
		}
		else if ( strAction.equals("retrieveChartSettings") ) {
			// The stored settings arrive later as a c0019 response and are loaded in
			// procSpecialTR.
			_settingsSaver.retrieve(_dataManager, this, (String)_shareObjects.get("LOGIN_ID"), SAVE_FAIL_NOTIFY);
		}
	}

	@Override
	protected void setCustomDefaultSettings() {
		SMTUDBCore.SetIndicatorShowUDB(_viewNo, "MA", true);
		SMTUDBCore.SetIndicatorShowUDB(_viewNo, "Volume", true);
		L.d("setCustomDefaultSettings called");
	}
	
	@Override
	public void coreClickedChart() {
		L.d("viewNo:" + _viewNo + "," + _mode);
		// Only multi-chart views report the click, handing the current symbol to the data manager.
		if ( ChartUtil.isMultiChart(_viewNo) ) {
			_dataManager.onClickedChart(getSymbolInfo());
		}
	}
	
	@Override
	public void requestRealData(Symbol symbolInfo, boolean on) {
		METRInfo.METR made_tr = METRInfo.METR.getRealTR(symbolInfo);
		
		// The request code is used here only for the failure log.
		String realReqCode = METRInfo.getRealReqCode(made_tr, symbolInfo);
		
		int retCode = _dataManager.requestRealData(this, made_tr.name(), symbolInfo, on);
		// For real-data requests a return of 0 counts as failure, unlike chart requests, where -1
		// does.
		if ( retCode == 0 ) {
			L.w(String.format("requestReal for [%s] failed", realReqCode));
		}
	}
	
	@Override
	public void requestChartData(Symbol symbolInfo)
	{
		METRInfo.METR tr = METRInfo.METR.getChartTR(symbolInfo);
		
		// chartNo must be present in the share map; efchart_wl charts always use J20OI002_A,
		// whatever TR the symbol would map to.
		String chartNo = (String)_shareObjects.get("chartNo");
		L.d("chartNo=%s", chartNo);
		if ( chartNo.startsWith("efchart_wl") ) {
			tr = METRInfo.METR.J20OI002_A;
		}
		
		requestChartData(tr.name(), symbolInfo);
		 
		// J20OI501_A data gets three decimal places after the request is sent.
		if ( tr == METRInfo.METR.J20OI501_A ) {
			ChartCore.SetSymbolPointCount(3);
		} 
	}

	@Override
	public void requestChartData(String trName, Symbol symbolInfo)
	{
		// On -1 the symbol's id and status stay as they were; otherwise the id is stored as a
		// string so onChartDataReceived can match it with findSymbolWithRequestId.
		int requestId = _dataManager.requestChartData(this, trName, symbolInfo);
		L.d("requstChartData:[%s]-[%s][%d]", getViewNo(), trName, requestId);
		if ( -1 == requestId ) {
			L.e(String.format("tr[%s] request failed", trName));
		}
		else {
			symbolInfo.requestId = String.valueOf(requestId);
			symbolInfo.dataStatus = Symbol.DataStatus.WAITING;
		}
	}
	
	private void requestCompChartData(Symbol symbolInfo)
	{
		// Only an intraday NEW load with option 4 equal to 4 sends the extra daily request; every
		// call still reapplies the color type at the end.
		if ( isIntraDay(symbolInfo.period) ) { // 분 데이터 요청 처리
			if ( symbolInfo.insertMode == Symbol.DataInsertMode.NEW  
					&& SMTUDBCore.GetUserOptionINTUDB(getViewNo(), 4) 
							== 4) {

				// The copy is made by serializing and parsing, so changing it to 250 daily bars
				// leaves the original symbol intraday; the returned id goes into compDayReqId for
				// routing.
				Symbol daySymbol = Symbol.parseSymbol(symbolInfo.serializeToString());
				daySymbol.period = "D";
				daySymbol.interval = "1";
				daySymbol.count = 250;
				String fakeTRName = METRInfo.METR.getChartTR(daySymbol).name();
				int retCode = _dataManager.requestChartData(this, fakeTRName, daySymbol);

				if ( -1 == retCode ) {
					L.e(String.format("tr[%s] day request failed", fakeTRName));
				}
				else {
					symbolInfo.compDayReqId = String.valueOf(retCode);
				}
			}
		}
		int type = SMTUDBCore.GetUserOptionINTUDB(getViewNo(), 4);
		ChartCore.SetLastValueBoxColorType(type);
	}
	
	/**
	 * These two overloads do nothing; only the version with a header map processes responses.
	 */
	@Override
	public void onChartDataReceived(String trName, int requestId, ChartDataComm.ChartDataObj chartData) {
	}

	@Override
	public void onChartDataReceived(String trName, int requestId, String out_no,
			byte[] data, int dataLen) {
	}
	
	@Override
	public void onChartDataReceived(final String trName, final int requestId, final String outNo,
	                                final byte[] dataBuf, final int dataCount,
	                                Map<String, String> headerMap)
	{	L.d("onChartDataReceived:[%s]-[%s][%s][%d]", getViewNo(), trName, outNo, dataCount);
		
		METRInfo.METR rcv_tr = METRInfo.METR.valueOf(trName);
		if (rcv_tr == null) {
			Log.w(_TAG, String.format("No TR for [%s]",  outNo.substring(0, 4)));
			return;
		}
		
		// Settings responses are consumed here, before any symbol lookup, so they never reach the
		// output handling below.
		if ( procSpecialTR(rcv_tr, outNo, dataBuf, dataCount) ) {
			return;
		}
		
		// The match is by request id first, then by comparison-day id, whose data feeds only the
		// comparison series; a response matching neither is logged and dropped.
		Symbol symbolInfo = findSymbolWithRequestId(String.valueOf(requestId));
		if ( symbolInfo == null ) {
			symbolInfo = findSymbolWithCompDayReqId(String.valueOf(requestId));
			if ( symbolInfo == null ) {
				Log.w(_TAG, String.format("No symbol for trdata[%s][%d]",  trName, requestId));
			}
			else {
				setCompDayChartData(rcv_tr, symbolInfo, outNo, dataBuf, dataCount);
			}
			return;
		}
		
		if ( outNo.equals("OUTPUT_2") ) { // DATA OUTPUT
			
			
			// The record count is the byte count divided by the fixed record length, for example
			// 1200 / 60 = 20; any remainder is ignored.
			int recCnt = dataCount / METRInfo.getDataLength(rcv_tr);
			
			symbolInfo.recentRecCount = recCnt;
			if ( recCnt > 0 ) {
				symbolInfo.dataLoaded = true;
			}

			// A first pass finds the records that parse, so the buffer holds no empty slot.
			int[] kept = new int[recCnt];
			int keptCnt = 0;
			for (int i = 0; i < recCnt; i++) {

				try {
					// Slot -1 parses a record without storing it; records with an unparsable date
					// or time, or that throw, stay out of kept. Example: five records with a bad
					// date in record 2 give kept {0,1,3,4} and keptCnt 4.
					if ( pushChartData(rcv_tr, symbolInfo, i, -1, recCnt - 1, dataBuf, false) ) kept[keptCnt++] = i;
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The buffer is sized to the records that parsed, and the second pass writes them to
			// consecutive slots 0 to keptCnt-1.
			prepareChartData(symbolInfo, keptCnt);
			for (int n = 0; n < keptCnt; n++) {
				pushChartData(rcv_tr, symbolInfo, kept[n], n, recCnt - 1, dataBuf, false);
			}
			
			postProcChartData(symbolInfo, keptCnt);

			L.d("[%s][%s] [%d]data pushed", symbolInfo.symbolCode, symbolInfo.period, recCnt);
			
			// Only WAITING moves to READY, so an END status set by the header output is kept.
			if ( symbolInfo.dataStatus == Symbol.DataStatus.WAITING ) {
				symbolInfo.dataStatus = Symbol.DataStatus.READY;
			}
		}
		else if ( outNo.equals("OUTPUT_1") ) { // HEADER OUTPUT
			
			// readHeaderInfo sets baseInfo and, for some TRs, nextKey; a next_flag of "F" marks
			// the symbol END.
			readHeaderInfo(rcv_tr, symbolInfo, dataBuf, headerMap);
			
			if ( headerMap != null ) {
				String nextFlag = headerMap.get("next_flag");
				if ( nextFlag != null && nextFlag.equals("F") ) {
					symbolInfo.dataStatus = Symbol.DataStatus.END;
				}
			}

			// A market start time that fails to parse is ignored, and the core keeps its previous
			// value.
			if ( symbolInfo.marketStartTime != null && symbolInfo.marketStartTime.length() != 0 ) {
				try {
					ChartCore.SetSymbolMarketStartTime(Integer.parseInt(symbolInfo.marketStartTime), symbolInfo.symbolKey);
				}
				catch (Exception e) {
				}
			}
		}
		else if ( outNo.equals("OUTPUT_3") ) { // ADJ PRICE
			// Adjustment records apply only to NEW loads; any other insert mode returns before
			// reading them.
			if ( symbolInfo.insertMode != Symbol.DataInsertMode.NEW ) return;
			
			L.d("OUTPUT_3 %d/%d", dataCount, METRInfo.getCorrDataLength(rcv_tr));
			// Each adjustment record is parsed on its own, so one bad record is logged and skipped
			// without stopping the rest.
			int corr_count = dataCount / METRInfo.getCorrDataLength(rcv_tr);
			L.d("corr rec=%d", corr_count);
			
			for (int i = 0; i < corr_count; i++) {
				try {
					adjustPrice(rcv_tr, symbolInfo, i, dataBuf);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			postProcChartData(symbolInfo, corr_count);
			L.d("[%s][%s] [%d]data pushed", symbolInfo.symbolCode, symbolInfo.period, corr_count);
		}
	}
	
	@Override
	public void onRealDataReceived(String trName, byte[] buffer, int length,
			String realType) {
		
		METRInfo.METR made_tr = METRInfo.METR.valueOf(trName);
		
		// The realType string is what pushRealData compares against each symbol's symbolCode.
		pushRealData(made_tr, realType, buffer, length);
		postProcRealData();
	}

	@Override
	public void onRealDataReceived(String trName, ChartDataComm.RealDataObj realData) {
		// These overloads throw if called; only the realType variant is supported.
		throw new IllegalArgumentException(String.format("Unused method[%s] invoked","onRealDataReceived"));
	}

	@Override
	public void onRealDataReceived(String trName, byte[] buffer, int length) {
		throw new IllegalArgumentException(String.format("Unused method[%s] invoked","onRealDataReceived"));
	}
	
	private void setCompDayChartData(METRInfo.METR rcv_tr, 
									Symbol symbolInfo, 
									String outNo, 
									byte[] dataBuf, 
									int dataCount) {
		L.d("CompDayReq data Received:[%s]", rcv_tr.name());
		
		// Here outputs whose name ends in "1" carry the records, and each one goes to the
		// comparison series (the slot argument is ignored when compDay is true).
		if ( outNo.endsWith("1") ) { // DATA OUTPUT
			int recordCount = dataCount / METRInfo.getDataLength(rcv_tr);
			
			for (int i = 0; i < recordCount; i++) {
				pushChartData(rcv_tr, symbolInfo, i, i, (recordCount-1), dataBuf, true);
			}
		}
	}
	
	@Override
	protected void requestLiteChart(String[] indiNames) {
	}
	
	@Override
	protected int convStr2Period(String period) {
		
		// Maps the first character: W gives 3, M gives 2, B gives 5, A gives 7, and I, any other
		// letter or an empty string give 4; for example "W1" gives 3.
		int ret = 4;
		
		int nLength = period.length();
		if ( 0 == nLength) {
			return ret;
		}
		
		char cPeriodType = period.charAt(0);
		
		if ( cPeriodType == 'W' ) {
			ret = 3;
		}
		else if ( cPeriodType == 'M' ) {
			ret = 2;
		}
		else if ( cPeriodType == 'B' ) {
			ret = 5;
		}
		else if ( cPeriodType == 'A' ) {
			ret = 7;
		}
		else if ( cPeriodType == 'I' ) {
			ret = 4;
		}
		
		return ret;
	}
	
	private int getDateForTime36(Date now) {
		// Formats the time as yyyyMMddHHmmss and returns the first eight digits, the yyyyMMdd
		// part, as an int.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		String temp_date = sdf.format(now);
		
		int jobtime = Integer.parseInt(temp_date.substring(8));
		int jobdate = Integer.parseInt(temp_date.substring(0, 8));
		
		return jobdate;
	}
	
	/**
	 * Linear search that returns the first symbol with the code, or null; symbolCode must be
	 * non-null.
	 */
	private Symbol findSymbolInfoWithSymbolCode(String symbolCode) {
		Symbol ret = null;
		for (Symbol item : getSymbolInfoList()) {
			if ( symbolCode.equals(item.symbolCode) ) {
				ret = item;
				break;
			}
		}
		
		return ret;
	}
	
	private void pushRealData(METRInfo.METR made_tr, String symbolCode,
			byte[] dataBuf, int dataLen) {
		
		int jobdate = 0;
		int jobtime = 0;
		double current = 0;
		double volume = 0;
		double openint = 0;
		
		Date nowTime = new Date();
		
		// The date comes from the device clock, not from the packet, and open interest always
		// stays 0.
		jobdate = Integer.parseInt(ChartUtil.getStringFromDate(nowTime));
		
		Symbol symbolInfo = findSymbolInfoWithSymbolCode(symbolCode);
		
		switch (made_tr) {
		case REALTYPE_A:
			
			// The packet length must equal the block size exactly. REALTYPE_A prices are taken as
			// unscaled ints, while REALTYPE_E index values are scaled by 10^4, so a raw 123456
			// gives 12.3456.
			if (dataLen != METRInfo.REALTYPE_A.blocksize) {
				throw new IllegalArgumentException(String.format("REALTYPE_A blocksize mismatch(%d != %d", dataLen, METRInfo.REALTYPE_A.blocksize));
			}
			
			jobtime = Integer.parseInt(METRInfo.REALTYPE_A.s_job_time
					.getField(dataBuf));
			current = convertIntData(METRInfo.REALTYPE_A.ll_current.getFieldB(dataBuf), 0);
			volume = convertIntData(METRInfo.REALTYPE_A.ll_unit_vol.getFieldB(dataBuf), 0);
			
			
			break;

		case REALTYPE_E:
			
			if (dataLen != METRInfo.REALTYPE_E.blocksize) {
				throw new IllegalArgumentException(String.format("REALTYPE_E blocksize mismatch(%d != %d", dataLen, METRInfo.REALTYPE_E.blocksize));
			}
			
			jobtime = Integer.parseInt(METRInfo.REALTYPE_E.s_job_time
					.getField(dataBuf));
			current = convertIntData(METRInfo.REALTYPE_E.ll_index.getFieldB(dataBuf), 4);
			volume = convertIntData(METRInfo.REALTYPE_E.ll_volume.getFieldB(dataBuf), 0);
			
			break;

		default:
			throw new IllegalArgumentException(
					String.format("NO TR for[%s]", made_tr.name()));
		}

		int reqCnt = 0;
		// The same code can appear more than once in the list, and every match gets the tick; no
		// match only logs a warning.
		for (Symbol symbol : getSymbolInfoList()) {
			if ( symbolCode.equals(symbol.symbolCode) ) {
				
				L.d("[%d][%d] [%.2f][%.0f][%.0f] symbolkey[%d]", jobdate, jobtime, current, volume, openint, symbol.symbolKey);
				ChartCore.AddSymbolRealData(jobdate, jobtime, current, volume, openint, symbol.symbolKey);
				
				++reqCnt;
			}
		}
		
		if ( reqCnt == 0 ) {
			L.w("[%s] real is not used", symbolCode);
		}
	}
	
	/** Reads record index into buffer slot (no slot below 0); false when the record is dropped. */
	private boolean pushChartData(METRInfo.METR rcv_tr, Symbol symbolInfo, int index, int slot, int totalCount,
			byte[] dataBuf, boolean compDay) {
		int jobdate = 0;
		int jobtime = 0;
		double open = 0;
		double high = 0;
		double low = 0;
		double close = 0;
		double volume = 0;
		
		Date nowTime = new Date();
		int endDataDay = Integer.parseInt(ChartUtil.getStringFromDate(nowTime));
		
		// Each TR reads the same seven fields at the record index; an unparsable volume or price
		// throws, which the first pass in onChartDataReceived catches.
		switch (rcv_tr) {
			case J20OI001_A:
				jobdate = parseInteger(METRInfo.J20OI001_A_data.jobdate.getField(dataBuf, index));
				jobtime = parseInteger(METRInfo.J20OI001_A_data.jobtime.getField(dataBuf, index));
				open = convertPriceData(symbolInfo, METRInfo.J20OI001_A_data.openprice.getField(dataBuf, index));
				high = convertPriceData(symbolInfo, METRInfo.J20OI001_A_data.highprice.getField(dataBuf, index));
				low = convertPriceData(symbolInfo, METRInfo.J20OI001_A_data.lowprice.getField(dataBuf, index));
				close = convertPriceData(symbolInfo, METRInfo.J20OI001_A_data.closeprice.getField(dataBuf, index));
				volume = Double.parseDouble(METRInfo.J20OI001_A_data.volume.getField(dataBuf, index));
				
				break;
			case J20OI002_A:
				jobdate = parseInteger(METRInfo.J20OI002_A_data.jobdate.getField(dataBuf, index));
				jobtime = parseInteger(METRInfo.J20OI002_A_data.jobtime.getField(dataBuf, index));
				open = convertPriceData(symbolInfo, METRInfo.J20OI002_A_data.openprice.getField(dataBuf, index));
				high = convertPriceData(symbolInfo, METRInfo.J20OI002_A_data.highprice.getField(dataBuf, index));
				low = convertPriceData(symbolInfo, METRInfo.J20OI002_A_data.lowprice.getField(dataBuf, index));
				close = convertPriceData(symbolInfo, METRInfo.J20OI002_A_data.closeprice.getField(dataBuf, index));
				volume = Double.parseDouble(METRInfo.J20OI002_A_data.volume.getField(dataBuf, index));
				break;
			case J20OI501_A:				
				jobdate = parseInteger(METRInfo.J20OI501_A_data.jobdate.getField(dataBuf, index));
				jobtime = parseInteger(METRInfo.J20OI501_A_data.jobtime.getField(dataBuf, index));
				open = convertPriceData(symbolInfo, METRInfo.J20OI501_A_data.openindex.getField(dataBuf, index));
				high = convertPriceData(symbolInfo, METRInfo.J20OI501_A_data.highindex.getField(dataBuf, index));
				low = convertPriceData(symbolInfo, METRInfo.J20OI501_A_data.lowindex.getField(dataBuf, index));
				close = convertPriceData(symbolInfo, METRInfo.J20OI501_A_data.closeindex.getField(dataBuf, index));
				volume = Double.parseDouble(METRInfo.J20OI501_A_data.volume.getField(dataBuf, index));
				break;

			default:
				throw new IllegalArgumentException(String.format("NO TR for[%s]", rcv_tr.name()));
		}
		
		if ( index == 0) {
			L.d("FROM: [%d][%d] ~ ", jobdate, jobtime);
		}
		
		if ( index == totalCount) {
			L.d("TO: [%d][%d] ~ ", jobdate, jobtime);
		}

		// parseInteger returns -1 only for text it cannot parse; an empty field gives 0, so that
		// record is still kept.
		if ( jobdate == -1 || jobtime == -1) return false;
		
		// compDay sends the record to the comparison series, a slot of 0 or more writes it into
		// the main buffer, and slot -1 only validates it.
		if ( compDay ) {
			ChartCore.AddSymbolCompData(jobdate, open, high, low, close, volume);
		}
		else if ( slot >= 0 ) {
			ChartCore.SetSymbolData(slot, jobdate, jobtime, open,
					high, low, close, volume, 0.0, symbolInfo.symbolKey);
		}
		return true;
	}
	
	/**
	 * An empty string gives 0; unparsable text such as "12a", or null (its length() throws inside
	 * the try), logs an error and gives -1.
	 */
	private int parseInteger(String str) {
		int ret = 0;
		try {
			if ( str.length() == 0 ) return ret;
			
			ret = Integer.parseInt(str);
		}
		catch (Exception e) {
			L.e("invalid integer [%s]", str);
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}

	private void setOVCPointCount(String lastPrice, Symbol symbolInfo) {
		// The decimal count is the number of characters after the last '.': "123.45" has length 6
		// and a point at index 3, giving 2 places and a Y step of 0.01.
		int lastPointPos = lastPrice.lastIndexOf(".");
		int pointCount = lastPrice.length() -1-lastPointPos;
		ChartCore.SetIndiMinYStepValue("OHLC", 1d/Math.pow(10, pointCount));
		
		ChartCore.SetSymbolPointCount(pointCount);
		symbolInfo.decimalPoint = pointCount;
	}
	
	private void readHeaderInfo(METRInfo.METR rcv_tr, Symbol symbolInfo, byte[] dataBuf,
			Map<String, String> headerMap) {
		// J20OI001_A and J20OI501_A build nextKey by joining the next date and next time;
		// J20OI002_A leaves nextKey untouched. All three replace baseInfo with the previous close.
		switch (rcv_tr) {
			case J20OI001_A:
				symbolInfo.nextKey = METRInfo.J20OI001_A.nextdate.getField(dataBuf) + METRInfo.J20OI001_A.nexttime.getField(dataBuf);
				symbolInfo.baseInfo = new BaselineInfo();
				symbolInfo.baseInfo.privDayClose = Double.parseDouble(METRInfo.J20OI001_A.prevclose.getField(dataBuf));
				break;
			case J20OI002_A:
				symbolInfo.baseInfo = new BaselineInfo();
				symbolInfo.baseInfo.privDayClose = Double.parseDouble(METRInfo.J20OI002_A.prevclose.getField(dataBuf));
				break;
			case J20OI501_A:
				symbolInfo.nextKey = METRInfo.J20OI501_A.nextdate.getField(dataBuf) + METRInfo.J20OI501_A.nexttime.getField(dataBuf);
				symbolInfo.baseInfo = new BaselineInfo();
				symbolInfo.baseInfo.privDayClose = Double.parseDouble(METRInfo.J20OI501_A.prevclose.getField(dataBuf));
				break;
			default:
				throw new IllegalArgumentException(String.format("NO TR for[%s]", rcv_tr.name()));
		}
	}
	
	/**
	 * Returns true when the TR was a settings response consumed here, which ends
	 * onChartDataReceived early.
	 */
	private boolean procSpecialTR(METRInfo.METR rcv_tr, String outNo,
			byte[] dataBuf, int dataLen) {
		boolean used = false;
		
		switch (rcv_tr) {
		case c0020:	// settings saved: send the next block
			_settingsSaver.save(_dataManager, this, (String)_shareObjects.get("LOGIN_ID"), SAVE_FAIL_NOTIFY);
			used = true;
			break;
		case c0019:	// settings retrieved
			_settingsSaver.load(dataBuf, dataLen, (String)_shareObjects.get("RECVKEY"));
			used = true;
			break;
		default:
			break;
		}
		
		return used;
	}


	@Override
	public void DirectIndicatorAdded(String indiName) {
		L.d("DirectIndicatorAdded:" + indiName);
		String period = getSymbolInfo().period;
		period.equals("D");
	}
	
	@Override
	protected void postProcChartData(Symbol symbolInfo, int count) {

		// The flag is set and the custom chart's hook runs before the base post-processing.
		_mainDataLoaded = true;
		
		if ( isCustomChart() ) {
			_customChart.setAfterDataLoaded(symbolInfo);
		}
		super.postProcChartData(symbolInfo, count);
	}

	/**
	 * Only J20OI001_A carries adjustment records; the old rate is always 1.0, and a rate of 0 (an
	 * empty stock_rate) adds nothing.
	 */
	private void adjustPrice(METRInfo.METR rcv_tr, Symbol symbolInfo, int index,
			byte[] dataBuf) {
		
		String occr_date = "";
		String stock_rate = "";
		String rights_flag = "";

		double adjRate = 0.0f;
		double oldRate = 1.0;
		int occr_d = 0;
		String adj_title = "";

		switch (rcv_tr) {
		case J20OI001_A:
			
			occr_date = METRInfo.J20OI001_A_corr.occr_date.getField(dataBuf, index);
			rights_flag = METRInfo.J20OI001_A_corr.rights_flag.getField(dataBuf, index);
			stock_rate = METRInfo.J20OI001_A_corr.stock_rate.getField(dataBuf, index);
			
			try {
				occr_d = parseInteger(occr_date);
				adjRate = getAdjRate(stock_rate);
				
				L.d("adjustPrice: [%d] %s[%.3f],%s", occr_d, stock_rate, adjRate, rights_flag);
				
				adj_title = getAdjTitle(rights_flag, adjRate);
				
				
				L.d("adjustPrice: [%d] %s,%s,%s", occr_d, stock_rate, rights_flag, adj_title);
				
				if ( adjRate > 0 ) {
					ChartCore.AddAdjustedPriceInfo(adj_title
									, occr_d, adjRate, oldRate
									, 16, symbolInfo.symbolKey);
				}
				

			}
			catch (Exception e) {
				e.printStackTrace();
				L.w("adjustPrice ERR:[%s][%d][%s]  [%s][%s]", symbolInfo.symbolCode, index, occr_date, stock_rate, rights_flag);
			}
			break;

		default:
			throw new IllegalArgumentException(String.format("NO TR for[%s]", rcv_tr.name()));
		}
	}

	/**
	 * An empty string gives 0, which adjustPrice treats as no adjustment; non-numeric text throws
	 * and is caught by adjustPrice.
	 */
	private double getAdjRate(String stock_rate) {
		double ret = 0.0f;
		if ( stock_rate.length() == 0 ) return ret;
		
		ret = Double.parseDouble(stock_rate);
		
		return ret;
	}

	private int getPriceChk(String rights_price) {
		int ret = 0;
		if ( rights_price.length() == 0 ) return ret;
		
		ret = Integer.parseInt(rights_price);
		
		return ret;
	}

	/**
	 * The percent is -(1-1/rate)*100. A rate of 2.0 with flags "0001000" gives idx 3, so the title
	 * is "-50.00% (Cash Dividend)", and a rate of 0.5 gives "100.00%".
	 */
	private String getAdjTitle(String rights_flags, double rate) {
		String ret = "";
		
		int idx = -1;
		for (int i = 0; i < rights_flags.length(); i++) {
			if ( rights_flags.charAt(i) == '1' ) {
				idx = i;
				break;
			}
		}
		
		if ( idx >= 0 && idx < CORR_TITLE.length) {
			ret = String.format("%.2f%% (%s)", -(1-(1/rate))*100, CORR_TITLE[idx]);
		}
		else {
			ret = String.format("%.2f%%", -(1-(1/rate))*100);
		}
		return ret;
	}
	
	@Override
	public String coreConvertCustomPriceString(String symbolCode, double value) {
		Symbol symbolInfo = findSymbolWithSymbolCode(symbolCode);
		// Only market "V" symbols that have userData get a custom string; every other case returns
		// null.
		if ( symbolInfo == null || symbolInfo.userData == null || ! symbolInfo.market.equals("V") ) {
			return null;
		}
		
		return _dataManager.convertCustomPriceString(symbolInfo, value, symbolInfo.radixValue);
	}
	
	private double convertPriceData(Symbol symbolInfo, String strPrice) {
		// Market "V" prices use the data manager's conversion once radixValue has been set, for
		// example through the pind action; everything else is parsed as a plain decimal.
		if ( symbolInfo.market.equals("V") ) {
			if ( symbolInfo.radixValue == null ) {
				return Double.parseDouble(strPrice);
			}
			
			return _dataManager.convertPriceStringToDouble(symbolInfo, strPrice);
		}
		
		return Double.parseDouble(strPrice);
	}

	private double convertIntData(byte[] buffer, int pointCount) {
		double ret = 0.0f;
		// Reads the first four bytes as a little-endian int. Bytes {0x40,0xE2,0x01,0x00} give
		// 123456, and with a pointCount of 4 that becomes 12.3456. The buffer needs at least four
		// bytes, or getInt throws BufferUnderflowException.
		int quotient = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt();
		
		ret = pointCount > 0 ? quotient/Math.pow(10, pointCount) : quotient;
		
		
		return ret;
	}
}
