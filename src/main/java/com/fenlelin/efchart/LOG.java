/*
 * Calls android.util.Log directly through two overload families with separate switches. The
 * Class-based e, d and i use the class's simple name as the tag and print only while isPrintable
 * is true. The tag-and-message methods print only while logTarget equals 1. Each switch affects
 * only its own family.
 */
package com.fenlelin.efchart;

import android.util.Log;

public class LOG {
	/**
	 * This flag is changed by setHideLog and setShowLog and is checked only by the Class-based
	 * methods.
	 */
	static boolean isPrintable = true;
    static int logTarget = 1;

    public static void setHideLog()
	{
		isPrintable = false;
	}
	public static void setShowLog()
	{
		isPrintable = true;
	}

	/**
	 * LOG.e(ReqParam.class, msg) logs under the tag "ReqParam". A null class throws
	 * NullPointerException.
	 */
	public static void e(Class clazz, String string)
	{
		if (isPrintable)
			Log.e(clazz.getSimpleName(), string);
	}
	public static void d(Class clazz, String string)
	{
		if (isPrintable)
			Log.d(clazz.getSimpleName(), string);
	}
	public static void i(Class clazz, String string)
	{
		if (isPrintable)
			Log.i(clazz.getSimpleName(), string);
	}



	/*****************************************************
	  3. 로거의 경로 설정
	 *****************************************************/



	public static void setLogTarget(int target)
	{
		// Any value other than 1 silences v, d, i, w and e with a String tag. The Class-based
		// methods ignore this value.
		logTarget = target;
	}

	/*****************************************************
	  4. Log 객체
	 *****************************************************/


    // ------------------------- Verbose -------------------------- //
    public static void v(String tag , String message){
        if( logTarget == 1 )
            Log.v(tag , message);
    }

    // ------------------------- Debug -------------------------- //
    public static void d(String tag , String message){
        if( logTarget == 1 )
            Log.d(tag, message);

    }

    // ------------------------- Info -------------------------- //
    public static void i(String tag , String message){
        if( logTarget == 1 )
            Log.i(tag, message);
    }

    // ------------------------ Warning -------------------------- //
    public static void w(String tag , String message){
        if( logTarget == 1 )
            Log.w(tag, message);

    }

    // ------------------------- Error -------------------------- //
    public static void e(String tag , String message){
        if( logTarget == 1 )
            Log.e(tag, message);
    }

}
