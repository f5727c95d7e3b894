/*
 * Static file helpers for plugin packages: read a stream to text, parse a JSON file into an
 * object, delete a tree recursively, unzip an archive and copy streams to files. Every read and
 * write goes through the private copy loop. The methods keep no shared state.
 */
package com.garlerel.h5frame.bundle;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

/**
 * 插件包的文件操作
 */
public class FileUtil {

    /**
     * 读出整个流并关闭它
     */
    public static String readAll(InputStream is, String charset) throws IOException {
        // The finally block closes the stream even when copy or decoding throws.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(is, bos);
            // Throws if the charset name is not supported.
            return bos.toString(charset);
        } finally {
            is.close();
        }
    }

    /**
     * 把JSON文件读成对象，读不出时返回null
     */
    public static <T> T loadObjectFromFile(Class<T> clazz, File file, String charset) {
        try {
            // Any failure, such as a missing file, an I/O error or bad JSON, is logged and becomes
            // null. readAll closes the opened stream.
            return JSON.parseObject(readAll(new FileInputStream(file), charset), clazz);
        } catch (Exception e) {
            Timber.e(e, "loadObjectFromFile %s", file);
            return null;
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteAll(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // The delete result is ignored. If a child survives, the parent stays non-empty and its
        // own delete fails too.
        file.delete();
    }

    /**
     * 解压zip到目录，条目不能跳出目标目录
     */
    public static void unzipFile(File zip, File destDir) throws IOException {
        // The trailing separator matters. With destDir /data/deploy, an entry "../deploy2/x"
        // resolves to /data/deploy2/x, which starts with "/data/deploy" but not with
        // "/data/deploy/".
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    // Throwing here stops extraction part-way, and entries already written stay on
                    // disk.
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Archives may list files without separate directory entries, so the parent
                    // path is created first.
                    target.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(target)) {
                        // The copy reads only to the end of the current entry, and the inner try
                        // closes the file but not zis.
                        copy(zis, os);
                    }
                }
            }
        }
    }

    /**
     * Overwrites dest. writeToFile closes the source stream.
     */
    public static void copyFile(File src, File dest) throws IOException {
        writeToFile(new FileInputStream(src), dest);
    }

    /**
     * 把流写入文件（覆盖）并关闭流
     */
    public static void writeToFile(InputStream is, File dest) throws IOException {
        // Creates missing parent directories, so callers can write to a new nested path.
        dest.getParentFile().mkdirs();
        // The given stream is bound as a resource first. If opening dest throws, it is still
        // closed.
        try (InputStream in = is; OutputStream os = new FileOutputStream(dest)) {
            copy(in, os);
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        // Uses an 8 KB buffer. No flush is needed because every caller closes the output stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) != -1) {
            os.write(buf, 0, n);
        }
    }
}
