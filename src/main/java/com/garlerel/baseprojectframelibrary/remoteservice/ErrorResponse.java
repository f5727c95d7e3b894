/*
 * Holds the url, parameter string and message of a failed request, filled in through its setters;
 * it exposes no getters.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

/**
 * 请求失败时的请求与返回信息
 */
public class ErrorResponse {
    private String url;
    private String params;
    private String message;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
