// Stand-in for a CAS key server (an outside server): answers and records the middleware's signed /update and /notify calls, and calls the DRM API signed as the server.
package ru.elrinex.cas.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CasKeyServerStub {

    /** A call the server got: its path and whether X-Signature was md5(path + key). */
    public static class Call {
        public final String path;
        public final boolean signed;

        Call(String path, boolean signed) {
            this.path = path;
            this.signed = signed;
        }

        @Override
        public String toString() {
            return path + (signed ? "" : " (bad signature)");
        }
    }

    private final String name;
    private final String authKey;
    private final HttpServer server;
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    /** Listens on 127.0.0.1:port (0 takes a free port); name and authKey are the CAS server's in the middleware. */
    public CasKeyServerStub(int port, String name, String authKey) throws IOException {
        this.name = name;
        this.authKey = authKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            Call call = new Call(path, sign(path).equals(exchange.getRequestHeaders().getFirst("X-Signature")));
            calls.add(call);
            System.out.println("CAS key server got " + call);
            exchange.sendResponseHeaders(call.signed ? 200 : 403, -1);
            exchange.close();
        });
    }

    public CasKeyServerStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to store as the CAS server's remote address. */
    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public List<Call> getCalls() {
        return calls;
    }

    /** GET middlewareUrl + path as this key server (X-Source, X-Signature); returns the status and the body. */
    public String[] get(String middlewareUrl, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(middlewareUrl + path).openConnection();
        connection.setRequestProperty("X-Source", name);
        connection.setRequestProperty("X-Signature", sign(path));
        int status = connection.getResponseCode();
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
        connection.disconnect();
        return new String[]{String.valueOf(status), text};
    }

    String sign(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((path + authKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Arguments: port name authKey [middlewareUrl]; with a middleware URL it subscribes there first. */
    public static void main(String[] args) throws IOException {
        CasKeyServerStub stub = new CasKeyServerStub(Integer.parseInt(args[0]), args[1], args[2]).start();
        System.out.println("CAS key server listens on " + stub.getAddress());
        if (args.length > 3) {
            System.out.println("subscribe: " + stub.get(args[3], "/api/drm/subscribe")[0]);
        }
    }
}
