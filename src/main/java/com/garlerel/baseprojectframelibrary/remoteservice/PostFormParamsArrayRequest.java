/*
 * Builds the body of a form POST whose keys may repeat. The list of key/value pairs is sent in
 * order, and the map parameters follow it. Without files the body is url-encoded; with any file it
 * becomes multipart form data, and each file is sent as an octet-stream part.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 表单 POST，参数可重复同名（数组参数）；有文件时用 multipart
 */
public class PostFormParamsArrayRequest extends OkHttpRequest {

    private final List<FormParam> arrayParams;
    private final List<PostFormBuilder.FileInput> files;

    public PostFormParamsArrayRequest(String url, Object tag, List<FormParam> arrayParams, Map<String, String> params,
                                      Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
        this.arrayParams = arrayParams;
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // The list is copied so that adding the map entries leaves the caller's list unchanged;
        // repeated keys stay as separate pairs, e.g. ids=1 and ids=2.
        List<FormParam> all = new ArrayList<>(arrayParams);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                all.add(new FormParam(entry.getKey(), entry.getValue()));
            }
        }
        // A null or empty file list selects the url-encoded form body.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (FormParam param : all) {
                form.add(param.key, param.val);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (FormParam param : all) {
            multipart.addFormDataPart(param.key, param.val);
        }
        for (PostFormBuilder.FileInput file : files) {
            multipart.addFormDataPart(file.key, file.filename,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.file));
        }
        return multipart.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // Attaches the built body as a POST on the inherited request builder.
        return builder.post(requestBody).build();
    }
}
