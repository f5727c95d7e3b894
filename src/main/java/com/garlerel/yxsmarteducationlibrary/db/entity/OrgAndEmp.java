/*
 * Serializable bean that maps a boxed organization id to one String of employee content; the
 * String is stored as given and is not parsed here.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 部门员工表：部门下员工列表的 JSON
 */
public class OrgAndEmp implements Serializable {

    /**
     * Boxed Long, so it may be null; the one-argument constructor sets only this field.
     */
    private Long organizationId;
    private String employeeContent;

    public OrgAndEmp() {
    }

    public OrgAndEmp(Long organizationId) {
        this.organizationId = organizationId;
    }

    public OrgAndEmp(Long organizationId, String employeeContent) {
        this.organizationId = organizationId;
        this.employeeContent = employeeContent;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getEmployeeContent() {
        return employeeContent;
    }

    public void setEmployeeContent(String employeeContent) {
        this.employeeContent = employeeContent;
    }
}
