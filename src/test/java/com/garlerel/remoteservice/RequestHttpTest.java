/*
 * Exercises RequestHttp's callback requests against the stub server: a school list and a tenant
 * selection that succeed, a refusal that carries the server's message, unknown and expired
 * sessions that raise an unLoginError event through EventBus without calling either callback, and
 * an unreachable server. setUp points both the request config and the stored server address at the
 * stub and subscribes the event recorder. The login helper stores a session obtained synchronously
 * through LoginModel, and requests then read it. The await helper polls the main looper, because
 * replies and events are delivered there.
 */
package com.garlerel.remoteservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.mvp.model.LoginModel;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestHttpTest extends ServerTestBase {
    /**
     * Registered in setUp and unregistered in tearDown, so that no subscriber carries over to the
     * next test.
     */
    private final Events events = new Events();

    /**
     * Records the key_event value of each MyEvent posted while a test runs.
     */
    public static class Events {
        public final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(MyEventBusUtil.MyEvent e) {
            keys.add(e.getBundle().getString("key_event"));
        }
    }

    /**
     * Keeps the result of whichever callback ran; if both fields are still null, neither callback
     * was called.
     */
    static class Reply extends RequestStringCallback {
        RequestStringResult ok, failed;

        @Override
        public void onSuccess(RequestStringResult req, int id) {
            ok = req;
        }

        @Override
        public void onFailed(RequestStringResult req, int id) {
            failed = req;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The config field and the stored preference are both set to the stub server's address.
        RequestConfig.serverAddress = server.baseUrl();
        SharePreferencesManagers.INSTANCE.setServerAddressValue(server.baseUrl());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private void login(String mobile) {
        // blockingFirst waits for the login reply, and the session uuid is taken from its first
        // data entry.
        String uuid = new LoginModel().login(mobile, "123456", "dev-1").blockingFirst().datas.get(0).getSessionUuid();
        SharePreferencesManagers.INSTANCE.setSessionUuid(uuid);
    }

    private void await(Reply r) throws InterruptedException {
        // Stops after at most 100 rounds of 100 ms (about 10 seconds), or as soon as either
        // callback has run or any event has arrived. The final idle delivers anything posted
        // during the last sleep.
        for (int i = 0; i < 100 && r.ok == null && r.failed == null && events.keys.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schoolListAndSelectTenantSucceed() throws Exception {
        login("13800000003");
        Reply list = new Reply();
        RequestHttp.inquireCompanyListAccount(list);
        await(list);
        List<CompanyListAccountEntity> schools = JsonUtil.getList(list.ok.datas, CompanyListAccountEntity.class);
        assertEquals(2, schools.size());
        assertEquals("芗城实验小学", schools.get(0).getCompanyName());
        Reply select = new Reply();
        // Selects the second school that the list returned.
        RequestHttp.selectTenant(String.valueOf(schools.get(1).getTenantAccountId()), select);
        await(select);
        assertTrue(RequestStringCallback.isSucess(select.ok.flag));
    }

    @Test
    public void refusedRequestGivesServerMessage() throws Exception {
        login("13800000001");
        Reply r = new Reply();
        // The server refuses this account for tenant 1201 with the message checked below.
        RequestHttp.selectTenant("1201", r);
        await(r);
        assertNull(r.ok);
        assertEquals("您不是该学校的成员", r.failed.message);
    }

    @Test
    public void unknownAndExpiredSessionsRaiseUnloginEvent() throws Exception {
        // A session uuid the server has never issued.
        SharePreferencesManagers.INSTANCE.setSessionUuid("no-such-session");
        Reply unknown = new Reply();
        RequestHttp.inquireCompanyListAccount(unknown);
        await(unknown);
        login("13800000001");
        server.expireSession(SharePreferencesManagers.INSTANCE.getSessionUuid());
        Reply expired = new Reply();
        RequestHttp.inquireCompanyListAccount(expired);
        // A dedicated loop is used because await would stop at the first event, while this test
        // needs both events and neither reply calls back.
        for (int i = 0; i < 100 && events.keys.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(List.of("unLoginError", "unLoginError"), events.keys);
        // Session failures are reported only through the event, never through the callbacks.
        assertTrue(unknown.ok == null && unknown.failed == null && expired.ok == null && expired.failed == null);
    }

    @Test
    public void unreachableServerFailsWithConnectionMessage() throws Exception {
        // With the server stopped, the request cannot connect.
        server.stop();
        Reply r = new Reply();
        RequestHttp.inquireCompanyListAccount(r);
        await(r);
        assertEquals("fail", r.failed.flag);
        assertEquals("服务器连接失败", r.failed.message);
    }
}
