package com.garlerel.transmission.upload;

/**
 * Progress of an upload task. Called on the transfer thread.
 */
public interface UploadTaskListener {
    void onStart(UploadTask uploadTask);

    void onPause(UploadTask uploadTask);

    void onCancel(UploadTask uploadTask);

    void onPrepare(UploadTask uploadTask);

    void onCompleted(UploadTask uploadTask);

    void onDownloading(UploadTask uploadTask);

    void onError(UploadTask uploadTask, int errorCode);

    /**
     * Gets the file service's reply once the bytes are sent. Returning true means the listener
     * finishes the task itself (UploadTask.onCompleted or onError); when no listener does, the task
     * is marked completed.
     */
    boolean onUploadCompleted(UploadTask uploadTask, String content);
}
