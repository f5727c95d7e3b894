/*
 * Turns the student picker's result Intent into a list of maps, one per selected student, and
 * stores it in the shared DataPool as a ResultDataDto labelled with the Intent's "token" extra. It
 * then calls a JavaScript function in the WebView, passing only that token. The request code is
 * taken once from Config in the constructor and returned unchanged by getRequestCode.
 * onActivityResult also keeps the raw JSON text so getData can return it.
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

public class StudentSelectorResultHandler implements ActivityResultHandler {
    private static final String TAG = "StudentSelectorResultHandler";
    DataPool<ResultDataDto> dp=null;
    Config config;
    int requestCode;
    /**
     * Raw JSON from the last result handled. It stays null until an Intent that is not null
     * arrives.
     */
    private String data;

    public StudentSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config = config;
        this.dp=dp;
        requestCode=config.genRequestCode();
    }

    public String getData() {
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }
        this.data = intent.getStringExtra("data");
        Object result = JSONArray.parse(this.data);
        JSONArray array = (JSONArray) result;
        // Each JSON element becomes a map with exactly two string values, studentName and
        // studentId. Any other fields in the element are dropped.
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(array.size());
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            HashMap<String, Object> values = new HashMap<>(3);
            values.put("studentName", obj.getString("studentName"));
            values.put("studentId", obj.getString("studentId"));
            list.add(values);
        }
        String token = intent.getStringExtra("token");
        ResultDataDto dto=new ResultDataDto();
        dto.setToken(token);
        // The list goes into the pool as Java maps, not as a JSON string. The page callback below
        // receives only the token.
        dto.setData(list);//注意不要转为json
        dp.addToPool(dto);

        config.getWebView().loadUrl("javascript:_android_on_classStudent_select(\"" +token+
                "\");");
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
