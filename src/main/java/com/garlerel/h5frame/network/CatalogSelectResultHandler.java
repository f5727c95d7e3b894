/*
 * Handles the result of an activity started with this handler's own request code. The returned
 * "data" extra is parsed as a JSON list of SelectorCatalogResult, and the first entry's JSON is
 * put under key "data" in a ResultDataDto tagged with the current token. That dto goes into the
 * shared DataPool, and then the page's _android_ajax_complete JavaScript function is called with
 * the same token. setToken has to be called before the result arrives, because the token is read
 * at that moment.
 */
package com.garlerel.h5frame.network;

import android.app.Activity;
import android.content.Intent;

import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.catalogselector.SelectorCatalogResult;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogSelectResultHandler implements ActivityResultHandler{

    /**
     * 请求码
     */
    private int requestCode;

    private Config mConfig;

    /**
     * Identifies the pending page request; the same value tags the pooled dto and is passed to the
     * JavaScript callback.
     */
    private String token;

    /**
     * 存储数据的池
     */
    private DataPool<ResultDataDto> mDp;

    public CatalogSelectResultHandler(Config config, DataPool<ResultDataDto> dp) {
        // Generated once per handler from Config; onActivityResult ignores results that carry any
        // other code.
        this.requestCode = config.genRequestCode();
        this.mConfig = config;
        this.mDp = dp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            String resultData = data.getStringExtra("data");
            List<SelectorCatalogResult> results =  JsonUtil.getList(resultData,SelectorCatalogResult.class);
            // Only the first selected entry is passed on; an empty list leaves the pool untouched
            // and the page gets no completion call.
            if(results.size() > 0 ){
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(1);
                HashMap<String,Object> item = new HashMap<String,Object>(3);
                item.put("data",JsonUtil.toJSON(results.get(0)));
                list.add(item);
                ResultDataDto dto  = new ResultDataDto();
                dto.setToken(token);
                dto.setData(list);
                mDp.addToPool(dto);
                // The page is notified only after the dto is in the pool, so the data is already
                // there when it reacts.
                this.mConfig.getWebView().loadUrl("javascript:_android_ajax_complete(\""+this.token+"\");");
            }
        }
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
