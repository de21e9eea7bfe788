/*
 * Shows a pick list of chart trend drawing tools and reports the one chosen. onCreate reads
 * reqCode and recvKey from the starting intent, fills trendtoolist1 from getTrendToolList and
 * binds it to the ListView through TrendToolAdapter. A tap sends the tool's id and label both as a
 * broadcast with action recvKey and as the activity result, then finishes. The close button
 * finishes with RESULT_CANCELED and no data.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelin.efchart.R;

import java.util.ArrayList;

public class ChartSettingsTrendActivity extends Activity {
	Context _context;

	private final Activity _activity = this;
    ArrayList<TrendToolItemHolder> trendtoolist1 ;
    
	private int _reqCode;
	private String _recvKey;

	/**
	 * One list entry: the label shown in the row, the drawable for its icon, and the integer id
	 * passed back when it is chosen.
	 */
	public static class TrendToolItemHolder {
		public TrendToolItemHolder(String txt, int resId, int constant) {
			ToolText = txt;
			ToolImageRes = resId;
			ToolValue=constant;
		}
		public String ToolText;
		public int ToolImageRes;
		public int ToolValue;
	}
	
	/**
	 * Builds a new list on each call. List order is the order shown, and the click position
	 * indexes into it, but the ids do not follow that order. For example, position 1 is 사선 with id
	 * 10 and position 14 is 좌측연장선 with id 11. The first entry uses -1 rather than a tool id.
	 */
	public static ArrayList<TrendToolItemHolder> getTrendToolList() {
		ArrayList<TrendToolItemHolder> trendtoolist = new ArrayList<TrendToolItemHolder>();
		trendtoolist.add(new TrendToolItemHolder("모두 삭제",R.drawable.efc_trenddeleteall,-1));
		trendtoolist.add(new TrendToolItemHolder("사선",R.drawable.efc_trendline,10));
		trendtoolist.add(new TrendToolItemHolder("수평선",R.drawable.efc_trendhozline,20));
		trendtoolist.add(new TrendToolItemHolder("수직선",R.drawable.efc_trendverline,21));
		trendtoolist.add(new TrendToolItemHolder("십자선",R.drawable.efc_trendcrossline,22));
		trendtoolist.add(new TrendToolItemHolder("사각선",R.drawable.efc_trendrectangle,30));
		trendtoolist.add(new TrendToolItemHolder("원",R.drawable.efc_trendcircle,31));
		trendtoolist.add(new TrendToolItemHolder("삼등분선",R.drawable.efc_trendthreedivide,50));
		trendtoolist.add(new TrendToolItemHolder("사등분선",R.drawable.efc_trendfourdivide,51));
		
		trendtoolist.add(new TrendToolItemHolder("피보나치 팬",R.drawable.efc_trendfibofan,71));
		trendtoolist.add(new TrendToolItemHolder("피보나치 호",R.drawable.efc_trendfiboarc,72));
		trendtoolist.add(new TrendToolItemHolder("피보나치 시간대",R.drawable.efc_trendfibocycle,73));
		trendtoolist.add(new TrendToolItemHolder("피보나치 조정대",R.drawable.efc_trendfiboretrace,70));
		trendtoolist.add(new TrendToolItemHolder("글상자",R.drawable.efc_trendtext,91));
		
		trendtoolist.add(new TrendToolItemHolder("좌측연장선",R.drawable.efc_trendleftextendline,11));
		trendtoolist.add(new TrendToolItemHolder("우측연장선",R.drawable.efc_trendrightextendline,12));
		trendtoolist.add(new TrendToolItemHolder("양측연장선",R.drawable.efc_trendbothextendline,13));
		trendtoolist.add(new TrendToolItemHolder("팬",R.drawable.efc_trendfan,40));
		trendtoolist.add(new TrendToolItemHolder("호",R.drawable.efc_trendarc,41));

		trendtoolist.add(new TrendToolItemHolder("시간대",R.drawable.efc_trendtimecycle,42));
		trendtoolist.add(new TrendToolItemHolder("각",R.drawable.efc_trendangle,43));
		trendtoolist.add(new TrendToolItemHolder("가격변화선",R.drawable.efc_trendupdownrate,44));
		trendtoolist.add(new TrendToolItemHolder("GANN라인",R.drawable.efc_trendgannline,60));
		trendtoolist.add(new TrendToolItemHolder("GANN팬",R.drawable.efc_trendgannfan,61));
		
		trendtoolist.add(new TrendToolItemHolder("엘리어트파동",R.drawable.efc_trendelliottwave,80));		
		trendtoolist.add(new TrendToolItemHolder("그리기",R.drawable.efc_trendfreeline,90));

		trendtoolist.add(new TrendToolItemHolder("평행선",R.drawable.efc_trendparallelline,23));
		trendtoolist.add(new TrendToolItemHolder("대각선(45˚)",R.drawable.efc_trenddiagonalline,24));
		trendtoolist.add(new TrendToolItemHolder("수직구간",R.drawable.efc_trendverticalsection,25));

		trendtoolist.add(new TrendToolItemHolder("직선회귀채널",R.drawable.efc_trendregressionchannel,46));
		trendtoolist.add(new TrendToolItemHolder("앤드류피치포크",R.drawable.efc_trendandrewpitchfork,55));
		trendtoolist.add(new TrendToolItemHolder("목표치NT",R.drawable.efc_trendtargetnt,66));

		trendtoolist.add(new TrendToolItemHolder("피보나치 목표치",R.drawable.efc_trendfibotarget,74));
		trendtoolist.add(new TrendToolItemHolder("자동추세선",R.drawable.efc_trendautoline,95));

		return trendtoolist;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_context = this;
		// reqCode defaults to 0 when the extra is absent. recvKey becomes the broadcast action on
		// selection and is null if its extra is missing.
		_reqCode = getIntent().getIntExtra("reqCode",0);
		_recvKey = getIntent().getStringExtra("recvKey");
		
		setContentView(R.layout.efc_setting_trend_activity);
		
		initLayout();

		// The list must be filled before setAdapter, since the adapter reads trendtoolist1 for its
		// count and its rows.
		trendtoolist1=getTrendToolList();
		final ListView trendtoollist = (ListView)findViewById(R.id.trendtoollist);
		trendtoollist.setAdapter(new TrendToolAdapter(this));
		trendtoollist.setOnItemClickListener(listener);
    }
	@Override
	protected void onStart() {
		super.onStart();
	}
	

	
    private void initLayout()
    {
        TextView tvTitle  = (TextView)findViewById(R.id.tvTitle);
        Button btClose = (Button)findViewById(R.id.btClose);
        tvTitle.setText("추세 도구");
        btClose.setSelected(true);
      	btClose.setVisibility(View.VISIBLE);
      	btClose.setOnClickListener(mHeaderTopBtListener);
    }
    
	//Header Top Button Click Listener
	private View.OnClickListener mHeaderTopBtListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the close button uses this listener; the result intent is null.
			if (v.getId() == R.id.btClose) {
				setResult(RESULT_CANCELED, null);
	    		finish();
	    	}
		}
	};
    
    private AdapterView.OnItemClickListener listener =new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View selectView, int position, long arg3) {
        	// The position maps directly into trendtoolist1 because the adapter shows the entries
        	// in list order.
        	int selectToolid=trendtoolist1.get(position).ToolValue;
        	String selectToolName=trendtoolist1.get(position).ToolText;
        	
    		Intent intent = new Intent();
    		intent.putExtra("selectTrendToolId",selectToolid);
    		intent.putExtra("selectTrendToolName",selectToolName);
			// The same intent, extended with reqCode and with recvKey as its action, is broadcast
			// and then set as the result. Both therefore carry selectTrendToolId and
			// selectTrendToolName.
			sendBroadcast(intent.putExtra("reqCode",_reqCode).setAction(_recvKey));
    		setResult(RESULT_OK, intent);
    		finish();
        }
    };
    
	/**
	 * Adapter over the outer activity's trendtoolist1, with one row per entry.
	 */
	class TrendToolAdapter extends BaseAdapter{
	     Context maincon;
	     LayoutInflater Inflater;
	     
	     public TrendToolAdapter(Context context) {
	      maincon = context;
	      Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     }
	     public int getCount() {
	    	 return trendtoolist1.size();
	     }

	     /**
	      * Returns the position as text, not the entry; getItemValue gives the tool id for a
	      * position.
	      */
	     public String getItem(int position) {
	      return "" + position;
	     }
	     
	     public int getItemValue(int position){
 
	    	 return trendtoolist1.get(position).ToolValue;
	     }

	     public long getItemId(int position) {
	      return position;
	     }

	     /**
	      * Inflates a fresh row on every call without reusing convertView, then sets the label and
	      * icon from the entry at that position.
	      */
	     public View getView(int position, View convertView, ViewGroup parent) {

		     LayoutInflater vi = (LayoutInflater)maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     TrendToolItemHolder entry = trendtoolist1.get(position);
		     View v = vi.inflate(R.layout.efc_setting_trend_row, null);
		     TextView text = (TextView) v.findViewById(R.id.indicatorRowtext);
		     ImageView image = (ImageView) v.findViewById(R.id.indicatorRowimage);

		     text.setText(entry.ToolText);
		     image.setImageResource(entry.ToolImageRes);
		     return v;
	     }
  }

	
}
