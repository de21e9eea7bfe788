/*
 * Wraps a non-blocking SocketChannel for a native peer, which is identified by an int handle
 * passed to every native call. connect opens the channel with a timed connect on a helper thread,
 * then registers a Selector for reads. An Observer thread selects on that selector and posts a
 * native callback to the UI thread, then waits on the selector's monitor until the callback
 * notifies it, so selection and native handling take turns. A separate polling thread calls
 * sendPolling about once a second. disconnect stops both threads before closing the channel and
 * the selector.
 */
package kr.co.belratix.smhplib.jni.io;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

public class NIOSocket {
	private static final boolean DEBUG = false;
	private static final String TAG = "NIOSocket";
	private static final int DEFAULT_CAPACITY = 1024;
	/**
	 * Shared by all instances; it is created and acquired at most once, the first time Wi-Fi is
	 * seen as reachable.
	 */
	private static WifiManager.WifiLock wifiLock;

	private SocketChannel sc;
	private Selector selector;
	/**
	 * Each native call is skipped (and logged) while this is 0.
	 */
	private int nativeAddress = 0;
	/**
	 * Kept in milliseconds; receive treats 0 as a 5000 ms limit for repeated zero-byte reads.
	 */
	private int timeout = 0;
	private ByteBuffer rbuffer;
	private InputStream is;
	private OutputStream os;
	private Thread thread;
	private Thread pollingThread;
	/**
	 * -1 means no run of zero-byte reads is in progress; otherwise it holds the time in
	 * milliseconds when the current run began.
	 */
	private long baseWouldblockTime = -1;
	/**
	 * While true, ready keys are still removed from the selected set but produce no read handling.
	 */
	private boolean skipReadOp = false;
	
	public NIOSocket(int address) {
		this.nativeAddress = address;
	}
	
	/**
	 * Makes the buffer able to hold length bytes and limits it to exactly length, so one fill
	 * gives one complete message. For example, length 100 first gives a 1024-byte buffer with
	 * limit 100, and a later length 2000 replaces it with a 2000-byte buffer.
	 */
	private void checkBuffer(int length) {
		if( rbuffer == null ) {
			rbuffer = ByteBuffer.allocate(Math.max(DEFAULT_CAPACITY, length));
		} else {
			if( rbuffer.capacity() < length ) {
				rbuffer = ByteBuffer.allocate(length);
			}
		}
		((Buffer) rbuffer).clear();
		((Buffer) rbuffer).limit(length);
	}

	/**
	 * Returns true only if the mobile network is connected or connecting; returns false if the
	 * system reports no mobile NetworkInfo.
	 */
	public static boolean is3GNetworkReachable() {
		ConnectivityManager connMgr = ScreenManager.getConnectivityManager();
		NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean reachable = false;
		if( info != null ) {
			reachable = info.isConnectedOrConnecting();
		}
		return reachable;
	}
	
	/**
	 * Returns true if any of Wi-Fi, WiMAX or Bluetooth is connected or connecting. As a side
	 * effect, the first Wi-Fi hit creates and holds the shared Wi-Fi lock.
	 */
	public static boolean isWifiNetworkReachable() {
		ConnectivityManager connMgr = ScreenManager.getConnectivityManager();
		NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean reachable = false;
		if( info != null ) {
			reachable = info.isConnectedOrConnecting();
		}
		
		NetworkInfo wibro = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		NetworkInfo bluetooth = connMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		
		boolean reachable2 = false;
		if( wibro != null ) {
			reachable2 = wibro.isConnectedOrConnecting();
		}
		
		boolean reachable3 = false;
		if( bluetooth != null ) {
			reachable3 = bluetooth.isConnectedOrConnecting();
		}
		
		if( reachable == true ) {
			if( wifiLock == null ) {
				wifiLock = ScreenManager.getWifiManager().createWifiLock("wifilock");
				wifiLock.setReferenceCounted(true);
				wifiLock.acquire();
			}
		}
		
		Logger.i(TAG, String.format("BLUETOOTH TEST [%s][%s][%s]", reachable ? "WIFI" : "NONE", reachable2 ? "WIBRO" : "NONE", reachable3 ? "BLUETOOTH" : "NONE"));
		
		if( !reachable && !reachable2 && !reachable3 ) {
			return false;
		}
		
		return true;
	}
	
	public boolean isValid() {
		return sc != null ? sc.isConnected() : false;
	}
	
	/**
	 * The blocking connect runs on a daemon helper thread, and join(timeout) limits the wait; a
	 * timeout of 0 makes join wait until the helper ends. If the channel is not connected by then,
	 * it is closed, which also ends a connect still pending on the helper thread. Returns false on
	 * any exception, including an interrupt during join.
	 */
	public boolean connect(final String ip, final int port, final int timeout) {
		boolean ret = false;
		try {
			sc = SocketChannel.open();
			class Connecter extends Thread {
				private String ip;
				private int port;
				public Connecter(String ip, int port) {
					this.ip = ip;
					this.port = port;
				}
				@Override
				public void run() {
					try {
						sc.connect(new InetSocketAddress(ip, port));
					} catch( Exception e ) {
						Logger.e(TAG, String.format("Connection failed. %s:%d", ip, port), e);
					}
				}
			};
			Connecter connecter = new Connecter(ip, port);
			connecter.setDaemon(true);
			connecter.start();
			connecter.join(timeout);
			boolean connected = sc.isConnected();
			if( connected ) {
				// The channel must be non-blocking before it can be registered with a Selector;
				// otherwise register throws.
				sc.configureBlocking(false);
				selector = Selector.open();
				sc.register(selector, SelectionKey.OP_READ);
			} else {
				sc.close();
			}
			ret = connected;
			
		} catch( Exception e ) {
			Logger.e(TAG, String.format("Connection failed. %s:%d,%d", ip, port, timeout), e);
		}
		return ret;
	}
	
	/**
	 * The threads are stopped first, but interrupt only signals them. An Observer still inside
	 * select then ends through ClosedSelectorException once the selector is closed. The sc field
	 * becomes null only when close throws.
	 */
	public void disconnect() {
		stopThread();
		stopPollingThread();
		
		if( sc != null ) {
			try { 
				sc.close();
			} catch( IOException e ) {
				Logger.w(TAG, String.format("Socket is disconnected"), e);
				sc = null;
			}
		}
		
		if( selector != null ) {
			try {
				selector.close();
			} catch( IOException e ) {
				Logger.w(TAG, "Selector close failed.", e);
			}
		}
		
		Logger.i(TAG, String.format("Socket is disconnected. %s,%s", sc, sc == null ? "null" : sc.isConnected()));
	}
	
	/**
	 * Each call starts a new Observer thread and overwrites the reference to the earlier one, so
	 * only the latest thread can be stopped by stopThread.
	 */
	public void startThread() {
		thread = new Thread(new Observer());
		thread.start();
	}

	public void stopThread() {
		if( thread != null ) {
			thread.interrupt();
			thread = null;
		}
	}
	
	private native void threadStart(int address);
	/**
	 * pollingThreadStart runs once, then sendPolling runs after each one-second sleep until the
	 * thread is interrupted. An interrupt during sleep ends the thread through the generic
	 * exception handler. An IOException from sendPolling also ends it.
	 */
	public void startPollingThread() {
		pollingThread = new Thread() {
			@Override
			public void run() {
				if( nativeAddress != 0 ) {
					pollingThreadStart(nativeAddress);
				}
				
				try {
					for(;!Thread.interrupted();) {
						Thread.sleep(1000);
						if( nativeAddress == 0 ) {
							Logger.e(TAG, "Native address is null.");
							return;
						}
						
						sendPolling(nativeAddress);
					}
					Logger.i(TAG, "Polling thread out.");
				} catch (IOException e) {
					Logger.e(TAG, "Socket is invalid", e);					
				} catch( Exception e ) {
					Logger.e(TAG, "Occur exception in polling thread.", e);
				}
			}
		};
		
		pollingThread.start();
	}
	
	public void stopPollingThread() {
		if( pollingThread != null ) {
			pollingThread.interrupt();
			pollingThread = null;
		}
	}
	
	private native void checkPolling(int address);
	private native void sendPolling(int address) throws IOException, Exception;
	private native void pollingThreadStart(int address);
	private native void readableState(int address);
	private native void nativeDisconnect(int address);
	
	private class Observer implements Runnable {
		private Runnable readableUiThread = new Runnable() {
			@Override
			public void run() {
				if( nativeAddress != 0 ) {
					readableState(nativeAddress);
				} else {
					Logger.e(TAG, "Native address is null.");
				}
				// The notify must take the same monitor the Observer holds while posting. The
				// Observer releases that monitor only inside wait, so this block cannot run before
				// the wait begins, and the wake-up is never lost.
				synchronized(selector) {
					selector.notify();
				}
			}
		};
		private Runnable pollingUiThread = new Runnable() {
			@Override
			public void run() {
				if( nativeAddress != 0 ) {
					checkPolling(nativeAddress);
				} else {
					Logger.e(TAG, "Native address is null.");
				}
				synchronized(selector) {
					selector.notify();
				}
			}
		};
		public Observer() {
		
		}
		
		@Override
		public void run() {
			if( nativeAddress != 0 ) {
				threadStart(nativeAddress);
			}
			
			try {
				for(;!Thread.interrupted();) {
					if( selector == null ) {
						Thread.sleep(1000);
						Logger.e(TAG, "Socket selector is null.");
						continue;
					}
					// A return of 0 means one second passed with nothing ready, and that idle case
					// triggers the native polling check.
					int ret = selector.select(1000);
					if( ret > 0 ) {
						Set<SelectionKey> selectedKeys = selector.selectedKeys();
						Iterator<SelectionKey> it = selectedKeys.iterator();
						while( it.hasNext() ) {
							SelectionKey key = it.next();
							// Removing the key stops it from staying in the selected set and being
							// handled again after the next select.
							it.remove();
							if( skipReadOp ) {
								continue;
							}
							
							// The check is for exact equality with OP_READ, which is the only
							// operation registered in connect.
							if( key.isValid() && key.readyOps() == SelectionKey.OP_READ ) {
								if( key.isReadable() ) {
									synchronized(selector) {
										ScreenManager.runOnUiThread(readableUiThread);
										selector.wait();
									}
								}
							}
						}
					} else if( ret == 0 ) {
						synchronized(selector) {
							ScreenManager.runOnUiThread(pollingUiThread);
							selector.wait();
						}
					} else {
						if( nativeAddress != 0 ) {
							nativeDisconnect(nativeAddress);
						}
					}
				}
			} catch (IOException e) {
				Logger.e(TAG, "Socket is invalid.", e);					
			} catch (InterruptedException e) {
				Logger.e(TAG, "Recv thread is interrupted.", e);
			} catch (ClosedSelectorException e) {
				Logger.e(TAG, "Socket selector is closed.", e);
			}
			Logger.i(TAG, "Socket thread out.");
		}
	};
	
	/**
	 * Loops non-blocking reads until exactly length bytes arrive, then copies them to data at
	 * offset. It returns length on success, or -1 on end of stream, on a zero-read timeout or on
	 * an exception. With length 0, one read leaves nothing remaining, so it returns 0.
	 */
	public synchronized int receive(byte[] data, int offset, int length) {
		// A length below 1 is only logged; the read still goes ahead.
		if( length < 1 ) {
			Logger.e(TAG, "length is negative value.");
		}
		
		int total = 0;
		int n = -1;
		try {
			checkBuffer(length);
			do {
				int read = sc.read(rbuffer);
				if( read < 0 ) {
					return -1;
				}
				
				if( read == 0 ) {
					// A timeout of 0 means 5000 ms. Repeated zero-byte reads longer than this
					// request a native disconnect and end the read with -1.
					int timeout = this.timeout == 0 ? 5000 : this.timeout;
					// Data read between zero-byte reads does not restart this clock; it is reset
					// only when the call finishes. With timeout 0, the call gives up on the first
					// zero-byte read that comes more than 5000 ms after the first one.
					if( -1 == baseWouldblockTime ) {
						// wouldblock상태가 될때 읽기를 멈춘 시간으로
						// wouldblock상태가 얼마나 지속적으로 유지되는지 측정한다.
						baseWouldblockTime = System.currentTimeMillis();
					} else {
						if( System.currentTimeMillis() - baseWouldblockTime > timeout ) {
							// 지정한 타임아웃 시간 안에 데이터가 들어오지 않은 상태는
							// 소켓 연결에 문제가 있는 것으로 판단한다.
							Logger.e(TAG, "Can't read data from socket. wouldblock timeout.");
							if( nativeAddress != 0 ) {
								nativeDisconnect(nativeAddress);
							}
							baseWouldblockTime = -1;
							return -1;
						}
					}
				}
				total += read;
			} while( rbuffer.hasRemaining() );
			n = total;
		} catch( Exception e ) {
			Logger.e(TAG, "Can't read data from socket.", e);
		}
		
		// Resetting here lets the next call measure its own run of zero-byte reads.
		baseWouldblockTime = -1;
		if( n > 0 ) {
			((Buffer) rbuffer).flip();
			// Flip moves the position back to 0 so that the length bytes just read can be copied
			// out.
			rbuffer.get(data, offset, length);
		}
		return n;
	}
	
	/**
	 * Copies data into a new buffer and keeps writing until nothing remains, so it spins while the
	 * non-blocking send buffer is full. It returns the bytes written. If a write throws, it
	 * returns the total from the writes that finished before it; for example, 6 and then 4 bytes
	 * give 10.
	 */
	public synchronized int send(byte[] data, int length) {
		int n = 0;
		ByteBuffer wbuffer = ByteBuffer.allocate(length);
		((Buffer) wbuffer).clear();
		wbuffer.put(data, 0, length);
		((Buffer) wbuffer).flip();
		try {
			n = sc.write(wbuffer);
			while(wbuffer.hasRemaining()) {
				n += sc.write(wbuffer); 
			}
		} catch( Exception e ) {
			Logger.e(TAG, "Can't send data from socket.", e);
		}
		
		return n;
	}
	
	/**
	 * The stored value sets receive's zero-read limit, and it is also applied as the socket's
	 * SO_TIMEOUT when a socket exists.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
		if( sc != null ) {
			Socket sock = sc.socket();
			if( sock != null ) {
				try {
					sock.setSoTimeout(timeout);
				} catch (SocketException e) {
					Logger.e(TAG, "Setting timeout failed.", e);
				}
			}
		}
	}
	
	/**
	 * Returns 1 if a key is ready for reading only, and 0 if nothing is ready within the timeout
	 * or no key qualifies. Returns -1 if the selector is missing, closed or fails. A timeout of 0
	 * blocks until a key is ready.
	 */
	public int checkRecvSelect(long timeout) {
		int result = -1;
		
		try {
			if( selector != null ) {
				result = selector.select(timeout);
			} else {
				result = -1;
				Logger.e(TAG, "Socket selector is null.");
			}
		} catch (IOException | ClosedSelectorException e) {
			result = -1;
			Logger.e(TAG, "Can't selector failed.", e);
		}
		
		if( result > 0 ) {
			Set<SelectionKey> keys = selector.selectedKeys();
			
			Iterator<SelectionKey> it = keys.iterator();
			
			while( it.hasNext() ) {
				SelectionKey key = it.next();
				it.remove();
				
				if( skipReadOp ) {
					continue;
				}
				
				if( key.isValid() && key.readyOps() == SelectionKey.OP_READ ) {
					return 1;
				}
			}
			
			return 0;
		} else if( result == 0 ) {
			return 0;
		}
		
		return -1;
	}
}
