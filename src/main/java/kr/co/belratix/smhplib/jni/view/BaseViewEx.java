/*
 * Wraps a ScrollView around a native peer, identified by the long address passed to the
 * constructor, and passes scroll changes, touches and drawing to that peer through the JNI methods
 * at the end. Every child added through addView is moved into one transparent RelativeLayoutEx
 * container, created lazily by checkViewParent, so the ScrollView itself holds only that
 * container. draw layers the native surface, then the container's children, then the native
 * border, then the scrollbars. onTouchEvent reports each touch to native first, then decides
 * whether the ScrollView may scroll and whether an outer parent may take the gesture.
 */
package kr.co.belratix.smhplib.jni.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Build;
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

public class BaseViewEx extends ScrollView implements NativeViewInterface
{
	private static final String TAG = "BaseViewEx";
	private float scale = 1.0f;
	private float rotate = 0.0f;
	private float opacity = 1.0f;
	/**
	 * When true, onInterceptTouchEvent returns false so touches reach children instead of starting
	 * a scroll; setLockScroll also passes the value up to NativeViewInterface parents.
	 */
	private boolean lockScroll = false;
	private float cornerRadius = 0.0f;
	private boolean m_bCornerRadiusColor = false;

	private View m_lastView1 = null;
	private View m_lastView2 = null;
	/**
	 * The single content child of this ScrollView; children added through addView end up here.
	 */
	private RelativeLayoutEx viewParent = null;
	private Path clipPath = null;
	
	private final int MAX_Y_OVERSCROLL_DISTANCE = 200;
	private int m_iScrollX = 0;
	private int m_iScrollY = 0;
	/**
	 * Replaces the framework's vertical overscroll limit in overScrollBy; at 0 the content cannot
	 * be pulled past either end.
	 */
	private int mMaxYOverscrollDistance = 0;
	private boolean m_bBouncesFlag = false;
	/**
	 * Y of the first pointer at the last down event; ACTION_MOVE compares against it to tell which
	 * way the finger is dragging.
	 */
	private float m_cfTouchBeginY = 0;
	/**
	 * Set on a single-finger down and cleared as soon as more than one pointer is seen; while
	 * false, onTouchEvent returns false without letting ScrollView scroll.
	 */
	private boolean m_bScrollTouchBeginFlag = false;
	private ScrollView m_ScrollView = null;
	/**
	 * Address of the native peer; 0 means none, and each native call checks for it first.
	 */
	private long m_lNativePointer = 0;

	@Override  
	protected boolean overScrollBy(int deltaX,int deltaY,int scrollX,int scrollY,
			int scrollRangeX, int scrollRangeY,int maxOverScrollX, int maxOverScrollY,
	        boolean isTouchEvent) 
	{
		// Only the vertical overscroll limit is changed; every other argument passes through
		// unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
	}

	public BaseViewEx(Context context, long nativeAddress)
	{
		super(context);

		m_lNativePointer = nativeAddress;
		// The address is also stored as the view's tag, so a tag lookup can find this view from
		// its native address.
		this.setTag(Long.valueOf(nativeAddress));
		this.setSmoothScrollingEnabled(true);		

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Forces software rendering on API 11 and above, so the Canvas passed to skiaDraw is a
			// software canvas.
			this.setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		
		if ( mMaxYOverscrollDistance > 0 )
			m_bBouncesFlag = true;
	}

	/**
	 * Requires layout params to be set, because they are read before the container check.
	 */
	public void setContentSize(int width, int height)
	{		
		int iWidth = this.getLayoutParams().width;
		int iHeight = this.getLayoutParams().height;
		
		if (viewParent != null)
		{			
			// Example: setContentSize(0, 0) with params of 320x480 gives the container a minimum
			// size of 320x480; if only one value is 0, nothing changes.
			if ((width == 0) && (height == 0))
			{
				// 크기가 주어지지 않으면 현재 LayoutParams 의 크기를 사용한다
				width = iWidth;
				height = iHeight;				
			}
			if ((width != 0) && (height != 0))
			{
				viewParent.setMinimumWidth(width);
				viewParent.setMinimumHeight(height);
				viewParent.fastRelayout();
			}
		}
		else
		{			
			Logger.e(TAG, "ContentView is null.");
		}
	}
	
	public void setLockScrollIgnore(boolean isLockScroll) 
	{
	}

	@Override 
	public void setLockScroll(boolean isLockScroll) 
	{
		lockScroll = isLockScroll;

		// Each NativeViewInterface parent repeats this step, so the lock travels up the chain of
		// such parents.
		ViewParent p = this.getParent();

		if (p != null)
		{
			if (p instanceof NativeViewInterface)
			{
				((NativeViewInterface)p).setLockScroll(isLockScroll);
			}
		}
	}

	public void setContentOffset(int iScrollX, int iScrollY)
	{
		// Scrolls at once, unlike setScrollOffset, which posts the scroll.
		this.scrollTo(iScrollX, iScrollY);
	}

	public void printViewTrace()
	{
		ScreenManager.printViewTrace(this);
	}

	/**
	 * Always returns true; the container is built only once, and later calls return early.
	 */
	public boolean checkViewParent()
	{
		if (viewParent != null)
			return true;

		viewParent = new RelativeLayoutEx(this.getContext());
		viewParent.setBackgroundColor(Color.TRANSPARENT);

		ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewParent.setLayoutParams(layoutParams);

		// super.addView bypasses the overridden addView methods, which would otherwise send the
		// container back into addChildViewData.
		super.addView(viewParent);

		return true;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		if (viewParent != null)
		{
			ViewGroup.LayoutParams cp = viewParent.getLayoutParams();
		}

		super.setLayoutParams(params);

		// Once layout params are set, the container exists, so later addView calls have somewhere
		// to put children.
		checkViewParent();
	}

	/**
	 * Returns true when the child was handled here; false tells the calling addView to fall back
	 * to ScrollView's own addView.
	 */
	public boolean addChildViewData(View child, final int index, final ViewGroup.LayoutParams params)
	{	
		if (child == null)
			return false;

		ViewGroup contentView = ScreenManager.getContentView();
		// findViewWithTag checks the view itself first, so when the content view has a tag this
		// yields the content view; a child sitting directly in it is detached before being moved.
		ViewGroup vvv = (ViewGroup) contentView.findViewWithTag(contentView.getTag());

		if (vvv != null)
		{
			vvv.removeViewInLayout(child);
		}	
		
		if (child == viewParent)
		{
			// When the container itself comes through the overridden addView, this returns false
			// while this view has no child, so the container is handed on to ScrollView; otherwise
			// it returns true.
			return this.getChildCount() > 0;
		}

		if (checkViewParent())
		{
			if (params == null)
			{
				// A negative index means append at the end.
				if (index < 0)
				{
					// addViewInLayout does not request a layout pass, which is why a pending
					// layout is handled just below.
					viewParent.addViewInLayout(child);
				}
				else
				{
					viewParent.addViewInLayout(child, index);
				}
			}
			else
			{
				if (index < 0)
				{
					viewParent.addViewInLayout(child, params);
				}
				else
				{
					viewParent.addViewInLayout(child, index, params);
				}
			}
		}

		if (child.isLayoutRequested() == true)
		{
			// A child that still needs layout and implements NativeViewInterface is measured and
			// placed directly through fastRelayout.
			if (child instanceof NativeViewInterface)
			{
				((NativeViewInterface)child).fastRelayout();
			}
		}

		return true;
	}

	/**
	 * All four addView overloads send the child through addChildViewData; ScrollView's own addView
	 * runs only when that returns false.
	 */
	@Override
	public void addView(View child, final int index, final ViewGroup.LayoutParams params)
	{
		if (child == null)
			return;

		boolean rv = addChildViewData(child, index, params);

		if (rv == true)
			return;

		super.addView(child, index, params);
	}

	@Override
	public void addView(View child, final int index)
	{
		if (child == null)
			return;

		boolean rv = addChildViewData(child, index, null);

		if (rv == true)
			return;

		super.addView(child, index);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params)
	{
		if (child == null)
			return;

		boolean rv = addChildViewData(child, -1, params);

		if (rv == true)
			return;

		super.addView(child, params);
	}

	@Override
	public void addView(View child)
	{
		if (child == null)
			return;

		boolean rv = addChildViewData(child, -1, null);

		if (rv == true)
			return;

		super.addView(child);
	}

	@Override
	public void removeView(View child)
	{
		if (child == null)
			return;

		if (viewParent != null)
		{
			// Removes only from the container, the place where addView puts children.
			viewParent.removeView(child);
		}
	}
	
	@Override 
	public void setStaticTransformationsEnabled(boolean enabled) {} 

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		if (m_lNativePointer != 0)
		{
			// Reports the new scroll position to native, with the ints widened to float.
			scrollViewDidScroll(m_lNativePointer, l, t);
		}
		else
		{
			Logger.e(TAG, "Native address is null."); 
		}
	}

	@Override
	public void draw(Canvas canvas)
	{		
		// An invisible view draws nothing at all, including its children and scrollbars.
		if (this.getVisibility() != View.VISIBLE)
			return;

		super.draw(canvas);

		canvas.save();
		// Translating by the scroll offset keeps native drawing fixed to the viewport instead of
		// moving with the scrolled content.
		canvas.translate((float) this.getScrollX(), (float) this.getScrollY());

		if (m_lNativePointer != 0)
		{
			skiaDraw(canvas, m_lNativePointer);
		}
		else
		{
			Logger.e(TAG, "Native address is null."); 
		}

		canvas.restore();

		if (viewParent != null)
		{
			viewParent.notDrawOnlyLink(canvas);

			int iChildCount = viewParent.getChildCount();

			// Each container child is drawn again here, above the native layer, using this view's
			// drawing time.
			for (int i = 0; i < iChildCount; i++)
			{
				View fv = viewParent.getChildAt(i);

				if (fv != null)
				{
					long drawingTime = this.getDrawingTime();

					this.drawChild(canvas, fv, drawingTime);
				}
			}
		}
		
		// The border is drawn after the children, again in the viewport frame; restoreToCount
		// undoes only this save.
		int iSaveCount = canvas.save();
		canvas.translate((float) this.getScrollX(), (float) this.getScrollY());
		
		if (m_lNativePointer != 0)
		{
			skiaDrawBoarder(canvas, m_lNativePointer);
		}
		else
		{
			Logger.e(TAG, "Native address is null."); 
		}
		canvas.restoreToCount(iSaveCount);
		
		try
		{
			// Scrollbars are drawn last, on top; a NullPointerException from them is logged and
			// swallowed so draw still completes.
			onDrawScrollBars(canvas);
		}
		catch (NullPointerException ne)
		{
			Logger.i(TAG, "onDrawScrollBars NullPointerException Call *******************");
		}
	}
	
	@Override 
	public void getChildStaticTransformation(NativeViewInterface child, Transformation transformation) 
	{
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (lockScroll == true)
			return false;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Without a native peer, the view behaves as a plain ScrollView.
		if (m_lNativePointer == 0)
		{
			Logger.e(TAG, "Native address is null."); 
			return super.onTouchEvent(ev);
		}
		
		// Multi touch 일경우 Scroll 을 Off 하기위한 변수
		int iPointCount = ev.getPointerCount(); 
		
		if (iPointCount > 1)
			m_bScrollTouchBeginFlag = false;
		
		float x1 = 0;
		float x2 = 0;
		float y1 = 0;
		float y2 = 0;
		
		// With one pointer, its coordinates are copied into both pairs, so native always receives
		// two points.
		if (iPointCount == 1)
		{
			x1 = ev.getX();
			x2 = x1;
			y1 = ev.getY();
			y2 = y1;
		}
		else
		{
			x1 = ev.getX(0);
			y1 = ev.getY(0);
			x2 = ev.getX(1);
			y2 = ev.getY(1);		
		}
		
		int iScrollY = this.getScrollY();
		int iViewHeight = this.getHeight();
		View ccc = this.getChildAt(0);	
		// Requires at least one child, normally the container; its height bounds the bottom-end
		// check below.
		int iContentHeight = ccc.getHeight();
		
		int action = ev.getAction();
		boolean rv = true;

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				{
					if (iPointCount == 1)
					{						
						m_bScrollTouchBeginFlag = true;
					}					
					// The pointer count is passed for both count arguments.
					touchesBegan(m_lNativePointer, iPointCount, iPointCount, x1, y1, x2, y2);
					
					m_cfTouchBeginY = y1;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				{
					touchesMoved(m_lNativePointer, iPointCount, iPointCount, x1, y1, x2, y2);
					if (iPointCount == 1)
					{
						// scroll 이 끝에 도달한 방향으로 움직일 때는 scroll 되지 않게
						if (y1 > m_cfTouchBeginY)
						{
							if (iScrollY <= 0)
								rv = false;
						}
						else
						{							
							if (iScrollY + iViewHeight >= iContentHeight)
								rv = false;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				{
					touchesEnded(m_lNativePointer, iPointCount, iPointCount, x1, y1, x2, y2);					
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				{
					touchesCancelled(m_lNativePointer, iPointCount, iPointCount, x1, y1, x2, y2);
					
				}
				break;
		}
		
		// Multi-touch and drags that did not start with one finger never reach ScrollView's
		// scrolling.
		if (m_bScrollTouchBeginFlag == false)
		{
			return false;
		}
		else
		{
			if ( m_bBouncesFlag == true )
				rv = true;
		}
		
		// true stops the parent from intercepting; false lets an outer scroller take the drag once
		// this view is at an end. The parent is assumed non-null.
		this.getParent().requestDisallowInterceptTouchEvent(rv);
		boolean rv1 = super.onTouchEvent(ev);

		// ScrollView still processes the event, but false is reported when the drag runs past an
		// end.
		if (rv == false)
			return false;

		return rv1;
	}	

	@Override
	public void bringChildToFront(View child)
	{
		// Children live in the container, so they are reordered there.
		if (viewParent == null)
			super.bringChildToFront(child);
		else
			viewParent.bringChildToFront(child);
	}

	@Override
	public void fastRelayout()
	{
		View parent = (View)this.getParent();
		// The params must be RelativeLayoutEx.LayoutParams, or the cast throws.
		RelativeLayoutEx.LayoutParams layoutParams = (RelativeLayoutEx.LayoutParams)this.getLayoutParams();

		if ((parent != null) && (layoutParams != null))
		{
			int parentWidth = parent.getMeasuredWidth();
			int parentHeight = parent.getMeasuredHeight();
			int widthSpec = ViewUtil.getMeasureSpec(parentWidth, layoutParams.width);
			int heightSpec = ViewUtil.getMeasureSpec(parentHeight, layoutParams.height);

			measure(widthSpec, heightSpec);

			// Example: margins 10,20 and a size of 300x400 lay the view out at (10, 20, 310, 420).
			int dx = layoutParams.leftMargin;
			int dy = layoutParams.topMargin;
			int right = dx + layoutParams.width;
			int bottom = dy + layoutParams.height;

			this.layout(dx, dy, right, bottom);
		}
	}

	@Override
	public void removeGesture()
	{
	}

	@Override
	public void setGesture()
	{
	}

	@Override
	public String getDescription()
	{		
		String parentViewInfo;
		
		if (m_lNativePointer == 0)
		{
			parentViewInfo = "null";
		}
		else
		{
			parentViewInfo = nativeGetDescription(m_lNativePointer);
		}
				
		// Produces the class name, then [left:top:width:height], then the native description, or
		// "null" when there is no peer.
		return String.format(Locale.getDefault(), "%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName(this.getClass()), this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), parentViewInfo); 
	}

	@Override
	public float getRotate()
	{
		return rotate;
	}

	@Override
	public float getScale()
	{
		return scale;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void setOpacity(float opacity)
	{
		this.opacity = opacity;
	}

	@Override
	public void setRotate(float rotate)
	{
		this.rotate = rotate;
	}

	@Override
	public void setScale(float scale)
	{
		this.scale = scale;
	}

	@Override
	public void setCornerRadius(float radius) 
	{
		this.cornerRadius = radius; 
	}
	
	@Override
	public void setCornerRadiusColor(float radius, int r, int g, int b) 
	{
		this.cornerRadius = radius;
		this.m_bCornerRadiusColor = true;
		// Both the radius and the RGB color are handed to ViewUtil.setBorderInfo.
		ViewUtil.setBorderInfo(this, r, g, b, radius);			
	}

	@Override
	public long getNativePointer()
	{
		return m_lNativePointer;
	}
	
	public void setScrollSize(int iWidth, int iHeight)
	{	
		int nViewWidth = this.getLayoutParams().width;
		int nViewHeight = this.getLayoutParams().height; 
		
		Logger.i(TAG, String.format(Locale.getDefault(),"setScrollSize iHeight[%d] viewHeight[%d]", iHeight, nViewHeight));
		
		// Does nothing unless the requested height exceeds the height in the layout params.
		if ( iHeight <=  nViewHeight)
			return;
			
		// iHeight 까지 scroll 영역을 확보하기 위한 투명한 view 를 추가한다
		removeView(m_lastView1);	
		// The previous spacer is removed first so only one exists at a time; on the first call
		// m_lastView1 is null, and removeView returns at once.
		m_lastView1 = new View(this.getContext());
		RelativeLayoutEx.LayoutParams params = new RelativeLayoutEx.LayoutParams(0+1, 0+1, nViewWidth - 1, iHeight-1);				
		m_lastView1.setLayoutParams(params);		
		m_lastView1.setBackgroundColor(Color.TRANSPARENT);
		// Goes through addView, so the spacer lands in the container and stretches the scrollable
		// area.
		addView(m_lastView1);
	}
	
	public void setScrollOffset(int iScrollX, int iScrollY)
	{				
		
		m_ScrollView = this;
		// The horizontal offset is always 0; iScrollX is not used.
		m_iScrollX = 0;
		m_iScrollY = iScrollY;
		
		// Posting delays the scroll until after pending layout; because the values live in fields,
		// a pending runnable uses the latest values passed in.
		this.post(new Runnable()
		{
			public void run() 
			{	
				m_ScrollView.scrollTo(m_iScrollX, m_iScrollY);				
			}
		});	
	}

	/**
	 * The long argument is the native peer address; the touch methods also take the pointer count
	 * twice and two x,y points.
	 */
	private native String nativeGetDescription(long jarg1);
	private native void scrollViewDidScroll(long jarg1, float jarg2, float jarg3);
	private native boolean touchesBegan(long jarg1, int jarg2, int jarg3, float jarg4, float jarg5, float jarg6, float jarg7);
	private native boolean touchesCancelled(long jarg1, int jarg2, int jarg3, float jarg4, float jarg5, float jarg6, float jarg7);
	private native boolean touchesEnded(long jarg1, int jarg2, int jarg3, float jarg4, float jarg5, float jarg6, float jarg7);
	private native boolean touchesMoved(long jarg1, int jarg2, int jarg3, float jarg4, float jarg5, float jarg6, float jarg7);
	private native void skiaDraw(Canvas jarg2, long jarg1);
	private native void skiaDrawBoarder(Canvas jarg2, long jarg1);
}
