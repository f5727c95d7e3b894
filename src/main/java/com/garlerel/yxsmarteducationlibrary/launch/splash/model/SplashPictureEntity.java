/*
 * Public-field holder for one splash picture: description, start and end dates kept as raw
 * strings, remote url, uuid and a local file path. It has no logic beyond toString.
 */
package com.garlerel.yxsmarteducationlibrary.launch.splash.model;

public class SplashPictureEntity {

    public String description;
    public String endDate;
    public String startDate;
    public String url;
    public String uuid;
    public String filePath;

    @Override
    public String toString() {
        return "SplashPictureEntity{" +
                "description='" + description + '\'' +
                ", endDate='" + endDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", url='" + url + '\'' +
                ", uuid='" + uuid + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
