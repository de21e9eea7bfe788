package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The family name OSFont reads from each font file, here from the machine's DejaVu fonts
 * (Debian package fonts-dejavu-core). OSFont.enumerateFonts itself scans only Android's font
 * folders (/system/fonts, ...), which this machine does not have.
 */
public class TTFAnalyzerTest {
    private static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";

    @Test
    public void familyNameOfTrueTypeFonts() {
        TTFAnalyzer analyzer = new TTFAnalyzer();
        assertEquals("DejaVu Sans", analyzer.getTtfFontName(DEJAVU + "DejaVuSans.ttf"));
        assertEquals("DejaVu Serif", analyzer.getTtfFontName(DEJAVU + "DejaVuSerif-Bold.ttf"));
        assertNull(analyzer.getTtfFontName(System.getProperty("java.home") + "/release"));
        assertNull(analyzer.getTtfFontName(DEJAVU + "none.ttf"));
    }
}
