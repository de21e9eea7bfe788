/*
 * A large-style ProgressBar spinner that acts as a node in a view tree tied to a native object,
 * keeping that object's pointer. The NativeViewInterface transform, gesture and style hooks do
 * nothing and report neutral values: scale 1, rotation 0, no description. fastRelayout places it
 * straight from its RelativeLayoutEx.LayoutParams, and once attached, invalidation is redirected
 * to the parent ViewGroup.
 */
package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import kr.co.belratix.smhplib.jni.util.ViewUtil;

public class ActivityIndicatorViewEx extends ProgressBar implements NativeViewInterface {
	private static final String TAG = "ActivityIndicatorViewEx";
	private static final boolean DEBUG = false;

	private ViewGroup refreshParent;
	private long m_lNativePointer;

	public ActivityIndicatorViewEx(Context context, long lNativePointer) {
		super(context, null, android.R.attr.progressBarStyleLarge);
		m_lNativePointer = lNativePointer;

		// The pointer is also stored as a Long tag, so it can be read back through getTag.
		setTag(Long.valueOf(lNativePointer));
	}

	@Override
	public void setStaticTransformationsEnabled(boolean enableStaticTransformations) {
		// Do Nothing.
	}

	@Override
	public void getChildStaticTransformation(NativeViewInterface child,
			Transformation t) {
		// Do Nothing.
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Do Nothing.
	}

	@Override
	public void setScale(float scale) {
		// Do Nothing.
	}

	@Override
	public float getScale() {
		return 1;
	}

	@Override
	public void setRotate(float toDegrees) {
		// Do Nothing.
	}

	@Override
	public float getRotate() {
		return 0;
	}

	@Override
	public void setLockScroll(boolean set) {
		// Do Nothing.
	}

	@Override
	public void setOpacity(float alpha) {
		// Do Nothing.
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void setCornerRadius(float radius) {
		// Do Nothing.
	}

	@Override
	public void setCornerRadiusColor(float radius, int red, int green, int blue) {
		// Do Nothing.
	}

	/**
	 * Needs RelativeLayoutEx.LayoutParams, or the cast throws; with no parent or params it does
	 * nothing. It measures against the parent's last measured size and places the view at its
	 * margins: leftMargin 10, topMargin 20 and a 40x40 size give bounds 10,20,50,60.
	 */
	@Override
	public void fastRelayout() {
		View parent = (View) getParent();
		RelativeLayoutEx.LayoutParams lp = (RelativeLayoutEx.LayoutParams) getLayoutParams();
		if(parent == null || lp == null) return;
		int nParentWidth = parent.getMeasuredWidth();
		int nParentHeight = parent.getMeasuredHeight();

		int widthMea = ViewUtil.getMeasureSpec(nParentWidth, lp.width);
		int heightMea = ViewUtil.getMeasureSpec(nParentHeight, lp.height);
		measure(widthMea, heightMea);
		layout(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
	}

	@Override
	public long getNativePointer() {
		return m_lNativePointer;
	}

	@Override
	public void setGesture() {
		// Do Nothing.
	}

	@Override
	public void removeGesture() {
		// Do Nothing.
	}

	/**
	 * Once a ViewGroup parent has been recorded, any region invalidation becomes a full
	 * invalidation of that parent.
	 */
	@Override
	public void invalidate(int l, int t, int r, int b) {
		if(refreshParent != null) {
			refreshParent.invalidate();
		} else {
			super.invalidate(l, t, r, b);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent objViewParent = getParent();
		// onDetachedFromWindow leaves refreshParent set, so the redirect stays in effect after
		// detaching.
		if(objViewParent != null && objViewParent instanceof ViewGroup) {
			refreshParent = (ViewGroup) objViewParent;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
