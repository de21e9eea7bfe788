/*
 * Embedded NanoHTTPD server that turns each HTTP request into a broadcast Intent. The "name" and
 * "arg" parameters become extras tagged with the EFC_SERVER request code, and the intent's action
 * is the string stored under "RECVKEY" in the shared map. setListenerInfo must be called first;
 * until then requests are only logged and echoed back. For a "chartdata" command the "series"
 * parameter is put in the shared map under "TESTDATA" before the broadcast, so receivers can read
 * it from there. The response body is the HTML-encoded log line.
 */
package com.fenlelin.efchart;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

public class EFCmdServer extends NanoHTTPD {
    private static final String _TAG = "_EFC_Server";
    private int _port;
    private Map<String, Object> _shareObjects;
    Context _ctx;

    public EFCmdServer(int port) {
        super(port);
    }

    public void setListenerInfo(Context ctx, Map<String, Object> listener) {
        _ctx = ctx;
        _shareObjects = listener;
    }

    /**
     * Reads www/index.html under external storage and joins its lines with the line breaks
     * dropped; on an IOException the text read so far, possibly empty, is returned.
     */
    public String returnFile(String uri) {
        String file = "";
        try {
            File root = Environment.getExternalStorageDirectory();
            String serverUrl = root.getAbsolutePath() + "/www/index.html";
            FileReader filereader = new FileReader(serverUrl);
            BufferedReader bufReader = new BufferedReader(filereader);
            try {
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    file += line;
                }
            } finally {
                bufReader.close();
            }
        } catch (IOException e) {
            Log.w("Httpd", e.toString());
        }
        return file;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> headers = session.getHeaders();
        Map<String, String> parms = session.getParms();
        Map<String, String> files = new HashMap<>();
        Method method = session.getMethod();
        String uri = session.getUri();

        // Parsing the body lets form fields of PUT and POST requests appear in the parameter map;
        // uploaded file paths go into a local map that is not read afterwards.
        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            try {
                session.parseBody(files);
            } catch (IOException ioe) {
                return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
                return new Response(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }
        }

        // Answering browser icon requests here keeps them from being broadcast as commands with a
        // null name.
        if ("/favicon.ico".equals(uri)) {
            return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404");
        }

        String cmd = parms.get("name");
        String arg = parms.get("arg");
        String msg = String.format("method[%s] uri[%s] name[%s] arg[%s]", new Object[]{method.name(), uri, cmd, arg});
        LOG.d(_TAG, msg);
        if (_ctx != null) {
            // The shared map must hold a String under "RECVKEY", or the cast fails.
            Intent intent = new Intent((String) _shareObjects.get("RECVKEY"));
            intent.putExtra("name", cmd);
            intent.putExtra("arg", arg);
            intent.putExtra("reqCode", EFCommKey.EFC_SERVER.ordinal());
            if (cmd != null && cmd.equals("chartdata")) {
                String data = parms.get("series");
                _shareObjects.put("TESTDATA", data);
            }
            _ctx.sendBroadcast(intent);

        }

        return new Response(TextUtils.htmlEncode(msg));

    }

    /**
     * Binding port 0 lets the system choose a free port; the socket is closed at once so the
     * server can bind the same number.
     */
    public static int getAvailablePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
