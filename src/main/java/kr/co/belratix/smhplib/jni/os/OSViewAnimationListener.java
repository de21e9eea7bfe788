package kr.co.belratix.smhplib.jni.os;

/** The view a flip animation turns: shows or hides the captured old view and drops it. */
public interface OSViewAnimationListener {
    void oldViewSetting(boolean bShow);

    void clearOldCaptureView();
}
