/*
 * Frames a screen transition by holding a full-size capture of the old view that can be shown,
 * hidden or dropped while an animation runs. As the animation's listener, it removes the capture
 * and frees its bitmap when the animation ends. It then tells the engine, at the native address
 * given on construction, that the animation ended.
 */
package kr.co.belratix.smhplib.jni.os;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * The frame of a screen transition: shows a capture of the old screen over the new one while an
 * animation (e.g. OSFlipAnimation) runs, and reports the end to the engine.
 */
public class OSTransitFrameListener extends RelativeLayout implements Animation.AnimationListener, OSViewAnimationListener {
    private final long m_lNativeAddress;
    private OSCaptureView m_oldCaptureView;

    public OSTransitFrameListener(Context context, long nativeAddress, View oldView) {
        super(context);
        m_lNativeAddress = nativeAddress;
        // If no capture is made, the field stays null and each method below skips it.
        m_oldCaptureView = OSCaptureView.getCaptureView(oldView);
        if (m_oldCaptureView != null) {
            addView(m_oldCaptureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void oldViewSetting(boolean bShow) {
        if (m_oldCaptureView != null) {
            // INVISIBLE, not GONE, keeps the capture's place in the layout while hidden.
            m_oldCaptureView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void clearOldCaptureView() {
        // Clearing nulls the field, so a second call, such as onAnimationEnd after an explicit
        // clear, returns here and never frees the bitmap twice.
        if (m_oldCaptureView == null) {
            return;
        }
        removeView(m_oldCaptureView);
        m_oldCaptureView.deleteBitmap();
        m_oldCaptureView = null;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The capture is freed first, and only then is the engine told the transition ended.
        clearOldCaptureView();
        OSUtil.onAnimationEnd(m_lNativeAddress);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
