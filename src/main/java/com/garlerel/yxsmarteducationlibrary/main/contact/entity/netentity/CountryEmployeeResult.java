/*
 * Receives one employee record of the county-wide search through setters and turns it into a
 * ContactEntity, so the record can appear in the shared contact lists. Two fields carry defaults
 * that hold when their setters are never called.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

/**
 * One employee of the county-wide search.
 */
public class CountryEmployeeResult {
    private long tenantId;
    private long employeeId;
    /**
     * Starts at -1, so a record with no account id converts with accountId -1 instead of 0.
     */
    private long accountId = -1;
    private String name;
    private String photoId;
    private String positionName;
    private String mobile;
    private String telephone;
    private String py;
    /**
     * Defaults to 0. setGender can replace it with null, which convertToContactEntity passes to
     * the ContactEntity constructor unchanged.
     */
    private Integer gender = 0;
    private String companyName;

    public ContactEntity convertToContactEntity() {
        ContactEntity entity = new ContactEntity(employeeId, photoId, name, positionName, accountId, mobile, telephone, py, gender);
        entity.setTenantId(tenantId);
        // The company name becomes the entity's decorate name. setObject keeps this search result
        // reachable from the converted entity.
        entity.setDecorateName(companyName);
        entity.setObject(this);
        return entity;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
