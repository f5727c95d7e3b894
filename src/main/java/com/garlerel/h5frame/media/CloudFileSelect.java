/*
 * A bean describing one file picked from cloud storage: its name, size and UUID.
 */
package com.garlerel.h5frame.media;

/**
 * 从云盘选中的文件，以JSON交给页面
 */
public class CloudFileSelect {
    private String filename;
    /**
     * A boxed Long, so an unknown size can stay null instead of becoming 0.
     */
    private Long fileSize;
    private String fileUuid;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }
}
