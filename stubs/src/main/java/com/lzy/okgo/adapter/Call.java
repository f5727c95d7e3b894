// Stand-in for OkGo 3.x Call: a request run blocking or with a callback, giving a converted Response.
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

public interface Call<T> {
    Response<T> execute();

    void execute(Callback<T> callback);
}
