/*
 * Resolves and creates the app's directory tree. getDirPath builds each path from the app-specific
 * external files directory when external storage is mounted and that directory is available, and
 * from the internal files directory otherwise. init creates the root and every listed subdirectory
 * through mkdirs.
 */
package com.garlerel.baseframe.storagecard;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * App 存储目录：外部存储可用时在应用外部文件目录下，否则在内部文件目录下，根目录为 DirConfig.ROOT_DIRECTORY_NAME
 */
public class StorageCard {

    private final Context context;

    private StorageCard(Context context) {
        // Only the application context is kept, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * Holds no state besides the application context, so each call may build a fresh one.
     */
    public static StorageCard getInstance(Context context) {
        return new StorageCard(context);
    }

    /**
     * 创建根目录及 DirConfig.dirList 中的子目录
     */
    public static void init(Context context) {
        StorageCard card = getInstance(context);
        card.mkdirs(card.getDirPath(DirConfig.ROOT_DIRECTORY_NAME));
        for (String dir : DirConfig.dirList) {
            card.mkdirs(card.getDirPath(dir));
        }
    }

    public boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否有可移除的外置 SD 卡
     */
    public boolean isExternalSDCardExist() {
        File[] dirs = context.getExternalFilesDirs(null);
        // The first entry is primary storage. A second, non-null entry means a secondary volume is
        // currently available.
        return dirs.length > 1 && dirs[1] != null;
    }

    /**
     * The root for DirConfig.ROOT_DIRECTORY_NAME, otherwise the given path under the root.
     */
    public String getDirPath(String dirName) {
        File base = isSDCardExist() ? context.getExternalFilesDir(null) : null;
        // getExternalFilesDir can return null even while storage is mounted; the code then falls
        // back to the internal directory.
        String root = (base != null ? base : context.getFilesDir()).getAbsolutePath()
                + DirConfig.DIRECTORY_DIVIDER + DirConfig.ROOT_DIRECTORY_NAME;
        // dirName is appended with no divider, so any divider must be part of dirName itself. For
        // example, "x" gives base + DIRECTORY_DIVIDER + ROOT_DIRECTORY_NAME + "x".
        return DirConfig.ROOT_DIRECTORY_NAME.equals(dirName) ? root : root + dirName;
    }

    public boolean isDirPath(String dirName) {
        return new File(getDirPath(dirName)).isDirectory();
    }

    public boolean mkdirs(String path) {
        File dir = new File(path);
        // Returns true when the directory already exists, and false when it is missing and cannot
        // be created.
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean mkFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            return true;
        }
        try {
            return mkdirs(file.getParent()) && file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
