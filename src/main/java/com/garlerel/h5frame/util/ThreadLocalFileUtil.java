/*
 * Creates an empty, uniquely named file in a tmp folder under the app cache.
 */
package com.garlerel.h5frame.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class ThreadLocalFileUtil {
    /**
     * 在缓存目录tmp下建一个不重名的临时文件
     */
    public static File createTmpFile(Context ctx, String suffix) throws IOException {
        // getExternalCacheDir returns null when shared storage is unavailable, and then the
        // internal cache is used.
        File cache = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
        File dir = new File(cache, "tmp");
        // The mkdirs result is ignored; if the folder cannot be made, createTempFile throws
        // IOException.
        dir.mkdirs();
        // The name is "tmp", then random digits, then suffix; a null suffix gives ".tmp".
        return File.createTempFile("tmp", suffix, dir);
    }
}
