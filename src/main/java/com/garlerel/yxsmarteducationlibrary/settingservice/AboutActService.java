/*
 * Supplies the about screen of the settings module with app-side hooks: creation calls the push
 * manager's onAppStart, resume and pause are paired Umeng analytics calls, an account error logs
 * the user out through CommonUtils, and the page address comes from RequestConfig.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.AboutActInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

public class AboutActService implements AboutActInterface {
    @Override
    public void actOncreate(BaseAct act) {
        //注册
        YxPushManager.getInstance().onAppStart();
    }

    //act生命周期回调方法
    @Override
    public void actResume(BaseAct act) {
        MobclickAgent.onResume(act);//配置统计信息，开启
    }

    @Override
    public void actPause(BaseAct act) {
        MobclickAgent.onPause(act);//停止
    }

    @Override
    public void accountException() {
        CommonUtils.logoutSet();//账号异常处理（退出登录）
    }

    @Override
    public void actDestroy(BaseAct act) {
    }

    @Override
    public String getUrl() {//关于页面url
        return RequestConfig.buildAboutUrl();
    }

    @Override
    public String dialTel(Context context, String tel) {
        CommonUtils.intentToDial(context, tel);
        return null;
    }
}
