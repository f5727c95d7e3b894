/*
 * Writes a KVStorage row and a Component through the DbHelper instance bound by getInstanceThread.
 * It releases that helper, then reopens the database through getInstanceLocal and reads both back.
 * This shows that the two entry points share one database file under DB_NAME.
 */
package com.garlerel.h5frame.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.persist.DaoSession;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HybridDbStoreTest {

    @Test
    public void rowsWrittenThroughTheHelperReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        DbHelper helper = DbHelper.getInstanceThread(ctx);
        // A second call with the same context must return the same instance.
        assertSame(helper, DbHelper.getInstanceThread(ctx));
        DaoSession write = helper.getWriteSession();
        write.getKVStorageDao().insert(new KVStorage(null, "com.demo", "token", "abc", "s1", new Date()));
        write.getComponentDao().insert(new Component(3L));
        // The write helper is released before the file check and before the second helper opens
        // the same database.
        DbHelper.release();

        assertTrue(ctx.getDatabasePath(DbHelper.DB_NAME).exists());
        DbHelper local = DbHelper.getInstanceLocal(ctx);
        DaoSession read = local.getReadSession();
        KVStorage row = read.getKVStorageDao().queryBuilder()
                .where(KVStorageDao.Properties.Key.eq("token"), KVStorageDao.Properties.Session_uuid.eq("s1")).unique();
        assertEquals("abc", row.getVal());
        // Exactly one component row, which relies on this test starting with an empty database.
        assertEquals(1, read.getComponentDao().count());
        local.close();
    }
}
