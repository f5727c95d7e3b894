package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;

/**
 * One row of the flattened app-edit list: an app (with its tag) or a title, divider or end row
 * of the given type. size counts the apps of a section.
 */
public class TagHybirdAppEntity extends AppListResult {
    private int type;
    private int size;
    private long parentTagId;
    private String parentTagName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getParentTagId() {
        return parentTagId;
    }

    public String getParentTagName() {
        return parentTagName;
    }

    public void setParentTagName(String parentTagName) {
        this.parentTagName = parentTagName;
    }
}
