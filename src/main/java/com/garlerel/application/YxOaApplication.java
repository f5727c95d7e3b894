/*
 * Android application base that runs the app's start-up: it sets up logging, push, the X5 web
 * engine, HTTP clients, storage folders, the server address, social sharing, image loading and
 * global config, then clears stale download records. Logging, push and X5 set-up run in every
 * process. Everything else runs only when the current process name equals the package name, and
 * only then are the static instance and context set. Later steps read state that earlier ones
 * leave: AppConfig takes the push token, and the image library needs the folders from initDir and
 * the image address from initServerAddress. Subclasses supply per-build values through the
 * abstract methods, and the instance methods at the end manage the activity list and an
 * incoming-call service.
 */
package com.garlerel.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.heytap.mcssdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.vivo.push.PushClient;
import com.garlerel.baidu.loc.LocationService;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageCard;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.DeviceUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.ManifestConfig;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.env.EnvUtils;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.update.DownloadFileBeans;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.service.ComeCallService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

import timber.log.Timber;

public abstract class YxOaApplication extends LitePalApplication {
    private static final String TAG="YxOaApplication";
    /**
     * Set only in the main process, so getInstance returns null in any other process or before
     * onCreate reaches that point.
     */
    private static YxOaApplication instance;
    /**
     * Shared application context used by the static initServerAddress and the other set-up
     * helpers; it stays null in secondary processes.
     */
    public static Context context;
    public static LocationService locationService;

    /**
     * Finds the name of the process with the given pid by scanning the running-processes list;
     * returns null if the list is unavailable or no entry has that pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager
                .getRunningAppProcesses();
        if (runningAppProcesses == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The process name decides below whether the main-process-only set-up runs; a null name is
        // treated like a secondary process.
        String curProcessName = getProcessName(this, android.os.Process.myPid());
        initTimber();
        // These three calls come before the process check because they must run in every process,
        // not only the main one.
        initPush(curProcessName);
        initX5();
        Timber.e("curProcessName  %s  %s", curProcessName,this);
        // Example: for package "a.b", a process named "a.b" continues, while "a.b:push" returns
        // here.
        if (curProcessName == null || !curProcessName.equalsIgnoreCase(getPackageName()))
            return;
        instance = this;
        context = this;
        EnvUtils.INSTANCE.initSystemProperties();
        locationService = new LocationService(this);

        // Order matters here: context is already set, initDir and initServerAddress must run
        // before initImageLibrary, and initPush has already produced the device token that
        // initAppConfig reads.
        initOkhttp();
        initDir();
        initServerAddress();
        initUmeng();
        initImageLibrary();
        ScreenUtil.init(context);
        initAppConfig();
        initDownloadFileBean();
    }

    /**
     * Starts X5 environment set-up with a callback; onViewInitFinished logs the boolean result,
     * and core completion is ignored.
     */
    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                Timber.e("=============%s",b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(),cb);
    }

    //删除未标版本或带当前版本的已下载好的(0表示已下载好的)文件记录及对应文件
    private void initDownloadFileBean() {
        // Runs off the main thread because it queries LitePal and deletes files. Only finished
        // downloads (downFileType 0) are checked. A record is removed if its version is empty or,
        // without case, "v" and ".debug", equals appVersion: "V1.0" goes, "2.1.0" is kept.
        new Thread(() -> {
            String appVersion = initAppVersion().toLowerCase().replace(".debug", "").replace("v", "");
            Timber.e("BuildConfig.VERSION_NAME %s",appVersion);
            // The LitePal query returns every stored record with downFileType 0; the null check
            // guards an absent result.
            List<DownloadFileBeans> fileBeans = DataSupport.where("downFileType = 0").find(DownloadFileBeans.class);
            if (fileBeans != null) {
                for (DownloadFileBeans downFileBeans : fileBeans) {
                    if (StringUtils.isEmpty(downFileBeans.getVersion())
                            || downFileBeans.getVersion().toLowerCase().replace(".debug", "").replace("v", "").equals(appVersion)){
                        // The database row is deleted first; the file is then removed only if a
                        // save path was recorded and the file exists.
                        downFileBeans.delete();
                        if (!StringUtils.isEmpty(downFileBeans.getSaveFilePath())){
                            // With new File(parent, "/name") the leading slash does not make the
                            // path absolute, so the file is looked up inside
                            // PathConfigure.getFileDir().
                            File file = new File(PathConfigure.getFileDir(),"/" + downFileBeans.getSaveFilePath());
                            if (file.exists())file.delete();
                        }
                    }
                }
            }
        }).start();

    }

    private void initTimber() {
        // The planted tree reports every tag and priority as not loggable, so messages sent
        // through Timber are dropped by this tree.
        Timber.plant(new Timber.DebugTree() {
            @Override
            protected boolean isLoggable(@Nullable String tag, int priority) {
                return false;
            }
        });
    }

    private void initUmeng() {
        // Each platform is registered only when its ID meta-data value is non-empty; the matching
        // secret or key is read separately and may still be empty or null.
        UMShareAPI.get(this);
        if (!StringUtils.isEmpty(getAppInfoString(this,"WEIXIN_APP_ID"))){
            PlatformConfig.setWeixin(getAppInfoString(this,"WEIXIN_APP_ID"), getAppInfoString(this,"WEIXIN_APP_SECRET"));
        }
        if (!StringUtils.isEmpty(getAppInfoString(this,"QQ_APP_ID"))){
            PlatformConfig.setQQZone(getAppInfoString(this,"QQ_APP_ID"), getAppInfoString(this,"QQ_APP_APPKEY"));
        }
        if (!StringUtils.isEmpty(getAppInfoString(this,"ALIPAY_APP_ID"))){
            PlatformConfig.setAlipay(getAppInfoString(this,"ALIPAY_APP_ID"));
        }

        if(!StringUtils.isEmpty(getAppInfoString(this,"WEIBO_KEY"))){
            // 微博appkey
            PlatformConfig.setSinaWeibo(getAppInfoString(this,"WEIBO_KEY"), getAppInfoString(this,"WEIBO_SECRET"),"sns.whalecloud.com");
        }
    }

    /**
     * Builds one OkHttpClient with 60-second connect and read timeouts and hands the same instance
     * to both OkGo and OkHttpUtils, so both libraries share its settings.
     */
    private void initOkhttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // Only the logging interceptor depends on API level 21; the timeouts are identical in both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.addInterceptor(loggingInterceptor);
            builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS);
        } else {
            builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS);
        }

        OkHttpClient okHttpClient = builder.build();
        OkGo.getInstance().init(this).setOkHttpClient(okHttpClient);
        OkHttpUtils.initClient(okHttpClient);
    }


    /**
     * Reads a string from this app's manifest meta-data, always looking up this application's own
     * package whatever context is passed. Returns "" only when the package lookup fails, and null
     * when the key is absent.
     */
    public String getAppInfoString(Context context, String metaKey) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            return appInfo.metaData.getString(metaKey);
        }
        return "";
    }

    /**
     * 初始化推送，按机型选择推送通道
     */
    private void initPush(String curProcessName) {
        // Umeng is initialized with the app key and message secret from manifest meta-data before
        // any push channel is chosen.
        UMConfigure.init(this, getAppInfoString(this,"UMENG_APPKEY"), "UMENG", UMConfigure.DEVICE_TYPE_PHONE, getAppInfoString(this,"UMENG_MESSAGE_SECRET"));
        int type = DeviceUtil.getSystem();
        // DeviceUtil.getSystem() value 2 selects the XIAO_MI channel and 3 the HUA_WEI channel;
        // any other value probes OPPO support, then VIVO, and falls back to UMENG.
        switch(type){
            case 2:
                YxPushManager.getInstance().init(this, YxPushManager.XIAO_MI,false);
                break;
            case 3:
                YxPushManager.getInstance().init(this, YxPushManager.HUA_WEI,false);
                break;
            default:
                if(PushManager.isSupportPush(this)){
                    YxPushManager.getInstance().init(this, YxPushManager.OPPO,false);
                }else if(PushClient.getInstance(this).isSupport()){
                    YxPushManager.getInstance().init(this, YxPushManager.VIVO,false);
                }else {
                    YxPushManager.getInstance().init(this, YxPushManager.UMENG,false);
                }
                break;

        }
    }

    /**
     * Root and export folder names come from the subclass; the export folder is added to
     * DirConfig.dirList before StorageCard.init, which runs last.
     */
    private void initDir() {

        DirConfig.ROOT_DIRECTORY_NAME = initDirRoot();
        DirConfig.EXPORT_DIRECTORY_IMAGE = saveExpotRoot();
        DirConfig.dirList.add(DirConfig.EXPORT_DIRECTORY_IMAGE);
        Timber.d("DirConfig.ROOT_DIRECTORY_NAME%s", DirConfig.ROOT_DIRECTORY_NAME);
        Timber.d("DirConfig.EXPORT_DIRECTORY_IMAGE%s", DirConfig.EXPORT_DIRECTORY_IMAGE);


        StorageCard.init(context);
    }
    /**
     * 初始化服务器地址数据
     */
    public static void initServerAddress() {
        // Relies on the static context, so it works only after onCreate has set it. A non-empty
        // stored service API overrides the stored server address.
        String serverAddress = SharePreferencesManagers.INSTANCE.getServerAddressValue();
        String serverApp = ManifestConfig.getStringMetaValue(context, "server_app");
        String forumId = ManifestConfig.getStringMetaValue(context, "forumId");

        if (!SharePreferencesManagers.INSTANCE.getServiceApi().isEmpty()){
            serverAddress = SharePreferencesManagers.INSTANCE.getServiceApi();
        }
        // In triple login mode the channel table is wiped and rewritten on each start; otherwise a
        // channel is saved only when the table is empty, so an existing entry is kept.
        if (EnvUtils.INSTANCE.isTripleLoginMode()) {
            DataSupport.deleteAll(ChannelEntity.class);
            ChannelEntity.saveData(serverAddress);
        }else{
            if (DataSupport.count(ChannelEntity.class) == 0) {
                ChannelEntity.saveData(serverAddress);
            }
        }
        // RequestConfig is configured only after the channel table has been updated, using the
        // context and the server_app and forumId meta-data.
        RequestConfig.setServerAddress(context);
        RequestConfig.setServerApp(serverApp);
        RequestConfig.setForumId(forumId);
    }

    private void initAppConfig() {
        // Copies subclass values into static AppConfig fields; the device token comes from
        // YxPushManager, so initPush must already have run.
        AppConfig.PAKAGE_NAME = initPackageName();
        AppConfig.TENANT_ID = initTenantId();
        AppConfig.APP_VERSION = initAppVersion();
        AppConfig.deviceToken = YxPushManager.getInstance().getDeviceToken(this);
        AppConfig.BANNER_PAKAGE_INTENT = bannerPakage();
        AppConfig.BANNER_URL_INTENT = bannerUrl();
        AppConfig.MYSTORE_PAKAGE_INTENT = myStorePackage();
        AppConfig.MYSTORE_URL_INTENT = myStoreUrl();

        AppConfig.isShowMessageTab = isShowMessageTab();
    }

    private void initImageLibrary() {
        ImageLoaderUtil.initImageLoader(context);
        // Both paths are resolved through StorageUtils: the save path under the export folder set
        // by initDir, the local path under "image/".
        String save_path_path = StorageUtils.getConfigDirPath(getContext(), DirConfig.EXPORT_DIRECTORY_IMAGE);
        String image_local_path = StorageUtils.getConfigDirPath(getContext(), "image/");

        ImageLibrary.getInstance().init(context, RequestConfig.getImageAddress(-1), image_local_path,
                save_path_path);
        // The picture picker gets image_local_path for both of its path arguments.
        PicturePickerFinal.init(context, image_local_path, image_local_path);

    }

    public static YxOaApplication getInstance() {
        return instance;
    }


    /**
     * clearExcludeLogin and gotoLogin index this list directly, taking its last entry as the
     * activity to keep or start from.
     */
    public  LinkedList<BaseAct> getActivities() {
        return ActManager.getInstance().getBaseActivties();
    }

    public  void clear() {
        ActManager.getInstance().clear();
    }

    /**
     * 清除所有Activity，除了登录页面
     */
    public  void clearExcludeLogin() {
        // Finishes every entry except the last, which is taken to be the login page; the list must
        // hold at least one activity, since the last index is read below.
        for (int i = 0; i < getActivities().size() - 1; i++) {
            getActivities().get(i).finish();
        }

        //弹出login页面
        BaseAct base = getActivities().get(getActivities().size() - 1);
        // The list is then reset so it holds only that last activity.
        getActivities().clear();
        getActivities().push(base);
    }


    public  void gotoLogin(){
        // Starts LoginActivity from the last activity in the list and then finishes that activity;
        // an empty list makes this index -1 and throws.
        BaseAct base = getActivities().get(getActivities().size() - 1);


        base.startActivity(new Intent(base, LoginActivity.class));
        base.finish();


    }


    /**
     * 启动ComeCallService（Android 8.0及以上以前台服务方式启动）
     */
    public void startComeCallService(){
        Intent comeCallIntent = new Intent(this, ComeCallService.class);
        // From API 26 the service is started as a foreground service, which Android requires to
        // call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(comeCallIntent);
        } else {
            startService(comeCallIntent);
        }
    }

    /**
     * 停止ComeCallService
     */
    public void stopComeCallService(){
        Intent comeCallIntent = new Intent(this, ComeCallService.class);
        stopService(comeCallIntent);
    }
    /**
     * Subclasses supply these per-build values: initDirRoot and saveExpotRoot feed initDir,
     * initAppVersion feeds initAppConfig and the download cleanup, and the tenant, package,
     * banner, store and message-tab values feed initAppConfig.
     */
    public abstract String initDirRoot();

    public abstract String initAppVersion();

    public abstract long  initTenantId();

    public abstract String initPackageName();

    public abstract String saveExpotRoot();

    public abstract String deviceToken();

    public abstract String bannerPakage();

    public abstract String bannerUrl();

    public abstract String myStorePackage();

    public abstract String myStoreUrl();

    protected abstract boolean isShowMessageTab();
}
