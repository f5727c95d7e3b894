/*
 * Mutable record of one download: DownloadTask reads its url, directory and file name, and writes
 * its status and byte counts into it while running, storing the whole object after each change.
 * The sizes and updateTime start at 0 rather than null.
 */
package com.garlerel.transmission.entity;

import java.io.Serializable;

/**
 * State of one download task, written through YxTransmitDbInterface.update. extraParams is the JSON the
 * caller packs its own columns into.
 */
public class DownloadEntity implements Serializable {
    private String downloadId;
    /**
     * Holds a DownloadTask STATUS_ value once prepare has run; null before that.
     */
    private Integer downloadStatus;
    private String url;
    private String fileName;
    /**
     * Created with mkdirs if missing; the target file is saveDirPath/fileName.
     */
    private String saveDirPath;
    /**
     * Bytes already in the file; a resume is tried only when the file's length equals it, so 4096
     * and a 4096-byte file sends Range bytes=4096-.
     */
    private Long completedSize = 0L;
    /**
     * Set to the resume offset plus the reported length, then to the final byte count on
     * completion.
     */
    private Long totalSize = 0L;
    private Long updateTime = 0L;
    private String updateFileName;
    private String extraParams;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public Long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
