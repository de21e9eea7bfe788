/*
 * Lets the user mix a color with red, green and blue seek bars, keeping a preview swatch and R/G/B
 * labels in step. The current channel values live in colorPickerObject. handleColorClick sets that
 * object and moves the seek bars, and onProgressChanged writes each seek-bar change into it and
 * refreshes the preview and labels. The starting color comes from the first user data entry when
 * at least three entries were given, and otherwise from the seek bars' current positions. Pressing
 * select formats the channels as a lowercase hex string and sends it with the user data to the
 * listener, or to the host activity when none is set, then closes the dialog.
 */
package com.fenlelin.efchart.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;

public class CustomColorDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final String _TAG = "_EFC_CustomColor";
    ImageView imageView;
    SeekBar r_colorSeekBar, g_colorSeekBar, b_colorSeekBar;
    TextView redTextView, greenTextView, blueTextView;
    Button selectColor;
    /**
     * Current channel values. It stays null until handleColorClick runs in onCreateView, and is
     * read by onProgressChanged and onClick.
     */
    private ColorPicker colorPickerObject;
    private String[] _userData;

    private ColorPickerDialog.ColorPickerListener _listener = null;

    public CustomColorDialog() {
    }

    public void setUserData(String[] userData) {
        _userData = userData;
        // Kept in the arguments as well, so a dialog rebuilt after a rotation still has them.
        Bundle args = new Bundle();
        args.putStringArray("userData", userData);
        setArguments(args);
    }

    public void setListener(ColorPickerDialog.ColorPickerListener listener) {
        _listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            _userData = getArguments().getStringArray("userData");
        // A rebuilt dialog has lost a listener that was not its activity, and nothing could take the choice.
        if (_listener == null && !(getActivity() instanceof ColorPickerDialog.ColorPickerListener))
            dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customcolor_picker, container);

        imageView = (ImageView) view.findViewById(R.id.selected_color);
        r_colorSeekBar = (SeekBar) view.findViewById(R.id.r_color_seeker);
        g_colorSeekBar = (SeekBar) view.findViewById(R.id.g_color_seeker);
        b_colorSeekBar = (SeekBar) view.findViewById(R.id.b_color_seeker);
        // The listeners are attached before handleColorClick moves the seek bars, so its
        // setProgress calls also pass through onProgressChanged.
        r_colorSeekBar.setOnSeekBarChangeListener(this);
        g_colorSeekBar.setOnSeekBarChangeListener(this);
        b_colorSeekBar.setOnSeekBarChangeListener(this);
        redTextView = (TextView) view.findViewById(R.id.selected_r_value);
        greenTextView = (TextView) view.findViewById(R.id.selected_g_value);
        blueTextView = (TextView) view.findViewById(R.id.selected_b_value);
        selectColor = (Button) view.findViewById(R.id.select_color);
        selectColor.setOnClickListener(this);

        // setUserData must have been called with a non-null array. With three entries, the first
        // is read as RRGGBB; for example, "0a80ff" gives 10, 128, 255.
        if (_userData.length > 2) {
            // _userData[0] needs at least six characters of hex digits, or substring or parseInt
            // throws; the later entries are not read.
            int r_value = Integer.parseInt(_userData[0].substring(0, 2), 16);
            int g_value = Integer.parseInt(_userData[0].substring(2, 4), 16);
            int b_value = Integer.parseInt(_userData[0].substring(4, 6), 16);

            // This local shadows the field; handleColorClick stores it in the field.
            ColorPicker colorPickerObject = new ColorPicker(255, r_value, g_value, b_value);
            this.handleColorClick(colorPickerObject);
        } else {
            //start from the seekbars' current values
            this.handleColorClick(new ColorPicker(255, r_colorSeekBar.getProgress(),
                    g_colorSeekBar.getProgress(), b_colorSeekBar.getProgress()));
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.dlg_title);
        tvTitle.setText(R.string.user_color);

        final CustomColorDialog dlg = this;
        ImageView close = (ImageView) view.findViewById(R.id.dlg_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // The dialog cannot be cancelled, so it closes only through the close icon or the select
        // button.
        setCancelable(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // Null when not shown as a dialog. Otherwise the window is 265 dp wide with wrapped
        // height, as in ColorPickerDialog.
        if (dialog == null)
            return;

        dialog.getWindow().setLayout((int) ChartUtil.convDp2Px(getActivity(), 265), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress calls update the object too. The other
        // two channels are read back unchanged before the preview is repainted opaque.
        int id = seekBar.getId();
        if (id == R.id.r_color_seeker) {
            colorPickerObject.setRed(progress);
        } else if (id == R.id.g_color_seeker) {
            colorPickerObject.setGreen(progress);
        } else if (id == R.id.b_color_seeker) {
            colorPickerObject.setBlue(progress);
        }

        int r_value = colorPickerObject.getRed();
        int g_value = colorPickerObject.getGreen();
        int b_value = colorPickerObject.getBlue();

        //Update the selected color in the image view above
        imageView.setBackgroundColor(Color.argb(255, r_value, g_value, b_value));

        //Update the rgb vlues in the Text Views below
        setColoronText(r_value, g_value, b_value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void handleColorClick(ColorPicker colorObject) {
        // The field must be assigned before the setProgress calls below, because each change
        // reaches onProgressChanged, which reads and updates colorPickerObject.
        this.colorPickerObject = colorObject;

        int r_value = colorObject.getRed();
        int g_value = colorObject.getGreen();
        int b_value = colorObject.getBlue();

        //Fill the seekbars with the new values
        r_colorSeekBar.setProgress(r_value);
        g_colorSeekBar.setProgress(g_value);
        b_colorSeekBar.setProgress(b_value);

        //Set the selected color in the preview Image View
        imageView.setBackgroundColor(Color.argb(255, r_value, g_value, b_value));

        //Set the rgb values in the text view below this
        setColoronText(r_value, g_value, b_value);
    }

    private void setColoronText(int r_value, int g_value, int b_value) {
        redTextView.setText("R:" + String.valueOf(r_value));
        greenTextView.setText("G:" + String.valueOf(g_value));
        blueTextView.setText("B:" + String.valueOf(b_value));
    }

    @Override
    public void onClick(View v) {
        // Each channel is printed as two lowercase hex digits; for example, 255, 0, 16 gives
        // "ff0010", the same form as ColorPickerDialog's presets, which the activity parses with
        // Integer.parseInt(..., 16).
        String color = String.format("%02x%02x%02x",
                this.colorPickerObject.getRed(),
                this.colorPickerObject.getGreen(),
                this.colorPickerObject.getBlue());

        LOG.d(_TAG,"color selected:" + color);
        if(_listener != null)
        {
            _listener.onSelectedColor(color, _userData);
        }
        else
        {
            ((ColorPickerDialog.ColorPickerListener)getActivity()).onSelectedColor(color, _userData);
        }

        dismiss();
    }

}
