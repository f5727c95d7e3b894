/*
 * Holds one parsed plugin list: the common apps and the tag sections. Both getters replace a null
 * list with a new empty one, so readers can loop without null checks, while the setters store
 * whatever they are given, null included.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAppListResult {
    List<MyAppListResult> commonAppList;
    List<TagAppListResult> tagAppList;

    public List<MyAppListResult> getCommonAppList() {
        if(commonAppList == null){
            commonAppList = new ArrayList<>();
        }
        return commonAppList;
    }

    public void setCommonAppList(List<MyAppListResult> commonAppList) {
        this.commonAppList = commonAppList;
    }

    public List<TagAppListResult> getTagAppList() {
        if(tagAppList == null){
            tagAppList = new ArrayList<>();
        }
        return tagAppList;
    }

    public void setTagAppList(List<TagAppListResult> tagAppList) {
        this.tagAppList = tagAppList;
    }
}
