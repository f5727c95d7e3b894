/*
 * Public mutable fields with no logic; each stays null until a caller sets it.
 */
package com.garlerel.baseprojectframelibrary.entity;

/**
 * 退出登录参数
 */
public class LogoutParams {
    public String url;
    public String deviceId;
    public String sessiongUUUid;
}
