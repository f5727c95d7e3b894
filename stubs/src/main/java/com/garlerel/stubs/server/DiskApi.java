// Stand-in for the school server's cloud disk (/disk/api) and file service (/fs/api).
package com.garlerel.stubs.server;

import com.garlerel.stubs.server.SchoolServer.Fail;
import com.garlerel.stubs.server.SchoolServer.Raw;
import com.garlerel.stubs.server.SchoolServer.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static com.garlerel.stubs.server.Data.l;
import static com.garlerel.stubs.server.Data.s;
import static com.garlerel.stubs.server.SchoolServer.list;
import static com.garlerel.stubs.server.SchoolServer.page;

final class DiskApi {
    static final int FOLDER = 2, FILE = 1, PERSONAL = 1, AREA = 4;
    private final SchoolServer sv;
    private final Data d;

    DiskApi(SchoolServer sv) {
        this.sv = sv;
        this.d = sv.data;
        long now = System.currentTimeMillis();
        for (JsonObject f : d.all("files")) {
            if (f.has("text")) {
                byte[] bytes = s(f, "text").getBytes(StandardCharsets.UTF_8);
                f.remove("text");
                f.addProperty("fileUuid", sv.putBlob(s(f, "fileName"), bytes));
                f.addProperty("fileSize", bytes.length);
            }
            if (!f.has("updateDate")) f.addProperty("updateDate", now);
        }
    }

    void routes() {
        sv.on("disk", "/v2.0/inquireMyPanListTenant.json", this::pans);
        sv.on("disk", "/v2.0/createPersonalPanTenant.json", r -> createPan(r, PERSONAL, "我的文件"));
        sv.on("disk", "/v2.0/createSchoolPanTenant.json", r -> createPan(r, (int) r.num("panType", 0), r.need("panName", "网盘名称")));
        sv.on("disk", "/v2.0/updateGradeAndCourseFloderTenant.json", this::gradeFolders);
        sv.on("disk", "/v2.0/inquireFileListByPanTenant.json", this::children);
        sv.on("disk", "/v2.0/inquireManageClassifyTenant.json", this::classify);
        sv.on("disk", "/v2.0/createFolderTenant.json", this::createFolder);
        sv.on("disk", "/v2.0/renameFileTenant.json", this::rename);
        sv.on("disk", "/v2.0/removeFileTenant.json", this::remove);
        sv.on("disk", "/v2.0/copyFileToFolderTenant.json", r -> copyOrMove(r, true));
        sv.on("disk", "/v2.0/moveFileToTenant.json", r -> copyOrMove(r, false));
        sv.on("disk", "/v2.0/inquireFileFileUUIDTenant.json", this::fileUuid);
        sv.on("disk", "/v2.0/createFileTenant.json", this::createFile);
        sv.on("disk", "/v2.0/inquireSearchFileCrossPanList.json", this::search);
        sv.on("disk", "/v1.0/createFileShare.json", this::shareOut);
        sv.on("disk", "/v2.0/createFileShareAccount.json", this::shareIn);
        sv.on("disk", "/v2.0/inquireMyShareListAccountForWeb.json", r -> shares(r, true));
        sv.on("disk", "/v2.0/inquireShareToMeListAccountForWeb.json", r -> shares(r, false));
        sv.on("disk", "/v2.0/deleteMyShareFileAccount.json", r -> deleteShare(r, true));
        sv.on("disk", "/v2.0/deleteShareToMeFileAccount.json", r -> deleteShare(r, false));
        sv.on("fs", "/v1.0/uploadFile.json", this::upload);
        sv.on("fs", "/v1.0/downloadFile.file", this::download);
        sv.on("fs", "/v1.0/viewPic.file", this::download);
    }

    private boolean visible(JsonObject pan, Session s) {
        if (pan == null || s.tenantId == null) return false;
        int type = (int) l(pan, "panType");
        if (type == PERSONAL) return l(pan, "accountId") == s.accountId && l(pan, "tenantId") == s.tenantId;
        if (type == AREA) return l(pan, "zoneId") == l(d.one("tenants", "tenantId", s.tenantId), "zoneId");
        return l(pan, "tenantId") == s.tenantId;
    }

    private boolean admin(Session s) {
        return l(d.one("employees", "employeeId", s.employeeId), "tenanatAdmin") == 1;
    }

    private JsonObject pan(Req r, long panId) {
        r.tenant();
        JsonObject p = d.one("pans", "panId", panId);
        if (!visible(p, r.session())) throw new Fail("网盘不存在");
        return p;
    }

    private JsonObject file(Req r, long fileId) {
        JsonObject f = d.one("files", "fileId", fileId);
        if (f == null) throw new Fail("文件不存在");
        pan(r, l(f, "panId"));
        return f;
    }

    /** A file the session may read: in a pan it sees, or shared to its account. */
    private JsonObject readable(Req r, long fileId) {
        long me = r.session().accountId;
        if (d.where("shares", sh -> l(sh, "fileId") == fileId && l(sh, "toAccountId") == me).isEmpty()) return file(r, fileId);
        return d.one("files", "fileId", fileId);
    }

    /** Folders may be added at the root of a shared pan only by school admins; elsewhere by anyone who sees the pan. */
    private void canAdd(Req r, JsonObject pan, long parentFileId) {
        if (l(pan, "panType") != PERSONAL && parentFileId == 0 && !admin(r.session())) throw new Fail("没有权限");
        if (parentFileId != 0) {
            JsonObject parent = file(r, parentFileId);
            if (l(parent, "fileType") != FOLDER || l(parent, "panId") != l(pan, "panId")) throw new Fail("目标文件夹不存在");
            if (l(parent, "readOnly") == 1 && !admin(r.session())) throw new Fail("该文件夹只读");
        }
    }

    private void canChange(Req r, JsonObject f) {
        Session s = r.session();
        JsonObject pan = d.one("pans", "panId", l(f, "panId"));
        if (l(pan, "panType") != PERSONAL && l(f, "creator") != s.accountId && !admin(s)) throw new Fail("没有权限");
    }

    private void uniqueName(long panId, long parentFileId, String name, JsonObject self) {
        for (JsonObject o : d.where("files", o -> l(o, "panId") == panId && l(o, "parentFileId") == parentFileId)) {
            if (o != self && name.equals(s(o, "fileName"))) throw new Fail("已存在同名文件: " + name);
        }
    }

    /** A file or folder row as the app reads it (PlateEntity). */
    private JsonObject row(JsonObject f, Session s) {
        JsonObject o = Data.pick(f, "fileId", "panId", "parentFileId", "fileName", "fileType", "fileSize", "fileUuid", "updateDate",
                "remark", "readOnly", "creator");
        o.add("panType", d.one("pans", "panId", l(f, "panId")).get("panType"));
        o.addProperty("isMyFile", l(f, "creator") == s.accountId ? 1 : 0);
        JsonObject a = d.one("employees", "accountId", l(f, "creator"));
        o.addProperty("accountName", a == null ? "" : s(a, "name"));
        o.addProperty("fileCount", d.where("files", "parentFileId", l(f, "fileId")).size());
        o.addProperty("linkCount", 0);
        return o;
    }

    /** Folders first; then by name ("folder") or newest first ("file"). */
    private List<JsonObject> rows(List<JsonObject> files, Req r) {
        Session s = r.session();
        Comparator<JsonObject> order = Comparator.comparingLong(f -> l(f, "fileType") == FOLDER ? 0 : 1);
        order = "folder".equals(r.str("sortType")) ? order.thenComparing(f -> s(f, "fileName"))
                : order.thenComparing(Comparator.comparingLong((JsonObject f) -> l(f, "updateDate")).reversed());
        files.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : files) out.add(row(f, s));
        return out;
    }

    private Object pans(Req r) {
        Session s = r.session();
        r.tenant();
        List<String> types = r.ids("panTypes");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : d.all("pans")) {
            if (visible(p, s) && (types.isEmpty() || types.contains(s(p, "panType")))) out.add(Data.pick(p, "panId", "panName", "panType"));
        }
        return list(out);
    }

    private Object createPan(Req r, int type, String name) {
        Session s = r.session();
        long t = r.tenant();
        if (!Arrays.asList(PERSONAL, AREA, 5, 11).contains(type)) throw new Fail("网盘类型错误");
        if (type != PERSONAL && !admin(s)) throw new Fail("没有权限");
        for (JsonObject p : d.all("pans")) if (visible(p, s) && l(p, "panType") == type) throw new Fail("网盘已存在");
        JsonObject p = new JsonObject();
        p.addProperty("panType", type);
        p.addProperty("panName", name);
        p.addProperty("tenantId", t);
        if (type == PERSONAL) p.addProperty("accountId", s.accountId);
        if (type == AREA) p.addProperty("zoneId", l(d.one("tenants", "tenantId", t), "zoneId"));
        d.insert("pans", "panId", p);
        return Data.pick(p, "panId", "panName", "panType");
    }

    private JsonObject newFile(Req r, long panId, long parentFileId, String name, int type) {
        JsonObject f = new JsonObject();
        f.addProperty("panId", panId);
        f.addProperty("parentFileId", parentFileId);
        f.addProperty("fileName", name);
        f.addProperty("fileType", type);
        f.addProperty("creator", r.session().accountId);
        f.addProperty("updateDate", System.currentTimeMillis());
        d.insert("files", "fileId", f);
        return f;
    }

    /** One folder per grade of the school's classes at the root of its unit pan (type 5). */
    private Object gradeFolders(Req r) {
        long t = r.tenant();
        if (!admin(r.session())) throw new Fail("没有权限");
        JsonObject pan = d.where("pans", p -> l(p, "tenantId") == t && l(p, "panType") == 5).stream().findFirst()
                .orElseThrow(() -> new Fail("请先创建单位网盘"));
        for (JsonObject c : d.where("classes", "tenantId", t)) {
            String grade = s(c, "gradeName");
            if (d.where("files", f -> l(f, "panId") == l(pan, "panId") && l(f, "parentFileId") == 0 && grade.equals(s(f, "fileName"))).isEmpty()) {
                newFile(r, l(pan, "panId"), 0, grade, FOLDER);
            }
        }
        return null;
    }

    private Object children(Req r) {
        long panId = l(pan(r, r.num("panId", -1)), "panId");
        long parent = r.num("parentFileId", 0);
        if (parent != 0 && l(file(r, parent), "panId") != panId) throw new Fail("文件夹不存在");
        String keyword = r.str("keyword");
        return page(rows(d.where("files", f -> l(f, "panId") == panId && l(f, "parentFileId") == parent
                && (keyword == null || s(f, "fileName").contains(keyword))), r), r);
    }

    private Object classify(Req r) {
        Session s = r.session();
        r.tenant();
        long type = r.num("panType", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : d.all("pans")) {
            if (visible(p, s) && l(p, "panType") == type) {
                out.addAll(d.where("files", f -> l(f, "panId") == l(p, "panId") && l(f, "parentFileId") == 0 && l(f, "fileType") == FOLDER));
            }
        }
        return page(rows(out, r), r);
    }

    private Object createFolder(Req r) {
        JsonObject pan = pan(r, r.num("panId", -1));
        long parent = r.num("parentFileId", 0);
        String name = r.need("fileName", "文件夹名称");
        canAdd(r, pan, parent);
        uniqueName(l(pan, "panId"), parent, name, null);
        return row(newFile(r, l(pan, "panId"), parent, name, FOLDER), r.session());
    }

    private Object rename(Req r) {
        JsonObject f = file(r, r.num("fileId", -1));
        String name = r.need("fileName", "名称");
        canChange(r, f);
        uniqueName(l(f, "panId"), l(f, "parentFileId"), name, f);
        f.addProperty("fileName", name);
        f.addProperty("updateDate", System.currentTimeMillis());
        return row(f, r.session());
    }

    private void removeTree(JsonObject f) {
        for (JsonObject c : d.where("files", "parentFileId", l(f, "fileId"))) removeTree(c);
        d.all("files").remove(f);
        d.all("shares").removeIf(sh -> l(sh, "fileId") == l(f, "fileId"));
    }

    private Object remove(Req r) {
        JsonObject f = file(r, r.num("fileId", -1));
        canChange(r, f);
        removeTree(f);
        return null;
    }

    private boolean taken(long panId, long parent, String name) {
        return !d.where("files", o -> l(o, "panId") == panId && l(o, "parentFileId") == parent && name.equals(s(o, "fileName"))).isEmpty();
    }

    /** Copies a file or folder tree; a taken name gets "(1)", "(2)"... before its extension. */
    private void copyTree(Req r, JsonObject f, long panId, long parent) {
        String name = s(f, "fileName");
        for (int i = 1; taken(panId, parent, name); i++) {
            name = s(f, "fileName").contains(".") ? s(f, "fileName").replaceFirst("(\\.[^.]*)$", "(" + i + ")$1") : s(f, "fileName") + "(" + i + ")";
        }
        JsonObject c = newFile(r, panId, parent, name, (int) l(f, "fileType"));
        if (f.has("fileUuid")) c.add("fileUuid", f.get("fileUuid"));
        if (f.has("fileSize")) c.add("fileSize", f.get("fileSize"));
        for (JsonObject child : d.where("files", "parentFileId", l(f, "fileId"))) copyTree(r, child, panId, l(c, "fileId"));
    }

    private Object copyOrMove(Req r, boolean copy) {
        JsonObject pan = pan(r, r.num("panId", -1));
        long parent = r.num("parentFileId", 0);
        canAdd(r, pan, parent);
        List<String> ids = r.ids("fileIds");
        if (ids.isEmpty()) throw new Fail("请选择文件");
        List<JsonObject> files = new ArrayList<>();
        for (String id : ids) files.add(copy ? readable(r, Long.parseLong(id)) : file(r, Long.parseLong(id)));
        for (JsonObject f : files) {
            for (long p = parent; p != 0; p = l(d.one("files", "fileId", p), "parentFileId")) {
                if (p == l(f, "fileId")) throw new Fail("不能放到自身或其子文件夹中");
            }
            if (copy) {
                copyTree(r, f, l(pan, "panId"), parent);
            } else {
                canChange(r, f);
                uniqueName(l(pan, "panId"), parent, s(f, "fileName"), f);
                moveTree(f, l(pan, "panId"));
                f.addProperty("parentFileId", parent);
            }
        }
        return null;
    }

    private void moveTree(JsonObject f, long panId) {
        f.addProperty("panId", panId);
        for (JsonObject c : d.where("files", "parentFileId", l(f, "fileId"))) moveTree(c, panId);
    }

    private Object fileUuid(Req r) {
        JsonObject f = readable(r, r.num("fileId", -1));
        if (l(f, "fileType") == FOLDER) throw new Fail("文件夹不能下载");
        return Data.pick(f, "fileSize", "fileUuid", "fileName");
    }

    /** Files the session sees whose name holds the keyword. */
    private Object search(Req r) {
        Session s = r.session();
        r.tenant();
        String keyword = r.need("keyword", "关键字");
        return page(rows(d.where("files", f -> s(f, "fileName").contains(keyword) && visible(d.one("pans", "panId", l(f, "panId")), s)), r), r);
    }

    /** Registers an uploaded file (fileUuid from the file service) in a folder; answered as {status, flag, message, data:{file, packageId}}. */
    private Object createFile(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("action", "createFileTenant");
        o.addProperty("format", "json");
        o.addProperty("version", "v2.0");
        try {
            JsonObject pan = pan(r, r.num("panId", -1));
            long parent = r.num("parentFileId", 0);
            String uuid = r.need("fileUuid", "文件"), name = r.need("fileName", "文件名");
            if (!sv.blobs.containsKey(uuid)) throw new Fail("文件未上传");
            if (r.num("fileSize", -1) != sv.blobs.get(uuid).length) throw new Fail("文件大小不符");
            canAdd(r, pan, parent);
            uniqueName(l(pan, "panId"), parent, name, null);
            JsonObject f = newFile(r, l(pan, "panId"), parent, name, FILE);
            f.addProperty("fileUuid", uuid);
            f.addProperty("fileSize", sv.blobs.get(uuid).length);
            JsonObject data = new JsonObject();
            data.add("file", row(f, r.session()));
            data.addProperty("packageId", UUID.randomUUID().toString());
            o.addProperty("status", 0);
            o.addProperty("flag", "SUCCESS");
            o.addProperty("message", "成功");
            o.add("data", data);
        } catch (Fail f) {
            o.addProperty("status", f.status);
            o.addProperty("flag", f.flag);
            o.addProperty("message", f.getMessage());
        }
        return Raw.json(o);
    }

    private JsonObject newShare(Req r, JsonObject f, Long toAccountId) {
        JsonObject sh = new JsonObject();
        sh.addProperty("fileId", l(f, "fileId"));
        sh.addProperty("fromAccountId", r.session().accountId);
        if (toAccountId != null) sh.addProperty("toAccountId", toAccountId);
        sh.addProperty("createDate", System.currentTimeMillis());
        d.insert("shares", "shareId", sh);
        return sh;
    }

    private Object shareOut(Req r) {
        JsonObject f = readable(r, r.num("fileId", -1));
        JsonObject sh = newShare(r, f, null);
        sh.addProperty("shareTitle", r.str("shareTitle"));
        String uuid = UUID.randomUUID().toString().replace("-", "");
        JsonObject o = new JsonObject();
        o.addProperty("fileShareId", l(sh, "shareId"));
        o.addProperty("fileShareUuid", uuid);
        o.addProperty("fileShareCode", uuid.substring(0, 6));
        o.addProperty("password", uuid.substring(6, 10));
        o.addProperty("shareUrl", sv.base + "/yunpan/files/#files.list-share-files?id=" + URLEncoder.encode(uuid, StandardCharsets.UTF_8));
        return o;
    }

    /** Shares a file with the picked colleagues (receivers: JSON array of SelectorEmployee). */
    private Object shareIn(Req r) {
        JsonObject f = file(r, r.num("fileId", -1));
        JsonElement receivers;
        try {
            receivers = JsonParser.parseString(r.need("receivers", "接收人"));
        } catch (RuntimeException e) {
            throw new Fail("接收人格式错误");
        }
        if (!receivers.isJsonArray() || receivers.getAsJsonArray().size() == 0) throw new Fail("请选择接收人");
        for (JsonElement e : receivers.getAsJsonArray()) {
            JsonObject emp = d.one("employees", "employeeId", l(e.getAsJsonObject(), "employeeId"));
            if (emp == null) throw new Fail("接收人不存在");
            newShare(r, f, l(emp, "accountId"));
            tellReceiver(r, f, emp);
        }
        return null;
    }

    /** The receiver's YX_DISK_APP message in his school, as the server tells a colleague of a share. */
    private void tellReceiver(Req r, JsonObject f, JsonObject emp) {
        String from = s(d.one("employees", "employeeId", r.session().employeeId), "name");
        JsonObject m = new JsonObject();
        m.addProperty("pushMessageUuid", UUID.randomUUID().toString());
        m.addProperty("accountId", l(emp, "accountId"));
        m.addProperty("tenantId", l(emp, "tenantId"));
        m.addProperty("pluginCode", "YX_DISK_APP");
        m.addProperty("title", "文件分享");
        m.addProperty("summary", from + "分享了文件 " + s(f, "fileName"));
        m.addProperty("content", from + "通过云盘与您分享了文件 " + s(f, "fileName") + "，请在云盘“收到的分享”中查看。");
        m.addProperty("referenceId", String.valueOf(l(f, "fileId")));
        m.addProperty("sourceName", from);
        m.addProperty("createDate", String.format("%tF %<tT", System.currentTimeMillis()));
        m.addProperty("read", 0);
        m.addProperty("deviceReceived", 0);
        d.insert("messages", "messageId", m);
    }

    private Object shares(Req r, boolean mine) {
        Session s = r.session();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : d.where("shares", sh -> mine ? l(sh, "fromAccountId") == s.accountId && sh.has("toAccountId") : l(sh, "toAccountId") == s.accountId)) {
            JsonObject f = d.one("files", "fileId", l(sh, "fileId"));
            JsonObject o = row(f, s);
            o.add("shareId", sh.get("shareId"));
            o.add("shareDate", sh.get("createDate"));
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> l(o, "shareDate")).reversed());
        return page(out, r);
    }

    private Object deleteShare(Req r, boolean mine) {
        Session s = r.session();
        JsonObject sh = d.one("shares", "shareId", r.num("shareId", -1));
        if (sh == null || l(sh, mine ? "fromAccountId" : "toAccountId") != s.accountId) throw new Fail("共享不存在");
        d.all("shares").remove(sh);
        return null;
    }

    private Object upload(Req r) {
        Req.Upload u = r.files.get("file");
        JsonObject o = new JsonObject();
        o.addProperty("act", "uploadFile");
        o.addProperty("version", "v1.0");
        if (u == null) {
            o.addProperty("flag", "fail");
            o.addProperty("msg", "没有文件");
            return Raw.json(o);
        }
        JsonObject f = new JsonObject();
        f.addProperty("fileSize", u.bytes.length);
        f.addProperty("fileUuid", sv.putBlob(u.fileName, u.bytes));
        f.addProperty("fileName", u.fileName);
        JsonArray data = new JsonArray();
        data.add(f);
        o.addProperty("flag", "SUCCESS");
        o.addProperty("msg", "成功");
        o.add("data", data);
        return Raw.json(o);
    }

    /** The stored bytes of a file uuid; "Range: bytes=n-" answers 206 with the rest. */
    private Object download(Req r) {
        String uuid = r.str("fileUuid");
        byte[] bytes = uuid == null ? null : sv.blobs.get(uuid);
        if (bytes == null) return new Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        String range = r.header("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > bytes.length) return new Raw(416, "text/plain", new byte[0]);
        Raw raw = new Raw(from > 0 ? 206 : 200, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
        if (from > 0) raw.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        raw.headers.put("Accept-Ranges", "bytes");
        raw.headers.put("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(sv.blobNames.get(uuid), StandardCharsets.UTF_8));
        return raw;
    }
}
