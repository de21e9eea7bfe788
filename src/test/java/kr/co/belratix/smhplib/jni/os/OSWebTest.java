/*
 * Drives OSWeb's GET, form POST and header-carrying API calls against one loopback HTTP server
 * that the whole class shares. It then checks what each call leaves behind: the response body in a
 * named engine variable, and the parameters handed to the registered action. The action onWebDone
 * only queues its parameter array, so each test polls the queue once per request, with a
 * ten-second limit. A success report starts with "true", the variable name and the URL; a refused
 * connection reports "false" and "DATA ACCESS FAILED".
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kr.co.belratix.smhplib.jni.LoopbackHttpServer;
import kr.co.belratix.smhplib.jni.TestScreenManager;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OSWeb GET, form POST and the auth API (headers from an array variable, a kept cookie) against a
 * loopback nanohttpd: the body lands in the variable, then the action runs.
 */
@RunWith(RobolectricTestRunner.class)
public class OSWebTest {
    /**
     * Every test in the class shares this queue, and each test polls once per request. An entry
     * left unconsumed would therefore be read by a later assertion instead of its own.
     */
    private static final BlockingQueue<String[]> s_queueCalls = new LinkedBlockingQueue<>();
    private static LoopbackHttpServer s_server;

    /** The screen's action, registered with the engine. */
    public static String onWebDone(String controlId, String[] params) {
        // The blocking queue lets the test wait in poll until this callback has run, whichever
        // thread calls it.
        s_queueCalls.add(params);
        return "";
    }

    @BeforeClass
    public static void setUp() throws Exception {
        ScreenManager.LibraryLogCheck();
        // Maps the action name that the tests pass to OSWeb onto this class's static method, by
        // method name and class name, before any request is made.
        OSFunction.addFunction("T_WEB_DONE", "onWebDone", OSWebTest.class.getName());
        s_server = new LoopbackHttpServer();
        // The /quote body is EUC-KR bytes with that charset declared. The variable is later read
        // as UTF-8, so the expected text only matches if the charset is converted on the way in.
        s_server.put("/quote", "text/plain; charset=EUC-KR", "가격 1234".getBytes(Charset.forName("EUC-KR")), null);
    }

    @AfterClass
    public static void tearDown() {
        s_server.stop();
    }

    @Test
    public void getAndPostFillVariableAndCallAction() throws Exception {
        String url = s_server.url("/quote");
        OSWeb.getRequestData(url, "T_WEB_DONE", "t_get");
        assertArrayEquals(new String[] {"true", "t_get", url}, s_queueCalls.poll(10, TimeUnit.SECONDS));
        // The variable holds the body as UTF-8 bytes, not the EUC-KR bytes the server sent.
        assertEquals("가격 1234", new String(ScreenManager.getVarValue("t_get"), "UTF-8"));

        String form = s_server.url("/form");
        // The form body is percent-encoded. The expected reply names the method and lists the
        // fields decoded and separated by ';'.
        OSWeb.postRequestData(form, "code=005930&name=%EA%B0%80", "T_WEB_DONE", "t_post");
        assertArrayEquals(new String[] {"true", "t_post", form}, s_queueCalls.poll(10, TimeUnit.SECONDS));
        assertEquals("POST code=005930;name=가", new String(ScreenManager.getVarValue("t_post"), "UTF-8"));
    }

    @Test
    public void authApiSendsHeadersAndKeepsCookie() throws Exception {
        // The screen manager is started so that the array variable t_hdr can be written. The
        // second index picks the header name (0) or its value (1).
        TestScreenManager.start();
        ScreenManager.setArrayVarValueString("t_hdr", 0, 0, 0, "X-Api-Key");
        ScreenManager.setArrayVarValueString("t_hdr", 0, 1, 0, "k-123");
        String api = s_server.url("/api");
        // Expected fourth action parameter of both API calls: the cookie as formatted JSON text.
        String cookie = "{\n\t\"sid\":\"abc\"\n}";

        OSWeb.apiAuthNeoHOTS(api, "", "T_WEB_DONE", "t_api", "t_hdr", "GET");
        assertArrayEquals(new String[] {"true", "t_api", api, cookie}, s_queueCalls.poll(10, TimeUnit.SECONDS));
        // The server's echo shows that the header from t_hdr arrived and that the first call sent
        // no cookie and no body.
        assertEquals("GET key=k-123 cookie=null body=null", ScreenManager.getVarValueString("t_api"));

        // The single-quoted JSON goes out with double quotes, and the cookie kept from the first
        // call is sent back as sid=abc.
        OSWeb.apiAuthNeoHOTS(api, "{'code':'005930'}", "T_WEB_DONE", "t_api", "t_hdr", "POST");
        assertArrayEquals(new String[] {"true", "t_api", api, cookie}, s_queueCalls.poll(10, TimeUnit.SECONDS));
        assertEquals("POST key=k-123 cookie=sid=abc body={\"code\":\"005930\"}", ScreenManager.getVarValueString("t_api"));
    }

    @Test
    public void refusedConnectionReportsFailure() throws Exception {
        int port;
        // Binds an ephemeral loopback port and closes it at once, so a later connection to that
        // port is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/quote";
        OSWeb.getRequestData(url, "T_WEB_DONE", "t_fail");
        assertArrayEquals(new String[] {"false", "t_fail", url, "DATA ACCESS FAILED"}, s_queueCalls.poll(10, TimeUnit.SECONDS));
        OSWeb.postRequestData(url, "a=1", "T_WEB_DONE", "t_fail");
        assertArrayEquals(new String[] {"false", "t_fail", url, "DATA ACCESS FAILED"}, s_queueCalls.poll(10, TimeUnit.SECONDS));
        // t_none was never filled, so no headers are taken from it. This failure report carries an
        // extra empty element before the message, unlike the GET and POST reports.
        OSWeb.apiAuthNeoHOTS(url, "", "T_WEB_DONE", "t_fail", "t_none", "GET");
        assertArrayEquals(new String[] {"false", "t_fail", url, "", "DATA ACCESS FAILED"}, s_queueCalls.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void postReadsBodyWithoutContentType() throws Exception {
        // Registered with a null content type. The two-argument postRequestData returns the body
        // directly, with no variable and no action involved.
        s_server.put("/plain", null, "OK 1".getBytes("UTF-8"), null);
        byte[] body = OSWeb.postRequestData(s_server.url("/plain"), "a=1");
        assertEquals("OK 1", new String(body, "UTF-8"));
    }
}
