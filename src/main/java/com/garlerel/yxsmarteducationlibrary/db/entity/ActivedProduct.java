/*
 * Holds one product record as twelve fields, each a boxed Integer or a String, with a getter and
 * setter per field and Java serialization enabled. Three constructors build it: an empty one, one
 * that takes only productId, and one that takes every field. Nothing is checked or derived, so any
 * field can be null until it is set, and callers read back exactly what they stored.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

public class ActivedProduct  implements Serializable{

    /**
     * Boxed Integer instead of int, so the flags and state can be null; unboxing a null from a
     * getter into an int throws NullPointerException.
     */
    private Integer versionFlag;

    private Integer dueFlag;

    private Integer state;

    private String targetData;

    private String photoUuid;

    private Integer freeFlag;

    private String downloadUrl;

    private String version;

    private String description;

    private String productName;

    private String shortName;

    private String productId;

    public ActivedProduct() {
    }

    /**
     * Sets productId only; the other eleven fields stay null until a setter assigns them.
     */
    public ActivedProduct(String productId) {
        this.productId = productId;
    }

    /**
     * Arguments follow field declaration order; the first three are all Integers and the last six
     * are all Strings, so swapping two of them, such as version and downloadUrl, still compiles
     * and stores each value in the other field.
     */
    public ActivedProduct(Integer versionFlag, Integer dueFlag, Integer state, String targetData, String photoUuid, Integer freeFlag, String downloadUrl, String version, String description, String productName, String shortName, String productId) {
        this.versionFlag = versionFlag;
        this.dueFlag = dueFlag;
        this.state = state;
        this.targetData = targetData;
        this.photoUuid = photoUuid;
        this.freeFlag = freeFlag;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.description = description;
        this.productName = productName;
        this.shortName = shortName;
        this.productId = productId;
    }

    public Integer getVersionFlag() {
        return versionFlag;
    }

    public void setVersionFlag(Integer versionFlag) {
        this.versionFlag = versionFlag;
    }

    public Integer getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(Integer dueFlag) {
        this.dueFlag = dueFlag;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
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

    public Integer getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(Integer freeFlag) {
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
}
