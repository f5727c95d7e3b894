/*
 * Hosts a Tencent smtt WebView and a progress bar inside a RelativeLayout, and loads a locally
 * bundled web app from a file URL. Construction only creates the bundle and path helpers.
 * onFinishInflate then finds the child views. initData must come after that, because it hands the
 * WebView to a Config, applies the settings and loads the page. The one Config object is shared:
 * it is the JavaScript bridge, it is passed to the WebViewClient, and it receives activity results
 * and events. The host's lifecycle calls are forwarded either to JavaScript hooks in the page or
 * to Config.
 */
package com.garlerel.h5frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.YxWebViewClient;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;

import java.io.IOException;

import org.litepal.crud.DataSupport;

import timber.log.Timber;


public class MyWebView extends RelativeLayout {

    Context context;
    BundleManager bundleManager;
    WebView webView;
    ProgressBar pb;
    String packageName = null;
    String url = null;
    /**
     * Created in initData and null until then. onActivityResult and onEvent swallow the resulting
     * exception if called earlier, and onDestroy checks for null.
     */
    Config cfg;
    PathConfigure pathConfigure = null;
    /**
     * Every constructor calls init, so the bundle and path helpers exist before inflation
     * finishes.
     */
    public MyWebView(Context context) {
        super(context);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);


    }

    /**
     * The child views are looked up only here, so webView and pb stay null unless the view is
     * inflated from a layout containing R.id.webview and R.id.progress_bar, and initData would
     * then fail.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();


    }

    private void init(Context context) {

        this.context = context;
        bundleManager = new BundleManager(context);
        pathConfigure = new PathConfigure(context);
    }

    /**
     * Must run after inflation and with an Activity context, because the context is cast to
     * Activity. Blank arguments fall back to the "webapp" bundle and the "index.html#" page. A
     * failing bundle lookup is rethrown unchecked.
     */
    public void initData(Context context, String packageName, String url) {

        if (StringUtils.isBlank(packageName)) {
            packageName = "webapp";
        }

        if (StringUtils.isBlank(url)) {
            url = "index.html#";
        }
        this.packageName = packageName;
        this.url = url;
        String path;
        try {
            path = bundleManager.getBundlePath(packageName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        cfg = new Config((Activity) context, path);
        cfg.setPackgeName(packageName);
        cfg.setWebView(this.webView);
        // Config reports progress through this handler: what == 1 hides the bar and any other
        // value shows it. Using the main looper keeps the view change on the UI thread.
        cfg.setHandler(new Handler(Looper.getMainLooper(), msg -> {
            pb.setVisibility(msg.what == 1 ? View.GONE : View.VISIBLE);
            return true;
        }));
        // Assumes at least one ChannelEntity row is stored; its API and file-service paths are
        // copied into Config.
        ChannelEntity technologyCloudEntity = DataSupport.findFirst(ChannelEntity.class);
        cfg.setApiPath(technologyCloudEntity.getApiPath());
        cfg.setFsPath(technologyCloudEntity.getFsapi());
        // Settings are applied before loadData, so the client and the bridge are in place when the
        // page starts loading.
        initWebView();
        loadData();
    }


    private void initUI() {
        webView = findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.progress_bar);
    }

    private void initWebView() {
        webView.setNetworkAvailable(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is built from cfg, so cfg must already exist when this runs.
        webView.setWebViewClient(new YxWebViewClient(cfg));

        webView.getSettings().setAllowFileAccess(true);

        // 设置应用内缓存路径
        webView.getSettings().setAppCacheEnabled(true);
        // Remote debugging follows the app's debuggable flag: it is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // Each package gets its own cache directory, taken from the package name set on cfg.
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        //清理缓存
        webView.clearCache(true);
        // 设置应用内缓存最大容量，单位：字节
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024 /* 5MB */);

        WebView.setWebContentsDebuggingEnabled(0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Pages loaded from file URLs may not read other file URLs or other origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    // The bar is hidden only at 100. Posting the change to the bar runs it on the
                    // UI thread.
                    pb.post(() -> pb.setVisibility(View.GONE));
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        // 只有这个生效了 debug 模式才能显示webview 调试
        if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    /**
     * Any exception, including one caused by cfg still being null, is logged and dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            cfg.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            Timber.e("onActivityResult%s", e.getMessage());
        }
    }

    private void loadData() {
        try {
            String path = bundleManager.getBundlePath(packageName);
            Timber.i("path:%s", cfg.getBasePath());
            webView.addJavascriptInterface(cfg, "_android_context");
            Timber.i("webivew load url%s" , "file://" + path + url);
            webView.loadUrl("file://" + path + url);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The null checks allow this to run even if initData or inflation never happened.
     */
    public void onDestroy() {
        if (cfg != null) {
            cfg.getDbHelper().close();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    public void onPause() {
    }

    public void onResume() {
        // Calls the global function _android_on_resume, which the page is expected to define.
        webView.loadUrl("javascript:_android_on_resume()");
    }


    public void onEvent(String eventName, String params) {
        try {
            cfg.onEvent(eventName, params);
        } catch (Exception e) {
            Timber.e("onEvent%s", e.getMessage());
        }
    }

    /**
     * Writes the WebView's history and state into the host's outState.
     */
    public void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
    }


    /**
     * Asks the native WebView history, not the page's own back handler.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        // Lets the page handle back: if window._android_on_back_pressed exists it is called,
        // otherwise the page's history steps back one entry.
        String js = "javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()";
        webView.loadUrl(js);
    }

}
