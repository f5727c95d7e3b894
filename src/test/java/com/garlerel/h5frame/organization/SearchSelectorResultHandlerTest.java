package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import android.widget.EditText;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SearchSelectorResultHandlerTest {
    static class PageView extends WebView {
        final List<String> urls = new ArrayList<>();

        PageView(Activity a) {
            super(a);
        }

        @Override
        public void loadUrl(String url) {
            urls.add(url);
        }
    }

    private static String post(SchoolServer s, String path, FormBody body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(s.baseUrl() + "/store/api" + path).post(body).build()).execute().body().string();
    }

    private static RecyclerView laidOut(Activity a) {
        RecyclerView rv = a.findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    @Test
    public void searchedEmployeeReachesThePage() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            Matcher m = Pattern.compile("\"sessionUuid\"\\s*:\\s*\"([^\"]+)\"").matcher(post(s, "/v1.0/login.json",
                    new FormBody.Builder().add("username", "13800000001").add("password", "123456").build()));
            m.find();
            post(s, "/v1.0/selectTenant.json", new FormBody.Builder().add("sessionUuid", m.group(1)).add("tenantAccountId", "1001").build());
            SharePreferencesManagers.INSTANCE.setSessionUuid(m.group(1));
            SharePreferencesManagers.INSTANCE.setTenantId("101");
            SharePreferencesManagers.INSTANCE.setCloudId("1");
            ContentValues v = new ContentValues();
            v.put("channelserver_address", s.baseUrl());
            DataSupport.updateAll(ChannelEntity.class, v);
            SharePreferencesManagers.INSTANCE.setServerAddressValue(s.baseUrl());
            RequestConfig.setServerAddress(RuntimeEnvironment.getApplication());
            final List<ContactEntity> synced = new ArrayList<>();
            new ContactDataManager().getAllEmployeeFromNet(new ContactDataManager.NetCallBack() {
                public void onStart() {
                }

                public void success(List<ContactEntity> list) {
                    synced.addAll(list);
                }

                public void onFinish() {
                }
            });
            for (int i = 0; i < 100 && synced.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }

            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            Config config = new Config(page);
            PageView web = new PageView(page);
            config.setWebView(web);
            OrganizationManager om = null;
            for (Object o : config.getServiceList()) if (o instanceof OrganizationManager) om = (OrganizationManager) o;
            om.callSearchSelector();
            ShadowActivity.IntentForResult call = shadowOf(page).getNextStartedActivityForResult();
            ActSearch picker = Robolectric.buildActivity(ActSearch.class, call.intent).setup().get();
            ((EditText) picker.findViewById(com.garlerel.yxsmarteducation.R.id.edit_search)).setText("周建国");
            RecyclerView rv = picker.findViewById(com.garlerel.yxsmarteducation.R.id.recy);
            for (int i = 0; i < 100 && (rv.getAdapter().getItemCount() != 1 || picker.getAdapter().getData().get(0).getType() != ActSearch.CLASS); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            config.onActivityResult(call.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

            Matcher t = Pattern.compile("javascript:_android_on_search_select\\(\"(.+)\"\\);").matcher(web.urls.get(0));
            assertEquals(true, t.matches());
            JSONObject data = JSON.parseObject(om.getData(t.group(1))).getJSONArray("data").getJSONObject(0);
            assertEquals("周建国", data.getString("fullName"));
            assertEquals("11", data.getString("accountId"));
            assertEquals("校长", data.getString("title"));
        } finally {
            s.stop();
        }
    }
}
