/*
 * Wraps fastjson and org.json so that parse or serialize failures come back as an empty list, an
 * empty string or null instead of a thrown JSON exception. Every helper is static and keeps no
 * state. org.json is used only to read one field from the first element of an array, and fastjson
 * handles the rest.
 */
package com.garlerel.transmission.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JsonUtil {

    /**
     * json 数据转为对象集合
     *
     * @param jsonString 需要转成的json数据
     * @param cls        需要转成的对象
     * @param <T>        集合元素类型
     */
    public static <T> List<T> getList(String jsonString, Class<T> cls) {
        // Starts as an empty list, so a JSONException thrown by parseArray before any assignment
        // still returns an empty list rather than null.
        List<T> list = new ArrayList<>();
        try {
            list = JSON.parseArray(jsonString, cls);
            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        return list;
    }

    /**
     * 获取数组中第一个JsonObject中的某个字段
     *
     * @param json json数组
     * @param key  String 键
     */
    public static String getString(String json, String key) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Only index 0 is read, and an empty array or a missing key raises
            // org.json.JSONException, which becomes an empty string.
            return jsonArray.getJSONObject(0).getString(key);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * bean to JSON
     */
    public static String toJSON(Object object) {
        String json = "";
        try {
            json = JSON.toJSON(object).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unlike the other helpers, a parse failure here is swallowed without a stack trace and yields
     * null.
     */
    public static <T> T getObject(String string, Class<T> cls) {
        try {
            return JSON.parseObject(string, cls);
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * JSON string to JSONObject
     */
    public static JSONObject getObject(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
