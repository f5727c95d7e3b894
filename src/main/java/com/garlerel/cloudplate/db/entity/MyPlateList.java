/*
 * Serializable record of one pan the user owns: its local row id, the pan's server id, its display
 * name and its type. MyPlateListDbHelper finds rows by panType or panId, and the cloud-disk home
 * page shows one row per type in a fixed type order.
 */
package com.garlerel.cloudplate.db.entity;

import java.io.Serializable;

/**
 * 我的网盘分区：每种网盘类型一条
 */
public class MyPlateList implements Serializable {

    private Long id;
    private Long panId;
    private String panName;
    /**
     * Compared with the PlateDataManager PAN_TYPE constants. The home page asks for each of its
     * four types and skips any type that has no row.
     */
    private int panType;

    public MyPlateList() {
    }

    public MyPlateList(Long id) {
        this.id = id;
    }

    public MyPlateList(Long id, Long panId, String panName, int panType) {
        this.id = id;
        this.panId = panId;
        this.panName = panName;
        this.panType = panType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPanId() {
        return panId;
    }

    public void setPanId(Long panId) {
        this.panId = panId;
    }

    public String getPanName() {
        return panName;
    }

    public void setPanName(String panName) {
        this.panName = panName;
    }

    public int getPanType() {
        return panType;
    }

    public void setPanType(int panType) {
        this.panType = panType;
    }

    @Override
    public String toString() {
        return "MyPlateList{id=" + id + ", panId=" + panId + ", panName='" + panName + "', panType=" + panType + "}";
    }
}
