/*
 * Callback pair for a download that delivers the saved file on success and no detail on failure.
 */
package com.garlerel.baseprojectframelibrary.imageloader.listener;

import java.io.File;

/**
 * Comment:图片下载的回调
 */
public interface ImageDownLoadListener {
    void onDownLoadSuccess(File file);

    void onDownLoadFail();
}
