/*
 * Wraps a single message id as a Serializable bean; the id is a boxed Long, so it can be null, and
 * the no-argument constructor leaves it null.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 回执未上报成功的消息ID
 */
public class MessageReciverState implements Serializable {

    private Long messageId;

    public MessageReciverState() {
    }

    public MessageReciverState(Long messageId) {
        this.messageId = messageId;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
}
