// Stand-in for the school server's home endpoints: plugins and packages, updates, to-dos, attendance, messages.
package com.garlerel.stubs.server;

import com.garlerel.stubs.server.SchoolServer.Fail;
import com.garlerel.stubs.server.SchoolServer.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.garlerel.stubs.server.Data.l;
import static com.garlerel.stubs.server.Data.s;
import static com.garlerel.stubs.server.SchoolServer.list;
import static com.garlerel.stubs.server.SchoolServer.page;

final class HomeApi {
    private final SchoolServer sv;
    private final Data d;

    HomeApi(SchoolServer sv) throws IOException {
        this.sv = sv;
        this.d = sv.data;
        for (JsonObject p : d.all("plugins")) pack(p);
        for (JsonObject a : d.all("releases")) {
            a.addProperty("fileUuid", sv.putBlob(s(a, "fileName"), s(a, "notes").getBytes(StandardCharsets.UTF_8)));
        }
    }

    void routes() {
        sv.on("store", "/v1.1/inquireProductUsableListAccount.json", r -> list(usable(r)));
        sv.on("store", "/v2.0/inquireClassifiedPluginListForTeacherAccount.json", this::classified);
        sv.on("store", "/v2.0/inquirePlatformPluginListAnon.json", r -> page(views(d.all("plugins"), null), r));
        sv.on("store", "/v2.0/updateCommonAppGlobal.json", this::updateCommon);
        sv.on("store", "/v1.0/checkForUpdateTenant.json", this::checkUpdate);
        sv.on("store", "/v1.0/inquireAuthPluginAccount.json", this::authInfo);
        sv.on("store", "/v1.0/authPluginAccount.json", this::authorize);
        sv.on("store", "/v1.0/inquireTodoCenterAppStatusAccount.json", r -> list(todoCounts(r)));
        sv.on("store", "/v1.0/inquireTodoCenterItemCountListAccount.json", r -> list(todoCounts(r)));
        sv.on("store", "/v2.0/inquireTodoCenterItemListAccount.json", this::todos);
        sv.on("store", "/v1.0/inquireArticleListForMobile.json", this::articles);
        sv.on("store", "/v1.0/inquireCatalogListAccount.json", r -> {
            r.session();
            return list(d.all("catalogs"));
        });
        sv.on("store", "/v1.0/inquireArrangeCycleDayActionTentant.json", this::arrange);
        sv.on("store", "/v1.0/punchCardWifiActionTenantForApp.json", this::punch);
        sv.on("store", "/v1.0/updateAccountPushToken.json", this::pushToken);
        sv.on("store", "/v1.0/inquireNewestMessageGroupByPluginAccount.json", this::newestByPlugin);
        sv.on("store", "/v1.0/inquirePushMessageListAccount.json", r -> page(messages(r, null), r));
        sv.on("store", "/v1.0/inquirePushMessageListOfPluginCodeAccount.json", r -> page(messages(r, r.need("pluginCode", "应用")), r));
        sv.on("store", "/v1.0/updatePushMessageAccount.json", r -> mark(r, List.of(r.need("messageId", "消息")), "read"));
        sv.on("store", "/v1.0/updateMessageDeviceReceiveStateAccount.json", r -> mark(r, r.ids("messageIds"), "deviceReceived"));
        sv.on("store", "/v1.0/updatePushMessageDeviceReceiveStateAccount.json", r -> mark(r, r.ids("messageIds"), "deviceReceived"));
        sv.on("MS", "/v1.0/inquireMsPushMessageDetailGlobal.json", this::messageDetail);
        sv.on("store", "/v1.0/inquireVoiceBlessListTenant.json", r -> list(d.where("voiceBlesses", "tenantId", r.tenant())));
    }

    /** Zips the plugin's page files (resources school-server/plugins/&lt;appKey&gt;/) with its package_meta.json and title. */
    void pack(JsonObject p) throws IOException {
        String key = s(p, "appKey");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonObject meta = new JsonObject();
            meta.addProperty("appkey", key);
            meta.addProperty("version", s(p, "version"));
            entry(zip, "package_meta.json", meta.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject title = new JsonObject();
            title.add("title", p.get("appName"));
            title.addProperty("url", "index.html#");
            entry(zip, "iconAndTitle/title.json", title.toString().getBytes(StandardCharsets.UTF_8));
            for (JsonElement f : Data.arr(p, "files")) {
                try (InputStream in = getClass().getClassLoader().getResourceAsStream("school-server/plugins/" + key + "/" + f.getAsString())) {
                    if (in == null) throw new IOException("missing page " + key + "/" + f.getAsString());
                    entry(zip, f.getAsString(), in.readAllBytes());
                }
            }
        }
        byte[] zip = bytes.toByteArray();
        p.addProperty("fileUuid", sv.putBlob(key + "_" + s(p, "version") + ".zip", zip));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(zip)) hex.append(String.format("%02x", b));
            p.addProperty("hash", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void entry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(0);
        zip.putNextEntry(e);
        zip.write(content);
        zip.closeEntry();
    }

    private static boolean usableIn(JsonObject p, long tenantId) {
        return !p.has("tenants") || Data.has(Data.arr(p, "tenants"), tenantId);
    }

    /** Plugins as the app reads them (AppListResult / MyAppListResult / HybridAppList), with my unread message counts. */
    private List<JsonObject> views(List<JsonObject> plugins, Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : plugins) {
            JsonObject o = Data.pick(p, "appId", "appKey", "appName", "appLogoUuid", "appNatureEnum", "tagId", "hash");
            o.add("latestVersion", p.get("version"));
            o.addProperty("downloadUrl", sv.fsUrl(s(p, "fileUuid")));
            o.addProperty("state", 1);
            o.addProperty("dueFlag", 0);
            o.addProperty("messageCount", s == null ? 0 : d.where("messages", m -> l(m, "accountId") == s.accountId
                    && Data.is(m, "tenantId", s.tenantId) && Data.is(m, "pluginCode", s(p, "appKey")) && l(m, "read") == 0).size());
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> usable(Req r) {
        long t = r.tenant();
        return views(d.where("plugins", p -> usableIn(p, t)), r.session());
    }

    /** My common plugins (set by updateCommonAppGlobal, else those marked common) and all usable ones grouped by tag. */
    private Object classified(Req r) {
        Session s = r.session();
        List<JsonObject> usable = usable(r);
        JsonObject mine = d.one("commonApps", "key", s.accountId + ":" + s.tenantId);
        JsonArray common = new JsonArray();
        if (mine == null) {
            for (JsonObject v : usable) if (d.one("plugins", "appKey", s(v, "appKey")).has("common")) common.add(v);
        } else {
            for (JsonElement k : Data.arr(mine, "appKeys")) for (JsonObject v : usable) if (k.getAsString().equals(s(v, "appKey"))) common.add(v);
        }
        JsonArray tags = new JsonArray();
        for (JsonObject v : usable) {
            JsonObject p = d.one("plugins", "appKey", s(v, "appKey"));
            JsonObject tag = null;
            for (JsonElement t : tags) if (Data.is(t.getAsJsonObject(), "tagId", s(p, "tagId"))) tag = t.getAsJsonObject();
            if (tag == null) {
                tag = Data.pick(p, "tagId", "tagName");
                tag.add("hybridAppList", new JsonArray());
                tags.add(tag);
            }
            tag.getAsJsonArray("hybridAppList").add(v);
        }
        JsonObject o = new JsonObject();
        o.add("commonAppList", common);
        o.add("tagAppList", tags);
        return o;
    }

    private Object updateCommon(Req r) {
        Session s = r.session();
        long t = r.tenant();
        List<String> keys = r.values("appKeys"), weights = r.values("weights");
        if (keys.size() != weights.size()) throw new Fail("参数错误");
        List<String[]> pairs = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            JsonObject p = d.one("plugins", "appKey", keys.get(i));
            if (p == null || !usableIn(p, t)) throw new Fail("应用不可用: " + keys.get(i));
            pairs.add(new String[]{keys.get(i), weights.get(i)});
        }
        pairs.sort(Comparator.comparingDouble(p -> -Double.parseDouble(p[1])));
        JsonArray sorted = new JsonArray();
        pairs.forEach(p -> sorted.add(p[0]));
        JsonObject mine = d.one("commonApps", "key", s.accountId + ":" + t);
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("key", s.accountId + ":" + t);
            d.all("commonApps").add(mine);
        }
        mine.add("appKeys", sorted);
        return null;
    }

    private static int[] version(String v) {
        String[] parts = v == null ? new String[0] : v.split("\\.");
        int[] out = new int[3];
        for (int i = 0; i < Math.min(3, parts.length); i++) out[i] = Integer.parseInt(parts[i].replaceAll("\\D", "").isEmpty() ? "0" : parts[i].replaceAll("\\D", ""));
        return out;
    }

    private static boolean older(String a, String b) {
        return Arrays.compare(version(a), version(b)) < 0;
    }

    /** For each appKey/appVersion pair (the app itself or a plugin): upgrade 0 none, 1 offered, 2 forced. */
    private Object checkUpdate(Req r) {
        r.session();
        List<String> keys = r.values("appKey"), versions = r.values("appVersion");
        if (keys.isEmpty() || keys.size() != versions.size()) throw new Fail("参数错误");
        JsonArray out = new JsonArray();
        for (int i = 0; i < keys.size(); i++) {
            JsonObject rel = d.one("releases", "appKey", keys.get(i)), p = d.one("plugins", "appKey", keys.get(i));
            JsonObject src = rel != null ? rel : p;
            if (src == null) throw new Fail("未知应用: " + keys.get(i));
            String latest = s(src, rel != null ? "latestVersion" : "version");
            JsonObject o = new JsonObject();
            o.addProperty("appKey", keys.get(i));
            o.addProperty("latestVersion", latest);
            int upgrade = !older(versions.get(i), latest) ? 0 : rel != null && older(versions.get(i), s(rel, "minVersion")) ? 2 : 1;
            o.addProperty("upgrade", upgrade);
            o.addProperty("downloadUrl", sv.fsUrl(s(src, "fileUuid")));
            o.addProperty("title", rel != null ? s(rel, "title") : s(p, "appName"));
            o.addProperty("content", rel != null ? s(rel, "notes") : "");
            out.add(o);
        }
        return out;
    }

    private JsonObject thirdParty(Req r) {
        r.tenant();
        JsonObject p = d.one("plugins", "appKey", r.need("pluginCode", "应用"));
        if (p == null || l(p, "appNatureEnum") != 3 || !usableIn(p, r.tenant())) throw new Fail("应用不存在");
        return p;
    }

    private Object authInfo(Req r) {
        JsonObject p = thirdParty(r);
        JsonObject a = d.one("accounts", "accountId", r.session().accountId);
        JsonObject o = new JsonObject();
        o.addProperty("accountIdentifyEnum", 1);
        o.add("accountName", a.get("name"));
        o.add("accountProfileUuid", a.get("photoId"));
        o.add("pluginName", p.get("appName"));
        o.add("authProductPermissionList", Data.arr(p, "permissions"));
        return o;
    }

    private Object authorize(Req r) {
        JsonObject p = thirdParty(r);
        List<String> codes = r.values("authPermissionCodeList");
        for (JsonElement e : Data.arr(p, "permissions")) {
            JsonObject perm = e.getAsJsonObject();
            if (l(perm, "authPermissionRequired") == 1 && !codes.contains(s(perm, "authPermissionCode"))) {
                throw new Fail("请授权" + s(perm, "authPermissionName"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("redirectUrl", s(p, "redirectUrl") + "?code=" + java.util.UUID.randomUUID().toString().replace("-", ""));
        return o;
    }

    private List<JsonObject> myTodos(Req r) {
        Session s = r.session();
        long t = r.tenant();
        return d.where("todos", o -> l(o, "accountId") == s.accountId && l(o, "tenantId") == t);
    }

    /** Per usable plugin: my open to-dos and unread messages (TodoCenterItemCoutResult). */
    private List<JsonObject> todoCounts(Req r) {
        List<JsonObject> todos = myTodos(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : usable(r)) {
            String key = s(v, "appKey");
            long n = todos.stream().filter(t -> key.equals(s(t, "appkey"))).count();
            JsonObject o = new JsonObject();
            o.addProperty("appkey", key);
            o.addProperty("pluginKey", key);
            o.addProperty("productCode", key);
            o.addProperty("todoCount", n);
            o.addProperty("count", n);
            o.addProperty("todoType", 1);
            o.addProperty("todoDynamic", 0);
            o.addProperty("msgType", 1);
            o.add("unreadMsg", v.get("messageCount"));
            if (n > 0 || l(v, "messageCount") > 0) out.add(o);
        }
        return out;
    }

    private Object todos(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : myTodos(r)) {
            JsonObject o = Data.pick(t, "title", "createDate", "businessId");
            JsonArray keys = new JsonArray();
            keys.add(s(t, "appkey"));
            o.add("appkey", keys);
            out.add(o);
        }
        return out;
    }

    private Object articles(Req r) {
        long t = r.tenant();
        long type = r.num("type", 1);
        String forum = r.str("forumId");
        JsonArray out = new JsonArray();
        for (JsonObject a : d.where("articles", a -> l(a, "tenantId") == t && l(a, "type") == type && (forum == null || forum.equals(s(a, "forumId"))))) {
            JsonObject o = Data.pick(a, "articleId", "articleTitle");
            o.addProperty("picUrl", a.has("picUuid") ? sv.base + "/fs/api/v1.0/viewPic.file?fileUuid=" + s(a, "picUuid") : "");
            out.add(o);
        }
        return out;
    }

    /** The chosen school's clock-in windows for the asked day ("yyyy-MM-dd HH:mm" bounds). */
    private Object arrange(Req r) {
        JsonObject t = d.one("tenants", "tenantId", r.tenant());
        String day = r.need("date", "日期");
        try {
            LocalDate.parse(day);
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.arr(t, "arrange")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = Data.pick(a, "tadType", "tadModeType");
            o.addProperty("canPunchCardDt", day + " " + s(a, "from"));
            o.addProperty("shouldPunchCardDt", day + " " + s(a, "to"));
            out.add(o);
        }
        return out;
    }

    private Object punch(Req r) {
        Session s = r.session();
        JsonObject t = d.one("tenants", "tenantId", r.tenant());
        String mac = r.need("wifiMac", "Wi-Fi");
        boolean known = false;
        for (JsonElement m : Data.arr(t, "wifiMacs")) known |= mac.toLowerCase().contains(m.getAsString().toLowerCase());
        if (!known) throw new Fail("不在考勤Wi-Fi范围内");
        JsonObject p = new JsonObject();
        p.addProperty("employeeId", s.employeeId);
        p.addProperty("wifiMac", mac);
        p.addProperty("location", r.str("location"));
        p.addProperty("punchTime", LocalDateTime.now().toString().replace('T', ' ').substring(0, 19));
        d.insert("punches", "punchId", p);
        return p;
    }

    private Object pushToken(Req r) {
        Session s = r.session();
        JsonObject a = d.one("accounts", "accountId", s.accountId);
        a.addProperty("pushToken", r.need("pushToken", "推送标识"));
        a.addProperty("pushChannel", r.num("channel", 0));
        return null;
    }

    /** A message as the message tab and lists read it; extraJson is its push extra (ExtraEntity) as JSON text. */
    private JsonObject messageView(JsonObject m) {
        JsonObject o = Data.pick(m, "messageId", "pushMessageUuid", "pluginCode", "title", "summary", "content", "referenceId", "actionCode",
                "sourceName", "sourceImgUuid", "clickAction", "tenantId", "createDate", "deviceReceived");
        JsonObject p = d.one("plugins", "appKey", s(m, "pluginCode"));
        o.add("pluginName", p == null ? m.get("pluginCode") : p.get("appName"));
        o.addProperty("read", l(m, "read"));
        o.addProperty("unread", 1 - l(m, "read"));
        JsonObject x = Data.pick(m, "messageId", "pushMessageUuid", "tenantId", "actionCode", "sourceName", "extraJson");
        x.add("isolationId", m.get("tenantId"));
        x.add("messagePluginKey", m.get("pluginCode"));
        x.add("messageRefId", m.get("referenceId"));
        x.add("messageCreateDateTime", m.get("createDate"));
        x.add("sourceImageUuid", m.get("sourceImgUuid"));
        x.addProperty("clickAction", l(m, "clickAction"));
        if (m.has("extra")) m.getAsJsonObject("extra").entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
        o.addProperty("extraJson", x.toString());
        return o;
    }

    /** My messages (of one plugin if given), newest first, filtered by read (0 unread, 1 read) when sent. */
    private List<JsonObject> messages(Req r, String plugin) {
        Session s = r.session();
        String read = r.str("read");
        String tenant = r.str("isolationId", "tenantId");
        List<JsonObject> out = d.where("messages", m -> l(m, "accountId") == s.accountId
                && (plugin == null || plugin.equals(s(m, "pluginCode"))) && (read == null || read.isEmpty() || read.equals(s(m, "read")))
                && (tenant == null || tenant.isEmpty() || tenant.equals(s(m, "tenantId"))));
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "createDate")).reversed());
        out.replaceAll(this::messageView);
        return out;
    }

    /** The newest message of each plugin (with that plugin's unread count) in the given school (isolationId). */
    private Object newestByPlugin(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages(r, null)) {
            JsonObject group = null;
            for (JsonObject g : out) if (s(g, "pluginCode").equals(s(m, "pluginCode"))) group = g;
            if (group == null) {
                group = m;
                group.addProperty("unreadCount", 0);
                out.add(group);
            }
            group.addProperty("unreadCount", l(group, "unreadCount") + l(m, "unread"));
        }
        return list(out);
    }

    private Object mark(Req r, List<String> ids, String field) {
        Session s = r.session();
        if (ids.isEmpty()) throw new Fail("请选择消息");
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject m = d.one("messages", "messageId", id);
            if (m == null || l(m, "accountId") != s.accountId) throw new Fail("消息不存在: " + id);
            found.add(m);
        }
        for (JsonObject m : found) m.addProperty(field, 1);
        return null;
    }

    /** A message by its push uuid (InquiremsPushMessageDetailBean {title, content, extra}). */
    private Object messageDetail(Req r) {
        Session s = r.session();
        JsonObject m = d.one("messages", "pushMessageUuid", r.need("messageUuid", "消息"));
        if (m == null || l(m, "accountId") != s.accountId) throw new Fail("消息不存在");
        JsonObject v = messageView(m);
        JsonObject o = Data.pick(v, "title", "content");
        o.add("extra", v.get("extraJson"));
        return o;
    }
}
