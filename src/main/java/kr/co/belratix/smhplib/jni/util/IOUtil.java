/*
 * Fetches the body of a URL as a byte array, logging failures instead of throwing them.
 * getContents and getContentsThread send a GET through an Apache DefaultHttpClient, re-encode
 * EUC-KR bodies as UTF-8 when Content-Type names that charset, and shut the client's connection
 * manager down on every exit. getContentsNew runs getContentsOld, a URLConnection-based fetch, on
 * a new thread and polls shared static fields until bytes arrive or the worker reports it is done.
 * HttpHeaderHelper receives the response headers from getContents so a caller can read a filename
 * parameter afterwards.
 */
package kr.co.belratix.smhplib.jni.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class IOUtil {
	private static final String TAG = "IOUtil";
	private static final Boolean DEBUG = false;
	/**
	 * Shared zero-length result for the HttpClient failure paths, so those callers get a non-null
	 * array and can test its length.
	 */
	private static byte[] EMPTY = new byte[0];

	/**
	 * Does nothing for null; anything thrown by close, even an Error, is printed and swallowed so
	 * cleanup never propagates.
	 */
	public static void closeSilently(Closeable c) {
		if(c == null) return;
		try {
			c.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static byte[] getContents(String strUrl) {
		return getContents(strUrl, null);
	}

	/**
	 * headerHelper is optional; when given, it receives every response header before the body is
	 * read, so its getFileName can be used once this returns.
	 */
	public static byte[] getContents(String strUrl, HttpHeaderHelper headerHelper) {
		if(DEBUG) Logger.d(TAG, String.format("Connect... %s", strUrl));

		if(strUrl == null || "".equals(strUrl)) {
			Logger.e(TAG, String.format("%s is invalid url.", strUrl));
			return EMPTY;
		}

		// A new client per call; the finally at the end shuts down its connection manager on each
		// return path, including the early EMPTY returns.
		DefaultHttpClient client = new DefaultHttpClient();
		try {

		HttpGet get = null;
		try {
			// HttpGet throws IllegalArgumentException when the string is not a valid URI, for
			// example one containing a space.
			get = new HttpGet(strUrl);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, String.format("%s is invalid url.", strUrl), e);
			return EMPTY;
		}

		HttpResponse response;
		try {
			response = client.execute(get);
			if(headerHelper != null && response != null) {
				headerHelper.headers = response.getAllHeaders();
			}
		} catch (ClientProtocolException e) {
			Logger.e(TAG, String.format("%s connection failed.", strUrl), e);
			return EMPTY;
		} catch (IOException e) {
			Logger.e(TAG, String.format("%s connection failed.", strUrl), e);
			return EMPTY;
		}

		if(response == null) {
			Logger.e(TAG, String.format("%s is response null error ****************.", strUrl));
			return EMPTY;
		}

		// Starts as EMPTY so a read or conversion failure caught below still yields a non-null
		// array.
		byte[] bRtn = EMPTY;
		try {
			Header headerFirst = response.getFirstHeader("Content-Type");
			if(headerFirst == null) {
				Logger.e(TAG, String.format("%s is header null error ****************.", strUrl));
				bRtn = EntityUtils.toByteArray(response.getEntity());
			} else {
				String strHeader = headerFirst.getValue();
				// A case-sensitive substring test: "text/html; charset=EUC-KR" matches but
				// "euc-kr" does not. A match decodes the body as EUC-KR and re-encodes it as
				// UTF-8, so each Hangul syllable grows from 2 bytes to 3.
				if(strHeader.contains("EUC-KR") || strHeader.contains("EUCKR")) {
					byte[] content = EntityUtils.toByteArray(response.getEntity());
					String src = new String(content, "EUC-KR");
					bRtn = src.getBytes("UTF-8");
				} else {
					bRtn = EntityUtils.toByteArray(response.getEntity());
				}
			}
		} catch (IOException e) {
			Logger.e(TAG, String.format("Convert failed from %s.", strUrl), e);
		} catch (IllegalArgumentException e) {
			// EntityUtils.toByteArray throws IllegalArgumentException when the response has no
			// entity.
			Logger.e(TAG, String.format("%s has no response body.", strUrl), e);
		}

		if(DEBUG) ArrayUtil.DumpArray(TAG, bRtn, 0, bRtn.length);
		return bRtn;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Same fetch as getContents, but no headers are handed out and a missing Content-Type is
	 * treated as an empty string instead of being logged.
	 */
	public static byte[] getContentsThread(String strUrl) {
		if(DEBUG) Logger.d(TAG, String.format("Connect... %s", strUrl));

		if(strUrl == null || "".equals(strUrl)) {
			Logger.e(TAG, String.format("%s is invalid url.", strUrl));
			return EMPTY;
		}

		DefaultHttpClient client = new DefaultHttpClient();
		try {

		HttpGet get = null;
		try {
			get = new HttpGet(strUrl);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, String.format("%s is invalid url.", strUrl), e);
			return EMPTY;
		}

		HttpResponse response;
		try {
			response = client.execute(get);
		} catch (ClientProtocolException e) {
			Logger.e(TAG, String.format("%s connection failed.", strUrl), e);
			return EMPTY;
		} catch (IOException e) {
			Logger.e(TAG, String.format("%s connection failed.", strUrl), e);
			return EMPTY;
		}

		byte[] bRtn = EMPTY;
		try {
			Header headerFirst = response.getFirstHeader("Content-Type");
			// A missing header becomes "", which falls through to the raw-bytes branch.
			String strHeader = headerFirst != null ? headerFirst.getValue() : "";
			if(strHeader.contains("EUC-KR") || strHeader.contains("EUCKR")) {
				byte[] content = EntityUtils.toByteArray(response.getEntity());
				String src = new String(content, "EUC-KR");
				bRtn = src.getBytes("UTF-8");
			} else {
				bRtn = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (IOException e) {
			Logger.e(TAG, String.format("Convert failed from %s.", strUrl), e);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, String.format("%s has no response body.", strUrl), e);
		}

		if(DEBUG) ArrayUtil.DumpArray(TAG, bRtn, 0, bRtn.length);
		return bRtn;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * headers is filled only by getContents, which must run with this helper before getFileName.
	 * getFileName walks each header's elements and their parameters and returns the first
	 * parameter named "filename" in any case, so "attachment; filename=a.txt" gives "a.txt"; with
	 * no such parameter it returns "".
	 */
	public static class HttpHeaderHelper {
		private Header[] headers;

		public String getFileName() {
			String strFileName = "";
			for(Header h:headers) {
				HeaderElement[] headELes = h.getElements();
				for(HeaderElement hEle:headELes) {
					NameValuePair[] nvPairs = hEle.getParameters();
					for(NameValuePair nvPair:nvPairs) {
						if("filename".equalsIgnoreCase(nvPair.getName())) {
							return nvPair.getValue();
						}
					}
				}
			}
			return strFileName;
		}
	}

	/**
	 * Shared between getContentsNew and its worker thread; volatile so the polling loop sees the
	 * worker's writes.
	 */
	public static volatile byte[] m_getContentOldBytes = null;
	public static volatile String m_getContentOldUrl = null;
	public static volatile boolean m_getContentCheckFlag = false;

	/**
	 * Synchronized on the class so only one call at a time resets and reads the shared fields. It
	 * returns the fetched bytes, or null when getContentsOld returns null or throws.
	 */
	public static synchronized byte[] getContentsNew(String strUrl)
	{
		m_getContentOldBytes = null;
		m_getContentOldUrl = strUrl;
		m_getContentCheckFlag = false;


		if(DEBUG) Logger.d(TAG, String.format("url: %s", strUrl));

		new Thread()
		{
			@Override
			public void run()
			{
				try {
					// The RuntimeException is caught so the done flag below is still set;
					// otherwise the caller would poll forever.
					m_getContentOldBytes = getContentsOld(strUrl);
				} catch (RuntimeException e) {
					Logger.e(TAG, String.format("Fetch failed from %s.", strUrl), e);
				}

				m_getContentCheckFlag = true;
			}
		}.start();

		while(true)
		{
			if(m_getContentOldBytes != null)
			{
				Logger.i(TAG, "GETContentNew Success *****************");
				byte[] retBytes = m_getContentOldBytes;
				m_getContentOldBytes = null;
				m_getContentOldUrl = null;

				return retBytes;
			}
			else
			{
				try {
					// An interrupt is ignored and polling goes on.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				// Checked after the sleep so both outcomes end the loop: a failed fetch leaves the
				// bytes null, and a success that landed during the sleep is returned here.
				if(m_getContentCheckFlag)
				{
					Logger.i(TAG, "GETContentCheckFlag TRUE BREAK *****************");
					byte[] retBytes = m_getContentOldBytes;
					m_getContentOldBytes = null;
					m_getContentOldUrl = null;

			        return retBytes;
				}
			}
		}
    }

	/**
	 * HTTPS URLs use HttpsURLConnection, others HttpURLConnection, both with 5 s connect and read
	 * timeouts and the body copied in 500-byte chunks. Any IOException, including the one
	 * getInputStream throws for an error status, leaves the result null; only a null or empty URL
	 * returns EMPTY.
	 */
	public static byte[] getContentsOld(String strUrl)
	{
		byte[] bRtn = null;
		URL url = null;
		InputStream is = null;

		if(strUrl != null && strUrl.startsWith("https://"))
		{
			try {
				url = new URL(strUrl);

				HttpsURLConnection  urlConn = (HttpsURLConnection) url.openConnection();
				if(urlConn != null)
				{
					urlConn.setReadTimeout(5*1000);
					urlConn.setConnectTimeout(5*1000);
					is = urlConn.getInputStream();
					byte[] dataArray = new byte[500];

					int curLen = 0;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					// read returns -1 at end of stream; a 0-byte read writes nothing and loops
					// again.
					while( (curLen = is.read(dataArray)) >= 0)
					{
						bos.write(dataArray, 0,	curLen);
					}

					if(DEBUG)Logger.e(TAG, "bos is : " + bos.size());
					bRtn = bos.toByteArray();
				}
			}
			catch (MalformedURLException e)
			{
				Logger.e(TAG, String.format("MalformedURLException %s.", strUrl), e);
			}
			catch (IOException e)
			{
				Logger.e(TAG, String.format("IOException failed from %s.", strUrl), e);
			}
			// Runs after the catches, so the stream is closed after a failed read too.
			if(is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
					Logger.e(TAG, String.format("IO failed from %s.", strUrl), e);
				}
			}
		}
		else
		{
			if(DEBUG)Logger.d(TAG, String.format("Connect... %s", strUrl));

			// A null URL reaches this branch because startsWith was not tested for it.
			if(strUrl == null || "".equals(strUrl))
			{
				Logger.e(TAG, String.format("%s is invalid url.", strUrl));
				return EMPTY;
			}

			try {
				url = new URL(strUrl);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				// These 5 s limits match the HTTPS branch.
				urlConn.setReadTimeout(5*1000);
				urlConn.setConnectTimeout(5*1000);
				urlConn.setRequestMethod("GET");
				urlConn.setDoInput(true);
				// Starts the query
				urlConn.connect();

				// The status code is only logged; it does not change what is read.
				int ResponseCode = urlConn.getResponseCode();
				if(DEBUG)Logger.e(TAG, "The response is : " + ResponseCode);

				is = urlConn.getInputStream();
				byte[] dataArray = new byte[500];

				int curLen = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				while( (curLen = is.read(dataArray)) >= 0)
				{
					bos.write(dataArray, 0,	curLen);
				}

				if(DEBUG)Logger.e(TAG, "bos is : " + bos.size());
				bRtn = bos.toByteArray();
			} catch (IOException e)
			{
				Logger.e(TAG, String.format("Convert failed from %s.", strUrl), e);
			}

			if(is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
					Logger.e(TAG, String.format("IO failed from %s.", strUrl), e);
				}
			}
		}

		return bRtn;
	}
}
