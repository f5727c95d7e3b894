/*
 * Serializable record of one file entry: identity, size and type, counts, ownership and tenant
 * fields, int flags, a remark and path, plus a UI expand state. Fields are package-private, so
 * classes in the same package can read or write them directly and skip the setters, and every
 * accessor is a plain pass-through with no validation. toString lists most fields.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;
import java.util.Date;

public class PlateEntity implements Serializable {
    /**
     * Only fileSize is boxed; every other number is a primitive that defaults to 0 or false until
     * set, so a zero cannot be told apart from an unset value.
     */
    long panId;
    String fileName;
    String fileUuid;
    int fileType;
    Long fileSize;
    int fileCount;
    int linkCount;
    /**
     * A mutable Date held by reference; the getter and setter hand over the same object, not a
     * copy.
     */
    Date updateDate;
    int reserved;
    String refId;
    long creator;
    long creatorTenantId;
    String accountName; // 创建者昵称
    String path;
    /**
     * isMyFile, readOnly, isSupervisor and isMyTenantFile are int flags rather than booleans; this
     * class stores whatever value it is given and gives none of them a meaning.
     */
    int isMyFile;
    String remark;
    int readOnly;


    /**
     * visibleRange, tenantType, shareState and panType are likewise raw ints, passed through
     * unchanged.
     */
    int visibleRange;
    int tenantType;

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    int shareState;
    /**
     * Leaves out shareState and panType, so two entities that differ only in those print the same;
     * strings are single-quoted and a null fileSize prints as null.
     */
    @Override
    public String toString() {
        return "PlateEntity{" +
                "isMyTenantFile=" + isMyTenantFile +
                ", isSupervisor=" + isSupervisor +
                ", tenantType=" + tenantType +
                ", visibleRange=" + visibleRange +
                ", readOnly=" + readOnly +
                ", remark='" + remark + '\'' +
                ", isMyFile=" + isMyFile +
                ", path='" + path + '\'' +
                ", accountName='" + accountName + '\'' +
                ", creatorTenantId=" + creatorTenantId +
                ", creator=" + creator +
                ", refId='" + refId + '\'' +
                ", reserved=" + reserved +
                ", updateDate=" + updateDate +
                ", linkCount=" + linkCount +
                ", fileCount=" + fileCount +
                ", fileSize=" + fileSize +
                ", fileType=" + fileType +
                ", panId=" + panId +
                ", fileName='" + fileName + '\'' +
                ", fileUuid='" + fileUuid + '\'' +
                ", fileId=" + fileId +
                ", isOpen=" + isOpen +
                '}';
    }

    public int getPanType() {
        return panType;
    }

    public void setPanType(int panType) {
        this.panType = panType;
    }

    int panType;


    public int getIsMyTenantFile() {
        return isMyTenantFile;
    }

    public void setIsMyTenantFile(int isMyTenantFile) {
        this.isMyTenantFile = isMyTenantFile;
    }

    int isMyTenantFile;

    public int getIsSupervisor() {
        return isSupervisor;
    }

    public void setIsSupervisor(int isSupervisor) {
        this.isSupervisor = isSupervisor;
    }

    int isSupervisor;

    public int getTenantType() {
        return tenantType;
    }

    public void setTenantType(int tenantType) {
        this.tenantType = tenantType;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public int getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsMyFile() {
        return isMyFile;
    }

    public void setIsMyFile(int isMyFile) {
        this.isMyFile = isMyFile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 云盘创建者名字
     */
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getCreatorTenantId() {
        return creatorTenantId;
    }

    public void setCreatorTenantId(long creatorTenantId) {
        this.creatorTenantId = creatorTenantId;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * Returns the boxed value, which is null until set; unboxing it to long in a caller then
     * throws NullPointerException.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getPanId() {
        return panId;
    }

    public void setPanId(long panId) {
        this.panId = panId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    long fileId;

    /**
     * Not transient, so the expanded flag is written out and restored along with the data when the
     * object is serialized.
     */
    boolean isOpen; // see fragment_plate_file_rv_item_folder_item_ll 判断是否展开状态 默认不展开   false

    /**
     * isOpen and setOpen follow the JavaBeans boolean pattern, so bean-based tools see a property
     * named open.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
