/*
 * Drives the cloud screens end to end against the test server, using the CloudPage and AccountFlow
 * helpers to open rows, wait on conditions and read server listings. Before each test, the cloud
 * home is opened for the server and its list is kept in home. The tests then preview a file, save
 * a previewed file into a chosen folder, search across pans, walk into shared folders and rename a
 * file.
 */
package com.garlerel.cloudplate;

import static com.garlerel.cloudplate.CloudPage.*;
import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** C2 copy, C6 preview, C7 search from the cloud home, and the listing rules of shared pans. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest extends ServerTestBase {
    private CloudMainActivity cloud;
    private RecyclerView home;

    @Before
    public void openCloud() throws Exception {
        cloud = open(server);
        home = cloud.findViewById(R.id.home_rv);
    }

    @Test
    public void previewShowsTheFileInTheViewerPage() throws Exception {
        H5PreviewActivity p = preview(cloud, "我的文件", "工作计划.txt");
        // The preview's web view wraps a platform WebView, and that WebView's shadow records the
        // last loaded URL and the JavaScript interfaces that were added.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) p.findViewById(R.id.webview)).getView());
        File viewer = new PathConfigure(p).getDeployFileDir("webapp");
        String uuid = ((PlateEntity) p.getIntent().getSerializableExtra("plateentity")).getFileUuid();
        // The viewer page loads from a local deploy folder. The query carries the file's uuid from
        // the launch intent and its name URL-encoded, since the name is not ASCII.
        assertEquals("file://" + viewer + "/index.html?fileUuid=" + uuid + "&fileName=" + Uri.encode("工作计划.txt"), web.getLastLoadedUrl());
        assertTrue(new File(viewer, "index.html").isFile());
        assertEquals(server.baseUrl() + "/fs/api/", ((Config) web.getJavascriptInterface("_android_context")).getFsPath());
    }

    @Test
    public void savingToTheCloudCopiesIntoTheChosenFolder() throws Exception {
        H5PreviewActivity p = preview(cloud, "我的文件", "工作计划.txt");
        tap(p, "保存到云盘");
        // The picker is started by hand from the captured intent, and its result is later handed
        // back to the preview through receiveResult, because the two activities are built
        // separately.
        android.content.Intent pick = started(p, SelectFileForCloudActivity.class);
        SelectFileForCloudActivity picker = start(SelectFileForCloudActivity.class, pick);
        RecyclerView rows = picker.findViewById(R.id.plate_rv);
        row(rows, "我的文件").performClick();
        await(() -> row(rows, "教案") != null);
        row(rows, "教案").performClick();
        // The picker is ready once OK is enabled and the folder's own row is gone, which shows the
        // list has moved into that folder.
        await(() -> picker.findViewById(R.id.ok_txt).isEnabled() && row(rows, "教案") == null);
        picker.findViewById(R.id.ok_txt).performClick();
        shadowOf(p).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> list(server, "1", "1").contains("工作计划.txt"));
    }

    @Test
    public void searchListsHitsOfAllPansAndKeepsTheKey() throws Exception {
        ((EditText) cloud.findViewById(R.id.search_edit)).setText("课");
        cloud.findViewById(R.id.search_txt).performClick();
        await(() -> row(shown(cloud, R.id.plate_rv), "第一课.txt") != null && row(shown(cloud, R.id.plate_rv), "课程表.txt") != null);
        back(cloud);
        // The search field loses and regains focus before the history list is searched for the
        // key.
        cloud.findViewById(R.id.search_edit).clearFocus();
        cloud.findViewById(R.id.search_edit).requestFocus();
        assertNotNull(row(cloud.findViewById(R.id.history_rv), "课"));
    }

    @Test
    public void publicPanRootListsItsFolderWithTheCalendar() throws Exception {
        RecyclerView root = openRow(cloud, home, "公共文件", "学校通知");
        // No assertion follows; the test passes when openRow reaches each named row.
        openRow(cloud, root, "学校通知", "校历.txt");
    }

    @Test
    public void adminRenamesAColleaguesFileInTheUnitPan() throws Exception {
        RecyclerView grade = openRow(cloud, openRow(cloud, home, "单位共享文件", "一年级"), "一年级", "课程表.txt");
        row(grade, "课程表.txt").performLongClick();
        chooseMenuItem(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit)).setText("一年级课程表.txt");
        rename.findViewById(R.id.dialog_ok).performClick();
        await(() -> row(grade, "一年级课程表.txt") != null);
    }

    private static void chooseMenuItem(int which) {
        // Idling the main looper lets the long-press menu appear before it is fetched, and idling
        // after the click lets the chosen action run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
