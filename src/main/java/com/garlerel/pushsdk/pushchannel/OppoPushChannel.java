/*
 * Registers with the OPPO push SDK using an app key and secret read from string resources, then
 * acts on the registration callback. A result code of 0 saves the returned token under the OPPO
 * channel through YxPushManager. Any other code re-registers the app on the Umeng channel instead.
 * Every other PushCallback method is left empty, so tag, alias, account and status callbacks have
 * no effect here.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.garlerel.pushsdk.R;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

import java.util.List;

import timber.log.Timber;

public class OppoPushChannel  implements PushChannel{
     private String token;


    @Override
    public void init(Context context, boolean isDebug) {

    }

    @Override
    public void register(Context context, boolean isDebug) {
        String appKey = context.getString(R.string.oppo_appkey);
        String appSecret =    context.getString(R.string.oppo_appsecret);
        Timber.e("oppo push token onRegister ");
        // The result arrives later through the callback, so this method returns before the token
        // is known or saved.
        PushManager.getInstance().register(context, appKey, appSecret, new PushCallback() {
            @Override
            public void onRegister(int i, String s) {
                Timber.e("oppo push token onRegister  i=%s token=%s",i,s);
                // Only code 0 counts as success. For example, a code of 1 takes the else branch
                // and moves registration to Umeng.
                if(i ==0){
                        token= s;
                    YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.OPPO,token);
                }else{
                    Timber.e("oppo push token 注册失败 转向友盟注册 ");
                    YxPushManager.getInstance().reRegister(context,YxPushManager.UMENG);
                }

            }

            @Override
            public void onUnRegister(int i) {

            }

            @Override
            public void onGetPushStatus(int i, int i1) {

            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }

            @Override
            public void onSetPushTime(int i, String s) {

            }

            @Override
            public void onSetUserAccounts(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onGetUserAccounts(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onSetTags(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetTags(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onGetTags(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onSetAliases(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetAliases(int i, List<SubscribeResult> list) {

            }

            @Override
            public void onGetAliases(int i, List<SubscribeResult> list) {

            }

        });
    }

    @Override
    public String getDeviceToken(Context context) {
        PushMessageDeviceToken pushMessageDeviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(YxPushManager.OPPO);
        // Reads the saved OPPO record and returns "" when none exists yet, for example before the
        // first successful callback.
        return pushMessageDeviceToken==null?"":pushMessageDeviceToken.getToken();
    }

    @Override
    public void unRegister(Context context) {

        // Takes no context or callback, and onUnRegister above is empty, so the outcome of
        // unregistering is never observed.
        PushManager.getInstance().unRegister();

    }

    @Override
    public void onAppStart() {

    }
}
