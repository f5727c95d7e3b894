/*
 * Thin adapter over the library's FileCallBack: it downloads into destDir/destFileName and
 * forwards the error and completed file unchanged to the abstract onFailed/onSuccess.
 */
package com.garlerel.remoteservice;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public abstract class RequestFileCallBack extends FileCallBack
{

    public RequestFileCallBack(String destDir, String destFileName)
    {
        super(destDir, destFileName);
    }



    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed(call,e,id);
    }

    @Override
    public void onResponse(File response, int id) {
        onSuccess(response,id);
    }


    public abstract void onSuccess( File response,int id);

    public abstract void onFailed(Call call,Exception e,int id);

}
