// Stand-in for the app's cloud phone backends: HTTP APIs, object store and test control, in memory on loopback.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StubServer {
    public static final int HOST = 18001, BUKAYUN = 18002, GO = 18003, FILE_HOST = 18004, SIGNAL = 18005, ROOM = 18006,
            CONTROL = 18007, VIDEO = 18008, ACTION = 18009, OSS = 18010;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();
    static final String SECRET = Long.toHexString(RND.nextLong());
    static final long DAY = 86_400_000L;
    static final ZoneOffset CN = ZoneOffset.ofHours(8);
    static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    /** Catalog (server configuration): product id, name, hours added, price in cents. */
    static final Object[][] PRODUCTS = {{175, "月卡", 720, 5990}, {176, "周卡", 168, 1990}, {177, "天卡", 24, 490}};
    static final String[][] MODELS = {{"style-a", "机型A"}, {"style-b", "机型B"}};
    static String host = "127.0.0.1";
    static long bootTime = System.currentTimeMillis();
    private static final List<MockWebServer> servers = new ArrayList<>();

    static final class User { int id; String key, phone, password, nick, channel = "", platform = "", loginTime = "", firstPay = ""; }
    static final class Device { int id, clarity; String devId, name, owner, clipboard = ""; long created, expiry; final List<String> ops = new ArrayList<>(); }
    static final class Code { String code, owner; int days; boolean used; long created, deadline; }
    static final class Coupon { String id, owner, name; int value; boolean used; long created, deadline; }
    static final class Msg { String id, type, title, content; long at; final Set<String> readBy = new HashSet<>(); }
    static final class UFile { int id; String owner, name, url, describe, md5, fileName, fname, size; long created; }
    static final class Order { String no, owner, channel, devId, title; int productId, hours, cents, status; long created, paid; }
    static final class Bug { String id, owner, deviceId, qq, description, version; int type, status = 1; long created; }
    static final class App { int id, version; String name, url, md5; }

    /** One received HTTP request (message = RecordedRequest) or WebSocket message (JsonObject or protobuf message). */
    public static final class Entry {
        public final String channel, method, path, body;
        public final Object message;
        Entry(String channel, String method, String path, String body, Object message) {
            this.channel = channel; this.method = method; this.path = path; this.body = body; this.message = message;
        }
        @Override public String toString() { return channel + " " + method + " " + path + " " + body; }
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> sms = new HashMap<>(), tokens = new HashMap<>(), rooms = new HashMap<>();
    static final Map<String, Device> devices = new LinkedHashMap<>();
    static final Map<String, Code> codes = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, byte[]> objects = new HashMap<>();
    static final List<Coupon> coupons = new ArrayList<>();
    static final List<Msg> msgs = new ArrayList<>();
    static final List<UFile> files = new ArrayList<>();
    static final List<Bug> bugs = new ArrayList<>();
    static final List<App> apps = new ArrayList<>();
    static final List<Entry> LOG = new CopyOnWriteArrayList<>();
    static int seq;

    private StubServer() {}

    // ---------------------------------------------------------------- lifecycle

    /** Starts every listener (idempotent); host from -Dcloudphone.stub.host. */
    public static synchronized void start() {
        if (!servers.isEmpty()) return;
        host = System.getProperty("cloudphone.stub.host", "127.0.0.1");
        QUIET.setLevel(Level.WARNING);
        reset();
        try {
            InetAddress addr = InetAddress.getByName(host);
            for (int port = HOST; port <= OSS; port++) {
                final int p = port;
                MockWebServer s = new MockWebServer();
                s.setDispatcher(new Dispatcher() {
                    @Override public MockResponse dispatch(RecordedRequest r) {
                        return p >= SIGNAL && p <= ACTION ? StubSockets.upgrade(p, r) : handle(r);
                    }
                });
                s.start(addr, port);
                servers.add(s);
            }
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("stub server cannot listen on " + host + ": " + e, e);
        }
    }

    public static synchronized void stop() {
        for (MockWebServer s : servers) {
            try { s.shutdown(); } catch (IOException ignored) { }
        }
        servers.clear();
    }

    /** Clears all state and the log; the catalog (products, configs, change-model files) stays. */
    public static void reset() {
        synchronized (LOCK) {
            for (Map<?, ?> m : List.<Map<?, ?>>of(users, sms, tokens, rooms, devices, codes, orders, objects)) m.clear();
            for (List<?> l : List.<List<?>>of(coupons, msgs, files, bugs, apps, LOG)) l.clear();
            seq = 0;
            bootTime = System.currentTimeMillis();
            for (String[] model : MODELS) objects.put("/oss/hook/" + model[0] + ".json",
                    GSON.toJson(m("phone_style", model[0], "name", model[1])).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("cloud phone stand-in listening on " + host + " ports " + HOST + "-" + OSS);
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- test control

    public static String smsCode(String phone) { synchronized (LOCK) { return sms.get(phone); } }

    /** Registers a phone user; returns its user_id. */
    public static String addUser(String phone, String password) {
        synchronized (LOCK) { return String.valueOf(newUser(phone, phone, password).id); }
    }

    /** Binds a new phone to the user, valid for days (negative = already expired); returns its dev_id. */
    public static String addDevice(String phone, String name, int days) {
        synchronized (LOCK) {
            Device d = newDevice(users.get(phone).key, days * DAY);
            if (name != null && !name.isEmpty()) d.name = name;
            return d.devId;
        }
    }

    /** Adds a redemption / activation code worth days; owner phone may be null (anyone may use it). */
    public static void addCode(String code, int days, String phone) {
        synchronized (LOCK) {
            Code c = new Code();
            c.code = code; c.days = days; c.owner = phone == null ? null : users.get(phone).key;
            c.created = now(); c.deadline = now() + 30 * DAY;
            codes.put(code, c);
        }
    }

    public static String addCoupon(String phone, String name, int value, int days) {
        synchronized (LOCK) {
            Coupon c = new Coupon();
            c.id = String.valueOf(++seq); c.owner = users.get(phone).key; c.name = name; c.value = value;
            c.created = now(); c.deadline = now() + days * DAY;
            coupons.add(c);
            return c.id;
        }
    }

    /** type "system" for the message centre, "event" for the event list. */
    public static String addMessage(String type, String title, String content) {
        synchronized (LOCK) {
            Msg x = new Msg();
            x.id = String.valueOf(++seq); x.type = type; x.title = title; x.content = content; x.at = now();
            msgs.add(x);
            return x.id;
        }
    }

    /** Publishes an app version whose apk bytes are served from the object store; returns app_url. */
    public static String addAppVersion(int version, String name, byte[] apk) {
        synchronized (LOCK) {
            App a = new App();
            a.id = ++seq; a.version = version; a.name = name; a.md5 = md5(apk);
            String path = "/oss/app/" + a.id + "/" + enc(name) + ".apk";
            objects.put(path, apk);
            a.url = ossBase() + path;
            apps.add(a);
            return a.url;
        }
    }

    /** Tests only: marks an unpaid order paid and delivers it (time added, or a new phone bound). */
    public static boolean markPaid(String orderNo) {
        synchronized (LOCK) {
            Order o = orders.get(orderNo);
            if (o == null || o.status != 0) return false;
            o.status = 1; o.paid = now();
            User u = users.get(o.owner);
            if (u.firstPay.isEmpty()) u.firstPay = fmt(o.paid);
            Device d = devices.get(o.devId);
            if (d == null) newDevice(o.owner, o.hours * 3_600_000L);
            else d.expiry = Math.max(now(), d.expiry) + o.hours * 3_600_000L;
            return true;
        }
    }

    public static List<String> orders(String phone) {
        synchronized (LOCK) {
            User u = users.get(phone);
            return orders.values().stream().filter(o -> u != null && o.owner.equals(u.key)).map(o -> o.no).collect(Collectors.toList());
        }
    }

    /** "unpaid", "paid", "closed" or null. */
    public static String orderStatus(String orderNo) {
        synchronized (LOCK) {
            Order o = orders.get(orderNo);
            return o == null ? null : new String[]{"unpaid", "paid", "closed"}[o.status];
        }
    }

    /** The phone as the device list shows it, plus its owner, operations (reboot, reset, clean, ...), clarity and clipboard. */
    public static Map<String, Object> device(String devId) {
        synchronized (LOCK) {
            Device d = devices.get(devId);
            if (d == null) return null;
            Map<String, Object> v = devView(d);
            v.put("owner", d.owner); v.put("ops", new ArrayList<>(d.ops)); v.put("clarity", d.clarity); v.put("clipboard", d.clipboard);
            return v;
        }
    }

    /** The user's stored files as the file list shows them. */
    public static List<Map<String, Object>> files(String phone) {
        synchronized (LOCK) { return fileList(users.get(phone)); }
    }

    /** Bytes stored in the object store at this URL (query ignored), or null. */
    public static byte[] object(String url) {
        synchronized (LOCK) { String p = ossPath(url); return p == null ? null : objects.get(p); }
    }

    /** Everything received on a channel: http, signal, room, control, video, action (null = all). */
    public static List<Entry> log(String channel) {
        return LOG.stream().filter(e -> channel == null || e.channel.equals(channel)).collect(Collectors.toList());
    }

    static void log(String channel, String method, String path, String body, Object message) {
        LOG.add(new Entry(channel, method, path, body, message));
    }

    private static MockResponse control(String op, HttpUrl url, JsonObject j) {
        switch (op) {
            case "sms": return json(m("phone", url.queryParameter("phone"), "code", smsCode(url.queryParameter("phone"))));
            case "reset": reset(); return json(m("ok", true));
            case "pay": return json(m("ok", markPaid(url.queryParameter("order"))));
            case "log": return json(log(url.queryParameter("channel")).stream()
                    .map(e -> m("channel", e.channel, "method", e.method, "path", e.path, "body", e.body)).collect(Collectors.toList()));
            case "seed": {
                Map<String, Object> out = new LinkedHashMap<>();
                List<Object> ids = new ArrayList<>();
                each(j, "users", x -> ids.add(addUser(s(x, "phone"), s(x, "password"))));
                out.put("users", new ArrayList<>(ids)); ids.clear();
                each(j, "devices", x -> ids.add(addDevice(s(x, "phone"), s(x, "name"), x.has("days") ? i(x, "days") : 30)));
                out.put("devices", new ArrayList<>(ids)); ids.clear();
                each(j, "codes", x -> addCode(s(x, "code"), i(x, "days"), x.has("phone") ? s(x, "phone") : null));
                each(j, "coupons", x -> ids.add(addCoupon(s(x, "phone"), s(x, "name"), i(x, "value"), i(x, "days"))));
                out.put("coupons", new ArrayList<>(ids)); ids.clear();
                each(j, "messages", x -> ids.add(addMessage(s(x, "type"), s(x, "title"), s(x, "content"))));
                out.put("messages", new ArrayList<>(ids)); ids.clear();
                each(j, "apps", x -> ids.add(addAppVersion(i(x, "version"), s(x, "name"), s(x, "content").getBytes(StandardCharsets.UTF_8))));
                out.put("apps", ids);
                return json(out);
            }
            default: return new MockResponse().setResponseCode(404);
        }
    }

    private static void each(JsonObject j, String key, java.util.function.Consumer<JsonObject> f) {
        if (j.has(key) && j.get(key).isJsonArray()) for (JsonElement e : j.getAsJsonArray(key)) f.accept(e.getAsJsonObject());
    }

    // ---------------------------------------------------------------- HTTP

    static MockResponse handle(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        byte[] raw = r.getBody().clone().readByteArray();
        boolean binary = path.startsWith("/oss/") || path.equals("/api/v1/upload");
        String body = binary ? raw.length + " bytes" : new String(raw, StandardCharsets.UTF_8);
        log("http", r.getMethod(), r.getPath(), body, r);
        synchronized (LOCK) {
            try {
                if (path.startsWith("/oss/")) return oss(r.getMethod(), url, raw);
                if (path.startsWith("/__stub/")) return control(path.substring(8), url, json(body));
                if (path.startsWith("/help/")) {
                    String name = path.substring(6).replace(".html", "");
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                            .setBody("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
                }
                User u = session(r);
                if (path.startsWith("/api/v1/cloud_phone/")) return cloud(path.substring(20), u, json(body));
                return legacy(path, r, url, u, json(body), raw);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }
    }

    /** The same session token is accepted as cloud_phone "token" header and as legacy "authorization: Bearer". */
    static User session(RecordedRequest r) {
        User u = userByToken(r.getHeader("token"));
        String auth = r.getHeader("authorization");
        if (u == null && auth != null && auth.startsWith("Bearer ")) u = userByToken(auth.substring(7).trim());
        return u;
    }

    static User userByToken(String token) {
        String key = token == null ? null : tokens.get(token);
        return key == null ? null : users.get(key);
    }

    /** BaseDataCloudPhone envelope. */
    private static MockResponse cloud(String op, User u, JsonObject j) {
        switch (op) {
            case "sms_send": {
                String phone = s(j, "phone");
                if (!phone.matches("\\d{5,15}")) return cp(1, "手机号码不标准", null);
                String code = String.format("%06d", RND.nextInt(1_000_000));
                sms.put(phone, code);
                // No SMS is sent: the code is only printed to standard output and kept in the sms
                // map, and RequestId and BizId are random hex.
                System.out.println("[SMS to " + phone + "] verification code: " + code);
                return cp(0, "ok", m("RequestId", hex(16), "Code", "OK", "Message", "OK", "BizId", hex(10)));
            }
            case "check_sms_code":
                return smsOk(s(j, "phone"), s(j, "code")) ? cp(0, "ok", m()) : cp(1, "验证码错误", null);
            case "app/register": {
                String phone = s(j, "phone"), pwd = s(j, "password");
                if (phone.isEmpty() || pwd.isEmpty()) return cp(1, "参数错误", null);
                if (users.containsKey(phone)) return cp(1, "该号码已经注册", null);
                if (!smsOk(phone, s(j, "code"))) return cp(1, "短信验证码错误", null);
                sms.remove(phone);
                User n = newUser(phone, phone, pwd);
                n.channel = s(j, "channel"); n.platform = s(j, "platform");
                return cp(0, "ok", m("user_id", String.valueOf(n.id)));
            }
            case "app/login_phone": {
                String phone = s(j, "phone");
                User x = users.get(phone);
                if (i(j, "kind") == 2) {
                    if (x == null) return cp(1, "用户不存在", null);
                    if (!smsOk(phone, s(j, "code"))) return cp(1, "验证码错误", null);
                    sms.remove(phone);
                } else if (x == null || !x.password.equals(s(j, "password"))) {
                    return cp(-1, "用户或密码错误", null);
                }
                return cp(0, "ok", m("token", login(x), "user_id", String.valueOf(x.id)));
            }
            case "app/forget_password": {
                String phone = s(j, "phone"), code = s(j, "code"), pwd = s(j, "password");
                User x = users.get(phone);
                if (x == null) return cp(1, "用户不存在", null);
                if (!smsOk(phone, code)) return cp(1, "验证码错误", null);
                if (pwd.isEmpty()) return cp(1, "参数错误", null);
                sms.remove(phone);
                x.password = pwd;
                tokens.values().removeIf(x.key::equals);
                return cp(0, "ok", m());
            }
            case "upload_user": {
                String name = s(j, "file_name");
                long size;
                try { size = Long.parseLong(s(j, "file_size")); } catch (NumberFormatException e) { size = -1; }
                if (name.isEmpty() || size < 0) return cp(1, "参数错误", null);
                if (size > 10L << 30) return cp(1, "单文件大小超过限制", null);
                StringBuilder key = new StringBuilder("/oss");
                for (String seg : (s(j, "category") + "/" + (++seq) + "/" + name).split("/")) if (!seg.isEmpty()) key.append('/').append(enc(seg));
                long exp = now() / 1000 + 3600;
                // The Signature is a hex MD5 of the per-run secret, the encoded path and the
                // expiry in seconds, which oss() recomputes on PUT; signed URLs of hosted object
                // stores use an HMAC over the method, headers, expiry and resource instead.
                String url = ossBase() + key + "?Expires=" + exp + "&Signature=" + sign(key.toString(), String.valueOf(exp));
                return cp(0, "ok", m("file_name", name, "file_size", String.valueOf(size), "file_url", url));
            }
            case "admin/app_list_type":
                return cp(0, "ok", m("app", apps.stream().map(a -> m("id", a.id, "name", a.name, "app_version", a.version,
                        "upgrade_flag", "1", "status", String.valueOf(i(j, "status")), "describe", a.name, "app_url", a.url,
                        "app_type", String.valueOf(i(j, "app_type")), "app_md5", a.md5, "package_name", "", "create_time", fmt(bootTime),
                        "update_time", fmt(bootTime))).collect(Collectors.toList())));
            default:
        }
        if (u == null) return cp(401, "token invalid", null);
        switch (op) {
            case "app/user_info":
                return cp(0, "ok", m("id", u.id, "user_id", String.valueOf(u.id), "phone", u.phone, "password", "", "head_img", "",
                        "nick_name", u.nick, "login_time", u.loginTime, "vip_level", "0", "growth_value", "0", "register_ip", "",
                        "ip_address", "", "new_pkg", u.firstPay.isEmpty() ? "1" : "0", "first_pay_time", u.firstPay,
                        "channel", u.channel, "platform", u.platform, "history_phone", ""));
            case "app/user_dev_list":
                return cp(0, "ok", m("list", devices.values().stream().filter(d -> d.owner.equals(u.key)).map(StubServer::devView).collect(Collectors.toList())));
            case "app/config_list":
                return cp(0, "ok", List.of(m("id", 1, "create_time", fmt(bootTime), "name", "标准型", "config_type", 1, "status", 1, "sort", 1,
                        "introduce", "", "home_intrd", "", "title_context", null)));
            case "app/product/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                if ((!j.has("config_type") || i(j, "config_type") == 1) && (!j.has("first_type") || i(j, "first_type") == 1))
                    for (Object[] p : PRODUCTS) list.add(productView(p, list.size() + 1));
                return cp(0, "ok", list);
            }
            case "app/pay": {
                Object[] p = product(i(j, "product_id"));
                if (p == null) return cp(1, "套餐不存在", null);
                String devId = s(j, "dev_id");
                if (!devId.isEmpty() && own(u, devId) == null) return cp(1, "设备不存在", null);
                Order o = newOrder(u, s(j, "channel") + "/" + s(j, "method"), p, own(u, devId));
                if (!"wxpay".equals(s(j, "channel"))) return cp(0, "ok", m("order_no", o.no, "paid", false));
                Map<String, Object> wx = new TreeMap<>(Map.of("app_id", "stub-app", "partner_id", "stub-partner", "prepay_id", "wx" + o.no,
                        "package", "Sign=WXPay", "nonce_str", hex(16), "sign_type", "MD5", "timestamp", String.valueOf(now() / 1000)));
                // The signed fields use underscored names and include sign_type, unlike WeChat
                // Pay's app payment signature over appid, noncestr, package, partnerid, prepayid
                // and timestamp; the key is a random secret made per run, so this payload cannot
                // start a real payment.
                String sign = md5((wx.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"))
                        + "&key=" + SECRET).getBytes(StandardCharsets.UTF_8)).toUpperCase();
                wx.put("sign", sign);
                return cp(0, "ok", m("noncestr", wx.get("nonce_str"), "order_no", o.no, "sign", sign, "url", GSON.toJson(wx)));
            }
            case "app/dev_operate": {
                Device d = own(u, s(j, "dev_id"));
                if (d == null) return cp(1, "设备不存在", null);
                if (d.expiry < now()) return cp(1, "当前机器已过期", null);
                JsonObject hook = obj(json(s(j, "cmd")), "body"); // change model: {"cmd":"hook_file","body":{file_url,file_name,file_md5}}
                if (hook.has("file_url") && !md5Of(s(hook, "file_url")).equals(s(hook, "file_md5"))) return cp(1, "改机文件校验失败", null);
                d.ops.add(s(j, "cmd"));
                return cp(0, "ok", m("dev_id", d.devId, "cmd", s(j, "cmd")));
            }
            case "app/modify_dev_name": {
                Device d = own(u, s(j, "dev_id"));
                if (d == null) return cp(1, "设备不存在", null);
                if (s(j, "dev_name").trim().isEmpty()) return cp(1, "设备名不能为空", null);
                d.name = s(j, "dev_name").trim();
                return cp(0, "ok", devView(d));
            }
            case "app/convert_cdkey": {
                int c = redeem(u, s(j, "cdkey_code"), s(j, "dev_id"));
                return c == 0 ? cp(0, "ok", m()) : cp(1, MSG.get(c), null);
            }
            case "app/phone_config_list":
                return cp(0, "ok", m("list", java.util.Arrays.stream(MODELS).map(StubServer::modelView).collect(Collectors.toList())));
            case "app/get_phone_config": {
                for (String[] model : MODELS) if (model[0].equals(s(j, "phone_style"))) return cp(0, "ok", m("config", modelView(model)));
                return cp(1, "获取改机最新文件信息失败", null);
            }
            case "app/user_file_list":
                return cp(0, "ok", m("list", fileList(u)));
            case "app/user_file_operate": {
                if (i(j, "operate") == 1) {
                    String p = ossPath(s(j, "url"));
                    if (p == null || !objects.containsKey(p)) return cp(1, "文件不存在", null);
                    UFile f = new UFile();
                    f.id = ++seq; f.owner = u.key; f.name = s(j, "name"); f.url = ossBase() + p; f.describe = s(j, "describe");
                    f.md5 = s(j, "md5").isEmpty() ? md5(objects.get(p)) : s(j, "md5");
                    f.fileName = s(j, "file_name"); f.fname = s(j, "fname"); f.size = String.valueOf(objects.get(p).length); f.created = now();
                    files.add(f);
                    return cp(0, "ok", m("id", String.valueOf(f.id)));
                }
                if (i(j, "operate") == 2) {
                    for (UFile f : files) if (f.id == i(j, "id") && f.owner.equals(u.key)) {
                        files.remove(f);
                        objects.remove(ossPath(f.url));
                        return cp(0, "ok", m("id", String.valueOf(f.id)));
                    }
                    return cp(1, "文件不存在", null);
                }
                return cp(1, "参数错误", null);
            }
            default: return new MockResponse().setResponseCode(404);
        }
    }

    /** BaseData envelope (success code 200; 10074 makes the app log in again). */
    private static MockResponse legacy(String path, RecordedRequest r, HttpUrl url, User u, JsonObject j, byte[] raw) throws IOException {
        if (!s(j, "sign").isEmpty() || !nz(url.queryParameter("sign")).isEmpty()) return lg(10039, null); // cannot decrypt
        if (j.has("sign") && j.has("body")) j = new JsonObject();
        switch (path) {
            case "/api/v1/user/qqlogin":
            case "/api/v1/user/wechatlogin": {
                boolean qq = path.endsWith("qqlogin");
                String id = qq ? s(j, "openid") : s(j, "code");
                if (id.isEmpty() || qq && s(j, "token").isEmpty()) return lg(qq ? 10070 : 10038, null);
                // The openid or code becomes the account key as given, with no call to QQ or
                // WeChat, so each distinct WeChat code makes a new user, whereas WeChat exchanges
                // a one-time code for the same openid each time.
                String key = (qq ? "qq:" : "wx:") + id;
                User x = users.containsKey(key) ? users.get(key) : newUser(key, "", "");
                return lg(200, m("userid", String.valueOf(x.id), "jwt", login(x)));
            }
            case "/api/v1/activity/eventrecord":
            case "/api/v1/user/ping/info":
            case "/api/v1/user/device/exception":
                return lg(200, m());
            case "/api/v1/telCommUniCaiTons":
                return lg(200, m("ip", host, "region", "", "city", "", "isp", "电信", "isp_id", "1"));
            case "/api/v1/upload":
                return upload(r, u, raw);
            case "/api/v1/msginfo/eventlist": {
                User viewer = u;
                return lg(200, page(msgs.stream().filter(x -> x.type.equals("event")).collect(Collectors.toList()), url, "rows", x -> msgView(x, viewer)));
            }
            default:
        }
        if (u == null && path.startsWith("/apps/")) u = userByToken(s(j, "userToken"));
        if (u == null) return lg(10074, null);
        final User me = u;
        switch (path) {
            case "/api/v1/user/updatepwd": {
                JsonObject p = obj(j, "user");
                if (!u.password.equals(s(p, "originalpwd"))) return lg(10010, null);
                if (s(p, "newpwd").isEmpty()) return lg(10039, null);
                u.password = s(p, "newpwd");
                tokens.values().removeIf(u.key::equals);
                return lg(200, m());
            }
            case "/api/v1/user/devices": {
                List<Map<String, Object>> list = devices.values().stream().filter(d -> d.owner.equals(me.key)).map(d -> legacyDevView(d, me)).collect(Collectors.toList());
                return list.isEmpty() ? lg(10016, null) : lg(200, list);
            }
            case "/api/v1/deviceoperate": {
                Device d = own(u, s(j, "deviceId"));
                if (d == null) return lg(10016, null);
                d.ops.add((s(j, "type") + " " + s(j, "params")).trim());
                return lg(200, m());
            }
            case "/api/v1/device/name": {
                Device d = own(u, s(j, "deviceId"));
                if (d == null) return lg(10016, null);
                if (s(j, "name").trim().isEmpty()) return lg(10013, null);
                d.name = s(j, "name").trim();
                return lg(200, m());
            }
            case "/api/v1/activation/use": {
                int c = redeem(u, s(j, "code"), s(j, "deviceId"));
                return c == 0 ? lg(200, m()) : lg(c, null);
            }
            case "/api/v1/activation/list": {
                boolean avail = "1".equals(url.queryParameter("isUsed"));
                return lg(200, page(codes.values().stream().filter(c -> me.key.equals(c.owner) && (!avail || !c.used && c.deadline > now()))
                        .collect(Collectors.toList()), url, "codeList", c -> m("code", c.code, "codeType", 1, "duration", c.days,
                        "durationType", "day", "createdAt", fmt(c.created), "deadline", fmt(c.deadline), "isUsed", c.used ? 1 : 0,
                        "isTimeout", c.deadline < now() ? 1 : 0, "typeName", c.days + "天卡", "isDead", c.deadline < now() ? 1 : 0)));
            }
            case "/api/v1/coupon/list": {
                boolean avail = "1".equals(url.queryParameter("isUsed"));
                return lg(200, page(coupons.stream().filter(c -> c.owner.equals(me.key) && (!avail || !c.used && c.deadline > now()))
                        .collect(Collectors.toList()), url, "couponList", c -> m("id", c.id, "name", c.name, "couponType", 1,
                        "couponValue", c.value, "status", c.used || c.deadline < now() ? 0 : 1, "createdAt", fmt(c.created),
                        "deadline", fmt(c.deadline), "isDead", c.deadline < now() ? 1 : 0, "isUsed", c.used ? 1 : 0)));
            }
            case "/api/v1/pay/nativepreparepay": {
                Object[] p;
                try { p = product(Integer.parseInt(s(j, "itemId"))); } catch (NumberFormatException e) { p = null; }
                if (p == null) return lg(10094, null);
                Device d = j.has("deviceId") && j.get("deviceId").isJsonArray() && j.getAsJsonArray("deviceId").size() > 0
                        ? own(u, j.getAsJsonArray("deviceId").get(0).getAsString()) : null;
                Order o = newOrder(u, "wxpay/native", p, d);
                // codeUrl is built locally from the order number rather than returned by WeChat
                // Pay, so scanning it pays nothing; the order only becomes paid through markPaid.
                return lg(200, m("orderid", o.no, "pay_channel", s(j, "pay_channel"), "codeUrl", "weixin://wxpay/bizpayurl?pr=" + o.no,
                        "amount", String.format("%.2f", o.cents / 100.0)));
            }
            case "/api/v1/pay/queryorder": {
                Order o = orders.get("GET".equals(r.getMethod()) ? url.queryParameter("orderId") : s(j, "orderId"));
                if (o == null || !o.owner.equals(u.key)) return lg(10051, null);
                // The answer comes from the local order table; WeChat Pay is never queried, so
                // trade_state only changes through markPaid or closeorder.
                if ("GET".equals(r.getMethod()))
                    return lg(200, m("transaction_id", o.status == 1 ? "tx" + o.no : "", "trade_type", o.channel.endsWith("native") ? "NATIVE" : "APP",
                            "trade_state_desc", new String[]{"未支付", "支付成功", "已关闭"}[o.status],
                            "trade_state", new String[]{"NOTPAY", "SUCCESS", "CLOSED"}[o.status],
                            "total_fee", String.valueOf(o.cents), "time_end", o.status == 1 ? fmt(o.paid) : ""));
                return o.status == 1 ? lg(200, m("orderId", o.no)) : lg(o.status == 0 ? 10098 : 10099, null);
            }
            case "/api/v1/pay/closeorder": {
                Order o = orders.get(url.queryParameter("orderId"));
                if (o == null || !o.owner.equals(u.key)) return lg(10051, null);
                if (o.status == 1) return lg(10103, null);
                o.status = 2;
                return lg(200, m());
            }
            case "/api/v1/order/list":
                return lg(200, page(orders.values().stream().filter(o -> o.owner.equals(me.key)).collect(Collectors.toList()), url, "orderInfo",
                        o -> m("id", o.no, "orderId", o.no, "title", o.title, "amount", o.cents, "status", o.status,
                                "closeResult", o.status == 2 ? "已关闭" : "", "time", fmt(o.created), "createdAt", fmt(o.created))));
            case "/api/v1/bugfeedback": {
                if (s(j, "description").trim().isEmpty() || s(j, "qq").trim().isEmpty()) return lg(10039, null);
                Bug b = new Bug();
                b.id = String.valueOf(++seq); b.owner = u.key; b.deviceId = s(j, "deviceId"); b.type = i(j, "type");
                b.qq = s(j, "qq"); b.description = s(j, "description"); b.version = s(j, "version"); b.created = now();
                bugs.add(b);
                return lg(200, m("id", b.id));
            }
            case "/api/v1/bugfeedback/list": {
                int status = parseInt(url.queryParameter("status"), 0);
                return lg(200, page(bugs.stream().filter(b -> b.owner.equals(me.key) && (status == 0 || b.status == status)).collect(Collectors.toList()),
                        url, "bugs", b -> m("id", b.id, "type", String.valueOf(b.type), "description", b.description, "status", b.status,
                                "resolve", "", "createdAt", fmt(b.created), "changer", "")));
            }
            case "/api/v1/msginfo/operate": {
                String flag = nz(url.queryParameter("flag"));
                if (flag.equals("readmsg")) {
                    for (Msg x : msgs) if (x.id.equals(url.queryParameter("msgId"))) { x.readBy.add(u.key); return lg(200, m()); }
                    return lg(10058, null);
                }
                if (!flag.equals("list")) return lg(10039, null);
                String type = nz(url.queryParameter("type"));
                return lg(200, page(msgs.stream().filter(x -> x.type.equals(type)).collect(Collectors.toList()), url, "rows", x -> msgView(x, me)));
            }
            case "/apps/subCtrlInfo":
            case "/apps/encodeServerInfo": {
                Device d = own(u, String.valueOf(i(j, "devId")));
                if (d == null) return lg(10016, null);
                if (d.expiry < now()) return lg(10015, null);
                return path.endsWith("subCtrlInfo") ? lg(200, m("host", host, "port", CONTROL))
                        : lg(200, m("host", host, "touchPort", ACTION, "audioPort", 0, "videoPort", VIDEO, "netType", i(j, "netType")));
            }
            case "/api/v1/userfile/files": {
                boolean apk = "apk".equals(url.queryParameter("uploadType"));
                return lg(200, page(files.stream().filter(f -> f.owner.equals(me.key) && (!apk || f.fileName.toLowerCase().endsWith(".apk")))
                        .collect(Collectors.toList()), url, "fileList", f -> m("id", String.valueOf(f.id), "fileName", f.fileName,
                        "fileSize", Long.parseLong(f.size), "fileMD5", f.md5, "appName", f.name, "packageName", f.describe,
                        "createdAt", fmt(f.created), "versionName", "", "versionCode", "",
                        "downloadUrl", m("innerNetwork", f.url, "domainNetwork", f.url, "publicNetwork", f.url))));
            }
            case "/api/v1/userfile/operate": {
                if (!"del".equals(s(j, "flag")) || !j.has("idArr")) return lg(10039, null);
                Set<String> ids = new HashSet<>();
                j.getAsJsonArray("idArr").forEach(e -> ids.add(e.getAsString()));
                List<UFile> gone = files.stream().filter(f -> f.owner.equals(me.key) && ids.contains(String.valueOf(f.id))).collect(Collectors.toList());
                for (UFile f : gone) { files.remove(f); objects.remove(ossPath(f.url)); }
                return gone.isEmpty() ? lg(10091, null) : lg(200, m("deleted", gone.size()));
            }
            default: return new MockResponse().setResponseCode(404);
        }
    }

    /** Multipart bug-report upload (type=bugfeed, user_log / user_video files); files land in the object store. */
    private static MockResponse upload(RecordedRequest r, User u, byte[] raw) throws IOException {
        MediaType type = MediaType.parse(nz(r.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) return lg(10039, null);
        Map<String, Object> stored = new LinkedHashMap<>();
        try (MultipartReader reader = new MultipartReader(new Buffer().write(raw), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String cd = nz(part.headers().get("Content-Disposition"));
                String name = param(cd, "name"), file = param(cd, "filename");
                byte[] data = part.body().readByteArray();
                if (file == null) { stored.put(name, new String(data, StandardCharsets.UTF_8)); continue; }
                String p = "/oss/upload/" + (u == null ? "anonymous" : u.id) + "/" + (++seq) + "/" + enc(file);
                objects.put(p, data);
                stored.put(name, ossBase() + p);
            }
        }
        return lg(200, stored);
    }

    private static MockResponse oss(String method, HttpUrl url, byte[] raw) {
        String p = url.encodedPath();
        if ("PUT".equals(method)) {
            String exp = nz(url.queryParameter("Expires"));
            long until;
            try { until = Long.parseLong(exp); } catch (NumberFormatException e) { until = 0; }
            if (!sign(p, exp).equals(url.queryParameter("Signature")) || until < now() / 1000)
                return new MockResponse().setResponseCode(403).setBody("signature invalid or expired");
            objects.put(p, raw);
            return new MockResponse().setHeader("ETag", "\"" + md5(raw) + "\"");
        }
        byte[] b = objects.get(p);
        if (p.startsWith("/oss/screen/") && devices.containsKey(p.substring(12).replace(".png", "")))
            b = StubSockets.screenPng(devices.get(p.substring(12).replace(".png", "")));
        if (b == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", p.endsWith(".png") ? "image/png" : "application/octet-stream").setBody(new Buffer().write(b));
    }

    // ---------------------------------------------------------------- domain helpers

    static final Map<Integer, String> MSG = Map.of(10016, "未找到设备", 10017, "激活码不存在", 10018, "激活码已使用", 10019, "激活码已过期", 10067, "激活码不属于你");

    /** Uses a code on the user's device (adds its days) or, with no device, binds a new phone; 0 or an error code. */
    static int redeem(User u, String code, String devId) {
        Code c = codes.get(code.trim());
        if (c == null) return 10017;
        if (c.used) return 10018;
        if (c.deadline < now()) return 10019;
        if (c.owner != null && !c.owner.equals(u.key)) return 10067;
        Device d = null;
        if (!devId.isEmpty() && (d = own(u, devId)) == null) return 10016;
        c.used = true;
        c.owner = u.key;
        if (d == null) newDevice(u.key, c.days * DAY);
        else d.expiry = Math.max(now(), d.expiry) + c.days * DAY;
        return 0;
    }

    static User newUser(String key, String phone, String password) {
        User u = new User();
        u.id = 10000 + (++seq); u.key = key; u.phone = phone; u.password = password;
        u.nick = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : String.valueOf(u.id));
        users.put(key, u);
        return u;
    }

    static String login(User u) {
        String t = hex(16);
        tokens.put(t, u.key);
        u.loginTime = fmt(now());
        return t;
    }

    static Device newDevice(String owner, long validMillis) {
        Device d = new Device();
        d.id = ++seq;
        do d.devId = String.format("%08d", RND.nextInt(100_000_000)); while (devices.containsKey(d.devId));
        d.name = d.devId; d.owner = owner; d.created = now(); d.expiry = now() + validMillis;
        devices.put(d.devId, d);
        return d;
    }

    /** The user's device by dev_id or numeric id. */
    static Device own(User u, String id) {
        Device d = devices.get(id);
        if (d == null) for (Device x : devices.values()) if (String.valueOf(x.id).equals(id)) d = x;
        return d != null && d.owner.equals(u.key) ? d : null;
    }

    static Order newOrder(User u, String channel, Object[] p, Device d) {
        Order o = new Order();
        do o.no = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.now().atOffset(CN)) + String.format("%04d", RND.nextInt(10000));
        while (orders.containsKey(o.no));
        o.owner = u.key; o.channel = channel; o.devId = d == null ? "" : d.devId; o.productId = (int) p[0]; o.title = (String) p[1];
        o.hours = (int) p[2]; o.cents = (int) p[3]; o.created = now();
        orders.put(o.no, o);
        return o;
    }

    static Object[] product(int id) {
        for (Object[] p : PRODUCTS) if ((int) p[0] == id) return p;
        return null;
    }

    static Map<String, Object> productView(Object[] p, int sort) {
        return m("id", p[0], "product_name", p[1], "config_type", 1, "product_price", (int) p[3] / 100.0, "product_status", 1,
                "product_sort", sort, "describe", p[2] + "小时", "growth_value", (int) p[3] / 100, "discount", 1.0, "first_type", 1,
                "delay_hour", p[2], "created_time", fmt(bootTime), "editor", "");
    }

    static Map<String, Object> modelView(String[] model) {
        String path = "/oss/hook/" + model[0] + ".json";
        return m("create_time", fmt(bootTime), "describe", model[1], "id", java.util.Arrays.asList(MODELS).indexOf(model) + 1,
                "md5", md5(objects.get(path)), "name", model[1], "phone_style", model[0], "publisher", "", "publisher_phone", "",
                "status", 1, "update_time", fmt(bootTime), "url", ossBase() + path);
    }

    static Map<String, Object> devView(Device d) {
        return m("id", d.id, "machine_room_id", 1, "dev_id", d.devId, "valid_indate", indate(d.expiry), "signal_addr", host + ":" + SIGNAL,
                "dev_name", d.name, "image_url", ossBase() + "/oss/screen/" + d.devId + ".png?t=" + now() / 1000);
    }

    static Map<String, Object> legacyDevView(Device d, User u) {
        String ws = "ws://" + host + ":";
        return m("deviceId", d.devId, "deviceName", d.name, "isOnline", d.expiry > now() ? 1 : 0, "serial", d.devId,
                "isTimeout", d.expiry > now() ? 0 : 1, "userNo", String.valueOf(u.id), "leftTime", Math.max(0, (d.expiry - now()) / 1000),
                "display", m("screenUrl", devView(d).get("image_url"), "audioUrl", "", "videoUrl", ws + VIDEO + "/ws",
                        "touchUrl", ws + ACTION + "/ws", "uploadUrl", "", "rotation", 0),
                "startTime", fmt(d.created), "stopTime", fmt(d.expiry), "did", d.devId, "user_uid", u.id, "id", d.id, "dev_id", d.id);
    }

    static List<Map<String, Object>> fileList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (UFile f : files) if (u != null && f.owner.equals(u.key))
            list.add(0, m("id", String.valueOf(f.id), "name", f.name, "user_id", String.valueOf(u.id), "describe", f.describe, "url", f.url,
                    "create_time", fmt(f.created).replace(' ', 'T'), "update_time", fmt(f.created), "md5", f.md5, "file_name", f.fileName, "fname", f.fname,
                    "file_size", f.size));
        return list;
    }

    static Map<String, Object> msgView(Msg x, User u) {
        return m("id", x.id, "title", x.title, "content", x.content, "subTitle", "", "defaultPic", "",
                "url", "http://" + host + ":" + HOST + "/help/msg-" + x.id + ".html", "isRead", u != null && x.readBy.contains(u.key) ? 1 : 0,
                "publicAt", fmt(x.at), "endAt", fmt(x.at + 30 * DAY));
    }

    static <T> Map<String, Object> page(List<T> all, HttpUrl url, String key, Function<T, Object> view) {
        int num = Math.max(1, parseInt(url.queryParameter("pageNum"), 1)), size = Math.max(1, parseInt(url.queryParameter("pageSize"), 10));
        List<T> rev = new ArrayList<>(all);
        Collections.reverse(rev);
        List<Object> rows = rev.stream().skip((long) (num - 1) * size).limit(size).map(view).collect(Collectors.toList());
        return m(key, rows, "total", all.size());
    }

    static boolean smsOk(String phone, String code) { return !code.isEmpty() && code.equals(sms.get(phone)); }

    static String ossBase() { return "http://" + host + ":" + OSS; }

    /** Path of a URL on the object store, or null. */
    static String ossPath(String url) {
        HttpUrl h = HttpUrl.parse(nz(url));
        return h != null && h.port() == OSS && h.encodedPath().startsWith("/oss/") ? h.encodedPath() : null;
    }

    static String md5Of(String url) {
        String p = ossPath(url);
        return p == null || !objects.containsKey(p) ? "" : md5(objects.get(p));
    }

    static String sign(String path, String expires) { return md5((SECRET + path + expires).getBytes(StandardCharsets.UTF_8)); }

    // ---------------------------------------------------------------- small utilities

    static MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(o));
    }

    static MockResponse cp(int code, String msg, Object data) { return json(m("code", code, "msg", msg, "data", data)); }

    static MockResponse lg(int code, Object result) {
        return json(m("code", code, "message", code == 200 ? "success" : "error", "result", result == null && code == 200 ? m() : result));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    static JsonObject json(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try { return (int) Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String param(String header, String name) {
        Matcher mt = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        return mt.find() ? mt.group(1) : null;
    }

    static int parseInt(String s, int def) {
        try { return Integer.parseInt(nz(s)); } catch (NumberFormatException e) { return def; }
    }

    static String nz(String s) { return s == null ? "" : s; }

    static long now() { return System.currentTimeMillis(); }

    static String fmt(long ms) { return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(ms).atOffset(CN)); }

    static String indate(long ms) { return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(Instant.ofEpochMilli(ms).atOffset(CN)); }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
