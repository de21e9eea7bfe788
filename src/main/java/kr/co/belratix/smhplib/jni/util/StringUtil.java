package kr.co.belratix.smhplib.jni.util;

import java.io.File;

public final class StringUtil {
    private StringUtil() {
    }

    public static String getSimpleClassName(Class<?> cls) {
        return cls.getSimpleName();
    }

    /** base/child without a trailing separator; the folder is made when create is set. */
    public static String getPath(String base, String child, boolean create) {
        File dir = new File(base, child);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The folder that holds the file path. */
    public static String getDirectory(String filePath) {
        String parent = new File(filePath).getParent();
        return parent == null ? "" : parent;
    }
}
