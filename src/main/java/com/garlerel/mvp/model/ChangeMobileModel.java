/*
 * Builds the two mobile-change requests: sending a verification code to a number, then checking
 * that code. Each method fills an OkGo HttpParams and builds its URL through
 * RequestConfig.buildUrl. It passes a Gson TypeToken type to ServerApi.getData and returns the
 * resulting Observable.
 */
package com.garlerel.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.remoteservice.RequestConfig;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class ChangeMobileModel implements StepOneContract.ChangeMobileModel, StepTwoContract.ChangeMobileModel {
    @Override
    public Observable<YxResponse<List<String>>> bindMobileSendVerifyCodeAccount(String mobile) {
        HttpParams parameter = new HttpParams();
        parameter.put("mobile", mobile);
        String url = RequestConfig.buildUrl("/v1.0/bindMobileSendVerifyCodeAccount.json");
        // The anonymous TypeToken subclass keeps the full generic type YxResponse<List<String>>,
        // which erasure would otherwise lose, so the response can be parsed into that shape.
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<String>>> bindMobileCheckVerifyCodeAccount(String verifyCode, String mobile) {
        HttpParams parameter = new HttpParams();
        parameter.put("verifyCode", verifyCode);
        parameter.put("mobile", mobile);
        String url = RequestConfig.buildUrl("/v1.0/bindMobileCheckVerifyCodeAccount.json");
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }
}
