/*
 * Handles replies decoded into RequestUploadResult. paraseResponse parses the JSON and keeps the
 * raw text, getResponseError builds a failure result, and the generic callbacks cast back so
 * subclasses receive the concrete type.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.garlerel.transmission.util.JsonUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class RequestUploadCallback extends RequestBaseCallback {
    @Override
    public void onSuccess(RequestBaseResult req, int id) {
        // The cast holds because this class's result methods both create RequestUploadResult
        // objects.
        onSuccess((RequestUploadResult) req, id);
    }

    @Override
    public void onFailed(RequestBaseResult req, int id) {
        onFailed((RequestUploadResult) req, id);
    }

    @Override
    public RequestBaseResult paraseResponse(String response, int id) {
        // A null from JsonUtil sends the reply down the base class's error path.
        RequestUploadResult req = JsonUtil.getObject(response, RequestUploadResult.class);
        if (req == null) {
            return null;
        }
        req.response = response;
        return req;
    }

    @Override
    public RequestBaseResult getResponseError(Exception e) {
        RequestUploadResult requestResult = new RequestUploadResult();
        // Every branch sets the same msg, whatever the exception type.
        if (e == null) {
            requestResult.msg = "服务器连接失败";
        } else if (e instanceof SocketTimeoutException) {
            requestResult.msg = "服务器连接失败";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            requestResult.msg = "服务器连接失败";
        } else {
            requestResult.msg = "服务器连接失败";
        }
        return requestResult;
    }

    public abstract void onSuccess(RequestUploadResult result, int id);

    public abstract void onFailed(RequestUploadResult requestResult, int id);
}
