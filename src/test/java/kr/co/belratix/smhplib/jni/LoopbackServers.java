package kr.co.belratix.smhplib.jni;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/** Servers on loopback for the socket tests. */
public final class LoopbackServers {
    private LoopbackServers() {
    }

    /** A TLS server socket on a free loopback port with the build's self-signed key (the tests' trust store). */
    public static SSLServerSocket tlsServer(int backlog) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, backlog, InetAddress.getLoopbackAddress());
    }

    /**
     * Starts a peer that takes one connection on server, reads a 4-byte request, answers
     * "OK:" + request, and then reports whether the client closed: seen gets the request, then
     * "EOF" (or "DATA", or "ERR ...").
     */
    public static Thread echoPeer(ServerSocket server, BlockingQueue<String> seen) {
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                s.setSoTimeout(5000);
                byte[] req = new byte[4];
                new DataInputStream(s.getInputStream()).readFully(req);
                seen.add(new String(req, StandardCharsets.US_ASCII));
                OutputStream out = s.getOutputStream();
                out.write(("OK:" + new String(req, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                seen.add(s.getInputStream().read() < 0 ? "EOF" : "DATA");
            } catch (Exception e) {
                seen.add("ERR " + e);
            }
        });
        peer.setDaemon(true);
        peer.start();
        return peer;
    }
}
