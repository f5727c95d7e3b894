/*
 * Holds the extra data attached to a push message: source name and avatar id, creation and expiry
 * times, push target, tenant, message and plugin identifiers, an action code, a raw JSON string
 * and a click-action branch. It is a plain mutable bean with one getter and one setter per field
 * and no validation. Any field except clickAction may therefore be null. toString renders every
 * field as JSON-like text for reading.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.entity;

public class ExtraEntity {
    /**
     * 消息来源名称
     */
    private String sourceName;

    /**
     * 消息来源头像
     */
    private String sourceImageUuid;

    /**
     * 消息体创建时间
     */
    private String messageCreateDateTime;

    /**
     * 消息体过期时间
     */
    private String messageExpiredDate;

    /**
     * 推送来源
     */
    private String pushMessageTo;

    /**
     * 租户id
     */
    private Long tenantId;
    /**
     * 消息唯一标识
     */
    private String messageRefId;

    /**
     * 消息归属插件标识
     */
    private String messagePluginKey;

    private Long isolationId;

    /**
     * 推送消息唯一标识
     */
    private String pushMessageUuid;

    /**
     * 消息id
     */
    private Long messageId;

    /**
     * 行为代码（功能点）
     */
    private String actionCode;

    /**
     * 扩展信息：json字符串
     */
    private String extraJson;

    /**
     * 点击事件分支
     */
    private int clickAction;

    /**
     * Returns the stored text as it is. Nothing in this class parses it or checks that it is JSON.
     */
    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * clickAction is a primitive int, so this returns 0 when the value was never set.
     */
    public int getClickAction() {
        return clickAction;
    }

    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * Deprecated together with its setter. The value is still stored and printed by toString.
     */
    @Deprecated
    public String getActionCode() {
        return actionCode;
    }

    @Deprecated
    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceImageUuid() {
        return sourceImageUuid;
    }

    public void setSourceImageUuid(String sourceImageUuid) {
        this.sourceImageUuid = sourceImageUuid;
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

    public String getPushMessageTo() {
        return pushMessageTo;
    }

    public void setPushMessageTo(String pushMessageTo) {
        this.pushMessageTo = pushMessageTo;
    }

    /**
     * A boxed Long, so it returns null rather than 0 when unset. The same holds for messageId and
     * isolationId.
     */
    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getMessageRefId() {
        return messageRefId;
    }

    public void setMessageRefId(String messageRefId) {
        this.messageRefId = messageRefId;
    }

    public String getMessagePluginKey() {
        return messagePluginKey;
    }

    public void setMessagePluginKey(String messagePluginKey) {
        this.messagePluginKey = messagePluginKey;
    }
    /**
     * Deprecated like the actionCode accessors. toString still prints this value.
     */
    @Deprecated
    public Long getIsolationId() {
        return isolationId;
    }

    @Deprecated
    public void setIsolationId(Long isolationId) {
        this.isolationId = isolationId;
    }

    public String getPushMessageUuid() {
        return pushMessageUuid;
    }

    public void setPushMessageUuid(String pushMessageUuid) {
        this.pushMessageUuid = pushMessageUuid;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // Every value is put inside quotes whatever its type, so numbers come out as strings and a
        // null field becomes the text null in quotes. For example, tenantId 7 and an unset
        // messageId give "tenantId":"7" and "messageId":"null". Values are inserted exactly as
        // stored. The whole result is wrapped in an outer object under the key ExtraEntity, and
        // the field order differs from the declaration order.
        return "{" +
                "\"ExtraEntity\":{" +
                "\"pushMessageTo\":\"" + pushMessageTo + "\", " +
                "\"tenantId\":\"" + tenantId + "\", " +
                "\"messageRefId\":\"" + messageRefId + "\", " +
                "\"messagePluginKey\":\"" + messagePluginKey + "\", " +
                "\"pushMessageUuid\":\"" + pushMessageUuid + "\", " +
                "\"messageId\":\"" + messageId + "\", " +
                "\"messageCreateDateTime\":\"" + messageCreateDateTime + "\", " +
                "\"sourceName\":\"" + sourceName + "\", " +
                "\"sourceImageUuid\":\"" + sourceImageUuid + "\", " +
                "\"messageExpiredDate\":\"" + messageExpiredDate + "\", " +
                "\"isolationId\":\"" + isolationId + "\", " +
                "\"actionCode\":\"" + actionCode + "\", " +
                "\"extraJson\":\"" + extraJson + "\", " +
                "\"clickAction\":\"" + clickAction + "\"" +
                "}" +
                "}";
    }
}
