/*
 * A bean holding share settings from the page: a file UUID, title, subtitle and share URL.
 */
package com.garlerel.h5frame.media;

/**
 * 页面分享参数
 */
public class ShareOption {
    private String fileUuid;
    private String shareTitle;
    /**
     * A public field with no getter or setter. Code reads and writes it directly.
     */
    public String subTitle;
    private String shareUrl;

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
