/*
 * An Animation that turns the view around its vertical axis through half a turn, about a given
 * center point. In the first half of the run it asks the listener to keep the old view showing. In
 * the second half it clears the old capture view and hides it. The Camera is made in initialize,
 * which the animation framework calls before applyTransformation.
 */
package kr.co.belratix.smhplib.jni.os;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class OSFlipAnimation extends Animation 
{	
	public static final String TAG = "OSFlipAnimation";
	public static final boolean DEBUG = false;
	
    private Camera mCamera;  
    
    private final float mCenterX;
    private final float mCenterY;
    
    private OSViewAnimationListener m_viewListener = null;
    private boolean m_bFromLeft;
                
    public OSFlipAnimation(boolean bFromLeft,
    						float centerX, 
    						float centerY, 
    						OSViewAnimationListener viewListener)
    {
    	m_bFromLeft = bFromLeft;
    	mCenterX = centerX;
    	mCenterY = centerY;    
    	m_viewListener = viewListener;
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) 
    {        
    	super.initialize(width, height, parentWidth, parentHeight);
    	mCamera = new Camera();
    }
 
    @Override    
    protected void applyTransformation(float interpolatedTime, Transformation t) 
    { 
    	// Math.PI cancels out, so degrees equals interpolatedTime times 180, running from 0 to
    	// 180.
    	final float degrees = (float) (Math.PI * interpolatedTime * 180 / Math.PI );
    	
    	float depth = 0;
    	// For example, at 0.25 the depth is 45; at 0.75 it is 135 - 180 = -45. The second half
    	// thus returns from -90 to 0, showing the front face again. The listener calls run on
    	// every frame, not once per half.
    	if( interpolatedTime < 0.5f) { // 0 ~ 0.5f 
    		depth= degrees;
    		if( m_viewListener != null ) {
    			m_viewListener.oldViewSetting(true);
    		}
    	} else { // 0.5f ~ 1.0f 
    		depth = degrees - 180;	
    		if( m_viewListener != null ) {
    			m_viewListener.clearOldCaptureView();
    			m_viewListener.oldViewSetting(false);
    		}
    	}    	
    	
    	// A flip not from the left mirrors the angle, turning the other way.
    	if( m_bFromLeft == false ) {
    		depth = -depth;
    	}    	
    	
        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;
        
        final Matrix matrix = t.getMatrix();
        
        camera.save();
        camera.rotateY(depth);
        camera.getMatrix(matrix);
        camera.restore(); 
     
        // Moving the center to the origin before the rotation and back afterwards makes the turn
        // pivot on (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    } 
}
