/*
 * Checks under Robolectric how MessageFragment shows push messages saved through LitePal for one
 * account. The current tenant's message keeps its own row, and the messages of other tenants fold
 * into one 小悦助手 row carrying the newest content and the summed unread count. The session and app
 * record are set first, then the messages are saved, then the fragment is attached and polled
 * until its conversation list fills.
 */
package com.garlerel.yxsmarteducationlibrary.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.mvp.view.AccountFlow;
import com.garlerel.yxsmarteducationlibrary.main.home.MyAppBeans;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Uses the same account (5) and cloud (c1) as the session set below, so only tenant, read flag
     * and time differ between messages. The content is "m" plus the id.
     */
    private static void message(long id, long tenantId, boolean read, long time) {
        NewPushMessage m = new NewPushMessage();
        m.setMessageId(id);
        m.setTenantId(tenantId);
        m.setModuleName("YX_DISK_APP");
        m.setAccountId(5L);
        m.setCloudId("c1");
        m.setRead(read);
        m.setContent("m" + id);
        m.setCreateDate(new Date(time));
        m.save();
    }

    @Test
    public void otherSchoolMessagesFoldIntoHelperRow() throws Exception {
        AccountFlow.freshBus();
        SharePreferencesManagers.INSTANCE.setSessionUuid("session");
        SharePreferencesManagers.INSTANCE.setTenantId("1");
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(5L);
        SharePreferencesManagers.INSTANCE.setCloudId("c1");
        // Starts from no stored messages, so the rows below come only from the four saved here.
        DataSupport.deleteAll(NewPushMessage.class);
        MyAppBeans app = new MyAppBeans();
        app.setTenantId("1");
        app.setAccountid("5");
        app.setCloudId("c1");
        app.setType(2);
        app.setAppKey("YX_DISK_APP");
        app.save();
        // Tenant 1 is the session's own. Tenants 2 and 3 hold three messages: ids 2 and 4 are
        // unread, and id 2, at time 3000, is the newest.
        message(1, 1, true, 1000);
        message(2, 2, false, 3000);
        message(3, 2, true, 2000);
        message(4, 3, false, 500);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        // commitNow attaches the fragment at once, so its loading has started before the loop
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list fills asynchronously, so this waits up to 100 rounds of 100 ms, about 10 s.
        // Each round idles the main looper so posted work runs.
        for (int i = 0; i < 100 && fragment.conversationList.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, fragment.conversationList.size());
        NewPushMessage helper = fragment.conversationList.get(0);
        assertEquals("小悦助手", helper.getModuleName());
        // m2 (time 3000) beats m3 (2000) and m4 (500). The count of 2 is messages 2 and 4.
        assertEquals("m2", helper.getContent());
        assertEquals(2, helper.getUnreadCount());
        NewPushMessage own = fragment.conversationList.get(1);
        assertEquals("YX_DISK_APP", own.getModuleName());
        // The own row shows message 1, which was saved as read.
        assertTrue(own.isRead());
    }
}
