/*
 * Opens the leave card's plugin page the way a user reaches it and gives tests two ways into it:
 * the shadow of its web view and the services its JavaScript bridge exposes. open grants the
 * permissions the page's services use, signs in through main, waits for the plugin's index.html to
 * be deployed before tapping the home card, and returns the H5Activity that tap starts.
 */
package com.garlerel.h5frame;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The plugin page as the app opens it: password login against the server, then the leave card on the home tab. */
public final class PluginPage {
    /**
     * Static helpers only; never instantiated.
     */
    private PluginPage() {}

    public static H5Activity open(SchoolServer server) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActMainTab main = main(server);
        // The card is tapped only once index.html exists in the leave plugin's deploy directory.
        File index = new File(new PathConfigure(main).getDeployFileDir("YX_XC_LEAVE-TEACHER_APP"), "index.html");
        await(index::isFile);
        click(main, R.id.plugin3);
        return next(main, H5Activity.class);
    }

    public static ShadowWebView web(H5Activity page) {
        // The activity wraps its WebView, so getView is cast to reach Robolectric's shadow of it.
        return shadowOf((WebView) page.webView.getView());
    }

    /** The service the page gets through its bridge: {@code _android_context.getService(name)}. */
    @SuppressWarnings("unchecked")
    public static <T> T service(H5Activity page, String name) {
        return (T) ((Config) web(page).getJavascriptInterface("_android_context")).getService(name);
    }
}
