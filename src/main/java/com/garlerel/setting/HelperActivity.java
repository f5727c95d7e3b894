/*
 * Loads a help page into a WebView once setUp has built the title bar and created the
 * HelperActInterface service from the intent params.
 */
package com.garlerel.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.HelperActInterface;
import com.garlerel.yxsmarteducation.R;

/**
 * Help centre: the page of HelperActInterface.getUrl(), shown in the About screen's layout.
 */
public class HelperActivity extends BaseServiceSettingAct<HelperActInterface> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On false the screen is already finishing and service is null, so stop before getUrl is
        // called.
        if (!setUp(R.layout.activity_about_layout, R.string.helper_title, HelperActInterface.class)) {
            return;
        }
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(service.getUrl());
    }

    @Override
    protected String serviceName(SettingInterfaceParams params) {
        // Runs inside setUp's try block, so null params end in its toast-and-finish path.
        return params.helperActInterface;
    }
}
