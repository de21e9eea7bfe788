/*
 * Supplies TLS sockets to Apache HttpClient's connection layer from a chosen SSLContext rather
 * than the parent factory's own. The context is either built from a trust store's trust managers
 * or adopted ready-made from the caller. Both create-socket overrides then draw sockets from that
 * context, and the layered variant checks the host name with the verifier set on the parent.
 */
package kr.co.belratix.smhplib.jni.os;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class OSWebEasy extends SSLSocketFactory {
	/**
	 * Created with the object and replaced by the second constructor; it must be initialised
	 * before any socket is made, which the first constructor does itself.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * Constructs an OSWebEasy for the given KeyStore.
	 * @param truststore The truststore
	 */
	public OSWebEasy(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		
		// TrustManager 설정
		// - 주어진 truststore(없으면 시스템 기본값)로 인증서를 검증한다.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);
		// SSL 컨텍스트 초기화
		sslContext.init(null, tmf.getTrustManagers(), null);		
	}
	
	/**
	 * 生成OSWebEasy实例
	 * @param ctx SSLContext
	 */
	public OSWebEasy(SSLContext ctx) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
		// KeyStore객체를 초기화하기 위해 super에 null설정.
		super((KeyStore) null);
		this.sslContext = ctx;
	}
	
	/** 
	 * @see SSLSocketFactory#createSocket(Socket,String,int,boolean)
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// Runs after TLS is layered over the existing connection, so a host name mismatch throws
		// here and the socket is never returned to the caller.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
	
	/**
	 * @see SSLSocketFactory#createSocket()
	 */    
	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();    
	}
}
