/*
 * Holds one school the account can enter, as returned by the school list reply. ActSelectSchool
 * reads all four fields when the user binds that school. All fields are boxed and may be null.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A school (tenant) the account belongs to, from inquireCompanyListAccount. Stored by LitePal and
 * passed in intents, so it is Serializable.
 */
public class CompanyListAccountEntity extends DataSupport implements Serializable {
    /**
     * Sent as the selectTenant argument through String.valueOf, so a null id goes out as the text
     * "null".
     */
    private Long tenantAccountId;
    private Long tenantId;
    /**
     * Stored in the preferences as text via String.valueOf, so a null type is stored as "null".
     */
    private Integer tenantType;
    private String companyName;

    public Long getTenantAccountId() {
        return tenantAccountId;
    }

    public void setTenantAccountId(Long tenantAccountId) {
        this.tenantAccountId = tenantAccountId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getTenantType() {
        return tenantType;
    }

    public void setTenantType(Integer tenantType) {
        this.tenantType = tenantType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
