// Stand-in for OkGo 3.x Request: url, params, headers and converter of one call, run blocking, with a callback or through a CallAdapter.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
public abstract class Request<T, R extends Request> {
    protected String url;
    protected HttpParams params = new HttpParams();
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public abstract okhttp3.Request generateRequest();

    /** Runs the request blocking and returns OkHttp's response unconverted. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }

    /** Runs the request in the background; the callback converts the body and hears the result on the main thread. */
    public void execute(Callback<T> callback) {
        converter = callback;
        adapt().execute(callback);
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(adapt());
    }

    /**
     * Each Call here goes straight to OkHttp with no cache handling and can be run more than once,
     * while OkGo wraps the request in a CacheCall that applies its cache mode and throws if it is
     * executed twice.
     */
    public Call<T> adapt() {
        return new Call<T>() {
            @Override
            public Response<T> execute() {
                okhttp3.Call raw = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
                okhttp3.Response response = null;
                try {
                    response = raw.execute();
                    return convert(raw, response);
                } catch (Throwable t) {
                    return Response.error(t);
                }
            }

            @Override
            public void execute(final Callback<T> callback) {
                final Handler main = OkGo.getInstance().getDelivery();
                main.post(() -> callback.onStart(Request.this));
                OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        deliver(Response.<T>error(e));
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        Response<T> result;
                        try {
                            result = convert(call, response);
                        } catch (Throwable t) {
                            result = Response.error(t);
                        }
                        deliver(result);
                    }

                    private void deliver(Response<T> result) {
                        main.post(() -> {
                            if (result.isSuccessful()) callback.onSuccess(result);
                            else callback.onError(result);
                            callback.onFinish();
                        });
                    }
                });
            }
        };
    }

    private Response<T> convert(okhttp3.Call call, okhttp3.Response response) throws Throwable {
        if (response.code() == 404 || response.code() >= 500) {
            response.close();
            return Response.error(new IOException("network error! http response code is 404 or 5xx!"));
        }
        if (converter == null) throw new IllegalStateException("no converter set for " + url);
        return Response.success(converter.convertResponse(response));
    }
}
