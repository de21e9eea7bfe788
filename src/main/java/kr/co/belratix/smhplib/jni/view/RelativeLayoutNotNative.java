package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** A container tied to a native control that the engine neither draws nor forwards touches to. */
public class RelativeLayoutNotNative extends RelativeLayout {
    protected long m_lNativePointer;

    public RelativeLayoutNotNative(Context context, long nativePointer) {
        super(context);
        m_lNativePointer = nativePointer;
    }
}
