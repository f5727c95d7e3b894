/*
 * Tests the coroutine-based Api from Java against the stub server. setUp points requests at the
 * stub, subscribes an EventBus recorder, and logs in as an account with schools, storing its
 * session. The plugins helper runs the suspend call to completion with runBlocking, and the
 * refusal helper expects that call to throw ApiException. The tests cover the plugin list after a
 * school is selected, a refusal when no school is selected, and an expired session that both
 * throws and raises an unLoginError event.
 */
package com.garlerel.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.mvp.model.LoginModel;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.retrofit.converter.ApiException;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends ServerTestBase {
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
        EventBus.getDefault().register(events);
        SharePreferencesManagers.INSTANCE.setSessionUuid(
                new LoginModel().login("13800000003", "123456", "dev-1").blockingFirst().datas.get(0).getSessionUuid());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @SuppressWarnings("unchecked")
    private static List<AppListResult> plugins() throws InterruptedException {
        // A suspend function called from Java takes a Continuation as its last argument, so the
        // lambda passes on the one runBlocking supplies; runBlocking then returns the list or
        // rethrows the failure. The raw casts bridge the generic types.
        return (List<AppListResult>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> Api.INSTANCE.inquireProductUsableListAccount((Continuation) c));
    }

    /**
     * Returns the ApiException that plugins throws, or fails the test if nothing is thrown; the
     * return null after fail is never reached, because fail throws.
     */
    private static ApiException refusal() throws InterruptedException {
        try {
            plugins();
        } catch (ApiException e) {
            return e;
        }
        fail("no ApiException");
        return null;
    }

    @Test
    public void pluginListOfTheSelectedSchool() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("tenantAccountId", "1201");
        // Tenant 1201 is selected first with a synchronous request, because the plugin list
        // belongs to the selected school.
        assertTrue(RequestConfig.start(RequestConfig.buildUrl(RequestConfig.SELECT_TENANTID), params).isSuccessful());
        List<String> keys = new ArrayList<>();
        for (AppListResult a : plugins()) keys.add(a.getAppKey());
        // The selected school has four usable plugins, including the disk plugin and not the
        // food-ordering one.
        assertEquals(4, keys.size());
        assertTrue(keys.contains("YX_DISK_APP") && !keys.contains("YX_ORDERFOOD-SCHOOL_APP"));
    }

    @Test
    public void refusedReplyThrowsServerMessage() throws Exception {
        // With no school selected, the server refuses with this message and no event is raised.
        assertEquals("请先选择学校", refusal().getMessage());
        assertTrue(events.keys.isEmpty());
    }

    @Test
    public void unloginThrowsAndRaisesEvent() throws Exception {
        // Expiring the session makes the call throw and also raise exactly one unLoginError event.
        server.expireSession(SharePreferencesManagers.INSTANCE.getSessionUuid());
        refusal();
        assertEquals(List.of("unLoginError"), events.keys);
    }
}
