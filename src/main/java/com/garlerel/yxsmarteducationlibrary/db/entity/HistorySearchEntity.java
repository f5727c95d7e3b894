/*
 * Stores search history for one employee: an employee id and a contents String, both read and
 * written as given, with serialization enabled.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 历史搜索表
 */
public class HistorySearchEntity implements Serializable {

    /**
     * Primitive long, so it starts at 0 under the empty constructor and can never be null.
     */
    private long employeeId;

    private String contents;

    public HistorySearchEntity() {
    }

    public HistorySearchEntity(long employeeId) {
        this.employeeId = employeeId;
    }

    public HistorySearchEntity(long employeeId, String contents) {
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
