/*
 * Hosts a scroll view whose scrolling, touches and drawing are handed to a native peer identified
 * by m_lNativePointer, which is also stored as the view tag. All children added through any
 * addView overload are redirected into one lazily created RelativeLayoutEx (viewParent), which
 * becomes the ScrollView's single real child; checkViewParent creates it, and setLayoutParams
 * calls it, so the container appears once layout params are first set. draw replaces the normal
 * pass: it clips to a rounded rect, lets the native side paint fixed to the viewport, draws the
 * container's children, then the native border and scroll bars. setLockScroll stops this view from
 * intercepting touches and passes the lock to a native parent.
 */
package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;
import kr.co.belratix.smhplib.jni.util.ViewUtil;

public class MenuScreen extends ScrollView implements NativeViewInterface {
	private static final String TAG = "MenuScreen";

	/**
	 * Zero means no native peer; every native call below is guarded by a non-zero check and logs
	 * instead.
	 */
	private long m_lNativePointer;
	private float scale = 1;
    private float rotate = 0;

	private float opacity = 1;
	/**
	 * Read by onInterceptTouchEvent; while true this view never takes over a gesture from its
	 * children.
	 */
	private boolean lockScroll = false;
	private float cornerRadius = 0;
	/**
	 * Set by setCornerRadiusColor; while true draw skips the rounded clip and a border is used
	 * instead.
	 */
	private boolean m_bCornerRadiusColor = false;

	/**
	 * Single content container; null until checkViewParent runs, after which all added children
	 * live inside it.
	 */
	private RelativeLayoutEx viewParent = null;

	private Path clipPath = null;

	public MenuScreen(Context context, long address) {
		super(context);
		m_lNativePointer = address;
		setTag(address);
		setSmoothScrollingEnabled(true);// 부드럽게 스크롤 되는 기능은 켠다.
	}

	public void initMenuScreen() {
		setFocusable(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setBackgroundColor(Color.TRANSPARENT);
		setWillNotDraw(false);
	}

    /***********************************************************
	 * view
	 * 
	 * @param width
	 * @param height
	 ***********************************************************/

	public void setContentSize(int width, int height) {
		// A zero size falls back to the layout params, e.g. setContentSize(0, 0) with params
		// 320x480 makes the container at least 320x480; setContentSize(320, 0) changes nothing
		// because one side stays zero.
		android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
		int fWidth = lp.width;
		int fHeight = lp.height;

		if (viewParent != null) {
			if (width == 0 && height == 0) {
				width = fWidth;
				height = fHeight;
			}

			if (width != 0 && height != 0) {
				viewParent.setMinimumWidth(width);
				viewParent.setMinimumHeight(height);

				 // The container is re-laid out immediately rather than waiting for a layout pass.
				 viewParent.fastRelayout();
			}
		} else {
			Logger.e(TAG, "ContentView is null.");
		}
	}

	@Override
	public void setLockScroll(boolean lock) {
		lockScroll = lock;

		// 상위 컨테이너도 스크롤 금지
		ViewParent parent = getParent();
		// The lock also goes to the parent, so an enclosing native scroll container stops
		// scrolling too.
		if (parent != null && parent instanceof NativeViewInterface) {
			NativeViewInterface nativeView = (NativeViewInterface) parent;
			if (nativeView != null) {
				nativeView.setLockScroll(lock);
			}
		}
	}

	public void setLockScrollIgnore(boolean lock) {
	}

	public void setContentOffset(int x, int y) {
		scrollTo(x, y);
	}

	public void printViewTrace() {
		ScreenManager.printViewTrace(this);
	}

	public boolean checkViewParent() {
		if (viewParent != null) {
			return true;
		}

		// Added with super.addView so it skips the redirect in addChildViewData and becomes the
		// ScrollView's one direct child; returns true whether it was just created or already
		// existed.
		viewParent = new RelativeLayoutEx(this.getContext());
		viewParent.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewParent.setLayoutParams(params);
		super.addView(viewParent);

		return true;
	}

	/******************************************************
	 * LayoutParams
	 *******************************************************/

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if(viewParent != null) {
			viewParent.getLayoutParams();
		}

		super.setLayoutParams(params);

		// Setting layout params is what first creates the content container.
		checkViewParent();
	}

	/******************************************************
	 * NativeViewInterface
	 * 
	 * @param child
	 *******************************************************/

	public boolean addChildViewData(View child, int idx, ViewGroup.LayoutParams params) {
		 if (child == null) {
		 return false;
		 }
		
		 // The child is first detached from the view found by the content view's own tag, without
		 // requesting a layout.
		 ViewGroup contentView = ScreenManager.getContentView();
		 ViewGroup viewGroup = (ViewGroup) contentView.findViewWithTag(contentView.getTag());
		 if(viewGroup != null) {
			 viewGroup.removeViewInLayout(child); // 현재 콘텐츠 뷰에 있던 자식 뷰를 먼저 제거한다
		 }

		 // ScrollView's addView overloads forward to each other and land back in these overrides;
		 // while the container is not yet a child this returns false, so the container falls
		 // through to the real super.addView, and once added it reports true.
		 if(child == viewParent) {
			 return getChildCount()>0 ? true : false;
		 }

		 // Children are added in layout, so no layout is requested; a negative idx appends at the
		 // end.
		 if (checkViewParent()) {
		 if(params == null) {
			 if(idx < 0) viewParent.addViewInLayout(child);
			 else viewParent.addViewInLayout(child, idx);
		 } else {
			 if(idx < 0) viewParent.addViewInLayout(child, params);
			 else viewParent.addViewInLayout(child, idx, params);
		 }
		 }

		// A child still waiting for layout that is a native view is measured and placed directly
		// through fastRelayout.
		if(child.isLayoutRequested()) {
			if(child instanceof NativeViewInterface) {
				NativeViewInterface nativeView = (NativeViewInterface) child;
				nativeView.fastRelayout();
			}
		}

		return  true;
	}


	public void addView(View child, int idx, ViewGroup.LayoutParams params) {
		if (child == null) {
			return;
		}

		// Only the container itself can reach super.addView; every other child is taken by
		// addChildViewData, which then returns true.
		if(addChildViewData(child, idx, params)) {
			return;
		}

		super.addView(child, idx, params);
	}

	public void addView(View child, int idx) {
		if (child == null) {
			return;
		}

		if(addChildViewData(child, idx, null)) {
			return;
		}

		super.addView(child, idx);
	}

	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		if (child == null) {
			return;
		}

		if(addChildViewData(child, -1, params)) {
			return;
		}

		super.addView(child, params);
	}
	
	public void addView(View child) {
		if(child == null)
			return;

		if(addChildViewData(child, -1, null)) {
			return;
		}

		super.addView(child);
	}

	 /**
	  * Removes only from the container; before the container exists this does nothing.
	  */
	 public void removeView(View view) {
		 if(viewParent != null) {
			viewParent.removeView(view);
		 }
	 }



	@Override
	public void getChildStaticTransformation(NativeViewInterface view, Transformation t) {
	}
	
	@Override
	public void setStaticTransformationsEnabled(boolean enabled) {
	}
	
	
	/******************************************************
	 * ScrollView
	 * 
	 * @param t
	 * @param oldt
	 *******************************************************/
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Every scroll offset change is passed to the native side as the new left and top.
		super.onScrollChanged(l, t, oldl, oldt);

		if (m_lNativePointer != 0) {
			scrollViewDidScroll(m_lNativePointer, l, t);
		} else {
			Logger.e(TAG, "Native address is null.");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (m_lNativePointer == 0) {
			Logger.e(TAG, "Native address is null.");
			return super.onTouchEvent(ev);
		}

		boolean bRet = true;
		float x1, y1, x2, y2;
		int numPointers = ev.getPointerCount();

		// With one pointer the second coordinate pair repeats the first, so the native side always
		// gets two points.
		if (numPointers == 1) {
			x1 = ev.getX();
			y1 = ev.getY();
			x2 = x1;
			y2 = y1;
		} else {
			x1 = ev.getX(0);
			y1 = ev.getY(0);
			x2 = ev.getX(1);
			y2 = ev.getY(1);
		}

		int iScrollY = this.getScrollY();
		int iContentHeight = this.getHeight();
		int iTotal = iScrollY + iContentHeight; //현재 화면에 스크롤 처리값+화면 높이 값
		// Once checkViewParent has run, child 0 is the content container, whose height bounds the
		// scroll.
		View contentView = this.getChildAt(0); //0번째 자식 뷰 받아옴

		int contentViewHeight = contentView.getHeight(); //자식 뷰의 높이를 받아옴
		int maxScroll = this.getMaxScrollAmount(); //최대 스크롤 시 level값
		float fadingStength = this.getTopFadingEdgeStrength();

		Logger.i(TAG, String.format("m_cfTouchBeginY [%f] y1 [%f] iScrollY[%d] Height [%d] Total [%d,%d] [%d], [%.02f]", m_cfTouchBeginY, y1, iScrollY, iContentHeight, iTotal, contentViewHeight, maxScroll, fadingStength));

		switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                touchesCancelled(m_lNativePointer, numPointers , numPointers , x1, y1, x2, y2);
                break;
            case MotionEvent.ACTION_DOWN:
                // The start y is recorded only on ACTION_DOWN and is used by the single-finger
                // MOVE checks below.
                m_cfTouchBeginY = y1;
                touchesBegan(m_lNativePointer, numPointers , numPointers , x1, y1, x2, y2);
                break;
            case MotionEvent.ACTION_MOVE:
                touchesMoved(m_lNativePointer, numPointers , numPointers , x1, y1, x2, y2);
                if(numPointers == 1) {
                    // Dragging down while already at the top reports the event as not consumed;
                    // e.g. scrollY 0 and y moving from 100 to 140 gives false.
                    if(y1 > m_cfTouchBeginY) { //마지막에 터치 했던 y값이 최초 터치 값보다 더 크다면 (손가락 을 아래로 긁음 -> 위쪽으로 스크롤)
                        //목록 끝에 도달 했다면
                        if(iScrollY <= 0) { //스크롤 level이 0이하 (맨 위에 고정) 라면 실행되지 않음
                            bRet = false;
                        }
                    } else {
                        // Dragging up at the bottom also returns false; e.g. height 800, scrollY
                        // 1200, content 2000 gives 2000 >= 2000.
                        if(iTotal >= contentViewHeight) { //최대 스크롤 값을 넘어갔다면
                            bRet = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchesEnded(m_lNativePointer, numPointers , numPointers , x1, y1, x2, y2);
                break;
            // getAction() is not masked, so the pointer index is part of the value and these
            // constants match the first three pointer indices only.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_3_DOWN:
                touchesBegan(m_lNativePointer, numPointers , numPointers , x1, y1, x2, y2);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_POINTER_3_UP:
                touchesEnded(m_lNativePointer, numPointers , numPointers , x1, y1, x2, y2);
                break;
        }

		// ScrollView still processes every event so its own scroll state stays current, even when
		// false is returned.
		boolean superEv = super.onTouchEvent(ev);

		if(bRet ==false) {
			return false;
		}

		return superEv;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked the gesture is never intercepted, so it reaches the children instead of
		// scrolling this view.
		if(lockScroll == true) {
			return false;
		}

		boolean bResult = super.onInterceptTouchEvent(ev);

		Logger.i(TAG, String.format("onInterceptTouchEvent *********** bResult [%b] ", bResult));

		return bResult;
	}

	private float m_cfTouchBeginY = 0;

	@Override
	public void draw(Canvas canvas) {
		// Nothing at all is drawn while the view is not VISIBLE, children included.
		if(getVisibility() != VISIBLE) {
			return;
		}

		canvas.save();

		// Clipping applies only for a positive radius set by setCornerRadius; setCornerRadiusColor
		// sets -1 and the flag, so it never clips.
		if (cornerRadius > 0 && m_bCornerRadiusColor == false) {

			// The path object is created once and rebuilt on each clipped draw from the current
			// size and radius.
			if (clipPath == null) {
				clipPath = new Path();
			}
			clipPath.reset();
			RectF rect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

			try {
				canvas.clipPath(clipPath);
			} catch (UnsupportedOperationException e) {
				// Canvases that throw on clipPath get a software layer, looked up by reflection,
				// and the clip is tried again; below Honeycomb the draw continues unclipped.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// fall back to a software layer so clipPath is supported
					try {
						Field field = this.getClass().getField("LAYER_TYPE_SOFTWARE");
						int value = field.getInt(this);
						Method method = this.getClass().getMethod("setLayerType",new Class[] { int.class, Paint.class });
						method.invoke(this, value, null);
						canvas.clipPath(clipPath);
					} catch (Throwable th) {
						Logger.e(TAG, "clipPath Exception", th);
					}
				}
			}
		}

		canvas.save();
		// The canvas arrives offset by the scroll position; translating back by it keeps native
		// content fixed to the viewport while children scroll.
		canvas.translate(getScrollX(), getScrollY());

		if (m_lNativePointer != 0) {
			skiaDraw(canvas, m_lNativePointer);
		} else {
			Logger.e(TAG, "Native address is null.");
		}

		canvas.restore();


		if(viewParent != null) {
			viewParent.notDrawOnlyLink(canvas);

			int childCount = viewParent.getChildCount();
			// Children of the container are drawn directly with drawChild, because super.draw is
			// not called and no normal dispatch happens.
			for(int i=0;i<childCount;i++) {
				View child = viewParent.getChildAt(i);

				if(child != null) {
					drawChild(canvas, child, getDrawingTime());
				}
			}
		}

		// draw Border
		int saveCount = canvas.save();
		// The border is drawn after the children so it sits on top, again at viewport coordinates.
		canvas.translate(getScrollX(), getScrollY());

		if (m_lNativePointer != 0) {
			skiaDrawBoarder(canvas, m_lNativePointer);
		} else {
			Logger.e(TAG, "Native address is null.");
		}

		canvas.restoreToCount(saveCount);


		try {
			// A NullPointerException from the scroll bar drawing is logged and swallowed so the
			// rest of the frame stands.
			onDrawScrollBars(canvas);
		} catch (NullPointerException e) {
			Logger.i(TAG, "onDrawScrollBars NullPointerException Call *******************");
		}
	}

	@Override
	public void setHorizontalScrollBarEnabled(boolean enabled) {
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
	}

	@Override
	public void fastRelayout() {
		View parent = (View) getParent();
		RelativeLayoutEx.LayoutParams params = (RelativeLayoutEx.LayoutParams) getLayoutParams();

		if (parent == null || params == null) {
			return;
		}

		int parentWidth = parent.getMeasuredWidth();
		int parentHeight = parent.getMeasuredHeight();

		int widthSpec = ViewUtil.getMeasureSpec(parentWidth, params.width);
		int heightSpec = ViewUtil.getMeasureSpec(parentHeight, params.height);

		measure(widthSpec, heightSpec);
		layout(params.leftMargin, params.topMargin, params.leftMargin + params.width, params.topMargin + params.height);
	}

	/******************************************************
	 * NativeViewInterface
	 * 
	 * @param child
	 *******************************************************/
	@Override
	public void bringChildToFront(View child) {
		// Z-order changes go to the container once it exists, because that is where the children
		// are.
		if (viewParent == null) {
			super.bringChildToFront(child);
		} else {
			viewParent.bringChildToFront(child);
		}
	}

	/******************************************************
	 * NativeViewInterface
	 *******************************************************/
	@Override
	public long getNativePointer() {
		return m_lNativePointer;
	}

	public String getDescription() {
		// Gives class name, left, top, width and height, then the native description or "null",
		// e.g. MenuScreen[0:0:320:480]-null.
		if (m_lNativePointer == 0) {
			return String.format("%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(this.getClass()), this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), "null");
		} else {
			return String.format("%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(this.getClass()), this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), nativeGetDescription(m_lNativePointer));
		}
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
	public void setOpacity(float value) {
		opacity = value;
	}

	@Override
	public void setRotate(float value) {
		rotate = value;
	}

	@Override
	public void setScale(float value) {
		scale = value;
	}


	/**
	 * Takes effect on the next clipped draw.
	 */
	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
    public void setCornerRadiusColor(float width,int r,int g,int b) {
        // The radius becomes -1 and the flag is set, so draw never clips again; ViewUtil gets the
        // border width and colour.
        cornerRadius = -1;
        m_bCornerRadiusColor = true;
        ViewUtil.setBorderInfo(this, r, g,b, width);
	}

	public void removeGesture() {
	}

    public void setGesture() {}
	/*********************************************************************************
	 * onActivityResult
	 *********************************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// native function
	private native void skiaDrawBoarder(Canvas canvas, long address);

	/**
	 * For a single pointer x2 and y2 equal x1 and y1; the pointer count is passed as both count
	 * and size.
	 */
	private native boolean touchesBegan(long address, int pointerCount, int size, float x1, float y1, float x2, float y2);

	private native boolean touchesMoved(long address, int pointerCount, int size, float x1, float y1, float x2, float y2);

	private native boolean touchesEnded(long address, int pointerCount, int size, float x1, float y1, float x2, float y2);

	private native boolean touchesCancelled(long address, int pointerCount, int size, float x1, float y1, float x2, float y2);

	private native void skiaDraw(Canvas canvas, long address);

	private native String nativeGetDescription(long address);

	/**
	 * Receives the integer scroll offsets from onScrollChanged, widened to float.
	 */
	private native void scrollViewDidScroll(long address, float x, float y);
}
