/*
 * Shows a dialog-styled screen for editing compare-chart settings: the compare mode, the date type
 * with an optional picked time, and the color and width of each chart line. onCreate reads the
 * incoming extras and parses each line string into a Symbol, then builds three sections whose
 * listeners write straight into the fields and Symbol objects. Nothing is sent back until the
 * close button is pressed. onClick then serializes that state into a broadcast whose action is
 * _recvKey and which carries _reqCode. Color edits go out to ColorPickerDialog and come back
 * through onSelectedColor.
 */
package com.fenlelin.efchart.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.efchart.Symbol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartSettingsCompareActivity extends AppCompatActivity implements OnClickListener, ColorPickerDialog.ColorPickerListener {

    private static final String _TAG = "_EFC_ChartSettingsDetail";

    private int _reqCode;
    private String _recvKey, _tabletInfo;
    private ActionBar  actionBar;

    private LinearLayout compare_type_body, date_type_body, compare_line_body;
    /**
     * Holds the date-type section's third button (set in createDateTypeBody), not the compare-type
     * one; its label is also where the picked time is kept.
     */
    private RadioButton cmode3;

    private List<Symbol> _linesInfo = new ArrayList<>();

    int _compareMode, _dateType;

    String _baseOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it takes effect for this window.
        this.setTheme(R.style.MyDlgWindowTheme);
        super.onCreate(savedInstanceState);

        String tabletInfo = getIntent().getStringExtra("TABLET_INFO");
        _tabletInfo = tabletInfo;
        if (_tabletInfo != null) {
            ChartUtil.setSettingsActivityDialog(this, _tabletInfo);
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.efc_actionbar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.onedot);
        ((TextView)findViewById(R.id.abstitle)).setText(R.string.compare_settings);
        ImageButton absback = (ImageButton) findViewById(R.id.absBack);
        ImageButton absClose = (ImageButton) findViewById(R.id.absClose);
        absback.setOnClickListener(this);
        absClose.setOnClickListener(this);
        absback.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();

        _reqCode = intent.getIntExtra("reqCode", 0);

        _recvKey = intent.getStringExtra("recvKey");

        ArrayList<String> linesInfo = intent.getStringArrayListExtra("symbolList");

        _compareMode = intent.getIntExtra("compareMode", 0);
        _dateType = intent.getIntExtra("dateType", 0);
        _baseOptions = intent.getStringExtra("baseOptions");

        // Each entry is one serialized Symbol; list order becomes the row order and the lineNo
        // used by the color picker.
        for (int i = 0; i < linesInfo.size(); i++) {
            Symbol symbol = Symbol.parseSymbol(linesInfo.get(i));
            _linesInfo.add(symbol);

            LOG.d(_TAG, String.format("%d: color=%x", i, symbol.lineColor));
        }

        // The views are built only after _linesInfo and the modes are loaded, because the
        // create*Body methods read them to set their initial state.
        setContentView(R.layout.comparechart_setting);

        initMainLayout();
    }

    @Override
    public void onClick(View v) {
        // The result is built from the current state whichever header button was pressed, so both
        // buttons save rather than discard the edits.
        final Intent intent = new Intent();
        ArrayList<String> linesInfo = new ArrayList<>();

        for (Symbol symbol: _linesInfo) {
            LOG.d(_TAG, String.format("toSave color:%x", symbol.lineColor));

            linesInfo.add(symbol.serializeToString());
        }

        intent.putStringArrayListExtra("symbolList", linesInfo);
        intent.putExtra("compareMode", _compareMode);
        intent.putExtra("dateType", _dateType);
        // baseOptions is recovered from the label text: the fixed prefix and any AM/PM markers are
        // stripped, then the rest is trimmed. After a pick, a label of prefix + five spaces +
        // "y-mm-dd hh:mi" gives back just "y-mm-dd hh:mi".
        intent.putExtra("baseOptions", cmode3.getText().toString().replace("특정시간", "").replace("AM", "").replace("PM", "").trim());

        int id = v.getId();
        // The back button is made invisible in onCreate, but both branches send the same broadcast
        // and finish.
        if (R.id.absBack == id) {
            LOG.d(_TAG, "absBack button clicked");
            sendBroadcast(intent.putExtra("reqCode", _reqCode).setAction(_recvKey));
            finish();
        }
        else if (R.id.absClose == id) {
            LOG.d(_TAG, "absClose button clicked");
            sendBroadcast(intent.putExtra("reqCode", _reqCode).setAction(_recvKey));
            finish();
        }
    }

    private void initMainLayout() {
        // All three bodies are looked up before any is filled, because createCompareTypeBody
        // already sets date_type_body's visibility.
        compare_type_body = findViewById(R.id.compare_type_body);
        date_type_body = findViewById(R.id.date_type_body);
        compare_line_body = findViewById(R.id.compare_line_body);

        createCompareTypeBody(compare_type_body);
        createDateTypeBody(date_type_body);
        createCompareLineBody(compare_line_body);
        return;
    }

    /**
     * Maps _compareMode 0..3 onto buttons cmode1..cmode4. The date-type section is shown only in
     * mode 0.
     */
    private void createCompareTypeBody(LinearLayout parent) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View body = inflater.inflate(R.layout.chart_setting_item5, parent, false);

        body.setBackgroundColor(0xffffffff);    // bgcolor

        parent.addView(body);

        RadioGroup compare_type_radio_group = (RadioGroup) body.findViewById(R.id.radiogroup);
        RadioButton cmode1 = (RadioButton) body.findViewById(R.id.cmode1);
        RadioButton cmode2 = (RadioButton) body.findViewById(R.id.cmode2);
        // This local shadows the field of the same name; the field belongs to the date-type
        // section.
        RadioButton cmode3 = (RadioButton) body.findViewById(R.id.cmode3);
        RadioButton cmode4 = (RadioButton) body.findViewById(R.id.cmode4);

        cmode1.setChecked(_compareMode == 0);
        cmode2.setChecked(_compareMode == 1);
        cmode3.setChecked(_compareMode == 2);
        cmode4.setChecked(_compareMode == 3);

        date_type_body.setVisibility(_compareMode == 0 ? View.VISIBLE : View.GONE);

        compare_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int compareMode;

                // Any id other than cmode1..cmode3 falls through to mode 3.
                if (checkedId == R.id.cmode1)
                    compareMode = 0;
                else if (checkedId == R.id.cmode2)
                    compareMode = 1;
                else if (checkedId == R.id.cmode3)
                    compareMode = 2;
                else
                    compareMode = 3;

                ChartSettingsCompareActivity.this._compareMode = compareMode;

                date_type_body.setVisibility(compareMode == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return;
    }

    /**
     * Maps _dateType 0..2 onto three buttons and appends the passed baseOptions to the third
     * button's label, so the previously chosen time stays visible.
     */
    private void createDateTypeBody(LinearLayout parent) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View body = inflater.inflate(R.layout.chart_setting_item6, parent, false);

        body.setBackgroundColor(0xffffffff);    // bgcolor

        parent.addView(body);

        RadioGroup date_type_radio_group = (RadioGroup) body.findViewById(R.id.radiogroup);
        RadioButton cmode1 = (RadioButton) body.findViewById(R.id.cmode1);
        RadioButton cmode2 = (RadioButton) body.findViewById(R.id.cmode2);
        cmode3 = (RadioButton) body.findViewById(R.id.cmode3);

        cmode1.setChecked(_dateType == 0);
        cmode2.setChecked(_dateType == 1);
        cmode3.setChecked(_dateType == 2);

        // Five spaces separate the label from the time; onClick's trim removes them again.
        cmode3.setText(cmode3.getText().toString() + "     " + _baseOptions);

        date_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int dateType;

                if (checkedId == R.id.cmode1)
                    dateType = 0;
                else if (checkedId == R.id.cmode2)
                    dateType = 1;
                else
                    dateType = 2;

                ChartSettingsCompareActivity.this._dateType = dateType;
            }
        });

        // Clicking the third button both checks it (dateType 2, through the group listener) and
        // opens the picker.
        cmode3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateTimeDialog();
            }
        });
        return;
    }

    /**
     * Opens a title-less dialog holding a DateTimePicker. Only the set button changes anything
     * outside the dialog, by rewriting cmode3's label.
     */
    private void showDateTimeDialog() {
        final Dialog mDateTimeDialog = new Dialog(this);

        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout mDateTimeDialogView = (RelativeLayout)inflater.inflate(R.layout.date_time_dialog, null);

        final DateTimePicker mDateTimePicker = (DateTimePicker)mDateTimeDialogView.findViewById(R.id.DateTimePicker);
        Button mSetDateTime = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
        Button mResetDateTime = (Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime);
        Button mDateTimeDialogCancel = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);

        String s = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        // A missing setting or "12" gives a 12-hour picker; any other value gives 24-hour.
        boolean is24Hours = (s != null) && !s.equals("12");

        mSetDateTime.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Clearing focus first commits any value still being edited in the picker before
                // it is read.
                mDateTimePicker.clearFocus();

                //	time is accepted
                int y = mDateTimePicker.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added; for example, index 0 is shown as
                // "01".
                int m = mDateTimePicker.get(Calendar.MONTH) + 1;
                int d = mDateTimePicker.get(Calendar.DAY_OF_MONTH);
                int h = mDateTimePicker.get(Calendar.HOUR_OF_DAY);
                int mi = mDateTimePicker.get(Calendar.MINUTE);

                // The label is rebuilt from the literal prefix, not from the current text, so
                // repeated picks do not stack up.
                cmode3.setText(String.format("특정시간     %d-%02d-%02d %02d:%02d", y, m, d, h, mi));

                mDateTimeDialog.dismiss();
            }
        });

        mDateTimeDialogCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Cancel leaves the label, and so baseOptions, unchanged.
                mDateTimeDialog.cancel();
            }
        });

        mResetDateTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimePicker.reset();
            }
        });

        mDateTimePicker.setIs24HourView(is24Hours);

        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(mDateTimeDialogView);
        mDateTimeDialog.show();

        return;
    }

    /**
     * Adds one row per Symbol with its name, a color box and a width control. Each row's listeners
     * capture that Symbol and edit it in place.
     */
    private void createCompareLineBody(LinearLayout parent) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final int size = _linesInfo.size();

        for (int i = 0; i < size; i++) {
            final int lineNo = i;

            View body = inflater.inflate(R.layout.chart_setting_compare_line, parent, false);

            body.setBackgroundColor(0xffffffff);    // bgcolor

            final Symbol symbol = _linesInfo.get(i);

            final TextView name = (TextView) body.findViewById(R.id.name);
            name.setText(symbol.symbolName);

            TextView color_box = (TextView) body.findViewById(R.id.color_box);
            // stored colors are 0xRRGGBB; subtracting 0x01000000 yields an opaque ARGB value
            color_box.setBackgroundColor(symbol.lineColor - 0x1000000);
            color_box.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    FragmentManager manager = ChartSettingsCompareActivity.this.getSupportFragmentManager();
                    ColorPickerDialog dialog = new ColorPickerDialog();
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

                    // The row's position is looked up at click time and passed with lineNo as
                    // string user data. ColorPickerDialog hands both back to onSelectedColor.
                    int child_index = compare_line_body.indexOfChild(body);

                    dialog.setUserData(new String[] {String.valueOf(lineNo), String.valueOf(child_index)});
                    dialog.show(manager, "");
                }
            });

            final TextView value = (TextView) body.findViewById(R.id.linewidth);
            value.setText(String.valueOf(symbol.lineWidth));

            Button decBtn = (Button) body.findViewById(R.id.decBtn);
            decBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String str = value.getText().toString();
                    // The width is read back from the displayed text, so the text and
                    // symbol.lineWidth must stay in step.
                    int lineWidth = Integer.valueOf(str);
                    // Widths are kept within 1..10: decrement stops at 1 and increment stops at
                    // 10.
                    if (lineWidth > 1) {
                        lineWidth--;

                        value.setText(String.valueOf(lineWidth));
                        symbol.lineWidth = lineWidth;
                    }
                }
            });

            Button incBtn = (Button) body.findViewById(R.id.incBtn);
            incBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String str = value.getText().toString();
                    int lineWidth = Integer.valueOf(str);
                    if (lineWidth < 10) {
                        lineWidth++;

                        value.setText(String.valueOf(lineWidth));
                        symbol.lineWidth = lineWidth;
                    }
                }
            });


            // Typed widths are clamped to 1..10, so "15" becomes 10 and "0" becomes 1. Text that
            // is not a number throws and is ignored, which leaves the old width in place.
            TextEditListener.ValueSetter valueSetter = new TextEditListener.ValueSetter() {
                public void setValue(String newValue) {
                    try {
                        int value0 = Integer.parseInt(newValue);
                        if (value0 < 1) value0 = 1;
                        if (value0 > 10) value0 = 10;

                        value.setText(String.valueOf(value0));
                        symbol.lineWidth = value0;
                    }
                    catch(Exception e) {
                        ;
                    }
                }
            };

            value.setOnClickListener(new TextEditListener(this, getResources().getString(R.string.width), valueSetter));

            parent.addView(body);
        }
        return;
    }

    @Override
    public void onSelectedColor(String hexColor, String[] args) {
        if (args != null && args.length == 2) {
            int lineNo = Integer.valueOf(args[0]);
            int child_index = Integer.valueOf(args[1]);

            View body = compare_line_body.getChildAt(child_index);

            TextView color_box = (TextView) body.findViewById(R.id.color_box);
            // The same 0x01000000 shift as when the row was built: "FF0000" gives 0xFF0000 stored
            // in lineColor and 0xFFFF0000 (opaque) on the box.
            color_box.setBackgroundColor(Integer.valueOf(hexColor, 16) - 0x1000000);

            _linesInfo.get(lineNo).lineColor = Integer.valueOf(hexColor, 16);
        }
        return;
    }
}
