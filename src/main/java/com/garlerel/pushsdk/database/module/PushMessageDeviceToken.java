/*
 * Plain record of one push channel's device token. Its nullable id is copied by
 * PushMessageTokenHelper from an existing row, so that saving replaces the row instead of adding
 * one.
 */
package com.garlerel.pushsdk.database.module;

/**
 * 推送渠道的 device token
 */
public class PushMessageDeviceToken {

    private Long id;
    /**
     * The key that PushMessageTokenHelper.queryTokenBy matches against, one row kept per value.
     */
    private String channel;
    private String token;

    public PushMessageDeviceToken() {
    }

    public PushMessageDeviceToken(Long id, String channel, String token) {
        this.id = id;
        this.channel = channel;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
