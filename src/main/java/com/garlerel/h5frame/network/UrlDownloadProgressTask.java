/*
 * Download task that adds three steps to the inherited DownloadTask behavior. It removes any old
 * file at the target path before downloading, records sourceUrl to targetFilePath in the
 * "download_cache" key-value store afterward, and publishes progress as
 * "EVENT_URL_DOWNLOAD_PROGRESS" events carrying the URL and an integer percent.
 */
package com.garlerel.h5frame.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.storage.KVStorageService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class UrlDownloadProgressTask extends DownloadTask {

    private static final String TAG = "UrlDownloadProgressTask";

    /**
     * Last percent published by the fraction-based progress; starts at 0, so 0% is never sent.
     */
    private int old;
    private Context ctx = null;

    public UrlDownloadProgressTask(Context ctx, String url,
                                   String targetFilePath) {
        super(url, targetFilePath);
        this.ctx = ctx;
    }

    public UrlDownloadProgressTask(Context ctx, String url,
                                   String targetFilePath, String fullPath) {
        super(url, targetFilePath, fullPath);
        this.ctx = ctx;
    }

    @Override
    public void progress(float progress) {

        //只有进度增加5个百分点才会触发事件

        int percent = (int) (progress * 100);

        // Throttles to 5-point steps: e.g. with old at 10, 0.13 gives 13 and is skipped while 0.15
        // gives 15 and is sent; 100% or more is always sent.
        if ((old < percent && percent % 5 == 0) || percent >= 100) {
            old = percent;
        } else {
            return;
        }
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("sourceUrl", sourceUrl);
        event.put("percent", String.valueOf(percent));
        HandlerCenter.createEvent("EVENT_URL_DOWNLOAD_PROGRESS",
                JSON.toJSONString(event));

    }

    @Override
    public void progress(int length, int percent) {
        // The second argument is treated as a count out of length: 50 of 200 gives 25.0, sent as
        // "25"; this overload has no throttling.
        double p = (percent * 100.0) / length;
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("sourceUrl", sourceUrl);
        event.put("percent", String.valueOf((int) p));
        HandlerCenter.createEvent("EVENT_URL_DOWNLOAD_PROGRESS",
                JSON.toJSONString(event));

    }

    @Override
    public void doDonwload() {
        if ((new File(targetFilePath)).exists()) {
            (new File(targetFilePath)).delete();
        }
        super.doDonwload();
    }

    @Override
    public void afteDownload() {
        KVStorageService.set(ctx, "download_cache", sourceUrl, targetFilePath);
    }

    @Override
    public void downloadFile() throws IOException {
        if ((new File(targetFilePath)).exists()) {
            (new File(targetFilePath)).delete();
        }
        super.downloadFile();
        // Recorded only after super.downloadFile() returns; an IOException skips the record.
        KVStorageService.set(ctx, "download_cache", sourceUrl, targetFilePath);

    }
}
