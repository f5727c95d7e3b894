/*
 * Serializable pair of an employee id and a contents String for to-do data; accessors store and
 * return values unchanged.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 总的待办内容
 */
public class TodoCenterItem implements Serializable{

    /**
     * Primitive long, defaulting to 0 and never null.
     */
    private long employeeId;

    private String contents;

    public TodoCenterItem() {
    }

    /**
     * Only employeeId is set; contents remains null.
     */
    public TodoCenterItem(long employeeId) {
        this.employeeId = employeeId;
    }

    public TodoCenterItem(long employeeId, String contents) {
        this.employeeId = employeeId;
        this.contents = contents;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
