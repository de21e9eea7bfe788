/*
 * Holds a font size, defaulting to 12, and a typeface created from Typeface.DEFAULT_BOLD with
 * NORMAL style.
 */
package com.fenlelin.smtchartlib;

import android.graphics.Typeface;

class FontInfo
{
    float _fFontSize;
    Typeface _fontTypeface;

    FontInfo()
    {
        _fFontSize = 12.0f;
        _fontTypeface = Typeface.create( Typeface.DEFAULT_BOLD, Typeface.NORMAL );
    }

    void DestroyObject() {}
}
