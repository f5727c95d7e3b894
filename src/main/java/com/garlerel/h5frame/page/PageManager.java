/*
 * JavaScript bridge for an H5 page in a WebView. Some @JavascriptInterface methods act directly:
 * they open native screens, read the device id, change screen orientation or show a re-login
 * dialog. Back, history clearing, zoom and title changes are instead posted as named events
 * through HandlerCenter. onEvent performs the WebView work for load_url, EVENT_WEBVIEW_BACK,
 * history clearing and zoom. Methods that read config need init to have run first, and the service
 * reports its name as pageManager.
 */
package com.garlerel.h5frame.page;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.garlerel.baseframe.utils.DeviceUtil;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.List;

public class PageManager implements NativeService {
    private static final String TAG = "PageManager";

    Config config;
    DialogAccountException mDialogAccountException;

    @JavascriptInterface
    public void switchInPackage(String url) {
    }

    /**
     * 预览视图文件
     */
    @JavascriptInterface
    public void inquireSupervisionFile(String data) {
        // Gson maps the page's JSON fields fileId, panId and readOnly onto the bean.
        SupervisionFileBean bean = new Gson().fromJson(data, SupervisionFileBean.class);
        Intent intent = new Intent(config.getCtx(), CloudMainActivity.class);
        intent.putExtra("comeFrom", 1);
        intent.putExtra("panId", bean.getPanId());
        intent.putExtra("fileId", bean.getFileId());
        intent.putExtra("readOnly", bean.isReadOnly());
        config.getCtx().startActivity(intent);
    }

    @JavascriptInterface
    public void loadBundle(String packageName, String url) {
        // Only this package gets the hash rewrite. For example, "x/index.html?id=3" becomes
        // "x/index.html#/?id=3". A URL without "index.html?" is left unchanged.
        if ("YX_SUPERVISION-EDU_APP".equals(packageName)) {//重大督导需要添加#号
            url = url.replace("index.html?", "index.html#/?");
        }
        Intent intent = new Intent(config.getCtx(), H5Activity.class);
        // A blank package name falls back to the "package" extra of the Activity that hosts this
        // page.
        if (StringUtils.isBlank(packageName))
            packageName = config.getCtx().getIntent().getStringExtra("package");
        BundleManager bm = new BundleManager(config.getCtx());
        // If the package is not deployed, YX_PLATFORM_APP opens at the URL
        // CommonUtils.moduleMessageUrl gives for it, and the requested url is dropped.
        if (!bm.isDeploy(packageName)) {
            CommonUtils.startH5Activity(config.getCtx(), "YX_PLATFORM_APP", CommonUtils.moduleMessageUrl("YX_PLATFORM_APP"));
            return;
        }
        intent.putExtra("package", packageName);
        intent.putExtra("url", url);
        config.getCtx().startActivity(intent);
    }

    @JavascriptInterface
    public String currentDevice() {
        return DeviceUtil.getDeviceId(config.getCtx());
    }

    @JavascriptInterface
    public void back() {
        // Nothing navigates here. The event makes onEvent go back in the WebView history, or
        // finish the Activity when there is no history.
        HandlerCenter.createEvent("EVENT_WEBVIEW_BACK", "");
    }

    @JavascriptInterface
    public void close() {
        if (config.getCtx() instanceof Activity)
            config.getCtx().finish();
    }

    @JavascriptInterface
    public void closeWebView() {
        // Does the same as close: it finishes the hosting Activity.
        if (config.getCtx() instanceof Activity)
            config.getCtx().finish();
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login() {
        // The dialog is created once and reused. Its ok handler logs out, clears the reference so
        // a later call builds a new dialog, and finishes the Activity.
        if (mDialogAccountException == null) {
            mDialogAccountException = DialogAccountException.getInstance(config.getCtx());
            mDialogAccountException.setItemClick(new DialogAccountException.OnItemClick() {
                @Override
                public void ok() {
                    CommonUtils.logoutSet();
                    mDialogAccountException = null;
                    config.getCtx().finish();
                }
            });
        }
        if (!mDialogAccountException.isShowing()) {//防止重复弹出
            mDialogAccountException.show();
        }
    }

    @JavascriptInterface
    public void clearHistory() {
        // Both method names post the same event, so the page can call either one.
        HandlerCenter.createEvent("event_webview_history_clear", "");
    }

    @JavascriptInterface
    public void cleanHistory() {
        HandlerCenter.createEvent("event_webview_history_clear", "");
    }

    @JavascriptInterface
    public void setImgZoom(boolean isZoom) {
        System.out.println("set the img zoom :" + isZoom);
        // The flag travels as the text "true" or "false", and onEvent compares it against "true".
        HandlerCenter.createEvent("event_set_webview_zoom", isZoom ? "true" : "false");
    }

    public boolean isImgZoom() {
        return config.getWebView().getSettings().supportZoom();
    }

    @JavascriptInterface
    public void screenOrientationLandscape() {
        //横屏
        config.getCtx().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @JavascriptInterface
    public void screenOrientationPortrait() {
        //竖屏
        config.getCtx().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void init(Config config) {
        this.config = config;
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // This service supplies no activity-result handlers. The value is null, not an empty list.
        return null;
    }

    /**
     * 界面标题修改
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void showTitle(String title) {
        HandlerCenter.createEvent("title_text", title);
    }

    /**
     * 隐藏标题
     */
    @JavascriptInterface
    public void hideTitle() {
        HandlerCenter.createEvent("hide_title", "");
    }

    @JavascriptInterface
    public void showCloseTitle(String str) {
        HandlerCenter.createEvent("close_title_text", str);
    }

    @Override
    public void onFinish(Config config) {

    }

    @Override
    public String getName() {
        return "pageManager";
    }

    @Override
    public void onEvent(String key, String data) {
        if (key.equals("load_url")) {
            config.getWebView().loadUrl(data);
        }
        if (key.equals("EVENT_WEBVIEW_BACK")) {
            if (config.getWebView().canGoBack()) config.getWebView().goBack();
            else config.getCtx().finish();
        }
        if (key.equals("event_webview_history_clear")) {
            config.getWebView().clearHistory();
        } else if (key.equals("event_set_webview_zoom")) {
            // "true" turns on the wide viewport, zoom support and built-in pinch zoom, with the
            // on-screen zoom buttons hidden. Any other text turns all of them off.
            if (config.getWebView() != null) {
                if (data.equals("true")) {
                    config.getWebView().getSettings().setUseWideViewPort(true);
                    config.getWebView().getSettings().setSupportZoom(true);
                    // 设置显示缩放按钮
                    config.getWebView().getSettings().setBuiltInZoomControls(true);
                    config.getWebView().getSettings().setDisplayZoomControls(false);
                } else {
                    config.getWebView().getSettings().setUseWideViewPort(false);
                    config.getWebView().getSettings().setSupportZoom(false);
                    config.getWebView().getSettings().setBuiltInZoomControls(false);
                    config.getWebView().getSettings().setDisplayZoomControls(false);
                }
            }
        }
    }
}
