/*
 * Serializable holder pairing a numeric company id with its content as a single String; no parsing
 * or checks are done.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 企业信息（Company）对象
 */
public class Company  implements Serializable{

    /**
     * A primitive long defaults to 0 when the empty constructor is used, while companyContent
     * defaults to null.
     */
    private long companyId;

    private String companyContent;

    public Company() {
    }

    public Company(long companyId) {
        this.companyId = companyId;
    }

    public Company(long companyId, String companyContent) {
        this.companyId = companyId;
        this.companyContent = companyContent;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyContent() {
        return companyContent;
    }

    public void setCompanyContent(String companyContent) {
        this.companyContent = companyContent;
    }
}
