/*
 * Hosts an H5 page inside a Tencent smtt WebView and connects it to the native app. onCreate reads
 * the "package" and "url" extras and fills in defaults. It then builds a Config bridge that holds
 * the WebView, the progress handler and the API paths, and loads either a local bundle file or an
 * http address. Page-driven events reach onEvent and are passed on to Config and then to
 * ParentActivity. Lifecycle, back-press, network and screen events call into page JavaScript. A
 * tenant switch chains bindSchool, then inquireMine, then afterInquireMineSuccess, which stores
 * the new identity and reopens the H5 container.
 */
package com.garlerel.h5frame;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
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
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yuexunoalibrary.receiver.YxNetWorkChangeReceiver;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.litepal.R;
import org.litepal.crud.DataSupport;

import timber.log.Timber;

/**
 * H5容器
 */
@SlideToClose(enable = false)
public class H5TestActivity extends ParentActivity implements WifiClockIn, BaseH5 {

    WebView webView;
    ProgressBar pb;
    /**
     * Resolves the on-disk bundle directory for packageName; loadData uses it to build file URLs.
     */
    BundleManager bundleManager;
    /**
     * Both values are replaced by defaults in onCreate when the intent extras are blank.
     */
    String packageName = null;
    String url = null;
    /**
     * The bridge object that the page sees as "_android_context". It also receives the events and
     * activity results this activity does not handle itself.
     */
    Config cfg;
    PathConfigure pathConfigure = null;
    /**
     * When non-null, appended to the module message URL in afterInquireMineSuccess.
     */
    private String target;
    /**
     * Read from the "messageId" extra and forwarded as a long "message_id" when the container is
     * reopened.
     */
    private String messageId;
    private CommonTitleView commonTitleView;
    /**
     * Message what 0 shows the progress bar and what 1 hides it. Any other code is ignored but
     * still reported as handled because true is returned.
     */
    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pb.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    pb.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    };
    private void initTitle() {
        commonTitleView = findViewById(R.id.title);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        // The left arrow goes through onBackPressed, so the title back button follows the same
        // page-history and isClose rules as the system back key.
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onCenterClick() {
            }
        });
    }

    /**
     * Shared with Config and with the chrome client, so both can post show and hide messages for
     * the progress bar.
     */
    private final Handler handler = new H5Activity.WeakRefHandler(mCallback);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.activity_h5);
        webView = (WebView) findViewById(com.garlerel.yxsmarteducation.R.id.webview);
        bundleManager = new BundleManager(this);
        initTitle();
        pathConfigure = new PathConfigure(this);
        pb = (ProgressBar) this.findViewById(com.garlerel.yxsmarteducation.R.id.progress_bar);
        Snake.init(this);

        packageName = getIntent().getStringExtra("package");
        url = getIntent().getStringExtra("url");
        // Keeps the raw extra before any default is applied, so Config receives exactly what the
        // intent carried, possibly null.
        String urlx = url;
        // Example: with no extras, the page becomes "webapp" and the url becomes "index.html#".
        if (StringUtils.isBlank(packageName)) {
            packageName = "webapp";
        }
        if (StringUtils.isBlank(url)) {
            url = "index.html#";
        }
        cfg = new Config(this, urlx);
        cfg.setPackgeName(packageName);
        cfg.setWebView(webView);
        cfg.setHandler(handler);
        ChannelEntity temp = DataSupport.findFirst(ChannelEntity.class);
        // With no stored channel row, the method returns before initWebView and loadData, so no
        // page is loaded and messageId is not read.
        if (temp == null) {
            CommonUtils.logoutSet();
            return;
        }
        String apiPath = getIntent().getStringExtra("apiPath");
        String fsPath = getIntent().getStringExtra("fsapi");
        // Non-blank intent extras override the API and file-service paths stored in the channel
        // row.
        cfg.setApiPath(StringUtils.isBlank(apiPath)? temp.getApiPath():apiPath);
        cfg.setFsPath(StringUtils.isBlank(fsPath)? temp.getFsapi():fsPath);
        initWebView();
        loadData();
        messageId  = getIntent().getStringExtra("messageId");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the WebView history saved in onSaveInstanceState.
        webView.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initWebView() {
        webView.setNetworkAvailable(true);
        webView.getSettings().setUseWideViewPort(true);	//setUseWideViewPort方法设置webview推荐使用的窗口,使html界面自适应屏幕
        webView.getSettings().setJavaScriptEnabled(true);//开启JS
        webView.getSettings().setDomStorageEnabled(true);//开启DOM存储
        // The client is given cfg so page navigation can use the same bridge state.
        webView.setWebViewClient(new YxWebViewClient(cfg));
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setAppCacheEnabled(true);
        // Remote content debugging is switched on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        // Drops cached content every time the container starts, so the page is fetched fresh.
        webView.clearCache(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes of app cache.
        webView.getSettings().setAppCacheMaxSize(5*1024*1024);
        webView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // Pages loaded from file URLs may not read other file URLs or other origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {

            // Only completion, 100, is handled here; it posts what 1 to hide the progress bar.
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //只是用于开发阶段
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A failure inside cfg is only logged, so super.onActivityResult still runs.
        try {
            cfg.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Timber.e("onActivityResult%s", e.getMessage());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private void loadData() {
        try {
            String bundlefile = bundleManager.getBundlePath(packageName);
            Timber.i("path:%s", cfg.getBasePath());

            // Added before loadUrl so page scripts can find _android_context as soon as the page
            // runs.
            webView.addJavascriptInterface(cfg, "_android_context");

            Timber.i("webivew load urlfile://" + bundlefile + url);
            webView.loadUrl(url.startsWith("http") ? url : "file://" + bundlefile + url);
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
        // Releases the database helper held by cfg, then the WebView and the shared location
        // service.
        if (cfg != null){
            cfg.getDbHelper().close();
        }
        if (webView != null) {
            webView.destroy();
            if (YxOaApplication.locationService != null){
                YxOaApplication.locationService.stop();
            }
        }
        super.onDestroy();
        //如果已没有H5容器或预览容器,发送H5关闭事件
        final List<BaseAct> baseActivties = ActManager.getInstance().getBaseActivties();
        boolean hasH5 = false;
        for (BaseAct baseAct : baseActivties) {
            if (baseAct instanceof H5TestActivity|| baseAct instanceof H5PreviewActivity) {
                hasH5 = true;
                break;
            }
        }
        if (!hasH5) {

            final Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_h5_finish");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Tells the page it is visible again, then hands the WebView to the network receiver.
        // onPause clears it, so only the resumed container is targeted.
        webView.loadUrl("javascript:_android_on_resume()");
        YxNetWorkChangeReceiver.setWeb(webView, this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        YxNetWorkChangeReceiver.setWeb(null, null);
        super.onPause();
    }

    //accept handler event
    @Override
    public void onEvent(String event, String data) {
        // A non-empty text shows the native title with that text; null or empty hides the title.
        if (event.equals("title_text")) {
            if(data!=null && !data.isEmpty()){
                commonTitleView.setTiteText(data);
                commonTitleView.setVisibility(View.VISIBLE);
            }else{
                commonTitleView.setVisibility(View.GONE);
            }
            return;
        }
        if (event.equals("close_title_text")) {
            if(data!=null && !data.isEmpty()){
                commonTitleView.setTiteText(data);
                commonTitleView.setVisibility(View.VISIBLE);
            }else{
                commonTitleView.setVisibility(View.GONE);
            }
            // Also marks the container so the next back press finishes it instead of walking page
            // history.
            isClose = true;
            return;
        }
        // Any other event goes to cfg first; a failure there is logged so ParentActivity still
        // sees the event.
        try {
            cfg.onEvent(event, data);
        } catch (Exception e) {
            Timber.e("onEvent%s", e.getMessage());
        }
        super.onEvent(event, data);
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if (event.getBundle().getString("key_event").equals("event_net_work_state")) {
            if (webView != null) {
                // Reloads only on a change from offline to online. For example, a stored false
                // followed by networkEnable true causes one reload; true followed by true does
                // not.
                if (!enableNetWork && event.getBundle().getBoolean("networkEnable")) {
                    webView.reload();
                    enableNetWork = true;
                }
                enableNetWork = event.getBundle().getBoolean("networkEnable");

            }
        }else if (event.getBundle().getString("key_event").equals("event_screen_on")){
            // Only the top-most activity forwards the screen status, and it passes the status as a
            // quoted string argument.
            if (ActManager.getInstance().getBaseActivties().getLast() == this){
                if (webView != null) {
                    Timber.e("qwertt");
                    int status = event.getBundle().getInt("status");
                    webView.loadUrl("javascript:_android_screen_status_change(\"" + status + "\");");
                }
            }
        }
    }

    boolean isClose = false;
    /**
     * Starts as true, so the first "enabled" event after launch does not reload the page.
     */
    boolean enableNetWork = true;
    @Override
    public void onBackPressed() {
        if (isClose) {
            this.finish();
        }else if (webView.canGoBack()) {
            // If the page defines window._android_on_back_pressed, the page decides what back
            // does; otherwise the page's own history goes back one step.
            webView.loadUrl("javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()");
        } else {
            this.finish();
        }
    }

    @Override
    public void clockin(String wifiEntityJson) {
        // Sends the Wi-Fi JSON with an empty first argument; the result is only logged.
        RequestHttp.punchCardWifiActionTenantForApp("", wifiEntityJson, new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                Timber.e("success");
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                Timber.e("failed:" + requestStringResult.message);
            }
        });
    }

    /**
     * 绑定某个单位
     */
    private void bindSchool(final CompanyListAccountEntity entity) {
        // On success, goes on to inquireMine. On failure, hides the progress bar and shows a toast
        // saying the user cannot switch to that unit.
        RequestHttp.selectTenant(String.valueOf(entity.getTenantAccountId()), new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                //绑定成功，获取个人信息
                inquireMine(entity);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！");
            }
        });
    }

    /**
     * 个人信息接口
     */
    private void inquireMine(final CompanyListAccountEntity entity) {
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // Only the first employee record is used. An empty list, or a failed request, ends
                // the chain with no further action.
                List<EmployeeListResult> s = JsonUtil.getList(result.datas, EmployeeListResult.class);
                if (s.size() > 0) {
                    afterInquireMineSuccess(entity, s.get(0));
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {

            }
        });
    }

    /**
     * 个人信息处理
     * 转换实体，保存数据库
     */
    public void afterInquireMineSuccess(CompanyListAccountEntity entity, EmployeeListResult result) {
        String cloudId;
        // Resets the plugin update time to 0 and clears notifications before the new employee,
        // account and tenant identity is stored.
        SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(0L);

        NotificationUtil.clearAll(YxOaApplication.getInstance());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(result.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(result.getAccountId());
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(result.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(entity.getTenantId().toString());
        SharePreferencesManagers.INSTANCE.setTenantType(entity.getTenantType().toString());
        SharePreferencesManagers.INSTANCE.setTenantName(entity.getCompanyName());
        CommonUtils.initDb();
        cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
        // LitePal updates the row matching cloudId and employeeId, or inserts one when none
        // matches.
        result.toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, String.valueOf(result.getEmployeeId()));
        pb.setVisibility(View.GONE);
        // Opens the main screen, then starts a new task with an H5 container on the package's
        // message URL plus target. After that, this container finishes.
        CommonUtils.goToMain(this, new Intent());
        Intent intent = CommonUtils.getH5Activity(this, packageName, CommonUtils.moduleMessageUrl(packageName) + (target == null ? "" : target));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushMessage", true);
        intent.putExtra("package", packageName);
        // A null messageId is sent as 0.
        intent.putExtra("message_id", messageId == null ? 0L : Long.parseLong(messageId));
        startActivity(intent);
        finish();
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }
}
