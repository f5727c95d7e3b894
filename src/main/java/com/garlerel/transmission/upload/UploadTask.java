/*
 * Uploads one file as a multipart POST on whichever thread calls run, after prepare has supplied
 * the client and the store. run resets progress and streams the file through an anonymous
 * RequestBody that stores and reports progress at most once per SAVE_INTERVAL. It then reads the
 * whole reply as a string. Listeners may take over the last step through onUploadCompleted and
 * later call onCompleted or onError themselves; otherwise run stores COMPLETED and notifies.
 */
package com.garlerel.transmission.upload;

import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.UploadEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends saveDirPath/fileName as the multipart part "file" to the entity's url. The file service's
 * reply goes to every listener's onUploadCompleted; state changes are written through the
 * YxTransmitDbInterface given to UploadManager.
 */
public class UploadTask implements Runnable {
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_COMPLETED = 5;
    /** Error code when the connection or the file fails rather than the server. */
    public static final int ERROR_IO = -1;
    private static final long SAVE_INTERVAL = 500;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private UploadEntity uploadEntity;
    private final List<UploadTaskListener> listeners = new CopyOnWriteArrayList<>();
    private YxTransmitDbInterface dbHelper;
    private OkHttpClient client;

    public UploadEntity getUploadEntity() {
        return uploadEntity;
    }

    public void setUploadEntity(UploadEntity uploadEntity) {
        this.uploadEntity = uploadEntity;
    }

    public void addUploadListener(UploadTaskListener listener) {
        // Skips null and any listener already present, as judged by equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void prepare(OkHttpClient client, YxTransmitDbInterface dbHelper) {
        this.client = client;
        this.dbHelper = dbHelper;
        uploadEntity.setDownloadStatus(STATUS_PREPARE);
        save();
        for (UploadTaskListener l : listeners) l.onPrepare(this);
    }

    @Override
    public void run() {
        final UploadEntity entity = uploadEntity;
        entity.setDownloadStatus(STATUS_UPLOADING);
        // Every run starts from zero; an upload is never resumed.
        entity.setCompletedSize(0L);
        save();
        for (UploadTaskListener l : listeners) l.onStart(this);

        final File file = new File(entity.getSaveDirPath(), entity.getFileName());
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                // A missing file reports length 0 here, then writeTo throws on opening it and the
                // task fails with ERROR_IO.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // done is local to each writeTo call, so if the body is written a second time
                // progress starts over at 0.
                long done = 0;
                long lastSave = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        done += read;
                        entity.setCompletedSize(done);
                        long now = System.currentTimeMillis();
                        if (now - lastSave >= SAVE_INTERVAL) {
                            lastSave = now;
                            save();
                            for (UploadTaskListener l : listeners) l.onDownloading(UploadTask.this);
                        }
                    }
                }
            }
        };
        // The part is named file and carries file.getName(), the last path segment, so a fileName
        // of a/b.txt is sent as b.txt.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody).build();
        String reply;
        try (Response response = client.newCall(new Request.Builder().url(entity.getUrl()).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                fail(response.code());
                return;
            }
            // The reply is read in full inside the try so the response closes afterwards; a failed
            // read still counts as ERROR_IO.
            reply = response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            fail(ERROR_IO);
            return;
        }
        // This size reaches the store only through the save below, which runs when no listener
        // takes over.
        entity.setCompletedSize(file.length());
        boolean handled = false;
        // With |= every listener is called even after one returns true; any true leaves the status
        // at UPLOADING here.
        for (UploadTaskListener l : listeners) {
            handled |= l.onUploadCompleted(this, reply);
        }
        if (!handled) {
            entity.setDownloadStatus(STATUS_COMPLETED);
            save();
            onCompleted();
        }
    }

    /**
     * Tells the listeners the task is finished. The caller has already stored the final state.
     */
    public void onCompleted() {
        for (UploadTaskListener l : listeners) l.onCompleted(this);
    }

    /**
     * Tells the listeners the task failed. The caller has already stored the failed state.
     */
    public void onError(int errorCode) {
        for (UploadTaskListener l : listeners) l.onError(this, errorCode);
    }

    private void fail(int errorCode) {
        // The error state is stored before listeners hear of it, so they read STATUS_ERROR from
        // the entity.
        uploadEntity.setDownloadStatus(STATUS_ERROR);
        save();
        onError(errorCode);
    }

    private void save() {
        if (dbHelper != null) {
            dbHelper.update(uploadEntity);
        }
    }
}
