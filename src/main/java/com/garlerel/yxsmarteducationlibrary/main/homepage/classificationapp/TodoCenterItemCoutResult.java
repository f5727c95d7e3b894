/*
 * Holds one application's counters for a to-do center, such as the total, unread messages and
 * to-do count, along with the type codes that go with them. It is a plain Serializable bean with
 * one getter and setter per field and no logic of its own.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import java.io.Serializable;

/**
 * 待办中心应用未读统计
 *
 */
public class TodoCenterItemCoutResult implements Serializable {

    /**
     * All int counters default to 0 and the strings to null when nothing sets them; no range or
     * sign checks are made.
     */
    private int count;
    /**
     * Spelled appkey with a lower-case k, unlike appKey elsewhere, so any name-based mapping onto
     * this field must use this spelling.
     */
    private String appkey;
    private int msgType;
    private int unreadMsg;
    private String productCode;
    private String pluginKey;
    private int todoCount;
    private int todoDynamic;
    private int todoType;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getUnreadMsg() {
        return unreadMsg;
    }

    public void setUnreadMsg(int unreadMsg) {
        this.unreadMsg = unreadMsg;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public int getTodoDynamic() {
        return todoDynamic;
    }

    public void setTodoDynamic(int todoDynamic) {
        this.todoDynamic = todoDynamic;
    }

    public int getTodoType() {
        return todoType;
    }

    public void setTodoType(int todoType) {
        this.todoType = todoType;
    }

    /**
     * Prints every field and wraps the strings in quotes, so a null string appears as 'null'.
     */
    @Override
    public String toString() {
        return "TodoCenterItemCoutResult{" +
                "count=" + count +
                ", appkey='" + appkey + '\'' +
                ", msgType=" + msgType +
                ", unreadMsg=" + unreadMsg +
                ", productCode='" + productCode + '\'' +
                ", pluginKey='" + pluginKey + '\'' +
                ", todoCount=" + todoCount +
                ", todoDynamic=" + todoDynamic +
                ", todoType=" + todoType +
                '}';
    }
}
