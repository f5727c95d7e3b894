/*
 * Registers the device with Umeng push and sets debug logging in Umeng and its networking
 * libraries to match the debug flag. Incoming messages are routed to YxUmengPushIntentService. A
 * successful registration saves the device token under the Umeng channel through YxPushManager; a
 * failure is only logged. The PushAgent fetched in register is reused by onAppStart and
 * unRegister, so register must run first on the same instance.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

import anet.channel.util.ALog;

import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.receiver.YxUmengPushIntentService;

import org.android.spdy.SpdyAgent;

import timber.log.Timber;

/**
 * 友盟推送
 **/
public class UmengPushChannel implements PushChannel {
    PushAgent mPushAgent;

    @Override
    public void init(Context context, boolean debug) {

    }

    @Override
    public void register(Context context, boolean debug) {
        mPushAgent = PushAgent.getInstance(context);
        // These debug switches are static, so they apply to the whole process and not just to this
        // channel instance.
        PushAgent.DEBUG = debug;
        ALog.setPrintLog(debug);
        SpdyAgent.enableDebug = debug;
        mPushAgent.setNotificationPlaySound(1);
        //注册推送服务，每次调用register方法都会回调该接口

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {

                //注册成功会返回device token
                Timber.e("umeng push token onSuccess   token=%s", deviceToken);
                YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.UMENG, deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                // Unlike the OPPO and Huawei channels, a failure here starts no fallback, and no
                // token is saved.
                Timber.e("umeng push token onFailure   error=%s   %s", s, s1);
            }
        });
        mPushAgent.setPushIntentServiceClass(YxUmengPushIntentService.class);
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

    }

    @Override
    public void onAppStart() {
        // Dereferences mPushAgent, which stays null until register has been called.
        mPushAgent.onAppStart();
    }

    @Override
    public String getDeviceToken(Context context) {
        PushMessageDeviceToken pushMessageDeviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(YxPushManager.UMENG);

        return pushMessageDeviceToken == null ? "" : pushMessageDeviceToken.getToken();
    }

    @Override
    public void unRegister(Context context) {

        // Both callbacks are empty, so a failed disable goes unreported.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

    }
}
