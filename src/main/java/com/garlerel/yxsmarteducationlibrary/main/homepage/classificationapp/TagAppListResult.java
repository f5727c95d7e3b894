/*
 * Groups one tag with its apps. tagId is a primitive long, so it reads 0 when never set, while
 * tagName and hybridAppList can be null; check the list before iterating.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import java.util.List;

/**
 * One tag (section) of the classified app list with its apps.
 */
public class TagAppListResult {
    private long tagId;
    private String tagName;
    private List<HybridAppList> hybridAppList;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<HybridAppList> getHybridAppList() {
        return hybridAppList;
    }

    public void setHybridAppList(List<HybridAppList> hybridAppList) {
        this.hybridAppList = hybridAppList;
    }
}
