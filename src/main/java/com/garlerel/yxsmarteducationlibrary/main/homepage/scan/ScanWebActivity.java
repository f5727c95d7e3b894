/*
 * Shows the "url" intent extra in a WebView. onCreate sets up the title bar, applies the WebView
 * settings, installs the chrome and page clients, and then starts the load. The WebView stays
 * invisible until AboutWebViewClient gets onPageFinished. The progress bar is shown on
 * onPageStarted and hidden again when the page finishes or reports an error through the older
 * callback. A value that is not an http link is escaped and shown as text instead of being loaded,
 * and onDestroy releases the WebView.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.BaseSettingAct;
import com.garlerel.yxsmarteducation.R;

public class ScanWebActivity extends BaseSettingAct {


    private final static String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";

    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initView, because its findViewById lookups need this layout to be
        // set first.
        setContentView(R.layout.activity_sacn_layout);
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field is nulled before super.onDestroy. The null check
        // means a second call does nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    private void initData() {


    }


    private void initView() {
        initTitle();
        webView = findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(com.garlerel.xiangchengjiaotou.R.id.progressBar);

        // The settings go on before loadUrl below, so the first load already runs with JavaScript
        // and DOM storage turned on.
        setupWebSettings(webView.getSettings());//加载页面设置

        //设置客户端
        WebChromeClient chromeClient = this.createWebChromeClient();
        // Both factory methods are protected, so a subclass may return null from them; the WebView
        // then keeps its default client.
        if (chromeClient != null) {
            this.webView.setWebChromeClient(chromeClient);
        }

        //设置客户端
        WebViewClient viewClient = this.createWebViewClient();
        if (viewClient != null) {
            this.webView.setWebViewClient(viewClient);
        }

        loadUrl();
        // The view is hidden right after the load starts. onPageFinished in AboutWebViewClient
        // makes it visible again, and onPageStarted shows the progress bar that is hidden here.
        webView.setVisibility(View.INVISIBLE);//加载好之前不显示
        progressBar.setVisibility(View.GONE);
    }

    /**
     * This configures the WebView field itself as well as the settings it is given, so webView
     * must already be assigned when it is called.
     */
    protected void setupWebSettings(WebSettings webSettings) {
        webView.setNetworkAvailable(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);//不要修改
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(true);

        // Downloads are not handled inside the page; the link is handed to whatever app accepts
        // ACTION_VIEW for it. If no app accepts it, the download is skipped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can open this link
                }
            }
        });

    }

    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        }
    };

    /**
     * The left title button closes the activity, while the centre and right callbacks do nothing.
     */
    private void initTitle() {
        CommonTitleView commonTitleView = findViewById(R.id.common_title_view);
        commonTitleView.setTiteText("");
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {


            }

            @Override
            public void onRightClick() {

            }
        });


    }

    /**
     * These are factory hooks a subclass can override; initView installs each value they return
     * unless it is null.
     */
    protected WebChromeClient createWebChromeClient() {
        return new AdWebChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new AboutWebViewClient();
    }


    /**
     * StringUtils.isHttpUrl decides whether the extra is loaded as a page or shown as text.
     */
    private void loadUrl() {
        String url = getIntent().getStringExtra("url");

        if (StringUtils.isHttpUrl(url)) {
            webView.loadUrl(url);
        } else {
            // A value that is not an http link is shown as text instead. htmlEncode turns "a<b"
            // into "a&lt;b" so it cannot add markup. A missing extra shows the word "null",
            // because string concatenation renders a null that way.
            String html = "<div style=\"word-break: break-all;font-size: 16px\">" + (url == null ? null : TextUtils.htmlEncode(url)) + "</div>";
            //设置字体加大
            webView.getSettings().setSupportZoom(true);
            // Text zoom is in percent, so 350 shows the text at three and a half times its normal
            // size. Zoom support is turned back on here only, after setupWebSettings turned it
            // off.
            webView.getSettings().setTextZoom(350);
            // The inline document still goes through the page client, so onPageFinished makes the
            // hidden view visible for this text too.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }






    /**
     * Adds nothing to WebChromeClient; createWebChromeClient returns an instance of it.
     */
    public class AdWebChromeClient extends WebChromeClient {

    }

    /**
     * Links the progress bar and the WebView's visibility to page load events.
     */
    public class AboutWebViewClient extends WebViewClient {
        String trickyUrl;


        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }


        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The activity's field is named on purpose, because the callback's parameter has the
            // same name and hides it.
            ScanWebActivity.this.webView.setVisibility(View.VISIBLE);//加载好之后可见
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This older error callback hides the progress bar but does not make the WebView visible
         * itself.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }


        /**
         * The request-based error callback only calls the base class and leaves the progress bar
         * as it is.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }


        /**
         * Returning the base result leaves link navigation to the WebView's default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
