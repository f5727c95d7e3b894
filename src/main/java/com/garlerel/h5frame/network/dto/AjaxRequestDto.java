/*
 * Holds the description of an Ajax request made from page script: target URL, method (POST unless
 * set), headers, raw body, body content type and cache settings. The setters store values as
 * given, and getUrl normalises the address when it is read. Headers can be set either from a map
 * or from a JSON object string parsed with Fastjson.
 */
package com.garlerel.h5frame.network.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseframe.utils.StringUtils;

import java.util.HashMap;

/**
 * js 中 Ajax 请求的数据结构
 *
 */

public class AjaxRequestDto {
    //请求的url
    private String url;
    //请求的method，默认为post
    private String method = "POST";
    //请求的头部信息
    private HashMap<String, String> requestHeaders = new HashMap<>();
    //raw 方式的body
    private String body;
    //是否使用cache
    private boolean useCache = false;
    //放入缓存的key
    private String cacheKey;
    //请求body的ContentType，有些是默认的，有些是自定义的
    private String contentType;

    public String getUrl() {
        if(url != null && !url.startsWith("http")){
            url = "http://" + url;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(HashMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * String 类型的头部信息，需要的包 Fastjson
     * @param requestHeadersJSON
     */
    public void setRequestHeaders(String requestHeadersJSON) {
        // Blank input returns early and keeps the existing headers.
        if(StringUtils.isBlank(requestHeadersJSON)){
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();

        JSONObject json = JSON.parseObject(requestHeadersJSON);
        for (String k : json.keySet()) {
            String v = json.getString(k);
            // If any header value is blank, the method returns before the assignment below, so the
            // whole JSON is dropped and the previous headers remain; for example {"A":"1","B":""}
            // changes nothing.
            if(!StringUtils.isBlank(v)){
                hashMap.put(k, v);
            }else {
                return;
            }
        }
        // The map is replaced only after every value has passed the blank check.
        this.requestHeaders = hashMap;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(Boolean useCache) {
        this.useCache = useCache;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
