/*
 * Adapts a string HTTP callback into a flag-based result protocol. onResponse parses the body
 * through paraseResponse, which subclasses override to choose the result type, then routes on the
 * lowercased flag to onUnloginError, onSuccess or onFailed. Transport errors (onError) and bodies
 * that yield no result or no flag both reach onFailed as a RequestStringResult with flag "fail".
 * Only the transport case also carries the exception.
 */
package com.garlerel.remoteservice;

import com.garlerel.transmission.util.JsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public abstract class RequestBaseCallback extends StringCallback{

    /**
     * 网络错误
     *
     * @param call
     * @param e
     * @param id
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        RequestStringResult result = new RequestStringResult();
        result.flag = "fail";
        result.e = e;
        onFailed(result, id);

    }

    public abstract void onSuccess(RequestBaseResult result,int id);

    public abstract void onFailed(RequestBaseResult result,int id);

    /**
     * The default does nothing. Unlogin responses reach neither onSuccess nor onFailed, so a
     * subclass that must react has to override this.
     */
    public void onUnloginError(){};


    /**
     * The flag is lowercased first, so "SUCCESS" and "Success" both match. A null flag would throw
     * here, which onResponse prevents by checking the flag beforehand.
     */
    public boolean isSucess(String flag) {
        return RequestBaseResult.SUCCESS.equals(flag.toLowerCase());
    }

    public boolean isUnLogin(String flag) {
        // Treats both "invalid_session" and "unlogin", in any case, as a lost login.
        return RequestBaseResult.INVALID_SESSION.equals(flag.toLowerCase()) || RequestBaseResult.UNLOGIN.equals(flag.toLowerCase());
    }

    /**
     * Default parse target; the typed subclasses override this to parse into their own result
     * class.
     */
    public RequestBaseResult paraseResponse(String response,int id){
            return JsonUtil.getObject(response, RequestStringResult.class);
    }



    /**
     * 请求成功，解析结果特殊处理
     *
     * @param response
     * @param id
     */
    @Override
    public void onResponse(String response, int id) {

        RequestBaseResult veryResult = paraseResponse(response,id);

        // Guards the flag checks below, which call toLowerCase on the flag.
        if (veryResult == null || veryResult.flag == null) {
            RequestStringResult result = new RequestStringResult();
            result.flag = "fail";
            onFailed(result, id);
            return;
        }

        // Any flag besides success, unlogin and invalid_session falls to onFailed with the parsed
        // result. For example, "no_permission" goes there.
        if (isUnLogin(veryResult.flag)) {
            //未登录
            onUnloginError();
        } else if (isSucess(veryResult.flag)) {
            onSuccess(veryResult,id);
        } else {
            onFailed(veryResult,id);
        }


    }


}
