/*
 * Shows a grid of trend drawing tools and reports the tapped one to the host activity, which must
 * implement TrendToolsListener. Three parallel static arrays describe the tools: _rscIds holds
 * each icon, _toolIds its numeric id and _titles its label, all indexed by grid position.
 * ImageAdapter fills each cell from these arrays and stores the tool id in the cell's ViewHolder
 * tag. The click handler reads that id, forwards it with the data from setUserData, then
 * dismisses. The close icon and a dialog cancel both end in the listener's cancel.
 */
package com.fenlelin.efchart.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;

public class TrendToolsDialog extends DialogFragment {
	private static final String _TAG = "_EFC_TRENDTOOLS";
	
	/**
	 * Icon per grid cell; entry i here must match entry i of _toolIds and _titles, because getView
	 * indexes all three with the same position.
	 */
	public static Integer[] _rscIds = new Integer[]{
		R.drawable.efc_trenddeleteall,
		R.drawable.efc_trenddelete, 
		R.drawable.efc_trendline,				//대각선
		R.drawable.efc_trendhozline,
		R.drawable.efc_trendverline,
		R.drawable.efc_trendcrossline,
		R.drawable.efc_trendrectangle,		//사각형
		R.drawable.efc_trendcircle,				//원
		R.drawable.efc_trendthreedivide,
		R.drawable.efc_trendfourdivide,
		R.drawable.efc_trendfibofan,			//피보나치 팬
		R.drawable.efc_trendfiboarc,
		R.drawable.efc_trendfibocycle,		//피보나치 기간대
		R.drawable.efc_trendfiboretrace,	//피보나치 조정대
		R.drawable.efc_trendtext, 
		R.drawable.efc_trendleftextendline,
		R.drawable.efc_trendrightextendline,
		R.drawable.efc_trendbothextendline,
		R.drawable.efc_trendfan,
		R.drawable.efc_trendarc,
		R.drawable.efc_trendtimecycle,
		R.drawable.efc_trendangle,
		R.drawable.efc_trendupdownrate,
		R.drawable.efc_trendgannline,
		R.drawable.efc_trendgannfan,
		R.drawable.efc_trendelliottwave,
		R.drawable.efc_trendfreeline,
		R.drawable.efc_trendparallelline,
		R.drawable.efc_trenddiagonalline,
		R.drawable.efc_trendverticalsection,
		R.drawable.efc_trendregressionchannel,
		R.drawable.efc_trendandrewpitchfork,
		R.drawable.efc_trendtargetnt,
		R.drawable.efc_trendfibotarget,
		R.drawable.efc_trendautoline
	};
	
	/* tool ids, in the same order as _rscIds and _titles */
	public static Integer[] _toolIds = new Integer[]{
		-1,
		0,
		10,
		20,
		21,
		22,
		30,
		31,
		50,
		51,
		71,
		72,
		73,
		70,
		91,
		11,
		12,
		13,
		40,
		41,
		42,
		43,
		44,
		60,
		61,
		80,
		90,
		23,
		24,
		25,
		46,
		55,
		66,
		74,
		95
	};

	//name list
	public static String[] _titles_ko = new String[] {
		"모두 삭제",
		"삭제",
		"사선",
		"수평선",
		"수직선",
		"십자선",
		"사각형",
		"원",
		"삼등분선",
		"사등분선",
		"피보나치 팬",
		"피보나치 호",
		"피보나치 시간대",
		"피보나치 조정대",
		"글상자",
		"좌측연장선",
		"우측연장선",
		"양측연장선",
		"팬",
		"호",
		"시간대",
		"각",
		"가격변화선",
		"GANN라인",
		"GANN팬",
		"엘리어트파동",
		"그리기",
		"평행선",
		"대각선(45˚)",
		"수직구간",
		"직선회귀채널",
		"앤드류피치포크",
		"목표치NT",
		"피보나치 목표치",
		"자동추세선",	
	};
	
	/**
	 * English labels for the grid and for findToolName; the array holds the same 35 entries as
	 * _rscIds and _toolIds.
	 */
	public static String[] _titles = new String[] {
		"delete all",
		"delete",
		"diagonal",
		"horizontal",
		"vertical",
		"cross",
		"box",
		"circle",
		"three div line",
		"four div line",
		"fibonacci fan",
		"fibonacci arc",
		"fibonacci times",
		"fibonacci lines",
		"text box",
		"left cont line",
		"right cont line",
		"both cont line",
		"fan",
		"arc",
		"timeline",
		"angle",
		"price change",
		"GANN line",
		"GANN fan",
		"elliott wave",
		"free line",
		"parallel line",
		"diagonal(45˚)",
		"vertical zone",
		"line regression channel",
		"andrew pitchfork",
		"targetNT",
		"fibonacci target",
		"auto trendline"
	};
	
	/**
	 * onSelectedTool receives the value from _toolIds, not the grid position, e.g. tapping the
	 * 14th cell sends 70.
	 */
	public interface TrendToolsListener {
		/* called when a tool selected */
		public void onSelectedTool(int toolId, String[] userdata);
		
		/* called when cancel button pressed */
		public void cancel();
	}
	
	/**
	 * Passed back as is with the selected tool id; it stays null if setUserData was never called
	 * before a tap.
	 */
	private String[] _userdata;
	
	public void setUserData(String[] userdata) {
		_userdata = userdata;
	}

	@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  View layout = inflater.inflate(R.layout.trendtoolsdialog, container);
	  
	  /* set grid view */
	  GridView gridview = (GridView) layout.findViewById(R.id.gridview);	  
	  gridview.setAdapter(new ImageAdapter(this.getActivity()));
	  
	  final DialogFragment thisObj = this;
	  gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    	// The id comes from the tapped cell's ViewHolder rather than from position, so it
	    	// relies on getView having set h.id for that cell.
	    	ViewHolder h = (ViewHolder) v.getTag();
	    	LOG.d(_TAG, "tool selected:" + findToolName(h.id));
	    	((TrendToolsListener)getActivity()).onSelectedTool(h.id, _userdata);
	    	// The activity is notified before the dialog is dismissed.
	    	thisObj.dismiss();
      }		
	  });
	  
	  TextView t = (TextView) layout.findViewById(R.id.dlg_title);
	  t.setText(R.string.trendtool_title);
	  
	  ImageView iv = (ImageView) layout.findViewById(R.id.dlg_close);
	  iv.setOnClickListener(new View.OnClickListener() {
	  	 @Override
	  	 public void onClick(View v) {
	  		 TrendToolsListener l = (TrendToolsListener) getActivity();
	  		 l.cancel();
	  		 thisObj.dismiss();
	  	 }
	  });
	  
	  return layout;
  }
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    if (getDialog() == null) {
	        return;
	    }
	    
	    // The activity's "TABLET_INFO" intent extra goes to ChartUtil.setSettingsDialog only when
	    // the fragment is shown as a dialog, since getDialog is null otherwise.
	    String tabletInfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
	    ChartUtil.setSettingsDialog(this, tabletInfo);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d(_TAG, "onCancel() called");
		
		TrendToolsListener listener = (TrendToolsListener) getActivity();
		listener.cancel();
	}
	
	/**
	 * The ids are not sorted, so a linear scan returns the title at the first matching index, or
	 * an empty string for an unknown id, e.g. 70 gives "fibonacci lines" and 99 gives "".
	 */
	public static String findToolName(int toolId) {
		for (int i = 0; i < _toolIds.length; ++i) {
			if (_toolIds[i] == toolId) return _titles[i];
		}
		
		return "";
	}
	
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater _inflater;
		private Context	_ctx;
		
		public ImageAdapter(Context ctx) {
			_inflater = LayoutInflater.from(ctx);
			_ctx = ctx;
		}
		
		/**
		 * One cell per tool id; getItem and getItemId return placeholders because the click
		 * handler reads the id from the ViewHolder.
		 */
		@Override
    public int getCount() { return _toolIds.length; }

		@Override
    public Object getItem(int position) { return null; }

		@Override
    public long getItemId(int position) { return 0; }

		@Override
    public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;

			// A cell is inflated only when no recycled view is offered; its child views are cached
			// in a ViewHolder tag so that recycled cells skip findViewById.
			if (convertView == null) { 
				convertView = _inflater.inflate(R.layout.trendtool, null);				
				GridView.LayoutParams params= new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(params);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Icon settings and content are applied on every call, so a recycled cell is fully
			// rewritten for its new position, holder.id included.
			holder.icon.setAdjustViewBounds(true);
			holder.icon.setScaleType(ImageView.ScaleType.MATRIX);
			holder.icon.setPadding(1, 1, 1, 1);

			holder.title.setText(_titles[position]);
			holder.icon.setImageResource(_rscIds[position]);
			holder.id = _toolIds[position];
			
			return convertView;
    }
	}

/**
 * Ties a cell's title and icon views to the tool id it currently shows; that id is what
 * onItemClick forwards to the activity.
 */
public class ViewHolder {
	TextView title;
	ImageView icon;
	int id;
	}
}
