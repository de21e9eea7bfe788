/*
 * Checks OSPaint's word wrap on text without spaces and its measuring of a byte range.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OSPaint text measuring and word wrap as the engine asks for them. */
@RunWith(RobolectricTestRunner.class)
public class OSPaintTest {

    @Test
    public void textWithoutSpacesBreaksAcrossLinesAndBytesMeasureTheirRange() {
        OSPaint paint = new OSPaint();
        paint.setFontSize(20);
        String text = "가나다라마바사아자차";
        // A third of the text's width, so text without spaces cannot fit on one line and must be
        // broken inside words.
        int w = (int) (paint.measureText(text) / 3);
        List<String> lines = OSPaint.setTextInfoWord(text, w, w, paint);
        assertTrue(lines.toString(), lines.size() > 1);
        // Joined back, the lines must give the text unchanged, so the breaking lost or added no
        // character.
        assertEquals(text, String.join("", lines));

        byte[] bytes = "ABCDEF".getBytes(StandardCharsets.US_ASCII);
        // Offset 2 and length 2 select "CD"; the byte measure must match measuring that string,
        // within 0.01.
        assertEquals(paint.measureText("CD"), paint.measureTextBytes(bytes, 2, 2), 0.01f);
    }
}
