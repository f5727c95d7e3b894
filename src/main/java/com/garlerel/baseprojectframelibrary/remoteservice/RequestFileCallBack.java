/*
 * Saves a download into a file named by the given directory and file name, and passes the parent's
 * completion and error callbacks straight on to onSuccess and onFailed.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public abstract class RequestFileCallBack extends FileCallBack {

    public RequestFileCallBack(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed(call, e, id);
    }

    @Override
    public void onResponse(File response, int id) {
        onSuccess(response, id);
    }

    public abstract void onSuccess(File file, int id);

    public abstract void onFailed(Call call, Exception e, int id);
}
