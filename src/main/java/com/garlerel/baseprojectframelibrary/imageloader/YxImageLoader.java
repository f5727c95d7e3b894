/*
 * One eagerly created instance loads every image through Universal Image Loader's global instance,
 * using a single shared options object that caches in memory and on disk. That global instance
 * must be initialized first.
 */
package com.garlerel.baseprojectframelibrary.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader）
 */
public class YxImageLoader {

    private static final YxImageLoader INSTANCE = new YxImageLoader();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static YxImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
