/*
 * Hosts the chart settings screen as a ViewPager mirrored by action-bar tabs, then reports back to
 * its caller by broadcast when closed. onCreate reads the caller's extras, links the pager and
 * tabs so each one drives the other, and reopens the last page from a preference or from saved
 * state. It also snapshots the options that need a chart reload. closeActivity rereads those
 * options, compares them with the snapshot, and adds a refresh flag to the broadcast sent on the
 * caller's action, so the caller only learns of changes when the screen is closed through
 * closeActivity.
 */
package com.fenlelin.efchart.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

public class EFSettingsABActivity extends AppCompatActivity implements View.OnClickListener {
	
	private static final String _TAG = "_EFC_TAB";
	
	/**
	 * Echoed back in the close broadcast so the caller can match the reply to its request; 0 when
	 * the extra is absent.
	 */
	private int _reqCode;
	/**
	 * Used as the action of the close broadcast, so only receivers registered for this string get
	 * the result.
	 */
	private String _recvKey;
	private String _SITE_ID;
	private String _tabletInfo;
	private String _market;
	private String _fontName;
	private String _viewNo;
	
	private Typeface _typeface;
	
	private ViewPager _viewPager;
	
	private ActionBar actionBar;
	
	/**
	 * Tab order defines tab positions, and tab position and pager page index are used
	 * interchangeably by both listeners, so this order must match the pager's page order.
	 */
	private int[] _tabsRsc = {
                R.string.screen_setting_tab_title,
			    R.string.indicator_setting_tab_title,
			    R.string.signal_setting_tab_title};
	
	/**
	 * Snapshot of reload-relevant options; written once per launch and carried through
	 * onSaveInstanceState so a recreated activity still compares against the first values.
	 */
	private boolean _save_adjustedgap, _save_adjustedprice;
	private boolean _save_contFutOn;
	private String _save_timezone_value;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    LOG.d(_TAG, "onCreate");
	    
	    Intent intent = getIntent();
		_reqCode = intent.getIntExtra("reqCode", 0);
		_recvKey = intent.getStringExtra("recvKey");
		_SITE_ID = intent.getStringExtra("SITE_ID");
		_viewNo = intent.getStringExtra("chartViewNo");
		_tabletInfo = intent.getStringExtra("TABLET_INFO");
		_market = intent.getStringExtra("market");
		_fontName = intent.getStringExtra("fontName");
		// The ChartUtil dialog styling is applied only when the caller supplied TABLET_INFO.
		if (_tabletInfo != null) ChartUtil.setSettingsActivityDialog(this, _tabletInfo);
		
		// Set before setContentView so the layout inflates with this theme.
		setTheme(R.style.Theme_Etrade);
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.EBSettingHeaderBackground)));
	       
	    setContentView(R.layout.efc_viewpager);
	    
	    _viewPager = findViewById(R.id.pager);
	    
	    _viewPager.setOnPageChangeListener(onPageChangeListener);
	    _viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
	   
	    // Must run after _viewPager is assigned, because adding the first tab can fire
	    // onTabSelected, which calls setCurrentItem on the pager; it also sets actionBar, which
	    // onPageSelected uses.
	    addActionBarTabs();
	    
	    // The preference holds the page last selected, written by onPageSelected; -1 means none
	    // was ever stored.
	    int tab = ChartUtil.getPreferenceInt(getApplicationContext(), "settings_tab", -1);
		if(tab != -1) {
			_viewPager.setCurrentItem(tab, true);
		}
	    
	    // Runs after the preference restore, so a saved tab overrides the stored preference when
	    // the activity is recreated.
	    if(savedInstanceState != null) {
	    	LOG.d(_TAG, String.format("onCreate:tag[%s]", savedInstanceState.getInt("tab")));
	    	_viewPager.setCurrentItem(savedInstanceState.getInt("tab"));
	    }
	    
	    actionBar = getSupportActionBar();
	    ChartUtil.setHasEmbeddedTabs(actionBar, false);
	    actionBar.setDisplayOptions(
	    		ActionBar.DISPLAY_SHOW_HOME
	            | ActionBar.DISPLAY_HOME_AS_UP
	            | ActionBar.DISPLAY_SHOW_TITLE
	            | ActionBar.DISPLAY_SHOW_CUSTOM);
	    actionBar.setCustomView(R.layout.efc_actionbar);
	    actionBar.setIcon(R.drawable.onedot);

	    TextView titleView = findViewById(R.id.abstitle);
	    titleView.setText(R.string.chart_settings);
	    ImageButton bBtn = findViewById(R.id.absBack);
		ImageButton cBtn = findViewById(R.id.absClose);
		bBtn.setOnClickListener(this);
		cBtn.setOnClickListener(this);
	    // Only the close button is shown; both buttons end in closeActivity(null) anyway.
	    bBtn.setVisibility(View.INVISIBLE);
	    
	    // fontName is an asset path; without it _typeface stays null and default fonts remain.
	    if(_fontName != null) {
	    	_typeface = Typeface.createFromAsset(getAssets(), _fontName);
	 	    ChartUtil.setGlobalFont((ViewGroup) this.findViewById(android.R.id.content), _typeface);
	    	titleView.setTypeface(_typeface);
	    }
	    
	    // Snapshot of the options that require the chart to reload. isChangedStates compares
	    // against it on close. A recreated activity keeps the snapshot taken at first launch.
	    if(savedInstanceState == null) {
	    	saveStates(_viewNo, _market);
	    } else {
	    	_save_adjustedgap = savedInstanceState.getBoolean("save_adjustedgap");
	    	_save_adjustedprice = savedInstanceState.getBoolean("save_adjustedprice");
	    	_save_contFutOn = savedInstanceState.getBoolean("save_contFutOn");
	    	_save_timezone_value = savedInstanceState.getString("save_timezone_value");
	    }
	}
	
	/**
	 * Applies the activity's typeface to a view group; passes null when no fontName extra was
	 * given.
	 */
	public void setFont(ViewGroup group) {
	    ChartUtil.setGlobalFont(group, _typeface);
	}
	
	private void addActionBarTabs() {
		actionBar = getSupportActionBar();
	 
		for(int tab_name : _tabsRsc){
		    ActionBar.Tab tab = actionBar.newTab()
		                    .setText(tab_name)
		                    .setTabListener(tabListener);
		    actionBar.addTab(tab);
		}
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	
	private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Tab position is used directly as the page index.
			_viewPager.setCurrentItem(tab.getPosition()); 
		}
	 
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	 
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	};
	
	private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Persisted so the next launch reopens this page.
			ChartUtil.setPreferenceInt(getApplicationContext(), "settings_tab", _viewPager.getCurrentItem());
			super.onPageSelected(position);
			// Keeps the tab in step when the user swipes; if the tab is already selected this only
			// reaches the empty onTabReselected, so the two listeners do not loop.
			actionBar.setSelectedNavigationItem(position);
		}
	};

	@Override
	public void onClick(View v) {
	    int id = v.getId();
		if(R.id.absBack == id)
		{
			LOG.d(_TAG, "absBack button clicked");
			closeActivity(null);
		}
		else if(R.id.absClose == id)
		{
			LOG.d(_TAG, "absClose button clicked");
			closeActivity(null);
		}
	}
	
	/**
	 * extra, when given, adds one string pair to the broadcast. needRefresh is added only when
	 * isChangedStates reports a difference; otherwise the key is absent rather than false.
	 */
	public void closeActivity(Pair<String, String> extra) {
		Intent i = new Intent(_recvKey).putExtra("reqCode", _reqCode);
		
		if(isChangedStates(_viewNo, _market)) {
			i.putExtra("needRefresh", true);
		}
		
		if(extra != null) {
			i.putExtra(extra.first, extra.second);
		}
		
		sendBroadcast(i);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LOG.d(_TAG, String.format("onSave:tag[%d]", _viewPager.getCurrentItem()));
		// Read back under the same keys in onCreate, so key names must match there.
		outState.putInt("tab", _viewPager.getCurrentItem());
		outState.putBoolean("save_adjustedgap", _save_adjustedgap);
		outState.putBoolean("save_adjustedprice", _save_adjustedprice);
		outState.putBoolean("save_contFutOn", _save_contFutOn);
		outState.putString("save_timezone_value", _save_timezone_value);
	}
	
	private void saveStates(String viewNo, String market) {
		// Index 1 and index 0 are the two per-view options of viewNo tracked here; isChangedStates
		// must read the same indices.
		_save_adjustedgap = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 1);
        _save_adjustedprice = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0);
        // The continuous-futures flag is stored per market, so the key comes from the market
        // extra, and an absent value is treated as false.
        _save_contFutOn = ChartUtil.getPreferenceBoolean(this, ChartUtil.getContFutKey(market), false);
        _save_timezone_value = ChartUtil.getTimezoneOffset(this);
	}
	
	/**
	 * Repeats exactly the reads in saveStates and reports true if any one differs. For example,
	 * toggling option index 0 from false to true makes updated_adjusted_price differ, and the
	 * close broadcast carries needRefresh.
	 */
	private boolean isChangedStates(String viewNo, String market) {
		boolean updated_adjusted_gap = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 1);
		boolean updated_adjusted_price = SMTUDBCore.GetUserOptionBOOLUDB(viewNo, 0);
		boolean updated_contFutOn = ChartUtil.getPreferenceBoolean(this, ChartUtil.getContFutKey(market), false);
		String updated_timezone_value = ChartUtil.getTimezoneOffset(this);
		
		return updated_adjusted_gap != _save_adjustedgap || 
			   updated_adjusted_price != _save_adjustedprice ||
			   updated_contFutOn != _save_contFutOn ||
			   !updated_timezone_value.equals(_save_timezone_value);
	}
	
}
