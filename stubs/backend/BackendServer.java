// Stand-in for the app's backend: a loopback HTTP server for its REST calls, Firebase database tree, Storage and Auth.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes: REST paths of the app's endpoint builders (Api), GET /firebase/&lt;path&gt;.json and
 * /firebase/.version (Tree), POST /firebase/auth/signInWithCustomToken, PUT/GET /storage/&lt;bucket&gt;/&lt;name&gt;.
 * Start: java -cp gson.jar:classes backend.BackendServer [port]   (default 8765, 127.0.0.1 only).
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    static int port;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8765));
        System.out.println("[backend] listening on http://127.0.0.1:" + port);
    }

    /** Starts with empty state; tests call it in-process, with port 0 for a free one. Returns the bound port. */
    public static synchronized int start(int p) throws IOException {
        if (server != null) return port;
        Api.reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
        port = server.getAddress().getPort();
        server.createContext("/", BackendServer::handle);
        server.start();
        return port;
    }

    public static void stop() {
        // Stopped outside the class lock: a request still being served may need it to finish.
        HttpServer s;
        synchronized (BackendServer.class) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    static void log(String s) { System.out.println("[backend] " + s); }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        Object out;
        try {
            synchronized (Api.class) { out = route(ex, method, path, body); }
        } catch (Api.Err e) {
            status = e.http;
            out = e.body != null ? e.body : m("helloErrorResult", true, "code", e.code, "description", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = m("helloErrorResult", true, "code", 500, "description", String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : (out == NULL ? "null" : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        // A stored file's content type is guessed from its first bytes (PNG, JPEG or GIF, else
        // octet-stream), unlike Cloud Storage, which serves the content type recorded for the
        // object at upload.
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? mime(bytes) : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static final Object NULL = new Object();

    private static Object route(HttpExchange ex, String method, String path, byte[] body) {
        if (path.equals("/firebase/auth/signInWithCustomToken")) {
            Object token = ((Map<?, ?>) parse(new String(body, StandardCharsets.UTF_8))).get("token");
            String uid = Api.st.tokens.get(String.valueOf(token));
            if (uid == null) {
                Api.Err e = new Api.Err(400, 400, "INVALID_CUSTOM_TOKEN");
                e.body = m("error", "INVALID_CUSTOM_TOKEN");
                throw e;
            }
            // Success answers with only the account's uid, unlike Firebase Auth's
            // signInWithCustomToken, which answers with an ID token, a refresh token and an
            // expiry.
            return m("uid", uid);
        }
        if (path.equals("/firebase/.version")) return m("version", Tree.version());
        if (path.startsWith("/firebase/")) {
            String p = dec(path.substring(10));
            Object v = Tree.get(p.endsWith(".json") ? p.substring(0, p.length() - 5) : p);
            return v == null ? NULL : v;
        }
        if (path.startsWith("/storage/")) {
            String key = dec(path.substring(9));
            String name = key.substring(key.indexOf('/') + 1);
            if (method.equals("PUT") || method.equals("POST")) {
                // Objects are stored by name alone, so the same name under two buckets is one
                // object here, unlike Cloud Storage, where an object is identified by its bucket
                // and name together.
                Api.st.files.put(name, body);
                return m("bucket", key.substring(0, Math.max(0, key.indexOf('/'))), "name", name, "size", body.length);
            }
            byte[] b = Api.st.files.get(name);
            if (b == null) throw new Api.Err(404, 404, "No such object: " + key);
            return b;
        }
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded")))
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        String sid = null, cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) for (String c : cookies.split(";\\s*"))
            if (c.startsWith(Api.COOKIE + "=")) sid = c.substring(Api.COOKIE.length() + 1);
        Api.Req r = new Api.Req(params, sid);
        Object res = Api.call(path, r);
        if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        return res;
    }

    static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            out.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return out;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String mime(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    // ---- JSON: Gson parses; values become Map / List / Long / Double / String / Boolean ----

    static Object parse(String s) {
        try { return plain(new JsonParser().parse(s)); } catch (RuntimeException e) { return null; }
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), plain(x.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            String t = p.getAsString();
            return t.matches("-?\\d+") ? (Object) Long.parseLong(t) : (Object) p.getAsDouble();
        }
        return p.getAsString();
    }

    /** A map from key/value pairs; null values are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static final Map<String, Object> DATA = new HashMap<>();

    /** A catalog from data/&lt;name&gt;.json: class path /backend/data/, else stubs/backend/data/ or -Dbackend.data. */
    static synchronized Object data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data/" + n + ".json")) {
                if (in != null) return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return parse(Files.readString(Paths.get(System.getProperty("backend.data", "stubs/backend/data"), n + ".json")));
            } catch (IOException e) {
                throw new IllegalStateException("backend data file missing: " + n, e);
            }
        });
    }
}
