/*
 * Holds one row of TUPLOAD: TUploadDao fills it through the ten-argument constructor or the
 * setters and reads it back through the getters. Fields are boxed, so null means a NULL column and
 * is skipped when binding.
 */
package com.garlerel.transmission.db.entity;

import java.io.Serializable;

/**
 * 上传任务表
 */
public class TUpload implements Serializable {

    /**
     * Primary key of TUPLOAD; bindValues skips it when null, which the NOT NULL column then
     * rejects, so set it before insert.
     */
    private String uploadId;
    private Long totalSize;
    private Long completedSize;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * Status value stored in the INTEGER column DOWNLOAD_STATUS; the name is shared with TDownload
     * and used as is by TUploadDao.
     */
    private Integer downloadStatus;
    private Long updateTime;
    private String updateFileName;
    private String extraParams;

    /**
     * Leaves every field null, the key included.
     */
    public TUpload() {
    }

    /**
     * Sets only the key; the other nine columns would be stored as NULL.
     */
    public TUpload(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Parameter order matches the cursor columns TUploadDao.readEntity passes, from uploadId at 0
     * to extraParams at 9.
     */
    public TUpload(String uploadId, Long totalSize, Long completedSize, String url, String saveDirPath, String fileName, Integer downloadStatus, Long updateTime, String updateFileName, String extraParams) {
        this.uploadId = uploadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
        this.updateTime = updateTime;
        this.updateFileName = updateFileName;
        this.extraParams = extraParams;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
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
