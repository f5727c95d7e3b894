/*
 * Callback pair that reports either a loaded bitmap with its file path, or the URL that failed.
 */
package com.garlerel.baseprojectframelibrary.imageloader.listener;

import android.graphics.Bitmap;

/**
 * Comment:获取到bitmap的回调
 */
public interface ImageBitmapListener {
    void getBitmapSuccess(String filePath, Bitmap bitmap);

    void getBitmapError(String url);
}
