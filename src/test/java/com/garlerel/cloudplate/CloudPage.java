package com.garlerel.cloudplate;

import static com.garlerel.mvp.view.AccountFlow.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.mvp.view.AccountFlow;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;


import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared steps of the cloud tests: log in on the login screen, open the cloud home as the app does, find rows. */
public final class CloudPage {
    private CloudPage() {}

    /** Logs in as 李明, waits for the main screen to show his name and opens the cloud home as a YX_DISK_APP message does. */
    public static CloudMainActivity open(SchoolServer server) throws Exception {
        ActMainTab main = AccountFlow.main(server);
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragMime
                && "李明".contentEquals(((TextView) f.getView().findViewById(R.id.name_txt)).getText())));
        CloudMainActivity cloud = AccountFlow.start(CloudMainActivity.class, CommonUtils.startCloudPlateIntent(main));
        await(() -> row(cloud.findViewById(R.id.home_rv), "我的文件") != null);
        return cloud;
    }

    /** Opens the folder from the cloud home and the file in it in the preview. */
    public static H5PreviewActivity preview(CloudMainActivity cloud, String folder, String file) throws Exception {
        row(openRow(cloud, cloud.findViewById(R.id.home_rv), folder, file), file).performClick();
        return AccountFlow.next(cloud, H5PreviewActivity.class);
    }

    /** Taps the row named name of a shown list and waits for the opened level to show a row named expected. */
    public static RecyclerView openRow(Activity a, RecyclerView list, String name, String expected) throws Exception {
        row(list, name).performClick();
        await(() -> shown(a, R.id.plate_rv) != list && row(shown(a, R.id.plate_rv), expected) != null);
        return shown(a, R.id.plate_rv);
    }

    /** The shown view with this id (levels stack their lists under one id). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V shown(Activity a, int id) {
        View[] found = new View[1];
        find(a.getWindow().getDecorView(), v -> v.getId() == id, found);
        return (V) found[0];
    }

    /** Taps the shown text view with this text, e.g. an action of the preview. */
    public static void tap(Activity a, String text) {
        View[] found = new View[1];
        find(a.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
        found[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void find(View v, java.util.function.Predicate<View> p, View[] found) {
        if (!v.isShown()) return;
        if (p.test(v)) found[0] = v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), p, found);
    }

    /** The laid out row of a list that shows this text (a file name, a person, a search key), or null. */
    public static View row(RecyclerView rv, String text) {
        if (rv == null) return null;
        PickerPage.laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View[] found = new View[1];
            find(rv.getChildAt(i), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
            if (found[0] != null) return rv.getChildAt(i);
        }
        return null;
    }

    public static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A store, disk or file-service call to the stand-in, as another device makes it. */
    public static String post(SchoolServer server, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The files of a folder of a pan, as the app's session lists them. */
    public static String list(SchoolServer server, String panId, String parentFileId) {
        return post(server, "/disk/api/v2.0/inquireFileListByPanTenant.json", "sessionUuid",
                SharePreferencesManagers.INSTANCE.getSessionUuid(), "panId", panId, "parentFileId", parentFileId);
    }

    /** The app's session and cloud database as 李明 in 芗城实验小学, logged in through the store API without screens. */
    public static void apiLogIn(SchoolServer server) {
        RequestConfig.serverAddress = server.baseUrl();
        SharePreferencesManagers.INSTANCE.setSessionUuid(session(server, "13800000001", "1001"));
        SharePreferencesManagers.INSTANCE.setTenantId("101");
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(1001L);
        CommonUtils.initYunpanDbHelper();
    }

    /** A session of the account in the school of its employee record tenantAccountId, made on another device. */
    public static String session(SchoolServer server, String mobile, String tenantAccountId) {
        String session = JSON.parseObject(post(server, "/store/api/v1.0/login.json", "username", mobile, "password", "123456"))
                .getJSONArray("datas").getJSONObject(0).getString("sessionUuid");
        post(server, "/store/api/v1.0/selectTenant.json", "sessionUuid", session, "tenantAccountId", tenantAccountId);
        return session;
    }
}
