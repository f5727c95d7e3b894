/*
 * Hands the app-update screen of the settings module over to ClassificationAppDataManager, which
 * fetches update data from the network, updates an app by name and package, and supplies its icon.
 * It adds no push, analytics or logout work, and the resume, pause, destroy and account-error
 * hooks do nothing.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import android.graphics.Bitmap;

import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.setting.entity.PluginAppEntity;
import com.garlerel.setting.extrainterface.FragAppUpdateService;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;

import java.util.ArrayList;
import java.util.List;

public class FragAppUpdateActService implements FragAppUpdateService {
    /**
     * Created only in actOncreate, so the fetch, update and icon calls need that hook to have run
     * first.
     */
    ClassificationAppDataManager appDataManager;//外部application对象数据管理（获取、升级）

    //act生命周期回调方法，初始化在act中需要相关对象
    @Override
    public void actOncreate(BaseAct act) {
        appDataManager = new ClassificationAppDataManager(act);
    }

    @Override
    public void actResume(BaseAct act) {
    }

    @Override
    public void actPause(BaseAct act) {
    }

    @Override
    public void actDestroy(BaseAct act) {
    }

    //从网络获取应用数据
    @Override
    public void getAppUpdateFromNet() {
        appDataManager.getAppUpdateFromNet();
    }

    @Override
    public List<PluginAppEntity> getDataFromExistObject() {
        // Always a new empty list, so no app data is ever supplied from here.
        return new ArrayList<>();//返回空列表
    }

    @Override
    public void updateVersion(String appName, String appPackageName) {//更新版本
        appDataManager.updateVersion(appName, appPackageName);
    }

    @Override
    public void accountException() {
    }

    @Override
    public Bitmap getAppIcon(String apkPackageName) {//取应用图标apk包名
        return appDataManager.getAppUpdateIcon(apkPackageName);
    }
}
