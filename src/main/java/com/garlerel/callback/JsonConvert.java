/*
 * Turns an OkGo response into T in two passes. It checks the HTTP status, reads the envelope's
 * flag and message, and only then parses the same JSON into the requested type.
 */
package com.garlerel.callback;

import com.garlerel.baseprojectframelibrary.remoteservice.RequestBaseCallback;
import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * OkGo converter for the YxResponse envelope. A flag other than success becomes an error carrying
 * the server message; unlogin and invalid_session also raise the global unLoginError event.
 */
public class JsonConvert<T> implements Converter<T> {
    private final Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (!response.isSuccessful() || response.body() == null) {
            throw new Exception(response.code() + " " + response.message());
        }
        String json = response.body().string();
        // The body is read into a string first, so the response can be closed and the text parsed
        // twice.
        response.close();
        Gson gson = new Gson();
        YxResponse<?> envelope = gson.fromJson(json, YxResponse.class);
        if (envelope == null || envelope.flag == null) {
            throw new Exception("服务器连接失败");
        }
        // Checked before the success test, so a lost-login flag raises the global event and then
        // fails like any other error.
        if (RequestBaseCallback.isUnLogin(envelope.flag)) {
            onUnloginError();
            throw new Exception(envelope.message);
        }
        if (!RequestBaseCallback.isSucess(envelope.flag)) {
            throw new Exception(envelope.message);
        }
        return gson.fromJson(json, type);
    }

    public static void onUnloginError() {
        RequestBaseCallback.onUnloginError();
    }
}
