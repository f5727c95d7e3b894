/*
 * LitePal row for one plugin record: an appkey, a path, a version string and two int codes, stored
 * through inherited DataSupport methods.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 已安装插件（LitePal），与 h5frame 的 COMPONENT 表对应
 */
public class PluginDb extends DataSupport {

    private String appkey;
    private String path;
    /**
     * storage and type are plain ints with no values defined here; an unset one reads as 0.
     */
    private int storage;
    private int type;
    /**
     * Kept as a String; nothing here parses or compares versions.
     */
    private String version;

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

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
