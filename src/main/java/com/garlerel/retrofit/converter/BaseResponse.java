package com.garlerel.retrofit.converter;

/**
 * Envelope fields read before the datas payload is decoded. Gson reads a numeric status as text.
 */
public class BaseResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
