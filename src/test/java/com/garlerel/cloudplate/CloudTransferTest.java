/*
 * Runs the transfer paths of the cloud screens: uploading a picked local file into a folder chosen
 * in ActUploadToComponent, downloading from a preview and renaming the saved copy, and resending a
 * failed upload when a Wi-Fi connection is announced. The @Before step grants storage permissions
 * and opens the cloud home for each test. It keeps the activity and its home list in fields that
 * the tests reuse to navigate. Results are checked through the server's file listing or the files
 * on disk, polled with await until they appear.
 */
package com.garlerel.cloudplate;

import static com.garlerel.cloudplate.CloudPage.*;
import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** C3 upload through C9's folder picker, C4 download and transfer list, and resuming transfers on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CloudTransferTest extends ServerTestBase {
    private CloudMainActivity cloud;
    private RecyclerView home;

    @Before
    public void openCloud() throws Exception {
        // Permissions are granted before the cloud opens, so they are already in place when any
        // screen checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cloud = open(server);
        home = cloud.findViewById(R.id.home_rv);
    }

    /**
     * Writes a small UTF-8 text file under this name in the app's cache directory, replacing any
     * earlier file of that name, so the tests have a real local file to pick.
     */
    private static File local(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), "听课记录：第三周".getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void uploadGoesIntoTheFolderPickedForIt() throws Exception {
        cloud.findViewById(R.id.upload_txt).performClick();
        // The upload button starts a file chooser. Its intent is taken and answered by hand with
        // the local file's Uri, which is what leads the cloud to start the folder picker checked
        // next.
        Intent chooser = shadowOf(cloud).getNextStartedActivity();
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local("听课记录.txt"))));
        Intent pick = started(cloud, ActUploadToComponent.class);
        ActUploadToComponent to = start(ActUploadToComponent.class, pick);
        await(() -> row(shown(to, R.id.common_palte_rv), "我的文件") != null);
        row(shown(to, R.id.common_palte_rv), "我的文件").performClick();
        await(() -> row(shown(to, R.id.common_palte_rv), "教案") != null);
        row(shown(to, R.id.common_palte_rv), "教案").performClick();
        // Waiting until the folder's own row is gone shows the picker has moved inside that
        // folder, so the select action applies to it and not to its parent.
        await(() -> row(shown(to, R.id.common_palte_rv), "教案") == null);
        // select_txt comes from another module's R class. shown returns the last visible view with
        // that id found while walking the view tree.
        shown(to, com.garlerel.image.R.id.select_txt).performClick();
        shadowOf(cloud).receiveResult(pick, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        // The upload is confirmed on the server by polling the listing for pan 1, parent file id
        // 1, as the session of the logged-in app sees it.
        await(() -> list(server, "1", "1").contains("听课记录.txt"));
        // Opening the transfer list and waiting for the file's row checks that the upload was also
        // recorded on the device.
        openRow(cloud, home, "传输列表", "听课记录.txt");
    }

    @Test
    public void downloadFromThePreviewIsListedAsDoneAndRenamedTwiceKeepsTheLastName() throws Exception {
        H5PreviewActivity preview = preview(cloud, "我的文件", "工作计划.txt");
        tap(preview, "下载");
        // The preview is finished and back is pressed on the cloud activity so the home list is
        // shown again before the transfer list is opened from it.
        preview.finish();
        back(cloud);
        RecyclerView transfers = openRow(cloud, home, "传输列表", "工作计划.txt");
        // The row text is the size and the downloaded string joined by two spaces. The exact size
        // 75B ties the check to the server's copy of that file.
        await(() -> row(transfers, "75B  " + cloud.getString(R.string.plate_downloaded)) != null);
        row(transfers, "工作计划.txt").performClick();
        H5PreviewActivity local = next(cloud, H5PreviewActivity.class);
        // Renaming twice checks that the second rename starts from the name the first one left.
        // After both, b.txt exists in the save directory and a.txt does not.
        for (String name : new String[]{"a.txt", "b.txt"}) {
            tap(local, "重命名");
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(name);
            dialog.findViewById(R.id.dialog_ok).performClick();
        }
        // The save directory is read from the TransmitEntity extra that the transfer list passed
        // to the local preview.
        File dir = new File(((TransmitEntity) local.getIntent().getSerializableExtra("transmitEntity")).getSaveDirPath());
        assertTrue(new File(dir, "b.txt").exists());
        assertFalse(new File(dir, "a.txt").exists());
    }

    @Test
    public void failedUploadIsSentAgainWhenWifiConnects() throws Exception {
        new ClassificationAppDataManager(cloud).getAppUpdateFromNet(); // caches the school's plugins, as the app-update screen does
        // The plugin cache is filled in the background, so the test waits until a known plugin
        // code is present before sending the connectivity broadcast.
        await(() -> new ClassificationAppDataManager(cloud).getIsExist("YX_MEETING_APP"));
        File file = local("周计划.txt");
        // A failed upload row is written straight into the database rather than produced by a real
        // failure. Status 4 is the value that the failed-transfer test in TransmitManagerTest
        // expects.
        Upload failed = new Upload();
        failed.setUploadId("failed");
        failed.setSaveDirPath(file.getParent());
        failed.setFileName(file.getName());
        failed.setUrl(RequestConfig.buildUploadUrl());
        failed.setTotalSize(file.length());
        failed.setCompletedSize(0L);
        failed.setDownloadStatus(4);
        failed.setData1(1L);
        failed.setData3(1L);
        UploadDbHelper.getInstance().insert(failed);
        ConnectivityManager cm = (ConnectivityManager) cloud.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is made a connected Wi-Fi network before the broadcast, so anything
        // that reacts to it and checks the network type sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        cloud.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Success means the file appears in the same server folder that the picker upload is
        // checked against.
        await(() -> list(server, "1", "1").contains("周计划.txt"));
    }
}
