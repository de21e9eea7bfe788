/*
 * An ImageView that shows a snapshot of another view. getCaptureView builds the target's drawing
 * cache and puts that bitmap into a new OSCaptureView, then disables and destroys the cache and
 * recycles the captured bitmap. deleteBitmap recycles the bitmap held by the view.
 */
package kr.co.belratix.smhplib.jni.os;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public class OSCaptureView extends ImageView {
	
	/**
	 * Holds the bitmap passed to the superclass so deleteBitmap can recycle it; null before
	 * setImageBitmap and after deleteBitmap.
	 */
	Bitmap bit = null;
	
	public OSCaptureView(Context context) {
		super(context);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		bit = Bitmap.createBitmap(bm);
		super.setImageBitmap(bit);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
			
	}
	
	/**
	 * Safe to call twice: the null check makes the second call a no-op.
	 */
	public void deleteBitmap(){
		if( bit == null) {
			return;
		}
		bit.recycle();
		bit = null;
	}
	
	/**
	 * Returns null when there is no ScreenManager, no context, no target or no drawing cache. Otherwise it returns a
	 * view showing the target's drawing cache.
	 */
	public static OSCaptureView getCaptureView(View target) {
		ScreenManager pManager = ScreenManager.getInstance();
		if(pManager == null ) {
			return null;
		}
		Context context = pManager.getContext();
		
		if (target == null || context == null) {
			return null;
		}
		// The cache must be built before getDrawingCache, which otherwise may return null and make
		// this method return null.
		target.buildDrawingCache();

		
		Bitmap captureBmp = target.getDrawingCache();
		if (captureBmp == null) {
			return null;
		}
		OSCaptureView newView = new OSCaptureView(context);
		newView.setImageBitmap(captureBmp);
		// Turns the target's drawing cache off and frees it once the bitmap has been handed to the
		// new view.
		target.setDrawingCacheEnabled(false);
		target.destroyDrawingCache();
		captureBmp.recycle();	
		return newView;
	}
}
