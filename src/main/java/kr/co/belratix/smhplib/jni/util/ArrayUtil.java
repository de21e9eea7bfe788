package kr.co.belratix.smhplib.jni.util;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** Hex dump of a[off, off + len) to the log, 16 bytes a line. */
    public static void DumpArray(String tag, byte[] a, int off, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X ", a[off + i]));
            if (i % 16 == 15 || i == len - 1) {
                Logger.d(tag, sb.toString());
                sb.setLength(0);
            }
        }
    }
}
