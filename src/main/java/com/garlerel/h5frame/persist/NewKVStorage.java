/*
 * LitePal model: extending DataSupport makes each instance a row whose columns come from the five
 * private fields, read and written through the getters and setters. It carries a key, a value, a
 * component name, a session id and an update time, like the greenDAO KVStorage table, but the
 * session field here is named sessionUuid.
 */
package com.garlerel.h5frame.persist;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * 页面键值存储（LitePal），按 key 和 sessionUuid 区分
 */
public class NewKVStorage extends DataSupport {

    private String key;
    private String val;
    private String component_name;
    private String sessionUuid;
    private Date update_dt;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public Date getUpdate_dt() {
        return update_dt;
    }

    public void setUpdate_dt(Date update_dt) {
        this.update_dt = update_dt;
    }
}
