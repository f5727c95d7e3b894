/*
 * Public fields only, with no checks; all of them are null until assigned.
 */
package com.garlerel.baseprojectframelibrary.entity;

/**
 * 意见反馈参数
 */
public class FeedBackParams {
    public String url;
    public String sessiongUUUid;
    public String phone;
    public String content;
}
