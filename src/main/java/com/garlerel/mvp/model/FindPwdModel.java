/*
 * Builds the password-recovery requests for sending a code, checking it and setting the new
 * password. All three pick their parameter keys from EnvUtils.INSTANCE.isTripleLoginMode(). The
 * URL is always RequestHttp.getUrl() followed by a fixed /v1.0 path. Each returns
 * ServerApi.getData's Observable, typed through a Gson TypeToken.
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
import com.garlerel.remoteservice.RequestHttp;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class FindPwdModel implements StepOneContract.FindModel, StepTwoContract.FindModel,StepThreeContract.FindModel{
    @Override
    public Observable<YxResponse<List<String>>> forgetPasswordByMobileSendAccount(String sign, String t, String accountName) {
        HttpParams parameter = new HttpParams();
        parameter.put("signature", sign);
        parameter.put("timestamp", t);
        // The mode is read on every call. For account "x", triple-login mode sends mobile=x and
        // any other mode sends accountName=x.
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", accountName);
        String url = RequestHttp.getUrl() + "/v1.0/forgetPasswordSendCodeAnon.json";
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<String>>> forgetPasswordByMobileResetAccount(String pwd1, String code, String accountName) {
        HttpParams parameter = new HttpParams();
        parameter.put("verifyCode", code);
        // In triple-login mode the password goes out under newPassword, otherwise under password.
        // RegisterModel always uses password.
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "newPassword" : "password", pwd1);
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", accountName);
        String url = RequestHttp.getUrl() + "/v1.0/forgetPasswordUpdatePasswordAnon.json";
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<String>>> forgetPasswordByMobileCheckAccount(String code, String accountName) {
        HttpParams parameter = new HttpParams();
        parameter.put("verifyCode", code);
        parameter.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", accountName);
        String url = RequestHttp.getUrl() + "/v1.0/forgetPasswordVerifyAnon.json";
        Type type = new TypeToken<YxResponse<List<String>>>() { }.getType();
        return ServerApi.<List<String>>getData(type, url, parameter);
    }
}
