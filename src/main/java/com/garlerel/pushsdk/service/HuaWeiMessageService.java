/*
 * Handles Huawei push callbacks. A new token is passed to TokenUtils under the Huawei channel,
 * which saves it only if it is non-empty. Incoming messages are only logged: a non-empty data
 * payload triggers startNewJobProcess, which itself only logs, and a notification body is logged.
 * Nothing is stored or broadcast.
 */
package com.garlerel.pushsdk.service;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.util.TokenUtils;

import timber.log.Timber;

/**
 * Desc 需要先引入框架 vivo 华为
 */
public class HuaWeiMessageService extends HmsMessageService {
    /**
     * onNewToken方法中可以获取token，获取到后保存渠道并更新token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.e(" onNewToken====%s", token);
        // Unlike the other vendors, the token goes through TokenUtils, which skips null or empty
        // values.
        TokenUtils.onToken(token, YxPushManager.HUA_WEI);
    }

    /**
     * 接收透传消息
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Timber.e("onMessageReceived is called");
        // getData is a string here, so an empty payload has length zero and skips the job step.
        if (message.getData().length() > 0) {
            Timber.e("Message data payload: %s", message.getData());
            startNewJobProcess();
        }
        if (message.getNotification() != null) {
            Timber.d("Message Notification Body: %s", message.getNotification().getBody());
        }
    }

    private void startNewJobProcess() {
        Timber.d("Start new job processing.");
    }

    private void processNow() {
        Timber.d("Processing now.");
    }
}
