/*
 * Wraps fastjson parsing and serialising so that parse errors are printed instead of thrown.
 * Callers get an empty list, an empty string or null instead. The Xiaomi receiver depends on
 * getObject returning null for extra text that cannot be parsed. getString uses org.json instead
 * and reads one field from the first object of a JSON array.
 */
package com.garlerel.pushsdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @Desc json解析工具类
 */
public class JsonUtil {

    /**
     * 解析JSONArray
     */
    public static <T> List<T> getList(String json, Class<T> cls) {
        try {
            ArrayList<T> data = (ArrayList<T>) JSON.parseArray(json, cls);
            // A null result from fastjson becomes an empty list, so callers can always iterate
            // over the return value.
            return (data == null) ? new ArrayList<T>() : data;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static String getString(String json, String param) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Reads only the first element. An empty array, a non-object element or a missing key
            // raises org.json's exception, and "" is returned.
            return jsonArray.getJSONObject(0).getString(param);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把对象转换为json字符串
     */
    public static String toJSON(Object t){
        String json = "";
        try {
            // Returns "" only when fastjson throws its JSONException; other exceptions pass to the
            // caller.
            json = JSON.toJSON(t).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public static <T> T getObject(String json, Class<T> type) {
        try {
            // Returns null on a fastjson parse error, which the Xiaomi receiver checks before
            // reading ids.
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析json对应为 JSONObject
     */
    public static JSONObject getObject(String json) {
        try {
            // Same fallback as the typed overload: a parse error gives null instead of an
            // exception.
            return JSON.parseObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
