/*
 * One entry of a flat organisation list: its id, its parent's id, its name and a count, with plain
 * accessors. A tree can be rebuilt by matching each parentId to another entry's organizationId.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * One organisation of the tenant's flat organisation list; parentId 0 marks the top level.
 */
public class OrganizationListResult {
    private long organizationId;
    private long parentId;
    private String name;
    /**
     * Stays 0 unless setTotalCount is called. Nothing here checks it against the entries.
     */
    private int totalCount;

    public long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
