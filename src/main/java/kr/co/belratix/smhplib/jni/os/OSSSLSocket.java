/*
 * Runs a TLS client connection on its own thread and reports every event to a listener, tagged
 * with the server key. The thread resolves the host, wraps a plain socket in an SSL socket and
 * retries up to connectRetryCount times, pausing between attempts. It then reads chunks and
 * forwards them until the stream ends or mRun is cleared. sendMessage writes through the shared
 * mBufferOut from helper threads once isConnect is set. stopClient closes the streams and socket
 * from another thread and clears the listener and key.
 */
package kr.co.belratix.smhplib.jni.os;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import kr.co.belratix.smhplib.jni.util.Logger;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class OSSSLSocket extends Thread {
	private static final String TAG    = "OSSSLSocket";// Tag
	private static final boolean DEBUG= false;

	private String mServer_Ip;
	private int    mServer_Port;

	/**
	 * Receives every callback. Cleared by stopClient and by run's cleanup, so each path delivers
	 * onDisconnected only while the listener and key are both still set.
	 */
	protected OnSSLSocketMessageReceived mMessageListener = null ;		// message read Listener
	private volatile boolean mRun = false;
	/**
	 * Set only inside the read loop, after the streams are open; sendMessage waits on it.
	 */
	private volatile boolean isConnect= false;
	private String m_sServerKey= null;

	// sends message received notifications
	// while this loop takes place.
	public interface OnSSLSocketMessageReceived  {
		public void messageReceived(String sServerKey, byte[] RcvBuff, int nSize);
		public void onFailedToConnect(String sServerKey);
		public void onConnected(String sServerKey);
		public void onDisconnected(String sServerKey);
	}

	/**
	 *  Constructor of the class. The listener receives the messages received from server
	 */
	public OSSSLSocket(String sServerKey, String ip, int port, OnSSLSocketMessageReceived listener) {
		this.m_sServerKey= sServerKey;
		this.mServer_Ip= ip;
		this.mServer_Port= port;
		mMessageListener= listener;
	}

	public String getServerKey() {
		return this.m_sServerKey;
	}
	public boolean isConnect() {
		return this.isConnect;
	}


	/**
	 * Send the message to the server
	 *
	 * @param data
	 *            bytes to send
	 */
	public void sendMessage(final byte[] data) {
		// Each call starts its own thread, so the order of writes from separate calls is not
		// guaranteed. The thread polls every 100 ms and gives up if the connection thread has
		// terminated or it is interrupted.
		Thread sendThread= new Thread() {
			public void run() {
				while ( !isConnect ) {
					if ( OSSSLSocket.this.getState() == Thread.State.TERMINATED ) return;
					try {
						sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}

				try {
					mBufferOut.write(data);
					mBufferOut.flush();
				} catch (Exception e) {
					Logger.i( TAG, "sendMessage Exception " + e);
				}
			}
		};
		sendThread.start();
	}

	/**
	 * Close the connection and release the members
	 */
	public void stopClient() {

		// Clearing these first lets the read loop and the retry pause stop at their next check.
		mRun = false;
		isConnect= false;

		if (mBufferOut != null) {
			try {
				mBufferOut.flush();
				mBufferOut.close();
			} catch (IOException e) {
			}
		}

		if (mIs != null) {
			try{mIs.close();}catch (IOException e) {}
			mIs = null;
		}

		if ( mMessageListener != null ) {
			if ( m_sServerKey != null ) {
				mMessageListener.onDisconnected(m_sServerKey);
			}
		}

		// Nulling the listener and key stops run's finally block from sending a second
		// onDisconnected.
		mMessageListener = null;
		m_sServerKey= null;
		mBufferOut = null;

		if ( mSocket != null ) {
			try {
				mSocket.close();
			} catch (Exception e) {
			} finally {
				mSocket = null;
			}
		}
	}

	/**
	 * Read by run, so it must be set before start(). With the default of 3 there are at most three
	 * attempts, each followed by a pause of up to 5 seconds.
	 */
	public int connectRetryCount = 3;

	Socket mSocket;	
	private InputStream mIs;
	OutputStream mBufferOut;
	byte[] byteBuffer= new byte [1024*1024*1];
	int byteBufferSize= 0;

	class SFSSLSocketFactory extends SSLSocketFactory {

		SSLContext sslContext= SSLContext.getInstance("TLS");

		public SFSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// Null arguments make the context use the platform's default key and trust managers.
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose)	throws IOException, UnknownHostException {
			SSLSocket sslSocket= (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			try {
				getHostnameVerifier().verify(host, sslSocket);
			} catch (IOException e) {
				try { sslSocket.close(); } catch (IOException e1) {}
				throw e;
			}
			return sslSocket;
		} 

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	public void run() {

		mRun = true;
		int iConnect= 0;

		// A successful attempt leaves the loop through break; each failure closes the plain
		// socket, pauses, and then reports onFailedToConnect.
		while ( iConnect<connectRetryCount ) {

			Socket plainSocket= null;
			try {

				InetAddress serverAddr =InetAddress.getByName(mServer_Ip);

				// the key store passed here is empty; certificates are checked against the platform's default trust store.
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
				trusted.load(null, null);

				// wrap a plain socket in an SSL socket.
				plainSocket= new Socket(serverAddr, mServer_Port);
				mSocket= new SFSSLSocketFactory(trusted).createSocket(plainSocket, serverAddr.getHostName(), mServer_Port,false);

				break;

			} catch (Exception e) {
				if ( plainSocket != null ) {
					try { plainSocket.close(); } catch (IOException e1) {}
				}
			}

			iConnect++;
			try {
				// Sleeps in one-second steps so that stopClient can cut the pause short.
				for ( int i=0; i<5; i++ ) {
					if ( mRun == false ) break;
					sleep(1000);
				}
			} catch (InterruptedException e1) {
			}

			if ( mMessageListener != null ) mMessageListener.onFailedToConnect( m_sServerKey );
		}

		try {

			mBufferOut		= mSocket.getOutputStream();
			mIs				= mSocket.getInputStream();

			if ( mSocket.isConnected() ) {

				if ( mMessageListener != null ) {
					mMessageListener.onConnected( m_sServerKey );
				}
			}

			// Listen for the incoming messages while mRun = true
			while ( mRun ) {
				isConnect= true;
				// A fresh buffer for every read, so the listener may keep the array it receives.
				// Only the first nSize bytes are valid.
				byte [] buffer= new byte[1024*1000];

				// mIs 스트림에 반응이 없을 경우 대기한다.
				int bytesRead= mIs.read( buffer );
				// -1 means the peer closed the stream, which ends the loop.
				if ( bytesRead < 0 ) break;
				if ( mMessageListener != null ) {
					mMessageListener.messageReceived( m_sServerKey, buffer, bytesRead );
				}
			}
		} catch (Exception e) {

		} finally {

			// Runs on every exit path, including a stop from stopClient.
			if ( mSocket != null ) {
				try {
					mSocket.close();
				} catch ( Exception e ) {
				}
				mSocket= null;
			}

			if ( mMessageListener != null && m_sServerKey != null ) {
				mMessageListener.onDisconnected( m_sServerKey );
			}
			m_sServerKey= null;
			mMessageListener= null;
		}
	}
}
