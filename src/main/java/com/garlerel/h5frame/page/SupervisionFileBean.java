/*
 * Holds fileId, panId and readOnly as Gson parses them from page JSON. Fields missing from the
 * JSON stay 0 or false.
 */
package com.garlerel.h5frame.page;

public class SupervisionFileBean {
    private long fileId;
    private long panId;
    boolean readOnly;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getPanId() {
        return panId;
    }

    public void setPanId(long panId) {
        this.panId = panId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
