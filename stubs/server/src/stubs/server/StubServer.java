package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvilix.petro.constant.PConstant;
import com.zalvilix.petro.utils.FormatUtils;

import cn.jpush.im.android.api.model.ImServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, the server behind api/ApiService.java, which can't be had.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) over an in-memory store
 * loaded from seed.json (see Store). Every call is a POST of a JSON body to a path of ApiService
 * (uploadFile is multipart/form-data, getMonitorUrl form-urlencoded) and gets HTTP 200 with
 * {code, msg, result}, unless the endpoint sends its own reply whole (Call.whole): code 200 is ok,
 * any other code carries the reason in msg (401: token no longer valid). Uploaded files, and
 * placeholder images for the seed's files/seed/... URLs, are served by GET under /files/.
 * Endpoints are registered by path in Endpoints.
 * <p>
 * Start: {@code java -cp <test class path> stubs.server.StubServer [port]} (default 8086); tests
 * call {@code new StubServer().start(port)} and {@code stop()}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8086;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the reply's result (null for none), or throws ApiError. */
    public interface Endpoint {
        Object handle(Call call);
    }

    /** A reply with a code other than 200. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One part of a multipart request. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    /**
     * One request: its JSON body (for multipart and forms, the text fields as string fields), its
     * file parts, its headers; msg is the message of an ok reply. An endpoint that sets whole
     * returns the reply itself, for a platform whose replies have another shape.
     */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final Headers headers;
        public final Map<String, Part> parts = new LinkedHashMap<>();
        public String msg = "操作成功";
        public boolean whole;

        Call(String path, JsonObject body, Headers headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        /** The body field as a string; null when absent or empty. */
        public String str(String field) {
            String v = Store.s(body, field);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        /** The session token: header "token", or "Authorization" (Bearer), or body field "token". */
        public String token() {
            String t = headers.getFirst("token");
            if (t == null && headers.getFirst("Authorization") != null) {
                t = headers.getFirst("Authorization").replaceFirst("(?i)^Bearer\\s+", "");
            }
            if (t == null || t.trim().isEmpty()) {
                t = str("token");
            }
            return t == null || t.trim().isEmpty() ? null : t.trim();
        }
    }

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private HttpServer http;
    private String base;
    Store store;

    public StubServer() {
        Endpoints common = new Endpoints(this);
        common.register();
        new AccountEndpoints(this, common).register();
        new HomeEndpoints(this, common).register();
        new ContentEndpoints(this, common).register();
        new CarEndpoints(this, common).register();
        new SupervisionEndpoints(this, common).register();
        new EmergencyEndpoints(this, common).register();
        new OfficeEndpoints(this, common).register();
    }

    /** Registers an endpoint under its ApiService path (without the leading "/"). */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Loads a fresh store from seed.json and serves on 127.0.0.1:port (0: any free port). */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(base);
        // The IM server knows every member, as if each had once logged in on a phone.
        for (JsonObject user : store.all("users")) {
            ImServer.preset(FormatUtils.formatJiGuangUserName(Store.s(user, "id")), PConstant.JMESSAGE_PASSWORD, Store.s(user, "name"));
        }
        http.createContext("/", this::serve);
        http.start();
        System.out.println("stubs/server listening on " + base);
    }

    /** Stops serving. The lock is not held meanwhile, as requests still under way may need it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return base;
    }

    /** The SMS code last sent to phone and still valid, or null (for tests; it is also logged). */
    public synchronized String smsCode(String phone) {
        String[] c = store.smsCodes.get(phone);
        return c == null || Long.parseLong(c[1]) < System.currentTimeMillis() ? null : c[0];
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            String key = path.replaceFirst("^/+", "");
            Endpoint endpoint = routes.get(key);
            JsonObject reply = new JsonObject();
            if (endpoint == null || !"POST".equals(ex.getRequestMethod())) {
                reply.addProperty("code", 404);
                reply.addProperty("msg", "接口不存在: " + ex.getRequestMethod() + " " + path);
                System.out.println(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                try {
                    Call call = parse(key, ex.getRequestHeaders(), raw);
                    Object result = endpoint.handle(call);
                    if (call.whole) {
                        reply = (JsonObject) result;
                    } else {
                        reply.addProperty("code", 200);
                        reply.addProperty("msg", call.msg);
                        if (result != null) {
                            reply.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
                        }
                    }
                } catch (ApiError e) {
                    reply.addProperty("code", e.code);
                    reply.addProperty("msg", e.getMessage());
                }
            }
            System.out.println("POST " + path + " -> " + reply.get("code") + " " + reply.get("msg").getAsString());
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    "{\"code\":500,\"msg\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Call parse(String path, Headers headers, byte[] raw) {
        String type = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type");
        if (type.toLowerCase().startsWith("multipart/")) {
            Call call = new Call(path, new JsonObject(), headers);
            Multipart.parse(type, raw, call);
            return call;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            JsonObject body = new JsonObject();
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    body.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            return new Call(path, body, headers);
        }
        try {
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            return new Call(path, body, headers);
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new ApiError(400, "请求格式错误");
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Part file;
        synchronized (this) {
            file = store.files.get(path);
        }
        if (file != null) {
            send(ex, 200, file.contentType, file.bytes);
        } else if (path.startsWith("/files/seed/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", placeholder(path));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain PNG in a colour taken from the name, for the seed's image URLs. */
    synchronized byte[] placeholder(String path) throws IOException {
        byte[] png = placeholders.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            placeholders.put(path, png);
        }
        return png;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stores an uploaded file under /files/folder/ and returns its full URL. */
    synchronized String saveFile(String folder, Part file) {
        String name = file.filename == null ? "file" : file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + folder.replaceAll("[^A-Za-z0-9_-]", "_") + "/" + (store.files.size() + 1) + "_" + name;
        store.files.put(path, file);
        return base + path.substring(1);
    }

    /** Reads a multipart/form-data body: text parts become body fields, file parts go to parts. */
    static final class Multipart {

        static void parse(String contentType, byte[] raw, Call call) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!b.find()) {
                throw new ApiError(400, "请求格式错误");
            }
            byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(raw, delim, start);
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                Part part = new Part();
                part.contentType = "application/octet-stream";
                part.bytes = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
                for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (line.toLowerCase().startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                if (part.name != null && part.filename != null) {
                    call.parts.put(part.name, part);
                } else if (part.name != null) {
                    call.body.addProperty(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String line, String name) {
            Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer();
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
