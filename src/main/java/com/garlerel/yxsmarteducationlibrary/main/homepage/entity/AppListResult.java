/*
 * Stores one plugin as the server lists it. Extending LitePal's DataSupport makes each instance a
 * row that LitePal can save and query, with the fields as columns. appNatureEnum, downloadUrl and
 * hash have no setters, so only code that writes fields directly fills them, such as a JSON parser
 * or LitePal loading a row. tagId is a String here, while a tag's id in TagAppListResult is a
 * long, so matching an app to its tag needs a conversion. Unset Strings stay null and ints 0.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

import org.litepal.crud.DataSupport;

/**
 * A plugin (app) the account may use, as the server lists it; also the LitePal table of usable
 * plugins.
 */
public class AppListResult extends DataSupport {
    private String appId;
    private String appKey;
    private String appName;
    private String appLogoUuid;
    private int appNatureEnum;
    /**
     * dueFlag, messageCount and state are primitive ints and read 0 when the data leaves them out.
     */
    private int dueFlag;
    private int messageCount;
    private int state;
    /**
     * latestVersion, downloadUrl and hash describe the package of the plugin and may be null when
     * the server sends no package.
     */
    private String latestVersion;
    private String downloadUrl;
    private String hash;
    private String tagId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogoUuid() {
        return appLogoUuid;
    }

    public void setAppLogoUuid(String appLogoUuid) {
        this.appLogoUuid = appLogoUuid;
    }

    public int getAppNatureEnum() {
        return appNatureEnum;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getHash() {
        return hash;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
