/*
 * Pairs an employee id with a schedule held as one String; it is serializable and does no
 * processing of its own.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 老师课程表
 */
public class ArrangeDaily implements Serializable{

    /**
     * Primitive long, so the no-argument constructor leaves it 0 rather than null, and that
     * default cannot be told apart from a real id of 0.
     */
    private long employeeId;

    private String arrange;

    public ArrangeDaily() {
    }

    public ArrangeDaily(long employeeId) {
        this.employeeId = employeeId;
    }

    public ArrangeDaily(long employeeId, String arrange) {
        this.employeeId = employeeId;
        this.arrange = arrange;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getArrange() {
        return arrange;
    }

    public void setArrange(String arrange) {
        this.arrange = arrange;
    }
}
