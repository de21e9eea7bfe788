/*
 * Registers Java static methods that native code can call by name, and offers helpers for reading
 * their String[] parameters. addFunction is the native registry: a native function name is mapped
 * to a static method of the given class. Such methods take a control id and a parameter array and
 * return a String. Parameter helpers go through getParam, which turns a null array or bad index
 * into "", so the typed parsers then fall back to their default.
 */
package kr.co.belratix.smhplib.jni.os;

import kr.co.belratix.smhplib.jni.sm.FCMProcess;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

public class OSFunction {
    private static final String TAG = "OSFunction";
    private static final boolean DEBUG = false;

    private OSFunction() {
    }

    /** 네이티브에서 호출할 수 있는 함수를 등록함. */
    public static void addFunc() {
        // ScreenManager registers its own functions before the two below are added.
        ScreenManager sm = ScreenManager.getInstance();
        sm.addFunc();

        addFunction("androidTestFunction", "androidTestFunction", OSFunction.class.getName());
        addFunction("checkapns_key", "checkapns_key", OSFunction.class.getName());
    }

    public static native int addFunction(String functionName, String androidFunctionName, String className);

    public static String androidTestFunction(String csControlID, String paramList[]) {
        int paramCount = (paramList == null) ? 0 : paramList.length;

        Logger.i(TAG, String.format("csControlID [%s] paramCount[%d].", csControlID, paramCount));
        for (int i = 0; i < paramCount; ++i) {
            Logger.i(TAG, String.format("[%d] param[%s].", i, paramList[i]));
        }

        return "return Test";
    }

    public static String checkapns_key(String csControlID, String paramList[]) {
        FCMProcess.clearReqID();

        return "return Test";
    }

    /**
     * Returns "" for a null array or an index outside 0..length-1, e.g. position 3 of a
     * three-element array.
     */
    public static String getParam(String[] params, int pos) {
        if (params == null) {
            return "";
        }
        if (params.length <= pos || pos < 0) {
            return "";
        }

        return params[pos];
    }

    public static boolean getParamBoolean(String[] params, int pos, boolean defValue) {
        return isBoolean(getParam(params, pos), defValue);
    }

    public static byte getParamHexChar(String[] params, int pos, byte defVal) {
        return (byte)ScreenManager.getHexChar(getParam(params, pos), defVal);
    }

    /**
     * Case-insensitive: "true", "yes" and "1" give true; "false", "no" and "0" give false. Any
     * other text, an empty string or null returns defValue.
     */
    public static boolean isBoolean(String str, boolean defValue) {
        boolean bResult = defValue;
        if (str != null && str.length() > 0) {
            if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("1")) {
                bResult = true;
            } else if (str.equalsIgnoreCase("FALSE") || str.equalsIgnoreCase("NO") || str.equalsIgnoreCase("0")) {
                bResult = false;
            } else {
                bResult = defValue;
            }
        }
        return bResult;
    }

    public static int getParamScope(String[] params, int pos, int defValue) {
        return getScope(getParam(params, pos), defValue);
    }

    /**
     * Unlike isBoolean, any non-empty unrecognised text gives 0, e.g. "LOCAL" gives 0 and "common"
     * gives 1. Only null or "" returns defValue.
     */
    public static int getScope(String str, int defValue) {
        int bResult = defValue;
        if (str != null && str.length() > 0) {
            if (str.equalsIgnoreCase("TRUE") || str.equalsIgnoreCase("YES") || str.equalsIgnoreCase("1")
                       || str.equalsIgnoreCase("COMMON")) {
                bResult = 1;
            } else {
                bResult = 0;
            }
        }
        return bResult;
    }

    public static int getParamInteger(String[] params, int pos, int defValue) {
        return getInteger(getParam(params, pos), defValue);
    }

    /**
     * Integer.parseInt needs a plain decimal integer, so "12" gives 12. "1.5", " 3" or a value
     * beyond int range such as "99999999999" return defaultValue.
     */
    public static int getInteger(String str, int defaultValue) {
        int nReturn = defaultValue;
        if (str != null && str.length() > 0) {
            try {
                nReturn = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                nReturn = defaultValue;
            }
        }
        return nReturn;
    }
}
