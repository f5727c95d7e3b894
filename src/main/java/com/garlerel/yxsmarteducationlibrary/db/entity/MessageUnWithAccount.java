/*
 * Serializable bean holding one received message: a boxed id, its content text and an Integer
 * flag, each set through a constructor or setter with no checks.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 未登录或非员工时收到的消息
 */
public class MessageUnWithAccount implements Serializable {

    private Long id;
    private String content;
    /**
     * Boxed Integer, so it can be null; no values for it are defined here, and unboxing a null
     * into an int throws.
     */
    private Integer isUnLoginOrUnEmployee;

    public MessageUnWithAccount() {
    }

    public MessageUnWithAccount(Long id) {
        this.id = id;
    }

    public MessageUnWithAccount(Long id, String content, Integer isUnLoginOrUnEmployee) {
        this.id = id;
        this.content = content;
        this.isUnLoginOrUnEmployee = isUnLoginOrUnEmployee;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsUnLoginOrUnEmployee() {
        return isUnLoginOrUnEmployee;
    }

    public void setIsUnLoginOrUnEmployee(Integer isUnLoginOrUnEmployee) {
        this.isUnLoginOrUnEmployee = isUnLoginOrUnEmployee;
    }
}
