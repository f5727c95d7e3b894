/*
 * Holds one scan entry for an employee id with a contents String, and renders both as JSON-shaped
 * text in toString.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 扫一扫表
 */
public class ScanEntity implements Serializable{

    private long employeeId;

    private String contents;

    public ScanEntity() {
    }

    public ScanEntity(long employeeId) {
        this.employeeId = employeeId;
    }

    public ScanEntity(long employeeId, String contents) {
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

    @Override
    public String toString() {
        return "{" +
                "\"employeeId\":" + employeeId +
                ",\"contents\":\"" + contents + '\"' +
                "}";
    }
}
