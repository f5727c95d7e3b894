package com.garlerel.callback;

/**
 * Reply envelope of the store API as read by ServerApi: flag and message tell success or failure,
 * datas holds the typed payload.
 */
public class YxResponse<T> {
    public String flag;
    public String message;
    public T datas;
}
