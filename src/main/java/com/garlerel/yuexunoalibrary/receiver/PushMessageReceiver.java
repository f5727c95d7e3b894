/*
 * Hands the raw push payload, read as a string from the pushMessage extra, to a
 * NewPushMessageHandler built with the receiving context.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessageHandler;

import timber.log.Timber;

/**
 * 推送消息广播接收器
 *
 */

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String PARAM_PUSH_MESSAGE = "pushMessage";

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.e("PushMessageReceiver onReceive");
        String pushMessage = intent.getStringExtra(PARAM_PUSH_MESSAGE);
        // A fresh handler is built for each broadcast, and the string passed on is null when the
        // extra is absent.
        NewPushMessageHandler pushMessageHandler = new NewPushMessageHandler(context);
        pushMessageHandler.handdlerMessage(pushMessage);
    }
}
