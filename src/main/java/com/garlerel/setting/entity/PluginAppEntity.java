/*
 * Serializable record for one plugin app: its key, name, logo id, latest version, usage and state
 * flags, and message badge values. It only stores and returns values. The flag codes are described
 * in the field comments, and nothing here checks them. toString prints every field.
 */
package com.garlerel.setting.entity;

import java.io.Serializable;

public class PluginAppEntity implements Serializable{

	/**
	 * Kept as a string, so any version comparison is left to callers.
	 */
	private String latestVersion;
	private int dueFlag;//应用是否可以使用(如果是试用版本，则为0；如果是正式版，不存在过期续费问题，则为1；如果过期：为-1)
	private int state;//插件的状态，可以是启用(如果为0，但dueFlag为1，则表示过期)
	/**
	 * Starts at 0; the setter accepts any value, negative ones included.
	 */
	private int messageCount = 0;
	/**
	 * 消息显示类型的逻辑(0是不显示，1现在是显示)
	 */
	private int messageShow = 0;
	/**
	 * Same kind of key that FragAppUpdateService.updateVersion and
	 * SettingActInterface.afterPluginUpdate take to name a plugin.
	 */
	private String appKey;
	private String appLogoUuid;
	private String appName;

	public int getMessageShow() {
		return messageShow;
	}

	public void setMessageShow(int messageShow) {
		this.messageShow = messageShow;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public int getDueFlag() {
		return dueFlag;
	}

	public void setDueFlag(int dueFlag) {
		this.dueFlag = dueFlag;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppLogoUuid() {
		return appLogoUuid;
	}

	public void setAppLogoUuid(String appLogoUuid) {
		this.appLogoUuid = appLogoUuid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Override
	public String toString() {
		return "PluginAppEntity{" +
				"latestVersion='" + latestVersion + '\'' +
				", dueFlag=" + dueFlag +
				", state=" + state +
				", messageCount=" + messageCount +
				", appKey='" + appKey + '\'' +
				", appLogoUuid='" + appLogoUuid + '\'' +
				", appName='" + appName + '\'' +
				", messageShow=" + messageShow + '}';
	}
}
