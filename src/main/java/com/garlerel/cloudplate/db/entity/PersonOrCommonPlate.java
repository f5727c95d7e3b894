/*
 * Serializable cache row, keyed by id, that keeps the contents of one directory of a pan as a
 * single string, addressed by panId and parentId.
 */
package com.garlerel.cloudplate.db.entity;

import java.io.Serializable;

/**
 * 网盘目录缓存：panId 下 parentId 目录的内容
 */
public class PersonOrCommonPlate implements Serializable {

    private Long id;
    private Long panId;
    private Long parentId;
    /**
     * Kept as one opaque string. Nothing in this class parses or checks it, so the shape of the
     * text is set by the code that writes it.
     */
    private String contents;

    public PersonOrCommonPlate() {
    }

    public PersonOrCommonPlate(Long id) {
        this.id = id;
    }

    public PersonOrCommonPlate(Long id, Long panId, Long parentId, String contents) {
        this.id = id;
        this.panId = panId;
        this.parentId = parentId;
        this.contents = contents;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPanId() {
        return panId;
    }

    public void setPanId(Long panId) {
        this.panId = panId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
