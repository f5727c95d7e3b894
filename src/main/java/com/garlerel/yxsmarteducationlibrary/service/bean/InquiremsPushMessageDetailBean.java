package com.garlerel.yxsmarteducationlibrary.service.bean;

/**
 * One element of inquireMsPushMessageDetailGlobal's datas (read with Gson). extra is the push
 * extra payload as JSON text, the same text a vendor channel delivers.
 */
public class InquiremsPushMessageDetailBean {
    private String title;
    private String content;
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
