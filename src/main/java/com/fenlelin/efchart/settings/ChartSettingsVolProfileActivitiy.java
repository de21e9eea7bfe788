/*
 * Shows and edits the volume-profile bar settings of one chart view: bar count, bar color, and
 * whether amount and percent labels are shown. onCreate builds a custom action bar and the shared
 * indicator settings layout. setVariableBody then reads the four current values from SMTUDBCore
 * for the view number passed in the intent and wires a control to each. Every edit goes through a
 * small *Changed method, which writes that one value back under the same view number and then
 * calls ChartUtil.notifySettingsChange. Color choice goes through ColorPickerDialog, which reports
 * back to this activity.
 */
package com.fenlelin.efchart.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenlelin.efchart.ChartUtil;
import com.fenlelin.efchart.LOG;
import com.fenlelin.efchart.R;
import com.fenlelin.smtchartlib.SMTUDBCore;

/**
 * Handles clicks on the two action-bar buttons, and takes the color picker's result because
 * showColorDialog gives the picker no listener of its own.
 */
public class ChartSettingsVolProfileActivitiy extends AppCompatActivity
                                            implements View.OnClickListener, ColorPickerDialog.ColorPickerListener {
    private static final String _TAG = "_EFC_SettingsVolProfile";

    private ActionBar               actionBar;
    private String      _indicatorID;
    /**
     * Chart view number from the chartViewNo extra. Every SMTUDBCore read and write here is keyed
     * by it, and it is null if the extra is absent.
     */
    private String      _viewNo;
    private LinearLayout            _varBody;
    private LinearLayout            _lineBody;
    /**
     * _reqCode (0 when the extra is absent) and _recvKey come from the intent and are only passed
     * through to ChartUtil.notifySettingsChange after each stored change.
     */
    private int                     _reqCode;
    private String                  _recvKey;

    /**
     * Allowed bar-count range. The seek bar runs from 0 to BAR_MAX_CNT - BAR_MIN_CNT, that is 0 to
     * 10, and progress p stands for p + 5 bars.
     */
    public final int BAR_MIN_CNT = 5;
    public final int BAR_MAX_CNT = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.EBSettingHeaderBackground)));
        super.onCreate(savedInstanceState);

        //for tablet mode
        String tabletInfo = getIntent().getStringExtra("TABLET_INFO");
        // The dialog-style window is applied only when the caller passed TABLET_INFO.
        if (tabletInfo != null) {
            ChartUtil.setSettingsActivityDialog(this, tabletInfo);
        }

        // The title text and the back and close buttons come from the custom action-bar layout
        // registered below, so they are looked up before setContentView installs the page body.
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); //Actionbar에서 커스텀 뷰를 보여주겠다.
        actionBar.setCustomView(R.layout.efc_actionbar); //커스텀 뷰 등록
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.onedot);


        TextView tv = (TextView)findViewById(R.id.abstitle);
        tv.setText(R.string.volprofile_chart_settings);

        ImageButton absBack  = (ImageButton)findViewById(R.id.absBack);
        ImageButton absClose = (ImageButton)findViewById(R.id.absClose);

        absBack.setOnClickListener(this);
        absClose.setOnClickListener(this);

        setContentView(R.layout.efc_settings_indicator);

        _varBody = (LinearLayout)findViewById(R.id.var_body);
        _lineBody = (LinearLayout)findViewById(R.id.line_body);

        View vartitle  = (View)findViewById(R.id.var_title_layout);
        View linetitle  = (View)findViewById(R.id.line_title_layout);

        // The shared layout's section title rows are hidden; only _varBody receives content here.
        vartitle.setVisibility(View.GONE);
        linetitle.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent callingIntent    = getIntent();
        _reqCode                = callingIntent.getIntExtra("reqCode", 0);
        _recvKey                = callingIntent.getStringExtra("recvKey");
        _viewNo                 = callingIntent.getStringExtra("chartViewNo");
        
        LOG.d(_TAG, "mChartPageCode =" + _viewNo);

        setVariableBody(inflater, _varBody);
        setHeaderLayout();

        // The font is applied after setVariableBody has inflated the rows, so the walk from the
        // content root reaches them too. Without a fontName extra the default typeface stays.
        String fontName = getIntent().getStringExtra("fontName");
        if(fontName != null)
        {
            Typeface tf = Typeface.createFromAsset(getAssets(), getIntent().getStringExtra("fontName"));
            View viewTree = findViewById(android.R.id.content);
            ChartUtil.setGlobalFont((ViewGroup)viewTree, tf);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only finishes, leaving the default canceled result. Close returns the launching
        // intent with command=close and RESULT_OK, so the caller can tell the two apart.
        if (R.id.absBack == id) {
            LOG.d(_TAG, "absBack button clicked");
            finish();
        } else if (R.id.absClose == id) {
            LOG.d(_TAG, "absClose button clicked");
            Intent callIntent = getIntent();
            callIntent.putExtra("command", "close");
            setResult(Activity.RESULT_OK, callIntent);
            finish();
        }
    }

    @Override
    protected void onStart() {super.onStart();}

    private void setVariableBody(LayoutInflater inflater, LinearLayout body)
    {
        View view = (LinearLayout)inflater.inflate(R.layout.efc_settings_volprofile, body, false);
        LinearLayout variableOutLayout = view.findViewById(R.id.volprofile_item);
        variableOutLayout.setBackgroundColor(Color.WHITE);
        body.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //Bar 갯수
        int barCount         = SMTUDBCore.GetOHLCAccumVolumeBarCountUDB(_viewNo);
        int barColor         = SMTUDBCore.GetOHLCAccumVolumeBarColorUDB(_viewNo);
        boolean showAmount   = SMTUDBCore.GetOHLCAccumVolumeBarShowAmountLabelUDB(_viewNo);
        boolean showRate     = SMTUDBCore.GetOHLCAccumVolumeBarShowPercentLabelUDB(_viewNo);

        final TextView barCountVal = (TextView)view.findViewById(R.id.bar_count);
        barCountVal.setText(String.valueOf(barCount));
        final SeekBar seekBar      = (SeekBar)view.findViewById(R.id.seekBar);
        // With max 10, a stored count of 8 gives progress 3. SeekBar clamps values outside 0..10,
        // so a stored 20 puts the thumb at 10 while the label still reads 20.
        seekBar.setMax(BAR_MAX_CNT - BAR_MIN_CNT);

        seekBar.setProgress(barCount - BAR_MIN_CNT);  //5 제외한 값
        // The listener is attached only after the initial progress is set, so opening the screen
        // neither writes the stored count back nor sends a change notice.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for the programmatic setProgress calls from the buttons and
                // the text editor alike, so all three paths update the label and store the count.
                int barCount = seekBar.getProgress() + BAR_MIN_CNT;
                barCountVal.setText(String.valueOf(barCount));
                barCountChanged(barCount);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        Button decBtn = (Button)view.findViewById(R.id.decBtn);
        decBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At progress 0 the requested -1 is clamped to 0; likewise +1 at progress 10 keeps
                // the count at 15.
                seekBar.setProgress(seekBar.getProgress() - 1);
            }
        });

        Button incBtn = (Button)view.findViewById(R.id.incBtn);
        incBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(seekBar.getProgress() + 1);
            }
        });

        //edittext 선택
        TextEditListener.ValueSetter listener = new TextEditListener.ValueSetter() {
            @Override
            public void setValue(String value) {
                // The typed text must parse as an int, or Integer.parseInt throws. Out-of-range
                // input is clamped: typing 20 gives progress 15, clamped to 10, and the label is
                // rebuilt from the clamped progress as 15.
                int tmpProgress = Integer.parseInt(value) - BAR_MIN_CNT;
                seekBar.setProgress(tmpProgress);
                barCountVal.setText(String.valueOf(seekBar.getProgress() + BAR_MIN_CNT));
            }
        };
        barCountVal.setOnClickListener(new TextEditListener(ChartSettingsVolProfileActivitiy.this, "바 개수", listener));


        //color
        final TextView colorBox = (TextView)view.findViewById(R.id.color_box);

        //저장된 색상 값에서 0x1000000을 빼서 배경색으로 표시
        colorBox.setBackgroundColor(barColor - 0x1000000);

        // Opening the picker changes nothing; the stored color changes only when onSelectedColor
        // is called back.
        colorBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog();
            }
        });

        ImageView volShowBox = (ImageView)view.findViewById(R.id.volume_disp_check);
        // The view's tag holds the current Boolean state. Each tap flips it, swaps the checked and
        // unchecked images and stores the new value.
        volShowBox.setTag(showAmount);
        int imgId = showAmount ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n;
        volShowBox.setImageResource(imgId);
        volShowBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = !(Boolean)v.getTag();
                v.setTag(show);
                int imgId = show ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n;
                ((ImageView)v).setImageResource(imgId);

                volShowChanged(show);
            }
        });

        // Same tag-based toggle as the amount box, stored through rateShowChanged.
        ImageView rateShowBox = (ImageView)view.findViewById(R.id.rate_disp_check);
        rateShowBox.setTag(showRate);
        imgId = showRate ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n;
        rateShowBox.setImageResource(imgId);
        rateShowBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = !(Boolean)v.getTag();
                v.setTag(show);
                int imgId = show ? R.drawable.efc_checkbox_p : R.drawable.efc_checkbox_n;
                ((ImageView)v).setImageResource(imgId);

                rateShowChanged(show);
            }
        });
    }

    private void setHeaderLayout()
    {
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.volprofile_chart_settings);
    }

    private void showColorDialog()
    {
        // No listener is set on the picker, so the choice reaches this activity's onSelectedColor.
        FragmentManager fm = ChartSettingsVolProfileActivitiy.this.getSupportFragmentManager();
        ColorPickerDialog cpd = new ColorPickerDialog();
        cpd.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // The array is empty rather than null. With fewer than three entries, CustomColorDialog
        // starts from its seekbar values.
        String UserDate[] = new String[0];
        cpd.setUserData( UserDate );
        cpd.show(fm, "");
    }

    @Override
    public void onSelectedColor(String colorStr, String[] userData)
    {
        TextView colorBox = (TextView)_varBody.findViewById(R.id.color_box);
        // colorStr is six hex digits, RRGGBB, with no '#' or alpha. For "ff8000", intcolor is
        // 0xFF8000; the preview ORs in a full alpha byte and shows 0xFFFF8000, while the stored
        // value has no alpha.
        int intcolor    = Integer.parseInt(colorStr, 16);
        colorBox.setBackgroundColor(0xFF000000 | intcolor);

        barColorChanged(intcolor);
    }

    /**
     * Each of these four setters stores one value for _viewNo and then sends a change notice, so
     * every edit is saved and announced at once.
     */
    private void barCountChanged(int value)
    {
        SMTUDBCore.SetOHLCAccumVolumeBarCountUDB(_viewNo, value);
        ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
    }

    private void barColorChanged(int intcolor)
    {
        SMTUDBCore.SetOHLCAccumVolumeBarColorUDB(_viewNo, intcolor);
        ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
    }

    private void volShowChanged(boolean show)
    {
        SMTUDBCore.SetOHLCAccumVolumeBarShowAmountLabelUDB(_viewNo, show);
        ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
    }

    private void rateShowChanged(boolean show)
    {
        SMTUDBCore.SetOHLCAccumVolumeBarShowPercentLabelUDB(_viewNo, show);
        ChartUtil.notifySettingsChange(this, _reqCode, _recvKey);
    }

}
