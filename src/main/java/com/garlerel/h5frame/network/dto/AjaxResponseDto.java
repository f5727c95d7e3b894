/*
 * Carries the outcome of an Ajax request back toward page script: the originating AjaxRequestDto,
 * the HTTP status, headers as a JSON string, content, a cache flag, a token and the content kind.
 * It is plain state set and read through accessors, with no checks.
 */
package com.garlerel.h5frame.network.dto;

/**
 * js 中 Ajax 响应的数据结构
 */
public class AjaxResponseDto {

    /**
     * These are the two values for contentType; the field starts as CONTENT_TYPE_TEXT unless
     * setContentType is called with CONTENT_TYPE_FILE.
     */
    public static final int CONTENT_TYPE_FILE = 1;
    public static final int CONTENT_TYPE_TEXT = 0;

    private AjaxRequestDto request;
    private int statusCode;
    private String headerJSON;
    private String content;
    private boolean cache = false;
    private String token;
    private int contentType = CONTENT_TYPE_TEXT;

    public void setRequest(AjaxRequestDto request) {
        this.request = request;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setHeaderJSON(String headerJSON) {
        this.headerJSON = headerJSON;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public AjaxRequestDto getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getHeaderJSON() {
        return headerJSON;
    }

    public String getContent() {
        return content;
    }

    public boolean isCache() {
        return cache;
    }

    public int getContentType() {
        return contentType;
    }

    public String getToken() {
        return token;
    }
}
