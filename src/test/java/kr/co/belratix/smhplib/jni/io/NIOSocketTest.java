/*
 * Drives NIOSocket through one full exchange with a loopback echo peer, and through a refused
 * connect. The peer from LoopbackServers reports what it reads into a queue, so the test can check
 * both sides: the bytes the server got, the reply the socket read, and the end of stream the
 * server sees after disconnect.
 */
package kr.co.belratix.smhplib.jni.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kr.co.belratix.smhplib.jni.LoopbackServers;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NIOSocket as the engine drives it (int address), against a TCP server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NIOSocketTest {

    @BeforeClass
    public static void loadEngine() {
        // Runs once for the class, before either test makes a NIOSocket.
        ScreenManager.LibraryLogCheck();
    }

    @Test
    public void connectSendReceiveDisconnect() throws Exception {
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after five seconds instead of hanging the test.
            server.setSoTimeout(5000);
            LoopbackServers.echoPeer(server, seen);

            NIOSocket net = new NIOSocket(1);
            assertTrue(net.connect("127.0.0.1", server.getLocalPort(), 3000));
            assertTrue(net.isValid());
            net.setTimeout(3000);

            byte[] req = "PING".getBytes(StandardCharsets.US_ASCII);
            assertEquals(4, net.send(req, req.length));
            assertEquals("PING", seen.poll(5, TimeUnit.SECONDS));

            // 1 means data is ready to read within the 3000 ms wait.
            assertEquals(1, net.checkRecvSelect(3000));
            // Nine bytes, so the seven-byte reply read at offset 2 fills positions 2 to 8; this
            // checks that receive honours the offset.
            byte[] buf = new byte[9];
            assertEquals(7, net.receive(buf, 2, 7));
            assertEquals("OK:PING", new String(buf, 2, 7, StandardCharsets.US_ASCII));

            net.disconnect();
            assertFalse(net.isValid());
            assertEquals("EOF", seen.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void refusedConnectionGivesFalse() throws Exception {
        int port;
        // The port is bound and closed at once, so it is free with nothing listening and the
        // connect is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        NIOSocket net = new NIOSocket(2);
        assertFalse(net.connect("127.0.0.1", port, 3000));
        assertFalse(net.isValid());
        // checkRecvSelect gives -1 on a socket that never connected.
        assertEquals(-1, net.checkRecvSelect(10));
    }
}
