/*
 * Adds a page-detail path to the app fields it inherits from AppListResult, and overrides toString
 * to print both.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

public class AppEntity extends AppListResult {

    private String pageDetailAddress;//页面详情路径

    public String getPageDetailAddress() {
        return pageDetailAddress;
    }

    public void setPageDetailAddress(String pageDetailAddress) {
        this.pageDetailAddress = pageDetailAddress;
    }




    @Override
    public String toString() {
        // The inherited values are read through getters, and tagId is printed in quotes whatever
        // its type.
        return "AppEntity{appId='" + getAppId() + "', appKey='" + getAppKey() + "', appName='" + getAppName() +
                "', latestVersion='" + getLatestVersion() + "', downloadUrl='" + getDownloadUrl() + "', tagId='" + getTagId() + "', " +
                "pageDetailAddress='" + pageDetailAddress +
                "'" +
                "}";
    }
}
