/*
 * Downloads one URL into a file on whichever thread calls run, resuming a partial file when it
 * can. prepare must run first: it supplies the OkHttpClient and the store, marks the entity
 * PREPARE and notifies listeners. run then moves the entity through DOWNLOADING to COMPLETED or
 * ERROR, storing it and calling the listeners at each step. While bytes arrive, progress is stored
 * and reported at most once per SAVE_INTERVAL.
 */
package com.garlerel.transmission.download;

import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.DownloadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP GET into saveDirPath/fileName. A partly written file whose length matches the stored
 * completed size is resumed with a Range request. Every state change is written through the
 * YxTransmitDbInterface given to DownloadManager.
 */
public class DownloadTask implements Runnable {
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_COMPLETED = 5;
    /** Error code when the connection or the file fails rather than the server. */
    public static final int ERROR_IO = -1;
    /**
     * Minimum gap in milliseconds between progress writes and onDownloading calls.
     */
    private static final long SAVE_INTERVAL = 500;

    private DownloadEntity downloadEntity;
    /**
     * Copy-on-write, so each notify loop iterates a snapshot and a listener added from another
     * thread mid-loop does not throw.
     */
    private final List<DownloadTaskListener> listeners = new CopyOnWriteArrayList<>();
    private YxTransmitDbInterface dbHelper;
    private OkHttpClient client;

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }

    void prepare(OkHttpClient client, DownloadTaskListener listener, YxTransmitDbInterface dbHelper) {
        this.client = client;
        this.dbHelper = dbHelper;
        // A null listener is skipped; the same listener passed twice is added, and notified,
        // twice.
        if (listener != null) {
            listeners.add(listener);
        }
        downloadEntity.setDownloadStatus(STATUS_PREPARE);
        save();
        for (DownloadTaskListener l : listeners) l.onPrepare(this);
    }

    @Override
    public void run() {
        DownloadEntity entity = downloadEntity;
        entity.setDownloadStatus(STATUS_DOWNLOADING);
        save();
        for (DownloadTaskListener l : listeners) l.onStart(this);

        File dir = new File(entity.getSaveDirPath());
        dir.mkdirs();
        File file = new File(dir, entity.getFileName());
        // A null completedSize counts as nothing done. The stored count is kept only if the file
        // exists with exactly that length; stored 4096 with a 3000-byte file restarts from 0.
        long done = entity.getCompletedSize() == null ? 0 : entity.getCompletedSize();
        if (!file.exists() || file.length() != done) {
            done = 0;
        }
        Request.Builder builder = new Request.Builder().url(entity.getUrl());
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            // A non-2xx status, such as 416 for a range past the end, fails the task with the HTTP
            // code as errorCode.
            if (!response.isSuccessful()) {
                fail(response.code());
                return;
            }
            // Only 206 Partial Content means the range was honoured; a 200 carries the whole file,
            // so it is rewritten from byte 0.
            boolean append = done > 0 && response.code() == 206;
            if (!append) {
                done = 0;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when unknown, leaving totalSize as it was; for a 206 it counts
            // only the rest, so 4096 stored plus 1000 sent gives 5096.
            long length = body.contentLength();
            if (length >= 0) {
                entity.setTotalSize(done + length);
            }
            // Starting at 0 makes the first chunk always store and notify, since the clock is far
            // past 0.
            long lastSave = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    entity.setCompletedSize(done);
                    long now = System.currentTimeMillis();
                    if (now - lastSave >= SAVE_INTERVAL) {
                        lastSave = now;
                        save();
                        for (DownloadTaskListener l : listeners) l.onDownloading(this);
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // Connection, stream and file errors end here, including a directory mkdirs could not
            // create, which makes opening the output stream throw.
            fail(ERROR_IO);
            return;
        }
        // Final totals come from the bytes actually counted, so totalSize is right even when no
        // length was sent.
        entity.setCompletedSize(done);
        entity.setTotalSize(done);
        entity.setDownloadStatus(STATUS_COMPLETED);
        save();
        for (DownloadTaskListener l : listeners) l.onCompleted(this);
    }

    private void fail(int errorCode) {
        downloadEntity.setDownloadStatus(STATUS_ERROR);
        save();
        for (DownloadTaskListener l : listeners) l.onError(this, errorCode);
    }

    private void save() {
        // Without a store the state lives only in the entity object.
        if (dbHelper != null) {
            dbHelper.update(downloadEntity);
        }
    }
}
