/*
 * Builds form POST requests that carry a plain key/value map and an ordered list in which keys may
 * repeat. params and addParams manage the inherited map. arrayParams and addArrayParams fill the
 * list, and files and addFile collect FileInput entries. build passes the list, the map, headers,
 * files and id to PostFormParamsArrayRequest.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostFormArrayBuilder extends PostFormBuilder {

    private List<FormParam> paramList = new ArrayList<>();
    private List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormParamsArrayRequest(url, tag, paramList, params, headers, files, id).build();
    }

    @Override
    public PostFormArrayBuilder files(String key, Map<String, File> files) {
        for (String filename : files.keySet()) {
            this.files.add(new FileInput(key, filename, files.get(filename)));
        }
        return this;
    }

    @Override
    public PostFormArrayBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * The declared return type is PostFormBuilder, so arrayParams or addArrayParams cannot be
     * chained after params or addParams without a cast.
     */
    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Stores the caller's map itself, so later addParams calls write into that same map.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // A LinkedHashMap is created on first use so keys keep their insertion order.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    /**
     * Stores the caller's list itself; a null list makes a later addArrayParams throw.
     */
    public PostFormArrayBuilder arrayParams(List<FormParam> paramList) {
        this.paramList = paramList;
        return this;
    }

    public PostFormArrayBuilder addArrayParams(String key, String val) {
        paramList.add(new FormParam(key, val));
        return this;
    }
}
