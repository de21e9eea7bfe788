/*
 * An Android view whose drawing and touch input are handled by native code, reached through a
 * pointer given at construction. draw clips to a cached rounded-rectangle path. It then has the
 * native side paint straight onto the canvas, or into an offscreen bitmap when opacity or scale is
 * not 1. onTouchEvent turns each MotionEvent into native touch calls carrying up to two points,
 * and it tracks a multi-touch mode and an out-of-bounds cancel flag. A GestureDetector installed
 * by setGesture reports long presses; these set longClicked, which sends later events to
 * onLongClickEvent and locks scrolling in the parent.
 */
package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Transformation;

import java.util.Locale;

import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;
import kr.co.belratix.smhplib.jni.util.ViewUtil;

public class ViewEx extends View implements NativeViewInterface {
	private static final String TAG = ViewEx.class.getSimpleName();

	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	/**
	 * Address of the native peer; 0 makes draw do nothing and makes onTouchEvent log and return
	 * false. It is also stored as the view tag.
	 */
	private long m_lNativePointer;
	/**
	 * Values of 0 or less skip clipping; setCornerRadiusColor stores -1 here so only the ViewUtil
	 * border applies.
	 */
	private float cornerRadius = 0;
	/**
	 * Below 1 it forces the offscreen bitmap path in draw, as does any scale other than 1.
	 */
	private float opacity = 1;
	private float scale = 1;
	/**
	 * Stored and returned, but not read by draw here.
	 */
	private float rotate = 0;
	/**
	 * Set by onLongPress and cleared on up or cancel in onLongClickEvent; while true, every touch
	 * event goes to onLongClickEvent.
	 */
	private boolean longClicked = false;
	/**
	 * True while two or more pointers are being reported, so a later single-pointer move can end
	 * that native sequence.
	 */
	private boolean multiTouchMode = false;
	/**
	 * Cached clip; null means draw rebuilds it from the current size. onLayout and setCornerRadius
	 * reset it.
	 */
	private Path clipPath = null;
	private GestureDetector mGestureDetector;
	/**
	 * Set when a single-finger move leaves the view bounds; until the next down, single-pointer
	 * events are dropped.
	 */
	private boolean m_bTouchCancelEventCheck = false;
	/**
	 * Cleared at the start of each accepted event and set again on down or in-bounds move;
	 * onLongPress acts only when it is set.
	 */
	private boolean m_bTouchLongPressEventReady = false;
	/**
	 * Once set, no method here clears it, so a later setCornerRadius stores the radius but draw
	 * still skips the clip.
	 */
	private boolean m_bCornerRadiusColor = false;

	public ViewEx(Context context, long lNativePointer) {
		super(context);
		m_lNativePointer = lNativePointer;
		setTag(lNativePointer);
	}

	@Override
	public void draw(Canvas canvas) {
		// The overridden getVisibility maps INVISIBLE to GONE, so any non-visible state skips
		// drawing.
		if (getVisibility() != VISIBLE)
			return;

		if (0L == m_lNativePointer)
			return;

		// Paired with the restore at the end so the clip and scale don't leak into later drawing
		// on this canvas.
		canvas.save();


		int _width = getWidth();
		int _height = getHeight();

		if (cornerRadius > 0 && !m_bCornerRadiusColor) {
			// Built lazily from the current size because resizes and radius changes null the
			// cache.
			if (clipPath == null) {
				clipPath = new Path();
				RectF rect = new RectF(0, 0, _width, _height);
				clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
				clipPath.close();
			}
			try {
				canvas.clipPath(clipPath);
			} catch (UnsupportedOperationException e) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					try {
						int softwareType = this.getClass().getField("LAYER_TYPE_SOFTWARE").getInt(this);
						this.getClass().getMethod("setLayerType", new Class[] { int.class, Paint.class })
								.invoke(this, new Object[] { softwareType, null });
						canvas.clipPath(clipPath);
					} catch (Throwable t) {
						Rect rect = new Rect(0, 0, _width, _height);
						canvas.clipRect(rect);
					}
				}
			}
		}

		// Native content is drawn into an ARGB_8888 bitmap of the view's size, then blitted.
		// Opacity 0.5 gives alpha (int)127.5 = 127. Scale pivots on the top-left corner, so 0.5
		// draws the content into the top-left quarter.
		if (opacity < 1 || scale != 1) {
			Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
			Canvas drawCanvas = new Canvas(bitmap);

			skiaDraw(drawCanvas, m_lNativePointer);
			skiaDrawBoarder(drawCanvas, m_lNativePointer);

			Paint paint = new Paint();

			if (opacity < 1)
				paint.setAlpha((int) (opacity * 255));

			if (scale != 1)
				canvas.scale(scale, scale);

			canvas.drawBitmap(bitmap, 0, 0, paint);
			// The bitmap is made anew each frame, so its pixels are freed at once.
			bitmap.recycle();
		} else {
			skiaDraw(canvas, m_lNativePointer);
			skiaDrawBoarder(canvas, m_lNativePointer);
		}

		canvas.restore();
	}

	/**
	 * Measures and places this view directly from the parent's measured size and its
	 * RelativeLayoutEx margins, without a full layout pass. The layout params must be
	 * RelativeLayoutEx.LayoutParams or the cast throws. Example: leftMargin 10 and width 100 give
	 * left 10, right 110.
	 */
	public void fastRelayout() {
		View parentView = (View) getParent();
		RelativeLayoutEx.LayoutParams layoutParams = (RelativeLayoutEx.LayoutParams) getLayoutParams();

		if (null == parentView || null == layoutParams)
			return;

		int width = parentView.getMeasuredWidth();
		int height = parentView.getMeasuredHeight();

		this.measure(ViewUtil.getMeasureSpec(width, layoutParams.width), ViewUtil.getMeasureSpec(height, layoutParams.height));
		this.layout(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin
				+ layoutParams.height);
	}

	@Override
	public long getNativePointer() {
		return m_lNativePointer;
	}

	@Override
	public float getRotate() {
		return rotate;
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public int getVisibility() {
		int visibility = super.getVisibility();

		// Every caller, the framework included, sees INVISIBLE as GONE.
		return (INVISIBLE == visibility) ? GONE : visibility;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The cached path uses the old size, so a changed layout forces a rebuild.
		if (changed) {
			clipPath = null;
		}
	}

	/**
	 * Sends the event to the native long-click callbacks using the first two pointers, with one
	 * pointer given twice. The last two arguments repeat the second point. On down it first
	 * cancels the native touch sequence, then begins the long click. It always returns true.
	 */
	public boolean onLongClickEvent(MotionEvent event) {
		float x = 0.0f;
		float y = 0.0f;

		float x2 = 0.0f;
		float y2 = 0.0f;

		int touchPointCount = event.getPointerCount();

		if (touchPointCount == 1) {
			x = event.getX();
			y = event.getY();
			x2 = x;
			y2 = y;
		} else {
			x = event.getX(0);
			y = event.getY(0);

			x2 = event.getX(1);
			y2 = event.getY(1);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchesCancelled(m_lNativePointer, touchPointCount, touchPointCount, x, y, x2, y2);
			longClickBegan(m_lNativePointer, x, y, x2, y2, x2, y2);
			break;
		case MotionEvent.ACTION_MOVE:
			longClickMoved(m_lNativePointer, x, y, x2, y2, x2, y2);
			break;
		case MotionEvent.ACTION_UP:
			longClicked = false;
			longClickEnded(m_lNativePointer, x, y, x2, y2, x2, y2);
			break;
		case MotionEvent.ACTION_CANCEL:
			longClicked = false;
			longClickCancelled(m_lNativePointer, x, y, x2, y2, x2, y2);
			break;
		}

		// Scrolling stays locked until up or cancel clears longClicked.
		setLockScroll(longClicked);


		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (0 == m_lNativePointer) {
			Logger.e(TAG, "Native address is null.");

			return false;
		}

		if (getVisibility() != VISIBLE)
			return false;

		// getAction keeps the pointer-index bits, so ACTION_POINTER_DOWN matches pointer 0 and the
		// _2/_3 constants match pointers 1 and 2.
		int action = event.getAction();
		boolean isDownAction = false;
		boolean isUpAction = false;

		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN
				|| action == MotionEvent.ACTION_POINTER_3_DOWN) {
			isDownAction = true;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_2_UP
				|| action == MotionEvent.ACTION_POINTER_3_UP) {
			isUpAction = true;
		}

		// pointerIndex holds the pointer count, not an index.
		int pointerIndex = event.getPointerCount();

		// After an out-of-bounds cancel, single-finger events other than a new down are reported
		// as unhandled.
		if (!isDownAction && pointerIndex == 1 && m_bTouchCancelEventCheck)
			return false;

		m_bTouchCancelEventCheck = false;
		m_bTouchLongPressEventReady = false;

		float x = 0.0f;
		float y = 0.0f;

		float x2 = 0.0f;
		float y2 = 0.0f;

		// With one pointer the second point repeats the first; pointers past the second are
		// ignored.
		if (pointerIndex == 1) {
			x = event.getX();
			y = event.getY();
			x2 = x;
			y2 = y;
		} else {
			x = event.getX(0);
			y = event.getY(0);

			x2 = event.getX(1);
			y2 = event.getY(1);
		}


		// During a long click the native side gets long-click calls instead of touch calls, and
		// the gesture detector is not fed.
		if (longClicked) {
			onLongClickEvent(event);
		} else {
			// A two-pointer ACTION_MOVE outside multi-touch mode calls touchesBegan(2, 2, …); the
			// switch then also calls touchesMoved. A later single-pointer move calls touchesEnded
			// and leaves the mode.
			if (!multiTouchMode && pointerIndex > 1 && !isDownAction && !isUpAction) {
				multiTouchMode = true;
				touchesBegan(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				Logger.i(TAG, String.format(Locale.getDefault(), "MotionEvent Begin 1 [%f,%f,%f,%f]", x, y, x2, y2));
			} else if (multiTouchMode && (pointerIndex < 2 && !isDownAction && !isUpAction)) {
				multiTouchMode = false;
				touchesEnded(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				Logger.i(TAG, String.format(Locale.getDefault(), "MotionEvent End 1 [%f,%f,%f,%f]", x, y, x2, y2));
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				m_bTouchLongPressEventReady = true;
				touchesBegan(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				m_bTouchLongPressEventReady = true;
				touchesBegan(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				multiTouchMode = true;
				m_bTouchLongPressEventReady = true;
				touchesBegan(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: with width 100, a move to x 120 cancels the native sequence and sets
				// the cancel flag.
				if (pointerIndex == 1 && (x < 0 || y < 0 || getWidth() < x || getHeight() < y)) {
					multiTouchMode = false;
					touchesCancelled(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
					m_bTouchCancelEventCheck = true;
				} else {
					m_bTouchLongPressEventReady = true;
					touchesMoved(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchesEnded(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				multiTouchMode = false;
				touchesEnded(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			case MotionEvent.ACTION_UP:
				touchesEnded(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			case MotionEvent.ACTION_CANCEL:
				multiTouchMode = false;
				touchesCancelled(m_lNativePointer, pointerIndex, pointerIndex, x, y, x2, y2);
				break;
			}

			// The detector is fed after the flags are updated, so onLongPress sees this event's
			// long-press readiness.
			if (mGestureDetector != null) {
				mGestureDetector.onTouchEvent(event);
			}
		}

		// Lets the base class run its click and long-click handling; its result is ignored, and
		// true is returned to keep getting the gesture.
		super.onTouchEvent(event);

		return true;
	}

	@Override
	public void removeGesture() {
		mGestureDetector = null;
	}

	@Override
	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		// The cache is cleared so the next draw builds a path with the new radius.
		clipPath = null;
	}

	@Override
	public void setCornerRadiusColor(float radius, int r, int g, int b) {
		cornerRadius = -1;
		m_bCornerRadiusColor = true;
		ViewUtil.setBorderInfo(this, r, g, b, radius);
	}

	@Override
	public void setGesture() {
		// Each call replaces the previous detector; removeGesture drops it, after which long
		// presses are not detected.
		mGestureDetector = new GestureDetector(getContext(), new SimpleGestureListener());
	}

	@Override
	public void setLockScroll(boolean bLockScroll) {
		ViewParent parentView = this.getParent();

		// The lock is passed on only to a parent that implements NativeViewInterface.
		if (parentView == null)
			return;

		if (!(parentView instanceof NativeViewInterface))
			return;

		((NativeViewInterface) parentView).setLockScroll(bLockScroll);
	}

	@Override
	public void setOpacity(float percent) {
		// Not clamped; 1 or more takes the direct drawing path.
		opacity = percent;
	}

	@Override
	public void setRotate(float angle) {
		rotate = angle;
	}

	@Override
	public void setScale(float percent) {
		scale = percent;
	}

	/**
	 * Class name, then [left:top:width:height], then the native description or the literal "null"
	 * when there is no peer, e.g. [10:20:100:50]-null.
	 */
	public String getDescription() {
		if (0L == m_lNativePointer) {
			return String.format("%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(getClass()), getLeft(), getTop(), getWidth(), getHeight(),
					"null");
		} else {
			return String.format("%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(getClass()), getLeft(), getTop(), getWidth(), getHeight(),
					nativeGetDescription(m_lNativePointer));
		}
	}

	/**
	 * Turns a detected long press into the long-click mode of the enclosing view.
	 */
	private final class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int action = e.getAction();
			boolean isDownAction = false;

			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN
					|| action == MotionEvent.ACTION_POINTER_3_DOWN) {
				isDownAction = true;
			}

			int pointerIndex = e.getPointerCount();

			// Applies the same drop rule as onTouchEvent, so a long press after an out-of-bounds
			// cancel is ignored.
			if (!isDownAction && pointerIndex == 1 && m_bTouchCancelEventCheck)
				return;

			if (!m_bTouchLongPressEventReady)
				return;

			if (!longClicked) {
				longClicked = true;
				// With longClicked now true, onTouchEvent sends this event to onLongClickEvent.
				// The detector passes the gesture's down event, so the native touch is cancelled
				// and a long click begins.
				onTouchEvent(e);
			}

			super.onLongPress(e);
		}
	}

	/**
	 * The native side paints the content, then the border, onto the given canvas.
	 */
	private native void skiaDraw(Canvas canvas, long lNativePointer);

	private native void skiaDrawBoarder(Canvas canvas, long lNativePointer);

	private native void onClicked(long nativeViewPtr);

	private native boolean longClickBegan(long nativeViewPtr, float x1, float y1, float x2, float y2, float globalX1, float globalY1);

	private native boolean longClickCancelled(long nativeViewPtr, float x1, float y1, float x2, float y2, float globalX1, float globalY1);

	private native boolean longClickEnded(long nativeViewPtr, float x1, float y1, float x2, float y2, float globalX1, float globalY1);

	private native boolean longClickMoved(long nativeViewPtr, float x1, float y1, float x2, float y2, float globalX1, float globalY1);

	private native String nativeGetDescription(long nativeViewPtr);

	private native boolean touchesBegan(long nativeViewPtr, int touchPointCount, int realTouchPointCount, float x1, float y1, float x2, float y2);

	private native boolean touchesMoved(long nativeViewPtr, int touchPointCount, int realTouchPointCount, float x1, float y1, float x2, float y2);

	private native boolean touchesEnded(long nativeViewPtr, int touchPointCount, int realTouchPointCount, float x1, float y1, float x2, float y2);

	private native boolean touchesCancelled(long nativeViewPtr, int touchPointCount, int realTouchPointCount, float x1, float y1, float x2, float y2);

	/**
	 * No-op for this view.
	 */
	@Override
	public void getChildStaticTransformation(NativeViewInterface nvi, Transformation transformation) {

	}

	/**
	 * No-op for this view.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	/**
	 * No-op for this view.
	 */
	@Override
	public void setStaticTransformationsEnabled(boolean enabled) {

	}
}
