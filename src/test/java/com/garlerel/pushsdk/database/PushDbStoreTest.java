/*
 * Writes push messages and device tokens through the database helper singletons and reads them
 * back through their queries. DBHelper is opened with the application context first, and the check
 * that its DaoSession is not null confirms that the opening worked. The test checks a lookup by
 * message uuid, two filtered message queries, and that saving a second token for the same channel
 * replaces the first instead of adding a row.
 */
package com.garlerel.pushsdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlerel.pushsdk.database.helper.DBHelper;
import com.garlerel.pushsdk.database.helper.PushMessageHelper;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.database.module.PushMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushDbStoreTest {

    @Test
    public void rowsWrittenThroughTheHelpersReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBHelper.getInstance().open(ctx);
        assertNotNull(DBHelper.getInstance().getDaoSession());

        PushMessageHelper messages = PushMessageHelper.getInstance();
        messages.insert(new PushMessageModel(null, "m1", 1L, "新消息", false, false, "2026-12-17"));
        PushMessageModel acked = new PushMessageModel(null, "m2", 2L, "已读", true, false, "2026-12-17");
        messages.insert(acked);
        // m2 has its flag set in memory and then written back through update.
        acked.setIsAck(true);
        messages.update(acked);
        PushMessageTokenHelper tokens = PushMessageTokenHelper.getInstance();
        // The starting row count is taken first, so the check below holds whatever tokens the
        // database already contains.
        long tokenRows = DBHelper.getInstance().getDaoSession().getPushMessageDeviceTokenDao().count();
        tokens.insert(new PushMessageDeviceToken(null, "XiaoMiChannel", "t1"));
        // A second token for the same channel: the count grows by only one and the query returns
        // t2, so it replaces t1.
        tokens.insert(new PushMessageDeviceToken(null, "XiaoMiChannel", "t2"));

        assertEquals("新消息", messages.queryByMessageUuid("m1").getContent());
        List<String> unreceived = uuids(messages.queryReceiveMessageByMessageUuid());
        // m1 is returned by this query and m2 is not.
        assertTrue(unreceived.contains("m1") && !unreceived.contains("m2"));
        assertFalse(uuids(messages.queryReceiveMessageByMessageUuidUnAck()).contains("m2"));
        assertEquals("t2", tokens.queryTokenBy("XiaoMiChannel").getToken());
        assertEquals(tokenRows + 1, DBHelper.getInstance().getDaoSession().getPushMessageDeviceTokenDao().count());
    }

    /**
     * Collects the message uuid of each row, in row order.
     */
    private static List<String> uuids(List<PushMessageModel> rows) {
        List<String> list = new ArrayList<>();
        for (PushMessageModel row : rows) list.add(row.getMessageUuid());
        return list;
    }
}
