/*
 * Contract behind the settings screen. It supplies check-update and logout parameters and the
 * version name, runs the plugin update check, clears the cache, handles logout, and is told after
 * a plugin updates.
 */
package com.garlerel.setting.extrainterface;

import android.content.Context;

import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.entity.LogoutParams;

public interface SettingActInterface extends SettingBaseInterface {

    CheckUpdateParams getCheckUpdate();

    /**
     * 获取版本名称
     */
    String getVersionName();

    /**
     * 检查更新之后调用这个方法
     */
    String checkUpdatePlugin(Context context);

    /**
     * 清除缓存
     */
    void clearAppData();

    /**
     * 获取退出登录的内容
     */
    LogoutParams getLogoutParams();

    /**
     * 退出账号处理
     */
    void logoutSet();

    /**
     * 更新应用后调用
     * @param   appKey  插件的app_key
     */
    void afterPluginUpdate(String appKey);



}
