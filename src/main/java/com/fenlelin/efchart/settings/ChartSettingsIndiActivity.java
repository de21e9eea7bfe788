/*
 * Builds and runs the settings screen for one chart indicator, with every control reading from and
 * writing to the SMTUDBCore store. onCreate reads the indicator and view keys from the launching
 * Intent, and then initControls fills three sections: variables, a line section chosen by group
 * type, and an extra section used only for "일목균형표". Each edit writes one value through an
 * SMTUDBCore setter and is then passed on through ChartUtil.notifySettingsChange, using the
 * caller's request code and receive key. Color boxes open a ColorPickerDialog, which reports back
 * to onSelectedColor. onSelectedColor finds the row by its child index in _lineBody, stores the
 * color and rebuilds the whole screen.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.efchart.UDBInterface;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.Vector;

/**
 * The activity is the click listener for the action-bar buttons and the
 * ColorPickerDialog.ColorPickerListener that receives picked colors through onSelectedColor.
 */
public class ChartSettingsIndiActivity extends AppCompatActivity implements OnClickListener, ColorPickerDialog.ColorPickerListener
{
	private final static String _TAG = "_EFC_SettingsIndi";

	/**
	 * These are string resource ids for spinner titles. setResourceStrings resolves each one into
	 * the same index of the matching static String array below.
	 */
	private static final int[] MA_TYPE_TITLES_RSC = {R.string.ma_simple, R.string.ma_exp, R.string.ma_weight};
	private static final int[] PRICE_TYPE_TITLES_RSC = {R.string.price_open, R.string.price_high, R.string.price_low, R.string.price_close};
	private static final int[] VOLBAR_COLOR_BASE_RSC = {R.string.color_by_volume, R.string.color_by_candle, R.string.color_by_close};
	private static final int[] SIGNAL_SIZE_RSC = {R.string.small, R.string.middle, R.string.large};

	/**
	 * These arrays are static and start empty. setResourceStrings refills them on each onCreate,
	 * before any adapter is built from them.
	 */
	private static final String[] MA_TYPE_TITLES = new String[MA_TYPE_TITLES_RSC.length];
	/**
	 * These are the values stored for a moving-average variable. They are index-aligned with
	 * MA_TYPE_TITLES, so spinner position j stores MA_TYPES[j]; for example, position 1 stores
	 * "EMA".
	 */
	private static final String[] MA_TYPES = {"SMA", "EMA", "WMA"};
	private static final String[] PRICE_TYPE_TITLES = new String[PRICE_TYPE_TITLES_RSC.length];
	/**
	 * Index-aligned with PRICE_TYPE_TITLES in the same way, so spinner position 3 stores "CLOSE".
	 */
	private static final String[] PRICE_TYPES = {"OPEN", "HIGH", "LOW", "CLOSE"};

	/**
	 * These are the titles for the volume-bar color spinner. setLineBody maps its positions 0, 1
	 * and 2 to stored color types 2, 3 and 4.
	 */
	private static final String[] VOLBAR_COLOR_BASE = new String[VOLBAR_COLOR_BASE_RSC.length];

	/**
	 * These are the signal size titles. Positions 0, 1 and 2 map to SMALL_ARROW, NORMAL_ARROW and
	 * LARGE_ARROW through radioIdToSize.
	 */
	private static final String[] SIGNAL_SIZE = new String[SIGNAL_SIZE_RSC.length];

	/**
	 * Resolves the resource ids into display strings through the activity's Resources. It must run
	 * after super.onCreate and before initControls, because the spinner adapters read these
	 * arrays.
	 */
	private void setResourceStrings(){
		for(int i = 0; i < MA_TYPE_TITLES_RSC.length; i++){
			MA_TYPE_TITLES[i] = getResources().getString(MA_TYPE_TITLES_RSC[i]);
		}

		for(int i = 0; i < PRICE_TYPE_TITLES_RSC.length; i++){
			PRICE_TYPE_TITLES[i] = getResources().getString(PRICE_TYPE_TITLES_RSC[i]);
		}

		for(int i = 0; i < VOLBAR_COLOR_BASE_RSC.length; i++){
			VOLBAR_COLOR_BASE[i] = getResources().getString(VOLBAR_COLOR_BASE_RSC[i]);
		}

		for(int i = 0; i < SIGNAL_SIZE_RSC.length; i++){
			SIGNAL_SIZE[i] = getResources().getString(SIGNAL_SIZE_RSC[i]);
		}
	}

	/**
	 * These are the field positions in each variable row from
	 * UDBInterface.GetIndicatorVariableList. Every field is a String. V_VAL, V_MIN, V_MAX and
	 * V_INC are parsed as doubles, and V_DECIMAL is parsed as an int, with null or empty treated
	 * as "0".
	 */
	private final int V_NAME = 0, V_VAL = 1, V_MIN = 2, V_MAX = 3, V_INC = 4, V_DECIMAL = 5, V_ID = 6;
	/**
	 * These are the field positions in each line row. L_COLOR and L_WIDTH are defaults, parsed
	 * only when the stored value comes back as Integer.MIN_VALUE.
	 */
	private final int L_NAME = 0, L_COLOR = 1, L_WIDTH = 2, L_ID = 3;
	/**
	 * This is the inclusive width range that the buttons and typed input enforce on regular line
	 * rows.
	 */
	private final int L_WIDTH_MIN = 1, L_WIDTH_MAX = 10;
	/**
	 * These are the stored sizes for signal rows. sizeToradioId maps any stored size to a spinner
	 * position: 14 or less gives 0, 22 or more gives 2, and 16 gives 1.
	 */
	private static final int SMALL_ARROW = 14;
	private static final int NORMAL_ARROW = 18;
	private static final int LARGE_ARROW = 22;

	/**
	 * Set from Intent extras in onCreate before initControls runs. The listeners capture these
	 * fields as keys for their UDB reads and writes.
	 */
	private String _indicatorID;
	private String _indicatorName;
	private String _viewNo;
	/**
	 * Not read by this class; it only passes these to ChartUtil.notifySettingsChange after each
	 * stored change.
	 */
	private int _reqCode;
	private String _recvKey;

	/**
	 * Inside an anonymous listener, this refers to the listener, so listeners use this field to
	 * pass the activity to notifySettingsChange.
	 */
	private final Activity _thisObj = this;

	/**
	 * Comes from the group_name extra through ChartUtil.getIndiGroupType. Values 0, 1 and 2 choose
	 * the line section builder, and the field is also passed to most UDB calls.
	 */
	private int _groupType;

	/**
	 * A row's child index in _lineBody is the position that color picks use to find that row
	 * again.
	 */
	private LinearLayout _varBody, _lineBody, _etcBody;

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views this activity
		// creates.
		setTheme(R.style.Theme_AppCompat_Light);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.EBSettingHeaderBackground)));

		super.onCreate(savedInstanceState);
		setResourceStrings();

		// The TABLET_INFO extra is optional. It is passed to ChartUtil.setSettingsActivityDialog
		// only when present.
		String tabletInfo = getIntent().getStringExtra("TABLET_INFO");
		if (tabletInfo != null) {
			ChartUtil.setSettingsActivityDialog(this, tabletInfo);
		}

		//ActionBar 커스텀 세팅 영역
		actionBar = getSupportActionBar();
		// The custom action-bar layout holds the abstitle, absBack and absClose views that are
		// looked up next.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.efc_actionbar);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.onedot);

		TextView tvAbstitle = (TextView) findViewById(R.id.abstitle);
		tvAbstitle.setText(R.string.indicator_settings_title);

		ImageButton btAbsBack = (ImageButton) findViewById(R.id.absBack);
		ImageButton btAbsClose = (ImageButton) findViewById(R.id.absClose);

		btAbsBack.setOnClickListener(this);
		btAbsClose.setOnClickListener(this);

		setContentView(R.layout.efc_settings_indicator);

		_varBody = (LinearLayout) findViewById(R.id.var_body);
		_lineBody = (LinearLayout) findViewById(R.id.line_body);

		// These extras must be read before initControls, which builds every row from _indicatorID,
		// _viewNo and _groupType.
		_reqCode = getIntent().getIntExtra("reqCode", 0);
		_recvKey = getIntent().getStringExtra("recvKey");
		_viewNo = getIntent().getStringExtra("chartViewNo");
		_indicatorID = getIntent().getStringExtra("item_name");
		_indicatorName = getIntent().getStringExtra("item_title");
		_groupType = ChartUtil.getIndiGroupType(getIntent().getStringExtra("group_name"));

		// The order matters here. initControls sets the content layout, which contains tvTitle,
		// and only then can setHeaderLayout fill that title.
		initControls();
		setHeaderLayout();
		// The typeface is applied after the rows exist so that they get it. The action-bar title
		// sits outside the content view, so it is set separately.
		if (getIntent().getStringExtra("fontName") != null) {
			Typeface tf = Typeface.createFromAsset(getAssets(), getIntent().getStringExtra("fontName"));
			ChartUtil.setGlobalFont((ViewGroup) findViewById(android.R.id.content), tf);
			tvAbstitle.setTypeface(tf);
		}
	}

	/**
	 * Rebuilds the screen from scratch by calling setContentView again. This gives empty section
	 * containers, so rows are never appended twice, and the child indices of _lineBody restart at
	 * 0. It runs from onCreate and again after each color pick.
	 */
	private void initControls() {
		setContentView(R.layout.efc_settings_indicator);

		_varBody = (LinearLayout) findViewById(R.id.var_body);
		_lineBody = (LinearLayout) findViewById(R.id.line_body);
		_etcBody = (LinearLayout) findViewById(R.id.etc_body);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setVariableBody(inflater, _varBody, _indicatorID);
		TextView lineTitle = (TextView) findViewById(R.id.line_body_title);
		// Group types other than 0, 1 and 2 leave the line section empty, with the title the
		// layout gives it.
		switch(_groupType) {
			case 0: // 일반지표 필터
				lineTitle.setText(R.string.indi_line_setting_title);
				setLineBody(inflater, _lineBody, _indicatorID);
				break;
			case 1: // Signal 필터
				lineTitle.setText(R.string.signal_setting_title);
				setSignalLineBody(inflater, _lineBody, _indicatorID);
				break;
			case 2:
				lineTitle.setText(R.string.bullbear_setting_title);
				setBullBearLineBody(inflater, _lineBody, _indicatorID);
				break;
		}
		setEtcBody(inflater, _etcBody, _indicatorID);
	}

	@Override
	public void onClick(View v) {
		// Back finishes without setting a result. Close returns RESULT_OK on the launching Intent,
		// with the extra command set to "close".
		int id = v.getId();
		if (R.id.absBack == id) {
			LOG.d(_TAG, "absBack button clicked");
			finish();
		} else if (R.id.absClose == id) {
			LOG.d(_TAG, "absClose button clicked");
			Intent i = getIntent();
			i.putExtra("command", "close");
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initValueToView();
	}

	/**
	 * Adds one row per variable, chosen by the type from SMTUDBCore.GetIndicatorVarType. Type 2
	 * gives a moving-average spinner, type 3 gives a price spinner, and type 0 gives a numeric
	 * seek bar row. Any other type adds nothing. The parameters share their names with the fields,
	 * and the caller passes those same fields.
	 */
	private void setVariableBody(LayoutInflater inflater, LinearLayout _varBody, String indicatorID) {
		Vector<Vector<String>> varList = UDBInterface.GetIndicatorVariableList(indicatorID, _groupType);
		for (int i = 0; i < varList.size(); i++) {
			Vector<String> v = varList.get(i);
			View convertView = null;

			int varType = SMTUDBCore.GetIndicatorVarType(_indicatorID, v.get(V_ID), _groupType);
			switch (varType) {
				case 3:
				case 2:
					convertView = inflater.inflate(R.layout.efc_setting_indvar_pm, _varBody, false);
                    LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
                    itemLayout.setBackgroundColor(Color.WHITE);

                    final Spinner spinner = (Spinner)convertView.findViewById(R.id.indivar_spinner);
                    String[] typeTitles = null;
                    final String[] typeValues;
                    TextView spinnerTitle = (TextView)convertView.findViewById(R.id.title);
					// Only types 2 and 3 reach this inner switch. The default branch lets the
					// compiler see the final typeValues as assigned on every path that goes on.
					switch (varType)
					{
						case 2:
							typeTitles = MA_TYPE_TITLES;
							spinnerTitle.setText(getResources().getString(R.string.ma_type));
							typeValues = MA_TYPES;
							break;

						case 3:
							typeTitles = PRICE_TYPE_TITLES;
							spinnerTitle.setText(getResources().getString(R.string.price_type));
							typeValues = PRICE_TYPES;
							break;

						default:
							continue;
					}

                    final String varId = v.get(V_ID);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, typeTitles);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);

                    // The stored string picks the spinner position with the equal value. When none
                    // matches, the spinner stays at its first position.
                    String curType = SMTUDBCore.GetIndicatorStrVarUDB(_viewNo, _indicatorID, varId, _groupType);
                    for (int j = 0; j < adapter.getCount(); j++)
                    {
                        if (typeValues[j].equals(curType))
                        {
                            spinner.setSelection(j);
                            break;
                        }
                    }
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        	// The new choice is checked against the stored value, not against the
                        	// previous position. This way the selection callback that the spinner
                        	// issues after setup, such as position 1 when "EMA" is stored, writes
                        	// nothing and does not notify.
                        	String prevType = SMTUDBCore.GetIndicatorStrVarUDB(_viewNo, _indicatorID, varId, _groupType);
                        	String selType = typeValues[pos];
                            if (!selType.equals(prevType))
                            {
                                LOG.d(_TAG, String.format("change Type:[%s][%s]", _viewNo, selType));
                                SMTUDBCore.SetIndicatorStrVarUDB(_viewNo, _indicatorID, varId, selType, _groupType);
                                ChartUtil.notifySettingsChange(_thisObj, _reqCode, _recvKey);
                            }
                        }
                        public void onNothingSelected(AdapterView<?> args0) {}
                    });
					break;
				case 0:
					convertView = inflater.inflate(R.layout.efc_setting_indvar, _varBody, false);
					itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
					itemLayout.setBackgroundColor(Color.WHITE);

					// Double.MIN_VALUE is the smallest positive double, not the most negative one.
					// Getting it back means nothing is stored, so the row's default V_VAL is used
					// instead.
					double varValue = SMTUDBCore.GetIndicatorVarUDB(this._viewNo, this._indicatorID, v.get(V_ID), _groupType);
                    LOG.d(_TAG, String.format("%s=%f", v.get(V_ID), varValue));

					if (varValue == Double.MIN_VALUE)
						varValue = Double.parseDouble(v.get(V_VAL));

					itemLayout.setTag(R.id.efc_setting_item_name, v.get(V_ID));
					// name
					TextView tv = (TextView) convertView.findViewById(R.id.name);
					tv.setText(v.get(V_NAME));

					// value
					final TextView value = (TextView) convertView.findViewById(R.id.value);
					final SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
					double varFrom = Double.parseDouble(v.get(V_MIN));
					double varTo = Double.parseDouble(v.get(V_MAX));
					double varStep = Double.parseDouble(v.get(V_INC));
					String decimalStr = v.get(V_DECIMAL);
					if (decimalStr == null || decimalStr.equals(""))
						decimalStr = "0";
					int varDecimal = Integer.parseInt(decimalStr);
					// The min, max, step and decimal count define the conversion used by this row.
					// pbmax is the top bar position, pbvalue maps a value to a bar position, and
					// value and valueStr map a position back to a value.
					final ChartUtil.PBarValueConv pbarv = new ChartUtil.PBarValueConv(varFrom, varTo, varStep, varDecimal);
					seekBar.setMax(pbarv.pbmax());
					int pbvalue = pbarv.pbvalue(varValue);
                    value.setText(pbarv.valueStr(pbvalue));
					seekBar.setProgress(pbvalue);

					OnTouchListener onTouchListener = new OnTouchListener() {
						public boolean onTouch(View view, MotionEvent event) {
							// Only moves reach the SeekBar, which is handed each one before its
							// position is read. Every other action returns true and is consumed here. Each
							// move stores the bar's current position as the variable value.
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								seekBar.onTouchEvent(event);
								final int progress = seekBar.getProgress();
								seekBar.setProgress(progress);
								value.setText(pbarv.valueStr(progress));
								varValueChanged(v.get(V_ID), pbarv.value(progress));
								return true;
							} else {
								return true;
							}
						}
					};
					// Because non-move events are consumed by the listener, taps on the bar do
					// nothing. Values change only by dragging, by the buttons or by typed text.
					seekBar.setOnTouchListener(onTouchListener);
					final Button decBtn = (Button) convertView.findViewById(R.id.decBtn);
					OnClickListener decBtnListener = new OnClickListener() {
						public void onClick(View btn) {
							// Steps down one bar position and clamps at 0. At 0 it still writes
							// and notifies the same value again.
							int progress = seekBar.getProgress() - 1;
							if (progress < 0)
								progress = 0;
							seekBar.setProgress(progress);
							value.setText(pbarv.valueStr(progress));
							varValueChanged(v.get(V_ID), pbarv.value(progress));
						}
					};
					decBtn.setOnClickListener(decBtnListener);

					final Button incBtn = (Button) convertView.findViewById(R.id.incBtn);
					incBtn.setOnClickListener(new OnClickListener() {
						public void onClick(View btn) {
							// Steps up one bar position and clamps at pbmax. At the top, the value
							// is written and notified again unchanged.
							int progress = seekBar.getProgress() + 1;
							if (progress > pbarv.pbmax())
								progress = pbarv.pbmax();
							seekBar.setProgress(progress);
							value.setText(pbarv.valueStr(progress));
							varValueChanged(v.get(V_ID), pbarv.value(progress));
						}
					});

					TextEditListener.ValueSetter valueSetter = new TextEditListener.ValueSetter() {
						public void setValue(String valueStr)
						{
							try {
								double val = Double.parseDouble(valueStr);
								// Typed text is snapped to a bar position through pbvalue, and the
								// value stored is the snapped one, which the label shows.
								// Unparsable text is logged, and nothing is stored.
								int progress = pbarv.pbvalue(val);
								seekBar.setProgress(progress);
								varValueChanged(v.get(V_ID), pbarv.value(progress));
								value.setText(pbarv.valueStr(progress));
							} catch (Exception e) {
								LOG.d("indLineVarError", e.getMessage());
							}
						}
					};
					// Clicking the value label opens a TextEditListener titled with the variable
					// name. Confirmed text comes back through valueSetter.setValue.
					value.setOnClickListener(new TextEditListener(this, v.get(V_NAME), valueSetter));

					break;
			}


			// Rows with an unhandled variable type leave convertView null and are skipped.
			if (null != convertView) {
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				_varBody.addView(convertView, layoutParam);
			}
		}
	}

	/**
	 * Builds the regular line rows. Each row has a color box, a width stepper and a visibility
	 * checkbox. Extra color controls appear for the Volume line, for line type 5 and for "그물망차트".
	 */
	private void setLineBody(LayoutInflater inflater, LinearLayout _lineBody, String indicatorID) {
		// line

		abstract class LineControlsOnOff {
			public abstract void onOff(boolean enabled);
		}

		Vector<Vector<String>> lineList = UDBInterface.GetIndicatorLineList(indicatorID, _groupType);
		int nlist = lineList.size();
		// For "그물망차트", only the first line row is built, however many rows the list holds.
		if ("그물망차트".equals(_indicatorID))
			nlist = 1;
		for (int i = 0; i < nlist; i++) {
			Vector<String> v = lineList.get(i);
			View convertView;
			// The layout depends on the indicator. The "Volume" line of "Volume" uses the volline
			// layout, which has a second color box and a spinner. "그물망차트" uses the netline layout,
			// and all other lines use indline.
			if (_indicatorID.equals("Volume") && v.get(L_ID).equals("Volume"))
				convertView = inflater.inflate(R.layout.efc_setting_volline, _lineBody, false);
			else if (_indicatorID.equals("그물망차트"))
				convertView = inflater.inflate(R.layout.efc_setting_netline, _lineBody, false);
			else
				convertView = inflater.inflate(R.layout.efc_setting_indline, _lineBody, false);
			LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
			itemLayout.setBackgroundColor(Color.WHITE);

			boolean shown = SMTUDBCore.GetIndicatorLineShowUDB(_viewNo, _indicatorID, v.get(L_ID));
			int colorValue = SMTUDBCore.GetIndicatorLineColorUDB(_viewNo, _indicatorID, v.get(L_ID));
			// Integer.MIN_VALUE means nothing is stored, so the row's default color, and below its
			// default width, is parsed from the list instead. Visibility has no such fallback.
			if (colorValue == Integer.MIN_VALUE)
				colorValue = Integer.parseInt(v.get(L_COLOR));

			int widthValue = SMTUDBCore.GetIndicatorLineWidthUDB(_viewNo, _indicatorID, v.get(L_ID));
			if (widthValue == Integer.MIN_VALUE)
				widthValue = Integer.parseInt(v.get(L_WIDTH));

			itemLayout.setTag(R.id.efc_setting_item_name, v.get(L_ID));
			// name
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setText(v.get(L_NAME));
			// color
			final View item = convertView;
			final TextView colorBox = (TextView) convertView.findViewById(R.id.color_box);

			colorBox.setTag(R.id.name, v.get(L_ID));
			// For a 24-bit value such as 0x3366cc, adding 0xff000000 gives the opaque color
			// 0xff3366cc.
			colorBox.setBackgroundColor(0xff000000 + colorValue);

			// The dialog's starting color is captured when the row is built. This stays current
			// because onSelectedColor rebuilds every row after a pick.
			final int _colorValue = colorValue;
			colorBox.setOnClickListener(new View.OnClickListener ()
			{
				public void onClick(View v)
				{
					// The row position is looked up when clicked and passed with "0", so the pick
					// lands on color_box. Passing "1" targets color_box2 instead.
					int pos = _lineBody.indexOfChild(item);
					showColorDialog(_colorValue, pos, "0");
				}
			});

			// 거래량 봉색상 기준
			if (_indicatorID.equals("Volume") && v.get(L_ID).equals("Volume"))
			{
				// When USE_ETC_COLOR is 1 for the Volume line, the row shows a second color box,
				// stored as the extra color, and a spinner for the bar color basis.
				int etcColorUse = UDBInterface.GetIntValueFromIndicatorLine(_indicatorID, v.get(L_ID), "USE_ETC_COLOR");
				if (1 == etcColorUse)
				{
					TextView colorBox2 = (TextView)convertView.findViewById(R.id.color_box2);
					colorBox2.setVisibility(View.VISIBLE);

					TextView cv = (TextView)convertView.findViewById(R.id.color_name);

					int etcCV = SMTUDBCore.GetIndicatorEtcColorUDB(_viewNo, _indicatorID, v.get(L_ID));
					colorBox2.setTag(R.id.name, v.get(L_ID));
					colorBox2.setBackgroundColor(0xff000000 + etcCV);

					final int _etcCV = etcCV;
					colorBox2.setOnClickListener(new View.OnClickListener ()
					{
						public void onClick(View v)
						{
							int pos = _lineBody.indexOfChild(item);
							showColorDialog(_etcCV, pos, "1");
						}
					});

					final Spinner spinner = (Spinner)convertView.findViewById(R.id.spinner);
					final String lineId = v.get(L_ID);

					int colorType = SMTUDBCore.GetIndicatorLineColorTypeUDB(_viewNo, _indicatorID, lineId);

					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, VOLBAR_COLOR_BASE);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(adapter);
					// color type 3 -> index 1, 4 -> index 2, otherwise index 0
					int selindex = 0;
					switch (colorType)
					{
						case 3:
							selindex = 1;
							break;

						case 4:
							selindex = 2;
							break;
					}
					spinner.setSelection(selindex);
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
						{
							int prevType = SMTUDBCore.GetIndicatorLineColorTypeUDB(_viewNo, _indicatorID, lineId);
							String selStr = adapter.getItem(pos);
							// This reverses the mapping above: position 0 stores type 2, position
							// 1 stores 3 and position 2 stores 4. With type 2 stored, the spinner
							// starts at 0, and the first callback writes nothing.
							int selType = 2;
							switch (pos)
							{
								case 1:
									selType = 3;
									break;

								case 2:
									selType = 4;
									break;
							}

							if (selType != prevType)
							{
								LOG.d(_TAG, String.format("change VolBar ColorBase:[%s][%s]", _viewNo, selStr));
								SMTUDBCore.SetIndicatorLineColorTypeUDB(_viewNo, _indicatorID, v.get(L_ID), selType);
								ChartUtil.notifySettingsChange(_thisObj, _reqCode, _recvKey);
							}
						}
						public void onNothingSelected(AdapterView<?> arg0)
						{
						}
					});
				}
			}

			// Lines whose stored type is 5 show a spacer and a second color box that edits the
			// extra color. The color name label is cleared for them.
			if (5 == SMTUDBCore.GetIndicatorLineTypeUDB(_viewNo, _indicatorID, v.get(L_ID)))
			{
				TextView colorBox2 = (TextView)convertView.findViewById(R.id.color_box2);
				colorBox2.setVisibility(View.VISIBLE);

				View emptySp = convertView.findViewById(R.id.color_box_empty);
				emptySp.setVisibility(View.VISIBLE);

				TextView cv = (TextView)convertView.findViewById(R.id.color_name);
				cv.setText("");

				int etcCV = SMTUDBCore.GetIndicatorEtcColorUDB(_viewNo, _indicatorID, v.get(L_ID));
				colorBox2.setTag(R.id.name, v.get(L_ID));
				colorBox2.setBackgroundColor(0xff000000 + etcCV);

				final int _etcCV = etcCV;
				colorBox2.setOnClickListener(new View.OnClickListener ()
				{
					public void onClick(View v)
					{
						int pos = _lineBody.indexOfChild(item);
						showColorDialog(_etcCV, pos, "1");
					}
				});
			}

			// For "그물망차트", both boxes show the gradient start and end colors instead of the line
			// color. The second box edits the end color through colorValueChanged_Etc.
			if (_indicatorID.equals("그물망차트"))
			{
				int colorValue0 = SMTUDBCore.GetIndicatorGradientStartColorUDB(_viewNo, _indicatorID, 0);
				int colorValue1 = SMTUDBCore.GetIndicatorGradientEndColorUDB(_viewNo, _indicatorID, 0);

				TextView colorBox2 = (TextView)convertView.findViewById(R.id.color_box2);
				colorBox.setBackgroundColor(0xff000000 + colorValue0);
				colorBox2.setBackgroundColor(0xff000000 + colorValue1);

				final int _endColorValue = colorValue1;
				colorBox2.setOnClickListener(new View.OnClickListener ()
				{
					public void onClick(View v)
					{
						int pos = _lineBody.indexOfChild(item);
						showColorDialog(_endColorValue, pos, "1");
					}
				});
			}

			// width
			final TextView value = (TextView) convertView.findViewById(R.id.width);
			value.setText(String.valueOf(widthValue));

			final Button decBtn = (Button) convertView.findViewById(R.id.decBtn);
			decBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View btn) {
					// The label text holds the current width. Decrementing from "3" writes 2,
					// while at 1 the click does nothing.
					int valueInt = Integer.valueOf(value.getText().toString());
					if (valueInt > L_WIDTH_MIN) {
						int progress = valueInt - 1;
						lineWidthChanged(v.get(L_ID), progress);
						value.setText(String.valueOf(progress));
					}
				}
			});

			final Button incBtn = (Button) convertView.findViewById(R.id.incBtn);
			incBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View btn) {
					int valueInt = Integer.valueOf(value.getText().toString());
					// Increments by one, up to L_WIDTH_MAX. At 10 the click neither writes nor
					// changes the label.
					if (valueInt < L_WIDTH_MAX) {
						int progress = valueInt + 1;
						lineWidthChanged(v.get(L_ID), progress);
						value.setText(String.valueOf(progress));
					}
				}
			});

			TextEditListener.ValueSetter valueSetter = new TextEditListener.ValueSetter()
			{
				public void setValue(String valueStr)
				{
					try {
						// Subtracting 1 and adding it back leaves the parsed number unchanged. It
						// is then clamped, so "15" stores 10 and "0" stores 1. Text that does not
						// parse changes nothing.
						int vali = Integer.parseInt(valueStr) - 1;
						int progress = vali + 1;
						if (progress < L_WIDTH_MIN)
							progress = L_WIDTH_MIN;
						else if (progress > L_WIDTH_MAX)
							progress = L_WIDTH_MAX;
						lineWidthChanged(v.get(L_ID), progress);
						value.setText(String.valueOf(progress));
					} catch (Exception e) {

					}
				}
			};

			value.setOnClickListener(new TextEditListener(this, v.get(L_NAME), valueSetter));

			// Unchecking disables the width label, the first color box and both steppers. A second
			// color box or spinner stays enabled.
			final LineControlsOnOff cOnOff = new LineControlsOnOff() {
				public void onOff(boolean enabled) {
					value.setEnabled(enabled);
					colorBox.setEnabled(enabled);
					decBtn.setEnabled(enabled);
					incBtn.setEnabled(enabled);
				}
			};

			final ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			// The checkbox keeps its shown state as a Boolean in its tag. Each click flips the
			// tag, swaps the image, toggles the controls and stores the new state.
			checkBox.setTag(shown);
			checkBox.setImageResource(shown ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
			cOnOff.onOff(shown);
			checkBox.setOnClickListener(new OnClickListener() {
				public void onClick(View btn) {
					boolean curVal = !(boolean) btn.getTag();
					// For "그물망차트", clicks change nothing, so the checkbox keeps its initial state.
					if (_indicatorID.equals("그물망차트"))
						return;

					btn.setTag(curVal);
					((ImageView) btn).setImageResource(curVal ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
					cOnOff.onOff(curVal);
					enabledChanged(v.get(L_ID), curVal);

				}
			});
			_lineBody.addView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Builds the signal rows. Each row has a color, a size spinner and a visibility checkbox, all
	 * read and written with _groupType as a key.
	 */
	private void setSignalLineBody(LayoutInflater inflater, LinearLayout _lineBody, String indicatorID) {
		// line

		Vector<Vector<String>> lineList = UDBInterface.GetIndicatorLineList(indicatorID, _groupType);
		for (int i = 0; i < lineList.size(); i++) {

			View convertView = inflater.inflate(R.layout.chart_setting_indsignal, _lineBody, false);
			Vector<String> v = lineList.get(i);

			LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
			itemLayout.setBackgroundColor(Color.WHITE);
			itemLayout.setTag(R.id.efc_setting_item_name, v.get(L_ID));

			// name
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setText(v.get(L_NAME));

			// color
			final View item = convertView;
			int colorValue = SMTUDBCore.GetIndicatorLineColorUDB(_viewNo, _indicatorID, v.get(L_ID), _groupType);
			if (colorValue == Integer.MIN_VALUE)
				colorValue = Integer.parseInt(v.get(L_COLOR));

			final TextView colorBox = (TextView) convertView.findViewById(R.id.color_box);
			colorBox.setTag(R.id.name, v.get(L_ID));
			// OR-ing with 0xff000000 forces full alpha. For example, 0x00ff00 becomes 0xff00ff00.
			colorBox.setBackgroundColor(0xff000000 | colorValue);
			final int _colorValue = colorValue;
			colorBox.setOnClickListener(new View.OnClickListener ()
			{
				public void onClick(View v)
				{
					int pos = _lineBody.indexOfChild(item);
					showColorDialog(_colorValue, pos, "0");
				}
			});

			final Spinner spinner = (Spinner) convertView.findViewById(R.id.signal_spinner);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, SIGNAL_SIZE);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);

			// A signal's size is stored as its line width, and sizeToradioId turns it into a
			// spinner position. For example, a stored 18 selects position 1.
			int defIndexValue = SMTUDBCore.GetIndicatorLineWidthUDB(_viewNo, _indicatorID, v.get(L_ID), _groupType);
			if (defIndexValue == Integer.MIN_VALUE)
				defIndexValue = Integer.parseInt(v.get(L_WIDTH));
			spinner.setSelection(sizeToradioId(defIndexValue));
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					int prevSize = SMTUDBCore.GetIndicatorLineWidthUDB(_viewNo, _indicatorID, v.get(L_ID), _groupType);
					if (prevSize == Integer.MIN_VALUE)
						prevSize = Integer.parseInt(v.get(L_WIDTH));
					// Compares positions, so the spinner's setup callback writes nothing. Choosing
					// position 2 while 18 is stored writes 22.
					if (sizeToradioId(prevSize) != position)
						lineWidthChanged(v.get(L_ID), radioIdToSize(position));
				}
				public void onNothingSelected(AdapterView<?> arg0) { }
			});

			boolean shown = SMTUDBCore.GetIndicatorLineShowUDB(_viewNo, _indicatorID, v.get(L_ID), _groupType);
			final ControlsOnOff cOnOff = new ControlsOnOff() {
				public void onOff(boolean enabled) {
					colorBox.setEnabled(enabled);
					spinner.setEnabled(enabled);
				}
			};
			final ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			checkBox.setTag(shown);
			checkBox.setImageResource(shown ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
			cOnOff.onOff(shown);
			checkBox.setOnClickListener(new OnClickListener() {
				public void onClick(View btn) {
					boolean curVal = !(boolean) btn.getTag();
					btn.setTag(curVal);
					((ImageView) btn).setImageResource(curVal ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
					cOnOff.onOff(curVal);
					enabledChanged(v.get(L_ID), curVal);
				}
			});
			_lineBody.addView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	/**
	 * Signal rows use this to enable or disable the color box and size spinner together with the
	 * checkbox.
	 */
	interface ControlsOnOff {
		void onOff(boolean enabled);
	}

	/**
	 * Builds one color row per line for group type 2. The label comes from the line ID: "Buy"
	 * shows the bullish color string and "Sell" shows the bearish one.
	 */
	private void setBullBearLineBody(LayoutInflater inflater, LinearLayout _lineBody, String indicatorID) {
		// line

		Vector<Vector<String>> lineList = UDBInterface.GetIndicatorLineList(indicatorID, _groupType);
		for (int i = 0; i < lineList.size(); i++) {

			View convertView = inflater.inflate(R.layout.chart_setting_indstrength, _lineBody, false);
			Vector<String> v = lineList.get(i);

			LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
			itemLayout.setBackgroundColor(Color.WHITE);
			itemLayout.setTag(R.id.efc_setting_item_name, v.get(L_ID));

			String lineName = v.get(L_ID);
			// name
			TextView tv = (TextView) convertView.findViewById(R.id.name);

			int strId = 0;
			if ("Buy".equals(lineName))
				strId = R.string.bullish_color;
			else if ("Sell".equals(lineName))
				strId = R.string.bearish_color;

			tv.setText(strId);

			// color
			final View item = convertView;
			int colorValue = SMTUDBCore.GetIndicatorLineColorUDB(_viewNo, _indicatorID, v.get(L_ID), _groupType);
			if (colorValue == Integer.MIN_VALUE)
				colorValue = Integer.parseInt(v.get(L_COLOR));

			final TextView colorBox = (TextView) convertView.findViewById(R.id.color_box);
			colorBox.setTag(R.id.name, v.get(L_ID));
			colorBox.setBackgroundColor(0xff000000 + colorValue);
			final int _colorValue = colorValue;
			colorBox.setOnClickListener(new View.OnClickListener ()
			{
				public void onClick(View v)
				{
					int pos = _lineBody.indexOfChild(item);
					showColorDialog(_colorValue, pos, "0");
				}
			});

			_lineBody.addView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Only "일목균형표" gets content here. A radio group, checked from the stored area type, picks fill
	 * (0), oblique (1) or empty (2). Other indicators leave the section as the layout has it.
	 */
	private void setEtcBody(LayoutInflater inflater, LinearLayout _etcBody, String indicatorID)
	{
		Log.d(_TAG, String.format("indiID=%s", indicatorID));
		if (indicatorID.equals("일목균형표"))
		{
			_etcBody.setVisibility(View.VISIBLE);

			View convertView = inflater.inflate(R.layout.chart_setting_ilmokarea, _etcBody, false);
			LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
			itemLayout.setBackgroundColor(Color.WHITE);

			_etcBody.addView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			RadioGroup radioGrp = (RadioGroup)convertView.findViewById(R.id.areafillbase);
			int areaType = SMTUDBCore.GetIchimokuAreaTypeUDB(_viewNo);
			// The stored type is checked before the listener is attached, so this initial check
			// neither writes nor notifies.
			switch (areaType)
			{
				case 0:
					radioGrp.check(R.id.radioFill);
					break;

				case 1:
					radioGrp.check(R.id.radioOblique);
					break;

				case 2:
					radioGrp.check(R.id.radioEmpty);
					break;

				default:
					break;
			}
			radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					// A checked id that matches none of the three buttons stores 1, the same as
					// oblique.
					int areaValue = 1;
					if (R.id.radioOblique == checkedId)
						areaValue = 1;
					else if (R.id.radioFill == checkedId)
						areaValue = 0;
					else if (R.id.radioEmpty == checkedId)
						areaValue = 2;

					SMTUDBCore.SetIchimokuAreaTypeUDB(_viewNo, areaValue);
					ChartUtil.notifySettingsChange(_thisObj, _reqCode, _recvKey);
				}
			});
		}
	}

	/**
	 * tvTitle is part of the content layout, so this must run again after every setContentView
	 * done by initControls.
	 */
	private void setHeaderLayout(){
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setText(_indicatorName);
	}

	/**
	 * Packs three strings into the dialog's user data, which come back as args in onSelectedColor.
	 * They are the color as six hex digits (0x3366cc becomes "3366cc"), the row's child index, and
	 * "0" or "1" to choose the primary or extra color.
	 */
	private void showColorDialog(int colorVal, int targetPos, String defCV)
	{
		FragmentManager mgr = getSupportFragmentManager();
		ColorPickerDialog dialog = new ColorPickerDialog();
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		dialog.setUserData(new String[] {String.format("%06x", colorVal), String.valueOf(targetPos), defCV});
		dialog.show(mgr, "");
	}

	@Override
	public void onActivityResult(int req, int resultCode, Intent i)
	{
		super.onActivityResult(req, resultCode, i);
		if (Activity.RESULT_CANCELED == resultCode)
			return;

		// Handles a line color result for request code efc_show_item_setting. The extras are
		// view_no for the row index, etc_btn to choose the box (0 or 1) and item_selected as hex.
		// For example, "ff8800" paints 0xffff8800 and stores 0xff8800. Unlike onSelectedColor, it
		// does not rebuild the screen.
		if (req == R.id.efc_show_item_setting)
		{
			String item_name = i.getStringExtra("item_name");
			String item_selected = i.getStringExtra("item_selected");
			int etc_btn = i.getIntExtra("etc_btn", 0);
			if ("line_color".equals(item_name))
			{
				int position = i.getIntExtra("view_no", -1);
				if (position != -1)
				{
					View sv = _lineBody.getChildAt(position);
					if (sv != null)
					{
						if (etc_btn == 0)
						{
							TextView colorBoxView = (TextView) sv.findViewById(R.id.color_box);
							int colorValue = Integer.parseInt(item_selected, 16);
							colorBoxView.setBackgroundColor(0xff000000 | colorValue);

							String tagName = (String)colorBoxView.getTag(R.id.name);
							colorValueChanged(tagName, colorValue);
						}
						else if (etc_btn == 1)
						{
							TextView colorBoxView = (TextView) sv.findViewById(R.id.color_box2);
							int colorValue = Integer.parseInt(item_selected, 16);
							colorBoxView.setBackgroundColor(0xff000000 | colorValue);

							String tagName = (String)colorBoxView.getTag(R.id.name);
							colorValueChanged_Etc(tagName, colorValue);
						}
					}
				}
			}
		}
	}

	public void onSelectedColor(String color, String[] args)
	{
		// Anything other than exactly the three strings packed by showColorDialog is ignored. An
		// index with no row also leaves everything unchanged.
		if (args == null || args.length != 3)
			return;

		int curColor = Integer.valueOf(args[0], 16);
		int position = Integer.valueOf(args[1]);
		int selAttr = Integer.valueOf(args[2]);

		if (position == -1)
			return;

		View sv = _lineBody.getChildAt(position);
		if (sv != null)
		{
			// The flag from showColorDialog chooses the target. "0" updates color_box through
			// colorValueChanged, and "1" updates color_box2 through colorValueChanged_Etc. The
			// line ID is read from the box's tag.
			if (selAttr == 0)
			{
				int colorValue;
				TextView colorBoxView = (TextView) sv.findViewById(R.id.color_box);
				colorValue = Integer.parseInt(color, 16);
				colorBoxView.setBackgroundColor(0xff000000 | colorValue);

				String tagName = (String)colorBoxView.getTag(R.id.name);
				colorValueChanged(tagName, colorValue);
			}
			else if (selAttr == 1)
			{
				int colorValue;
				TextView colorBoxView = (TextView) sv.findViewById(R.id.color_box2);
				colorValue = Integer.parseInt(color, 16);
				colorBoxView.setBackgroundColor(0xff000000 | colorValue);

				String tagName = (String)colorBoxView.getTag(R.id.name);
				colorValueChanged_Etc(tagName, colorValue);
			}

			// The rebuild makes every listener capture the new stored colors. It also replaces all
			// views, so the header and font have to be applied again.
			initControls();
			setHeaderLayout();
			if (getIntent().getStringExtra("fontName") != null)
				ChartUtil.setGlobalFont((ViewGroup) findViewById(android.R.id.content), Typeface.createFromAsset(getAssets(), getIntent().getStringExtra("fontName")));
		}
	}

	/**
	 * Stores the line color. For group type 2 it also stores a width of 50 for that line. For
	 * "그물망차트" it also stores the gradient, with the new color as the start and the stored end
	 * kept.
	 */
	private void colorValueChanged(String lineID, int val)
	{
		SMTUDBCore.SetIndicatorLineColorUDB(_viewNo, _indicatorID, lineID, val, _groupType);
		if (2 == _groupType)
			SMTUDBCore.SetIndicatorLineWidthUDB(_viewNo, _indicatorID, lineID, 50, _groupType);
		if (_indicatorID.equals("그물망차트"))
		{
			int colorEnd = SMTUDBCore.GetIndicatorGradientEndColorUDB(_viewNo, _indicatorID, _groupType);
			SMTUDBCore.SetIndicatorGradientColorUDB(_viewNo, _indicatorID, val, colorEnd, _groupType);
		}
		ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
	}

	/**
	 * Stores the extra color. For "그물망차트" it also stores the gradient, keeping the stored start
	 * and using the new color as the end.
	 */
	private void colorValueChanged_Etc(String lineID, int val)
	{
		SMTUDBCore.SetIndicatorEtcColorUDB(_viewNo, _indicatorID, lineID, val, _groupType);
		if (_indicatorID.equals("그물망차트"))
		{
			int colorStart = SMTUDBCore.GetIndicatorGradientStartColorUDB(_viewNo, _indicatorID, _groupType);
			SMTUDBCore.SetIndicatorGradientColorUDB(_viewNo, _indicatorID, colorStart, val, _groupType);
		}
		ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
	}

	/**
	 * This and the next two helpers each store one value and then notify with this screen's
	 * request code and receive key.
	 */
	private void enabledChanged(String lineID, boolean val)
	{
		SMTUDBCore.SetIndicatorLineShowUDB(_viewNo, _indicatorID, lineID, val, _groupType);
		ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
	}

	private void lineWidthChanged(String lineID, int val)
	{
		SMTUDBCore.SetIndicatorLineWidthUDB(_viewNo, _indicatorID, lineID, val, _groupType);
		ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
	}

	private void varValueChanged(String varID, double val)
	{
		SMTUDBCore.SetIndicatorVarUDB(_viewNo, _indicatorID, varID, val, _groupType);
		ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
	}

	private void initValueToView() {

	}


	/**
	 * Maps spinner positions 0, 1 and 2 to the sizes 14, 18 and 22. Any other position gives 18.
	 */
	private int radioIdToSize(int radioId){

		switch(radioId){
			case 0:
				return SMALL_ARROW;
			case 1:
				return NORMAL_ARROW;
			case 2:
				return LARGE_ARROW;
		}
		return NORMAL_ARROW;
	}

	/**
	 * Maps a stored size to a spinner position by range, so sizes in between the set ones still
	 * select a position. For example, 10 gives 0, 20 gives 1 and 30 gives 2.
	 */
	private int sizeToradioId(int size){

		if(SMALL_ARROW >= size){
			return 0;
		} else if(LARGE_ARROW <= size){
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * When a view with id btBack is clicked, this finishes with RESULT_OK and no data.
	 */
	private View.OnClickListener mHeaderTopBtListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if ( id == R.id.btBack ){
				setResult(Activity.RESULT_OK, null);
				finish();
			}
		}
	};
}
