// Stand-in for the app's server, for WeChat's sign-in service and for Qiniu's upload service, for runs and tests on this
// machine; not the real servers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter CTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter FULL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class User {
        int uid;
        String username, email, password, nickName, headimgurl = "", openId;
    }

    private static final class Work {
        int id, uid;
        String title, desc, ctime;
        List<String> pics;
    }

    private record Reply(int status, JsonElement body) {}

    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<Integer, JsonObject> recipes = new LinkedHashMap<>();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, List<Integer>> collections = new HashMap<>();
    private final List<Work> works = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> wxAccessTokens = new HashMap<>();
    private final String qiniuAccessKey = randomHex(20);
    private final String qiniuSecretKey = randomHex(20);
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextUid = 1;
    private int nextWorkId = 1;

    private StubServer(int port) throws IOException {
        JsonObject data = JsonParser.parseString(readData()).getAsJsonObject();
        data.getAsJsonArray("categories").forEach(c -> categories.add(c.getAsJsonObject()));
        data.getAsJsonArray("recipes").forEach(r -> recipes.put(r.getAsJsonObject().get("id").getAsInt(), r.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8900);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/wsapp/ (WeChat sign-in stand-in on http://127.0.0.1:" + s.port() + "/sns/)");
        Thread.currentThread().join();
    }

    private static String readData() throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/recipes.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs/server/stubserver/recipes.json"), StandardCharsets.UTF_8);
    }

    /** The agreement pages that About and WeChat sign-in open, in line with the agreement dialog. */
    private static final Map<String, String> PAGES = Map.of(
            "/wsapp/fuwuxieyi.html", page("服务协议", "欢迎使用美食！本应用为您提供菜谱浏览、作品发布和收藏等服务。使用本应用即表示您已阅读并同意本协议，请勿发布违法或侵犯他人权利的内容。"),
            "/wsapp/yinsixieyi.html", page("隐私协议", "我们会按照本协议收集和使用您的账号、设备及网络信息，只用于为您提供菜谱浏览、作品发布和收藏等服务。未经您同意，我们不会向第三方提供您的个人信息。"));

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String page = PAGES.get(path);
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page);
                return;
            }
            Reply up = path.equals("/v2/query") ? qiniuZone() : path.equals("/") ? qiniuUpload(ex) : null;
            if (up != null) {
                ex.getResponseHeaders().set("X-Reqid", randomHex(8));
                send(ex, up.status(), "application/json", GSON.toJson(up.body()));
                return;
            }
            Reply reply;
            try {
                reply = dispatch(ex);
            } catch (RuntimeException e) {
                reply = new Reply(500, null);
            }
            if (reply.body() == null) {
                ex.sendResponseHeaders(reply.status(), -1);
                return;
            }
            send(ex, reply.status(), "application/json; charset=utf-8", GSON.toJson(reply.body()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String headerToken = ex.getRequestHeaders().getFirst("token");
        if (headerToken != null && !headerToken.isEmpty()) p.putIfAbsent("token", headerToken);

        if (path.startsWith("/sns/")) {
            JsonObject body = switch (path) {
                case "/sns/oauth2/access_token" -> wxAccessToken(p);
                case "/sns/userinfo" -> wxUserInfo(p);
                default -> null;
            };
            return body == null ? new Reply(404, null) : new Reply(200, body);
        }
        if (!path.startsWith("/wsapp/")) return new Reply(404, null);
        String name = path.substring("/wsapp/".length());
        try {
            synchronized (this) {
                JsonObject body = switch (name) {
                    case "register" -> register(p);
                    case "login" -> login(p);
                    case "tokenLogin" -> tokenLogin(p);
                    case "wechatLogin" -> wechatLogin(p);
                    case "exitLogin" -> exitLogin(p);
                    case "userNameOut" -> userNameOut(p);
                    case "search" -> search(p);
                    case "recipeCate" -> recipeCate(p);
                    case "recipeInfo" -> recipeInfo(p);
                    case "collect" -> collect(p);
                    case "cancelCollect" -> cancelCollect(p);
                    case "collectionList" -> collectionList(p);
                    case "submitWorks" -> submitWorks(p);
                    case "myWorks" -> myWorks(p);
                    case "workInfo" -> workInfo(p);
                    case "editWork" -> editWork(p);
                    case "delWork" -> delWork(p);
                    case "advice" -> advice(p);
                    case "qntoken" -> ok("获取成功", new JsonPrimitive(qiniuUploadToken()));
                    default -> null;
                };
                return body == null ? new Reply(404, null) : new Reply(200, body);
            }
        } catch (Failure f) {
            JsonObject o = new JsonObject();
            o.addProperty("code", f.code);
            o.addProperty("msg", f.getMessage());
            return new Reply(200, o);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.putIfAbsent(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 2000);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject ok(String msg) {
        return ok(msg, null);
    }

    private static void require(boolean condition, int code, String msg) {
        if (!condition) throw new Failure(code, msg);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Returns {count, list} for one page of items; list is empty when the page is past the end. */
    private static <T> JsonObject page(Map<String, String> p, List<T> all, Function<T, JsonElement> toJson) {
        int page = Math.max(num(p, "page"), 1), size = num(p, "pageSize");
        if (size < 1) size = 10;
        long from = (long) (page - 1) * size;
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) list.add(toJson.apply(all.get((int) i)));
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("list", list);
        return o;
    }

    // ---- accounts ----

    private User userFor(Map<String, String> p) {
        Integer uid = tokens.get(str(p, "token"));
        return uid == null ? null : users.get(uid);
    }

    private User signedIn(Map<String, String> p) {
        User u = userFor(p);
        require(u != null, 4001, "请先登录");
        return u;
    }

    private User passwordAccount(String username) {
        for (User u : users.values()) if (u.openId == null && u.username.equals(username)) return u;
        return null;
    }

    private static JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("nickName", u.nickName);
        o.addProperty("headimgurl", u.headimgurl);
        return o;
    }

    private JsonObject signIn(User u) {
        String token = randomHex(16);
        tokens.put(token, u.uid);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("userInfo", userInfo(u));
        return ok("登录成功", data);
    }

    private User newUser(String username) {
        User u = new User();
        u.uid = nextUid++;
        u.username = username;
        u.nickName = username;
        users.put(u.uid, u);
        return u;
    }

    private JsonObject register(Map<String, String> p) {
        String username = str(p, "username"), email = str(p, "email"), pw = p.getOrDefault("password", ""), pwA = p.getOrDefault("password_a", "");
        require(!username.isEmpty() && !email.isEmpty() && !pw.isEmpty() && !pwA.isEmpty(), 4000, "请填写完整信息");
        require(pw.length() >= 6, 4000, "密码至少6位");
        require(pw.equals(pwA), 4000, "两次密码不一致");
        require(passwordAccount(username) == null, 4002, "账号已存在");
        User u = newUser(username);
        u.email = email;
        u.password = pw;
        return ok("注册成功");
    }

    private JsonObject login(Map<String, String> p) {
        String username = str(p, "username"), pw = p.getOrDefault("password", "");
        require(!username.isEmpty() && !pw.isEmpty(), 4000, "请填写完整信息");
        User u = passwordAccount(username);
        require(u != null, 4004, "账号不存在");
        require(u.password.equals(pw), 4003, "密码错误");
        return signIn(u);
    }

    private JsonObject tokenLogin(Map<String, String> p) {
        User u = userFor(p);
        require(u != null, 4001, "登录已失效");
        tokens.remove(str(p, "token"));
        return signIn(u);
    }

    private JsonObject wechatLogin(Map<String, String> p) {
        String openId = str(p, "openId"), nick = str(p, "nickName"), head = str(p, "headImgUrl");
        require(!openId.isEmpty(), 4000, "请填写完整信息");
        User u = users.values().stream().filter(x -> openId.equals(x.openId)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(nick.isEmpty() ? "微信用户" : nick);
            u.openId = openId;
        }
        if (!nick.isEmpty()) u.nickName = nick;
        if (!head.isEmpty()) u.headimgurl = head;
        return signIn(u);
    }

    private JsonObject exitLogin(Map<String, String> p) {
        require(tokens.remove(str(p, "token")) != null, 4001, "登录已失效");
        return ok("退出成功");
    }

    private JsonObject userNameOut(Map<String, String> p) {
        User u = userFor(p);
        require(u != null, 4001, "登录已失效");
        users.remove(u.uid);
        tokens.values().removeIf(uid -> uid == u.uid);
        works.removeIf(w -> w.uid == u.uid);
        collections.remove(u.uid);
        return ok("注销成功");
    }

    // ---- recipes ----

    private static JsonObject summary(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "tag", "cookingtime", "pic"}) o.add(k, r.get(k));
        return o;
    }

    private JsonObject search(Map<String, String> p) {
        String term = str(p, "recipeName");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : recipes.values())
            if (r.get("name").getAsString().contains(term) || r.get("tag").getAsString().contains(term)) hits.add(r);
        return ok("获取成功", page(p, hits, StubServer::summary));
    }

    private JsonObject recipeCate(Map<String, String> p) {
        int parent = num(p, "parentId");
        List<JsonObject> subs = categories.stream().filter(c -> c.get("parentId").getAsInt() == parent).toList();
        return ok("获取成功", page(p, subs, JsonObject::deepCopy));
    }

    private JsonObject recipe(Map<String, String> p) {
        JsonObject r = recipes.get(num(p, "id"));
        require(r != null, 4005, "菜谱不存在");
        return r;
    }

    private JsonObject recipeInfo(Map<String, String> p) {
        JsonObject r = recipe(p);
        JsonObject o = summary(r);
        List<String> steps = new ArrayList<>();
        r.getAsJsonArray("steps").forEach(s -> steps.add(s.getAsString()));
        o.addProperty("steps", String.join("\n", steps));
        User u = userFor(p);
        o.addProperty("collect", u != null && collections.getOrDefault(u.uid, List.of()).contains(r.get("id").getAsInt()));
        return ok("获取成功", o);
    }

    private JsonObject collect(Map<String, String> p) {
        User u = signedIn(p);
        int id = recipe(p).get("id").getAsInt();
        List<Integer> mine = collections.computeIfAbsent(u.uid, k -> new ArrayList<>());
        if (mine.contains(id)) return ok("已收藏");
        mine.add(id);
        return ok("收藏成功");
    }

    private JsonObject cancelCollect(Map<String, String> p) {
        User u = signedIn(p);
        collections.getOrDefault(u.uid, new ArrayList<>()).remove(Integer.valueOf(num(p, "id")));
        return ok("取消收藏成功");
    }

    private JsonObject collectionList(Map<String, String> p) {
        User u = signedIn(p);
        List<Integer> mine = collections.getOrDefault(u.uid, List.of());
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject r = recipes.get(mine.get(i)), o = new JsonObject();
            for (String k : new String[] {"id", "name", "pic"}) o.add(k, r.get(k));
            list.add(o);
        }
        return ok("获取成功", list);
    }

    // ---- works ----

    private static List<String> pics(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String s : str(p, "pic").split("\\|")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    private static JsonArray picArray(Work w) {
        JsonArray a = new JsonArray();
        w.pics.forEach(a::add);
        return a;
    }

    private Work work(Map<String, String> p) {
        int id = num(p, "id");
        Work w = works.stream().filter(x -> x.id == id).findFirst().orElse(null);
        require(w != null, 4005, "作品不存在");
        return w;
    }

    private Work checkedWorkFields(Map<String, String> p, Work w) {
        List<String> pics = pics(p);
        require(!str(p, "title").isEmpty(), 4000, "请输入标题");
        require(!pics.isEmpty(), 4000, "请上传图片");
        w.title = str(p, "title");
        w.desc = p.getOrDefault("desc", "");
        w.pics = pics;
        return w;
    }

    private JsonObject submitWorks(Map<String, String> p) {
        User u = signedIn(p);
        Work w = checkedWorkFields(p, new Work());
        w.id = nextWorkId++;
        w.uid = u.uid;
        w.ctime = LocalDateTime.now().format(CTIME);
        works.add(w);
        return ok("发布成功");
    }

    private JsonObject myWorks(Map<String, String> p) {
        User u = signedIn(p);
        List<Work> mine = new ArrayList<>();
        for (int i = works.size() - 1; i >= 0; i--) if (works.get(i).uid == u.uid) mine.add(works.get(i));
        JsonObject data = page(p, mine, w -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", w.id);
            o.addProperty("title", w.title);
            o.addProperty("desc", w.desc);
            o.add("pic", picArray(w));
            o.addProperty("ctime", w.ctime);
            return o;
        });
        return ok("获取成功", data.getAsJsonArray("list").isEmpty() ? JsonNull.INSTANCE : data);
    }

    private JsonObject workInfo(Map<String, String> p) {
        Work w = work(p);
        User author = users.get(w.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("uid", w.uid);
        o.addProperty("nickName", URLEncoder.encode(author.nickName, StandardCharsets.UTF_8));
        o.addProperty("headimgurl", URLEncoder.encode(author.headimgurl, StandardCharsets.UTF_8));
        o.addProperty("ctime", w.ctime);
        o.addProperty("title", w.title);
        o.addProperty("desc", w.desc);
        o.add("pic", picArray(w));
        return ok("获取成功", o);
    }

    private Work ownWork(Map<String, String> p) {
        User u = signedIn(p);
        Work w = work(p);
        require(w.uid == u.uid, 4003, "无权操作");
        return w;
    }

    private JsonObject editWork(Map<String, String> p) {
        checkedWorkFields(p, ownWork(p));
        return ok("修改成功");
    }

    private JsonObject delWork(Map<String, String> p) {
        works.remove(ownWork(p));
        return ok("删除成功");
    }

    private JsonObject advice(Map<String, String> p) {
        String content = str(p, "content");
        require(!content.isEmpty(), 4000, "请输入内容");
        User u = userFor(p);
        JsonObject f = new JsonObject();
        f.addProperty("uid", u == null ? 0 : u.uid);
        f.addProperty("content", content);
        f.addProperty("time", LocalDateTime.now().format(FULL_TIME));
        feedback.add(f);
        return ok("提交成功");
    }

    private String qiniuUploadToken() {
        JsonObject policy = new JsonObject();
        // The scope is fixed and never checked on upload, whereas Qiniu limits a token to the
        // bucket, or bucket and key, that it names; the keys are random per run, so a token from
        // an earlier run fails with 401.
        policy.addProperty("scope", "wsapp");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encodedPolicy = Base64.getUrlEncoder().encodeToString(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return qiniuAccessKey + ":" + qiniuSign(encodedPolicy) + ":" + encodedPolicy;
    }

    private String qiniuSign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniuSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Qiniu upload stand-in: the zone query names this server as the upload host, which takes form uploads ----

    private Reply qiniuZone() {
        // Every up host kind names this server, so a client that asks here uploads here too; the
        // ak and bucket query parameters that Qiniu's zone query reads are ignored, and every
        // request gets the same answer.
        JsonObject hosts = new JsonObject(), up = new JsonObject(), zone = new JsonObject();
        JsonArray main = new JsonArray();
        main.add("127.0.0.1:" + port());
        hosts.add("main", main);
        for (String k : new String[] {"acc", "src", "old_acc", "old_src"}) up.add(k, hosts);
        zone.addProperty("ttl", 86400);
        zone.add("up", up);
        return new Reply(200, zone);
    }

    private Reply qiniuUpload(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex);
        String[] token = text(form, "token").split(":");
        if (token.length != 3 || !token[0].equals(qiniuAccessKey) || !token[1].equals(qiniuSign(token[2]))
                || JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "bad token");
        }
        String key = text(form, "key");
        byte[] file = form.get("file");
        // A missing key is refused here with 400, while Qiniu names the file after its content
        // hash when no key is given.
        if (key.isEmpty() || file == null) return qiniuError(400, "no key or file");
        // Bytes are held only in memory for this run and no route serves them back, unlike Qiniu,
        // whose stored files can be downloaded by key; a second upload to the same key succeeds
        // only with identical bytes, otherwise it gets 614.
        byte[] held = uploads.putIfAbsent(key, file);
        if (held != null && !Arrays.equals(held, file)) return qiniuError(614, "file exists");
        JsonObject o = new JsonObject();
        try {
            // A plain URL-safe Base64 SHA-1 of the bytes, which is not Qiniu's etag: that adds a
            // leading prefix byte and, for large files, hashes per 4MB block, so hashes from here
            // will not match ones Qiniu computes.
            o.addProperty("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("key", key);
        return new Reply(200, o);
    }

    private static Reply qiniuError(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return new Reply(status, o);
    }

    private static String text(Map<String, byte[]> form, String name) {
        return new String(form.getOrDefault(name, new byte[0]), StandardCharsets.UTF_8);
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return fields;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(at + 9).replace("\"", "")), -1)) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head || !part.endsWith("\r\n")) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            fields.put(field, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    // ---- WeChat sign-in stand-in ----

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private synchronized JsonObject wxAccessToken(Map<String, String> p) {
        String code = str(p, "code");
        // Only the code is checked, for being non-empty and not yet used; appid serves only to
        // derive the openid and secret is not read, whereas WeChat also checks the secret against
        // the appid.
        if (code.isEmpty()) return wxError(40029, "invalid code");
        if (!usedCodes.add(code)) return wxError(40163, "code been used");
        String openId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((str(p, "appid") + ":" + code).getBytes(StandardCharsets.UTF_8));
            // The openid comes from hashing appid and code, so each new code gives a different
            // openid and so a new account in wechatLogin on every sign-in; WeChat gives the same
            // openid to the same user of one app each time.
            openId = "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, 27);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String accessToken = randomHex(32);
        // Tokens are kept for the whole run and never checked against the 7200 seconds reported
        // below, while WeChat's expire after that time; the refresh_token is random and no route
        // here accepts it.
        wxAccessTokens.put(accessToken, openId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", accessToken);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", randomHex(32));
        o.addProperty("openid", openId);
        o.addProperty("scope", "snsapi_userinfo");
        return o;
    }

    private synchronized JsonObject wxUserInfo(Map<String, String> p) {
        String openId = wxAccessTokens.get(str(p, "access_token"));
        if (openId == null || !openId.equals(str(p, "openid"))) return wxError(40001, "invalid credential");
        JsonObject o = new JsonObject();
        o.addProperty("openid", openId);
        // Fewer fields than WeChat's userinfo, which also carries province, city, country,
        // privilege and, where bound, unionid; the nickname is built from the openid's last four
        // characters.
        o.addProperty("nickname", "微信用户" + openId.substring(openId.length() - 4));
        o.addProperty("sex", 0);
        o.addProperty("headimgurl", "http://wx.example/head/" + openId + ".png");
        return o;
    }
}
