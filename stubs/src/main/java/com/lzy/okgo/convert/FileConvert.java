// Stand-in for OkGo 3.x FileConvert: writes a response body to folder/fileName, reporting progress on the main thread.
package com.lzy.okgo.convert;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    private final String folder;
    private final String fileName;
    private Callback<File> callback;

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(Callback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String name = fileName;
        String disposition = response.header("Content-Disposition");
        if (name == null && disposition != null) {
            // A name from Content-Disposition is used as sent, unlike OkGo, which URL-decodes the
            // file name it finds.
            Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition);
            if (m.find()) name = m.group(1);
        }
        if (name == null) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
            if (name.isEmpty()) name = "unknownfile_" + System.currentTimeMillis();
        }
        File dir = new File(folder != null ? folder : Environment.getExternalStorageDirectory() + "/download/");
        dir.mkdirs();
        File file = new File(dir, name);
        file.delete();
        final Progress progress = new Progress();
        progress.folder = dir.getAbsolutePath();
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        long last = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                // The stub keeps only the sizes and fraction up to date and never fills in a
                // speed, unlike OkGo, whose Progress.changeProgress also works out the speed.
                progress.currentSize += n;
                progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                long now = System.currentTimeMillis();
                if (callback != null && now - last >= 300) {
                    last = now;
                    post(progress);
                }
            }
        }
        if (callback != null) {
            progress.fraction = 1f;
            post(progress);
        }
        return file;
    }

    private void post(Progress progress) {
        OkGo.getInstance().getDelivery().post(() -> callback.downloadProgress(progress));
    }
}
