/*
 * Drives the scan path for a test plugin: a password login with the second test environment
 * chosen, a scanned JSON code carrying the PLUGIN_TEST flag, then the H5TestActivity the login
 * screen starts, whose web view must load the scanned url and whose bridge must carry the scanned
 * fsapi.
 */
package com.garlerel.h5frame;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.homepage.scan.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** H12: in a test environment a scanned test-plugin code opens its page in H5TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class H5TestActivityTest extends ServerTestBase {
    @Test
    public void scannedTestPluginOpensItsPageWithItsFileService() throws Exception {
        LoginActivity login = login(server);
        click(login, R.id.rb_test2);
        pointAt(server); // the test environment, on this machine
        started(signIn(login, "13800000001"), ActMainTab.class);
        // Both addresses hang off the stub server's base URL, as in base + /dev/index.html, and
        // the assertions below expect these exact strings back.
        String page = server.baseUrl() + "/dev/index.html", fs = server.baseUrl() + "/fs/api/";
        ScanManager.excuteReuslt(login, "{\"PLUGIN_TEST\":1,\"url\":\"" + page + "\",\"fsapi\":\"" + fs + "\"}");
        // The activity is built from the intent the login screen actually started, so the test
        // checks the extras the scan put there rather than a hand-made intent.
        ActivityController<H5TestActivity> test = Robolectric.buildActivity(H5TestActivity.class, started(login, H5TestActivity.class)).create();
        ShadowWebView web = shadowOf((android.webkit.WebView) test.get().webView.getView());
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals(fs, ((Config) web.getJavascriptInterface("_android_context")).getFsPath());
        // Destroying the controller tears the activity down before the next test.
        test.destroy();
    }
}
