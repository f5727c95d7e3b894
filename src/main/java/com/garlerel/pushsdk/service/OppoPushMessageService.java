/*
 * Receives Oppo app messages, lets the base service process each one first, and then only logs its
 * content; nothing is stored or broadcast.
 */
package com.garlerel.pushsdk.service;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;

import timber.log.Timber;

public class OppoPushMessageService extends PushService {

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        try {
            Timber.e("Oppo收到推送 %s", appMessage.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
