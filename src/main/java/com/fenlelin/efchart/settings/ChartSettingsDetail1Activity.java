/*
 * Lets the user pick the chart type for one chart view and edit that type's drawing options,
 * reading and writing every setting through SMTUDBCore under the view key passed in the launching
 * intent. onCreate builds one row per chart type, each followed by a hidden detail panel, so
 * checkboxList, rowList and detailList share the same index. Row clicks and arrow clicks expand or
 * collapse the panels, and the checkbox listener keeps one type checked and stores it at once.
 * Panel controls (colors, fill, width, count or value parameters) save each change right away.
 * Picked colors come back through onSelectedColor, which finds the target panel from the data
 * packed in showColorDialog.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.L;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.efchart.settings.ColorPickerDialog.ColorPickerListener;
import com.fenlelin.smtchartlib.SMTUDBCore;

import java.util.ArrayList;
import java.util.List;

public class ChartSettingsDetail1Activity extends AppCompatActivity implements OnClickListener, ColorPickerListener {
	/**
	 * Log tag used with LOG.d for the action bar button events.
	 */
	private final static String _TAG = "_EFC_ChartSettingsDetail";
	private ActionBar actionBar;
	/**
	 * Request code from the intent, sent back in the broadcast made by the back button.
	 */
	private int _reqCode;
	private String _recvKey;

	/**
	 * Key of the chart view taken from the "chartViewNo" extra; every SMTUDBCore read and write in
	 * this class passes it.
	 */
	private String viewName = "";
	private String itemName;
	
	/**
	 * Label resources in the same order as chartTypeArray, so entry i names the type
	 * chartTypeArray[i].
	 */
	private int[] chartTypeArrayRsc = 
		{
			R.string.chart_candle,
			R.string.chart_bar,
			R.string.chart_line,
			R.string.chart_area,
			R.string.chart_three_line_break,
			R.string.chart_pnf,
			R.string.chart_swing,
			R.string.chart_kagi,
			R.string.chart_renko,
			R.string.chart_adverse_watch_curve,
			R.string.chart_candle_volume,
			R.string.chart_flow,
			R.string.chart_step,
			R.string.chart_scatter
	};

	/**
	 * Chart type codes stored through SMTUDBCore. Each value equals its index, so a type can also
	 * index chartTypeArrayRsc, as setParamValue does when logging.
	 */
	private int[] chartTypeArray = 
		{
			0,
			1,
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13
	};

	/**
	 * Index of the checked row in checkboxList, or -1 when the stored type matches no entry.
	 */
	private int selected;

	private LinearLayout body;
	/**
	 * Per-row lists filled in the same loop in onCreate, so position i in each belongs to chart
	 * type chartTypeArray[i].
	 */
	private List<ImageView> checkboxList;
	private List<View> rowList;
	private List<View> detailList;

	/**
	 * Makes the checkbox images act as one radio group. The Boolean tag holds the checked state
	 * and the efc_checkbox_item_index tag holds the row index.
	 */
	private OnClickListener mCheckImageListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only an unchecked box changes the selection. Clicking the box that is already
			// checked skips this block and stores the same type again.
			if ((Boolean)v.getTag() == false) {
				if (selected >= 0) {
					ImageView pre = checkboxList.get(selected);
					pre.setImageResource(R.drawable.efc_checkbox_n);
					pre.setTag(false);
				}
				// Example: with row 2 checked, a click on row 5 clears row 2's image and tag, then
				// selected becomes 5.
				selected = (Integer)v.getTag(R.id.efc_checkbox_item_index);
				Log.v("item selected:", String.format("%d:%s", selected, getResources().getString(chartTypeArrayRsc[selected])));
			}
			v.setTag(true);
			((ImageView)v).setImageResource(R.drawable.efc_checkbox_p);

			int chartType = chartTypeArray[selected];

			// The new type is saved the moment it is clicked; no confirm step follows.
			SMTUDBCore.SetOHLCChartTypeUDB(viewName, chartType);

		}
	};

	/**
	 * Set on each whole row. It changes only the arrow images; the detail panels are shown and
	 * hidden by the arrow listeners from setArrowCb.
	 */
	private OnClickListener toggleArrowListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageView up_arrow_cb = (ImageView)v.findViewById(R.id.up_arrow_cb);
			ImageView dn_arrow_cb = (ImageView)v.findViewById(R.id.dn_arrow_cb);

			if (up_arrow_cb.getVisibility() == View.VISIBLE) {
				up_arrow_cb.setVisibility(View.GONE);
				dn_arrow_cb.setVisibility(View.VISIBLE);
			}
			else {
				// Other rows show their up arrow, so they are flipped back first, leaving this row
				// as the only one with the up arrow.
				resetArrow();
				dn_arrow_cb.setVisibility(View.GONE);
				up_arrow_cb.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_AppCompat_Light);
		// The header color is applied before super.onCreate and before the theme change takes
		// effect.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.EBSettingHeaderBackground)));
		super.onCreate(savedInstanceState);

		
		String tabletInfo = getIntent().getStringExtra("TABLET_INFO");

		// Only runs when the caller passes a TABLET_INFO extra.
		if (tabletInfo != null)
				ChartUtil.setSettingsActivityDialog(this, tabletInfo);
			
		
		actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.efc_actionbar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.onedot);

        // The title and the two buttons belong to the custom action bar view set just above.
        TextView titleTV = (TextView) findViewById(R.id.abstitle);
        titleTV.setText(R.string.chart_type_settings);
        ImageButton absBack = (ImageButton) findViewById(R.id.absBack);
		ImageButton absClose = (ImageButton) findViewById(R.id.absClose);
		absBack.setOnClickListener(this);
		absClose.setOnClickListener(this);
		
		setContentView(R.layout.efc_chart_settings_detail1);
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		body = (LinearLayout)findViewById(R.id.detail1_body);
		
		checkboxList = new ArrayList<ImageView>();
		rowList = new ArrayList<View>();
		detailList = new ArrayList<View>();
		
		_reqCode = getIntent().getIntExtra("reqCode", 0);
		_recvKey = getIntent().getStringExtra("recvKey");

		itemName = getIntent().getStringExtra("item_name");

		viewName = getIntent().getStringExtra("chartViewNo");
		// The stored type decides which checkbox starts checked.
		int chartType = SMTUDBCore.GetOHLCChartTypeUDB(viewName);

		convertType2Rsc(chartType);

		selected = -1;
		
		// Rows and detail panels are added one after the other, so each detail panel sits right
		// under its row in body.
		for (int i=0; i<chartTypeArray.length; i++) {
			View row = inflater.inflate(R.layout.efc_setting_charttype_item, body, false);
			
			RelativeLayout item = (RelativeLayout)row.findViewById(R.id.item);
			
			TextView name = (TextView)row.findViewById(R.id.name);
			name.setText(chartTypeArrayRsc[i]);
			
			ImageView checkbox = (ImageView)row.findViewById(R.id.checkbox);
			checkboxList.add(checkbox);
			
			// Both tags must be set before any click: the listener casts them to Boolean and
			// Integer.
			boolean checked = (chartType == chartTypeArray[i]);
			checkbox.setTag(checked);
			if (checked) { // set selected
				selected = i;
			}
			checkbox.setTag(R.id.efc_checkbox_item_index, new Integer(i));
			checkbox.setImageResource( checked ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n);
			checkbox.setOnClickListener(mCheckImageListener);
			
			row.setOnClickListener(toggleArrowListener);
			// Index i is captured by the arrow listeners and used later to find this row's panel
			// in detailList.
			setArrowCb(row, i);

			rowList.add(row);		
			
			body.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
			/////////////////////////////////////////////////////////////////////////
			// build setting detail display part
			addDetailSetting(inflater, body, i);

		}
		
		// The title is set on separately because it lives in the action bar, not under
		// android.R.id.content.
		if (getIntent().getStringExtra("fontName") != null) {
			Typeface face = Typeface.createFromAsset(getAssets(), getIntent().getStringExtra("fontName"));
			ChartUtil.setGlobalFont((ViewGroup) findViewById(android.R.id.content), face);
			titleTV.setTypeface(face);
		}

	}

	@Override
	public void onClick(View v) {
		// Back tells the receiver registered for _recvKey that this screen ended. Close instead
		// returns RESULT_OK with command=close on the launching intent, so the caller can tell the
		// two apart.
		int id = v.getId();
        if (R.id.absBack == id) {
        	LOG.d(_TAG, "absBack button clicked");
            sendBroadcast(new Intent().putExtra("reqCode", _reqCode).setAction(_recvKey));
        	finish();
        }
        else if(R.id.absClose == id) {
        	LOG.d(_TAG, "absClose button clicked");
            Intent intent = getIntent();
            intent.putExtra("command", "close");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
	}

	/**
	 * Turns a row index into a chart type code; the index must be within 0..13.
	 */
	private int getChartTypeFromIndex(int index) {
		return chartTypeArray[index];		
	}
	
	private String getChartTypeStr(int index) {
		return getResources().getString(chartTypeArrayRsc[index]);
	}

	/**
	 * Flips every row showing its up arrow back to the down arrow. Detail panel visibility is left
	 * unchanged.
	 */
	private void resetArrow() {
		for(View row : rowList) {
			View up = row.findViewById(R.id.up_arrow_cb);
			View dn = row.findViewById(R.id.dn_arrow_cb);

			if (up.getVisibility() == View.VISIBLE) {
				up.setVisibility(View.GONE);
				dn.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * The up arrow collapses this row's panel and the down arrow expands it. Each click shows the
	 * other arrow, so only one is visible at a time.
	 */
	private void setArrowCb(View row, final int index) {
		final ImageView up_arrow_cb = (ImageView)row.findViewById(R.id.up_arrow_cb);
		final ImageView dn_arrow_cb = (ImageView)row.findViewById(R.id.dn_arrow_cb);

		up_arrow_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				up_arrow_cb.setVisibility(View.GONE);
				dn_arrow_cb.setVisibility(View.VISIBLE);
				// Runs only after onCreate, when detailList already holds a panel for every index.
				detailList.get(index).setVisibility(View.GONE);
			}
		});

		dn_arrow_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dn_arrow_cb.setVisibility(View.GONE);
				up_arrow_cb.setVisibility(View.VISIBLE);
				detailList.get(index).setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Groups types that share a detail layout: candle-like types, line-like types, three line
	 * break and type 9, point and figure, and types 6 to 8.
	 */
	private int getDetailLayoutId(int chartType) {
		switch(chartType) {
		case 0:
		case 1:
		case 10:
		case 12:
		case 13:
			return R.layout.efc_charttype_candle;
			
		case 2:
		case 3:
		case 11:
			return R.layout.efc_charttype_line;
			
		case 4:
		case 9:
			return R.layout.efc_charttype_3lb;
			
		case 5:
			return R.layout.efc_charttype_pnf;
			
		case 6:
		case 7:
		case 8:
			return R.layout.efc_charttype_swing;

		default:
			return -1;
		}
	}
	
	/**
	 * Builds the hidden options panel for row index. It reads the stored options for its type and
	 * wires controls that match the type. Types with no case of their own get the parameter
	 * controls from setValueControlEx.
	 */
	private void addDetailSetting(LayoutInflater inflater, LinearLayout body, int index) {
		int type = getChartTypeFromIndex(index);
		int layoutId = getDetailLayoutId(type);
		View detail = inflater.inflate(layoutId, body, false);
		
		// The trailing 0 is passed to every color, fill and width getter here and to the matching
		// setters elsewhere in this class.
		int upcolor=SMTUDBCore.GetOHLCChartUpColorUDB(viewName, type, 0);
		int dncolor=SMTUDBCore.GetOHLCChartDownColorUDB(viewName, type, 0);
		boolean allch = SMTUDBCore.GetOHLCChartFillUpUDB(viewName, type, 0);
		boolean alldh = SMTUDBCore.GetOHLCChartFillDownUDB(viewName, type, 0);
		int lineWidth = SMTUDBCore.GetOHLCChartLineWidthUDB(viewName, type, 0);
		if (lineWidth == Integer.MIN_VALUE) lineWidth = 1;  // unset width falls back to 1
		
		boolean isPercent = SMTUDBCore.GetOHLCSpecChartValueParamIsPercentUDB(viewName, type);
		// paramType picks which spec parameters are read: 1 gives a count, 2 a value, 3 both. The
		// unused one stays at -1 and only shows up in the log line.
		int paramType = SMTUDBCore.GetOHLCSpecChartParamType(type);
		int days = -1;
		double value = -1.0;
		switch(paramType) {
		case 1: // count parameter
			days = SMTUDBCore.GetOHLCSpecChartCountParamUDB(viewName, type);
			break;
		case 2: // value parameter
			value = SMTUDBCore.GetOHLCSpecChartValueParamUDB(viewName, type, isPercent);
			break;
		case 3: // count and value parameters
			days = SMTUDBCore.GetOHLCSpecChartCountParamUDB(viewName, type);
			value = SMTUDBCore.GetOHLCSpecChartValueParamUDB(viewName, type, isPercent);
			break;
			
		default:
			break;
		}
		
		L.d("type=%s upfill=%b dnfill=%b width=%d percent=%b count=%d, value=%.2f",
				getChartTypeStr(index), allch, alldh, lineWidth, isPercent, days, value);
		
		switch(type) {
		case 0:
			setUpDnColor(index, detail, upcolor, dncolor);
			setUpDnFill(index, detail, allch, alldh);
			break;
			
		case 1:
			setUpDnColor(index, detail, upcolor, dncolor);
			hideUpDnFill(detail);
			break;
			
		case 2:
			// Line charts have one color, so id -1 marks the color box as not being in an up or
			// down container; later clicks write to the up color.
			setColor(detail, upcolor, getResources().getString(R.string.color), index, -1);
			setWidthControl(index, detail, lineWidth, getResources().getString(R.string.width));
			break;
			
		case 3:
			setColor(detail, upcolor, getResources().getString(R.string.color), index, -1);
			// INVISIBLE keeps the width row's space in the layout while hiding it.
			detail.findViewById(R.id.linewidth_layout).setVisibility(View.INVISIBLE);
			break;
			
		case 10:
			setUpDnColor(index, detail, upcolor, dncolor);
			setUpDnFill(index, detail, allch, alldh);
			break;
			
		case 11:
			setColor(detail, upcolor, getResources().getString(R.string.color), index, -1);
			detail.findViewById(R.id.linewidth_layout).setVisibility(View.INVISIBLE);
			break;
			
		case 12:
			setUpDnColor(index, detail, upcolor, dncolor);
			hideUpDnFill(detail);
			break;
			
		case 13:
			setUpDnColor(index, detail, upcolor, dncolor);
			hideUpDnFill(detail);
			break;
			
		default:
			setValueControlEx(index, detail, days, value, isPercent);
			break;
		}
		
		// Panels start collapsed. They must be added to detailList in row order so that
		// detailList.get(index) returns this panel.
		detail.setVisibility(View.GONE);
		body.addView(detail, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		detailList.add(detail);
		
	}
	
	/**
	 * Builds the parameter sliders for types 4 to 9. The last argument says whether setParamValue
	 * saves a count (1) or a value (2). Example: type 9 gets a count slider from 1 to 480 in steps
	 * of 1 with 0 decimals.
	 */
	private void setValueControlEx(int idx, View detail, int days, double value, boolean isPercent) {
		String name;
		
		switch(getChartTypeFromIndex(idx)) {
		case 4:
			name = getResources().getString(R.string.switching_value);
			setValueControl(idx, detail, days, name, 0, 100, 1, 0, false, 1);
			break;
			
		case 9:
			name = getResources().getString(R.string.moving_average);
			setValueControl(idx, detail, days, name, 1, 480, 1, 0, false, 1);
			break;
			
		case 5:
			name = getResources().getString(R.string.switching_value);
			// Point and figure has two sliders, each inside its own sub-view, so the shared ids
			// name, value and seekBar resolve within that sub-view.
			setValueControl(idx, detail.findViewById(R.id.linebreak), days, name, 1, 30, 1, 0, false, 1);
			
			name = getResources().getString(R.string.box_size);
			// Box size starts at 10..200 in steps of 0.1 with one decimal, and setValueControl
			// swaps this for its percent range when isPercent is set.
			setValueControl(idx, detail.findViewById(R.id.boxsize), value, name, 10, 200, 0.1, 1, isPercent, 2);
			setPercent(idx, detail, value, isPercent);
			break;
			
		case 6:
		case 7:
		case 8:
			name = getResources().getString(R.string.minimum_change);
			setValueControl(idx, detail, value, name, 10, 200, 0.1, 1, isPercent, 2);
			setPercent(idx, detail, value, isPercent);
			break;

		default:
			break;
		}

	}
	
	/**
	 * detail here is the view that holds color_box and color_name. id is -1 for single-color
	 * panels, or R.id.upColor or R.id.dnColor for the container that holds the box.
	 */
	private void setColor(View detail, int color, String text, int idx, int id) {
		TextView color_box = (TextView)detail.findViewById(R.id.color_box);
		// Stored colors are shown with full alpha added. Example: 0x00FF00 becomes 0xFF00FF00.
		color_box.setBackgroundColor(0xff000000 + color);
		TextView color_name = (TextView)detail.findViewById(R.id.color_name);
		color_name.setText(text);
		color_box.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int type = getChartTypeFromIndex(idx);
				// The current color is read from the store on each click, so the dialog opens with
				// the latest saved color, not the one loaded when the panel was built.
				int current = (id == -1 || id == R.id.upColor)
						? SMTUDBCore.GetOHLCChartUpColorUDB(viewName, type, 0)
						: SMTUDBCore.GetOHLCChartDownColorUDB(viewName, type, 0);
				showColorDialog(current, idx, id);
			}
		});
	}
	

	private void showColorDialog(int color, int idx, int id) {
		
		FragmentManager fm = getSupportFragmentManager();
		ColorPickerDialog pickerDlg = new ColorPickerDialog();
		
		pickerDlg.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// The dialog carries three strings that onSelectedColor parses back: the color as six hex
		// digits, the row index and the container id.
		pickerDlg.setUserData(new String[] { String.format("%06x", color), String.valueOf(idx), String.valueOf(id) });
		pickerDlg.show(fm, "");
	}

	@Override
	public void onSelectedColor(String doLabel, String[] userData) {
		String color;

		// Ignores a callback with no user data or with other than three entries.
		if (userData == null || userData.length != 3) {
			return;
		}

		int originColor = Integer.valueOf(userData[0], 16);
		int indIdx = Integer.valueOf(userData[1]);
		int id = Integer.valueOf(userData[2]);
			
		if (indIdx == -1) return;
		
		View detail = detailList.get(indIdx);
		if (detail == null) {
			return;
		}

		TextView color_view;
		
		// Matches setColor: with id -1 the color box sits directly in the panel, otherwise inside
		// the container with that id.
		if (id == -1) {
			color_view = (TextView)detail.findViewById(R.id.color_box);
		}
		else {
			LinearLayout color_box = (LinearLayout)detail.findViewById(id);
			color_view = (TextView)color_box.findViewById(R.id.color_box);
		}

		color = doLabel;			
		// doLabel is read as hex RGB; the saved value has no alpha, while the view gets full alpha
		// ORed in.
		int colorInt = Integer.parseInt(color, 16);

		color_view.setBackgroundColor(0xff000000 | colorInt);
		int chartType = getChartTypeFromIndex(indIdx);
		// Id -1 (single color) and the up container both update the up color; anything else
		// updates the down color.
		if (id == -1 || id == R.id.upColor)
			SMTUDBCore.SetOHLCChartUpColorUDB(viewName, chartType, colorInt, 0);
		else
			SMTUDBCore.SetOHLCChartDownColorUDB(viewName, chartType, colorInt, 0);
	}
	
	/**
	 * Up and down each have their own container, and their ids are what later routes dialog
	 * results to the up or down color setter.
	 */
	private void setUpDnColor(int idx, View detail, int upcolor, int dncolor) {
		View up = detail.findViewById(R.id.upColor);
		setColor(up, upcolor, getResources().getString(R.string.up_color), idx, R.id.upColor);

		View dn = detail.findViewById(R.id.dnColor);
		setColor(dn, dncolor, getResources().getString(R.string.down_color), idx, R.id.dnColor);
		
	}
	

	/**
	 * on_cb and off_cb work as one switch: exactly one is visible, and clicking the visible one
	 * swaps them and saves the new fill state. R.id.upColor selects the up fill; any other id the
	 * down fill.
	 */
	private void setFill(View color, boolean fill, int idx, final int id) {
		final ImageView on_cb = (ImageView)color.findViewById(R.id.on_cb);
		final ImageView off_cb = (ImageView)color.findViewById(R.id.off_cb);
		
		final int chartType = getChartTypeFromIndex(idx);
		
		on_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				on_cb.setVisibility(View.GONE);
				off_cb.setVisibility(View.VISIBLE);
				if (id == R.id.upColor)
					SMTUDBCore.SetOHLCChartFillUpUDB(viewName, chartType, false, 0);
				else
					SMTUDBCore.SetOHLCChartFillDownUDB(viewName, chartType, false, 0);

			}
		});
		off_cb .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				off_cb.setVisibility(View.GONE);
				on_cb.setVisibility(View.VISIBLE);
				if (id == R.id.upColor)
					SMTUDBCore.SetOHLCChartFillUpUDB(viewName, chartType, true, 0);
				else
					SMTUDBCore.SetOHLCChartFillDownUDB(viewName, chartType, true, 0);
			}
		});
		
		if (fill == true) {
			on_cb.setVisibility(View.VISIBLE);
			off_cb.setVisibility(View.GONE);
		}
		else {
			on_cb.setVisibility(View.GONE);
			off_cb.setVisibility(View.VISIBLE);

		}

	}	
	
	private void setUpDnFill(int idx, View detail, boolean u_fill, boolean d_fill) {
		View up = detail.findViewById(R.id.upColor);
		setFill(up, u_fill, idx, R.id.upColor);
		
		View dn = detail.findViewById(R.id.dnColor);
		setFill(dn, d_fill, idx, R.id.dnColor);
	}
	

	/**
	 * Used for types with no fill option; INVISIBLE keeps the layout aligned with panels that do
	 * show it.
	 */
	private void hideUpDnFill(View detail) {
		View up = detail.findViewById(R.id.upColor);
		View dn = detail.findViewById(R.id.dnColor);

		up.findViewById(R.id.fill_onoff).setVisibility(View.INVISIBLE);
		dn.findViewById(R.id.fill_onoff).setVisibility(View.INVISIBLE);
	}

	/**
	 * Line width is kept within 1..10. Both buttons parse the number shown in valueOut, so the
	 * label must always hold the last saved width.
	 */
	private void setWidthControl(int idx, View detail, int width, String name) {
		final TextView valueOut = (TextView)detail.findViewById(R.id.width);
		valueOut.setText(String.valueOf(width));
		
		final int chartType = getChartTypeFromIndex(idx);
					
		Button decBtn = (Button)detail.findViewById(R.id.decBtn);
		decBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int value = Integer.valueOf(valueOut.getText().toString());
				// Decrement stops at 1 and increment stops at 10; at a limit nothing is saved.
				if (value > 1) {
					value--;
					SMTUDBCore.SetOHLCChartLineWidthUDB(viewName, chartType, value, 0);
					valueOut.setText(String.valueOf(value));
				}
			}
		});
		
		Button incBtn = (Button)detail.findViewById(R.id.incBtn);
		incBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int value = Integer.valueOf(valueOut.getText().toString());
				if (value < 10) {
					value++;
					SMTUDBCore.SetOHLCChartLineWidthUDB(viewName, chartType, value, 0);
					valueOut.setText(String.valueOf(value));
				}
			}
		});
		
		TextEditListener.ValueSetter setter = new TextEditListener.ValueSetter() {

			@Override
			public void setValue(String value) {
				// Typed values are clamped: "15" saves 10 and "0" saves 1. Non-numeric text
				// throws, and the exception is caught without changing the label or store.
				try {
					int width = Integer.parseInt(value);
					if (width < 1) {
						width = 1;
					}
					else if (width > 10) {
						width = 10;
					}
					SMTUDBCore.SetOHLCChartLineWidthUDB(viewName, chartType, width, 0);
					valueOut.setText(String.valueOf(width));
				}
				catch (Exception e) {
				}
			}
		};
		valueOut.setOnClickListener(new TextEditListener(this, name, setter));
	}
	
	/**
	 * Wires one slider panel: label, SeekBar, minus and plus buttons and a tappable value label.
	 * ChartUtil.PBarValueConv turns values into integer SeekBar positions and back. Every change
	 * saves the converted value through setParamValue at once.
	 */
	private void setValueControl(final int idx, View detail, double value, String name, 
			final double min, final double max, final double step, final int point,
			boolean isPercent, final int param_type) {
		
		TextView name_view = (TextView)detail.findViewById(R.id.name);
		name_view.setText(name);
		
		final int chartType = getChartTypeFromIndex(idx);
		final TextView valueOut = (TextView)detail.findViewById(R.id.value);
		final SeekBar seekBar = (SeekBar)detail.findViewById(R.id.seekBar);
		
		
		double mn = min;
		double mx = max;
		double stp = step;
		int pnt = point;
		
		// percent mode uses its own range
		if (isPercent) { 
			TextView percent = (TextView)detail.findViewById(R.id.percent);
			percent.setVisibility(View.VISIBLE);
			mn = 1.0;
			mx = 50.0;
			stp = 0.1;
			pnt = 1;
		}
		// The percent view is passed itself, and findViewById on a view returns that view when its
		// own id matches.
		setPercentOnOff(detail.findViewById(R.id.percent), isPercent); 
		
		final ChartUtil.PBarValueConv conv = new ChartUtil.PBarValueConv(mn, mx, stp, pnt);
		seekBar.setMax(conv.pbmax());

		// The stored value is snapped to the nearest slider position, and the label shows the
		// value for that position.
		int pbvalue = conv.pbvalue(value);
		
		valueOut.setText(conv.valueStr(pbvalue));
		seekBar.setProgress(pbvalue);
		seekBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_MOVE is handed to the SeekBar's own handling, before its progress is
				// read. Down, up and other events are consumed here.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					seekBar.onTouchEvent(event);
					int pos = seekBar.getProgress();
					seekBar.setProgress(pos);
					valueOut.setText(conv.valueStr(pos));
					setParamValue(idx, param_type, conv.value(pos), isPercent);
					return true;
				}
				else {
					return true;
				}
			}
		});
		
		Button decBtn = (Button)detail.findViewById(R.id.decBtn);
		decBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position is clamped to 0..pbmax, and each tap saves the value of the new
				// position.
				int pos = seekBar.getProgress() - 1;
				if (pos < 0) { 
					pos = 0;
				}
				seekBar.setProgress(pos);
				valueOut.setText(conv.valueStr(pos));
				setParamValue(idx, param_type, conv.value(pos), isPercent);
			}
		});
		
		Button incBtn = (Button)detail.findViewById(R.id.incBtn);
		incBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = seekBar.getProgress() + 1;
				if (pos > conv.pbmax()) {
					pos = conv.pbmax();
				}
				seekBar.setProgress(pos);
				valueOut.setText(conv.valueStr(pos));
				setParamValue(idx, param_type, conv.value(pos), isPercent);
			}
		});
		
		TextEditListener.ValueSetter setter = new TextEditListener.ValueSetter() {
			
			@Override
			public void setValue(String value) {
				try {
					double val = Double.parseDouble(value);
					
					// The typed value is snapped to a SeekBar position, and the snapped value is
					// the one stored. The label shows the snapped value.
					int pos = conv.pbvalue(val);
					seekBar.setProgress(pos);
					setParamValue(idx, param_type, conv.value(pos), isPercent);

					valueOut.setText(conv.valueStr(pos));
				}
				catch (Exception e) {
					LOG.d("indLineVarError", e.getMessage());
				}
			}
		};
		// Title for the text entry dialog: the name plus a suffix chosen by isPercent.
		String label = String.format("%s(%s)", name, (isPercent) ? "비율" : "값");
		valueOut.setOnClickListener(new TextEditListener(this, label, setter));

	}

	/**
	 * param_type 1 saves a count, cast to int (3.0 becomes 3). Any other type saves a value with
	 * its percent flag.
	 */
	private void setParamValue(int idx, int param_type, double value, boolean isPercent) {
		int chartType = getChartTypeFromIndex(idx);
		
		if (1 == param_type) {
			SMTUDBCore.SetOHLCSpecChartCountParamUDB(viewName, chartType, (int)value); 
			L.d("view=%s chartype=%s count=%d", viewName, getChartTypeStr(chartType), (int)value);
		}
		else {
			SMTUDBCore.SetOHLCSpecChartValueParamUDB(viewName, chartType, isPercent, value);
			L.d("view=%s chartype=%s value=%.2f", viewName, getChartTypeStr(chartType), value);
		}
		
	}

	/**
	 * Spinner choices: position 0 means an absolute value and position 1 a ratio.
	 */
	private Integer[] percentChoiceRsc = { R.string.value, R.string.ratio };
	private String[] percentChoice = new String[percentChoiceRsc.length];
	
	private void setPercent(int idx, View detail, double value, boolean isPercent) {
		// The adapter wraps percentChoice itself, so filling the array right after still shows the
		// label strings.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, percentChoice);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		for(int i=0; i<percentChoiceRsc.length; i++) {
			percentChoice[i] = getResources().getString(percentChoiceRsc[i]);
		}

		Spinner spinner = (Spinner)detail.findViewById(R.id.spinner);
		spinner.setAdapter(adapter);

		
		// The selection is set before the listener is attached. Any callback that still arrives
		// for the current mode does nothing, because the listener only acts when the mode differs
		// from isPercentOld.
		if (isPercent) spinner.setSelection(1);
		else spinner.setSelection(0);
		setPercentOnOff(detail.findViewById(R.id.boxsize), isPercent);


		final boolean isPercentOld = isPercent;
		final int chartType = getChartTypeFromIndex(idx); 
		final double valueOld = value;
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				boolean bPercent = isPercentOld;
				
				if (position == 0) bPercent = false;
				else if (position == 1) bPercent = true;
				
				
				if (bPercent != isPercentOld) { // redisplay - min, max, step,  등 달라지는 경우
					// On a mode switch the stored value is converted by SMTUDBCore to the new mode
					// and saved. The slider is then rebuilt with the new range, and that rebuild
					// runs setPercent again with the new mode as its baseline.
					double newval = SMTUDBCore.GetOHLCConvertedRateValueUDB(viewName, bPercent, valueOld); // 환산된값 받아옴.	
					SMTUDBCore.SetOHLCSpecChartValueParamUDB(viewName, chartType, bPercent, newval);
					View boxsize = detail.findViewById(R.id.boxsize);
					setPercentOnOff(boxsize, bPercent);
					setValueControlEx(idx, detail, SMTUDBCore.GetOHLCSpecChartCountParamUDB(viewName, chartType), newval, bPercent);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}
	
	/**
	 * Hides the percent sign with INVISIBLE, keeping its space; views without a percent child are
	 * skipped.
	 */
	private void setPercentOnOff(View detail, boolean bOnOff) { 
		TextView percent = (TextView)detail.findViewById(R.id.percent); 
		if (percent == null) { return; }
		
		if (bOnOff) { percent.setVisibility(View.VISIBLE); }
		else { percent.setVisibility(View.INVISIBLE); } 
	}
	
	
	/**
	 * Linear lookup from type code to label resource; an unknown code falls back to the first
	 * label, so 99 gives chart_candle.
	 */
	int convertType2Rsc(int chartType) {
		for(int i=0; i<chartTypeArray.length; i++) {
			if(chartType == chartTypeArray[i])
				return chartTypeArrayRsc[i];
		}
		return chartTypeArrayRsc[0];
	}
	
	/**
	 * Reverse lookup from label resource to type code, also falling back to the first entry, type
	 * 0.
	 */
	int convertRsc2Type(int chartTypeRsc) {
		for(int i=0; i<chartTypeArrayRsc.length; i++) {
			if(chartTypeRsc == chartTypeArrayRsc[i])
				return chartTypeArray[i];
		}
		return chartTypeArray[0];
	}
		
}
