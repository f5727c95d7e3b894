/*
 * Receives the broadcast sent after a device token is saved and uploads the current push token and
 * numeric channel to the server, but only once a session exists and a positive channel number is
 * set.
 */
package com.garlerel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestHttp;

import timber.log.Timber;

public class TokenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The token is read before the guard, so an empty token can trigger re-registration of a
        // non-Umeng channel even when the upload is then skipped.
        String token = YxPushManager.getInstance().getDeviceToken(context);
        // 须在登录成功后才能更新
        if (SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty()
                || YxPushManager.getInstance().getChannel() <= 0) {
            return;
        }
        Timber.e("push token is updated deviceToken =%s YxPushManager.getInstance().getChannel() %s",token,YxPushManager.getInstance().getChannel());
        // The client type string is fixed for this app; the callback takes no action on either
        // outcome.
        RequestHttp.updateAccountPushToken(token, "YX_TEACHER_MOBILE", "", YxPushManager.getInstance().getChannel(), new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult requestStringResult, int i) {

            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int i) {

            }
        });
    }
}
