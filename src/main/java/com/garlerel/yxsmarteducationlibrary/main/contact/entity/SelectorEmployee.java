/*
 * Holds one picked employee: tenant, employee and account ids, the name, a photo reference and the
 * organisation, company and position names. It can be built empty and filled through setters, or
 * built in one step through the full constructor. No field is checked or derived from another.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * One picked employee as returned by the employee picker; the JSON keys are the property names
 * (the photo travels as photoId).
 */
public class SelectorEmployee {
    private long tenantId;
    private long employeeId;
    private String name;
    private long accountId;
    private String photoId;
    private String organizationName;
    private String companyName;
    private String positionName;

    /**
     * Ids start at 0 and strings at null until setters fill them. Zero ids are not told apart from
     * real ones anywhere in this class.
     */
    public SelectorEmployee() {
    }

    /**
     * The value passed as headImgUrl is stored in photoId, so getPhotoId returns it and it
     * serializes under photoId. There is no separate image URL property.
     */
    public SelectorEmployee(long tenantId, long employeeId, String name, long accountId, String headImgUrl,
                            String organizationName, String companyName, String positionName) {
        this.tenantId = tenantId;
        this.employeeId = employeeId;
        this.name = name;
        this.accountId = accountId;
        // Example: new SelectorEmployee(1, 2, "n", 3, "p", ...) leaves getPhotoId() returning "p".
        this.photoId = headImgUrl;
        this.organizationName = organizationName;
        this.companyName = companyName;
        this.positionName = positionName;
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

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
