/*
 * Runs LoginModel requests against the server from ServerTestBase and checks their results, error
 * messages and posted events. Before each test, both the request config and the stored preferences
 * point at that server, and an Events subscriber on the default EventBus collects the key_event
 * value of each posted event. The cases are an anonymous and a normal login whose session feeds a
 * later list call, a rejected login, an expired session and a stopped server.
 */
package com.garlerel.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.mvp.model.LoginModel;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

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
public class ServerApiTest extends ServerTestBase {
    private final LoginModel model = new LoginModel();
    private final Events events = new Events();

    public static class Events {
        public final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(MyEventBusUtil.MyEvent e) {
            keys.add(e.getBundle().getString("key_event"));
        }
    }

    @Before
    public void setUp() throws Exception {
        RequestConfig.serverAddress = server.baseUrl();
        SharePreferencesManagers.INSTANCE.setServerAddressValue(server.baseUrl());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this subscriber from collecting events posted during later tests.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Subscribes, blocks until the stream ends and returns its first error; a stream that
     * completes without an error makes get(0) throw, which fails the test.
     */
    private static Throwable error(Observable<?> o) throws InterruptedException {
        TestObserver<?> t = o.test();
        t.awaitTerminalEvent();
        return t.errors().get(0);
    }

    @Test
    public void anonLoginGivesSessionForCloudList() {
        // The anonymous login's session is passed straight to the cloud list request instead of
        // being stored.
        String uuid = model.loginanon("13800000002", "123456").blockingFirst().datas.get(0).getSessionUuid();
        List<CloudResultBean> clouds = model.inquireCloudListAccount(uuid).blockingFirst().datas;
        assertEquals(2, clouds.size());
        assertEquals("LW", clouds.get(1).getCloudId());
    }

    @Test
    public void schoolListUsesStoredSession() {
        // Here the session goes into preferences, because the school list call takes no session
        // argument.
        SharePreferencesManagers.INSTANCE.setSessionUuid(
                model.login("13800000003", "123456", "dev-1").blockingFirst().datas.get(0).getSessionUuid());
        List<CompanyListAccountEntity> schools = model.inquireCompanyListAccount().blockingFirst().datas;
        assertEquals(2, schools.size());
        assertEquals(Long.valueOf(1201), schools.get(1).getTenantAccountId());
    }

    @Test
    public void failedReplyErrorsWithServerMessage() throws Exception {
        assertEquals("账号或密码错误", error(model.loginanon("13800000001", "wrong1")).getMessage());
        // A rejected password posts no event at all, unlike the expired session below.
        assertTrue(events.keys.isEmpty());
    }

    @Test
    public void unloginErrorsAndRaisesEvent() throws Exception {
        String uuid = model.login("13800000001", "123456", "dev-1").blockingFirst().datas.get(0).getSessionUuid();
        SharePreferencesManagers.INSTANCE.setSessionUuid(uuid);
        server.expireSession(uuid);
        assertEquals("登录已过期，请重新登录", error(model.inquireCompanyListAccount()).getMessage());
        // List.of requires exactly one event, so the expired session must be reported only once.
        assertEquals(List.of("unLoginError"), events.keys);
    }

    @Test
    public void unreachableServerReachesNetObserverAsConnectionFailure() {
        server.stop();
        List<String> errors = new ArrayList<>();
        // blockingSubscribe runs the observer on this thread, so the error list is filled before
        // the assertion reads it.
        model.loginanon("13800000001", "123456").blockingSubscribe(new NetObserver<Object>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(Object o) { }
            @Override public void onComplete() { }
            @Override public void onErrors(Throwable e) {
                errors.add(e.getMessage());
            }
        });
        assertEquals(List.of("服务器连接失败"), errors);
    }
}
