/*
 * Static helpers shared by the chart library: SharedPreferences getters and setters with differing
 * defaults, a two-way table between chart-type codes and Korean display names filled in a static
 * block, dialog window placement from an "x:y:width:height" string, broadcasts of settings and
 * command intents, shifting of date/time strings by timezone offset, futures-code lookups held in
 * static maps, and gzip, hex and scaled-integer conversions. The static maps and the two shared
 * SimpleDateFormat instances are class-wide state; every other helper works only on its arguments,
 * preferences or the given views.
 */
package com.fenlelin.efchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelin.smtchartlib.SMTUDBCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ChartUtil
{
    public static String SiteId = "";

    /**
     * Shared by getStringFromDate; produces eight digits, year then month then day, with no
     * separators.
     */
    static SimpleDateFormat format_getStringFromDate = new SimpleDateFormat("yyyyMMdd");

    /**
     * Maps a real value range onto integer progress-bar positions; for example minv 1.0, maxv 2.0,
     * incv 0.25 and pntCnt 2 give pbmax 4, pbvalue(1.6) = (int)(0.5 + 2.4) = 2, value(2) = 1.5 and
     * valueStr(2) = "1.50". incv must be nonzero, since the divisions would otherwise yield
     * infinity or NaN before the int cast.
     */
    public static class PBarValueConv
    {
        private int _tickCnt;	//Primitive Integer value only
        private double _minv, _maxv, _incv;
        private int _pntCnt;
        private String _dispFmt;

        public PBarValueConv(double minv, double maxv, double incv, int pntCnt)
        {
            // The cast truncates, so a range that is not a whole multiple of incv drops the
            // partial step: 1.0 to 2.1 by 0.25 is 4.4 steps, giving 4.
            _tickCnt = (int)((maxv - minv) / incv);
            _minv = minv;
            _maxv = maxv;
            _incv = incv;
            _pntCnt = pntCnt;
            // The doubled percent escapes a literal '%', so pntCnt 2 builds the pattern "%.2f".
            _dispFmt = String.format("%%.%df", pntCnt);
        }

        public String valueStr(int idx)
        {
            return String.format(_dispFmt, value(idx));
        }

        /**
         * Adding 0.5 before truncating rounds to the nearest step for values at or above minv;
         * below minv the truncation goes toward zero, and the result is not clamped to pbmax.
         */
        public int pbvalue(double val)
        {
            return (int)(0.5 + ((val - _minv) / _incv));
        }

        public double value(int idx)
        {
            return (double)idx * _incv + _minv;
        }

        public int pbmax()
        {
            return _tickCnt;
        }
    }

    /**
     * Any parse failure, including a null or non-numeric string, returns defVal instead of
     * throwing.
     */
    static public int parseInteger(String str, int defVal)
    {
        try { return Integer.parseInt(str); }
        catch(Exception e) { return defVal; }
    }

    /**
     * MAIN, SUB, any unknown string and null all map to 0; only SIGNAL (1) and STRENGTH (2)
     * differ.
     */
    static public int getIndiGroupType(String grpStr)
    {
        if("MAIN".equals(grpStr)) return 0;
        if("SIGNAL".equals(grpStr)) return 1;
        if("STRENGTH".equals(grpStr)) return 2;
        if("SUB".equals(grpStr)) return 0;
        return 0;
    }

    public static String getStringFromDate(Date date)
    {
        return format_getStringFromDate.format(date);
    }

    /**
     * Minute-precision formatter, shared across calls like the date formatter above.
     */
    static SimpleDateFormat format_getStringFromTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static String getStringFromTime(Date date)
    {
        return format_getStringFromTime.format(date);
    }

    /**
     * Non-static inner class, so the static block must create a ChartUtil instance to obtain one;
     * add writes both maps so each stays the inverse of the other, and a repeated name or code
     * overwrites the earlier entry.
     */
    class MapBuilder
    {
        public void add(int enumValue, String typeStr)
        {
            chartType2StrMap.put(enumValue, typeStr);
            str2ChartTypeMap.put(typeStr, enumValue);
        }
    }

    public static final String _TAG = "_EFC_ChartUtil";

    private static final Map<Integer, String> chartType2StrMap = new HashMap<>();
    /**
     * LinkedHashMap keeps insertion order, so the name and enum lists come out in the order the
     * static block adds them.
     */
    private static final LinkedHashMap<String, Integer> str2ChartTypeMap = new LinkedHashMap<>();

    /**
     * Static initializers run in textual order, so both maps must stay declared above this block;
     * codes 6 and 7 are never added.
     */
    static
    {
        MapBuilder builder = new ChartUtil().new MapBuilder();
        builder.add(0, "봉");
        builder.add(1, "바");
        builder.add(2, "라인");
        builder.add(3, "영역라인");
        builder.add(4, "삼선전환");
        builder.add(5, "P&F");
        builder.add(8, "렌꼬");
        builder.add(9, "역시계곡선");
    }

    /**
     * Copies a stored "T"/"F" flag from the SMTUDBCore key store into a boolean preference; a null
     * value leaves the preference untouched, and any value other than "T" becomes false.
     */
    public static void restorePrefSetting(Context ctx, String settingKey, String keyName)
    {
        String strKeyName = SMTUDBCore.GetKeyValue(settingKey);
        Log.v("ChartSettings", String.format("restore db %s:%s", settingKey, strKeyName));
        if(strKeyName == null) return;
        setPreferenceBoolean(ctx, keyName, "T".equals(strKeyName) ? true : false);
    }

    /**
     * Reverse of restorePrefSetting; because getPreferenceBoolean defaults to true, an unset
     * preference is saved as "T".
     */
    public static void saveChartProps(Context ctx, String settingKey, String keyName)
    {
        String strGridLine = getPreferenceBoolean(ctx, keyName) ? "T" : "F";
        SMTUDBCore.SetKeyValue(settingKey, strGridLine);
        Log.v("ChartSettings", String.format("saveProps %s:%s", settingKey, strGridLine));
    }

    /**
     * A missing key yields an empty string.
     */
    public static String getPreferenceStr(Context ctx, String keyName)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getString(keyName, "");
    }

    public static String getPreferenceStr(Context ctx, String keyName, String defVal)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(keyName, defVal);
    }

    /**
     * A missing key yields 0.
     */
    public static int getPreferenceInt(Context ctx, String keyName)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(keyName, 0);
    }

    public static int getPreferenceInt(Context ctx, String keyName, int defVal)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(keyName, defVal);
    }

    /**
     * commit writes synchronously and its success result is ignored; the boolean and string
     * setters below behave the same way.
     */
    public static void setPreferenceInt(Context ctx, String keyName, int value)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(keyName, value);
        edit.commit();
    }

    /**
     * Defaults to true for a missing key, whereas getPreferenceBoolean2 defaults to false.
     */
    public static boolean getPreferenceBoolean(Context ctx, String keyName)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean(keyName, true);
    }

    public static boolean getPreferenceBoolean2(Context ctx, String keyName)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean(keyName, false);
    }

    public static boolean getPreferenceBoolean(Context ctx, String keyName, boolean defVal)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(keyName, defVal);
    }

    public static void setPreferenceBoolean(Context ctx, String keyName, boolean value)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(keyName, value);
        edit.commit();
    }

    public static void setPreferenceStr(Context ctx, String keyName, String value)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(keyName, value);
        edit.commit();
    }

    /**
     * Returns null for codes that were never added, such as 6 or 7.
     */
    public static String getChartTypeName(int chartEnum)
    {
        return chartType2StrMap.get(chartEnum);
    }

    /**
     * An unknown name makes the map return null, and unboxing it to int throws
     * NullPointerException.
     */
    public static int getChartTypeEnum(String name)
    {
        return str2ChartTypeMap.get(name);
    }

    /**
     * Names and codes share insertion order, so index i of this array matches index i of
     * getChartTypeEnumList.
     */
    public static String[] getChartTypeNameList()
    {
        return str2ChartTypeMap.keySet().toArray(new String[str2ChartTypeMap.size()]);
    }

    public static Integer[] getChartTypeEnumList()
    {
        return str2ChartTypeMap.values().toArray(new Integer[str2ChartTypeMap.size()]);
    }

    /**
     * Toggles rather than forces, so calling it while the keyboard is already visible can hide it.
     */
    public static void showSoftKeyboard(Activity act, EditText edt) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(edt.getId(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftKeyboard(Activity act, EditText edt) {
        InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    /**
     * Copies in 1 KB chunks until end of stream; neither stream is flushed or closed, so the
     * caller keeps ownership of both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[1024];
        int read;

        while((read = in.read(buf)) != -1) out.write(buf, 0, read);
    }

    /**
     * Overwrites output with a gzip copy of input; finish writes the gzip trailer, and
     * try-with-resources then closes the streams in reverse order of opening.
     */
    public static void compressFile(File input, File output) throws IOException {
        byte[] buffer = new byte[1024];
        try (FileOutputStream fos = new FileOutputStream(output);
             GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
             FileInputStream in = new FileInputStream(input)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                gzipOS.write(buffer, 0, read);
            }
            gzipOS.finish();
        }
    }

    /**
     * Overwrites output with the decompressed content of a gzip file, logging each chunk size
     * together with the running total.
     */
    public static void uncompressFile(File input, File output) throws IOException {
        byte[] buffer = new byte[1024];
        try (FileInputStream fis = new FileInputStream(input);
             GZIPInputStream gzipIS = new GZIPInputStream(fis);
             FileOutputStream out = new FileOutputStream(output)) {
            int read;
            int total = 0;
            while ((read = gzipIS.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                total += read;
                Log.d(_TAG, String.format("uncompress %d(%d) bytes", read, total));
            }
        }
    }

    /**
     * Reads a boolean resource, so the answer comes from whichever resource qualifiers match the
     * current device configuration.
     */
    public static boolean isTablet(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTabletDevice(Context ctx) {
        return isTablet(ctx);
    }

    /**
     * Turns a settings activity into a floating window placed by an "x:y:width:height" string, for
     * example "100:200:600:800". requestWindowFeature only takes effect before the content view is
     * set, so this must run early in onCreate. A null string skips everything; a string with a
     * part count other than four leaves the layout alone but still enables
     * finish-on-outside-touch; non-numeric parts throw NumberFormatException.
     */
    static public void setSettingsActivityDialog(FragmentActivity fact, String iconPropValue) {
        if (iconPropValue == null)
            return;

        fact.requestWindowFeature(Window.FEATURE_ACTION_BAR);

        WindowManager.LayoutParams params = fact.getWindow().getAttributes();
        String[] iconProp = iconPropValue.split(":");

        if (iconProp.length == 4) {
            params.x = Integer.valueOf(iconProp[0]);
            params.y = Integer.valueOf(iconProp[1]);
            params.width = Integer.valueOf(iconProp[2]);
            params.height = Integer.valueOf(iconProp[3]);
            // Full opacity with dimAmount 0 keeps the activity behind visible and undimmed.
            params.alpha = 1.0f;
            params.dimAmount = 0.0f;
            fact.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }

        // setFinishOnTouchOutside exists only from API level 11 onward.
        if(Build.VERSION.SDK_INT >= 11) {
            fact.setFinishOnTouchOutside(true);
        }
    }

    /**
     * Same placement rule as setSettingsActivityDialog applied to a DialogFragment; getDialog()
     * must already return a dialog, so it has to be called after the dialog has been created.
     */
    static public void setSettingsDialog(DialogFragment dfrag, String iconPropValue) {
        if (iconPropValue == null)
            return;
        WindowManager.LayoutParams params = dfrag.getDialog().getWindow().getAttributes();
        String[] iconProp = iconPropValue.split(":");

        if (iconProp.length == 4) {
            params.x = Integer.valueOf(iconProp[0]);
            params.y = Integer.valueOf(iconProp[1]);
            params.width = Integer.valueOf(iconProp[2]);
            params.height = Integer.valueOf(iconProp[3]);
            params.alpha = 1.0f;
            params.dimAmount = 0.0f;
            dfrag.getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
        dfrag.setCancelable(true);
    }

    /**
     * Broadcasts only when the launching intent carries a TABLET_INFO extra; the action is cmdName
     * and reqCode tells the receiver which request changed.
     */
    static public void notifySettingsChange(Activity activity, int reqCode, String cmdName) {
        if(activity.getIntent().getStringExtra("TABLET_INFO") != null) {
            Log.d(_TAG, "notify settings change");
            activity.sendBroadcast(new Intent().putExtra("reqCode", reqCode).setAction(cmdName));
        }
    }

    /**
     * Always tags the intent with the EFC_SERVER request code and the same name/arg extras that
     * EFCmdServer sends, so receivers handle it like a command that arrived over HTTP.
     */
    static public void notifyCommand(Activity activity, String cmdName, String name, String arg) {
        L.d("cmd[%s] arg[%s]", name, arg);
        Intent intent = new Intent().putExtra("reqCode", EFCommKey.EFC_SERVER.ordinal()).setAction(cmdName);
        intent.putExtra("name", name);
        intent.putExtra("arg", arg);
        activity.sendBroadcast(intent);
    }

    /**
     * 160 dpi is the baseline density; at 480 dpi the rate is 3.0, so 10 dp becomes 30 px, and
     * convPx2Dp divides by the same rate.
     */
    static public float convDp2Px(Context ctx, float dpValue) {
        float sizeRate = ctx.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return dpValue * sizeRate;
    }

    static public float convPx2Dp(Context ctx, float pxValue) {
        float sizeRate = ctx.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return pxValue / sizeRate;
    }

    /**
     * True when the second-to-last character is 'M' and the code has at least four characters:
     * "ABCM1" gives idx 3 and true, while "AM1" gives idx 1 and fails the length check.
     */
    public static boolean isMultiChart(String chartCode) {
        int idx = chartCode.length() - 2;
        if(idx > 1 && chartCode.charAt(idx) == 'M') return true;
        return false;
    }

    public static boolean isIntraDayPeriod(int period) {
        if(period == 5 || period == 6 || period == 7)
            return true;
        return false;
    }

    /**
     * Defaults are used until setTimezoneNameValue stores a pair; the offset is kept as a string
     * of hours.
     */
    public static String getTimezoneName(Context ctx) {
        return getPreferenceStr(ctx, "timezone_name", "서울"); //Seoul
    }

    public static String getTimezoneOffset(Context ctx) {
        return getPreferenceStr(ctx, "timezone_offset", "9");
    }

    public static void setTimezoneNameValue(Context ctx, String name, String value) {
        ChartUtil.setPreferenceStr(ctx, "timezone_name", name);
        ChartUtil.setPreferenceStr(ctx, "timezone_offset", value);
    }

    /**
     * Shifts a yyyyMMdd date and HHmmss time from the caller's offset to the stored
     * timezone_offset. The result is null when no shift is needed, the shifted pair on success,
     * and the original pair if parsing fails, including a non-numeric stored offset.
     */
    public static Pair<String, String> applyTimezone(Context ctx, String date, String time, int orgTzOffset) {
        // The caller's offset is relative to +9, so adding 9 makes it comparable to the stored
        // absolute offset.
        orgTzOffset += 9;

        try {
            int newTzOffset = Integer.valueOf(ChartUtil.getPreferenceStr(ctx, "timezone_offset", "9"));

            // A stored offset of 99 disables conversion. With orgTzOffset -14 (so -5) and the
            // default 9, n is 14.
            int n = (newTzOffset != 99) ? newTzOffset - orgTzOffset : 0;
            // Returns null, not the input pair, so callers must treat null as meaning "keep the
            // original".
            if (n == 0) return null;

            SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");
            Date dt = dateFmt.parse(date + time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            // Calendar rolls over day boundaries: time 230000 shifted by 2 hours becomes 010000 on
            // the following date.
            cal.add(Calendar.HOUR, n);
            String orderTimeUtc9 = dateFmt.format(cal.getTime());

            return new Pair(orderTimeUtc9.substring(0, 8), orderTimeUtc9.substring(8, 14));
        } catch (Exception e) {
            Log.e("applyTimezone", e.getMessage());
            e.printStackTrace();
        }

        return new Pair(date, time);
    }

    /**
     * Returns the preference key name for the continuous-futures flag for markets F and V, and an
     * empty string for any other market; a null market throws.
     */
    static public String getContFutKey(String market) {
        String contFutKey = "";
        if (market.equals("F"))
            contFutKey = "contfutFlag";
        else if (market.equals("V"))
            contFutKey = "contGlobalfutFlag";

        return contFutKey;
    }

    static public boolean enableChangeTimezone(String market) {
        return market.equals("V");
    }

    static public boolean enableContFut(String market) { //국내선물 or 해외선물 시계열코드면 true 반환, 만약 국내와 해외 다른 값을 넘겨야 경우는 여기서 처리
        return market.equals("F") || market.equals("V");
    }

    /**
     * Keyed by "F" for market F, or by the category prefix from getGlobalFutCategory for market V.
     */
    private static HashMap<String, String> _nearestFutureMap = new HashMap<String, String>();

    /**
     * Ignores an empty category or a null or empty item, so a stored entry can only be replaced,
     * never cleared; a null categoryCode throws.
     */
    static public void setNearestFutureCode(String categoryCode, String listItem) {
        if (categoryCode.length() > 0 && listItem != null && listItem.length() > 0) {
            _nearestFutureMap.put(categoryCode, listItem);
        }
    }

    /**
     * Market F reads the "F" entry, market V reads the entry for the symbol's category, and any
     * other market returns null, as does a V symbol with no category or no entry.
     */
    static public String getNearestFutureCode(Symbol symbol) {
        if (symbol.market.equals("F")) {
            return _nearestFutureMap.get("F");
        } else if (symbol.market.equals("V")) {
            String ret = null;
            String categoryCode = getGlobalFutCategory(symbol.symbolCode);
            if (categoryCode != null) {
                ret = _nearestFutureMap.get(categoryCode);
            }
            return ret;
        }
        return null;
    }

    static private HashMap<String, String> _continuousFutureMap = new HashMap<String, String>();

    static {
        _continuousFutureMap.put("F", "90199999");
        _nearestFutureMap.put("F", "101J6000");

        _nearestFutureMap.put("JY", "JYM14");
    }

    /**
     * Only market F reads _continuousFutureMap; for V the code is built as category + ".1", so
     * "JYM14" gives "JY.1".
     */
    static public String getContinuousFutureCode(Symbol symbol) {
        if (symbol.market.equals("F")) {
            return _continuousFutureMap.get("F");
        } else if (symbol.market.equals("V")) {
            String ret = null;
            String categoryCode = getGlobalFutCategory(symbol.symbolCode);
            if (categoryCode != null) {
                ret = categoryCode + ".1";
            }
            return ret;
        }
        return null;
    }

    /**
     * Strips the last three characters, so "ABCDE" gives "AB"; codes of four characters or fewer
     * give null.
     */
    static public String getGlobalFutCategory(String symbolCode) {
        if (symbolCode == null)
            return null;
        int index = symbolCode.length() - 3;
        String categoryCode = null;
        if (index > 1) {
            categoryCode = symbolCode.substring(0, index);
        }
        return categoryCode;
    }

    /**
     * Walks the view tree depth-first and sets the typeface on every TextView, which includes
     * subclasses such as EditText and Button.
     */
    static public void setGlobalFont(ViewGroup root, Typeface tf) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView)
                ((TextView) v).setTypeface(tf);
            else if (v instanceof ViewGroup)
                setGlobalFont((ViewGroup) v, tf);
        }
    }

    /**
     * Calls a non-public setHasEmbeddedTabs(boolean) through reflection; every reflection failure
     * is swallowed, so on an unexpected action bar class the call does nothing.
     */
    static public void setHasEmbeddedTabs(Object object, boolean inlined) {
        Class klass = object.getClass();
        // For this wrapper class the mActionBar field is looked up on the superclass, because
        // getDeclaredField only searches the class itself.
        if ("androidx.appcompat.app.ActionBarImplJB".equals(klass.getName()))
            klass = klass.getSuperclass();

        try {
            Field actionBarField = klass.getDeclaredField("mActionBar");
            actionBarField.setAccessible(true);

            // When the field exists, the wrapped action bar replaces the object, and the method is
            // then looked up on its class instead.
            object = actionBarField.get(object);
            klass = object.getClass();
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException ignore) {
        }

        try {
            Method method = klass.getDeclaredMethod("setHasEmbeddedTabs", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(object, inlined);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | IllegalArgumentException ignore) {
        }
    }

    /**
     * Signum 1 reads the bytes as an unsigned magnitude, and the format pads to at least 40 hex
     * digits, so "A" becomes 38 zeros followed by "41"; leading zero bytes disappear before
     * padding.
     */
    public static String toHex(String arg) {
        BigInteger bi = new BigInteger(1, arg.getBytes());
        return String.format("%040x", bi);
    }

    /**
     * Masking gives an int from 0 to 255, and each byte becomes two lowercase digits plus a space,
     * so {0x0A, (byte)0xFF} yields "0a ff " with a trailing space.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(String.format("%02x ", b & 0xFF));
        }
        return result.toString();
    }

    /**
     * Scales by 10^precision and rounds to the nearest integer: precision 2 and 3.14159 give 314;
     * the cast keeps only the low 32 bits of a rounded value outside the int range.
     */
    public static int value2pbvalue(int precision, double price)
    {
        return (int)Math.round(price * Math.pow(10, precision));
    }

    /**
     * Inverse scaling with no rounding: precision 2 and 314 give approximately 3.14, subject to
     * floating-point error.
     */
    public static double pbvalue2value(int precision, int pbvalue)
    {
        return (double)(pbvalue * Math.pow(10, -precision));
    }

    /**
     * Keeps the text before the first underscore: "1234_2" gives "1234", a value with no
     * underscore is returned whole, and "_x" gives an empty string.
     */
    public static String getCommonViewNo(String viewNo)
    {
        return viewNo.split("_", 2)[0];
    }

    /**
     * Strict parse: only "T" and "F" are accepted, and anything else, including null, throws
     * IllegalArgumentException.
     */
    public static boolean parseBoolValue(String boolStr)
    {
        if("T".equals(boolStr)) return true;
        if("F".equals(boolStr)) return false;
        throw new IllegalArgumentException();
    }

}
