/*
 * Holds an area id and a supervision id as strings through plain accessors; both start null.
 */
package com.garlerel.selector.mvp.bean;

public class SupervisionSchoolFromNetRequestBean {
    private String areaId ;
    private String supervisionId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSupervisionId() {
        return supervisionId;
    }

    public void setSupervisionId(String supervisionId) {
        this.supervisionId = supervisionId;
    }
}
