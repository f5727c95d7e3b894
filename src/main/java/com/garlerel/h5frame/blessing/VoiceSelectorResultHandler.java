/*
 * Turns the voice picker's result intent into pooled data for the web page. It reads the "data"
 * extra as a JSON array and keeps only each element's voiceBlessId. It stores the list in a
 * ResultDataDto keyed by the returned "token" extra, then calls _android_on_voice_select(token) so
 * the page can fetch it.
 */
package com.garlerel.h5frame.blessing;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 祝福声音选择器回调
 */
public class VoiceSelectorResultHandler implements ActivityResultHandler {
    DataPool<ResultDataDto> dp = null;
    Config config;
    int requestCode;


    public VoiceSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config = config;
        this.dp = dp;
        this.requestCode = config.genRequestCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result intent, nothing is pooled and the page receives no callback.
        if (data == null) {
            return;
        }
        String resultJsonStr = data.getStringExtra("data");
        // Expects "data" to be a JSON array of objects; the cast requires an array.
        JSONArray selectVoices = (JSONArray) JSONArray.parse(resultJsonStr);
        List<HashMap<String, Object>> responseData = new ArrayList<>(selectVoices.size());
        for (int i = 0; i < selectVoices.size(); i++) {
            JSONObject selectVoice = selectVoices.getJSONObject(i);
            HashMap<String, Object> hashMap = new HashMap<>(3);
            // Only the id survives, read as a string: [{"voiceBlessId":12,"name":"a"}] becomes
            // [{"voiceBlessId":"12"}].
            hashMap.put("voiceBlessId", selectVoice.getString("voiceBlessId"));
            responseData.add(hashMap);
        }
        // The token comes from the picker's result, so it must echo the token selectBlessingVoice
        // sent.
        String token = data.getStringExtra("token");
        ResultDataDto<List<HashMap<String, Object>>> dto = new ResultDataDto();
        dto.setToken(token);
        dto.setData(responseData);
        dp.addToPool(dto);
        config.getWebView().loadUrl("javascript:_android_on_voice_select(\"" + token + "\");");
    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }
}
