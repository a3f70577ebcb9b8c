/*
 * Stand-in for the app server and WeChat's OAuth API, which can't be had here: a small in-memory
 * HTTP server (the JDK's) on 127.0.0.1 that answers every endpoint of GlobalMethord in the
 * envelope {"code","message","data"}, starting from seed.json beside it.
 * Run on its own: java -cp target/classes:<gson jar> com.welbeza.stubserver.StubServer [port]
 */
package com.welbeza.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.utils.RegexUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class StubServer {
    public static final int SUCCESS = 200;
    public static final int FAILED = 400;
    public static final int NOT_LOGGED_IN = 401;
    public static final int OTHER_DEVICE = 4001;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> ccTokens = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> fpTokens = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    /** token → user id, every token ever given; liveTokens holds the one each user may use. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> liveTokens = new HashMap<>();
    /** "userId/courseId" → progress_lastvalue, progress_maxvalue, progress_type, clock_in. */
    private final Map<String, JsonObject> progress = new HashMap<>();

    /** A refused request: its code and message go into the envelope. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public StubServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to a phone, as the phone's owner would read it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** What the server keeps of a user's course: progress and clock-in. */
    public synchronized JsonObject progress(String phone, String courseId) {
        JsonObject user = userByPhone(phone);
        return user == null ? null : progress.get(str(user, "id") + "/" + courseId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String host = exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=utf-8";
        String body;
        if (path.startsWith("page/")) {
            type = "text/html; charset=utf-8";
            body = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + path.substring(5) + "</h3></body></html>";
        } else if (path.startsWith("sns/")) {
            body = weChat(path, params).toString();
        } else {
            JsonObject envelope = new JsonObject();
            try {
                envelope.add("data", api(path, params, exchange.getRequestHeaders().getFirst("token"), host));
                envelope.addProperty("code", SUCCESS);
                envelope.addProperty("message", "成功");
            } catch (Failure failure) {
                envelope.addProperty("code", failure.code);
                envelope.addProperty("message", failure.getMessage());
            }
            body = envelope.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement api(String path, Map<String, String> p, String token, String host) {
        switch (path) {
            case GlobalMethord.get_white_list:
                String ccToken = UUID.randomUUID().toString();
                ccTokens.add(ccToken);
                return object("cctoken", ccToken);
            case GlobalMethord.code_login_sendsms:
            case GlobalMethord.findPwd_send_sms:
                sendSms(p, true);
                return null;
            case GlobalMethord.register_send_sms:
                sendSms(p, false);
                return null;
            case GlobalMethord.pwd_login:
                JsonObject account = userByPhone(p.get("account"));
                if (p.containsKey("scode")) {
                    checkSmsCode(p.get("account"), p.get("scode"));
                } else if (account == null || !str(account, "password").equals(p.get("password"))) {
                    throw new Failure(FAILED, "账号或密码错误");
                }
                return login(account);
            case GlobalMethord.register_student:
                if (!RegexUtils.isMobile(p.get("phonenumber")) || value(p, "password").isEmpty()) {
                    throw new Failure(FAILED, "手机号或密码格式不正确");
                }
                if (userByPhone(p.get("phonenumber")) != null) {
                    throw new Failure(FAILED, "该手机号已注册");
                }
                checkSmsCode(p.get("phonenumber"), p.get("phonecode"));
                JsonObject user = newUser();
                user.addProperty("phone", p.get("phonenumber"));
                user.addProperty("password", p.get("password"));
                return null;
            case GlobalMethord.we_chat_login:
                String openId = value(p, "openId");
                if (openId.isEmpty() || !openId.equals(wxTokens.get(p.get("accessToken")))) {
                    throw new Failure(FAILED, "微信授权已失效");
                }
                JsonObject wxUser = find("users", u -> openId.equals(str(u, "openid")));
                if (wxUser == null) {
                    wxUser = newUser();
                    wxUser.addProperty("openid", openId);
                }
                return login(wxUser);
            case GlobalMethord.findPwd_auth_check:
                if (userByPhone(p.get("phonenumber")) == null) {
                    throw new Failure(FAILED, "该手机号未注册");
                }
                checkSmsCode(p.get("phonenumber"), p.get("scode"));
                String fpToken = UUID.randomUUID().toString();
                fpTokens.put(fpToken, p.get("phonenumber"));
                return object("fptoken", fpToken);
            case GlobalMethord.findPwd_reset_pwd:
                if (value(p, "newpasswrod").isEmpty()) {
                    throw new Failure(FAILED, "密码不能为空");
                }
                String phone = fpTokens.get(p.get("fptoken"));
                if (phone == null || !phone.equals(p.get("phonenumber"))) {
                    throw new Failure(FAILED, "验证已失效，请重新获取验证码");
                }
                fpTokens.remove(p.get("fptoken"));
                userByPhone(phone).addProperty("password", p.get("newpasswrod"));
                return null;
            case GlobalMethord.get_school_list:
                return object("list", seed.get("schools"));
            default:
                return userApi(path, p, signedIn(token), host);
        }
    }

    /** Endpoints that need the token of a signed-in user. */
    private JsonElement userApi(String path, Map<String, String> p, JsonObject user, String host) {
        String userId = str(user, "id");
        switch (path) {
            case GlobalMethord.get_student_info:
                JsonObject info = user.deepCopy();
                info.remove("password");
                return info;
            case GlobalMethord.testpaper_list:
                String maState = value(p, "ma_state");
                String submitState = value(p, "submit_state");
                return page(p, filter("papers", paper -> str(paper, "school").equals(p.get("school"))
                        && (maState.isEmpty() || maState.equals(str(paper, "test_state")))
                        && (submitState.isEmpty() || "-1".equals(submitState)
                        || submitState.equals(paper.get("submit").getAsBoolean() ? "1" : "0"))));
            case GlobalMethord.study_record_list:
                LocalDate begin = LocalDate.parse(value(p, "beg"));
                LocalDate end = LocalDate.parse(value(p, "end"));
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject record : filter("records", r -> userId.equals(str(r, "user")) && str(r, "school").equals(p.get("school")))) {
                    LocalDateTime time = LocalDateTime.now().minusDays(record.get("days_ago").getAsLong()).withSecond(0).withNano(0);
                    if (!time.toLocalDate().isBefore(begin) && time.toLocalDate().isBefore(end)) {
                        JsonObject row = record.deepCopy();
                        row.addProperty("datetime", time.format(TIME));
                        records.add(row);
                    }
                }
                return page(p, records);
            case GlobalMethord.get_course_list:
            case GlobalMethord.get_live_course_list:
                String classId = value(p, path.equals(GlobalMethord.get_course_list) ? "class" : "classid");
                List<JsonObject> courses = new ArrayList<>();
                for (JsonObject course : filter("courses", c -> classId.equals(str(c, "class")))) {
                    JsonObject row = course.deepCopy();
                    JsonObject kept = progress.get(userId + "/" + str(course, "id"));
                    row.addProperty("progress_lastvalue", kept == null ? 0 : kept.get("progress_lastvalue").getAsInt());
                    row.addProperty("progress_maxvalue", kept == null ? 0 : kept.get("progress_maxvalue").getAsInt());
                    row.addProperty("clock_in", kept != null && kept.has("clock_in"));
                    courses.add(row);
                }
                Comparator<JsonObject> order = Comparator.comparingInt(c -> c.get("order").getAsInt());
                courses.sort("1".equals(p.get("sort")) ? order : order.reversed());
                return page(p, courses);
            case GlobalMethord.get_course_video_info:
                JsonObject course = course(p.get("id"));
                if (str(course, "videoid").isEmpty()) {
                    throw new Failure(FAILED, "该课节暂无视频");
                }
                JsonArray videos = new JsonArray();
                videos.add(object("url", "http://" + host + "/video/" + str(course, "videoid") + ".mp4"));
                return videos;
            case GlobalMethord.course_clock_in:
                course(p.get("course_id"));
                kept(userId, p.get("course_id")).addProperty("clock_in", LocalDateTime.now().format(TIME));
                return null;
            case GlobalMethord.save_video_progress:
                course(p.get("course_id"));
                JsonObject kept = kept(userId, p.get("course_id"));
                try {
                    for (String key : new String[]{"progress_lastvalue", "progress_maxvalue", "progress_value", "progress_type"}) {
                        kept.addProperty(key, Integer.parseInt(value(p, key)));
                    }
                } catch (NumberFormatException e) {
                    throw new Failure(FAILED, "进度格式不正确");
                }
                return null;
            default:
                throw new Failure(FAILED, "未知接口：" + path);
        }
    }

    /** WeChat's OAuth: an auth code gives the openid of the user who granted it and a token. */
    private JsonObject weChat(String path, Map<String, String> p) {
        JsonObject answer = new JsonObject();
        // The stub takes any non-empty code with grant_type authorization_code and gives openid
        // "openid-" plus that code, so one code can be used again and again for the same user.
        // WeChat's endpoint also needs appid and secret, accepts each code only once, and adds
        // refresh_token and scope to its answer.
        if (path.equals("sns/oauth2/access_token") && !value(p, "code").isEmpty() && "authorization_code".equals(p.get("grant_type"))) {
            String accessToken = UUID.randomUUID().toString();
            wxTokens.put(accessToken, "openid-" + p.get("code"));
            answer.addProperty("access_token", accessToken);
            // The token stored here never expires, though expires_in says 7200 seconds; WeChat's
            // token stops working after that time.
            answer.addProperty("expires_in", 7200);
            answer.addProperty("openid", wxTokens.get(accessToken));
        } else if (path.equals("sns/userinfo") && p.containsKey("openid") && p.get("openid").equals(wxTokens.get(p.get("access_token")))) {
            answer.addProperty("openid", p.get("openid"));
            // Only openid and a fixed nickname come back; WeChat's userinfo also returns profile
            // fields such as headimgurl.
            answer.addProperty("nickname", "微信用户");
        } else {
            // Every refusal gets 40029 here, including a bad userinfo token or an unknown sns
            // path; WeChat answers an invalid access token with a different errcode.
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        }
        return answer;
    }

    private void sendSms(Map<String, String> p, boolean registered) {
        String phone = value(p, "phonenumber");
        if (!ccTokens.remove(value(p, "cctoken"))) {
            throw new Failure(FAILED, "请先完成安全验证");
        }
        if (value(p, "tencent_token").isEmpty() || value(p, "tencent_randstr").isEmpty()) {
            throw new Failure(FAILED, "安全验证未通过");
        }
        if (!RegexUtils.isMobile(phone)) {
            throw new Failure(FAILED, "手机号码格式不正确");
        }
        if (registered != (userByPhone(phone) != null)) {
            throw new Failure(FAILED, registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
    }

    private void checkSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(FAILED, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** A new token for the user; the user's older token now gets OTHER_DEVICE. */
    private JsonObject login(JsonObject user) {
        if (user == null) {
            throw new Failure(FAILED, "该手机号未注册");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "id"));
        liveTokens.put(str(user, "id"), token);
        return object("token", token);
    }

    private JsonObject signedIn(String token) {
        String userId = tokens.get(token);
        if (userId == null) {
            throw new Failure(NOT_LOGGED_IN, "请先登录");
        }
        if (!token.equals(liveTokens.get(userId))) {
            throw new Failure(OTHER_DEVICE, "在别的设备登录");
        }
        return find("users", u -> userId.equals(str(u, "id")));
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(seed.getAsJsonArray("users").size() + 1));
        user.addProperty("sex", 0);
        seed.getAsJsonArray("users").add(user);
        return user;
    }

    private JsonObject userByPhone(String phone) {
        return phone == null ? null : find("users", u -> phone.equals(str(u, "phone")));
    }

    private JsonObject course(String id) {
        JsonObject course = find("courses", c -> str(c, "id").equals(id));
        if (course == null) {
            throw new Failure(FAILED, "课节不存在");
        }
        return course;
    }

    private JsonObject kept(String userId, String courseId) {
        return progress.computeIfAbsent(userId + "/" + courseId, key -> {
            JsonObject kept = new JsonObject();
            kept.addProperty("progress_lastvalue", 0);
            kept.addProperty("progress_maxvalue", 0);
            return kept;
        });
    }

    /** {"list": the page'th run of pagesize items}. */
    private static JsonObject page(Map<String, String> p, List<JsonObject> items) {
        int page;
        int size;
        try {
            page = Integer.parseInt(value(p, "page"));
            size = Integer.parseInt(value(p, "pagesize"));
        } catch (NumberFormatException e) {
            throw new Failure(FAILED, "分页参数不正确");
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        return object("list", list);
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : seed.getAsJsonArray(table)) {
            if (test.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject find(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = filter(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return object;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
