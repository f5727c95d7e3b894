/*
 * Retrofit response converter. It reads the whole body as text and parses it as a BaseResponse
 * envelope to check the status. Any status other than "200" throws ApiException; for 401 or 402 it
 * calls JsonConvert.onUnloginError first. On success the adapter reads the "datas" array, or the
 * whole body when that key is missing. The body is closed on every path.
 */
package com.garlerel.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.garlerel.callback.JsonConvert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class YxGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;

    private final TypeAdapter<T> adapter;

    YxGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The text is read once and reused, because a ResponseBody stream can only be consumed one
        // time.
        String content = value.string();
        BaseResponse baseResponse = gson.fromJson(content,BaseResponse.class);
        // Status is compared as a string. Integer.parseInt below means a non-numeric status raises
        // NumberFormatException instead of ApiException. For example, "500" becomes
        // ApiException(500, message).
        if (baseResponse.getStatus().equals("401") || baseResponse.getStatus().equals("402")){
            // 由于用户登录失效 在这里加一个拦截
            JsonConvert.onUnloginError();
            value.close();
            throw new ApiException(Integer.parseInt(baseResponse.getStatus()),baseResponse.getMessage());
        }else if(!baseResponse.getStatus().equals("200")){
            value.close();
            throw new ApiException(Integer.parseInt(baseResponse.getStatus()),baseResponse.getMessage());
        }else{
            // 返回正确状态码 只解析出datas字段 进行T转换
            MediaType mediaType = value.contentType();
            // Charset comes from the Content-Type header, defaulting to UTF-8.
            Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            // Default source is the whole body, which is used when there is no "datas" key.
            InputStream inputStream = new ByteArrayInputStream(content.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream,charset);
            JsonElement datasElement = new JsonParser().parse(content);
            JsonObject object = (JsonObject)datasElement.getAsJsonObject();
            JsonArray datasArray = object.getAsJsonArray("datas");
            if (datasArray != null){
                // Both branches serialize the entire array, so T is always read from a JSON array,
                // even for one element such as [{...}].
                if (datasArray.size() > 1){
                    // 集合
                    inputStream = new ByteArrayInputStream(datasArray.toString().getBytes(charset));
                }else{
                    // 单个
                    inputStream = new ByteArrayInputStream(datasArray.toString().getBytes(charset));
                }
                reader = new InputStreamReader(inputStream,charset);
            }
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                // The finally block closes the body even if the adapter throws while reading.
                return adapter.read(jsonReader);
            }finally {
                value.close();
            }
        }
    }
}
