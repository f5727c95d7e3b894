/*
 * Robolectric tests for start-up. One covers the application's main-process setup: server URL,
 * directories, push token broadcast and channel. The other covers the splash screen, which starts
 * the bundle unzip service and then opens the login screen after about three seconds. Both tests
 * poll because part of this work completes asynchronously.
 */
package com.garlerel.yxsmarteducationlibrary.launch.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garlerel.application.AppConfig;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.home.UnzipService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    @Test
    public void applicationRunsMainProcessSetup() throws Exception {
        YxOaApplication app = (YxOaApplication) RuntimeEnvironment.getApplication();
        // The current pid must resolve to the package name, the name of the app's main process.
        assertEquals(app.getPackageName(), YxOaApplication.getProcessName(app, android.os.Process.myPid()));
        assertSame(app, YxOaApplication.getInstance());
        assertEquals("http://127.0.0.1:8090/store/api", RequestHttp.getUrl());
        assertEquals("com.garlerel.xiangchengjiaotou", AppConfig.PAKAGE_NAME);
        assertEquals("YxTeacher/", DirConfig.ROOT_DIRECTORY_NAME);
        assertTrue(new File(StorageUtils.getConfigDirPath(app, "image/")).isDirectory());
        // Polls up to 100 times at 100 ms for the first broadcast, because the token broadcast is
        // sent asynchronously.
        for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("com.garlerel.push.TokenReceiver", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(YxPushManager.getInstance().getChannel() > 0);
        assertFalse(YxPushManager.getInstance().getDeviceToken(app).isEmpty());
    }

    @Test
    public void splashOpensLoginAfterThreeSecondsAndDeploysBundles() throws Exception {
        ActivityController<ActSplash> c = Robolectric.buildActivity(ActSplash.class).setup();
        ActSplash splash = c.get();
        // The first child of the content view's root must show the app name.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((android.widget.TextView) root.getChildAt(0)).getText().toString());
        Intent service = null;
        // Waits up to 100 rounds of 50 ms for the splash to request a service.
        for (int i = 0; i < 100 && service == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(splash).getNextStartedService();
            Thread.sleep(50);
        }
        assertEquals(UnzipService.class.getName(), service.getComponent().getClassName());
        // Robolectric records the service start without running it, so the test creates the
        // service and delivers the intent itself.
        Robolectric.buildService(UnzipService.class, service).create().startCommand(0, 1);
        File index = new File(new PathConfigure(splash).getDeployFileDir("YX_PLATFORM_APP"), "index.html");
        // index.html appears in the YX_PLATFORM_APP deploy directory only after the unzip
        // finishes, so the test polls for the file.
        for (int i = 0; i < 100 && !index.exists(); i++) Thread.sleep(100);
        assertTrue(index.exists());
        // At 2900 ms nothing has started yet. 200 ms more, 3100 ms in all, passes the delay, after
        // which login starts and the splash is finishing.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
