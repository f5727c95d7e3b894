/*
 * Callback pair for loading into an ImageView that passes the file path on success or the URL on
 * failure.
 */
package com.garlerel.baseprojectframelibrary.imageloader.listener;

import android.widget.ImageView;

/**
 * Comment:图片加载回调
 */
public interface ImageLoadingListener {
    void onSuccess(ImageView img, String filePath);

    void onError(ImageView img, String url);
}
