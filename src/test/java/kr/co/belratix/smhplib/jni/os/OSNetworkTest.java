/*
 * Drives OSNetwork against loopback peers: a full exchange with an echo peer, then a peer that
 * sends too little. The second test checks that receive, when asked for more bytes than arrive,
 * returns -1 after the socket timeout instead of blocking. It reads on a separate daemon thread
 * and bounds the wait with a future, so a hung receive fails the test rather than stalling the
 * run.
 */
package kr.co.belratix.smhplib.jni.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import kr.co.belratix.smhplib.jni.LoopbackServers;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OSNetwork as the engine drives it, against a TCP server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class OSNetworkTest {

    @BeforeClass
    public static void loadEngine() {
        // Runs once for the class, before either test makes an OSNetwork.
        ScreenManager.LibraryLogCheck();
    }

    @Test
    public void connectSendReceiveDisconnect() throws Exception {
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(4);
        // A free port chosen by the system, bound to loopback only, with a backlog of one.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            LoopbackServers.echoPeer(server, seen);

            OSNetwork net = new OSNetwork(1L);
            assertTrue(net.connect("127.0.0.1", server.getLocalPort(), 3000));
            assertTrue(net.isValid());
            net.setTimeout(3000);

            byte[] req = "PING".getBytes(StandardCharsets.US_ASCII);
            assertEquals(4, net.send(req, req.length));
            assertEquals("PING", seen.poll(5, TimeUnit.SECONDS));

            // 1 means the echo reply is ready within the 3000 ms wait.
            assertEquals(1, net.checkRecvSelect(3000));
            byte[] buf = new byte[7];
            // Reads at offset 0 into a buffer exactly the size of the reply.
            assertEquals(7, net.receive(buf, 0, 7));
            assertEquals("OK:PING", new String(buf, StandardCharsets.US_ASCII));

            net.disconnect();
            assertFalse(net.isValid());
            // The peer reports EOF once disconnect has closed the stream.
            assertEquals("EOF", seen.poll(5, TimeUnit.SECONDS));
        }
    }

    /**
     * Ten seconds bounds the whole test, on top of the five-second wait for the read.
     */
    @Test(timeout = 10000)
    public void receiveGivesUpWhenPeerSendsTooLittle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    // Sends three of the seven bytes that receive will ask for.
                    s.getOutputStream().write("OK:".getBytes(StandardCharsets.US_ASCII));
                    // Holds the connection open, so the shortfall ends in the read timeout and not
                    // in end of stream.
                    done.await();
                } catch (Exception e) {
                    // the test fails on its own assertions
                }
            });
            peer.setDaemon(true);
            peer.start();

            OSNetwork net = new OSNetwork(0L);
            assertTrue(net.connect("127.0.0.1", server.getLocalPort(), 3000));
            // A 300 ms read timeout; the test expects receive to give up after it.
            net.setTimeout(300);
            // Select still reports 1, because the three bytes are there to read.
            assertEquals(1, net.checkRecvSelect(3000));
            // Read on a daemon thread, so a receive that never returns fails the test but cannot hold the JVM.
            FutureTask<Integer> read = new FutureTask<>(() -> net.receive(new byte[7], 0, 7));
            Thread reader = new Thread(read);
            reader.setDaemon(true);
            reader.start();
            // -1 means receive gave up with fewer than seven bytes.
            assertEquals(-1, (int) read.get(5, TimeUnit.SECONDS));
            // Lets the peer close its socket before the client disconnects.
            done.countDown();
            net.disconnect();
        }
    }
}
