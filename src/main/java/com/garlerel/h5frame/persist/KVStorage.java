/*
 * A serializable entity for one key-value pair. component_name groups the entries, and
 * session_uuid and update_dt travel with each pair.
 */
package com.garlerel.h5frame.persist;

import java.io.Serializable;
import java.util.Date;

/**
 * 键值存储：component_name 区分用途（netcache、download_cache）
 */
public class KVStorage implements Serializable {

    /**
     * Null until the row is stored.
     */
    private Long id;
    private String component_name;
    private String key;
    /**
     * Plain text only, so any structured value must be turned into a string by the caller.
     */
    private String val;
    private String session_uuid;
    /**
     * A java.util.Date that may be null.
     */
    private Date update_dt;

    public KVStorage() {
    }

    public KVStorage(Long id) {
        this.id = id;
    }

    /**
     * A full constructor in field order, for filling every column at once.
     */
    public KVStorage(Long id, String component_name, String key, String val, String session_uuid, Date update_dt) {
        this.id = id;
        this.component_name = component_name;
        this.key = key;
        this.val = val;
        this.session_uuid = session_uuid;
        this.update_dt = update_dt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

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

    public String getSession_uuid() {
        return session_uuid;
    }

    public void setSession_uuid(String session_uuid) {
        this.session_uuid = session_uuid;
    }

    public Date getUpdate_dt() {
        return update_dt;
    }

    public void setUpdate_dt(Date update_dt) {
        this.update_dt = update_dt;
    }
}
