// Stand-in for the app's server, which can't be had here.
// Serves the few /sport/ endpoints the app calls, on 127.0.0.1 (default port 8089).
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

public class AppServer {
    // Same field names as the app's UserInfo bean.
    static class User {
        int type = 0;
        int userId;
        String gameUrl = "";
        String nickName;
        String mobile;
        String password = "";
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern UPLOAD = Pattern.compile("image/upload/(\\d+)/1");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)^multipart/form-data.*?;\\s*boundary=\"?([^\";\\s]+)");
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path dataDir = Paths.get(System.getProperty("server.dir", "stubs/server"));
    private final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    private final Map<String, User> usersById = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final AtomicInteger nextUpload = new AtomicInteger(1);

    private AppServer(int port) throws IOException {
        uploadDir = Files.createTempDirectory("appserver-uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AppServer s = start(port);
        System.out.println("server on http://127.0.0.1:" + s.port() + "/sport/ , uploads in " + s.uploadDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), m = ex.getRequestMethod();
            String p = path.startsWith("/sport/") ? path.substring(7) : "";
            if (m.equals("GET") && p.equals("user/captcha")) captcha(ex);
            else if (m.equals("POST") && p.equals("user/captchaLogin")) login(ex);
            else if (m.equals("GET") && p.equals("homepage")) homepage(ex);
            else if (m.equals("GET") && p.equals("user/myPage")) myPage(ex);
            else if (m.equals("POST") && UPLOAD.matcher(p).matches()) upload(ex);
            else if (m.equals("GET") && p.startsWith("images/")) sendFile(ex, dataDir.resolve("images"), p.substring(7));
            else if (m.equals("GET") && p.startsWith("uploads/")) sendFile(ex, uploadDir, p.substring(8));
            else reply(ex, 404, 404, "Not found", null);
        } catch (Exception e) {
            reply(ex, 500, 500, "Server error: " + e.getMessage(), null);
        } finally {
            ex.close();
        }
    }

    private void captcha(HttpExchange ex) throws IOException {
        String mobile = query(ex).get("mobile");
        if (mobile == null || mobile.isBlank()) { reply(ex, 200, 400, "手机号不能为空", null); return; }
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(mobile.trim(), code);
        System.out.println("captcha for " + mobile.trim() + ": " + code);
        reply(ex, 200, 200, "success", true);
    }

    private void login(HttpExchange ex) throws IOException {
        String mobile, code;
        try {
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            mobile = str(body, "mobile").trim();
            code = str(body, "captcha").trim();
        } catch (RuntimeException e) { // not a JSON object, or fields of the wrong kind
            reply(ex, 200, 400, "请求格式错误", null);
            return;
        }
        if (mobile.isEmpty()) { reply(ex, 200, 400, "手机号不能为空", null); return; }
        // remove(key, value) succeeds only for the current code, and uses it up.
        if (!captchas.remove(mobile, code)) { reply(ex, 200, 400, "验证码错误", null); return; }
        User u = usersByMobile.computeIfAbsent(mobile, k -> {
            User n = new User();
            n.userId = nextUserId.getAndIncrement();
            n.mobile = k;
            n.nickName = "用户" + (k.length() > 4 ? k.substring(k.length() - 4) : k);
            usersById.put(String.valueOf(n.userId), n);
            return n;
        });
        reply(ex, 200, 200, "success", u);
    }

    private void homepage(HttpExchange ex) throws IOException {
        JsonArray src = JsonParser.parseString(Files.readString(dataDir.resolve("banners.json"))).getAsJsonArray();
        JsonArray banners = new JsonArray();
        for (JsonElement e : src) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", b.get("id").getAsInt());
            o.addProperty("imageUrl", base() + "images/" + b.get("image").getAsString());
            o.addProperty("jumpUrl", b.get("jumpUrl").getAsString());
            o.addProperty("type", b.get("type").getAsInt());
            banners.add(o);
        }
        reply(ex, 200, 200, "success", Map.of("banners", banners));
    }

    private void myPage(HttpExchange ex) throws IOException {
        User u = usersById.get(query(ex).getOrDefault("userId", "").trim());
        if (u == null) { reply(ex, 200, 404, "用户不存在", null); return; }
        Map<String, Object> user = new LinkedHashMap<>();
        // Only mobile, nickName, type and userId are known; the rest stay zero or empty.
        user.put("birthday", 0L);
        for (String k : new String[]{"bmi", "boneAge", "expectedHeight", "gender", "height", "radishGoldCoinCount", "weight"}) user.put(k, 0);
        user.put("headPortrait", "");
        user.put("mobile", u.mobile);
        user.put("nickName", u.nickName);
        user.put("type", u.type);
        user.put("userId", u.userId);
        reply(ex, 200, 200, "success", Map.of("user", user));
    }

    private void upload(HttpExchange ex) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = BOUNDARY.matcher(ct == null ? "" : ct);
        if (!bm.find()) { reply(ex, 200, 400, "需要 multipart/form-data", null); return; }
        byte[] body = ex.getRequestBody().readAllBytes();
        // Latin-1 maps each byte to one char, so string positions equal byte positions.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + bm.group(1);
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            pos += delim.length();
            if (s.startsWith("--", pos)) break; // closing delimiter
            if (s.startsWith("\r\n", pos)) pos += 2;
            int headEnd = s.indexOf("\r\n\r\n", pos);
            if (headEnd < 0) break;
            int next = s.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String headers = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            Matcher name = PART_NAME.matcher(headers), file = PART_FILE.matcher(headers);
            if (name.find() && name.group(1).equals("file")) {
                String fn = file.find() ? file.group(1) : "";
                fn = fn.substring(Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\')) + 1).replaceAll("[^A-Za-z0-9._-]", "_");
                if (fn.isEmpty() || fn.startsWith(".")) fn = "upload" + fn;
                String stored = nextUpload.getAndIncrement() + "_" + fn;
                Files.write(uploadDir.resolve(stored), Arrays.copyOfRange(body, headEnd + 4, next));
                reply(ex, 200, 200, "success", base() + "uploads/" + stored);
                return;
            }
            pos = next + 2;
        }
        reply(ex, 200, 400, "没有上传文件", null);
    }

    private void sendFile(HttpExchange ex, Path dir, String name) throws IOException {
        Path f = dir.resolve(name).normalize();
        if (name.contains("/") || name.contains("\\") || !f.startsWith(dir.normalize()) || !Files.isRegularFile(f)) { reply(ex, 404, 404, "文件不存在", null); return; }
        String type = URLConnection.guessContentTypeFromName(name);
        write(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f));
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/sport/";
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // httpStatus is the HTTP status; code goes in the JSON body the app checks.
    private static void reply(HttpExchange ex, int httpStatus, int code, String msg, Object data) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        write(ex, httpStatus, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
