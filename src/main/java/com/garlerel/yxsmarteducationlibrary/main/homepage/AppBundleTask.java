package com.garlerel.yxsmarteducationlibrary.main.homepage;

import android.content.Context;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.remoteservice.RequestConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import timber.log.Timber;

/**
 * Downloads one plugin zip and deploys it through BundleManager. Posts "app_update_start"
 * (key_app_update_start = appKey) first and "app_update_success" (appKey, success 1 or -1) last.
 * The deployed version is read from the zip, so hash, force and latestVersion are not used.
 */
public class AppBundleTask implements Runnable {
    private final Context context;
    private final String appKey;
    private final String downloadUrl;

    public AppBundleTask(Context context, String appKey, String hash, boolean force, String latestVersion, String downloadUrl) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.downloadUrl = downloadUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public void run() {
        Bundle start = new Bundle();
        start.putString("key_event", "app_update_start");
        start.putString("key_app_update_start", appKey);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(start));
        int success = 1;
        try {
            File zip = new File(new PathConfigure(context).getUpdatePackagePath(), appKey + ".zip");
            try (Response response = RequestConfig.startDownload(downloadUrl)) {
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: " + downloadUrl);
                }
                FileUtil.writeToFile(response.body().byteStream(), zip);
            }
            new BundleManager(context).deployBundleSDCARD(appKey, zip.getAbsolutePath());
            zip.delete(); // BundleManager keeps its own copy; a later unzipUpdate would misread this one
        } catch (Exception e) {
            Timber.e(e);
            success = -1;
        }
        Bundle end = new Bundle();
        end.putString("key_event", "app_update_success");
        end.putString("appKey", appKey);
        end.putInt("success", success);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(end));
    }
}
