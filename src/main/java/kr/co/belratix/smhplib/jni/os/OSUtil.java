package kr.co.belratix.smhplib.jni.os;

public final class OSUtil {
    private OSUtil() {
    }

    /** Tells the engine that the animation of its object at nativeAddress ended. */
    public static native void onAnimationEnd(long nativeAddress);
}
