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
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.NotifStudentSelector;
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
public class NotifStudentSelectorResultHandlerTest {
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
    public void wholeGradePickedReachesThePage() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            Matcher m = Pattern.compile("\"sessionUuid\"\\s*:\\s*\"([^\"]+)\"").matcher(post(s, "/v1.0/login.json",
                    new FormBody.Builder().add("username", "13800000001").add("password", "123456").build()));
            m.find();
            post(s, "/v1.0/selectTenant.json", new FormBody.Builder().add("sessionUuid", m.group(1)).add("tenantAccountId", "1001").build());
            SharePreferencesManagers.INSTANCE.setSessionUuid(m.group(1));
            ContentValues v = new ContentValues();
            v.put("channelserver_address", s.baseUrl());
            DataSupport.updateAll(ChannelEntity.class, v);
            SharePreferencesManagers.INSTANCE.setServerAddressValue(s.baseUrl());
            RequestConfig.setServerAddress(RuntimeEnvironment.getApplication());

            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            Config config = new Config(page);
            PageView web = new PageView(page);
            config.setWebView(web);
            OrganizationManager om = null;
            for (Object o : config.getServiceList()) if (o instanceof OrganizationManager) om = (OrganizationManager) o;
            om.callNewClassStudentSelector("{\"isSelectAll\":true,\"gradeList\":[],\"classList\":[],\"studentList\":[]}");
            ShadowActivity.IntentForResult call = shadowOf(page).getNextStartedActivityForResult();
            NotifStudentSelector picker = Robolectric.buildActivity(NotifStudentSelector.class, call.intent).setup().get();
            RecyclerView rv = laidOut(picker);
            for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                rv = laidOut(picker);
            }
            assertEquals(2, rv.getAdapter().getItemCount());
            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.garlerel.yxsmarteducation.R.id.selector_img).performClick();
            picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
            config.onActivityResult(call.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

            String token = call.intent.getStringExtra("token");
            assertEquals("javascript:_android_on_newClassStudent_select(\"" + token + "\");", web.urls.get(0));
            JSONObject data = JSON.parseObject(om.getData(token)).getJSONArray("data").getJSONObject(0);
            assertEquals(true, data.getBoolean("isSelectAll"));
            assertEquals(1, data.getJSONArray("gradeList").size());
            assertEquals("二年级", data.getJSONArray("gradeList").getJSONObject(0).getString("gradeName"));
            assertEquals(0, data.getJSONArray("classList").size());
        } finally {
            s.stop();
        }
    }
}
