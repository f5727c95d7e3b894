/*
 * Serializable pair of counters, one for downloads and one for uploads, set independently and
 * summed on demand.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

public class DownloadingOrUploadingCountBean implements Serializable {
    public int getDownloadingCount() {
        return downloadingCount;
    }

    public void setDownloadingCount(int downloadingCount) {
        this.downloadingCount = downloadingCount;
    }

    public int getUploadingCount() {
        return uploadingCount;
    }

    public void setUploadingCount(int uploadingCount) {
        this.uploadingCount = uploadingCount;
    }

    private int downloadingCount;
    private int uploadingCount;

    /**
     * Computed on each call rather than stored; for example, 3 downloading and 2 uploading give 5,
     * and int overflow wraps around.
     */
    public int getAllCount() {
        return downloadingCount + uploadingCount;
    }

}
