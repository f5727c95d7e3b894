/*
 * Checks two calls a plugin page makes into the cloud drive screens. Before each test storage
 * permissions are granted, an account signs in and the YX_PLATFORM_APP page is started from the
 * intent CommonUtils builds for it. Each test then calls a bridge service from that page's cfg and
 * follows the screen it opens, either to check what the cloud screen shows or to carry the
 * picker's result back to the page.
 */
package com.garlerel.h5frame;

import static com.garlerel.cloudplate.CloudPage.*;
import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.page.PageManager;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A plugin page's cloud calls: H9 pageManager.inquireSupervisionFile and C8 mediaManager.selectFileAndCloud. */
@RunWith(RobolectricTestRunner.class)
public class PageCloudTest extends ServerTestBase {
    /**
     * The plugin page every test calls into, set anew before each test.
     */
    private H5Activity page;

    @Before
    public void openPage() throws Exception {
        // Storage read and write are granted on the shadow application before any screen is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        started(signIn(login(server), "13800000001"), ActMainTab.class);
        page = start(H5Activity.class, CommonUtils.getH5Activity(RuntimeEnvironment.getApplication(), "YX_PLATFORM_APP", null));
    }

    @Test
    public void supervisionFileOpensItsFolderReadOnly() throws Exception {
        ((PageManager) page.cfg.getService("pageManager")).inquireSupervisionFile("{\"panId\":2,\"fileId\":4,\"readOnly\":true}");
        // The request names pan 2 and file 4 with readOnly set; the cloud screen is expected to
        // list the folder holding 课程表.txt.
        CloudMainActivity cloud = next(page, CloudMainActivity.class);
        await(() -> row(shown(cloud, R.id.plate_rv), "课程表.txt") != null);
        // Read-only shows up as the create button being absent from the shown views.
        assertNull(shown(cloud, R.id.create_txt));
    }

    @Test
    public void pickedCloudFilesReachThePage() throws Exception {
        ((MediaManager) page.cfg.getService("mediaManager")).selectFileAndCloud("{\"maxcount\":2}");
        // selectFileAndCloud with maxcount 2 starts the picker for a result; the started intent is
        // kept so the result can be routed back to the page.
        Intent pick = started(page, SelectFileForCloudActivity.class);
        SelectFileForCloudActivity picker = start(SelectFileForCloudActivity.class, pick);
        RecyclerView rows = picker.findViewById(R.id.plate_rv);
        // The root lists folders, so 我的文件 has to be opened and its listing loaded before the file
        // row exists.
        row(rows, "我的文件").performClick();
        await(() -> row(rows, "工作计划.txt") != null);
        row(rows, "工作计划.txt").performClick();
        picker.findViewById(R.id.ok_txt).performClick();
        // Robolectric does not deliver one activity's result to another, so the picker's result
        // code and intent are handed to the page by hand.
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String url = shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl();
        // The page hears of the pick through a javascript: URL calling _cloud_select_complete with
        // a JSON array, and the chosen file's name must be in it.
        assertTrue(url, url.startsWith("javascript:_cloud_select_complete('[{") && url.contains("\"filename\":\"工作计划.txt\""));
    }
}
