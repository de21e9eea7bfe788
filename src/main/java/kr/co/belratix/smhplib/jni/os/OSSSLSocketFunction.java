/*
 * Manages TLS socket connections for the screens under caller-chosen server keys. Connecting
 * records the key's action and socket in two static maps, each guarded by its own lock. Any socket
 * already under that key is stopped and replaced. Send and close look the socket up by key. One
 * shared listener takes every socket's events, copies received bytes into a common variable and
 * posts the key's action through ScreenManager.callActionTimer.
 */
package kr.co.belratix.smhplib.jni.os;

import java.util.HashMap;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

/**
 * Screen functions over OSSSLSocket: connect, send and close by server key. Each event calls the
 * connection's action as "action,key,event"; received bytes go into the variable "<key>_recv".
 */
public final class OSSSLSocketFunction implements OSSSLSocket.OnSSLSocketMessageReceived {
    private static final String TAG = "OSSSLSocketFunction";

    /**
     * Socket per server key; every access holds this map's lock.
     */
    private static final HashMap<String, OSSSLSocket> m_mapSocket = new HashMap<String, OSSSLSocket>();
    /**
     * Action per server key; sslSocketClose leaves the entry, so any event reported for the key
     * later still finds its action.
     */
    private static final HashMap<String, String> m_mapAction = new HashMap<String, String>();
    /**
     * The one listener given to every socket; events carry the server key, and that is how report
     * finds the action.
     */
    private static final OSSSLSocketFunction m_Listener = new OSSSLSocketFunction();

    private OSSSLSocketFunction() {
    }

    public static void addFunc() {
        OSFunction.addFunction("sslSocketConnect", "sslSocketConnect", OSSSLSocketFunction.class.getName());
        OSFunction.addFunction("sslSocketSend", "sslSocketSend", OSSSLSocketFunction.class.getName());
        OSFunction.addFunction("sslSocketClose", "sslSocketClose", OSSSLSocketFunction.class.getName());
    }

    /** params: key, ip, port, action. */
    public static String sslSocketConnect(String csControlID, String[] params) {
        String key = OSFunction.getParam(params, 0);
        // The action is stored before the socket starts, so the new socket's first event can
        // already find it.
        synchronized (m_mapAction) {
            m_mapAction.put(key, OSFunction.getParam(params, 3));
        }
        // The port falls back to the default of 0 passed here when the third param gives no
        // number.
        OSSSLSocket socket = new OSSSLSocket(key, OSFunction.getParam(params, 1), OSFunction.getParamInteger(params, 2, 0), m_Listener);
        OSSSLSocket old;
        synchronized (m_mapSocket) {
            old = m_mapSocket.put(key, socket);
        }
        // The old socket is stopped outside the lock; any event it still reports carries the same
        // key and so goes to the new action.
        if (old != null) {
            old.stopClient();
        }
        // Starting comes last, after the socket is in the map, so a send made right after connect
        // finds it. The return value does not tell whether the connection succeeded; that arrives
        // as a "connect" or "fail" event.
        socket.start();
        return "true";
    }

    /** params: key, name of the variable that holds the bytes to send. */
    public static String sslSocketSend(String csControlID, String[] params) {
        OSSSLSocket socket;
        synchronized (m_mapSocket) {
            socket = m_mapSocket.get(OSFunction.getParam(params, 0));
        }
        if (socket == null) {
            return "false";
        }
        // The variable's bytes are read now; true only means a socket exists for the key.
        socket.sendMessage(ScreenManager.getVarValue(OSFunction.getParam(params, 1)));
        return "true";
    }

    /** params: key. */
    public static String sslSocketClose(String csControlID, String[] params) {
        OSSSLSocket socket;
        synchronized (m_mapSocket) {
            socket = m_mapSocket.remove(OSFunction.getParam(params, 0));
        }
        if (socket == null) {
            return "false";
        }
        socket.stopClient();
        return "true";
    }

    /**
     * Every event is logged, but the action runs only when a non-empty one is stored; key "srv1",
     * action "onSock" and event "recv" give "onSock,srv1,recv".
     */
    private static void report(String sServerKey, String event) {
        String action;
        synchronized (m_mapAction) {
            action = m_mapAction.get(sServerKey);
        }
        Logger.i(TAG, sServerKey + " " + event);
        if (action != null && action.length() > 0) {
            ScreenManager.callActionTimer(action + "," + sServerKey + "," + event);
        }
    }

    @Override
    public void messageReceived(String sServerKey, byte[] RcvBuff, int nSize) {
        // RcvBuff can hold more than was received, so only its first nSize bytes are copied.
        byte[] data = new byte[nSize];
        System.arraycopy(RcvBuff, 0, data, 0, nSize);
        // The bytes are set before the action is posted, so the action can read them; each message
        // overwrites the previous value.
        ScreenManager.setCommonVarByteArray(sServerKey + "_recv", data);
        report(sServerKey, "recv");
    }

    @Override
    public void onFailedToConnect(String sServerKey) {
        report(sServerKey, "fail");
    }

    @Override
    public void onConnected(String sServerKey) {
        report(sServerKey, "connect");
    }

    @Override
    public void onDisconnected(String sServerKey) {
        report(sServerKey, "disconnect");
    }
}
