/*
 * Starts an HTTP server in its constructor on a loopback port chosen by the OS; url builds
 * addresses from the port actually bound. put records canned responses in two concurrent maps
 * keyed by path, and serve reads them on NanoHTTPD's worker threads. serve checks "/form" and
 * "/api" before the map, so a body put under either of those paths is never served.
 */
package kr.co.belratix.smhplib.jni;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * An HTTP server on 127.0.0.1 (a free port) for the framework's HTTP jobs. Paths put with
 * {@link #put} answer their bytes; "/form" answers the posted form fields as "k=v;k=v" (sorted);
 * "/api" sets the cookie sid=abc and answers the method, the X-Api-Key and Cookie headers and the
 * body it got.
 */
public class LoopbackHttpServer extends NanoHTTPD {
    /**
     * Holds the type and disposition per path, written together with m_mapBodies by put. The maps
     * are concurrent because tests write them while server threads read them.
     */
    private final Map<String, String[]> m_mapTypes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> m_mapBodies = new ConcurrentHashMap<>();

    public LoopbackHttpServer() throws IOException {
        // Port 0 lets the OS pick a free port; getListeningPort reports the real one.
        super("127.0.0.1", 0);
        // Started here so url and requests work as soon as the constructor returns.
        start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + getListeningPort() + path;
    }

    /** type: the Content-Type; disposition: a Content-Disposition header or null. */
    public void put(String path, String type, byte[] body, String disposition) {
        m_mapTypes.put(path, new String[] {type, disposition});
        m_mapBodies.put(path, body);
    }

    @Override
    public Response serve(IHTTPSession session) {
        if ("/form".equals(session.getUri())) {
            Map<String, String> files = new HashMap<>();
            try {
                // parseBody has to run before getParms, so that form fields from a POST body are
                // merged into the parameters.
                session.parseBody(files);
            } catch (Exception e) {
                return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
            }
            StringBuilder sb = new StringBuilder();
            // The TreeMap orders the fields by key, and the separator is added only before the
            // second and later pairs: fields b=2 and a=1 posted give "POST a=1;b=2".
            new java.util.TreeMap<>(session.getParms()).forEach((k, v) -> sb.append(sb.length() > 0 ? ";" : "").append(k).append('=').append(v));
            return new Response(Response.Status.OK, MIME_PLAINTEXT, session.getMethod() + " " + sb);
        }
        if ("/api".equals(session.getUri())) {
            Map<String, String> files = new HashMap<>();
            try {
                session.parseBody(files);
            } catch (Exception e) {
                return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
            }
            // NanoHTTPD stores header names in lower case. A missing header prints as "null", for
            // example "GET key=null cookie=null body=null". A raw (non-form) body is found under
            // "postData" after parseBody.
            Response response = new Response(Response.Status.OK, "application/json", session.getMethod()
                    + " key=" + session.getHeaders().get("x-api-key") + " cookie=" + session.getHeaders().get("cookie")
                    + " body=" + files.get("postData"));
            response.addHeader("Set-Cookie", "sid=abc; Path=/");
            return response;
        }
        // A path that was never put answers 404.
        byte[] body = m_mapBodies.get(session.getUri());
        if (body == null) {
            return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        String[] type = m_mapTypes.get(session.getUri());
        Response response = new Response(Response.Status.OK, type[0], new ByteArrayInputStream(body));
        // The length is the stored byte count; 16 bytes give "16".
        response.addHeader("Content-Length", Integer.toString(body.length));
        // A null disposition sends no Content-Disposition header.
        if (type[1] != null) {
            response.addHeader("Content-Disposition", type[1]);
        }
        return response;
    }
}
