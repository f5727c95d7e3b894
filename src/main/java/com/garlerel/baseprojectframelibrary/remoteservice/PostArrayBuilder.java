/*
 * Builds form POST requests from ordered lists of parameters and files, so keys may repeat. params
 * and addParams collect FormParam entries, and files and addFile collect FileInput entries. build
 * copies every collected parameter into the URL's query string. It then passes an empty parameter
 * list, the inherited params map, headers, the files and id to PostFormParamsArrayRequest.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import android.net.Uri;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostArrayBuilder extends PostFormBuilder{
    /**
     * Parameters in insertion order with duplicates kept, read at build time.
     */
    private List<FormParam> paramList = new ArrayList<>();
    private List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        if (paramList.size() > 0) {
            // The list goes into the URL as a query string only, as the GET builder does.
            this.url = appendParams(this.url, paramList);
        }

        // The inherited params map is passed as it stands, because none of this builder's
        // overrides write to it.
        return new PostFormParamsArrayRequest(url, tag, new ArrayList<FormParam>(), params, headers, files, id).build();
    }

    protected String appendParams(String url, List<FormParam> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (FormParam param : params) {
            builder.appendQueryParameter(param.key, param.val);
        }
        return builder.build().toString();
    }

    @Override
    public PostArrayBuilder params(Map<String, String> params) {
        Set<String> keys = params.keySet();
        for (String key : keys) {
            paramList.add(new FormParam(key, params.get(key)));
        }
        return this;
    }

    @Override
    public PostArrayBuilder addParams(String key, String val) {
        paramList.add(new FormParam(key, val));
        return this;
    }

    @Override
    public PostArrayBuilder files(String key, Map<String, File> files) {
        // Each map entry becomes one FileInput under the same form field key, with the map key as
        // the file name; key photos with a.jpg and b.jpg gives two entries, both named photos.
        for (String filename : files.keySet()) {
            this.files.add(new FileInput(key, filename, files.get(filename)));
        }
        return this;
    }

    @Override
    public PostArrayBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }
}
