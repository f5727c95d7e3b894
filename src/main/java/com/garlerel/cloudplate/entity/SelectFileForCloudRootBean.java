/*
 * Pairs a title string with an int comeForm value; the only constructor takes both, so there is no
 * no-argument way to create one, though setters can change either later.
 */
package com.garlerel.cloudplate.entity;

public class SelectFileForCloudRootBean {
    private String title;

    public SelectFileForCloudRootBean(String title, int comeForm) {
        this.title = title;
        this.comeForm = comeForm;
    }

    private int comeForm;

    public int getComeForm() {
        return comeForm;
    }

    public void setComeForm(int comeForm) {
        this.comeForm = comeForm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
