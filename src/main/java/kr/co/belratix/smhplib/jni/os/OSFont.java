/*
 * Finds the fonts installed on the device and logs them through ScreenManager.logJNI.
 * enumerateFonts scans three fixed system directories, asks TTFAnalyzer for each file's font name
 * and maps absolute path to name, skipping files for which it returns null. It returns null rather
 * than an empty map when nothing is found, which printFont reports as "FONT NOT FOUND".
 */
package kr.co.belratix.smhplib.jni.os;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public class OSFont {

    private OSFont() {
    }

    public static void printFont() {
        HashMap<String, String> fontMap = enumerateFonts();
        String strFont;

        if (fontMap == null) {
            strFont = "\nprintFont Start" + "\n" + "FONT NOT FOUND" ;
        }else {
            strFont = "\nprintFont Start";
            // One line per font, listed in HashMap order, which is unordered.
            for(String path : fontMap.keySet())
            {
                String fontName = fontMap.get(path);
                strFont += String.format(Locale.getDefault(), "\n\tFONTNAME[%s] PATH[%s]", fontName, path);
            }
        }

        strFont += "\nprintFont End";
        ScreenManager.logJNI(strFont);
    }

    public static HashMap<String, String> enumerateFonts() {
        String[] fontPathes = new String[] {
                "/system/fonts",
                "/system/font",
                "/data/fonts"
        };

        HashMap<String, String> pathNameMap = new HashMap<String, String>();
        TTFAnalyzer analyser = new TTFAnalyzer();

        File file;
        File[] fontFiles;
        String fontName;

        // Directories that do not exist or cannot be listed are skipped; a font name found in two
        // places gets two entries, one per path.
        for (String fontPath : fontPathes) {
            file = new File(fontPath);
            if (file.exists()) {
                fontFiles = file.listFiles();
                if (fontFiles != null) {
                    for (File ttfFile : fontFiles) {
                        fontName = analyser.getTtfFontName(ttfFile.getAbsolutePath());
                        if (fontName != null) {
                            pathNameMap.put(ttfFile.getAbsolutePath(), fontName);
                        }
                    }
                }
            }
        }

        return pathNameMap.isEmpty() ? null : pathNameMap;
    }
}
