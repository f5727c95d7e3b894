/*
 * Narrows the base callback to RequestStringResult. paraseResponse produces that type, and the
 * bridge overrides cast before calling the typed abstract overloads.
 */
package com.garlerel.remoteservice;

import com.garlerel.transmission.util.JsonUtil;

public abstract class RequestStringCallback extends RequestBaseCallback {



    @Override
    public void onSuccess(RequestBaseResult result,int id) {
        // The cast holds because paraseResponse and both base failure paths all create
        // RequestStringResult instances.
        onSuccess((RequestStringResult) result,id);
    }

    @Override
    public void onFailed(RequestBaseResult result, int id) {
        onFailed((RequestStringResult) result,id);
    }

    @Override
    public RequestBaseResult paraseResponse(String response, int id) {
        return JsonUtil.getObject(response, RequestStringResult.class);

    }

    public abstract void onSuccess(RequestStringResult result, int id);

    public abstract void onFailed(RequestStringResult result, int id);
}
