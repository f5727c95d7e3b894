/*
 * Builds the three registration requests: send a code, check it, then set the password. Each
 * method reads EnvUtils.INSTANCE.isTripleLoginMode() to choose both the account key and the
 * endpoint. In triple-login mode it sends mobile to a /v1.1 Global path built by
 * RequestConfig.buildUrl. Otherwise it sends accountName to a /v1.0 Anon path under
 * RequestHttp.getUrl(). Each result is ServerApi.getData's Observable, parsed through a Gson
 * TypeToken.
 */
package com.garlerel.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvUtils;
import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class RegisterModel implements StepOneContract.RegisterModel, StepTwoContract.RegisterModel,StepThreeContract.RegisterModel{
    @Override
    public Observable<YxResponse<List<String>>> registerSendSmsGlobal(String sign, String t, String accountName) {
        HttpParams parameter = new HttpParams();
        parameter.put("signature", sign);
        parameter.put("timestamp", t);
        // For account "x", triple-login mode sends mobile=x to registerSendSmsGlobal. Any other
        // mode sends accountName=x to registerSendCodeAnon.
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", accountName);
        String url = EnvUtils.INSTANCE.isTripleLoginMode()
                ? RequestConfig.buildUrl("/v1.1/registerSendSmsGlobal.json")
                : RequestHttp.getUrl() + "/v1.0/registerSendCodeAnon.json";
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<String>>> registerCheckVerifyCodeGlobal(String code, String accountName) {
        HttpParams parameter = new HttpParams();
        parameter.put("verifyCode", code);
        // The key and the URL are chosen by the same flag, so the check call reaches the endpoint
        // that matches its key.
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", accountName);
        String url = EnvUtils.INSTANCE.isTripleLoginMode()
                ? RequestConfig.buildUrl("/v1.1/registerCheckVerifyCodeGlobal.json")
                : RequestHttp.getUrl() + "/v1.0/registerVerifyAnon.json";
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<String>>> registerResetPasswordGlobal(String pwd1, String code, String accountName) {
        HttpParams parameter = new HttpParams();
        // The password key is password in both modes, unlike FindPwdModel, which switches to
        // newPassword.
        parameter.put("password", pwd1);
        parameter.put("verifyCode", code);
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", accountName);
        // registerType is always the string "1", whatever the mode.
        parameter.put("registerType", "1");
        String url = EnvUtils.INSTANCE.isTripleLoginMode()
                ? RequestConfig.buildUrl("/v1.1/registerResetPasswordGlobal.json")
                : RequestHttp.getUrl() + "/v1.0/registerSetPasswordAnon.json";
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }
}
