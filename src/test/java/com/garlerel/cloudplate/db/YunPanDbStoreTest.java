/*
 * Checks the local cloud database directly, with no server. It verifies that login opens
 * per-account database files and that rows written through the upload, download and pan-list
 * helpers read back. It also verifies that opening an existing version 1 file upgrades it without
 * losing rows. The file names are built from employee id and tenant id, so both tests use 42 and 7
 * to reach the same files.
 */
package com.garlerel.cloudplate.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.db.helper.YunPanDbHelper;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YunPanDbStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds an Upload that sets only the id, total size, completed size and a file name taken
     * from the id, for example u1.doc. The other fields are null or zero.
     */
    private static Upload upload(String id, long total, long done) {
        return new Upload(id, total, done, null, null, id + ".doc", 0, 0L, null, null, null, null, null);
    }

    @Test
    public void loginOpensTheStoreAndRowsWrittenThroughTheHelpersReadBack() {
        SharePreferencesManagers.INSTANCE.setSessionUuid("s1");
        SharePreferencesManagers.INSTANCE.setTenantId("7");
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(42L);
        CommonUtils.initDb();
        UploadDbHelper uploads = UploadDbHelper.getInstance();
        uploads.insert(upload("u1", 100, 40));
        uploads.insert(upload("u2", 100, 100));
        // u1 moves to status 2 while u2 keeps the status it was inserted with. getUpLoadingCount
        // is then expected to give 1, so it does not simply count every upload row.
        uploads.updateStatusByUploadId("u1", 2);
        DownloadDbHelper.getInstance().insert(new Download("d1", 10L, 10L, null, null, "a.pdf", 0, 0L, null, null, null, null, null));
        MyPlateListDbHelper.getInstance().insert(new MyPlateList(null, 5L, "个人网盘", 1));

        assertEquals(Integer.valueOf(2), uploads.getDataById("u1").getDownloadStatus());
        assertEquals(1, uploads.getUpLoadingCount());
        assertEquals("a.pdf", DownloadDbHelper.getInstance().getDataById("d1").getFileName());
        assertEquals("个人网盘", MyPlateListDbHelper.getInstance().getMyPanListByType(1).getPanName());
        // The names combine the employee id 42 and tenant id 7 set above, giving for example
        // 42_7_yunpan.db.
        assertTrue(ctx.getDatabasePath("42_7_yunpan.db").exists());
        assertTrue(ctx.getDatabasePath("42_7_yx_education.db").exists());
    }

    @Test
    public void upgradeFromVersion1KeepsRows() {
        // The version 1 schema is written by hand. UPLOAD has only four columns, MY_PLATE_LIST has
        // no pan type, and no download table is created.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("42_7_yunpan.db"), null);
        old.execSQL("CREATE TABLE UPLOAD (UPLOAD_ID TEXT PRIMARY KEY NOT NULL, TOTAL_SIZE INTEGER, COMPLETED_SIZE INTEGER, FILE_NAME TEXT)");
        old.execSQL("CREATE TABLE MY_PLATE_LIST (_id INTEGER PRIMARY KEY, PAN_ID INTEGER, PAN_NAME TEXT)");
        old.execSQL("INSERT INTO UPLOAD VALUES ('u1', 100, 40, 'a.doc')");
        old.execSQL("INSERT INTO MY_PLATE_LIST VALUES (1, 5, '个人网盘')");
        old.setVersion(1);
        old.close();

        // Opening through the helper with the same ids finds this old file, which is how the
        // upgrade from version 1 is reached.
        YunPanDbHelper.getInstance().open(ctx, "42", "7");

        assertEquals("a.doc", UploadDbHelper.getInstance().getDataById("u1").getFileName());
        MyPlateList plate = MyPlateListDbHelper.getInstance().getMyPanListBy(5L);
        assertEquals("个人网盘", plate.getPanName());
        // The old pan row reads pan type 0, and a download count of 0 shows the download table
        // exists after the upgrade.
        assertEquals(0, plate.getPanType());
        assertEquals(0, DownloadDbHelper.getInstance().getTotalCount());
    }
}
