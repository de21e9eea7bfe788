/*
 * Hosts web content inside a WebView bound to a native peer through a long pointer, which is
 * handed to each native callback. Link navigation, JavaScript alerts and descriptions are passed
 * to the native side, and the native answer decides what happens next. Loaded URLs are sorted by
 * suffix: PDFs go to an online document viewer, mp4 and m3u8 files open in an external player,
 * rtsp streams play in an in-place SurfaceView, and all others load normally. The pointer, the
 * last file URI and the handler are shared by the load path, the clients and the player-polling
 * Runnable.
 */
package kr.co.belratix.smhplib.jni.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;
import kr.co.belratix.smhplib.jni.util.StringUtil;

public class WebViewNative extends WebView implements NativeViewInterface {
	private static final boolean DEBUG = true;
	private static final String TAG = "WebViewNative";
	
	/**
	 * Address of the native peer. A value of 0 means there is no peer; each native call site then
	 * skips the call and logs an error.
	 */
	private long m_lNativePointer;
	
	public WebViewNative(Context context, long lNativePointer) {
		super(context);
		m_lNativePointer = lNativePointer;
		
		// The tag holds the same pointer boxed as a Long, so it can be read back through getTag()
		// by code that has only the View.
		setTag(Long.valueOf(lNativePointer));
		
		WebSettings webSettings = this.getSettings();

		webSettings.setJavaScriptEnabled(true);
		
		// local storage enable//
		
	    webSettings.setDomStorageEnabled(true);
	    
        webSettings.setLoadWithOverviewMode(true);
          
        webSettings.setSupportZoom(true);
          
        // Enable zoom
        webSettings.setBuiltInZoomControls(true);
        
        // Takes the system http.agent property instead of WebView's built-in agent;
        // setUserAgentString(true) sets this same value again.
        webSettings.setUserAgentString(System.getProperty("http.agent"));
        
		// The client's webView field is a back reference only; shouldOverrideUrlLoading works on
		// its WebView argument instead.
		WebViewNaiveClient webViewClient = new WebViewNaiveClient();
		webViewClient.webView = this;
		
		this.setWebViewClient(webViewClient);
		
		WebChromeNativeClient webChromeNativeClient = new WebChromeNativeClient();
		this.setWebChromeClient(webChromeNativeClient);
		
		setVerticalScrollbarOverlay(true);
        // Registers this view itself under the name jsinterface, so page scripts reach methods
        // such as querystring().
        this.addJavascriptInterface(this, "jsinterface");
		
		// The cache is cleared and LOAD_NO_CACHE is set, so pages are not served from the WebView
		// cache.
		this.clearCache(true);
		
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus(FOCUS_DOWN);
		
		// Taking focus on each down and up touch lets the page receive key input. Returning false
		// leaves the touch to WebView's own handling.
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN ||
						action == MotionEvent.ACTION_UP) {
					if (!v.hasFocus()) {
						v.requestFocus();
					}
				}
				return false;
			}
		});
	}
	
	public void setUserAgentString(boolean bDefaultUserAgent) {
		
		WebSettings webSettings = this.getSettings();
		
		if (bDefaultUserAgent) {
			webSettings.setUserAgentString(System.getProperty("http.agent"));
		} else {
			webSettings.setUserAgentString("");
		}
	}
	
	public void setDisplayZoomControls(boolean visible) {
		
		WebSettings webSettings = this.getSettings();
		
		if (webSettings == null) {
			return;
		}
		
		webSettings.setDisplayZoomControls(visible);
	}
	
	/**
	 * initialScale goes to setInitialScale regardless of the value of use.
	 */
	public void setUseWideViewPort(boolean use, int initialScale) {
		this.getSettings().setUseWideViewPort(use);
		this.setInitialScale(initialScale);
	}
	
	public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
		WebSettings webSettings = this.getSettings();
		if (enabled) {
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		} else {
			webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		}
	}
	
	public void setDomStorageEnabled(boolean enabled) {
		WebSettings webSettings = this.getSettings();
        if (DEBUG) Logger.i(TAG, "setDomStorageEnabled Call Success [" + enabled + "]");

		if (enabled) {
			webSettings.setDomStorageEnabled(enabled);
		} else {
			webSettings.setDomStorageEnabled(enabled);
		}
	}

	class WebViewNaiveClient extends WebViewClient {
		
		public WebViewNative webView = null;
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.e(TAG, String.format("%s[%d] url=%s", description, errorCode, failingUrl));
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if (DEBUG) Logger.d(TAG, "shouldOverrideUrlLoading");
			HitTestResult hitTestResult = webView.getHitTestResult();
			if (DEBUG) Logger.d(TAG, String.format("HitTestResult=%s", hitTestResult));
			boolean bLinkClicked = false;
			// A non-null hit test whose type is not UNKNOWN_TYPE is reported to native as a
			// clicked link.
			if (hitTestResult != null && hitTestResult.getType() != HitTestResult.UNKNOWN_TYPE) {
				bLinkClicked = true;
			}
			Logger.i(TAG, String.format("URL=%s linkClicked=%s"
					, url, bLinkClicked ? "true" : "false"));
			
			if (webView instanceof WebViewNative) {
				WebViewNative webViewNative = (WebViewNative) webView;
				long lNativePointer = webViewNative.getNativePointer();
				if (lNativePointer != 0) {
					Logger.i(TAG, String.format("URL=%s", url));
					boolean bStart = shouldStartLoad(webViewNative.getNativePointer(), url, bLinkClicked);
					if (bStart) {
						webViewNative.directLoadUrl(url);
					}
				} else {
					Logger.e(TAG, "Native address is null.");
				}
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        if (DEBUG) Logger.i(TAG, "onPageFinished *********");
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so such a page never proceeds.
			handler.cancel();
		}
		
	}
	
	class WebChromeNativeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView webView, String url, String message,
				JsResult result) {
			
			if (webView instanceof WebViewNative) {
				WebViewNative webViewNative = (WebViewNative) webView;
				long lNativePointer = webViewNative.getNativePointer();
				if (lNativePointer != 0) {
					// The native result is inverted. A false from native means the alert is
					// consumed here. A true from native returns false without calling super, so
					// WebView shows its default dialog.
					boolean handled = !runJavaScriptAlertPanelWithMessage(lNativePointer, message);
					// An alert taken here shows no dialog, so it is confirmed at once and the page's script goes on.
					if (handled) result.confirm();
					return handled;
				} else {
					Logger.e(TAG, "Native address is null.");
				}
			}
			
			return super.onJsAlert(webView, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
	        if (DEBUG) Logger.i(TAG, "onProgressChanged Call Success [" + newProgress + "]");
        	
        	super.onProgressChanged(view, newProgress);
	        }

	}
	
	private native boolean shouldStartLoad(long lNativePointer, String url, boolean linkClicked);
	private native boolean runJavaScriptAlertPanelWithMessage(long lNativePointer, String message);
	private native String nativeGetDescription(long lNativePointer);
	private native void returnWebView(long lNativePointer);
	private native void luanchMoviePlayer(long lNativePointer);
	
	private Uri localUri = null;

	/**
	 * Goes straight to openUrl and skips loadUrl's rewriting, file-URI handling and PDF wrapping.
	 */
	private void directLoadUrl(String url) {

		if (DEBUG) Logger.i(TAG,"directLoadUrl********");
		Logger.i(TAG,url);
		openUrl(url);	
	

		return;
	}
	
	@Override
	public void fastRelayout() {
		this.requestLayout();
	}

	@Override
	public long getNativePointer() {
		return m_lNativePointer;
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

	@Override
	public void loadUrl(String url) {

		if (DEBUG) Logger.i(TAG,"loadUrl********");
		// The encoded PDF suffix is rewritten only when %5F is present: "a%5Fb%2Epdf" becomes
		// "a_b.pdf", but "ab%2Epdf" stays unchanged.
		if (url.contains("%5F")) {

			url = url.replaceAll("%5F", "_").replaceAll("%2Epdf", ".pdf");

		}
		Logger.i(TAG,url);
		if ((url).startsWith("file:///"))
		{
			localUri = Uri.parse(url);
			int iqmark = url.indexOf('?');
			if (iqmark > 0)
			{
				url = url.substring(0, iqmark);
			}
			try {
				url = URLDecoder.decode(url,"UTF-8");

			} catch (UnsupportedEncodingException ex) {
			}
		}
		else
		{
			// Any non-file load forgets the previous file URI, so querystring() returns "".
			localUri = null;
		}
		if ((url).endsWith("%2Epdf") || (url).endsWith(".pdf")) {

			// The URL, including a decoded local file path, is inserted as-is into the viewer's
			// url parameter.
			String googleDocs = "http://docs.google.com/viewer?embedded=true&url=%s";
			super.loadUrl(String.format(googleDocs,url));
		}
		else 
		{
			openUrl(url);

		}
	}

	

	private void openUrl(String url) {

		// Video suffixes, plain or with an encoded dot, open through ACTION_VIEW typed as
		// video/mp4. The checker then starts polling one second later to track when the player
		// leaves.
		if ((url).endsWith("%2Emp4") || (url).endsWith(".mp4")
				|| (url).endsWith("%2Em3u8") || (url).endsWith(".m3u8")) {

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/mp4");
            getContext().startActivity(intent);
            handler.postDelayed(moviePlayerChecker, 1000);
		} else {

			if ((url).startsWith("rtsp")) {

				switchVideoViewer(url);

			} else {

				super.loadUrl(url);
			}
		}
	}
	
	/**
	 * Returns the query of the last file URL given to loadUrl, or "" when there is none.
	 * Uri.getQuery() yields null for a file URL without a query.
	 */
	public String querystring()
	{
		if (localUri != null)
		{
			return localUri.getQuery();
		}
		return "";
	}
	
	

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// If nothing has been loaded yet, the content is blanked after each layout change.
		if (getUrl() == null) {
			this.clearView();
		}
	}
	
	@Override
	public void setLockScroll(boolean lock) {
		// Scroll locking is forwarded only to a parent that implements NativeViewInterface;
		// otherwise it is ignored.
		ViewParent viewParent = getParent();
		if (viewParent != null) {
			if (viewParent instanceof NativeViewInterface) {
				((NativeViewInterface)viewParent).setLockScroll(lock);
			}
		}
	}

	/**
	 * Rotation, scale, opacity, corners, gestures and transformations are not supported here: the
	 * setters do nothing and the rotation is always 0.
	 */
	@Override
	public float getRotate() {
		return 0.f;
	}

	@Override
	public void setCornerRadius(float cornerRaidus) {
		
	}

	@Override
	public void setOpacity(float opcity) {
		
	}

	@Override
	public void setRotate(float rotate) {
		
	}

	@Override
	public void setScale(float scale) {
		
	}

	@Override
	public void setGesture() {
	}
	
	@Override
	public void removeGesture(){
	}
	
	@Override
	public void setCornerRadiusColor(float cornerRadius, int color1,
			int color2, int color3) {
		
	}
	
    /**
     * Holds the most recent rtsp player; each switchVideoViewer call replaces it with a new one.
     */
    private VideoSurfaceView surfaceView = null;

	/**
	 * Plays an rtsp stream over the web view. Attaching disables the web view and makes this the
	 * ScreenManager modal view. surfaceCreated builds the player and onPrepared starts it.
	 * Releasing the back key removes the view, which reverses the attach steps and releases the
	 * player.
	 */
	class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener
	, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
		
		public VideoSurfaceView(Context context) {
			super(context);
		}

		MediaPlayer mp;
		
		String url;
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_UP
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				((ViewGroup) getParent()).removeView(this);
				return true;
			}
			return super.dispatchKeyEvent(event); 
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			
			WebViewNative.this.setEnabled(false);
			
			// Orientation lock, key pass-through and the modal view are set together here and
			// cleared together in onDetachedFromWindow. They are skipped if no ScreenManager
			// instance exists.
			ScreenManager screenManager = ScreenManager.getInstance();
			if (screenManager != null) {
				screenManager.setOrientationLock(true);
				screenManager.setPasssKeyEvent(true);
				screenManager.setModalView(this);
			}
			
			
		}
		
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			
			WebViewNative.this.setEnabled(true);
			
			ScreenManager screenManager = ScreenManager.getInstance();
			if (screenManager != null) {
				screenManager.setOrientationLock(false);
				screenManager.setPasssKeyEvent(false);
				screenManager.setModalView(null);
			}
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.e(TAG, String.format("what %d extra %d", what, extra));
			// Returning false makes MediaPlayer call onCompletion, which is empty, so playback
			// just stops and the view stays until back is pressed.
			return false;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
			
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				mp = new MediaPlayer();
				mp.setOnPreparedListener(VideoSurfaceView.this);
				mp.setOnCompletionListener(VideoSurfaceView.this);
				mp.setOnErrorListener(VideoSurfaceView.this);
				// url must already be set by switchVideoViewer before the surface exists.
				mp.setDataSource(url);
				mp.setDisplay(holder);
				// Preparation runs asynchronously; playback begins only in onPrepared.
				mp.prepareAsync();
		 	} catch (IllegalArgumentException e) {
				Logger.e(TAG, "MediaPlayer data path is illegal.", e);
			} catch (IllegalStateException e) {
				Logger.e(TAG, "MediaPlayer data path is illegal state.", e);
			} catch (IOException e) {
				Logger.e(TAG, "MediaPlayer data path connect excepted.", e);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mp != null) {
				// Nulling after release makes a repeated destroy a no-op.
				mp.release();
				mp = null;
			}
		}
	}
	
	private void switchVideoViewer(String url) {

		
		surfaceView = new VideoSurfaceView(getContext());
		surfaceView.url = url;
		((ViewGroup) getParent() ).addView(surfaceView, getLayoutParams());
		surfaceView.getHolder().addCallback(surfaceView);
		
	}

	@Override
	public void getChildStaticTransformation(NativeViewInterface child,
			Transformation transformation) {

	}
	
	@Override
	public void setStaticTransformationsEnabled(boolean enabled) {
	}
	
	@Override
	public String getDescription() {
		// Formats left, top, width and height, then either "null" when there is no peer or the
		// native description.
		if (m_lNativePointer == 0) {
			return String.format("%s[%d:%d:%d:%d]-%s"
					, StringUtil.getSimpleClassName(getClass())
					, getLeft()
					, getTop()
					, getWidth()
					, getHeight()
					, "null"
					);
		} else {
			return String.format("%s[%d:%d:%d:%d]-%s"
					, StringUtil.getSimpleClassName(getClass())
					, getLeft()
					, getTop()
					, getWidth()
					, getHeight()
					, nativeGetDescription(m_lNativePointer)
					);
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that builds this view, so the polling runs
	 * there.
	 */
	private Handler handler = new Handler();
	
	// Polls running tasks while the external video player is in front
	Runnable moviePlayerChecker = new Runnable() {

		// Stays true until the player is first seen, so luanchMoviePlayer is called at most once
		// per playback. It is reset when polling ends.
		boolean isFirst = true;
		@Override
		public void run() {
			Context context = getContext();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
			String packageName = context.getPackageName();
			boolean run = false;
			// Tasks are scanned in the order returned, and the scan stops at the first task of
			// either this app or the player package. The order [player, app] sets run and polls
			// again in one second; [app, player] ends polling.
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
				if (packageName.equals(taskInfo.baseActivity.getPackageName())) {
					break;
				} else if ("com.sec.android.app.videoplayer".equals(taskInfo.baseActivity.getPackageName())) {
					if (isFirst) {
						isFirst = false;
						if (0 != m_lNativePointer) {
							luanchMoviePlayer(m_lNativePointer);
						} else {
							Logger.e(TAG, "Native address is null.");
						}
					}
					run = true;
					break;
				}
			}
			if (run) {
				handler.postDelayed(moviePlayerChecker, 1000);
			} else {
				// Polling ends once the player is not found ahead of this app, and native
				// returnWebView is called. If the player is never seen, that first poll calls
				// returnWebView without ever calling luanchMoviePlayer.
				isFirst = true;
				if (0 != m_lNativePointer) {
					returnWebView(m_lNativePointer);
				} else {
					Logger.e(TAG, "Native address is null.");
				}
			}
		}
		
	};

}
