/*
 * Opens the settings screens behind the mine tab's settings row: the plugin update list and the
 * help centre. The update test waits until the home tab has deployed the leave plugin at 1.0.2 and
 * cleared its download, then publishes 1.0.3 on the server. It taps the plugin's row and checks
 * that the bundle version, the deployed index.html and the PluginDb row all move to 1.0.3.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.setting.AppUpdateActivity;
import com.garlerel.setting.HelperActivity;
import com.garlerel.setting.entity.PluginAppEntity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MineSettingsScreensTest extends ServerTestBase {
    private static final String LEAVE = "YX_XC_LEAVE-TEACHER_APP";
    @Test
    public void appUpdateListsPluginsAndUpdatesAHomeInstalledOneWithOneTap() throws Exception {
        ActMainTab main = tab(server, 2, R.id.row_setting);
        BundleManager bundles = new BundleManager(main);
        PathConfigure paths = new PathConfigure(main);
        await(() -> "1.0.2".equals(bundles.getAppVersion(LEAVE))); // the home tab has deployed it
        await(() -> { // and removed its download, which a later update would deploy again
            String[] left = new File(paths.getUpdatePackagePath()).list((dir, name) -> name.startsWith(LEAVE));
            return left == null || left.length == 0;
        });
        server.publishPlugin(LEAVE, "1.0.3");

        click(main, R.id.row_app_update);
        AppUpdateActivity update = next(main, AppUpdateActivity.class);
        RecyclerView list = update.findViewById(R.id.recycler_view);
        View progress = update.findViewById(R.id.progress_bar);
        await(() -> progress.getVisibility() == View.GONE);
        // Every row is read through the adapter, not only the laid-out ones. Each app key must
        // appear once, and row keeps the index of the leave plugin, whose name and latest version
        // are then checked.
        BaseQuickAdapter<PluginAppEntity, ?> apps = (BaseQuickAdapter<PluginAppEntity, ?>) list.getAdapter();
        int row = -1;
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < apps.getItemCount(); i++) {
            if (LEAVE.equals(apps.getItem(i).getAppKey())) row = i;
            assertTrue(listed.add(apps.getItem(i).getAppKey())); // a common app, also under its tag, once
        }
        assertEquals("请假", apps.getItem(row).getAppName());
        assertEquals("1.0.3", apps.getItem(row).getLatestVersion());
        assertTrue(apps.getItemCount() > 1);

        PickerPage.laidOut(list).getChildAt(row).performClick();
        // The tap starts the update, and the progress bar going back to GONE marks its end before
        // the version, the file and the database row are read.
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals("1.0.3", bundles.getAppVersion(LEAVE));
        assertTrue(new File(paths.getDeployFileDir(LEAVE), "index.html").isFile());
        assertEquals("1.0.3", DataSupport.where("appkey = ?", LEAVE).findFirst(PluginDb.class).getVersion());
    }

    @Test
    public void helpCentreShowsTheHelpPageOfTheServer() throws Exception {
        ActMainTab main = tab(server, 2, R.id.row_setting);
        click(main, R.id.row_helper);
        HelperActivity help = next(main, HelperActivity.class);
        // The help WebView must have loaded help-center.html under the server's base URL, checked
        // through the shadow's last loaded URL.
        assertEquals(server.baseUrl() + "/mobile/1.0/help-center.html",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
