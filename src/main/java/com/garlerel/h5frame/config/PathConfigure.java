/*
 * Works out where plugin, update, image-cache and WebView-cache files live. Each helper builds a
 * path under the app's files or cache directory and creates it when needed.
 */
package com.garlerel.h5frame.config;

import android.content.Context;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 插件包、更新包、缓存等文件的存放位置
 */
public class PathConfigure {
    /**
     * Used only for assets and the download directory. The static helpers use the application
     * instance instead.
     */
    private final Context ctx;

    public PathConfigure(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 应用私有文件目录（外部存储不可用时为内部目录）
     */
    public static File getFileDir() {
        File dir = YxOaApplication.getInstance().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not mounted. In that case the
        // internal directory is used.
        return dir != null ? dir : YxOaApplication.getInstance().getFilesDir();
    }

    /**
     * 应用缓存目录（外部存储不可用时为内部目录）
     */
    public static File getCacheDir() {
        File dir = YxOaApplication.getInstance().getExternalCacheDir();
        return dir != null ? dir : YxOaApplication.getInstance().getCacheDir();
    }

    /**
     * 压缩图片的目录
     */
    public static String getCachePath() {
        // Creates the directory on each call.
        return dir(new File(getCacheDir(), "image"));
    }

    /**
     * 文件服务图片缓存目录
     */
    public static String getFsTmpDir() {
        return dir(new File(getCacheDir(), "fs_cache"));
    }

    /**
     * 插件解压目录，key为空时为所有插件的根目录
     */
    public File getDeployFileDir(String key) {
        // Unlike the other paths, this one is returned as a File and is not created here. An empty
        // key yields "deploy/", the parent of every plugin folder.
        return new File(getFileDir(), "deploy/" + key);
    }

    public String getInstalledPackagePath() {
        return dir(new File(getFileDir(), "installed"));
    }

    public String getUpdatePackagePath() {
        // Lives under the cache directory, so the system may clear downloaded update packages.
        return dir(new File(getCacheDir(), "update"));
    }

    public InputStream getAssetFileInputstream(String name) throws IOException {
        return ctx.getAssets().open(name);
    }

    public String getWebviewCachePath(String packageName) {
        // Gives each package its own WebView cache folder, for example
        // cache/webview/<packageName>/.
        return dir(new File(getCacheDir(), "webview/" + packageName));
    }

    /**
     * 页面下载文件的保存目录
     */
    public String getSDCardPath() {
        return StorageUtils.getConfigDirPath(ctx, DirConfig.DOWNLOD_NAME);
    }

    private static String dir(File dir) {
        dir.mkdirs();
        // The mkdirs result is ignored. The trailing "/" lets callers append a file name directly,
        // e.g. ".../cache/image/" + "a.jpg".
        return dir.getAbsolutePath() + "/";
    }
}
