/*
 * Static helpers for native code to read app assets, raw resources and storage files into byte
 * arrays, and to keep key/value settings in SharedPreferences. The three asset methods strip a
 * leading separator, open through ScreenManager's AssetManager and always close the stream. Reads
 * size their buffer from available() and fill it through readData. Errors yield null, 0 or false
 * instead of exceptions. The SharedPreferences methods name the store as package name plus suffix,
 * so a write, read and clear with the same suffix reach the same store.
 */
package kr.co.belratix.smhplib.jni.os;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public class OSFile {

    private static final String TAG = "OSFile";

    private OSFile() {
    }

    /**
     * Unix permission bits in octal, for use with setPermissions; for example S_IRWXU is
     * 0400|0200|0100, which is 0700 octal or 448 decimal.
     */
    public static final int S_IXOTH = 00001; /* Execute by others. */
    public static final int S_IWOTH = 00002; /* Write by others. */
    public static final int S_IROTH = 00004; /* Read by others. */
    public static final int S_IRWXO = (S_IROTH | S_IWOTH | S_IXOTH); /* Read, write and execute by others. */

    public static final int S_IXGRP = 00010; /* Execute by group. */
    public static final int S_IWGRP = 00020; /* Write by group. */
    public static final int S_IRGRP = 00040; /* Read by group. */
    public static final int S_IRWXG = (S_IRGRP | S_IWGRP | S_IXGRP); /* Read, write, and execute by group. */

    public static final int S_IXUSR = 00100; /* Execute by owner. */
    public static final int S_IWUSR = 00200; /* Write by owner. */
    public static final int S_IRUSR = 00400; /* Read by owner. */
    public static final int S_IRWXU = (S_IRUSR | S_IWUSR | S_IXUSR); /* Read, write, and execute by owner. */

    // c wrapper
    public static native int setPermissions(String absPath, int perm);
    public static native boolean setAAssetManaer(AssetManager am);

    /**
     * Fills databuf from offset 0 until it is full, looping because one read may return fewer
     * bytes. It stops early at end of stream, leaving the rest zero. It returns the same array,
     * partly filled if an IOException occurs.
     */
    private static byte[] readData(InputStream is, byte[] databuf) {
        int toread = databuf.length;

        try {
            while (toread > 0) {
                int read = is.read(databuf, databuf.length - toread, toread);
                if (read < 0) {
                    break;
                }
                toread -= read;
            }
        } catch (IOException e) {
        }
        return databuf;
    }

    public static byte[] readDataFromAsset(String pathName) {

        // Asset paths are relative to the assets root, so "/img/a.png" is opened as "img/a.png".
        if (pathName.startsWith(File.separator)) {
            pathName = pathName.substring(1);
        }

        AssetManager am = ScreenManager.getAssetManager();
        InputStream is = null;
        byte[] prevData = null;

        try {
            is = am.open(pathName);

            // The buffer size comes from available(); a failure before this leaves prevData null,
            // so the caller gets null instead of an empty array.
            prevData = new byte[is.available()];
            return readData(is, prevData);
        } catch (IOException e) {
            return prevData;
        } catch (Exception e) {
            return prevData;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the byte count reported by available(), or 0 if the asset cannot be opened, so 0
     * also covers a missing asset.
     */
    public static int getSizeFromAsset(String pathName)
    {
        if (pathName.startsWith(File.separator)) {
            pathName = pathName.substring(1);
        }

        AssetManager am = ScreenManager.getAssetManager();
        InputStream is = null;
        int size = 0;

        try {
            is = am.open(pathName);
            size = is.available();
        }
        catch (IOException e) {
            return size;
        }
        catch (Exception e) {
            return size;
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;
    }

    /**
     * True only if the asset opens; the stream is closed again at once.
     */
    public static boolean existDataInAsset(String pathName) {

        if (pathName.startsWith(File.separator)) {
            pathName = pathName.substring(1);
        }

        AssetManager am = ScreenManager.getAssetManager();
        InputStream is = null;
        boolean bRet = false;

        try {
            is = am.open(pathName);
            if (is != null) {
                bRet = true;
            } else {
                bRet =  false;
            }
        } catch (IOException e) {
            return bRet;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return bRet;
    }

    /**
     * Looks the resource up by name, type and package; an identifier of 0 means no such resource
     * and gives null.
     */
    public static byte[] readDataFromResources(String resName, String resType, String resPkg) {
        Resources res = ScreenManager.getResources();
        int identifer = res.getIdentifier(resName, resType, resPkg);

        if (0 == identifer) {
            return null;
        }

        AssetFileDescriptor afd = res.openRawResourceFd(identifer);
        if (afd == null) {
            return null;
        }

        byte[] result = null;

        long size = afd.getLength();
        // A buffer is allocated only when the descriptor reports a known length.
        if (size != AssetFileDescriptor.UNKNOWN_LENGTH) {
            result = new byte[(int)size];
        }

        try {
            InputStream is = afd.createInputStream();
            result = readData(is, result);
        } catch (IOException e) {
        } finally {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the whole file into a buffer sized by available(); returns null if the file cannot be
     * opened or sized.
     */
    public static byte[] readDataFromStorage(String fullName) {
        File file = new File(fullName);
        byte[] prevData = null;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            final byte[] result = new byte[inputStream.available()];
            return readData(inputStream, result);
        } catch (FileNotFoundException e) {
            return prevData;
        } catch (IOException e) {
            return prevData;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDocumentDirectory() {
        return ScreenManager.getDocumentDirectory();
    }

    /**
     * Writes every entry of argMap into the store named package name plus sufix, for example "pkg"
     * plus "_cfg" gives "pkg_cfg". Values of other types, and null values, are skipped without
     * error. commit writes synchronously before returning.
     */
    public static void writeSharedPreferencesWithSuffixName(String sufix, int perf, HashMap<String, Object> argMap)
    {
        ScreenManager screenManager = ScreenManager.getInstance();

        if (screenManager == null) {
            return ;
        }

        // This method takes the package and preferences from the Activity, while the read and
        // remove methods use getContext.
        Activity activity = screenManager.getActivity();
        String strCombineName = String.format("%s%s", activity.getPackageName(), sufix);

        SharedPreferences sharedPref = activity.getSharedPreferences(strCombineName, perf);
        SharedPreferences.Editor editor = sharedPref.edit();

        for(String key : argMap.keySet()) {
            Object value = argMap.get(key);

            if(value instanceof String) {
                editor.putString(key, (String)value);
            }else if(value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }else if(value instanceof Long) {
                editor.putLong(key, (Long) value);
            }else if(value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }else if(value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }

        editor.commit();
    }

    /**
     * Returns an empty map when there is no ScreenManager, otherwise every stored key and value of
     * the named store.
     */
    public static HashMap<String, Object> getSharedPreferencesWithSuffixName(String sufix, int perf)
    {
        HashMap<String, Object> returnValueMap = new HashMap<String, Object>();

        ScreenManager screenManager = ScreenManager.getInstance();

        if (screenManager == null) {
            return returnValueMap;
        }

        Context context = screenManager.getContext();
        String strCombineName = String.format("%s%s", context.getPackageName(), sufix);

        SharedPreferences sharedPref = context.getSharedPreferences(strCombineName, perf);
        returnValueMap = (HashMap<String, Object>) sharedPref.getAll();

        return  returnValueMap;
    }

    /**
     * Clears every key in the named store and commits synchronously; the store named by the suffix
     * is emptied, not deleted.
     */
    public static void removeSharedPreferencesWithSuffixName(String sufix, int perf)
    {
        ScreenManager screenManager = ScreenManager.getInstance();

        if (screenManager == null) {
            return ;
        }

        Context context = screenManager.getContext();
        String strCombineName = String.format("%s%s", context.getPackageName(), sufix);

        SharedPreferences sharedPref = context.getSharedPreferences(strCombineName, perf);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }
}
