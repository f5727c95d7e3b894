package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActSubOrSupUnitSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActUnitSelector;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UnitSelectorResultTest {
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
    public void bureauPicksOneSubordinateSchoolUnderLimitOne() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            Matcher m = Pattern.compile("\"sessionUuid\"\\s*:\\s*\"([^\"]+)\"").matcher(post(s, "/v1.0/login.json",
                    new FormBody.Builder().add("username", "13800000002").add("password", "123456").build()));
            m.find();
            post(s, "/v1.0/selectTenant.json", new FormBody.Builder().add("sessionUuid", m.group(1)).add("tenantAccountId", "1002").build());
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
            om.callMultiUnitSelector("{\"supOrSub\":\"sub\",\"directly\":1,\"maxSelecteNum\":1,\"showArea\":0}");
            ShadowActivity.IntentForResult call = shadowOf(page).getNextStartedActivityForResult();
            ActivityController<ActUnitSelector> unitCtl = Robolectric.buildActivity(ActUnitSelector.class, call.intent).setup();
            ActUnitSelector unit = unitCtl.get();
            laidOut(unit).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowActivity.IntentForResult sub = shadowOf(unit).getNextStartedActivityForResult();
            assertEquals(1, sub.intent.getIntExtra("maxSelecteNum", 0));
            Activity list = Robolectric.buildActivity(ActSubOrSupUnitSelector.class, sub.intent).setup().get();
            RecyclerView rv = laidOut(list);
            for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                rv = laidOut(list);
            }
            assertEquals(3, rv.getAdapter().getItemCount());
            list.findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view).findViewById(com.garlerel.baseprojectframelibrary.R.id.title_right_btn).performClick();
            assertEquals(list.getString(com.garlerel.yxsmarteducation.R.string.selector_unit_has_reached_max), ShadowToast.getTextOfLatestToast());
            rv.findViewHolderForAdapterPosition(1).itemView.performClick();
            rv = laidOut(list);
            rv.findViewHolderForAdapterPosition(2).itemView.performClick();
            assertEquals(1, ActUnitSelector.selectedList.size());
            list.findViewById(R.id.ok_txt).performClick();
            unit.onActivityResult(sub.requestCode, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            config.onActivityResult(call.requestCode, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());

            String token = call.intent.getStringExtra("token");
            assertEquals("javascript:_android_on_unit_select(\"" + token + "\");", web.urls.get(0));
            JSONArray data = JSON.parseObject(om.getData(token)).getJSONArray("data");
            assertEquals(1, data.size());
            assertEquals("102", data.getJSONObject(0).getString("tenantId"));
            assertEquals("芗城第二中学", data.getJSONObject(0).getString("name"));
        } finally {
            s.stop();
        }
    }

    @Test
    public void cancelledUnitPickerLeavesThePageUncalled() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Config config = new Config(page);
        PageView web = new PageView(page);
        config.setWebView(web);
        OrganizationManager om = null;
        for (Object o : config.getServiceList()) if (o instanceof OrganizationManager) om = (OrganizationManager) o;
        om.callMultiUnitSelector("{\"supOrSub\":\"sub\"}");
        ShadowActivity.IntentForResult call = shadowOf(page).getNextStartedActivityForResult();
        ActUnitSelector unit = Robolectric.buildActivity(ActUnitSelector.class, call.intent).setup().get();
        unit.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_left_layout).performClick();
        assertEquals(true, unit.isFinishing());
        for (ActivityResultHandler h : om.getActivityResultHandler())
            if (h.getRequestCode() == call.requestCode) h.onActivityResult(call.requestCode, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
        assertEquals(0, web.urls.size());
    }
}
