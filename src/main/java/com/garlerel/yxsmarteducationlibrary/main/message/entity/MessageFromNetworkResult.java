/*
 * Plain holder for one message record, with a getter and setter per field and no logic or
 * conversion. Every field is text except the two int flags, so the id and creation date arrive as
 * strings and are turned into other types only by whoever converts the record.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * One element of inquirePushMessageListAccount's datas. unread is 1 for an unread message;
 * deviceReceived is 0 while the server has no receipt from this device.
 */
public class MessageFromNetworkResult {
    /**
     * Kept as text, unlike the Long messageId of MessageNetResult, so any numeric use needs
     * parsing by the caller.
     */
    private String messageId;
    private String referenceId;
    private String pluginCode;
    private String pluginName;
    private String title;
    private String createDate;
    /**
     * An int that starts at 0, so a record built without setting it counts as read, since only 1
     * marks unread.
     */
    private int unread;
    private String extraJson;
    private String actionCode;
    private String summary;
    private String sourceName;
    private String sourceImgUuid;
    /**
     * Also starts at 0, so an unset value reads as no receipt from this device.
     */
    private int deviceReceived;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getReferenceId() { return referenceId; }
    public void setReferenceId(String referenceId) { this.referenceId = referenceId; }
    public String getPluginCode() { return pluginCode; }
    public void setPluginCode(String pluginCode) { this.pluginCode = pluginCode; }
    public String getPluginName() { return pluginName; }
    public void setPluginName(String pluginName) { this.pluginName = pluginName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public int getUnread() { return unread; }
    public void setUnread(int unread) { this.unread = unread; }
    public String getExtraJson() { return extraJson; }
    public void setExtraJson(String extraJson) { this.extraJson = extraJson; }
    public String getActionCode() { return actionCode; }
    public void setActionCode(String actionCode) { this.actionCode = actionCode; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
    public String getSourceImgUuid() { return sourceImgUuid; }
    public void setSourceImgUuid(String sourceImgUuid) { this.sourceImgUuid = sourceImgUuid; }
    public int getDeviceReceived() { return deviceReceived; }
    public void setDeviceReceived(int deviceReceived) { this.deviceReceived = deviceReceived; }
}
