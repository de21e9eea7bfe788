/*
 * Static helpers that read bytes from APK assets, raw resources and files, move a directory under
 * the document directory, and read, write or clear a SharedPreferences file named by package name
 * plus suffix. Asset and resource lookups go through ScreenManager's static accessors. The
 * preference helpers need a ScreenManager instance and otherwise do nothing or return an empty
 * map. Readers size a buffer once and fill it with readData. Read failures are swallowed and show
 * up as null, zero or false instead of exceptions.
 */
package kr.co.belratix.smhplib.jni.util;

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

import org.apache.commons.io.FileUtils;

public class FileUtil {
    /**
     * Octal POSIX mode bits that can be ORed into the flags for setPermissions, e.g. S_IRWXU |
     * S_IRGRP | S_IROTH gives 0744.
     */
    public static final int S_IRWXU = 00700;
    public static final int S_IRUSR = 00400;
    public static final int S_IWUSR = 00200;
    public static final int S_IXUSR = 00100;

    public static final int S_IRWXG = 00070;
    public static final int S_IRGRP = 00040;
    public static final int S_IWGRP = 00020;
    public static final int S_IXGRP = 00010;

    public static final int S_IRWXO = 00007;
    public static final int S_IROTH = 00004;
    public static final int S_IWOTH = 00002;
    public static final int S_IXOTH = 00001;

    private static final boolean DEBUG = false;
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * Fills the buffer from its start, with read counting the bytes still missing. Each call
     * writes at offset length - read, so a 10-byte buffer that gets 6 bytes first asks next for 4
     * bytes at offset 6. End of stream or an IOException stops early, which leaves the tail as
     * zeros, and the same array comes back.
     */
    private static byte[] readData ( final InputStream in, final byte[] buffer ) {
    	int read = buffer.length;
        try {
            while (read > 0) {
            	final int count = in.read( buffer, buffer.length - read, read );
            	if (count < 0) {
            	    break;
            	}
            	read -= count;
            }
        } catch ( final IOException e ) {
            // do nothing
        }
        return buffer;
    }

	public static byte[] readDataFromAsset(String path) {
		byte[] ret = null;
		// Asset paths are relative to the asset root, so one leading separator is dropped:
		// "/img/a.png" opens "img/a.png".
		if (path.startsWith(File.separator)) {
			path = path.substring(1);
		}
		AssetManager assetM = ScreenManager.getAssetManager();
		if (assetM != null) {
			InputStream in = null;
			try {
				in = assetM.open(path);
				// The buffer length comes from available() on the freshly opened stream, and
				// readData fills at most that many bytes.
				int fileSize = in.available();
				ret = new byte[fileSize];
				ret = readData ( in, ret );
			}
			catch (final IOException e) {
			}
			catch (final Exception e) {
            }
			finally {
				if (in != null) {
					try {
						in.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Null when there is no AssetManager or the asset cannot be opened or read.
		return ret;
	}
	
	public static int getSizeFromAsset(String path) {
		int ret = 0;
        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        AssetManager assetM = ScreenManager.getAssetManager();
        if (assetM != null) {
		    InputStream in = null;
		    try {
		    	in = assetM.open(path);
		    	// The size is available() on a new stream, so 0 means a missing manager, a failed
		    	// open or an empty asset alike.
		    	ret = in.available();
		    }
		    catch (final IOException e) {
		    }
            catch (final Exception e) {
            }
		    finally {
		        if (in != null) {
		            try {
		                in.close();
		            } catch (final IOException e) {
		                e.printStackTrace();
		            }
		        }
		    }
        }
        return ret;
	}
	
	public static boolean existDataInAsset(String path) {
        boolean ret = true;
        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        AssetManager assetM = ScreenManager.getAssetManager();
        // An asset counts as present only if open succeeds. The stream is opened just to probe and
        // is closed right after.
        if (assetM == null) return false;
        InputStream in = null;
        try {
	        in = assetM.open(path);
	        if (in == null) ret = false;
        } catch (IOException e) {
            return false;
        }
        try {
            in.close();
        } catch (final IOException e) {
            // a failed close does not change the result
        }
        return ret;
    }
	
	public static byte[] readDataFromResources(String name, String type, String pack) {
		Resources resources = ScreenManager.getResources();
		// getIdentifier yields 0 when no resource matches name, type and package, and then null is
		// returned.
		int id = resources.getIdentifier(name, type, pack);
		if (id != 0) {
			byte[] soData = null;
			AssetFileDescriptor afd = resources.openRawResourceFd(id);
			if (afd != null) {
				// The buffer is sized from the descriptor's declared length.
				long size = afd.getLength();
				if (size != -1) {
					soData = new byte[(int)size];
				}
				try {
				    soData = readData( afd.createInputStream(), soData );
				} catch (final IOException e) {
				} finally {
					try {
						// The descriptor is closed in finally, whether or not the read succeeded.
						afd.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
			return soData;
		}
		return null;
	}
	
    public static byte[] readDataFromStorage(String path) {
        File file = new File(path);
        byte[] ret = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from available() like the asset reader. A missing file or a read error sets
            // ret to null.
            int size = in.available();
            ret = new byte[size];
            ret = readData ( in, ret );
        } catch (final FileNotFoundException e) {
            ret = null;
        } catch (final IOException e) {
            ret = null;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

	/**
	 * Implemented in native code. Pass a path and an OR of the S_ constants above.
	 */
	public native static int setPermissions( String theDir, int thePermaFlags );

	public static String getDocumentDirectory() {
		return ScreenManager.getDocumentDirectory();
	}
	
	/**
	 * Moves documentDir/serverDir to documentDir/currentVersion with commons-io. An IOException
	 * from the move is ignored.
	 */
	public static String plistCopy( String serverDir, String currentVersion ) {
	    final String theReturnStr = "false";
		try {
			final String theDefaultDir = getDocumentDirectory();
			final String theCurrDir = theDefaultDir + "/" + serverDir;
			final String theDir = theDefaultDir + "/" + currentVersion;
			FileUtils.moveDirectory(new File( theCurrDir ), new File( theDir ) );
		} catch (final IOException e) {
		}
		return theReturnStr;
	}

	@SuppressWarnings ( "unchecked" )
    public static void writeSharedPreferencesWithSuffixName ( final String theSuffix, final int theContextMode, final HashMap< String, Object > theEditObjects ) {
	    final ScreenManager theSM = ScreenManager.getInstance();
        if ( theSM != null ) {
            final Activity theActivity = theSM.getActivity();
            // The preferences file name is the package name with the suffix appended:
            // "com.example" plus "_cfg" gives "com.example_cfg". The get and remove helpers build
            // the same name from the Context.
            final String thePackageName = String.format( "%s%s", theActivity.getPackageName(), theSuffix );
            SharedPreferences theSP = theActivity.getSharedPreferences( thePackageName, theContextMode );

            // edit
            final SharedPreferences.Editor theEditor = theSP.edit();
            for ( final String theKey: theEditObjects.keySet() ) {
                final Object theObj = theEditObjects.get( theKey );
                // Only String, Float, Long, Integer and Boolean values are stored. Any other type,
                // or a null value, is skipped without notice.
                if ( theObj instanceof String ) {
                    theEditor.putString( theKey, (String)theObj );
                } else if ( theObj instanceof Float ) {
                    theEditor.putFloat( theKey, (Float)theObj );
                } else if ( theObj instanceof Long ) {
                    theEditor.putLong( theKey, (Long)theObj );
                } else if ( theObj instanceof Integer ) {
                    theEditor.putInt( theKey, (Integer)theObj );
                } else if ( theObj instanceof Boolean ) {
                    theEditor.putBoolean( theKey, (Boolean)theObj );
                }
            }
            // commit writes synchronously, so the values are on disk when this method returns.
            theEditor.commit();
        }
	}

    public static HashMap< String, Object > getSharedPreferencesWithSuffixName ( final String theSuffix, final int theContextMode ) {
        HashMap< String, Object > theReturnData = new HashMap< String, Object >();
        final ScreenManager theSM = ScreenManager.getInstance();
        if ( theSM != null ) {
            final Context theContext = theSM.getContext();
            final String thePackageName = String.format( "%s%s", theContext.getPackageName(), theSuffix );

            SharedPreferences theSP = theContext.getSharedPreferences( thePackageName, theContextMode );
            // Every entry of the file is returned. With no ScreenManager instance the result is
            // the empty map created above.
            theReturnData = ( HashMap< String, Object > ) theSP.getAll();
        }
        return theReturnData;
    }

    public static void removeSharedPreferencesWithSuffixName ( final String theSuffix, final int theContextMode ) {
        final ScreenManager theSM = ScreenManager.getInstance();
        if ( theSM != null ) {
            final Context theContext = theSM.getContext();
            final String thePackageName = String.format( "%s%s", theContext.getPackageName(), theSuffix );
            
            SharedPreferences theSP = theContext.getSharedPreferences( thePackageName, theContextMode );

            // clear
            final SharedPreferences.Editor theEditor = theSP.edit();
            // Clearing then committing removes every key in the suffixed file, not just the ones
            // this class wrote.
            theEditor.clear();
            theEditor.commit();
        }
    }

}
