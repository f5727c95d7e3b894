/*
 * Record of one received push message and its delivery state, which PushMessageHelper inserts,
 * updates and queries. The two flags mark the stages its list queries rely on. isReceiverByClient
 * false means not yet received by the client. isReceiverByClient true with isAck false means
 * received but not yet acknowledged.
 */
package com.garlerel.pushsdk.database.module;

/**
 * 推送消息存档：客户端是否收到、是否已回执
 */
public class PushMessageModel {

    /**
     * Row key that PushMessageHelper.update needs. It is null on a model made with the empty
     * constructor until it is set.
     */
    private Long id;
    /**
     * Lookup key of PushMessageHelper.queryByMessageUuid. Nothing here keeps it unique, so that
     * query takes a single match.
     */
    private String messageUuid;
    private Long messageId;
    private String content;
    private boolean isReceiverByClient;
    private boolean isAck;
    /**
     * Stored as text; this class sets no format for it.
     */
    private String createDateTime;

    public PushMessageModel() {
    }

    public PushMessageModel(Long id, String messageUuid, Long messageId, String content, boolean isReceiverByClient, boolean isAck, String createDateTime) {
        this.id = id;
        this.messageUuid = messageUuid;
        this.messageId = messageId;
        this.content = content;
        this.isReceiverByClient = isReceiverByClient;
        this.isAck = isAck;
        this.createDateTime = createDateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsReceiverByClient() {
        return isReceiverByClient;
    }

    public void setIsReceiverByClient(boolean isReceiverByClient) {
        this.isReceiverByClient = isReceiverByClient;
    }

    public boolean getIsAck() {
        return isAck;
    }

    public void setIsAck(boolean isAck) {
        this.isAck = isAck;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }
}
