/*
 * A generic bean pairing a token with a result list. The bound on T means data is always some List
 * type.
 */
package com.garlerel.h5frame.organization;

import java.util.List;

/**
 * 异步结果：token与数据列表
 */
public class ResultDataDto<T extends List<?>> {
    private String token;
    private T data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
