package com.garlerel.callback;

import com.garlerel.application.SharePreferencesManagers;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * Form POST through OkGo, read as the YxResponse envelope. The stored session is added unless the
 * caller already sends one (login passes the new session before it is stored).
 */
public class ServerApi {

    public static <T> Observable<YxResponse<T>> getData(Type type, String url, HttpParams params) {
        if (!params.urlParamsMap.containsKey("sessionUuid")) {
            params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        }
        return OkGo.<YxResponse<T>>post(url)
                .params(params)
                .converter(new JsonConvert<YxResponse<T>>(type))
                .adapt(new ObservableBody<YxResponse<T>>());
    }
}
