package com.garlerel.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of authPluginAccount: the page the third-party plugin opens after authorisation.
 */
public class AuthPluginAccountOutput {

    @SerializedName("redirectUrl")
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
