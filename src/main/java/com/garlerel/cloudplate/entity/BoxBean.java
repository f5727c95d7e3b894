/*
 * Serializable holder for one shared-file record: file identity and size, share id, state, name
 * and date, receiver name, creator id and an enabled marker, each read and written through a plain
 * getter and setter with no checks between fields. Several accessors box or unbox: shareState and
 * creatorId are primitives behind Integer and Long accessors, while enabled alone stays an Integer
 * that may be null.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;
import java.util.Date;

public class BoxBean implements Serializable {
    /**
     * Boxed, so it stays null until set, unlike the primitive numeric fields, which default to 0.
     */
    private Integer enabled;//:删除标记
    /**
     * "shareDate":1526972313000,	/*分享时间\\
     * "receiveName":"X(2)",	/*接收者姓名\\
     * "fileDeleted":0,  0不删除  1删除 ？ "fileSize":82830, fileUuid":"39d1fb50-5dce-11e8-a20f-fa163e1c2437",
     * "fileName":"10B60B638CA7491DF94B9086F8632867.png",	/*文件名称\\
     * "fileType":0,  0文件夹 1文件
     * "fileId":47, "panId":30, "shareId":30,	/*共享ID\\
     * "shareState":1,  //1：创建者/接收者可查看   2:仅创建者可查看   3:仅接收者可查看
     * "shareName":"我共享的"	/*共享来源
     * "creatorId":2
     *
     *
     */
    /// shareName "我共享的" "接收的"


    private long creatorId;

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public Date getShareDate() {
        return shareDate;
    }

    public void setShareDate(Date shareDate) {
        this.shareDate = shareDate;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public int getFileDeleted() {
        return fileDeleted;
    }

    public void setFileDeleted(int fileDeleted) {
        this.fileDeleted = fileDeleted;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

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

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    /**
     * Boxes the int field, so the result is never null and an unset state reads as 0.
     */
    public Integer getShareState() {
        return shareState;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    /**
     * These fields are declared after the accessors that use them; Java resolves field references
     * regardless of order, so their position has no effect.
     */
    private Date shareDate;
    private String receiveName;
    private int fileDeleted;
    private long fileSize;
    private String fileUuid;
    private String fileName;
    private int fileType; // 0文件夹
    private long fileId;
    private long panId;
    private long shareId;
    private int shareState;
    private String shareName;


    /**
     * Boxes the primitive field, so the result is never null and reads 0 when unset.
     */
    public Long getCreatorId() {
        return creatorId;
    }

    /**
     * Unboxes into a long, so a null argument throws NullPointerException; any non-null Long is
     * stored unchanged.
     */
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }
}
