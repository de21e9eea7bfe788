package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

import kr.co.belratix.smhplib.jni.LoopbackServers;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OSWeb's GET over HTTPS (httpclient's default https scheme) and form POST over HTTPS, whose client
 * OSWebSSL.wrapClient gives an OSWebEasy socket factory (default trust, host name checked), against
 * an HTTPS server on loopback. The server's self-signed
 * key (SAN 127.0.0.1 and localhost) is made by the build, which also makes it the JVM's trust store.
 * The URL names localhost: the https scheme is registered through httpclient's legacy socket
 * factory adaptor, which checks the name of the resolved address (127.0.0.1 gives localhost).
 */
@RunWith(RobolectricTestRunner.class)
public class OSWebSSLTest {
    private static final BlockingQueue<String[]> s_queueCalls = new LinkedBlockingQueue<>();
    private static SSLServerSocket s_server;

    /** The screen's action, registered with the engine. */
    public static String onWebDone(String controlId, String[] params) {
        s_queueCalls.add(params);
        return "";
    }

    @BeforeClass
    public static void setUp() throws Exception {
        ScreenManager.LibraryLogCheck();
        OSFunction.addFunction("T_SSL_WEB_DONE", "onWebDone", OSWebSSLTest.class.getName());
        s_server = LoopbackServers.tlsServer(4);
        Thread loop = new Thread(() -> {
            while (!s_server.isClosed()) {
                try (Socket s = s_server.accept()) {
                    s.setSoTimeout(10000);
                    answer(s);
                } catch (Exception e) {
                    // a refused handshake or the server closing
                }
            }
        });
        loop.setDaemon(true);
        loop.start();
    }

    /** Answers "METHOD body" as text/plain. */
    private static void answer(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                throw new SocketException("closed");
            }
            head.write(c);
        }
        String request = head.toString("ISO-8859-1");
        int length = 0;
        for (String line : request.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        byte[] reply = (request.substring(0, request.indexOf(' ')) + " " + new String(body, StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        s_server.close();
    }

    @Test
    public void getAndPostOverHttpsFillVariable() throws Exception {
        String get = "https://localhost:" + s_server.getLocalPort() + "/quote";
        OSWeb.getRequestData(get, "T_SSL_WEB_DONE", "t_ssl_get");
        assertArrayEquals(new String[] {"true", "t_ssl_get", get}, s_queueCalls.poll(15, TimeUnit.SECONDS));
        assertEquals("GET ", ScreenManager.getVarValueString("t_ssl_get"));

        String url = "https://localhost:" + s_server.getLocalPort() + "/form";
        OSWeb.postRequestData(url, "code=005930", "T_SSL_WEB_DONE", "t_ssl_post");
        assertArrayEquals(new String[] {"true", "t_ssl_post", url}, s_queueCalls.poll(15, TimeUnit.SECONDS));
        assertEquals("POST code=005930", ScreenManager.getVarValueString("t_ssl_post"));
    }
}
