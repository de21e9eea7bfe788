/*
 * Shows a non-cancelable dialog with a grid of preset color buttons, each tagged with its
 * six-digit hex string. Tapping a button sends that string, together with the user data array, to
 * the listener set through setListener. When no listener is set, it goes to the host activity cast
 * to ColorPickerListener, and then the dialog closes. The custom-color button instead opens
 * CustomColorDialog with the same user data and closes this one. User data is held both in a field
 * and in the fragment arguments, and onCreate restores the field from the arguments.
 */
package com.fenlelin.efchart.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;

public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {
	private  static final String _TAG = "_EFC_ColorPicker";
	/**
	 * Hex strings without '#'; getView adds the '#' for Color.parseColor, and the grid shows one
	 * button per entry.
	 */
	private static String[] _colorList = {"ff0000", "ff1493", "ff8000", "ff00ff", "800080", "00ff00", "adff2f",
			"7fffd4", "5f9ea0", "483d8b", "8a2be2", "0000ff", "00bfFf", "00ffff", "f5f5dc", "ffff00", "ffd700",
			"8b4513", "996633", "bc8f8f", "ffffff", "000000", "555555", "808080", "aaaaaa", "708090"};
	private String[] _userData;

	public interface ColorPickerListener
	{
		public void onSelectedColor(String hexColor, String[] userData);
	}

	/**
	 * When null, the host activity must implement ColorPickerListener, or onCreate closes the
	 * dialog.
	 */
	private ColorPickerListener _listener = null;

	public ColorPickerDialog(){}

	public void setUserData(String[] userData)
	{
		_userData = userData;
		// Kept in the arguments as well, so a dialog rebuilt after a rotation still has them.
		Bundle args = new Bundle();
		args.putStringArray("userData", userData);
		setArguments(args);
	}

	public void setListener(ColorPickerListener listener)
	{
		_listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			_userData = getArguments().getStringArray("userData");
		// A rebuilt dialog has lost a listener that was not its activity, and nothing could take the choice.
		if (_listener == null && !(getActivity() instanceof ColorPickerListener))
			dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.colordialog, container);

		GridView gridview = (GridView)view.findViewById(R.id.color_grid);
		// The adapter's click listener is this dialog itself, so every color button lands in
		// onClick below.
		gridview.setAdapter(new ColorPickerAdapter(getActivity(), this));

		TextView tvTitle = (TextView)view.findViewById(R.id.dlg_title);
		tvTitle.setText(R.string.color_select);

		final ColorPickerDialog dlg = this;

		ImageView close = (ImageView)view.findViewById(R.id.dlg_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// The custom dialog reports to the same listener, or to the activity when none is set.
		Button regCustomBtn = (Button)view.findViewById(R.id.select_customcolor);
		regCustomBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomColorDialog cpd = new CustomColorDialog();
				cpd.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				cpd.setUserData(_userData);
				cpd.setListener(_listener);
				cpd.show(getFragmentManager(), "");

				dlg.dismiss();
			}
		});


		// Back presses and outside taps do nothing, so the dialog closes only through the close
		// icon, a color choice or the custom-color button.
		setCancelable(false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();

		// getDialog is null when the fragment is not shown as a dialog. Otherwise the window is
		// fixed at 265 dp wide and wraps its height.
		if (dialog == null)
			return;

		dialog.getWindow().setLayout((int)ChartUtil.convDp2Px(getActivity(), 265), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public class ColorPickerAdapter extends BaseAdapter 
	{
		Context _ctx;
		/**
		 * A different field from the dialog's ColorPickerListener _listener; here it is the click
		 * handler given to each color button.
		 */
		View.OnClickListener _listener;

		public ColorPickerAdapter(Context context, View.OnClickListener listener)
		{
			_ctx = context;
			_listener = listener;
		}
		
		@Override
		public int getCount() 
		{
			return _colorList.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(_ctx);

			Button imageView = null;
			if (convertView == null) 
			{
				// Recycled views are reused as they are, so each call resets background, text, tag
				// and listener. Text is cleared for every entry except white, so a recycled white
				// label does not linger on another color.
				convertView = inflater.inflate(R.layout.color_button, null);
			}
			imageView = (Button)convertView.findViewById(R.id.color_image);

			if (imageView != null)
			{
				int colorValue = Color.parseColor("#" + _colorList[position]);
				imageView.setBackgroundColor(colorValue);

				if ("ffffff".equals(_colorList[position])) {
					imageView.setText(R.string.white_color);
				} else {
					imageView.setText(null);
				}

				imageView.setTag(_colorList[position]);
				imageView.setOnClickListener(_listener);
			}
	
			return convertView;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		LOG.d(_TAG,"color selected:" + (String)view.getTag());
		if(_listener != null)
		{
			_listener.onSelectedColor((String)view.getTag(), _userData);
		}
		else
		{
			((ColorPickerListener)getActivity()).onSelectedColor((String)view.getTag(), _userData);
		}

		dismiss();
	}
}
