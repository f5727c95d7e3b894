/*
 * LitePal model: by extending DataSupport, each instance can be saved and queried as a row whose
 * columns are these fields. It holds the download id, source URL, version and where the file was
 * saved.
 */
package com.garlerel.update;

import org.litepal.crud.DataSupport;

/**
 * 下载记录（LitePal 表），安装包下载完成后据此安装或清理
 */
public class DownloadFileBeans extends DataSupport {

    /**
     * 0 为安装包
     */
    private int downFileType;
    /**
     * Primitive, so a record never given an id holds 0 rather than null.
     */
    private long downloadId;
    private String downloadUrl;
    private String version;
    /**
     * Directory and file name sit in separate columns.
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
