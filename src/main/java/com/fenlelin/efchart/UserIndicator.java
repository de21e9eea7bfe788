/*
 * Base class for indicators whose values come from a chart data request rather than from the
 * core's own calculation. requestData asks the subclass for a TR name, sends it through
 * ChartDataComm and remembers the request id. It also marks the indicator for a later load. When
 * the response arrives, onChartDataReceived feeds it to the subclass through prepareData, pushData
 * for each record and then postProcData, and redraws the parent view. A later doReservedLoad call
 * hands getData's vectors to SMTChartCore and triggers recalculation, once per reservation.
 */
package com.fenlelin.efchart;

import android.util.Log;
import android.view.View;

import com.fenlelin.smtchartlib.SMTChartCore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public abstract class UserIndicator implements ChartDataComm.DataListener {
	private static final String _TAG = "_EFC_"+UserIndicator.class.getSimpleName();

	/**
	 * Indicator names waiting for loadData; a name is taken out when it is loaded.
	 */
	protected HashSet<String> _reserveLoad;
	/**
	 * Indicator names waiting for a request once a Symbol is known.
	 */
	protected HashSet<String> _reserveRequest;
	
	public class Data {
		String id;	//지표명
		Vector<Integer> ymdList;
		Vector<Integer> hmsList;
		Vector<Double> priceList;
		
		public Data(String id, int count){
			this.id = id;
			ymdList = new Vector<Integer>();
			hmsList = new Vector<Integer>();
			priceList = new Vector<Double>();
			
			// setSize fills each vector with count nulls, so entries can be set by index, such as
			// the received_idx given to pushData.
			ymdList.setSize(count);
			hmsList.setSize(count);
			priceList.setSize(count);
		}
	}

	protected SMTChartCore ChartCore;
	protected ChartDataComm _dataManager;
	protected View _parent;

	public UserIndicator(SMTChartCore coreObj, ChartDataComm dataManager, View parent) {
		_reserveLoad = new HashSet<String>();
		_reserveRequest = new HashSet<String>();
		_reqMap = new HashMap<Integer, UserIndicator.ReqInfo>();
		
		ChartCore = coreObj;
		_dataManager = dataManager;
		_parent = parent;
	}

	/**
	 * 데이터 요청 전송 시 들어가는 TR 명
	 * 
	 * @param uiName 지표명
	 * @return TRName
	 */
	abstract String getTR(String uiName, Symbol si);
	
	/**
	 * Core로 데이터를 밀어넣기 전 초기화 작업이다.
	 * 
	 * @param uid 사용자지표명(UserId)
	 * @param uiName 지표명   
	 * @param count 수신한 데이터 수
	 */
	abstract void prepareData(String uid, String uiName, int count);
	
	/**
	 * Core로 데이터를 밀어 넣는다.<br/>
	 * 
	 * @param uid 사용자지표명(UserId)
	 * @param uiName 지표명
	 * @param si 
	 * @param received_idx 수신 순번(인덱스)
	 * @param rec 수신 데이터
	 */
	abstract void pushData(String uid, String uiName, Symbol si, int received_idx, byte[] rec);
	
	/**
	 * Core로 데이터를 밀어 넣는다.<br/>
	 * 
	 * @param uid 사용자지표명(UserId)
	 * @param uiName 지표명   
	 * @param si
	 * @param received_idx 수신 순번(인덱스)
	 * @param rec 수신 레코드
	 */
	abstract void pushData(String uid, String uiName, Symbol si, int received_idx, String [] rec);
	
	/**
	 * Core로 데이터를 전송 완료하였다.<br/>
	 * 
	 * @param uid 사용자지표명(UserId)
	 * @param uiName 지표명
	 * @param count
	 */
	abstract void postProcData(String uid, String uiName, Symbol si, int count);
	
	public void loadData(String uiName) {
		Data newData = getData(uiName);
		if(newData == null) {
			Log.e(_TAG, String.format("ui[%s] unread", uiName));
			return;
		}
		
		LOG.d(_TAG, String.format("***loadUserIndicatorOne[%s] loaded(%d,%d,%d)", newData.id, newData.ymdList.size(),
				newData.hmsList.size(), newData.priceList.size()));
		ChartCore.LoadDirectIndicatorData(newData.id, newData.ymdList, newData.hmsList, newData.priceList);
		// Recalculation follows each load so the core can use the newly loaded values.
		ChartCore.ReCalcuAfterDataLoad(true);
	}
	
	abstract Data getData(String uiName);

	public void reserveDataLoad(String uiName) {
		_reserveLoad.add(uiName);
	}

	public void doReservedLoad(String uiName)
	{
		// A name without a reservation is ignored, so repeated calls load at most once per
		// requestData.
		if(_reserveLoad.contains(uiName))
		{
			_reserveLoad.remove(uiName);
			loadData(uiName);
		}
	}
	
	public void reserveDataRequest(String uiName) {
		LOG.d(_TAG, uiName +": reserved for request");
		_reserveRequest.add(uiName);
	}

	public void doReservedRequest(Symbol si) {
		if(_reserveRequest.size() == 0) return;
		
		// The names are copied and the set is cleared before requesting, so reservations added
		// during the loop stay for the next call.
		String[] uiNames = _reserveRequest.toArray(new String[_reserveRequest.size()]);
		
		_reserveRequest.clear();
		
		for (String uiName : uiNames) {
			requestData(uiName, si);
		}
	}
	
	public void requestData(String uiName, Symbol si) {
		String tr = getTR(uiName, si);
		int reqId = _dataManager.requestChartData(this, tr, si);
		LOG.d(_TAG, String.format("사용자지표 요청 >>> 지표명[%s] [%s]reqId[%d]", uiName, tr, reqId));

		// The uiName is stored in the ReqInfo uid field; the response handler passes it back as
		// uid.
		_reqMap.put(reqId, new ReqInfo(si, uiName));
		reserveDataLoad(uiName);
	}

	@Override
	public void onChartDataReceived(String key, int reqId, ChartDataComm.ChartDataObj obj) {
		ReqInfo reqInfo = _reqMap.get(reqId);
		if (reqInfo.si != null) {
			// The entry is removed only when its symbol is non-null; otherwise it stays in the
			// map.
			_reqMap.remove(reqId);
		}

		int dataCount = obj.getRecCount();
		LOG.d(_TAG, String.format("userIndcator dataCount=%d", dataCount));
		prepareData(reqInfo.uid, key, dataCount);

		for (int i = 0; i < dataCount; i++) {
			String[] row = obj.getNextRecord();
			// Indexes run backwards: with 3 records the first gets index 2 and the last gets 0.
			pushData(reqInfo.uid, key, reqInfo.si, dataCount - i - 1, row);
		}

		postProcData(reqInfo.uid, key, reqInfo.si, dataCount);
		
		_parent.invalidate();
	} 

	@Override
	public void onChartDataReceived(String key, int reqId, String data, byte[] chart, int length) {
	}

	
	class ReqInfo{
		public Symbol si;
		public String uid;
		
		public ReqInfo(Symbol si, String uid) {
			this.si = si;
			this.uid = uid;
		}
	}
	
	protected HashMap<Integer, ReqInfo> _reqMap;

	@Override
	public void onRealDataReceived(String key, ChartDataComm.RealDataObj obj) {
	}

	@Override
	public void onRealDataReceived(String symbolname, byte[] body, int dataCount) {
	}
		
}
