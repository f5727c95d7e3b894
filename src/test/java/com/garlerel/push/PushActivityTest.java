/*
 * Checks push handling for a logged-in user. The main screen uploads the device's push token to
 * the stub server. A tapped notification is modelled as a yxpush deep link carrying
 * pushMessageUuid, and it opens the page that belongs to the message. The tap helper first opens
 * the main screen and then waits until BundleManager reports the plugin as deployed, because the
 * home tab installs it and the page it leads to lives inside that bundle.
 */
package com.garlerel.push;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActBirthDayGreetingCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest extends ServerTestBase {
    /**
     * Built on the application context; it is used to wait for deployment and to find a bundle's
     * directory.
     */
    private final BundleManager bundles = new BundleManager(RuntimeEnvironment.getApplication());

    /** Logged in, the plugin installed by the home tab, then the vendor notification of the message is tapped. */
    private PushActivity tap(String pluginKey, String messageUuid) throws Exception {
        main(server);
        await(() -> bundles.isDeploy(pluginKey));
        // The deep link is what a notification tap delivers to PushActivity.
        return start(PushActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("yxpush://com.garlerel.xiangchengjiaotou/push?pushMessageUuid=" + messageUuid)));
    }

    @Test
    public void mainScreenUploadsThePushToken() throws Exception {
        main(server);
        await(() -> server.pushToken("13800000001") != null);
        // The token stored on the server must equal the one that YxPushManager reports for this
        // device.
        assertEquals(YxPushManager.getInstance().getDeviceToken(RuntimeEnvironment.getApplication()), server.pushToken("13800000001"));
    }

    @Test
    public void tapOpensTheMessagePageOfItsPlugin() throws Exception {
        PushActivity tap = tap("YX_XC_LEAVE-TEACHER_APP", "msg-0001");
        Intent page = started(tap, H5Activity.class);
        assertEquals("YX_XC_LEAVE-TEACHER_APP", page.getStringExtra("package"));
        // The page opens the plugin's index.html with a fragment and an empty extraJson parameter.
        assertEquals("index.html#501&extraJson=", page.getStringExtra("url"));
        // PushActivity finishes once it has forwarded the tap.
        assertTrue(tap.isFinishing());
    }

    @Test
    public void blessingTapShowsTheGreetingCard() throws Exception {
        PushActivity tap = tap("YX_BLESSING_NORMAL_APP", "msg-0006");
        ActBirthDayGreetingCard card = next(tap, ActBirthDayGreetingCard.class);
        String dir = bundles.getBundlePath("YX_BLESSING_NORMAL_APP");
        com.tencent.smtt.sdk.WebView web = card.findViewById(R.id.webview);
        // The card holds a Tencent WebView whose getView() is cast to the platform WebView, so
        // that Robolectric's shadow can report the last URL loaded: a file URL into the bundle
        // directory with the greeting's fragment.
        assertEquals("file://" + dir + "index.html#bless-1", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        // The loaded page must really exist inside the installed bundle.
        assertTrue(new File(dir, "index.html").isFile());
    }
}
