/*
 * Serializable holder for one share's uuid, password, code, numeric id and URL, each behind a
 * plain getter and setter with no checks between them.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

public class ShareBean implements Serializable {

    ///    "fileShareUuid":"746b6d36-7ede-4ebb-8c93-8f238ca850a8",
    //    "password":"<password>"
//    "fileShareCode":
    private String fileShareUuid;
    /**
     * Kept as a plain String alongside the other fields, so it is written out in clear form
     * whenever the object is serialized.
     */
    private String password;
    private String fileShareCode;
    /**
     * Primitive long, so an unset id reads 0 rather than null.
     */
    private long fileShareId;
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public String getFileShareUuid() {
        return fileShareUuid;
    }

    public void setFileShareUuid(String fileShareUuid) {
        this.fileShareUuid = fileShareUuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFileShareCode() {
        return fileShareCode;
    }

    public void setFileShareCode(String fileShareCode) {
        this.fileShareCode = fileShareCode;
    }

    public long getFileShareId() {
        return fileShareId;
    }

    public void setFileShareId(long fileShareId) {
        this.fileShareId = fileShareId;
    }
}
