/*
 * Serializable bean for one news entry: a boxed local id plus article id, title and picture URL
 * strings, with no validation.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

/**
 * 新闻表
 */
public class NewsModel implements Serializable {

    /**
     * Boxed Long id, kept separate from the String articleId; the one-argument constructor sets
     * only this field and leaves the other three null.
     */
    private Long id;
    private String articleId;
    private String articleTitle;
    private String picUrl;

    public NewsModel() {
    }

    public NewsModel(Long id) {
        this.id = id;
    }

    public NewsModel(Long id, String articleId, String articleTitle, String picUrl) {
        this.id = id;
        this.articleId = articleId;
        this.articleTitle = articleTitle;
        this.picUrl = picUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
