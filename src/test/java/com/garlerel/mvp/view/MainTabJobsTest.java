/*
 * Checks work the main tab does on its own after login, each against the test server: the update
 * offer and its download through the system DownloadManager, the BgService sync into the LitePal
 * tables, plugin repair from settings, a clock-in when the device joins a Wi-Fi network, and the
 * unread badge on the message tab. Where a test needs a precondition, such as a lower app version,
 * emptied tables or a clock-in window, it sets it before main(server) builds the screen. Each test
 * then awaits the result in the database, in a shadow or in the server's records. unread and
 * badges only read state, for the badge test.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseprojectframelibrary.update.UpgradeDialog;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.setting.SettingActivity;
import com.garlerel.update.DownloadFileBeans;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.CurrentUserAccount;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.home.BgService;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActAppCenter;
import com.garlerel.yxsmarteducationlibrary.main.message.TaskAlarmActivity;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs of the main screen after a password login: self-update, background sync, plugin repair, Wi-Fi clock-in, unread count. */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest extends ServerTestBase {
    @Test
    public void offeredUpdateIsDownloadedAndOfferedForInstall() throws Exception {
        // With APP_VERSION at "0.9" the offer for 1.0.0 is expected. Clearing DownloadFileBeans
        // ensures the awaited count of 1 comes from this download.
        AppConfig.APP_VERSION = "0.9";
        DataSupport.deleteAll(DownloadFileBeans.class);
        ActMainTab main = main(server);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.0.0", ((TextView) offer.findViewById(com.garlerel.baseprojectframelibrary.R.id.update_title)).getText().toString());
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        offer.findViewById(com.garlerel.baseprojectframelibrary.R.id.update).performClick();
        await(() -> DataSupport.count(DownloadFileBeans.class) == 1);

        // the system's download manager finishes the apk and says so
        long id = DataSupport.findFirst(DownloadFileBeans.class).getDownloadId();
        DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        // The destination file, the SUCCESSFUL status and the install permission are all set
        // before the broadcast, so they are in place whenever its receiver looks at them.
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), new byte[]{1});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The one-element array lets the lambda keep the install intent. Other started activities
        // are read and dropped while polling.
        Intent[] install = new Intent[1];
        await(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && Intent.ACTION_INSTALL_PACKAGE.equals(i.getAction())) install[0] = i;
            return install[0] != null;
        });
        // The install URI must go through the app's file-share authority and carry the apk MIME
        // type.
        assertEquals("com.garlerel.xiangchengjiaotou.file.path.share", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void backgroundServiceSyncsContactsAndMyAccounts() throws Exception {
        ActMainTab main = main(server);
        Intent started;
        // Robolectric records started services without running them, so the started services are
        // drained until BgService's intent turns up. That intent is then run through buildService.
        // The employee and account tables are emptied first, so the awaited rows can only come
        // from this run.
        do started = shadowOf(main.getApplication()).getNextStartedService();
        while (!BgService.class.getName().equals(started.getComponent().getClassName()));
        DataSupport.deleteAll(Employee.class);
        DataSupport.deleteAll(CurrentUserAccount.class);
        Robolectric.buildService(BgService.class, started).create().startCommand(0, 1);
        await(() -> DataSupport.where("name = ?", "周建国").count(Employee.class) == 1
                && DataSupport.where("employeeId = ?", String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).count(CurrentUserAccount.class) == 1);
        assertTrue(SharePreferencesManagers.INSTANCE.getCurrentTime() > 0);
    }

    @Test
    public void pluginRepairFromSettingsRedeploysBundledPlugins() throws Exception {
        ActMainTab main = main(server);
        // Deleting the deployed index.html of YX_PLATFORM_APP gives the repair something to
        // restore. The progress bar must show on the tap and be gone when the file exists again,
        // and the back key must then finish settings.
        File page = new File(new BundleManager(main).getBundlePath("YX_PLATFORM_APP"), "index.html");
        assertTrue(page.delete());
        click(main, R.id.row_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        View progress = settings.findViewById(R.id.progress_bar);
        settings.findViewById(R.id.repair_layout).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        await(() -> progress.getVisibility() == View.GONE);
        assertTrue(page.isFile());
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        ActAppCenter centre = MainScreenTest.appCentre(main); // a server plugin the repair wiped opens again
        MainScreenTest.tile(centre, "会议").performClick();
        assertEquals("YX_MEETING_APP", started(centre, H5Activity.class).getStringExtra("package"));
    }

    @Test
    public void schoolWifiOnTheMainScreenClocksIn() throws Exception {
        // A window from 00:00 to 23:59 for 101 covers any time the test runs. The wait for today's
        // date as the punch-card time, with no punch recorded yet, comes before any Wi-Fi is
        // connected.
        server.setClockInWindow(101, "00:00", "23:59");
        ActMainTab main = main(server);
        await(() -> DateUtil.getNowDateString().equals(SharePreferencesManagers.INSTANCE.getPunchCardTime()));
        long me = SharePreferencesManagers.INSTANCE.getCurrentEmployeeId();
        assertTrue(server.punches(me).isEmpty());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network and the Wi-Fi connection info are shadowed before
        // CONNECTIVITY_ACTION is sent, so the broadcast finds a connected Wi-Fi network with this
        // BSSID. The server must then record a punch carrying it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:01:01");
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> server.punches(me).contains("02:00:00:00:01:01"));
    }

    @Test
    public void messageTabShowsTheUnreadCountAndFollowsReading() throws Exception {
        // Stored push messages are cleared first, so the count comes only from this login. Entry 1
        // of the list is the badge of the second tab.
        DataSupport.deleteAll(NewPushMessage.class);
        ActMainTab main = main(server);
        TextView badge = badges(main.getBnve(), new ArrayList<>()).get(1);
        await(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        RecyclerView rows = main.findViewById(R.id.conversation_rv);
        // each module's own row, once its plugin is unzipped (until then it folds into 小悦助手)
        await(() -> {
            if (PickerPage.laidOut(rows).getChildCount() != 3) return false;
            for (int k = 0; k < 3; k++) if ("小悦助手".equals(((TextView) rows.getChildAt(k).findViewById(R.id.name_txt)).getText().toString())) return false;
            return true;
        });
        for (int k = 0; k < 3; k++) { // each opened row is read, and the badge follows
            PickerPage.laidOut(rows).getChildAt(k).performClick();
            // unread reads the database, so after each row opens TaskAlarmActivity the badge is
            // compared with the stored count. Once that count reaches zero the badge must be
            // hidden instead.
            next(main, TaskAlarmActivity.class);
            await(() -> unread() > 0 ? String.valueOf(unread()).equals(badge.getText().toString()) : badge.getVisibility() != View.VISIBLE);
        }
        assertEquals(0, unread());
    }

    /**
     * Counts NewPushMessage rows of the current account whose isRead column holds "0", using a
     * LitePal where clause with positional arguments.
     */
    private static int unread() {
        String account = String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId());
        return DataSupport.where("accountId = ? and isRead = ?", account, "0").count(NewPushMessage.class);
    }

    /** The badge of each bottom tab, in tab order. */
    private static List<TextView> badges(View v, List<TextView> out) {
        // Matches by simple class name, so the badge class never has to be imported. The
        // depth-first walk visits children in index order.
        if (v.getClass().getSimpleName().equals("BadgeTextView")) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) badges(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
