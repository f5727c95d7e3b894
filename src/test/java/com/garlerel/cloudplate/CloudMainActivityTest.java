package com.garlerel.cloudplate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class CloudMainActivityTest {
    private SchoolServer server;
    private String session;
    private CloudMainActivity activity;

    @Before
    public void logIn() throws Exception {
        server = SchoolServer.start(0);
        RequestConfig.serverAddress = server.baseUrl();
        session = JSON.parseObject(post("/store/api/v1.0/login.json", "username", "13800000001", "password", "123456"))
                .getJSONArray("datas").getJSONObject(0).getString("sessionUuid");
        post("/store/api/v1.0/selectTenant.json", "sessionUuid", session, "tenantAccountId", "1001");
        SharePreferencesManagers.INSTANCE.setSessionUuid(session);
        SharePreferencesManagers.INSTANCE.setTenantId("101");
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(1001L);
        CommonUtils.initYunpanDbHelper();
        activity = Robolectric.buildActivity(CloudMainActivity.class, new Intent().putExtra("comeFrom", 2)).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeListsThePansOfTheUser() throws Exception {
        RecyclerView home = activity.findViewById(R.id.home_rv);
        waitFor(() -> row(home, "我的文件") != null);
        assertNotNull(row(home, "单位共享文件"));
        assertNotNull(row(home, "公共文件"));
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedInMyFiles() throws Exception {
        RecyclerView home = activity.findViewById(R.id.home_rv);
        waitFor(() -> row(home, "我的文件") != null);
        row(home, "我的文件").performClick();
        waitFor(() -> activity.findViewById(R.id.plate_rv) != null && row(activity.findViewById(R.id.plate_rv), "教案") != null);
        RecyclerView list = activity.findViewById(R.id.plate_rv);

        activity.findViewById(R.id.create_txt).performClick();
        submit(ShadowDialog.getLatestDialog(), "新建资料");
        waitFor(() -> row(list, "新建资料") != null);
        assertTrue(myFiles().contains("新建资料"));

        row(list, "新建资料").performLongClick();
        chooseMenuItem(0);
        submit(ShadowDialog.getLatestDialog(), "改名资料");
        waitFor(() -> row(list, "改名资料") != null);
        assertTrue(myFiles().contains("改名资料"));

        row(list, "改名资料").performLongClick();
        chooseMenuItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> row(list, "改名资料") == null);
        assertFalse(myFiles().contains("改名资料"));
    }

    private void chooseMenuItem(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(name);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    private String myFiles() throws Exception {
        return post("/disk/api/v2.0/inquireFileListByPanTenant.json", "sessionUuid", session, "panId", "1", "parentFileId", "0");
    }

    private static View row(RecyclerView rv, String name) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.file_name);
            if (text != null && name.contentEquals(text.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    private String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
