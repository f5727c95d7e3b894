/*
 * Robolectric tests for the push broadcast receiver. Each test sends a push payload as a broadcast
 * to this package and then checks the outcome: the message is dropped without a session, stored
 * once as unread, marked read when its notification is tapped, or opens its screen through the
 * login flow. push builds the payload and drains the main looper. waitFor polls because the
 * receiver's work can end after the broadcast returns. Bus events and Timber messages go into
 * thread-safe lists so the assertions can see work done off the test thread.
 */
package com.garlerel.yuexunoalibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.mvp.view.AccountFlow;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    /**
     * These are copy-on-write lists because the bus subscriber and the Timber tree can add entries
     * from other threads while the test reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();

    /**
     * Records the key_event string of each bus event. It receives events only after a test
     * registers this object.
     */
    @Subscribe
    public void onEvent(MyEventBusUtil.MyEvent e) {
        events.add(e.getBundle().getString("key_event"));
    }

    /**
     * The extras object is JSON-encoded a second time and embedded as a string, so the receiver
     * must parse it twice. The messageId also forms pushMessageUuid; for example, 77 gives u77.
     */
    private void push(long messageId) {
        String extras = "{\"messageId\":" + messageId + ",\"isolationId\":1,\"tenantId\":1,\"messagePluginKey\":\"YX_DISK_APP\","
                + "\"messageCreateDateTime\":\"2026-12-01 10:00:00\",\"pushMessageUuid\":\"u" + messageId + "\"}";
        String payload = "{\"title\":\"Notice\",\"text\":\"Hello\",\"ticker\":\"Notice\",\"extras\":" + com.alibaba.fastjson.JSON.toJSONString(extras) + "}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garlerel.push.messageReceiver")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("pushMessage", payload));
        // Runs the queued broadcast delivery on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, and drains the main looper each round.
     * It returns quietly on timeout, so the caller's assertion is what reports the failure.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pushWhileLoggedOutIsDropped() throws Exception {
        // With an empty session uuid the receiver must log "is un login" and store no row for
        // message 78.
        SharePreferencesManagers.INSTANCE.setSessionUuid("");
        SharePreferencesManagers.INSTANCE.setTenantId("1");
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(5L);
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int p, String tag, String message, Throwable t) { logs.add(message); }
        });
        push(78);
        waitFor(() -> logs.contains("is un login"));
        assertTrue(logs.contains("is un login"));
        assertEquals(0, DataSupport.where("messageId = ?", "78").find(NewPushMessage.class).size());
    }

    @Test
    public void tappedNotificationMarksMessageRead() throws Exception {
        SharePreferencesManagers.INSTANCE.setSessionUuid("session");
        SharePreferencesManagers.INSTANCE.setTenantId("1");
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(5L);
        YxPushManager.getInstance().setChannel(1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        push(79);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Takes the intent saved inside the notification's PendingIntent, which is what a tap
        // would deliver.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Hands that intent straight to the app's tap handler instead of starting an activity.
        // Afterwards the stored row for message 79 must be read.
        CommonUtils.notifyActionMessageHandler(tap);
        assertTrue(DataSupport.where("messageId = ?", "79").find(NewPushMessage.class).get(0).isRead());
    }

    @Test
    public void notificationTappedWhileTheAppIsClosedOpensItsScreen() throws Exception {
        SchoolServer server = SchoolServer.start(0);
        try {
            // Logs in against the local stub server, then closes every screen while the login
            // stays stored.
            AccountFlow.main(server);
            AccountFlow.closeAll(); // the app is closed and stays logged in
            YxPushManager.getInstance().setChannel(1);
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            push(80);
            waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
            Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
            // The tap intent is given to LoginActivity as a cold start. The flow must move on to
            // ActMainTab, which in turn must start CloudMainActivity.
            ActMainTab main = AccountFlow.next(AccountFlow.start(LoginActivity.class, tap), ActMainTab.class);
            AccountFlow.started(main, CloudMainActivity.class);
        } finally {
            AccountFlow.closeAll();
            server.stop();
        }
    }

    /**
     * Removes the log trees and the bus subscriber after every test. unRegister also runs for
     * tests that never registered.
     */
    @After
    public void tearDown() {
        Timber.uprootAll();
        MyEventBusUtil.unRegister(this);
    }

    @Test
    public void pushIsStoredOnceUnread() throws Exception {
        SharePreferencesManagers.INSTANCE.setSessionUuid("session");
        SharePreferencesManagers.INSTANCE.setTenantId("1");
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(5L);
        SharePreferencesManagers.INSTANCE.setCloudId("c1");
        // Registering before the push lets onEvent record refresh_unread_count.
        MyEventBusUtil.register(this);
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int p, String tag, String message, Throwable t) { logs.add(message); }
        });

        push(77);
        waitFor(() -> events.contains("refresh_unread_count"));
        List<NewPushMessage> rows = DataSupport.where("messageId = ?", "77").find(NewPushMessage.class);
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).isRead());
        assertEquals(5L, (long) rows.get(0).getAccountId());

        // Sends the same messageId again. The receiver must log its repeated-message line, keep
        // one row, and send no second refresh event.
        push(77);
        waitFor(() -> logs.contains("该推送消息已存在"));
        assertTrue(logs.contains("该推送消息已存在"));
        assertEquals(1, DataSupport.where("messageId = ?", "77").find(NewPushMessage.class).size());
        assertEquals(1, events.stream().filter("refresh_unread_count"::equals).count());
    }
}
