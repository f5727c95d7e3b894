/*
 * A test fixture for selector tests. It builds a Robolectric Activity and binds a Config to it.
 * The Config's WebView records each URL passed to loadUrl instead of loading it, so a test can
 * read which JavaScript callback the page would have received. Static helpers log in against a
 * SchoolServer over HTTP, lay out a RecyclerView at a fixed size so rows have view holders, and
 * poll the main looper until a list fills or a screen finishes. Tests call these in order: login,
 * construct, service, the manager's selector call, started, build the picker from that intent,
 * interact, then deliver.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.tencent.smtt.sdk.WebView;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A page Activity + Config whose WebView records loadUrl, and the shared picker-test steps. */
public class PickerPage {
    /**
     * loadUrl is overridden to append to urls and nothing else, so urls.get(0) is the first script
     * the page was sent.
     */
    public static class PageView extends WebView {
        public final List<String> urls = new ArrayList<>();

        PageView(Activity a) {
            super(a);
        }

        @Override
        public void loadUrl(String url) {
            urls.add(url);
        }
    }

    /**
     * Field initializers run in declaration order: page is built and set up first, config wraps
     * it, web is created on it, and the constructor then attaches web to config.
     */
    public final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    public final Config config = new Config(page);
    public final PageView web = new PageView(page);

    public PickerPage() {
        config.setWebView(web);
    }

    /**
     * Scans the Config's services and returns the first that is an instance of type, or null when
     * none is; callers use the result without a null check.
     */
    public <T> T service(Class<T> type) {
        for (Object o : config.getServiceList()) if (type.isInstance(o)) return type.cast(o);
        return null;
    }

    /**
     * Pops the next activity the page started for a result; the returned request code is what
     * deliver later hands back.
     */
    public ShadowActivity.IntentForResult started() {
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * Reads the result code and intent the picker stored through setResult, and passes them to
     * Config under the original request code so Config can route them to the handler that started
     * the picker.
     */
    public void deliver(ShadowActivity.IntentForResult call, Activity picker) {
        config.onActivityResult(call.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * A blocking OkHttp call to the server's /store/api prefix; it returns the raw response body
     * as a string.
     */
    public static String post(SchoolServer s, String path, FormBody body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(s.baseUrl() + "/store/api" + path).post(body).build()).execute().body().string();
    }

    /** Logs in, selects the tenant and points the app at the server. */
    public static void login(SchoolServer s, String username, String tenantAccountId) throws Exception {
        // The session id is the first capture group of the regex run against the login reply's
        // JSON; the seed password is always 123456.
        Matcher m = Pattern.compile("\"sessionUuid\"\\s*:\\s*\"([^\"]+)\"").matcher(post(s, "/v1.0/login.json",
                new FormBody.Builder().add("username", username).add("password", "123456").build()));
        m.find();
        post(s, "/v1.0/selectTenant.json", new FormBody.Builder().add("sessionUuid", m.group(1)).add("tenantAccountId", tenantAccountId).build());
        SharePreferencesManagers.INSTANCE.setSessionUuid(m.group(1));
        ContentValues v = new ContentValues();
        v.put("channelserver_address", s.baseUrl());
        // Every stored ChannelEntity row gets the server's base URL before RequestConfig re-reads
        // the server address.
        DataSupport.updateAll(ChannelEntity.class, v);
        SharePreferencesManagers.INSTANCE.setServerAddressValue(s.baseUrl());
        RequestConfig.setServerAddress(RuntimeEnvironment.getApplication());
    }

    /**
     * An exact measure and layout at 1080 by 20000 pixels makes the RecyclerView bind holders for
     * its rows, so findViewHolderForAdapterPosition returns non-null for them without a real
     * window.
     */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    public static RecyclerView laidOut(Activity a) {
        return laidOut((RecyclerView) a.findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv));
    }

    /** Polls until the list shows at least rows items, then asserts exactly rows. */
    public static RecyclerView loaded(Activity a, int rows) throws Exception {
        RecyclerView rv = laidOut(a);
        // Polls up to 100 times with 100 ms sleeps, about 10 seconds. Each pass idles the main
        // looper so posted callbacks run, then lays the list out again. The final assert requires
        // exactly rows, so a list that grows past rows fails.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            rv = laidOut(a);
        }
        assertEquals(rows, rv.getAdapter().getItemCount());
        return rv;
    }

    public static void finished(Activity a) throws Exception {
        // Uses the same polling as loaded but asserts nothing; after about 10 seconds it returns
        // even if the activity is not finishing.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
