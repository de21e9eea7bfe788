/*
 * Printf-style logging: each method formats its arguments with String.format and passes the text
 * to EFLog.callLogger under this class's own DEFAULT_TAG. A compile-time DEBUG flag gates every
 * call.
 */
package com.fenlelin.efchart;

public class L {
    public static String DEFAULT_TAG="_EFC_";
    /**
     * Because this is a constant, setting it to false lets the compiler drop the logging bodies.
     */
    public static final boolean DEBUG = true;

    public static void d(String format, Object... args){
        if (DEBUG)
        {
            // A format that doesn't match its arguments throws IllegalFormatException here, before
            // callLogger's catch blocks are reached. A literal percent sign must be written as
            // "%%".
            EFLog.callLogger("d", DEFAULT_TAG, String.format(format, args));
        }
    }

    public static void i(String format, Object... args){
        if (DEBUG)
        {
            EFLog.callLogger("i", DEFAULT_TAG, String.format(format, args));
        }
    }

    public static void w(String format, Object... args){
        if (DEBUG)
        {
            EFLog.callLogger("w", DEFAULT_TAG, String.format(format, args));
        }
    }

    public static void e(String format, Object... args){
        if (DEBUG)
        {
            EFLog.callLogger("e", DEFAULT_TAG, String.format(format, args));
        }
    }

    public static void v(String format, Object... args){
        if (DEBUG)
        {
            EFLog.callLogger("v", DEFAULT_TAG, String.format(format, args));
        }
    }

}
