/*
 * Shows a numeric input dialog when a TextView is clicked and copies the confirmed text back to
 * that view and to an optional ValueSetter. The dialog opens with the view's current text
 * selected. OK or the keyboard's Done action confirms and Cancel discards; both hide the keyboard
 * and dismiss the dialog.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.R;

public class TextEditListener implements OnClickListener
{
	private Activity activity = null;
	private String title = null;

	public TextEditListener( Activity activity, String title )
	{
		this.activity = activity;
		this.title = title;
		setter = null;
	}

	private ValueSetter setter = null;
	/**
	 * setter may be null, in which case only the clicked view's text changes.
	 */
	public TextEditListener( Activity activity, String title, ValueSetter setter )
	{
		this.activity = activity;
		this.title = title;
		this.setter = setter;
	}

	/**
	 * The clicked view must be a TextView, since its text fills the input and receives the result.
	 */
	@Override
	public void onClick(View v)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(title);
        final TextView tv = (TextView)v;
        final EditText input = new EditText(activity);
        // Allows digits and a decimal point but no sign.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(tv.getText().toString());
        input.selectAll();
        alert.setView(input); 
        
        // Show keyboard; on pressing OK button
        ChartUtil.showSoftKeyboard(activity, input);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		TextEditListener.this.onOk(input, tv, dialog);
        	}
        });
 
        // on pressing cancel button
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		TextEditListener.this.onCancel(input, tv, dialog);
        	}
        });
           // Showing Alert Message
        final Dialog dialog = alert.show();
        
        // Attached after show() so the listener can dismiss the Dialog that show() returns; Done
        // confirms exactly like OK, and returning true consumes the action.
        input.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if( actionId == EditorInfo.IME_ACTION_DONE)
				{
					TextEditListener.this.onOk(input, tv, dialog);
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * The text is stored as typed, including an empty string.
	 */
	private void onOk(EditText input, TextView tv, DialogInterface dialog)
	{
		String val = input.getText().toString();
		tv.setText(val);
		if( setter != null )
		{
			setter.setValue(val);
		}
		ChartUtil.hideSoftKeyboard(activity, input);
		dialog.dismiss();
	}
	
	private void onCancel(EditText input, TextView tv, DialogInterface dialog)
	{
		ChartUtil.hideSoftKeyboard(activity, input);
		dialog.dismiss();
	}
	
	public interface ValueSetter
	{
		public void setValue(String value);
	}
};
