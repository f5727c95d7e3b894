/*
 * A serializable entity for one installed plugin. ComponentDao maps each field to a column of the
 * COMPONENT table.
 */
package com.garlerel.h5frame.persist;

import java.io.Serializable;
import java.util.Date;

/**
 * 已安装插件：storage 0 assets、1 sdcard；type 2 apk、5 hybrid
 */
public class Component implements Serializable {

    /**
     * Null until the row is inserted. ComponentDao then writes the new row id back.
     */
    private Long id;
    private String appkey;
    private String path;
    /**
     * Boxed types, so a NULL column reads back as null rather than 0.
     */
    private Integer storage;
    private Integer state;
    private String version;
    private Integer type;
    /**
     * ComponentDao stores the dates as milliseconds since the epoch.
     */
    private Date create_dt;
    private Date update_dt;

    public Component() {
    }

    public Component(Long id) {
        this.id = id;
    }

    /**
     * ComponentDao.readEntity calls this constructor with arguments in column order.
     */
    public Component(Long id, String appkey, String path, Integer storage, Integer state, String version, Integer type, Date create_dt, Date update_dt) {
        this.id = id;
        this.appkey = appkey;
        this.path = path;
        this.storage = storage;
        this.state = state;
        this.version = version;
        this.type = type;
        this.create_dt = create_dt;
        this.update_dt = update_dt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getStorage() {
        return storage;
    }

    public void setStorage(Integer storage) {
        this.storage = storage;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getCreate_dt() {
        return create_dt;
    }

    public void setCreate_dt(Date create_dt) {
        this.create_dt = create_dt;
    }

    public Date getUpdate_dt() {
        return update_dt;
    }

    public void setUpdate_dt(Date update_dt) {
        this.update_dt = update_dt;
    }
}
