/*
 * Upload reply with a data string and a msg text; toString lists only flag, data and msg.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

public class RequestUploadResult extends RequestBaseResult {
    public String data;
    public String msg;

    @Override
    public String toString() {
        return "UploadRequestResult{" +
                "flag='" + flag + '\'' +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
