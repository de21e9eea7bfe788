/*
 * Checks the TLS socket functions end to end: connect, send from a screen variable, receive into a
 * variable, and close. A daemon peer thread accepts one connection, reads a four-byte request,
 * answers PONG: with it, then reports whether the client closed. The engine reports socket events
 * to the static handler, so the test waits on two queues, one per side.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

import kr.co.belratix.smhplib.jni.LoopbackServers;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen functions sslSocketConnect/Send/Close against a TLS server on loopback. Its
 * self-signed key is made by the build (pom.xml, test-tls-key), which also makes it the JVM's
 * trust store (javax.net.ssl.trustStore).
 */
@RunWith(RobolectricTestRunner.class)
public class OSSSLSocketTest {
    /**
     * A thread-safe queue, polled with a timeout so that a missing event fails the test instead of
     * hanging it.
     */
    private static final BlockingQueue<String> s_queueEvents = new LinkedBlockingQueue<>();

    /** The screen's action for socket events. */
    public static String onSslEvent(String controlId, String[] params) {
        // Each event arrives as the socket key and the event name, joined here as, for example,
        // k1,connect.
        s_queueEvents.add(String.join(",", params));
        return "";
    }

    @Test
    public void connectSendReceiveClose() throws Exception {
        BlockingQueue<String> serverSaw = new LinkedBlockingQueue<>();
        try (SSLServerSocket server = LoopbackServers.tlsServer(1)) {
            server.setSoTimeout(10000);
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(10000);
                    byte[] req = new byte[4];
                    // readFully waits for exactly four bytes, the length of PING.
                    new DataInputStream(s.getInputStream()).readFully(req);
                    serverSaw.add(new String(req, StandardCharsets.US_ASCII));
                    OutputStream out = s.getOutputStream();
                    out.write(("PONG:" + new String(req, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    // A read of -1 means the client closed; anything else means it sent more data.
                    serverSaw.add(s.getInputStream().read() < 0 ? "EOF" : "DATA");
                } catch (Exception e) {
                    // Errors go to the queue too, so the assertion shows the exception rather than
                    // a timeout.
                    serverSaw.add("ERR " + e);
                }
            });
            peer.setDaemon(true);
            peer.start();

            ScreenManager.LibraryLogCheck();
            OSSSLSocketFunction.addFunc();
            OSFunction.addFunction("T_SSL_EVENT", "onSslEvent", OSSSLSocketTest.class.getName());

            // The arguments are socket key k1, host, port and the event action; "true" only says
            // the command was accepted, and the connect event follows.
            assertEquals("true", ScreenManager.callAction("sslSocketConnect,k1,127.0.0.1," + server.getLocalPort() + ",T_SSL_EVENT"));
            assertEquals("k1,connect", s_queueEvents.poll(10, TimeUnit.SECONDS));

            // sslSocketSend takes a variable name, so the request is put in t_ssl_out first.
            ScreenManager.setVarValueString("t_ssl_out", 0, "PING");
            assertEquals("true", ScreenManager.callAction("sslSocketSend,k1,t_ssl_out"));
            assertEquals("PING", serverSaw.poll(10, TimeUnit.SECONDS));
            assertEquals("k1,recv", s_queueEvents.poll(10, TimeUnit.SECONDS));
            // Received bytes land in a variable named after the key, k1_recv.
            assertEquals("PONG:PING", ScreenManager.getVarValueString("k1_recv"));

            assertEquals("true", ScreenManager.callAction("sslSocketClose,k1"));
            assertEquals("k1,disconnect", s_queueEvents.poll(10, TimeUnit.SECONDS));
            // The peer sees end of stream once close has shut the connection.
            assertEquals("EOF", serverSaw.poll(10, TimeUnit.SECONDS));
        }
    }
}
