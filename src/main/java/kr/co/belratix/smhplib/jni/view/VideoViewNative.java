/*
 * A VideoView reports prepare, completion, error and tap events to a native peer identified by a
 * long address, and it registers itself as its own media listener. play loads a URL and starts,
 * and stop ends playback. Full mode requests landscape and measures to the display size minus the
 * status bar; otherwise the view uses the size from SetVideoSize or VideoView's default.
 * SetFullMode and stop cast the stored context to Activity.
 */
package kr.co.belratix.smhplib.jni.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;

public class VideoViewNative extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Native peer address; each callback to native is skipped when it is 0.
     */
    public long m_lNativePointer;

    public VideoViewNative( Context a_Context, long lNative ) {
        super( a_Context );
        m_lNativePointer = lNative;
        setTag( m_lNativePointer );
        // Kept for building a MediaController and for the Activity casts.
        context = a_Context;

        setOnPreparedListener( this );
        setOnCompletionListener( this );
        setOnErrorListener( this );
    }

    private Context context = null;

    /**
     * true attaches a system MediaController. false removes it and sends OnClicked to native on
     * each ACTION_DOWN. That listener returns false so the view still handles the touch, and it
     * stays in place after a later true call.
     */
    public void SetMediaController(boolean a_bLinkFlag) {
        Logger.i( "VideoViewNative", "SetMediaController set [" + a_bLinkFlag + "]" );

        if( a_bLinkFlag ) {
            setMediaController( new MediaController( context ) );
        }
        else {
            setMediaController( null );
            setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch( View v, MotionEvent event ) {
                    int iAction = event.getAction();
                    Logger.i( "VideoViewNative", "SetMediaController Touch [" + iAction + "]" );
                    switch( iAction ) {
                        case MotionEvent.ACTION_DOWN:
                            Logger.i( "VideoViewNative", "SetMediaController TouchUp" );

                            if( 0 != m_lNativePointer ) {
                                OnClicked( m_lNativePointer );
                            }
                            break;
                    }
                    return false;
                }
            } );
        }
    }

    /**
     * Read by onMeasure and stop; only SetFullMode changes it.
     */
    public boolean m_bFullMode = false;

    private static final boolean DEBUG = false;
    private static final String TAG = "VideoViewNative";

    public void onVideoSizeChanged( MediaPlayer mediaPlayer, int width, int height ) {

    }

    public void SetFullMode( boolean a_bFullMode ) {
        // Requests landscape in full mode and portrait otherwise.
        m_bFullMode = a_bFullMode;
        Activity oActivity = ((Activity) context);
        if( null == oActivity ) return;
        Logger.i( "VideoViewNative", "setFullMode Call Success **************************" );
        if( m_bFullMode ) {
            oActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        } else {
            oActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
    }
    /**
     * Preferred size for onMeasure, applied only when both values are above 0.
     */
    private int m_iOldWidth = 0;
    private int m_iOldHeight = 0;

    public void SetVideoSize( int a_iWidth, int a_iHeight ) {
        m_iOldWidth = a_iWidth;
        m_iOldHeight = a_iHeight;
    }

    /**
     * Full mode measures to the display size minus the status bar, so 1920x1080 with a 63-pixel
     * bar gives 1920x1017. Outside full mode, a set preferred size overrides the measure specs;
     * otherwise VideoView measures normally.
     */
    @Override
    protected void onMeasure( int a_iWidth, int a_iHeight ) {
        Logger.i( "VideoViewNative", "onMeasure width[" + a_iWidth + "] height[" + a_iHeight + "]" );
        Logger.i( "VideoViewNative", "onMeasure1 width[" + m_iOldWidth + "] height[" + m_iOldHeight + "]" );
        if( m_bFullMode ) {
            WindowManager wm = (WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE );
            Display oDisplay = wm.getDefaultDisplay();

            Point size = new Point();
            oDisplay.getSize( size );

            int iStatusBarHeight = ScreenManager.getStatusBarHeight();

            setMeasuredDimension( size.x, size.y - iStatusBarHeight );
        } else {
            if( 0 < m_iOldWidth && 0 < m_iOldHeight ) setMeasuredDimension( m_iOldWidth, m_iOldHeight );
            else super.onMeasure( a_iWidth, a_iHeight );
        }
    }

    @Override
    public void onCompletion( MediaPlayer player ) {
        if( 0 != m_lNativePointer ) {
            nativeOnCompletion( m_lNativePointer );
        }
    }

    @Override
    public boolean onError( MediaPlayer player, int what, int extra ) {
        if( 0 != m_lNativePointer ) {
            nativeOnError( m_lNativePointer );
        }
        return false;
    }

    @Override
    public void onPrepared( MediaPlayer player ) {
        Logger.i( "VideoViewNative", "onPrepared Call Success " + player );
        if( 0 != m_lNativePointer ) {
            nativeOnPrePared( m_lNativePointer );
        }
    }

    public void play( String a_strUrl ) {
        // VideoView records start() as its target state, so playback begins once the player is
        // prepared.
        setVideoURI( Uri.parse( a_strUrl ) );
        start();
    }

    public boolean isPlay() {
        return isPlaying();
    }

    public void stop() {
        Logger.i( "VideoViewNative", "stop Call Success" );
        // Restores portrait when in full mode but leaves m_bFullMode set.
        Activity oActivity = ((Activity) context);
        if( m_bFullMode ) {
            Logger.i( "VideoViewNative", "stop Call Success **************************" );
            oActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        stopPlayback();
    }

    /**
     * Produces the class name, bounds and native description, or "null" without a peer, formatted
     * in the default locale.
     */
    public String getDescription() {
        if( 0 == m_lNativePointer ) {
            return String.format( "%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName( getClass() ),
                getLeft(), getTop(), getWidth(), getHeight(), "null" );
        } else {
            return String.format( "%s[%d:%d:%d:%d]-%s", StringUtil.getSimpleClassName( getClass() ),
                getLeft(), getTop(), getWidth(), getHeight(), nativeGetDescription( m_lNativePointer ) );
        }
    }

    private native String nativeGetDescription( long a_lNativePointer );
    private native void nativeOnPrePared( long a_lNativePointer );
    private native void nativeOnCompletion( long a_lNativePointer );
    private native void nativeOnError( long a_lNativePointer );
    /**
     * Public, unlike the other native methods; the touch listener calls it on taps.
     */
    public native void OnClicked( long a_lNativePointer );
}
