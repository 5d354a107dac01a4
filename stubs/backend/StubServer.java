/*
 * Stand-in for the app's backend server (the HTTP API under "api/" and the resource host under "res/").
 * Local only: binds 127.0.0.1. Data comes from stubs/backend/data/*.json, static files from stubs/backend/www/.
 * With the system property "backend.store" (a file) the store is kept there: loaded from it at start when it exists
 * (else from data/*.json), and saved to it after each call.
 *
 * Infrastructure only: HTTP, router, request parsing, envelope, store, sessions, static files.
 * The calls themselves live in one file per domain (LaunchApi, UserApi, ...), see DOMAINS below.
 *
 * Dates in data/*.json are relative to the day the server starts: at load a JSON string "${today}", "${today-13}" or
 * "${today+7} 08:00:00" becomes "yyyy-MM-dd" of that day (plus the text after the brace, kept as written), and
 * "${now}" / "${now-3600000}" becomes the number now plus/minus that many milliseconds (epoch ms).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {

    /**
     * Domain files loaded at start, if present (class backend.&lt;name&gt;, public no-arg constructor, implements Domain).
     * A helper adding a domain writes one of these files; an unlisted name can be added here or given in the
     * system property "backend.domains" (comma list).
     */
    static final String[] DOMAINS = {
            "LaunchApi", "UserApi", "NewsApi", "CourseApi", "ShopApi", "PlanApi", "ExerciseApi", "EBookApi",
            "CircleApi", "PointsApi", "WalletApi", "PayApi", "AiApi", "MineApi", "MiscApi"
    };

    /** Envelope code for "no valid session" (HTTP status stays 200 so the app's observer gets the body). */
    public static final int NOT_LOGGED_IN = 401;
    /** HTTP header the app sends the session token in. */
    public static final String TOKEN_HEADER = "token";

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final Router router = new Router();
    final Store store;
    final File wwwDir;
    final File uploadDir;
    final File storeFile;

    /** A domain: registers its routes. */
    public interface Domain {
        void register(Router r);
    }

    /** A call handler. Returns the result (wrapped in the envelope), an Envelope, or a Raw body. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    // ------------------------------------------------------------------------------------------------ start/stop

    private StubServer(int port) throws IOException {
        File home = findHome();
        store = new Store();
        storeFile = System.getProperty("backend.store") == null ? null : new File(System.getProperty("backend.store")).getAbsoluteFile();
        store.load(storeFile != null && storeFile.isFile() ? storeFile : new File(home, "data"));
        wwwDir = new File(home, "www");
        uploadDir = new File(System.getProperty("backend.upload", "target/stub-upload")).getAbsoluteFile();
        loadDomains();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("listening on http://127.0.0.1:" + port() + "/ (data " + home + ")");
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException("stub backend could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("backend.port", "8080"));
        start(port);
    }

    /** The stub's home folder (holds data/ and www/): property backend.home, else stubs/backend found from the working dir up. */
    static File findHome() {
        String p = System.getProperty("backend.home");
        if (p != null) return new File(p).getAbsoluteFile();
        File d = new File("").getAbsoluteFile();
        while (d != null) {
            File f = new File(d, "stubs/backend/data");
            if (f.isDirectory()) return f.getParentFile();
            d = d.getParentFile();
        }
        return new File("stubs/backend").getAbsoluteFile();
    }

    private void loadDomains() {
        List<String> names = new ArrayList<>(Arrays.asList(DOMAINS));
        String extra = System.getProperty("backend.domains");
        if (extra != null) for (String s : extra.split(",")) if (!s.trim().isEmpty()) names.add(s.trim());
        for (String n : names) {
            Class<?> c;
            try {
                c = Class.forName("backend." + n);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                router.domain = n;
                ((Domain) c.getDeclaredConstructor().newInstance()).register(router);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("domain " + n + ": " + e, e);
            }
        }
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
        System.out.flush();
    }

    // ------------------------------------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            if (rawPath.startsWith("/api/")) {
                serveApi(ex, rawPath.substring(5));
            } else if (rawPath.startsWith("/res/")) {
                serveStatic(ex, rawPath.substring(5));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    GSON.toJson(new Envelope(500, "服务器内部错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String rawPath) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        List<String> segs = splitPath(rawPath);
        Router.Match m = router.match(method, segs);
        if (m == null) {
            log(method + " /api/" + rawPath + " -> no such call");
            send(ex, 404, "application/json;charset=UTF-8",
                    GSON.toJson(new Envelope(404, "接口不存在: " + rawPath, null)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req req = new Req(this, ex, method, rawPath, m.vars);
        Object out;
        synchronized (store) {
            try {
                out = m.route.handler.handle(req);
                if (!(out instanceof Envelope) && !(out instanceof Raw)) out = new Envelope(200, "成功", out);
            } catch (ApiError e) {
                out = new Envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                out = new Envelope(500, "服务器内部错误", null);
            }
            if (storeFile != null) store.save(storeFile);
        }
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            log(method + " /api/" + rawPath + " -> raw " + raw.body);
            send(ex, 200, raw.contentType, raw.body.getBytes(StandardCharsets.UTF_8));
        } else {
            Envelope env = (Envelope) out;
            log(method + " /api/" + rawPath + " -> " + env.code + (env.code == 200 ? "" : " " + env.message));
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveStatic(HttpExchange ex, String rawPath) throws IOException {
        String rel = decodePath(rawPath);
        File f = null;
        for (File root : new File[]{uploadDir, wwwDir}) {
            File c = new File(root, rel).getCanonicalFile();
            if (c.getPath().startsWith(root.getCanonicalPath() + File.separator) && c.isFile()) {
                f = c;
                break;
            }
        }
        if (f == null) {
            log(ex.getRequestMethod() + " /res/" + rawPath + " -> 404");
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".css")) return "text/css; charset=utf-8";
        if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".svg")) return "image/svg+xml";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length)); // as a GET would answer
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.flush();
        }
    }

    /** Splits a raw path into percent-decoded segments; keeps empty segments (a trailing "/" gives a last ""). */
    static List<String> splitPath(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/", -1)) out.add(decodePath(s));
        return out;
    }

    /** Percent-decoding for paths: "+" stays "+". */
    static String decodePath(String s) {
        return percentDecode(s, false);
    }

    /** Percent-decoding for query strings and form bodies: "+" means a space. */
    static String decodeForm(String s) {
        return percentDecode(s, true);
    }

    private static String percentDecode(String s, boolean plusIsSpace) {
        if (s.indexOf('%') < 0 && !(plusIsSpace && s.indexOf('+') >= 0)) return s;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                b.write(' ');
            } else {
                byte[] bs = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
                    bs = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                b.write(bs, 0, bs.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            if (i < 0) m.put(decodeForm(kv), "");
            else m.put(decodeForm(kv.substring(0, i)), decodeForm(kv.substring(i + 1)));
        }
        return m;
    }

    // ------------------------------------------------------------------------------------------------ router

    /** Route table: (method, template with {var} segments, handler). Literal segments win over {var}. */
    public static class Router {
        final List<Route> routes = new ArrayList<>();
        String domain = "";

        static class Route {
            String method, template, domain;
            String[] segs;
            Handler handler;
        }

        static class Match {
            Route route;
            Map<String, String> vars = new LinkedHashMap<>();
        }

        public Router get(String template, Handler h) {
            return add("GET", template, h);
        }

        public Router post(String template, Handler h) {
            return add("POST", template, h);
        }

        public Router put(String template, Handler h) {
            return add("PUT", template, h);
        }

        public Router add(String method, String template, Handler h) {
            for (Route r : routes)
                if (r.method.equals(method) && r.template.equals(template))
                    throw new IllegalStateException(method + " " + template + " registered twice (" + r.domain + ", " + domain + ")");
            Route r = new Route();
            r.method = method;
            r.template = template;
            r.segs = template.split("/", -1);
            r.handler = h;
            r.domain = domain;
            routes.add(r);
            return this;
        }

        Match match(String method, List<String> segs) {
            Match best = null;
            String bestKey = null;
            for (Route r : routes) {
                if (!r.method.equals(method) || r.segs.length != segs.size()) continue;
                StringBuilder key = new StringBuilder();
                Match m = new Match();
                boolean ok = true;
                for (int i = 0; i < r.segs.length && ok; i++) {
                    String t = r.segs[i];
                    if (t.startsWith("{") && t.endsWith("}")) {
                        m.vars.put(t.substring(1, t.length() - 1), segs.get(i));
                        key.append('0');
                    } else if (t.equals(segs.get(i))) {
                        key.append('1');
                    } else {
                        ok = false;
                    }
                }
                if (!ok) continue;
                if (bestKey == null || key.toString().compareTo(bestKey) > 0) {
                    m.route = r;
                    best = m;
                    bestKey = key.toString();
                }
            }
            return best;
        }
    }

    // ------------------------------------------------------------------------------------------------ request

    /** One multipart part. */
    public static class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    /** A parsed request. */
    public static class Req {
        public final StubServer server;
        public final String method, path;
        public final Map<String, String> vars;
        public final Map<String, String> query;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();
        /** Parsed JSON body (a Map, a List, a String, a number or a Boolean), or null. */
        public Object json;
        public final String token;
        final String contentType;

        Req(StubServer server, HttpExchange ex, String method, String path, Map<String, String> vars) throws IOException {
            this.server = server;
            this.method = method;
            this.path = path;
            this.vars = vars;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            String t = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
            this.token = t == null ? null : t.trim();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            this.contentType = ct == null ? "" : ct;
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) parseBody(body);
        }

        private void parseBody(byte[] body) {
            String ct = contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("multipart/")) {
                parseMultipart(body);
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.isEmpty()) return;
                try {
                    JsonElement e = JsonParser.parseString(s);
                    json = GSON.fromJson(e, Object.class);
                    if (json instanceof Map) json = GSON.fromJson(e, Rec.class);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "请求体不是有效的JSON");
                }
            }
        }

        private void parseMultipart(byte[] body) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next - 2; // CRLF before the delimiter
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd < 0 || hdrEnd > end) break;
                Part part = new Part();
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                for (String h : headers.split("\r\n")) {
                    int c = h.indexOf(':');
                    if (c < 0) continue;
                    String hn = h.substring(0, c).trim().toLowerCase(Locale.ROOT);
                    String hv = h.substring(c + 1).trim();
                    if (hn.equals("content-type")) part.contentType = hv;
                    if (hn.equals("content-disposition")) {
                        part.name = dispositionParam(hv, "name");
                        part.filename = dispositionParam(hv, "filename");
                    }
                }
                part.data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
                if (part.filename == null && part.name != null)
                    form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                parts.add(part);
                pos = next;
            }
        }

        /** Reads name="..." from a Content-Disposition value; keeps the quoted text as is (e.g. "fileName "). */
        private static String dispositionParam(String v, String key) {
            int i = 0;
            while (true) {
                i = v.indexOf(key + "=", i);
                if (i < 0) return null;
                char before = i == 0 ? ';' : v.charAt(i - 1);
                if (before == ';' || before == ' ') break;
                i += key.length();
            }
            int s = i + key.length() + 1;
            if (s < v.length() && v.charAt(s) == '"') {
                int e = v.indexOf('"', s + 1);
                return e < 0 ? v.substring(s + 1) : v.substring(s + 1, e);
            }
            int e = v.indexOf(';', s);
            return (e < 0 ? v.substring(s) : v.substring(s, e)).trim();
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toByteArray();
        }

        /** JSON body as an object (empty Rec when there is none or it is not an object). */
        public Rec body() {
            return json instanceof Rec ? (Rec) json : new Rec();
        }

        /** JSON body as a list (empty when it is not an array). */
        @SuppressWarnings("unchecked")
        public List<Object> bodyList() {
            return json instanceof List ? (List<Object>) json : new ArrayList<Object>();
        }

        /** A parameter by name: path variable, then query, then form field, then JSON body key. Null when absent. */
        public String param(String name) {
            if (vars.containsKey(name)) return vars.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json instanceof Map) {
                Object v = ((Map<?, ?>) json).get(name);
                if (v != null) return Rec.text(v);
            }
            return null;
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        /** Integer parameter; def when absent, empty or not a number. */
        public long num(String name, long def) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public Part part(String name) {
            for (Part p : parts) if (name.equals(p.name)) return p;
            return null;
        }

        /** The logged-in user (record of "users") or null. */
        public Rec user() {
            return server.store.sessionUser(token);
        }

        /** The logged-in user; otherwise the call ends with NOT_LOGGED_IN. */
        public Rec needUser() {
            Rec u = user();
            if (u == null) throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
            return u;
        }

        public Store store() {
            return server.store;
        }
    }

    // ------------------------------------------------------------------------------------------------ responses

    /** The response envelope. */
    public static class Envelope {
        public int code;
        public String message;
        public Object result;
        public boolean success;
        public long timestamp;

        public Envelope(int code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
            this.success = code == 200;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /** A body sent as is (no envelope). */
    public static class Raw {
        final String contentType, body;

        public Raw(String contentType, String body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A failed call: answered as {code, message, success:false}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static Envelope ok(Object result) {
        return new Envelope(200, "成功", result);
    }

    public static Envelope ok(Object result, String message) {
        return new Envelope(200, message, result);
    }

    public static ApiError fail(int code, String message) {
        return new ApiError(code, message);
    }

    public static Raw rawJson(Object o) {
        return new Raw("application/json;charset=UTF-8", GSON.toJson(o));
    }

    public static Raw rawText(String s) {
        return new Raw("text/plain;charset=UTF-8", s);
    }

    // ------------------------------------------------------------------------------------------------ records

    /** One stored record (a JSON object). Numbers are Long or Double. */
    public static class Rec extends LinkedHashMap<String, Object> {
        public Rec() {
        }

        public Rec(Map<String, ?> m) {
            super(m);
        }

        public Rec with(String k, Object v) {
            put(k, v);
            return this;
        }

        public String str(String k) {
            Object v = get(k);
            return v == null ? "" : text(v);
        }

        public long num(String k) {
            return toLong(get(k));
        }

        public int integer(String k) {
            return (int) toLong(get(k));
        }

        public double dbl(String k) {
            Object v = get(k);
            if (v instanceof Number) return ((Number) v).doubleValue();
            try {
                return v == null ? 0 : Double.parseDouble(v.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean bool(String k) {
            Object v = get(k);
            if (v instanceof Boolean) return (Boolean) v;
            if (v instanceof Number) return ((Number) v).doubleValue() != 0;
            return v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
        }

        /** A copy holding only the given keys (in that order; absent keys are left out). */
        public Rec pick(String... keys) {
            Rec r = new Rec();
            for (String k : keys) if (containsKey(k)) r.put(k, get(k));
            return r;
        }

        /** A copy without the given keys. */
        public Rec without(String... keys) {
            Rec r = new Rec(this);
            for (String k : keys) r.remove(k);
            return r;
        }

        public static long toLong(Object v) {
            if (v instanceof Number) return ((Number) v).longValue();
            if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
            if (v == null) return 0;
            try {
                return (long) Double.parseDouble(v.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Text of a scalar: whole numbers without ".0". */
        public static String text(Object v) {
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !Double.isInfinite((Double) v))
                return String.valueOf(((Double) v).longValue());
            return String.valueOf(v);
        }
    }

    // ------------------------------------------------------------------------------------------------ store

    /** The in-memory store: named collections of records, loaded from data/*.json (merged) or a saved store file. */
    public static class Store {
        final Map<String, List<Rec>> data = new LinkedHashMap<>();
        private final SecureRandom random = new SecureRandom();

        void load(File dir) throws IOException {
            File[] files = dir.isFile() ? new File[]{dir} : dir.listFiles();
            if (files == null) return;
            Arrays.sort(files);
            Type t = new TypeToken<List<Rec>>() {
            }.getType();
            for (File f : files) {
                if (!f.getName().endsWith(".json")) continue;
                String s = relativeDates(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                JsonObject o = JsonParser.parseString(s).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getKey().startsWith("_")) continue; // "_comment" and the like
                    List<Rec> l = GSON.fromJson(e.getValue(), t);
                    if (l != null) list(e.getKey()).addAll(l);
                }
            }
        }

        /** Writes all collections to the file (one JSON object, as a data file), replacing it whole. */
        void save(File file) throws IOException {
            File tmp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();
            Files.write(tmp.toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }

        /** Resolves the "${today±N}..." and "${now±MS}" placeholders (see the header) against the current time. */
        static String relativeDates(String s) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"\\$\\{(today|now)([+-]\\d+)?\\}([^\"]*)\"").matcher(s);
            StringBuffer b = new StringBuffer();
            long now = System.currentTimeMillis();
            while (m.find()) {
                long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2).replace("+", ""));
                String v = m.group(1).equals("now") ? String.valueOf(now + n)
                        : "\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now + n * 86400000L)) + m.group(3) + "\"";
                m.appendReplacement(b, java.util.regex.Matcher.quoteReplacement(v));
            }
            return m.appendTail(b).toString();
        }

        /** The collection by name (created empty when missing). */
        public List<Rec> list(String name) {
            List<Rec> l = data.get(name);
            if (l == null) {
                l = new ArrayList<>();
                data.put(name, l);
            }
            return l;
        }

        /** Records of a collection whose key equals value (compared as text, so 3 == "3"). */
        public List<Rec> where(String name, String key, Object value) {
            List<Rec> out = new ArrayList<>();
            String v = value == null ? null : Rec.text(value);
            for (Rec r : list(name)) {
                Object x = r.get(key);
                if (v == null ? x == null : x != null && Rec.text(x).equals(v)) out.add(r);
            }
            return out;
        }

        /** The first record whose key equals value, or null. */
        public Rec find(String name, String key, Object value) {
            List<Rec> l = where(name, key, value);
            return l.isEmpty() ? null : l.get(0);
        }

        /** The first match or an ApiError(404, message). */
        public Rec need(String name, String key, Object value, String message) {
            Rec r = find(name, key, value);
            if (r == null) throw new ApiError(404, message);
            return r;
        }

        /** Next id for a collection: max of the key + 1. */
        public long nextId(String name, String key) {
            long max = 0;
            for (Rec r : list(name)) max = Math.max(max, r.num(key));
            return max + 1;
        }

        /** Adds a record, giving it the next id under key when it has none. */
        public Rec insert(String name, String key, Rec r) {
            if (key != null && r.num(key) == 0) r.put(key, nextId(name, key));
            list(name).add(r);
            return r;
        }

        public boolean remove(String name, Rec r) {
            return list(name).remove(r);
        }

        public int removeWhere(String name, String key, Object value) {
            List<Rec> gone = where(name, key, value);
            list(name).removeAll(gone);
            return gone.size();
        }

        public String randomToken() {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder s = new StringBuilder();
            for (byte x : b) s.append(String.format("%02x", x & 0xff));
            return s.toString();
        }

        public int randomInt(int bound) {
            return random.nextInt(bound);
        }

        // -------- sessions (collection "sessions": {token, userId, createtime})

        /** Opens a session for the user and returns its token. */
        public String openSession(Rec user) {
            String token = randomToken();
            list("sessions").add(new Rec().with("token", token).with("userId", user.num("userId"))
                    .with("createtime", now()));
            return token;
        }

        public void closeSession(String token) {
            if (token != null && !token.isEmpty()) removeWhere("sessions", "token", token);
        }

        public void closeSessionsOf(long userId) {
            removeWhere("sessions", "userId", userId);
        }

        /** The user of a session token, or null. */
        public Rec sessionUser(String token) {
            if (token == null || token.isEmpty()) return null;
            Rec s = find("sessions", "token", token);
            return s == null ? null : find("users", "userId", s.num("userId"));
        }
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /** Page pageNo (1-based) of pageSize items; pageSize <= 0 means all. */
    public static <T> List<T> page(List<T> all, long pageNo, long pageSize) {
        if (pageSize <= 0) return new ArrayList<>(all);
        if (pageNo < 1) pageNo = 1;
        long from = (pageNo - 1) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    /** Sorts records by a numeric key (ascending, or descending when desc). */
    public static void sortBy(List<Rec> l, final String key, final boolean desc) {
        Collections.sort(l, new Comparator<Rec>() {
            public int compare(Rec a, Rec b) {
                int c = Double.compare(a.dbl(key), b.dbl(key));
                return desc ? -c : c;
            }
        });
    }

    /** Sorts records by a text key (e.g. "yyyy-MM-dd HH:mm:ss" times). */
    public static void sortByText(List<Rec> l, final String key, final boolean desc) {
        Collections.sort(l, new Comparator<Rec>() {
            public int compare(Rec a, Rec b) {
                int c = a.str(key).compareTo(b.str(key));
                return desc ? -c : c;
            }
        });
    }

    /** Copies of records, each reduced to the given keys. */
    public static List<Rec> pickAll(List<Rec> l, String... keys) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : l) out.add(r.pick(keys));
        return out;
    }

    /** Whether now lies in [startTime, endTime] ("yyyy-MM-dd HH:mm:ss"; an empty bound is open). */
    public static boolean inWindow(Rec r, String startKey, String endKey) {
        String now = now();
        String s = r.str(startKey), e = r.str(endKey);
        return (s.isEmpty() || s.compareTo(now) <= 0) && (e.isEmpty() || e.compareTo(now) >= 0);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder b = new StringBuilder();
            for (byte x : md.digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Saves bytes under the upload dir (served under /res/) and returns the relative path. */
    public String saveUpload(String folder, String name, byte[] data) throws IOException {
        File dir = new File(uploadDir, folder);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(data);
        }
        return folder + "/" + name;
    }

    /** Removes every record matching in all collections under the given key (used when an account is deleted). */
    public static void purge(Store s, String key, Object value) {
        for (Iterator<Map.Entry<String, List<Rec>>> it = s.data.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<Rec>> e = it.next();
            if (e.getKey().equals("users")) continue;
            s.removeWhere(e.getKey(), key, value);
        }
    }
}
