/*
 * Public mutable fields with no logic; each stays null until a caller sets it.
 */
package com.garlerel.baseprojectframelibrary.entity;

/**
 * 检查更新参数
 */
public class CheckUpdateParams {
    public String url;
    public String appKey;
    public String appVersion;
    public String sessiongUUUid;
}
