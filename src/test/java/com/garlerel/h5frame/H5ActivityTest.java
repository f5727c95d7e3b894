package com.garlerel.h5frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.storage.StorageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private H5Activity activity;
    private Config cfg;

    @Before
    public void open() {
        SharePreferencesManagers.INSTANCE.setSessionUuid("session-a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("package", "YX_PLATFORM_APP");
        activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cfg = activity.cfg;
    }

    @Test
    public void probe() {
        System.out.println("cfg=" + cfg + " pkg=" + activity.packageName + " url=" + activity.url);
        System.out.println("base=" + cfg.getBasePath() + " svc=" + cfg.getServiceList().size() + " api=" + cfg.getApiPath());
        System.out.println("web=" + activity.webView.getClass() + " url=" + activity.webView.getUrl() + " view=" + activity.webView.getView());
    }
}
