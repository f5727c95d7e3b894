/*
 * Handles the supervision picker's result. The JSON array in the Intent's "data" extra becomes a
 * list of maps, and the list is pooled as a ResultDataDto under the Intent's token. The page is
 * then notified through _superviseSelectorCallback with that token. No copy of the raw JSON is
 * kept.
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

public class SupervisionSelectorResultHandler implements ActivityResultHandler {
    DataPool<ResultDataDto> dp = null;
    Config config;
    int requestCode;

    public SupervisionSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config = config;
        this.dp = dp;
        requestCode = config.genRequestCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent stops here, so nothing is pooled and the page gets no callback.
        if (data == null) {
            return;
        }
        String json = data.getStringExtra("data");
        Object result = JSONArray.parse(json);
        JSONArray array = (JSONArray) result;
        List<HashMap<String, Object>> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            HashMap<String, Object> values = new HashMap<>(3);
            values.put("supervisionName", obj.getString("supervisionName"));
            // supervisionId is read as a Long while the other two fields are strings, so each map
            // holds mixed value types.
            values.put("supervisionId", obj.getLong("supervisionId"));
            values.put("headUuid", obj.getString("headUuid"));
            list.add(values);
        }
        String token = data.getStringExtra("token");
        ResultDataDto dto = new ResultDataDto();
        dto.setToken(token);
        // The pooled data stays as Java maps rather than JSON text.
        dto.setData(list);//注意不要转为json
        dp.addToPool(dto);
        //通知页面回调,要跟H5端的一致
        config.getWebView().loadUrl("javascript:_superviseSelectorCallback(\"" + token + "\");");
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
