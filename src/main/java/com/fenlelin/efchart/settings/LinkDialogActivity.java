/*
 * Opens one of three dialog fragments chosen by the "command" extra, then forwards the user's
 * choices to the caller as broadcasts on the recvKey action, each carrying reqCode. Picking a tool
 * or a layout, deleting or duplicating a trend tool, cancel and close all finish the activity.
 * Checkbox, color and width changes broadcast and keep the dialog open, so several can be sent in
 * one session. For "trendtool_props", the tool id and the viewNo extra are kept in fields and
 * attached to every property broadcast.
 */
package com.fenlelin.efchart.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenlelin.efchart.L;
import com.fenlelin.efchart.LOG;

public class LinkDialogActivity 
extends FragmentActivity 
implements TrendToolsDialog.TrendToolsListener, MultiStyleDialog.MultiStyleListener, TrendToolPropDialog.TrendToolPropListener {

	private static final String _TAG = "_EFC_Link";
	
	private int _reqCode;
	private String _recvKey;
	
	private int _toolId;
	private String _viewNo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		_reqCode = intent.getIntExtra("reqCode", 0);
		_recvKey = intent.getStringExtra("recvKey");
		
		String command = intent.getStringExtra("command");
		
		if(command.equals("trendtools")) {
			FragmentManager fm = getSupportFragmentManager();
	        TrendToolsDialog dialogFragment = new TrendToolsDialog ();
	        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	        // On recreation the fragment manager restores the dialog that was already showing, so
	        // it is shown only on first creation.
	        if(savedInstanceState == null) {
	        	dialogFragment.show(fm, "");
	        }
		}
		else if(command.equals("multistyle")) {
			FragmentManager fm = getSupportFragmentManager();
	        MultiStyleDialog dialogFragment = new MultiStyleDialog ();
	        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	        if(savedInstanceState == null) {
	        	dialogFragment.show(fm, "");
	        }
		}
		else if(command.equals("trendtool_props")) {
			_viewNo = intent.getStringExtra("viewNo");
			String trendprops = intent.getStringExtra("trendprops");
			
			// Expects exactly four colon-separated fields: tool id, an unread second field, color
			// and width. For example "12:0:255:2" gives toolId 12, color 255 and width 2.
			String[] values = trendprops.split(":");
			if(values.length != 4) {
				L.w("invalid props value(%s)", trendprops);
				// Returns without showing a dialog or finishing the activity.
				return;
			}
			
			// Integer.valueOf throws NumberFormatException on a non-numeric field.
			_toolId = Integer.valueOf(values[0]);
			
			Bundle args = new Bundle();
			args.putInt("color", Integer.valueOf(values[2]));
			args.putInt("width", Integer.valueOf(values[3]));
			
			FragmentManager fm = getSupportFragmentManager();
			TrendToolPropDialog dialogFragment = new TrendToolPropDialog();
			dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
			dialogFragment.setArguments(args);
			if(savedInstanceState == null) {
				dialogFragment.show(fm, "");
			}
		}
		else {
			Log.e(_TAG, "unknown command:" + command);
			// An unrecognized command finishes the activity after 100 ms.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 100);
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	/**
	 * Sends the chosen tool id under selectTrendToolId, then closes.
	 */
	@Override
	public void onSelectedTool(int toolId, String[] params) {
		
		LOG.d(_TAG, String.format("toolselected:[%d][%s]", toolId, TrendToolsDialog.findToolName(toolId)));
		
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("selectTrendToolId", toolId)
			.setAction(_recvKey);
		
		sendBroadcast(i);
		
		finish();
	}

	/**
	 * The layout id goes under the key "selectMultiStylelId", spelled as the receiver must expect
	 * it.
	 */
	@Override
	public void onSelectedLayout(int toolId, String[] params) {
		LOG.d(_TAG, String.format("layoutselected:[%d][%s]", toolId, TrendToolsDialog.findToolName(toolId)));
		
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("selectMultiStylelId", toolId)
			.setAction(_recvKey);
		
		sendBroadcast(i);
		
		finish();
	}

	/**
	 * A value of -1 in selectMultiStylelId marks this broadcast as an option toggle rather than a
	 * layout choice; the activity stays open for further toggles.
	 */
	@Override
	public void onCheckboxOption(String option, boolean isChecked) {
		LOG.d(_TAG, String.format("multi checkbox:[%s][%b]", option, isChecked));
		
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("selectMultiStylelId", -1)
			.putExtra("multiOptionKey", option)
			.putExtra("multiOptionValue", isChecked)
			.setAction(_recvKey);
		
		sendBroadcast(i);
	}

	@Override
	public void cancel() {
		finish();
	}

	/**
	 * Delete and duplicate share the same extras and differ only in the "name" value; both rely on
	 * _toolId and _viewNo set by the trendtool_props command.
	 */
	@Override
	public void delTrendTool() {
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("name", "del")
			.putExtra("viewNo", _viewNo)
			.putExtra("toolId", _toolId)
			.setAction(_recvKey);
		
		sendBroadcast(i);
		
		finish();
	}

	@Override
	public void dupTrendTool() {
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("name", "dup")
			.putExtra("viewNo", _viewNo)
			.putExtra("toolId", _toolId)
			.setAction(_recvKey);
		
		sendBroadcast(i);
		
		finish();
	}

	/**
	 * Color and width updates are sent live while the dialog stays open.
	 */
	@Override
	public void setColor(int color) {
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("name", "setColor")
			.putExtra("viewNo", _viewNo)
			.putExtra("toolId", _toolId)
			.putExtra("color", color)
			.setAction(_recvKey);
		
		sendBroadcast(i);
	}

	@Override
	public void setWidth(int width) {
		Intent i = new Intent()
			.putExtra("reqCode", _reqCode)
			.putExtra("name", "setWidth")
			.putExtra("viewNo", _viewNo)
			.putExtra("toolId", _toolId)
			.putExtra("width", width)
			.setAction(_recvKey);
		
		sendBroadcast(i);
	}

	@Override
	public void close() {
		finish();
	}
	
}
