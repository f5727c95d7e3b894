/*
 * Exercises TransmitManager and DownloadManager against the test server without screens. Each test
 * queues a download or upload, waits until its database row reaches an end state, then checks the
 * row, the file on disk or the server's listing. Before each test, CloudPage.apiLogIn sets up the
 * session and cloud database, and preSelectMyPan fills the pan list, which the test waits on until
 * pan 1 is stored. Rows are read back through the shared helper singletons. The tests treat 4 and
 * 5 as the end states, expecting 5 when a transfer completes and 4 when it is meant to fail.
 */
package com.garlerel.cloudplate.utils;

import static com.garlerel.mvp.view.AccountFlow.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.alibaba.fastjson.JSON;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.cloudplate.CloudPage;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.transmission.download.DownloadManager;
import com.garlerel.yxsmarteducation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class TransmitManagerTest extends ServerTestBase {
    @Before
    public void logIn() throws Exception {
        CloudPage.apiLogIn(server);
        new PlateDataManager().preSelectMyPan(null);
        await(() -> MyPlateListDbHelper.getInstance().existByPanId(1L));
    }

    @Test
    public void queuedDownloadIsStoredFinishedAndNotQueuedTwice() throws Exception {
        PlateEntity plate = new PlateEntity();
        plate.setFileId(2L);
        // File id 2 is queued for download with no listener. The same PlateEntity is queued again
        // below to check duplicate handling.
        TransmitManager.addDownloadTask(YxOaApplication.getInstance(), plate, null, new DownloadTransmitDbHelper());
        await(() -> finished(DownloadDbHelper.getInstance().getAllData()));
        Download d = DownloadDbHelper.getInstance().getAllData().get(0);
        assertEquals(5, (int) d.getDownloadStatus());
        // The saved file is found from the row's directory and name. Its length must equal the
        // stored total size and be above zero.
        File saved = new File(d.getSaveDirPath(), d.getFileName());
        assertEquals(d.getTotalSize().longValue(), saved.length());
        assertTrue(saved.length() > 0);

        // Queuing the same file again must show the already-downloaded toast and add no second
        // row, so the row count stays 1.
        TransmitManager.addDownloadTask(YxOaApplication.getInstance(), plate, null, new DownloadTransmitDbHelper());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(YxOaApplication.getInstance().getString(R.string.download_had_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DownloadDbHelper.getInstance().getAllData().size());
    }

    @Test
    public void queuedUploadIsStoredFinishedAndListedInItsPan() throws Exception {
        // notes.txt is queued as an upload with the arguments 0 and 1. The server listing of pan
        // 1, parent 0 must then contain it.
        TransmitManager.addUploadTask(tempFile("notes.txt"), 0L, 1L, null, new UploadTransmitDbHelper());
        await(() -> finishedOrFailed(UploadDbHelper.getInstance().getAllData()));
        Upload u = (Upload) UploadDbHelper.getInstance().getAllData().get(0);
        assertEquals(5, (int) u.getDownloadStatus());
        assertEquals(u.getTotalSize(), u.getCompletedSize());
        assertNotNull(u.getObj());
        String list = CloudPage.list(server, "1", "0");
        assertTrue(list, list.contains("notes.txt"));
    }

    @Test
    public void failedTransfersAreStoredAsFailed() throws Exception {
        // The same upload call with 999 in place of 1 is expected to end at status 4.
        TransmitManager.addUploadTask(tempFile("lost.txt"), 0L, 999L, null, new UploadTransmitDbHelper());
        await(() -> finishedOrFailed(UploadDbHelper.getInstance().getAllData()));
        assertEquals(4, (int) ((Upload) UploadDbHelper.getInstance().getAllData().get(0)).getDownloadStatus());

        // A download row is inserted by hand with a URL built from a uuid that no test uploaded.
        // The row is then parsed and queued directly through DownloadManager, and the test waits
        // for its status to become 4.
        Download download = new Download();
        download.setDownloadId("gone");
        download.setSaveDirPath(tempFile("x").getParent());
        download.setFileName("gone.txt");
        download.setUrl(RequestConfig.buildDownloadUrl("nosuchuuid"));
        download.setDownloadStatus(100);
        download.setCompletedSize(0L);
        download.setTotalSize(0L);
        download.setData1(0L);
        DownloadDbHelper.getInstance().insert(download);
        DownloadManager.getInstance().addDownloadTask(TransmitManager.parse(download), null, new DownloadTransmitDbHelper());
        await(() -> DownloadDbHelper.getInstance().getDataById("gone").getDownloadStatus() == 4);
    }

    @Test
    public void requeuedDownloadResumesFromItsStoredSize() throws Exception {
        // Looks up the uuid of file 2 and downloads its full bytes directly. These bytes are the
        // reference for the resumed file below.
        String uuid = JSON.parseObject(CloudPage.post(server, "/disk/api/v2.0/inquireFileFileUUIDTenant.json", "sessionUuid",
                SharePreferencesManagers.INSTANCE.getSessionUuid(), "fileId", "2", "type", "1"))
                .getJSONArray("datas").getJSONObject(0).getString("fileUuid");
        byte[] whole = new OkHttpClient().newCall(new Request.Builder().url(RequestConfig.buildDownloadUrl(uuid)).build())
                .execute().body().bytes();
        // A 4-byte file holding kept acts as a partial download. Its row stores completed size 4,
        // the full total size and status 4 before it is queued again.
        File part = tempFile("part.txt");
        Files.write(part.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        Download download = new Download();
        download.setDownloadId("resume");
        download.setSaveDirPath(part.getParent());
        download.setFileName(part.getName());
        download.setUrl(RequestConfig.buildDownloadUrl(uuid));
        download.setDownloadStatus(4);
        download.setCompletedSize(4L);
        download.setTotalSize((long) whole.length);
        download.setData1(0L);
        DownloadDbHelper.getInstance().insert(download);
        DownloadManager.getInstance().addDownloadTask(TransmitManager.parse(download), null, new DownloadTransmitDbHelper());
        await(() -> DownloadDbHelper.getInstance().getDataById("resume").getDownloadStatus() == 5);
        // The expected content is the server copy with its first 4 bytes replaced by kept. For a
        // 10-byte file, that means kept followed by bytes 4 to 9 of the server copy. If the
        // download restarted from byte 0, the first four bytes would be the server's and the check
        // would fail.
        byte[] expected = Arrays.copyOf(whole, whole.length);
        System.arraycopy("kept".getBytes(StandardCharsets.UTF_8), 0, expected, 0, 4);
        assertArrayEquals(expected, Files.readAllBytes(part.toPath()));
    }

    /**
     * Looks only at the first row. A status from 4 to 5 is the same test as the two comparisons in
     * finishedOrFailed.
     */
    private static boolean finished(List<Download> rows) {
        return !rows.isEmpty() && rows.get(0).getDownloadStatus() >= 4 && rows.get(0).getDownloadStatus() <= 5;
    }

    /**
     * Casts the first row to Upload, so it suits upload lists only. An empty list means nothing
     * has been stored yet and returns false.
     */
    private static boolean finishedOrFailed(List<?> rows) {
        if (rows.isEmpty()) return false;
        int s = ((Upload) rows.get(0)).getDownloadStatus();
        return s == 4 || s == 5;
    }

    /**
     * Each call makes a new temporary directory, so same-named files never collide. tempFile("x")
     * is called only for its parent directory.
     */
    private static File tempFile(String name) throws Exception {
        File f = new File(Files.createTempDirectory("up").toFile(), name);
        Files.write(f.toPath(), "课件内容".getBytes(StandardCharsets.UTF_8));
        return f;
    }
}
