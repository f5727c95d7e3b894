/*
 * Turns string HTTP responses into RequestBaseResult objects and routes them to onSuccess or
 * onFailed. onBefore records the request URL and body text. onResponse calls paraseResponse, then
 * sorts the result by its flag into session lost, success or failure. Transport errors and
 * unparsable replies go through executeError, which needs a non-null result from getResponseError;
 * the base versions of that method and of paraseResponse return null, so subclasses override both.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Comment:网络请求回调
 */
public abstract class RequestBaseCallback extends StringCallback {
    private static final String TAG = "RequestBaseCallback";
    /**
     * Set in onBefore from the request and readable outside the class.
     */
    public String url;
    private String params;

    @Override
    public void onBefore(final Request request, int id) {
        super.onBefore(request, id);
        url = request.url().toString();
        try {
            // writeTo copies the body bytes into an in-memory Buffer, which is decoded with the
            // charset from the content type; any failure is only printed, and params keeps its
            // previous value.
            RequestBody body = request.newBuilder().build().body();
            if (body == null) {
                return;
            }
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = getCharset(body.contentType());
            params = buffer.readString(charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Charset getCharset(MediaType contentType) {
        // Falls back to UTF-8 when the media type is missing or names no charset; application/json
        // gives UTF-8, and text/plain; charset=GBK gives GBK.
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            charset = contentType.charset(charset);
            if (charset == null) {
                charset = Charset.forName("UTF-8");
            }
        }
        return charset;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        executeError(e, id);
    }

    @Override
    public void onResponse(String response, int id) {
        RequestBaseResult req = paraseResponse(response, id);
        // A null parse result is handled like a transport error that has no exception.
        if (req == null) {
            executeError(null, id);
            return;
        }
        // The session check runs first, and on that path neither onSuccess nor onFailed is called;
        // flags are lower-cased first, so SUCCESS and Success both count as success.
        if (isUnLogin(req.flag)) {
            onUnloginError();
        } else if (isSucess(req.flag)) {
            onSuccess(req, id);
        } else {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setUrl(url);
            errorResponse.setParams(params);
            errorResponse.setMessage(req.toString());
            onFailed(req, id);
        }
    }

    /**
     * Every transport or parse failure gets flag fail and keeps its exception, which may be null.
     */
    private void executeError(Exception e, int id) {
        RequestBaseResult req = getResponseError(e);
        req.flag = "fail";
        req.e = e;
        onFailed(req, id);
    }

    public RequestBaseResult paraseResponse(String response, int id) {
        return null;
    }

    public static boolean isSucess(String flag) {
        return flag != null && RequestBaseResult.SUCCESS.equals(flag.toLowerCase());
    }

    /**
     * Matches invalid_session or unlogin in any letter case; a null flag gives false.
     */
    public static boolean isUnLogin(String flag) {
        return flag != null && (RequestBaseResult.INVALID_SESSION.equals(flag.toLowerCase())
                || RequestBaseResult.UNLOGIN.equals(flag.toLowerCase()));
    }

    public RequestBaseResult getResponseError(Exception e) {
        return null;
    }

    /**
     * Posts a bundle whose key_event is unLoginError through MyEventBusUtil for whoever listens
     * for that key.
     */
    public static void onUnloginError() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "unLoginError");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public abstract void onSuccess(RequestBaseResult req, int id);

    public abstract void onFailed(RequestBaseResult req, int id);
}
