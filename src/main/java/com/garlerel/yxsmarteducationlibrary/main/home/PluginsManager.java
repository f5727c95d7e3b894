package com.garlerel.yxsmarteducationlibrary.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;
import com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleTask;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.HybridAppList;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.MyAppListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.TagAppListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.TodoCenterItemCoutResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

public class PluginsManager {
    private OnDataChangeListener listener;
    private Context context;
    /**
     * Index of the last header found by getModifTitle. It is kept between calls, so a lookup with
     * no matching header returns the previous result, or 0 before any match.
     */
    private int modifTitle;
    /**
     * Number of rows in the 我的应用 section of tempList during editing, counting the type 3
     * placeholder while one is present. initEdit, addToMyApp and removeFromMyApp use it to compute
     * where rows are inserted.
     */
    private int myAppSize;
    List<TodoCenterItemCoutResult> todoCenterItemCoutResults;
    private static final String TAG = "PluginsManager";
    boolean getDataing = false;

    /**
     * Returns the tempList index of the type 1 header with this tagId, counting from 0. For rows
     * [header -1, line, A, header 5] and tagId 5 the loop stops with index 3. tempList must
     * already be non-null, built by initEdit or setTempList.
     */
    public int getModifTitle(int tagId) {
        int index = -1;
        for(PluginsBean item : tempList) {
            index ++;
            if(item.getType() == 1 && item.getTagId() == tagId) {
                modifTitle = index;
                break;
            }
        }
        return modifTitle;
    }

    public int getMyAppSize() {
        return myAppSize;
    }

    public void setMyAppSize(int myAppSize) {
        this.myAppSize = myAppSize;
    }

    public List<PluginsBean> getTempList() {
        return tempList;
    }

    public void setTempList(List<PluginsBean> tempList) {
        this.tempList = tempList;
    }

    public OnDataChangeListener getListener() {
        return listener;
    }

    public void setListener(OnDataChangeListener listener) {
        this.listener = listener;
    }


    public List<PluginsBean> getAppList() {
        return appList;
    }

    public void setAppList(List<PluginsBean> appList) {
        this.appList = appList;
    }
    //初始化数据
    private List<PluginsBean> appList;
    /**
     * Working list for edit mode. initEdit fills it from appList, and edit rebuilds appList from
     * it only after the server accepts the new order.
     */
    private List<PluginsBean> tempList;
    /**
     * Compares each installed bundle with the server's latest version in judgeUpdate.
     */
    private BundleManager bundleManager;
    /**
     * Shared queue that receives one AppBundleTask for each plugin that needs an update;
     * repairPlugin clears it.
     */
    private AppBundleManager appBundleManager;

    /**
     * The listener is not set here, so setListener must be called before any loading method.
     */
    public PluginsManager(Context context) {
        this.context = context;
        this.bundleManager = new BundleManager(context);
        this.appBundleManager = AppBundleManager.getInstance();
    }

    /**
     * Shows cached plugins first and then refreshes from the server. The LitePal query runs on the
     * io scheduler, its result arrives on the main thread, and onComplete starts getPlugins. The
     * progress bar appears only when no list is shown yet.
     */
    public void getPluginsFromDb() {
        if (appList == null || appList.size() == 0) {
            listener.showProgressBar();
        }
        Observable.create((ObservableOnSubscribe<List<PluginsBean>>) emitter -> {
            // Reads only rows saved by format2 under the same tenant, account and cloud, so rows
            // saved for another account are not shown.
            List<PluginsBean> pluginsBeans = DataSupport.where("tenantId = ? and accountid = ? and cloudId = ?",
                    SharePreferencesManagers.INSTANCE.getTenantId(),
                    String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                    String.valueOf(SharePreferencesManagers.INSTANCE.getCloudId())).find(PluginsBean.class);
            for (PluginsBean item : pluginsBeans) {
                item.setUpdated(true); //是本地数据，都设置已更新，防止界面加载时出现更新按钮
                item.setDowning(false);//重置
                // Logo path and local title are recomputed from the appKey on every load,
                // overriding the stored values. The stored name stays when no local title exists
                // for the key.
                item.setLogoPath(CommonUtils.getModuleMessageIconPath(item.getAppKey()));
                if (!StringUtils.isEmpty(CommonUtils.moduleMessageTitle(item.getAppKey()))) {
                    item.setAppName(CommonUtils.moduleMessageTitle(item.getAppKey()));
                }
            }
            emitter.onNext(pluginsBeans);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PluginsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<PluginsBean> pluginsBeans) {
                        // The bar is dismissed either way, but an empty cache leaves appList as it
                        // was and skips getDataFromDbSuccess.
                        if (listener != null) {
                            listener.dissProgressBar();
                            if (pluginsBeans.size() > 0) {
                                appList = pluginsBeans;
                                listener.getDataFromDbSuccess(pluginsBeans);
                            }
                        }
                    }

                    // A failed read ends the stream without onComplete, so getPlugins is not
                    // started from here.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the server fetch starts only once the cached list
                        // has been handed to the listener.
                        getPlugins();
                    }
                });
    }

    //获取插件
    public void getPlugins() {
        if (getDataing) {
            return;
        }
        getDataing = true;
        // The bar is shown only when no list is on screen; refreshing a shown list runs without
        // it.
        if (appList == null || appList.size() == 0) {
            listener.showProgressBar();
        }
        // The TypeToken keeps the full generic YxResponse<List<...>> type for Gson, which a plain
        // class literal would lose to erasure.
        Type type = new TypeToken<YxResponse<List<ClassificationAppListResult>>>() {
        }.getType();
        HttpParams httpParams = new HttpParams();
        // Only the first element of datas is used, so an empty datas list fails the map step and
        // reaches onError. format2 then rebuilds appList and the cached tables on the io
        // scheduler.
        ServerApi.<List<ClassificationAppListResult>>getData(type, RequestConfig.buildUrl("/v2.0/inquireClassifiedPluginListForTeacherAccount.json"), httpParams)
                .map(yxResponse -> yxResponse.datas.get(0))
                .flatMap(result -> format2(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<PluginsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<PluginsBean> pluginsBeans) {
                        // appList here is the list that format2 just assigned. An empty result is
                        // reported through noPermission and no update check runs.
                        if (listener != null) {
                            listener.dissProgressBar();
                            if (appList.size() == 0) {
                                listener.noPermission();
                            } else {
                                listener.getDataSuccess();
                                update();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears getDataing here because getData, which clears it on the success
                        // path, is not reached after an error. It also posts repair_plugin_fail on
                        // the event bus for subscribers of that key.
                        e.printStackTrace();
                        listener.getDataError();
                        listener.dissProgressBar();
                        getDataing = false;
                        //发送修复模块失败消息
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "repair_plugin_fail");
                        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
                        MyEventBusUtil.post(event);
                    }

                    @Override
                    public void onComplete() {
                        updateBasePlugin();
                        Timber.e("getPlugins onComplete");
                        PluginsManager.this.getData();
                    }
                });
    }

    /**
     * Fetches the first 100 platform plugins and replaces the whole AppListResult table with them;
     * unlike the classified list, this table is not filtered by tenant or account. Each plugin
     * then goes through judgeUpdate, and each plugin that needs it gets a download task unless its
     * appNatureEnum is 3. Failures post the same repair_plugin_fail event as getPlugins.
     */
    private void updateBasePlugin() {
        Type type = new TypeToken<YxResponse<List<AppListResult>>>() {
        }.getType();
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageSize", "100");
        httpParams.put("pageIndex", "1");
        ServerApi.<List<AppListResult>>getData(type, RequestConfig.buildUrl("/v2.0/inquirePlatformPluginListAnon.json"), httpParams)
                .map(yxResponse -> yxResponse.datas)
                .compose(RxUtils.io2io())
                .subscribe(new io.reactivex.Observer<List<AppListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AppListResult> appListResults) {
                        // A null datas ends here and leaves the stored table as it was.
                        if (appListResults == null) {
                            return;
                        }
                        //存入表格
                        DataSupport.deleteAll(AppListResult.class);
                        // Deleting before saving leaves only the latest response in the table;
                        // getMyAppList and getSystemAppNameList read these rows.
                        DataSupport.saveAll(appListResults);
                        List<AppListResult> updateApps = new ArrayList<>();
                        for (AppListResult appListResult : appListResults) {
                            // networkEnable is checked for each plugin here and again before each
                            // download is queued.
                            if (networkEnable) {
                                judgeUpdate(updateApps, appListResult);
                            }
                        }
                        // Every plugin's check finishes before any download is queued.
                        for (AppListResult updateApp : updateApps) {
                            if (networkEnable && updateApp.getAppNatureEnum() != 3) { //非原生收不导学分应用才更新
                                excutUpdateApp(updateApp.getAppKey(), updateApp.getLatestVersion(), updateApp.getDownloadUrl());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //发送修复模块失败消息
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "repair_plugin_fail");
                        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
                        MyEventBusUtil.post(event);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Scratch reference reused by format2 and initEdit while they build rows; after a build it
     * points at the last bean created.
     */
    PluginsBean pluginsBean;

    private Observable<List<PluginsBean>> format(ClassificationAppListResult result) {
        return Observable.create(e -> {
            appList = new ArrayList<>();
            if (result != null) {
                if (result.getCommonAppList().size() > 0) {
                    pluginsBean = new PluginsBean();
                    pluginsBean.setTagNmae("我的应用");
                    pluginsBean.setSpanSize(4);
                    pluginsBean.setAppName("我的应用");
                    pluginsBean.setTagId(-1);
                    pluginsBean.setType(1);
                    pluginsBean.setSize(result.getCommonAppList().size());
                    //记录初始我的应用大小
                    setMyAppSize(result.getCommonAppList().size());
                    appList.add(pluginsBean);
                    for (MyAppListResult item : result.getCommonAppList()) {
                        pluginsBean = new PluginsBean();
                        pluginsBean.setAppId(String.valueOf(item.getAppId()));
                        pluginsBean.setAppKey(item.getAppKey());
                        pluginsBean.setAppLogoUuid(item.getAppLogoUuid());
                        pluginsBean.setLogoPath(CommonUtils.getModuleMessageIconPath(item.getAppKey()));
                        if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(item.getAppKey()))) {
                            pluginsBean.setAppName(item.getAppName());
                        } else {
                            pluginsBean.setAppName(CommonUtils.moduleMessageTitle(item.getAppKey()));
                        }
                        pluginsBean.setAppNatureEnum(item.getAppNatureEnum());
                        if (item.getAppNatureEnum() == 3) { //通讯录要改成自定义名字，不然多个应用一样的
                            pluginsBean.setAppName(item.getAppName());
                        }
                        pluginsBean.setDueFlag(item.getDueFlag());
                        pluginsBean.setLatestVersion(item.getLatestVersion());
                        pluginsBean.setMessageCount(item.getMessageCount());
                        pluginsBean.setState(item.getState());
                        pluginsBean.setHash(item.getHash());
                        pluginsBean.setDownloadUrl(item.getDownloadUrl());
                        pluginsBean.setTagId(Integer.parseInt(item.getTagId()));
                        pluginsBean.setTagNmae("我的应用");
                        pluginsBean.setType(2);
                        pluginsBean.setpName(pluginsBean.getTagNmae());
                        pluginsBean.setSpanSize(1);
                        appList.add(pluginsBean);
                    }
                    PluginsBean lineBean = new PluginsBean();
                    lineBean.setTagNmae("line");
                    lineBean.setSpanSize(4);
                    lineBean.setAppName("line");
                    lineBean.setTagId(-2);
                    lineBean.setType(4);
                    lineBean.setSize(1);
                    appList.add(lineBean);
                }
                if (result.getTagAppList().size() > 0) {
                    for (TagAppListResult item : result.getTagAppList()) {
                        pluginsBean = new PluginsBean();
                        pluginsBean.setTagNmae(item.getTagName());
                        pluginsBean.setSpanSize(4);
                        pluginsBean.setAppName(item.getTagName());
                        pluginsBean.setType(1);
                        pluginsBean.setpName(item.getTagName());
                        pluginsBean.setTagId((int) item.getTagId());
                        pluginsBean.setSize(item.getHybridAppList() == null ? 0 : item.getHybridAppList().size());
                        appList.add(pluginsBean);
                        for (HybridAppList hybridAppList : item.getHybridAppList()) {
                            pluginsBean = new PluginsBean();
                            pluginsBean.setAppId(String.valueOf(hybridAppList.getAppId()));
                            pluginsBean.setAppKey(hybridAppList.getAppKey());
                            pluginsBean.setAppLogoUuid(hybridAppList.getAppLogoUuid());
                            if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(hybridAppList.getAppKey()))) {
                                pluginsBean.setAppName(hybridAppList.getAppName());
                            } else {
                                pluginsBean.setAppName(CommonUtils.moduleMessageTitle(hybridAppList.getAppKey()));
                            }
                            pluginsBean.setAppNatureEnum(hybridAppList.getAppNatureEnum());
                            if (hybridAppList.getAppNatureEnum() == 3) { //通讯录要改成自定义名字，不然多个应用一样的
                                pluginsBean.setAppName(hybridAppList.getAppName());
                            }
                            pluginsBean.setDueFlag(hybridAppList.getDueFlag());
                            pluginsBean.setDownloadUrl(hybridAppList.getDownloadUrl());
                            pluginsBean.setLatestVersion(hybridAppList.getLatestVersion());
                            pluginsBean.setMessageCount(hybridAppList.getMessageCount());
                            pluginsBean.setState(hybridAppList.getState());
                            pluginsBean.setTagId(Integer.parseInt(hybridAppList.getTagId()));
                            pluginsBean.setTagNmae(item.getTagName());
                            pluginsBean.setSpanSize(1);
                            pluginsBean.setType(2);
                            pluginsBean.setpName(item.getTagName());
                            pluginsBean.setLogoPath(CommonUtils.getModuleMessageIconPath(hybridAppList.getAppKey()));
                            appList.add(pluginsBean);
                        }
                    }
                }
                //获取我的应用列表，存入表格
                List<MyAppBeans> myAppList = new ArrayList<>();
                DataSupport.deleteAll(MyAppBeans.class, "tenantId = ? and accountid = ? and cloudId = ?",
                        SharePreferencesManagers.INSTANCE.getTenantId(),
                        String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                        SharePreferencesManagers.INSTANCE.getCloudId());
                for (PluginsBean item : appList) {
                    MyAppBeans myAppBeans = new MyAppBeans();
                    myAppBeans.setAccountid(String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()));
                    myAppBeans.setTenantId(SharePreferencesManagers.INSTANCE.getTenantId());
                    myAppBeans.setAppKey(item.getAppKey());
                    myAppBeans.setType(item.getType());
                    myAppBeans.setCloudId(SharePreferencesManagers.INSTANCE.getCloudId());
                    myAppList.add(myAppBeans);
                    item.setTenantId(SharePreferencesManagers.INSTANCE.getTenantId());
                    item.setAccountId(String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()));
                    item.setCloudId(SharePreferencesManagers.INSTANCE.getCloudId());
                }
                DataSupport.saveAll(myAppList);
                DataSupport.deleteAll(PluginsBean.class, "tenantId = ? and accountid = ? and cloudId = ?",
                        SharePreferencesManagers.INSTANCE.getTenantId(),
                        String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                        SharePreferencesManagers.INSTANCE.getCloudId());
                DataSupport.saveAll(appList);
                e.onNext(appList);
                e.onComplete();
            } else e.onError(new Exception("nodata"));
        });

    }

    /**
     * 获取应用列表
     *
     * @param result
     * @return
     */
    private Observable<List<PluginsBean>> format2(ClassificationAppListResult result) {
        // Builds a flat list of type 2 apps: common apps first, tagged 我的应用, then the apps of each
        // tag, tagged with that tag's name, with no header or divider rows (initEdit adds those
        // later). It also replaces the cached MyAppBeans and PluginsBean rows for the current
        // tenant, account and cloud, so getPluginsFromDb shows this list next time. An exception
        // thrown inside create, such as Integer.parseInt on a non-numeric tagId, reaches the
        // subscriber's onError.
        return Observable.create(e -> {
            // appList is replaced here rather than at the end, so getPlugins' onNext reads this
            // same list.
            appList = new ArrayList<>();
            if (result != null) {
                if (result.getCommonAppList().size() > 0) {
                    for (MyAppListResult item : result.getCommonAppList()) {
                        pluginsBean = new PluginsBean();
                        pluginsBean.setAppId(String.valueOf(item.getAppId()));
                        pluginsBean.setAppKey(item.getAppKey());
                        pluginsBean.setAppLogoUuid(item.getAppLogoUuid());
                        pluginsBean.setLogoPath(CommonUtils.getModuleMessageIconPath(item.getAppKey()));
                        // A local title for the appKey wins over the server name, except for
                        // appNatureEnum 3 just below, which keeps the server name.
                        if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(item.getAppKey()))) {
                            pluginsBean.setAppName(item.getAppName());
                        } else {
                            pluginsBean.setAppName(CommonUtils.moduleMessageTitle(item.getAppKey()));
                        }
                        pluginsBean.setAppNatureEnum(item.getAppNatureEnum());
                        if (item.getAppNatureEnum() == 3) { //通讯录要改成自定义名字，不然多个应用一样的
                            pluginsBean.setAppName(item.getAppName());
                        }
                        pluginsBean.setDueFlag(item.getDueFlag());
                        pluginsBean.setLatestVersion(item.getLatestVersion());
                        pluginsBean.setMessageCount(item.getMessageCount());
                        pluginsBean.setState(item.getState());
                        pluginsBean.setHash(item.getHash());
                        pluginsBean.setDownloadUrl(item.getDownloadUrl());
                        // tagId keeps the app's own server tag even inside the 我的应用 group;
                        // removeFromMyApp uses it to find the header that the app returns to.
                        pluginsBean.setTagId(Integer.parseInt(item.getTagId()));
                        pluginsBean.setTagNmae("我的应用");
                        pluginsBean.setType(2);
                        pluginsBean.setpName(pluginsBean.getTagNmae());
                        pluginsBean.setSpanSize(1);
                        appList.add(pluginsBean);
                    }
                }
                if (result.getTagAppList().size() > 0) {
                    for (TagAppListResult item : result.getTagAppList()) {
                        if (item.getHybridAppList() == null) continue;
                        for (HybridAppList hybridAppList : item.getHybridAppList()) {
                            pluginsBean = new PluginsBean();
                            pluginsBean.setAppId(String.valueOf(hybridAppList.getAppId()));
                            pluginsBean.setAppKey(hybridAppList.getAppKey());
                            pluginsBean.setAppLogoUuid(hybridAppList.getAppLogoUuid());
                            if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(hybridAppList.getAppKey()))) {
                                pluginsBean.setAppName(hybridAppList.getAppName());
                            } else {
                                pluginsBean.setAppName(CommonUtils.moduleMessageTitle(hybridAppList.getAppKey()));
                            }
                            pluginsBean.setAppNatureEnum(hybridAppList.getAppNatureEnum());
                            if (hybridAppList.getAppNatureEnum() == 3) { //通讯录要改成自定义名字，不然多个应用一样的
                                pluginsBean.setAppName(hybridAppList.getAppName());
                            }
                            pluginsBean.setDueFlag(hybridAppList.getDueFlag());
                            pluginsBean.setDownloadUrl(hybridAppList.getDownloadUrl());
                            pluginsBean.setLatestVersion(hybridAppList.getLatestVersion());
                            pluginsBean.setMessageCount(hybridAppList.getMessageCount());
                            pluginsBean.setState(hybridAppList.getState());
                            pluginsBean.setTagId(Integer.parseInt(hybridAppList.getTagId()));
                            pluginsBean.setTagNmae(item.getTagName());
                            pluginsBean.setSpanSize(1);
                            pluginsBean.setType(2);
                            pluginsBean.setpName(item.getTagName());
                            pluginsBean.setLogoPath(CommonUtils.getModuleMessageIconPath(hybridAppList.getAppKey()));
                            appList.add(pluginsBean);
                        }
                    }
                }
                //获取我的应用列表，存入表格
                List<MyAppBeans> myAppList = new ArrayList<>();
                // Only the current account's rows are deleted before saving, so other accounts'
                // caches stay and repeated refreshes do not pile up rows.
                DataSupport.deleteAll(MyAppBeans.class, "tenantId = ? and accountid = ? and cloudId = ?",
                        SharePreferencesManagers.INSTANCE.getTenantId(),
                        String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                        SharePreferencesManagers.INSTANCE.getCloudId());
                // Each bean is stamped with tenant, account and cloud so that the filtered query
                // in getPluginsFromDb and the delete below match it.
                for (PluginsBean item : appList) {
                    MyAppBeans myAppBeans = new MyAppBeans();
                    myAppBeans.setAccountid(String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()));
                    myAppBeans.setTenantId(SharePreferencesManagers.INSTANCE.getTenantId());
                    myAppBeans.setAppKey(item.getAppKey());
                    myAppBeans.setType(item.getType());
                    myAppBeans.setCloudId(SharePreferencesManagers.INSTANCE.getCloudId());
                    myAppList.add(myAppBeans);
                    item.setTenantId(SharePreferencesManagers.INSTANCE.getTenantId());
                    item.setAccountId(String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()));
                    item.setCloudId(SharePreferencesManagers.INSTANCE.getCloudId());
                }
                DataSupport.saveAll(myAppList);
                // Old rows are deleted just before appList is saved, so the table holds only the
                // latest list for this account.
                DataSupport.deleteAll(PluginsBean.class, "tenantId = ? and accountid = ? and cloudId = ?",
                        SharePreferencesManagers.INSTANCE.getTenantId(),
                        String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                        SharePreferencesManagers.INSTANCE.getCloudId());
                DataSupport.saveAll(appList);
                e.onNext(appList);
                e.onComplete();
            } else e.onError(new Exception("nodata"));
        });

    }

    /**
     * Gates the update checks and downloads in update() and updateBasePlugin().
     */
    private boolean networkEnable = true;

    public void updateNetWorkChange(boolean avaliable) {
    }

    /**
     * Runs as a BackgroundThreadPool task. It checks every type 2 row of appList, then queues a
     * download for each app that needs one and whose appNatureEnum is not 3. listener.updated is
     * called from this task for apps that are already current.
     */
    private void update() {
        BackgroundThreadPool.runShortTask(() -> {
            // appList is null until a load has assigned it, so there is nothing to check then.
            if (appList == null) {
                return;
            }
            List<PluginsBean> updateApps = new ArrayList<>();
            for (PluginsBean item : appList) {
                if (networkEnable && item.getType() == 2) {
                    judgeUpdate(updateApps, item);
                }
            }
            for (PluginsBean updateApp : updateApps) {
                if (networkEnable && updateApp.getAppNatureEnum() != 3) { //非原生收不导学分应用才更新
                    excutUpdateApp(updateApp.getAppKey(), updateApp.getLatestVersion(), updateApp.getDownloadUrl());
                }
            }
        });
    }

    /**
     * Apps that isOrginApp recognises are reported current without any check. Other apps are added
     * to updateItems when bundleManager reports that their bundle needs latestVersion; otherwise
     * they are reported through listener.updated.
     */
    private void judgeUpdate(List<PluginsBean> updateItems, PluginsBean pluginsBean) {
        if (isOrginApp(pluginsBean.getAppKey())) {
            listener.updated(pluginsBean.getAppKey());
            return;
        }
        boolean needUpdate = bundleManager.isUnzipAndCheckUpdate(pluginsBean.getAppKey(), pluginsBean.getLatestVersion());
        if (needUpdate) {
            updateItems.add(pluginsBean);
        } else {
            listener.updated(pluginsBean.getAppKey());
        }
    }

    /**
     * Same decision as the PluginsBean overload, applied to the platform plugins from
     * updateBasePlugin.
     */
    private void judgeUpdate(List<AppListResult> updateItems, AppListResult pluginsBean) {
        if (isOrginApp(pluginsBean.getAppKey())) {
            listener.updated(pluginsBean.getAppKey());
            return;
        }
        boolean needUpdate = bundleManager.isUnzipAndCheckUpdate(pluginsBean.getAppKey(), pluginsBean.getLatestVersion());
        if (needUpdate) {
            updateItems.add(pluginsBean);
        } else {
            listener.updated(pluginsBean.getAppKey());
        }
    }

    /**
     * Hands the download to the shared AppBundleManager queue; update(), updateBasePlugin() and
     * outside callers all queue through here.
     */
    public void excutUpdateApp(String appKey, String latestVersion, String downloadUrl) {
        appBundleManager.addAppBundleTask(new AppBundleTask(context, appKey, "", false, latestVersion, downloadUrl));
    }

    private boolean isGetTodoCenterItemCount = false;

    /**
     * 获取待办数量
     */
    public void getData() {
        // A second call while a request is running only clears getDataing, which ends the caller's
        // getPlugins cycle without sending a second request.
        if (isGetTodoCenterItemCount) {
            getDataing = false;
            return;
        }
        isGetTodoCenterItemCount = true;
        RequestHttp.inquireTodoCenterAppStatusAccount(new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter clears both flags so that the next getPlugins and getData calls can run.
                isGetTodoCenterItemCount = false;
                getDataing = false;
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                // Clears getDataing on failure too; isGetTodoCenterItemCount is left to onAfter.
                getDataing = false;
            }

            @Override
            @SuppressLint("CheckResult")
            public void onSuccess(RequestStringResult result, int id) {
                todoCenterItemCoutResults = JsonUtil.getList(result.datas, TodoCenterItemCoutResult.class);
                int count = 0;
                for (TodoCenterItemCoutResult item : todoCenterItemCoutResults) {
                    if (item.getMsgType() == 1) {//1 为角标数量, =2红点
                        count += item.getTodoCount();
                    }
                    // When appList is null, onSuccess returns inside the loop, so the launcher
                    // badge, the stored counts and updateCard are all left unchanged.
                    if (appList == null) {
                        return;
                    }
                    for (PluginsBean itemApp : appList) {
                        // The type check comes first, so equals is not called on header, divider
                        // or placeholder rows, which carry no appKey.
                        if (itemApp.getType() == 2 && itemApp.getAppKey().equals(item.getPluginKey())) {
                            if (item.getMsgType() == 1) {//1 为角标数量, =2红点
                                itemApp.setMessageCount(item.getTodoCount());
                            } else if (item.getMsgType() == 2) {
                                // A msgType 2 entry with no unread messages leaves the previous
                                // count in place.
                                if (item.getUnreadMsg() > 0) {
                                    itemApp.setMessageCount(-1);
                                }
                            }
                            listener.updated(itemApp.getAppKey());
                        }
                    }
                }
                //设置桌面角标
                CommonUtils.setShortCutBadge(YxOaApplication.getInstance(), count);
                // Effectively final copy for the lambda. The raw datas string is stored for the
                // current employee, and updateCard receives the badge count once that write has
                // emitted.
                int finalCount = count;
                Observable.create(e -> {
                    TodoCenterItemCount todoCenterItemCount = new TodoCenterItemCount();
                    todoCenterItemCount.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    todoCenterItemCount.setContents(result.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(todoCenterItemCount);
                    e.onNext("success");
                }).compose(RxUtils.io2main())
                        .subscribe(yxResponse -> {
                            listener.updateCard(finalCount);
                        });
            }
        });
    }


    /**
     * Placeholder row last added to tempList. edit's onSuccess finds it by reference and removes
     * it before copying back.
     */
    private PluginsBean tempBean;
    private boolean first;
    private int tempIndex;
    private List<ClassificationAppListResult> defaultData;

    /**
     * Lists the current account's cached type 2 apps, followed by one bare MyAppBeans for each
     * platform plugin with only appKey set, so an app present in both tables appears twice. No
     * scheduler is set, so the queries run on the thread that subscribes.
     */
    public static Observable<List<MyAppBeans>> getMyAppList() {
        return Observable.create(e -> {
            List<MyAppBeans> myAppList = DataSupport.where(" tenantId = ? and accountId = ? and cloudId = ? and type = 2",
                    SharePreferencesManagers.INSTANCE.getTenantId(),
                    String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                    String.valueOf(SharePreferencesManagers.INSTANCE.getCloudId())).find(MyAppBeans.class);
            List<AppListResult> systemAppList = DataSupport.findAll(AppListResult.class);
            //根据系统的数据进行检查处理
            if (systemAppList != null) {
                for (AppListResult item : systemAppList) {
                    MyAppBeans myAppBean = new MyAppBeans();
                    myAppBean.setAppKey(item.getAppKey());
                    myAppList.add(myAppBean);
                }
            }
            e.onNext(myAppList);
            e.onComplete();
        });
    }

    /**
     * Applies the same account filter as getMyAppList but returns just the appKeys in query order,
     * without the platform plugins.
     */
    public static Observable<List<String>> getMyAppNameList() {
        return Observable.create(e -> {
            List<MyAppBeans> myAppList = DataSupport.where(" tenantId = ? and accountId = ? and cloudId = ? and type = 2",
                    SharePreferencesManagers.INSTANCE.getTenantId(),
                    String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId()),
                    String.valueOf(SharePreferencesManagers.INSTANCE.getCloudId())).find(MyAppBeans.class);
            List<String> keys = new ArrayList<>();
            for (MyAppBeans item : myAppList) {
                keys.add(item.getAppKey());
            }
            e.onNext(keys);
            e.onComplete();
        });
    }

    /**
     * Returns the appKeys stored by updateBasePlugin plus the two fixed keys when they are
     * missing, so the result holds those two keys even when the table is empty.
     */
    public static Observable<List<String>> getSystemAppNameList() {
        return Observable.create(e -> {
            List<AppListResult> systemAppList = DataSupport.findAll(AppListResult.class);
            List<String> keys = new ArrayList<>();
            for (AppListResult item : systemAppList) {
                keys.add(item.getAppKey());
            }
            if (!keys.contains("YX_TODOCENTER_APP")) {
                keys.add("YX_TODOCENTER_APP");
            }
            if (!keys.contains("YX_TEACHERATTENDANCE_NEW_APP")) {
                keys.add("YX_TEACHERATTENDANCE_NEW_APP");
            }
            e.onNext(keys);
            e.onComplete();
        });
    }

    /**
     * Callbacks from this manager to the screen. Calls from the Rx observers in getPluginsFromDb
     * and getPlugins arrive on the Android main thread; updated is also called from update()'s
     * background task and from updateBasePlugin's observer.
     */
    public interface OnDataChangeListener {
        /**
         * The appKey of one app whose bundle is current or whose message count changed.
         */
        void updated(String appKey);

        void getDataSuccess();

        void getDataError();

        void dissProgressBar();

        void showProgressBar();

        void updateCard(int finalCount);

        void editDataError();

        /**
         * Receives the cached list before the server load; it is not called when the cache is
         * empty.
         */
        void getDataFromDbSuccess(List<PluginsBean> pluginsBeans);

        /**
         * Called when the server returns an empty app list.
         */
        void noPermission();
    }

    /**
     * 初始化编辑数据
     */
    public void initEdit() {
        // Needs a loaded appList. When appList is empty, nothing is built and tempList keeps its
        // previous content.
        if (appList.size() == 0) {
            return;
        }
        tempList = new ArrayList<>();
        int myAppIndex = -1;
        // Finds the first 我的应用 header. One exists after a successful edit has copied initEdit's
        // rows back into appList.
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getType() == 1 && appList.get(i).getTagNmae().equals("我的应用")) {
                myAppIndex = i;
                break;
            }
        }
        // When appList has no my apps header (format2's flat list), one is built with tagId -1,
        // followed by a line row with tagId -2. Both are placed ahead of every copied item, and
        // myAppSize counts the items tagged 我的应用. My apps then start one row later (lineRows).
        lineRows = (myAppIndex == -1 || (myAppIndex + 1 < appList.size() && appList.get(myAppIndex + 1).getType() == 4)) ? 1 : 0;
        if (myAppIndex == -1) {
            pluginsBean = new PluginsBean();
            pluginsBean.setTagNmae("我的应用");
            pluginsBean.setSpanSize(4);
            pluginsBean.setAppName("我的应用");
            pluginsBean.setTagId(-1);
            pluginsBean.setType(1);
            pluginsBean.setSize(1);
            setMyAppSize(0);
            // Counts the existing 我的应用 apps; the placeholder added below is counted on top of
            // these.
            for (PluginsBean item : appList) {
                if (item.getType() == 2 && item.getTagNmae().equals("我的应用")) {
                    setMyAppSize(myAppSize + 1);
                }
            }
            tempList.add(pluginsBean);
            PluginsBean lineBean = new PluginsBean();
            lineBean.setTagNmae("line");
            lineBean.setSpanSize(4);
            lineBean.setAppName("line");
            lineBean.setTagId(-2);
            lineBean.setType(4);
            lineBean.setSize(1);
            tempList.add(lineBean);
        }
        // tempList now holds the new header and line followed by every appList row, or only
        // appList's rows when a header was found.
        for (PluginsBean item : appList) {
            tempList.add(item.getTemp());
        }
        if (myAppSize < 8) {
            tempBean = new PluginsBean();
            tempBean.setType(3);
            tempBean.setTagNmae("");
            tempBean.setSpanSize(1);
            tempList.add(myAppSize + 1 + lineRows, tempBean);
            setMyAppSize(myAppSize + 1);
            hasTemp = true;
        } else {
            hasTemp = false;
        }
    }

    /**
     * 编辑完成
     */
    public void finishEdit(boolean isEdit) {
        // true uploads tempList's order through edit(). false drops the edit, restores myAppSize
        // from the 我的应用 header when appList starts with one, and redraws from appList.
        if (isEdit) {
            edit();
        } else {
            if (appList.get(0).getType() == 1 && appList.get(0).getTagNmae().equals("我的应用")) {
                myAppSize = appList.get(0).getSize();
            }
            listener.getDataSuccess();
        }
    }

    /**
     * 编辑上传
     */
    private void edit() {
        // Sends the 我的应用 appKeys in tempList order with weights counting down, so the first app
        // gets the highest weight: for A, B and C the weights are 2, 1 and 0.
        List<String> addList = new ArrayList<>();
        List<String> weightList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            // The type 2 check leaves out the section's header and placeholder rows.
            if (tempList.get(i).getType() == 2 && tempList.get(i).getTagNmae().equals("我的应用")) {
                addList.add(tempList.get(i).getAppKey());
            }
        }
        for (int i = addList.size() - 1; i >= 0; i--) {
            weightList.add(String.valueOf(i));
        }
        RequestHttp.updateCommonAppGlobal(addList, weightList, new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                listener.showProgressBar();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                listener.dissProgressBar();
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                // The server's message is shown as it is; onAfter also dismisses the progress bar.
                ToastUtil.showLong(YxOaApplication.context, result.message);
                listener.editDataError();
                listener.dissProgressBar();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // The placeholder is removed by reference before copying back, so the empty slot
                // is not carried into appList.
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i) == tempBean) {
                        tempList.remove(i);
                        break;
                    }
                }
                setMyAppSize(getMyAppSize() - 1);
                // appList is rebuilt from tempList and takes over initEdit's header and line rows;
                // the next initEdit finds that header and does not add another.
                appList.clear();
                for (PluginsBean item : tempList) {
                    appList.add(item.getTemp());
                }
                // Recounts from the rebuilt list, so the decrement above does not carry over, and
                // the header's size is then set to this count.
                myAppSize = 0;
                for (PluginsBean item : appList) {
                    if (item.getType() == 2 && item.getTagNmae().equals("我的应用")) {
                        myAppSize++;
                    }
                }
                if (appList.get(0).getType() == 1 && appList.get(0).getTagNmae().equals("我的应用")) {
                    appList.get(0).setSize(myAppSize);
                }
                listener.getDataSuccess();
            }
        });
    }


    /**
     * 这个就不用检查更新了，我的资料没有处理更新，后期需要更新的话，注意好逻辑
     */
    private boolean isOrginApp(String appKey) {
        //我的资料单独处理
        if (isOrgDiskApp(appKey) || isOrgMettingApp(appKey)) {
            // Disk and meeting apps skip the bundle version check in judgeUpdate and are reported
            // as current.
            return true;
        }
        return false;
    }

    /**
     * Static, so other classes can test a key without an instance; a null key returns false.
     */
    public static boolean isOrgDiskApp(String appKey) {
        if (appKey == null) {
            return false;
        }
        if (appKey.equals("YX_DISK_APP")) {
            return true;
        }
        return false;
    }

    public static boolean isOrgMettingApp(String appKey) {
        if (appKey == null) {
            return false;
        }
        if (appKey.equals("YX_MEETING_APP")) {
            return true;
        }
        return false;
    }

    /**
     * Wipes plugin state and rebuilds it on the io scheduler. It clears the task queue, the
     * component table, the PluginDb rows and the deploy, installed and update package folders,
     * then calls getBundlePath for each bundled zip. Each bundle that succeeds emits its appKey
     * and the subscriber calls getPlugins; the first call starts a refresh, and later ones return
     * while getDataing is set.
     */
    @SuppressLint("CheckResult")
    public void repairPlugin() {
        Observable.create(e -> {
            appBundleManager.clear();
            DbHelper.getInstanceThread(context).getWriteSession().getComponentDao().deleteAll();
            DataSupport.deleteAll(PluginDb.class);
            PathConfigure pathConfigure = new PathConfigure(context);
            File deployDir = new File(PathConfigure.getFileDir(), "/deploy");
            File installedDir = new File(PathConfigure.getFileDir(), "/installed");
            File updatePackageDir = new File(pathConfigure.getUpdatePackagePath());
            FileUtil.deleteAll(deployDir);
            FileUtil.deleteAll(installedDir);
            FileUtil.deleteAll(updatePackageDir);
            //重新解压内置的插件包
            List<String> bundleChildList = ResourceUtil.getBundleChildList(context);
            BundleManager manager = new BundleManager(context);
            for (String bundleName : bundleChildList) {
                try {
                    // appKey is the name up to .zip, so YX_DISK_APP.zip gives YX_DISK_APP. An
                    // IOException skips that bundle and the remaining bundles continue.
                    String appKey = bundleName.substring(0, bundleName.indexOf(".zip"));
                    manager.getBundlePath(appKey);
                    e.onNext(appKey);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }).compose(RxUtils.io2main())
                .subscribe(o -> getPlugins());
    }

    /**
     * Moves the 我的应用 app at position back under the header whose tagId matches the app's own, just
     * after that section's last app. position must lie above that header, as 我的应用 rows do, because
     * the item is inserted before the original is removed. For example, with a header at index 10
     * holding 2 apps, the app goes to 2 + 10 + 1 = 13 and the header's size becomes 3.
     */
    public int removeFromMyApp(int position) {
        int msgCount = 0;
        PluginsBean pluginsBean = tempList.get(position);
        int pluginIndex = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getType() == 1 && tempList.get(i).getTagId() == pluginsBean.getTagId()) {
                pluginIndex = i;
                pluginsBean.setTagNmae(tempList.get(pluginIndex).getTagNmae());
                tempList.add(tempList.get(pluginIndex).getSize() + pluginIndex + 1, pluginsBean);
                tempList.get(pluginIndex).setSize(tempList.get(pluginIndex).getSize() + 1);
                // The returned value is the index where the item was inserted, taken before the
                // original entry is removed. In the example it is 10 + 3 = 13, and after the
                // removal below the item sits at 12. If no header matches the tagId (format2's
                // flat list, which lists the item under its tag already), nothing is inserted, 0 is
                // returned and the item is just dropped from tempList.
                msgCount = pluginIndex + tempList.get(pluginIndex).getSize();
                break;
            }
        }
        // myAppSize drops by one for the removed app whether or not a header matched.
        setMyAppSize(myAppSize - 1);
        tempList.remove(position);
        int tempIndex = -1;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getType() == 3) {
                tempIndex = i;
                break;
            }
        }
        if (tempIndex < 0 && myAppSize < 8) {
            tempBean = new PluginsBean();
            tempBean.setType(3);
            tempBean.setTagNmae("");
            tempBean.setSpanSize(1);
            tempList.add(getMyAppSize() + 1 + lineRows, tempBean);
            setMyAppSize(getMyAppSize() + 1);
            hasTemp = true;
        }
        return msgCount;
    }

    /**
     * 标记是否在指定位置增加了一项，如果增加了，重新调整位置需要注意。不能移动到增加了那一项。保存后需要移除那个项
     */
    private boolean hasTemp;

    /** 1 while initEdit's own header and line row (format2's flat list) stand above my apps, else 0. */
    private int lineRows;

    public boolean isHasTemp() {
        return hasTemp;
    }

    /**
     * 添加指定项到我的应用，第几项后面
     *
     * @param position
     */
    public void addToMyApp(int position) {
        PluginsBean pluginsBean = tempList.get(position);
        pluginsBean.setTagNmae("我的应用");
        tempList.add(myAppSize + lineRows, pluginsBean);
        tempList.remove(position + 1);
        setMyAppSize(myAppSize + 1);
        // The header matched by the app's tagId loses one from its size.
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getType() == 1 && tempList.get(i).getTagId() == pluginsBean.getTagId()) {
                tempList.get(i).setSize(tempList.get(i).getSize() - 1);
                break;
            }
        }
        // At 9 the section holds 8 apps plus the placeholder, so the first type 3 row is removed,
        // myAppSize returns to 8 and hasTemp is cleared.
        for (int i = 0; i < tempList.size(); i++) {
            if (myAppSize == 9 && tempList.get(i).getType() == 3) {
                tempList.remove(i);
                setMyAppSize(myAppSize - 1);
                hasTemp = false;
                break;
            }
        }
    }
}
