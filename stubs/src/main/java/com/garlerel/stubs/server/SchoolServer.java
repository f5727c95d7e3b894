// Stand-in for the school's servers (SSO login, store API, cloud disk, MS and file service): HTTP on loopback, state in memory.
package com.garlerel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the school's servers (SSO login, store API, cloud disk, MS and file service): plain HTTP on a
 * loopback port, its state in memory, seeded from school-server-seed.json. Paths are /&lt;app&gt;/api/&lt;version&gt;/&lt;name&gt;.
 */
public final class SchoolServer {
    public static final int DEFAULT_PORT = 8090;
    static final long SMS_TTL_MS = 5 * 60_000L;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: answered in the envelope with this status, flag and message. */
    static final class Fail extends RuntimeException {
        final int status;
        final String flag;

        Fail(String message) {
            this(400, "fail", message);
        }

        Fail(int status, String flag, String message) {
            super(message);
            this.status = status;
            this.flag = flag;
        }
    }

    /** One page of a list, answered with pageIndex, pageSize, totalPageCount and totalRecordCount. */
    static final class Page {
        final JsonArray datas = new JsonArray();
        long index, size, total;
    }

    /** A reply outside the standard envelope (files, the upload and create-file services). */
    static final class Raw {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Raw json(JsonObject o) {
            return new Raw(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A login: SSO sessions (cloudId null) only list and select clouds; cloud sessions reach everything else. */
    static final class Session {
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        final long accountId;
        final String cloudId;
        Long tenantId, employeeId;
        boolean expired;

        Session(long accountId, String cloudId) {
            this.accountId = accountId;
            this.cloudId = cloudId;
        }
    }

    final Data data;
    final String base;
    final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, String> blobNames = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HomeApi home;
    private boolean verbose;

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        data = Data.load("school-server-seed.json");
        for (JsonObject c : data.all("clouds")) c.addProperty("cloudUri", base);
        new AccountApi(this).routes();
        home = new HomeApi(this);
        home.routes();
        new ContactApi(this).routes();
        new ClassApi(this).routes();
        new DiskApi(this).routes();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 at this port (0 = a free one). */
    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port);
    }

    /** Runs the stand-in by hand: 127.0.0.1:8090, or the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        s.verbose = true;
        System.out.println("School server stand-in on " + s.baseUrl() + " (Ctrl-C stops it)");
        for (JsonObject a : s.data.all("accounts")) {
            System.out.println("  account " + Data.s(a, "accountName") + " / " + Data.s(a, "password") + "  " + Data.s(a, "name"));
        }
    }

    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this mobile (login, register, find password or bind mobile), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** The push token this account last uploaded (updateAccountPushToken), or null. */
    public synchronized String pushToken(String accountName) {
        JsonObject a = data.one("accounts", "accountName", accountName);
        return a == null || !a.has("pushToken") ? null : a.get("pushToken").getAsString();
    }

    /** Expires one session: its next request answers flag invalid_session. */
    public synchronized void expireSession(String sessionUuid) {
        Session s = sessions.get(sessionUuid);
        if (s != null) s.expired = true;
    }

    /** Expires every session issued so far. */
    public synchronized void expireAllSessions() {
        for (Session s : sessions.values()) s.expired = true;
    }

    /** Sets the school's clock-in windows to one on-duty Wi-Fi window ("HH:mm" bounds), as its attendance admin would. */
    public synchronized void setClockInWindow(long tenantId, String from, String to) {
        JsonObject a = new JsonObject();
        a.addProperty("tadType", 1);
        a.addProperty("tadModeType", 0);
        a.addProperty("from", from);
        a.addProperty("to", to);
        JsonArray arrange = new JsonArray();
        arrange.add(a);
        data.one("tenants", "tenantId", tenantId).add("arrange", arrange);
    }

    /** Publishes a new version of a plugin, as the school's store would: its zip is built again. */
    public synchronized void publishPlugin(String appKey, String version) throws IOException {
        JsonObject p = data.one("plugins", "appKey", appKey);
        p.addProperty("version", version);
        home.pack(p);
    }

    /** The Wi-Fi access points (BSSIDs) this employee's clock-ins came from, oldest first. */
    public synchronized List<String> punches(long employeeId) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : data.where("punches", "employeeId", employeeId)) out.add(Data.s(p, "wifiMac"));
        return out;
    }

    void on(String app, String path, Handler h) {
        routes.put(app + path, h);
    }

    Session newSession(long accountId, String cloudId) {
        Session s = new Session(accountId, cloudId);
        sessions.put(s.uuid, s);
        return s;
    }

    Session session(String uuid, boolean sso) {
        Session s = uuid == null ? null : sessions.get(uuid);
        if (s == null || (s.cloudId == null) != sso) throw new Fail(401, "unlogin", "请先登录");
        if (s.expired) throw new Fail(402, "invalid_session", "登录已过期，请重新登录");
        return s;
    }

    void endSession(String uuid) {
        sessions.remove(uuid);
    }

    /** "Sends" a 6-digit code for this purpose to the mobile: kept for checking and readable through lastSmsCode. */
    void sendSms(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        lastSms.put(mobile, code);
        if (verbose) System.out.println("  sms to " + mobile + ": " + code);
    }

    /** Checks a code sent for this purpose; a consumed code can't be used again. */
    void checkSms(String purpose, String mobile, String code, boolean consume) {
        String[] sent = codes.get(purpose + ":" + mobile);
        if (sent == null || code == null || !sent[0].equalsIgnoreCase(code.trim())) throw new Fail("验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) throw new Fail("验证码已过期，请重新获取");
        if (consume) codes.remove(purpose + ":" + mobile);
    }

    String putBlob(String fileName, byte[] bytes) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        blobs.put(uuid, bytes);
        blobNames.put(uuid, fileName);
        return uuid;
    }

    String fsUrl(String fileUuid) {
        return base + "/fs/api/v1.0/downloadFile.file?fileUuid=" + fileUuid;
    }

    /** The rows of the requested page (pageIndex from 1, pageSize; all rows when no size is sent). */
    static Page page(List<JsonObject> rows, Req r) {
        Page p = new Page();
        p.total = rows.size();
        p.size = Math.max(1, r.num("pageSize", Math.max(1, rows.size())));
        p.index = Math.max(1, r.num("pageIndex", 1));
        long from = (p.index - 1) * p.size;
        for (long i = from; i < rows.size() && i < from + p.size; i++) p.datas.add(rows.get((int) i));
        return p;
    }

    static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw raw;
        String path = ex.getRequestURI().getPath();
        try {
            String[] parts = path.split("/", 4);
            Handler h = parts.length == 4 && parts[2].equals("api") ? routes.get(parts[1] + "/" + parts[3]) : null;
            if (h == null) {
                raw = page(path);
            } else {
                Req r = new Req(this, ex);
                Object out;
                try {
                    synchronized (this) {
                        out = h.handle(r);
                    }
                } catch (Fail f) {
                    out = f;
                }
                raw = out instanceof Raw ? (Raw) out : Raw.json(envelope(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            raw = new Raw(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " -> " + raw.code);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    /** A static page of the server (about us, help centre: resources school-server/mobile/...), a short link's redirect, or 404. */
    private synchronized Raw page(String path) throws IOException {
        JsonObject link = path.startsWith("/s/") ? data.one("shortLinks", "chain", path.substring(2)) : null;
        if (link != null) {
            Raw moved = new Raw(302, "text/plain;charset=UTF-8", new byte[0]);
            moved.headers.put("Location", Data.s(link, "sourceChain"));
            return moved;
        }
        try (InputStream in = path.startsWith("/mobile/") ? getClass().getClassLoader().getResourceAsStream("school-server" + path) : null) {
            if (in != null) return new Raw(200, "text/html;charset=UTF-8", in.readAllBytes());
        }
        return new Raw(404, "text/plain;charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The standard reply {status, flag, message, datas, pageIndex, pageSize, totalPageCount, totalRecordCount}. */
    private static JsonObject envelope(Object out) {
        JsonObject o = new JsonObject();
        if (out instanceof Fail) {
            Fail f = (Fail) out;
            o.addProperty("status", f.status);
            o.addProperty("flag", f.flag);
            o.addProperty("message", f.getMessage());
            o.add("datas", new JsonArray());
            return o;
        }
        Page p;
        if (out instanceof Page) {
            p = (Page) out;
        } else {
            p = new Page();
            if (out instanceof JsonArray) p.datas.addAll((JsonArray) out);
            else if (out instanceof JsonElement) p.datas.add((JsonElement) out);
            else if (out != null) p.datas.add(String.valueOf(out));
            p.index = 1;
            p.size = p.total = p.datas.size();
        }
        o.addProperty("status", 200);
        o.addProperty("flag", "SUCCESS");
        o.addProperty("message", "成功");
        if (out != VOID) o.add("datas", p.datas);
        o.addProperty("pageIndex", p.index);
        o.addProperty("pageSize", p.size);
        o.addProperty("totalPageCount", p.size == 0 ? 0 : (p.total + p.size - 1) / p.size);
        o.addProperty("totalRecordCount", p.total);
        return o;
    }

    /** Returned by handlers whose callers read datas as nothing (YxResponse&lt;Void&gt;): datas is left out. */
    static final Object VOID = new Page();
}
