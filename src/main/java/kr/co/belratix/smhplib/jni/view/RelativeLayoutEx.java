package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kr.co.belratix.smhplib.jni.util.ViewUtil;

/**
 * The content wrapper of the engine's scroll views: each child sits at (leftMargin, topMargin)
 * with its width and height in pixels.
 */
public class RelativeLayoutEx extends RelativeLayout {

    public RelativeLayoutEx(Context context) {
        super(context);
    }

    /** A child frame in the AbsoluteLayout order: width, height, x, y. */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            leftMargin = x;
            topMargin = y;
        }
    }

    public void addViewInLayout(View child) {
        addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    public void addViewInLayout(View child, int index) {
        addViewInLayout(child, index, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    public void addViewInLayout(View child, ViewGroup.LayoutParams params) {
        addViewInLayout(child, -1, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    /** Lays this wrapper out at once at its minimum size (the content size set last), and its children at their frames. */
    public void fastRelayout() {
        int width = getMinimumWidth();
        int height = getMinimumHeight();
        measure(ViewUtil.getMeasureSpec(width, width), ViewUtil.getMeasureSpec(height, height));
        layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof NativeViewInterface) {
                ((NativeViewInterface) child).fastRelayout();
            } else if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.measure(ViewUtil.getMeasureSpec(width, lp.width), ViewUtil.getMeasureSpec(height, lp.height));
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
            }
        }
    }

    /** Draws the wrapper's own background only; its parent draws the children itself. */
    public void notDrawOnlyLink(Canvas canvas) {
        Drawable background = getBackground();
        if (background != null) {
            background.draw(canvas);
        }
    }
}
