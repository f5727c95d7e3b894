/*
 * A plain bean for a product whose expiry needs a reminder. It holds flags for due status, state,
 * version and free or paid, along with names, an id, a download URL, a version and a description.
 * It has one getter and setter per field, a toString, and no other logic.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

/**
 * 到期提醒
 *
 */
public class UnActivedProductList {


    /**
     * dueFlag : 0
     * state : 0
     * targetData :
     * photoUuid :
     * freeFlag: 0代表免费应用，1代表付费应用
     * downloadUrl: 应用下载地址
     * version: 应用最新版本号
     * description: 应用描述
     */

    private int versionFlag;
    /**
     * dueFlag and state default to 0 when not set, which is also the sample value shown in the
     * note above.
     */
    private int dueFlag;
    private int state;
    private String targetData;
    private String photoUuid;
    /**
     * productName, shortName and productId are all strings, so the id is compared as text, never
     * as a number.
     */
    private String productName;
    private String shortName;
    private String productId;
    private int freeFlag;
    private String downloadUrl;
    private String version;
    private String description;

    public int getVersionFlag() {
        return versionFlag;
    }

    public void setVersionFlag(int versionFlag) {
        this.versionFlag = versionFlag;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTargetData() {
        return targetData;
    }

    public void setTargetData(String targetData) {
        this.targetData = targetData;
    }

    public String getPhotoUuid() {
        return photoUuid;
    }

    public void setPhotoUuid(String photoUuid) {
        this.photoUuid = photoUuid;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The label printed is unActivedProductList with a lower-case u, not the class name, so log
     * searches must use that spelling.
     */
    @Override
    public String toString() {

        // freeFlag is printed inside quotes although it is an int, and null strings appear as
        // 'null'.
        return "unActivedProductList" +
                "{" +
                "versionFlag=" + versionFlag +
                ", dueFlag=" + dueFlag +
                ", state=" + state +
                ", targetData='" + targetData +
                "', photoUuid='" + photoUuid +
                "', freeFlag='" + freeFlag +
                "', downloadUrl='" + downloadUrl +
                "', version='" + version +
                "', description='" + description +
                "', productName='" + productName +
                "', shortName='" + shortName +
                "', productId='" + productId +
                "'" +
                "}";
    }
}
