/*
 * Tests H5Activity, which loads a deployed web bundle into a WebView and registers a Config object
 * as the page's JavaScript bridge, whose services are looked up by name. Each test opens the
 * activity through open, with or without resuming it. It then calls services such as the ajax
 * client and the storage manager directly and reads the WebView shadow to see which URL or
 * JavaScript was loaded. The session uuid set before each test is the one the storage test scopes
 * items to. Only the picture test starts its own server and registers its own media store
 * provider.
 */
package com.garlerel.h5frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.catalogselector.CatalogSelectorActivity;
import com.garlerel.h5frame.storage.StorageService;
import com.garlerel.mvp.view.AccountFlow;
import com.garlerel.stubs.server.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private String deployDir;

    @Before
    public void deployPlatformBundle() throws Exception {
        SharePreferencesManagers.INSTANCE.setSessionUuid("session-a");
        // The platform bundle path is taken before any activity opens, so tests can compare the
        // loaded URL and the bundle files against it.
        deployDir = new BundleManager(RuntimeEnvironment.getApplication()).getBundlePath("YX_PLATFORM_APP");
    }

    /**
     * With resume true the activity goes through setup, which creates, starts and resumes it;
     * otherwise it is only created. The main looper is drained afterwards so that posted work runs
     * before the test reads the WebView.
     */
    private H5Activity open(String pkg, String url, boolean resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("package", pkg).putExtra("url", url);
        H5Activity a = resume ? Robolectric.buildActivity(H5Activity.class, intent).setup().get()
                : Robolectric.buildActivity(H5Activity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static ShadowWebView web(H5Activity a) {
        // getView returns the real WebView, and its Robolectric shadow records the last loaded URL
        // and the added JavaScript interfaces.
        return shadowOf((android.webkit.WebView) a.webView.getView());
    }

    @Test
    public void opensDeployedBundlePageWithBridge() {
        H5Activity a = open("YX_PLATFORM_APP", null, false);
        assertEquals("file://" + deployDir + "index.html#", web(a).getLastLoadedUrl());
        assertTrue(new File(deployDir, "index.html").isFile());
        // The Config instance held by the activity must be the very object registered under
        // _android_context.
        assertSame(a.cfg, web(a).getJavascriptInterface("_android_context"));
        assertEquals("YX_PLATFORM_APP", a.cfg.getPackgeName());
    }

    @Test
    public void undeployedPackageFallsBackToPlatformBundle() {
        // A package with no deployed bundle must report the platform package name and load the
        // platform bundle's page.
        H5Activity a = open("YX_NOT_DEPLOYED_APP", null, false);
        assertEquals("YX_PLATFORM_APP", a.cfg.getPackgeName());
        assertEquals("file://" + deployDir + "index.html#", web(a).getLastLoadedUrl());
    }

    @Test
    public void getServiceFindsEachConfiguredServiceByName() {
        Config cfg = open("YX_PLATFORM_APP", null, true).cfg;
        String[] names = {"ajaxClient", "mediaManager", "storageManager", "sessionManager", "baiduManager", "barOrQrManager",
                "blessingManager", "OrganizationManager", "pageManager", "phoneManager", "socialShareManager", "StudentContextManager"};
        for (String name : names) {
            assertNotNull(name, cfg.getService(name));
        }
        assertTrue(cfg.getService("ajaxClient") instanceof NetworkManager);
        assertNull(cfg.getService("noSuchService"));
    }

    @Test
    public void catalogPickerResultIsReadOnceByToken() {
        H5Activity a = open("YX_PLATFORM_APP", null, true);
        NetworkManager ajax = (NetworkManager) a.cfg.getService("ajaxClient");
        // callCatalogSelect returns a token and starts CatalogSelectorActivity for a result. The
        // test answers that start itself with a JSON array in the data extra.
        String token = ajax.callCatalogSelect();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CatalogSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", "[{\"directoryCategory\":\"语文\"}]"));
        // Delivering the result makes the activity call _android_ajax_complete in the page with
        // the same token. The response is then fetched through that token.
        assertEquals("javascript:_android_ajax_complete(\"" + token + "\");", web(a).getLastLoadedUrl());
        JSONObject resp = JSON.parseObject(ajax.getData(token));
        assertEquals(200, resp.getIntValue("statusCode"));
        assertTrue(resp.getString("content").contains("语文"));
        // A second read of the token returns an empty string, so each result can be read only
        // once.
        assertEquals("", ajax.getData(token));
    }

    @Test
    public void ajaxWithCacheIsAnsweredFromStoredResponse() throws Exception {
        H5Activity a = open("YX_PLATFORM_APP", null, true);
        NetworkManager ajax = (NetworkManager) a.cfg.getService("ajaxClient");
        // A response is stored under cache key notices before the request. The request targets
        // port 1 on the local host with useCache set, so the content that comes back must equal
        // the stored response.
        ajax.putCache("{\"request\":{\"cacheKey\":\"notices\"},\"content\":\"{\\\"n\\\":3}\"}");
        String token = ajax.executeJSON("{\"url\":\"http://127.0.0.1:1/notices.json\",\"body\":\"{}\",\"useCache\":true,\"cacheKey\":\"notices\"}");
        String data = "null";
        // The answer arrives asynchronously. The loop polls while getData still returns the string
        // null, up to 100 times at 100 ms (about 10 seconds), draining the main looper on each
        // pass.
        for (int i = 0; i < 100 && "null".equals(data); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            data = ajax.getData(token);
        }
        JSONObject resp = JSON.parseObject(data);
        assertTrue(resp.getBooleanValue("cache"));
        assertEquals("{\"n\":3}", resp.getString("content"));
        assertEquals(token, resp.getString("token"));
    }

    /** Android 10 and later's media store: refuses a file path, takes the picture's bytes through the new entry. */
    public static class Media extends ContentProvider {
        /**
         * Keeps the values of the last accepted insert so the test can check the relative path and
         * MIME type. It is static so the test can read it without a handle to the provider
         * instance.
         */
        static ContentValues inserted;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) {
            // Any insert that carries the DATA column throws, so the test passes only if the
            // values give the location some other way, such as a relative path.
            if (v.containsKey(MediaStore.MediaColumns.DATA)) throw new IllegalArgumentException("Mutation of _data is not allowed.");
            inserted = v;
            // Every insert answers with id 1, the same Uri the test registers its output stream
            // for.
            return ContentUris.withAppendedId(u, 1);
        }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pagePictureIsSavedIntoPictures() throws Exception {
        // The field is static, so it is cleared first so that values from another test cannot
        // satisfy the checks.
        Media.inserted = null;
        SchoolServer server = SchoolServer.start(0);
        try {
            AccountFlow.pointAt(server);
            // These bytes are uploaded and must come back unchanged in the saved output.
            byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 7};
            String upload = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/fs/api/v1.0/uploadFile.json")
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "class.jpg", RequestBody.create(jpeg, MediaType.get("image/jpeg"))).build())
                    .build()).execute().body().string();
            String uuid = JSON.parseObject(upload).getJSONArray("data").getJSONObject(0).getString("fileUuid");
            // The provider is attached under the media store authority, so the app's inserts there
            // reach Media.
            Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            // Anything written to the Uri that Media returns is captured in saved.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ((NetworkManager) open("YX_PLATFORM_APP", null, true).cfg.getService("ajaxClient")).savePictureToSDCard(uuid);
            // Polls up to 100 times at 100 ms until some bytes have been written, draining the
            // main looper each time.
            for (int i = 0; i < 100 && saved.size() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Environment.DIRECTORY_PICTURES, Media.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            assertEquals("image/jpeg", Media.inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertArrayEquals(jpeg, saved.toByteArray());
        } finally {
            server.stop();
        }
    }

    @Test
    public void storedItemIsReadBackOnlyInItsSession() {
        StorageService storage = (StorageService) open("YX_PLATFORM_APP", null, true).cfg.getService("storageManager");
        // Writing the same key twice keeps only the last value, v2.
        storage.setItem("draft", "v1");
        storage.setItem("draft", "v2");
        assertEquals("v2", storage.getItem("draft"));
        // Under another session uuid the item reads null. After switching back, removeItem deletes
        // it and it reads null in its own session too.
        SharePreferencesManagers.INSTANCE.setSessionUuid("session-b");
        assertNull(storage.getItem("draft"));
        SharePreferencesManagers.INSTANCE.setSessionUuid("session-a");
        storage.removeItem("draft");
        assertNull(storage.getItem("draft"));
    }
}
