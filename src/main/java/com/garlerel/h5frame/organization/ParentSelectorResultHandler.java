/*
 * Turns the parent selector's result into pooled data and tells the page it is ready. The
 * selection itself is read from shared preferences, not from the returned Intent. The token is
 * read from the Intent. Each chosen entry becomes a map of eight fields, the list is stored in the
 * pool under the token, and the page's _android_on_parent_select callback receives the token so it
 * can fetch the data through getData.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家长选择器 处理类
 */
public class ParentSelectorResultHandler implements ActivityResultHandler {

    // 处理的数据
    private String data;
    // 日志输出的标志
    private static final String TAG = "ParentSelectorResultHandler";

    /**
     * The manager that created this handler; results are added here for getData to return.
     */
    DataPool<ResultDataDto> dp = null;
    Config config;
    int requestCode;

    public ParentSelectorResultHandler(final Config conf, DataPool<ResultDataDto> dp) {
        this.config = conf;
        this.dp = dp;
        // The request code is fixed at construction and must match the code the manager used to
        // start the screen.
        this.requestCode = config.genRequestCode();
    }

    public String getData() {
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a null Intent stops processing. The request code and resultCode arguments are not
        // consulted.
        if (data == null) {
            return;
        }
        // 获取回传数据
        this.data = SharePreferencesManagers.INSTANCE.getSelectorPatentList();
        // 选择的数据
        JSONArray allSelectedList = (JSONArray) JSONArray.parse(this.data);
        // 封装结果数据
        List<HashMap<String, Object>> parents = new ArrayList<>(allSelectedList.size());
        for (int i = 0; i < allSelectedList.size(); i++) {
            JSONObject item = allSelectedList.getJSONObject(i);
            HashMap<String, Object> splitVo = new HashMap<>(3);
            splitVo.put("studentName", item.getString("studentName"));//学生姓名
            splitVo.put("studentId", item.getString("studentId"));//学生ID
            splitVo.put("classId", item.getString("classId"));//班级ID
            splitVo.put("parentRelation", item.getString("parentRelation"));//与学生关系
            splitVo.put("parentAccountPicuuid", item.getString("parentAccountPicuuid"));//家长头像
            splitVo.put("parentName", item.getString("parentName"));//家长姓名
            splitVo.put("parentAccountId", item.getString("parentAccountId"));//家长登录Id
            splitVo.put("familyId", item.getString("familyId"));//FamilyId
            parents.add(splitVo);
        }

        // This token is the key the page must pass to getData, and it is sent to the page in the
        // callback below.
        String t = data.getStringExtra("token");

        ResultDataDto resultDataDto = new ResultDataDto();
        resultDataDto.setToken(t);
        resultDataDto.setData(parents);
        dp.addToPool(resultDataDto);
        String url = "javascript:_android_on_parent_select(\"" + t + "\");";
        config.getWebView().loadUrl(url);
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
