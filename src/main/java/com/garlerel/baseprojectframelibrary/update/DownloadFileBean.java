/*
 * Serializable carrier of one download task: the kind of file, the download id, its source url and
 * version, and the folder and file name it is saved under. It has plain getters and setters with
 * no checks.
 */
package com.garlerel.baseprojectframelibrary.update;

import java.io.Serializable;

/**
 * 下载任务信息，随 event_downfile 事件传出（持久化副本为 com.garlerel.update.DownloadFileBeans）
 */
public class DownloadFileBean implements Serializable {

    /**
     * 0 为安装包
     */
    private int downFileType;
    /**
     * Id of the download task this bean describes; it stays 0 until set.
     */
    private long downloadId;
    private String downloadUrl;
    private String version;
    /**
     * Folder the file is saved into; saveFileName holds the name within it.
     */
    private String saveFilePath;
    private String saveFileName;

    public int getDownFileType() {
        return downFileType;
    }

    public void setDownFileType(int downFileType) {
        this.downFileType = downFileType;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }
}
