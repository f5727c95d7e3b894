package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

/**
 * 推送渠道接口
 **/
public interface PushChannel {
    /**
     *初始化
     * @param context
     * @param debug
     */

    void init(Context context, boolean debug);


    /**
     *申请accessToken
     * @param context
     * @param debug
     */

    void register(Context context, boolean debug);

    /**
     * The channels shown return the stored token, or "" rather than null when none is stored.
     */
    String getDeviceToken(Context context);

    /**
     * 停止推送服务
     * @param context
     */
    void unRegister(Context context);

    //应用启动时 回调
    void onAppStart();

}
