/*
 * Plain holder for a pan's server id, name and type, the same three values MyPlateList stores
 * locally, with no logic of its own.
 */
package com.garlerel.cloudplate.entity;

/**
 * One pan of the user, as listed by inquireMyPanListTenant.
 */
public class MyPanEntity {
    private Long panId;
    private String panName;
    private int panType;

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
}
