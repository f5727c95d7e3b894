/*
 * A mutable bean holding one app's update answer: its key, upgrade level, latest version and
 * download address. It has only getters and setters and does no validation.
 */
package com.garlerel.h5frame.appupdate.dto;

/**
 * checkForUpdateTenant.json 返回的一条更新信息
 */
public class CheckForUpdateOutput {
    private String appKey;
    /** 0 无更新，2 强制更新 */
    private int upgrade;
    /**
     * Kept as a string as received, and never parsed or compared here.
     */
    private String latestVersion;
    private String downloadUrl;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
