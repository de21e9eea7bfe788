/*
 * Lets the user pick a time zone from a fixed static table, then saves the chosen city and hour
 * offset through ChartUtil.setTimezoneNameValue and finishes. The same table backs getNameAt and
 * findNameWithValue, which turn a row, or a saved city name, into the label shown in the list. The
 * action bar's back and close buttons broadcast the request code to the action in recvKey. Close
 * also returns RESULT_OK with a "close" command so the caller can close its own screen.
 */
package com.fenlelin.efchart.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimezoneList extends AppCompatActivity implements OnClickListener {
	
	private static final String _TAG = "_EFCtimezoneList";
	private int _reqCode;
	private String _recvKey;
	private int _lineNo;
	private int etc_btn;
	private ActionBar actionBar;
	private ListView _lv; 
	
	// 각 항목: { GMT 오프셋(시간), 도시명, 표시용 시간대 }
	public static ArrayList<List<String>> timezoneList = new ArrayList<>(Arrays.asList(
		/* 0  */Arrays.asList("-6", "시카고"	, 	"(GMT -06:00)"), 
		/* 1  */Arrays.asList("-5", "시카고S"	, 	"(GMT -06:00)"), 
		/* 2  */Arrays.asList("-5", "뉴욕"	, 	"(GMT -05:00)"),
		/* 3  */Arrays.asList("-4", "뉴욕S"	, 	"(GMT -05:00)"),
		/* 4  */Arrays.asList("-5", "토론토"	, 	"(GMT -05:00)"),
		/* 5  */Arrays.asList("-4", "토론토S"	, 	"(GMT -05:00)"),
		/* 6  */Arrays.asList("0" , "런던"	, 	"(GMT +00:00)"), 
		/* 7  */Arrays.asList("1" , "런던S"	, 	"(GMT +00:00)"), 
		/* 8  */Arrays.asList("1" , "파리"	, 	"(GMT +01:00)"),
		/* 9  */Arrays.asList("2" , "파리S"	, 	"(GMT +01:00)"),
		/* 10 */Arrays.asList("1" , "베를린"	, 	"(GMT +01:00)"),
		/* 11 */Arrays.asList("2" , "베를린S"	, 	"(GMT +01:00)"),
		/* 12 */Arrays.asList("2" , "카이로"	, 	"(GMT +02:00)"), 
		/* 13 */Arrays.asList("3" , "모스크바"	, 	"(GMT +03:00)"),
		/* 14 */Arrays.asList("4" , "모스크바S"	, 	"(GMT +03:00)"),
		/* 15 */Arrays.asList("7" , "방콕"	, 	"(GMT +07:00)"), 
		/* 16 */Arrays.asList("8" , "홍콩"	, 	"(GMT +08:00)"), 
		/* 17 */Arrays.asList("8" , "싱가폴"	, 	"(GMT +08:00)"), 
		/* 18 */Arrays.asList("9" , "싱가폴S"	, 	"(GMT +08:00)"), 
		/* 19 */Arrays.asList("8" , "베이징"	, 	"(GMT +08:00)"),
		/* 20 */Arrays.asList("9" , "도쿄"	, 	"(GMT +09:00)"),
		/* 21 */Arrays.asList("9" , "서울"	, 	"(GMT +09:00)"),
		/* 22 */Arrays.asList("10", "시드니"	, 	"(GMT +10:00)"), 
		/* 23 */Arrays.asList("11", "시드니S"	, 	"(GMT +10:00)"), 
		/* 24 */Arrays.asList("99", "거래소"	, 	"GMT 시간대")
	));		
	
	
	/**
	 * Joins the city and display columns with a space, or returns null for an index past the end;
	 * a negative index is not checked and throws.
	 */
	static String getNameAt(int idx) {
		
		if(idx < timezoneList.size() ) {
			return timezoneList.get(idx).get(1) + " " + timezoneList.get(idx).get(2); 
		} else {
			return null;
		}		
	}
	
	
	/**
	 * Matches value against the city column and returns that row's label, or an empty string if no
	 * row matches; value must not be null. The first match in table order is used.
	 */
	public static String findNameWithValue(String value) {
		String mName = "";
		for(int idx=0; idx<timezoneList.size(); idx++) {
			if( value.equals(timezoneList.get(idx).get(1)) ) {
				mName = getNameAt(idx);
				break;
			}
		}
		return mName;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		// Set before super.onCreate so the AppCompat action bar and views use this theme.
		setTheme(R.style.Theme_AppCompat_Light);

		super.onCreate(savedInstanceState);
		
		/*** 태블릿 설정 창 사이즈, 배경 변경 ***/
		final String strTabletInfo = getIntent().getStringExtra("TABLET_INFO");

		if(strTabletInfo != null)
		{
			ChartUtil.setSettingsActivityDialog(this, strTabletInfo);
		}
		
		// Actionbar settings
		actionBar = getSupportActionBar();
		// Only the custom efc_actionbar layout is shown; its title, back and close views are
		// looked up below before setContentView runs.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.efc_actionbar);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.onedot);

		// customize action bar
		TextView abstitle = ((TextView) findViewById(R.id.abstitle));
		
		
		_reqCode = getIntent().getIntExtra("reqCode", 0);
		_recvKey = getIntent().getStringExtra("recvKey");
		
		// set default action bar title
		abstitle.setText("타임존 선택");
		
		
		// set default back button
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.absBack);
		mBtnBack.setOnClickListener(this);
		
		ImageButton mBtnClose = (ImageButton) findViewById(R.id.absClose);
		mBtnClose.setOnClickListener(this);
		
		// set default content view
		setContentView(R.layout.timezone_list);
		
		_lv = (ListView) findViewById(R.id.timezone_list);
		_lineNo = getIntent().getIntExtra("view_no", -1);
		etc_btn = getIntent().getIntExtra("etc_btn", 1);
	
		
		// The adapter is backed by the static timezoneList, so a list position equals a table
		// index, which the click handler relies on.
		TimezoneAdapter colorAdapter = new TimezoneAdapter(TimezoneList.this, R.layout.color_item);
		_lv.setAdapter( colorAdapter );
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saves the city column as the name and the offset column as the value, both as
				// strings.
				ChartUtil.setTimezoneNameValue(getApplicationContext(), timezoneList.get(position).get(1), timezoneList.get(position).get(0));
				finish();
			}
		});
		
	}

	
	private class TimezoneAdapter extends ArrayAdapter<List<String>> {
		
		public TimezoneAdapter(Context context, int resource) {
			super(context, resource, timezoneList);
			
		}
		
		/**
		 * Reuses convertView when given and otherwise inflates timezone_item without a parent; the
		 * label is set only when the row has a city_name view and the position is inside the
		 * table.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.timezone_item, null);
			}

			TextView city_view = (TextView) row.findViewById(R.id.city_name);

			String city_color = null;
			if (city_view != null) {
				city_color = getNameAt(position);
				if (city_color != null) {
					city_view.setText(city_color);
				}
			}
			
			return row;
		}
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.absBack == id) {
			LOG.d(_TAG, "absBack button clicked");
			// Back only broadcasts and finishes, so the caller gets the default canceled result.
			sendBroadcast(new Intent().putExtra("reqCode", _reqCode).setAction(_recvKey));
			finish();
		} else if (R.id.absClose == id) {
			LOG.d(_TAG, "absClose button clicked");
			// Same broadcast as back, plus a RESULT_OK result that adds command "close" to the
			// launching intent, the extra that SettingsSignalFragment.onActivityResult checks.
			sendBroadcast(new Intent().putExtra("reqCode", _reqCode).setAction(_recvKey));
			Intent closeIntent = getIntent();
			closeIntent.putExtra("command", "close");
			setResult(RESULT_OK, closeIntent );
			finish();
		}
	}

}
