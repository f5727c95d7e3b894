/*
 * Hosts one deployed web bundle, or a remote http page, in the SDK WebView and bridges it to
 * native code. onCreate reads the package, url and tenantId extras. When tenantId names a unit
 * other than the stored one, it offers a switch that runs bindSchool, inquireMine and
 * afterInquireMineSuccess in turn, then relaunches this screen under the new unit. Otherwise it
 * builds the Config that pages reach as _android_context, configures the WebView and loads the
 * page. Message codes 0 to 2 sent to mHandler drive the progress UI, and events from the page
 * drive the title and back behaviour.
 */
package com.garlerel.h5frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.Snake;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.YxWebViewClient;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.h5frame.view.ProgressBarDialog;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yuexunoalibrary.receiver.YxNetWorkChangeReceiver;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

import org.litepal.R;
import org.litepal.crud.DataSupport;

import timber.log.Timber;

@SlideToClose(enable = false)
public class H5Activity extends ParentActivity implements WifiClockIn, BaseH5 {
    /**
     * Shown by message code 0 or showProgressBar, hidden by code 1, and exposed through
     * getProgressBar.
     */
    ProgressBar pb;
    WebView webView;
    /**
     * Both come from intent extras; the fallback to the platform bundle in onCreate may rewrite
     * both.
     */
    String packageName = null;
    String url = null;
    PathConfigure pathConfigure = null;

    BundleManager bundleManager;

    /**
     * Stays null on the tenant-switch path and when no ChannelEntity is stored, which is why
     * onDestroy checks it.
     */
    Config cfg;

    /**
     * Set once the page shows a non-empty title; from then on, back presses with no history go to
     * the page instead of finishing.
     */
    private boolean showTitle;

    private CommonTitleView commonTitleView;

    private int appNatureEnum = 1;

    /**
     * Posts to the UI thread, so it may be called from a non-UI thread.
     */
    public void showProgressBar(boolean isShow) {
        runOnUiThread(() -> pb.setVisibility(isShow ? View.VISIBLE : View.GONE));
    }

    /**
     * The left arrow calls onBackPressed, so it follows the same close, history and title rules as
     * the system back key.
     */
    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.activity_h5);
        webView = findViewById(com.garlerel.yxsmarteducation.R.id.webview);
        bundleManager = new BundleManager(this);
        initTitle();
        pathConfigure = new PathConfigure(this);
        pb = findViewById(com.garlerel.yxsmarteducation.R.id.progress_bar);
        Snake.init(this);
        packageName = getIntent().getStringExtra("package");
        appNatureEnum = getIntent().getIntExtra("appNatureEnum", 1);
        url = getIntent().getStringExtra("url");
        // Blank extras fall back to defaults, e.g. no extras gives package "webapp" and url
        // "index.html#".
        if (StringUtils.isBlank(packageName))
            packageName = "webapp";
        if (StringUtils.isBlank(url))
            url = "index.html#";
        tenantId = getIntent().getStringExtra("tenantId");
        // A null tenantId, or one equal to the stored tenant, skips the dialog and loads the page
        // directly.
        if (tenantId != null && !tenantId.equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
            // Cancel finishes the screen; Switch looks for the target unit among locally stored
            // accounts, and only a match starts the network switch chain.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("切换单位？")
                    .setMessage("该消息来自其他单位，立即切换至该单位查看？")
                    .setNegativeButton("取消", (dialog1, which) -> finish())
                    .setPositiveButton("切换", (dialog2, which) -> {
                        boolean flag = false;
                        List<CompanyListAccountEntity> listAccount = DataSupport.findAll(CompanyListAccountEntity.class);
                        for (CompanyListAccountEntity entity : listAccount) {
                            if (!String.valueOf(entity.getTenantId()).equals(tenantId)) {
                                continue;
                            }
                            flag = true;
                            pb.setVisibility(View.VISIBLE);
                            // Captured here because afterInquireMineSuccess uses messageId and
                            // target to build the relaunch intent.
                            messageId = getIntent().getStringExtra("messageId");
                            target = getIntent().getStringExtra("target");
                            bindSchool(entity);
                            break;
                        }
                        // With no stored account for this tenantId the user cannot switch, and the
                        // page is never loaded.
                        if (!flag) {
                            ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！");
                        }
                    })
                    .create();
            dialog.show();
        } else {
            // An undeployed package falls back to YX_PLATFORM_APP, using its message URL followed
            // by the target extra, or nothing when target is absent.
            if (!bundleManager.isDeploy(packageName)) {
                packageName = "YX_PLATFORM_APP";
                url = CommonUtils.moduleMessageUrl("YX_PLATFORM_APP") + Objects.toString(getIntent().getStringExtra("target"), "");
            }
            String jsonPath = "";
            try {
                jsonPath = bundleManager.getBundlePath(packageName);
            } catch (IOException e) {
                // A bundle path that cannot be resolved becomes a RuntimeException, so onCreate
                // fails.
                throw new RuntimeException(e);
            }
            // cfg gets the WebView and handler before initWebView, because YxWebViewClient and the
            // JavaScript interface both take this same cfg.
            cfg = new Config(this, jsonPath);
            cfg.setPackgeName(packageName);
            cfg.setWebView(webView);
            cfg.setHandler(mHandler);
            ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
            // Without a stored channel there are no API paths, so the user is logged out and the
            // page is not loaded.
            if (channelEntity == null){
                CommonUtils.logoutSet();
                return;
            }
            cfg.setApiPath(channelEntity.getApiPath());
            cfg.setFsPath(channelEntity.getFsapi());
            initWebView();
            loadData();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the WebView history written by onSaveInstanceState; webView is already set by
        // onCreate, which runs before this callback.
        webView.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initWebView() {
        webView.setNetworkAvailable(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new YxWebViewClient(cfg));

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setWebContentsDebuggingEnabled(false);
        }
        // Each package gets its own app cache directory, which clearCache(true) empties on every
        // launch and which is capped at 5 MiB (5242880 bytes).
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        webView.clearCache(true);
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        webView.setWebContentsDebuggingEnabled(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only reaching 100% sends code 1, which hides the bar and any progress dialog.
                if (newProgress == 100) {
                    mHandler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //开启webView调试
        int prevFlags = getApplicationInfo().flags;
        // The earlier calls leave debugging off; it is turned on only when the FLAG_DEBUGGABLE bit
        // is set in the application flags, which gives a non-zero mask.
        int curFlags = prevFlags & ApplicationInfo.FLAG_DEBUGGABLE;
        if (curFlags != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to cfg first; any exception, including one raised while cfg is still null, is
        // logged, and super still runs.
        try {
            this.cfg.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Timber.e("onActivityResult %s", e.getMessage());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData() {
        // If the path cannot be resolved, the IOException is printed and no page is loaded.
        try {
            String jsonPath = bundleManager.getBundlePath(packageName);
            //暴露cfg对象，js调用java方法总入口
            webView.addJavascriptInterface(cfg, "_android_context");
            if (this.url.startsWith("http")) {
                webView.loadUrl(this.url);
            } else {
                webView.loadUrl("file://" + jsonPath + url);
            }
            Timber.e("----path:%s", "file://" + jsonPath + url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Closes cfg's database helper and runs its finish hook, but only if cfg was built.
        if (this.cfg != null) {
            this.cfg.getDbHelper().close();
            this.cfg.onFinish();
        }
        if (this.webView != null) {
            webView.destroy();
            if (YxOaApplication.locationService != null)
                YxOaApplication.locationService.stop();
        }
        // Drops pending progress messages so none run against destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        ActManager actManager = ActManager.getInstance();
        LinkedList<BaseAct> actList = actManager.getBaseActivties();
        // Scans the activity stack for another H5Activity or H5PreviewActivity; event_h5_finish is
        // posted only when this screen is the last one.
        boolean hasH5 = false;
        for (BaseAct act : actList) {
            if (act != this && (act instanceof H5Activity || act instanceof H5PreviewActivity)) {
                hasH5 = true;
                break;
            }
        }
        if (!hasH5) {
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_h5_finish");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves WebView history into the bundle so onRestoreInstanceState can bring it back.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Calls the page's _android_on_resume hook, then registers this WebView with the network
        // receiver; onPause unregisters it by passing nulls.
        webView.loadUrl("javascript:_android_on_resume()");
        YxNetWorkChangeReceiver.setWeb(webView, this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        YxNetWorkChangeReceiver.setWeb(null, null);
        super.onPause();
    }

    @Override
    public void onEvent(String event, String p) {
        // Title events are handled here; any other event goes to cfg, with errors logged, and then
        // to the parent class.
        if (event.equals("title_text")) {
            if (p != null && !p.isEmpty()) {
                commonTitleView.setTiteText(p);
                commonTitleView.setVisibility(View.VISIBLE);
                // Only a non-empty title sets showTitle; an empty one hides the bar without
                // clearing a flag set earlier.
                showTitle = true;
            } else {
                commonTitleView.setVisibility(View.GONE);
            }
        } else if (event.equals("close_title_text")) {
            if (p != null && !p.isEmpty()) {
                commonTitleView.setTiteText(p);
                commonTitleView.setVisibility(View.VISIBLE);
            } else {
                commonTitleView.setVisibility(View.GONE);
            }
            // isClose is set whatever the text, so the next back press finishes the screen.
            isClose = true;
        } else if (event.equals("hide_title")) {
            commonTitleView.setVisibility(View.GONE);
        } else {
            try {
                this.cfg.onEvent(event, p);
            } catch (Exception e) {
                Timber.e("onEvent%s", e.getMessage());
            }
            super.onEvent(event, p);
        }
    }

    @Override
    public void onEvent(final MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Reloads only when the network goes from off to on, e.g. false then networkEnable true
        // reloads once, while true then true does nothing; the flag then takes the reported value.
        if (event.getBundle().getString("key_event").equals("event_net_work_state") && webView != null) {
            if (!enableNetWork && event.getBundle().getBoolean("networkEnable")) {
                webView.reload();
                enableNetWork = true;
            }
            enableNetWork = event.getBundle().getBoolean("networkEnable");
        } else if (event.getBundle().getString("key_event").equals("event_screen_on") && ActManager.getInstance().getBaseActivties().getLast() == this && webView != null) {
            Timber.e("qwertt");
            int status = event.getBundle().getInt("status");
            // The status is passed as a quoted string, e.g. 1 gives
            // _android_screen_status_change("1").
            webView.loadUrl("javascript:_android_screen_status_change(\"" + status + "\");");
        }
    }

    @Override
    public void onBackPressed() {
        // Checks run in order: the close flag, then no history with no title shown; otherwise the
        // page decides, using its _android_on_back_pressed if defined, else history.back.
        if (isClose) {
            finish();
        } else if (!webView.canGoBack() && !showTitle) {
            finish();
        } else {
            webView.loadUrl("javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()");
        }
    }

    @Override
    public void clockin(String data) {
        // Sends the WiFi clock-in data with an empty first argument; the outcome is only logged.
        RequestHttp.punchCardWifiActionTenantForApp("", data, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int method) {
                Timber.e("failed:%s", result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int method) {
                Timber.e("success");
            }
        });
    }

    /**
     * 切换单位。
     *
     * @param entity
     */
    private void bindSchool(final CompanyListAccountEntity entity) {
        // Selects the unit by its tenantAccountId; on success, the employee record for that unit
        // is loaded next.
        RequestHttp.selectTenant(String.valueOf(entity.getTenantAccountId()), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int method) {
                super.onBefore(request, method);
            }

            @Override
            public void onFailed(RequestStringResult result, int method) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！");
            }

            @Override
            public void onSuccess(RequestStringResult result, int method) {
                inquireMine(entity);
            }
        });
    }

    private void inquireMine(final CompanyListAccountEntity entity) {
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
            @Override
            public void onAfter(int method) {
                super.onAfter(method);
            }

            @Override
            public void onSuccess(RequestStringResult result, int method) {
                //取出结果
                List<EmployeeListResult> results = JsonUtil.getList(result.datas, EmployeeListResult.class);
                if (results.size() > 0) {
                    afterInquireMineSuccess(entity, results.get(0));
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int method) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(YxOaApplication.context, "切换单位失败！");
            }
        });
    }

    private Context applicationContext;
    private String messageId;
    private String target;
    private String tenantId;
    boolean isClose = false;

    /**
     * Stores the new employee and unit in preferences, resets the plugin update time to 0, clears
     * notifications, initialises the database for the unit, and saves the employee keyed by
     * cloudId and employeeId.
     */
    public void afterInquireMineSuccess(CompanyListAccountEntity entity, EmployeeListResult result) {
        applicationContext = YxOaApplication.context;
        SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(0);
        NotificationUtil.clearAll(YxOaApplication.getInstance());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(result.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(result.getAccountId());
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(result.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(entity.getTenantId().toString());
        SharePreferencesManagers.INSTANCE.setTenantType(entity.getTenantType().toString());
        SharePreferencesManagers.INSTANCE.setTenantName(entity.getCompanyName());
        CommonUtils.initDb();
        String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
        result.toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, String
                .valueOf(result.getEmployeeId()));
        pb.setVisibility(View.GONE);
        Intent intent = new Intent();
        // Opens the main screen first, then starts a fresh H5 screen in a new task and finishes
        // this one.
        CommonUtils.goToMain(this, intent);
        String paramStr = "";
        // Keeps the extraJson tail, e.g. url "index.html#/msg&extraJson={}" gives paramStr
        // "&extraJson={}", which is appended to the new URL.
        if (this.url.contains("&extraJson=")) {
            paramStr = this.url.substring(this.url.indexOf("&extraJson="));
        }
        Intent fintent = CommonUtils.getH5Activity(this, packageName, CommonUtils.moduleMessageUrl(packageName) + Objects.toString(target, "") + paramStr);
        fintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fintent.putExtra("pushMessage", true);
        fintent.putExtra("package", packageName);
        // A missing messageId is sent as 0L; otherwise it must be numeric text for parseLong.
        fintent.putExtra("message_id", messageId == null ? 0L : Long.parseLong(messageId));
        startActivity(fintent);
        finish();
    }

    ProgressBarDialog pbDialog;

    /**
     * Code 0 shows the bar; 1 hides it and dismisses and forgets the dialog; 2 creates and shows a
     * dialog only if none exists, so repeated 2s show one. Other codes are ignored but still
     * reported as handled.
     */
    private final Handler.Callback mCallback = msg -> {
        switch (msg.what) {
            case 0:
                pb.setVisibility(View.VISIBLE);
                break;
            case 1:
                pb.setVisibility(View.GONE);
                if (pbDialog != null && pbDialog.isShowing()) {
                    pbDialog.dismiss();
                    pbDialog = null;
                }
                break;
            case 2:
                if (pbDialog == null) {
                    pbDialog = new ProgressBarDialog(this);
                    pbDialog.show();
                }
                break;
        }
        return true;
    };

    /**
     * Holds its Callback weakly and drops messages once that callback has been collected.
     */
    public static class WeakRefHandler extends Handler {
        private final WeakReference<Callback> mWeakReference;

        public WeakRefHandler(Callback callback) {
            mWeakReference = new WeakReference<>(callback);
        }

        public WeakRefHandler(Callback callback, Looper loop) {
            super(loop);
            mWeakReference = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().handleMessage(msg);
            }
        }
    }

    /**
     * Declared after mCallback so field initialisation has the callback ready, and the mCallback
     * field is the strong reference that keeps it alive. Created without a Looper, so it binds to
     * the thread that constructs the activity.
     */
    private final Handler mHandler = new WeakRefHandler(mCallback);

    /**
     * Last reported network state; it starts true so the first connected event does not reload.
     */
    boolean enableNetWork = true;

    private void testH5Interface() {
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }
}
