/*
 * Receives the result of an employee selection screen, turns the returned JSON array into a list
 * of maps and hands it to the web page. The result is stored in the shared DataPool under the
 * token from the Intent. Only after that is the page notified through a JavaScript call carrying
 * the same token, so the page can fetch the list by token. The request code is drawn from Config
 * once, in the constructor.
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

public class EmployeeSelectorResultHandler implements ActivityResultHandler {

    Config config;

    DataPool<ResultDataDto> dp = null;

    int requestCode;

    public EmployeeSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config = config;
        this.dp = dp;
        this.requestCode = config.genRequestCode();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no Intent, nothing is stored and the page is not notified; the requestCode and
        // resultCode arguments are not checked.
        if (data == null) {
            return;
        }
        String jsonText = data.getStringExtra("data");
        JSONArray jsonArray = (JSONArray)JSONArray.parse(jsonText);
        List<HashMap<String, Object>> employeeList = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            HashMap<String, Object> hashMap = new HashMap<>(3);
            hashMap.put("tenantId", jsonObject.getString("tenantId"));
            hashMap.put("employeeId", jsonObject.getString("employeeId"));
            hashMap.put("accountId", jsonObject.getString("accountId"));
            hashMap.put("name", jsonObject.getString("name"));
            // Keys are copied one for one except photoId, which is exposed to the page as
            // fileUuid; a key missing from the JSON yields a null value.
            hashMap.put("fileUuid", jsonObject.getString("photoId"));
            hashMap.put("organizationName", jsonObject.getString("organizationName")); //部门名称
            hashMap.put("companyName", jsonObject.getString("companyName")); //公司名称
            hashMap.put("positionName", jsonObject.getString("positionName")); //职位名称
            employeeList.add(hashMap);
        }

        String token = data.getStringExtra("token");
        //结果数据放入数据池
        ResultDataDto dto = new ResultDataDto();
        dto.setToken(token);
        dto.setData(employeeList);
        // The data goes into the pool before the JavaScript call below, so it is already there
        // when the page asks for it by token.
        dp.addToPool(dto);
        config.getWebView().loadUrl("javascript:_android_on_employee_select(\"" + token + "\");");
    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }
}
