/*
 * Robolectric tests for the transmit database that is opened per user. Rows written through the
 * download and upload helpers must read back. A database file left at schema version 1 must be
 * upgraded on open and keep its download rows. Both tests call TransmitDbHelper.open before
 * touching either helper.
 */
package com.garlerel.transmission.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.transmission.db.entity.TDownload;
import com.garlerel.transmission.db.entity.TUpload;
import com.garlerel.transmission.db.helper.TDownloadDbHelper;
import com.garlerel.transmission.db.helper.TUploadDbHelper;
import com.garlerel.transmission.db.helper.TransmitDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransmitDbStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void rowsWrittenThroughTheHelpersReadBack() {
        // open must run before the helpers are used. The asserted file name u1_7_transmit.db shows
        // that the file is named from the two arguments, "u1" and 7.
        TransmitDbHelper.getInstance().open(ctx, "u1", 7);
        TDownloadDbHelper.getInstance().insert(new TDownload("d1", 10L, 4L, "http://x/a", "/sd", "a.pdf", 1, 0L, null, "{}"));
        TUploadDbHelper.getInstance().insert(new TUpload("up1", 20L, 0L, null, "/sd", "b.doc", 0, 0L, null, null));
        TUploadDbHelper.getInstance().delete("up1");

        assertTrue(ctx.getDatabasePath("u1_7_transmit.db").exists());
        assertEquals("a.pdf", TDownloadDbHelper.getInstance().getDataById("d1").getFileName());
        assertTrue(TDownloadDbHelper.getInstance().exist("d1"));
        assertFalse(TUploadDbHelper.getInstance().exist("up1"));
    }

    @Test
    public void upgradeFromVersion1KeepsRows() {
        // Builds the old database by hand at the same path that open uses, so open finds an
        // existing file instead of creating one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("u1_7_transmit.db"), null);
        old.execSQL("CREATE TABLE TDOWNLOAD (DOWNLOAD_ID TEXT PRIMARY KEY NOT NULL, TOTAL_SIZE INTEGER, COMPLETED_SIZE INTEGER, FILE_NAME TEXT)");
        old.execSQL("INSERT INTO TDOWNLOAD VALUES ('d1', 10, 4, 'a.pdf')");
        // Marking the file as version 1 makes the next open treat it as old and upgrade it. The
        // download row inserted above must survive that upgrade.
        old.setVersion(1);
        old.close();

        TransmitDbHelper.getInstance().open(ctx, "u1", 7);

        TDownload d = TDownloadDbHelper.getInstance().getDataById("d1");
        assertEquals("a.pdf", d.getFileName());
        assertEquals(Long.valueOf(4), d.getCompletedSize());
        // The version 1 file had no upload table, so a count of zero shows the upgrade created
        // that table empty.
        assertEquals(0, TUploadDbHelper.getInstance().getTotalCount());
    }
}
