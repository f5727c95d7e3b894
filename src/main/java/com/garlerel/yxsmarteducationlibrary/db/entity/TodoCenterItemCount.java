package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 总的待办内容
 */
public class TodoCenterItemCount implements Serializable {

    /**
     * A primitive long, so the empty constructor yields 0, never null.
     */
    private long employeeId;

    private String contents;

    public TodoCenterItemCount() {
    }

    /**
     * Leaves contents null until it is set.
     */
    public TodoCenterItemCount(long employeeId) {
        this.employeeId = employeeId;
    }

    public TodoCenterItemCount(long employeeId, String contents) {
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
