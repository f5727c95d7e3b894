/*
 * Contract for the app-update list: fetch updates from the network, read the in-memory
 * PluginAppEntity list, load icons by uuid, and record a plugin's new version.
 */
package com.garlerel.setting.extrainterface;

import android.graphics.Bitmap;

import com.garlerel.setting.entity.PluginAppEntity;

import java.util.List;

public interface FragAppUpdateService extends SettingBaseInterface {

    /**
     * 获取应用更新的接口
     */
    void getAppUpdateFromNet();

    /**
     * 获取存在内存中的对象
     */
    List<PluginAppEntity> getDataFromExistObject();

    Bitmap getAppIcon(String uuid);

    // 更新后调用此方法
    void updateVersion(String appKey,String version);

}
