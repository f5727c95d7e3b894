/*
 * Result with a text message and a datas payload kept as a raw string; its toString becomes the
 * base callback's error message text.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

/**
 * Comment:网络请求结果
 */
public class RequestStringResult extends RequestBaseResult {
    public String message;
    public String datas;

    @Override
    public String toString() {
        return "ActionResult{" +
                "status=" + status +
                ", flag='" + flag + '\'' +
                ", message='" + message + '\'' +
                ", datas=" + datas +
                '}';
    }
}
