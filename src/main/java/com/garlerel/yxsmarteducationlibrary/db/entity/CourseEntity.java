/*
 * Pairs an employee id with a contents String and supports Java serialization; values pass through
 * the setters unchanged.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 课节表
 */
public class CourseEntity implements Serializable{

    /**
     * Primitive long, so it is never null and starts at 0.
     */
    private long employeeId;

    private String contents;

    public CourseEntity() {
    }

    /**
     * Leaves contents null; only the two-argument constructor or setContents fills it.
     */
    public CourseEntity(long employeeId) {
        this.employeeId = employeeId;
    }

    public CourseEntity(long employeeId, String contents) {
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
