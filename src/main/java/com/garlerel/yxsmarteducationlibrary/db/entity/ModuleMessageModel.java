/*
 * Serializable bean that pairs an account, a module name, an unread count and an update time under
 * a boxed id; it holds data only and does no counting itself.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 模块消息表：每个模块的未读数和最新时间
 */
public class ModuleMessageModel implements Serializable {

    private Long id;
    private Long accountId;
    private String moduleName;
    /**
     * Boxed Integer: callers that add to it must handle null, since unboxing null throws
     * NullPointerException, and nothing here stops negative counts.
     */
    private Integer unreadCount;
    private Date updateDatetime;

    public ModuleMessageModel() {
    }

    public ModuleMessageModel(Long id) {
        this.id = id;
    }

    public ModuleMessageModel(Long id, Long accountId, String moduleName, Integer unreadCount, Date updateDatetime) {
        this.id = id;
        this.accountId = accountId;
        this.moduleName = moduleName;
        this.unreadCount = unreadCount;
        this.updateDatetime = updateDatetime;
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

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this model too.
     */
    public Date getUpdateDatetime() {
        return updateDatetime;
    }

    public void setUpdateDatetime(Date updateDatetime) {
        this.updateDatetime = updateDatetime;
    }
}
