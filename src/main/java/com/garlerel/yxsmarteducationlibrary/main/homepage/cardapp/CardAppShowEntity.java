package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import java.io.Serializable;

/**
 * One page of the home card banner: a to-do, a news article or the editing placeholder.
 */
public class CardAppShowEntity implements Serializable {
    /**
     * Body text of the page; for a to-do or article this is what the banner shows, and it may be
     * null.
     */
    private String content;
    private String time;
    private String refId;
    private String name;
    private int iconId;
    private String appKey;
    private boolean todoCenter;
    private int bgResourceId;
    /**
     * articleId and picUrl are set for news pages and can stay null for the other kinds.
     */
    private String articleId;
    private String picUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTodoCenter(boolean todoCenter) {
        this.todoCenter = todoCenter;
    }

    public int getBgResourceId() {
        return bgResourceId;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
