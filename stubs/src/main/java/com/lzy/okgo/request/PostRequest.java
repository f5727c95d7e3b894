// Stand-in for OkGo 3.x PostRequest: params go into a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) body.add(e.getKey(), v);
        }
        // Always sends a form body of the params with no headers, unlike OkGo, which adds headers
        // and can send a multipart or raw body instead.
        return new okhttp3.Request.Builder().url(url).post(body.build()).build();
    }
}
