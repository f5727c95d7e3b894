/*
 * Holds one department record: organization id, name, sub-department strings, py value, total
 * count, sort code and parent id. It extends LitePal's DataSupport, so instances inherit that
 * library's save and query methods and their fields map to a table LitePal manages. The class
 * itself adds only accessors.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import org.litepal.crud.DataSupport;

public class ResultDepartment extends DataSupport{
    private long organizationId; //id
    private String name; //部门
    private String[] subOrgs; //子部门
    private String py; //拼音
    private int totalCount; //总人数
    private int sortCode; //排序字段
    /**
     * An int, while organizationId is a long; comparing the two widens parentId to long.
     */
    private int parentId; //父部门编号

    public long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this record.
     */
    public String[] getSubOrgs() {
        return subOrgs;
    }

    public void setSubOrgs(String[] subOrgs) {
        this.subOrgs = subOrgs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSortCode() {
        return sortCode;
    }

    public void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
