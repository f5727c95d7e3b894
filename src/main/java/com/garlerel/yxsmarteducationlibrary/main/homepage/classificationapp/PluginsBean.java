/*
 * Models one item of a categorized application grid, carrying category, app identity, icon,
 * version, counters and download details as plain fields. Extending LitePal's DataSupport lets
 * instances be saved and queried through that ORM. Implementing MultiItemEntity hands the type
 * field to a BaseRecyclerViewAdapterHelper multi-type adapter, which picks a layout from it.
 * Identity rests on appKey alone: equals and hashCode ignore every other field, so collections
 * treat beans with the same key as one. getTemp builds a detached partial copy that still equals
 * its source.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

import org.litepal.crud.DataSupport;

public class PluginsBean extends DataSupport implements MultiItemEntity {
    /**
     * Item type codes meant for the type field, which getItemType hands to the adapter; LINE has
     * no static getter, unlike the other three.
     */
    public static final int TITLE = 1;
    public static final int BODY = 2;
    public static final int TEMP = 3;
    public static final int LINE = 4;
    /**
     * Returns TITLE, value 1, even though the getter is named after a head rather than a title.
     */
    public static int getHEAD() {
        return TITLE;
    }
    public static int getBODY() {
        return BODY;
    }
    public static int getTEMP() {
        return TEMP;
    }

    private int appNatureEnum; //0:SDK接入类应用  1:系统模块类应用  2:套件桌类应用 3、默认应用 4、H5插件类应用
    private int spanSize;//这条数据所占列数
    private int type;//1===标题 栏  2 === 内容       3 === 临时缓存
    private int tagId;//分类标签ID
    private String tagNmae;//分类标签名称
    private String logoPath;//应用图标路径
    private String appName = "";//应用名称
    private String appId =""; //应用Id
    private String appLogoUuid ;//应用图标Uuid
    private int dueFlag; //到期标识，0代表已到期，1代表正常使用
    private String latestVersion;//最新版本
    private int messageCount;//应用消息条数
    private String pid;
    private String pName;
    private int state; //1===右上角无图标 2 === 右上角 购买图标   3 === 右上角 升级图标
    /**
     * The only field read by equals and hashCode. It starts as an empty string, not null, so two
     * beans whose key was never set compare equal and share one hash.
     */
    private String appKey = "";
    private boolean updated;
    private int size;

    private boolean downing;
    private String accountId;
    private String cloudId;
    private int myapp; //是否为我的应用

    public int getAppNatureEnum() {
        return appNatureEnum;
    }

    public void setAppNatureEnum(int appNatureEnum) {
        this.appNatureEnum = appNatureEnum;
    }

    private String downloadUrl;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    private String hash;

    private String tenantId;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isDowning() {
        return downing;
    }

    public void setDowning(boolean downing) {
        this.downing = downing;
    }

    public int getMyapp() {
        return myapp;
    }

    public void setMyapp(int myapp) {
        this.myapp = myapp;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * A public no-argument constructor lets LitePal create instances by reflection when reading
     * rows.
     */
    public PluginsBean() {

    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLogoUuid() {
        return appLogoUuid;
    }

    public void setAppLogoUuid(String appLogoUuid) {
        this.appLogoUuid = appLogoUuid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTagNmae() {
        return tagNmae;
    }

    public void setTagNmae(String tagNmae) {
        this.tagNmae = tagNmae;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    /**
     * Copies only the fields set below. downloadUrl, hash, tenantId, accountId, cloudId, downing
     * and myapp stay at their defaults in the copy. The copy is new and unsaved, and
     * type is copied as is rather than set to TEMP.
     */
    public PluginsBean getTemp() {
        PluginsBean pluginsBean = new PluginsBean();
        pluginsBean.setTagId(tagId);
        pluginsBean.setTagNmae(tagNmae);
        pluginsBean.setSize(size);
        pluginsBean.setType(type);
        pluginsBean.setAppName(appName);
        pluginsBean.setLogoPath(logoPath);
        pluginsBean.setSpanSize(spanSize);
        pluginsBean.setAppId(appId);
        pluginsBean.setAppLogoUuid(appLogoUuid);
        pluginsBean.setDueFlag(dueFlag);
        pluginsBean.setLatestVersion(latestVersion);
        pluginsBean.setMessageCount(messageCount);
        pluginsBean.setPid(pid);
        pluginsBean.setpName(pName);
        pluginsBean.setState(state);
        pluginsBean.setAppKey(appKey);
        pluginsBean.setUpdated(updated);
        pluginsBean.setAppNatureEnum(appNatureEnum);
        // appKey is copied, so the copy equals the original and hashes the same, and a collection
        // lookup by either finds the other.
        return pluginsBean;
    }

    /**
     * Returns the raw type field, so any value outside the declared constants reaches the adapter
     * unchanged, and a bean whose type was never set reports 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Needs an exact class match, so a subclass instance never equals a PluginsBean. Two beans for
     * the same app that differ in tag, type or state still count as equal, so contains, indexOf
     * and remove on a list match the first bean with that key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PluginsBean that = (PluginsBean) o;
        return Objects.equals(appKey, that.appKey);
    }

    /**
     * Kept in step with equals by hashing appKey alone; Objects.hash with one argument gives 31 +
     * appKey.hashCode(), or 31 when the key is null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appKey);
    }


    /**
     * Prints only latestVersion, appKey and downloadUrl; every other field is left out of the
     * text.
     */
    @Override
    public String toString() {

        return "PluginsBean" +
                "{" +
                "latestVersion='" + latestVersion +
                "', appKey='" + appKey +
                "', downloadUrl='" + downloadUrl +
                "'" +
                "}";
    }

}
