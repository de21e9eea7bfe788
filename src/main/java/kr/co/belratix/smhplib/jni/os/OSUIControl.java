package kr.co.belratix.smhplib.jni.os;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import kr.co.belratix.smhplib.jni.NativeInterface;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.view.RelativeLayoutEx;

/**
 * Java peer of a custom screen tag (getManagerParseTag names its class). The engine builds it with
 * (Context, long), sets its frames and calls parseTag, makeControl, setAttribute, funcCallback,
 * the data callbacks and setOrientation.
 */
public class OSUIControl implements NativeInterface {
    public static class ST_POINT {
        public int x;
        public int y;
    }

    public static class ST_SIZE {
        public int width;
        public int height;
    }

    /** A control frame in pixels. */
    public static class ST_RECT {
        public ST_POINT origin = new ST_POINT();
        public ST_SIZE size = new ST_SIZE();
    }

    protected String TAG = "OSUIControl";
    public long m_lNativeAddress;
    protected Context m_Context;
    protected View m_View = null;
    /** Frame of orientation kind 1, and of kind 2 (m_stFrame_Ori). */
    public ST_RECT m_stFrame = new ST_RECT();
    public ST_RECT m_stFrame_Ori = new ST_RECT();
    public int m_iOriKind = 1;
    public int m_iBackColor = Color.TRANSPARENT;

    public OSUIControl(Context context, long lNativeAddress) {
        m_Context = context;
        m_lNativeAddress = lNativeAddress;
    }

    public Context getContext() {
        return m_Context;
    }

    @Override
    public long getNativePointer() {
        return m_lNativeAddress;
    }

    /** The engine has parsed the tag's frame and colour into the fields; the base reads nothing more. */
    public boolean parseTag() {
        return true;
    }

    /** An attribute of this control's tag, read from the engine; null when it has none. */
    public native String getAttrString(String name);

    /** Adds m_View to parent at the frame of the current orientation kind. */
    public void makeControl(ViewGroup container, ViewGroup parent, boolean isNew) {
        if (m_View == null) {
            return;
        }
        if (m_View.getParent() == null) {
            parent.addView(m_View);
        }
        setLayoutParams(m_View, m_iOriKind == 2 ? m_stFrame_Ori : m_stFrame);
        m_View.setBackgroundColor(m_iBackColor);
    }

    public void setAttribute(String key, String value) {
        Logger.i(TAG, "setAttribute " + key + "=" + value);
    }

    /** Places the view at the frame: (x, y) as margins, width and height in pixels. */
    public void setLayoutParams(View view, ST_RECT rect) {
        view.setLayoutParams(new RelativeLayoutEx.LayoutParams(rect.size.width, rect.size.height, rect.origin.x, rect.origin.y));
    }

    public void funcCallback(String csFuncName, String[] datas) {
        Logger.i(TAG, "funcCallback " + csFuncName);
    }

    public boolean setDataRecv(String trCode, int nRequestID) {
        return false;
    }

    public boolean setRealDataRecv(String trCode, String varName, String varData, boolean isData, boolean isShowPopup) {
        return false;
    }

    public boolean setDataRecvWithDataCode(String trCode, int requestId, String blockName, String code, boolean isReal, String symbolCode) {
        return false;
    }

    /** Keeps the orientation kind and moves m_View to that kind's frame. */
    public boolean setOrientation(int oriKind, int direction, boolean isFirstTime) {
        m_iOriKind = oriKind;
        if (m_View != null && !isFirstTime) {
            setLayoutParams(m_View, m_iOriKind == 2 ? m_stFrame_Ori : m_stFrame);
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Makes the control at nativeAddress the scope of the following actions and variables. */
    public static native void addActionControl(long nativeAddress);

    public static native void delLastActionControl();
}
