/*
 * Fetches data over HTTP for screens run by ScreenManager, either returning the body bytes
 * directly or, on a background thread, storing them in a named screen variable and then firing an
 * action string that reports the outcome. There are three request styles: a one-shot form-encoded
 * POST, a one-shot GET, and a session call that reuses one lazily created client so its cookie
 * store carries over between calls. After a response, the client's cookies are copied into the
 * WebView CookieManager, and response bodies labelled EUC-KR are converted to UTF-8. Failure is
 * signalled by returning the shared EMPTY array, which callers compare by reference.
 */
package kr.co.belratix.smhplib.jni.os;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class OSWeb {
	public static final String TAG = "OSWeb";
	public static final boolean DEBUG = false;

	/**
	 * Only static members are used, so instances are never created.
	 */
	private OSWeb() {}

	/**
	 * Failure sentinel returned by every request method. Callers test it with == and !=, not by
	 * length, so only this exact array means failure.
	 */
	public static byte[] EMPTY = {};
	/**
	 * Charset used by getURLEncode and getURLDecode.
	 */
	public static Charset EncodingCharset = Charset.forName("UTF-8");

	/**
	 * Splits data on '&' into pairs, URL-decodes each value and appends one pair per token to
	 * nvps. For example, "a=1&b=x%20y" adds ("a","1") and ("b","x y"). Empty tokens are skipped,
	 * so "a=1&&b=2" still gives two pairs. A null data throws from StringTokenizer.
	 */
	public static void setPostData(ArrayList<BasicNameValuePair> nvps, String data) {
		StringTokenizer st1 = new StringTokenizer(data, "&");

		while (st1.hasMoreTokens()) {
			// Because '=' is a delimiter, only the first two tokens are kept: "k=v=w" gives
			// ("k","v"), "k" gives ("k",""), and "=v" gives ("v","").
			StringTokenizer st2 = new StringTokenizer(st1.nextToken(), "=");
			String varName = "", varValue = "";

			if (st2.hasMoreTokens())
				varName = st2.nextToken();
			if (st2.hasMoreTokens())
				varValue = st2.nextToken();

			// Decoding here is undone by UrlEncodedFormEntity, which encodes the values again as
			// UTF-8 when the body is built.
			varValue =  getURLDecode(varValue);

			nvps.add(new BasicNameValuePair(varName, varValue));
		}
	}

	public static void postRequestData(final String url, final String postData, final String action, final String varName) {
		new Thread() {
			@Override
			public void run() {
				byte[] data = postRequestData(url, postData);
				String actionName = action;
				if (data != EMPTY) { // the request returns EMPTY when it fails
					ScreenManager.setVarValue(varName, 0, data);
					actionName += ",true";
				} else {
					actionName += ",false";
				}
				// The variable name and url are added in both cases, so the action handler can
				// tell which request finished.
				actionName += "," + varName;
				actionName += "," + url;
				if(data == EMPTY) actionName += ",DATA ACCESS FAILED";
				ScreenManager.callActionTimer(actionName);
			}
		}.start();
	}

	/**
	 * Sends postData as a form-encoded POST through a new client that is used for this call only.
	 * Every return after the client is built shuts its connection manager down. The return value
	 * is the body, or EMPTY on an invalid url, a null wrapped client, or a request failure.
	 */
	public static byte[] postRequestData(String url, String postData) {
		if (url == null || "".equals(url)) {
			Logger.e(TAG, String.format("%s is invalid url.", url));
			return EMPTY;
		}

		HttpClient client = new DefaultHttpClient();
		HttpPost post;
		// wrapClient may return null, which is checked on the next line. The wrapped client is
		// used from here on.
		client = OSWebSSL.wrapClient((DefaultHttpClient) client); //HTTPS
		if (client == null) return EMPTY;
		try {
			post = new HttpPost(url);
			ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			setPostData(nvps, postData);

			// The fixed User-Agent and the form Content-Type are sent on every call from this
			// method.
			post.setHeader("User-Agent", "Profile/DALVIK-1.0 Configuration/Android-2.2");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, String.format("%s is invalid url.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, String.format("%s is invalid url.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		} catch (Exception e) {
			Logger.e(TAG, String.format("%s is invalid url.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		}

		HttpResponse resp;
		try {
			resp = client.execute(post);

			// The client is new for each call, so its store holds only cookies received during
			// this execute.
			List<Cookie> cookies = ((DefaultHttpClient) client).getCookieStore().getCookies();

			// set cookie
			ScreenManager screenManager = ScreenManager.getInstance();
			Context _context = null;

			if (screenManager!=null)
				_context= screenManager.getContext();

			// CookieSyncManager.createInstance needs a Context, so cookies are mirrored only once
			// ScreenManager has one. Otherwise they are dropped after logging.
			if (_context != null && !cookies.isEmpty()) {          
				CookieSyncManager cookieSync = CookieSyncManager.createInstance(_context);
				CookieManager cookieManager = CookieManager.getInstance(); 

				for (Cookie cookie : cookies) {
					// Each cookie is written to the WebView store under its own domain as
					// "name=value; path=..." and synced straight away.
					String cookiestring = cookie.getName()+"="+cookie.getValue()+"; path="+cookie.getPath();
					cookieManager.setCookie(cookie.getDomain(), cookiestring);
					cookieSync.sync();
				} 
			}
			else {
				Logger.i(TAG, "context is null or cookies is Empty ["+_context+"]");
			}

		} catch (ClientProtocolException e) {
			Logger.e(TAG, String.format("%s connection failed.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		} catch (Exception e) {
			Logger.e(TAG, String.format("%s connection failed.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		}

		byte[] res = EMPTY;
		try {
			// The match is case-sensitive and covers both the "EUC-KR" and "EUCKR" spellings. Any
			// other or missing Content-Type returns the raw bytes.
			String contentType = resp.getFirstHeader("Content-Type") != null ? resp.getFirstHeader("Content-Type").getValue() : "";
			// EUC-KR bytes are decoded into a String and re-encoded, so callers always get UTF-8
			// for these responses.
			if (contentType.contains("EUC-KR") || contentType.contains("EUCKR")) {
				res = EntityUtils.toByteArray(resp.getEntity());
				res = new String(res, "EUC-KR").getBytes("UTF-8");
			} else {
				res = EntityUtils.toByteArray(resp.getEntity());
			}
		} catch (IOException e) {
			Logger.e(TAG, String.format("Convert failed from %s.", url), e);
		} catch (Exception e) {
			Logger.e(TAG, String.format("Convert failed from %s.", url), e);
		}
		// This is reached even when reading the body failed. In that case res is still EMPTY and
		// the caller sees a failure.
		client.getConnectionManager().shutdown();
		return res;
	}

	/**
	 * The session client is created once on first use by apiAuthNeoHOTS or apiDelCookie and is
	 * never replaced. Its cookie store therefore keeps session cookies across calls.
	 */
	private static DefaultHttpClient httpClient1_NeoHOTS = null; 
	/**
	 * The wrapped form of the field above. Every session request and cookie read goes through this
	 * one.
	 */
	private static org.apache.http.client.HttpClient httpClient_NeoHOTS = null; 
	/**
	 * Cookie text produced by the latest session call. For cookies A=1 and B=2 it is
	 * "{\n\t\"A\":\"1\"\n,\t\"B\":\"2\"\n}". It is "" when there is no context or no cookies.
	 */
	private static String  m_sCookieValue= null;
	private static byte[] m_bCookieData;

	/**
	 * Background wrapper for the session request. It reports
	 * "action,true|false,varName,url,cookieText", and failures also get ",DATA ACCESS FAILED".
	 */
	public static void apiAuthNeoHOTS(final String url, final String postData, final String action, final String varName, final String HEADER, final String Method) {
		new Thread() {
			@Override
			public void run() {
				byte[] data;
				String cookieValue;
				// This locks the same monitor as the static synchronized method. Reading
				// m_sCookieValue inside the block therefore gets this call's value before another
				// thread's call can reset it.
				synchronized (OSWeb.class) {
					data = apiAuthNeoHOTS(url, postData, HEADER, Method);
					cookieValue = m_sCookieValue;
				}
				String actionName = action;
				if (data != EMPTY) {
					ScreenManager.setVarValue(varName, 0, data);
					actionName += ",true";
				} else {
					actionName += ",false";
				}
				actionName += "," + varName;
				actionName += "," + url;
				actionName += "," + cookieValue; 
				if(data == EMPTY) actionName += ",DATA ACCESS FAILED";
				ScreenManager.callActionTimer(actionName);
			}
		}.start();
	}

	/**
	 * Sends one request on the shared session client. HEADER names a screen array variable whose
	 * rows give a header name in column 0 and a value in column 1. The result is the converted
	 * body, or EMPTY when the url is invalid, building the request fails or execute fails.
	 */
	public static synchronized byte[] apiAuthNeoHOTS(String url, String postData, String HEADER, String Method) {
		m_sCookieValue = ""; // each call reports only the cookies of its own response
		if (url == null || "".equals(url)) {
			Logger.e(TAG, String.format("%s is invalid url.", url));
			return EMPTY;
		}
		
		if ( httpClient1_NeoHOTS == null )
		{
			httpClient1_NeoHOTS = new DefaultHttpClient();
			httpClient_NeoHOTS = OSWebSSL.wrapClient((DefaultHttpClient) httpClient1_NeoHOTS); //HTTPS
		}
		
		HttpRequestBase request = null;

		// The comparison is case-sensitive, so "get" or "Get" is sent as a POST.
		if(Method.equals("GET")){

			try {
				request = new HttpGet(url);

				// setHeader replaces any earlier header with the same name, so for a repeated name
				// the last row wins.
				for(int nRow = 0; nRow < ScreenManager.getArrayVarCount(HEADER); nRow ++){
					request.setHeader(ScreenManager.getArrayVarValueString(HEADER, nRow, 0), ScreenManager.getArrayVarValueString(HEADER, nRow, 1));
				}				
				// Before sending, this mirrors the cookies already in the session store into the
				// WebView and builds cookie text from them. That text is discarded below.
				List<Cookie> cookies = ((DefaultHttpClient) httpClient_NeoHOTS).getCookieStore().getCookies();

				// set cookie
				ScreenManager screenManager = ScreenManager.getInstance();
				Context _context = null;

				if (screenManager!=null)
					_context= screenManager.getContext();

				if (_context != null && !cookies.isEmpty()) {          
					CookieSyncManager cookieSync = CookieSyncManager.createInstance(_context);
					CookieManager cookieManager = CookieManager.getInstance(); 

					m_sCookieValue = m_sCookieValue + "{\n";
					int i =0; 
					for (Cookie cookie : cookies) {

						if(i>0)
							m_sCookieValue = m_sCookieValue + ",";
						m_sCookieValue = m_sCookieValue + "\t\"" + cookie.getName()+"\":\"" + cookie.getValue()+"\"\n";
						
						i++;

						String cookiestring = cookie.getName()+"="+cookie.getValue()+"; path="+cookie.getPath();
						cookieManager.setCookie(cookie.getDomain(), cookiestring);
						cookieSync.sync();
					} 
					m_sCookieValue = m_sCookieValue + "}";
					m_bCookieData= m_sCookieValue.getBytes("UTF-8");
				}
			} catch (IllegalArgumentException e) {
				Logger.e(TAG, String.format("%s is invalid url.", url), e);
				return EMPTY;
			}
			catch (Exception e) {
				Logger.e(TAG, String.format("%s is invalid url.", url), e);
				return EMPTY;
			}

			// The reset means the GET reports only the cookies present in the store after the
			// response.
			m_sCookieValue = "";

			HttpResponse resp;
			try {
				resp = httpClient_NeoHOTS.execute(request);

				// The store is shared across calls, so this list also holds cookies kept from
				// earlier session requests that are still stored.
				List<Cookie> cookies = ((DefaultHttpClient) httpClient_NeoHOTS).getCookieStore().getCookies();

				// set cookie
				ScreenManager screenManager = ScreenManager.getInstance();
				Context _context = null;

				if (screenManager!=null)
					_context= screenManager.getContext();

				if (_context != null && !cookies.isEmpty()) {          
					CookieSyncManager cookieSync = CookieSyncManager.createInstance(_context);
					CookieManager cookieManager = CookieManager.getInstance(); 

					m_sCookieValue = m_sCookieValue + "{\n";
					int i =0; 
					for (Cookie cookie : cookies) {

						if(i>0)
							m_sCookieValue = m_sCookieValue + ",";
						m_sCookieValue = m_sCookieValue + "\t\"" + cookie.getName()+"\":\"" + cookie.getValue()+"\"\n";
						i++;

						String cookiestring = cookie.getName()+"="+cookie.getValue()+"; path="+cookie.getPath();
						cookieManager.setCookie(cookie.getDomain(), cookiestring);
						cookieSync.sync();
					} 
					m_sCookieValue = m_sCookieValue + "}";
					m_bCookieData= m_sCookieValue.getBytes("UTF-8");
				}

			} catch (ClientProtocolException e) {
				Logger.e(TAG, String.format("%s connection failed.", url), e);
				return EMPTY;
			} catch (Exception e) {
				Logger.e(TAG, String.format("%s connection failed.", url), e);
				return EMPTY;
			}
			Logger.i(TAG, "Call **************************************3");
			byte[] res = EMPTY;
			try {
				String contentType = resp.getFirstHeader("Content-Type") != null ? resp.getFirstHeader("Content-Type").getValue() : "";
				if (contentType.contains("EUC-KR") || contentType.contains("EUCKR")) {
					res = EntityUtils.toByteArray(resp.getEntity());
					res = new String(res, "EUC-KR").getBytes("UTF-8");
				} else {
					res = EntityUtils.toByteArray(resp.getEntity());
				}
			} catch (IOException e) {
				Logger.e(TAG, String.format("Convert failed from %s.", url), e);
			} catch (Exception e) {
				Logger.e(TAG, String.format("Convert failed from %s.", url), e);
			}
			// On a GET, a failed body read still returns EMPTY, and the cookie text built above is
			// kept.
			return res;
		}
		else {	// any other method is sent as POST
			HttpResponse resp;
			HttpPost post;

			try {
				post = new HttpPost(url);
				request = post;

				// Single quotes become double quotes before sending. For example, {'id':'a'} is
				// sent as {"id":"a"}, which lets callers write JSON without escaped quotes.
				postData = postData.replace("'", "\"");

				// The body is sent raw as UTF-8 and is not form-encoded. Any Content-Type comes
				// only from the HEADER rows.
				StringEntity se = new StringEntity(postData, "UTF-8");

				for(int nRow = 0; nRow <  ScreenManager.getArrayVarCount(HEADER); nRow ++){
					post.setHeader(ScreenManager.getArrayVarValueString(HEADER, nRow, 0), ScreenManager.getArrayVarValueString(HEADER, nRow, 1));
				}

				// The Cookie header is taken from the WebView store, looked up by the url's host.
				// Cookies set in a WebView are thus sent along with the session client's own.
				CookieManager cookieManager1 = CookieManager.getInstance(); 
				String strCookie = cookieManager1.getCookie(post.getURI().getHost());
				post.setHeader("Cookie", strCookie);
				post.setEntity(se);

			} catch (IllegalArgumentException e) {
				Logger.e(TAG, String.format("%s is invalid url.", url), e);
				return EMPTY;
			} catch (Exception e) {
				Logger.e(TAG, String.format("%s is invalid url.", url), e);
				return EMPTY;
			}

			try {
				resp = httpClient_NeoHOTS.execute(post);

				List<Cookie> cookies = ((DefaultHttpClient) httpClient_NeoHOTS).getCookieStore().getCookies();

				// set cookie
				ScreenManager screenManager = ScreenManager.getInstance();
				Context _context = null;

				if (screenManager!=null)
					_context= screenManager.getContext();

				// For POST, m_sCookieValue still holds the "" set at entry, so the text describes
				// only the store as it stands after this response.
				if (_context != null && !cookies.isEmpty()) {          
					CookieSyncManager cookieSync = CookieSyncManager.createInstance(_context);
					CookieManager cookieManager = CookieManager.getInstance(); 

					m_sCookieValue = m_sCookieValue + "{\n";
					int i =0; 
					for (Cookie cookie : cookies) {

						if(i>0)
							m_sCookieValue = m_sCookieValue + ",";
						m_sCookieValue = m_sCookieValue + "\t\"" + cookie.getName()+"\":\"" + cookie.getValue()+"\"\n";
						i++;

						String cookiestring = cookie.getName()+"="+cookie.getValue()+"; path="+cookie.getPath();
						cookieManager.setCookie(cookie.getDomain(), cookiestring);
						cookieSync.sync();
					} 
					m_sCookieValue = m_sCookieValue + "}";
					m_bCookieData= m_sCookieValue.getBytes("UTF-8");
				}

			} catch (ClientProtocolException e) {
				Logger.e(TAG, String.format("%s connection failed.", url), e);
				return EMPTY;
			} catch (Exception e) {
				Logger.e(TAG, String.format("%s connection failed.", url), e);
				return EMPTY;
			}

			byte[] res = EMPTY;
			try {
				String contentType = resp.getFirstHeader("Content-Type") != null ? resp.getFirstHeader("Content-Type").getValue() : "";
				if (contentType.contains("EUC-KR") || contentType.contains("EUCKR")) {
					res = EntityUtils.toByteArray(resp.getEntity());
					res = new String(res, "EUC-KR").getBytes("UTF-8");
				} else {
					res = EntityUtils.toByteArray(resp.getEntity());
				}
			} catch (IOException e) {
				Logger.e(TAG, String.format("Convert failed from %s.", url), e);
			} catch (Exception e) {
				Logger.e(TAG, String.format("Convert failed from %s.", url), e);
			}

			return res;
		}		
	}

	/**
	 * Clears both the WebView cookies and the session client's store. It only does so when a
	 * Context exists and the session store holds at least one cookie; otherwise nothing is
	 * removed.
	 */
	public static void apiDelCookie() {
		if ( httpClient1_NeoHOTS == null )
		{
			httpClient1_NeoHOTS = new DefaultHttpClient();
			httpClient_NeoHOTS = OSWebSSL.wrapClient((DefaultHttpClient) httpClient1_NeoHOTS); //HTTPS
		}
		
		List<Cookie> cookies = ((DefaultHttpClient) httpClient_NeoHOTS).getCookieStore().getCookies();

		ScreenManager screenManager = ScreenManager.getInstance();
		Context _context = null;
		if (screenManager!=null) _context= screenManager.getContext();

		if (_context != null && !cookies.isEmpty()) 
		{          
			CookieSyncManager.createInstance(_context);

			CookieManager cookieManager = CookieManager.getInstance();
			// Cookie acceptance stays on, so later responses can set cookies again after the wipe.
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();
			((DefaultHttpClient) httpClient_NeoHOTS).getCookieStore().clear();
			CookieSyncManager.getInstance().sync();

			// The logged count shows the session store size after clear().
			Logger.i(TAG, String.format("Cookie Count [%d].", ((DefaultHttpClient) httpClient_NeoHOTS).getCookieStore().getCookies().size()));
		}
	}

	/**
	 * Form-encodes text as UTF-8, for example "a b&c" becomes "a+b%26c". A null input gives null,
	 * and any failure returns the input unchanged.
	 */
	public static String getURLEncode(String strUrl)
	{
		if(strUrl==null) 
			return null;
		try 
		{
			String str= strUrl;
			str = URLEncoder.encode(str, EncodingCharset.name()); 

			return str;
		}
		catch(UnsupportedEncodingException e) { Logger.e(TAG, "getURLEncode UnsupportedEncodingException " + e); } 
		catch(Exception e) { Logger.e(TAG, "getURLEncode Exception [" + strUrl+ "]["+e+"]");	}

		return strUrl;
	}

	/**
	 * Reverses getURLEncode, for example "a+b%26c" becomes "a b&c". A malformed escape such as
	 * "%zz" throws inside the decoder and is caught, so the input comes back unchanged.
	 */
	public static String getURLDecode(String strUrl)
	{
		if(strUrl==null) return null;

		try
		{
			String str= strUrl;
			str = URLDecoder.decode(str, EncodingCharset.name()); 

			return str;
		}
		catch(UnsupportedEncodingException e) { Logger.e(TAG, "getURLDecode UnsupportedEncodingException " + e); } 
		catch(Exception e) { Logger.e(TAG, "getURLDecode Exception "+e);	}

		return strUrl;
	}


	/**
	 * Background form of the GET, reporting "action,true|false,varName,url" just like the POST
	 * wrapper.
	 */
	public static void getRequestData(final String url, final String action, final String varName) {
		new Thread() {
			@Override
			public void run() {
				byte[] data = getRequestData(url);
				String actionName = action;
				if (data != EMPTY) {
					ScreenManager.setVarValue(varName, 0, data);
					actionName += ",true";
				} else {
					actionName += ",false";
				}
				actionName += "," + varName;
				actionName += "," + url;
				if(data == EMPTY) actionName += ",DATA ACCESS FAILED";
				ScreenManager.callActionTimer(actionName);
			}
		}.start();
	}

	/**
	 * Fetches url with a new client that is not wrapped by OSWebSSL, unlike the POST and session
	 * requests. Cookies from the response are mirrored into the WebView, and the body is converted
	 * like the other methods.
	 */
	public static byte[] getRequestData(String url) {
		if (url == null || "".equals(url)) {
			Logger.e(TAG, String.format("%s is invalid url.", url));
			return EMPTY;
		}

		HttpClient client = new DefaultHttpClient();
		HttpGet get;
		try {
			get = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, String.format("%s is invalid url.", url), e);
			return EMPTY;
		} catch (Exception e) {
			Logger.e(TAG, String.format("%s is invalid url.", url), e);
			return EMPTY;
		}

		HttpResponse resp;
		try {
			// A failed execute shuts the client down and returns EMPTY before any body is read.
			resp = client.execute(get);
			List<Cookie> cookies = ((DefaultHttpClient) client).getCookieStore().getCookies();

			// set cookie
			ScreenManager screenManager = ScreenManager.getInstance();
			Context _context = null;

			if (screenManager!=null)
				_context= screenManager.getContext();

			if (_context != null && !cookies.isEmpty()) {          
				CookieSyncManager cookieSync = CookieSyncManager.createInstance(_context);
				CookieManager cookieManager = CookieManager.getInstance(); 

				for (Cookie cookie : cookies) {
					String cookiestring = cookie.getName()+"="+cookie.getValue()+"; path="+cookie.getPath();
					cookieManager.setCookie(cookie.getDomain(), cookiestring);
					cookieSync.sync();
				} 
			}

		} catch (ClientProtocolException e) {
			Logger.e(TAG, String.format("%s connection failed.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		} catch (Exception e) {
			Logger.e(TAG, String.format("%s connection failed.", url), e);
			client.getConnectionManager().shutdown();
			return EMPTY;
		}
		Logger.i(TAG, "Call **************************************3");
		byte[] res = EMPTY;
		try {
			String contentType = resp.getFirstHeader("Content-Type") != null ? resp.getFirstHeader("Content-Type").getValue() : "";
			if (contentType.contains("EUC-KR") || contentType.contains("EUCKR")) {
				res = EntityUtils.toByteArray(resp.getEntity());
				res = new String(res, "EUC-KR").getBytes("UTF-8");
			} else {
				res = EntityUtils.toByteArray(resp.getEntity());
			}
		} catch (IOException e) {
			Logger.e(TAG, String.format("Convert failed from %s.", url), e);
		} catch (Exception e) {
			Logger.e(TAG, String.format("Convert failed from %s.", url), e);
		}
		// The connection manager is released on the success path as well, since this client is
		// used for only one call.
		client.getConnectionManager().shutdown();
		return res;
	}
}
