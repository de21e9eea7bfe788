/*
 * Passes the end of an Android view animation to native code by calling OSUtil.onAnimationEnd with
 * the native address given at construction. Start and repeat events are ignored.
 */
package kr.co.belratix.smhplib.jni.os;

import android.view.animation.Animation;

import kr.co.belratix.smhplib.jni.util.Logger;

public class OSAnimationListener implements Animation.AnimationListener 
{
	public final static String TAG = "OSAnimationListener";
	public final static boolean DEBUG = false;
	
	private final long m_lNativeAddress;

	public OSAnimationListener(long nativeAddress) {
		m_lNativeAddress = nativeAddress;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		Logger.i(TAG,  "NativeAddress [" + m_lNativeAddress + "]");
		OSUtil.onAnimationEnd(m_lNativeAddress);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
