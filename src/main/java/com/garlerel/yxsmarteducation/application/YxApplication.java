/*
 * Configures the shared YxOaApplication for this app by returning fixed values from its hooks.
 * These cover tenant id 0, the storage and export roots, package name and version, the message tab
 * shown, and the store and banner package codes with their relative page URLs. deviceToken returns
 * null.
 */
package com.garlerel.yxsmarteducation.application;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.garlerel.application.YxOaApplication;

public class YxApplication extends YxOaApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex right after the base context is attached, before classes from
        // secondary dex files are needed.
        MultiDex.install(this);
    }

    @Override
    public long initTenantId() {
        return 0;
    }

    @Override
    public String initDirRoot() {
        return "YxTeacher/";
    }

    @Override
    public String saveExpotRoot() {
        //"教师/" 导出根目录
        return "教师/";
    }

    @Override
    public String deviceToken() {
        return null;
    }

    @Override
    public String initPackageName() {
        return "com.garlerel.xiangchengjiaotou";
    }

    @Override
    public String initAppVersion() {
        return "1.0";
    }

    @Override
    public boolean isShowMessageTab() {
        return true;
    }

    @Override
    public String myStorePackage() {
        return "news_hybrid";
    }

    @Override
    public String bannerPakage() {
        return "YX_NEWS_APP";
    }

    @Override
    public String myStoreUrl() {
        return "/html/news/news.html?action=collection";
    }

    @Override
    public String bannerUrl() {
        return "/html/news/news.html#news.detail-information?articleId=";
    }


}
