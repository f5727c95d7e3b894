/*
 * Serializable record of one upload task, keyed by its String uploadId. It holds sizes, a status
 * code, local paths and three generic data columns. The transfer list in SecondPlateFragment reads
 * these rows next to Download rows and turns each one into a list entry. That page reads
 * totalSize, completedSize, downloadStatus, fileName, data1 and obj, and it treats a null number
 * as 0.
 */
package com.garlerel.cloudplate.db.entity;

import java.io.Serializable;

/**
 * 上传记录：data1 父目录ID，data3 网盘ID，obj 服务端文件UUID
 */
public class Upload implements Serializable {

    /**
     * String key of the row. The one-argument constructor sets only this field, so every other
     * field stays null.
     */
    private String uploadId;
    /**
     * Together with completedSize it gives the percentage on the transfer list. With 30 of 120
     * done the list shows 30*100/120 = 25.
     */
    private Long totalSize;
    private Long completedSize;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * Holds the upload state too, despite its name. The transfer list reads 5 as finished and 4 as
     * failed, and shows any other value as in progress with a percentage.
     */
    private Integer downloadStatus;
    private Long updateTime;
    private String updateFileName;
    /**
     * The transfer list uses this value as the row's fileId.
     */
    private Long data1;
    private String data2;
    private Long data3;
    /**
     * Becomes the list row's fileUuid, which goes into the preview page's query string.
     */
    private String obj;

    public Upload() {
    }

    public Upload(String uploadId) {
        this.uploadId = uploadId;
    }

    public Upload(String uploadId, Long totalSize, Long completedSize, String url, String saveDirPath, String fileName, Integer downloadStatus, Long updateTime, String updateFileName, Long data1, String data2, Long data3, String obj) {
        this.uploadId = uploadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
        this.updateTime = updateTime;
        this.updateFileName = updateFileName;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.obj = obj;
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

    public Long getData1() {
        return data1;
    }

    public void setData1(Long data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public Long getData3() {
        return data3;
    }

    public void setData3(Long data3) {
        this.data3 = data3;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
