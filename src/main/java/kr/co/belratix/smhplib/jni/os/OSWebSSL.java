/*
 * Turns an existing HttpClient into one whose https scheme on port 443 uses OSWebEasy over a TLS
 * context with the default trust managers and browser-compatible host name checks. The scheme is
 * registered in the base client's own registry, and the new client shares that connection manager
 * and its parameters, so the base client sees the change as well.
 */
package kr.co.belratix.smhplib.jni.os;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;

// HTTPClient 객체에 SSL기능을 제공하는 Util
public class OSWebSSL {
	public static HttpClient wrapClient(HttpClient base) {
		try {
			// SSLContext 생성
			// TLS 버전 설정
			SSLContext ctx = SSLContext.getInstance("TLS");
			
			// HostnameVerifier 설정
			// - 인증서의 호스트명을 검증한다.
			X509HostnameVerifier hv = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
			
			
			// SSL 컨텍스트 초기화
			// - 시스템 기본 TrustManager를 사용한다.
			ctx.init(null, null, null);
			
			OSWebEasy ssf = new OSWebEasy(ctx);
			ssf.setHostnameVerifier(hv);
			ClientConnectionManager ccm = base.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			sr.register(new Scheme("https", ssf, 443));
			
			return new DefaultHttpClient(ccm, base.getParams());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the context or factory is only printed, so callers get
			// null instead of an exception and must check for it.
			return null;
		}
	}
}
