// Stand-in for the app's backend API (BASE_URL in app/json/ApiConstants.kt), which cannot be had
// here: a small HTTP server on loopback for the endpoints the app calls. Its answers are computed
// from the requests and from stubs/api/data.json (tasks, squares, banners, hot words, questions,
// the newest version); users, tokens, SMS codes, one-key login tokens, follows, forwards, coins and
// nicknames live in memory. Each answer is {code, status, data} with the app's error codes: 402
// without a valid token, 406 for a bad mobile, 408 for a bad sign, 410 for a wrong SMS code or
// one-key login token, 422 for a missing field. Start it, then point the app at baseUrl() with the
// "qincome.api" system property.
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Each request goes through handle, which merges the query and the form body into one key-sorted
 * map (a body value replaces a query value with the same key), then records a Call and computes
 * its answer while holding the server's lock; the public smsCode, flashToken and login methods
 * take the same lock, so the in-memory maps are touched by one thread at a time. Paths under
 * /files/ skip all checks: a name ending in .apk gets 64 KiB of zero bytes and any other name gets
 * a generated PNG. answer turns away any request that lacks a timestamp or whose sign does not
 * match the one sign recomputes with the data file's sign_key. After that it serves the endpoints
 * that need no user, then tasks/<id>, and only then looks up the token. A tasks/ id that is not a
 * number throws inside answer and comes back as a plain-text 500. signIn issues a fresh token on
 * every login and also sends it back in the Authorization header. Older tokens are never removed,
 * so they keep working.
 */
public class ApiServer {
    private static final String PREFIX = "/api/v1/";
    private static final int PAGE_SIZE = 10;

    /** The data file's content; tests may change it while the server runs. */
    public final JsonObject data;
    /** Every request answered, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> flashTokens = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<Integer, Integer> forwards = new HashMap<>();

    private static final class User {
        int id;
        String mobile;
        String nickName;
        int gold;
        boolean answered;
        final Set<Integer> follows = new HashSet<>();
    }

    /** A request as the server saw it. */
    public static final class Call {
        public final String method;
        public final String endpoint;
        public final Map<String, String> params;
        public final String authorization;
        public final String channelId;

        Call(String method, String endpoint, Map<String, String> params, String authorization, String channelId) {
            this.method = method;
            this.endpoint = endpoint;
            this.params = params;
            this.authorization = authorization;
            this.channelId = channelId;
        }
    }

    private static final class Answer {
        final int code;
        final String status;
        final JsonElement data;
        String token;

        Answer(int code, String status, JsonElement data) {
            this.code = code;
            this.status = status;
            this.data = data;
        }
    }

    public ApiServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer("stubs/api/data.json");
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** The last code sent to this mobile by loginSms, as if read from the SMS. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A one-key login token for this mobile, as the carrier's number check would hand it to the SDK. */
    public synchronized String flashToken(String mobile) {
        String token = UUID.randomUUID().toString();
        flashTokens.put(token, mobile);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                send(exchange, 200, path.endsWith(".apk") ? new byte[64 * 1024] : png(), "application/octet-stream");
                return;
            }
            Map<String, String> params = new TreeMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8.name()), params);
            Answer answer;
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                Call call = new Call(exchange.getRequestMethod(), path.substring(PREFIX.length()), params, authorization,
                        exchange.getRequestHeaders().getFirst("channel_id"));
                calls.add(call);
                answer = answer(call.method, call.endpoint, params, authorization);
            }
            JsonObject json = new JsonObject();
            json.addProperty("code", answer.code);
            json.addProperty("status", answer.status);
            json.add("data", answer.data);
            if (answer.token != null) exchange.getResponseHeaders().set("Authorization", answer.token);
            send(exchange, 200, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A small picture of one colour, enough for an image view to show. */
    private static byte[] png() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 3; y++) image.setRGB(x, y, 0x4A90E2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** sign = upper-case MD5 of "key=value" pairs sorted by key, joined by "&", then the sign key. */
    private String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(data.get("sign_key").getAsString());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer ok(JsonElement data) {
        return new Answer(200, "ok", data);
    }

    private static Answer fail(int code, String status) {
        return new Answer(code, status, null);
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private Answer answer(String method, String endpoint, Map<String, String> params, String authorization) {
        if (!params.containsKey("timestamp") || !sign(params).equals(params.get("sign"))) return fail(408, "bad sign");
        User user = authorization == null ? null : usersByToken.get(authorization);
        switch (endpoint) {
            case "getChannelAb": {
                JsonObject channel = new JsonObject();
                channel.addProperty("channel_id", data.has("channel_ab") ? data.get("channel_ab").getAsInt() : intParam(params, "channel_id", 0));
                return ok(channel);
            }
            case "activate":
            case "activate/copy":
                return params.containsKey("device_id") ? ok(null) : fail(422, "device_id missing");
            case "appVersionUpdate": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("download_url", baseUrl().replace(PREFIX, "/files/") + "app.apk");
                return ok(version);
            }
            case "tasks": {
                int category = intParam(params, "categroy_id", 0);
                return ok(page(tasks(user, t -> category == 0 || t.get("category_id").getAsInt() == category), params));
            }
            case "search": {
                String keyword = params.getOrDefault("keyword", "");
                return ok(page(tasks(user, t -> t.get("title").getAsString().contains(keyword)
                        || t.get("introduce").getAsString().contains(keyword)), params));
            }
            case "squares":
                // a data file without squares answers with no list
                return ok(data.has("squares") ? page(withFiles(data.getAsJsonArray("squares")), params) : null);
            case "banners":
                return ok(withFiles(data.getAsJsonArray("banners")));
            case "search/hot":
                return ok(data.get("hot"));
            case "opinions/questions":
                return ok(data.get("questions"));
            case "opinions/submit":
                for (String key : new String[]{"title", "content", "contact_info"}) {
                    if (params.getOrDefault(key, "").isEmpty()) return fail(422, key + " missing");
                }
                return ok(new JsonPrimitive(true));
            case "action":
                return ok(new JsonPrimitive(true));
            case "forward":
                forwards.merge(intParam(params, "task_id", 0), 1, Integer::sum);
                return ok(new JsonPrimitive(true));
            case "loginSms": {
                String mobile = params.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) return fail(406, "bad mobile");
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            }
            case "login":
                return login(params);
            case "flashLogin": {
                String mobile = flashTokens.remove(params.getOrDefault("token", ""));
                return mobile == null ? fail(410, "wrong code") : signIn(mobile);
            }
            default:
                break;
        }
        if (endpoint.startsWith("tasks/")) {
            int id = Integer.parseInt(endpoint.substring("tasks/".length()));
            for (JsonElement task : tasks(user, t -> t.get("id").getAsInt() == id)) return ok(task);
            return fail(407, "no task " + id);
        }
        if (user == null) return fail(402, "login required");
        switch (endpoint) {
            case "follow": {
                int taskId = intParam(params, "task_id", 0);
                if ("DELETE".equals(method)) user.follows.remove(taskId);
                else user.follows.add(taskId);
                return ok(new JsonPrimitive(true));
            }
            case "users":
                if (!"nick_name".equals(params.get("field")) || params.getOrDefault("data", "").isEmpty()) {
                    return fail(422, "nick_name missing");
                }
                user.nickName = params.get("data");
                return ok(new JsonPrimitive(user.id));
            case "getCash": {
                JsonObject gold = new JsonObject();
                int firstAward = data.get("first_award").getAsInt();
                gold.addProperty("first_award", firstAward);
                gold.addProperty("is_new_answer", user.answered ? 1 : 0);
                if (!user.answered) {
                    user.answered = true;
                    user.gold += firstAward;
                }
                gold.addProperty("gold_number", user.gold);
                return ok(gold);
            }
            case "copy":
                return ok(new JsonPrimitive(true));
            default:
                return fail(404, "no endpoint " + endpoint);
        }
    }

    /** Signs the mobile in as the SMS login would, for a test that starts logged in; the token. */
    public synchronized String login(String mobile) {
        smsCodes.put(mobile, "000000");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", "000000");
        return login(params).token;
    }

    private Answer login(Map<String, String> params) {
        String mobile = params.getOrDefault("mobile", "");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(params.get("code"))) return fail(410, "wrong code");
        smsCodes.remove(mobile);
        return signIn(mobile);
    }

    private Answer signIn(String mobile) {
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User();
            user.id = usersByMobile.size() + 1;
            user.mobile = mobile;
            user.nickName = "用户" + mobile.substring(mobile.length() - 4);
            usersByMobile.put(mobile, user);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("user_id", String.valueOf(user.id));
        login.addProperty("nick_name", user.nickName);
        login.addProperty("mobile", mobile);
        login.addProperty("avatar", "");
        Answer answer = ok(login);
        answer.token = token;
        return answer;
    }

    /** The data file's tasks that match, with this user's follows and everyone's counts. */
    private JsonArray tasks(User user, Predicate<JsonObject> filter) {
        JsonArray result = new JsonArray();
        for (JsonElement element : withFiles(data.getAsJsonArray("tasks"))) {
            JsonObject task = element.getAsJsonObject();
            if (!filter.test(task)) continue;
            int id = task.get("id").getAsInt();
            int followers = 0;
            for (User u : usersByMobile.values()) if (u.follows.contains(id)) followers++;
            task.addProperty("follow_number", task.get("follow_number").getAsInt() + followers);
            task.addProperty("forward_number", task.get("forward_number").getAsInt() + forwards.getOrDefault(id, 0));
            task.addProperty("is_follow", user != null && user.follows.contains(id) ? 1 : 0);
            result.add(task);
        }
        return result;
    }

    /** A copy whose "picture" and "avatar" names become this server's file urls. */
    private JsonArray withFiles(JsonArray items) {
        JsonArray copy = items.deepCopy();
        for (JsonElement element : copy) {
            JsonObject item = element.getAsJsonObject();
            for (String key : new String[]{"picture", "avatar"}) {
                if (item.has(key) && !item.get(key).getAsString().isEmpty()) {
                    item.addProperty(key, baseUrl().replace(PREFIX, "/files/") + item.get(key).getAsString());
                }
            }
        }
        return copy;
    }

    private static JsonArray page(JsonArray items, Map<String, String> params) {
        int page = intParam(params, "page", 1);
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) result.add(items.get(i));
        return result;
    }
}
