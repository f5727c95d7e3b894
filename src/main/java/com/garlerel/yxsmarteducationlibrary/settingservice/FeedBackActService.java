/*
 * Backs the feedback screen with the same push, Umeng analytics and logout hooks as the other
 * setting services, and builds the parameters the screen needs to submit feedback.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseprojectframelibrary.entity.FeedBackParams;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.FeedBackInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

public class FeedBackActService implements FeedBackInterface {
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
    public void accountException() {
        CommonUtils.logoutSet();//账号异常处理（退出登录）
    }

    @Override
    public void actDestroy(BaseAct act) {
    }

    @Override
    public FeedBackParams getFeedBackParams() {//创建反馈参数
        // Each call builds a fresh FeedBackParams holding the feedback endpoint, which
        // RequestConfig makes from the relative path, and the session uuid read from shared
        // preferences at call time, so the request uses whichever session is current.
        FeedBackParams params = new FeedBackParams();
        params.url = RequestConfig.buildUrl("/v1.0/createFeedback.json");
        //在数据存储库中取出SessionUuid
        params.sessiongUUUid = SharePreferencesManagers.INSTANCE.getSessionUuid();
        return params;
    }
}
