/*
 * Display row holding a head image URL, a name and subname, a head-image default flag, and a
 * selection flag, each read and written through its own accessor pair.
 */
package com.garlerel.selector.entity;

public class SelectorShowEntity {

    private String headUrl;

    private String name;
    private String subName;
    /**
     * Stays 0 until setHeadImgDefault is called.
     */
    private int headImgDefault = 0;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * Selection state, read with isSelector() and written with setSelector(); false until set.
     */
    private boolean isSelector;


    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeadImgDefault() {
        return headImgDefault;
    }

    public void setHeadImgDefault(int headImgDefault) {
        this.headImgDefault = headImgDefault;
    }


    @Override
    public String toString() {
        return "SelectorEntity{" +
                "isSelector=" + isSelector +
                ", headUrl='" + headUrl + '\'' +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", headImgDefault=" + headImgDefault +
                '}';
    }
}
