// Stand-in for the school server's contact endpoints: staff, departments, selector trees, search, schedules.
package com.garlerel.stubs.server;

import com.garlerel.stubs.server.SchoolServer.Fail;
import com.garlerel.stubs.server.SchoolServer.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.garlerel.stubs.server.Data.l;
import static com.garlerel.stubs.server.Data.s;
import static com.garlerel.stubs.server.SchoolServer.list;
import static com.garlerel.stubs.server.SchoolServer.page;

final class ContactApi {
    private final SchoolServer sv;
    private final Data d;

    ContactApi(SchoolServer sv) {
        this.sv = sv;
        this.d = sv.data;
        for (JsonObject e : d.all("employees")) if (!e.has("updateTime")) e.addProperty("updateTime", System.currentTimeMillis());
    }

    void routes() {
        sv.on("store", "/v1.0/inquireEmployeePositionListTenant.json", r -> page(staff(r.tenant(), null), r));
        sv.on("store", "/v1.0/inquireEmployeePositionListByOrgIdTenant.json", r -> page(staff(r.tenant(), r.num("orgId", 0)), r));
        sv.on("store", "/v1.0/inquireEmployeePositionListByOrgIdGlobal.json", r -> page(staff(school(r), r.num("orgId", 0)), r));
        sv.on("store", "/v1.0/inquireEmployeePhoneListGlobal.json", r -> list(staff(school(r), null)));
        sv.on("store", "/v1.0/inquireOrganizationList.json", r -> orgs(r.tenant()));
        sv.on("store", "/v1.0/inquireOrganizationListGlobal.json", r -> orgs(school(r)));
        sv.on("store", "/v1.0/inquireEmployeeListByCurrentUserAccount.json", this::myAccounts);
        sv.on("store", "/v1.0/inquireEmployeeDetailWithCourseScheduleTenant.json", r -> detail(r, r.tenant()));
        sv.on("store", "/v1.0/inquireEmployeeDetailWithCourseScheduleGlobal.json", r -> detail(r, school(r)));
        sv.on("store", "/v2.0/inquireEmployeeCourseScheduleListTenant.json", r -> schedule(r, r.tenant()));
        sv.on("store", "/v2.0/inquireEmployeeCourseScheduleListGlobal.json", r -> schedule(r, school(r)));
        sv.on("store", "/v1.0/inquireOwnOrganizationTreeTenant.json", r -> page(tree(r.tenant()), r));
        sv.on("store", "/v1.0/inquireOrganizationTreeByTenantIdTenant.json", r -> list(tree(school(r))));
        sv.on("store", "/v1.0/inquireOwnOrganizationTreeByKeywordTenant.json", this::treeSearch);
        sv.on("store", "/v1.0/inquireZoneOrganizationTreeForAppTenant.json", this::zones);
        sv.on("store", "/v1.0/inquireSubordinateUnitListTenant.json", r -> units(r, true));
        sv.on("store", "/v1.0/inquireSuperiorUnitListTenant.json", r -> units(r, false));
        sv.on("store", "/v1.0/inquireChargeOrganizationTreeTenant.json", r -> charge(r, false));
        sv.on("store", "/v1.0/inquireUnderChargeOrganizationTreeTenant.json", r -> charge(r, true));
        sv.on("store", "/v1.0/inquireMineGroupTreeListAccount.json", this::groups);
        sv.on("store", "/v1.0/createGroupAccount.json", this::createGroup);
        sv.on("store", "/v1.0/inquireSameRegionSchoolListTenant.json", this::sameRegion);
        sv.on("store", "/v1.0/inquireEmployeeListByKeywordTenant.json", r -> page(search(zoneSchools(r.tenant()), null, r), r));
        sv.on("store", "/v1.0/inquireEmployeeListByOrgIdAndKeywordTenant.json",
                r -> page(search(List.of(school(r)), r.num("orgId", 0), r), r));
        sv.on("store", "/v1.0/inquireAllEmployeeOfCountyListAccount.json", this::county);
        sv.on("store", "/v1.0/inquireSupervisionSchools.json", this::supervisionSchools);
        sv.on("store", "/v1.0/inquireSupervisionsForAreaId.json", this::supervisions);
    }

    /** The employee record of the session's account in its chosen school. */
    static JsonObject me(Req r) {
        r.tenant();
        return r.server.data.one("employees", "employeeId", r.session().employeeId);
    }

    /** A school of the session's cloud named by the tenantId field (the chosen school when absent). */
    private long school(Req r) {
        Session s = r.session();
        String id = r.str("tenantId");
        if (id == null || id.isEmpty()) return r.tenant();
        JsonObject t = d.one("tenants", "tenantId", id);
        if (t == null || !s.cloudId.equals(s(t, "cloudId"))) throw new Fail("学校不存在");
        return l(t, "tenantId");
    }

    /** An employee as the app reads it (EmployeeListResult / ResultContact / CountryEmployeeResult / SchoolSearchResult). */
    static JsonObject view(Data d, JsonObject e) {
        JsonObject o = Data.pick(e, "employeeId", "empCode", "name", "accountId", "gender", "mobile", "telephone", "workphone", "email",
                "py", "photoId", "tenanatAdmin", "employeeType", "idCard", "tenantId", "QQNum");
        JsonObject a = d.one("accounts", "accountId", l(e, "accountId"));
        if (a != null) o.addProperty("accounts", s(a, "accountName"));
        JsonObject t = d.one("tenants", "tenantId", l(e, "tenantId"));
        o.addProperty("companyName", s(t, "companyName"));
        o.addProperty("tenantType", s(t, "tenantType"));
        o.addProperty("state", 1);
        o.addProperty("accountStatus", 1);
        JsonArray positions = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement pe : Data.arr(e, "positions")) {
            JsonObject p = pe.getAsJsonObject();
            JsonObject org = d.one("organizations", "organizationId", l(p, "organizationId"));
            JsonObject v = new JsonObject();
            v.addProperty("orgName", s(org, "name"));
            v.addProperty("positionName", s(p, "positionName"));
            positions.add(v);
            names.add(s(p, "positionName"));
            if (positions.size() == 1) {
                o.addProperty("organizitionId", l(org, "organizationId"));
                o.addProperty("organizitionName", s(org, "name"));
                o.addProperty("organizationName", s(org, "name"));
                o.addProperty("positionId", l(org, "organizationId"));
                o.addProperty("positionName", s(p, "positionName"));
            }
        }
        o.add("positions", positions);
        o.addProperty("positionNames", String.join("、", names));
        JsonArray classes = new JsonArray();
        for (JsonObject c : d.where("classes", c -> Data.has(Data.arr(c, "teacherIds"), l(e, "employeeId")))) classes.add(s(c, "gradeName") + s(c, "className"));
        o.add("classes", classes);
        List<String> cn = new ArrayList<>();
        classes.forEach(x -> cn.add(x.getAsString()));
        o.addProperty("classesName", String.join("、", cn));
        return o;
    }

    private static Comparator<JsonObject> byPy() {
        return Comparator.comparing(o -> String.valueOf(s(o, "py")));
    }

    /** Staff of a school (of one department and its sub-departments when orgId is given), by pinyin. */
    private List<JsonObject> staff(long tenantId, Long orgId) {
        List<Long> orgs = orgId == null || orgId == 0 ? null : subtree(orgId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : d.where("employees", "tenantId", tenantId)) {
            boolean in = orgs == null;
            for (JsonElement p : Data.arr(e, "positions")) in |= orgs != null && orgs.contains(l(p.getAsJsonObject(), "organizationId"));
            if (in) out.add(view(d, e));
        }
        out.sort(byPy());
        return out;
    }

    private List<Long> subtree(long orgId) {
        List<Long> ids = new ArrayList<>(List.of(orgId));
        for (int i = 0; i < ids.size(); i++) for (JsonObject o : d.where("organizations", "parentId", ids.get(i))) ids.add(l(o, "organizationId"));
        return ids;
    }

    /** Departments of a school (OrganizationListResult / ResultDepartment). */
    private JsonArray orgs(long tenantId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : d.where("organizations", "tenantId", tenantId)) {
            JsonObject v = Data.pick(o, "organizationId", "parentId", "name", "py", "sortCode");
            v.addProperty("totalCount", staff(tenantId, l(o, "organizationId")).size());
            JsonArray subs = new JsonArray();
            d.where("organizations", "parentId", l(o, "organizationId")).forEach(c -> subs.add(s(c, "name")));
            v.add("subOrgs", subs);
            out.add(v);
        }
        return out;
    }

    /** The current account's employee records in this cloud changed after "since" (CurrentUserAccount). */
    private Object myAccounts(Req r) {
        Session s = r.session();
        long since = r.num("since", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : d.where("employees", "accountId", s.accountId)) {
            JsonObject t = d.one("tenants", "tenantId", l(e, "tenantId"));
            if (!s.cloudId.equals(s(t, "cloudId")) || l(e, "updateTime") <= since) continue;
            JsonObject v = view(d, e);
            JsonObject o = new JsonObject();
            o.addProperty("employeeId", s(e, "employeeId"));
            o.addProperty("tenantId", s(e, "tenantId"));
            o.addProperty("operationType", 1);
            o.addProperty("time", l(e, "updateTime"));
            JsonArray orgList = new JsonArray(), orgPos = new JsonArray(), posList = new JsonArray();
            for (JsonElement p : Data.arr(v, "positions")) {
                JsonObject po = p.getAsJsonObject();
                JsonObject org = new JsonObject();
                org.addProperty("name", s(po, "orgName"));
                orgList.add(org);
                orgPos.add(s(po, "orgName") + "-" + s(po, "positionName"));
                posList.add(Data.pick(po, "positionName"));
            }
            o.add("organizationList", orgList);
            o.add("organizationPositionList", orgPos);
            o.add("positionList", posList);
            out.add(o);
        }
        out.sort(Comparator.comparingLong(o -> -l(o, "time")));
        return page(out, r);
    }

    private JsonObject employee(Req r, long tenantId) {
        JsonObject e = d.one("employees", "employeeId", r.num("employeeId", -1));
        if (e == null || l(e, "tenantId") != tenantId) throw new Fail("该人员不存在");
        return e;
    }

    /** Today's courses of an employee, each with courseState 0 not started, 1 over, 2 in class. */
    private List<JsonObject> today(JsonObject e) {
        int dow = LocalDate.now().getDayOfWeek().getValue();
        String now = LocalTime.now().toString().substring(0, 5);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : d.where("courses", "employeeId", l(e, "employeeId"))) {
            if (l(c, "dayOfWeek") != dow) continue;
            JsonObject v = Data.pick(c, "course", "courseStartTime", "courseEndTime", "dayOfWeek");
            JsonObject cl = d.one("classes", "classId", l(c, "classId"));
            if (cl != null) v.add("className", cl.get("className"));
            if (cl != null) v.add("gradeName", cl.get("gradeName"));
            if (cl != null) v.add("gradeEnum", cl.get("gradeEnum"));
            v.addProperty("courseState", now.compareTo(s(c, "courseStartTime")) < 0 ? 0 : now.compareTo(s(c, "courseEndTime")) < 0 ? 2 : 1);
            out.add(v);
        }
        out.sort(Comparator.comparing(o -> s(o, "courseStartTime")));
        return out;
    }

    private Object detail(Req r, long tenantId) {
        JsonObject e = employee(r, tenantId);
        JsonObject v = view(d, e);
        for (JsonObject c : today(e)) {
            if (l(c, "courseState") == 2) {
                v.addProperty("courseState", 1);
                v.add("courseStartTime", c.get("courseStartTime"));
                v.add("courseEndTime", c.get("courseEndTime"));
            }
        }
        for (String k : new String[]{"leaveState", "leaveStartDate", "leaveEndDate", "meetingState", "meetingStartTime", "meetingEndTime"}) {
            if (e.has(k)) v.add(k, e.get(k));
        }
        return v;
    }

    private Object schedule(Req r, long tenantId) {
        JsonObject e = employee(r, tenantId);
        JsonObject o = new JsonObject();
        o.addProperty("dayOfWeek", "星期" + "一二三四五六日".charAt(LocalDate.now().getDayOfWeek().getValue() - 1));
        o.addProperty("date", LocalDate.now().toString());
        o.addProperty("employeeId", s(e, "employeeId"));
        o.addProperty("name", s(e, "name"));
        o.add("courseScheduleDtoList", list(today(e)));
        return o;
    }

    private static JsonObject node(String type, String treeId, String parentId, String name) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("treeId", treeId);
        n.addProperty("parentId", parentId);
        n.addProperty("name", name);
        return n;
    }

    /** A school as a tree: the school "t", its departments "o", and one "e" row per employee and department. */
    private List<JsonObject> tree(long tenantId) {
        JsonObject t = d.one("tenants", "tenantId", tenantId);
        List<JsonObject> out = new ArrayList<>();
        JsonObject root = node("t", "t " + tenantId, "0", s(t, "companyName"));
        root.addProperty("tenantId", tenantId);
        out.add(root);
        for (JsonObject o : d.where("organizations", "tenantId", tenantId)) {
            JsonObject n = node("o", "o " + l(o, "organizationId"), l(o, "parentId") == 0 ? "t " + tenantId : "o " + l(o, "parentId"), s(o, "name"));
            n.addProperty("tenantId", tenantId);
            out.add(n);
        }
        for (JsonObject e : d.where("employees", "tenantId", tenantId)) {
            for (JsonElement pe : Data.arr(e, "positions")) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject n = node("e", "e " + l(e, "employeeId"), "o " + l(p, "organizationId"), s(e, "name"));
                n.add("employeeId", e.get("employeeId"));
                n.add("accountId", e.get("accountId"));
                n.add("photoId", e.get("photoId"));
                n.add("py", e.get("py"));
                n.add("positionName", p.get("positionName"));
                n.addProperty("tenantId", tenantId);
                n.addProperty("organizationName", s(d.one("organizations", "organizationId", l(p, "organizationId")), "name"));
                n.addProperty("companyName", s(t, "companyName"));
                n.addProperty("zoneName", s(t, "zoneName"));
                out.add(n);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject o, String keyword) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String k : new String[]{"name", "py", "mobile"}) if (String.valueOf(s(o, k)).contains(keyword)) return true;
        return false;
    }

    /** Employee nodes of the chosen school and the schools it governs whose name, pinyin or mobile holds the keyword. */
    private Object treeSearch(Req r) {
        List<Long> schools = related(r.tenant(), true, false);
        schools.add(0, r.tenant());
        String keyword = r.str("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (long id : schools) {
            for (JsonObject n : tree(id)) {
                JsonObject e = "e".equals(s(n, "type")) ? d.one("employees", "employeeId", l(n, "employeeId")) : null;
                if (e != null && matches(e, keyword)) out.add(n);
            }
        }
        return page(out, r);
    }

    /** Zones of the session's cloud ("z") with their schools ("t"). */
    private Object zones(Req r) {
        Session s = r.session();
        r.tenant();
        JsonArray out = new JsonArray();
        for (JsonObject z : d.where("zones", "cloudId", s.cloudId)) {
            JsonObject n = node("z", "z " + l(z, "zoneId"), "0", s(z, "name"));
            n.add("zoneName", z.get("name"));
            out.add(n);
            for (JsonObject t : d.where("tenants", "zoneId", l(z, "zoneId"))) {
                JsonObject tn = node("t", "t " + l(t, "tenantId"), "z " + l(z, "zoneId"), s(t, "companyName"));
                tn.add("tenantId", t.get("tenantId"));
                tn.add("companyName", t.get("companyName"));
                tn.add("zoneName", z.get("name"));
                out.add(tn);
            }
        }
        return out;
    }

    /** Units under (or over) the chosen school: queryType 1 only direct ones, 0 all; curId filters by name. */
    private Object units(Req r, boolean sub) {
        long me = r.tenant();
        List<Long> near = related(me, sub, true);
        String keyword = r.str("curId");
        List<JsonObject> out = new ArrayList<>();
        for (long id : related(me, sub, r.num("queryType", 1) == 1)) {
            JsonObject t = d.one("tenants", "tenantId", id);
            if (keyword != null && !keyword.isEmpty() && !s(t, "companyName").contains(keyword)) continue;
            JsonObject u = new JsonObject();
            u.add("tenantId", t.get("tenantId"));
            u.add("name", t.get("companyName"));
            u.addProperty("directly", near.contains(id) ? 1 : 0);
            out.add(u);
        }
        return page(out, r);
    }

    /** Tenant ids above (or below) a school: direct ones only, or every level. */
    private List<Long> related(long tenantId, boolean below, boolean direct) {
        List<Long> out = new ArrayList<>();
        List<Long> level = List.of(tenantId);
        while (!level.isEmpty()) {
            List<Long> next = new ArrayList<>();
            for (long id : level) {
                if (below) d.where("tenants", "parentTenantId", id).forEach(t -> next.add(l(t, "tenantId")));
                else if (l(d.one("tenants", "tenantId", id), "parentTenantId") != 0) next.add(l(d.one("tenants", "tenantId", id), "parentTenantId"));
            }
            out.addAll(next);
            level = direct ? List.of() : next;
        }
        return out;
    }

    /** One level of the schools the chosen school governs (or is governed by): at "0" their "t" nodes, below a node its children. */
    private Object charge(Req r, boolean above) {
        List<Long> schools = related(r.tenant(), !above, !above);
        String parent = r.str("parentId");
        List<JsonObject> out = new ArrayList<>();
        for (long id : schools) {
            for (JsonObject n : tree(id)) {
                boolean top = "t".equals(s(n, "type"));
                if (parent == null || parent.isEmpty() || parent.equals("0") ? top : parent.equals(s(n, "parentId"))) out.add(n);
            }
        }
        return list(out);
    }

    /** The account's own contact groups: a "g" row per group with its members as "e" rows. */
    private Object groups(Req r) {
        Session s = r.session();
        JsonArray out = new JsonArray();
        for (JsonObject g : d.where("groups", "accountId", s.accountId)) {
            out.add(node("g", "g " + l(g, "groupId"), "0", s(g, "name")));
            for (JsonElement id : Data.arr(g, "employeeIds")) {
                JsonObject e = d.one("employees", "employeeId", id.getAsString());
                if (e == null) continue;
                JsonObject v = view(d, e);
                JsonObject n = node("e", "e " + l(e, "employeeId"), "g " + l(g, "groupId"), s(e, "name"));
                for (String k : new String[]{"employeeId", "accountId", "photoId", "tenantId", "companyName", "positionName", "organizationName"}) {
                    if (v.has(k)) n.add(k, v.get(k));
                }
                out.add(n);
            }
        }
        return out;
    }

    private Object createGroup(Req r) {
        Session s = r.session();
        List<String> ids = r.ids("employeeIds");
        if (ids.isEmpty()) throw new Fail("请选择群组成员");
        JsonObject g = new JsonObject();
        g.addProperty("accountId", s.accountId);
        g.addProperty("name", r.need("orgName", "群组名称"));
        JsonArray members = new JsonArray();
        for (String id : ids) {
            if (d.one("employees", "employeeId", id) == null) throw new Fail("成员不存在: " + id);
            members.add(Long.parseLong(id));
        }
        g.add("employeeIds", members);
        d.insert("groups", "groupId", g);
        return Data.pick(g, "groupId", "name");
    }

    /** Schools of the chosen school's zone (the chosen one included). */
    private List<Long> zoneSchools(long tenantId) {
        List<Long> out = new ArrayList<>();
        long zone = l(d.one("tenants", "tenantId", tenantId), "zoneId");
        for (JsonObject t : d.where("tenants", "zoneId", zone)) out.add(l(t, "tenantId"));
        return out;
    }

    private Object sameRegion(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : zoneSchools(r.tenant())) {
            JsonObject t = d.one("tenants", "tenantId", id);
            JsonObject o = new JsonObject();
            o.addProperty("schoolId", s(t, "tenantId"));
            o.add("schoolName", t.get("companyName"));
            out.add(o);
        }
        return page(out, r);
    }

    private List<JsonObject> search(List<Long> schools, Long orgId, Req r) {
        String keyword = r.str("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (long t : schools) for (JsonObject v : staff(t, orgId)) if (matches(v, keyword)) out.add(v);
        return out;
    }

    private Object county(Req r) {
        Session s = r.session();
        List<Long> schools = new ArrayList<>();
        for (JsonObject t : d.where("tenants", "cloudId", s.cloudId)) schools.add(l(t, "tenantId"));
        return page(search(schools, null, r), r);
    }

    private Object supervisions(Req r) {
        r.session();
        long area = r.num("areaId", -1);
        JsonArray out = new JsonArray();
        for (JsonObject v : d.where("supervisions", "zoneId", area)) out.add(Data.pick(v, "supervisionId", "supervisionName", "headUuid"));
        return out;
    }

    private Object supervisionSchools(Req r) {
        r.session();
        JsonObject v = d.one("supervisions", "supervisionId", r.num("supervisionId", -1));
        if (v == null || l(v, "zoneId") != r.num("areaId", l(v, "zoneId"))) throw new Fail("督导组不存在");
        JsonArray out = new JsonArray();
        for (JsonElement id : Data.arr(v, "tenantIds")) {
            JsonObject t = d.one("tenants", "tenantId", id.getAsString());
            JsonObject o = new JsonObject();
            o.add("schoolId", t.get("tenantId"));
            o.add("schoolName", t.get("companyName"));
            out.add(o);
        }
        return out;
    }
}
