package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

/**
 * One position of an employee: the organisation it belongs to and the position's name.
 */
public class PositionsResult implements Serializable {
    private String orgName;
    private String positionName;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
