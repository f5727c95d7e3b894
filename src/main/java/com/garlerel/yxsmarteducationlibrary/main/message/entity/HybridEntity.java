package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * A deployed module's iconAndTitle/title.json: its display title and the page url its messages
 * open (the message target is appended to it).
 */
public class HybridEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
