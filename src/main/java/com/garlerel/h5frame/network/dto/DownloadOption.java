/*
 * A bean holding a download source URL and the file name to save it under.
 */
package com.garlerel.h5frame.network.dto;

/**
 * downloadFileToSDCard 的参数
 */
public class DownloadOption {
    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
