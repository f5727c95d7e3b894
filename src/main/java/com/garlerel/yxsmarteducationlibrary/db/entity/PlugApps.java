/*
 * Pairs an employee id with an appContents String and allows Java serialization; no method
 * transforms either value.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 *  插入应用表
 */
public class PlugApps implements Serializable{

    /**
     * Defaults to 0 and is never null, since it is a primitive long.
     */
    private long employeeId;

    private String appContents;

    public PlugApps() {
    }

    /**
     * appContents stays null until setAppContents or the two-argument constructor assigns it.
     */
    public PlugApps(long employeeId) {
        this.employeeId = employeeId;
    }

    public PlugApps(long employeeId, String appContents) {
        this.employeeId = employeeId;
        this.appContents = appContents;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getAppContents() {
        return appContents;
    }

    public void setAppContents(String appContents) {
        this.appContents = appContents;
    }
}
