package kr.co.belratix.smhplib.jni.view;

import android.content.Intent;
import android.view.animation.Transformation;

import kr.co.belratix.smhplib.jni.NativeInterface;

/**
 * What every view that the engine builds offers it: native address, transforms, corners, gesture
 * toggles, a scroll lock that travels up through the parents, and the relayout shortcut.
 */
public interface NativeViewInterface extends NativeInterface {
    void setLockScroll(boolean isLockScroll);

    void setStaticTransformationsEnabled(boolean enabled);

    void getChildStaticTransformation(NativeViewInterface child, Transformation transformation);

    void fastRelayout();

    void setGesture();

    void removeGesture();

    String getDescription();

    float getRotate();

    float getScale();

    void setRotate(float angle);

    void setScale(float percent);

    void setOpacity(float percent);

    void setCornerRadius(float radius);

    void setCornerRadiusColor(float radius, int r, int g, int b);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
