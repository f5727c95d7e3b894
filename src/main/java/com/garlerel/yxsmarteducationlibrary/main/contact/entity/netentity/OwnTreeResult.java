package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

/**
 * One node of an organisation tree: type "t" tenant, "o" organisation, "e" employee, "z" zone.
 * treeId is the type plus the id ("o 42"); parentId is the treeId of the parent ("0" at the top).
 */
public class OwnTreeResult implements Serializable {
    private String type;
    private long tenantId;
    private long employeeId;
    private String name;
    private String positionName;
    private Long accountId;
    private String photoId;
    private String treeId;
    private String parentId;
    private String organizationName;
    private String companyName;
    private String zoneName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Never null, because ContactEntity unboxes it; -1 when the node carries no account.
     */
    public Long getAccountId() {
        return accountId == null ? -1L : accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The zone name when set, else the node name.
     */
    public String getZoneName() {
        return zoneName == null ? name : zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
