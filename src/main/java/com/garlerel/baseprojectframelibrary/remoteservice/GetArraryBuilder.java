/*
 * Builds GET requests whose query parameters are kept in an ordered list rather than the parent's
 * map, so the same key may appear several times. params and addParams only append to that list.
 * build writes every entry into the URL's query string and hands a GetRequest the rewritten url
 * along with the inherited tag, params, headers and id.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import android.net.Uri;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.GetRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetArraryBuilder extends GetBuilder {
    /**
     * Entries are kept in insertion order with duplicates, and are read only at build time.
     */
    private List<Param> paramList = new ArrayList<>();

    @Override
    public RequestCall build() {
        // build stores the rewritten URL back in url before creating the request.
        if (paramList.size() > 0) {
            this.url = appendParams(this.url, paramList);
        }

        return new GetRequest(url, tag, params, headers, id).build();
    }

    protected String appendParams(String url, List<Param> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Param param : params) {
            // appendQueryParameter encodes each key and value and keeps any query already in the
            // URL; entries (id,1) and (id,2) on /a give /a?id=1&id=2.
            builder.appendQueryParameter(param.key, param.value);
        }
        return builder.build().toString();
    }

    @Override
    public GetArraryBuilder params(Map<String, String> params) {
        // Adds one entry per map key in the map's iteration order and appends to earlier entries
        // rather than replacing them; a null map throws.
        Set<String> keys = params.keySet();
        for (String key : keys) {
            paramList.add(new Param(key, params.get(key)));
        }
        return this;
    }

    @Override
    public GetArraryBuilder addParams(String key, String val) {
        paramList.add(new Param(key, val));
        return this;
    }

    /**
     * Key and value pair with the same shape as FormParam, used only by this builder's list.
     */
    class Param {
        String key;
        String value;

        Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
