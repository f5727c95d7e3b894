/*
 * Handles replies decoded into RequestStringResult. paraseResponse builds that type from JSON and
 * keeps the raw text, and getResponseError builds one for failures. The generic onSuccess and
 * onFailed cast back so subclasses receive the concrete type.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.garlerel.transmission.util.JsonUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class RequestStringCallback extends RequestBaseCallback {
    private static final String TAG = "RequestStringCallback";

    @Override
    public void onFailed(RequestBaseResult req, int id) {
        // The cast holds because this class's paraseResponse and getResponseError both create
        // RequestStringResult objects.
        onFailed((RequestStringResult) req, id);
    }

    @Override
    public void onSuccess(RequestBaseResult req, int id) {
        onSuccess((RequestStringResult) req, id);
    }

    @Override
    public RequestBaseResult paraseResponse(String response, int id) {
        // A null from JsonUtil makes the base class treat the reply as an error.
        RequestStringResult req = JsonUtil.getObject(response, RequestStringResult.class);
        if (req == null) {
            return null;
        }
        req.response = response;
        return req;
    }

    @Override
    public RequestBaseResult getResponseError(Exception e) {
        RequestStringResult requestResult = new RequestStringResult();
        // Every branch sets the same message, so the exception type does not change the text.
        if (e == null) {
            requestResult.message = "服务器连接失败";
        } else if (e instanceof SocketTimeoutException) {
            requestResult.message = "服务器连接失败";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            requestResult.message = "服务器连接失败";
        } else {
            requestResult.message = "服务器连接失败";
        }
        return requestResult;
    }

    public abstract void onSuccess(RequestStringResult req, int id);

    public abstract void onFailed(RequestStringResult req, int id);
}
