/*
 * Handles vivo push callbacks. A new registration id is logged and handed to the push manager
 * under the vivo channel key without any empty check. Notification clicks are ignored.
 */
package com.garlerel.pushsdk.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.garlerel.pushsdk.YxPushManager;

import timber.log.Timber;

/**
 * Desc 需要先引入框架 vivo 华为
 */
public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    /**
     * TOKEN的接收，SDK通过此回调返回TOKEN
     *
     * @param context  应用上下文
     * @param regId TOKEN
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        Timber.e("vivo token %s", regId);
        YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.VIVO, regId);
    }

    /**
     * 通知点击回调，不做处理
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
    }


}
