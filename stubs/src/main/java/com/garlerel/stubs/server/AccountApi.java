// Stand-in for the school server's account endpoints: login, cloud ticket, register, find password, bind mobile, schools.
package com.garlerel.stubs.server;

import com.garlerel.stubs.server.SchoolServer.Fail;
import com.garlerel.stubs.server.SchoolServer.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.garlerel.stubs.server.Data.l;
import static com.garlerel.stubs.server.Data.s;

final class AccountApi {
    static final String VERIFY_API = "/store/api/v1.0/verifyTicketAnon.json";
    private final SchoolServer sv;
    private final Data d;
    private final Map<String, String[]> tickets = new HashMap<>();

    AccountApi(SchoolServer sv) {
        this.sv = sv;
        this.d = sv.data;
    }

    void routes() {
        sv.on("store", "/v1.0/loginAnon.json", this::loginAnon);
        sv.on("store", "/v2.0/smsLoginSendAnon.json", r -> sendCode(r, "login", true));
        sv.on("store", "/v1.0/smsLoginVerifyAnon.json", this::smsLogin);
        sv.on("store", "/v1.0/inquireCloudListAccount.json", this::clouds);
        sv.on("store", "/v1.0/selectCloudAccount.json", this::selectCloud);
        sv.on("store", "/v1.0/verifyTicketAnon.json", this::verifyTicket);
        sv.on("store", "/v1.0/login.json", this::login);
        sv.on("store", "/v1.0/logout.json", this::logout);
        sv.on("store", "/v1.0/registerSendCodeAnon.json", r -> sendCode(r, "register", false));
        sv.on("store", "/v1.1/registerSendSmsGlobal.json", r -> sendCode(r, "register", false));
        sv.on("store", "/v1.0/registerVerifyAnon.json", r -> verify(r, "register"));
        sv.on("store", "/v1.1/registerCheckVerifyCodeGlobal.json", r -> verify(r, "register"));
        sv.on("store", "/v1.0/registerSetPasswordAnon.json", this::register);
        sv.on("store", "/v1.1/registerResetPasswordGlobal.json", this::register);
        sv.on("store", "/v1.0/forgetPasswordSendCodeAnon.json", r -> sendCode(r, "password", true));
        sv.on("store", "/v1.0/forgetPasswordVerifyAnon.json", r -> verify(r, "password"));
        sv.on("store", "/v1.0/forgetPasswordUpdatePasswordAnon.json", this::resetPassword);
        sv.on("store", "/v1.0/bindMobileSendVerifyCodeAccount.json", this::bindMobileSend);
        sv.on("store", "/v1.0/bindMobileCheckVerifyCodeAccount.json", this::bindMobileCheck);
        sv.on("store", "/v1.0/inquireCompanyListAccount.json", this::companies);
        sv.on("store", "/v1.0/selectTenant.json", this::selectTenant);
        sv.on("store", "/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json",
                r -> ContactApi.view(d, ContactApi.me(r)));
        sv.on("store", "/v1.0/createFeedback.json", this::feedback);
    }

    private JsonObject account(String nameOrMobile) {
        for (JsonObject a : d.all("accounts")) {
            if (nameOrMobile.equals(s(a, "accountName")) || nameOrMobile.equals(s(a, "mobile"))) return a;
        }
        return null;
    }

    private static JsonObject sessionRow(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionUuid", s.uuid);
        return o;
    }

    private Object loginAnon(Req r) {
        JsonObject a = account(r.need("accountName", "账号"));
        if (a == null || !r.need("password", "密码").equals(s(a, "password"))) throw new Fail("账号或密码错误");
        return sessionRow(sv.newSession(l(a, "accountId"), null));
    }

    private Object login(Req r) {
        JsonObject a = account(r.need("username", "账号"));
        if (a == null || !r.need("password", "密码").equals(s(a, "password"))) throw new Fail("账号或密码错误");
        JsonArray clouds = Data.arr(a, "clouds");
        if (clouds.size() == 0) throw new Fail("对不起，您的账号暂无所属地区");
        return sessionRow(sv.newSession(l(a, "accountId"), clouds.get(0).getAsString()));
    }

    /** The account field of the anonymous SMS calls: accountName, or mobile in the triple-login forms. */
    private static String mobileOf(Req r) {
        String m = r.str("accountName", "mobile");
        if (m == null || !m.trim().matches("1\\d{10}")) throw new Fail("手机号不合法，请重新输入");
        return m.trim();
    }

    private Object sendCode(Req r, String purpose, boolean mustExist) {
        String mobile = mobileOf(r);
        r.need("timestamp", "时间戳");
        r.need("signature", "签名");
        if (mustExist && account(mobile) == null) throw new Fail("该手机号未注册");
        if (!mustExist && account(mobile) != null) throw new Fail("该手机号已注册");
        sv.sendSms(purpose, mobile);
        return null;
    }

    private Object verify(Req r, String purpose) {
        sv.checkSms(purpose, mobileOf(r), r.need("verifyCode", "验证码"), false);
        return null;
    }

    private Object smsLogin(Req r) {
        String mobile = mobileOf(r);
        JsonObject a = account(mobile);
        if (a == null) throw new Fail("该手机号未注册");
        sv.checkSms("login", mobile, r.need("code", "验证码"), true);
        return sessionRow(sv.newSession(l(a, "accountId"), null));
    }

    private static String password(Req r) {
        String p = r.str("password", "newPassword");
        if (p == null || p.length() < 6 || p.contains(" ")) throw new Fail("密码至少6位且不能包含空格");
        return p;
    }

    private Object register(Req r) {
        String mobile = mobileOf(r);
        String password = password(r);
        if (account(mobile) != null) throw new Fail("该手机号已注册");
        sv.checkSms("register", mobile, r.need("verifyCode", "验证码"), true);
        JsonObject a = new JsonObject();
        a.addProperty("accountName", mobile);
        a.addProperty("mobile", mobile);
        a.addProperty("password", password);
        a.addProperty("name", mobile);
        JsonArray clouds = new JsonArray();
        clouds.add(s(d.all("clouds").get(0), "cloudId"));
        a.add("clouds", clouds);
        d.insert("accounts", "accountId", a);
        return null;
    }

    private Object resetPassword(Req r) {
        String mobile = mobileOf(r);
        String password = password(r);
        JsonObject a = account(mobile);
        if (a == null) throw new Fail("该手机号未注册");
        sv.checkSms("password", mobile, r.need("verifyCode", "验证码"), true);
        a.addProperty("password", password);
        return null;
    }

    private Object bindMobileSend(Req r) {
        r.session();
        String mobile = mobileOf(r);
        if (account(mobile) != null) throw new Fail("该手机号已被绑定");
        sv.sendSms("bind", mobile);
        return null;
    }

    private Object bindMobileCheck(Req r) {
        Session s = r.session();
        String mobile = mobileOf(r);
        if (account(mobile) != null) throw new Fail("该手机号已被绑定");
        sv.checkSms("bind", mobile, r.need("verifyCode", "验证码"), true);
        JsonObject a = d.one("accounts", "accountId", s.accountId);
        if (s(a, "accountName").equals(s(a, "mobile"))) a.addProperty("accountName", mobile);
        a.addProperty("mobile", mobile);
        for (JsonObject e : d.where("employees", "accountId", s.accountId)) {
            e.addProperty("mobile", mobile);
            e.addProperty("updateTime", System.currentTimeMillis());
        }
        return null;
    }

    private Object clouds(Req r) {
        Session s = sv.session(r.str("sessionUuid"), true);
        JsonArray out = new JsonArray();
        for (var id : Data.arr(d.one("accounts", "accountId", s.accountId), "clouds")) {
            out.add(Data.pick(d.one("clouds", "cloudId", id.getAsString()), "cloudId", "cloudName"));
        }
        return out;
    }

    private Object selectCloud(Req r) {
        Session s = sv.session(r.str("sessionUuid"), true);
        String cloudId = r.need("cloudId", "地区");
        if (!Data.has(Data.arr(d.one("accounts", "accountId", s.accountId), "clouds"), cloudId)) throw new Fail("您的账号不属于该地区");
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, new String[]{s.uuid, String.valueOf(s.accountId), cloudId});
        JsonObject o = Data.pick(d.one("clouds", "cloudId", cloudId), "cloudUri");
        o.addProperty("cloudVerifyApi", VERIFY_API);
        o.addProperty("ticket", ticket);
        o.addProperty("cloudCallback", s(o, "cloudUri"));
        o.addProperty("cloudProtocolEnum", 1);
        return o;
    }

    private Object verifyTicket(Req r) {
        String[] t = tickets.remove(r.need("ticket", "票据"));
        if (t == null || !t[0].equals(r.str("deviceId"))) throw new Fail("票据无效，请重新登录");
        return sessionRow(sv.newSession(Long.parseLong(t[1]), t[2]));
    }

    private Object logout(Req r) {
        String uuid = r.str("sessionUuid");
        try {
            r.session();
        } catch (Fail f) {
            if (!"invalid_session".equals(f.flag)) throw f;
        }
        sv.endSession(uuid);
        return null;
    }

    private Object companies(Req r) {
        Session s = r.session();
        JsonArray out = new JsonArray();
        for (JsonObject e : d.where("employees", "accountId", s.accountId)) {
            JsonObject t = d.one("tenants", "tenantId", l(e, "tenantId"));
            if (!s.cloudId.equals(s(t, "cloudId"))) continue;
            JsonObject o = Data.pick(t, "tenantId", "tenantType", "companyName");
            o.addProperty("tenantAccountId", l(e, "employeeId"));
            out.add(o);
        }
        return out;
    }

    private Object selectTenant(Req r) {
        Session s = r.session();
        JsonObject e = d.one("employees", "employeeId", r.num("tenantAccountId", -1));
        JsonObject t = e == null ? null : d.one("tenants", "tenantId", l(e, "tenantId"));
        if (t == null || l(e, "accountId") != s.accountId || !s.cloudId.equals(s(t, "cloudId"))) throw new Fail("您不是该学校的成员");
        s.tenantId = l(t, "tenantId");
        s.employeeId = l(e, "employeeId");
        JsonObject o = Data.pick(t, "tenantId", "tenantType", "companyName");
        o.addProperty("tenantAccountId", s.employeeId);
        return o;
    }

    private Object feedback(Req r) {
        Session s = r.session();
        String content = r.need("content", "反馈内容");
        if (content.length() > 200) throw new Fail("反馈内容不能超过200字");
        JsonObject f = new JsonObject();
        f.addProperty("accountId", s.accountId);
        f.addProperty("tenantId", s.tenantId);
        f.addProperty("phone", r.str("phone"));
        f.addProperty("from", r.str("from"));
        f.addProperty("content", content);
        f.addProperty("createDate", System.currentTimeMillis());
        d.insert("feedbacks", "feedbackId", f);
        return null;
    }
}
