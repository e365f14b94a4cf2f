/*
 * Each request goes through handle, which records its URL, keeps any body, adds a form-encoded
 * body to the query, and lets find pick the file under the host's folder. A request sent through
 * the proxy carries an absolute URI, so the host is read from it; otherwise the Host header is
 * used, without its port. start must run before any request, since handle reads dataDir, and
 * calling start again keeps the same server and port while clearing both lists. Files are matched
 * on decoded parameters, so a file named list?page=2 answers /list?page=2&size=10 but not
 * /list?page=3.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers: a local HTTP proxy that answers every host the app calls from a
 * data folder laid out as {@code <data>/<host>/<path>}. A file named {@code <path>?<query>} answers
 * a request whose query holds all of that file's parameters (the one naming the most wins), else
 * the plain {@code <path>} answers; a folder answers with its index.html or index.json. What is
 * posted is kept (see {@link #posted()}) and answered like a GET. Anything else is a 404.
 * The app is pointed at it by the JVM's http.proxyHost / http.proxyPort, which {@link #start} sets.
 */
public class ContentServer {

    /** One request that carried a body. */
    public static class Posted {
        public final String method;
        public final String url;
        public final String contentType;
        public final byte[] body;

        Posted(String method, String url, String contentType, byte[] body) {
            this.method = method;
            this.url = url;
            this.contentType = contentType;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final List<Posted> POSTED = Collections.synchronizedList(new ArrayList<Posted>());
    private static final List<String> REQUESTED = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;
    private static File dataDir;

    /** Starts (or re-points) the server on {@code data}, on a free loopback port, and sets the proxy properties. */
    public static synchronized int start(File data) throws IOException {
        dataDir = data.getAbsoluteFile();
        POSTED.clear();
        REQUESTED.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ContentServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The bodies sent to the server since it was started, oldest first. */
    public static List<Posted> posted() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }

    /** The URLs asked for since the server was started, oldest first. */
    public static List<String> requested() {
        synchronized (REQUESTED) {
            return new ArrayList<>(REQUESTED);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(ex);
            String url = "http://" + host + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            REQUESTED.add(url);
            byte[] body = readAll(ex.getRequestBody());
            String query = uri.getRawQuery();
            if (body.length > 0) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                POSTED.add(new Posted(ex.getRequestMethod(), url, type, body));
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    String form = new String(body, StandardCharsets.UTF_8);
                    query = query == null ? form : query + "&" + form;
                }
            }
            File file = find(new File(dataDir, host), uri.getPath(), query);
            if (file == null) {
                send(ex, 404, "text/plain", ("not found: " + url).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            }
        } finally {
            ex.close();
        }
    }

    static File find(File hostDir, String path, String query) {
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        File plain = new File(hostDir, path);
        File dir = plain.getParentFile();
        String name = plain.getName();
        if (path.endsWith("/")) {
            dir = plain;
            name = "";
        }
        Map<String, String> params = parse(query);
        File best = null;
        int bestCount = -1;
        File[] files = dir.listFiles();
        if (files != null && !name.isEmpty()) {
            for (File f : files) {
                String fn = f.getName();
                if (!f.isFile() || !fn.startsWith(name + "?")) {
                    continue;
                }
                Map<String, String> wanted = parse(fn.substring(name.length() + 1));
                boolean all = true;
                for (Map.Entry<String, String> e : wanted.entrySet()) {
                    all &= e.getValue().equals(params.get(e.getKey()));
                }
                if (all && wanted.size() > bestCount) {
                    best = f;
                    bestCount = wanted.size();
                }
            }
        }
        if (best != null) {
            return best;
        }
        if (plain.isFile()) {
            return plain;
        }
        for (String index : new String[]{"index.html", "index.json"}) {
            File f = new File(plain, index);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String hostHeader(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) {
            return "localhost";
        }
        int colon = h.indexOf(':');
        return colon < 0 ? h : h.substring(0, colon);
    }

    private static String contentType(String name) {
        String n = name.contains("?") ? name.substring(0, name.indexOf('?')) : name;
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (n.endsWith(".ts") || n.endsWith(".apk") || n.endsWith(".patch")) return "application/octet-stream";
        return "text/html; charset=utf-8";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
