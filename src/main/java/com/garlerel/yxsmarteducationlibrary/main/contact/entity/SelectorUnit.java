package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * One picked unit as returned by the unit picker: JSON {tenantId, name}.
 */
public class SelectorUnit {
    private long tenantId;
    private String name;

    public SelectorUnit(long tenantId, String name) {
        this.tenantId = tenantId;
        this.name = name;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getName() {
        return name;
    }
}
