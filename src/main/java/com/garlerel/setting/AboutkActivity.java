/*
 * Opens a web page in a WebView, taking its address from the service interface and appending the
 * session id as a query parameter. Tel links on the page become a confirm-then-dial dialog.
 */
package com.garlerel.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.setting.dialog.DialogCallForServe;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.AboutActInterface;
import com.garlerel.yxsmarteducation.R;

/**
 * About page: the page of AboutActInterface.getUrl() for the passed session. A tel: link on the
 * page asks in DialogCallForServe before dialling through the interface.
 */
public class AboutkActivity extends BaseServiceSettingAct<AboutActInterface> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On false the rest is skipped, so the WebView is never configured and service is not
        // used.
        if (!setUp(R.layout.activity_about_layout, R.string.about_title, AboutActInterface.class)) {
            return;
        }
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading tel links. Every other URL loads
                // in place.
                if (url.startsWith("tel:")) {
                    // substring(4) drops the "tel:" prefix, so "tel:12345" gives "12345".
                    showCallDialog(url.substring(4));
                    return true;
                }
                return false;
            }
        });
        // The session id goes after a "?". String concatenation turns a missing extra into the
        // text "null".
        webView.loadUrl(service.getUrl() + "?sessionUuid=" + getIntent().getStringExtra("sessionUuid"));
    }

    private void showCallDialog(final String tel) {
        final DialogCallForServe dialog = new DialogCallForServe(this);
        dialog.setItemClick(new DialogCallForServe.OnItemClick() {
            @Override
            public void call() {
                dialog.dismiss();
                // The dialog is dismissed before dialling, so it does not stay open behind the
                // dialler.
                service.dialTel(AboutkActivity.this, tel);
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContent(tel);
    }

    @Override
    protected String serviceName(SettingInterfaceParams params) {
        return params.aboutActInterface;
    }
}
