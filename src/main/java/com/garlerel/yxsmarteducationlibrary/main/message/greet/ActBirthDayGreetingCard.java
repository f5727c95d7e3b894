/*
 * Loads a birthday greeting page into a WebView from the bundle path BundleManager gives for the
 * passed package, with that bundle's Config attached as a JavaScript bridge. onCreate resolves the
 * path and builds Config before loading. onActivityResult forwards results to Config, and
 * onDestroy lets Config finish before the WebView is destroyed.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.garlerel.application.BaseActYx;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.yxsmarteducation.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;

import timber.log.Timber;

/**
 * 生日祝福卡：在祝福插件（extra package）里打开 extra url 页面（含 birthdayUuid），页面可通过
 * _android_context 调用原生服务。
 */
public class ActBirthDayGreetingCard extends BaseActYx {

    private WebView webView;
    private Config cfg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_birthday_greeting_card);
        webView = findViewById(R.id.webview);
        findViewById(R.id.close_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String packageName = getIntent().getStringExtra("package");
        String url = getIntent().getStringExtra("url");
        String bundlePath;
        try {
            // If the bundle cannot be found, the screen closes before Config or any WebView setup,
            // which is why cfg is null-checked in the later callbacks.
            bundlePath = new BundleManager(this).getBundlePath(packageName);
        } catch (IOException e) {
            Timber.e(e);
            finish();
            return;
        }
        cfg = new Config(this, bundlePath);
        cfg.setPackgeName(packageName);
        cfg.setWebView(webView);
        cfg.setHandler(new Handler());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(cfg, "_android_context");
        webView.loadUrl(url != null && url.startsWith("http") ? url : "file://" + bundlePath + url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (cfg != null) {
            cfg.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (cfg != null) {
            // Config is told to finish while the WebView still exists, and only then is the
            // WebView destroyed.
            cfg.onFinish();
        }
        webView.destroy();
        super.onDestroy();
    }
}
