/*
 * A horizontal scroll view that acts as the Java side of a native view identified by a pointer.
 * Every child added to it is placed inside one RelativeLayoutEx wrapper, which is created lazily
 * and is the scroll view's only direct child. Scroll changes, drawing and touches are forwarded to
 * native methods keyed by that pointer. Drawing stacks the view itself, the native layer, the
 * wrapper's children, the native border and then the scrollbars. Touch handling decides, from the
 * scroll edges, whether the parent may take over a horizontal drag.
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
import android.widget.HorizontalScrollView;

import java.util.Locale;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;
import kr.co.belratix.smhplib.jni.util.ViewUtil;

public class HorizontalScrollViewEx extends HorizontalScrollView implements NativeViewInterface{

    private static final String TAG = "HorizontalScrollViewEx";

    /**
     * Handle passed to every native call; 0 means there is no native peer, and each call site
     * checks for it before calling native code.
     */
    private long m_lNativePointer;

    private float scale;
    private float rotate;
    private float opacity;
    /**
     * When true, onInterceptTouchEvent never intercepts, so drags starting on children are not
     * turned into scrolling by this view.
     */
    private boolean lockScroll;

    private float cornerRadius;

    /**
     * Transparent marker view added by setScrollSize; it is kept so the next call can remove it
     * before adding a new one.
     */
    private View m_lastView = null;
    /**
     * Lazily created content wrapper that receives every child added through the addView
     * overloads.
     */
    private RelativeLayoutEx viewParent = null;
    private Path clipPath = null;

    public HorizontalScrollViewEx(Context context, long nativePointer){
        super(context);

        this.scale = 1.0f;
        this.rotate = 0.0f;
        this.opacity = 1.0f;

        this.lockScroll = false;

        this.cornerRadius = 0f;

        this.m_lNativePointer = nativePointer;
        // The tag is the boxed native pointer, so the view can be found with findViewWithTag using
        // that value.
        this.setTag(m_lNativePointer);

        this.setSmoothScrollingEnabled(true);

        // Field initializers have already run here, so bounce mode is enabled only if the vertical
        // overscroll limit declared below is positive.
        if(mMaxYOverscrollDistance>0){
            m_bBouncesFlag = true;
        }
    }

    /**
     * Vertical overscroll limit handed to the base class in overScrollBy in place of the value it
     * computes.
     */
    private int mMaxYOverscrollDistance = 0;

    private boolean m_bBouncesFlag = false;



    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Everything is passed through unchanged except maxOverScrollY, which is replaced by
        // mMaxYOverscrollDistance.
        return super.overScrollBy( deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent );

    }

    /**
     * HorizontalScrollViewEx 내부의 ContentView 사이즈를 설정한다.
     * @param width ContentView 너비
     * @param height ContentView 높이
     */
    public void setContentSize(int width, int height) {
        // The current layout size is the fallback: with layout params of 300x200,
        // setContentSize(0, 0) sets the wrapper's minimum size to 300x200.
        int orgWidth = getLayoutParams().width;
        int orgHeight = getLayoutParams().height;

        if (viewParent != null) {
            if (width == 0 && height == 0) {
                width = orgWidth;
                height = orgHeight;
            }

            // If exactly one dimension is zero, for example (500, 0), nothing changes.
            if (width == 0 || height == 0){
                return;
            }

            viewParent.setMinimumWidth(width);
            viewParent.setMinimumHeight(height);

            // Relays out the wrapper immediately instead of waiting for a requestLayout pass.
            viewParent.fastRelayout();
        } else {
            Logger.e(TAG, "ContentView is null.");
        }
    }

    public void setLockScrollIgnore(boolean lock) {
    }

    @Override
    public void setLockScroll(boolean lock) {
        // The lock is also pushed to a NativeViewInterface parent, so nested native scroll views
        // stop intercepting together.
        lockScroll = lock;
        ViewParent p = getParent();
        if (p != null && p instanceof NativeViewInterface) {
            ((NativeViewInterface) p).setLockScroll(lock);
        }
    }

    public void setContentOffset(int x, int y) {
        // Scrolls at once; setScrollOffset posts the same scroll to run later.
        scrollTo(x, y);
    }

    @Override
    public void removeGesture() {
    }

    @Override
    public void setGesture() {
    }

    public void printViewTrace() {
        ScreenManager.printViewTrace(this);
    }

    public boolean checkViewParent() {
        if (viewParent != null) {
            return true;
        }

        // Created once and sized MATCH_PARENT in a FrameLayout; the method returns true on both
        // paths.
        viewParent = new RelativeLayoutEx(getContext());
        viewParent.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewParent.setLayoutParams(flp);
        // super.addView is used so the wrapper is attached to this view directly rather than being
        // redirected into itself.
        super.addView(viewParent);

        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (viewParent != null) {
            viewParent.getLayoutParams();
        }

        super.setLayoutParams(params);
        // Assigning layout params is what first creates the wrapper.
        checkViewParent();
    }

    public boolean addChildViewData(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null){
            return false;
        }

        ViewGroup rootView = ScreenManager.getContentView();
        // Finds the view under the root content view whose tag equals the root's own tag, and
        // detaches the child from it without requesting layout.
        ViewGroup oldParent = (ViewGroup) rootView.findViewWithTag(rootView.getTag());
        if (oldParent != null){
            oldParent.removeViewInLayout(child);
        }

        // The base class's addView overloads call one another, so attaching the wrapper re-enters
        // these overrides. While no child is attached this returns false and lets the wrapper
        // through to the base class. Once a child exists it returns true and stops further
        // handling.
        if (child == viewParent) {
            return getChildCount() > 0;
        }

        if (checkViewParent()) {
            if (params == null) {
                if (index < 0){
                    // An index below zero means append; addViewInLayout adds without triggering
                    // requestLayout on the wrapper.
                    viewParent.addViewInLayout(child);
                }else {
                    viewParent.addViewInLayout(child, index);
                }

            } else {
                if (index < 0){
                    viewParent.addViewInLayout(child, params);
                }else {
                    viewParent.addViewInLayout(child, index, params);
                }
            }
        }

        // A native child that is waiting for layout is laid out directly, because the
        // addViewInLayout calls above do not request a layout pass.
        if (child.isLayoutRequested() && (child instanceof NativeViewInterface)) {
            ((NativeViewInterface) child).fastRelayout();
        }

        // Every child except the wrapper ends here, so the addView overloads never add it to the
        // scroll view itself.
        return true;
    }

    @Override
    public void addView(View child, final int index, final ViewGroup.LayoutParams params) {
        if (child == null){
            return;
        }

        // A true result means the child has been handled, either placed in the wrapper or already
        // attached as the wrapper.
        if (addChildViewData(child, index, params)){
            return;
        }

        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int index) {
        if (child == null){
            return;
        }

        if (addChildViewData(child, index, null)){
            return;
        }

        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == null){
            return;
        }

        if (addChildViewData(child, -1, params)){
            return;
        }

        super.addView(child, params);
    }

    @Override
    public void addView(View child) {
        if (child == null){
            return;
        }

        if (addChildViewData(child, -1, null)){
            return;
        }

        super.addView(child);
    }

    @Override
    public void removeView(View child) {
        if (child == null){
            return;
        }

        // Only the wrapper's children are removed; before the wrapper exists this does nothing.
        if (viewParent != null) {
            viewParent.removeView(child);
        }
    }

    /**
     * Offset stored by setScrollOffset and read when the posted Runnable runs, so the latest
     * values before it runs are the ones used.
     */
    private int m_iScrollX;
    private int m_iScrollY;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        Logger.i(TAG, String.format(Locale.getDefault(), "onScrollChanged ************************* old[%d,%d] new[%d,%d]", oldl, oldt, l, t));

        if (m_lNativePointer != 0){
            // Reports the new scroll position (l, t) to the native side after the base class has
            // updated its state.
            this.scrollViewDidScroll(m_lNativePointer, l, t);
        } else {
            Logger.e(TAG, "Native address is null.");
        }
    }

    @Override
    public void draw(Canvas canvas){
        // Invisible or gone views draw nothing at all, not even scrollbars.
        if (this.getVisibility() != View.VISIBLE){
            return;
        }

        {   // 원래 ViewGroup본체는 알아서 알껀알고 그려준다. Background를 포함해서
            super.draw(canvas);
        }

        {   // 네이티브 내용을 그린다.
            canvas.save();                                  // 원래 상태로 만들어 놓음
            // The canvas is in scrolled coordinates; adding the scroll offset moves the origin to
            // the visible top-left, so the native layer stays fixed to the viewport.
            canvas.translate(this.getScrollX(), this.getScrollY());
            {
                if (m_lNativePointer != 0){
                    skiaDraw(canvas, m_lNativePointer);
                } else {
                    Logger.e(TAG, "Native address is null.");
                }
            }
            canvas.restore();                               // 원래 상태로 돌려놓음
        }

        {   // contentView를 그린다.
            if(viewParent != null){
                // The wrapper's children are drawn again after the native layer using this view's
                // drawChild, so they appear above it.
                viewParent.notDrawOnlyLink(canvas);

                // contentView의 자식을 직접 그려준다.
                int count = viewParent.getChildCount();
                for(int ii=0; ii<count; ii++){
                    View child = viewParent.getChildAt(ii);
                    if(child != null){
                        drawChild(canvas, child, getDrawingTime());
                    }
                }
            }
        }

        {   // Boarder를 그린다.
            // The native border is drawn after the children, in the same viewport-fixed
            // coordinates, and the canvas is restored to this save count.
            int saveCount = canvas.save();                                  // 원래 상태로 만들어 놓음
            canvas.translate(this.getScrollX(), this.getScrollY());
            {


                if (m_lNativePointer != 0){
                    this.skiaDrawBoarder(canvas, m_lNativePointer);
                } else {
                    Logger.e(TAG, "Native address is null.");
                }
            }
            canvas.restoreToCount(saveCount);                               // 원래 상태로 돌려놓음
        }


        try{
            // Scrollbars go last so they sit on top; a NullPointerException from this call is
            // logged and drawing continues.
            this.onDrawScrollBars(canvas);
        }catch (NullPointerException e){
            Logger.i(TAG, "onDrawScrollBars NullPointerException Call *******************");
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves child touch handling alone while the scroll is locked.
        if (lockScroll){
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Despite its name, this holds the x coordinate from the last down event, which moves are
     * compared against.
     */
    private float m_cfTouchBeginY = 0;

    /**
     * Set only by a single-pointer down and cleared whenever more than one pointer is present;
     * while it is false, onTouchEvent returns false before the parent or the base class see the
     * event.
     */
    private boolean m_bScrollTouchBeginFlag = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( m_lNativePointer == 0 ) {
            Logger.e(TAG, "Native address is null.");
            // Without a native peer the view behaves as a plain HorizontalScrollView.
            return super.onTouchEvent(event);
        }

        int count = event.getPointerCount();
        int action = event.getAction();
        float x = 0f;
        float y = 0f;
        float x2 = 0f;
        float y2 = 0f;

        //멀티 일때는 스크롤 안되게 막음
        if(count>1){
            // The flag stays cleared until the next single-pointer down, so the rest of the
            // gesture is not scrolled.
            m_bScrollTouchBeginFlag = false;
        }


        boolean bReturn = true;

        if(count==1){
            x = event.getX();
            y = event.getY();

            // 단일 터치일 때는 두 번째 좌표도 첫 번째 좌표와 같다.
            x2 = x;
            y2 = y;
        }else {
            x = event.getX(0);
            y = event.getY(0);

            x2 = event.getX(1);
            y2 = event.getY(1);
        }

        // These names are vertical, but the values are horizontal: scrollX, the view's width, and
        // below it the content width.
        final int top = this.getScrollX();
        final int height = this.getWidth();
        // The first child is the wrapper, so bottom is the content width; at the left end a move
        // to the right, and at the right end a move to the left, hands the gesture to the parent.
        final int bottom = ((View)this.getChildAt(0)).getWidth();

        // getAction is not masked, so the deprecated POINTER_2 and POINTER_3 constants are needed
        // to match pointer-down and pointer-up events for pointer indexes 1 and 2.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_3_DOWN:
            {
                // The native side is told about the touch even when the flag is not set.
                if(count==1)
                    m_bScrollTouchBeginFlag = true;
                this.touchesBegan( m_lNativePointer, count, count, x, y, x2, y2 );

                // The x of the first pointer is recorded on every down, including a second pointer
                // going down.
                m_cfTouchBeginY = x;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                this.touchesMoved( m_lNativePointer, count, count, x, y, x2, y2 );

                // Example: width 400, content 1000, scrollX 600 gives 600 + 400 >= 1000, so a move
                // to the left or no move returns the gesture to the parent; at scrollX 0 a move to
                // the right does the same.
                if (count == 1){
                    //스크롤 최상단에서 촤상단으로 터치가 올라갈때(정상적일때)
                    if( (x > m_cfTouchBeginY && top <= 0) ||
                            //최하단에서 오롤 터치가 내려갈때(정상적일때)
                            (x <= m_cfTouchBeginY && (top + height) >= bottom) ){
                        //Event를 다시 Parent 보낸다
                        //단, 이때 return값은 false이고 Parent안해당되는 View가 없을경우 onTouchEvent함수가 호출되지 않음
                        bReturn = false;
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_POINTER_3_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                if(action == MotionEvent.ACTION_CANCEL)
                    this.touchesCancelled( m_lNativePointer, count, count, x, y, x2, y2 );
                else
                    this.touchesEnded( m_lNativePointer, count, count, x, y, x2, y2 );

                break;
            }
        }

        // This return comes before requestDisallowInterceptTouchEvent and super.onTouchEvent, so
        // the scroller does not move during a multi-touch gesture.
        if(!m_bScrollTouchBeginFlag)
            return false;

        if(m_bBouncesFlag){
            bReturn = true;
        }
        //true일때는 무조건 처리함.(Parent로 안넘기고)
        //false일때는 Parent 처리
        //자신의 애니매이션 처리가 필요할시 m_bBouncesFlag를 설정(true)하면 된다.
        getParent().requestDisallowInterceptTouchEvent( bReturn );
        // The base scroller still receives the event even when the parent is allowed to intercept.
        boolean e = super.onTouchEvent( event );

        if(!bReturn)
            return false;

        return e;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void bringChildToFront(View child) {
        if (viewParent == null) {
            super.bringChildToFront(child);
        } else {
            viewParent.bringChildToFront(child);
        }
    }

    @Override
    public void getChildStaticTransformation(NativeViewInterface child, Transformation t) {
    }

    @Override
    public void fastRelayout() {
        View parent = (View) this.getParent();
        // The cast requires RelativeLayoutEx layout params. Measuring uses the parent's measured
        // size, and placement comes only from the margins and p.width/p.height.
        RelativeLayoutEx.LayoutParams p = (RelativeLayoutEx.LayoutParams) this.getLayoutParams();

        if (parent != null && p != null) {
            int widthSpec = ViewUtil.getMeasureSpec(parent.getMeasuredWidth(), p.width);
            int heightSpec = ViewUtil.getMeasureSpec(parent.getMeasuredHeight(), p.height);
            this.measure(widthSpec, heightSpec);
            // Example: margins (10, 20) with size 300x200 give the bounds (10, 20, 310, 220).
            this.layout(p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height);
        }
    }

    @Override
    public String getDescription(){
        // The format is "ClassName[left:top:width:height]-" followed by the native description, or
        // the text null when there is no native peer.
        if(m_lNativePointer == 0){
            return String.format(
                    Locale.getDefault(),
                    "%s[%d:%d:%d:%d]-%s",
                    StringUtil.getSimpleClassName(this.getClass()),
                    this.getLeft(),
                    this.getTop(),
                    this.getWidth(),
                    this.getHeight(),
                    "null");
        }else{
            return String.format(
                    Locale.getDefault(),
                    "%s[%d:%d:%d:%d]-%s",
                    StringUtil.getSimpleClassName(this.getClass()),
                    this.getLeft(),
                    this.getTop(),
                    this.getWidth(),
                    this.getHeight(),
                    nativeGetDescription(m_lNativePointer));
        }
    }

    /**
     * Returns the value stored by setRotate, not the View's own rotation property; likewise
     * getScale returns the value from setScale.
     */
    @Override
    public float getRotate() {
        return rotate;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Stores the radius and passes the border power, colour and background colour to ViewUtil for
     * this view.
     */
    @Override
    public void setCornerRadiusColor(float radius, int power, int color, int backgroundColor) {
        cornerRadius = radius;
        ViewUtil.setBorderInfo(this, power, color, backgroundColor, radius);
    }

    @Override
    public long getNativePointer(){
        return m_lNativePointer;
    }

    @Override
    public void setStaticTransformationsEnabled(boolean enabled) {

    }

    /**
     * Native entry points; each takes the pointer of this view's native peer. The touch methods
     * receive the pointer count as both count and pointerId.
     */
    private native void scrollViewDidScroll( long pNativePointer, float x, float y);
    private native void skiaDraw( Canvas canvas, long pNativePointer );
    private native void skiaDrawBoarder( Canvas canvas, long pNativePointer );
    private native String nativeGetDescription(long pNativePointer);
    private native boolean touchesBegan( long pNativePointer, int count, int pointerId, float x, float y, float x2, float y2 );
    private native boolean touchesMoved( long pNativePointer, int count, int pointerId, float x, float y,float x2, float y2 );
    private native boolean touchesEnded( long pNativePointer, int count, int pointerId, float x, float y,float x2, float y2 );
    private native boolean touchesCancelled( long pNativePointer, int count, int pointerId, float x, float y,float x2, float y2 );

    private HorizontalScrollView m_ScrollView = null;
    public void setScrollSize(int iWidth, int iHeight){
        // Only iWidth is used to size the marker; iHeight appears only in the log, and the
        // vertical extent comes from the layout params height.
        Logger.i(TAG, String.format(Locale.getDefault(), "setScrollSize iWidth[%d] iHeight[%d] layoutwidth[%d]", iWidth, iHeight, getLayoutParams().width));

        int orgWidth = getLayoutParams().width;
        int orgHeight = getLayoutParams().height;

        int scroll_horizontal = iWidth;
        if(scroll_horizontal < 0)
            scroll_horizontal = 0;
        // A negative width is clamped to 0 before use, so the value passed below becomes -100.
        int scroll_Vertical = orgHeight;

        // Removes the previous marker from the wrapper; on the first call m_lastView is null and
        // removeView returns at once.
        removeView( m_lastView );

        m_lastView = new View(this.getContext());
        // Passes the 100x100 size together with the requested width and layout height, each
        // reduced by 100. For example, iWidth 1200 with a height of 300 gives 1100 and 200.
        RelativeLayoutEx.LayoutParams layoutParams = new RelativeLayoutEx.LayoutParams(100,100,scroll_horizontal-100,scroll_Vertical-100);
        m_lastView.setLayoutParams(layoutParams);
        m_lastView.setBackgroundColor(Color.TRANSPARENT);

        // Goes through addChildViewData, so the marker is always placed in the wrapper.
        addView(m_lastView);

    }


    public void setScrollOffset(int iX, int iY){
        m_ScrollView = this;
        m_iScrollX = iX;
        m_iScrollY = iY;

        // The scroll is posted to the view's message queue, so it runs on the UI thread after the
        // work already queued there.
        this.post(new Runnable() {
            @Override
            public void run() {
                m_ScrollView.scrollTo(m_iScrollX, m_iScrollY);

            }
        });

    }

}
