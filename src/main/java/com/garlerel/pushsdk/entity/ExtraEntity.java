/*
 * Holds the fields that accompany a push message as a mutable bean with thirteen private fields,
 * each read and written only through its own getter and setter pair. No method validates, converts
 * or links any field to another, so callers decide which combinations of values are consistent.
 */
package com.garlerel.pushsdk.entity;

public class ExtraEntity {

    /**
     * Boxed Long, so an entity built with the default constructor reports null here until it is
     * set. The same holds for isolationId and tenantId.
     */
    private Long messageId;

    /**
     * Kept as a raw string; nothing in this class parses it or checks that it is JSON.
     */
    private String extraJson;

    private Long isolationId;

    private String messagePluginKey;

    private String actionCode;

    private String sourceImageUuid;

    private String sourceName;

    private String messageRefId;

    /**
     * Both date values are plain strings with no format enforced, so parsing or comparing them is
     * left to the caller.
     */
    private String messageCreateDateTime;

    private String messageExpiredDate;

    private String pushMessageUuid;

    private Long tenantId;

    /**
     * Primitive int, so a value that was never set reads back as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int clickAction;

    public String getPushMessageUuid() {
        return pushMessageUuid;
    }

    public void setPushMessageUuid(String pushMessageUuid) {
        this.pushMessageUuid = pushMessageUuid;
    }

    public String getMessageCreateDateTime() {
        return messageCreateDateTime;
    }

    public void setMessageCreateDateTime(String messageCreateDateTime) {
        this.messageCreateDateTime = messageCreateDateTime;
    }

    public String getMessageExpiredDate() {
        return messageExpiredDate;
    }

    public void setMessageExpiredDate(String messageExpiredDate) {
        this.messageExpiredDate = messageExpiredDate;
    }

    public String getSourceImageUuid() {
        return sourceImageUuid;
    }

    public void setSourceImageUuid(String sourceImageUuid) {
        this.sourceImageUuid = sourceImageUuid;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getIsolationId() {
        return isolationId;
    }

    public void setIsolationId(Long isolationId) {
        this.isolationId = isolationId;
    }

    public String getMessagePluginKey() {
        return messagePluginKey;
    }

    public void setMessagePluginKey(String messagePluginKey) {
        this.messagePluginKey = messagePluginKey;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getMessageRefId() {
        return messageRefId;
    }

    public void setMessageRefId(String messageRefId) {
        this.messageRefId = messageRefId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public int getClickAction() {
        return clickAction;
    }

    /**
     * Stores the value as given; any int is accepted, including negatives.
     */
    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }
}
