/*
 * Runtime exception pairing a numeric error code with a message, thrown by
 * YxGsonResponseBodyConverter for non-200 statuses.
 */
package com.garlerel.retrofit.converter;

public class ApiException extends RuntimeException {

    private int mErrorCode;

    public ApiException(int code, String message) {
        super(message);
        this.mErrorCode = code;
    }
}
