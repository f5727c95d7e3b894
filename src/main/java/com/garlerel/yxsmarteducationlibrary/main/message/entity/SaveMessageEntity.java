/*
 * Carries the fields of one message to be saved, as bare getters and setters with no checks or
 * conversion. Id, date and extras stay strings, while read and fromPush are primitives. An entity
 * whose caller sets nothing therefore reads as unread with fromPush 0.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * A message on its way into the old greenDAO store (MessageHandler.savePushMessage). messageId is
 * the server id as text, date uses DateUtil.PATTERN_2, fromPush is 1 for pushed/pulled messages.
 */
public class SaveMessageEntity {
    /**
     * Spelled refrenceId here and in its getter and setter, so any lookup of this property by name
     * must use that spelling.
     */
    private String refrenceId;
    private String appKey;
    private String content;
    private String title;
    private String messageId;
    /**
     * Nothing here checks the text against its pattern, so a malformed date surfaces only where it
     * is parsed.
     */
    private String date;
    private boolean read;
    private String extras;
    /**
     * Only the value 1 has a stated meaning; the default 0 applies to every entity whose caller
     * never sets it.
     */
    private int fromPush;
    private String actionCode;
    private String summary;
    private String sourceName;
    private String sourceImgUuid;

    public String getRefrenceId() { return refrenceId; }
    public void setRefrenceId(String refrenceId) { this.refrenceId = refrenceId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
    public int getFromPush() { return fromPush; }
    public void setFromPush(int fromPush) { this.fromPush = fromPush; }
    public String getActionCode() { return actionCode; }
    public void setActionCode(String actionCode) { this.actionCode = actionCode; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
    public String getSourceImgUuid() { return sourceImgUuid; }
    public void setSourceImgUuid(String sourceImgUuid) { this.sourceImgUuid = sourceImgUuid; }
}
