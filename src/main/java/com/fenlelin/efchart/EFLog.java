/*
 * Sends log messages to android.util.Log, which it finds by reflection at run time, and puts the
 * calling code's class, method and line in front of each message. Every level method passes a
 * level name, a tag and the message to callLogger. callLogger reads the current thread's stack and
 * picks one frame at the fixed index depth. Reflection failures are printed to standard error and
 * never thrown, so a failed log call does not stop the caller.
 */
package com.fenlelin.efchart;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EFLog {

    /**
     * Only the one-argument overloads use this tag. It is public and can be changed, and it is
     * separate from L.DEFAULT_TAG.
     */
    public static String DEFAULT_TAG = "_EFC_";

    public EFLog() {}

	// stack frame index of the logging caller
	static final int depth=4;

    public static void i(String message) {
        callLogger("i", DEFAULT_TAG, message);
    }

    /**
     * The tag comes after the message here, but callLogger takes the tag before the message.
     */
    public static void i(String message, String tag) {
        callLogger("i", tag, message);
    }

    public static void d(String message) {
        callLogger("d", DEFAULT_TAG, message);
    }

    public static void d(String message, String tag) {
        callLogger("d", tag, message);
    }

    public static void e(String message) {
        callLogger("e", DEFAULT_TAG, message);
    }

    public static void e(String message, String tag) {
        callLogger("e", tag, message);
    }

    public static void w(String message) {
        callLogger("w", DEFAULT_TAG, message);
    }

    public static void w(String message, String tag) {
        callLogger("w", tag, message);
    }

    public static void v(String message) {
        callLogger("v", DEFAULT_TAG, message);
    }

    public static void v(String message, String tag) {
        callLogger("v", tag, message);
    }

    /**
     * level must name a static Log method that takes two Strings. A name such as "x" ends in a
     * caught NoSuchMethodException, and nothing is logged. The frame index only finds the real
     * caller when exactly one wrapper frame, such as i here or L.d, sits between that caller and
     * this method. Calling this method directly logs a frame one step further up the stack.
     */
    public static void callLogger(String level, String TAG, String message){
    	{
			try {
				// If the Android Log class is not on the classpath, the ClassNotFoundException is
				// caught and printed instead of logged.
				Class<?> clazz = Class.forName("android.util.Log");
			    Method method = clazz.getMethod(level, String.class, String.class);
			    // The stack is captured inside callLogger itself, so depth counts from this
			    // method's position.
			    String trace = getTrace(Thread.currentThread().getStackTrace());
			    // The receiver is null because Log's methods are static.
			    method.invoke(null, TAG, trace + message);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
		}
    }
	}

    public static String getTrace(StackTraceElement[] stackTrace)
    {
    	return "["+getClassName(stackTrace)+"][" +getMethodName(stackTrace)+"]["+getLineNumber(stackTrace)+"] ";
    }

    public static String getClassPackage(StackTraceElement[] stackTrace)
    {
    	return stackTrace[depth].getClassName();
    }
    public static String getClassName(StackTraceElement[] stackTrace)
	{
	    // split takes a regex, so the dot is escaped; "com.fenlelin.efchart.EFLog" gives "EFLog",
	    // and a nested class keeps its "$" part.
	    String []className = stackTrace[depth].getClassName().split("\\.");
	    return className[className.length - 1];
	}

	public static String getMethodName(StackTraceElement[] stackTrace)
	{
	    return stackTrace[depth].getMethodName();
	}

	public static int getLineNumber(StackTraceElement[] stackTrace)
	{
	    // A shorter stack throws ArrayIndexOutOfBoundsException, and that exception is not among
	    // the ones caught.
	    return stackTrace[depth].getLineNumber();
	}
}
