/*
 * Wraps one TCP connection for a native peer, whose address is m_lNativePointer, and adds static
 * checks for whether mobile, LTE and Wi-Fi or Bluetooth links are up. connect opens a
 * SocketChannel within a join-based timeout, then makes it nonblocking and registers it with a new
 * Selector for reads. startThread runs Observer on that selector: each readable or idle event is
 * handed to native code on the UI thread, and Observer blocks until that callback notifies the
 * selector. receive and send are synchronized, so reads and writes on the shared channel and
 * rbuffer do not interleave. A separate polling thread calls sendPolling once a second, and
 * disconnect stops both threads before closing the channel.
 */
package kr.co.belratix.smhplib.jni.os;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

public class OSNetwork {

	private static final String TAG = "OSNetwork";
	private static final boolean DEBUG = false;
	private static final int DEFAULT_CAPACITY = 1024;

	private static WifiManager.WifiLock wifiLock;
	/**
	 * Stall limit in milliseconds for receive; 0 makes receive use 5000 ms, and setTimeout also
	 * copies it to the socket's SO_TIMEOUT.
	 */
	private int timeout = 0;
	/**
	 * Passed to every native call; when it is 0 the threads and receive skip their native calls.
	 */
	private long m_lNativePointer;
	private SocketChannel sc;
	private InputStream is;
	private OutputStream os;
	private ByteBuffer rbuffer;
	private Selector selector;
	private Thread thread;
	private Thread pollingThread;
	/**
	 * Time in ms of the first zero-byte read in the current receive call, or -1 when no stall is
	 * being timed; receive resets it on every return except end of stream.
	 */
	private long baseWouldblockTime = -1;
	/**
	 * When true, read-ready keys are removed from the selected set without being reported, both in
	 * checkRecvSelect and in Observer.
	 */
	private boolean skipReadOp = false;

	public OSNetwork(long lNativePt) {
		super();
		m_lNativePointer = lNativePt;
	}

	/**
	 * Prepares rbuffer to take exactly length bytes: it grows only when too small, with a first
	 * allocation of at least 1024, and the limit stops reads at length. Example: length 200 gives
	 * a 1024-byte buffer limited to 200; a later length of 4000 allocates a new 4000-byte buffer.
	 */
	private void checkBuffer(int length) {
		if (rbuffer == null) {
			rbuffer = ByteBuffer.allocate(Math.max(DEFAULT_CAPACITY, length));
		} else if (rbuffer.capacity() < length) {
			rbuffer = ByteBuffer.allocate(length);
		}
		rbuffer.clear();
		rbuffer.limit(length);
	}

	/**
	 * 모바일(3G) 네트워크 연결이 가능한지 여부를 리턴한다. ConnectivityManager를 얻을 수 없으면 true를
	 * 리턴한다.
	 * 
	 * @return 연결가능하면 true 불가능하면 false
	 */
	public static boolean is3GNetworkReachable() {
		ConnectivityManager manager = ScreenManager.getConnectivityManager();

		if (null == manager) {
			return true;
		}

		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		return null != info && info.isConnectedOrConnecting();
	}

	/**
	 * 4G (LTE) 네트워크 연결이 가능한지 여부를 리턴한다.
	 * 
	 * @return 연결가능하면 true 불가능하면 false
	 */
	public static boolean is4GNetworkReachable() {
		// LTE needs mobile reachability first, so a missing ConnectivityManager leaves the answer
		// to the TelephonyManager network type alone.
		if (!is3GNetworkReachable()) {
			return false;
		}

		TelephonyManager manager = ScreenManager.getTelephonyManager();

		return null != manager && manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
	}

	/**
	 * Wifi 또는 Bluetooth 네트워크 연결이 가능한지 여부를 리턴한다. Wifi가 연결되어 있으면 처음 한 번
	 * WifiLock을 생성하여 획득한다.
	 * 
	 * @return 연결가능하면 true 불가능하면 false
	 */
	public static boolean isWifiNetworkReachable() {
		ConnectivityManager manager = ScreenManager.getConnectivityManager();

		if (null == manager) {
			return false;
		}

		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean ret = null != info && info.isConnectedOrConnecting();

		info = manager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		boolean bIsBluetooth = null != info && info.isConnectedOrConnecting();

		// The lock is static, so all instances share it, and this method creates and acquires it
		// at most once per process.
		if (ret && null == wifiLock) {
			WifiManager manager2 = ScreenManager.getWifiManager();

			wifiLock = manager2.createWifiLock("wifilock");
			wifiLock.setReferenceCounted(true);
			wifiLock.acquire();
		}

		// A Bluetooth link counts as reachable but never creates the Wi-Fi lock.
		return ret || bIsBluetooth;
	}

	public boolean isValid() {
		return null != sc ? sc.isConnected() : false;
	}

	/**
	 * The blocking connect runs on a daemon Connecter thread, and join bounds the wait to
	 * connectTimeout ms; success means the channel is connected when join returns.
	 */
	public boolean connect(final String ip, final int port, int connectTimeout) {
		boolean bRet = false;
		try {
			sc = SocketChannel.open();

			/*
			 * connect를 별도 thread에서 수행하고 join함수로 timeout을 구현한다.
			 */
			class Connecter extends Thread {
				private String ip;
				private int port;

				public Connecter(String ip, int port) {
					super();
					this.ip = ip;
					this.port = port;
				}

				@Override
				public void run() {
					try {
						sc.connect(new InetSocketAddress(ip, port));
					} catch (Exception e) {
						Logger.e(TAG, String.format("Connection failed. %s:%d", ip, port), e);
					}
				}
			}

			Connecter conn = new Connecter(ip, port);
			conn.setDaemon(true);
			conn.start();
			conn.join(connectTimeout);

			bRet = sc.isConnected();
			if (bRet) {
				// Selector registration requires a nonblocking channel, so this must precede
				// register; any old selector is closed so only the new channel is watched.
				sc.configureBlocking(false);

				if (null != selector) {
					selector.close();
				}
				selector = Selector.open();
				sc.register(selector, SelectionKey.OP_READ);
			} else {
				// The connect thread may still be running, so the channel is closed here.
				sc.close();
			}
		} catch (Exception e) {
			Logger.e(TAG, String.format("Connection failed. %s:%d,%d", ip, port, connectTimeout), e);
		}

		return bRet;
	}

	/**
	 * Threads are interrupted before the close so they stop using the channel; if close throws, sc
	 * becomes null, otherwise sc stays set but isValid returns false.
	 */
	public void disconnect() {
		stopThread();
		stopPollingThread();
		if (null != sc) {
			try {
				sc.close();
			} catch (IOException e) {
				Logger.w(TAG, String.format("Socket is disconnected"), e);
				sc = null;
			}
		}

		Logger.i(TAG, String.format("Socket is disconnected. %s,%s", sc, null == sc ? "null" : Boolean.toString(sc.isConnected())));
	}

	/**
	 * Call after connect; until a selector exists, Observer sleeps and logs once a second.
	 */
	public void startThread() {
		thread = new Thread(new Observer());
		thread.start();
	}

	public void stopThread() {
		if (null != thread) {
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * Runs the native start hook once, then sendPolling every second until interrupted or the
	 * native address becomes 0; an interrupt during sleep ends the loop through the generic
	 * exception handler.
	 */
	public void startPollingThread() {
		pollingThread = new Thread() {

			@Override
			public void run() {
				if (0 != m_lNativePointer) {
					pollingThreadStart(m_lNativePointer);
				}

				try {
					while (!interrupted()) {
						sleep(1000);

						if (0 == m_lNativePointer) {
							Logger.e(TAG, "Native address is null.");
							return;
						}

						sendPolling(m_lNativePointer);
					}

					Logger.i(TAG, "Polling thread out.");
				} catch (IOException e) {
					Logger.e(TAG, "Socket is invalid", e);
				} catch (Exception e) {
					Logger.e(TAG, "Occur exception in polling thread.", e);
				}

			}

		};
		pollingThread.start();
	}

	public void stopPollingThread() {
		if (null != pollingThread) {
			pollingThread.interrupt();
			pollingThread = null;
		}
	}

	/*
	 * 0보다 작은 값은 error
	 */
	public synchronized int receive(byte[] bytes, int off, int length) {
		int nRet = -1;

		if (length < 1) {
			Logger.e(TAG, "length is negative value.");
		}

		try {
			int nReadTotal = 0;

			checkBuffer(length);

			do {
				int ret = sc.read(rbuffer);
				if (ret < 0) {
					/*
					 * End of stream
					 */
					return -1;
				}

				if (ret == 0) {
					int nTimeout = timeout;
					if (nTimeout == 0) {
						nTimeout = 5000;
					}

					if (-1L == baseWouldblockTime) {
						baseWouldblockTime = System.currentTimeMillis();
					} else if ((System.currentTimeMillis() - baseWouldblockTime) > nTimeout) {
						Logger.e(TAG, "Can't read data from socket. wouldblock timeout.");

						if (0 != m_lNativePointer) {
							nativeDisconnect(m_lNativePointer);
						}
						baseWouldblockTime = -1;
						return -1;
					}
				}

				nReadTotal += ret;

			} while (rbuffer.hasRemaining());

			nRet = nReadTotal;
		} catch (Exception e) {
			Logger.e(TAG, "Can't read data from socket.", e);
		}

		baseWouldblockTime = -1;

		// flip switches rbuffer to reading so get copies the bytes just received.
		if (0 < nRet) {
			rbuffer.flip();
			rbuffer.get(bytes, off, length);
		}

		return nRet;
	}

	/**
	 * Copies the data into a new buffer and calls write until no bytes remain; returns bytes
	 * written, or the count reached before an exception.
	 */
	public synchronized int send(byte[] bytes, int length) {
		int nTransMsgLen = 0;
		ByteBuffer sbuffer = ByteBuffer.allocate(length);

		sbuffer.clear();
		sbuffer.put(bytes, 0, length);
		sbuffer.flip();

		try {
			nTransMsgLen = sc.write(sbuffer);

			while (sbuffer.hasRemaining()) {
				nTransMsgLen += sc.write(sbuffer);
			}
		} catch (Exception e) {
			Logger.e(TAG, "Can't send data from socket.", e);
		}
		return nTransMsgLen;
	}

	public void setTimeout(int nTimeout) {
		timeout = nTimeout;
		if (null != sc) {
			Socket socket = sc.socket();
			if (null != socket) {
				try {
					socket.setSoTimeout(nTimeout);
				} catch (SocketException e) {
					Logger.e(TAG, "Setting timeout failed.", e);
				}
			}
		}
	}

	/**
	 * Waits up to nWaitingTime ms and returns 1 if a selected key is valid and exactly read-ready,
	 * 0 otherwise, or -1 when there is no selector or select throws.
	 */
	public int checkRecvSelect(long nWaitingTime) {
		int nRet = -1;

		try {
			if (null != selector) {
				nRet = selector.select(nWaitingTime);
			} else {
				Logger.e(TAG, "Socket selector is null.");
			}
		} catch (IOException e) {
			Logger.e(TAG, "Can't selector failed.", e);
		}

		if (nRet > 0) {
			Set<SelectionKey> keys = selector.selectedKeys();
			Iterator<SelectionKey> iter = keys.iterator();
			SelectionKey key;

			while (iter.hasNext()) {
				key = iter.next();
				// Removing each key keeps it from being reported again by a later select.
				iter.remove();

				if (!skipReadOp) {
					// readyOps is compared for equality, so a key that is also ready for another
					// operation is not counted.
					if (key.isValid() && key.readyOps() == SelectionKey.OP_READ) {
						return 1; // data
					}
				}
			}

			return 0; // No data
		} else if (nRet == 0) {
			return 0; // No data
		} else {
			return -1; // Disconnect
		}
	}

	private native void threadStart(long address);

	private native void pollingThreadStart(long address);

	private native void readableState(long address);

	private native void nativeDisconnect(long address);

	private native void sendPolling(long address) throws IOException, Exception;

	private native void checkPolling(long address);

	/**
	 * Event loop: a readable key runs readableUiThread, a 1000 ms select with no keys runs
	 * pollingUiThread, and a negative result disconnects natively. Observer posts the runnable
	 * while holding the selector monitor and then waits. The UI runnable's notify needs that
	 * monitor, which wait releases, so the notify cannot arrive before the wait and each native
	 * callback finishes before the next select.
	 */
	private class Observer implements Runnable {

		private Runnable readableUiThread = new Runnable() {
			@Override
			public void run() {
				if (0 != m_lNativePointer) {
					readableState(m_lNativePointer);
				} else {
					Logger.e(TAG, "Native address is null.");
				}

				synchronized (selector) {
					selector.notify();
				}
			}
		};

		private Runnable pollingUiThread = new Runnable() {
			@Override
			public void run() {
				if (0 != m_lNativePointer) {
					checkPolling(m_lNativePointer);
				} else {
					Logger.e(TAG, "Native address is null.");
				}

				synchronized (selector) {
					selector.notify();
				}
			}
		};

		public Observer() {
		}

		@Override
		public void run() {
			if (0 != m_lNativePointer) {
				threadStart(m_lNativePointer);
			}

			try {
				// An interrupt during select, wait or sleep ends the loop through the
				// InterruptedException handler.
				while (!Thread.interrupted()) {
					if (null != selector) {
						int nRet = selector.select(1000);
						if (nRet > 0) {
							Set<SelectionKey> keys = selector.selectedKeys();
							Iterator<SelectionKey> iter = keys.iterator();
							SelectionKey key;
							while (iter.hasNext()) {
								key = iter.next();
								iter.remove();

								if (!skipReadOp && key.isValid() && key.readyOps() == SelectionKey.OP_READ) {
									if (key.isReadable()) {
										synchronized (selector) {
											ScreenManager.runOnUiThread(readableUiThread);

											selector.wait();
										}
									}
								}
							}
						} else if (nRet == 0) {
							synchronized (selector) {
								ScreenManager.runOnUiThread(pollingUiThread);

								selector.wait();
							}
						} else {
							if (0 != m_lNativePointer) {
								nativeDisconnect(m_lNativePointer);
							}
						}
					} else {
						Thread.sleep(1000);
						Logger.e(TAG, "Socket selector is null.");
					}
				}
			} catch (IOException e) {
				Logger.e(TAG, "Socket is invalid.", e);
			} catch (InterruptedException e) {
				Logger.e(TAG, "Recv thread is interrupted.", e);
			}

			Logger.i(TAG, "Socket thread out.");
		}

	}
}
