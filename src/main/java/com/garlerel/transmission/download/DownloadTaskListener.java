package com.garlerel.transmission.download;

/**
 * Progress of a download task. Called on the transfer thread.
 */
public interface DownloadTaskListener {
    void onStart(DownloadTask task);

    void onPause(DownloadTask task);

    void onCancel(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onDownloading(DownloadTask task);

    void onPrepare(DownloadTask task);

    void onError(DownloadTask task, int errorCode);
}
