/*
 * Backs the main settings screen. Besides the shared push, analytics and logout hooks, it supplies
 * what the screen shows and acts on: the version name from AppConfig, parameters for the update
 * check and for logout, a toast for the plugin update result, and clearing of app data. Logout and
 * an account error both end in CommonUtils.logoutSet.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.entity.LogoutParams;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.SettingActInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

public class SettingActService implements SettingActInterface {

    @Override
    public void actOncreate(BaseAct act) {
        //注册
        YxPushManager.getInstance().onAppStart();
    }

    @Override
    public void actResume(BaseAct act) {
        MobclickAgent.onResume(act);//配置统计信息，开启
    }

    @Override
    public void actPause(BaseAct act) {
        MobclickAgent.onPause(act);//停止
    }

    @Override
    public void actDestroy(BaseAct act) {
    }

    @Override
    public String checkUpdatePlugin(Context context) {
        return null;
    }//检查更新服务APP

    @Override
    public void accountException() {
        CommonUtils.logoutSet();//账号异常处理（退出登录）

    }

    @Override
    public String getVersionName() {
        return AppConfig.APP_VERSION;//获取版本名字
    }

    @Override
    public void afterPluginUpdate(String result) {
        // Uses the application context, so the toast does not depend on the screen still being
        // open.
        ToastUtil.showShort(YxOaApplication.getInstance(), result);//短时间显示信息
    }

    @Override
    public void clearAppData() {//清空app数据
        // Clearing runs on the background pool so the calling thread is not held up; the event
        // keyed frag_mine_clear_data is posted only after CommonUtils.clearAppData returns, from
        // that same background thread.
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                CommonUtils.clearAppData();
                Bundle data = new Bundle();
                data.putString("key_event", "frag_mine_clear_data");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(data));
            }
        });
    }

    @Override
    public CheckUpdateParams getCheckUpdate() {//检查更新参数
        return CommonUtils.getCheckUpdateParams();
    }

    @Override
    public LogoutParams getLogoutParams() {//退出参数
        LogoutParams params = new LogoutParams();
        params.url = RequestConfig.buildUrl("/v1.0/logout.json");
        // The logout request carries the push device token from YxPushManager, the endpoint built
        // from the relative path, and the session uuid read at call time.
        params.deviceId = YxPushManager.getInstance().getDeviceToken(YxOaApplication.getContext());
        //在数据存储库中取出SessionUuid
        params.sessiongUUUid = SharePreferencesManagers.INSTANCE.getSessionUuid();
        return params;
    }

    @Override
    public void logoutSet() {
        CommonUtils.logoutSet();//退出设置
    }
}
