// StubServer: the small working replacement of the app's backend (https://app.example/api and
// https://files.app.example/api) on the JDK's HTTP server. The app reaches it as its proxy
// (https.proxyHost/https.proxyPort, and http.* for plain HTTP): a CONNECT tunnel leads to its HTTPS
// side, whose key and certificate (for those hosts) come from the JSSE key store properties
// (javax.net.ssl.keyStore, set by the build with the same file as the trust store); requests are
// routed by path.
// Each endpoint (see Api) computes its answer from the in-memory Store and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: returns the envelope's resData (null for none) or throws Fail for succ=false. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refused request: its message becomes the envelope's resMessage. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A refusal at the HTTP level: the status is answered with no envelope. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /** A request as an endpoint sees it: GET query and POST form params (UTF-8), headers, body, and the signed-in user. */
    public static class Req {
        public final String method, path, contentType;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        public final JSONObject me;
        /** Whether the request came over HTTPS. */
        public final boolean secure;
        /** The envelope's resMessage on success: what was done, for the screens that show it. */
        public String message = "";
        final HttpExchange exchange;

        Req(HttpExchange ex, Store store) throws IOException {
            exchange = ex;
            secure = ex instanceof HttpsExchange;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = Store.readAll(ex.getRequestBody());
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            decode(ex.getRequestURI().getRawQuery());
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8));
            }
            String signId = ex.getRequestHeaders().getFirst("signId");
            me = store.userBySignId(signId != null ? signId : params.get("signId"));
        }

        private void decode(String s) throws UnsupportedEncodingException {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        public String str(String name) {
            return params.get(name);
        }

        public long num(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail("缺少参数 " + name);
            return Long.parseLong(v);
        }

        public int page() {
            String v = params.get("page");
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        public boolean flag(String name) {
            return Boolean.parseBoolean(params.get(name));
        }

        public double dbl(String name) {
            return Double.parseDouble(params.get(name));
        }

        /** The signed-in user, or a refusal asking to log in. */
        public JSONObject user() {
            if (me == null) throw new Fail("请先登录");
            return me;
        }

        public long uid() {
            return user().getLongValue("id");
        }
    }

    private static final Pattern IMAGE = Pattern.compile("/api/image/[^/]*?(?:_(\\d+)x(\\d+))?\\.png");

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final Store store = new Store();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/", this::serve);
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Api.register(this);
        TalkApi.register(this);
        FeedApi.register(this);
    }

    /** Starts a server with fresh seed data on the port (0: any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            s.https.start();
            Thread accept = new Thread(s::accept, "stub-server-proxy");
            accept.setDaemon(true);
            accept.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("[stub-server] listening on 127.0.0.1:" + s.port() + " (use it as http and https proxy)");
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
    }

    // ---- the proxy: a CONNECT request opens a tunnel to the HTTPS side, a plain request goes to the HTTP side ----

    private void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                Thread t = new Thread(() -> tunnel(client), "stub-server-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String line = readLine(in);
            boolean connect = line.startsWith("CONNECT ");
            // Unlike a standard HTTP proxy, which tunnels CONNECT to the host and port the request
            // names, this one ignores that target and always connects to its own HTTPS server; a
            // plain request likewise goes to its own HTTP server, whatever host the request line
            // names.
            try (Socket side = new Socket(InetAddress.getLoopbackAddress(), (connect ? https : http).getAddress().getPort())) {
                if (connect) {
                    while (!readLine(in).isEmpty()) {
                        // the CONNECT request's headers
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    side.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread up = new Thread(() -> copy(in, side), "stub-server-tunnel-up");
                up.setDaemon(true);
                up.start();
                copy(side.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the app or the server closed the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.append((char) b);
        }
        return line.toString();
    }

    /** Copies until the end of the input, then closes the output's socket side. */
    private static void copy(InputStream in, Socket out) {
        byte[] buf = new byte[8192];
        try {
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.getOutputStream().write(buf, 0, n);
            }
            out.shutdownOutput();
        } catch (IOException ignored) {
            // the other side is gone
        }
    }

    /** Adds an endpoint; the path is the one after the host, e.g. "/api/card/view". Returns the one it replaces. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    // ---- for tests and the start: inspect and drive the state ----

    public Store store() {
        return store;
    }

    /** The last SMS code sent to the mobile, as the phone would show it (null if none). */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Sends a private message on a user's behalf; the receiver then has an unread message. */
    public JSONObject sendPrivateMessage(long fromUserId, long toUserId, String content) {
        synchronized (store) {
            return Api.addPm(store, fromUserId, toUserId, content, null, 0, null);
        }
    }

    /** The user with the id as the app holds it after login (with signId), for GlobalContext.setUser in tests. */
    public JSONObject loginView(long userId) {
        synchronized (store) {
            return store.selfView(store.users.get(userId));
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = IMAGE.matcher(path);
            if (m.matches()) {
                int w = m.group(1) == null ? 160 : Integer.parseInt(m.group(1)), h = m.group(2) == null ? 120 : Integer.parseInt(m.group(2));
                send(ex, 200, "image/png", png(w, h, 0xff000000 | (path.hashCode() * 0x9E3779B1 & 0x7f7f7f) + 0x303030));
                return;
            }
            if (path.startsWith("/api/file/") && "GET".equals(ex.getRequestMethod())) {
                String name = path.substring("/api/file/".length());
                byte[] data;
                String type;
                synchronized (store) {
                    data = store.files.get(name);
                    type = store.fileTypes.get(name);
                }
                if (data == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, data);
                return;
            }
            if (path.startsWith("/mobile/")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>GooseTalk</title></head><body><p>" + path + "</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject env = new JSONObject(true);
            synchronized (store) {
                Req req = new Req(ex, store);
                try {
                    Object data = h.handle(req);
                    env.fluentPut("succ", true).fluentPut("resMessage", req.message).fluentPut("resData", data);
                } catch (Fail f) {
                    env.fluentPut("succ", false).fluentPut("resMessage", f.getMessage()).fluentPut("resData", null);
                }
            }
            byte[] out = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=UTF-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, e instanceof Status ? ((Status) e).code : 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A solid-colour PNG, the placeholder picture behind every seeded image URL. */
    static byte[] png(int w, int h, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        ihdr.write(int4(w));
        ihdr.write(int4(h));
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        out.write(int4(crc.getValue()));
    }

    private static byte[] int4(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
