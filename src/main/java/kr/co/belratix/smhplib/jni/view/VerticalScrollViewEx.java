/*
 * A vertical ScrollView is tied to a native peer through a long address, and it hosts all real
 * content inside one inner RelativeLayoutEx container (viewParent). The container is created by
 * checkViewParent, which setLayoutParams calls. From then on every addView overload is routed
 * through addChildViewData into that container, and setContentSize and setScrollSize grow it.
 * Scroll changes and touch events are forwarded to native callbacks, and onTouchEvent decides
 * whether this view or an ancestor owns the gesture. draw layers native drawing under the children
 * and a native border above them, both offset by the scroll position so they stay fixed to the
 * viewport.
 */
package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.Locale;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;
import kr.co.belratix.smhplib.jni.util.ViewUtil;

public class VerticalScrollViewEx extends ScrollView implements NativeViewInterface {
	/**
	 * Address of the native peer; 0 means there is none, and each native call below is then
	 * skipped with a log. It is also set as the view tag.
	 */
	private long m_lNativePointer;

	public VerticalScrollViewEx(Context a_Context, long lNativePointer) {
		super(a_Context);
		m_lNativePointer = lNativePointer;
		setTag(m_lNativePointer);

		setSmoothScrollingEnabled(true);

		// BOUNCES
		if (0 < mMaxYOverscrollDistance) {
			// Field initializers have already run when this body executes, so
			// mMaxYOverscrollDistance is still 0 here and m_bBouncesFlag ends up false.
			m_bBouncesFlag = true;
		} else {
			m_bBouncesFlag = false;
		}
	}

	private static final String TAG = "VerticalScrollViewEx";
	/**
	 * Held by the setters below; getScale and getRotate return scale and rotate as stored.
	 */
	private float scale = 1.0f;
	private float rotate = 0.0f;
	private float opacity = 1.0f;
	private boolean lockScroll = false;
	private float cornerRadius = 0.0f;
	/**
	 * Transparent spacer added by setScrollSize; each call removes the previous one before adding
	 * a new one.
	 */
	private View m_lastView = null;

	/**
	 * Replaces the caller's vertical overscroll limit with mMaxYOverscrollDistance, while the
	 * horizontal limit passes through unchanged.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// BOUNCES
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}

	/**
	 * Sets the content size as the container's minimum width and height, then lays the container
	 * out at once. Passing (0,0) reuses this view's layout-param size, for example 320x480. If
	 * either value is still 0 after that, such as (300,0), nothing changes.
	 */
	public void setContentSize(int iWidth, int iHeight) {
		int iCurrentWidth = getLayoutParams().width;
		int iCurrentHeight = getLayoutParams().height;

		if (null != viewParent) {
			if (0 == iWidth && 0 == iHeight) {
				iWidth = iCurrentWidth;
				iHeight = iCurrentHeight;
			}

			if (0 == iWidth || 0 == iHeight) {
				return;
			}

			viewParent.setMinimumWidth(iWidth);
			viewParent.setMinimumHeight(iHeight);

			viewParent.fastRelayout();
		} else {
			Logger.e(TAG, "ContentView is null.");
		}
	}

	public void setLockScrollIgnore(boolean isLock) {
	}

	/**
	 * Stores the flag that onInterceptTouchEvent reads and hands it to the direct parent when that
	 * parent is a NativeViewInterface.
	 */
	public void setLockScroll(boolean isLock) {
		this.lockScroll = isLock;
		ViewParent p = this.getParent();
		if (null == p) return;
		if (p instanceof NativeViewInterface) {
			((NativeViewInterface) p).setLockScroll(isLock);
		}
	}

	public void setStaticTransformationsEnabled(boolean enabled) {
	}

	public void getChildStaticTransformation(NativeViewInterface child, Transformation t) {
	}

	public void setContentOffset(int iX, int iY) {
		// Jumps immediately; setScrollOffset instead defers the same scroll until the message
		// queue runs.
		scrollTo(iX, iY);
	}

	public void printViewTrace() {
		ScreenManager.printViewTrace(this);
	}

	public void setGesture() {

	}

	public void removeGesture() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private Path clipPath = null;
	/**
	 * Maximum vertical overscroll passed in overScrollBy; at 0, scrolling stays clamped to the
	 * content range.
	 */
	private int mMaxYOverscrollDistance = 0;

	/**
	 * Lazily creates the single inner container, transparent and filling this view, and always
	 * returns true. It attaches through super.addView, so the container skips the routing in
	 * addChildViewData. As a ScrollView, this view holds only that one direct child.
	 */
	public boolean checkViewParent() {
		if (null != viewParent) return true;

		viewParent = new RelativeLayoutEx(getContext());
		viewParent.setBackgroundColor(Color.TRANSPARENT);

		FrameLayout.LayoutParams oParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		viewParent.setLayoutParams(oParams);

		super.addView(viewParent);

		return true;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (null != viewParent) {
			viewParent.getLayoutParams();
		}

		super.setLayoutParams(params);
		// Setting layout params guarantees the container exists before any child or size call uses
		// it.
		checkViewParent();
	}

	/**
	 * Bounce flag, touch-start y and single-finger gesture flag shared between the constructor and
	 * onTouchEvent.
	 */
	private boolean m_bBouncesFlag = false;
	private float m_cfTouchBeginY = 0.0f;
	private boolean m_bScrollTouchBeginFlag = false;

	/**
	 * Returns true when the child was handled here and false when the caller must add it to the
	 * ScrollView itself. The child is first detached, without a layout pass, from the view that
	 * findViewWithTag locates in the screen content view using that view's own tag.
	 */
	public boolean addChildViewData(View a_Child, int a_iIndex, ViewGroup.LayoutParams a_Data) {
		if (null == a_Child) return false;
		ViewGroup oContentViewGroup = ScreenManager.getContentView();
		ViewGroup oParentView = (ViewGroup) oContentViewGroup.findViewWithTag(oContentViewGroup.getTag());
		if (null != oParentView) {
			oParentView.removeViewInLayout(a_Child);
		}
		// The inner content view itself goes to the ScrollView only while it has no child yet
		if (a_Child == viewParent) {
			// Returning true once a child exists makes the caller skip super.addView, so a repeat
			// add of the container is ignored.
			return 0 < getChildCount();
		}

		if (true == checkViewParent()) {
			if (null == a_Data) {
				// A negative index (the overloads pass -1) appends at the end.
				if (0 > a_iIndex) {
					viewParent.addViewInLayout(a_Child);
				} else {
					viewParent.addViewInLayout(a_Child, a_iIndex);
				}
			} else {
				if (0 > a_iIndex) {
					viewParent.addViewInLayout(a_Child, a_Data);
				} else {
					viewParent.addViewInLayout(a_Child, a_iIndex, a_Data);
				}
			}
		}

		// addViewInLayout does not request a layout, so a native child that still needs one is
		// laid out directly through fastRelayout.
		if (a_Child.isLayoutRequested()) {
			if (a_Child instanceof NativeViewInterface) {
				((NativeViewInterface) a_Child).fastRelayout();
			}
		}

		return true;
	}

	/**
	 * Each addView overload ignores null and falls back to the ScrollView's own addView only when
	 * addChildViewData returns false.
	 */
	@Override
	public void addView(View a_Child, int a_iIndex, ViewGroup.LayoutParams a_Data) {
		if (null == a_Child) return;
		if (true == addChildViewData(a_Child, a_iIndex, a_Data)) return;
		super.addView(a_Child, a_iIndex, a_Data);
	}

	@Override
	public void addView(View a_Child, int a_iIndex) {
		if (null == a_Child) return;
		if (true == addChildViewData(a_Child, a_iIndex, null)) return;
		super.addView(a_Child, a_iIndex);
	}

	@Override
	public void addView(View a_Child, ViewGroup.LayoutParams a_Data) {
		if (null == a_Child) return;
		if (true == addChildViewData(a_Child, -1, a_Data)) return;
		super.addView(a_Child, a_Data);
	}

	@Override
	public void addView(View a_Child) {
		if (null == a_Child) return;
		if (true == addChildViewData(a_Child, -1, null)) return;
		super.addView(a_Child);
	}

	@Override
	public void removeView(View a_Child) {
		if (null == a_Child) return;
		if (null != viewParent) {
			viewParent.removeView(a_Child);
		}
	}

	private native String nativeGetDescription(long lNativePointer);

	private native void scrollViewDidScroll(long lNativePointer, float fX, float fY);

	private native void skiaDraw(Canvas a_Canvas, long a_lNativePointer);

	private native void skiaDrawBoarder(Canvas a_Canvas, long a_lNativePointer);

	/**
	 * Each touch callback gets the pointer count twice and two points; for one finger, the second
	 * point repeats the first.
	 */
	private native boolean touchesBegan(long a_lNativePointer, int a_iCount, int a_iEventCount, float a_f1x, float a_f1y, float a_f2x, float a_f2y);

	private native boolean touchesCancelled(long a_lNativePointer, int a_iCount, int a_iEventCount, float a_f1x, float a_f1y, float a_f2x, float a_f2y);

	private native boolean touchesEnded(long a_lNativePointer, int a_iCount, int a_iEventCount, float a_f1x, float a_f1y, float a_f2x, float a_f2y);

	private native boolean touchesMoved(long a_lNativePointer, int a_iCount, int a_iEventCount, float a_f1x, float a_f1y, float a_f2x, float a_f2y);

	@Override
	protected void onScrollChanged(int iX, int iY, int iOldX, int iOldY) {
		super.onScrollChanged(iX, iY, iOldX, iOldY);

		Logger.i(TAG, String.format(Locale.getDefault(), "onScrollChanged ************************* old[%d,%d] new[%d,%d]", iOldX, iOldY, iX, iY));

		if (0 != m_lNativePointer) {
			scrollViewDidScroll(m_lNativePointer, iX, iY);
		} else {
			Logger.e(TAG, "Native address is null.");
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (View.VISIBLE != getVisibility()) return;
		super.draw(canvas);

		canvas.save();
		canvas.translate(getScrollX(), getScrollY());
		if (0 != m_lNativePointer) {
			skiaDraw(canvas, m_lNativePointer);
		} else {
			Logger.e(TAG, "Native address is null.");
		}
		canvas.restore();

		if (null != viewParent) {
			viewParent.notDrawOnlyLink(canvas);
			int iCount = viewParent.getChildCount();

			for (int iCnt = 0; iCnt < iCount; iCnt++) {
				View oChild = viewParent.getChildAt(iCnt);
				if (null != oChild) {
					drawChild(canvas, oChild, getDrawingTime());
				}
			}
		}

		// The saved count lets restoreToCount undo exactly this translation.
		int iCheckPoint = canvas.save();
		canvas.translate(getScrollX(), getScrollY());
		if (0 != m_lNativePointer) {
			skiaDrawBoarder(canvas, m_lNativePointer);
		} else {
			Logger.e(TAG, "Native address is null.");
		}
		canvas.restoreToCount(iCheckPoint);
		// A NullPointerException from scrollbar drawing is caught and logged so the rest of the
		// frame still completes.
		try {
			onDrawScrollBars(canvas);
		} catch (NullPointerException oException) {
			Logger.i(TAG, "onDrawScrollBars NullPointerException Call *******************");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (lockScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent a_Event) {
		if (0 == m_lNativePointer) {
			Logger.e(TAG, "Native address is null.");
			return super.onTouchEvent(a_Event);
		}

		int iTouches = a_Event.getPointerCount();
		boolean bRtn = true;
		float f1x;
		float f1y;
		float f2x;
		float f2y;

		if (1 < iTouches) {
			// Once a second finger appears, the gesture no longer scrolls this view.
			m_bScrollTouchBeginFlag = false;
		}

		if (1 == iTouches) {
			f1x = a_Event.getX();
			f1y = a_Event.getY();
			f2x = f1x;
			f2y = f1y;
		} else {
			f1x = a_Event.getX(0);
			f1y = a_Event.getY(0);
			f2x = a_Event.getX(1);
			f2y = a_Event.getY(1);
		}

		int iScrollY = getScrollY();
		int iHeight = getHeight();
		// Child 0 is the container, whose height is the content height. For example, scrollY 700 +
		// height 500 >= 1200 counts as being at the bottom.
		int iChildHeight = getChildAt(0).getHeight();

		switch (a_Event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				touchesMoved(m_lNativePointer, iTouches, iTouches, f1x, f1y, f2x, f2y);
				if (1 == iTouches) {
					if (f1y > m_cfTouchBeginY) {
						// Dragging down while already at the top
						if (0 >= iScrollY)
						{
							bRtn = false;
						}
					} else {
						// Dragging up while already at the bottom
						if (iScrollY + iHeight >= iChildHeight)
						{
							bRtn = false;
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_1_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				touchesEnded(m_lNativePointer, iTouches, iTouches, f1x, f1y, f2x, f2y);
				break;

			case MotionEvent.ACTION_CANCEL:
				touchesCancelled(m_lNativePointer, iTouches, iTouches, f1x, f1y, f2x, f2y);
				break;
		}

		switch (a_Event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_1_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				if ((iTouches == 1) && !(m_lNativePointer == 0)) {
					m_bScrollTouchBeginFlag = true;
				}

				touchesBegan(m_lNativePointer, iTouches, iTouches, f1x, f1y, f2x, f2y);
				// Every down, including extra pointer downs, resets the reference y that the move
				// branch compares against.
				m_cfTouchBeginY = f1y;
				break;
		}

		// With no single-finger start, this view neither scrolls nor consumes the event.
		if (!m_bScrollTouchBeginFlag) {
			return false;
		}

		// BOUNCES
		if (m_bBouncesFlag) {
			bRtn = true;
		}

		// true keeps ancestors from intercepting the rest of the gesture; false lets an outer
		// container take over at the edge.
		getParent().requestDisallowInterceptTouchEvent(bRtn);

		boolean bSuccessFlag = super.onTouchEvent(a_Event);

		// When the edge case cleared bRtn, the base class still scrolls, but the event is reported
		// as not consumed.
		return bRtn ? bSuccessFlag : false;
	}

	private RelativeLayoutEx viewParent = null;

	@Override
	public void bringChildToFront(View child) {
		if (null == viewParent) super.bringChildToFront(child);
		else viewParent.bringChildToFront(child);
	}

	@Override
	public void fastRelayout() {
		ViewParent oViewParent = getParent();
		View oView = (View) oViewParent;
		int iLeft = 0;
		int iTop = 0;

		RelativeLayoutEx.LayoutParams oLayoutParams = (RelativeLayoutEx.LayoutParams) getLayoutParams();
		if (null != oViewParent && null != oLayoutParams) {
			int iParentWidth = oView.getMeasuredWidth();
			int iParentHeight = oView.getMeasuredHeight();

			measure(ViewUtil.getMeasureSpec(iParentWidth, oLayoutParams.width), ViewUtil.getMeasureSpec(iParentHeight, oLayoutParams.height));
			iLeft = oLayoutParams.leftMargin;
			iTop = oLayoutParams.topMargin;
			layout(iLeft, iTop, iLeft + oLayoutParams.width, iTop + oLayoutParams.height);
		}
	}

	/**
	 * Holders read by the posted runnable; a later call before it runs overwrites them, so the
	 * runnable scrolls to the latest values.
	 */
	private ScrollView m_ScrollView = null;
	private int m_iScrollX;
	private int m_iScrollY;

	/**
	 * Extends the scrollable content by placing a transparent spacer in the container. Its params
	 * are built from the layout width and the requested height, each minus 100, with negative
	 * heights first clamped to 0.
	 */
	public void setScrollSize(int iWidth, int iHeight) {

		Logger.i(TAG, String.format(Locale.getDefault(), "setScrollSize iWidth[%d] iHeight[%d] layoutwidth[%d]", iWidth, iHeight, getLayoutParams().width));

		int iLayoutWidth = getLayoutParams().width;
		int iLayoutHeight = getLayoutParams().height;

		if (iHeight < 0)
			iHeight = 0;

		// 기존에 뷰가 있다면 없애주고 새로 생성하자
		removeView(m_lastView);

		// On the first call m_lastView is still null, which removeView ignores.
		m_lastView = new View(getContext());

		RelativeLayoutEx.LayoutParams layoutParams = new RelativeLayoutEx.LayoutParams(100, 100, iLayoutWidth-100, iHeight - 100);
		m_lastView.setLayoutParams(layoutParams);
		m_lastView.setBackgroundColor(Color.TRANSPARENT);
		// Goes through addChildViewData, so the spacer lands in the container.
		addView(m_lastView);

	}

	public void setScrollOffset(int iX, int iY) {
		// Posting waits until queued layout work has run before scrolling.
		m_ScrollView = this;
		m_iScrollX = iX;
		m_iScrollY = iY;
		post(new Runnable() {
			public void run() {
				m_ScrollView.scrollTo(m_iScrollX, m_iScrollY);
			}
		});
	}

	/**
	 * Produces the class name, left, top, width and height, then the native description, or "null"
	 * when there is no peer.
	 */
	public String getDescription() {
		if (0 == m_lNativePointer) {
			return String.format(Locale.getDefault(), "%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(getClass()),
					getLeft(), getTop(), getWidth(), getHeight(), "null");
		} else {
			return String.format(Locale.getDefault(), "%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(getClass()),
					getLeft(), getTop(), getWidth(), getHeight(), nativeGetDescription(m_lNativePointer));
		}
	}

	public float getRotate() {
		return rotate;
	}

	public float getScale() {
		return scale;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setCornerRadiusColor(float cornerRadius, int iColor, int iStroke, int iRadius) {
		// Stores the radius and passes color, stroke, radius and corner radius to
		// ViewUtil.setBorderInfo.
		this.cornerRadius = cornerRadius;
		ViewUtil.setBorderInfo(this, iColor, iStroke, iRadius, cornerRadius);
	}

	@Override
	public long getNativePointer() {
		return m_lNativePointer;
	}

}
