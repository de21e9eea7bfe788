package kr.co.belratix.smhplib.jni.os;

public final class OSThread {
    private OSThread() {
    }

    /** Runs the engine's job queued at ptr; called on the UI thread by ScreenManager.runMainEvent. */
    public static native void onMainThreadSignal(long ptr);
}
