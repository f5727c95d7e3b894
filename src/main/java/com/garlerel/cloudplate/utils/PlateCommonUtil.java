/*
 * Static helpers for the cloud file screens. They pick which listing request to send, sort file
 * names by lowercase extension into image, media and document sets that drive icons and preview
 * support, and format byte sizes. They also turn a picked Uri into a local path: getPaths hands
 * non-file uris to getPath, which tries provider lookups through queryData and falls back to
 * copyToCache when no readable file results.
 */
package com.garlerel.cloudplate.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File-type, path and listing helpers shared by the cloud screens.
 */
public class PlateCommonUtil {
    public static final int PAGE_SIZE = 20;
    /** fileType of a folder row. */
    public static final int FILE_TYPE_FOLDER = 2;

    /**
     * Entries must stay lowercase because getExtension lowercases before the lookup; video types
     * such as mp4 are grouped with audio as media.
     */
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> MEDIA = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "mp4", "avi", "mov", "3gp", "mkv", "wmv", "flv");
    private static final List<String> DOC = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /**
     * Lists one level: a pan's classification root (pan types other than personal at directory 1),
     * or the files under fileId of panId.
     */
    public static void inquireFileList(int panType, int directory, long panId, long fileId, int pageIndex, RequestStringCallback callback) {
        // A personal pan always lists by pan and folder id. Other pans show their classification
        // list at directory 1 or below and switch to the by-folder listing once a deeper directory
        // is opened.
        if (panType == PlateDataManager.PAN_TYPE_PERSON || directory > 1) {
            RequestHttp.inquireFileListByPanTenant(2, RequestHttp.SORT_TYPE_File, panId, fileId, PAGE_SIZE, pageIndex, "", callback);
        } else {
            RequestHttp.inquireManageClassifyTenant(2, panType, RequestHttp.SORT_TYPE_File, PAGE_SIZE, pageIndex, callback);
        }
    }

    public static boolean isFolder(PlateEntity entity) {
        return entity.getFileType() == FILE_TYPE_FOLDER;
    }

    /**
     * Media is left out, so "a.mp3" gives false, and a name without a dot yields "" and also gives
     * false.
     */
    public static boolean isSupportPreView(String fileName) {
        String ext = getExtension(fileName);
        return IMAGE.contains(ext) || DOC.contains(ext);
    }

    /**
     * Icon of a row: folders by fileType, files by extension.
     */
    public static int setFileRes(int fileType, String fileName) {
        // The folder test comes before the extension, so a folder named "photos.jpg" still gets
        // the folder icon.
        if (fileType == FILE_TYPE_FOLDER) {
            return R.drawable.ic_plate_folder;
        }
        String ext = getExtension(fileName);
        if (IMAGE.contains(ext)) {
            return R.drawable.ic_plate_image;
        } else if (MEDIA.contains(ext)) {
            return R.drawable.ic_plate_media;
        } else if (DOC.contains(ext)) {
            return R.drawable.ic_plate_doc;
        }
        return R.drawable.ic_plate_file;
    }

    /**
     * Null counts as zero. Each unit is 1024 of the one below, shown to one decimal: 1023 gives
     * "1023B", 1536 gives "1.5KB" and 5242880 gives "5.0MB". Everything from 1 GiB up stays in GB.
     */
    public static String formatSize(Long size) {
        long s = size == null ? 0 : size;
        if (s < 1024) {
            return s + "B";
        } else if (s < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fKB", s / 1024f);
        } else if (s < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fMB", s / 1024f / 1024f);
        }
        return String.format(Locale.ROOT, "%.1fGB", s / 1024f / 1024f / 1024f);
    }

    /**
     * Takes the text after the last dot, lowercased: "Report.Final.PDF" gives "pdf", while
     * "notes", null and "file." all give "".
     */
    private static String getExtension(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Path of a picked file: file uris as they are, anything else through getPath.
     */
    public static String getPaths(Context context, Uri uri) {
        // File uris are returned as their path with no readability check, unlike the result of
        // getPath.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getPath(context, uri);
    }

    /**
     * Path of a content or document uri. When the provider gives no readable path the content is
     * copied into the cache directory and that copy's path is returned; a failed copy is deleted,
     * so its path names no file.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like "type:rest": split[0] picks the volume or media type and
            // split[1] the path or row id.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                // Only the primary volume is mapped: "primary:Download/a.pdf" becomes the external
                // storage root plus "/Download/a.pdf". Other volumes leave path null and end in a
                // cache copy.
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:" ids carry an absolute path after the 4-character prefix, numeric ids are
                // looked up in the public downloads table, and any other id leaves path null.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else if (docId.matches("\\d+")) {
                    path = queryData(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // "image:42" queries the images table for _id 42; types other than image, video
                // and audio use the generic external files table.
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                path = queryData(context, content, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryData(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        // A null, missing or unreadable path falls through to copying the content.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Reads the _data column of the first row. A null cursor, no rows or any provider exception
     * gives null.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name comes from the display name, else the last path segment, else "file". getName
        // drops any directory part so the copy lands directly in the cache directory, and a copy
        // with an existing name overwrites the earlier file.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        File out = new File(context.getCacheDir(), new File(name == null ? "file" : name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                out.delete();
            }
            // Copies in 8 KB chunks; the in != null test skips the loop when the resolver returned
            // no stream.
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (Exception e) {
            out.delete();
        }
        return out.getPath();
    }
}
