/*
 * A bean for a plugin package's metadata: its app key and version string.
 */
package com.garlerel.h5frame.bundle;

/**
 * 插件包的package_meta.json
 */
public class PackageMetaDto {
    private String appkey;
    private String version;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
