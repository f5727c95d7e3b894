// Stand-in for the school server's class endpoints: classes, students, families, invitation codes, favourite links.
package com.garlerel.stubs.server;

import com.garlerel.stubs.server.SchoolServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.garlerel.stubs.server.Data.l;
import static com.garlerel.stubs.server.Data.s;
import static com.garlerel.stubs.server.SchoolServer.list;
import static com.garlerel.stubs.server.SchoolServer.page;

final class ClassApi {
    private final SchoolServer sv;
    private final Data d;

    ClassApi(SchoolServer sv) {
        this.sv = sv;
        this.d = sv.data;
    }

    void routes() {
        sv.on("store", "/v1.0/inquireEmContactsCurrentSchedulingClassListListAccount.json", this::myClasses);
        sv.on("store", "/v1.0/inquireGradeListTenant.json", this::grades);
        sv.on("store", "/v1.0/inquireClassesListByGrade.json", this::classesOfGrade);
        sv.on("store", "/v2.0/inquireClassListForSelectorTenant.json", this::selectorClasses);
        sv.on("store", "/v2.0/inquireStudentListForClassIdTenant.json", r -> page(students(klass(r)), r));
        sv.on("store", "/v1.0/inquireStudentListByClassTenant.json", r -> page(students(klass(r)), r));
        sv.on("store", "/v2.0/generatesRandomID.json", r -> {
            r.session();
            return UUID.randomUUID().toString().replace("-", "");
        });
        sv.on("store", "/v1.0/createMiddleStudentTenant.json", r -> saveStudent(r, null));
        sv.on("store", "/v1.0/updateStudentTenant.json", r -> saveStudent(r, student(r, r.need("studentId", "学生"))));
        sv.on("store", "/v1.0/deleteStudentTenant.json", this::deleteStudents);
        sv.on("store", "/v1.0/inquireStudentFamilyTenantList.json", this::familiesOfStudent);
        sv.on("store", "/v1.0/deleteStudentFamilyTenant.json", this::deleteFamily);
        sv.on("store", "/v2.0/inquireClassParentListForSelectorTenant.json", this::selectorParents);
        sv.on("store", "/v1.0/inquireEmContactsClassFamilyListTenant.json", r -> list(parents(List.of(klass(r)), null, null)));
        sv.on("store", "/v1.0/inquireEmContactsClassFamilyDetailTenant.json", r -> list(parents(List.of(klass(r)), null, r.need("familyId", "家长"))));
        sv.on("store", "/v1.0/inquireEmContactsSchedulingClassFamilyListAccount.json", this::searchParents);
        sv.on("store", "/v2.0/inquireClassInvitationCode.json", this::invitation);
        sv.on("store", "/v1.0/inquireFavoriteLinkListAccount.json", this::favorites);
        sv.on("store", "/v1.0/createFavoriteLinkAccount.json", r -> saveFavorite(r, null));
        sv.on("store", "/v1.0/updateFavoriteLinkAccount.json", r -> saveFavorite(r, favorite(r)));
        sv.on("store", "/v1.0/deleteFavoriteLinkAccount.json", r -> {
            d.all("favorites").remove(favorite(r));
            return null;
        });
        sv.on("s", "/v1.0/transformedUrl.json", this::shortLink);
    }

    private JsonObject klass(Req r) {
        JsonObject c = d.one("classes", "classId", r.num("classId", -1));
        if (c == null || l(c, "tenantId") != r.tenant()) throw new Fail("班级不存在");
        return c;
    }

    private JsonObject student(Req r, String id) {
        JsonObject st = d.one("students", "studentId", id);
        JsonObject c = st == null ? null : d.one("classes", "classId", l(st, "classId"));
        if (c == null || l(c, "tenantId") != r.tenant()) throw new Fail("学生不存在");
        return st;
    }

    /** A class as every caller reads it (ResultClassBean, ClassManagementBean, GradeClassResult, SelectorEntity). */
    private JsonObject classView(JsonObject c) {
        JsonObject o = Data.pick(c, "classId", "className", "gradeName", "gradeEnum", "semesterCode", "tenantId");
        o.add("class_name", c.get("className"));
        o.add("grade", c.get("gradeEnum"));
        o.add("gradeId", c.get("gradeEnum"));
        o.add("schoolId", c.get("tenantId"));
        List<JsonObject> sts = d.where("students", "classId", l(c, "classId"));
        o.addProperty("stuCount", sts.size());
        o.addProperty("sutdentCount", sts.size());
        int families = 0;
        for (JsonObject st : sts) families += d.where("families", "studentId", l(st, "studentId")).size();
        o.addProperty("classFamilyCount", families);
        JsonObject head = d.one("employees", "employeeId", l(c, "headTeacherId"));
        if (head != null) o.add("headMaster", head.get("name"));
        return o;
    }

    private static Comparator<JsonObject> byGradeAndName() {
        return Comparator.comparingLong((JsonObject c) -> l(c, "gradeEnum")).thenComparing(c -> s(c, "className"));
    }

    /** Classes I teach; with headTeacher=1 only those I'm head teacher of. */
    private Object myClasses(Req r) {
        JsonObject me = ContactApi.me(r);
        long id = l(me, "employeeId");
        boolean head = r.num("headTeacher", 0) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : d.where("classes", "tenantId", r.tenant())) {
            if (head ? l(c, "headTeacherId") == id : l(c, "headTeacherId") == id || Data.has(Data.arr(c, "teacherIds"), id)) out.add(c);
        }
        out.sort(byGradeAndName());
        out.replaceAll(this::classView);
        return page(out, r);
    }

    private Object grades(Req r) {
        Map<String, JsonObject> grades = new LinkedHashMap<>();
        List<JsonObject> classes = d.where("classes", "tenantId", r.tenant());
        classes.sort(byGradeAndName());
        for (JsonObject c : classes) {
            JsonObject g = grades.computeIfAbsent(s(c, "gradeName"), k -> Data.pick(c, "gradeName", "gradeEnum"));
            g.add("grade", c.get("gradeEnum"));
            g.add("schoolId", c.get("tenantId"));
            g.addProperty("sutdentCount", l(g, "sutdentCount") + d.where("students", "classId", l(c, "classId")).size());
        }
        return list(new ArrayList<>(grades.values()));
    }

    private Object classesOfGrade(Req r) {
        String grade = r.need("gradeName", "年级");
        List<JsonObject> out = d.where("classes", c -> l(c, "tenantId") == r.tenant() && grade.equals(s(c, "gradeName")));
        out.sort(byGradeAndName());
        out.replaceAll(this::classView);
        return list(out);
    }

    private Object selectorClasses(Req r) {
        List<String> grades = r.values("gradeNames"), ids = r.ids("classIds");
        List<JsonObject> out = d.where("classes", c -> l(c, "tenantId") == r.tenant()
                && (grades.isEmpty() || grades.contains(s(c, "gradeName")) || grades.contains(s(c, "gradeEnum"))) && (ids.isEmpty() || ids.contains(s(c, "classId"))));
        out.sort(byGradeAndName());
        out.replaceAll(this::classView);
        return list(out);
    }

    /** Students of a class by class number (ClassManagementDetailBean, Student, NotifStudent). */
    private List<JsonObject> students(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : d.where("students", "classId", l(c, "classId"))) {
            JsonObject o = Data.pick(st, "studentId", "inClassNo", "studentNumber", "photoUuid", "py", "classId");
            o.add("studentName", st.get("fullName"));
            o.add("gender", st.get("genderEnum"));
            o.add("studentIDCard", st.get("idNo"));
            o.addProperty("parents", d.where("families", "studentId", l(st, "studentId")).size());
            o.add("gradeName", c.get("gradeName"));
            o.add("className", c.get("className"));
            out.add(o);
        }
        out.sort(Comparator.comparingLong(o -> l(o, "inClassNo")));
        return out;
    }

    private Object saveStudent(Req r, JsonObject st) {
        boolean create = st == null;
        JsonObject c = create ? klass(r) : d.one("classes", "classId", l(st, "classId"));
        String name = r.need("fullName", "学生姓名");
        long no = r.num("inClassNo", 0);
        for (JsonObject other : d.where("students", "classId", l(c, "classId"))) {
            if (other != st && no > 0 && l(other, "inClassNo") == no) throw new Fail("学号已存在");
        }
        if (create) st = new JsonObject();
        st.addProperty("classId", l(c, "classId"));
        st.addProperty("fullName", name);
        st.addProperty("inClassNo", no);
        st.addProperty("genderEnum", r.num("genderEnum", 3));
        st.addProperty("idType", r.str("idType"));
        st.addProperty("idNo", r.str("idNo"));
        st.addProperty("studentNumber", r.str("studentNumber"));
        if (create) d.insert("students", "studentId", st);
        return Data.pick(st, "studentId");
    }

    private Object deleteStudents(Req r) {
        List<String> ids = r.ids("studentIdList");
        if (ids.isEmpty()) throw new Fail("请选择学生");
        for (String id : ids) student(r, id);
        for (String id : ids) {
            d.all("students").remove(d.one("students", "studentId", id));
            d.all("families").removeIf(f -> Data.is(f, "studentId", id));
        }
        return null;
    }

    private Object familiesOfStudent(Req r) {
        JsonObject st = student(r, r.need("studentId", "学生"));
        JsonArray out = new JsonArray();
        for (JsonObject f : d.where("families", "studentId", l(st, "studentId"))) {
            JsonObject o = Data.pick(f, "familyId", "relation");
            o.add("fullName", f.get("name"));
            o.add("phone", f.get("mobile"));
            out.add(o);
        }
        return out;
    }

    private Object deleteFamily(Req r) {
        JsonObject f = d.one("families", "familyId", r.need("familyId", "家长"));
        if (f == null) throw new Fail("家长不存在");
        student(r, s(f, "studentId"));
        d.all("families").remove(f);
        return null;
    }

    /** Families of students of these classes (one row per family and student), optionally one family or matching a keyword. */
    private List<JsonObject> parents(List<JsonObject> classes, String keyword, String familyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classes) {
            for (JsonObject st : d.where("students", "classId", l(c, "classId"))) {
                for (JsonObject f : d.where("families", "studentId", l(st, "studentId"))) {
                    if (familyId != null && !familyId.equals(s(f, "familyId"))) continue;
                    if (keyword != null && !keyword.isEmpty() && !(s(f, "name") + s(st, "fullName") + s(f, "mobile")).contains(keyword)) continue;
                    JsonObject o = Data.pick(f, "familyId", "relation", "mobile");
                    o.add("familyName", f.get("name"));
                    o.add("familyPhotoUuid", f.get("photoUuid"));
                    o.add("stuName", st.get("fullName"));
                    o.add("stuPy", st.get("py"));
                    o.add("studentId", st.get("studentId"));
                    o.add("studentName", st.get("fullName"));
                    o.add("parentName", f.get("name"));
                    o.add("parentRelation", f.get("relation"));
                    o.add("parentAccountId", f.get("accountId"));
                    o.add("parentAccountPicuuid", f.get("photoUuid"));
                    for (String k : new String[]{"classId", "className", "gradeName", "gradeEnum"}) o.add(k, c.get(k));
                    out.add(o);
                }
            }
        }
        return out;
    }

    private Object selectorParents(Req r) {
        List<JsonObject> classes = new ArrayList<>();
        for (String id : r.ids("classIds")) {
            JsonObject c = d.one("classes", "classId", id);
            if (c != null && l(c, "tenantId") == r.tenant()) classes.add(c);
        }
        return list(parents(classes, null, null));
    }

    private Object searchParents(Req r) {
        JsonObject me = ContactApi.me(r);
        String classId = r.str("classId");
        List<JsonObject> classes = d.where("classes", c -> l(c, "tenantId") == r.tenant()
                && (classId == null || classId.isEmpty() ? l(c, "headTeacherId") == l(me, "employeeId") || Data.has(Data.arr(c, "teacherIds"), l(me, "employeeId"))
                : classId.equals(s(c, "classId"))));
        return list(parents(classes, r.str("keyword"), null));
    }

    /** The class's invitation code for families, renewed when its 7 days are over. */
    private Object invitation(Req r) {
        JsonObject c = klass(r);
        if (s(c, "validity") == null || LocalDate.parse(s(c, "validity")).isBefore(LocalDate.now())) {
            c.addProperty("invitationCode", String.format("%06d", Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1_000_000)));
            c.addProperty("validity", LocalDate.now().plusDays(7).toString());
        }
        return Data.pick(c, "invitationCode", "validity");
    }

    private JsonObject favorite(Req r) {
        JsonObject f = d.one("favorites", "linkId", r.need("linkId", "收藏"));
        if (f == null || l(f, "accountId") != r.session().accountId) throw new Fail("收藏不存在");
        return f;
    }

    private Object favorites(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : d.where("favorites", "accountId", r.session().accountId)) {
            JsonObject o = Data.pick(f, "linkId", "linkName", "linkUrl", "updateDate");
            o.addProperty("tenantFlag", l(f, "tenantId") == r.tenant() ? 1 : 0);
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "updateDate")).reversed());
        return page(out, r);
    }

    private Object saveFavorite(Req r, JsonObject f) {
        String url = r.need("linkUrl", "链接");
        if (url.length() >= 250) throw new Fail("链接过长");
        if (f == null) {
            f = new JsonObject();
            f.addProperty("accountId", r.session().accountId);
            f.addProperty("tenantId", r.tenant());
            d.insert("favorites", "linkId", f);
        }
        f.addProperty("linkUrl", url);
        f.addProperty("linkName", r.need("linkName", "名称"));
        f.addProperty("updateDate", LocalDateTime.now().toString().replace('T', ' ').substring(0, 19));
        return r.str("linkId") == null ? Data.pick(f, "linkId") : SchoolServer.VOID;
    }

    /** Short links: /s/&lt;code&gt; stands for the long address (chain is the part after /s). */
    private Object shortLink(Req r) {
        String address = r.need("linkAddress", "链接");
        JsonObject link = d.one("shortLinks", "sourceChain", address);
        if (link == null) {
            link = new JsonObject();
            link.addProperty("sourceChain", address);
            link.addProperty("chain", "/" + Long.toString(d.insert("shortLinks", "id", link) + 100_000, 36));
        }
        return Data.pick(link, "chain", "sourceChain");
    }
}
