/*
 * Shows images through Universal Image Loader's global instance, with rounded corners and with
 * both memory and disk caching. The three display methods share the options builder below and
 * differ only in placeholders and scaling. initImageLoader installs the default configuration and
 * must run before any display call.
 */
package com.garlerel.baseframe.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的头像/大图显示
 */
public class ImageLoaderUtil {

    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static void displayHead(ImageView imageView, String url, int roundPx) {
        // A loading resource of 0 means no placeholder is shown while loading.
        ImageLoader.getInstance().displayImage(url, imageView, options(roundPx, 0).build());
    }

    /**
     * defaultRes shows while loading, for an empty url and on failure.
     */
    public static void displayHead(ImageView imageView, String url, int roundPx, int defaultRes) {
        ImageLoader.getInstance().displayImage(url, imageView, options(roundPx, defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build());
    }

    public static void displayLargeHead(ImageView imageView, String url, int roundPx) {
        // EXACTLY_STRETCHED scales the decoded image to the target size, enlarging small images
        // too.
        ImageLoader.getInstance().displayImage(url, imageView, options(roundPx, 0)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build());
    }

    private static DisplayImageOptions.Builder options(int roundPx, int loadingRes) {
        // roundPx is the corner radius in pixels that RoundedBitmapDisplayer applies.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(loadingRes).displayer(new RoundedBitmapDisplayer(roundPx));
    }
}
