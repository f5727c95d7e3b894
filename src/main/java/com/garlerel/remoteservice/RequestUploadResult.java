/*
 * Upload result whose payload fields are named data and msg rather than datas and message.
 * toString prints only flag, data and msg.
 */
package com.garlerel.remoteservice;

/**
 * 上传返回结果
 */
public class RequestUploadResult extends RequestBaseResult {

    public String data;

    public String msg;

    public RequestUploadResult() {
        super();
    }


    /**
     * 描述                        上传请求
     *
     * @return java.lang.String
     */
    @Override
    public String toString()
    {
        return "UploadRequestResult{" +
                "flag='" + flag + '\'' +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
