/*
 * Shows a title-less modal dialog with a single-line text field above centered OK and Cancel
 * buttons, all built in code rather than from a layout resource. Both buttons record the choice in
 * _bOKClicked and then dismiss, so the caller reads that flag and GetText after the dialog closes
 * to decide whether to use the typed text.
 */
package com.fenlelin.smtchartlib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {
    /**
     * Set true only by OK and false by Cancel; closing the dialog any other way leaves the value
     * it already had.
     */
    public boolean _bOKClicked = false;

    /**
     * Stays null until onCreate runs, so GetText works only once the dialog has been shown.
     */
    private EditText _textInput = null;

    public TextInputDialog(Context context) {
        super(context);
    }

    public String GetText() {
        return _textInput.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout layoutTotal = new LinearLayout(getContext());
        LinearLayout layoutBottom = new LinearLayout(getContext());
        _textInput = new EditText(getContext());
        _textInput.setText("");
        _textInput.setSingleLine(true);
        _textInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        _textInput.setFocusable(true);
        Button btnOK = new Button(getContext());
        // Button captions come from EFDataManager.GetDicWord with the keys "OK" and "Cancel"
        // rather than being fixed strings.
        btnOK.setText(EFDataManager.GetDicWord("OK"));
        btnOK.setFocusable(true);
        btnOK.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss so that a dismiss listener already sees the
                // user's choice.
                _bOKClicked = true;
                dismiss();
            }
        });
        Button btnCancel = new Button(getContext());
        btnCancel.setText(EFDataManager.GetDicWord("Cancel"));
        btnCancel.setFocusable(true);
        btnCancel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _bOKClicked = false;
                dismiss();
            }
        });
        layoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        layoutBottom.setGravity(Gravity.CENTER);
        layoutBottom.addView(btnOK);
        layoutBottom.addView(btnCancel);

        layoutTotal.setBackgroundColor(Color.WHITE);
        layoutTotal.setOrientation(LinearLayout.VERTICAL);
        layoutTotal.addView(_textInput);
        layoutTotal.addView(layoutBottom);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutTotal);
        // Called after the views are set; the base Dialog.onCreate does no layout work here.
        super.onCreate(savedInstanceState);
    }
}
