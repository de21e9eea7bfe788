/*
 * Shows the common chart settings for one chart view: on/off image pairs, spinners, a right-margin
 * stepper and indicator checkbox rows, each bound to a stored option. Every change is written to
 * SMTUDBCore (or to a preference through ChartUtil) under the view number from the launching
 * intent, then broadcast with action _recvKey and the caller's reqCode so the chart can react.
 * onCreateView resolves label strings and keeps the container; onStart then runs initControls,
 * settingsMgmtLayout and initValueToView in that order, because each needs the inflated view and
 * the lists built before it. Indicator rows share parallel lists indexed by checkbox position, and
 * main and sub selections are capped at 3 and 5 entries. The init, save and retrieve buttons
 * confirm in a dialog and then close the host activity with a command pair.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.L;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

// 차트설정 프레그먼트 구현
public class SettingsCommonFragment extends Fragment {

		/**
		 * Log tag passed to both android.util.Log and the app's LOG helper in this class.
		 */
		private final static String _TAG = "_EFC_SettingsCommon";
		/**
		 * Static, so the last value read is shared by every instance of this fragment; it is only
		 * assigned when the intent carries a recvKey.
		 */
		private static String _SITE_ID;
		/**
		 * _viewNo is the key for every per-view SMTUDBCore read and write here; _recvKey is the
		 * broadcast action the chart listens on.
		 */
		private String _viewNo, _tabletInfo, _recvKey;
		/**
		 * Read from the intent with a default of 0 and echoed in every broadcast, result intent
		 * and child activity started from here.
		 */
		private int _reqCode ;

		/**
		 * Kept only so initControls can hand it to the host activity's setFont.
		 */
		private ViewGroup _container; // onCreateView에서 전달받은 컨테이너
		
		/**
		 * Resource ids resolved into skinArray by setResourceStrings; positions in both arrays
		 * match one to one.
		 */
		private int[] skinArrayRsc = { R.string.skin_black, R.string.skin_white };
		/**
		 * Three labels, so the font spinners have positions 0 to 2, which indexToRscValue turns
		 * into stored sizes.
		 */
		private int[] fontSizeArrayRsc = { R.string.small, R.string.middle, R.string.large };
		private int[] lastValueBoxArrayRsc = { R.string.by_prev_bar, R.string.by_prev_day };
		/**
		 * Sized from the resource arrays and filled in onCreateView, which runs before onStart
		 * passes fontSizeArray to setup_spinner.
		 */
		private String skinArray[] = new String[skinArrayRsc.length], fontSizeArray[] = new String[fontSizeArrayRsc.length];
		private int[] fontSizeValues = { 9, 12, 15 };
		private String lastValueBoxArray[] = new String[lastValueBoxArrayRsc.length];
		private final Activity _activity = getActivity();
		
		private final int ITEM_INDEX = 10;
		private final int SHOW_ITEM_SETTEING = 11;
		/**
		 * Column in each idList row that holds the group name, "MAIN" or "SUB", read by
		 * initValueToView and the checkbox listener.
		 */
		private final int IDX_GROUP_NAME = 3;
		// 선택된 메인 지표 목록
		private ArrayList<Integer> mainSelectedNoList = new ArrayList<Integer>(); 
		/**
		 * Once the main list holds this many entries, a new selection replaces the entry in the
		 * last slot instead of being appended.
		 */
		private final int MAINSELECTNODENUMBER = 3; 	// 메인 지표 최대 선택 개수
		// 선택된 서브 지표 목록
		private ArrayList<Integer> subSelectedNoList = new ArrayList<Integer>(); 		
		/**
		 * Cap for sub indicators, applied the same way as the main cap: the fifth slot is replaced
		 * when the list is full.
		 */
		private final int SUBSELECTNODENUMBER = 5;
		private String _market = "";
		/**
		 * Defaults to "N"; only that value shows the by-period row in initControls.
		 */
		private String _chartType = "N";
		
		//차트설정 페이지의 ui 
		protected Vector<Vector<String>> idList;// 각각의 row는 항목명(변수명),항목명(나타내려는) 으로 구성
		protected List<RelativeLayout> rowList;
		protected List<TextView> titleList;
		protected List<ImageView> checkboxList;
		private ImageView autosyncsettings_cb,select_indicator_cb;
		protected List<TextView> valueList;
		protected List<ImageView> arrowList;
		
		private boolean autosyncsettingsFlag = false,selectIndicatorFlag = false;
		
		private String _period = "";
		/**
		 * Request code for the candle-shape detail activity; its result comes back through
		 * onActivityResult.
		 */
		public int SHOW_ITEM_SETTING = 1;
		//초기화나 설정을 저장하거나 설정을 읽기할 때 보여줄 다이얼로그(AlertDailog)
		private AlertDialog dialog ;
		/**
		 * Init, save and retrieve controls; only rlInitSetting is required to exist in the layout.
		 */
		private View rlInitSetting,saveSetting,retrieveSetting;
		/**
		 * Turns the resource id arrays into display strings; it needs the fragment attached for
		 * getResources, so it is called from onCreateView.
		 */
		private void setResourceStrings() {
			for(int i = 0; i < skinArrayRsc.length; i++)
				skinArray[i] = getResources().getString(skinArrayRsc[i]);
			for(int i = 0; i < fontSizeArrayRsc.length; i++)
				fontSizeArray[i] = getResources().getString(fontSizeArrayRsc[i]);
			for(int i = 0; i < lastValueBoxArrayRsc.length; i++)
				lastValueBoxArray[i] = getResources().getString(lastValueBoxArrayRsc[i]);
		}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public SettingsCommonFragment() {
		super();
	}

	/**
	 * Runs each time the fragment starts, so lists and listeners are rebuilt from the stored
	 * values every time. The order matters: initControls creates the lists, and initValueToView
	 * reads them.
	 */
	@Override
	public void onStart() {
		Log.d(_TAG, "onStart");
		super.onStart();
		initControls();
		settingsMgmtLayout();
		initValueToView();
	}

	/**
	 * Resolves label strings before onStart uses them, and inflates without attaching because the
	 * framework adds the returned view to the container.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Log.d(_TAG, "onCreateView");
		setResourceStrings(); 
		_container = container; 
		return inflater.inflate(R.layout.efc_settings_common, container, false);
	}

	public void initControls() {
		// Non-null here because onStart runs after onCreateView has returned the view.
		final View view = getView();
		// 차트설정페이지에 사용될 각종 id값들로 구성된 중첩백터 생성
		idList = new Vector<Vector<String>> ();
		// Recreated on every onStart, so rows from an earlier start are dropped before rebuilding.
		rowList = new ArrayList<RelativeLayout>();
		titleList = new ArrayList<TextView>();
		checkboxList = new ArrayList<ImageView>();
		valueList = new ArrayList<TextView>();
		arrowList = new ArrayList<ImageView>();
		final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// All chart identifiers come from the host activity's intent rather than from fragment
		// arguments.
		Intent intent = getActivity().getIntent();
		_tabletInfo = intent.getStringExtra("TABLET_INFO");
		_reqCode = intent.getIntExtra("reqCode", 0);
		_recvKey = intent.getStringExtra("recvKey");
		// Without a recvKey, the view number, period, market and chart type keep their current
		// values.
		if(_recvKey != null) {
			_SITE_ID = intent.getStringExtra("SITE_ID");
			_viewNo = intent.getStringExtra("chartViewNo");
			_period = intent.getStringExtra("chartPeriod");
			_market = intent.getStringExtra("market");
			_chartType = intent.getStringExtra("chartType");	
		}
		
		LOG.d(_TAG, String.format("onCreated(viewNo=[%s], period=[%s], market=[%s]) called", _viewNo, _period, _market));
		
		// Each call binds an on/off image pair to a boolean option number; these five are stored
		// per chart view under _viewNo.
		setCheckboxCb(_viewNo, R.id.adjprice_on_cb, R.id.adjprice_off_cb, 0);
		setCheckboxCb(_viewNo, R.id.adjprice_label_on_cb, R.id.adjprice_label_off_cb, 17);
		setCheckboxCb(_viewNo, R.id.adjgap_on_cb, R.id.adjgap_off_cb, 1);
		setCheckboxCb(_viewNo, R.id.yaxis_reverse_on_cb, R.id.yaxis_reverse_off_cb, 19);
		setCheckboxCb(_viewNo, R.id.yaxis_log_on_cb, R.id.yaxis_log_off_cb, 20);
		
		// Any chart type other than "N" hides the by-period row, so that option is never bound
		// there.
		if (_chartType.equals("N")) { // 비교차트에선 누적 미설정
			// This and the options below pass an empty view number instead of _viewNo as their
			// storage key.
			setCheckboxCb("", R.id.byperiod_on_cb, R.id.byperiod_off_cb, 7);
		}
		else
			view.findViewById(R.id.setting_by_period_row).setVisibility(View.GONE);
		
		
		setCheckboxCb("", R.id.dbreakline_on_cb, R.id.dbreakline_off_cb, 5);
		setCheckboxCb("", R.id.minmax_price_on_cb, R.id.minmax_price_off_cb, 6);
		setCheckboxCb("", R.id.photozoom_on_cb, R.id.photozomm_off_cb, 3);
		// Stored as an app preference through ChartUtil rather than as an SMTUDBCore option.
		setCheckboxCbPref( R.id.show_minmax_time_on_cb, R.id.show_minmax_time_off_cb, "show_minmax_time");
		// contfut 행 숨김 처리
		view.findViewById(R.id.contfut_row).setVisibility(View.GONE);

		// 스킨 선택
		final String[] skins = { "White", "Black" };
		// The spinner positions follow the literal order of skins; if the stored skin name matches
		// neither entry, the selection is left as the adapter's default.
		final Spinner skinSpinner = (Spinner)view.findViewById(R.id.skin_spinner);
		final ArrayAdapter<String> skinAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, skins);
		skinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		skinSpinner.setAdapter(skinAdapter);
		final String currentSkin = SMTUDBCore.GetSkinNameUDB(_viewNo);
		for(int i = 0; i < skins.length; i++) {
			if(skins[i].equals(currentSkin)) {
				skinSpinner.setSelection(i);
				break;
			}
		}
		// Android also fires onItemSelected for the initial selection, so comparing with the
		// stored skin avoids a redundant write and broadcast.
		skinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				final String skinNow = SMTUDBCore.GetSkinNameUDB(_viewNo);
				if(!skins[position].equals(skinNow)) {
					LOG.d(_TAG, String.format("changeSkin:[%s][%s]", _viewNo, skins[position]));
					// Records the change time under "<viewNo>_skin_time" before the skin itself is
					// switched.
					SMTUDBCore.SetKeyValue(String.format("%s_skin_time", _viewNo), String.valueOf(new Date().getTime()));
					SMTUDBCore.ChangeSkinUDB(_viewNo, skins[position]);
					// The explicit broadcast is sent only when the launching intent carried
					// TABLET_INFO.
					if(_tabletInfo != null) {
						Log.d(_TAG, "sendBroadcast");
						getActivity().sendBroadcast(new Intent().putExtra("reqCode", _reqCode).setAction(_recvKey));
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// 차트유형(차트형태 만들기)
		final View charttypeRow = view.findViewById(R.id.charttype_row);
		((TextView)view.findViewById(R.id.charttype_name)).setText(getTypeNameFromChartView(SMTUDBCore.GetOHLCChartTypeUDB(_viewNo)));
		// The "봉모양" name tag is what makes mDetailSettingListener open the candle-shape detail
		// screen; the arrow is tagged the same so either tap works.
		charttypeRow.setTag(R.id.efc_setting_item_name, "봉모양");
		charttypeRow.setTag(R.id.efc_setting_item_title, "봉모양");
		charttypeRow.setOnClickListener(mDetailSettingListener);
		
		final ImageView charttypeArrow = (ImageView)view.findViewById(R.id.charttype_arrow);
		charttypeArrow.setOnClickListener(mDetailSettingListener);
		charttypeArrow.setTag(R.id.efc_setting_item_name, "봉모양");
		charttypeArrow.setTag(R.id.efc_setting_item_title, "봉모양");
		
		// 폰트크기, 데이터박스 폰트크기
		setup_spinner(view, "fontsize", fontSizeArray, R.id.font_spinner, 1);
		// Option key 1 holds the chart font size and key 2 the data-box font size; both use the
		// same three labels.
		setup_spinner(view, "databox_fontsize", fontSizeArray, R.id.databox_font_spinner, 2);

		// Binds the right-margin stepper, stored as integer option 3.
		setup_rightmargin(view);
		
		((EFSettingsABActivity)getActivity()).setFont(_container);
	}

	/**
	 * Shows option 3 and lets the user change it with the minus and plus buttons or by typing;
	 * every path calls margin_to_right_changed before updating the text.
	 */
	private void setup_rightmargin(View view) {
		int nValue = SMTUDBCore.GetUserOptionINTUDB(_viewNo, 3);
		TextEditListener.ValueSetter setter;
	
		final TextView value = (TextView) (view.findViewById(R.id.margin_to_right));
		value.setText(Integer.toString(nValue));
	
		final Button btnDown = (Button) view.findViewById(R.id.decBtn);
	
		btnDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The TextView text is the stepper's current value, so each click parses what is
				// shown rather than re-reading storage.
				int before = Integer.valueOf(value.getText().toString());
	
				// Minus stops at 0: at 0 nothing is stored or broadcast.
				if (before > 0) {
					before--;
					margin_to_right_changed(before);
					value.setText(String.valueOf(before));
				}
	
			}
		});
	
		final Button btnUp = (Button) view.findViewById(R.id.incBtn);
	
		btnUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int before = Integer.valueOf(value.getText().toString());
	
				// Plus stops at 20: from 19 a click stores 20, and a further click does nothing.
				if (before < 20) { // 최대 20으로 제한
					before++;
					margin_to_right_changed(before);
					value.setText(String.valueOf(before));
				}
			}
		});
	
		// Called by TextEditListener with the typed text; input that fails to parse is dropped by
		// the empty catch, leaving both storage and display unchanged.
		setter = new TextEditListener.ValueSetter() {
			@Override
			public void setValue(String _value) {
				try {
					int nValue = Integer.parseInt(_value);
					margin_to_right_changed(nValue + 0);
					value.setText(_value);
				} catch (Exception e) {
				}
			}
		};
	
		final String rightMargin = getResources().getString(R.string.right_margin);
	
		// Tapping the number opens the text editor titled with the right-margin label.
		value.setOnClickListener(new TextEditListener(getActivity(), rightMargin, setter));
	}

	/**
	 * Skin spinner built from the localized skinArray labels; it compares those labels with the
	 * stored skin name and broadcasts only when TABLET_INFO is present.
	 */
	private void setup_skin(View view)
	{
		final Spinner spinner = (Spinner)view.findViewById(R.id.skin_spinner);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, skinArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		final String currentSkin = SMTUDBCore.GetSkinNameUDB(_viewNo);
		for(int i = 0; i < skinArray.length; i++) {
			if(skinArray[i].equals(currentSkin)) {
				spinner.setSelection(i);
				break;
			}
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				final String currentSkin = SMTUDBCore.GetSkinNameUDB(_viewNo);
				if(!skinArray[position].equals(currentSkin)) {
					LOG.d(_TAG, String.format("changeSkin:[%s][%s]", _viewNo, skinArray[position]));
					SMTUDBCore.ChangeSkinUDB(_viewNo, skinArray[position]);
					if(_tabletInfo != null) // 태블릿 정보가 있을 때만 브로드캐스트
						getActivity().sendBroadcast(new Intent().putExtra("reqCode", _reqCode).setAction(_recvKey));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	// 스피너 설정 (폰트 사이즈, 데이터박스 폰트크기)
	private void setup_spinner(View view, final String rscName, String list[], int res, final int optionKey)
	{
		// Builds a label spinner for one integer option: the stored value picks the start
		// position, and a user change is stored and then sent as a command named rscName.
		final Spinner spinner = (Spinner)view.findViewById(res);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		final int currentValue = SMTUDBCore.GetUserOptionINTUDB(_viewNo, optionKey);
		// Stored values map to positions by range, for example 8 gives 0, 9 or 12 give 1, and 18
		// gives 2.
		final int index = rscValueToIndex(rscName, currentValue);
		LOG.d(_TAG, String.format("current %s:v[%d][%d]", rscName, currentValue, index));
		spinner.setSelection(index);
		final SettingsCommonFragment thisObj = this;
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				final int currentValue = SMTUDBCore.GetUserOptionINTUDB(_viewNo, optionKey);
				// Position 2 becomes 16; the value is written and sent only if it differs from
				// what is stored, which skips the initial selection callback.
				final int newValue = indexToRscValue(rscName, position) ;
				if(currentValue != newValue) {
					LOG.d(_TAG, String.format("%s change:[%d] v[%d]", rscName, position, newValue));
					SMTUDBCore.SetUserOptionINTUDB(_viewNo, optionKey, newValue);
					thisObj.sendMessage(rscName, String.valueOf(newValue));			
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Maps a spinner position to the value to store: font sizes give 8, 12 or 16, with 18 for any
	 * other position.
	 */
	private int indexToRscValue(final String rscName, final int index) {
		if (rscName.equals("fontsize") || rscName.equals("databox_fontsize")) {
			switch (index) {
			case 0: return 8;
			case 1: return 12;
			case 2: return 16;	
			default: return 18;
			}
		} else if (rscName.equals("lastvaluebox")) {
			// For "lastvaluebox", position 1 stores 4 and every other position stores 1.
			switch (index) {
			case 1: return 4;
			default: return 1;
			}
		} else {
			// Any other name is rejected with IllegalArgumentException, so callers must pass one
			// of the three known names.
			throw new IllegalArgumentException(String.format("illegal rscName:%s", rscName));
		}
	}
	
	/**
	 * Inverse of indexToRscValue, tolerant of stored values that match no label exactly.
	 */
	private int rscValueToIndex(final String rscName, final int value) {
		if (rscName.equals("fontsize") || rscName.equals("databox_fontsize")) {
			// At or below 8 gives position 0, at or above 16 gives 2, and anything between gives
			// 1.
			if(value <= 8) return 0;
			else if(value >= 16) return 2;
			else return 1;
		} else if (rscName.equals("lastvaluebox")) {
			// Only a stored 4 selects position 1; any other value falls back to position 0.
			switch (value) {
			case 4: return 1;
			default: return 0;
			}
		} else {
			throw new IllegalArgumentException(String.format("illegal rscName:%s", rscName));
		}
	}

	/**
	 * Stores the margin as option 3 of this view, then asks the chart to reload its settings.
	 */
	private void margin_to_right_changed(int value)
	{
		SMTUDBCore.SetUserOptionINTUDB(_viewNo, 3, value);
		ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey); // 콜백용 브로드캐스트
	}

	/**
	 * Shows exactly one image of the pair: the on image when true, otherwise the off image.
	 */
	private void showHideControl(final View onView, final View offView, final boolean bOnOff) {
		if(bOnOff) {
			offView.setVisibility(View.GONE);
			onView.setVisibility(View.VISIBLE);
		} else {
			onView.setVisibility(View.GONE);
			offView.setVisibility(View.VISIBLE);
		}
	}
	
	//onoff 세팅
	private void setCheckboxCb(final String viewNo, int onCbId, int offCbId, final int optionKey)
	{
		// The visible image shows the current state, and tapping it flips to the other state.
		final ImageView onCb = (ImageView)getView().findViewById(onCbId);
		final ImageView offCb = (ImageView)getView().findViewById(offCbId);
		
		// Tapping the visible "on" image turns the option off: it swaps images, stores false and
		// notifies the chart.
		onCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCb.setVisibility(View.GONE);
				offCb.setVisibility(View.VISIBLE);
				SMTUDBCore.SetUserOptionBOOLUDB(viewNo, optionKey, false);
				ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey); // 콜백용 브로드캐스트
			}
		});
		
		// Mirror of the handler above: stores true and shows the "on" image.
		offCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				offCb.setVisibility(View.GONE);
				onCb.setVisibility(View.VISIBLE);
				SMTUDBCore.SetUserOptionBOOLUDB(viewNo, optionKey, true);
				ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey); // 콜백용 브로드캐스트
			}
		});
		
		// Initial state comes from the stored boolean for this view number and option key.
		showHideControl(onCb, offCb, SMTUDBCore.GetUserOptionBOOLUDB(viewNo, optionKey));
	}
		
	/**
	 * Same on/off toggle as setCheckboxCb, but the value is a preference that defaults to false
	 * when unset.
	 */
	private void setCheckboxCbPref(int onCbId, int offCbId, final String preferenceKey)
	{
		final ImageView onCb = (ImageView)getView().findViewById(onCbId);
		final ImageView offCb = (ImageView)getView().findViewById(offCbId);
		
		// "show_minmax_time" is sent as a command with argument "F" or "T" so the chart applies it
		// directly; any other key triggers a general settings-change notice.
		onCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCb.setVisibility(View.GONE);
				offCb.setVisibility(View.VISIBLE);
				ChartUtil.setPreferenceBoolean(getActivity(), preferenceKey, false);
				// 최소최대값 시간 표시 설정은 명령으로 즉시 반영
				if (preferenceKey.equals("show_minmax_time"))
					ChartUtil.notifyCommand(getActivity(), _recvKey, preferenceKey, "F"); // 콜백용 브로드캐스트
				else
					ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey); // 콜백용 브로드캐스트
			}
		});
		
		offCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				offCb.setVisibility(View.GONE);
				onCb.setVisibility(View.VISIBLE);
				ChartUtil.setPreferenceBoolean(getActivity(), preferenceKey, true);
				// 최소최대값 시간 표시 설정은 명령으로 즉시 반영
				if (preferenceKey.equals("show_minmax_time"))
					ChartUtil.notifyCommand(getActivity(), _recvKey, preferenceKey, "T"); // 콜백용 브로드캐스트
				else
					ChartUtil.notifySettingsChange(getActivity(), _reqCode, _recvKey); // 콜백용 브로드캐스트
			}
		});
		
		showHideControl(onCb, offCb, ChartUtil.getPreferenceBoolean(getActivity(), preferenceKey, false));
	}
	
	private View.OnClickListener changeTimezoneClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// 타임존을 리스트를 표시하는 부분
			Intent timezoneIntent = new Intent();
			// Opens the time zone list for this chart view and passes on the reqCode, recvKey and
			// font name so that screen can notify the chart itself.
			timezoneIntent.setClass(getActivity(), TimezoneList.class);
			timezoneIntent.putExtra("chartViewNo", _viewNo);
			timezoneIntent.putExtra("reqCode", _reqCode);
			timezoneIntent.putExtra("recvKey", _recvKey);
			String strTabletinfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
			if(strTabletinfo != null) // 태블릿 정보가 있으면 전달
				timezoneIntent.putExtra("TABLET_INFO", strTabletinfo);
			timezoneIntent.putExtra("fontName", getActivity().getIntent().getStringExtra("fontName"));
			startActivity(timezoneIntent);
		}
	};
	
	/**
	 * 
	 * setRowType1 ~ 2 : 항목 row를 만들어 idList, rowList, titleList 등에 추가한다.
	 * 
	 * @param inflater : 항목 레이아웃 생성
	 * @param view
	 * @param row_count : 항목 번호
	 * @param row : 항목당 id값을 담아둘 변수
	 * @param rootTable : 항목 레이아웃의 부모
	 * 
	 */
		
	private void setRowType1(LayoutInflater inflater, View view, int row_count, Vector<String> row, LinearLayout rootTable ) {
		
		// Column 0 of a row is the item name used as the key, and column 1 is the title shown to
		// the user.
		String itemName = row.get(0);
		String itemTitle =  row.get(1);
		idList.add(row);
		
	
		// Inflating with attachToRoot false only borrows layout params from rootTable; the row is
		// not added to it here.
		View tableRow = inflater.inflate(R.layout.efc_setting_item1, rootTable, false);
		tableRow.setOnClickListener(mDetailSettingListener);
		RelativeLayout src = (RelativeLayout)tableRow.findViewById(R.id.item);
		src.setBackgroundColor(Color.WHITE);
		src.setTag(R.id.efc_setting_item_name, itemName);
		src.setOnClickListener(mDetailSettingListener);
		rowList.add(src); // 차트설정 페이지에서 각각의 항목들에 대한 row를 담는 리스트 
		
		// 항목의 타이틀들을 담아두는 리스트
		TextView title = (TextView)tableRow.findViewById(R.id.name);
		// row_count가 1이면 차트유형으로 표시
		if(row_count==1){
			// The row numbered 1 shows the fixed title "차트유형" instead of its own title.
			title.setText("차트유형");
			
		}else{
			title.setText(itemTitle);
		}

		titleList.add(title); 
		
		valueList.add( (TextView)tableRow.findViewById(R.id.value) );
		
		ImageView arrow = (ImageView)tableRow.findViewById(R.id.arrow);
		arrow.setTag(R.id.efc_setting_item_name, itemName);
		arrowList.add(arrow);
	}
	
	/**
	 * Builds one indicator row with a checkbox; i and arrayloc pick the rounded top and bottom
	 * backgrounds.
	 */
	private void setRowType2(LayoutInflater inflater, View view, int i, int arrayloc, Vector<String> row, LinearLayout rootTable ) {
		String itemName = row.get(0);
		String itemTitle =  row.get(1);
		// 기관,외인데이터는 S/K 시장에서는 일간챠트에서만 보여야 하므로 구분
		if(itemTitle.equals("기관순매수수량") || itemTitle.equals("외인순매수수량")){
			// Institutional and foreign net-buying rows are skipped unless the period is daily in
			// markets S or K; for example, period "W" in market "S" adds no row.
			if(!_period.equals("D") && (_market.equals("S") || _market.equals("K"))){
				return;
			}
		}

		// Added only after the filter, so a skipped row leaves idList and checkboxList aligned.
		idList.add(row);
		
		View tableRow = inflater.inflate(R.layout.efc_settings_indi_item , rootTable, false);
		RelativeLayout src = (RelativeLayout)tableRow.findViewById(R.id.item);
		// 첫 항목과 마지막 항목은 둥근 배경 사용
		if(i == 0){
			// The first row gets the rounded top background and row arrayloc the rounded bottom;
			// other rows keep the layout default.
			src.setBackgroundResource(R.drawable.efc_roundbox_w_top);
		}else if(i==arrayloc){
			src.setBackgroundResource(R.drawable.efc_roundbox_w_bottom);
		}
		src.setTag(R.id.efc_setting_item_name, itemName);
		src.setTag(R.id.efc_setting_item_title,itemTitle);
		// checkboxList.size() before the add is the position this row's checkbox is about to take,
		// so the row and checkbox share one index.
		src.setTag(R.id.efc_checkbox_item_index, new Integer(checkboxList.size()));
		src.setOnClickListener(mDetailSettingListener);
		
		
		rowList.add(src); // 차트설정 페이지에서 각각의 항목들에 대한 row를 담는 리스트 
		
		// 항목의 타이틀들을 담아두는 리스트
		TextView title = (TextView)tableRow.findViewById(R.id.name);
		title.setText(itemTitle);
		titleList.add(title);
		
		ImageView checkbox = (ImageView)tableRow.findViewById(R.id.checkbox);
		
		checkbox.setTag(R.id.efc_checkbox_item_index,new Integer(checkboxList.size()));
		checkbox.setOnClickListener(mCheckImageListener);
		checkboxList.add(checkbox);
		
		// These rows still appear outside markets S and K (for daily charts), but their checkbox
		// is disabled.
		if(itemTitle.equals("기관순매수수량") || itemTitle.equals("외인순매수수량") ){ 
			if( !(_market.equals("S") || _market.equals("K")) ){
				checkbox.setEnabled(false);
			}
		}
		
		ImageView arrow = (ImageView)tableRow.findViewById(R.id.arrow);
		arrow.setTag(R.id.efc_setting_item_name, itemName);
		arrowList.add(arrow);
		
	}
	private void settingsMgmtLayout(){
		rlInitSetting = getView().findViewById(R.id.rlInitSetting);
		 
		saveSetting = getView().findViewById(R.id.saveSetting);
		 
		retrieveSetting = getView().findViewById(R.id.retrieveSetting);

		
		// rlInitSetting is wired without a null check, while save and retrieve are optional in the
		// layout.
		rlInitSetting.setOnClickListener(mLayoutListener);
		if(saveSetting != null)
		saveSetting.setOnClickListener(mLayoutListener);
		if(retrieveSetting != null)
		retrieveSetting.setOnClickListener(mLayoutListener);
	
	}
	
	
	/**
	 * 현재 차트상태를 view에 반영함.
	 */
	private void initValueToView() {
		// For each row, skin and candle-shape rows get value text; every other row gets its
		// checkbox image and a Boolean tag from storage, which the click listeners later cast.
		for (int i = 0; i < idList.size(); i++) {
			String key = (String) idList.get(i).get(0);
			// 스킨
			if ("스킨".equals(key)) {
				// valueList is indexed by the same position as idList here.
				valueList.get(i).setText(SMTUDBCore.GetSkinNameUDB(_viewNo));
			}
			// 봉모양
			else if ("봉모양".equals(key)) {
				valueList.get(i).setText(getTypeNameFromChartView(SMTUDBCore.GetOHLCChartTypeUDB(_viewNo)));
			}
			// 매물분석도
			else if ("매물분석도".equals(key)) {
				Boolean showFlag = SMTUDBCore.GetUseAccumVolumeBarUDB(_viewNo);
				final ImageView cb = checkboxList.get(i);
				cb.setImageResource(showFlag ? R.drawable.efc_checkbox_checked : R.drawable.efc_checkbox_normal);
				cb.setTag(showFlag);

				// The contains check keeps a position from being added twice when onStart runs
				// again.
				if (showFlag && ! mainSelectedNoList.contains(i))
					mainSelectedNoList.add(i);
			} else {
				Boolean showFlag = SMTUDBCore.GetIndicatorShowUDB(_viewNo, key);
				final ImageView cb = checkboxList.get(i);
				cb.setImageResource(showFlag ? R.drawable.efc_checkbox_checked : R.drawable.efc_checkbox_normal);
				cb.setTag(showFlag);				
				
				if (showFlag) {											 
					// Rows whose group is neither MAIN nor SUB are checked but not tracked, so no
					// cap applies to them.
					String indicParent = idList.get(i).get(IDX_GROUP_NAME);
					
					if ("MAIN".equals(indicParent)) {
						if (! mainSelectedNoList.contains(i))
							mainSelectedNoList.add(i);
					} else if ("SUB".equals(indicParent)) {
						if (! subSelectedNoList.contains(i))
							subSelectedNoList.add(i);
					} 						
				}
			}
		}
	}
	
	/**
	 * 차트 유형 번호에 해당하는 이름
	 * @param oldtype
	 * @return
	 */
	private String getTypeNameFromChartView(int oldtype) {
		// Maps stored chart type numbers 0 to 13 to display labels; any other number shows the
		// candle label.
		int type = oldtype;
		String typeString = "";

		switch (type) {
		case 0:
			typeString = getResources().getString(R.string.chart_candle);
			break;
		case 1:
			typeString = getResources().getString(R.string.chart_bar);
			break;
		case 2:
			typeString = getResources().getString(R.string.chart_line);
			break;
		case 3:
			typeString = getResources().getString(R.string.chart_area);
			break;
		case 4:
			typeString = getResources().getString(R.string.chart_three_line_break);
			break;
		case 5:
			typeString = getResources().getString(R.string.chart_pnf);
			break;
		case 6:
			typeString = getResources().getString(R.string.chart_swing);
			break;
		case 7:
			typeString = getResources().getString(R.string.chart_kagi);
			break;
		case 8:
			typeString = getResources().getString(R.string.chart_renko);
			break;
		case 9:
			typeString = getResources().getString(R.string.chart_adverse_watch_curve);
			break;
		case 10:
			typeString = getResources().getString(R.string.chart_candle_volume);
			break;
		case 11:
			typeString = getResources().getString(R.string.chart_flow);
			break;
		case 12:
			typeString = getResources().getString(R.string.chart_step);
			break;
		case 13:
			typeString = getResources().getString(R.string.chart_scatter);
			break;
		default:
			typeString = getResources().getString(R.string.chart_candle);
		}
		return typeString;
	}
	

	public void sendMessage(final String type, final String value)
	{
	    // Example: the font spinner switching to 16 sends command "fontsize" with argument "16".
	    final Intent intent = new Intent();
	    intent.putExtra("command", type);
	    intent.putExtra("argument", value);
	    intent.putExtra("reqCode", _reqCode);
	    // The same intent serves as the activity result and then as a broadcast on _recvKey.
	    getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().sendBroadcast(intent.setAction(_recvKey));
		L.d("sendMessage [%s][%s]", type, value);
	}
  
	// 지표 표시 여부를 UDB에 설정
	private void setIndicatorOnOff(int position, boolean nChecked) {
		// Negative positions are ignored, so a -1 from changeSelectedIndicator is harmless here.
		if (position < 0)
			return;
		
		String key = (String) idList.get(position).get(0);
		Boolean showFlag = nChecked;
		// The "매물분석도" row is stored as the accumulated volume bar flag; every other row is stored
		// by its item name as an indicator visibility flag.
		if ("매물분석도".equals(key)) {
			SMTUDBCore.SetUseAccumVolumeBarUDB(_viewNo, (boolean)showFlag);
			}
		else {
			SMTUDBCore.SetIndicatorShowUDB(_viewNo, (String)key, (boolean)showFlag);
		}
	}
	
	// 선택 목록을 갱신하고, 최대 개수를 넘어 밀려난 항목의 번호를 돌려준다 (없으면 -1)
	private int changeSelectedIndicator(int position, boolean nChecked, String indicParent) {
		// Returns the position pushed out by the cap, or -1 when nothing was pushed out or the
		// group is neither MAIN nor SUB.
		int lastIndex = -1;
		
		if ("MAIN".equals(indicParent)) {
			if (nChecked) {
				// Below the cap the position is appended, unless it is already in the list.
				if (mainSelectedNoList.size() < MAINSELECTNODENUMBER) {
					if (! mainSelectedNoList.contains(position))
						mainSelectedNoList.add(position);
				}				
				else {
					// When full, the last slot is replaced. For example, main [2,5,7] checking 9
					// becomes [2,5,9] and returns 7.
					lastIndex = mainSelectedNoList.get(MAINSELECTNODENUMBER - 1);
					mainSelectedNoList.remove(MAINSELECTNODENUMBER - 1);
					if (! mainSelectedNoList.contains(position))
						mainSelectedNoList.add(MAINSELECTNODENUMBER - 1, position);
				}
			}
			else {
				// Removes by the index found with indexOf, which avoids treating the Integer
				// position as a list index.
				if (mainSelectedNoList.contains(position)) 
					mainSelectedNoList.remove(mainSelectedNoList.indexOf(position));
			}
		} 
		else if ("SUB".equals(indicParent)) {
			if (nChecked) {
				if (subSelectedNoList.size() < SUBSELECTNODENUMBER) {
					if (! subSelectedNoList.contains(position))
						subSelectedNoList.add(position);
				}				
				else {
					lastIndex = subSelectedNoList.get(SUBSELECTNODENUMBER - 1);
					subSelectedNoList.remove(SUBSELECTNODENUMBER - 1);
					if (! subSelectedNoList.contains(position))
						subSelectedNoList.add(SUBSELECTNODENUMBER - 1, position);
				}
			}
			else {
				if (subSelectedNoList.contains(position)) 
					subSelectedNoList.remove(subSelectedNoList.indexOf(position));
			}
		} 
		
		return lastIndex;
	}
	

	/**
	 * Only a RESULT_OK whose command extra is "close" reaches the host's closeActivity.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		if(resultCode == Activity.RESULT_OK) {
			if(resultIntent.getStringExtra("command").equals("close"))
				((EFSettingsABActivity)getActivity()).closeActivity(null);
		}
	}
	/**
	 * 초기화 설정관련 메시지 팝업을 출력한다.
	 */
	public void showInitChartMessage() {
		
		// The single dialog field keeps a second popup from opening while one is showing.
		if( dialog != null ){
			if (dialog.isShowing()) return;
		}
		// Confirming runs setInitChart; cancelling only dismisses.
		dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.settings_initialize)
				.setMessage(R.string.confirm_initialize)
				.setPositiveButton(R.string.confirm_continue, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						setInitChart();
					}
				})
				.setNegativeButton(R.string.confirm_stop, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	}
	/**
	 * 차트를 초기화 시킨다.
	 */
	public void setInitChart() {
		// Without a view number there is nothing to clear, so no command is sent.
		if( _viewNo == null || "".equals(_viewNo) ) {
			return;
		}
		((EFSettingsABActivity)getActivity()).closeActivity(new Pair<String, String>("command", "clear"));
	}
	/**
	 * 차트설정 저장관련 메시지 팝업을 출력한다.
	 */
	public void showSaveSettingMessage() {
		

		// Shares the dialog guard with the other two popups.
		if (dialog != null) {
			if(dialog.isShowing()) return;
		}
		// Confirming closes the host activity with the command "saveSettingsToServer".
		dialog = new AlertDialog.Builder(getActivity())
				.setTitle("설정저장")
				.setMessage("차트설정을 서버에 저장하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveSettingsToServer();
					}
				})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	}
	/**
	 * 차트설정 읽기 관련 메시지 팝업을 출력한다.
	 */
	public void showRetrieveSettingMessage() {

		// Shares the dialog guard with the other two popups.
		if (dialog != null) {
			if(dialog.isShowing()) return;
		}
		// Confirming closes the host activity with the command "retrieveSettingsFromServer".
		dialog = new AlertDialog.Builder(getActivity())
				.setTitle("설정읽기")
				.setMessage("차트설정이 서버에서 읽어온 값으로 변경됩니다. 차트설정을 서버에서 불러오겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						retrieveSettingsFromServer();
					}
				})
				.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
					}
				}).show();
	}
	/**
	 * 차트설정을 서버에 저장한다.
	 */
	public void saveSettingsToServer() {
		((EFSettingsABActivity)getActivity()).closeActivity(new Pair<String, String>("command", "saveSettingsToServer"));
	}
	/**
	 * 차트설정을 서버에서 읽어 온다.
	 */
	public void retrieveSettingsFromServer() {
		((EFSettingsABActivity)getActivity()).closeActivity(new Pair<String, String>("command", "retrieveSettingsFromServer"));
	}
	/**
	 * Dispatches by view id to the matching confirmation popup.
	 */
	private View.OnClickListener mLayoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(R.id.rlInitSetting == v.getId()){
				showInitChartMessage();
			}
			else if(R.id.saveSetting == v.getId()){
				showSaveSettingMessage();
			}
			else if(R.id.retrieveSetting == v.getId()){
				showRetrieveSettingMessage();
			}
		}
	};
	
	// 지표 체크박스 클릭: 최대 선택 개수를 넘으면 밀려난 지표의 체크를 해제한다.
	private View.OnClickListener mCheckImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The checkbox's Boolean tag holds its state; initValueToView sets it before any click
			// can arrive.
			boolean _bCheck = !(Boolean)v.getTag();
			v.setTag(_bCheck);
			ImageView cb = (ImageView)v;
			cb.setImageResource(_bCheck ? R.drawable.efc_checkbox_checked : R.drawable.efc_checkbox_normal);
			// The index tag set in setRowType2 addresses idList and checkboxList alike.
			int index_pos = (Integer)cb.getTag(R.id.efc_checkbox_item_index);			
			String key = (String)idList.get(index_pos).get(IDX_GROUP_NAME);
			
			setIndicatorOnOff(index_pos, _bCheck);
			// Storage is updated before the selection list; if the cap pushes an entry out, that
			// indicator is then switched off in storage and on screen.
			int lastIdx = changeSelectedIndicator(index_pos, (boolean) _bCheck, (String) key);  
				
			// A returned index equal to the clicked one is not unchecked, so the new selection
			// stays on.
			if (lastIdx != -1 && lastIdx != index_pos) {
				setIndicatorOnOff(lastIdx, false);
				checkboxList.get(lastIdx).setImageResource(R.drawable.efc_checkbox_normal);
				checkboxList.get(lastIdx).setTag(false);
			}
		
		}
	};
	
	private View.OnClickListener mDetailSettingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rows without a title tag give null here, which only matters on the indicator path.
			String name = ((String)v.getTag(R.id.efc_setting_item_name));
			String title = ((String)v.getTag(R.id.efc_setting_item_title));
			// The candle-shape item opens its detail screen for a result, so a "close" reply can
			// shut this settings screen.
			if("봉모양".equals(name)){
				Intent chartSettingIntent = new Intent();
				chartSettingIntent.setClass(getActivity(), ChartSettingsDetail1Activity.class);
				chartSettingIntent.putExtra("item_name", name);
				chartSettingIntent.putExtra("reqCode", _reqCode);
				chartSettingIntent.putExtra("recvKey", _recvKey);
				chartSettingIntent.putExtra("chartViewNo", _viewNo);
				String strTabletinfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
				if(strTabletinfo != null) // 태블릿 정보가 있으면 전달
					chartSettingIntent.putExtra("TABLET_INFO", strTabletinfo);
				chartSettingIntent.putExtra("fontName", getActivity().getIntent().getStringExtra("fontName"));
				startActivityForResult(chartSettingIntent, SHOW_ITEM_SETTING);
			}else{
				// Indicator rows carry the checkbox index tag set in setRowType2.
				int index_pos = (Integer)v.getTag(R.id.efc_checkbox_item_index);
				final ImageView cb = checkboxList.get(index_pos);
				// Tapping a row whose indicator is unchecked does nothing; only checked indicators
				// open their settings screen.
				if ( (Boolean)cb.getTag() ) {	// 사용체크된 기술적지표만 선택한다.
					Intent chartStudySetting = new Intent();
					chartStudySetting.setClass(getActivity(), ChartSettingsIndiActivity.class);
					chartStudySetting.putExtra("chartViewNo",_viewNo);
					chartStudySetting.putExtra("item_name", name);
					chartStudySetting.putExtra("item_title", title);
					String strTabletinfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
					if(strTabletinfo != null) // 태블릿 정보가 있으면 전달
						chartStudySetting.putExtra("TABLET_INFO", strTabletinfo);
					chartStudySetting.putExtra("fontName", getActivity().getIntent().getStringExtra("fontName"));
					startActivity(chartStudySetting);
				}				
			}
		}
	};


}
