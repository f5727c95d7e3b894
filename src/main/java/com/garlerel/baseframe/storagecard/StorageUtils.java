/*
 * Static helpers around the StorageCard object from getInstance(context). They check card
 * presence, resolve directory paths under the app root, create directories and files, and copy a
 * stream to a file. Paths are built by string concatenation, so subdirectory names should carry
 * their own trailing "/", as DirConfig's do. The creation helpers report failure as an empty
 * string rather than an exception.
 */
package com.garlerel.baseframe.storagecard;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtils {

    private final String SDCARD_NOT_ENOUGTH = "SD的存储空间不足";
    private final String SDCARD_NOT_WRITE = "SD卡拒绝写入";

    /**
     * 判断SD卡是否存在
     */
    public static boolean isSDcardExist(Context context) {

        return StorageCard.getInstance(context).isSDCardExist();
    }

    /**
     * 判断外置SD卡是否存在
     */
    public static boolean isExternalSDCardExist(Context context) {

        return StorageCard.getInstance(context).isExternalSDCardExist();
    }

    /**
     * @return App主目录
     */
    public static String getRootDirPath(Context context) {

        return StorageCard.getInstance(context).getDirPath(DirConfig.ROOT_DIRECTORY_NAME);
    }

    /**
     * 获取子目录完整路径
     */
    public static String getConfigDirPath(Context context, String configPath) {
        return StorageCard.getInstance(context).getDirPath(configPath);
    }

    public static String getDirPath(Context context, String dirPath) {

        // Unlike getConfigDirPath, this appends dirPath to the resolved root, e.g. root path +
        // "log/".
        return StorageCard.getInstance(context).getDirPath(DirConfig.ROOT_DIRECTORY_NAME) + dirPath;
    }

    public static String makeDirBy(Context context, String dirName) {
        // If isDirPath accepts dirName, the root-based path is returned at once; otherwise mkdirs
        // is tried on root + dirName. An empty result means both failed.
        if (StorageCard.getInstance(context).isDirPath(dirName))
            return StorageCard.getInstance(context).getDirPath(DirConfig.ROOT_DIRECTORY_NAME) + dirName;
        if (StorageCard.getInstance(context).mkdirs(StorageCard.getInstance(context).getDirPath(DirConfig.ROOT_DIRECTORY_NAME) + dirName))
            return StorageCard.getInstance(context).getDirPath(DirConfig.ROOT_DIRECTORY_NAME) + dirName;
        return "";
    }

    public static String makeFile(Context context, String filePath) {
        // Returns filePath unchanged on success and an empty string on failure.
        if (StorageCard.getInstance(context).mkFile(filePath)) return filePath;
        return "";
    }

    /**
     * 保存文件
     *
     * @return 文件大小，失败时为 -1
     */
    public static long save(InputStream in, String filePath) {
        File file = new File(filePath);
        // Missing parent directories are created first so that createNewFile and the output stream
        // can open the file.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            // Copies in 1024-byte chunks until read returns -1 at end of stream. The value
            // returned is the final file length, not a running byte count.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return file.length();
        } catch (IOException e) {
            // On an IOException both streams are closed quietly and any partial file is deleted
            // before -1 is returned.
            closeQuietly(out);
            closeQuietly(in);
            if (file.exists()) {
                file.delete();
            }
            return -1;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

}
