/*
 * Shows a dialog for editing one trend tool: its line color, its line width, and buttons to delete
 * or duplicate it. The starting color and width come from the fragment's arguments. Each change
 * goes straight to the host activity, which must implement TrendToolPropListener. The color box
 * opens a ColorPickerDialog with this fragment as its listener, and the picked color returns
 * through onSelectedColor. The width text view itself holds the current width, which the minus and
 * plus buttons and typed input read and rewrite within 1..10.
 */
package com.fenlelin.efchart.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.R;

public class TrendToolPropDialog extends DialogFragment implements ColorPickerDialog.ColorPickerListener {
	private static final String _TAG = "_EFC_TrendToolProp";
	
	/**
	 * Cast from the host activity in onCreateView; every button handler calls it, so the activity
	 * must implement TrendToolPropListener or the cast throws ClassCastException.
	 */
	private TrendToolPropListener _listener;
	private String[] _userdata;
	/**
	 * Kept so onSelectedColor, called later by the color picker, can find the color box again.
	 */
	private View _view;
	
	public interface TrendToolPropListener {
		public void setColor(int color);
		public void setWidth(int width);
		
		public void delTrendTool();
		public void dupTrendTool();
		
		public void close();
	}
	
	public void setUserData(String[] data) {
		_userdata = data;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final TrendToolPropDialog listener = this;
		
		_listener = (TrendToolPropListener) getActivity();
		View view = inflater.inflate(R.layout.efc_settings_trendtool_prop, container);
		_view = view;
		
		/* title */
  		TextView t = (TextView) view.findViewById(R.id.dlg_title);
  		t.setText(R.string.trendtool_props);
  		
  		/* close button */
  		ImageView iv = (ImageView) view.findViewById(R.id.dlg_close);
  		iv.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					_listener.close();
  					listener.dismiss();
  				}
  		});
  		
  		/* delete trendtool */
  		Button btn = (Button) view.findViewById(R.id.del_tt);
  		btn.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				_listener.delTrendTool();
  				listener.dismiss();
  			}
  		});
  		
  		/* duplicate trendtool */
  		btn = (Button) view.findViewById(R.id.dup_tt);
  		btn.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				_listener.dupTrendTool();
  				listener.dismiss();
  			}
  		});
		
  		// Bundle.getInt returns 0 for a missing key, so callers must put both "color" and "width"
  		// into the arguments before the dialog is shown.
  		int color = getArguments().getInt("color");
  		int width = getArguments().getInt("width");
  		
		/* color box */
		setColorBox(view, color);
		
		/* width */
		setWidthControl(view, width);
  		
  		// Back presses and outside taps do not dismiss the dialog, so it is closed through its
  		// close, delete and duplicate controls.
  		setCancelable(false);
		
		return view;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    if (getDialog() == null) {
	        return;
	    }
	    
	    // The activity's "TABLET_INFO" intent extra is handed to ChartUtil.setSettingsDialog only
	    // once a dialog exists; getDialog is null when the fragment is not shown as a dialog.
	    String tabletInfo = getActivity().getIntent().getStringExtra("TABLET_INFO");
	    ChartUtil.setSettingsDialog(this, tabletInfo);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d(_TAG, "onCancel() called");
		
		((TrendToolPropListener) getActivity()).close();
	}
		
	private void setColorBox(View view, final int color) {
		final TrendToolPropDialog listener = this;
		
		TextView cb = (TextView) view.findViewById(R.id.color_box);
		// Adding 0xff000000 makes a 24-bit RGB value opaque for display, e.g. 0x00ff00 becomes
		// 0xff00ff00.
		int newc = color + 0xff000000;
		cb.setBackgroundColor(newc);
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* launch color picker */
				ColorPickerDialog cp = new ColorPickerDialog();
				cp.setListener(listener);
				cp.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				// The picker gets the start color as six lowercase hex digits, e.g. 255 becomes
				// "0000ff", plus two empty strings; onSelectedColor expects this three-element
				// array back.
				cp.setUserData(new String[]{String.format("%06x", color), "", ""});
				cp.show(getFragmentManager(), "");
			}
		});
	}
	
	@Override
	public void onSelectedColor(String color, String[] userData) {
		// Results without the three-element user data built in setColorBox are ignored.
		if (userData==null || userData.length!=3) return;
		
		Integer.valueOf(userData[0], 16);
		TextView cb = (TextView) _view.findViewById(R.id.color_box);
		
		// The picker's hex string is read as base 16, e.g. "ff8000" gives 0xff8000; the alpha is
		// OR-ed in only for the box, and the activity receives the plain value.
		int newc = Integer.parseInt(color, 16);
		cb.setBackgroundColor(0xff000000 | newc);
		
		((TrendToolPropListener) getActivity()).setColor(newc);
	}
	
	private void setWidthControl(View view, final int width) {
		final TextView t = (TextView) view.findViewById(R.id.width);
		t.setText(String.valueOf(width));
		
		Button btn = (Button) view.findViewById(R.id.decBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shown text is the width, so each click parses it back; at 1 the click
				// changes nothing.
				int w = Integer.valueOf(t.getText().toString());
				if (w>1) {
					--w;
					_listener.setWidth(w);
					t.setText(String.valueOf(w));
				}
			}
		});
		
		btn = (Button) view.findViewById(R.id.incBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments stop at 10, e.g. "9" becomes 10 and a further click leaves it at 10.
				int w = Integer.valueOf(t.getText().toString());
				if(w<10) {
					++w;
					_listener.setWidth(w);
					t.setText(String.valueOf(w));
				}
			}
		});
		
		TextEditListener.ValueSetter wvs = new TextEditListener.ValueSetter() {
			@Override
			public void setValue(String width) {
				// Text that parseInt rejects throws, and the empty catch leaves the width and its
				// display unchanged.
				try {
					int w = Integer.parseInt(width);
					// Typed input is clamped to the buttons' range 1..10.
					if (w < 1) {
						w = 1;
					}
					else if (w > 10) {
						w = 10;
					}
					_listener.setWidth(w);
					t.setText(String.valueOf(w));
				} catch(Exception e) {}
			}
		};
		
		t.setOnClickListener(new TextEditListener(getActivity(), getResources().getString(R.string.width), wvs));
	}
}
