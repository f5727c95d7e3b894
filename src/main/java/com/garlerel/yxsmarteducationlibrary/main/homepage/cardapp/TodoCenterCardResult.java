/*
 * Plain holder for one to-do centre item. Fields stay null until set, so check appkey for null
 * before iterating it. createDate is a java.util.Date, so whatever fills this object must turn the
 * server's date into a Date.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import java.util.Date;
import java.util.List;

/**
 * A to-do centre item (inquireTodoCenterItemListAccount): its title, creation date, business id
 * and the app keys it belongs to.
 */
public class TodoCenterCardResult {
    private List<String> appkey;
    private String title;
    private Date createDate;
    private String businessId;

    public List<String> getAppkey() {
        return appkey;
    }

    public void setAppkey(List<String> appkey) {
        this.appkey = appkey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
