/*
 * Serializable bean for one pushed message. It carries the owning accountId, a module name with a
 * moduleMessageModelId, read state, display text such as title and summary, and source details.
 * Every field is a boxed or reference type, so any of them may be null. Values are taken as given
 * by the 18-argument constructor or the setters.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送消息表：data1 为服务端消息ID，data2 为推送的 extras
 */
public class PushMessage implements Serializable {

    private Long id;
    /**
     * Boxed Long, the same type as ModuleMessageModel's accountId; nothing here enforces that the
     * two match.
     */
    private Long accountId;
    private String content;
    private String contentType;
    /**
     * Boxed Integer flag; no read or unread values are defined here, and unboxing a null into an
     * int throws.
     */
    private Integer isRead;
    /**
     * A Long message id kept apart from data1, which is a String; the two are set independently,
     * and nothing here keeps them equal.
     */
    private Long messageId;
    private String moduleName;
    /**
     * A Long, the same type as ModuleMessageModel's id; the link between them is not enforced
     * here.
     */
    private Long moduleMessageModelId;
    private String data1;
    private String data2;
    private String target;
    private String title;
    private Date updateDatetime;
    /**
     * Boxed Integer like isRead, with no values defined here.
     */
    private Integer fromPush;
    private String actionCode;
    private String summary;
    private String sourceName;
    /**
     * Stored as a plain String; nothing here resolves it to an image.
     */
    private String sourceImgUuid;

    public PushMessage() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public PushMessage(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 18 arguments to the fields of the same name, in order and without checks. The
     * long runs of String parameters (data1 through title, and actionCode through sourceImgUuid)
     * mean a swapped pair still compiles.
     */
    public PushMessage(Long id, Long accountId, String content, String contentType, Integer isRead, Long messageId, String moduleName, Long moduleMessageModelId, String data1, String data2, String target, String title, Date updateDatetime, Integer fromPush, String actionCode, String summary, String sourceName, String sourceImgUuid) {
        this.id = id;
        this.accountId = accountId;
        this.content = content;
        this.contentType = contentType;
        this.isRead = isRead;
        this.messageId = messageId;
        this.moduleName = moduleName;
        this.moduleMessageModelId = moduleMessageModelId;
        this.data1 = data1;
        this.data2 = data2;
        this.target = target;
        this.title = title;
        this.updateDatetime = updateDatetime;
        this.fromPush = fromPush;
        this.actionCode = actionCode;
        this.summary = summary;
        this.sourceName = sourceName;
        this.sourceImgUuid = sourceImgUuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Long getModuleMessageModelId() {
        return moduleMessageModelId;
    }

    public void setModuleMessageModelId(Long moduleMessageModelId) {
        this.moduleMessageModelId = moduleMessageModelId;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored Date itself, not a copy, so edits through the returned reference change
     * this message.
     */
    public Date getUpdateDatetime() {
        return updateDatetime;
    }

    public void setUpdateDatetime(Date updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public Integer getFromPush() {
        return fromPush;
    }

    public void setFromPush(Integer fromPush) {
        this.fromPush = fromPush;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceImgUuid() {
        return sourceImgUuid;
    }

    public void setSourceImgUuid(String sourceImgUuid) {
        this.sourceImgUuid = sourceImgUuid;
    }
}
