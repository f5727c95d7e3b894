/*
 * Implements the login screen's network layer. Each method fills an OkGo HttpParams, picks a URL
 * and returns ServerApi.getData's Observable, with a Gson TypeToken giving the list type to parse.
 * URLs come from two builders: RequestHttp.getUrl() plus a path for loginAnon, the cloud list and
 * both SMS calls, and RequestConfig.buildUrl for the others. selectCloudAccount chooses between
 * the two builders by isTripleLoginMode. verifyticket takes its whole URL from the caller.
 * smsLoginSendAnon signs its own request.
 */
package com.garlerel.mvp.model;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvUtils;
import com.garlerel.h5frame.util.MD5Utils;
import com.garlerel.mvp.contract.LoginContract;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.LoginEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.SelectCloudResultBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<YxResponse<List<LoginEntity>>> loginanon(String username, String password) {
        HttpParams parameter = new HttpParams();
        // loginanon and verifyticket send the same fixed appKey literal, while smsLoginanon sends
        // a different one.
        parameter.put("appKey", "APP_KEY_PLACEHOLDER");
        // The keys here are accountName and password, whereas login() sends username, password and
        // deviceId, so the two endpoints get differently named fields.
        parameter.put("accountName", username);
        parameter.put("password", password);
        String url = RequestHttp.getUrl() + "/v1.0/loginAnon.json";
        Type type = new TypeToken<YxResponse<List<LoginEntity>>>() { }.getType();
        return ServerApi.<List<LoginEntity>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<CloudResultBean>>> inquireCloudListAccount(String sessionUuid) {
        // No session is kept in this class, so the caller must supply sessionUuid on every call.
        HttpParams parameter = new HttpParams();
        String url = RequestHttp.getUrl() + "/v1.0/inquireCloudListAccount.json";
        parameter.put("sessionUuid", sessionUuid);
        Type type = new TypeToken<YxResponse<List<CloudResultBean>>>() { }.getType();
        return ServerApi.<List<CloudResultBean>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<EmployeeListResult>>> inquireCurrentEmployeeDetailByAccountIdTenant() {
        HttpParams parameter = new HttpParams();
        String url = RequestConfig.buildUrl("/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json");
        Type type = new TypeToken<YxResponse<List<EmployeeListResult>>>() { }.getType();
        return ServerApi.<List<EmployeeListResult>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<LoginEntity>>> login(String username, String password, String deviceSign) {
        HttpParams parameter = new HttpParams();
        parameter.put("username", username);
        parameter.put("password", password);
        parameter.put("deviceId", deviceSign);
        String url = RequestConfig.buildUrl("/v1.0/login.json");
        Type type = new TypeToken<YxResponse<List<LoginEntity>>>() { }.getType();
        return ServerApi.<List<LoginEntity>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<LoginEntity>>> smsLoginanon(String mobile, String code) {
        String url = RequestHttp.getUrl() + "/v1.0/smsLoginVerifyAnon.json";
        HttpParams parameter = new HttpParams();
        parameter.put("mobile", mobile);
        parameter.put("code", code);
        parameter.put("appKey", "SMS_APP_KEY_PLACEHOLDER");
        // clientTypeEnum and deviceTypeEnum are fixed numbers. clientVersion, systemVersion (the
        // SDK_INT API level) and deviceModel are read at call time from stored preferences and
        // android.os.Build.
        parameter.put("clientTypeEnum", 1);
        parameter.put("clientVersion", SharePreferencesManagers.INSTANCE.getCurrentVersionName());
        parameter.put("systemVersion", Build.VERSION.SDK_INT);
        parameter.put("deviceModel", Build.MODEL);
        parameter.put("deviceTypeEnum", 2);
        Type type = new TypeToken<YxResponse<List<LoginEntity>>>() { }.getType();
        return ServerApi.<List<LoginEntity>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<SelectCloudResultBean>>> selectCloudAccount(String sessionUuid, String cloudId) {
        HttpParams parameter = new HttpParams();
        parameter.put("sessionUuid", sessionUuid);
        parameter.put("cloudId", cloudId);
        // Both branches end in the same path and differ only in which builder supplies the base.
        String url = EnvUtils.INSTANCE.isTripleLoginMode()
                ? RequestConfig.buildUrl("/v1.0/selectCloudAccount.json")
                : RequestHttp.getUrl() + "/v1.0/selectCloudAccount.json";
        Type type = new TypeToken<YxResponse<List<SelectCloudResultBean>>>() { }.getType();
        return ServerApi.<List<SelectCloudResultBean>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<LoginEntity>>> verifyticket(String url, String deviceId, String ticket) {
        HttpParams parameter = new HttpParams();
        parameter.put("deviceId", deviceId);
        parameter.put("ticket", ticket);
        parameter.put("appKey", "APP_KEY_PLACEHOLDER");
        Type type = new TypeToken<YxResponse<List<LoginEntity>>>() { }.getType();
        return ServerApi.<List<LoginEntity>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<CompanyListAccountEntity>>> inquireCompanyListAccount() {
        HttpParams parameter = new HttpParams();
        String url = RequestConfig.buildUrl("/v1.0/inquireCompanyListAccount.json");
        Type type = new TypeToken<YxResponse<List<CompanyListAccountEntity>>>() { }.getType();
        return ServerApi.<List<CompanyListAccountEntity>>getData(type, url, parameter);
    }

    @Override
    public Observable<YxResponse<List<Object>>> smsLoginSendAnon(String phone) {
        String url = RequestHttp.getUrl() + "/v2.0/smsLoginSendAnon.json";
        // Date.getTime() gives milliseconds since the epoch. Reading it once keeps the signed
        // value and the sent timestamp parameter identical.
        long timestamp = new Date().getTime();
        // signature = MD5(mobile + timestamp + salt)
        String sub = phone + timestamp + "SIGNATURE_SALT_PLACEHOLDER";
        // The input is plain concatenation: phone "123" with timestamp 456 gives "123456" followed
        // by the salt, so the same phone and time always yield the same sign.
        String sign = MD5Utils.getPwd(sub);
        HttpParams parameter = new HttpParams();
        parameter.put("mobile", phone);
        parameter.put("signature", sign);
        // This sends the timestamp as a long, whereas the register and recovery models receive it
        // from their caller as a String.
        parameter.put("timestamp", timestamp);
        Type type = new TypeToken<YxResponse<List<Object>>>() { }.getType();
        return ServerApi.<List<Object>>getData(type, url, parameter);
    }
}
