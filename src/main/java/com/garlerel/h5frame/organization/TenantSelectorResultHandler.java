/*
 * Handles the unit picker's result, which holds either schools or tenants depending on the integer
 * "tag" extra. Both shapes become a list of two-key maps, pooled as a ResultDataDto under the
 * Intent's token. After that, _android_on_unit_select is called in the WebView with the token. The
 * request code comes from Config once, at construction.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TenantSelectorResultHandler implements ActivityResultHandler {
    private static final String TAG = "TenantSelectorResultHandler";
    DataPool<ResultDataDto> dp = null;
    Config config;
    int requestCode;

    public TenantSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config = config;
        this.dp = dp;
        requestCode = config.genRequestCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // A missing tag defaults to 0, which selects the tenant branch below.
        int tag = data.getIntExtra("tag", 0);
        String json = data.getStringExtra("data");
        Object result = JSONArray.parse(json);
        JSONArray array = (JSONArray) result;
        List<HashMap<String, Object>> list = new ArrayList<>(array.size());
        // Only tag 1 reads school entries, giving each map schoolId and schoolName. Any other
        // value, such as 0 or 2, reads tenantId and name instead.
        if (tag == 1) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, Object> values = new HashMap<>(3);
                values.put("schoolId", obj.getString("schoolId"));
                values.put("schoolName", obj.getString("schoolName"));
                list.add(values);
            }
        } else {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, Object> values = new HashMap<>(3);
                values.put("tenantId", obj.getString("tenantId"));
                values.put("name", obj.getString("name"));
                list.add(values);
            }
        }
        // The same token value labels the pooled dto and is the only argument passed to the page
        // callback.
        String token = data.getStringExtra("token");
        ResultDataDto dto = new ResultDataDto();
        dto.setToken(token);
        dto.setData(list);//注意不要转为json
        dp.addToPool(dto);
        config.getWebView().loadUrl("javascript:_android_on_unit_select(\"" + token + "\");");
    }
    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
