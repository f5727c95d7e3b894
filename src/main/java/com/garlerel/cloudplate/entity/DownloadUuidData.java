/*
 * Serializable holder for one file's size, uuid and name; UploadMidData keeps a list of these, and
 * toString renders all three.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

public class DownloadUuidData implements Serializable {
    private long fileSize;
    private String fileUuid;
    private String fileName;

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Wraps the two strings in single quotes, so a null name prints as 'null' while the numeric
     * size prints bare.
     */
    @Override
    public String toString() {
        return "DownloadUuidData{" +
                "fileSize=" + fileSize +
                ", fileUuid='" + fileUuid + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
