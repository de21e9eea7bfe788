package kr.co.belratix.smhplib.jni.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * Measure spec for a child of a layout param size inside its parent: MATCH_PARENT gives
     * EXACTLY the parent size, WRAP_CONTENT AT_MOST the parent size, a size EXACTLY itself.
     */
    public static int getMeasureSpec(int parentSize, int lpSize) {
        if (lpSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY);
        }
        if (lpSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(lpSize, View.MeasureSpec.EXACTLY);
    }

    /** Gives the view a rounded border of colour rgb(r, g, b) with the corner radius. */
    public static void setBorderInfo(View v, int r, int g, int b, float radius) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setCornerRadius(radius);
        border.setStroke(1, Color.rgb(r, g, b));
        v.setBackground(border);
    }
}
