/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures it once with memory and
 * disk caches in a given directory, and displayImage then loads a URL into an ImageView with
 * shared display options, adding a target size only when both dimensions are given. The remaining
 * methods build an image URL from ImageLibrary's base URL and resolve a cache directory. If
 * ImageLibrary has no cache directory, an fs_cache folder is used under the external cache when
 * storage is mounted, otherwise under the internal cache. initImageLoader has to run before any
 * displayImage call, since both go through ImageLoader.getInstance().
 */
package com.garlerel.imagelibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garlerel.imagelibrary.ImageLibrary;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * 初始化图片显示控件
     * @param context
     * @param cacheDir
     */
    public static void initImageLoader(Context context, String cacheDir) {
        // 2 * 1024 * 1024 = 2,097,152 bytes, or 2 MB, for the in-memory cache.
        int availableCache = 2 * 1024 * 1024;

        // 50 * 1024 * 1024 bytes, or 50 MB, for the disk cache, which is also capped at 1000
        // files.
        int picCacheSize = 50 * 1024 * 1024;
        DiskCache diskCache;
        try {
            // The LruDiskCache constructor can throw IOException; in that case the same directory
            // is used as an UnlimitedDiskCache, which has no size or file-count limit.
            diskCache = new LruDiskCache(new File(cacheDir), null, new Md5FileNameGenerator(), picCacheSize, 1000);
        } catch (IOException e) {
            diskCache = new UnlimitedDiskCache(new File(cacheDir));
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Up to 3 loader threads run below normal priority and take the newest request first
        // (LIFO), so the last requested image starts first; downloads use a 5 s connect timeout
        // and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(1080, 1080)
                // max width, max height，即保存的每个缓存文件的最大长宽
                .diskCacheExtraOptions(1080, 1080, null)
                .threadPoolSize(3)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new UsingFreqLimitedMemoryCache(availableCache))
                .memoryCacheSize(availableCache)
                .diskCacheSize(picCacheSize)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(1000)
                // 缓存的文件数量
                .diskCache(diskCache)

                .imageDownloader(
                        new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        imageLoader.init(config);
    }

    public static void displayImage(ImageView imageView, String url,
                                    int widgetWidth, int widgetHeight, Drawable defaultBitmap,
                                    ImageLoadingListener loadingListener) {
        // Example: 800x600 is passed as an ImageSize, while 0x600 falls through to the overload
        // that lets the view decide the size.
        if (widgetWidth != 0 && widgetHeight != 0) {
            ImageSize targetSize = new ImageSize(widgetWidth, widgetHeight);

            ImageLoader.getInstance().displayImage(url,
                    new ImageViewAware(imageView), getCommonOptions(defaultBitmap), targetSize,
                    loadingListener, null);
        } else {
            ImageUtils.displayImage(imageView, url, defaultBitmap,
                    loadingListener);
        }

    }

    /**
     * Lets the loader size the image from the ImageView's own dimensions.
     */
    private static void displayImage(ImageView imageView, String url, Drawable defaultImage,
                                     ImageLoadingListener loadingListener) {
        DisplayImageOptions mDisplayImageOptions = getCommonOptions(defaultImage);

        ImageLoader.getInstance().displayImage(url, imageView,
                mDisplayImageOptions, loadingListener);

    }

    /**
     * One drawable serves for loading, empty URI and failure. EXACTLY_STRETCHED scales the bitmap
     * to the target size, the view is cleared before each load, and the result fades in over 100
     * ms.
     */
    private static DisplayImageOptions getCommonOptions(Drawable defaultbitmap) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultbitmap)
                .showImageForEmptyUri(defaultbitmap).showImageOnFail(defaultbitmap)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    public static String buildImageUrl(String path) {
        // The two parts are joined as they are, so any separator must be in the base URL or in the
        // path.
        return ImageLibrary.getInstance().getImageUrl() + path ;
    }

    public static String getImgCacheDir() {
        String cacheDir;

        // A cache directory configured in ImageLibrary takes precedence over the fs_cache
        // fallback.
        if(null != ImageLibrary.getInstance().getCacheDir()) {
            cacheDir = ImageLibrary.getInstance().getCacheDir() ;
        } else {
            cacheDir = getFsTmpDir() ;
        }
        return cacheDir;
    }

    public static String getFsTmpDir() {
        // Example: an external cache at /x/cache gives /x/cache/fs_cache/, and mkdirs creates any
        // missing parent folders as well.
        String cacheDirParent = "/fs_cache/" ;
        String cacheDir = getCacheDir().getAbsolutePath() + cacheDirParent;

        // 如果缓存目录不存在，则新建一个
        File destDir = new File(cacheDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        return destDir.getAbsolutePath() ;
    }

    public static File getCacheDir() {
        // The external cache is used only while external storage reports MEDIA_MOUNTED; otherwise
        // the app's internal cache is used.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return ImageLibrary.getInstance().getmContext().getExternalCacheDir();
        } else {
            return ImageLibrary.getInstance().getmContext().getCacheDir();
        }
    }

}
