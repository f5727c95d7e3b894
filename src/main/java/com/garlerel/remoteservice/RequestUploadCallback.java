/*
 * Narrows the base callback to RequestUploadResult: response bodies are parsed into that class,
 * and the bridge overrides cast before calling the typed overloads.
 */
package com.garlerel.remoteservice;

import com.garlerel.transmission.util.JsonUtil;

/**
 * 上传请求返回解析
 *
 */
public abstract class RequestUploadCallback extends RequestBaseCallback
{

    @Override
    public void onSuccess(RequestBaseResult result, int id)
    {
        onSuccess((RequestUploadResult) result, id);
    }

    @Override
    public void onFailed(RequestBaseResult result, int id)
    {
        onFailed((RequestUploadResult) result, id);
    }

    @Override
    public RequestBaseResult paraseResponse(String response, int id)
    {
        // Parsing into RequestUploadResult here is what lets the onSuccess cast above succeed for
        // normal responses.
        return JsonUtil.getObject(response, RequestUploadResult.class);
    }

    public abstract void onSuccess(RequestUploadResult result, int id);

    public abstract void onFailed(RequestUploadResult result, int id);
}
