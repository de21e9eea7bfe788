/*
 * Extends the platform Paint with horizontal and vertical alignment state, a lazily created Path,
 * integer-coded setters for style, stroke cap and alignment, and font-metric helpers. The static
 * helpers decode byte text with the platform default charset and measure or split it on a fresh
 * anti-aliased, kerned Paint. Line splitting runs from getStringLineList through setTextInfo,
 * which either cuts at any character or hands off to setTextInfoWord to cut at spaces. Both
 * cutters use Paint.breakText, give the first line width iW1 and every later line iW2, and honour
 * embedded newlines.
 */
package kr.co.belratix.smhplib.jni.os;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import kr.co.belratix.smhplib.jni.util.Logger;

public class OSPaint extends Paint {
    public enum OSAlign {
        LEFT(0), RIGHT(1), CENTER(2);
        final int iValue;

        OSAlign(int iV) {
            iValue = iV;
        }
    }

    /**
     * Horizontal alignment; SetAlign falls back to LEFT for unknown codes.
     */
    public OSAlign m_Align = OSAlign.LEFT;
    /**
     * Vertical alignment, kept in the same enum; SetAlign falls back to CENTER for unknown codes.
     */
    public OSAlign m_AlignV = OSAlign.CENTER;
    /**
     * Created by the first MovePath call and reused afterwards; null until then.
     */
    public Path m_Path = null;
    /**
     * Holds the size last passed to setFontSize, so it does not follow a direct setTextSize call.
     */
    public float m_cfFontSize = 0f;

    /**
     * Resets the path only when it exists and already holds segments; otherwise does nothing.
     */
    public void ClearPath() {
        if (m_Path == null) {
            return;
        }
        if (m_Path.isEmpty()) {
            return;
        }
        m_Path.reset();
    };

    public void ClosePath() {
        if (m_Path == null) {
            return;
        }
        m_Path.close();
    };

    /**
     * MovePath has to come first: it is the only call that creates the path, and LinePath and
     * ClosePath ignore a null path.
     */
    public void MovePath ( float x, float y ) {
        if ( m_Path == null ) {
            m_Path = new Path();
        }
        m_Path.moveTo(x, y);
    }
    public void LinePath ( float x, float y ) {
        if ( m_Path == null ) {
            return;
        }
        m_Path.lineTo(x, y);
    }

    public void setFontSize(float fontsize) {
        m_cfFontSize = fontsize;
        setTextSize(fontsize);
    }
    public float getFontSize() {
        return m_cfFontSize;
    }

    /**
     * The intervals alternate on and off lengths and the dash starts at phase 0.
     */
    public void setPathEffect(float[] intervals) {
        DashPathEffect dashPath = new DashPathEffect(intervals, 0);
        setPathEffect(dashPath);
    }

    /**
     * Codes 0, 1 and 2 select FILL, STROKE and FILL_AND_STROKE; any other code leaves the current
     * style unchanged.
     */
    public void SetStyle(int iStyle) {
        switch(iStyle) {
            case 0:
                setStyle(Style.FILL);
                break;
            case 1:
                setStyle(Style.STROKE);
                break;
            case 2:
                setStyle(Style.FILL_AND_STROKE);
                break;
        }
    }

    /**
     * Decodes count bytes starting at index with the default charset and measures the whole
     * decoded string. If measuring throws, it logs the exception and returns 0.
     */
    public float measureTextBytes(byte[] sText, int index, int count)
    {
        float fReturnSize = 0;

        String strText = new String(sText, index, count);


        try {
            fReturnSize = measureText(strText, 0, strText.length());
        }
        catch (Exception ex)
        {
            Logger.i("OSPAINT", "Call2 ["+strText+"][" + fReturnSize + "] Exception ********** ["+ex+"]");
        }

        return fReturnSize;
    }

    /**
     * Codes 0, 1 and 2 select BUTT, ROUND and SQUARE; any other code leaves the cap unchanged.
     */
    public void SetStrokeCap(int iStyle) {
        switch(iStyle) {
            case 0:
                setStrokeCap(Paint.Cap.BUTT);
                break;
            case 1:
                setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                setStrokeCap(Paint.Cap.SQUARE);
                break;
        }
    }

    /**
     * Maps 1 to CENTER, 2 to RIGHT and any other value to LEFT; getAlignValue reverses this
     * mapping.
     */
    static OSAlign getAlign(int iV) {
        OSAlign align= OSAlign.LEFT;

		switch(iV) {
		case 1:
			align= OSAlign.CENTER;
			break;
		case 2:
			align= OSAlign.RIGHT;
			break;
		}

        return align;
    }

    static int getAlignValue(OSAlign align) {
        int iValue= 0;

        switch( align ) {
        case LEFT:
            break;
        case RIGHT:
            iValue= 2;
            break;
        case CENTER:
            iValue= 1;
            break;
        }

        return iValue;
    }

    public void SetAlign(int H, int V) {
        switch(H) {
        case 0:
            m_Align = OSAlign.LEFT;
            break;
        case 1:
            m_Align = OSAlign.CENTER;
            break;
        case 2:
            m_Align = OSAlign.RIGHT;
            break;
        default:
            m_Align = OSAlign.LEFT;
            break;
        }
        switch(V) {
        case 0:
            m_AlignV = OSAlign.LEFT;
            break;
        case 1:
            m_AlignV = OSAlign.CENTER;
            break;
        case 2:
            m_AlignV = OSAlign.RIGHT;
            break;
        default:
            m_AlignV = OSAlign.CENTER;
            break;
        }
    }
    public void setAlign( OSAlign align ) {
        m_Align = align ;
    }
    public void setAlignV( OSAlign alignV ) {
        m_AlignV = alignV ;
    }
    public OSAlign getAlign() {
        return m_Align ;
    }
    public OSAlign getAlignV() {
        return m_AlignV ;
    }
    public void SetTypeface(Typeface font) {
        setTypeface(font);
    }

    /**
     * ascent() is negative above the baseline, so its negated value plus descent() gives the full
     * line height.
     */
    public float getFontHeight() {
        float fAscHeight = getFontAscHeight();
        float fDescHeight = getFontDescHeight();

        float fOverallHeight = fAscHeight + fDescHeight;

        return fOverallHeight;
    }

    public float getFontAscHeight() {
        float ascender = ascent();
        ascender = ascender  * -1f;

        return ascender;
    }

    public float getFontDescHeight() {
        return descent();
    }

    /**
     * Decodes with the default charset and truncates the measured width to an int.
     */
    public static int getStringWidth(byte[] textData, Typeface typeface, int fontSize)
    {
        String strText;
        strText = new String(textData);


        Paint paint= new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.setFlags( Paint.DEV_KERN_TEXT_FLAG | paint.getFlags() | Paint.ANTI_ALIAS_FLAG );

        int width = (int)paint.measureText(strText);

        return width;
    }
    /**
     * Encodes and then decodes with the same default charset, so both overloads measure the same
     * characters.
     */
    public static int getStringWidth(String textData, Typeface typeface, int fontSize)
    {
        return getStringWidth(textData.getBytes(), typeface, fontSize);
    }
    /**
     * Builds the line list with setTextInfo and copies it into an array. A non-positive iWidth2
     * yields an empty array.
     */
    public static String[] getStringLineList(byte[] textData
                ,Typeface typeface
                ,int fontSize
                ,int iWidth1
                ,int iWidth2
                ,boolean lineWrap)
    {
        String[] iLineList = null;
        String curLine;

        curLine = new String(textData);

        Paint paint= new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.setFlags( Paint.DEV_KERN_TEXT_FLAG | paint.getFlags() | Paint.ANTI_ALIAS_FLAG );

        List<String> list= setTextInfo(curLine, iWidth1, iWidth2, paint, lineWrap);
        iLineList = new String[ list.size()];

        for( int i = 0 ; i < list.size() ; i++ )
            iLineList[ i ] = list.get( i );

        return iLineList;
    }

    /**
     * Returns the ascent magnitude plus 5, truncated; descent is not included.
     */
    public static int getTextHeight(Typeface typeface, int fontSize)
    {
        Paint paint= new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.setFlags( Paint.DEV_KERN_TEXT_FLAG | paint.getFlags() | Paint.ANTI_ALIAS_FLAG );

        int ascent = (int)((-1.0f * paint.ascent()) + 5);

        return ascent;
    }



    /**
     * The list is empty when iW2 is not positive, and a non-positive iW1 falls back to iW2.
     * Without wrapping, each line holds as many characters as breakText fits, cut early at a
     * newline that lies inside that span. Example: "ab\n" on a wide width gives iIdx 2, breakText
     * 3, cut at 2, line "ab", then skip the newline. The text is now empty and bRet is true, so a
     * trailing "" is added, giving ["ab", ""].
     */
    public static List<String> setTextInfo(String text
            , int iW1
            , int iW2
            , Paint paint
            , boolean bLinewrap)
    {
        if( bLinewrap )
        {
            return setTextInfoWord( text, iW1, iW2, paint);
        }
        else
        {
            List<String> iInfo = new ArrayList<String>();
            if( iW2 <= 0 )
                return iInfo;

            if( iW1 <= 0 )
                iW1 = iW2;

            iInfo.clear();

            int i = 0;
            boolean bRet = false;
            // the first line uses iW1, every following line iW2
            int w = iW1;
            while( text != null && text.length() > 0 )
            {
                int iIdx = text.indexOf('\n');

                // A newline at the very start becomes an empty line, and the newline is consumed.
                if( iIdx == 0 )
                {
                    iInfo.add( "" );
                    text = text.substring( 1 ); // skip over the end of line character

                    w = iW2;
                    continue;
                }

                i = paint.breakText(text, true, w, null);
                if( iIdx > 0 && iIdx <= i )
                {
                    i = iIdx;
                    bRet = true;
                }
                else
                {
                    bRet = false;
                }

                // Nothing fits even one character at this width, so the lines gathered so far are
                // returned.
                if( i <= 0 )
                {
                    return iInfo;
                }

                iInfo.add(text.substring(0, i));

                // Consumes the newline that ended this line so the next line does not start with
                // it.
                if( iIdx == i )
                    ++i;

                text = text.substring( i );

                w = iW2;
            }

            if( bRet )
            {
                iInfo.add( "" );
            }
            return iInfo;
        }
    }

    /**
     * Same rules as the non-wrapping path, except that a cut landing inside a word moves back to
     * just past the last space. Example: "hello world" where 8 characters fit gives breakText 8,
     * 'r' at index 8, lastIndexOf(' ', 8) 5, line "hello ", rest "world". The space stays at the
     * end of the line.
     */
    public static List<String> setTextInfoWord(String text
            , int iW1
            , int iW2
            , Paint paint)
    {
        List<String> iInfo = new ArrayList<String>();
        if( iW2 <= 0 )
            return iInfo;

        if( iW1 <= 0 )
            iW1 = iW2;

        iInfo.clear();

        boolean bRet= false;
        // the first line uses iW1, every following line iW2
        int w = iW1;
        while( text != null && text.length() > 0 )
        {
            int iIdx = text.indexOf('\n');

            if( iIdx == 0 )
            {
                iInfo.add( "" );
                text = text.substring( 1 ); //skip over the end of line character
                w = iW2;
                continue;
            }

            int i = paint.breakText(text, true, w, null);

            if( iIdx > 0 && iIdx <= i )
            {
                i = iIdx;
                bRet= true;
            }
            else
            {
                bRet= false;
            }

            if( i <= 0 )
                return iInfo;

            // No adjustment is needed when the cut already lands on a space or newline, or at the
            // end of the text.
            if (i < text.length())
            {
                char c = text.charAt(i);
                if (!(c == ' ' || c == '\n'))
                {
                    int iBreak = i;
                    i = text.lastIndexOf(' ', i);
                    if(i >= 0)
                    {
                        i++;
                    }
                    else
                    {
                        // With no space before the cut, a first line narrower than iW2 gives up (i
                        // = 0) so the text can be retried at full width. At full width the word is
                        // cut where breakText stopped.
                        i = (w < iW2) ? 0 : iBreak; //한글 같이 공백이 없는경우
                    }
                }
            }

            // i is 0 here only from the narrower-first-line case, because a found space always
            // makes i at least 1. An empty line is added and the same text is retried at iW2; if
            // the width is already iW2, the method returns.
            if(i <= 0)
            { // no space to break at: retry once with the full width, otherwise stop
                iInfo.add("");
                if( w < iW2 ) w=iW2; else return iInfo;
            }
            else
            {
                iInfo.add(text.substring( 0, i ));
                if (iIdx == i ) ++i;
            }

            // In the retry case i is 0, so the text is kept whole.
            text = text.substring( i );

            w = iW2;
        }
        if( bRet )
        {
            iInfo.add( "" );
        }
        return iInfo;
    }
}
